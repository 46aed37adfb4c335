/*
 * Builds a list of article models from an API reply whose "Result" entry holds JSON text with a
 * total and an "itemWikipediaModel" array. The constructor does all the parsing, so the getters
 * only hand back what it stored. A parse failure is printed and keeps whatever was filled in
 * before it.
 */
package com.android.zalletix.response;

import com.android.zalletix.model.ArticleInfoModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListResult extends ApiResponse {
	/**
	 * This list starts empty and is never replaced, so getArticles never returns null.
	 */
	private ArrayList<ArticleInfoModel> articles = new ArrayList<ArticleInfoModel>();
	private int total = 0;
	
    public ArticleListResult(JSONObject jsonResult, String errorCode, String errorMessage) {
        super(jsonResult);
        try {
            // The "Result" value is JSON text that is parsed a second time; if the key is missing
            // this throws, total stays 0 and the list stays empty.
            jsonResult = new JSONObject(jsonResult.getString("Result").toString());
            // optInt gives 0 when "total" is absent, and total is set before the array is read, so
            // it keeps its value even when the array is missing.
            total = jsonResult.optInt("total");
            JSONArray jSONArray = jsonResult.getJSONArray("itemWikipediaModel");
            ArticleInfoModel article = null;
            for (int i = 0; i < jSONArray.length(); i++) {
            	article = new ArticleInfoModel();
                // opt returns a plain Object, so the cast needs every array element to be a JSON
                // object.
                JSONObject object = (JSONObject) jSONArray.opt(i);
                // optString yields "" for an absent key, so every field copied into the model is a
                // non-null string.
                article.setTitle(object.optString("itemWikipediaTitle"));
                article.setPicUrl(object.optString("itemWikipediaUrl"));
                article.setArticleId(object.optString("itemWikipediaId"));
                article.setSummary(object.optString("summary"));
                article.setCreated(object.optString("created"));
                article.setType(object.optString("type"));
                article.setCreated(object.optString("created"));
                
                // Only entries whose type is "guiderActivity" carry shop names, start and end
                // times and status; other types leave those fields unset.
                if("guiderActivity".equals(object.optString("type"))){
                	article.setStoreNameList(object.optString("activityShop"));
                	// Only the first ten characters are kept; a shorter or empty value is
                	// kept as it is.
                	article.setStartTime(StringUtils2.formatDate(object.optString("startTime")));
                	article.setEndTime(StringUtils2.formatDate(object.optString("endTime")));
                	article.setActiveStatus(object.optString("activeStatus"));
                }
                
                articles.add(article);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
	public ArrayList<ArticleInfoModel> getArticles() {
		return articles;
	}

	public int getTotal() {
		return total;
	}
}
