/*
 * Lists the customer's account money movements in two tabs: consumption (spending) and booked
 * (recharge). The type field chooses which endpoint onDataPrepare calls and how onGetView formats
 * each row. loadFistData switches tabs: it recolors the tab indicators, sets type, resets to page
 * 1 and requests again. Each callback discards its response if the tab changed while the request
 * was pending.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CapitalSubsidiaryModel;
import com.android.zalletix.util.PageNavigator;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

/**
 * 余额和账户消费流水界面
 *
 */
public class CapitalSubsidiaryActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener{

	/**
	 * Refreshed from the session on every request.
	 */
	public int customerId;
	public static final int CONSUMPTION = 0;
	public static final int BOOKED = 1;
	public int type;//资金分账界面对应的tablayout的位置
	public TextView tvConsumption;
	public TextView tvBooked;
	private View indicator01;
	private View indicator02;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_capital_subsidiary, R.layout.title_default);
		
	}
	
	@Override
	public void initView() {		
		super.initView();
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("资金明细");
		tvTitle.setTextSize(20);
		findViewById(R.id.ibt_back).setOnClickListener(this);	
		RelativeLayout rlConsumption = (RelativeLayout)findViewById(R.id.rl_consumption_capital_subsidiary);
		RelativeLayout rlBooked = (RelativeLayout)findViewById(R.id.rl_booked_capital_subsidiary);
		
		rlConsumption.setOnClickListener(this);
		rlBooked.setOnClickListener(this);
		
		indicator01 = findViewById(R.id.indicator01);
		indicator02 = findViewById(R.id.indicator02);
		tvConsumption = (TextView)findViewById(R.id.tv_consumption_capital_subsidiary);
		tvBooked = (TextView)findViewById(R.id.tv_booked_capital_subsidiary);
		setIndicatorSelectColor(indicator01,tvConsumption);
		setIndicatorIdoleColor(indicator02,tvBooked);
		
		initAdapter();		
	}
	
	@Override
	public void initData() {		
		super.initData();
		
	}
	
	@Override
	protected void onDataPrepare(final boolean isRefresh) {
		// Needs CustomerSession.customer to be non-null here.
		customerId = CustomerSession.customer.getCustomerId();
		switch(type){
			case CONSUMPTION:
				EasySupportClient.getInstance().getAccountConsumptionList(customerId,indexPage,getPageSize(),new ResponseCallback(CapitalSubsidiaryActivity.this) {
					public int total;
					public List<CapitalSubsidiaryModel> consumptionList;
					@Override
				    public void onResult(ApiResponse ar) throws Exception {
				    	// Drops a late consumption response if the user has already switched to
				    	// the booked tab, so rows from the two lists never mix.
				    	if (type != CONSUMPTION) return;
				    	JsonArrayParser<CapitalSubsidiaryModel> parser = new JsonArrayParser<CapitalSubsidiaryModel>();
						total = ar.getInt("total");
						consumptionList = parser.parseList(ar.getString("acountConsumptionList"),CapitalSubsidiaryModel.class);	
						executeOnLoadDataSuccess(consumptionList, total, isRefresh);
						// A refresh scrolls the list back to the top.
						if (isRefresh) {
					        ((PullToRefreshListView) pullToRefreshAdapterViewBase)
							    .getRefreshableView().setSelection(0);
						}
				    }			   

					@Override
					public void onError(int errorCode) {
						// On error only the loading state ends; rows already shown are kept.
						executeOnLoadFinish();	
					}

				});
				break;
			case BOOKED:
				// Same flow as the consumption branch, but reading "rechargeAccountList" and
				// guarded by BOOKED.
				EasySupportClient.getInstance().getRechargeAccountList(customerId,indexPage,getPageSize(),new ResponseCallback(CapitalSubsidiaryActivity.this) {
					public int total;
					public List<CapitalSubsidiaryModel> rechargeList;
					@Override
				    public void onResult(ApiResponse ar) throws Exception {
				    	if (type != BOOKED) return;
				    	JsonArrayParser<CapitalSubsidiaryModel> parser = new JsonArrayParser<CapitalSubsidiaryModel>();
						total = ar.getInt("total");
						rechargeList = parser.parseList(ar.getString("rechargeAccountList"),CapitalSubsidiaryModel.class);	
						executeOnLoadDataSuccess(rechargeList, total, isRefresh);
						if (isRefresh) {
					        ((PullToRefreshListView) pullToRefreshAdapterViewBase)
							    .getRefreshableView().setSelection(0);
						}
				    }
				   

					@Override
					public void onError(int errorCode) {
						executeOnLoadFinish();	
					}

				});
				
				break;
			
		}					
	}
	
	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		// The position indexes the models held by the base class.
		final CapitalSubsidiaryModel model = (CapitalSubsidiaryModel) getModels().get(position);	
		if(convertView == null){
			convertView =getLayoutInflater().inflate(R.layout.item_capital_subsidiary,null);
		}

		LinearLayout llCapitalSubsidiary = ViewHolderUtil.get(convertView,R.id.ll_capital_subsidiary);
		TextView tvConsumption = ViewHolderUtil.get(convertView, R.id.tv_consumption_capital_subsidiary);
		TextView tvTransaction = ViewHolderUtil.get(convertView,R.id.tv_transaction_capital_subsidiary);
		TextView tvMoney = ViewHolderUtil.get(convertView, R.id.tv_money_capital_subsidiary);
		TextView tvDate = ViewHolderUtil.get(convertView, R.id.tv_date_capital_subsidiary);	
		TextView tvCheck = ViewHolderUtil.get(convertView, R.id.tv_check_capital_subsidiary);
		
		tvConsumption.setText(model.getTitle());
		StringUtils2.setLabeledText(tvTransaction,"交易号：", model.getTradeNo(),true);	
		tvDate.setText(model.getTime()+"");
		// Consumption rows show a minus sign in the main color, and the order link only when the
		// row type parses to 0; Integer.parseInt throws on a non-numeric type. Booked rows show a
		// plus sign in green with no link text.
		if(type == CONSUMPTION){			
			if(Integer.parseInt(model.getType())==0){
				tvCheck.setText("查看支付订单 >");
			}else{
				tvCheck.setText("");
			}
			tvMoney.setText("-"+model.getMoney());
			tvMoney.setTextColor(getResources().getColor(R.color.main_color));
		}else{
			tvCheck.setText("");
			tvMoney.setText("+"+model.getMoney());
			tvMoney.setTextColor(Color.parseColor("#30b404"));
		}
		
		// The listener is set again on every bind, so a recycled view opens the order of its
		// current model; rows without an order id do nothing when tapped.
		llCapitalSubsidiary.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(!StringUtils2.isEmpty(model.getOrderId())){
				    PageNavigator.openOrderDetail(CapitalSubsidiaryActivity.this, model.getOrderId(),"0");
				}
			}
		});
		
		return convertView;
	}
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		super.onReceiveBroadCast(context, intent);
	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.rl_consumption_capital_subsidiary:
			loadFistData(CONSUMPTION);
			break;
			
		case R.id.rl_booked_capital_subsidiary:
			loadFistData(BOOKED);
			break;
			
		case R.id.ibt_back:
			finishAnimation();
			break;		
		}
	}	
	
	/**
	 * Compares with the literal 0, which equals CONSUMPTION; any other value gets the booked
	 * colors, but onDataPrepare only sends a request for 0 or 1.
	 */
	protected void loadFistData(int type) {
		
		if(type==0){
			setIndicatorSelectColor(indicator01,tvConsumption);
			setIndicatorIdoleColor(indicator02,tvBooked);
		}else{
			setIndicatorSelectColor(indicator02,tvBooked);
			setIndicatorIdoleColor(indicator01,tvConsumption);
		}
		this.type = type;
		// Resetting to page 1 makes the new tab start from its first page; onDataPrepare is then
		// called directly rather than through the base class.
		indexPage = 1;
		onDataPrepare(true);
		startLoading();
	}
	
	//设置指示线选中时的颜色
	private void setIndicatorSelectColor(View indicator,TextView textView ){
		indicator.setVisibility(View.VISIBLE);
		indicator.setBackgroundColor(getResources().getColor(R.color.main_color));	
		textView.setTextColor(getResources().getColor(R.color.main_color));
	}
	/**
	 * INVISIBLE keeps the indicator's space in the layout, so the tabs do not shift when the
	 * selection changes.
	 */
	private void setIndicatorIdoleColor(View indicator,TextView textView){
		indicator.setVisibility(View.INVISIBLE);
		textView.setTextColor(getResources().getColor(R.color.dark_text_color));
	}
}
