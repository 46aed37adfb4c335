/*
 * Bundles parameters for a load or share request: store id, item or image id, load type, picture
 * path, share title and summary, shop id, flags, and a keyword or URL. Fields are plain values
 * with declared defaults and no conversion, so an unset field reads as its default. That means
 * empty strings for id, picUrl, titleString, summary and keyWord, -1 for loadType, true for
 * isShowShare, and null for loadUrl.
 */
package com.android.zalletix.model;

import java.io.Serializable;

public class RequestParamsModel implements Serializable {
  /**
   * 门店id
   */
  private int storeId;
  /**
   * 商品或者图片id
   */
  private String id = "";
  /**
   * 请求类型
   */
  private int loadType = -1;
  
  /**
   * 商品或者图片的图片路径
   */
  private String picUrl = "";
  
  /**
   * 要分享的标题
   */
  private String titleString = "";
  
  /**
   * 天猫的店铺ID
   */
  private int tmallShopId = 0;
  
  /**
   * Unlike the other ints, type, itemType and storeId have no initializer and start at 0.
   */
  private int type;
  

  /**
   * 描述
   */
  private String summary = "";
  
  private boolean isDynamic = false;
  
  private int itemType;
  
  /**
   * 标识是否为店铺
   */
  private boolean isStore;
  
  /**
   * Starts true; it is the only boolean here that does not start false.
   */
  private boolean isShowShare=true;
  private String keyWord = "";
  private String loadUrl;

  public RequestParamsModel() {
  }

  /**
   * Assigns only keyWord; every other field keeps its declared default.
   */
  public RequestParamsModel(String keyWord, int index) {
    this.keyWord = keyWord;
  }
  
  

  public int getStoreId() {
    return storeId;
  }


  public void setStoreId(int storeId) {
    this.storeId = storeId;
  }


  /**
   * Boolean accessors use the isX and setX form, so the bean properties are named dynamic, store
   * and showShare.
   */
  public boolean isDynamic() {
    return isDynamic;
  }


  public void setDynamic(boolean isDynamic) {
    this.isDynamic = isDynamic;
  }


  public int getItemType() {
    return itemType;
  }


  public void setItemType(int itemType) {
    this.itemType = itemType;
  }


  public boolean isStore() {
    return isStore;
  }


  public void setStore(boolean isStore) {
    this.isStore = isStore;
  }


  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public int getTmallShopId() {
    return tmallShopId;
  }

  public void setTmallShopId(int tmallShopId) {
    this.tmallShopId = tmallShopId;
  }

  public String getTitleString() {
    return titleString;
  }

  public void setTitleString(String titleString) {
    this.titleString = titleString;
  }
  
  public String getPicUrl() {
    return picUrl;
  }
  
  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }
  
  public String getKeyWord() {
    return keyWord;
  }

  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }


  public String getId() {
    return id;
  }


  public void setId(String id) {
    this.id = id;
  }


  public int getLoadType() {
    return loadType;
  }


  public void setLoadType(int loadType) {
    this.loadType = loadType;
  }

  public boolean isShowShare() {
    return isShowShare;
  }

  public void setShowShare(boolean isShowShare) {
    this.isShowShare = isShowShare;
  }

  public String getLoadUrl() {
    return loadUrl;
  }

  public void setLoadUrl(String loadUrl) {
    this.loadUrl = loadUrl;
  }
}
