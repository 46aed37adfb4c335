/*
 * Runs phone registration, or phone binding when the launching intent's "type" extra is "binding",
 * as two panels on one screen. The account panel sends the phone to
 * EasySupportClient.getVerifyCode, and verifyCallBack stores the code the server returns in
 * verifyCode. The next button checks the typed code against that value locally, then swaps to the
 * password panel and sets isNext. Confirm either registers through getMobileLogin and
 * registerCallBack or binds through bindPhone; both save the customer to LocalCacheDb and reload
 * CustomerSession on success. While isNext is true, back opens a dialog that returns to the
 * account panel instead of closing the screen.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.response.CustomerInfoResult;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.EditTextNoChineseWatcher;
import com.android.zalletix.util.PageNavigator;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button on the screen; onClick dispatches on the view id.
 */
public class RegisterActivity extends RealBaseActivity implements View.OnClickListener {
    private TextView verifyBtn, protocolTv, titleTv, showTipTv;
    private Button nextBtn, confirmBtn;
    private ClearEditText phoneCet, verifyCet;
    private EditText pwdCet;
    private ImageView showPasswordIv, blankPasswordIv;
    private LinearLayout accountLl, pwdLl;
    /**
     * False while the account panel is shown and true once the password panel is shown; the back
     * button and the back key both branch on it.
     */
    private boolean isNext = false;
    /**
     * Filled only from a successful verify response and cleared to "" before each new request. The
     * next step rejects empty input first, so the cleared value can never match.
     */
    private String verifyCode = "";
    /**
     * The phone number the last code was requested for. The next step requires the current phone
     * to equal it, so changing the number after requesting a code forces a new request.
     */
    private String verifyPhone = "";
    /**
     * Shared by all code requests so that quick repeated taps on the verify button send only one
     * request.
     */
    private ClickThrottle clickThrottle = new ClickThrottle();
    /**
     * Read from the intent in initTitle. It stays null for plain registration, and every check
     * against "binding" then takes the register branch.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is given both the content layout and the title layout to inflate.
        super.onCreate(savedInstanceState, R.layout.layout_account, R.layout.title_default2);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        initTitle();
        initProtocolView();
        // initTitle must run before initPwdLl because initPwdLl reads type, which initTitle sets.
        initAccountLl();
        initPwdLl();
    }

    /**
     * Any view in the window gives a usable token; verifyCet is used only because it is always
     * present.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) verifyCet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(verifyCet.getApplicationWindowToken(), 0);
        }
    }

    private void initProtocolView() {
        // The protocol row shows only when the BUSINESS_ID resource equals "000" and no more-store
        // id is set. Otherwise protocolTv stays null and gets no listener, so its click case
        // cannot fire.
        boolean isMore = getString(R.string.BUSINESS_ID).equals("000") && StringUtils2
            .isBlank(CustomerSession.getMoreStoreId());
        if (isMore) {
            findViewById(R.id.layout_account_protocol_ll).setVisibility(View.VISIBLE);
            protocolTv = (TextView) findViewById(R.id.layout_account_protocol_tv);
            protocolTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            protocolTv.getPaint().setAntiAlias(true);
            protocolTv.setOnClickListener(this);
            protocolTv.setText("\u7528\u6237\u6ce8\u518c\u534f\u8bae");
        }
    }

    private void initPwdLl() {
        pwdLl = (LinearLayout) findViewById(R.id.layout_account_pwd_ll);
        pwdCet = (EditText) findViewById(R.id.layout_account_pwd_cet);
        confirmBtn = (Button) findViewById(R.id.layout_account_confirm_btn);
        if("binding".equals(type)){
            confirmBtn.setText("完成绑定");
        }
        confirmBtn.setOnClickListener(this);
        showPasswordIv = (ImageView) findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);
        // The watcher is given the password field itself. The confirm handler later uses the same
        // class's isValidPassword check.
        pwdCet.addTextChangedListener(new EditTextNoChineseWatcher(pwdCet, this));
    }

    private void initAccountLl() {
        accountLl = (LinearLayout) findViewById(R.id.layout_account_ll);
        phoneCet = (ClearEditText) findViewById(R.id.layout_account_phone_cet);
        verifyCet = (ClearEditText) findViewById(R.id.layout_account_verify_cet);
        verifyBtn = (TextView) findViewById(R.id.layout_account_verify_btn);
        nextBtn = (Button) findViewById(R.id.layout_account_next_btn);
        verifyBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        showTipTv = (TextView) findViewById(R.id.tv_show_tip);
        // Only afterTextChanged does work. Any edit to the phone hides the tip that a failed
        // verify request shows in binding mode.
        phoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showTipTv.setVisibility(View.GONE);
            }
        });
    }

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        // A missing extra yields null, which falls to the register title.
        type=getIntent().getStringExtra("type");
        if("binding".equals(type)){
            titleTv.setText("绑定手机");
        }else {
            titleTv.setText("注册");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_verify_btn: {
                String phoneNum = phoneCet.getText().toString().trim();
                // The phone is read and trimmed before the throttle check, but the request is sent
                // only when the tap is not too fast.
                if (!clickThrottle.isFastClick()) {
                    getVerificationCode(phoneNum);
                }
                break;
            }
            case R.id.layout_account_next_btn: {
                String phoneNum = phoneCet.getText().toString().trim();
                if (phoneNum.isEmpty()) {
                    ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                } else if (phoneNum.length() != 11) {
                    ToastUtil.showToast(this, "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e");
                } else if (StringUtils2.isEmpty(verifyCet.getText().toString().trim())) {
                    ToastUtil.showToast(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                } else if (!verifyCode.equals(verifyCet.getText().toString()) || !phoneNum.equals(verifyPhone)) {

                    ToastUtil.showToast(this, "\u9a8c\u8bc1\u7801\u9519\u8bef");
                } else {
                    // Moving to the password panel is purely local. No request is made until
                    // confirm is pressed.
                    isNext = true;
                    hideSoftInputFromWindow();
                    accountLl.setVisibility(View.GONE);
                    pwdLl.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.show_password:
                // This toggle and the next one swap the two eye icons, so exactly one of them is
                // visible at a time.
                pwdCet.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                // Places the cursor after the text once the input type has changed.
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.blank_password:
                pwdCet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.layout_account_confirm_btn: {
                String pwd = pwdCet.getText().toString().trim();
                if (StringUtils2.isBlank(pwd)) {
                    ToastUtil.showToast(this, "请输入密码");
                } else if (!EditTextNoChineseWatcher.isValidPassword(pwd)) {
                    ToastUtil.showToast(this, "登录密码至少为6至16位");
                } else {
                    startLoading();
                    // The button stays disabled for the whole request. The failure paths of the
                    // callbacks enable it again.
                    confirmBtn.setEnabled(false);
                    if("binding".equals(type)){
                        bindPhone();
                    }else{
                        String bizCode = this.getString(R.string.BUSINESS_ID);
                        String storeId = CustomerSession.getMoreStoreId();
                        // Sends the untrimmed phone text and the encrypted password. The store id
                        // comes from the same session value used for the verify request.
                        EasySupportClient.getInstance().getMobileLogin("", phoneCet.getText().toString(), 0, PasswordEncryptor.encrypt(pwd), bizCode, storeId, registerCallBack);
                    }
                }
                break;
            }
            case R.id.layout_account_protocol_tv:
                PageNavigator.openH5Detail(this, 7, "0", "示例商城用户注册协议", "");
                break;
            case R.id.ibt_back:
                hideSoftInputFromWindow();
                // Matches the back-key handling in onKeyDown, so the title bar button and the
                // hardware key behave the same way.
                if (isNext) {
                    showLogoutSettingPassword();
                } else {
                    MobclickAgent.onEvent(this, "loginRegisterBackEvent");
                    finishAnimation();
                }
                break;
            default:
                break;
        }
    }

    private void getVerificationCode(String mobile) {
        if (mobile.isEmpty()) {
            ToastUtil.showToast(this, "请输入手机号码");
        } else if (mobile.length() != 11) {
            ToastUtil.showToast(this, "手机号码不正确");
        } else {
            startLoading();
            // Cleared first, so a code from an earlier request cannot satisfy the next step while
            // this request is pending or if it fails.
            verifyCode = "";
            // Recorded now, before the response arrives. The next step compares against this
            // value, not against the phone at response time.
            verifyPhone = mobile;
            String bizCode = this.getString(R.string.BUSINESS_ID);
            String storeId = CustomerSession.getMoreStoreId();
            EasySupportClient.getInstance().getVerifyCode(mobile, 0, bizCode, storeId, verifyCallBack);
        }
    }

    private void bindPhone(){
        // The customer id comes from the logged-in session, so binding assumes
        // CustomerSession.customer is already set. Two arguments are passed as single spaces.
        EasySupportClient.getInstance().bindNickAndMobile(CustomerSession.customer.getCustomerId(),
                phoneCet.getText().toString(),
                " ",
                " ",
                PasswordEncryptor.encrypt(pwdCet.getText().toString()),
                new ApiCallback(this) {
                    @Override
                    public void onSuccess(JSONObject apiResponse) {
                        CustomerInfoResult response = new CustomerInfoResult(apiResponse);
                        if (response.isSuccess()) {
                            CustomerModel cModel = response.getCustomer();
                            cModel.setMobile(phoneCet.getText().toString());
                            // The cached model gets the mobile and password text from the fields.
                            // Its nick comes from the current session customer rather than from
                            // the response.
                            cModel.setPassword(pwdCet.getText().toString());
                            cModel.setUserNick(CustomerSession.customer.getUserNick());
                            LocalCacheDb.getInstance(RegisterActivity.this).saveCustomer(cModel);
                            CustomerSession.loadCustomer(RegisterActivity.this);
                            Intent data=new Intent();
                            // Result code 1 with an empty intent tells the caller that binding
                            // succeeded.
                            setResult(1,data);
                            finish();
                            ToastUtil.showToast(RegisterActivity.this, "绑定成功！");
                        }
                    }
                    @Override
                    public void onFailure(VolleyError error) {
                        ToastUtil.showToast(RegisterActivity.this, "绑定失败，请重试");
                        confirmBtn.setEnabled(true);
                    }
                });
    }

    private void startGuiderCodeActivity() {
        Intent intent = new Intent(this, GuiderCodeActivity.class);
        startActivity(intent);
        finish();
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the password step, back opens the abandon dialog. Otherwise the back event is tracked
        // and the screen closes. Other keys are not handled.
        if (isNext && keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutSettingPassword();
        } else if (!isNext && keyCode == KeyEvent.KEYCODE_BACK) {
            MobclickAgent.onEvent(this, "loginRegisterBackEvent");
            finishAnimation();
        }
        return false;
    }

    /**
     * Used by the abandon dialog's confirm button. It returns to the account panel and clears the
     * password, but keeps verifyCode, so the same code still passes next.
     */
    private void backPreSetting() {
        isNext = false;
        accountLl.setVisibility(View.VISIBLE);
        pwdLl.setVisibility(View.GONE);
        pwdCet.setText("");
    }

    private ApiCallback registerCallBack = new ApiCallback(this) {
        @Override
        public void onSuccess(JSONObject response) {
            // The first-visit flag is set on every response, before success is checked.
            EventTracker.putBoolean(RegisterActivity.this, "is_first_visit", true);
            Logger2.log(BaseActivity.TAG, "register repsonse：" + response);
            CustomerInfoResult customerInfoResult = new CustomerInfoResult(response);
            if (customerInfoResult.isSuccess()) {

                // All store settings are read inside one try block. If any key is missing, the
                // remaining settings are skipped, but registration still continues below.
                try {
                    CustomerSession.setH5Url(customerInfoResult.getString("html5Url"));
                    CustomerServiceStore.saveShopInfo(customerInfoResult);
                    // The store id in the response becomes the current store id.
                    AppSettings.setCurrentStoreId(RegisterActivity.this, customerInfoResult.getInt("storeId"));//设定当前的storeId
                    AppSettings.setBusinessMobile(RegisterActivity.this, customerInfoResult.getString("businessMobile"));
                    AppSettings.setNewHomeFlag(customerInfoResult.getInt("isNewHome"));
                    AppSettings.saveOpenSettings(customerInfoResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CustomerModel customer = customerInfoResult.getCustomer();
                customer.setMobile(phoneCet.getText().toString());
                customer.setPassword(pwdCet.getText().toString());
                LocalCacheDb.getInstance(RegisterActivity.this).saveCustomer(customer);
                CustomerSession.loadCustomer(RegisterActivity.this);
                ToastUtil.showToast(RegisterActivity.this, "\u6ce8\u518c\u6210\u529f");
                // A guider id of 0, including when the customer has no guide model, sends the user
                // to GuiderCodeActivity. Any other id goes straight to MainActivity.
                int guiderId = customer != null && customer.getGuideModel() != null ? customer.getGuideModel().getGuiderId() : 0;
                if (guiderId == 0) {
                    startGuiderCodeActivity();
                } else {
                    startMainActivity();
                }
                // Sent after navigation so that another listening screen can close itself.
                sendBroadcast(new Intent("ACTION_CLOSE_LOGIN_TAOBAO"));
            } else {
                // An unsuccessful response enables the button again, so the user can retry with
                // the same password.
                confirmBtn.setEnabled(true);
                ToastUtil.showToast(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            Logger2.log(BaseActivity.TAG, "register fail：" + error.getMessage());
            confirmBtn.setEnabled(true);
            ToastUtil.showToast(RegisterActivity.this, "\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
    };

    private ApiCallback verifyCallBack = new ApiCallback(this) {
        @Override
        public void onSuccess(JSONObject response) {
            // The response carries the check code, so its content is not logged
            Logger2.log(BaseActivity.TAG, "verify repsonse received");
            // Three outcomes: success stores the code, isFailure means the number is already in
            // use, and anything else shows a generic failure toast.
            ApiResponse apiResponse = new ApiResponse(response);
            if (apiResponse.isSuccess()) {
                try {
                    // If checkCode is missing, the exception is caught and the countdown never
                    // starts, which leaves verifyCode empty.
                    verifyCode = apiResponse.getString("checkCode");
                    // The countdown is bound to verifyBtn and starts only after a code has been
                    // received.
                    new CountTimer(verifyBtn).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (apiResponse.isFailure()) {
                if("binding".equals(type)){
                    showTipTv.setVisibility(View.VISIBLE);
                    showTipTv.setText("该手机号码已被使用！");
                }else{
                    // Enables the verify button again so another number can be tried after the
                    // dialog.
                    verifyBtn.setEnabled(true);
                    showPhoneAlreadyRegister();
                }
            } else {
                ToastUtil.showToast(RegisterActivity.this, "获取验证码失败");
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            ToastUtil.showToast(RegisterActivity.this, "获取验证码失败");
            Logger2.log(BaseActivity.TAG, "verify fail：" + error.getMessage());
        }
    };

    private void showLogoutSettingPassword() {
        // The dialog is shown before its window content is set, because the custom layout is
        // applied through getWindow().
        final AlertDialog indetityDialog = new AlertDialog.Builder(this).create();
        indetityDialog.show();
        indetityDialog.getWindow().setContentView(R.layout.dialog_setting_password);
        if("binding".equals(type)){
            TextView titleTV= (TextView) indetityDialog.getWindow().findViewById(R.id.tv_title);
            titleTV.setText("设置密码即可完成绑定，确定要放弃？");
        }
        indetityDialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indetityDialog.dismiss();
            }
        });
        indetityDialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming abandons the password step. Cancelling only dismisses the dialog and
                // keeps the password panel.
                backPreSetting();
                indetityDialog.dismiss();
            }
        });
    }

    private void showPhoneAlreadyRegister(){
        final AlertDialog indetityDialog = new AlertDialog.Builder(this).create();
        indetityDialog.show();
        indetityDialog.getWindow().setContentView(R.layout.dialog_phone_already_register);
        TextView tv_title = (TextView) indetityDialog.getWindow().findViewById(R.id.tv_title);
        // The prefix literal is four characters long, so the phone number starts at index 4.
        String text = "手机号码" + phoneCet.getText().toString()+ "已经是会员账号，您可以直接登录！";
        SpannableString spannableString=new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color
                .parseColor("#FFA72D"));
        // Colours indices 4 to 15. For an 11-digit number such as 13800000000, that is exactly the
        // number between the prefix and the suffix.
        spannableString.setSpan(span, 4, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(spannableString);
        indetityDialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indetityDialog.dismiss();
            }
        });
        indetityDialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before LoginActivity starts. The phone is passed along, and
                // fromRegister=1 marks where the login came from.
                finish();
                Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
                intent.putExtra("mobile",phoneCet.getText().toString());
                intent.putExtra("fromRegister",1);
                startActivity(intent);
            }
        });
    }
}
