/*
 * Runs a two-step phone binding screen. The first panel takes an 11-character phone number, asks
 * the server for a code through EasySupportClient, and checks the typed code against the one kept
 * from the response. The second panel takes a password and sends the bind request. verifyCode and
 * verifyPhone are shared between the code callback and the next-button check. isNext marks that
 * the password panel is showing, so back presses ask for confirmation instead of closing. After a
 * successful bind, the raw response is handed to TBaoAuthUtil to finish sign-in.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.util.EditTextNoChineseWatcher;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends RealBaseActivity implements View.OnClickListener {

    private TextView titleTv; // 标题
    private LinearLayout accountLl; // 账号
    private LinearLayout pwdLl; // 密码

    private ClearEditText phoneCet; // 电话
    private ClearEditText verifyCet; // 验证码
    private EditText pwdCet; // 密码

    private Button verifyBtn; // 获取验证码
    private Button nextBtn; // 下一步
    private Button confirmBtn; // 确定
    private TextView showTipTv; //注册tip
    private ImageView showPasswordIv;
    private ImageView blankPasswordIv;



    /**
     * Set only after the code check passes, and never reset to false. Once true, both the title
     * back button and the hardware back key go through the abandon dialog.
     */
    private boolean isNext = false; // 下一步标志
    /**
     * Filled from the "checkCode" field of a successful code response. It is cleared before each
     * new request, so a code from an earlier request cannot pass while a new one is pending.
     */
    private String verifyCode = "";
    /**
     * The phone number sent with the latest code request. The next step requires the current field
     * to equal it, so editing the number after requesting a code makes the check fail.
     */
    private String verifyPhone = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_binding_phone, R.layout.title_default2);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);

        initTitle();

        initAccountLl();

        initPwdLl();
    }

    private void initPwdLl() {
        pwdLl = (LinearLayout) findViewById(R.id.layout_account_pwd_ll);
        pwdCet = (EditText) findViewById(R.id.layout_account_pwd_cet);
        confirmBtn = (Button) findViewById(R.id.layout_account_confirm_btn);
        confirmBtn.setOnClickListener(this);
        showPasswordIv=(ImageView)findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView)findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);
        pwdCet.addTextChangedListener(new EditTextNoChineseWatcher(pwdCet,this));
    }

    private void initAccountLl() {
        accountLl = (LinearLayout) findViewById(R.id.layout_account_ll);
        phoneCet = (com.sylarix.module.widget.ClearEditText) findViewById(R.id.layout_account_phone_cet);
        verifyCet = (com.sylarix.module.widget.ClearEditText) findViewById(R.id.layout_account_verify_cet);

        verifyBtn = (Button) findViewById(R.id.layout_account_verify_btn);
        nextBtn = (Button) findViewById(R.id.layout_account_next_btn);

        verifyBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        showTipTv=(TextView)findViewById(R.id.tv_show_tip);
        phoneCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the "already registered" tip as soon as the number changes, since the tip
                // refers to the number that was checked before.
                showTipTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("绑定手机号");
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_verify_btn:
                // 请求服务器发送验证码
                String phone = phoneCet.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showToast(App.getContext(), "请输入手机号码");
                } else if (phone.length() == 11) {
                    // Blocks repeat requests until the callback answers. Each callback branch that
                    // reports an outcome turns the button back on.
                    verifyBtn.setEnabled(false);
                    startLoading();
                    verifyCode = "";
                    verifyPhone = phone;
                    String businessId = getString(R.string.BUSINESS_ID);
                    String moreStoreId = CustomerSession.getMoreStoreId();
                    EasySupportClient.getInstance().getVerifyCode(phone, 0, businessId, moreStoreId, verifyCallBack);
                } else {
                    ToastUtil.showToast(App.getContext(), "手机号码不正确");
                }
                break;
            case R.id.layout_account_next_btn:
                // 点击下一步
                String phone2 = phoneCet.getText().toString().trim();
                if (phone2.isEmpty()) {
                    ToastUtil.showToast(this, "请输入手机号码");
                } else if (phone2.length() == 11) {
                    // The code field is compared untrimmed, while the phone is trimmed. A code
                    // typed with a trailing space therefore fails the equality with verifyCode.
                    if(StringUtils2.isEmpty(verifyCet.getText().toString())){
                        ToastUtil.showToast(this, "请输入验证码");
                    }else if(!verifyCode.equals(verifyCet.getText().toString()) || !phone2.equals(verifyPhone)){

                        ToastUtil.showToast(this, "验证码错误");
                    }else{
                        // Swaps the panels in place rather than opening a new screen. The phone
                        // and code fields keep their text for bindPhone to read.
                        isNext=true;
                        accountLl.setVisibility(View.GONE);
                        pwdLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(this, "手机号码不正确");
                }
                break;
            case  R.id.show_password:
                // Shows the characters in clear. The show and hide icons swap so that only one of
                // them is visible at a time.
                pwdCet.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                // Changing the input type moves the caret, so it is placed again at the trimmed
                // length of the text.
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.blank_password:
                // Restores masked entry. The text class flag is combined with the password
                // variation to get the dotted display.
                pwdCet.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                pwdCet.setSelection(pwdCet.getText().toString().trim().length());
                break;
            case R.id.layout_account_confirm_btn:

                String pwd = pwdCet.getText().toString().trim();
                if (pwd.isEmpty()) {
                    ToastUtil.showToast(this, "请输入密码");
                } else if(!EditTextNoChineseWatcher.isValidPassword(pwd)){
                    ToastUtil.showToast(this, "登录密码为6至16位数字或字母");
                }else{
                    startLoading();
                    // Stops double submission. Every failure path in bindPhone enables the button
                    // again.
                    confirmBtn.setEnabled(false);
                    bindPhone();
                }
                break;
            case R.id.ibt_back:
                if(isNext){
                    showLogoutSettingPassword();
                }else{
                    finishAnimation();
                }
                break;
        }
    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        // Sends the customer id, the untrimmed phone field, two single-space placeholders and the
        // encrypted password. The phone was validated in trimmed form only.
        EasySupportClient.getInstance().bindNickAndMobile(CustomerSession.customer.getCustomerId(), phoneCet.getText().toString()," ", " ", PasswordEncryptor.encrypt(pwdCet.getText().toString()), new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                    ApiResponse apiResponse = new ApiResponse(response);
                    if (apiResponse.isSuccess()) {
                        // Passes the plain phone and password, not the encrypted one, to
                        // TBaoAuthUtil. On success the returned storeId is dispatched with mode 0;
                        // on failure only the confirm button is restored.
                        TBaoAuthUtil.handleAuthResult(BindingPhoneActivity.this, new TBaoAuthUtil.TAuthCallBack() {
                            @Override
                            public void onSucess(int storeId) {
                                TBaoAuthUtil.dispatchAuthResult(storeId, BindingPhoneActivity.this, 0);
                            }

                            @Override
                            public void onFailure() {
                                confirmBtn.setEnabled(true);
                            }
                        }, " ", response, phoneCet.getText().toString(),pwdCet.getText().toString(), false, "", "");
                    } else {
                        ToastUtil.showToast(BindingPhoneActivity.this, "绑定失败，请重试");
                        confirmBtn.setEnabled(true);
                    }
            }

            @Override
            public void onFailure(VolleyError error) {
                ToastUtil.showToast(BindingPhoneActivity.this, "绑定失败，请重试");
                confirmBtn.setEnabled(true);
            }
        });
    }

    /**
     * 获取验证码
     */
    private ApiCallback verifyCallBack = new ApiCallback(this) {
        // Three outcomes are possible: isSuccess stores the code, isFailure is treated as the
        // number already being registered, and anything else gets a generic failure toast.
        @Override
        public void onSuccess(JSONObject response) {
            // 响应中含有验证码，不写入日志
            Logger2.debug(BaseActivity.TAG, "verify repsonse received");
            ApiResponse apiResponse = new ApiResponse(response);
            if (apiResponse.isSuccess()) {
                try {
                    // The code is stored before the countdown starts. CountTimer is given
                    // verifyBtn, and the button is enabled right after start.
                    verifyCode = apiResponse.getString("checkCode");
                    CountTimer timer = new CountTimer(verifyBtn);
                    timer.start();
                    verifyBtn.setEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(apiResponse.isFailure()){
                verifyBtn.setEnabled(true);
                // The inline tip stays visible until the phone field is edited again.
                showTipTv.setVisibility(View.VISIBLE);
                showTipTv.setText("该手机号码已注册！");
                ToastUtil.showToast(BindingPhoneActivity.this, "该手机号码已注册！");
            }else{
                verifyBtn.setEnabled(true);
                ToastUtil.showToast(BindingPhoneActivity.this, "获取验证码失败");
            }
        }

        @Override
        public void onFailure(VolleyError error) {
            verifyBtn.setEnabled(true);
            ToastUtil.showToast(BindingPhoneActivity.this, "获取验证码失败");
            // Only the error message is logged, never the response, so the code does not reach the
            // log.
            Logger2.debug(BaseActivity.TAG, "verify fail：" + error.getMessage());
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only on the password step. On the first step the default handling
        // applies.
        if(isNext && keyCode == KeyEvent.KEYCODE_BACK){
            showLogoutSettingPassword();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 放弃设置密码确认框
     */
    private void showLogoutSettingPassword(){
        // Setting the window content after show() replaces the content AlertDialog installs when
        // it is shown, so this order is needed.
        final AlertDialog dialog =new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_setting_password);
        ((TextView)dialog.getWindow().findViewById(R.id.tv_title)).setText("设置密码后即可使用账号密码登录确定要放弃？");
        dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog, leaving the user on the password step.
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Confirm closes the screen with finish() rather than finishAnimation(), and no
               // bind request is sent.
               finish();
            }
        });
    }


}
