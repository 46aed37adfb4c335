/*
 * ResponseCallback subclass that turns each page reply into state kept across requests, then
 * signals the page by broadcast. Set the page tag and the DataLoader before the request runs,
 * because onResult reads the loader's page index and onError reads its refresh view. After the
 * broadcast the page reads everything back through the getters. The two lists are the same objects
 * every time, so the references the page holds grow as pages arrive.
 */
package com.android.zalletix.model;

import android.content.Context;
import android.content.Intent;

import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.DataLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the guide's "way station" page (GetNewGuiderInfo) and tells the page to show it.
 * Result keys: guideModel {GuideModel}, isTop (1 = pinned), cashCouponList [CashCouponModel],
 * darenDynamicList [DarenDynamicModel], dynamicsTotalCount, newPhotosList [Newphotos],
 * guiderAlbumListTotal (album groups), photoAllTotal (photos).
 * Page 1 replaces the lists and later pages append; then ACTION_REFRESH_DYNAMIC_WELFARE (page tag 0)
 * or ACTION_REFRESH_PHOTOS_WELFARE (page tag 1) is broadcast and the page binds the whole list.
 */
public class WayStationCallBack extends ResponseCallback {

	/**
	 * "" before the first reply, then "end" or "error"
	 */
	public String loadingState = "";

	/**
	 * Chooses which broadcast onResult sends. Any value other than 0 is treated as the photos
	 * page.
	 */
	private int pageTag;
	private DataLoader dataLoader;
	private GuideModel guideModel;
	private boolean top;
	/**
	 * Replaced as a whole on every reply, unlike the two lists below, which are cleared only on
	 * the first page.
	 */
	private List<CashCouponModel> cashCoupons = new ArrayList<CashCouponModel>();
	private ArrayList<DarenDynamicModel> darenDynamics = new ArrayList<DarenDynamicModel>();
	private int dynamicsTotalCount;
	private ArrayList<Newphotos> newPhotos = new ArrayList<Newphotos>();
	private int guiderAlbumListTotal;
	private int photoAllTotal;

	public WayStationCallBack(Context context) {
		super(context);
	}

	/**
	 * 0 dynamics, 1 photos
	 */
	public void setPageTag(int pageTag) {
		this.pageTag = pageTag;
	}

	/**
	 * The loader whose page index is being requested.
	 */
	public void setDataLoader(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	@Override
	public void onResult(ApiResponse response) throws Exception {
		JSONObject result = response.getResultJson();
		JsonArrayParser<Object> parser = new JsonArrayParser<Object>();
		guideModel = parser.parseObject(result.optString("guideModel"), GuideModel.class);
		top = result.optInt("isTop") == 1;
		cashCoupons = parser.parseList(result.optString("cashCouponList"), CashCouponModel.class);
		// A page index of 1 or less starts over. Without the clear, a refresh would add page 1
		// again after the old items. Example: index 1 clears and adds 10 items, then index 2 adds
		// 10 more for 20.
		if (dataLoader.getPageIndex() <= 1) {
			darenDynamics.clear();
			newPhotos.clear();
		}
		darenDynamics.addAll(parser.parseList(result.optString("darenDynamicList"), DarenDynamicModel.class));
		dynamicsTotalCount = result.optInt("dynamicsTotalCount");
		newPhotos.addAll(parser.parseList(result.optString("newPhotosList"), Newphotos.class));
		guiderAlbumListTotal = result.optInt("guiderAlbumListTotal");
		photoAllTotal = result.optInt("photoAllTotal");
		// Set before the broadcast, so a receiver that reads loadingState already sees "end".
		loadingState = "end";
		context.sendBroadcast(new Intent(pageTag == 0 ? "ACTION_REFRESH_DYNAMIC_WELFARE" : "ACTION_REFRESH_PHOTOS_WELFARE"));
	}

	@Override
	public void onError(ApiResponse response) {
		super.onError(response);
		// Routes the API error into the coded-error handler, so both error paths end in the same
		// state.
		onError(1);
	}

	@Override
	public void onError(int errorCode) {
		// Stops the refresh indicator. The lists keep whatever earlier pages added.
		loadingState = "error";
		dataLoader.getRefreshView().onRefreshComplete();
	}

	public GuideModel getGuideModelData() {
		return guideModel;
	}

	public boolean isTop() {
		return top;
	}

	public List<CashCouponModel> getCashCoupons() {
		return cashCoupons;
	}

	public ArrayList<DarenDynamicModel> getDarenDynamicsDataList() {
		return darenDynamics;
	}

	public int getDynamicsTotalCount() {
		return dynamicsTotalCount;
	}

	public ArrayList<Newphotos> getNewPhotosDataList() {
		return newPhotos;
	}

	public int getGuiderAlbumListTotal() {
		return guiderAlbumListTotal;
	}

	public int getPhotoAllTotal() {
		return photoAllTotal;
	}
}
