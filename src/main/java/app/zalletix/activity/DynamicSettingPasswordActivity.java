/*
 * Lets a user who has just logged in by SMS code either set a login password or skip that step,
 * then continues authentication with the login reply this screen was started with. The phone and
 * the reply arrive as the intent extras "phone" and "cuastomerResponse", the reply as a JSON
 * string that initView parses again. Confirm validates the input and sends it encrypted to the
 * update-password endpoint; on success it passes the plain password to TBaoAuthUtil, while skip
 * passes an empty password instead. Back, from either the hardware key or the title button, asks
 * for confirmation before finishing.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.TBaoAuthUtil;
import com.android.zalletix.util.EditTextNoChineseWatcher;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicSettingPasswordActivity extends RealBaseActivity implements View.OnClickListener {


    private EditText passwordEt;
    private Button confirmBtn;
    private ImageView showPasswordIv, blankPasswordIv;
    /**
     * Parsed from the intent in initView; it stays null if parsing throws, and loadCustomerInfo
     * then receives null.
     */
    private JSONObject cuastomerResponse;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_dynamic_setting_password, R.layout.title_default2);
    }

    @Override
    public void initView() {
        setFirstLoading(false);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("设置登录密码");

        // The title bar's tv_add view serves as the skip button.
        TextView addTv = (TextView) findViewById(R.id.tv_add);
        addTv.setOnClickListener(this);
        addTv.setVisibility(View.VISIBLE);
        addTv.setText("跳过");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView phoneTv = (TextView) findViewById(R.id.layout_account_phone_tv);
        passwordEt = (EditText) findViewById(R.id.layout_account_pwd_cet);
        confirmBtn = (Button) findViewById(R.id.layout_account_confirm_btn);
        confirmBtn.setOnClickListener(this);
        showPasswordIv = (ImageView) findViewById(R.id.show_password);
        showPasswordIv.setOnClickListener(this);
        blankPasswordIv = (ImageView) findViewById(R.id.blank_password);
        blankPasswordIv.setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");
        phoneTv.setText("手机账号：" + phone);
        try {
            cuastomerResponse = new JSONObject(getIntent().getStringExtra("cuastomerResponse"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The watcher filters typing as it happens; the confirm click validates the final text
        // again with isValidPassword.
        passwordEt.addTextChangedListener(new EditTextNoChineseWatcher(passwordEt, this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showLogoutSettingPassword();
                break;
        }
        return false;
    }

    /**
     * 返回时的确认弹窗口
     */
    private void showLogoutSettingPassword() {
        // The layout is set after show() for the same reason as in the login screen; cancel only
        // closes the dialog, and ok finishes this activity without setting a password.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_setting_password);
        dialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 点击确定按钮弹窗
     */
    private void showSettingPasswordDone(final String password) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_setting_password_done);
        dialog.getWindow().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomerInfo(cuastomerResponse, phone, password);
            }
        });
    }

    //动态密码设置登录密码
    private void settingPassword(final String password) {
        // Only the encrypted form is sent to the server, while the plain password is kept for
        // loadCustomerInfo after success.
        String businessId = getString(R.string.BUSINESS_ID);
        String moreStoreId = CustomerSession.getMoreStoreId();
        EasySupportClient.getInstance().getMobileUpatePwd(phone, PasswordEncryptor.encrypt(password), businessId, moreStoreId, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject result) {
                // Any non-success reply is handled like a network failure: toast, re-enable
                // confirm, and stay on this screen.
                if (!new ApiResponse(result).isSuccess()) {
                    ToastUtil.showToast(DynamicSettingPasswordActivity.this, "设置密码失败，请重试");
                    confirmBtn.setEnabled(true);
                    return;
                }
                ToastUtil.showToast(DynamicSettingPasswordActivity.this, "账号密码设置成功");

                confirmBtn.setEnabled(true);
                loadCustomerInfo(cuastomerResponse, phone, password);
            }

            @Override
            public void onFailure(VolleyError error) {
                ToastUtil.showToast(DynamicSettingPasswordActivity.this, "设置密码失败，请重试");
                confirmBtn.setEnabled(true);
            }
        });
    }


    /**
     * 加载用户信息
     */
    private void loadCustomerInfo(JSONObject result, String phone, String password) {
        // Success is dispatched with 0, unlike the login screen's 2; onFailure does nothing here,
        // and settingPassword has already re-enabled confirm by then.
        TBaoAuthUtil.handleAuthResult(DynamicSettingPasswordActivity.this, new TBaoAuthUtil.TAuthCallBack() {

            @Override
            public void onSucess(int status) {
                TBaoAuthUtil.dispatchAuthResult(status, DynamicSettingPasswordActivity.this, 0);
            }

            @Override
            public void onFailure() {
            }
        }, " ", result, phone, password, false, "", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Skipping continues the same authentication path but with an empty password
                // instead of a new one.
                MobclickAgent.onEvent(DynamicSettingPasswordActivity.this, "loginJumpSettingEvent");        //登录页点击跳过的时候
                loadCustomerInfo(cuastomerResponse, phone, "");
                break;
            case R.id.layout_account_confirm_btn:
                // The input is trimmed first, so a password made only of spaces counts as blank
                // and gets the "enter a password" toast.
                String password = passwordEt.getText().toString().trim();
                if (StringUtils2.isBlank(password)) {
                    ToastUtil.showToast(this, "请输入密码");
                } else if (!EditTextNoChineseWatcher.isValidPassword(password)) {
                    ToastUtil.showToast(this, "登录密码为6至16位数字或字母");
                } else {
                    startLoading();
                    confirmBtn.setEnabled(false);
                    settingPassword(password);      //修改密码
                }
                break;
            case R.id.ibt_back:
                showLogoutSettingPassword();
                break;
            case R.id.show_password:                  //显示密码
                // The two icons swap so that only the opposite action is offered; the cursor is
                // placed at the end again because changing the input type can reset the selection.
                passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                blankPasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
            case R.id.blank_password:                 //隐藏密码
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordIv.setVisibility(View.VISIBLE);
                blankPasswordIv.setVisibility(View.GONE);
                passwordEt.setSelection(passwordEt.getText().toString().trim().length());
                break;
        }
    }
}
