/*
 * Shows the shopping-guide block on the home page: guide avatar and nickname, store name,
 * distance, sign-in icon and badge counts for coupons and updates. Taps go to chat, sign-in,
 * coupons, points and WayStationActivity. The constructor logs in to IMManager with one shared
 * PushUnreadListener before inflating views. setGuider then fills the block from a HomeHeadModel,
 * saves the guide to LocalCacheDb and reloads CustomerSession, whose guide supplies the avatar and
 * nickname. When data is refreshed and the guide id differs, reInitIM restarts the IM session with
 * the same listener and sends a refresh broadcast.
 */
package app.zalletix.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.IntegralParadiseActivity;
import app.zalletix.activity.SignInActivity;
import app.zalletix.activity.VouchersActivity;
import app.zalletix.activity.WayStationActivity;

import com.android.zalletix.common.im.IMManager;
import com.android.zalletix.common.im.PushUnreadListener;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GuideModel;
import com.android.zalletix.model.HomeHeadModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.AppSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.LoginUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class HomeGuiderLayout extends LinearLayout implements View.OnClickListener {

    private ImageView shopGuideIv;
    private TextView shopNameTv;
    private TextView shopGuideNameTv;
    private TextView shopGuideDistanceTv;
    private TextView cashCouponMessageTv;
    private TextView checkInTv;
    private TextView dynamicMsgTv;
    private View shopGuideBorderView;
    /**
     * Placeholder shown in the guide avatar until the real logo loads.
     */
    private DisplayImageOptions guiderOption = ImageOptionsFactory.buildOptions(R.drawable.img_default_guider);

    private Context context;
    private Activity activity;

    /**
     * Both at zero is read as no location, which hides the distance.
     */
    private double latitude, longitude;
    /**
     * One listener for login, push and unread fetching, so all unread counts report to the same
     * place.
     */
    private PushUnreadListener getUnReadHelper;

    /**
     * Used here to drop repeated taps on the check-in button.
     */
    public ClickThrottle fastClickAvoider = new ClickThrottle();


    private int shopActiveNum = 0;//店铺活动数量

    /**
     * Stores activity, first-load flag and location before initGuiderAndTabs, because the distance
     * check and the IM restart check read them. Passing false for firstLoadingData lets a guide
     * change restart IM.
     */
    public void setGuider(Activity activity, boolean firstLoadingData, double latitude, double longitude, HomeHeadModel mHomeHeadModel) {
        this.activity = activity;
        this.firstLoadingData = firstLoadingData;
        this.latitude = latitude;
        this.longitude = longitude;
        initGuiderAndTabs(mHomeHeadModel);
    }

    private void initGuiderAndTabs(HomeHeadModel mHomeHeadModel) {
        shopActiveNum = mHomeHeadModel.getShopActiveNum();
        // A signPointNum of -1 selects the signed-in icon; any other value shows the plain sign
        // icon.
        toggleSignStatus(mHomeHeadModel.getSignPointNum() == -1);
        setCouponNum(mHomeHeadModel.getCouponNum());
        dynamicNum = mHomeHeadModel.getDynmaicNum();
        setNoticeNum(dynamicNum);
        setGuider(mHomeHeadModel);

        // Example: a location of 0,0 or an empty distance clears the text and hides the border.
        // Otherwise a distance string is converted to double, formatted, saved under the key
        // distance and shown.
        boolean hasLocation = latitude != 0 || longitude != 0;
        String distance = mHomeHeadModel.getDistance();
        if (hasLocation && !StringUtils2.isEmpty(distance)) {
            String formatDistance = StringUtils2.formatDistance(ConvertUtil.toDouble(distance));
            EventTracker.putString(context, "distance", formatDistance);
            shopGuideDistanceTv.setText(formatDistance);
            shopGuideBorderView.setVisibility(View.VISIBLE);
        } else {
            shopGuideDistanceTv.setText("");
            shopGuideBorderView.setVisibility(View.GONE);
        }

    }
    public int getShopActiveNum() {
        return shopActiveNum;
    }

    private void toggleSignStatus(boolean isCheckedIn) {
        int instructionDrawableResId = isCheckedIn ? R.drawable.ic_signed_in : R.drawable.ic_sign;
        Drawable instructionImg = getResources().getDrawable(instructionDrawableResId);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first.
        instructionImg.setBounds(0, 0, instructionImg.getMinimumWidth(), instructionImg.getMinimumHeight());
        checkInTv.setCompoundDrawables(null, instructionImg, null, null);
    }

    /**
     * Badge rule: zero or negative hides it, 1 to 9 shows the number, and anything higher shows
     * 9+, so 12 displays as 9+.
     */
    private void setCouponNum(int couponNum) {
        if (couponNum > 0) {
            cashCouponMessageTv.setVisibility(VISIBLE);
            if (couponNum <= 9) {
                cashCouponMessageTv.setText(couponNum + "");
            } else {
                cashCouponMessageTv.setText("9+");
            }
        } else {
            cashCouponMessageTv.setVisibility(GONE);
        }
    }

    /**
     * Starts true so a guide change is not checked until setGuider passes false; each setGuider
     * call overwrites it.
     */
    private boolean firstLoadingData = true;

    /**
     * Update count from the last model; startShopGuideActivity passes whether it is above zero.
     */
    private int dynamicNum = 0;

    /**
     * Copies the guide fields into a GuideModel, with guide and store ids turned into strings,
     * shows the store name and writes the guide to the local cache. The avatar and nickname are
     * taken from CustomerSession after it is reloaded, not from the model directly.
     */
    private void setGuider(HomeHeadModel mHomeHeadModel) {//改变导购信息
        GuideModel guider = new GuideModel();
        guider.setGuiderLogo(mHomeHeadModel.getGuiderLogo());
        guider.setGuiderNick(mHomeHeadModel.getGuiderNick());
        guider.setGuiderBack(mHomeHeadModel.getGuiderBack());
        guider.setBusinessId(mHomeHeadModel.getBusinessId());
        guider.setBusinessName(mHomeHeadModel.getBusinessName());
        guider.setBusinessLogo(mHomeHeadModel.getBusinessLogo());
        guider.setGuiderId(mHomeHeadModel.getGuiderId() + "");
        guider.setStoreId(mHomeHeadModel.getStoreId() + "");
        guider.setStoreName(mHomeHeadModel.getStoreName());
        StringUtils2.setText(shopNameTv, guider.getStoreName());
        LocalCacheDb.getInstance(context).updateGuide(guider);
        if (!firstLoadingData && CustomerSession.isCustomerReady()){
            // getGuiderId() returns an int on both sides, so != compares the ids by value.
            if (guider.getGuiderId() !=

                    CustomerSession.customer.getGuideModel().getGuiderId()){
               reInitIM();
            }
        }
        CustomerSession.loadCustomer(context);
        // If no customer is ready after loading, the avatar and nickname keep their current
        // values.
        if (CustomerSession.isCustomerReady()) {
            ImageLoader.getInstance().displayImage(CustomerSession.customer.getGuideModel().getGuiderLogo(), shopGuideIv, guiderOption);
            if (!StringUtils2.isEmpty(CustomerSession.customer.getGuideModel().getGuiderNick())) {
                shopGuideNameTv.setText(CustomerSession.customer.getGuideModel().getGuiderNick());
            } else {
                shopGuideNameTv.setText("");
            }
        }
    }

    /**
     * Same badge rule as coupons but capped at 99: for example 150 displays as 99+, and zero or
     * less hides it.
     */
    private void setNoticeNum(int messageNum) {
        if (messageNum > 0) {
            dynamicMsgTv.setVisibility(VISIBLE);
            if (messageNum <= 99) {
                dynamicMsgTv.setText(messageNum + "");
            } else {
                dynamicMsgTv.setText("99+");
            }
        } else {
            dynamicMsgTv.setVisibility(GONE);
        }
    }

    /**
     * Does nothing until the IM kit exists. Otherwise the order is logout, init, login with the
     * shared listener, add push listener, fetch unread counts, then broadcast a refresh through
     * context.
     */
    public void reInitIM() {
        if (IMManager.getInstance().getImKit() != null) {
            IMManager.getInstance().logout();
            IMManager.getInstance().init(App.getContext());
            IMManager.getInstance().loginWithGuide(getUnReadHelper);
            IMManager.getInstance().addPushListener(getUnReadHelper);
            IMManager.getInstance().fetchUnreadCount(getUnReadHelper);
            context.sendBroadcast(new Intent("ACTION_REFRESH_MAINACTIVITY"));
        }
    }


    public HomeGuiderLayout(Context context) {
        this(context, null);
    }

    public HomeGuiderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGuiderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before the IM setup below, because reInitIM sends its broadcast through this
        // field.
        this.context = context;

        // Shared by every IM call in this class and set to show counts.
        getUnReadHelper = new PushUnreadListener(null);
        getUnReadHelper.setShowCount(true);

        // When consumeLoginChange returns true the full IM restart runs; otherwise it only logs in
        // and adds the push listener.
        if (AppSettings.consumeLoginChange()) {
            reInitIM();
        } else {
            IMManager.getInstance().loginWithGuide(getUnReadHelper);
            IMManager.getInstance().addPushListener(getUnReadHelper);
        }
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.layout_dymatic_item, this);
        View guide_iv = view.findViewById(R.id.dymatic_item_view);
        // This inflated view is hidden so only the guide block is shown.
        guide_iv.setVisibility(GONE);
        shopGuideIv = (ImageView) view.findViewById(R.id.item_home_shop_guide_iv);
        shopNameTv = (TextView) view.findViewById(R.id.item_home_shop_guide_shop_name_tv);
        shopGuideNameTv = (TextView) view.findViewById(R.id.item_home_shop_guide_name_tv);
        shopGuideDistanceTv = (TextView) view.findViewById(R.id.item_home_shop_guide_distance_tv);
        shopGuideBorderView = view.findViewById(R.id.item_home_shop_guide_border_view);
        cashCouponMessageTv = (TextView) view.findViewById(R.id.item_home_shop_guide_cash_coupon_message_tv);
        checkInTv = (TextView) view.findViewById(R.id.item_home_shop_guide_check_in_tv);
        dynamicMsgTv = (TextView) view.findViewById(R.id.item_home_shop_guide_dymatic_message_tv);

        checkInTv.setOnClickListener(this);
        shopGuideIv.setOnClickListener(this);
        view.findViewById(R.id.item_home_shop_guide_message_rl).setOnClickListener(this);
        view.findViewById(R.id.item_home_shop_guide_rl).setOnClickListener(this);
        view.findViewById(R.id.item_home_contact_guider_btn).setOnClickListener(this);
        view.findViewById(R.id.item_home_shop_guide_activity_tv).setOnClickListener(this);
        view.findViewById(R.id.item_home_shop_guide_cash_coupon_tv).setOnClickListener(this);
        view.findViewById(R.id.item_home_shop_guide_dymatic_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The avatar, the message area and the contact button all open chat; the shop guide area
        // is listened to but has no case here, so its taps do nothing.
        switch (v.getId()) {
            case R.id.item_home_shop_guide_iv:
            case R.id.item_home_shop_guide_message_rl:
            case R.id.item_home_contact_guider_btn:
                MobclickAgent.onEvent(context, "storeGuiderEvent");
                MobclickAgent.onEvent(context, "storeWangwangEvent");

                IMManager.getInstance().openChatFromProduct(activity, getUnReadHelper);

                break;
            case R.id.item_home_shop_guide_check_in_tv:
                // Sign-in opens only for logged-in users, and the throttle drops quick repeat
                // taps; otherwise a login hint is shown.
                if (LoginUtil.isLogin(context)) {
                    if (!fastClickAvoider.isFastClick()) {
                        Intent intent = new Intent(context, SignInActivity.class);
                        // context may be any Context, and starting an activity from one that is
                        // not an Activity needs FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        MobclickAgent.onEvent(context, "storeRegistrationEvent");
                    }
                } else {
                    ToastUtil.showLoginHint(context);
                }

                break;
            case R.id.item_home_shop_guide_cash_coupon_tv: {//现金券
                // The badge is cleared on screen before the coupons page opens.
                setCouponNum(0);
                MobclickAgent.onEvent(context, "storeCouponEvent");
                Intent intent = new Intent(context, VouchersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case R.id.item_home_shop_guide_activity_tv: {//活动
                MobclickAgent.onEvent(context, "storePointEvent");
                Intent intent = new Intent(context, IntegralParadiseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case R.id.item_home_shop_guide_dymatic_tv://小站
                MobclickAgent.onEvent(context, "storeGuiderSmallEvent");
                startShopGuideActivity();
                break;
        }
    }

    /**
     * Tells WayStationActivity through an extra whether a refresh is needed, true when the last
     * update count was above zero.
     */
    private void startShopGuideActivity() {
        Intent intent = new Intent(context, WayStationActivity.class);
        intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", dynamicNum > 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
