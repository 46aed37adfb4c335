/*
 * Handles the first-level category list, and its behaviour depends on which constructor built it.
 * Built with a fragment, it parses category models and broadcasts a category refresh that carries
 * the stored position. Built with an activity, it parses group models and broadcasts a brand
 * refresh. Receivers then read the data through the matching getter.
 */
package com.android.zalletix.response;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.zalletix.fragment.GoodsCategoryFragment;
import com.android.zalletix.model.GoodsCategoryModel;
import com.android.zalletix.model.GoodsGroupModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;

import java.util.List;

public class GoodsCategoryCallback extends ResponseCallback {

	private List<GoodsCategoryModel> categoryList;
	private List<GoodsGroupModel> groupList;

	/**
	 * Only the fragment constructor sets this; when it is null, onResult takes the activity
	 * branch.
	 */
	private GoodsCategoryFragment categoryFragment;
	private int position;
	private Activity activity;

	public GoodsCategoryCallback(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public GoodsCategoryCallback(Fragment fragment) {
		super(fragment);
		// The fragment must be a GoodsCategoryFragment, otherwise this cast throws.
		this.categoryFragment = (GoodsCategoryFragment) fragment;
	}


	/**
	 * Call this before the result arrives, because the value is copied into the broadcast at that
	 * point.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onResult(ApiResponse rs) throws Exception {
		if (categoryFragment != null) {
			String result = rs.getString("firstLevelList");
			categoryList = new JsonArrayParser<GoodsCategoryModel>().parseList(result,
					GoodsCategoryModel.class);

			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.setAction("ACTION_REFRESH_GOODS_CATEGORY");
			// The list is assigned before the broadcast, which goes through the fragment's current
			// activity, so receivers read fresh data.
			categoryFragment.getActivity().sendBroadcast(intent);

		} else {
			// In this mode the same "firstLevelList" entry is parsed as group models.
			groupList = new JsonArrayParser<GoodsGroupModel>().parseList(
					rs.getString("firstLevelList"), GoodsGroupModel.class);
			Intent intent = new Intent();
			intent.setAction("ACTION_REFRESH_GOODS_BRAND");
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * Errors are ignored, so no broadcast is sent and earlier lists stay.
	 */
	@Override
	public void onError(int errorStatred) {
	}

	public List<GoodsCategoryModel> getCategoryList() {
		return categoryList;
	}

	public List<GoodsGroupModel> getGroupList() {
		return groupList;
	}

}
