/*
 * Shows a paged list of one product's evaluations, with a list header holding two filter tabs for
 * all evaluations and evaluations with pictures. init reads the product id from the launching
 * Intent. onDataPrepare then sends the customer id, product id, page index, page size and current
 * filter to getItemEvaluationList. standardCallback parses the reply, updates the tab counts and
 * hands the rows to executeOnLoadDataSuccess, which the base activity renders through onGetView. A
 * tab click changes evaluationType and reloads with getData(true), and pending requests are
 * cancelled in onDestroy.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ProEvaluationModel;
import com.android.zalletix.model.ProEvalutionListModel;
import com.android.zalletix.model.ReplyModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.MagnifyImageSaveTool;
import com.sylarix.module.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情 评价列表
 */
public class ProEvalutionListActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{

	/**
	 * Taken from the EXTRA_PRO_ID extra and sent as LocalItemId; it stays 0 when the extra is
	 * absent.
	 */
	private int proId;
	private TextView tvAllEvalution,tvAllPicEvalution;
	/**
	 * Sent as EvaluationType on every request and changed only by the two tab clicks.
	 */
	private int evaluationType = 0;// 0：全部评价 1：有图评价

	/**
	 * Stored by onDataPrepare because standardCallback has no parameter for it and must pass it on
	 * to executeOnLoadDataSuccess.
	 */
	private boolean isFirstLoading = true;
	/**
	 * A new instance is created on each picture tap and replaces the previous one.
	 */
	private MagnifyImageSaveTool imageSaveTool;//浏览大图

	/**
	 * Placeholder options for evaluation pictures; portraitOptions below serves the reviewer
	 * avatars.
	 */
	private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.ic_no_picture);
	private DisplayImageOptions portraitOptions = ImageOptionsFactory.buildOptions(R.drawable.img_default_customer);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pro_evalution_list, R.layout.title_default2);
	}

	@Override
	public void init() {
		// proId is assigned before super.init() and the adapter setup run.
		Intent intent = getIntent();
		if(intent != null) {
			proId = intent.getIntExtra("EXTRA_PRO_ID", 0);
		}
		super.init();
		initAdapter();
		// setListener dereferences the header tabs, so initView must already have assigned them.
		setListener();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("评价详情");
		ListView lv = pullToRefreshAdapterViewBase.getRefreshableView();
		// The header holds the two filter tabs and scrolls with the list rows.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_proevaluationlist, null);
		lv.addHeaderView(headerView);
		tvAllEvalution = (TextView) headerView.findViewById(R.id.tvAllEvalution);
		tvAllPicEvalution = (TextView) headerView.findViewById(R.id.tvAllPicEvalution);
	}

	/**
	 * 事件绑定
	 */
	private void setListener() {
		findViewById(R.id.ibt_back).setOnClickListener(this);
		tvAllEvalution.setOnClickListener(this);
		tvAllPicEvalution.setOnClickListener(this);
	}

	@Override
	protected void onDataPrepare(boolean isFirstLoading) {
		this.isFirstLoading = isFirstLoading;

		Map<String, String> paramMap = new HashMap<String, String>();
		// CustomerSession.customer is dereferenced here, so a customer must be loaded before any
		// page request.
		paramMap.put("CustomerId", String.valueOf(CustomerSession.customer.getCustomerId()));

		paramMap.put("LocalItemId", String.valueOf(proId));
		// indexPage is the base class's current page counter.
		paramMap.put("PageIndex", String.valueOf(indexPage));
		paramMap.put("PageSize", String.valueOf(getPageSize()));
		paramMap.put("EvaluationType", String.valueOf(evaluationType));

		EasySupportClient.getInstance().getItemEvaluationList(paramMap, standardCallback);
	}

	@Override
	public View onGetView(final int position, View itemView, ViewGroup contentView) {
		// A recycled row is reused, so every branch below must reset visibility rather than rely
		// on the inflated defaults.
		if(itemView == null)
			itemView = LayoutInflater.from(this).inflate(R.layout.item_proevalution, null);
		RoundedImageView rivEvaluateCustomer = ViewHolderUtil.get(itemView, R.id.rivEvaluateCustomer);// 评价用户头像
		TextView tvEvaluateCustomerName = ViewHolderUtil.get(itemView, R.id.tvEvaluateCustomerName);// 评价用户昵称
		TextView tvEvaluateCustomerLevel = ViewHolderUtil.get(itemView, R.id.tvEvaluateCustomerLevel);// 评价用户等级
		TextView tvEvaluationContent = ViewHolderUtil.get(itemView, R.id.tvEvaluationContent);// 评价内容
		TextView tvEvaluationTime = ViewHolderUtil.get(itemView, R.id.tvEvaluationTime);// 评价时间
		TextView tvEvaluationSku = ViewHolderUtil.get(itemView, R.id.tvEvaluationSku);// 评价sku
		ExactlyGridView gvEvaluationPicList = ViewHolderUtil.get(itemView, R.id.gvEvaluationPicList);// 评价图片（以九宫格形式显示）
		LinearLayout llytMerchantReply = ViewHolderUtil.get(itemView, R.id.llytMerchantReply);// 商家回复
		TextView tvMerchantReply = ViewHolderUtil.get(itemView, R.id.tvMerchantReply);
		View viewBoldSolidLine = ViewHolderUtil.get(itemView, R.id.viewBoldSolidLine);

		final ProEvaluationModel mProEvaluationModel = (ProEvaluationModel)adapter.getItem(position);
		if (mProEvaluationModel != null) {
			ImageLoader.getInstance().displayImage(mProEvaluationModel.getCustomerLogo(), rivEvaluateCustomer, portraitOptions);
			StringUtils2.setText(tvEvaluateCustomerName, mProEvaluationModel.getCustomerName());
			// The level shows as, for example, "Lv.3". It is hidden when empty so a recycled row
			// does not keep the previous reviewer's level.
			if (!StringUtils2.isEmpty(mProEvaluationModel.getVipLevel())) { 
				tvEvaluateCustomerLevel.setVisibility(View.VISIBLE);
				StringUtils2.setText(tvEvaluateCustomerLevel, "Lv." + mProEvaluationModel.getVipLevel());
			} else {
				tvEvaluateCustomerLevel.setVisibility(View.GONE);
			}
			StringUtils2.setText(tvEvaluationContent, mProEvaluationModel.getEvaluationContent());
			StringUtils2.setText(tvEvaluationTime, mProEvaluationModel.getEvaluationTime());
			StringUtils2.setText(tvEvaluationSku, mProEvaluationModel.getSku());

			// A fresh picture adapter is built on every bind, so the grid never shows a previous
			// row's pictures.
			if(!ArrayUtils.isEmpty(mProEvaluationModel.getPicUrlList())) {
				gvEvaluationPicList.setVisibility(View.VISIBLE);

				// The URLs are wrapped as BaseModel for the magnifier in the same order as the
				// grid, so a grid index also indexes picModels.
				final List<BaseModel> picModels = new ArrayList<>();
				List<String> strPicList = Arrays.asList(mProEvaluationModel.getPicUrlList());
				for(int i=0; i<strPicList.size(); i++) {
					BaseModel baseModel = new BaseModel();
					baseModel.setPicUrl(strPicList.get(i));
					picModels.add(baseModel);
				}

				final U1CityAdapter<String> picAdapter = new U1CityAdapter<>();
				picAdapter.addData(Arrays.asList(mProEvaluationModel.getPicUrlList()));
				gvEvaluationPicList.setAdapter(picAdapter);
				picAdapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
					@Override
					public View onGetView(int position, View itemView, ViewGroup contentView) {
						if (itemView == null) {
							itemView = LayoutInflater.from(ProEvalutionListActivity.this).inflate(R.layout.item_proevaluationpic, null);
						}
						ImageView ivProEvaluation = ViewHolderUtil.get(itemView, R.id.ivProEvaluation);
						//设置ivProEvaluation的高度
						ViewGroup.LayoutParams layoutParams = ivProEvaluation.getLayoutParams();
						// Cell height is (screen width − 95dp) / 4 in integer pixels. For example,
						// on a 1080px screen at density 3, 95dp is 285px, and (1080 − 285) / 4 =
						// 198px.
						layoutParams.height = (DisplayUtils.getScreenWidth(ProEvalutionListActivity.this) - DisplayUtils.dpToPx(ProEvalutionListActivity.this, 95.0F)) / 4;

						ivProEvaluation.setLayoutParams(layoutParams);

						String str = picAdapter.getItem(position);
						//图片加载
						ImageLoader.getInstance().displayImage(str, ivProEvaluation, options);

						//设置浏览大图
						ivProEvaluation.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Here position is the grid cell index, which shadows the row
								// position, so the viewer opens at the tapped picture.
								imageSaveTool = new MagnifyImageSaveTool();
								imageSaveTool.setDatas(ProEvalutionListActivity.this, picModels, position);
								imageSaveTool.setShowDown(ivProEvaluation);
							}
						});

						return itemView;
					}
				});
			} else {
				gvEvaluationPicList.setVisibility(View.GONE);
			}

			if(!ArrayUtils.isEmpty(mProEvaluationModel.getReplyList())) {
				// Only the first reply is shown.
				ReplyModel replyModel = mProEvaluationModel.getReplyList()[0];
				// The reply block appears only when both the content and the sender name are
				// non-empty.
				if (!StringUtils2.isEmpty(replyModel.getReplyContent()) && !StringUtils2.isEmpty(replyModel.getFromName())) {
					String replyRetrive = String.format("掌柜回复：%s", replyModel.getReplyContent());
					// The prefix "掌柜回复" is 4 characters long, so index is 4. The colored span 0..5
					// covers the prefix and the full-width colon.
					int index = replyRetrive.indexOf("：");
					llytMerchantReply.setVisibility(View.VISIBLE);
					tvMerchantReply.setText(StringUtils2.colorText(replyRetrive, getResources().getColor(R.color.main_color), 0, index+1));
				} else {
					llytMerchantReply.setVisibility(View.GONE);
				}
			} else {
				llytMerchantReply.setVisibility(View.GONE);
			}

			// The thick separator is hidden under the last row only.
			if (position == adapter.getCount() - 1) {
				viewBoldSolidLine.setVisibility(View.GONE);
			} else {
				viewBoldSolidLine.setVisibility(View.VISIBLE);
			}
		}
		return itemView;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
			case R.id.tvAllEvalution://全部
				// Each tab swaps the orange and gray backgrounds and sets evaluationType.
				// getData(true) then reloads the list as a first load for the new filter.
				tvAllEvalution.setBackgroundResource(R.drawable.bg_textview_corners_orangebg);
				tvAllEvalution.setTextColor(Color.parseColor("#ffffff"));
				tvAllPicEvalution.setBackgroundResource(R.drawable.bg_textview_corners_graybg);
				tvAllPicEvalution.setTextColor(getResources().getColor(R.color.normal_text_color));
				evaluationType = 0;
				getData(true);
				break;
			case R.id.tvAllPicEvalution://有图
				tvAllPicEvalution.setBackgroundResource(R.drawable.bg_textview_corners_orangebg);
				tvAllPicEvalution.setTextColor(Color.parseColor("#ffffff"));
				tvAllEvalution.setBackgroundResource(R.drawable.bg_textview_corners_graybg);
				tvAllEvalution.setTextColor(getResources().getColor(R.color.normal_text_color));
				evaluationType = 1;
				getData(true);
				break;
		}
	}

	/**
	 * This callback is shared by every page request. Its error handlers do nothing, so a failed
	 * request leaves the list unchanged.
	 */
	private ResponseCallback standardCallback = new ResponseCallback(this) {

		@Override
		public void onError(ApiResponse response) {
		}

		@Override
		public void onError(int errCode) {
		}

		@Override
		public void onResult(ApiResponse response) {
			JsonArrayParser<ProEvaluationModel> parser = new JsonArrayParser<>();
			ProEvalutionListModel model = parser.parseObject(response.getResult(), ProEvalutionListModel.class);

			if (model != null) {
				// The tab captions, for example "全部(12)" and "有图(3)", are set and shown only when
				// at least one evaluation has pictures.
				if(model.getPicEvaluationTotal() > 0) {
					tvAllEvalution.setText(String.format("全部(%s)", model.getEvaluationTotal()));
					tvAllEvalution.setVisibility(View.VISIBLE);
					tvAllPicEvalution.setText(String.format("有图(%s)", model.getPicEvaluationTotal()));
					tvAllPicEvalution.setVisibility(View.VISIBLE);
				}
				if(!ArrayUtils.isEmpty(model.getEvaluationList())) {
                    List<ProEvaluationModel> models = Arrays.asList(model.getEvaluationList());
                    if (!ArrayUtils.isEmpty(models)) {
                        executeOnLoadDataSuccess(models, model.getEvaluationTotal(), isFirstLoading);
                    }
                } else {
                    // An empty page still reports the total, so the base class can finish loading
                    // with no rows.
                    executeOnLoadDataSuccess(null, model.getEvaluationTotal(), isFirstLoading);
                }
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests tagged with this activity so that no callback touches the views
		// after destruction.
		EasySupportClient.getInstance().cancelRequests(this);
	}
}
