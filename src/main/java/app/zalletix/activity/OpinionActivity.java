/*
 * Sends user feedback: the text, an optional QQ number and phone, and the device model, Android
 * release and app version name go to the support client. The submit button passes through a click
 * throttle, and the text is checked before any request is made. A successful response closes the
 * screen, and other outcomes show a toast and keep it open.
 */
package app.zalletix.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.util.AppSettings;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionActivity extends RealBaseActivity implements View.OnClickListener {
    private Button submit;
    /**
     * Shared across clicks, so rapid repeat taps on submit are dropped instead of sending
     * duplicate feedback.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_opinion, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("意见反馈");
        title.setTextSize(20);
        ImageButton mBackBtn = (ImageButton) findViewById(R.id.ibt_back);
        mBackBtn.setOnClickListener(this);
        submit = (Button) findViewById(R.id.bt_submit);
        submit.setOnClickListener(this);

        content = (EditText) findViewById(R.id.et_opinion_content);
        qq = (EditText) findViewById(R.id.et_qq);
        phone = (EditText) findViewById(R.id.et_phone_num);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Submission runs only when the throttle reports the tap is not a fast repeat.
                if (!fastClickAvoider.isFastClick())
                    saveData();
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    /**
     * Assigned in initView, so saveData depends on initView having run first.
     */
    private EditText content, qq, phone;

    private void saveData() {

        final String c = content.getText().toString().trim();
        final String p = phone.getText().toString().trim();
        final String q = qq.getText().toString().trim();

        // Read before validation, so saveData needs CustomerSession.customer to be non-null even
        // when the input is then rejected.
        int customerId = CustomerSession.customer.getCustomerId();

        // An empty or whitespace-only entry is rejected with a toast and no request.
        if (StringUtils2.isEmpty(c)) {
            ToastUtil.showToast(this, "请输入您的宝贵意见");
            return;
        }
        // The limit counts Java chars after trimming: 200 passes and 201 is rejected.
        if (c.length() > 200) {
            ToastUtil.showToast(this, "意见描述已超过200字");
            return;
        }
        String model = Build.MODEL;// 手机型号
        String version = Build.VERSION.RELEASE;// android系统版本号
        String vname = AppSettings.getVersionName(this);// 应用版本名称

        // The mobile number sent comes from the phone field, or from the customer record when the field is empty.
        String mobile = StringUtils2.isEmpty(p) ? CustomerSession.customer.getMobile() : p;
        EasySupportClient.getInstance().submitCustomerAdvise(customerId, c, mobile, q, model, "android", version, vname, new ApiCallback(this) {

            @Override
            public void onSuccess(JSONObject response) {
                ApiResponse r = new ApiResponse(response);
                // Only a response the ApiResponse wrapper marks as successful closes the screen;
                // any other response keeps the input so it can be resent.
                if (r.isSuccess()) {
                    ToastUtil.showToast(OpinionActivity.this, "提交成功！");
                    finishAnimation();
                } else {
                    ToastUtil.showToast(OpinionActivity.this, "提交失败！");
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Tells the user whether the failure is a server problem or missing connectivity.
                if (NetworkUtils.isNetworkAvailable(OpinionActivity.this)) {
                    ToastUtil.showToast(OpinionActivity.this, "提交失败！");
                } else {
                    ToastUtil.showToast(OpinionActivity.this, "请检查网络");
                }
            }
        });

    }

}
