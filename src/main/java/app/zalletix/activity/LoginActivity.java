/*
 * Logs a user in by phone number and an SMS verification code. Tapping the code link checks the
 * number, stores it in originalMobile and requests a code; on success a countdown runs on the link
 * and the returned checkCode is kept in verifyCode. Tapping login compares the typed number and
 * code with those stored values on the device, then calls the mobile login service. On success
 * that call saves shop and store settings and records the IM account flag. It then opens the
 * set-password screen or passes the response to TBaoAuthUtil, depending on isSettingPassword.
 * Other links open account login and registration, and a close broadcast finishes the screen.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.widget.LoginDialog;
import com.android.volley.VolleyError;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends RealBaseActivity implements
        View.OnClickListener, CountTimer.OnBacllkCountTimer {

    private TextView registerTv,verificationTv;
    private Button loginBtn;
    /**
     * Tag used for this screen's debug log lines.
     */
    public String TAG = LoginActivity.class.getSimpleName();
    /**
     * Shared by every tap handler so quick repeated taps do not send duplicate requests or open
     * screens twice.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();
    private ClearEditText phoneEt;
    private EditText verificationCodeEt;

    /**
     * Number the last code was requested for; login rejects any other number.
     */
    private String originalMobile = "";//保存原来的手机号
    /**
     * Code the server returned for that request; it is compared with the input on the device and
     * later passed on as the password.
     */
    private String verifyCode = "";//保存验证码
    /**
     * Shown when login is tapped and dismissed when the login request returns.
     */
    private LoginDialog lDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lDialog = new LoginDialog(this, "");
        // Registers the close action that onReceiveBroadCast answers by finishing.
        setIntentFilter(new IntentFilter("ACTION_CLOSE_LOGIN_TAOBAO"));
        setContentView(R.layout.activity_login_new);
        phoneEt = (ClearEditText) findViewById(R.id.et_phone);
        verificationCodeEt = (EditText) findViewById(R.id.et_verification_code);
        loginBtn = (Button) findViewById(R.id.bt_login);
        loginBtn.setOnClickListener(this);
        registerTv = (TextView) findViewById(R.id.tv_register);
        findViewById(R.id.tv_dynamic_login).setOnClickListener(this);
        registerTv.setOnClickListener(this);
        verificationTv = (TextView) findViewById(R.id.tv_verification);
        // The link starts enabled; endTimerTvColor enables it again after each countdown.
        verificationTv.setEnabled(true);
        verificationTv.setOnClickListener(this);

        // An optional "mobile" extra pre-fills the phone field.
        String mobile = getIntent().getStringExtra("mobile");
        if (!StringUtils2.isEmpty(mobile)) {
            phoneEt.setText(mobile);
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        if ("ACTION_CLOSE_LOGIN_TAOBAO".equals(action)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Logger2.debug("TBaoAuthUtil", "requestCode:" + requestCode + " -- resultCode:" + resultCode);
        // The result is forwarded to the auth SDK callback context and its return value is only
        // logged.
        boolean result = CallbackContext.onActivityResult(requestCode, resultCode,
                data);
        Logger2.debug("TBaoAuthUtil", "result:" + result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press ends the process through System.exit.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            System.exit(0);
            finishAnimation();
        }
        return false;
    }

    /**
     * Opens the password setup screen with the phone, the stored verification code under "passw"
     * and the whole login response as a string.
     */
    private void showSettingPassword(JSONObject response, String phone, String passWord) {
        hideSoftInputFromWindow();
        Intent intent = new Intent(LoginActivity.this,
                DynamicSettingPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("passw", verifyCode);
        intent.putExtra("cuastomerResponse", response.toString());
        startActivity(intent);
    }

    /**
     * Passes the login response and credentials to TBaoAuthUtil. On success it dispatches the
     * returned flag with mode 2; on failure it enables the login button again.
     */
    private void loadCustomerInfo(final JSONObject response, String phone, String passWord) {
        TBaoAuthUtil.handleAuthResult(LoginActivity.this, new TBaoAuthUtil.TAuthCallBack() {


            @Override
            public void onSucess(int flag) {
                TBaoAuthUtil.dispatchAuthResult(flag, LoginActivity.this, 2);
            }

            @Override
            public void onFailure() {
                loginBtn.setEnabled(true);
            }
        }, " ", response, phone, passWord, false, "", "");
    }

    @Override
    public void startTimerTvColor() {
        // Called by CountTimer through OnBacllkCountTimer when the countdown starts; greys out the
        // link.
        verificationTv
                .setTextColor(getResources().getColor(R.color.light_text_color));
    }

    @Override
    public void endTimerTvColor() {
        // Called when the countdown ends; enables the link again and restores its colour.
        verificationTv.setEnabled(true);
        verificationTv.setTextColor(getResources().getColor(
                R.color.tab_press_color));

    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) verificationCodeEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the code field, and the keyboard is hidden only if the input
        // method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verificationCodeEt.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String str) {
        // Requests an SMS code of type 2 for the given number, sending the business id from
        // resources and the current store id.
        startLoading();

        String businessId = this.getString(R.string.BUSINESS_ID);
        String storeId = CustomerSession.getMoreStoreId();

        EasySupportClient.getInstance().getVerifyCode(str, 2, businessId, storeId,
                new ApiCallback(this) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger2.debug(TAG, "response=" + response);

                        ApiResponse rs = new ApiResponse(response);
                        if (rs.isSuccess()) {

                            try {
                                // A new timer is made for each successful request; it drives the
                                // link text and keeps the link unclickable while counting.
                                CountTimer mTimer = new CountTimer(verificationTv);
                                mTimer.setClickable(false);
                                mTimer.setOnBacllkCountTimer(LoginActivity.this);
                                mTimer.start();
                                // The timer starts before checkCode is read, so a JSONException
                                // here leaves the countdown running with verifyCode unchanged.
                                verifyCode = rs.getString("checkCode");
                                loginBtn.setEnabled(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A rejected request shows the server's message.
                            ToastUtil.showToast(LoginActivity.this, rs.getMessage());
                            loginBtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // A network failure only enables the login button again.
                        loginBtn.setEnabled(true);
                    }

                });
    }

    /**
     * 动态密码登录
     */
    private void dynamicPassWordLogin(String mobile, String passWord) {
        startLoading();

        String businessId = this.getString(R.string.BUSINESS_ID);
        String storeId = CustomerSession.getMoreStoreId();

        // Sends the mobile number with login type 2, the business and store ids, and empty strings
        // in the other positions.
        EasySupportClient.getInstance().getMobileLogin("", mobile, 2, "", businessId,
                storeId, new ApiCallback(this) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger2.info("api4", response.toString());

                        ApiResponse rs = new ApiResponse(response);
                        // Failure is checked before success; if a response is neither, the dialog
                        // is dismissed and nothing else happens.
                        if (rs.isFailure()) {
                            ToastUtil.showToast(LoginActivity.this, "登录失败");
                            loginBtn.setEnabled(true);

                        } else if (rs.isSuccess()) {
                            try {
                                // Errors while saving these settings are printed and do not stop
                                // the IM and password steps below.
                                try {
                                    CustomerSession.setH5Url(rs.getString("html5Url"));
                                    CustomerServiceStore.saveShopInfo(rs);
                                    AppSettings.setCurrentStoreId(
                                            LoginActivity.this, rs.getInt("storeId"));
                                    AppSettings.setBusinessMobile(
                                            LoginActivity.this,
                                            rs.getString("businessMobile"));
                                    AppSettings.setNewHomeFlag(rs.getInt("isNewHome"));
                                    AppSettings.saveOpenSettings(rs);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //处理IM
                                if (response.toString().contains(
                                        "isExistIMAccount")) {
                                    try {
                                        int isImAccount = rs
                                                .getInt("isExistIMAccount");
                                        EventTracker.putInt(LoginActivity.this,
                                                "IM_ACCOUNT_HAS_CREATE",
                                                isImAccount);
                                        Logger2.log("LoginActivity保存当前用户是否创建了IM帐户" + isImAccount);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // The Result field is parsed again as JSON; isSettingPassword
                                // stays 0 when absent, which leads to the set-password screen.
                                JSONObject resultJson = new JSONObject(
                                        response.getString("Result"));
                                int isSettingPassword = 0;
                                if (resultJson.toString().contains(
                                        "isSettingPassword")) {
                                    isSettingPassword = resultJson
                                            .getInt("isSettingPassword");
                                }
                                if (isSettingPassword == 0) {
                                    showSettingPassword(response, mobile,passWord);
                                } else {
                                    loadCustomerInfo(response, mobile,passWord);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Dismissed after every successful reply, whichever branch ran.
                        lDialog.dismiss();
                        Logger2.debug("PhoneLoginActivity", response.toString());
                    }

                    @Override
                    public void onFailure(VolleyError error) {

                        Logger2.debug("PhoneLoginActivity", "getMobileLoginError");
                        loginBtn.setEnabled(true);
                        lDialog.dismiss();

                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: blank number, number format, blank code, code match, then the
            // number must equal originalMobile. Example: requesting a code for one number and then
            // typing another gives the incorrect-number toast.
            case R.id.bt_login://登录
                // 完成登录
                String mobile = phoneEt.getText().toString().trim();//输入手机号码
                String verificationCode = verificationCodeEt.getText().toString().trim();//输入验证码
                String code = verificationCodeEt.getText().toString().trim();
                if (StringUtils2.isBlank(mobile)) {
                    ToastUtil.showToast(this, "请输入手机号码");
                    return;
                }
                if (!StringUtils2.isMobileNumber(mobile)) {
                    ToastUtil.showToast(this, "手机号码不正确");
                    return;
                }
                if (StringUtils2.isBlank(code)) {
                    ToastUtil.showToast(this, "请输入验证码");
                    return;
                }
                if(!verifyCode.equals(verificationCode)){
                    ToastUtil.showToast(this, "验证码不正确");
                    return;
                }
                if (!originalMobile.equals(mobile)) {
                    ToastUtil.showToast(this, "手机号码不正确");
                    return;
                }
                lDialog.show();
                if (!fastClickAvoider.isFastClick()) {
                    dynamicPassWordLogin(mobile,verifyCode);
                }
                break;

            // The number is checked the same way as for login, then stored as originalMobile
            // before the code is requested.
            case R.id.tv_verification:
                mobile = phoneEt.getText().toString().trim();
                if (StringUtils2.isBlank(mobile)) {
                    ToastUtil.showToast(this, "请输入手机号码");
                    return;
                }

                if (!StringUtils2.isMobileNumber(mobile)) {
                    ToastUtil.showToast(this, "手机号码不正确");
                    return;
                }

                originalMobile = mobile;
                startLoading();
                if (!fastClickAvoider.isFastClick()) {
                    getVerificationCode(mobile);
                }
                break;
            // Opens account or password login and passes the typed number under the "mobeil"
            // extra, after logging an analytics event.
            case R.id.tv_dynamic_login://账号或密码登录
                if (!fastClickAvoider.isFastClick()) {
                    MobclickAgent.onEvent(this, "loginAccountEvent");
                    Intent intent = new Intent(this,
                            LoginByAccountsActivity.class);
                    intent.putExtra("mobeil", phoneEt.getText().toString().trim());
                    startActivity(intent);
                }
                break;

            // Logs an analytics event and opens registration, subject to the tap throttle.
            case R.id.tv_register://注册
                if (!fastClickAvoider.isFastClick()) {
                    MobclickAgent.onEvent(this, "loginRegisterEvent");
                    Intent intent2 = new Intent(this, RegisterActivity.class);
                    startActivity(intent2);
                }
                break;

            default:
                break;
        }
    }

}
