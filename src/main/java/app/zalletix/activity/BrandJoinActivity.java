/*
 * Shows a guide's profile, handed over in the launching intent, and lets the signed-in customer
 * join that guide. initView reads the guide and a "Type" flag from the intent, and initData fills
 * the avatar, nickname, shop name and notice from that guide. Tapping join picks the phone-based
 * binding when the session customer has a mobile number, and the nickname-based binding otherwise.
 * Both bindings end the same way once the server returns a customer whose guide has positive
 * guider and business ids. They broadcast ACTION_CLOSE_GUIDER_CODE, store the customer in the
 * local cache, reload the session, open MainActivity and finish. Both depend on
 * CustomerSession.customer being populated before join is tapped.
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
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.model.GuideModel;
import com.android.zalletix.response.CustomerInfoResult;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.PasswordEncryptor;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入店铺页面
 */
public class BrandJoinActivity extends RealBaseActivity {

    /**
     * Starts as an empty model but is replaced in initView by the intent extra, which is null when
     * the extra is absent; hence the null checks in initData and the join handler.
     */
    private GuideModel info = new GuideModel();
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.img_default_guider);
    /**
     * Read from the "Type" extra, defaulting to 0; it is passed straight to the mobile login call
     * and also decides whether a password is sent.
     */
    private int type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands both the content layout and the title-bar layout to the base class, which inflates
        // them.
        super.onCreate(savedInstanceState, R.layout.activity_brand_join, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("导购介绍");
        Intent intent = getIntent();
        // initData reads this field, so it must run after initView or it will see the default
        // empty model rather than the passed guide.
        info = intent.getParcelableExtra("EXTRA_GUIDE_MESSAGE");
        type = intent.getIntExtra("Type", 0);
        findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
        findViewById(R.id.tv_join).setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        // Without a guide there is nothing to show, so the views keep their layout defaults.
        if (info == null) {
            return;
        }
        RoundedImageView imageView = (RoundedImageView) this.findViewById(R.id.iv_shopLogo);
        // Requests a 150x150 version of the guide's logo; the display options show the default
        // guider drawable while loading or on failure.
        String logurl = ImageUrlUtil.getCroppedImageUrl(info.getGuiderLogo(), 150, 150, false);
        ImageLoader.getInstance().displayImage(logurl, imageView, imageOptions);
        if (!StringUtils2.isBlank(info.getGuiderNick()))
            ((TextView) findViewById(R.id.tv_guideNick)).setText(info.getGuiderNick());

        // The "from" prefix is always shown; the business name is appended only when it is not
        // blank.
        String name = (!StringUtils2.isBlank(info.getBusinessName())) ? "來自：" + info.getBusinessName() : "來自：";
        ((TextView) findViewById(R.id.tv_shopName)).setText(name);
        // Nickname and notice are left at their layout text when blank, unlike the shop name line.
        if (!StringUtils2.isBlank(info.getGuiderNotice()))
            ((TextView) findViewById(R.id.tv_shopIntroduction)).setText(info.getGuiderNotice());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibt_back:
                    finishAnimation();
                    break;
                case R.id.tv_join:
                    // Does nothing if the guide was not delivered, since both binding methods read
                    // info.getGuiderCode().
                    if (info != null) {
                        // A non-blank mobile on the session customer selects phone binding; any
                        // blank or whitespace-only value falls through to the nickname-based
                        // binding.
                        if (!StringUtils2.isBlank(CustomerSession.customer.getMobile()))
                            bindingPhoneAndGuider();
                        else
                            bindingTaoBaoAndGuider();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 绑定导购
     */
    public void bindingTaoBaoAndGuider() {
        String guiderCode = info.getGuiderCode();
        // The customer's nickname is sent as the auth code, together with the authentication
        // status and avatar URL, under the guide's code.
        String authCode = CustomerSession.customer.getUserNick();
        String authStatus = CustomerSession.customer.getAuthenticated();
        Logger2.debug(TAG, "authStatus:" + authStatus);
        String logourl = CustomerSession.customer.getLogourl();
        // Unlike the phone path, this business id comes from the guide already attached to the
        // session customer, not from resources.
        String businessId = CustomerSession.customer.getGuideModel().getBusinessId();
        EasySupportClient.getInstance().getCustomerLogin(guiderCode, authCode, authStatus, logourl, businessId, new ApiCallback(this) {

            @Override
            public void onFailure(VolleyError error) {
            }

            @Override
            public void onSuccess(JSONObject response) {
                CustomerInfoResult cir = new CustomerInfoResult(response);
                // Only a successful result is inspected; a customer without a guide leaves both
                // ids at their zero/empty defaults and fails the check below.
                if (cir.isSuccess()) {
                    CustomerModel customer = cir.getCustomer();
                    GuideModel guide = customer.getGuideModel();
                    int guiderId = 0;
                    String businessId = "";
                    if (guide != null) {
                        guiderId = guide.getGuiderId();
                        businessId = guide.getBusinessId();
                    }
                    // Both ids must be positive; otherwise the activity stays open and nothing is
                    // stored or broadcast.
                    if (ConvertUtil.toInt(businessId) > 0 && guiderId > 0) {
                        // Broadcast first so listening screens close, then persist and reload the
                        // session before MainActivity starts and reads it.
                        sendBroadcast();
                        LocalCacheDb cacheDb = LocalCacheDb.getInstance(BrandJoinActivity.this);
                        cacheDb.updateCustomer(customer);
                        CustomerSession.loadCustomer(BrandJoinActivity.this);
                        startActivity(new Intent(BrandJoinActivity.this, MainActivity.class));
                        finishAnimation();
                    }
                }
            }
        });

    }

    /**
     * 绑定手机
     */
    public void bindingPhoneAndGuider() {
        // The business id here comes from a string resource, and the extra store id comes from the
        // session.
        String businessId = getString(R.string.BUSINESS_ID);
        String moreStoreId = CustomerSession.getMoreStoreId();
        String pwd = PasswordEncryptor.encrypt(CustomerSession.customer.getPassword());
        // For type 2 the encrypted password is replaced by an empty string before the request.
        if (type == 2) pwd = "";
        EasySupportClient.getInstance().getMobileLogin(info.getGuiderCode(),
                CustomerSession.customer.getMobile(),
                type,
                pwd,
                businessId,
                moreStoreId,
                new ApiCallback(this) {
                    @Override
                    public void onFailure(VolleyError error) {
                        Logger2.debug(BaseActivity.TAG, "xxxresponsexxxx" + error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger2.debug(BaseActivity.TAG, "=response==" + response);
                        CustomerInfoResult customerInfoResult = new CustomerInfoResult(response);
                        if (customerInfoResult.isSuccess()) {
                            ToastUtil.showToast(BrandJoinActivity.this, "绑定成功");
                            // Any exception while saving the H5 URL, shop info, store id, business
                            // mobile or settings is printed and swallowed, so the guide check
                            // below still runs.
                            try {
                                CustomerSession.setH5Url(customerInfoResult.getString("html5Url"));
                                CustomerServiceStore.saveShopInfo(customerInfoResult);

                                AppSettings.setCurrentStoreId(BrandJoinActivity.this, customerInfoResult.getInt("storeId"));

                                AppSettings.setBusinessMobile(BrandJoinActivity.this, customerInfoResult.getString("businessMobile"));

                                AppSettings.saveOpenSettings(customerInfoResult);
                                AppSettings.setNewHomeFlag(customerInfoResult.getInt("isNewHome"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            int isExistIMAccount = 0;
                            // Searches the raw JSON text for the key name, so getInt is attempted
                            // only when the field appears somewhere in the response.
                            if(response.toString().contains("isExistIMAccount")){
                                try {
                                    isExistIMAccount = customerInfoResult.getInt("isExistIMAccount");
                                    // Stores the flag under IM_ACCOUNT_HAS_CREATE so other screens
                                    // can tell whether an IM account already exists.
                                    EventTracker.putInt(BrandJoinActivity.this, "IM_ACCOUNT_HAS_CREATE", isExistIMAccount);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            CustomerModel customer = customerInfoResult.getCustomer();
                            GuideModel guide = customer.getGuideModel();
                            int guiderId = 0;
                            String businessId = "";
                            if (guide != null) {
                                guiderId = guide.getGuiderId();
                                businessId = guide.getBusinessId();
                            }
                            // Same rule as the nickname path: both a positive business id and a
                            // positive guider id are needed before leaving this screen.
                            if (ConvertUtil.toInt(businessId) > 0 && guiderId > 0) {
                                sendBroadcast();
                                LocalCacheDb cacheDb = LocalCacheDb.getInstance(BrandJoinActivity.this);
                                cacheDb.updateCustomer(customer);
                                CustomerSession.loadCustomer(BrandJoinActivity.this);
                                startActivity(new Intent(BrandJoinActivity.this, MainActivity.class), false);
                                finishAnimation();
                            }
                        }
                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press finishes, so a held-down back key with repeat events does not
        // trigger the finish animation again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAnimation();
        }
        // Returns false for every key, reporting the event as not handled here.
        return false;
    }

    /**
     * 发送广播
     */
    public void sendBroadcast() {
        // The intent carries only the action and no extras, so a receiver registered for that
        // action just gets the signal.
        Intent intent = new Intent();
        intent.setAction("ACTION_CLOSE_GUIDER_CODE");
        sendBroadcast(intent);
    }
}
