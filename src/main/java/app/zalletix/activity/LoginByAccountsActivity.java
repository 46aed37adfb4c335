/*
 * Phone-and-password login screen: it checks the typed mobile number and password, then sends them
 * to EasySupportClient.getMobileLogin together with the business id and store id, with the
 * password first passed through PasswordEncryptor.encrypt. On a success response it stores session
 * and store settings and hands the raw result to TBaoAuthUtil to finish the login. The number
 * field can be prefilled from the "mobeil" intent extra, and a tip appears when "fromRegister" is
 * 1. onActivityResult forwards results to the Taobao SDK CallbackContext, and a broadcast with
 * action ACTION_CLOSE_LOGIN_TAOBAO closes the screen.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.EditTextNoChineseWatcher;
import com.android.volley.VolleyError;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByAccountsActivity extends RealBaseActivity implements View.OnClickListener {

    public String TAG = LoginByAccountsActivity.class.getSimpleName();
    private TextView tipTv;
    private EditText phoneEt;
    private EditText passwordEt;
    private Button loginBtn;
    private TextView forgetPasswordTv;
    private ImageView showPasswordIv;
    private ImageView blankPasswordIv;
    /**
     * Guards the login request: a tap that the throttle reports as a fast click skips
     * verificationPhone.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login, R.layout.title_default2);
        // Hides the loading indicator one second after the screen is created, whether or not any
        // request is running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoading();
            }
        }, 1000L);
        // Starts empty so a null intent leaves the field blank; getStringExtra can still return
        // null when the extra is absent.
        String pastMobile = "";
        Intent intent = getIntent();
        if (intent != null) {
            pastMobile = intent.getStringExtra("mobeil");
        }

        initTitle();
        loginBtn = (Button) findViewById(R.id.bt_login);
        loginBtn.setOnClickListener(this);
        showPasswordIv = (ImageView) findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        phoneEt.setText(pastMobile);

        passwordEt = (EditText) findViewById(R.id.et_password);

        forgetPasswordTv = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordTv.setOnClickListener(this);
        tipTv = (TextView) findViewById(R.id.tv_tip);
        // Only the exact value 1 shows the tip; a missing extra defaults to 0 and hides it.
        int loginSource = getIntent().getIntExtra("fromRegister", 0);
        if (loginSource == 1) {
            tipTv.setVisibility(View.VISIBLE);
        } else {
            tipTv.setVisibility(View.GONE);
        }
        // Every edit of the password field passes through EditTextNoChineseWatcher.
        passwordEt.addTextChangedListener(new EditTextNoChineseWatcher(passwordEt, this));
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("账号密码登录");
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // Calling equals on the constant means a broadcast with a null action does not throw.
        if ("ACTION_CLOSE_LOGIN_TAOBAO".equals(intent.getAction())) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not call super; the request and result codes, and what
        // CallbackContext.onActivityResult returns, are only logged.
        Logger2.debug("TBaoAuthUtil", "requestCode:" + requestCode + " -- resultCode:" + resultCode);
        Logger2.debug("TBaoAuthUtil", "result:" + CallbackContext.onActivityResult(requestCode, resultCode, data));
    }

    /**
     * 返回按键事件
     */
    @Override
    public void onBackPressed() {
        // The title back button does the same thing, recording the same event and calling
        // finishAnimation.
        MobclickAgent.onEvent(this, "loginAccountBackEvent");
        finishAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //显示密码
            case R.id.show_password:
                // Swapping the two icons keeps exactly one visible, so it always acts as the
                // toggle for the next tap.
                passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                // Changing the input type can move the cursor, so it is placed again at the
                // trimmed text length.
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
            case R.id.blank_password:
                //隐藏密码
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
            case R.id.tv_forget_password: {
                //加入友盟统计
                MobclickAgent.onEvent(this, "loginForgotPwdEvent");
                Intent intent = new Intent(LoginByAccountsActivity.this,
                        ForgetPwdActivity.class);
                // The forgot-password screen receives the trimmed current number under "telNo".
                intent.putExtra("telNo", phoneEt.getText().toString().trim());
                startActivity(intent, true);
            }
            break;
            case R.id.bt_login: {
                // Checks run in order (empty number, number format, empty password), and the first
                // failure shows a toast and returns with no request. For example, "138" is not
                // empty but fails isMobileNumber, so it shows "手机号码不正确".
                String phoneText = phoneEt.getText().toString().trim();
                String passwordText = passwordEt.getText().toString().trim();

                if (StringUtils2.isEmpty(phoneText)) {
                    ToastUtil.showToast(this, "请输入手机号码");
                    return;
                }
                if (!StringUtils2.isMobileNumber(phoneText)) {
                    ToastUtil.showToast(this, "手机号码不正确");
                    return;
                }

                if (StringUtils2.isEmpty(passwordText)) {
                    ToastUtil.showToast(this, "请输入密码");
                    return;
                }

                if (!fastClickAvoider.isFastClick()) {
                    verificationPhone(phoneText,passwordText);
                }
            }
            break;
            case R.id.ibt_back:
                //加入友盟统计
                MobclickAgent.onEvent(this, "loginAccountBackEvent");
                finishAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the login request. The business id comes from a string resource and the store id from
     * CustomerSession.getMoreStoreId. The phone is sent as trimmed, and only the password is
     * encrypted.
     */
    private void verificationPhone(final String phoneText,final String passwordText) {
        startLoading();
        final String businessId = getString(R.string.BUSINESS_ID);
        final String storeId = CustomerSession.getMoreStoreId();
        EasySupportClient.getInstance().getMobileLogin("", phoneText, 1, PasswordEncryptor.encrypt(passwordText), businessId, storeId, new ApiCallback(this) {

            @Override
            public void onSuccess(final JSONObject object) {
                final ApiResponse response=new ApiResponse(object);
                // A response that is neither an error nor a success shows the server's message.
                if (response.isFailure()) {
                    ToastUtil.showToast(LoginByAccountsActivity.this, "账号或者密码错误");
                    loginBtn.setEnabled(true);
                    stopLoading();
                } else if (response.isSuccess()) {
                    // Has its own try block, so a missing "html5Url" or shop field only logs and
                    // the flow still goes on to handleAuthResult.
                    try {
                        CustomerSession.setH5Url(response.getString("html5Url"));
                        CustomerServiceStore.saveShopInfo(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                        // handleAuthResult receives the raw JSON plus the phone and password. Its
                        // onSucess callback carries the event code that is later passed to
                        // dispatchAuthResult.
                        TBaoAuthUtil.handleAuthResult(LoginByAccountsActivity.this, new TBaoAuthUtil.TAuthCallBack() {
                            @Override
                            public void onSucess(int eventCode) {
                                try {
                                    // All four settings share one try block, so a JSONException on
                                    // any of them skips the rest. For example, a missing
                                    // "isNewHome" also leaves the open settings unsaved.
                                    AppSettings.setCurrentStoreId(LoginByAccountsActivity.this, response.getInt("storeId"));
                                    //设置店铺的商户电话号码
                                    AppSettings.setBusinessMobile(LoginByAccountsActivity.this, response.getString("businessMobile"));
                                    //判断店铺首页风格
                                    AppSettings.setNewHomeFlag(response.getInt("isNewHome"));
                                    //保存开屏服务信息
                                    AppSettings.saveOpenSettings(response);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The key is searched for in the raw JSON text before it is read,
                                // so a response without it does not throw. The match can be
                                // anywhere in the text.
                                if(object.toString().contains("isExistIMAccount")){
                                    try {
                                        final int isExist = response.getInt("isExistIMAccount");
                                        // Stored as an int under "IM_ACCOUNT_HAS_CREATE".
                                        EventTracker.putInt(LoginByAccountsActivity.this,"IM_ACCOUNT_HAS_CREATE",isExist);
                                        Logger2.info("AccountsLoginActivity保存当前用户是否创建了IM帐户"+isExist);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs only after the settings above are written, so whatever the
                                // dispatch starts can already read them.
                                TBaoAuthUtil.dispatchAuthResult(eventCode, LoginByAccountsActivity.this, 0);

                            }

                            @Override
                            public void onFailure() {
                                loginBtn.setEnabled(true);
                            }
                        }, " ", object, phoneText, passwordText,false,"","");
                } else {
                    ToastUtil.showToast(LoginByAccountsActivity.this, response.getMessage());
                }
                // Runs after all three branches, including the success branch once
                // handleAuthResult has been called.
                stopLoading();

                Logger2.debug("PhoneLoginActivity", object.toString());
            }

            @Override
            public void onFailure(VolleyError error) {
                // The Volley error can be null, and it is only logged when present.
                if (error != null) {
                    Logger2.error("PhoneLoginActivity", error);
                }
                loginBtn.setEnabled(true);
                stopLoading();
            }
        });
    }
}
