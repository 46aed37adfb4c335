/*
 * Changes the login password after SMS verification for the phone number stored in the customer
 * session. The screen loads the customer, shows a masked version of the number and keeps the
 * confirm button disabled. The verify button starts a countdown and requests a code, and the code
 * returned by the server is stored in checkCode and enables confirm. Confirm checks the typed code
 * against checkCode and the new password against the format rule, then sends the encrypted
 * password together with the business id and store id.
 */
package app.zalletix.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.util.EditTextNoChineseWatcher;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */

public class ModifyPwdActivity extends RealBaseActivity implements View.OnClickListener {

    private Button verifyBtn;
    private Button confirmBtn;
    private EditText verifyEt;
    private EditText nextPwdEt;
    private TextView notifyTv;

    /**
     * Taken from the loaded customer and used both for display and as the target of the code and
     * update requests. It stays null if no customer is loaded.
     */
    private String phone;
    /**
     * The code from the last successful getVerificationCode response. Confirm compares the typed
     * code against it, so it is null until a request succeeds.
     */
    private String checkCode;

    /**
     * Limits repeated verify-button taps to one code request within the throttle interval.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_modify_pwd, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // The session is loaded before phone is read because CustomerSession.customer may not be
        // populated yet.
        CustomerSession.loadCustomer(ModifyPwdActivity.this);
        if (CustomerSession.customer != null) {
            phone = CustomerSession.customer.getMobile();
        }

        initContentView();

        setFirstLoading(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示软键盘
        keyBoardHandler(verifyEt);
    }

    /**
     * 强制显示输入法键盘
     */
    private void keyBoardHandler(View et) {
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Toggles the new-password field between masked and plain text, using the clicked view as the
     * eye icon. Only the exact combination TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD counts
     * as masked; any other input type is switched to masked.
     */
    public void toggleInputType(View view) {
        ImageView imageView = (ImageView) view;
        if (nextPwdEt.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            nextPwdEt.setInputType(InputType.TYPE_CLASS_TEXT);
            imageView.setImageResource(R.drawable.ic_eyes_on);
        } else {
            nextPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            imageView.setImageResource(R.drawable.ic_eyes_off);
        }
    }

    private void initContentView() {
        verifyEt = (EditText) findViewById(R.id.activity_modify_pwd_verify_et);
        nextPwdEt = (EditText) findViewById(R.id.activity_modify_pwd_next_et);
        verifyBtn = (Button) findViewById(R.id.activity_modify_pwd_verify_btn);
        confirmBtn = (Button) findViewById(R.id.activity_modify_pwd_confirm_btn);
        notifyTv = (TextView) findViewById(R.id.activity_modify_pwd_tv);
        verifyBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Confirm stays disabled until a verification code has been received.
        confirmBtn.setEnabled(false);

        // Masks digits 3 to 6 of the number. For example, 12345678901 becomes 123 + **** + 8901 =
        // 123****8901. The length check makes sure both substring calls stay in range.
        if (phone != null && phone.length() > 8) {
            Logger2.info(TAG, "sub:" + phone.substring(3, 7));
            String s = phone.substring(0, 3) + "****" + phone.substring(7);
            notifyTv.setText("我们会向你注册的手机号码：" + s + "，发送一条验证短信，验证通过后，可修改登录密码。");
        }

        // Filters the new-password input as it is typed. isValidPassword from the same class is
        // checked again at confirm time.
        nextPwdEt.addTextChangedListener(new EditTextNoChineseWatcher(nextPwdEt, this));
    }

    private void initTitle() {
        TextView title = ((TextView) this.findViewById(R.id.tv_title));
        title.setText("修改登录密码");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_back://返回
                finishAnimation();
                break;
            case R.id.activity_modify_pwd_verify_btn://验证按钮
                // The countdown starts on every tap, even when the throttle then blocks the
                // request. checkType 1 is passed unchanged to getVerifyCode.
                new CountTimer(verifyBtn).start();
                if (!fastClickAvoider.isFastClick())
                    getVerificationCode(phone, 1);
                break;
            case R.id.activity_modify_pwd_confirm_btn://确认修改按钮
                String verificationCode = verifyEt.getText().toString().trim();
                String newPwd = nextPwdEt.getText().toString().trim();
                if (verificationCode.isEmpty()) {
                    ToastUtil.showToast(ModifyPwdActivity.this, "请输入验证码");
                } else if (newPwd.isEmpty()) {
                    ToastUtil.showToast(ModifyPwdActivity.this, "请输入新密码");
                } else if (!verificationCode.equals(checkCode)) {
                    ToastUtil.showToast(ModifyPwdActivity.this, "验证码错误");
                } else if (!EditTextNoChineseWatcher.isValidPassword(newPwd)) {
                    ToastUtil.showToast(ModifyPwdActivity.this, "登录密码为6至16位数字或字母或特殊符号");
                } else {
                    // Disabled before the request so it cannot be sent twice. Every failure path
                    // below enables it again; success closes the screen.
                    confirmBtn.setEnabled(false);
                    // The password is encrypted before it leaves the activity; only the encrypted
                    // string is passed to updatePassword.
                    updatePassword(phone, PasswordEncryptor.encrypt(newPwd));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新密码接口
     */
    public void updatePassword(String mobile, String pass) {
        String businessId = getString(R.string.BUSINESS_ID);
        String moreStoreId = CustomerSession.getMoreStoreId();
        EasySupportClient.getInstance().getMobileUpatePwd(mobile, pass, businessId, moreStoreId, new ApiCallback(ModifyPwdActivity.this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ApiResponse apiResponse = new ApiResponse(jsonObject);
                if (apiResponse.isSuccess()) {
                    ToastUtil.showToast(ModifyPwdActivity.this, "更改成功");
                    ModifyPwdActivity.this.finishAnimation();
                } else {
                    ToastUtil.showToast(ModifyPwdActivity.this, "更改失败");
                    confirmBtn.setEnabled(true);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                ToastUtil.showToast(ModifyPwdActivity.this, "更改失败");
                confirmBtn.setEnabled(true);
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String mobile, int checkType) {
        String businessId = getString(R.string.BUSINESS_ID);
        String moreStoreId = CustomerSession.getMoreStoreId();
        EasySupportClient.getInstance().getVerifyCode(mobile, checkType, businessId, moreStoreId, new ApiCallback(ModifyPwdActivity.this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger2.info("ModifyPwdActivity", jsonObject.toString());
                ApiResponse apiResponse = new ApiResponse(jsonObject);
                if (apiResponse.isSuccess()) {
                    try {
                        // On success, the stored code unlocks confirm and the button gets its
                        // active background. A response without checkCode throws, is only logged,
                        // and leaves confirm disabled.
                        checkCode = apiResponse.getString("checkCode");
                        confirmBtn.setEnabled(true);

                        confirmBtn.setBackgroundResource(R.drawable.bg_btn_corners_main_color_3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(ModifyPwdActivity.this, "获取验证码失败");
                }

            }

            @Override
            public void onFailure(VolleyError volleyError) {
                Logger2.info("ModifyPwdActivity", "error");
            }
        });
    }
}
