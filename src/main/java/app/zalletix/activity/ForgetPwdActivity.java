/*
 * Runs a two-step password reset. In step one, the user enters a phone number and an SMS code: the
 * verify button asks the server for a code, which is returned and kept together with the phone,
 * and Next checks the typed code and phone against them. In step two, the new password is
 * validated and sent encrypted with the phone; after success, the screen logs in with the new
 * credentials and passes the login response to TBaoAuthUtil. The isNext flag records which step's
 * panel is visible and drives all back handling, so going back from step two returns to step one
 * instead of leaving.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.EditTextNoChineseWatcher;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends RealBaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private LinearLayout accountLl;
    private LinearLayout pwdLl;
    private ClearEditText phoneCet;
    private Button verifyBtn;
    private ClearEditText verifyCet;
    private EditText pwdCet;
    private Button nextBtn;
    private Button confirmBtn;
    /**
     * True while the password panel is showing; Next sets it, and every back path clears it.
     */
    private boolean isNext = false;

    /**
     * Throttles the verify button so that rapid repeated taps send only one code request.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();

    /**
     * Set only by a successful getVerifyCode response and paired with verifyPhone, so a code is
     * accepted only for the phone it was requested for.
     */
    private String verifyCode = "";
    private String verifyPhone = "";
    private Intent intent;

    /**
     * Phone number supplied by the caller and used to prefill the phone field; the extra may be
     * absent.
     */
    private String telNo;
    private ImageView showPasswordIv;
    private ImageView blankPasswordIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.layout_account, R.layout.title_default2);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        intent = getIntent();
        telNo = intent.getStringExtra("telNo");

        initTitle();
        initAccountLl();
        initPwdLl();
    }

    private void initPwdLl() {
        pwdLl = (LinearLayout) findViewById(R.id.layout_account_pwd_ll);
        pwdCet = (EditText) findViewById(R.id.layout_account_pwd_cet);
        confirmBtn = (Button) findViewById(R.id.layout_account_confirm_btn);
        confirmBtn.setOnClickListener(this);
        showPasswordIv = (ImageView) findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);
        // The watcher receives both the field and this activity; the password's length and
        // characters are checked separately when confirm is pressed.
        pwdCet.addTextChangedListener(new EditTextNoChineseWatcher(pwdCet,this));
    }

    private void initAccountLl() {
        accountLl = (LinearLayout) findViewById(R.id.layout_account_ll);
        phoneCet = (ClearEditText) findViewById(R.id.layout_account_phone_cet);
        phoneCet.setText(telNo);
        verifyCet = (ClearEditText) findViewById(R.id.layout_account_verify_cet);
        verifyBtn = (Button) findViewById(R.id.layout_account_verify_btn);
        nextBtn = (Button) findViewById(R.id.layout_account_next_btn);
        verifyBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("找回密码");
    }


    private void hideSoftInputFromWindow() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) verifyCet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verifyCet.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_verify_btn: {
                String phone = phoneCet.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showToast(ForgetPwdActivity.this, "请输入手机号码");
                    return;
                }
                // Requesting a code needs a number that passes StringUtils2.isMobileNumber, while
                // Next only checks that the number has 11 characters.
                if (StringUtils2.isMobileNumber(phone)) {
                    // The loading indicator starts only when a request actually goes out, not for
                    // throttled taps.
                    if (!fastClickAvoider.isFastClick()) {
                        startLoading();
                        // Passes type 1 with the phone; the response callbacks re-enable the
                        // verify button.
                        getVerifyCode(phone, 1);
                    }
                } else {
                    ToastUtil.showToast(ForgetPwdActivity.this, "手机号码不正确");
                }
                break;
            }
            case R.id.layout_account_next_btn: {
                String phone = phoneCet.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showToast(ForgetPwdActivity.this, "请输入手机号码");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtil.showToast(ForgetPwdActivity.this, "手机号码不正确");
                    return;
                }
                if (StringUtils2.isBlank(verifyCet.getText().toString())){
                    ToastUtil.showToast(ForgetPwdActivity.this, "请输入验证码");
                    return;
                }
                // Both must match: once the phone field is changed to another number, a code
                // obtained for the first number is rejected even if typed correctly.
                if (!verifyCode.equals(verifyCet.getText().toString()) || !phone.equals(verifyPhone)) {
                    ToastUtil.showToast(ForgetPwdActivity.this, "验证码错误");
                    return;

                }
                isNext = true;
                // The keyboard is hidden before the account panel is swapped for the password
                // panel.
                hideSoftInputFromWindow();
                accountLl.setVisibility(View.GONE);
                pwdLl.setVisibility(View.VISIBLE);
                confirmBtn.setText("完成");
                break;
            }
            case R.id.show_password:
                // Each toggle swaps the two eye icons so only the opposite action is offered, then
                // puts the cursor at the trimmed text length.
                pwdCet.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.blank_password:
                pwdCet.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.layout_account_confirm_btn: {
                String password = pwdCet.getText().toString().trim();
                // The blank check uses the raw text, the validity check uses the trimmed text, and
                // the request sends the raw text.
                if (StringUtils2.isBlank(pwdCet.getText().toString())){
                    ToastUtil.showToast(ForgetPwdActivity.this, "请输入新密码");
                    return;
                }
                if (!EditTextNoChineseWatcher.isValidPassword(password)) {
                    ToastUtil.showToast(ForgetPwdActivity.this, "登录密码为6至16位数字、字母或特殊字符");
                    return;
                }
                // Disabling confirm blocks repeat submissions until a reply arrives; both failure
                // paths in updatePassword enable it again, and the success path finishes the
                // activity.
                confirmBtn.setEnabled(false);
                startLoading();
                updatePassword(phoneCet.getText().toString(), pwdCet.getText().toString());
                break;
            }
            case R.id.ibt_back:
                hideSoftInputFromWindow();
                // On step two, the title back button only returns to step one; on step one, it
                // closes this screen and opens LoginActivity.
                if (isNext) {
                    accountLl.setVisibility(View.VISIBLE);
                    pwdLl.setVisibility(View.GONE);
                    confirmBtn.setText("下一步");
                    isNext = false;
                    return;
                }
                finishAnimation();
                startActivity(new Intent(this, LoginActivity.class), true);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // On step one, this only finishes; unlike the title back button, it does not open
        // LoginActivity itself.
        if (isNext) {
            accountLl.setVisibility(View.VISIBLE);
            pwdLl.setVisibility(View.GONE);
            confirmBtn.setText("下一步");
            isNext = false;
        } else {
            finishAnimation();
        }
    }

    /**
     * Sends the phone, the password encrypted by PasswordEncryptor, the business id resource and
     * the store id from CustomerSession. A non-success response or a network error shows a failure
     * toast and re-enables confirm. On success, the screen finishes and logs in with the same
     * plain password, which updatePwdAndLogin encrypts in turn.
     */
    public void updatePassword(final String mobile, final String password) {
        String businessId = getString(R.string.BUSINESS_ID);
        String storeId = CustomerSession.getMoreStoreId();

        EasySupportClient.getInstance().getMobileUpatePwd(mobile, PasswordEncryptor.encrypt(password), businessId, storeId,
                new ApiCallback(this) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        ApiResponse apiResponse = new ApiResponse(response);
                        if (!apiResponse.isSuccess()) {
                            ToastUtil.showToast(ForgetPwdActivity.this, "更改失败");
                            confirmBtn.setEnabled(true);
                            return;
                        }
                        ToastUtil.showToast(ForgetPwdActivity.this, "更改成功");
                        finishAnimation();
                        updatePwdAndLogin(mobile, password);
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        ToastUtil.showToast(ForgetPwdActivity.this, "更改失败");
                        confirmBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Requests a code for phoneNum. On success, it starts a CountTimer on verifyBtn and records
     * the returned checkCode together with the requested phone; on a failure response, it shows
     * the server message or a fallback toast. The success, failure-response and network-error
     * paths all re-enable verifyBtn.
     */
    public void getVerifyCode(final String phoneNum, int type) {
        String businessId = getString(R.string.BUSINESS_ID);
        String storeId = CustomerSession.getMoreStoreId();

        EasySupportClient.getInstance().getVerifyCode(phoneNum, type, businessId, storeId,
                new ApiCallback(this) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger2.debug("ForgetPwdActivity", response.toString());
                        ApiResponse apiResponse = new ApiResponse(response);

                        if (apiResponse.isSuccess()) {
                            try {
                                // The timer starts before checkCode is read; if that field is
                                // missing, the countdown still runs while verifyCode keeps its
                                // earlier value, so Next rejects the new code.
                                new CountTimer(verifyBtn).start();
                                verifyCode = apiResponse.getString("checkCode");
                                verifyPhone = phoneNum;
                                verifyBtn.setEnabled(true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!StringUtils2.isEmpty(apiResponse.getMessage())) {
                                ToastUtil.showToast(ForgetPwdActivity.this, apiResponse.getMessage());
                            } else {
                                ToastUtil.showToast(ForgetPwdActivity.this, "获取验证码失败");
                            }
                            verifyBtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        Logger2.debug("ForgetPwdActivity", "error");
                        verifyBtn.setEnabled(true);
                    }
                });
    }

    /**
     * 更新密码以后，进行登录操作
     */
    private void updatePwdAndLogin(final String phoneNum, final String password) {
        String businessId = getString(R.string.BUSINESS_ID);
        String storeId = CustomerSession.getMoreStoreId();

        // Logs in with type 1 and an empty first argument, encrypting the password the same way as
        // updatePassword.
        EasySupportClient.getInstance().getMobileLogin("", phoneNum, 1, PasswordEncryptor.encrypt(password), businessId, storeId, new ApiCallback(this) {
        @Override
        public void onSuccess(JSONObject response) {
            ApiResponse apiResponse = new ApiResponse(response);
            // isFailure and isSuccess are tested separately; a response that is neither is only
            // logged at the end.
            if (apiResponse.isFailure()) {
                ToastUtil.showLongToast(ForgetPwdActivity.this, "账号或者密码错误");
            } else if (apiResponse.isSuccess()) {
                // An exception while reading or saving any of these settings is printed and
                // skipped, and the auth handling below runs anyway with whatever was saved before
                // it.
                try {
                    CustomerSession.setH5Url(apiResponse.getString("html5Url"));
                    CustomerServiceStore.saveShopInfo(apiResponse);
                    AppSettings.setCurrentStoreId(ForgetPwdActivity.this, apiResponse.getInt("storeId"));
                    AppSettings.setBusinessMobile(ForgetPwdActivity.this, apiResponse.getString("businessMobile"));
                    AppSettings.setNewHomeFlag(apiResponse.getInt("isNewHome"));
                    AppSettings.saveOpenSettings(apiResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Passes the raw login response, phone and plain password; a successful state goes
                // to dispatchAuthResult with this activity and 0.
                TBaoAuthUtil.handleAuthResult(ForgetPwdActivity.this, new TBaoAuthUtil.TAuthCallBack() {
                    @Override
                    public void onSucess(int state) {
                        TBaoAuthUtil.dispatchAuthResult(state, ForgetPwdActivity.this, 0);
                    }

                    @Override
                    public void onFailure() {
                    }
                }, " ", response, phoneNum, password, false, "", "");
            }
            Logger2.debug("PhoneLoginActivity", response.toString());
        }

        @Override
        public void onFailure(VolleyError error) {
            Logger2.debug("PhoneLoginActivity", "getMobileLoginError");
        }
    });
}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts the back key. On step two, it defers to onBackPressed and consumes the event;
        // on step one, it finishes, opens LoginActivity and returns false, leaving the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNext) {
                onBackPressed();
                return true;
            }
            finishAnimation();
            startActivity(new Intent(this, LoginActivity.class), true);
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }
}
