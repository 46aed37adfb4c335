/*
 * Holds one posted dynamic: its theme id, text content, a picture link, praise state and count,
 * creation time, comment total, and three lists for images, linked goods and comments. The praise
 * flag and both counts arrive as text and are handed to ConvertUtil on each read to return an int.
 * The three lists are concrete ArrayLists, stored and returned by reference, and they stay null
 * until set. The class does not implement Serializable.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.util.ArrayList;

public class DarenDynamicModel {

    private String themeId;                 //主题ID
    private String dynamicContents;         //主题名称
    private String picUrl;                  //图片链接
    private String isPraised;               //宝贝是否已点赞：-1未点赞，1已点赞，0老用户未点赞
    private String praiseNum;               //点赞总数量
    private String created;                 //动态创建时间
    private String commentTotal;            //动态评论总数量
    private ArrayList<ShopGuideImageModel> picUrlList;//动态图片链接列表,图片大小为 128*128
    private ArrayList<GoodsModel> goodsModels;//关联商品列表
    private ArrayList<CommentModel> commentContentList;//动态评论列表

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public int getPraiseNum() {
        return ConvertUtil.toInt(praiseNum);
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * The flag has three values, so a caller that tests only for 1 treats both -1 and 0 as not
     * praised.
     */
    public int getIsPraised() {
        return ConvertUtil.toInt(isPraised);
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }


    public int getCommentTotal() {
        return ConvertUtil.toInt(commentTotal);
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDynamicContents() {
        return dynamicContents;
    }

    public void setDynamicContents(String dynamicContents) {
        this.dynamicContents = dynamicContents;
    }

    /**
     * This single link is separate from picUrlList; setting one does not change the other.
     */
    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The setter keeps the caller's list itself, so later changes by the caller show up here. Each
     * list stays null until set, so callers must check before iterating.
     */
    public ArrayList<ShopGuideImageModel> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(ArrayList<ShopGuideImageModel> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public ArrayList<GoodsModel> getGoodsModels() {
        return goodsModels;
    }

    public void setGoodsModels(ArrayList<GoodsModel> goodsModels) {
        this.goodsModels = goodsModels;
    }

    public ArrayList<CommentModel> getCommentContentList() {
        return commentContentList;
    }

    public void setCommentContentList(ArrayList<CommentModel> commentContentList) {
        this.commentContentList = commentContentList;
    }
}
