/*
 * Shows the detail screen of one coupon the customer holds and handles its actions. initView reads
 * the coupon type, record ID, terminal flag and code from the launching Intent, binds the views,
 * styles the top bar by type and wires throttled click handlers. initData then sends two requests:
 * one for the coupon detail, using the customer's last known coordinates, and one for the QR and
 * bar code image URLs. Their callbacks fill the fields that the click handlers read later.
 * setCouponDetailData stores the category list and the increment counts, and the code callback
 * stores the image URLs. Coupon types 1, 3, 4 and 5 each get their own title, colours and text,
 * and other values get none of the type-specific setup.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.CouponDetailModel;
import com.android.zalletix.model.StoreModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.widget.LineTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.functions.Action1;

public class VoucherDetailNewActivity extends RealBaseActivity implements OnceLocation.OnLocationListener {

    private static final String TAG = VoucherDetailNewActivity.class.getSimpleName();
    /**
     * Started in initLocation; fixes arrive through onLocation.
     */
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * When longitude and latitude are both 0, setCouponDetailData treats the location as unknown
     * and shows the store count instead of the nearest-store distance.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Set only when the coupon has exactly one applicable category (types 1, 3 and 4). That is why
     * the limit-range click handler can read element 0 as the sole category.
     */
    private boolean isLimitRangeClick = false;
    private ShareHelper shareUtil = new ShareHelper(this);
    /**
     * Read from the Intent extra "CouponType", defaulting to 1. It selects the branches in
     * initVoucherView, setCouponDetailData and the code dialog title.
     */
    private int couponType;
    private TextView title;
    /**
     * Display options built from the loading drawable, reused for the header image and for both
     * code images.
     */
    private DisplayImageOptions imageOptions2 = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    /**
     * Created on the first tap and reused for every later display of the code dialog.
     */
    private AlertDialog dialogCode;
    /**
     * Notice dialog filled by dialogShow; its content text view is captured when the dialog is
     * built in initShareFullDialog.
     */
    private BaseDialog dialog;
    private TextView dialogContentView;
    private TextView dialogOkButton;
    private TextView dialogTitleView;
    private ImageView dialogCloseView;
    private String recordId;
    private List<CouponDetailModel.ApplicableCategory> applicableCategoryList;
    /**
     * Taken from the Intent. The code dialog shows this value, not the code returned with the
     * coupon detail.
     */
    private String couponCode;
    /**
     * 使用终端，为1时不显示二维码弹窗
     */
    private int useCouponTerminal;
    private String qrCodeUrl;
    /**
     * Both counts are kept as strings from the detail response. shareToFriends compares them as
     * text, while the receive-info click converts the claimed count to an int.
     */
    private String totalIncrementCoupon;
    private String alreadyIncrementCoupon;
    /**
     * The increment amount is kept as a string and shown truncated to whole yuan, so "2.9"
     * displays as 2.
     */
    private String shareAddValue;
    /**
     * This and qrCodeUrl stay null until the code request answers. Opening the dialog before then
     * loads no code images.
     */
    private String barCodeUrl;
    /**
     * Filled from the coupon detail and passed to the store list screen; it stays null until the
     * detail arrives.
     */
    private String couponId;
	@Bind(R.id.voucher_explain)
	TextView mVoucherExplain;
	@Bind(R.id.coupon_value)
	TextView mCouponValueTv;
	@Bind(R.id.head_image_iv)
	ImageView mHeadImageIv;
	@Bind(R.id.ibt_back)
	ImageButton mBackBtn;
	@Bind(R.id.solid_line)
	View mTopBarLine;
	@Bind(R.id.qr_code_iv)
	ImageView mQrCodeIv;
	@Bind(R.id.useCouponTerminalTips)
	TextView mUseCouponTerminalTipsTv;
	@Bind(R.id.coupon_code)
	TextView mCouponCodeTv;
	@Bind(R.id.limit_time)
	TextView mLimitTimeTv;
	@Bind(R.id.coupon_from)
	TextView mCouponFromTv;
	@Bind(R.id.limit_range)
	LineTextView mLimitRangeTv;
	@Bind(R.id.distance_tv)
	TextView mDistanceTv;
	@Bind(R.id.ramark_tv)
	TextView mRemarkTv;
	@Bind(R.id.ramark_label)
	TextView mRemarkLabelTv;
	@Bind(R.id.receive_info_rl)
	RelativeLayout mReceiveInfoRl;
	@Bind(R.id.receive_info)
	TextView mReceiveInfoTv;
	@Bind(R.id.limit_range_right_arrow_iv)
	ImageView mLimitRangeRightArrow;
	@Bind(R.id.receive_info_right_arrow)
	ImageView mReceiveInfoRightArrow;
	@Bind(R.id.limit_store_rl)
	RelativeLayout mLimitStoreRl;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the saved customer coordinates are already in latitude and
        // longitude before the base class sets up the screen.
        initLocation();
        shareUtil.initWeibo(savedInstanceState,2);
        super.onCreate(savedInstanceState, R.layout.activity_voucher_detail_new, R.layout.title_default);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A share result that comes back as a new Intent to this activity is handed to the share
        // helper.
        shareUtil.onActivityResult(intent);
    }

    @Override
    public void initView() {
        super.initView();
	// Binding must come before initTopBar, which uses the bound back button and divider line.
	ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without this extra the screen is set up as type 1.
        couponType = intent.getIntExtra("CouponType", 1);

        recordId = intent.getStringExtra("recordId");
        // Defaults to 2, so the QR code dialog opens unless the caller passes 1.
        useCouponTerminal = intent.getIntExtra("useCouponTerminal",2);
        couponCode = intent.getStringExtra("couponCode");

	// initTopBar also styles the layout by type and wires the click handlers, so couponType must
	// be read before this call.
	initTopBar();
        // Builds the notice dialog now so that dialogShow can fill it later.
        initShareFullDialog();
    }

    private void initShareFullDialog() {
        // Builds the notice shown when the share limit is reached. Its initView stores the content
        // text view that dialogShow writes into.
        dialog = new BaseDialog(this, R.layout.dialog_voucher_value, R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_know_btn:
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                dialogContentView = (TextView) findViewById(R.id.dialog_content_tv);
                dialogOkButton = (TextView) findViewById(R.id.dialog_know_btn);
                dialogOkButton.setOnClickListener(this);

            }

        };
        // Touching outside does not close the dialog; the know button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.init();
    }

    private void initTopBar(){
	//导航栏
	mBackBtn.setImageResource(R.drawable.ic_back_white);
	mTopBarLine.setVisibility(View.GONE);
	// The title view is assigned here, before initVoucherView sets its text by type.
	title = (TextView) findViewById(R.id.tv_title);
	title.setTextSize(20);
        title.setTextColor(Color.parseColor("#ffffff"));

	// 初始化布局
        initVoucherView(couponType);


	bindEvent();

    }

    /**
     * Each handler uses throttleFirst, so further clicks within one second of an accepted click
     * are dropped.
     */
    private void bindEvent(){
	//显示二维码
	RxView.clicks(findViewById(R.id.qr_code_iv)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
		// The check uses the Intent's terminal flag, not the one in the coupon detail. With flag 1
		// a tap does nothing.
		if(useCouponTerminal!=1) {
		    ShowQrAndBarCodeDialog(qrCodeUrl, barCodeUrl);
		}
            }
        });
        //返回事件
        RxView.clicks(findViewById(R.id.ibt_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
		finishAnimation();
            }
        });
        //点击分享
        RxView.clicks(findViewById(R.id.share_to_friends_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
		shareToFriends();
            }
        });
        //点击限制范围
        RxView.clicks(findViewById(R.id.limit_range_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Requires the one-category flag from setCouponDetailData, so element 0 is the
                // only category. The list is also null until the detail has loaded.
                if (isLimitRangeClick && !ArrayUtils.isEmpty(applicableCategoryList)) {
                    Intent intent = new Intent();
                    intent.putExtra("firstLevelId", applicableCategoryList.get(0).getFirstLevelId());
                    intent.putExtra("secondLevelId", applicableCategoryList.get(0).getSecondLevelId());
		    intent.putExtra("secondLevelName", applicableCategoryList.get(0).getSecondLevelName());
                    intent.setClass(VoucherDetailNewActivity.this, GoodsSecondaryActivity.class);
                    startActivity(intent);
                }
            }
        });


        //领取信息
	    RxView.clicks(findViewById(R.id.receive_info_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
		@Override
		public void call(Void aVoid) {
		    // Opens the claim list only after at least one claim. The record ID is sent as an int
		    // under the key couponId, unlike the store list, which gets the model's couponId
		    // string.
		    if(ConvertUtil.toInt(alreadyIncrementCoupon)>0) {
			Intent intent = new Intent();
			intent.putExtra("couponId", ConvertUtil.toInt(recordId));
			intent.setClass(VoucherDetailNewActivity.this, FuVoucherReceiveDetailActivity.class);
			startActivity(intent, false);
		    }

		}
	    });
        //点击可用门店
        RxView.clicks(findViewById(R.id.limit_store_rl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                    Intent intent = new Intent();
                    // If tapped before the detail loads, this extra is null.
                    intent.putExtra("couponId", couponId);
                    intent.setClass(VoucherDetailNewActivity.this, VoucherApplyStoreActivity.class);
                    startActivity(intent, false);


            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Both requests go out together and may answer in either order. The detail uses whatever
        // coordinates initLocation or an early onLocation have stored, and it is not re-sent when
        // a later fix arrives.
        EasySupportClient.getInstance().getCouponDetail(CustomerSession.customer.getCustomerId(), ConvertUtil.toInt(recordId), longitude, latitude, mStandardCallback);
        EasySupportClient.getInstance().getQRCodeUrl(CustomerSession.customer.getCustomerId() + "", couponCode, mQrcodeStandardCallBack);
    }

    /**
     * Fills the screen from one coupon detail. The locals useCouponTerminal, couponCode and title
     * hide the fields of the same name, so the code below uses only the model's values for them.
     */
    private void setCouponDetailData(CouponDetailModel model) {
         String useCouponTerminalTips = model.getUseCouponTerminalTips();
        int useCouponTerminal = model.getUseCouponTerminal();
        couponId = model.getCouponId();
        String couponCode = model.getCouponCode();
        String couponValue = model.getCouponValue();
        String startTime = model.getStartTime();
        String endTime = model.getEndTime();
        String couponFrom = model.getCouponFrom();
        int totalStoreNum = model.getTotalStoreNum();
        StoreModel[] storeList = model.getStoreList();
        String couponMemo = model.getCouponMemo();
        String useRangeTips = model.getUseRangeTips();
         // These counts, along with couponId, shareAddValue and the category list, are kept in
         // fields for the click handlers and shareToFriends.
         alreadyIncrementCoupon = model.getAlreadyIncrementCoupon();
         totalIncrementCoupon = model.getTotalIncrementCoupon();
        int totalIncrementValue = model.getTotalIncrementValue();
        shareAddValue = model.getShareAddValue();
        String backPic = model.getBackPic();
        String subTitle = model.getSubTitle();
        String title = model.getTitle();
         List<CouponDetailModel.ApplicableItem> applicableItemList = model.getApplicableItemList();
         applicableCategoryList = model.getApplicableCategoryList();
	if (!StringUtils2.isEmpty(useCouponTerminalTips)) {
	    mUseCouponTerminalTipsTv.setText(useCouponTerminalTips);
	}
	if (!StringUtils2.isEmpty(couponCode)) {
	    mCouponCodeTv.setText(couponCode);
	}
	//使用终端不为1时显示二维码和可用门店
	if (useCouponTerminal != 1) {
	    // This visibility follows the model's terminal flag, while the tap check in bindEvent
	    // follows the Intent's flag.
	    mQrCodeIv.setVisibility(View.VISIBLE);
		findViewById(R.id.limit_store_rl).setVisibility(View.VISIBLE);
	}
	if (!StringUtils2.isEmpty(startTime) && !StringUtils2.isEmpty(endTime)) {
	    // A start A and end B show as "A-B". If either is missing, the period reads 永久.
	    mLimitTimeTv.setText(startTime + "-" + endTime);
	} else {
	    mLimitTimeTv.setText("永久");
	}
	if (!StringUtils2.isEmpty(couponFrom)) {
	    mCouponFromTv.setText(couponFrom);
	}
	// The limit range shows the applicable items if there are any, else the categories joined by
	// 、, else the range tips on one line. With none of these, the layout's own text remains.
	if (!ArrayUtils.isEmpty(applicableItemList)) {
	    mLimitRangeTv.setText(list2String(applicableItemList));

	} else if (!ArrayUtils.isEmpty(applicableCategoryList)) {
	    mLimitRangeTv.setText(list2String(applicableCategoryList));
	} else {
	    //使用范围描述
	    if (!StringUtils2.isEmpty(useRangeTips)) {
		mLimitRangeTv.setText(useRangeTips);
		mLimitRangeTv.setSingleLine(true);
	    }
	}

	if (latitude == 0 && longitude == 0 || storeList == null || storeList.length == 0) {
	    // For example, a totalStoreNum of 12 shows "12家".
	    mDistanceTv.setText(totalStoreNum + "家");
	} else {
	    // Reached only when a location is known and storeList has at least one entry.
	    mDistanceTv.setText("最近门店距离您" + StringUtils2.formatDistance("", ConvertUtil.toDouble(storeList[0].getDistance())) + "以内");
	}
	if (!StringUtils2.isEmpty(couponMemo)) {
	    mRemarkTv.setText(couponMemo);
	    mRemarkLabelTv.setVisibility(View.VISIBLE);
	    mRemarkTv.setVisibility(View.VISIBLE);
	}
	if (!StringUtils2.isEmpty(backPic)) {
	    ImageLoader.getInstance().displayImage(ImageUrlUtil.scaleImageUrl(backPic, 55), mHeadImageIv, imageOptions2);

	}

	// Type-specific styling runs after the shared fields, so it can override the limit-range text,
	// colour and line settings set above.
	switch (couponType) {
	    case 1:
		//可用商品分类，只有一个时才可以跳转
		if (applicableCategoryList != null && applicableCategoryList.size() == 1) {
		    // Only with exactly one category does the range row act as a link, which the colour
		    // and arrow mark.
		    isLimitRangeClick = true;
		    mLimitRangeTv.setTextColor(Color.parseColor("#FF5252"));
		    mLimitRangeRightArrow.setVisibility(View.VISIBLE);
		    mLimitRangeTv.setSingleLine(true);
		    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
		}
		//可用商品只有一个时单行显示
		if (applicableItemList != null && applicableItemList.size() == 1) {
		    mLimitRangeTv.setSingleLine(true);
		    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
		}
		mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_dai_and_fu_icon);
		// For example, a couponValue of 20 shows "20元代金券".
		mCouponValueTv.setText(couponValue + "元代金券");
		// The first explanation line embeds the terminal tips from the detail.
		mVoucherExplain.setText("1." + useCouponTerminalTips + "，购买商品时，本券可抵购券面显示的现金价值。\n" +
			"2.本券不得兑换现金不设找零。\n" +
			"3.最终解释权归示例商城及示例商城商家所有。");
		break;

	    case 3:
		//可用商品分类，只有一个时才可以跳转
		if (applicableCategoryList != null && applicableCategoryList.size() == 1) {
		    isLimitRangeClick = true;
		    mLimitRangeTv.setTextColor(Color.parseColor("#ffac39"));
		    mLimitRangeRightArrow.setVisibility(View.VISIBLE);
		}
		//可用商品只有一个时单行显示
		if (applicableItemList != null && applicableItemList.size() == 1) {
		    mLimitRangeTv.setSingleLine(true);
		    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
		}
		mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_you_icon);
		// Example: a subTitle of "满100可用" and a couponValue of 10 give "满100减10元". A null
		// subTitle is treated as empty.
		mCouponValueTv.setText((subTitle == null ? "" : subTitle).replace("可用", "") + "减" + couponValue + "元");
		mVoucherExplain.setText("1." + useCouponTerminalTips + "，购买商品时，本券可抵购券面显示的现金价值。\n" +
			"2.本券不得兑换现金不设找零。\n" +
			"3.最终解释权归示例商城及示例商城商家所有。");
		break;
	    case 4:
		if (applicableCategoryList != null && applicableCategoryList.size() == 1) {
		    isLimitRangeClick = true;
		    mLimitRangeTv.setTextColor(Color.parseColor("#ff8a57"));
		    mLimitRangeRightArrow.setVisibility(View.VISIBLE);
		}
		if (applicableItemList != null && applicableItemList.size() == 1) {
		    mLimitRangeTv.setSingleLine(true);
		    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
		}

		((TextView)findViewById(R.id.limit_range_label)).setText("兑换商品：");
		// With a second "：" in the title, only the text between the first two colons shows, so
		// "礼品：A：B" shows "A".
		if (!StringUtils2.isEmpty(title)) {
		    // Takes the text after the first full-width colon. If title has no "：", the whole
		    // title is shown.
		    mLimitRangeTv.setText(title.contains("：") ? title.split("：", 3)[1] : title);
		    mLimitRangeTv.setMaxLines(1);
		    mLimitRangeTv.setEllipsize(TextUtils.TruncateAt.END);
		    mLimitRangeTv.setTextColor(Color.parseColor("#ff8a57"));


		}
		mVoucherExplain.setText("1." + useCouponTerminalTips + "，购买商品时，本券可抵购券面显示的现金价值。\n" +
			"2.本券不得兑换现金不设找零。\n" +
			"3.最终解释权归示例商城及示例商城商家所有。");
		break;
	    case 5:
		mHeadImageIv.setImageResource(R.drawable.ic_voucher_detail_dai_and_fu_icon);
		// Welfare coupons make the claim row visible here.
		mReceiveInfoRl.setVisibility(View.VISIBLE);
		// Example: a title of "满100可用", a couponValue of 10 and a totalIncrementValue of 5 give
		// "满100减(10+5)". A null title is treated as empty.
		mCouponValueTv.setText((title == null ? "" : title).replace("可用", "") + "减" + "(" + couponValue + "+" + totalIncrementValue + ")");
		mVoucherExplain.setText("1." + useCouponTerminalTips + "，购买商品时，本券可抵购券面显示的现金价值。\n" +
			"2.福利券分享在用户获得福利券时即可参与，福利券分享给好友成功领取后，可获得一定金额的增值。\n" +
			"3.每张福利券均有最多领取次数的限制，及最多增值金额的限制。\n" +
			"4.本券不得兑换现金不设找零。\n" + "5.最终解释权归示例商城及示例商城商家所有。");
		// For example, counts "2" and "5" with a shareAddValue of "3.5" read "已有2/5人领取福利，每次增值3元",
		// because the cast truncates the increment.
		String receiveInfo = "已有" + alreadyIncrementCoupon + "/" + totalIncrementCoupon +
			"人领取福利，每次增值" + (int) ConvertUtil.toDouble(shareAddValue) + "元";
		mReceiveInfoTv.setText(Html.fromHtml(receiveInfo));
		// The arrow follows the same rule as the receive-info click handler: it appears only when
		// claims exist.
		if (!StringUtils2.isEmpty(alreadyIncrementCoupon) && ConvertUtil.toInt(alreadyIncrementCoupon) > 0) {
		    mReceiveInfoRightArrow.setVisibility(View.VISIBLE);
		} else {
		    mReceiveInfoRightArrow.setVisibility(View.GONE);
		}

		break;
	}

	// Runs last, so the store row and range padding are adjusted once the category list is known.
	screenAdaptation();

    }

    /**
     * Adjusts the store row's top margin and the range text's top padding for three exact screen
     * densities, and changes nothing at any other density. At 4.0 and 2.75 the adjustment applies
     * only when more than one category is listed. At 2.0 it always applies and uses a negative
     * margin of 16dp, which pulls the row upward.
     */
    public void screenAdaptation(){
	DisplayMetrics displayMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	float density = displayMetrics.density;
	Logger2.debug("density:"+ density);

	if(density == 4.0) {
	    if(applicableCategoryList != null &&applicableCategoryList.size()>1) {
		// The store row is also given a fixed 50dp height along with the margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 50));
		layoutParams.setMargins(0, DisplayUtils.dpToPx(this, 16), 0, 0);
		mLimitStoreRl.setLayoutParams(layoutParams);
		mLimitRangeTv.setPadding(0,DisplayUtils.dpToPx(this, 16),0,0);
	    }
	}else if(density == 2.0){

	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 50));
	    layoutParams.setMargins(0, DisplayUtils.dpToPx(this, -16), 0, 0);
	    mLimitStoreRl.setLayoutParams(layoutParams);
	    mLimitRangeTv.setPadding(0,DisplayUtils.dpToPx(this, 16),0,0);
	}else if(density == 2.75 ){
	    if(applicableCategoryList != null &&applicableCategoryList.size()>1) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 50));
		layoutParams.setMargins(0, DisplayUtils.dpToPx(this, 6), 0, 0);
		mLimitStoreRl.setLayoutParams(layoutParams);
		mLimitRangeTv.setPadding(0,DisplayUtils.dpToPx(this, 6),0,0);
	    }
	}
    }

    ResponseCallback mQrcodeStandardCallBack = new ResponseCallback(VoucherDetailNewActivity.this) {

        @Override
        public void onResult(ApiResponse res) {
            try {
                // If a read throws, the reads stop there. barCodeUrl can therefore be set while
                // qrCodeUrl keeps its earlier value.
                barCodeUrl = res.getString("barCodeUrl");
                qrCodeUrl = res.getString("qrCodeUrl");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int statusCode) {
            // A failed code request shows a generic error toast and is not retried.
            ToastUtil.showError(VoucherDetailNewActivity.this);
        }
    };

    ResponseCallback mStandardCallback = new ResponseCallback(VoucherDetailNewActivity.this) {

        @Override
        public void onResult(ApiResponse res) throws Exception {
            JsonArrayParser<CouponDetailModel> parser = new JsonArrayParser<CouponDetailModel>();
            // The result is parsed into one CouponDetailModel and applied to the views directly in
            // this callback.
            CouponDetailModel model = parser.parseObject(res.getResult(), CouponDetailModel.class);
            setCouponDetailData(model);
        }

        @Override
        public void onError(int statusCode) {
            // A failed detail request leaves the layout's defaults in place and shows the same
            // generic toast.
            ToastUtil.showError(VoucherDetailNewActivity.this);
        }
    };


    /**
     * 初始化地理位置
     */
    private void initLocation() {
        // 初始化地点帮助类
        onceLocation.setLocationListener(this);
        //先使用已保存的客户坐标
        latitude = App.getContext().customerLat;
        // The saved coordinates are used until onLocation delivers a fresh fix.
        longitude = App.getContext().customerLng;
        // Started after the saved values are copied, so an early callback is not overwritten by
        // them.
        onceLocation.start(VoucherDetailNewActivity.this);
    }

    /**
     * 获取地址位置
     */
    @Override
    public void onLocation(double latitude, double longitude, String address) {
        // Only the fields change. A detail request already sent keeps the coordinates it went out
        // with.
        this.latitude = latitude;
        this.longitude = longitude;


    }


    /**
     * 根据券种设置不同的样式
     */
    public void initVoucherView(int type) {
        // The top bar and root layout are looked up by ID because they are not among the bound
        // fields. Types other than 1, 3, 4 and 5 keep the layout's defaults.
        RelativeLayout mToolBar = (RelativeLayout) findViewById(R.id.top_bar);
        switch (type) {
            case 1:
                title.setText("代金券详情");
                mToolBar.setBackgroundColor(getResources().getColor(R.color.main_color));
		break;
            case 3:
                title.setText("优惠券详情");
                mToolBar.setBackgroundColor(Color.parseColor("#ffac39"));
                findViewById(R.id.voucher_detail_root_ll).setBackgroundColor(Color.parseColor("#ffac39"));
                findViewById(R.id.voucher_detail_btn_ll).setBackgroundResource(R.drawable.ic_voucher_detail_dai_02);
                break;
            case 4:
		title.setText("礼品券详情");

                mToolBar.setBackgroundColor(Color.parseColor("#ff8a57"));
		// Gift coupons hide the value line, and setCouponDetailData shows the gift name in the
		// range row instead.
		findViewById(R.id.coupon_value).setVisibility(View.GONE);
                findViewById(R.id.voucher_detail_root_ll).setBackgroundColor(Color.parseColor("#ff8a57"));
                findViewById(R.id.voucher_detail_btn_ll).setBackgroundResource(R.drawable.ic_voucher_detail_dai_03);
                break;
            case 5:
                title.setText("福利券详情");
                mToolBar.setBackgroundColor(getResources().getColor(R.color.main_color));
                // Welfare coupons make the share row visible here, which is the row whose click
                // calls shareToFriends.
                findViewById(R.id.share_to_friends_rl).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示二维码和条形码
     */
    protected void ShowQrAndBarCodeDialog(String qrCodeUrl, String barCodeUrl) {
        // One dialog instance is reused across taps.
        if (dialogCode == null) {
            dialogCode = new AlertDialog.Builder(this).create();
        }
        dialogCode.show();
        // The layout is set after show() because AlertDialog installs its own content when it is
        // first shown, which would replace a layout set earlier.
        dialogCode.getWindow().setContentView(R.layout.dialog_integral_record_code);
        //二维码与条形码
        ImageView imgCode = (ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_code_image);
        ImageView imgBar = (ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_code2_image);

        if (!StringUtils2.isEmpty(qrCodeUrl)) {
            ImageLoader.getInstance().displayImage(qrCodeUrl, imgCode, imageOptions2);
        }
        if (!StringUtils2.isEmpty(barCodeUrl)) {
            // The bar code view is made visible only when a bar code URL exists.
            imgBar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(barCodeUrl, imgBar, imageOptions2);
        }
        TextView mCodeTitleTv = (TextView) dialogCode.getWindow().findViewById(R.id.dialog_code_title_tv);
        switch (couponType) {
            case 1:
                mCodeTitleTv.setText("代金券号");
                break;
            case 3:
                mCodeTitleTv.setText("优惠券号");
                break;
            case 4:
                mCodeTitleTv.setText("礼品券号");
                break;
            case 5:
                mCodeTitleTv.setText("福利券号");
                break;
        }
        TextView mCodeTV = (TextView) dialogCode.getWindow().findViewById(R.id.tv_dialog_exchange_code);
        // This padding is in raw pixels, not dp.
        mCodeTV.setPadding(0, 20, 0, 0);
        // Uses the code from the Intent, not the one in the coupon detail.
        mCodeTV.setText("券号：" + couponCode);
        ((TextView) dialogCode.getWindow().findViewById(R.id.tv_dialog_tag)).setText("线下消费时，请向店员出示该二维码");
        ImageView mDialogCloseTV = (ImageView) dialogCode.getWindow().findViewById(R.id.iv_dialog_close);
        // The close listener is attached again on every show because setContentView rebuilds the
        // views.
        mDialogCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCode.dismiss();
            }
        });

    }

    /**
     * 分享给好友
     */
    private void shareToFriends() {

        // TextUtils.equals compares the text, so "5" and "5" block sharing while "3" and "5" allow
        // it. Two nulls also count as equal and show the limit notice.
        if (TextUtils.equals(alreadyIncrementCoupon, totalIncrementCoupon)) {
            //已达上限，不能分享
            dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");
        } else {

            String shopLogoUrl = CustomerSession.getShopLogo();
            MobclickAgent.onEvent(this, "memberSendWearfareEvent");
            if (CustomerSession.customer == null || CustomerSession.customer.getGuideModel()==null) {
                CustomerSession.loadCustomer(this);
            }

            String ad_title = "快来领取" + CustomerSession.customer.getGuideModel().getBusinessName() + "的优惠券吧!";
            String ad_url = CustomerSession.getH5Url() + "/coupon/vacToGet?couponDetailId=" + recordId;
            String description = "领取" + CustomerSession.customer.getGuideModel().getBusinessName() + "的优惠券，线下门店消费时直接抵用，赶紧来领取~";
            U1CityShareModel model = new U1CityShareModel();
            model.setTitle(ad_title);
            model.setSummary(description);
            model.setImageurl(shopLogoUrl);
            model.setTargeturl(ad_url);
            model.setRemark("扫描免费领取优惠券");

            // For example, a shareAddValue of "2.9" shows the red amount as 2元. This HTML text is
            // passed to the share helper together with the model.
            String addValue = "<font color='#343434'>每个好友成功领取后,该券都将获得</font><font color='#FF0000'>" + (int) ConvertUtil.toDouble(shareAddValue) + "元</font><font color='#343434'>增值</font>";
            shareUtil.share(model, addValue);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the generated binder after the base class has been
        // torn down.
        ButterKnife.unbind(this);
    }

    private void dialogShow(int mode, String message) {
        // dialogContentView comes from the dialog built in initShareFullDialog.
        dialogContentView.setText(message);
        dialog.show();
    }

    /**
     * 将list转成以、拼接的字符串
     **/
    public <T> String list2String(List<T> list) {
        // Joins each item's title, or each category's second-level name, with 、 and then drops the
        // final character to remove the trailing separator, so titles A and B give "A、B". A null
        // list returns an empty string, and elements of other types are skipped.
        String result = "";
        StringBuffer stringBuffer = new StringBuffer();
        if (list == null)
            return result;
        for (T object : list) {
            if (object instanceof CouponDetailModel.ApplicableItem) {
                stringBuffer.append(((CouponDetailModel.ApplicableItem) object).getTitle() + "、");
            } else if (object instanceof CouponDetailModel.ApplicableCategory) {
                stringBuffer.append(((CouponDetailModel.ApplicableCategory) object).getSecondLevelName() + "、");
            }
        }
        //去掉末尾的、
        result = stringBuffer.substring(0, stringBuffer.length() - 1);


        return result;
    }
}
