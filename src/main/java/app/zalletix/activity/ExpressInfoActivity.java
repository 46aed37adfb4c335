/*
 * Shows the shipping details for one order: receiver name, phone, address and remark, plus the
 * return express company, tracking number and note. The order arrives as the serializable extra
 * "model_order"; initView binds the views and then calls getExpressInfo, which requests the data
 * using the order's customer id, tid and goods id. The response result is parsed into an
 * ExpressInfoModel and passed to two fill methods, each of which handles a null model.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.model.ExpressInfoModel;
import com.android.zalletix.model.OrderModel;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.StringUtils2;

public class ExpressInfoActivity extends RealBaseActivity implements View.OnClickListener {
    private OrderModel order;
    private TextView receiversTv;
    private TextView receiverPhoneTv;
    private TextView receiverAddressTv;
    private TextView receiverRemarkTv;
    private TextView reimbursedExpressTv;
    private TextView oddNumberTv;
    private TextView commentTv;
    private View expressTitleRl;
    private View expressMainLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_express_info, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // Must be set before getExpressInfo runs, because the request reads its ids from this
        // order.
        order = (OrderModel) getIntent().getSerializableExtra("model_order");
        receiversTv = (TextView) findViewById(R.id.activity_express_info_receivers_tv);
        receiverPhoneTv = (TextView) findViewById(R.id.activity_express_info_receivers_phone_tv);
        receiverAddressTv = (TextView) findViewById(R.id.activity_express_info_receivers_address_tv);
        receiverRemarkTv = (TextView) findViewById(R.id.activity_express_info_receivers_receiver_remark_tv);
        commentTv = (TextView) findViewById(R.id.activity_express_info_comment_tv);
        expressTitleRl = findViewById(R.id.activity_express_info_express_title_rl);
        reimbursedExpressTv = (TextView) findViewById(R.id.activity_express_info_receivers_express_tv);
        expressMainLl = findViewById(R.id.activity_express_info_express_main_ll);
        oddNumberTv = (TextView) findViewById(R.id.activity_express_info_odd_num_tv);
        getExpressInfo();
    }

    private void getExpressInfo() {
        // The customer id becomes a string by concatenation, e.g. 42 becomes "42".
        EasySupportClient.getInstance().getExpressInfoByOrderId(order.getCustomerId() + "", order.getTid(), order.getGoodsId(), new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) {
                Logger2.debug(BaseActivity.TAG, "--GetRefundInfo-response---" + response.getResult());
                // Parsing can yield null; both fill methods check for it, so an unparsable result
                // leaves the receiver views as laid out and hides the express section.
                ExpressInfoModel model = (ExpressInfoModel) new JsonArrayParser<>().parseObject(response.getResult(), ExpressInfoModel.class);
                initExpressMessage(model);
                initReceiverInfo(model);
            }

            @Override
            public void onError(int error) {

            }
        });
    }

    private void initReceiverInfo(ExpressInfoModel model) {
        if (model == null) {
            return;
        }
        // Each field goes through StringUtils2.setText rather than being set directly on the view.
        StringUtils2.setText(receiversTv, model.getReceiverName());
        StringUtils2.setText(receiverPhoneTv, model.getReceiverMobile());
        StringUtils2.setText(receiverAddressTv, model.getReceiverAddress());
        // The remark row appears only when a remark exists, and then shows it after its label.
        if (StringUtils2.isEmpty(model.getReceiverRemark())) {
            receiverRemarkTv.setVisibility(View.GONE);
        } else {
            receiverRemarkTv.setVisibility(View.VISIBLE);
            StringUtils2.setText(receiverRemarkTv, "退货说明：" + model.getReceiverRemark());
        }
    }

    private void initExpressMessage(ExpressInfoModel model) {
        // The whole express section, title and body, depends on a tracking number; without one,
        // the company and note are hidden too, even if present.
        if (model == null || StringUtils2.isEmpty(model.getExpressNo())){
            expressTitleRl.setVisibility(View.GONE);
            expressMainLl.setVisibility(View.GONE);
        } else {
            expressMainLl.setVisibility(View.VISIBLE);
            expressTitleRl.setVisibility(View.VISIBLE);
            // All three rows use the same resolved colour value from the resources, not a resource
            // id.
            setText(reimbursedExpressTv,model.getExpressName(),"退货快递：",getResources().getColor(R.color.dark_text_color));
            setText(oddNumberTv,model.getExpressNo(),"快递单号：",getResources().getColor(R.color.dark_text_color));
            setText(commentTv,model.getRemark(),"备注：",getResources().getColor(R.color.dark_text_color));
        }
    }
    /**
     * Writes a label followed by its value, passing the combined text, the colour and the label's
     * length to StringUtils2.colorText. An empty value leaves only the label, e.g. "备注：" alone.
     * colorID receives a resolved colour, as the callers pass getColor results.
     */
    private void setText(TextView textView, String content, String title, int colorID){
        if (!StringUtils2.isEmpty(content)) {
            textView.setText(StringUtils2.colorText(title + content, colorID, title.length()));
        }else{
            textView.setText(title);
        }
    }
    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("邮寄信息");
        titleTv.setTextSize(20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back: {
                finishAnimation();
                break;
            }
        }
    }
}
