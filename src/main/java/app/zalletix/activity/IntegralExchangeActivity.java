/*
 * Shows the signed-in customer's points summary and a paged list of items that can be bought with
 * points, and runs the exchange flow for one item. onDataPrepare fetches a page, fills the three
 * header counters and hands the items to the inherited adapter, whose rows are built by onGetView.
 * A row's exchange button records its position and calls showDialog, which picks the confirm panel
 * or the not-enough-points panel of one shared dialog. Confirming calls submitPointExchane, which
 * shows a success panel and reloads the list. onDismiss puts the dialog back to its confirm state,
 * so each opening starts from there.
 */
package app.zalletix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.IntegralExchangeModel;
import com.android.zalletix.model.IntegralExchangePageModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class drives paging and refresh through onDataPrepare and onGetView. This class also
 * handles clicks on its own views and the dialog closing.
 */
public class IntegralExchangeActivity extends BaseAbsActivity<PullToRefreshListView>
		implements DialogInterface.OnDismissListener, OnClickListener {

	private IntegralExchangePageModel integralExchangePageModel;

	private TextView title;
	private ImageButton backView;

	private TextView integralIncomeNum;
	private TextView integralExpandNum;
	private TextView integralTotalNum;
	private TextView integralRecord;
	private LinearLayout integralDetail;

	private BaseDialog dialog;
	private RelativeLayout dialogCheckMainView;
	private ImageView dialogClose;
	private Button integralOkButton;
	private Button integralCancelButton;

	private LinearLayout exchangeSuccessView;
	private TextView exchangeCodeView;
	private Button exchangeCodeOkButton;

	private LinearLayout exchangeErrorView;
	private TextView toGetPointView;
	private LinearLayout exchangeCashView;
	private Button exchangeCashButton;

	private TextView cashCode;
	private TextView goodsCode;

	/**
	 * Adapter index of the item whose exchange button was last tapped. It stays -1 until the first
	 * tap, and both showDialog and the confirm button read it.
	 */
	private int currentCheckItemPosition = -1;
	/**
	 * Request code for the item detail screen; onActivityResult reloads the list when a result
	 * with this code comes back.
	 */
	public static final int REFSHI_DATA = 1;

	/**
	 * Exchange type of the selected item. A value of 1 selects the cash-coupon success panel, and
	 * any other value selects the goods-coupon panel.
	 */
	private int currentExchaneType = 0;

	private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

	@Override
	protected void onCreate(Bundle bundle) {
		// Passes the list layout and the title bar layout to the base class.
		super.onCreate(bundle, R.layout.activity_simple_list, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();

		title = (TextView) findViewById(R.id.tv_title);
		title.setTextSize(20);
		title.setText("积分兑换");

		backView = (ImageButton) findViewById(R.id.ibt_back);
		backView.setOnClickListener(this);

		// The points header is inflated here and added above the list rows, so it scrolls with
		// them.
		View view = LayoutInflater.from(this).inflate(R.layout.header_integral_exchange, null);
		integralIncomeNum = (TextView) view.findViewById(R.id.integral_income_num);
		integralExpandNum = (TextView) view.findViewById(R.id.integral_out_num);
		integralTotalNum = (TextView) view.findViewById(R.id.integral_total_num);
		integralRecord = (TextView) view.findViewById(R.id.integral_records);
		integralRecord.setOnClickListener(this);
		integralDetail = (LinearLayout) view.findViewById(R.id.ll_integral_detail);
		integralDetail.setOnClickListener(this);
		// 积分获取途径
		view.findViewById(R.id.integral_how_to_get_tv).setOnClickListener(this);
		// 积分记录
		view.findViewById(R.id.integral_records_ll).setOnClickListener(this);
		// 积分明细
		view.findViewById(R.id.integral_detail_ll).setOnClickListener(this);

		pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(view);
		pullToRefreshAdapterViewBase.getRefreshableView().setFooterDividersEnabled(false);

		pullToRefreshAdapterViewBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run two ahead of adapter indexes, so position 2 maps to model 0.
				// Taps on rows before the first model or past the last one fall outside the range
				// and are ignored.
				if (position - 2 < 0 || position - 2 >= adapter.getModels().size()) {
					return;
				}

				IntegralExchangeModel integralExchangeinfo = (IntegralExchangeModel) adapter.getModels().get(position - 2);
				Intent intent = new Intent();
				intent.setClass(IntegralExchangeActivity.this, IntegralExchangeProDetailActivity.class);
				intent.putExtra("integralExchange", integralExchangeinfo);
				// Started for a result so that returning from the detail screen triggers a reload
				// in onActivityResult.
				startActivityForResult(intent, REFSHI_DATA, false);
			}
		});

		initAdapter();

		// The dialog's own onClick does nothing. The buttons inside the dialog get this activity
		// as their listener below instead.
		dialog = new BaseDialog(this, R.layout.dialog_integral_exchange) {
			@Override
			public void onClick(View v) {

			}
		};

		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_integral_exchange, null);
		// Every view below is looked up in dialogView, so this instance must be the dialog's
		// content for those references to be the views on screen.
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		// The back key can close the dialog, but a tap outside it cannot. Either way, onDismiss
		// resets the panels.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(this);

		dialogCheckMainView = (RelativeLayout) dialogView.findViewById(R.id.integral_exchange_check_layout);
		dialogClose = (ImageView) dialogView.findViewById(R.id.integral_dialog_close);
		dialogClose.setOnClickListener(this);
		integralOkButton = (Button) dialogView.findViewById(R.id.integral_exchange_ok);
		integralOkButton.setOnClickListener(this);
		integralCancelButton = (Button) dialogView.findViewById(R.id.integral_exchange_cancel);
		integralCancelButton.setOnClickListener(this);

		exchangeSuccessView = (LinearLayout) dialogView.findViewById(R.id.integral_exchange_success_layout);
		exchangeCodeView = (TextView) dialogView.findViewById(R.id.integral_exchange_code);
		exchangeCodeOkButton = (Button) dialogView.findViewById(R.id.integral_exchange_code_btn);
		exchangeCodeOkButton.setOnClickListener(this);
		TextView tvGoodsInfo = (TextView) dialogView.findViewById(R.id.tv_goods_info);
		tvGoodsInfo.setText(Html.fromHtml("您获得的商品兑换券已放入<font color='#ffa72d'>[我的券]</font>中，到门店出示此券可兑换该商品。"));

		exchangeErrorView = (LinearLayout) dialogView.findViewById(R.id.integral_exchange_error);
		toGetPointView = (TextView) dialogView.findViewById(R.id.integral_exchange_toget);
		toGetPointView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		toGetPointView.setOnClickListener(this);

		exchangeCashView = (LinearLayout) dialogView.findViewById(R.id.integral_exchange_cash_success_layout);
		exchangeCashButton = (Button) dialogView.findViewById(R.id.integral_exchange_cash_btn);
		exchangeCashButton.setOnClickListener(this);
		TextView tvCashInfo = (TextView) dialogView.findViewById(R.id.tv_cash_info);
		tvCashInfo.setText(Html.fromHtml("该券已放入<font color='#ffa72d'>[我的券]</font>中，凭此券可到指定的门店中消费。"));

		// 积分不足
		Button goHome = ((Button) dialogView.findViewById(R.id.btn_no_enough_score));
		goHome.setOnClickListener(this);
		cashCode = (TextView) dialogView.findViewById(R.id.tv_cash_code);
		goodsCode = (TextView) dialogView.findViewById(R.id.tv_goods_code);
		setFooterViewBgColor(R.color.white);

	}

	/**
	 * Sends the exchange for recordId on behalf of the current customer. The confirm button
	 * dismisses the dialog first, which runs onDismiss and restores the confirm panel. On success,
	 * this callback hides that panel and reopens the dialog on the success panel for
	 * currentExchaneType.
	 */
	private void submitPointExchane(String recordId) {
		startLoading();
		ResponseCallback callback = new ResponseCallback(this) {
			@Override
			public void onResult(ApiResponse response) {
				try {
					JSONObject jsondata = response.getResultJson();
					// The same code is written into both success panels because only one of them
					// is made visible below.
					String exchageCodeViewString = jsondata.getString("exchageCode");
					cashCode.setText(Html.fromHtml("券号：" + "<font color='#ffa72d'>" + exchageCodeViewString + "</font>"));
					goodsCode.setText(Html.fromHtml("券号：" + "<font color='#ffa72d'>" + exchageCodeViewString + "</font>"));
					dialogCheckMainView.setVisibility(View.GONE);
					if (currentExchaneType == 1) {
						exchangeCashView.setVisibility(View.VISIBLE);
					} else {
						exchangeSuccessView.setVisibility(View.VISIBLE);
					}
					dialog.show();
					// Reloads from the first page so that the header points and the remaining
					// counts reflect the exchange.
					getData(true);

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onError(int errorCode) {

			}
		};

		// 提交积分兑换
		EasySupportClient.getInstance().submitPointExchane("" + CustomerSession.customer.getCustomerId(), recordId, callback);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.integral_dialog_close:
				dialog.dismiss();
				break;
			case R.id.integral_exchange_cancel:
				dialog.dismiss();
				break;
			case R.id.integral_exchange_ok:
				dialog.dismiss();
				// Reads the item chosen in showDialog. The type is taken again here, through
				// ConvertUtil, before submitting.
				IntegralExchangeModel integralExchangeModel = (IntegralExchangeModel) adapter.getModels().get(currentCheckItemPosition);
				currentExchaneType = ConvertUtil.toInt(integralExchangeModel.getExchageType());
				submitPointExchane(integralExchangeModel.getRecordId());
				break;
			case R.id.integral_exchange_code_btn:
				dialog.dismiss();
				break;

			case R.id.btn_no_enough_score:
				dialog.dismiss();
				break;
			case R.id.integral_exchange_toget:
				dialog.dismiss();
				Intent intent = new Intent(this, H5DetailActivity.class);
				intent.putExtra("type", "5");
				startActivity(intent, false);
				break;
			case R.id.integral_exchange_cash_btn:
				dialog.dismiss();
				break;
			case R.id.integral_how_to_get_tv:
				dialog.dismiss();

				MobclickAgent.onEvent(this, "memberIntegralExplainEvent");
				Intent integralIntent = new Intent(this, H5DetailActivity.class);
				integralIntent.putExtra("type", "5");
				startActivity(integralIntent, false);
				break;


			case R.id.integral_detail_ll:
				// 积分明细
				startActivity(new Intent(IntegralExchangeActivity.this, IntegralDetailActivity.class), false);

				break;
			case R.id.integral_records_ll:
				// 积分记录
				startActivity(new Intent(IntegralExchangeActivity.this, IntegralRecordActivity.class), false);

				break;
			case R.id.ibt_back:
				finishAnimation();
				break;
			case R.id.tv_rightBtn:
				// 积分获取途径

				Intent intet = new Intent(this, H5DetailActivity.class);
				intet.putExtra("type", "5");
				startActivity(intet, false);

				break;

		}
	}

	/**
	 * Decides what the dialog shows for the item at currentCheckItemPosition. A stock count above
	 * zero, or the value -1 for unlimited, allows an exchange; otherwise only a toast is shown.
	 * Available points are read back from the header text. For example, 300 available against a
	 * price of 500 shows the error panel, while 500 against 500 shows the confirm panel.
	 */
	private void showDialog() {
		try {
			IntegralExchangeModel integralExchangeModel = (IntegralExchangeModel) adapter.getModels().get(currentCheckItemPosition);
			Logger2.debug("api1", "======" + integralExchangeModel.toString());

			// Relies on onDataPrepare having filled the header. Non-numeric text throws here, the
			// catch below swallows the exception, and no dialog appears.
			int pointNum = Integer.valueOf(integralTotalNum.getText().toString().trim()).intValue();
			if (Integer.valueOf(integralExchangeModel.getSurplusNum()) > 0 || Integer.valueOf(integralExchangeModel.getSurplusNum()) == -1) {
				if (pointNum >= Integer.valueOf(integralExchangeModel.getExchagePointNum())) {
					dialogCheckMainView.setVisibility(View.VISIBLE);
					currentExchaneType = Integer.valueOf(integralExchangeModel.getExchageType());
				} else {
					dialogCheckMainView.setVisibility(View.GONE);
					exchangeErrorView.setVisibility(View.VISIBLE);
				}
				dialog.show();
			} else {
				ToastUtil.showToast(this, "当前商品已兑换完，暂不可兑换！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Restores the confirm panel and hides the three result panels, so the next showDialog
		// starts from a known state.
		dialogCheckMainView.setVisibility(View.VISIBLE);
		exchangeSuccessView.setVisibility(View.GONE);
		exchangeErrorView.setVisibility(View.GONE);
		exchangeCashView.setVisibility(View.GONE);
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered, and its child views are
		// cached in the tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this).inflate(R.layout.item_integral_exchange_list, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.integral_goods_img);
			holder.exchangeNumText = (TextView) convertView.findViewById(R.id.integral_goods_exchange_num);
			holder.surplusText = (TextView) convertView.findViewById(R.id.integral_goods_surplus);
			holder.goodsTitle = (TextView) convertView.findViewById(R.id.integral_goods_title);
			holder.exchangeButton = (Button) convertView.findViewById(R.id.integral_exchange_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			IntegralExchangeModel integralExchangeModel = (IntegralExchangeModel) adapter.getModels().get(position);
			holder.exchangeButton.setBackgroundResource(R.drawable.integral_exchange_btn);

			// 取商品图片
			ImageLoader.getInstance().displayImage(integralExchangeModel.getPicUrl(), holder.goodsImage, imageOptions);
			holder.exchangeNumText.setText(integralExchangeModel.getExchagePointNum() + "积分");
			// The string "-1" is checked before any parsing, matching the unlimited case in
			// showDialog.
			if("-1".equals(integralExchangeModel.getSurplusNum()))
			{
				holder.surplusText.setText("剩余: 无限制");
			}else{
				if (Integer.valueOf(integralExchangeModel.getSurplusNum()) > 0) {
					holder.surplusText.setText("剩余: " + integralExchangeModel.getSurplusNum());
				}

			}

			holder.goodsTitle.setText(integralExchangeModel.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The listener is set on every bind, so a recycled row's button always refers to the
		// position it now shows.
		holder.exchangeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentCheckItemPosition = position;
				showDialog();
			}
		});

		return convertView;
	}

	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		ResponseCallback callback = new ResponseCallback(this) {
			@Override
			public void onResult(ApiResponse response) {
				// The response body is parsed as one page object that holds the counters and an
				// array of items.
				JsonArrayParser parser = new JsonArrayParser<>();
				integralExchangePageModel = (IntegralExchangePageModel) parser.parseObject(response.getResult(), IntegralExchangePageModel.class);
				integralIncomeNum.setText(integralExchangePageModel.getTotalPoint() + "");
				integralExpandNum.setText(integralExchangePageModel.getExpandPoint() + "");
				integralTotalNum.setText(integralExchangePageModel.getAvailablePoint() + "");

				List<IntegralExchangeModel> integralExchangeModels = null;
				// With no item array, the adapter is not updated for this response, but the footer
				// below is still chosen.
				if (integralExchangePageModel.getAvailableExchageList() != null) {
					integralExchangeModels = (Arrays.asList(integralExchangePageModel.getAvailableExchageList()));
					executeOnLoadDataSuccess(integralExchangeModels, response.getTotal(), isRefresh);
				}

				// A total of zero or less shows the empty-list footer; any other total shows the
				// no-more-data footer.
				if (response.getTotal() <= 0) {
					setFooter(R.layout.empty_view_integral_exchange);
				} else {
					setFooter(R.layout.footer_adapterview_none_data);
				}
			}

			@Override
			public void onError(int errorCode) {
				((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
				ToastUtil.showError(IntegralExchangeActivity.this);
			}
		};

		// 获取可兑换列表
		EasySupportClient.getInstance().getNewPointExchaneList("" + CustomerSession.customer.getCustomerId(), indexPage, 20, callback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any requests still registered for this activity.
		EasySupportClient.getInstance().cancelRequests(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads the session customer when it is missing, since both requests read its id.
		if (CustomerSession.customer == null) {
			CustomerSession.loadCustomer(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the result code is, so backing out of the detail screen also refreshes
		// the list.
		if (requestCode == REFSHI_DATA)
			getData(true);
	}

	/**
	 * 
	 * 控件
	 * 
	 */
	private class ViewHolder {

		/** 商品图片 **/
		public ImageView goodsImage;
		/** 兑换所需积分 **/
		public TextView exchangeNumText;
		/** 剩余数量 **/
		public TextView surplusText;
		/** 商品标题 **/
		public TextView goodsTitle;
		/** 兑换按钮 **/
		public Button exchangeButton;
	}
}
