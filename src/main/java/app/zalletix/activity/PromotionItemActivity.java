/*
 * Shows a paged, pull-to-refresh list of the goods in one timed promotion for a store, with a
 * header holding the banner, the status line and a no-data view. onDataPrepare requests a page
 * using the customer, promotion and store ids, and the response callback parses the promotion
 * model. An ended promotion (status 4) clears the list and hides sharing. Otherwise
 * showPromotionStatusInfo starts a countdown to the end time, and the goods rows are bound in
 * onGetView. The countdown timer is shared state: it is created once, cancelled when the status
 * changes or the activity is destroyed, and its finish triggers a fresh first-page load. The share
 * button builds an H5 promotion link from the last loaded model.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.common.TradeTypeIcons;
import com.android.zalletix.model.PromotionGoodsModel;
import com.android.zalletix.model.PromotionpListGoodsModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.util.TimerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PromotionItemActivity extends BaseAbsActivity<PullToRefreshListView> {
	private ImageView icon;
	private TextView noRecordTextView;
	private String storeId;
	private String promotionId;//活动Id
	/**
	 * Holds the flag from the latest onDataPrepare so the asynchronous callback reports the page
	 * it answers as first or later.
	 */
	private boolean isFirstLoading = true;
	/**
	 * Placeholder options used for both the banner and each goods image.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
	private ShareHelper shareUtil = new ShareHelper(this);
	/**
	 * Starts as an empty model so the share handler has an object to read before the first
	 * response arrives.
	 */
	private PromotionpListGoodsModel promotionpListGoodsModel = new PromotionpListGoodsModel();
	private ImageView ivShare;
	private TextView title;
	private ClickThrottle fastClickAvoider = new ClickThrottle();

	private int promotionStatus;//活动状态（2：活动进行中；4：活动结束）

	private TextView promotionStatusInfoTv;
	private TimerUtil timerUtil;
	/**
	 * Milliseconds from server time to promotion end, computed in showPromotionStatusInfo and used
	 * to start the countdown.
	 */
	private long endPromitionMillisecond;
	private View headView;
	private ImageView bannerIv;

	private ResponseCallback callback = new ResponseCallback(this) {

		@Override
		public void onResult(ApiResponse response) throws Exception {
			if (response.isSuccess()) {
				JsonArrayParser<PromotionGoodsModel> parser = new JsonArrayParser<PromotionGoodsModel>();
				// A null parse result leaves the screen and the list untouched for this response.
				promotionpListGoodsModel = parser.parseObject(response.getResult(), PromotionpListGoodsModel.class);
				if (promotionpListGoodsModel != null) {
					//活动状态（2：活动进行中；4：活动结束）
					promotionStatus = promotionpListGoodsModel.getPromotionStatus();
					List<PromotionGoodsModel> itemList = promotionpListGoodsModel.getItemList();
					// Ended promotion: sharing is hidden, the empty view gets the ended message,
					// and a null list is passed so the load still completes with no rows.
					if (promotionStatus == 4) {
						ivShare.setVisibility(View.GONE);
						noRecordTextView.setText("亲，您来晚了！当前活动已结束~");
						icon.setImageResource(R.drawable.ic_promotion_none);
						executeOnLoadDataSuccess(null, response.getTotal(), isFirstLoading);
					} else {
						// Status line and title come from the same model before the banner and
						// rows are shown.
						showPromotionStatusInfo(promotionpListGoodsModel);
						ivShare.setVisibility(View.VISIBLE);
						if (!StringUtils2.isEmpty(promotionpListGoodsModel.getPicUrl())) {
							bannerIv.setVisibility(View.VISIBLE);
							// The banner is requested at size 800 through ImageUrlUtil; an empty
							// picture URL collapses the banner instead.
							String imageUrl = ImageUrlUtil.scaleImageUrl(promotionpListGoodsModel.getPicUrl(), 800);
							ImageLoader.getInstance().displayImage(imageUrl, bannerIv, options);
						}else{
							bannerIv.setVisibility(View.GONE);
						}
						// getItemList() must not be null here. An empty list shows the header's
						// no-data view and is still passed on so the load completes.
						if (itemList.size() > 0) {
							headView.findViewById(R.id.listNoneData).setVisibility(View.GONE);
							executeOnLoadDataSuccess(itemList, response.getTotal(), isFirstLoading);
						} else {
							headView.findViewById(R.id.listNoneData).setVisibility(View.VISIBLE);
							executeOnLoadDataSuccess(itemList, response.getTotal(), isFirstLoading);
						}
					}
				}
			}
		}

		@Override
		public void onError(ApiResponse response) {
			// The base handling runs first, then the empty view is adapted to the error code.
			super.onError(response);

			String s = response.getCode();
			// Code "001" means the promotion has ended and "002" means this store does not take
			// part; any other code keeps the current empty text.
			if (s.equals("001")) {
				noRecordTextView.setText("亲，您来晚了！当前活动已结束~");
			} else if (s.equals("002")) {
				noRecordTextView.setText("您所在的门店暂时不参与该活动！");
			}
			ivShare.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.ic_promotion_none);
			// Passing null ends the load so the refresh state clears and the empty view shows.
			executeOnLoadDataSuccess(null, response.getTotal(), isFirstLoading);
		}

		// A raw-code failure only stops the pull-to-refresh animation and leaves the list and
		// texts unchanged.
		@Override
		public void onError(int rawCode) {
			((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Weibo sharing is set up with the saved state before the base onCreate inflates the
		// layouts.
		shareUtil.initWeibo(savedInstanceState, 2);

		super.onCreate(savedInstanceState,R.layout.activity_promotion,R.layout.title_default);



	}

	@Override
	public void initView() {
		super.initView();
		storeId = getIntent().getStringExtra("storeId");
		promotionId = getIntent().getStringExtra("promotionId");
		icon = (ImageView) findViewById(R.id.image_nogoods);
		icon.setImageResource(R.drawable.search_none);
		noRecordTextView = (TextView) findViewById(R.id.textNoneData);
		noRecordTextView.setText("暂无数据~");
		noRecordTextView.setTextSize(16);
		noRecordTextView.setTextColor(getResources().getColor(R.color.light_text_color));
		// The icon's parent container becomes the empty view, so the whole no-data block shows
		// when the list has no rows.
		pullToRefreshAdapterViewBase.setEmptyView((View) icon.getParent());
		findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("限时促销");
		ivShare = (ImageView) findViewById(R.id.iv_share);
		ivShare.setImageResource(R.drawable.ic_title_share);
		ivShare.setOnClickListener(onClickListener);

		ivShare.setVisibility(View.VISIBLE);
		pullToRefreshAdapterViewBase.getRefreshableView().setDivider(null);
		pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);

		setFooterViewBgColor(R.color.background_color);
		initHeadView();
		initAdapter();
	}

	private void initHeadView() {
		// Inflated without a parent and added as a list header, so the banner, status line and
		// no-data view scroll with the goods.
		headView = LayoutInflater.from(this).inflate(R.layout.item_promotion_head, null);
		promotionStatusInfoTv = (TextView) headView.findViewById(R.id.promotionStatusInfo);
		pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
		bannerIv = (ImageView) headView.findViewById(R.id.banner_iv);
	}

	@Override
	protected void onDataPrepare(boolean isFirstLoading) {
		this.isFirstLoading = isFirstLoading;
		// Toast errors are turned off here, so failures surface only through the empty-view texts
		// set in onError.
		callback.setEnableToastError(false);
		EasySupportClient.getInstance().getPromotionItemList(CustomerSession.customer.getCustomerId() + "", indexPage, getPageSize(), promotionId, storeId, callback);

	}

	/**
	 * 刷新显示活动状态
	 */
	private void showPromotionStatusInfo(PromotionpListGoodsModel promotionModel) {
		// The same pattern parses both times; only their difference matters, so using the server's
		// clock keeps the countdown independent of the device clock.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringUtils2.setText(title, promotionModel.getPromotionName());
		String serverTime = promotionModel.getServerTime();
		String endTime = promotionModel.getEndTime();
		if (promotionStatus == 2) {
            promotionStatusInfoTv.setTextColor(getResources().getColor(R.color.dark_text_color));
			try {
				Date endDate = simpleDateFormat.parse(endTime);
				Date serverDate = simpleDateFormat.parse(serverTime);
				// For example, an end time one hour after the server time gives 3,600,000 ms. If
				// either time fails to parse, the field keeps its earlier value, which is 0 on the
				// first load, so no countdown starts.
				endPromitionMillisecond = endDate.getTime() - serverDate.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The null check keeps refreshes and later pages from starting a second countdown
			// while one is running.
			if (endPromitionMillisecond > 0 && timerUtil == null) {
				timerUtil = new TimerUtil();
				timerUtil.setCountdownListener(new TimerUtil.CountdownListener() {
					@Override
					public void onTick(SpannableStringBuilder spannableString) {
						promotionStatusInfoTv.setText(spannableString);
					}

					@Override
					public void onFinish() {
						// When the countdown reaches zero the list reloads from the first page, so
						// the server can report the new status.
						getData(true);
					}
				});
				// Ticks every 1000 ms, writing the formatted remaining time into the header status
				// line.
				timerUtil.startCountdown(endPromitionMillisecond, 1000);
			}
		} else {
			// Any status other than 2 stops a running countdown and shows the server's status text
			// in the main color.
			if (timerUtil != null) {
				timerUtil.cancelCountdown();
				timerUtil = null;
			}
			StringUtils2.setText(promotionStatusInfoTv, promotionModel.getPromotionStatusInfo());
            promotionStatusInfoTv.setTextColor(getResources().getColor(R.color.main_color));
		}

	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		// Rows are read from the base class's model list by position.
		PromotionGoodsModel goodsModel = (PromotionGoodsModel) getModels().get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.item_promotion_list, null);
		}
		ImageView imageView = ViewHolderUtil.get(convertView, R.id.promotion_goods_iv);
		ImageView imageView1 = ViewHolderUtil.get(convertView, R.id.sale_mark_iv);
		ImageView saleStatus = ViewHolderUtil.get(convertView, R.id.sale_staute_iv);
		TextView priceTextView = ViewHolderUtil.get(convertView, R.id.price_tv);
		TextView mLivetvPromotionprice = ViewHolderUtil.get(convertView, R.id.promotionPrice_tv);
		TextView titleTextView = ViewHolderUtil.get(convertView, R.id.title_tv);
		Button buyButton = ViewHolderUtil.get(convertView, R.id.btn_buy);
		// The listener is set again on every bind so it captures this row's model even when the
		// view is recycled; the throttle drops rapid repeat taps before opening the product detail
		// for this store.
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!fastClickAvoider.isFastClick()) {
					PageNavigator.openProductDetailInStore(PromotionItemActivity.this, ConvertUtil.toInt(goodsModel.getLocalItemId()), 1, ConvertUtil.toInt(storeId));
				}
			}
		});

		if (goodsModel != null) {
			// Trade types 1 and 2 show the mark with the icon from TradeTypeIcons; any other type
			// hides the mark.
			int tradeTypeIcon = TradeTypeIcons.getTradeTypeIcon(goodsModel);
			// 交易类型为1或2时显示标记
			// 商品状态：1已下架、2已售罄
			if (goodsModel.getItemTradeType() == 1) {
				imageView1.setVisibility(View.VISIBLE);
				imageView1.setImageResource(tradeTypeIcon);
			} else if (goodsModel.getItemTradeType() == 2) {
				imageView1.setVisibility(View.VISIBLE);
				imageView1.setImageResource(tradeTypeIcon);
			} else {
				imageView1.setVisibility(View.GONE);
			}
			// Item status 1 and 2 each show their own badge and a grey button that is not
			// clickable; any other status restores the orange, clickable button.
			if (goodsModel.getItemStatus() == 1) {
				saleStatus.setImageResource(R.drawable.ic_yixiajia);
				saleStatus.setVisibility(View.VISIBLE);
				buyButton.setBackgroundResource(R.drawable.bg_btn_corners_graybg);
				buyButton.setClickable(false);
			} else if (goodsModel.getItemStatus() == 2) {
				saleStatus.setImageResource(R.drawable.ic_sale_out);
				saleStatus.setVisibility(View.VISIBLE);
				buyButton.setBackgroundResource(R.drawable.bg_btn_corners_graybg);
				buyButton.setClickable(false);
			} else {
				saleStatus.setVisibility(View.GONE);
				buyButton.setBackgroundResource(R.drawable.bg_btn_corners_orangebg);
				buyButton.setClickable(true);
			}
			// Status 1 labels the button "buy now"; every other status labels it "grab now".
			if (promotionStatus == 1) {
				buyButton.setText("立即购买");
			} else {
				buyButton.setText("立即抢购");
			}
			//加载图片
			String imageUrl = ImageUrlUtil.scaleImageUrl(goodsModel.getPicUrl(), 266);
			ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
			StringUtils2.setText(priceTextView, "￥" + goodsModel.getPrice());
			// The list price is drawn struck through, as the original price beside the member
			// price.
			priceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			//促销价
			StringUtils2.setText(mLivetvPromotionprice, goodsModel.getMemberPrice());
			//商品标题
			StringUtils2.setText(titleTextView, goodsModel.getTitle());
			//售价和吊牌价
			if (goodsModel.getPrice().equals(goodsModel.getMemberPrice())) {
				// When the list price equals the member price, the struck-through price is hidden.
				priceTextView.setVisibility(View.GONE);
			} else {
				priceTextView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is forwarded to the share helper so it can handle a share that returns to
		// this activity.
		shareUtil.onActivityResult(intent);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks from writing to views after the activity is gone.
		if (timerUtil != null) {
			timerUtil.cancelCountdown();
			timerUtil = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ibt_back:
					finishAnimation();
					break;
				case R.id.iv_share:
					// Sharing works only once a load has supplied a promotion name; before that
					// the tap does nothing.
					if (!StringUtils2.isEmpty(promotionpListGoodsModel.getPromotionName())) {
						String shareTitleString = promotionpListGoodsModel.getPromotionName();
						// The link fills the H5 base URL, promotion id, the current guider's id
						// and the store id into the easyAgentPromotion query.
						String shareUrlStr = String.format("%s/easyAgentPromotion?easyPromotionId=%s&guideId=%s&app=1&storeId=%s", CustomerSession.getH5Url(), promotionId, CustomerSession.customer.getGuideModel().getGuiderId(), storeId);
						String shareIconUrlStr = "";
						String summary = "";

						// The business logo and name are optional; each stays an empty string when
						// missing, and the summary then starts directly with the fixed promotion
						// text.
						if (!StringUtils2.isEmpty(promotionpListGoodsModel.getBusinessLogo())) {
							shareIconUrlStr = promotionpListGoodsModel.getBusinessLogo();
						}

						if (!StringUtils2.isEmpty(promotionpListGoodsModel.getBusinessName())) {
							summary = promotionpListGoodsModel.getBusinessName();
						}

						U1CityShareModel shareModel = new U1CityShareModel();
						shareModel.setTitle(shareTitleString);
						shareModel.setImageurl(shareIconUrlStr);
						shareModel.setSummary(summary + "最新热门活动，立即来抢~");
						shareModel.setTargeturl(shareUrlStr);
						shareModel.setRemark("扫码查看更多商品信息");

						shareUtil.share(shareModel, false);
					}
					break;
				default:
					break;
			}
		}
	};
}
