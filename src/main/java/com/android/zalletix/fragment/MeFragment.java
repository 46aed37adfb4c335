package com.android.zalletix.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.EvaluatsCenterActivity;
import app.zalletix.activity.GroupOnListActivity;
import app.zalletix.activity.IntegralParadiseActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.MyInfoActivity;
import app.zalletix.activity.MyLikeActivity;
import app.zalletix.activity.MyPrivilegeActivity;
import app.zalletix.activity.MyWalletActivity;
import app.zalletix.activity.OrdersActivity;
import app.zalletix.activity.RefundListActivity;
import app.zalletix.activity.SettingActivity;
import app.zalletix.activity.SystemMsgActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.common.UpgradeDialogHelper;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.android.zalletix.common.im.IMManager;
import com.android.zalletix.model.GiftModel;
import com.android.zalletix.model.GuideModel;
import com.android.zalletix.model.NewCustomerMineInfoModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的页
 */
public class MeFragment extends BaseFragment implements View.OnClickListener{

    protected static final String TAG = "MeFragment";
    /**
     * Count, label and badge views looked up once in initView and written by loadMineInfo each
     * time mine info is parsed.
     */
    private TextView youVouchersNum;
    private TextView daiVouchersNum;
    private ImageView userImage;
    private TextView userName;
    private TextView memberVipLevelRemark;
    private TextView pointNum;
    private TextView currentVIPLevel;
    private TextView levelTv;
    private TextView shareNum;
    private TextView shopCarNumTv;
    private TextView refundNum;
    private TextView evaluateNum;
    private TextView waitPaymentNum;
    private TextView waitSendNum;
    private TextView deliveryNum;
    private TextView favorNum;
    private TextView liVouchersNum;
    private TextView fuVouchersNum;
    /**
     * Shows the formatted account balance; its row is visible only when the wallet flag is 1.
     */
    private TextView tvWallet;

    /**
     * Display options with the default customer drawable, used only for the profile avatar.
     */
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.img_default_customer);
    /**
     * Display options used for the QR code and bar code images in the member-code dialog.
     */
    private DisplayImageOptions imageOptions2 = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    /**
     * Always two decimals for the balance, so 12.5 is shown as "12.50" and 3 as "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    private ImageView unreadSystemMsg;
    /**
     * Unread marker, made visible when the model's unread system message count is non-zero.
     */
    private ImageView unread;
    /**
     * Extra tip passed to the share utility on invite; set by loadMineInfo, empty when point
     * sending is not open.
     */
    private String shareFriendsTips;

    /**
     * Last parsed model; null until a response or cache entry parses, and the code button does
     * nothing while it is null.
     */
    private NewCustomerMineInfoModel newCustomerMineInfo;
    /**
     * Created on first use and reused for every later showCodeDialog call.
     */
    private AlertDialog dialogCode;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Actions this fragment reacts to in onReceiveBroadCast; the filter is handed to the base
        // class before the view is created.
        IntentFilter filter = new IntentFilter("ACTION_REFRESH_SHOP_CAR_NUM");
        filter.addAction("ACTION_REFRESH_ME");
        filter.addAction("action_im_has_read");
        filter.addAction("ACTION_REFRESH_FAVOR_NUM");
        filter.addAction("ACTION_REFRESH_MAINACTIVITY");
        filter.addAction("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM");
        setIntentFilter(filter);

        // Inflation of fragment_me is left to BaseFragment; the two flags are passed through as
        // they stand.
        return super.onCreateView(inflater, container, R.layout.fragment_me, false, true);
    }

    @Override
    public void initView() {
        // The base class runs first so findViewById has a root view to search.
        super.initView();
        memberVipLevelRemark = (TextView) findViewById(R.id.tv_member_vip_level_remark);
        userName = (TextView) findViewById(R.id.tv_user_name);
        userImage = (ImageView) findViewById(R.id.riv_user_image);
        pointNum = (TextView) findViewById(R.id.tv_point_num);
        favorNum = (TextView) findViewById(R.id.tv_favor_num);
        currentVIPLevel = (TextView) findViewById(R.id.tv_user_vip_level);
        shareNum = (TextView) findViewById(R.id.tv_share_num);
        unread = (ImageView) findViewById(R.id.iv_unread);
        shopCarNumTv = (TextView) findViewById(R.id.fragment_me_message_note_tv);
        levelTv = (TextView) findViewById(R.id.tv_level);
        tvWallet = (TextView) findViewById(R.id.tv_wallet);
        daiVouchersNum = (TextView) findViewById(R.id.tv_dai_vouchers_num);
        liVouchersNum = (TextView) findViewById(R.id.tv_li_vouchers_num);
        youVouchersNum = (TextView) findViewById(R.id.tv_you_vouchers_num);
        fuVouchersNum = (TextView) findViewById(R.id.tv_fu_vouchers_num);
        unreadSystemMsg = (ImageView) findViewById(R.id.iv_unread_system_msg);
        waitPaymentNum = (TextView) findViewById(R.id.tv_payment_num);
        waitSendNum = (TextView) findViewById(R.id.tv_waiting_send_num);
        deliveryNum = (TextView) findViewById(R.id.tv_delivery_num);
        refundNum = (TextView) findViewById(R.id.tv_refund_num);
        evaluateNum = (TextView) findViewById(R.id.tv_nocommend_num);
        // Each clickable region uses this fragment as listener, and onClick branches on the view
        // id.
        findViewById(R.id.ll_groupon).setOnClickListener(this);
        findViewById(R.id.ll_wallet).setOnClickListener(this);
        findViewById(R.id.ll_level).setOnClickListener(this);
        findViewById(R.id.ll_point).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        findViewById(R.id.ll_favor).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        findViewById(R.id.rl_my_info).setOnClickListener(this);
        findViewById(R.id.iv_code).setOnClickListener(this);
        findViewById(R.id.iv_wangwang).setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(this);
        findViewById(R.id.iv_cart).setOnClickListener(this);
        findViewById(R.id.ll_dai_vouchers).setOnClickListener(this);
        findViewById(R.id.ll_you_vouchers).setOnClickListener(this);
        findViewById(R.id.ll_li_vouchers).setOnClickListener(this);
        findViewById(R.id.ll_fu_vouchers).setOnClickListener(this);
        findViewById(R.id.rl_payment).setOnClickListener(this);
        findViewById(R.id.rl_waiting_send).setOnClickListener(this);
        findViewById(R.id.rl_delivery).setOnClickListener(this);
        findViewById(R.id.rl_to_evaluate).setOnClickListener(this);
        findViewById(R.id.rl_reimbursed).setOnClickListener(this);

        // Customer-service entry is set up here; its visibility depends on whether the service is
        // open at view creation.
        initUnifiedCustomerCenter();

        sv_anim_scroll = (ScrollView) findViewById(R.id.sv_anim_scroll);
        iv_anim_scroll = (ImageView) findViewById(R.id.iv_anim_scroll);
        // The image is measured with unspecified specs before any layout pass, so the measured
        // size reflects its content and only the aspect ratio is kept.
        int w= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        iv_anim_scroll.measure(w, h);
        imgWidth = iv_anim_scroll.getMeasuredWidth();
        imgHeight = iv_anim_scroll.getMeasuredHeight();
        // Both sides are floats, so the ratio keeps fractions: a 720 x 400 image gives 0.5556, and
        // on a 1080 px wide screen the base height becomes 600.
        ratio = imgHeight/imgWidth;
        imgWidth = DisplayUtils.getScreenWidth(getActivity());
        imgHeight = imgWidth*ratio;
        // The background drawable is decoded downsampled toward the screen-sized target rather
        // than at full resolution.
        Bitmap bitmap = resizeBitMap(R.drawable.img_background_me,(int)imgWidth,(int)imgHeight);
        iv_anim_scroll.setImageBitmap(bitmap);
        // These base dimensions are the size replyImage animates back to after a pull.
        setImageLayoutParams(iv_anim_scroll,(int)imgWidth,(int)imgHeight);
        // Pull-to-stretch: while the scroll view sits at the top, a downward drag enlarges the
        // header image instead of scrolling.
        sv_anim_scroll.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Releasing the finger ends the stretch and springs the image back to its
                        // base size.
                        mScaling = false;
                        Logger2.debug(TAG,"onTouchup");
                        replyImage(iv_anim_scroll);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Until a stretch starts, the anchor is re-taken on every move while the
                        // scroll position is 0, so the pull distance counts from where the top was
                        // reached.
                        if (!mScaling) {
                            if (sv_anim_scroll.getScrollY() == 0) {
                                mFirstPosition = event.getY();
                            } else {
                               // Scrolled away from the top: returning false lets the ScrollView
                               // scroll normally.
                               break;
                            }
                        }
                        Logger2.debug(TAG,"onMove");
                        // The pull is damped to 60 percent: a 100 px drag gives a distance of 60.
                        int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离
                        // Dragging above the anchor returns false, so the ScrollView handles the
                        // motion.
                        if (distance < 0) { // 当前位置小于手指按下的位置
                            break;
                        }
                        // Width grows by the distance and height follows the ratio: base 1080 with
                        // distance 60 gives 1140 by about 633; returning true consumes the move so
                        // the view does not scroll meanwhile.
                        mScaling = true;
                        setImageLayoutParams(iv_anim_scroll,(int)imgWidth+distance,(int)((imgWidth + distance)*ratio));
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * 统一客服入口
     **/
    private void initUnifiedCustomerCenter() {
        // The entry is shown with an unread count when customer service is open and hidden
        // otherwise; the click listener is attached in both cases.
        LinearLayout ll_toCustomCenter = (LinearLayout) findViewById(R.id.unified_customer_center_ll);
        if (CustomerServiceStore.isCustomerServiceOpen()) {
            ll_toCustomCenter.setVisibility(View.VISIBLE);
            int imUnReadCount = IMManager.getInstance().getUnreadCount(1);
            TextView unReadMessageTv = (TextView) findViewById(R.id.unified_customer_center_unread_tv);
            if (imUnReadCount > 0) {
                String num = imUnReadCount + "";
                // Only the digits are bold: a count of 3 gives "3条未读" with the span covering index
                // 0 to 1.
                unReadMessageTv.setText(StringUtils2.setBoldSpan(num + "条未读", 0, num.length()));
            } else {
                // With no unread messages the label is cleared instead of showing zero.
                unReadMessageTv.setText("");
            }
        } else {
            ll_toCustomCenter.setVisibility(View.GONE);
        }
        ll_toCustomCenter.setOnClickListener(this);
    }

    // 用户背景图
    private ImageView iv_anim_scroll;
    /**
     * Pull-to-stretch state: the scroll view that receives touches, whether a stretch is in
     * progress, the anchor y, and the base size and aspect ratio computed in initView.
     */
    private ScrollView sv_anim_scroll;
    private Boolean mScaling = false;
    private float mFirstPosition = 0;
    private float imgHeight;
    private float imgWidth;
    private float ratio;

    private Bitmap resizeBitMap(int bitmapResId, int wantWidth ,int wantHeight) {
        // Two-pass decode: the first pass with inJustDecodeBounds reads only the source
        // dimensions.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(),bitmapResId,options);
        int sample = 0;
        // The sample is based on whichever side differs more from its target.
        Boolean high = Math.abs(options.outHeight-wantHeight) >= Math.abs(options.outWidth-wantWidth);
        // Sampling is only computed above this pixel-count threshold; below it sample stays 0,
        // which BitmapFactory treats as no downsampling.
        if(options.outHeight*options.outWidth*2 >= 1638){
            // Integer division before the power-of-two rounding: a 1200 px side toward 600 gives
            // 2, log2 gives 1, sample 2; 1000 toward 600 gives 1 and sample 1.
            double sampleSize = high?options.outHeight/wantHeight:options.outWidth/wantWidth;
            sample = (int)Math.pow(2d,Math.floor(Math.log(sampleSize)/Math.log(2.0)));
        }
        // The second pass decodes real pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[128];
        // A decode that throws is retried with the sample size doubled, returning the first bitmap
        // that decodes.
        while(true){
            try{
                options.inSampleSize = sample;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),bitmapResId,options);
                return bmp;
            }
            catch(Exception ex){
                sample *= 2;
            }
        }
    }

    /**
     * Saves the guide and, when it differs from the session's, tells the IM layer and the main
     * screen to refresh.
     */
    private void setGuider(GuideModel guider)
    {
        // The guide is written to the local cache first, so the session reload at the end reads
        // the new values.
        LocalCacheDb.getInstance(getActivity()).updateGuide(guider);

        // Only a ready session can be compared; the ids are compared with != as they stand.
        if(CustomerSession.isCustomerReady() && guider.getGuiderId() != CustomerSession.customer.getGuideModel().getGuiderId())
        {
            Intent intent = new Intent("ACTION_IM_REINIT");
            getActivity().sendBroadcast(intent);
            //刷新主界面
            Intent intent2 = new Intent("ACTION_REFRESH_MAINACTIVITY");
            getActivity().sendBroadcast(intent2);
        }
        // The session is reloaded on every call, whether or not the guider changed.
        CustomerSession.loadCustomer(getActivity());
    }

    @Override
    public void initData() {
        //获取个人信息数据
        getData();
    }

    /**
     * Pull-to-refresh does nothing here; reloads come from onResume and from broadcasts.
     */
    @Override
    @Deprecated
    public void onRefresh() {

    }

    public void getData() {
        // Offline: an error toast, the loading indicator stopped, then the cached page is shown
        // instead of a request.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showError(getActivity());
            stopLoading();
            //load cache
            getCache();
            return;
        }
        // No request is made without a session customer, so the views keep their current values.
        if (CustomerSession.customer != null) {
            EasySupportClient.getInstance().getNewCustomerMineInfo(CustomerSession.customer.getCustomerId(), standardCallback);
        }
    }

    private void getCache() {
        // The cached object is the full response JSON saved by loadMineInfo, so it goes through
        // the same parsing path.
        JSONObject object = LocalCacheDb.getInstance(App.getContext()).getMeFragment();
        if (object != null) {
            Logger2.info(TAG, "getCache:" + object.toString());
            loadMineInfo(object);
        }
    }

    /**
     * Shared callback for the mine-info request; a response reaches loadMineInfo only after the
     * settings below are stored.
     */
    private ResponseCallback standardCallback = new ResponseCallback(this) {

        // Errors leave the page as it was; no message or cache fallback happens here.
        @Override
        public void onError(int errorType) {
        }

        @Override
        public void onResult(final ApiResponse response) throws Exception {
            try {
                // The business mobile and open settings are stored before rendering; an exception
                // in any step is printed and routed to the no-op onError.
                AppSettings.setBusinessMobile(App.getContext(), response.getString("businessMobile"));
                AppSettings.saveOpenSettings(response);
                loadMineInfo(response.getJsonObject());
            } catch (Exception e) {
                e.printStackTrace();
                onError(1);
            }
        }
    };

    private void loadMineInfo(JSONObject jsonObject) {
        // Only the "Result" string is parsed; the wrapper object around it is what gets cached.
        newCustomerMineInfo = new JsonArrayParser<NewCustomerMineInfoModel>().parseObject(jsonObject.optString("Result"), NewCustomerMineInfoModel.class);
        // A failed parse or missing session returns before the cache write, so the previous cached
        // page is kept.
        if (null == newCustomerMineInfo || null == CustomerSession.customer) {
            return;
        }
        // The whole object is cached, so replaying the cache re-saves the same data.
        LocalCacheDb.getInstance(getActivity()).saveMeFragment(jsonObject);
        updateGuider(newCustomerMineInfo);
        // Wallet row and its divider appear only when the open flag is exactly 1.
        if (newCustomerMineInfo.getIsOpenWallet() == 1) {
            findViewById(R.id.ll_wallet).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            // The colour offset 5 falls just after the five-character label "账户余额：", so the amount
            // part is highlighted.
            SpannableStringBuilder builder = StringUtils2.colorText("账户余额： ¥" + df.format(newCustomerMineInfo.getAccountAmount()), "#ff5252", 5);
            tvWallet.setText(builder);
        } else {
            findViewById(R.id.view_line).setVisibility(View.GONE);
            findViewById(R.id.ll_wallet).setVisibility(View.GONE);
        }
        // An empty remark leaves the previous text in place rather than clearing it.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevelRemark())) {
            memberVipLevelRemark.setText(newCustomerMineInfo.getCurrentVIPLevelRemark());
        }
        if (!StringUtils2.isEmpty(CustomerSession.customer.getCustomerLogo())) {
            ImageLoader.getInstance().displayImage(CustomerSession.customer.getCustomerLogo(), userImage, imageOptions);
        }
        // Display name falls back in order: model nickname, customer name, name, then the mobile
        // number.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getNickName())) {
            userName.setText(newCustomerMineInfo.getNickName());
        } else if (!StringUtils2.isEmpty(CustomerSession.customer.getCustomerName())) {
            userName.setText(CustomerSession.customer.getCustomerName());
        } else if (!StringUtils2.isEmpty(CustomerSession.customer.getName())) {
            userName.setText(CustomerSession.customer.getName());
        }else{
            userName.setText(CustomerSession.customer.getMobile());
        }
        // The combined level badge is written only when a remark exists, in the form "Lv." plus
        // level plus space plus remark.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevel() + "") && !StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevelRemark())) {
            levelTv.setText("Lv." + newCustomerMineInfo.getCurrentVIPLevel() + " " + newCustomerMineInfo.getCurrentVIPLevelRemark());
        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getPointNum())) {
            // The point count is rendered red through an HTML font tag, followed by "积分".
            pointNum.setText(Html.fromHtml("<font color='#ff5252'>" + newCustomerMineInfo.getPointNum() + " </font>积分"));
        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getFavorCount() + "")) {
            favorNum.setText(newCustomerMineInfo.getFavorCount() + "");
        } else {
            favorNum.setText("");
        }

        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevel() + "")) {
            currentVIPLevel.setText("Lv." + newCustomerMineInfo.getCurrentVIPLevel());
        }
        // Skipped when the reward is 0; for "50" the prefix "邀请新用户即可获得 " is ten characters, so
        // colouring index 10 to 12 covers exactly "50".
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getDownLoadPointNum() + "") && newCustomerMineInfo.getDownLoadPointNum() != 0) {
            String num = newCustomerMineInfo.getDownLoadPointNum() + "";
            SpannableStringBuilder builder = StringUtils2.colorText("邀请新用户即可获得 " + num + " 个积分", "#ff5252", 10, 10 + num.length());
            shareNum.setText(builder);
        }

        // Coupon counts by kind; the same four kinds open VouchersActivity with CouponType 1, 4, 3
        // and 5 in onClick.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCashCouponNum() + "")) {
            daiVouchersNum.setText(newCustomerMineInfo.getCashCouponNum() + "");
        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getGiftCouponNum() + "")) {
            liVouchersNum.setText(newCustomerMineInfo.getGiftCouponNum() + "");
        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getDisCountCouponNum() + "")) {
            youVouchersNum.setText(newCustomerMineInfo.getDisCountCouponNum() + "");
        }
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWelfareCouponNum() + "")) {
            fuVouchersNum.setText(newCustomerMineInfo.getWelfareCouponNum() + "");
        }
        // Order badge pattern, repeated for each status: 0 hides it; 1 to 99 gives a fixed 15 dp
        // square; above 99 it wraps "99+" with 2 dp padding; above 10 it switches background, so 7
        // uses bg_me_order_num, 42 uses bg_me_order_num_1, 150 shows "99+".
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWaitBuyerPayNum() + "") && newCustomerMineInfo.getWaitBuyerPayNum() != 0) {
            if (newCustomerMineInfo.getWaitBuyerPayNum() > 99) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_payment);
                // The negative left margin pulls the badge back over the end of its label, to
                // which it is anchored with RIGHT_OF.
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                waitPaymentNum.setLayoutParams(buttonLayoutParams);
                waitPaymentNum.setPadding(DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2));
                waitPaymentNum.setText("99+");
            } else {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(getActivity(), 15), DisplayUtils.dpToPx(getActivity(), 15));
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_payment);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                waitPaymentNum.setLayoutParams(buttonLayoutParams);
                waitPaymentNum.setText(newCustomerMineInfo.getWaitBuyerPayNum() + "");
            }
            if (newCustomerMineInfo.getWaitBuyerPayNum() > 10) {
                waitPaymentNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                waitPaymentNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            waitPaymentNum.setVisibility(View.VISIBLE);
        } else {
            waitPaymentNum.setVisibility(View.GONE);
        }
        // Same badge rules for the waiting-to-ship count, anchored to its own label.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWaitSellerSendGoodsNum() + "") && newCustomerMineInfo.getWaitSellerSendGoodsNum() != 0) {
            if (newCustomerMineInfo.getWaitSellerSendGoodsNum() > 99) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_waiting_send);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                waitSendNum.setLayoutParams(buttonLayoutParams);
                waitSendNum.setPadding(DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2));
                waitSendNum.setText("99+");
            } else {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dpToPx(getActivity(), 15), DisplayUtils.dpToPx(getActivity(), 15));
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_waiting_send);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                waitSendNum.setLayoutParams(buttonLayoutParams);
                waitSendNum.setText(newCustomerMineInfo.getWaitSellerSendGoodsNum() + "");
            }
            if (newCustomerMineInfo.getWaitSellerSendGoodsNum() > 10) {
                waitSendNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                waitSendNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            waitSendNum.setVisibility(View.VISIBLE);
        } else {
            waitSendNum.setVisibility(View.GONE);
        }
        // Same badge rules for the shipped count.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() + "") && newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() != 0) {
            if (newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() > 99) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_delivery);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                deliveryNum.setLayoutParams(buttonLayoutParams);
                deliveryNum.setPadding(DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2));
                deliveryNum.setText("99+");
            } else {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dpToPx(getActivity(), 15), DisplayUtils.dpToPx(getActivity(), 15));
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_delivery);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                deliveryNum.setLayoutParams(buttonLayoutParams);
                deliveryNum.setText(newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() + "");
            }
            if (newCustomerMineInfo.getWaitBuyerConfirmGoodsNum() > 10) {
                deliveryNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                deliveryNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            deliveryNum.setVisibility(View.VISIBLE);
        } else {
            deliveryNum.setVisibility(View.GONE);
        }
        // Same badge rules for items waiting to be reviewed.
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getUnEvaluationItemNum() + "") && newCustomerMineInfo.getUnEvaluationItemNum() != 0) {
            if (newCustomerMineInfo.getUnEvaluationItemNum() > 99) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_to_evaluate);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                evaluateNum.setLayoutParams(buttonLayoutParams);
                evaluateNum.setPadding(DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2));
                evaluateNum.setText("99+");
            } else {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dpToPx(getActivity(), 15), DisplayUtils.dpToPx(getActivity(), 15));
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_to_evaluate);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -15), 0, 0, 0);
                evaluateNum.setLayoutParams(buttonLayoutParams);
                evaluateNum.setText(newCustomerMineInfo.getUnEvaluationItemNum() + "");
            }
            if (newCustomerMineInfo.getUnEvaluationItemNum() > 10) {
                evaluateNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                evaluateNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            evaluateNum.setVisibility(View.VISIBLE);
        } else {
            evaluateNum.setVisibility(View.GONE);
        }
        //售后退款
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getReturnGoodsNum() + "") && newCustomerMineInfo.getReturnGoodsNum() != 0) {
            if (newCustomerMineInfo.getReturnGoodsNum() > 99) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_refund);
                // The refund badge overlaps further, at -25 dp, than the other badges' -15 dp.
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -25), 0, 0, 0);
                refundNum.setLayoutParams(buttonLayoutParams);
                refundNum.setPadding(DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2), DisplayUtils.dpToPx(getActivity(), 2));
                refundNum.setText("99+");
            } else {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.dpToPx(getActivity(), 15), DisplayUtils.dpToPx(getActivity(), 15));
                buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_refund);
                buttonLayoutParams.setMargins(DisplayUtils.dpToPx(getActivity(), -25), 0, 0, 0);
                refundNum.setLayoutParams(buttonLayoutParams);
                refundNum.setText(newCustomerMineInfo.getReturnGoodsNum() + "");
            }

            if (newCustomerMineInfo.getReturnGoodsNum() > 10) {
                refundNum.setBackgroundResource(R.drawable.bg_me_order_num_1);
            } else {
                refundNum.setBackgroundResource(R.drawable.bg_me_order_num);
            }
            refundNum.setVisibility(View.VISIBLE);
        } else {
            refundNum.setVisibility(View.GONE);
        }
        // Any non-zero unread system message count shows the marker.
        if (newCustomerMineInfo.getUnReadSystemMsg() != 0) {
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }
        // With point sending open and a reward of 50, the tip reads "成功邀请好友并下载即可获得 50 积分哦~".
        if (newCustomerMineInfo.getIsOpenSendPoint() == 1)
            shareFriendsTips = "成功邀请好友并下载即可获得 " + newCustomerMineInfo.getDownLoadPointNum() + " 积分哦~";
        else
            shareFriendsTips = "";
        //会员等级弹窗
        if (!StringUtils2.isEmpty(newCustomerMineInfo.getCurrentVIPLevel() + "")) {
            // A stored 0 means no level has been saved yet, so the level is saved without a
            // dialog.
            if (EventTracker.getInt(getActivity(), "currentMemberLevel", 0) == 0) {
                EventTracker.putInt(getActivity(), "currentMemberLevel", newCustomerMineInfo.getCurrentVIPLevel());
            } else {
                // A rise shows the dialog, then the new level is stored either way: stored 2 and
                // received 3 shows it, stored 3 and received 2 only stores 2.
                if (EventTracker.getInt(getActivity(), "currentMemberLevel", 1) < newCustomerMineInfo.getCurrentVIPLevel()) {
                    showMemberLevelUpDialog();
                }
                EventTracker.putInt(getActivity(), "currentMemberLevel", newCustomerMineInfo.getCurrentVIPLevel());
            }
        }
    }

    /**
     * Copies the guide, business and store fields from the model into a fresh GuideModel, with the
     * guider and store ids turned into strings.
     */
    private void updateGuider(NewCustomerMineInfoModel model) {
        GuideModel guide = new GuideModel();
        guide.setGuiderLogo(model.getGuiderLogo());
        guide.setGuiderNick(model.getGuiderNick());
        guide.setGuiderBack(model.getGuiderBack());

        guide.setBusinessId(model.getBusinessId());
        guide.setBusinessName(model.getBusinessName());
        guide.setBusinessLogo(model.getBusinessLogo());

        guide.setGuiderId(model.getGuiderId() + "");
        guide.setStoreId(model.getStoreId() + "");
        setGuider(guide);
    }

    @Override
    public void onClick(View v) {
        // Most branches log a Umeng event before navigating, so the event is counted even if the
        // next screen fails to open.
        switch (v.getId()) {
            case R.id.iv_message:
                // 系统消息
                MobclickAgent.onEvent(getActivity(), "memberSysMessageEvent");
                startActivity(new Intent(getActivity(), SystemMsgActivity.class), false);
                break;
            case R.id.iv_cart:
                //购物车
                MobclickAgent.onEvent(getActivity(), "memberShopCarEvent");
                PageNavigator.openShoppingCartForGuide((BaseActivity) getActivity());
                break;
            case R.id.iv_code:
                //二维码
                if (null != newCustomerMineInfo && !StringUtils2.isEmpty(newCustomerMineInfo.getQrCodeUrl())) {
                    MobclickAgent.onEvent(getActivity(), "memberQRcodeEvent");
                    showCodeDialog(newCustomerMineInfo.getQrCodeUrl(), newCustomerMineInfo.getBarCodeUrl());
                }
                break;
            case R.id.rl_my_info:
                //个人信息
                MobclickAgent.onEvent(getActivity(), "memberHeadEvent");
                startActivity(new Intent(getActivity(), MyInfoActivity.class),false);
                break;
            case R.id.rl_order://我的订单
                startActivity(new Intent(getActivity(), OrdersActivity.class),false);
                break;
            // Order status entries open OrdersActivity on tab 1, 2 or 3.
            case R.id.rl_payment:        //待支付
                MobclickAgent.onEvent(getActivity(), "memberWaitPayEvent");
                startOrder(1);
                break;
            case R.id.rl_waiting_send://待发货
                MobclickAgent.onEvent(getActivity(), "memberWaitSendEvent");
                startOrder(2);
                break;
            case R.id.rl_delivery://已发货
                MobclickAgent.onEvent(getActivity(), "memberAlreadySendEvent");
                startOrder(3);
                break;
            case R.id.rl_to_evaluate:// 待评价
                MobclickAgent.onEvent(getActivity(), "memberToEvaluate");
                startActivity(new Intent(getActivity(), EvaluatsCenterActivity.class),false);
                break;
            case R.id.rl_reimbursed: //售后退款
                MobclickAgent.onEvent(getActivity(), "memberRefundReturndEvent");
                startActivity(new Intent(getActivity(), RefundListActivity.class),false);
                break;
            case R.id.ll_dai_vouchers:
                MobclickAgent.onEvent(getActivity(), "memberMoneyTicEvent");
                Intent daiIntent = new Intent();
                // The cash coupon entry broadcasts a coupon refresh with type 1 before opening the
                // list with the same type.
                daiIntent.setAction("ACTION_REFRESH_VOUCHERS");
                daiIntent.putExtra("CouponType", 1);
                getActivity().sendBroadcast(daiIntent);
                Intent daiVouchersIntent = new Intent();
                daiVouchersIntent.setClass(getActivity(), VouchersActivity.class);
                daiVouchersIntent.putExtra("CouponType", 1);
                startActivity(daiVouchersIntent,false);
                break;
            case R.id.ll_you_vouchers://优惠券
                MobclickAgent.onEvent(getActivity(), "memberFavorableTicEvent");
                Intent youIntent = new Intent();
                youIntent.setClass(getActivity(), VouchersActivity.class);
                youIntent.putExtra("CouponType", 3);
                startActivity(youIntent,false);
                break;
            case R.id.ll_li_vouchers://礼品券
                MobclickAgent.onEvent(getActivity(), "memberPresentTicEvent");
                Intent liIntent = new Intent();
                liIntent.setClass(getActivity(), VouchersActivity.class);
                liIntent.putExtra("CouponType", 4);
                startActivity(liIntent,false);
                break;
            case R.id.ll_fu_vouchers://福利券
                MobclickAgent.onEvent(getActivity(), "memberWearfareTicEvent");
                Intent fuIntent = new Intent();
                fuIntent.setClass(getActivity(), VouchersActivity.class);
                fuIntent.putExtra("CouponType", 5);
                // Welfare coupons pass an extra fromType of 1 as well as the coupon type.
                fuIntent.putExtra("fromType", 1);
                startActivity(fuIntent,false);
                break;
            case R.id.ll_groupon:
                //团购
                startActivity(new Intent(getActivity(), GroupOnListActivity.class), false);
                break;
            case R.id.ll_wallet:
                //钱包
                startActivity(new Intent(getActivity(), MyWalletActivity.class), false);
                break;
            case R.id.ll_level:
                //我的等级
                MobclickAgent.onEvent(getActivity(), "memberLevelEvent");
                startActivity(new Intent(getActivity(), MyPrivilegeActivity.class), false);
                break;
            case R.id.ll_point:
                //积分
                MobclickAgent.onEvent(getActivity(), "memberMyIntegralEvent");
                startActivity(new Intent(getActivity(), IntegralParadiseActivity.class), false);
                break;
            case R.id.ll_favor:
                //我的喜欢
                startActivity(new Intent(getActivity(), MyLikeActivity.class), false);
                break;
            case R.id.unified_customer_center_ll:
                MobclickAgent.onEvent(getActivity(), "CustomerServerIMEvent");
                IMManager.getInstance().openCustomerService(getActivity());
                break;
            case R.id.ll_share://我要邀请
                MobclickAgent.onEvent(getActivity(), "memberMyShareEvent");
                String imgUrl_share = CustomerSession.getShopLogo();
                // If the session or its guide model is missing, the session is reloaded before the
                // business name is read for the title.
                if (CustomerSession.customer == null || CustomerSession.customer.getGuideModel() == null) {
                    CustomerSession.loadCustomer(getActivity());
                }
                String titleContent = "重要的事只说一遍！“" + CustomerSession.customer.getGuideModel().getBusinessName() + "”会员身份限量领取啦！";
                // The share link carries the customer id as easyAgentId on the H5 download-share
                // page.
                String url_share = CustomerSession.getH5Url() + "/downShare?share=1&easyAgentId=" + CustomerSession.customer.getCustomerId();

                U1CityShareModel shareModel = new U1CityShareModel();
                shareModel.setTitle(titleContent);
                shareModel.setSummary("领特殊身份，享会员特权，还能召唤暖暖的专属导购哦！");
                shareModel.setImageurl(imgUrl_share);
                shareModel.setTargeturl(url_share);
                shareModel.setRemark("扫码限量领取会员身份");
                ((MainActivity) getActivity()).getShareUtil().share(shareModel, shareFriendsTips, 1, false);
                break;
            case R.id.ll_more:
                //设置
                startActivity(new Intent(getActivity(), SettingActivity.class), false);
                break;
        }
    }

    /**
     * Opens OrdersActivity on the requested tab through the EXTRA_ORDER_TAB_ID extra.
     */
    private void startOrder(int index) {
        Intent intent = new Intent(getActivity(), OrdersActivity.class);
        intent.putExtra("EXTRA_ORDER_TAB_ID", index);
        startActivity(intent, false);
    }

    /**
     * 展示会员码
     *
     * @param codeUrl
     * @param barCodeUrl
     */
    protected void showCodeDialog(String codeUrl, String barCodeUrl) {
        // A single dialog is created once and reused afterwards.
        if (dialogCode == null) {
            dialogCode = new AlertDialog.Builder(getActivity()).create();
        }
        // The dialog is shown before its content view is set, and the layout is set again on every
        // call, so the views found below are always from that call's layout.
        dialogCode.show();
        dialogCode.getWindow().setContentView(R.layout.dialog_integral_record_code);

        ImageView imageView = (ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_code_image);
        ImageView imageView2 = (ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_code2_image);
        // An empty QR URL leaves the image view without a loaded image.
        if (!StringUtils2.isEmpty(codeUrl)) {
            ImageLoader.getInstance().displayImage(codeUrl, imageView, imageOptions2);
        }

        // The bar code view is made visible only when a bar code URL is present.
        if (!StringUtils2.isEmpty(barCodeUrl)) {
            imageView2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(barCodeUrl, imageView2, imageOptions2);
        }
        ((TextView) dialogCode.getWindow().findViewById(R.id.dialog_code_title_tv)).setText("我的会员码");
        TextView tv_dialog_exchange_code = (TextView) dialogCode.getWindow().findViewById(R.id.tv_dialog_exchange_code);
        // Top padding of 20 is in raw pixels, not dp.
        tv_dialog_exchange_code.setPadding(0, 20, 0, 0);
        // The member code shown is the session customer id.
        tv_dialog_exchange_code.setText("会员码：" + CustomerSession.customer.getCustomerId());
        ((TextView) dialogCode.getWindow().findViewById(R.id.tv_dialog_tag)).setText("结算时向店员出示二维码，立即享受会员权益");
        ((ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_close)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing keeps the dialog instance for the next showCodeDialog call.
                dialogCode.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded every time the fragment resumes, so returning from a detail screen
        // shows fresh counts.
        getData();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        final String action = intent.getAction();
        // Shopping-cart and IM read actions are received but trigger nothing here.
        if ("ACTION_REFRESH_SHOP_CAR_NUM".equals(action)
                || "ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM".equals(action)) {

        } else if ("ACTION_REFRESH_ME".equals(action)
                || "ACTION_REFRESH_FAVOR_NUM".equals(action)) {
            // Profile and favourite refreshes reload the whole page.
            getData();
        } else if ("action_im_has_read".equals(action)) {
        }
        // A main-screen refresh reloads this page only when MainActivity's current tab is not 3.
        if(action.equals("ACTION_REFRESH_MAINACTIVITY")){
            if(((MainActivity)getActivity()).getCurrentTab()!=3){
                getData();
            }
        }
    }

    /**
     * 会员等级提升弹窗
     */
    protected synchronized void showMemberLevelUpDialog() {
        // Asks for the gift packages of the new level; a network failure shows nothing.
        EasySupportClient.getInstance().getPackageByLevelList(CustomerSession.customer.getCustomerId(), newCustomerMineInfo.getCurrentVIPLevel(), new ApiCallback((BaseFragment) this) {

            @Override
            public void onFailure(VolleyError error) {

            }

            @Override
            public void onSuccess(JSONObject json) {
                ApiResponse response = new ApiResponse(json);
                Logger2.debug(TAG, json.toString());
                // On success the package list is parsed and the upgrade dialog shows the gifts; a
                // parse error is printed and no dialog appears.
                if (response.isSuccess()) {
                    try {
                        List<GiftModel> giftList = new JsonArrayParser<GiftModel>().parseList(response.getString("packageList"), GiftModel.class);
                        new UpgradeDialogHelper((BaseActivity) MeFragment.this.getActivity(), newCustomerMineInfo.getCurrentVIPLevel()).showUpgradeDialog(giftList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (response.isFailure()) {
                    // A failure response still shows the upgrade dialog, without a gift list.
                    new UpgradeDialogHelper((BaseActivity) MeFragment.this.getActivity(), newCustomerMineInfo.getCurrentVIPLevel()).showUpgradeDialog(null);
                }
            }
        });
    }

    /**
     * 自定义回弹动画
     */
    @SuppressLint("NewApi")
    public void replyImage(final ImageView v) {
         // The stretched size is captured at release and interpolated back to the base size
         // computed in initView.
         final float width = v.getLayoutParams().width;
         final float height = v.getLayoutParams().height;
         final float newWidth = imgWidth;
         final float newHeight = imgHeight;
         // A 200 ms animation from 0 to 1 drives the interpolation.
         ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F)
                  .setDuration(200);
         anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
              @Override
              public void onAnimationUpdate(ValueAnimator animation) {
                   Float value = (Float) animation.getAnimatedValue();
                  // Linear blend: width 1140 toward 1080 at value 0.5 gives 1110, and at value 1
                  // lands on the base size.
                  setImageLayoutParams(v,(int)(width-(width - newWidth)*value),(int)(height - value*(height - newHeight)));
              }
         });
         anim.start();
        Logger2.debug(TAG,"Resize");
    }

    public void setImageLayoutParams(ImageView imageView, int width, int height) {
        // The existing layout params are changed and reapplied, which makes the view lay out again
        // at the new size.
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width = width;
        para.height = height;
        imageView.setLayoutParams(para);
    }
}
