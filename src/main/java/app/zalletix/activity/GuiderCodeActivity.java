/*
 * Collects a guider code, either typed on the custom keyboard or read back from the scan screen,
 * and looks it up through EasySupportClient whenever a customer session exists. Every lookup
 * reports to the one shared callback. The callback parses the result into a GuideModel and opens
 * BrandJoinActivity only when both the business id and the guider id are positive; otherwise it
 * shows the message view and clears the input. A broadcast with action "ACTION_CLOSE_GUIDER_CODE"
 * finishes the screen; its receiver is registered in initView and unregistered in onDestroy.
 */
package app.zalletix.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GuideModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.KeyboardUtil;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 输入导购码   登录界面
 */
public class GuiderCodeActivity extends RealBaseActivity implements View.OnClickListener{

    private ImageButton backIbt;
    private Button loginBtn;
    /**
     * Taken from the "Type" intent extra (default 0) and passed on unchanged to BrandJoinActivity.
     */
    private int        type   = 0;
    private TextView   msgTv;
    private KeyboardUtil keyBoard;

    /**
     * Shared by every lookup, whether typed or scanned; each failure path ends the same way,
     * showing msgTv and resetting the keyboard input so the user can enter the code again.
     */
    private ResponseCallback callback = new ResponseCallback(this, false) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            if (response.isSuccess()) {
                JsonArrayParser<GuideModel> parser = new JsonArrayParser<GuideModel>();
                GuideModel model = parser.parseObject(response.getResult(), GuideModel.class);

                // These defaults mean a null model leaves guiderId at 0, which by itself fails the
                // check below and routes to the error branch.
                int guiderId = 0;
                String storeId = "";
                if (model != null) {
                    guiderId = model.getGuiderId();
                    storeId = model.getBusinessId();
                }
                // Both ids must be positive; for example guiderId 7 with a business id that
                // converts to 0 still shows the error message.
                if(ConvertUtil.toInt(storeId) >0 && guiderId>0){
                    startBrandJoinActivity(model);
                }  else {
                    msgTv.setVisibility(View.VISIBLE);
                    keyBoard.resetInput();
                }
            } else {
                msgTv.setVisibility(View.VISIBLE);
                keyBoard.resetInput();
            }
        }

        @Override
        public void onError(int statusCode) {}
        @Override
        public void onError(ApiResponse response) {
            super.onError(response);
            // Runs after the base handling; a response whose code equals "000" leaves the message
            // hidden, and any other code shows it and clears the input.
            if (!"000".equals(response.getCode())){
                 msgTv.setVisibility(View.VISIBLE);
                 keyBoard.resetInput();
               }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,
                R.layout.activity_guider_code,
                R.layout.title_default);
    }

    @Override
    public void initView() {
        initTitle();
        type = getIntent().getIntExtra("Type", 0);
        msgTv = (TextView) findViewById(R.id.tv_msg);
        loginBtn = (Button) findViewById(R.id.btn_login);

        loginBtn.setOnClickListener(this);
        // Starts disabled; the keyboard listener enables it once input reports complete and
        // disables it again on any further typing.
        loginBtn.setEnabled(false);
        LinearLayout layout=(LinearLayout)findViewById(R.id.llyt_input);
        keyBoard=new KeyboardUtil(this,layout,new KeyboardUtil.InputListener() {
            @SuppressLint("NewApi")
            @Override
            public void inputIng(String input) {
                loginBtn.setEnabled(false);
            }
            @SuppressLint("NewApi")
            @Override
            public void inputHasOver(String input) {
                // Completing the input starts the lookup at once, without a button press, but only
                // when CustomerSession.customer is set.
                loginBtn.setEnabled(true);
                if(CustomerSession.customer!=null){
                    getGuiderInfoByGuiderCode();
                }
            }
        });
        keyBoard.showKeyboard();
        // Touching the input row brings the keyboard back; returning false lets the touch continue
        // to other handlers.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyBoard.showKeyboard();
                return false;
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CLOSE_GUIDER_CODE");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initTitle(){
        backIbt = (ImageButton) findViewById(R.id.ibt_back);
        // Back button is hidden, so leaving goes through onBackPressed, which returns
        // RESULT_CANCELED.
        backIbt.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextSize(20);
        tvTitle.setText("导购码");

        ImageView ivShar = (ImageView) findViewById(R.id.iv_share);
        // The share icon slot is reused to show a scan icon; its click opens the capture screen in
        // onClick.
        ivShar.setImageDrawable(getResources().getDrawable(R.drawable.ic_title_scan));
        ivShar.setVisibility(View.VISIBLE);
        ivShar.setOnClickListener(this);
        setFirstLoading(false);
    }

    public void getGuiderInfoByGuiderCode(){
        String guiderCode = keyBoard.getInputText().trim().toString();
        String storeId =  CustomerSession.getMoreStoreId();

        // Clears any earlier error before the request, so the message reflects only this lookup's
        // outcome.
        msgTv.setVisibility(View.GONE);

        // Toasts are turned off because failures are reported through msgTv instead.
        callback.setEnableToastError(false);
        EasySupportClient.getInstance().getGuiderInfoByGuiderCode(guiderCode, storeId, callback);
    }

    private void startBrandJoinActivity(GuideModel model){
        Intent intent = new Intent(this, BrandJoinActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("EXTRA_GUIDE_MESSAGE", model);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                if (msgTv.getVisibility() == View.VISIBLE) {
                    msgTv.setVisibility(View.GONE);
                }
                EventTracker.putString(this, "TwoCode", "Codes");

                Intent intent = new Intent(GuiderCodeActivity.this, CustomCaptureActivity.class);
                // onActivityResult checks only resultCode, not this request code 0.
                startActivityForResult(intent, 0);
                break;
            default:break;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ACTION_CLOSE_GUIDER_CODE")) {
                finishAnimation();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver!=null){
            unregisterReceiver(broadcastReceiver);
            // Cleared after unregistering so the null check keeps a later call from unregistering
            // twice.
            broadcastReceiver = null;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("code");
            // Two scan formats are accepted: text containing "code=", where everything after it is
            // used (for example "x?code=AB12CD" gives "AB12CD"), or a bare six-character string;
            // anything else shows an error toast.
            if(result.contains("code=")){
                String cotent = result.substring(result.indexOf("code=")+5);
                MobclickAgent.onEvent(this,"addShopByCode");
                keyBoard.setInputText(cotent.trim());
                if(CustomerSession.customer!=null){
                    getGuiderInfoByGuiderCode();
                }
                // The button is enabled directly here.
                loginBtn.setEnabled(true);
            }else if(result.length() == 6){
                MobclickAgent.onEvent(this,"codeLoginByCode");

                keyBoard.setInputText(result.trim());

                if(CustomerSession.customer!=null){
                    getGuiderInfoByGuiderCode();
                }
                loginBtn.setEnabled(true);
            }else{
                ToastUtil.showToast(this, "导购码错误");
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Callers receive RESULT_CANCELED with an empty intent.
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

}
