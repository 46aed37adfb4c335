/*
 * Receives payment result intents through IWXAPI.handleIntent, both when the view is first
 * initialised and on every new intent delivered to the running activity. onResp turns a payment
 * response into 0 (paid), -1 (failed) or -2 (cancelled), shows a toast for failure or
 * cancellation, passes the code to the callback in PayCallbackHolder and closes the screen.
 */
package app.zalletix.a15585.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import app.zalletix.a15585.R;
import app.zalletix.activity.RealBaseActivity;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.pay.IPayCallBack;
import com.android.zalletix.pay.PayCallbackHolder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylarix.module.util.ToastUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 微信客户端 支付回调
 * 回调结果:
 * 0 支付成功
 * -1 支付失败
 * -2 用户取消
 */
public class WXPayEntryActivity extends RealBaseActivity implements IWXAPIEventHandler {
    private IWXAPI m_WXApi;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wxpay_entry, R.layout.title_default);
    }

    @Override
    public void initView() {
        context = this;
        // onNewIntent reuses this instance, so it relies on initView having run first.
        m_WXApi = WXAPIFactory.createWXAPI(this, CustomerSession.appId);
        boolean isSuccess = m_WXApi.handleIntent(getIntent(), this);
        Log.e(TAG, "handleInInitView:" + isSuccess);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getIntent() below returns the new intent rather than the one
        // that started the activity.
        setIntent(intent);
        boolean isSuccess = m_WXApi.handleIntent(getIntent(), this);
        Log.e(TAG, "handleInInitView:" + isSuccess);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wxpay_entry, menu);
        return true;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Starting at -2 means the cancel branch keeps it: errCode -2 shows the cancel toast and
        // the callback receives -2.
        int result = -2;
        Log.e(TAG, "payEntry errorCode:" + baseResp.errCode + " -- errorStr:" + baseResp.errStr);
        // 5: 微信支付的回调类型
        if (baseResp.getType() == 5) {
            if (baseResp.errCode == 0) {
                result = 0;
            } else if (baseResp.errCode == -2) {
                //为取消
                ToastUtil.showToast(context, "您取消了支付");
            } else {
                //失败
                String errorStr = baseResp.errStr;
                // An empty errStr is replaced with a fixed message so the toast never ends with a
                // blank reason.
                if (StringUtils.isEmpty(errorStr)) {
                    errorStr = "微信登录错误，请重新登录";
                }
                ToastUtil.showToast(context, "支付失败:" + errorStr);
                result = -1;
            }

            IPayCallBack callBack = PayCallbackHolder.getCallback();
            // With no registered callback the result is dropped, but the activity still finishes.
            if (null != callBack) {
                callBack.payCallBack(result);
            }
            finishAnimation();
        }
    }
}
