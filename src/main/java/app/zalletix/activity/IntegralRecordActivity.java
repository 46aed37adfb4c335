/*
 * Lists the customer's point exchange records, one page at a time. onDataPrepare sends the request
 * for the current indexPage only when the customer session is ready. recordCallback wraps the
 * reply in ExchangeRecordResult and passes its records to the base adapter, or stops the refresh
 * and shows a toast. onGetView binds each record's image, status icon, exchange method and code. A
 * tap on the code image opens a StandardCodeDialog for that record's type and code. onResume
 * reloads a missing customer, and onDestroy cancels this activity's pending requests.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ExchageRecordModel;
import com.android.zalletix.response.ExchangeRecordResult;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.widget.StandardCodeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 积分兑换记录
 */
public class IntegralRecordActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    private TextView mTag;
    private LayoutInflater layoutInflater;
    private StandardCodeDialog dialog;
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    /**
     * One shared listener serves every row. It finds its record through the position that
     * onGetView stores as a tag on the code image.
     */
    private View.OnClickListener showCodeListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag(R.id.tag_position);
            ExchageRecordModel recordModel = (ExchageRecordModel) getModels().get(position);
            if (recordModel != null) {
                showCodeDialog(recordModel.getExchangeType(), recordModel.getExchageCode());
            }

        }
    };
    /**
     * Stored by onDataPrepare so the asynchronous callback can tell executeOnLoadDataSuccess how
     * to merge the page.
     */
    private boolean isDrawDown = false;    //是否措拉取数据        true拉取  false加载更多

    private ResponseCallback recordCallback = new ResponseCallback(this) {

        @Override
        public void onError(int code) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
            ToastUtil.showError(IntegralRecordActivity.this);
        }

        @Override
        public void onResult(ApiResponse response) throws Exception {
            // getJsonObject is dereferenced before success is checked, so it is expected to be
            // non-null even when the request fails.
            Logger2.debug(BaseActivity.TAG, "responseqrCodeUrl :" + response.getJsonObject().toString());
            ExchangeRecordResult recordReuslt = new ExchangeRecordResult(response);
            // A failed reply is handled like onError: the refresh indicator stops and the standard
            // error toast is shown.
            if (response.isSuccess()) {
                executeOnLoadDataSuccess(recordReuslt.getExchangeRecords(), response.getTotal(), isDrawDown);
            } else {
                ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
                ToastUtil.showError(IntegralRecordActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_simple_list_with_emptyview, R.layout.title_default2);
    }

    @Override
    public void initView() {
        super.initView();
        mTag = (TextView) findViewById(R.id.tag);
        // The tag text from the shared list layout is not used on this screen.
        mTag.setVisibility(View.GONE);
        initTitle();
        initAdapter();
        layoutInflater = LayoutInflater.from(IntegralRecordActivity.this);
        setFooterViewBgColor(R.color.white);
        ((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.share_order_none);
        // The image is shown in place of the list whenever the adapter has no records.
        pullToRefreshAdapterViewBase.setEmptyView(findViewById(R.id.empty_view_iv));
    }

    @SuppressWarnings("deprecation")
    private void initTitle() {
        TextView titleTxt = (TextView) findViewById(R.id.tv_title);
        titleTxt.setText("兑换记录");
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_integral_record, null);
        }
        ExchageRecordModel recordModel = (ExchageRecordModel) getModels().get(position);
        if (recordModel != null) {
            ImageView exchagePic = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_integral_record_image);
            ImageView exchaCodeImg = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_integral_record_code);
            ImageView exchageStutas = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_integral_record_status);
            TextView exchagePointNum = (TextView) ViewHolderUtil.get(convertView, R.id.tv_integral_record_point_num);
            TextView exchageTime = (TextView) ViewHolderUtil.get(convertView, R.id.tv_integral_record_date);
            TextView exchageCode = (TextView) ViewHolderUtil.get(convertView, R.id.tv_integral_record_number);
            TextView exchageTitle = (TextView) ViewHolderUtil.get(convertView, R.id.tv_integral_record_title);
            TextView tv_exchage_method = (TextView) ViewHolderUtil.get(convertView, R.id.tv_exchage_method);
            // The tag is set again on each bind, because recycled views move between positions.
            exchaCodeImg.setTag(R.id.tag_position, position);
            exchaCodeImg.setOnClickListener(showCodeListener);

            // Method 0 shows the code number and method 1 shows the method label. Any other value
            // leaves the visibility the recycled view already had.
            if (!StringUtils2.isEmpty("" + recordModel.getExchageMethod()) && recordModel.getExchageMethod() == 0) {
                tv_exchage_method.setVisibility(View.GONE);
                exchageCode.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty("" + recordModel.getExchageMethod()) && recordModel.getExchageMethod() == 1) {
                tv_exchage_method.setVisibility(View.VISIBLE);
                exchageCode.setVisibility(View.GONE);
            }

            // Types 1 and 3 use fixed voucher images and type 4 loads the record's own picture.
            // Other types keep whatever image the recycled view had.
            if (recordModel.getExchangeType() == 1) {
                exchagePic.setImageResource(R.drawable.img_vouchers2);
            } else if (recordModel.getExchangeType() == 3) {
                exchagePic.setImageResource(R.drawable.img_vouchers);
            } else if (recordModel.getExchangeType() == 4) {
                ImageLoader.getInstance().displayImage(recordModel.getPicUrl(), exchagePic, imageOptions);
            }

            StringUtils2.setText(exchageTitle, recordModel.getTitle());
            StringUtils2.setLabeledText(exchagePointNum, "积分", "" + recordModel.getPointNum(), false);
            StringUtils2.setLabeledText(exchageCode, "券号：", recordModel.getExchageCode(), false);
            // The time label always keeps its prefix, and an empty creation time leaves only the
            // prefix.
            if (!StringUtils2.isEmpty(recordModel.getCreated())) {
                exchageTime.setText("兑换时间：" + recordModel.getCreated());
            } else {
                exchageTime.setText("兑换时间：");
            }

            int type = recordModel.getExchangeType();
            int stutas = recordModel.getExchageStatus();
            Logger2.info("api1", type + ":" + stutas);

            // Status values 0 to 3 map to the unused, used, overdue and failed icons. Other values
            // keep the recycled icon.
            if (stutas == 0) {
                exchageStutas.setImageResource(R.drawable.ic_unused);
            } else if (stutas == 1) {
                exchageStutas.setImageResource(R.drawable.ic_used);
            } else if (stutas == 2) {
                exchageStutas.setImageResource(R.drawable.ic_overdue);
            } else if (stutas == 3) {
                exchageStutas.setImageResource(R.drawable.ic_failure3);
            }
        }
        return convertView;
    }

    /**
     * A new dialog is built on each tap and replaces the one held in the field. It gets the
     * record's exchange type and code.
     */
    protected void showCodeDialog(int exchangeType, String exchageCodeUrl) {
        dialog = new StandardCodeDialog(IntegralRecordActivity.this);
        dialog.setStandCode(exchangeType, exchageCodeUrl);
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // When the session is not ready, no request is sent and the callback does not run. Unlike
        // the points page, no page size is passed here.
        if (CustomerSession.isCustomerReady()) {
            EasySupportClient.getInstance().getPointExchangeList(CustomerSession.customer.getCustomerId(), indexPage , recordCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back :
                finishAnimation();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so Umeng analytics can track the time spent on this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity, so replies do not reach the callbacks after it
        // is destroyed.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the customer session if it is missing, so that onDataPrepare can later find it
        // ready.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(IntegralRecordActivity.this);
        }
    }
}
