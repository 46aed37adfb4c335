/*
 * Shows a store's logo, name and signature taken from the launching intent, and lets the logged-in
 * customer join that store. initView reads the store model and disables the join button when the
 * store is already joined; initData then fills the header from the same model. A join tap that
 * passes the click throttle calls addStore. On success, addStore broadcasts ACTION_REFRESH_FOUND
 * and closes the screen.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.TmallShopModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.RoundedImageView;

import org.json.JSONObject;

public class ShopJoinActivity extends RealBaseActivity {

    /**
     * Replaced in initView by the intent's parcelable extra. initData skips filling the views when
     * the extra gave null.
     */
    private TmallShopModel shopModel = new TmallShopModel();
    /**
     * Display options built around guider_join_bg, used when loading the logo.
     */
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.guider_join_bg);
    /**
     * Kept as a field so that its state carries across taps on the join button.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_shop_join,R.layout.title_default);
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("门店介绍");
        shopModel = getIntent().getParcelableExtra("EXTRA_TMALLSHOP_MESSAGE");
        findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
        TextView textView = (TextView) findViewById(R.id.tv_join);
        textView.setOnClickListener(onClickListener);
        // getIsAdd() == 1 marks a store that is already joined. setClickable(false) has to follow
        // setOnClickListener, because setting a listener makes the view clickable again.
        if (shopModel.getIsAdd() == 1) {
            textView.setClickable(false);
            textView.setBackgroundResource(R.drawable.bg_shop_join_disable_btn);
            textView.setText("已加入");
        }
    }

    @Override
    public void initData() {
        if (shopModel != null) {
            RoundedImageView iv_shopLogo = (RoundedImageView) findViewById(R.id.iv_shopLogo);
            // Requests a 150 by 150 cropped version of the logo URL before passing it to
            // ImageLoader.
            String headPic = ImageUrlUtil.getCroppedImageUrl(shopModel.getTmallShopLogo(), 150, 150, false);
            ImageLoader.getInstance().displayImage(headPic, iv_shopLogo, imageOptions);

            // A blank name or signature leaves the layout's default text in place.
            if(!StringUtils2.isBlank(shopModel.getTmallShopName())){
                ((TextView) findViewById(R.id.tv_guideNick)).setText(shopModel.getTmallShopName());
            }
            if(!StringUtils2.isBlank(shopModel.getTmallShopSignature())){
                ((TextView) findViewById(R.id.tv_shopIntroduction)).setText(shopModel.getTmallShopSignature());
            }
        }
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ibt_back:
                    finishAnimation();
                    break;
                case R.id.tv_join:
                    // Taps that ClickThrottle judges too close together are dropped before any
                    // request is sent.
                    if(fastClickAvoider.isFastClick()){
                        return;
                    }
                    addStore();
                    break;
            }
        }
    };
    /**
     * 添加门店
     */
    public void addStore() {
        // Sends the session customer's id along with the model's shop and store ids. Success
        // toasts, broadcasts ACTION_REFRESH_FOUND and closes the screen. A non-success reply
        // toasts the server message, and a network failure toasts a generic error.
        EasySupportClient.getInstance().addStore(CustomerSession.customer.getCustomerId(), shopModel.getTmallShopId(), shopModel.getStoreId(), new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject object) {
                Logger2.error(BaseActivity.TAG, "GetGuiderInfoByGuiderCode:" + object);
                ApiResponse response = new ApiResponse(object);
                if (response.isSuccess()) {
                    ToastUtil.showToast(ShopJoinActivity.this, "添加成功");
                    sendBroadcast(new Intent("ACTION_REFRESH_FOUND"));
                    finishAnimation();
                } else {
                    // Concatenating with an empty string turns a null message into the text "null"
                    // instead of throwing.
                    ToastUtil.showToast(ShopJoinActivity.this, "" + response.getMessage());
                }
            }
            @Override
            public void onFailure(VolleyError error) {
                ToastUtil.showToast(ShopJoinActivity.this, "添加失败");
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down event calls finishAnimation; repeat events from a held
                // back key are ignored.
                if(event.getRepeatCount() == 0){
                    finishAnimation();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
