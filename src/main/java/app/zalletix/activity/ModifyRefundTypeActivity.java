/*
 * Lets the customer change the refund account that a refund is paid to. The activity opens in one
 * of three modes, taken from the "refund_type_from" extra. In mode 0 it loads the customer's
 * default account from the server. In mode 1 (refund) or mode 2 (return goods) it takes the
 * account model and ids from the intent. The account is bound into a RefundAccountForm for
 * editing. On confirm, an edited copy is validated and sent by the submit method matching the
 * mode, and the confirm button stays disabled until a callback reports an unsuccessful or failed
 * request.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.RefundAccountForm;
import com.android.zalletix.model.RefundAccountModel;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

public class ModifyRefundTypeActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Account shown for editing: read from the intent when from is non-zero, or filled in later by
     * the server callback in getDefaultAccount when from is 0.
     */
    private RefundAccountModel refundModel;

    /**
     * 0 默认账户，1 按退款提交，2 按退货提交
     */
    private int from;

    /**
     * Copy taken from the form when confirm is pressed; the submit methods send this copy.
     */
    private RefundAccountModel resultAccountModel;
    private RefundAccountForm refundAccountPresenter;

    /**
     * The order id and the matching id below are read from the intent only when from is non-zero.
     */
    private String orderId;// 订单id
    /**
     * Set only when from is non-zero and not 2.
     */
    private String moneyId;
    /**
     * Set only when from is 2.
     */
    private String returnGoodsId;

    /**
     * Disabled after a submit starts so a second tap cannot send the request twice; re-enabled
     * only when the submit fails.
     */
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_modify_refund_type, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.confirm_change_mode_btn).setOnClickListener(this);
        // This is the same view whose click listener was set just above.
        confirmButton = (Button) findViewById(R.id.confirm_change_mode_btn);
        TextView title = ((TextView) this.findViewById(R.id.tv_title));
        title.setText("修改退款方式");
        title.setTextSize(20);

        // The form must exist before initIntentData, because both of its branches call bindModel
        // on it.
        refundAccountPresenter = new RefundAccountForm(this);
        initIntentData();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A missing extra gives 0, so the default-account mode is chosen.
        from = intent.getIntExtra("refund_type_from", 0);
        if (from != 0) {
            orderId = intent.getStringExtra("order_id");
            refundModel = (RefundAccountModel) intent.getSerializableExtra("refund_account_model");
            // Binds whatever the extra holds; if the extra is absent, null is bound.
            refundAccountPresenter.bindModel(refundModel);
            if (from == 2) {
                returnGoodsId = intent.getStringExtra("return_goods_id");
            } else {
                moneyId = intent.getStringExtra("money_id");
            }
        } else {
            getDefaultAccount();
        }
    }

    //from 为 2 时返回 1（退货），为 1 时返回 2（退款），否则返回 -1
    private int getOrderType() {
        // Example: from 2 gives 1, from 1 gives 2, and from 0 (or any other value) stays -1.
        int refundType = -1;
        if (from == 2) {//1退货
            refundType = 1;
        } else if (from == 1) {//2退款
            refundType = 2;
        }
        return refundType;
    }

    private String getTypeId(int orderType) {
        // Maps 1 to returnGoodsId and 2 to moneyId; any other type, such as -1, gives the empty
        // string.
        return orderType == 1 ? returnGoodsId : orderType == 2 ? moneyId : "";
    }

    /**
     * 获取默认账户
     */
    private void getDefaultAccount() {
        // This method is only called when from is 0, so refundType is always -1 here and typeId is
        // "".
        int refundType = getOrderType();//1退货 2退款
        String typeId = getTypeId(refundType);
        EasySupportClient.getInstance().getNewCustomerRefundAccount("" + CustomerSession.customer.getCustomerId(), refundType, typeId, "", new ResponseCallback(this) {
            // Errors are ignored, so the form stays without a bound model.
            @Override
            public void onError(int i) {
            }

            @Override
            public void onResult(ApiResponse apiResponse) {
                JsonArrayParser parser = new JsonArrayParser<>();
                // The response result is parsed into a RefundAccountModel and replaces refundModel
                // before it is bound into the form.
                refundModel = (RefundAccountModel) parser.parseObject(apiResponse.getResult(), RefundAccountModel.class);
                refundAccountPresenter.bindModel(refundModel);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.confirm_change_mode_btn:
                // Validation is done on the copy; if it fails, nothing is sent and the button
                // stays enabled.
                resultAccountModel = refundAccountPresenter.getRefundAccountCopy();
                if (refundAccountPresenter.validateInput(resultAccountModel)) {
                    // Mode 1 submits by money id and mode 2 by return-goods id; mode 0 or any
                    // other value updates the customer's own account.
                    if (from == 1) {
                        doSubmitRefundAccountByMoneyId();
                    } else if (from == 2) {
                        doSubmitRefundAccountByGoodsId();
                    } else {
                        doSubmitCustomerRefundAccount();
                    }
                    // Runs right after the request is started, before any callback can return.
                    confirmButton.setEnabled(false);
                }
                break;
        }
    }

    private void doSubmitCustomerRefundAccount() {
        // Only the customer id and the edited account are sent; no order is involved in this mode.
        EasySupportClient.getInstance().submitCustomerRefundAccount("" + CustomerSession.customer.getCustomerId(), resultAccountModel, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject arg0) {
                Logger2.debug("MyOrderRefundMode", "提交修改退款方式--->" + arg0.toString());
                ApiResponse response = new ApiResponse(arg0);
                // A parsed response can still report failure; only success broadcasts the update
                // and closes the screen.
                if (response.isSuccess()) {
                    ToastUtil.showToast(ModifyRefundTypeActivity.this, "提交修改成功!");
                    Intent intent = new Intent();
                    intent.setAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
                    // Announces the change with the REFUND_ACCOUNT_UPDATE_SUCCESS action so other
                    // screens can react.
                    sendBroadcast(intent);
                    finishAnimation();
                } else {
                    ToastUtil.showToast(ModifyRefundTypeActivity.this, "提交修改失败!");
                    // Re-enabled so the user can retry after a rejected submit.
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                ToastUtil.showError(ModifyRefundTypeActivity.this);
                // Network or HTTP errors also re-enable the button for a retry.
                confirmButton.setEnabled(true);
            }
        });
    }

    private void doSubmitRefundAccountByGoodsId() {
        // Sends the order id together with the return-goods id read for mode 2.
        EasySupportClient.getInstance().submitRefundAccountByGoodsId("" + CustomerSession.customer.getCustomerId(), orderId, returnGoodsId, resultAccountModel, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject arg0) {
                Logger2.debug("MyOrderRefundMode", "提交修改退款方式--->" + arg0.toString());
                ApiResponse response = new ApiResponse(arg0);
                if (response.isSuccess()) {
                    ToastUtil.showToast(ModifyRefundTypeActivity.this, "提交修改成功!");
                    Intent intent = new Intent();
                    intent.setAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
                    sendBroadcast(intent);
                    finishAnimation();
                } else {
                    ToastUtil.showToast(ModifyRefundTypeActivity.this, "提交修改失败!");
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                ToastUtil.showError(ModifyRefundTypeActivity.this);
                confirmButton.setEnabled(true);
            }
        });
    }

    private void doSubmitRefundAccountByMoneyId() {
        // Sends the order id together with the money id read for mode 1.
        EasySupportClient.getInstance().submitRefundAccountByMoneyId("" + CustomerSession.customer.getCustomerId(), orderId, moneyId, resultAccountModel, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject arg0) {
                Logger2.debug("MyOrderRefundMode", "提交修改退款方式--->" + arg0.toString());
                ApiResponse response = new ApiResponse(arg0);
                if (response.isSuccess()) {
                    ToastUtil.showToast(ModifyRefundTypeActivity.this, "提交修改成功!");
                    Intent intent = new Intent();
                    intent.setAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
                    sendBroadcast(intent);
                    // Result code 10 is set only on this path, so the caller learns of the change
                    // only for refund submissions.
                    setResult(10);
                    finishAnimation();
                } else {
                    ToastUtil.showToast(ModifyRefundTypeActivity.this, "提交修改失败!");
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                ToastUtil.showError(ModifyRefundTypeActivity.this);
                confirmButton.setEnabled(true);
            }
        });
    }
}
