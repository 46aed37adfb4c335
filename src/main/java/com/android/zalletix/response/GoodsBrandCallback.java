/*
 * Handles brand-class replies for a fragment, and loadType decides how the "brandClassList" entry
 * is parsed. In the empty mode the parsed list and the total go to a DataLoader, which also ends
 * the pull-to-refresh. setDataLoader must therefore be called before any result or error arrives.
 */
package com.android.zalletix.response;

import android.support.v4.app.Fragment;

import com.android.zalletix.model.GoodsBrandModel;
import com.android.zalletix.model.GoodsGroupModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

public class GoodsBrandCallback extends ResponseCallback {

	private List<GoodsBrandModel> brandList;
	private List<GoodsGroupModel> prefectureList;
	private int total;
	/**
	 * An empty value selects the paged brand mode; "BrandPrefecture" selects the group mode.
	 */
	private String loadType = "";
	private DataLoader dataLoader;

	public void setDataLoader(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	public GoodsBrandCallback(Fragment fragment) {
		super(fragment);
	}

	@Override
	public void onResult(ApiResponse rs) throws Exception {
		if (StringUtils2.isEmpty(loadType)) {
			JsonArrayParser<GoodsBrandModel> paser = new JsonArrayParser<GoodsBrandModel>();

			String firstLevelList = rs.getString("brandClassList");
			total = rs.getTotal();
			brandList = paser.parseList(firstLevelList, GoodsBrandModel.class);
			
			// The loader receives the parsed page, the total and its own isDrawDown flag, and then
			// the refresh view is told that loading is done.
			dataLoader.executeOnLoadDataSuccess(brandList, total, dataLoader.isDrawDown());
			dataLoader.getRefreshView().onRefreshComplete();
			
		} else if ("BrandPrefecture".equals(loadType)) {
			// This mode parses the same key as group models and does not touch the DataLoader or
			// end the refresh.
			prefectureList = new JsonArrayParser<GoodsGroupModel>().parseList(
					rs.getString("brandClassList"), GoodsGroupModel.class);

		}
	}

	@Override
	public void onError(ApiResponse rs) {
		super.onError(rs);
	}

	@Override
	public void onError(int errorStatred) {
		
		// Ending the refresh here keeps the pull-to-refresh view from staying in its loading state
		// after a failed request.
		dataLoader.getRefreshView().onRefreshComplete();
		
	}

	public List<GoodsBrandModel> getBrandList() {
		return brandList;
	}

	public int getTotal() {
		return total;
	}

}
