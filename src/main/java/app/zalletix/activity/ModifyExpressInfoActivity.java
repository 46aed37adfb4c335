/*
 * Lets the user edit the return-shipment courier and tracking number for the order passed in the
 * launching Intent. initView reads the order and any existing courier info from the Intent, fills
 * the form, and asynchronously loads the courier list from the server. Picking a courier from a
 * single-choice dialog fills the name field; choosing "其它" reveals a free-text courier field. On
 * submit, the typed or picked name is resolved to a courier id. Name, number, remark and id are
 * then sent to the server, and on success the activity closes and broadcasts
 * REFRESH_RETURN_GOODS_EXPRESS_INFO.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ExpressInfoModel;
import com.android.zalletix.model.ExpressListModel;
import com.android.zalletix.model.OrderModel;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;
import com.sylarix.module.widget.OnSinglePickedListener;
import com.sylarix.module.widget.SinglePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改物流信息
 */

public class ModifyExpressInfoActivity extends RealBaseActivity implements View.OnClickListener, OnSinglePickedListener {
    private TextView expressNameTv;
    private ClearEditText expressNumCet;
    private ClearEditText expressRemarkCet;
    /**
     * Existing courier info from the Intent. It only pre-fills the form and is never written back;
     * it may be null when no shipment was recorded yet.
     */
    private ExpressInfoModel expressInfoModel;
    private OrderModel orderModel;

    private SinglePickerDialog expressNamePickerDialog;
    /**
     * Names shown by the picker, rebuilt from expressListModels whenever the courier list response
     * arrives. The first time the picker opens, "其它" is appended after the real names.
     */
    private List<String> expressNames = new ArrayList<>();
    /**
     * Server courier list, used by getExpressIdByName to map a displayed name back to its numeric
     * id.
     */
    private List<ExpressListModel> expressListModels = new ArrayList<>();
    private TextView otherExpressDesTv;
    /**
     * Free-text courier name. Its visibility alone decides whether submitExpressInfo sends the
     * typed name or the picked one.
     */
    private ClearEditText otherExpressCet;
    private View otherExpressBorderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_modify_express, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // The order is required for submission: without it submitExpressInfo returns without doing
        // anything.
        orderModel = (OrderModel) getIntent().getSerializableExtra("model_order");
        expressInfoModel = (ExpressInfoModel) getIntent().getSerializableExtra("expressInfoModel");
        initMainView();
        // The request is asynchronous, so the picker can open before the list arrives and would
        // then show only "其它".
        getExpressNameList();

    }

    private void initMainView() {
        expressNameTv = (TextView) findViewById(R.id.activity_modify_express_name_tv);
        expressNumCet = (ClearEditText) findViewById(R.id.activity_modify_express_num_cet);
        expressRemarkCet = (ClearEditText) findViewById(R.id.activity_modify_express_remark_cet);
        otherExpressDesTv = (TextView) findViewById(R.id.activity_modify_express_other_num_description_tv);
        otherExpressCet = (ClearEditText) findViewById(R.id.activity_modify_express_other_num_cet);
        otherExpressBorderView = (View) findViewById(R.id.express_other_num_border_view);
        expressNameTv.setOnClickListener(this);
        findViewById(R.id.activity_modify_express_btn).setOnClickListener(this);
        // Pre-fills name, number and remark only when the caller passed an existing record;
        // otherwise the fields stay empty.
        if(expressInfoModel != null){
            StringUtils2.setText(expressNameTv,expressInfoModel. getExpressName());
            StringUtils2.setText(expressNumCet,expressInfoModel. getExpressNo());
            StringUtils2.setText(expressRemarkCet,expressInfoModel. getRemark());
        }
    }

    private void initTitle() {
        TextView title = ((TextView) this.findViewById(R.id.tv_title));
        title.setText("编辑退货物流");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back://返回
                finishAnimation();
                break;
            case R.id.activity_modify_express_name_tv:
                showExpressPicker();
                break;
            case R.id.activity_modify_express_btn:
                submitExpressInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Linear search for the first entry whose name equals expressName exactly. It returns 0 when
     * the name is empty, the list is empty or nothing matches; for example, a picked "其它" or a
     * name from an old record that is no longer listed yields 0.
     */
    private int getExpressIdByName(String expressName) {
        if(StringUtils2.isEmpty(expressName) || ArrayUtils.isEmpty(expressListModels)){
            return 0;
        }
        for (int i=0;i<expressListModels.size();i++){
            ExpressListModel expressListModel = expressListModels.get(i);
            if(expressName.equals(expressListModel.getExpressName())){
                return expressListModel.getExpressId();
            }
        }
       return 0;
    }

    private void submitExpressInfo() {
        if(orderModel == null){
            return;
        }
        // Values are trimmed, so input made only of spaces counts as empty in the checks below.
        String expressName = expressNameTv.getText().toString().trim();
        String expressNum = expressNumCet.getText().toString().trim();
        int expressId=0;
        // With the free-text field visible, the typed name replaces "其它" and expressId stays 0,
        // because a custom courier has no id in the list.
        if (otherExpressCet.getVisibility() == View.VISIBLE) {
            expressName = otherExpressCet.getText().toString().trim();

        }else{
            expressId = getExpressIdByName(expressName);
        }
        // Validation comes after the name substitution, so an empty free-text field triggers the
        // "choose a courier" toast even though "其它" was picked.
        if (StringUtils2.isEmpty(expressName)) {
            ToastUtil.showToast(this, "请选择快递！");
            return;
        }
        if (StringUtils2.isEmpty(expressNum)) {
            ToastUtil.showToast(getApplicationContext(), "请填写快递单号！");
            return;
        }
        String remark = expressRemarkCet.getText().toString().trim();
        String goodsId = orderModel.getGoodsId();
        // The request carries the customer id from the session, the order's tid and goodsId, and
        // the resolved courier fields.
        EasySupportClient.getInstance().submitReturnGoodExpressInfo(CustomerSession.customer.getCustomerId(), orderModel.getTid(),
                expressName, expressNum, remark, expressId, goodsId,new ApiCallback(this) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ApiResponse apiResponse = new ApiResponse(jsonObject);
                        ToastUtil.showToast(ModifyExpressInfoActivity.this, apiResponse.getMessage());
                        // The server message is shown in every case, but the screen only closes
                        // when the response reports success; on failure the form stays open for
                        // editing.
                        if(apiResponse.isSuccess()){
                            ModifyExpressInfoActivity.this.finishAnimation();
                            // Tells listeners that the return-shipment info changed so they can
                            // reload it.
                            ModifyExpressInfoActivity.this.sendBroadcast(new Intent("REFRESH_RETURN_GOODS_EXPRESS_INFO") );
                        }

                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
                        ToastUtil.showToast(ModifyExpressInfoActivity.this, "保存失败");
                    }
                });
    }

    private void getExpressNameList() {
        // Failures are ignored in onError, which leaves both lists empty, so the picker then
        // offers only "其它".
        EasySupportClient.getInstance().getExpressNameList("" + CustomerSession.getCustomerId(this), new ResponseCallback(this) {
            @Override
            public void onError(int i) {
            }

            @Override
            public void onResult(ApiResponse apiResponse) {
                try {
                    JsonArrayParser parser = new JsonArrayParser<>();
                    // Replaces the whole list object rather than filling the existing one, so
                    // getExpressIdByName always searches the latest response.
                    expressListModels = (List<ExpressListModel>)parser.parseList(apiResponse.getString("expressList"), ExpressListModel.class);
                    // expressNames is cleared and refilled in place, which matters because the
                    // picker dialog holds a reference to this same list once created.
                    expressNames.clear();
                    for (int i = 0; i < expressListModels.size(); i++) {
                        expressNames.add(expressListModels.get(i).getExpressName());
                        Logger2.info(BaseActivity.TAG,"" +expressListModels.get(i).getExpressName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showExpressPicker() {
        // The dialog is built once and reused. This also keeps "其它" from being appended again on
        // every open.
        if (expressNamePickerDialog == null) {
            expressNamePickerDialog = new SinglePickerDialog(ModifyExpressInfoActivity.this);
            expressNames.add("其它");
            expressNamePickerDialog.setDatas(expressNames);
            expressNamePickerDialog.setOnSinglePickedListener(this);
        }
        expressNamePickerDialog.show();
    }

    @Override
    public void onPicked(String item) {
        StringUtils2.setText(expressNameTv, item);
        // "其它" shows the free-text field with its border and description. Any other pick hides
        // them and clears the typed text, so a stale custom name is never submitted.
        if ("其它".equals(item)) {//显示输入框；
            otherExpressBorderView.setVisibility(View.VISIBLE);
            otherExpressCet.setVisibility(View.VISIBLE);
            otherExpressDesTv.setVisibility(View.VISIBLE);
        } else {
            otherExpressCet.setText("");
            otherExpressBorderView.setVisibility(View.GONE);
            otherExpressCet.setVisibility(View.GONE);
            otherExpressDesTv.setVisibility(View.GONE);

        }
    }
}
