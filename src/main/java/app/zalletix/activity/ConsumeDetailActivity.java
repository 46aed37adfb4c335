/*
 * Shows the details of one store purchase, passed in the intent extra "store_order" as a
 * StoreOrderModel. initView binds the views and initData calls setDataSource, which fills in the
 * amount, store, used coupon and time. It reveals the "gained" section only when the order earned
 * points or coupons. StoreCouponAdapter lists the text of each gained coupon inside an
 * ExactlyListView.
 */
package app.zalletix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.StoreCouponModel;
import com.android.zalletix.model.StoreOrderModel;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyListView;

import java.text.DecimalFormat;

public class ConsumeDetailActivity extends RealBaseActivity implements
		View.OnClickListener {

	private TextView consumePriceTv;
	private TextView usedCouponDesTv;
	private TextView usedCouponTv;
	private TextView consumeTimeTv;
	private TextView consumeStoreTv;
	private RelativeLayout gainRl;
	private TextView getIntegrationDesTv;
	private TextView getIntegrationTv;
	private TextView getConsumeDesTv;
	private ExactlyListView getConsumeElv;
	private View bottomBorderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_consume_detail,
				R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();

		initTitle();

		consumePriceTv = (TextView) findViewById(R.id.activity_consume_detail_price_tv);
		usedCouponDesTv = (TextView) findViewById(R.id.activity_consume_detail_used_coupon_description_tv);
		usedCouponTv = (TextView) findViewById(R.id.activity_consume_detail_used_coupon_tv);
		consumeTimeTv = (TextView) findViewById(R.id.activity_consume_detail_consume_time_tv);
		consumeStoreTv = (TextView) findViewById(R.id.activity_consume_detail_consume_store_tv);
		gainRl = (RelativeLayout) findViewById(R.id.activity_consume_detail_gain_rl);
		getIntegrationDesTv = (TextView) findViewById(R.id.activity_consume_detail_get_integration_description_tv);
		getIntegrationTv = (TextView) findViewById(R.id.activity_consume_detail_get_integration_tv);
		getConsumeDesTv = (TextView) findViewById(R.id.activity_consume_detail_get_coupon_description_tv);
		getConsumeElv = (ExactlyListView) findViewById(R.id.activity_consume_detail_get_coupon_elv);
		bottomBorderView = findViewById(R.id.activity_consume_detail_bottom_border_view);
        
        ScrollView scrollView = (ScrollView) findViewById(R.id.activity_consume_detail_scrollview);
        //复位到指定位置  
        scrollView.scrollTo(10, 10);
	}

	@Override
	public void initData() {
		setDataSource();
	}

	private void setDataSource() {
		boolean hasCoupon = false;
		boolean hasIntegral = false;
		
		// If the extra is missing, nothing is filled in and every optional row keeps the
		// visibility set by the layout.
		StoreOrderModel orderModel = (StoreOrderModel) getIntent().getSerializableExtra("store_order");
		
		if (orderModel != null) {
			// df keeps two decimals, so 12.5 becomes "12.50". df2 rounds to a whole number, so
			// 30.0 becomes "30".
			DecimalFormat df = new DecimalFormat("0.00");
			DecimalFormat df2 = new DecimalFormat("0");
			// 消費價格
			consumePriceTv.setText("￥" + df.format(orderModel.getConsumpMoney()));
			// 消費門店
			consumeStoreTv.setText(orderModel.getTmallShopName() + " - " + orderModel.getStoreName());
			// 使用了的優惠券
			String useCouponInfo = orderModel.getUseCouponInfo();
			// The used-coupon rows are shown only for a non-empty value; otherwise they stay as
			// the layout defines them.
			if (!StringUtils2.isEmpty(useCouponInfo)) {
				usedCouponDesTv.setVisibility(View.VISIBLE);
				usedCouponTv.setText(orderModel.getUseCouponInfo());
				usedCouponTv.setVisibility(View.VISIBLE);
			}
			// 消費時間
			String time = orderModel.getTime();
			if (time != null) {
				// Only the first 16 characters are kept, so a value shaped like "yyyy-MM-dd
				// HH:mm:ss" is shown as "yyyy-MM-dd HH:mm". Shorter values are shown whole, and a
				// null time leaves the field unset.
				if (time.length() > 16) {
					consumeTimeTv.setText((time.substring(0, 16)));
				}else{
					consumeTimeTv.setText(time);
				}
			}
			// 獲得的積分
			double integralNum = orderModel.getIntegralNum();
			// Only a positive amount counts as earned; zero or a negative value leaves hasIntegral
			// false.
			if(integralNum > 0){
				hasIntegral = true;
				
			}
			// 獲得的優惠券 
			StoreCouponModel[] couponList = orderModel.getCouponList();
			if(couponList != null && couponList.length > 0){
				hasCoupon = true;
				
			}
			// The container and bottom border appear if either kind of gain exists. Each inner row
			// is then shown separately below.
			if(hasIntegral || hasCoupon){
				gainRl.setVisibility(View.VISIBLE);
				bottomBorderView.setVisibility(View.VISIBLE);
			}
			
			if(hasIntegral){
				// The points are rounded to a whole number before the unit is appended; with the
				// default half-even rounding, 12.6 shows as "13积分".
				getIntegrationTv.setText(df2.format(orderModel.getIntegralNum()) + "积分");
				getIntegrationDesTv.setVisibility(View.VISIBLE);
				getIntegrationTv.setVisibility(View.VISIBLE);
			}
			
			if(hasCoupon){
				getConsumeDesTv.setVisibility(View.VISIBLE);
				getConsumeElv.setVisibility(View.VISIBLE);
				// The array passed here is known to be non-null and non-empty because hasCoupon is
				// true.
				getConsumeElv.setAdapter(new StoreCouponAdapter(this, orderModel.getCouponList()));
			}
		}
	}
	
	/**
	 * A fixed-array adapter. getItem returns null and getItemId returns 0, so rows are built only
	 * from the position index in getView.
	 */
	private class StoreCouponAdapter extends BaseAdapter{

		private StoreCouponModel[] storeCouponModels ;
		
		private LayoutInflater inflater;
		
		public StoreCouponAdapter(Context context, StoreCouponModel[] storeCouponModels){
			inflater = LayoutInflater.from(context);
			// The constructor reads the array's length for logging, so it must not be passed null.
			Logger2.debug(BaseActivity.TAG, "storeCouponModels=" + storeCouponModels.length);
			this.storeCouponModels  = storeCouponModels;
		}
		
		@Override
		public int getCount() {
			return storeCouponModels == null ? 0 : storeCouponModels.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_consume_store_coupon, null);
			}
			TextView consumeStoreTv = ViewHolderUtil.get(convertView, R.id.item_store_coupon_tv);
			// The text is set on every call, including for recycled rows, so a reused view never
			// shows a previous coupon.
			String couponInfo = storeCouponModels[position].getCouponInfo();
			Logger2.debug(BaseActivity.TAG, "getCouponInfo()="+couponInfo);
			StringUtils2.setText(consumeStoreTv, storeCouponModels[position].getCouponInfo());
			return convertView;
		}

	}

	private void initTitle() {
		findViewById(R.id.ibt_back).setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText("消费详情");
		textView.setTextSize(20);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishAnimation();
			break;
		}
	}
	
}
