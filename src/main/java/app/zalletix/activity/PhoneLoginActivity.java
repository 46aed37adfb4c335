/*
 * Handles signing in with a phone number and password: it validates the two fields, sends the
 * login request and, on success, stores the returned shop and store settings before handing off to
 * TBaoAuthUtil. The login button is disabled while a request is in flight and re-enabled on each
 * failure path, so a user cannot fire overlapping requests. Two icons toggle the password field
 * between hidden and visible text.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

public class PhoneLoginActivity extends RealBaseActivity implements View.OnClickListener {

    private Button loginBtn;
    private TextView forgetPasswordTv;
    private TextView titleTv;
    private EditText phoneEt;
    private EditText passwordEt;
    private ImageButton backIbt;
    /**
     * These two icons swap places, so only one of them is visible at a time and it reflects the
     * field's current mode.
     */
    private ImageView blankPasswordIv;
    private ImageView showPasswordIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives both the content layout and the title bar layout.
        super.onCreate(savedInstanceState, R.layout.activity_phone_login, R.layout.title_default2);
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("登录");

        backIbt = (ImageButton) findViewById(R.id.ibt_back);
        backIbt.setOnClickListener(this);

        loginBtn = (Button) findViewById(R.id.bt_login);
        loginBtn.setOnClickListener(this);

        forgetPasswordTv = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordTv.setOnClickListener(this);

        phoneEt = (EditText) findViewById(R.id.et_phone);
        passwordEt = (EditText) findViewById(R.id.et_password);
        showPasswordIv = (ImageView) findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);

        // The watcher is given the password field and this activity, and it reacts to every edit
        // of that field.
        passwordEt.addTextChangedListener(new EditTextNoChineseWatcher(passwordEt, this));
    }

    @Override
    public void initData() {
        // The flag is cleared before the base initData runs, so the base method sees the new
        // value.
        setFirstLoading(false);
        super.initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_password:
                // Changing the input type resets the caret, which is why the selection is restored
                // after each toggle.
                passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                // The caret goes to the trimmed length, so for "abc  " (length 5) it lands at 3,
                // before the trailing spaces.
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
            case R.id.blank_password:
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.bt_login:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String phoneString = phoneEt.getText().toString().trim();
                String passwordString = passwordEt.getText().toString().trim();

                // Checks run in order and only the first failing one shows a toast; the request is
                // sent only when all of them pass.
                if (StringUtils2.isEmpty(phoneString)) {
                    ToastUtil.showToast(this, "手机号码不能为空");
                } else if (StringUtils2.isEmpty(passwordString)) {
                    ToastUtil.showToast(this, "请输入密码");
                } else if (!StringUtils2.isMobileNumber(phoneString) && !StringUtils2.isMobileNumber(phoneString)) {
                    ToastUtil.showToast(this, "手机号码不正确");
                } else {
                    // The button stays disabled until a response or error path re-enables it.
                    loginBtn.setEnabled(false);
                    startLoading();
                    verificationPhone(phoneString, passwordString);
                }
                break;
            case R.id.ibt_back:
                finish();
                break;
            default:
                break;

        }
    }

    private void verificationPhone(final String username, final String password) {
        // The business id comes from a string resource, and the store id comes from the current
        // CustomerSession.
        String businessId = getString(R.string.BUSINESS_ID);
        String slideId = CustomerSession.getMoreStoreId();
        // The password is passed through PasswordEncryptor.encrypt, so the plain value never goes
        // into the request.
        EasySupportClient.getInstance().getMobileLogin("", username, 1, PasswordEncryptor.encrypt(password), businessId, slideId, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject json) {
                ApiResponse apiResponse = new ApiResponse(json);
                // The account error is checked before success; a response that is neither shows
                // the server's message and re-enables the button.
                if (apiResponse.isFailure()) {
                    ToastUtil.showToast(PhoneLoginActivity.this, "账号或者密码错误");
                    loginBtn.setEnabled(true);
                } else if (apiResponse.isSuccess()) {
                    try {
                        // If any key is missing, the rest of this block is skipped, but the auth
                        // hand-off below still runs.
                        CustomerSession.setH5Url(apiResponse.getString("html5Url"));
                        CustomerServiceStore.saveShopInfo(apiResponse);
                        AppSettings.setCurrentStoreId(PhoneLoginActivity.this, apiResponse.getInt("storeId"));
                        AppSettings.setBusinessMobile(PhoneLoginActivity.this, apiResponse.getString("businessMobile"));
                        AppSettings.setNewHomeFlag(apiResponse.getInt("isNewHome"));
                        AppSettings.saveOpenSettings(apiResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw response and the plain credentials are passed on. On auth success,
                    // the result is dispatched with 0 and the button stays disabled. On auth
                    // failure, only the button is re-enabled.
                    TBaoAuthUtil.handleAuthResult(PhoneLoginActivity.this, new TBaoAuthUtil.TAuthCallBack() {
                        @Override
                        public void onSucess(int authLogin) {
                            TBaoAuthUtil.dispatchAuthResult(authLogin, PhoneLoginActivity.this, 0);
                        }

                        @Override
                        public void onFailure() {
                            loginBtn.setEnabled(true);
                        }
                    }, " ", json, username, password, false, "", "");
                } else {
                    ToastUtil.showToast(PhoneLoginActivity.this, apiResponse.getMessage());
                    loginBtn.setEnabled(true);

                }
                // This runs after every branch, so each successful HTTP response is logged
                // whatever its status.
                Logger2.log("PhoneLoginActivity", json.toString());
            }

            @Override
            public void onFailure(VolleyError error) {
                // This path covers transport failures, as opposed to error statuses, which arrive
                // through onSuccess.
                Logger2.log("PhoneLoginActivity", "getMobileLoginError");
                loginBtn.setEnabled(true);
                ToastUtil.showError(PhoneLoginActivity.this);
            }
        });
    }
}
