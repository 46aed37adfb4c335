package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.view.HomeBannerLayout;
import app.zalletix.activity.view.HomeGoodsModuleBuilder;
import app.zalletix.activity.view.HomeGuiderLayout;
import app.zalletix.activity.view.HotNewsView;
import app.zalletix.activity.view.PromotionView;

import com.android.zalletix.adapter.HomeModelViewAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.model.BannerAdModel;
import com.android.zalletix.model.GuideModel;
import com.android.zalletix.model.HomeGoodsModulesModel;
import com.android.zalletix.model.HomeHeadModel;
import com.android.zalletix.model.PromotionpListGoodsModel;
import com.android.zalletix.util.AppSettings;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页：导购卡片、热点新闻、广告、促销和商品模块，一行一个视图。先显示缓存，再取最新数据。
 * 导购信息来自 GetUpdateCustomerHome；其余内容在新版首页时来自 GetUpdateCustomerInfoHome，
 * 否则来自 GetCustomerHome，两者同样解析：bannerStyle、bannerHeight、bannerList、promotionList、modularList。
 */
public class HomeFragment extends BaseFragment {

	private static final int PAGE_SIZE = 20;

	private HomeGuiderLayout guiderLayout;
	private HomeModelViewAdapter adapter;
	/** 第一次显示前为 true：此时导购变化不重新登录 IM */
	private boolean firstLoadingData = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter("ACTION_REFRESH_CUSTOMER_HOME");
		filter.addAction("ACTION_REFRESH_MAINACTIVITY");
		filter.addAction("ACTION_IM_REINIT");
		setIntentFilter(filter);
		return super.onCreateView(inflater, container, R.layout.fragment_home, false, true);
	}

	@Override
	public void initView() {
		super.initView();
		guiderLayout = new HomeGuiderLayout(getActivity());
		adapter = new HomeModelViewAdapter(getActivity());
		((ListView) findViewById(R.id.home_lv)).setAdapter(adapter);
		// 缓存里 0 是导购信息，1 是首页内容
		SparseArray<JSONObject> cache = LocalCacheDb.getInstance(getActivity()).getHomeFragment();
		if (cache.size() == 2) {
			showHome(cache.get(0), cache.get(1));
		}
	}

	@Override
	public void initData() {
		super.initData();
		loadHome();
	}

	@Override
	public void onRefresh() {
		loadHome();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);
		if ("ACTION_IM_REINIT".equals(intent.getAction())) {
			guiderLayout.reInitIM();
		} else {
			loadHome();
		}
	}

	/**
	 * 新版首页标志另外刷新，下次加载生效；导购信息和内容都取到后缓存并显示
	 */
	private void loadHome() {
		final int customerId = CustomerSession.customer.getCustomerId();
		final GuideModel guide = CustomerSession.customer.getGuideModel();
		final double lng = App.getContext().customerLng;
		final double lat = App.getContext().customerLat;
		EasySupportClient.getInstance().getIsNewHome(customerId, new ResponseCallback(this, false, false) {
			@Override
			public void onResult(ApiResponse response) throws Exception {
				AppSettings.setNewHomeFlag(response.getInt("isNewHome"));
			}

			@Override
			public void onError(int errorCode) {
			}
		});
		EasySupportClient.getInstance().getUpdateCustomerHome(customerId, guide.getBusinessId(), guide.getGuiderId(), lng, lat, new ResponseCallback(this) {
			@Override
			public void onResult(final ApiResponse head) {
				ResponseCallback contentCallback = new ResponseCallback(HomeFragment.this) {
					@Override
					public void onResult(ApiResponse content) {
						LocalCacheDb.getInstance(getActivity()).saveHomeFragment(head.getResultJson(), content.getResultJson());
						showHome(head.getResultJson(), content.getResultJson());
					}

					@Override
					public void onError(int errorCode) {
					}
				};
				if (AppSettings.getNewHomeFlag() == 1) {
					EasySupportClient.getInstance().getUpdateCustomerInfoHome(customerId, guide.getBusinessId(), guide.getGuiderId(), 1, PAGE_SIZE, contentCallback);
				} else {
					EasySupportClient.getInstance().getCustomerHome(customerId, lng, lat, AppSettings.getVersionName(getActivity()), 1, PAGE_SIZE, contentCallback);
				}
			}

			@Override
			public void onError(int errorCode) {
			}
		});
	}

	/**
	 * 按顺序排出首页各块：导购卡片、热点新闻、广告（有图时）、促销、商品模块
	 */
	private void showHome(JSONObject head, JSONObject content) {
		JsonArrayParser<Object> parser = new JsonArrayParser<Object>();
		HomeHeadModel headModel = parser.parseObject(head.toString(), HomeHeadModel.class);
		List<View> views = new ArrayList<View>();
		guiderLayout.setGuider(getActivity(), firstLoadingData, App.getContext().customerLat, App.getContext().customerLng, headModel);
		firstLoadingData = false;
		views.add(guiderLayout);

		HotNewsView hotNewsView = new HotNewsView();
		views.add(hotNewsView.createView((BaseActivity) getActivity(), guiderLayout.getShopActiveNum()));
		hotNewsView.bindArticles(headModel.getHotStoreActiveList());

		List<BannerAdModel> banners = parser.parseList(content.optString("bannerList"), BannerAdModel.class);
		if (!banners.isEmpty()) {
			HomeBannerLayout bannerLayout = new HomeBannerLayout(getActivity());
			bannerLayout.setBannerData(getActivity(), content.optInt("bannerStyle"), banners, content.optInt("bannerHeight"));
			views.add(bannerLayout);
		}
		for (PromotionpListGoodsModel promotion : parser.parseList(content.optString("promotionList"), PromotionpListGoodsModel.class)) {
			views.add(new PromotionView(getActivity(), promotion).buildView());
		}
		for (HomeGoodsModulesModel module : parser.parseList(content.optString("modularList"), HomeGoodsModulesModel.class)) {
			new HomeGoodsModuleBuilder(getActivity(), views, module).addModularView();
		}
		adapter.setModels(views);
	}
}
