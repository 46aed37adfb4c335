/*
 * Logs a user in by phone number and SMS code: the verify button requests a code for an
 * 11-character number, and the login button proceeds only once a code request for that same number
 * has succeeded. getVerifyCode must complete before login can pass, because verifyCode and
 * verifyPhone start empty and only its success callback fills them. A successful login reply is
 * saved into session and settings. Its isSettingPassword flag then decides whether the user is
 * offered DynamicSettingPasswordActivity or handed straight to TBaoAuthUtil through
 * loadCustomerInfo. Either way the full login reply travels on.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.util.AppSettings;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLoginActivity extends RealBaseActivity implements View.OnClickListener {
    private LinearLayout accountLl;
    private ClearEditText phoneCet, verifyCet;
    private Button loginBtn, verifyBtn;
    private Intent intent;
    /**
     * Phone number from the launching intent's "telNo" extra, used only to prefill the phone
     * field; it is null when the extra is absent.
     */
    private String telNo;
    /**
     * Code and phone from the last successful code request; both stay empty until getVerifyCode
     * succeeds, and each later success replaces them.
     */
    private String verifyCode = "";
    private String verifyPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.fragment_dynamic_login, R.layout.title_default2);
    }

    @Override
    public void initView() {
        intent = getIntent();
        telNo = intent.getStringExtra("telNo");
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("短信验证码登录");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        super.initView();

        setFirstLoading(false);
        // Must run after telNo is read above, since initAccountLl copies telNo into the phone
        // field.
        initAccountLl();
    }

    /**
     * Uses verifyCet's window token, so it relies on initAccountLl having assigned verifyCet;
     * isActive skips the call when no input method is attached.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) verifyCet.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verifyCet.getApplicationWindowToken(), 0);
        }
    }


    private void initAccountLl() {
        accountLl = (LinearLayout) findViewById(R.id.layout_account_ll);
        phoneCet = (ClearEditText) findViewById(R.id.layout_account_phone_cet);
        phoneCet.setText(telNo);
        verifyCet = (ClearEditText) findViewById(R.id.layout_account_verify_cet);
        verifyBtn = (Button) findViewById(R.id.layout_account_verify_btn);
        loginBtn = (Button) findViewById(R.id.layout_account_login_btn);

        verifyBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_verify_btn:
                // A trimmed length of 11 is the only format check, so any 11-character entry is
                // accepted here.
                String phone = phoneCet.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showToast(this, "请输入手机号码");
                } else {
                    if (phone.length() == 11) {
                        // Disabled before the request so repeated taps cannot start a second
                        // request; the callbacks in getVerifyCode set it enabled again.
                        verifyBtn.setEnabled(false);
                        startLoading();
                        getVerifyCode(phone);
                    } else {
                        ToastUtil.showToast(this, "手机号码不正确");
                    }
                }
                break;
            case R.id.layout_account_login_btn:
                String phone2 = phoneCet.getText().toString().trim();
                if (phone2.isEmpty()) {
                    ToastUtil.showToast(this, "请输入手机号码");
                } else {
                    if (phone2.length() != 11) {
                        ToastUtil.showToast(this, "手机号码不正确");
                    } else {
                        // Checks run in the order empty phone, wrong length, empty code, mismatch,
                        // so only the first problem found is toasted.
                        if (StringUtils2.isEmpty(verifyCet.getText().toString())) {
                            ToastUtil.showToast(this, "请输入验证码");
                        } else if (!verifyCode.equals(verifyCet.getText().toString()) || !phone2.equals(verifyPhone)) {
                            ToastUtil.showToast(this, "验证码错误");
                        } else {
                            // verifyCode is passed on as the password argument that
                            // loadCustomerInfo and the password-setting screen later receive.
                            dynamicPassWordLogin(phone2, verifyCode);
                        }
                    }
                }
                break;
            case R.id.ibt_back:
                hideSoftInputFromWindow();
                finishAnimation();
                break;
        }
    }

    /**
     * 设置密码的弹窗口
     */
    private void showSettingPassword(final JSONObject customerResponse, final String phone, final String verifyCode) {
        // The custom layout is set after show(), since showing runs the dialog's own content
        // setup, which would otherwise replace it; neither button dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_setting_password2);
        dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomerInfo(customerResponse, phone, verifyCode);
            }
        });
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputFromWindow();
                Intent intent = new Intent(DynamicLoginActivity.this, DynamicSettingPasswordActivity.class);
                intent.putExtra("phone", phone);
                // The key spelling "cuastomerResponse" must match the key
                // DynamicSettingPasswordActivity reads, and the reply is sent as a string because
                // JSONObject cannot be put into an Intent directly.
                intent.putExtra("cuastomerResponse", customerResponse.toString());
                startActivity(intent);
            }
        });
    }


    /**
     * 获取验证码
     */
    public void getVerifyCode(final String phone) {
        // The countdown on verifyBtn starts together with the request.
        new CountTimer(verifyBtn).start();
        startLoading();
        String businessId = getString(R.string.BUSINESS_ID);
        String moreStoreId = CustomerSession.getMoreStoreId();
        EasySupportClient.getInstance().getVerifyCode(phone, 2, businessId, moreStoreId, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                ApiResponse apiResponse = new ApiResponse(result);

                if (apiResponse.isSuccess()) {
                    try {
                        // If checkCode is missing, getString throws before verifyPhone is
                        // assigned, so both stored values keep their previous contents.
                        verifyCode = apiResponse.getString("checkCode");
                        verifyPhone = phone;
                        verifyBtn.setEnabled(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(DynamicLoginActivity.this, apiResponse.getMessage());
                    verifyBtn.setEnabled(true);
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                verifyBtn.setEnabled(true);
            }
        });
    }

    /**
     * 动态密码登录
     */

    private void dynamicPassWordLogin(final String phone, final String password) {
        startLoading();
        String businessId = getString(R.string.BUSINESS_ID);
        String moreStoreId = CustomerSession.getMoreStoreId();
        EasySupportClient.getInstance().getMobileLogin("", phone, 2, "",
                businessId, moreStoreId, new ApiCallback(this) {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        Logger2.debug("api4", result.toString());
                        ApiResponse apiResponse = new ApiResponse(result);
                        // Failure is tested first; a reply that is neither failure nor success
                        // only reaches the logging below.
                        if (apiResponse.isFailure()) {  //登录失败
                            ToastUtil.showLongToast(DynamicLoginActivity.this, "登录失败");
                            loginBtn.setEnabled(true);
                        } else if (apiResponse.isSuccess()) { //登录成功
                            //保存登录返回的门店及配置信息
                            try {
                                CustomerSession.setH5Url(apiResponse.getString("html5Url"));
                                CustomerServiceStore.saveShopInfo(apiResponse);
                                AppSettings.setCurrentStoreId(DynamicLoginActivity.this, apiResponse.getInt("storeId"));
                                AppSettings.setBusinessMobile(DynamicLoginActivity.this, apiResponse.getString("businessMobile"));
                                AppSettings.setNewHomeFlag(apiResponse.getInt("isNewHome"));
                                AppSettings.saveOpenSettings(apiResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // "Result" holds a JSON string nested in the reply, so it is
                                // parsed again; 0 shows the password dialog, and any other value
                                // goes straight on, with the whole outer reply forwarded in both
                                // cases.
                                JSONObject asd = new JSONObject(result.getString("Result"));
                                if (asd.getInt("isSettingPassword") == 0) {
                                    showSettingPassword(result, phone, password);
                                } else {
                                    loadCustomerInfo(result, phone, password);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger2.info("PhoneLoginActivity", result.toString());
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        Logger2.info("PhoneLoginActivity", "getMobileLoginError");
                        loginBtn.setEnabled(true);
                    }
                });
    }

    /**
     * 加载用户信息
     */
    private void loadCustomerInfo(JSONObject result, String phone, String password) {
        // Hands the login reply, phone and password to TBaoAuthUtil; a success status is
        // dispatched with 2 (the password-setting screen passes 0), and a failure only re-enables
        // the login button.
        TBaoAuthUtil.handleAuthResult(DynamicLoginActivity.this, new TBaoAuthUtil.TAuthCallBack() {

            @Override
            public void onSucess(int status) {
                TBaoAuthUtil.dispatchAuthResult(status, DynamicLoginActivity.this, 2);
            }

            @Override
            public void onFailure() {
                loginBtn.setEnabled(true);
            }
        }, " ", result, phone, password, false, "", "");
    }

}
