/*
 * Shows one brand's goods in a pull-to-refresh staggered grid, under a header with the brand
 * banner, logo, name and a collapsible introduction, plus sort and category buttons. initView
 * reads the brand and store ids from the launching intent, builds the drawer, the header and the
 * goods adapter, then calls getData(true). onDataPrepare requests a page of 20 items using three
 * shared fields: orderType, orderTypeIndex and jsonItemCategoryId. A refresh response also fills
 * the header. The sort buttons, the price direction toggle and the category drawer each change
 * those fields and reload with the refresh flag set. A broadcast pushes the category groups
 * gathered in initData into the drawer.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.GoodsAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.response.GoodsCategoryCallback;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.widget.SpinnerDrawerLayout;
import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;

public class BrandPrefectureActivity extends BaseAbsActivity<PullToRefreshStaggeredGridView> implements
		View.OnClickListener, SpinnerDrawerLayout.SelectCategory {
	/**
	 * 品牌专区图片
	 */
	private ImageView ivBrandBg;
	private RoundedImageView rivBrandPic;
	private TextView tvBrandName;
	private TextView tvBrandIntro;
	private TextView tvTitle;

	private StaggeredGridView refreshView;
	private View headView;
	private View emptyV;
	private View footerV;

	/**
	 * Read from the intent and sent to the server as a string; stays 0 when the extra is absent.
	 */
	private int brandId = 0;
	private int storeId;
	private String isBrand;
	private String brandName;

	/* 排序方式的数组 */
	private int[] orderTypes = new int[] { 0, 1, 2, 3 };

	/* 排序按钮控件的数组 */
	private int[] sortBtnIds = new int[] { R.id.head_search_ordinary_sort_btn,
			R.id.head_search_saling_sort_btn, R.id.head_search_like_sort_btn,
			R.id.head_search_price_sort_btn };

	/* 排序方式，默认为正常 */
	private int orderType = 0;

	/* 默认为降序 */
	private int orderTypeIndex = 0;

	/**
	 * 是否第一次点击价格按钮
	 */
	private boolean isSortPriceFirstClick = true;

	/**
	 * Null until a category is picked; an empty pick sets it to "" without reloading, so the new
	 * value is only sent on the next request.
	 */
	private String jsonItemCategoryId;

	private LinearLayout llytArrowDown;
	/**
	 * Full introduction text; the collapse branch in onClick cuts it to 23 characters, which only
	 * works because the arrow listener is attached solely for longer texts.
	 */
	private String introduce = "";
	private ImageView ivArrowDown;
	/**
	 * True while the introduction is shown cut short, false while it is shown in full.
	 */
	private boolean isDown = true;
	private GoodsCategoryCallback categoryCallBack;
	private SpinnerDrawerLayout spinnerDrawerLayout;
	private ImageView priceSortIv;
	private DrawerLayout drawerLayout;
	private RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_brand_prefecture,
				R.layout.title_last_point);
		// 注册广播
		setFilters();
	}

	/**
	 * 注册广播
	 */
	private void setFilters() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REFRESH_GOODS_BRAND");
		setIntentFilter(filter);
	}

	/**
	 * Copies the groups held by categoryCallBack into the drawer; categoryCallBack is only created
	 * in initData.
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		if ("ACTION_REFRESH_GOODS_BRAND".equals(intent.getAction())) {
			spinnerDrawerLayout.setGroups(categoryCallBack.getGroupList());
		}
		super.onReceiveBroadCast(context, intent);
	}

	/**
	 * Order matters: refreshView and the drawer must exist before addHeaderView, which adds the
	 * header to the grid and locks the drawer.
	 */
	@Override
	public void initView() {
		super.initView();
		Intent intent = getIntent();
		brandId = intent.getIntExtra("CURRENT_BRAND_ID", 0);
		storeId = intent.getIntExtra("CURRENT_BRAND_STOREID", 0);
		isBrand = intent.getStringExtra("isBrand");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		refreshView = pullToRefreshAdapterViewBase.getRefreshableView();
		initDrawerLayout();
		addHeaderView();
		setFooterViewBgColor(R.color.expandtab_text_background_color);
		adapter = new GoodsAdapter(this, true, storeId);
		refreshView.setAdapter(adapter);
		getData(true);
	}

	private void initDrawerLayout() {
		drawerLayout = (DrawerLayout) findViewById(R.id.activity_brand_prefecture_drawer_layout);
		relativeLayout = (RelativeLayout) findViewById(R.id.activity_brand_prefecture_right_layout);
		spinnerDrawerLayout = new SpinnerDrawerLayout(BrandPrefectureActivity.this,
				relativeLayout);
		spinnerDrawerLayout.setSelectCategory(BrandPrefectureActivity.this);
	}

	private void showDrawerLayout() {
		if (drawerLayout.isDrawerOpen(relativeLayout)) {
			drawerLayout.closeDrawer(relativeLayout);
		} else {
			drawerLayout.openDrawer(relativeLayout);
		}
	}

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		if (CustomerSession.isCustomerReady()) {
			// The price direction is sent only for the price sort (orderTypes[3]); other sorts
			// send 0. For example, tapping price twice leaves orderType 3 and orderTypeIndex 1, so
			// 1 is sent.
			int finalOrderTypeIndex = 0;
			if (orderType == orderTypes[3]) {
				finalOrderTypeIndex = orderTypeIndex;
			}

			ResponseCallback callback = new ResponseCallback(this, false, false) {
				@Override
				public void onResult(ApiResponse ar) {
					JsonArrayParser<GoodsModel> parser = new JsonArrayParser<GoodsModel>();
					try {
						// Header fields are refilled only on a refresh; later pages only add
						// items.
						if (isRefresh) {
							String bannerUrl = ar.getString("brandBannerUrl");
							String logoUrl = ar.getString("brandLogo");
							introduce = ar.getString("brandIntroduce");
							ar.getInt("brandId");
							brandName = ar.getString("brandName");

							tvTitle.setText(brandName + "专区");

							if (!StringUtils2.isEmpty(bannerUrl)) {
								ImageLoader.getInstance().displayImage(
										bannerUrl,
										ivBrandBg,
										ImageOptionsFactory
												.buildOptions(R.drawable.ic_img_default));
							} else {
								// With no banner, the image is hidden and the logo row is widened
								// to the full screen width with a 10px top margin.
								ivBrandBg.setVisibility(View.GONE);
								DisplayMetrics displayMetrics = new DisplayMetrics();
								getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
								RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								layoutParam.setMargins(0, 10, 0, 0);
								layoutParam.width = displayMetrics.widthPixels;
								LinearLayout llytBrandPic = (LinearLayout) findViewById(R.id.llyt_brand_pic);
								llytBrandPic.setLayoutParams(layoutParam);
							}
							ImageLoader.getInstance().displayImage(
									logoUrl,
									rivBrandPic,
									ImageOptionsFactory
											.buildOptions(R.drawable.ic_no_picture));
							tvBrandName.setText(brandName);

							if (!StringUtils2.isEmpty(introduce)) {
								tvBrandIntro.setVisibility(View.VISIBLE);
								// Longer texts are cut to their first 23 characters plus "..." and
								// get the expand arrow; a 30-character text shows 23 characters,
								// while one of exactly 23 is shown whole without the arrow.
								if (introduce.length() > 23) {
									ivArrowDown.setVisibility(View.VISIBLE);
									setOnClickListener();
									tvBrandIntro.setText(introduce.substring(0, 23) + "...");
								} else {
									ivArrowDown.setVisibility(View.GONE);
									tvBrandIntro.setText(introduce);
								}
							} else {
								tvBrandIntro.setVisibility(View.GONE);
							}
						}

						// The header height is read here, after the header has been laid out, so
						// the empty view can fill the rest of the screen.
						List<GoodsModel> models = parser.parseList(ar.getString("itemList"), GoodsModel.class);
						int headViewHeight = headView.getHeight();
						initEmptyView(headViewHeight);
						executeOnLoadDataSuccess(models, ar.getTotal(), isRefresh);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onError(int errorCode) {
					// An error is reported as an empty page with total 0, then the pull-to-refresh
					// animation is ended.
					executeOnLoadDataSuccess(null, 0, isRefresh);
					((PullToRefreshStaggeredGridView) pullToRefreshAdapterViewBase)
							.onRefreshComplete();
				}
			};
			Logger2.debug(TAG, "GetBrandItemList JsonItemCategoryId=" + jsonItemCategoryId + ";brandId="
					+ brandId + ";storeId=" + storeId + ";orderType=" + orderType
					+ ";finalOrderTypeIndex=" + finalOrderTypeIndex);

			// Page size is fixed at 20 and indexPage comes from the base class.
			EasySupportClient.getInstance().getBrandItemList(brandId + "", storeId,
					CustomerSession.customer.getCustomerId() + "", indexPage, 20, orderType,
					finalOrderTypeIndex, jsonItemCategoryId, callback);
		}
	}

	/**
	 * 添加HeadView
	 */
	private void addHeaderView() {
		headView = LayoutInflater.from(this).inflate(R.layout.head_brand_prefecture, null);

		ivBrandBg = (ImageView) headView.findViewById(R.id.iv_brand_bg);
		// The banner height is scaled from 300 through ImageUrlUtil rather than set in the layout.
		ivBrandBg.getLayoutParams().height = ImageUrlUtil.getScaledSize(this, 300);
		ivBrandBg.setOnClickListener(this);
		rivBrandPic = (RoundedImageView) headView.findViewById(R.id.iv_brand_pic);

		tvBrandName = (TextView) headView.findViewById(R.id.tv_brand_name);
		tvBrandIntro = (TextView) headView.findViewById(R.id.tv_brand_intro);

		llytArrowDown = (LinearLayout) headView.findViewById(R.id.llyt_arrow_down);
		ivArrowDown = (ImageView) headView.findViewById(R.id.iv_arrow_down);

		/* 综合排序 */
		Button ordinaryBtn = (Button) headView.findViewById(R.id.head_search_ordinary_sort_btn);
		Button likeBtn = (Button) headView.findViewById(R.id.head_search_like_sort_btn);
		Button salingBtn = (Button) headView.findViewById(R.id.head_search_saling_sort_btn);
		Button priceBtn = (Button) headView.findViewById(R.id.head_search_price_sort_btn);
		Button categoryBtn = (Button) headView.findViewById(R.id.head_search_category_sort_btn);

		priceSortIv = (ImageView) headView.findViewById(R.id.head_search_price_sort_drawable_iv);

		ordinaryBtn.setOnClickListener(sortBtnClickListener);
		likeBtn.setOnClickListener(sortBtnClickListener);
		salingBtn.setOnClickListener(sortBtnClickListener);
		priceBtn.setOnClickListener(sortBtnClickListener);
		categoryBtn.setOnClickListener(this);
		// The falling arrow matches the starting orderTypeIndex of 0.
		priceBtn.setCompoundDrawables(null, null,
				getResources().getDrawable(R.drawable.btn_falling), null);
		refreshView.addHeaderView(headView);

		// 设置Drawerlayout右侧布局禁止滑动打开
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * 箭头点击监听
	 */
	public void setOnClickListener() {
		// Attached only when the introduction is longer than 23 characters, so short texts cannot
		// be toggled.
		llytArrowDown.setOnClickListener(this);
	}

	/**
	 * 初始化空状态View
	 * 
	 * @param headViewHeight
	 */
	private void initEmptyView(int headViewHeight) {
		// Both views are inflated again on every response. The empty view takes the screen height
		// minus the header height; for example, 1920 - 800 gives 1120.
		emptyV = LayoutInflater.from(this).inflate(R.layout.empty_view_custom_default,
				null);
		footerV = LayoutInflater.from(this)
				.inflate(R.layout.footer_adapterview_none_data, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight(this) - headViewHeight);
		emptyV.setLayoutParams(layoutParams);
		ImageView emptyIcon = (ImageView) emptyV.findViewById(R.id.empty_view_iv);
		TextView emptyTv = (TextView) emptyV.findViewById(R.id.empty_view_tv);
		emptyTv.setText("暂无品牌商品数据！");
	}

	/**
	 * Once a brand name has loaded, the footer is chosen by paging: if indexPage * pageSize <=
	 * total, more items may remain and the footer is hidden unless nothing is listed. Otherwise
	 * the no-more-data footer is shown, or the empty view when the list is empty. For example,
	 * page 2 at size 20 with total 35 gives 40 > 35, so the footer is shown. Before a brand name
	 * has loaded, the base handling runs only for an empty adapter.
	 */
	@Override
	protected void viewHandler() {
		if (!StringUtils2.isEmpty(brandName)) {
			if (getAdapter() != null) {

				if (getIndexPage() * getPageSize() <= getTotalCount()) {
					if (getAdapter().getCount() > 0) {
						setFooterVisible(View.GONE);
					} else {
						setFooter(emptyV);
						setFooterVisible(View.VISIBLE);
					}
				} else {
					if (getAdapter().getCount() > 0) {
						setFooter(footerV);
						setFooterVisible(View.VISIBLE);
					} else {
						setFooter(emptyV);
						setFooterVisible(View.VISIBLE);
					}
				}

			}
		} else {
			if (adapter != null && adapter.getCount() == 0) {
				super.viewHandler();
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		// The callback is created once and reused, so the broadcast handler reads the same
		// instance.
		if (categoryCallBack == null) {
			categoryCallBack = new GoodsCategoryCallback(BrandPrefectureActivity.this);
		}
		EasySupportClient.getInstance().getItemCategoryList(CustomerSession.customer.getCustomerId() + "",
				storeId + "", "0", categoryCallBack);
	}

	/**
	 * 选择方式监听
	 */
	private android.view.View.OnClickListener sortBtnClickListener = new android.view.View.OnClickListener() {
		// Highlights the tapped button, greys the others and reloads from the first page.
		@Override
		public void onClick(View view) {
			setFirstLoading(true);
			int viewId = view.getId();

			((Button) view).setTextColor(Color.parseColor("#f94d4d"));

			// sortBtnIds and orderTypes are paired by index: ordinary 0, selling 1, like 2, price
			// 3; reordering one array without the other changes the sort sent.
			for (int i = 0; i < sortBtnIds.length; i++) {

				if (viewId == sortBtnIds[i]) {
					orderType = orderTypes[i];
				} else {
					((Button) findViewById(sortBtnIds[i])).setTextColor(getResources().getColor(
							R.color.normal_text_color));
				}
			}

			// Leaving the price sort resets the flag, so the next price tap only selects price and
			// does not flip the direction.
			if (viewId != R.id.head_search_price_sort_btn) {

				isSortPriceFirstClick = true;
			}

			// The first price tap keeps the current direction; each later tap flips it between 0
			// (falling) and 1 (ascending) and swaps the arrow image.
			if (viewId == R.id.head_search_price_sort_btn) {
				if (isSortPriceFirstClick) {
					isSortPriceFirstClick = false;
				} else {
					if (orderTypeIndex == 0) {
						orderTypeIndex = 1;
						priceSortIv.setImageResource(R.drawable.btn_ascending);

					} else {
						orderTypeIndex = 0;
						priceSortIv.setImageResource(R.drawable.btn_falling);
					}
				}
			}

			// 设置Drawerlayout右侧布局禁止滑动打开
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

			getData(true);
		}
	};

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {

		return null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		// Switches between the full introduction and the 23-character cut version.
		case R.id.llyt_arrow_down:
			if (isDown) {
				isDown = false;
				ivArrowDown.setImageResource(R.drawable.ic_arrow_up);
				tvBrandIntro.setText(introduce);
			} else {
				isDown = true;
				ivArrowDown.setImageResource(R.drawable.ic_arrow_down);
				ivArrowDown.setVisibility(View.VISIBLE);
				tvBrandIntro.setText(introduce.substring(0, 23) + "...");
			}
			break;
		// Unlocks the drawer so it can also be swiped; any sort tap locks it again.
		case R.id.head_search_category_sort_btn:
			// 设置Drawerlayout右侧布局可以滑动打开
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			showDrawerLayout();
			break;
		default:
			break;
		}
	}

	/**
	 * Called on a drawer pick. Toggles the drawer, then reloads only when a category id is given.
	 */
	@Override
	public void getSelectValue(String itemCategoryId) {
		showDrawerLayout();
		if (!StringUtils2.isEmpty(itemCategoryId)) {

			jsonItemCategoryId = itemCategoryId;
			getData(true);
		} else {
			jsonItemCategoryId = "";
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending requests tied to this activity so callbacks do not touch views after it is
		// gone.
		EasySupportClient.getInstance().cancelRequests(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onDataPrepare sends no request until the customer session is ready, so it is reloaded
		// here if missing.
		if(CustomerSession.customer == null){
			CustomerSession.loadCustomer(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes an open drawer, or else finishes the activity; repeated key
		// events are ignored, and false is returned for every key.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (drawerLayout.isDrawerOpen(relativeLayout)) {
				drawerLayout.closeDrawer(relativeLayout);
			} else {
				this.finishAnimation();
			}

		}
		return false;
	}
}
