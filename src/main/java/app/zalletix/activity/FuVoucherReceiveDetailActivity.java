/*
 * Shows who has claimed one welfare coupon: a pull-to-refresh list of claimers under a header with
 * the claimed count and the total added value. The coupon id comes from the "couponId" intent
 * extra and defaults to 0. onDataPrepare requests one page for the logged-in customer. The
 * callback parses the reply, fills the header and hands the claim list and total to the base class
 * together with the saved pull direction. onGetView draws each claimer row, and onDestroy cancels
 * requests still tied to this activity.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.FuVoucherReceiveDetailModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.text.DecimalFormat;

public class FuVoucherReceiveDetailActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    private static final String TAG = FuVoucherReceiveDetailActivity.class.getSimpleName();
    private TextView mFuReceiveInfo;
    private int couponId;
    private TextView mCouponValue;
    private LinearLayout mFuReceiveHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_fu_voucher_receive_detail,R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        couponId = intent.getIntExtra("couponId",0);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("领取详情");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        View header = LayoutInflater.from(this).inflate(R.layout.layout_fu_voucher_receive_detail_head, null);
        // The header scrolls with the list, and its labels are looked up once here for the
        // callback to fill.
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(header);
        mFuReceiveInfo = (TextView) header.findViewById(R.id.fu_voucher_receive_info);
        mCouponValue = (TextView) header.findViewById(R.id.coupon_value);
        mFuReceiveHead = (LinearLayout) header.findViewById(R.id.fu_receive_head);

        initAdapter();
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // With no ready customer session no request is sent and no load-finish call is made.
        if (CustomerSession.isCustomerReady()){
            EasySupportClient.getInstance().getReceiveWalfCouponCustomerList(CustomerSession.customer.getCustomerId(),
                    couponId,indexPage,getPageSize(),callback);
        }
    }

    /**
     * Saved by onDataPrepare so the async callback can tell the base class whether this page
     * replaces or extends the list.
     */
    private boolean isDrawDown;

    private ResponseCallback callback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse apiResponse) throws Exception {
            JsonArrayParser<FuVoucherReceiveDetailModel> jsonArrayParser = new JsonArrayParser<>();
            FuVoucherReceiveDetailModel model = jsonArrayParser.parseObject(apiResponse.getResult(),FuVoucherReceiveDetailModel.class);

            // A null model hides the header and ends the load without adding rows.
            if (model != null){
                mFuReceiveHead.setVisibility(View.VISIBLE);
            }else {
                mFuReceiveHead.setVisibility(View.GONE);
                executeOnLoadFinish();
                return;
            }

            if (!StringUtils2.isEmpty(model.getShareAddValue())){
                // The per-share value is cut to an int, so "5.8" shows as 5 yuan.
                mFuReceiveInfo.setText("已有"+model.getAlreadyIncrementCoupon()+"/"+ model.getTotalIncrementCoupon()+"人领取福利，每次增值"
                        +(int) ConvertUtil.toDouble(model.getShareAddValue())+"元");
            }

            if (!StringUtils2.isBlank(model.getTotalIncrementValue()+"")){
                // Always shows two decimals, so 12.5 becomes "12.50".
                DecimalFormat decimalFormat=new DecimalFormat("0.00");
                mCouponValue.setText(decimalFormat.format(model.getTotalIncrementValue()));
            }

            executeOnLoadDataSuccess(model.getReceiveList(),model.getTotal(),isDrawDown);
        }

        @Override
        public void onError(int i) {
            executeOnLoadFinish();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, and ViewHolderUtil.get finds the row's child views.
        FuVoucherReceiveDetailModel.FuReceive receive = (FuVoucherReceiveDetailModel.FuReceive) adapter.getItem(position);
        if (convertView == null){
            convertView = LayoutInflater.from(FuVoucherReceiveDetailActivity.this).inflate(R.layout.item_fu_voucher_receive_detail, parent, false);
        }
        CircularImageView ivLogo = ViewHolderUtil.get(convertView,R.id.user_logo);
        TextView telNumber = ViewHolderUtil.get(convertView,R.id.tel_number);
        TextView tvTime = ViewHolderUtil.get(convertView,R.id.time);
        TextView tvRegister = ViewHolderUtil.get(convertView,R.id.user_type);

        if (!StringUtils2.isEmpty(receive.getLogoUrl())){
            ImageLoader.getInstance().displayImage(receive.getLogoUrl(), ivLogo, option);
        }

        if (!StringUtils2.isEmpty(receive.getPhone())){
            // Masks the middle of the number, keeping the first three characters and everything
            // from index 7. An 11-digit number such as 13812345678 shows as 138****5678.
            telNumber.setText(receive.getPhone().substring(0,3)+"****"+receive.getPhone().substring(7,receive.getPhone().length()));
        }

        if (!StringUtils2.isEmpty(receive.getTime())){
            // Drops the last three characters of the time, so a value ending in "12:30:45" shows
            // "12:30".
            tvTime.setText("领取时间: "+receive.getTime().substring(0,receive.getTime().length()-3));
        }

        // The registered label appears only when the claimer's customer id converts to a positive
        // int.
        if (!StringUtils2.isEmpty(receive.getCustomerId()+"")&&ConvertUtil.toInt(receive.getCustomerId())>0){
            tvRegister.setVisibility(View.VISIBLE);
        }else {
            tvRegister.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Shared image options with a loading placeholder for the claimer avatars.
     */
    private DisplayImageOptions option = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasySupportClient.getInstance().cancelRequests(this);
    }

}
