/*
 * Shows the courier tracking for one order. initView binds the views and reads "order_id",
 * initData asks EasySupportClient for the express info of the current customer and that order, and
 * getExpressCallback either fills the header and list or shows the empty view. initData only sends
 * the request when the id read in initView is not blank. ExpressAdapter draws each tracking step
 * with a time-axis icon and spacing for the last row.
 */
package app.zalletix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ExpressInfoModel;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 物流详情
 */
public class LogisticsDetailActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * After any response, exactly one of these two is visible.
     */
    private View logisticsView, emptyView;
    private ImageView emptyIv;//空图片
    private TextView emptyTv;//空信息

    private TextView numTv, sourceTv;
    private ListView infoLv;
    private String orderId;
    private ExpressAdapter expressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layouts are given here; view setup happens in initView and the request in
        // initData.
        super.onCreate(savedInstanceState, R.layout.activity_logistics, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        initEmptyView();
        logisticsView = findViewById(R.id.activity_logistics_ll);
        numTv = (TextView) findViewById(R.id.activity_logistics_num_tv);
        sourceTv = (TextView) findViewById(R.id.activity_logistics_source_tv);
        infoLv = (ListView) findViewById(R.id.activity_logistics_lv);
        expressAdapter = new ExpressAdapter(this);
        infoLv.setAdapter(expressAdapter);
        orderId = getIntent().getStringExtra("order_id");
        // Error toasts are turned off on the callback, so failures appear only through the empty
        // view that onError shows.
        getExpressCallback.setEnableToastError(false);
    }

    private void initEmptyView() {
        emptyView = findViewById(R.id.activity_logistics_empty_view);
        emptyIv = (ImageView) findViewById(R.id.empty_view_iv);
        emptyTv = (TextView) findViewById(R.id.empty_view_tv);

        emptyIv.setImageResource(R.drawable.img_logistics);
        emptyTv.setText("暂时没有物流信息哦~");
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("物流详情");
        // TextView.setTextSize(float) uses sp units.
        titleTv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        int customerId = CustomerSession.customer.getCustomerId();
        // When the order id is blank, no request is sent and neither view is switched.
        if (!StringUtils2.isBlank(orderId))
            EasySupportClient.getInstance().getExpressInfoList(customerId, orderId, getExpressCallback);
    }

    private ResponseCallback getExpressCallback = new ResponseCallback(LogisticsDetailActivity.this) {
        @Override
        public void onResult(ApiResponse data) {
            try {
                JsonArrayParser jparser = new JsonArrayParser();
                // A non-blank result means tracking data is present; a blank one shows the empty
                // view.
                if (!StringUtils2.isBlank(data.getResult())) {
                    logisticsView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // The new list is replaced straight away by the parsed one.
                    List<ExpressInfoModel> list = new ArrayList<>();
                    list = jparser.parseList(data.getString("expressList"), ExpressInfoModel.class);
                    String expressCompany = data.getString("expressCompany");
                    // The company and waybill number are written only when not blank; otherwise
                    // the TextViews keep whatever text they already had.
                    if (!StringUtils2.isBlank(expressCompany))
                        sourceTv.setText("信息来源：" + expressCompany);
                    String expressNo = data.getString("expressNo");
                    if (!StringUtils2.isBlank(expressNo))
                        numTv.setText("运单编号：" + expressNo);
                    expressAdapter.setModels(list);
                } else {
                    logisticsView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure reuses onError to show the empty view, and the code 1 is ignored
                // there.
                onError(1);
            }
        }

        @Override
        public void onError(int error) {
            logisticsView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ibt_back:
                finishAnimation();
                break;
            default:
                break;
        }
    }

    private class ExpressAdapter extends U1CityAdapter<ExpressInfoModel> {
        private int paddingRight;
        private int paddingBottom;

        public ExpressAdapter(Context context) {
            super(context);
            // The dp values are converted to pixels once, in the constructor, not for each row.
            paddingRight = DisplayUtils.dpToPx(context, 15);
            paddingBottom = DisplayUtils.dpToPx(context, 20);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressInfoModel model = getModels().get(position);

            if (convertView == null) {
                // Rows are inflated with no parent; child views are found through ViewHolderUtil
                // on reused rows.
                convertView = inflater.inflate(R.layout.layout_logistics_item, null);
            }
            if (model != null) {
                // Every row gets 15dp right padding, and only the last gets 20dp bottom padding.
                // For example, with 3 entries only position 2 gets the bottom padding.
                if (position >= 0 && position == getCount() - 1) {
                    convertView.setPadding(0, 0, paddingRight, paddingBottom);
                } else {
                    convertView.setPadding(0, 0, paddingRight, 0);
                }

                ImageView iv = (ImageView) ViewHolderUtil.get(convertView, R.id.layout_logistics_item_iv);
                TextView desTv = (TextView) ViewHolderUtil.get(convertView, R.id.layout_logistics_item_des_tv);
                TextView timeTv = (TextView) ViewHolderUtil.get(convertView, R.id.layout_logistics_item_time_tv);
                ImageView arrowIv = (ImageView) ViewHolderUtil.get(convertView, R.id.layout_logistics_item_arrow_iv);

                // Position 0 gets the time-axis icon and all other rows get img_state1.
                if (position == 0) {
                    iv.setImageResource(R.drawable.ic_time_axis);
                } else {
                    iv.setImageResource(R.drawable.img_state1);
                }
                // The arrow is hidden on every row.
                arrowIv.setVisibility(View.GONE);

                // Both the description and the time go through setTextOrHide.
                StringUtils2.setTextOrHide(desTv, model.getExpressInfo());
                StringUtils2.setTextOrHide(timeTv, model.getExpressTime());
            }
            return convertView;
        }
    }
}
