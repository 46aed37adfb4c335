/*
 * Collects a shop's home-page data from one ApiResponse: name, signature, logo, background image,
 * logo link, counts of goods, articles and stores, and a list of each. The constructor reads the
 * keys in order under a single catch. A failure therefore keeps every value assigned before it and
 * leaves the defaults for everything after it.
 */
package com.android.zalletix.response;

import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShopHomeInfo {

	/**
	 * The counts come from their own keys, not from list sizes, so they need not match the lengths
	 * of the lists.
	 */
	private int goodsCount = 0, articleCount = 0, subbranchCount = 0,zeroCount = 0;

	/**
	 * Empty-string and empty-list defaults keep the getters from returning null when parsing stops
	 * early.
	 */
	private String shopName = "", shopSignature = "", shopLogo = "",
			shopBgImage = "", shopLogoLink = "";
	
	private List<GoodsModel> goodsList = new ArrayList<GoodsModel>();
	private List<ArticleInfoModel> articleList = new ArrayList<ArticleInfoModel>();
	private List<SubbranchInfoModel> subbranchList = new ArrayList<SubbranchInfoModel>();
	

	public ShopHomeInfo(ApiResponse result) {
		try {
			shopName = result.getString("tmallShopName");
			shopSignature = result.getString("tmallShopSignature");
			shopLogo = result.getString("tmallShopLogo");
			shopBgImage = result.getString("tmallShopBgimage");
			goodsCount = result.getInt("localItemCount");
			articleCount = result.getInt("itemWikipediaCount");
			subbranchCount = result.getInt("storeTotal");
			zeroCount = 0;
			shopLogoLink = result.getString("tmallShopLogoLink");
			
			// The parser's result replaces the default list directly.
			goodsList = new JsonArrayParser<GoodsModel>().parseList(result.getString("localItemList"), GoodsModel.class);
			
			// The articles have their own array, as their count "itemWikipediaCount" has.
			articleList = new JsonArrayParser<ArticleInfoModel>().parseList(result.getString("itemWikipediaList"),ArticleInfoModel.class);
			
			// Store entries are optional: empty text, or an array with no elements, keeps the
			// initial empty subbranch list.
			if(!StringUtils2.isEmpty(result.getString("store"))){
				// Building the JSONArray first throws on text that is not an array, and the catch
				// below takes that.
				JSONArray array = new JSONArray(result.getString("store"));
				if (array!=null && array.length()>0) {
					subbranchList = new JsonArrayParser<SubbranchInfoModel>().parseList(array.toString(),SubbranchInfoModel.class);
				}
			}
		} catch (Exception e) {
			// Any exception type, including one thrown by the parsers, is only printed.
			e.printStackTrace();
		}
	}
	
	public List<GoodsModel> getGoodsList(){
		return goodsList ;
	}
	
	public List<ArticleInfoModel> getArticleList(){
		return articleList;
	}
	
	public List<SubbranchInfoModel> getSubbranchList(){
		return subbranchList;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public int getArticleCount() {
		return articleCount;
	}
	
	public int getSubbranchCount() {
		return subbranchCount;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopSignature() {
		return shopSignature;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopBgImage() {
		return shopBgImage;
	}
	
	public String getShopLogoLink() {
		return shopLogoLink;
	}

}
