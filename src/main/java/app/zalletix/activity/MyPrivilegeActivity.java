/*
 * Shows the signed-in customer's membership level page. It is a list whose header holds the level
 * number, growth value, points and a horizontal strip of privileges the customer already has, and
 * whose rows are every upgradeable privilege. initView builds the header and adapter, then
 * initData requests the customer's privilege record; the callback stores it in
 * customerPrivilegeModel and calls setDataToView to fill everything. The click handlers read that
 * stored record to choose a privilege for the detail dialog or the level for the gift page, so
 * they do nothing until the response arrives. A gift string kept in preferences under one key
 * decides whether the gift button shows; showGift writes it, and it is cleared whenever no gift
 * matches the current level.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.PrivilegeAdapter;
import com.android.zalletix.adapter.SimpleTextViewAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.AllPrivilegeModel;
import com.android.zalletix.model.CurrentPrivilegeModel;
import com.android.zalletix.model.CustomerPrivilegeModel;
import com.android.zalletix.model.GiftListModel;
import com.android.zalletix.widget.SimpleCloseableDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.EventTracker;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

/**
 * 功能描述:我的等级
 */
public class MyPrivilegeActivity extends RealBaseActivity implements View.OnClickListener {

    private ListView listView;
    private View headView;
    private TextView currentPointTv;
    private TextView growthValueTv;
    private LinearLayout myPrivilegeHsvLl;
    /**
     * Looked up from the activity layout rather than the header. It is visible only while a stored
     * gift matches the current level, or after showGift is called with true.
     */
    private ImageButton giftIb;
    //Model相关
    private CustomerPrivilegeModel customerPrivilegeModel;
    /**
     * Feeds the list rows. It is given the current level, points and growth value along with the
     * full privilege list, so each row can be shown against the customer's own figures.
     */
    private PrivilegeAdapter privilegeAdapter;
    //Head中对象
    private TextView levelNumTv;
    private TextView levelNumDesTv;
    private TextView levelNameTv;
    /**
     * One throttle instance serves every icon in the strip, so its fast-click check covers all
     * icons together rather than each icon on its own.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();
    /**
     * Created on first use and then reused; each showing overwrites all of its content fields.
     */
    private SimpleCloseableDialog myPrivilegeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives both the body layout and the title bar layout; views in either
        // are later found with findViewById.
        super.onCreate(savedInstanceState, R.layout.activity_my_privilege, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        // The header is inflated separately and its views are resolved through headView, because
        // it is not part of the activity layout until it is added to the list.
        headView = LayoutInflater.from(this).inflate(R.layout.head_my_privilege, null);
        levelNumTv = (TextView) headView.findViewById(R.id.head_my_privilege_level_num_tv);
        levelNumDesTv = (TextView) headView.findViewById(R.id.head_my_privilege_level_des_tv);
        levelNameTv = (TextView) headView.findViewById(R.id.head_my_privilege_name_tv);
        growthValueTv = (TextView) headView.findViewById(R.id.head_my_privilege_growth_value_tv);
        growthValueTv.setOnClickListener(this);
        currentPointTv = (TextView) headView.findViewById(R.id.head_my_privilege_integral_tv);
        currentPointTv.setOnClickListener(this);
        // This label's view is not kept; its clicks go to onClick, where they fall through into
        // the growth-value branch.
        headView.findViewById(R.id.head_my_privilege_gain_grown_value_tv).setOnClickListener(this);
        myPrivilegeHsvLl = (LinearLayout) headView.findViewById(R.id.head_my_privilege_hsv_ll);

        giftIb = (ImageButton) findViewById(R.id.activity_my_privilege_gift_ib);
        giftIb.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.activity_my_privilege_lv);
        // The header is added before setAdapter, because older ListView versions throw when a
        // header is added after an adapter is set.
        listView.addHeaderView(headView);

        privilegeAdapter = new PrivilegeAdapter(this);
        listView.setAdapter(privilegeAdapter);
    }

    /**
     * When showing, stores the gift JSON for later hasCurrentLevelGift checks; a null or empty
     * string leaves any earlier stored value in place. When hiding, it both hides the button and
     * blanks the stored value, so the next setDataToView also finds no gift.
     */
    public void showGift(String giftString, boolean isShowGift) {
        if (isShowGift) {
            giftIb.setVisibility(View.VISIBLE);
            if (!StringUtils2.isEmpty(giftString)) {
                EventTracker.putString(this, "PREFERENCES_GIFT_LIST_MODEL", giftString);
            }
        } else {
            giftIb.setVisibility(View.GONE);
            EventTracker.putString(this, "PREFERENCES_GIFT_LIST_MODEL", "");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Requests the privilege record for the session customer; the result arrives only through
        // this callback.
        EasySupportClient.getInstance().getUpdateCustomerPrivilegeInfo(CustomerSession.customer.getCustomerId(), new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) {
                JsonArrayParser<CustomerPrivilegeModel> parser = new JsonArrayParser<>();
                // The parsed record replaces the previous one, and the click handlers read this
                // field, so they always act on the newest data.
                customerPrivilegeModel = parser.parseObject(response.getResult(), CustomerPrivilegeModel.class);
                setDataToView();
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * 返回数据并填入view
     */
    private void setDataToView() {
        // Each section below shows or hides its own views depending on whether its part of the
        // record is present.
        if (customerPrivilegeModel != null) {
            setlevelNum();
            levelNumDesTv.setText("你已经升到" + customerPrivilegeModel.getCurrentVIPLevel() + "级");
            StringUtils2.setText(levelNameTv, customerPrivilegeModel.getCurrentVIPLevelName());
            growthValueTv.setText("成长值：" + customerPrivilegeModel.getCurrentGrowthValue());
            currentPointTv.setText("积分：" + customerPrivilegeModel.getTotalPointNum());
            //礼包是否存在
            if (hasCurrentLevelGift(customerPrivilegeModel.getCurrentVIPLevel())) {
                giftIb.setVisibility(View.VISIBLE);
            } else {
                EventTracker.putString(this, "PREFERENCES_GIFT_LIST_MODEL", "");
                giftIb.setVisibility(View.GONE);
            }

            //已拥有特权
            if (customerPrivilegeModel.getCurrentPrivilegeList() != null) {
                // Even an empty array counts as present: the strip and its title are shown with no
                // icons in them.
                setDataToHsv(customerPrivilegeModel.getCurrentPrivilegeList());
                myPrivilegeHsvLl.setVisibility(View.VISIBLE);
                findViewById(R.id.head_my_privilege_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.privilege_tv_border_view).setVisibility(View.VISIBLE);
            } else {
                myPrivilegeHsvLl.setVisibility(View.GONE);
                findViewById(R.id.head_my_privilege_tv).setVisibility(View.GONE);
                findViewById(R.id.privilege_tv_border_view).setVisibility(View.GONE);
            }

            //可升级所有
            AllPrivilegeModel[] allPrivilegeModel = customerPrivilegeModel.getAllPrivilegeList();
            if (allPrivilegeModel != null) {
                findViewById(R.id.background_image_border_view).setVisibility(View.VISIBLE);
                findViewById(R.id.head_my_privilege_upgrade_ll).setVisibility(View.VISIBLE);
                privilegeAdapter.setCurrentLevel(customerPrivilegeModel.getCurrentVIPLevel());
                privilegeAdapter.setCurrentPoint(customerPrivilegeModel.getTotalPointNum());
                privilegeAdapter.setCurrentGrowthValue(customerPrivilegeModel.getCurrentGrowthValue());
                privilegeAdapter.setModels(Arrays.asList(allPrivilegeModel));
            } else {
                findViewById(R.id.background_image_border_view).setVisibility(View.GONE);
                findViewById(R.id.head_my_privilege_upgrade_ll).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 头部可显示项
     */
    private void setDataToHsv(CurrentPrivilegeModel[] currentPrivilegeModels) {
        if (currentPrivilegeModels != null) {
            LayoutInflater inflater = LayoutInflater.from(this);

            DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
            // Clears icons from an earlier call, so a refreshed response does not append a second
            // set.
            myPrivilegeHsvLl.removeAllViews();
            // 92 dp converted to pixels for this screen's density; every icon gets this width.
            int fixedViewWidth = DisplayUtils.dpToPx(this, 92);
            for (int i = 0; i < currentPrivilegeModels.length; i++) {
                CurrentPrivilegeModel currentPrivilegeModel = currentPrivilegeModels[i];
                View view = inflater.inflate(R.layout.item_privilege_icon, null);
                //item_privilege_icon_iv
                ImageView privilegeIv = (ImageView) view.findViewById(R.id.item_privilege_icon_iv);
                //item_privilege_icon_name_tv
                TextView nameTv = (TextView) view.findViewById(R.id.item_privilege_icon_name_tv);
                //item_privilege_icon_content_tv
                TextView contentTv = (TextView) view.findViewById(R.id.item_privilege_icon_content_tv);

                ImageLoader.getInstance().displayImage(currentPrivilegeModel.getPicUrl(), privilegeIv, options);
                StringUtils2.setText(nameTv, currentPrivilegeModel.getTitle());
                StringUtils2.setText(contentTv, currentPrivilegeModel.getSummary());
                // The tag holds the array index. iconClickListener uses it to fetch the same entry
                // from the model's current privilege list, so strip order must match array order.
                view.setTag(i);
                view.setOnClickListener(iconClickListener);
                myPrivilegeHsvLl.addView(view);
            }

            // Widths are set only after addView, because a view inflated with a null parent has no
            // LayoutParams until the container supplies defaults on adding.
            for (int i = 0; i < myPrivilegeHsvLl.getChildCount(); i++) {
                myPrivilegeHsvLl.getChildAt(i).getLayoutParams().width = fixedViewWidth;
            }
            myPrivilegeHsvLl.invalidate();
        }

    }

    private void setlevelNum() {
        if (customerPrivilegeModel != null) {
            Paint paint = levelNumTv.getPaint();
            // Measures the level digits in the view's own paint; for example, level 12 measures
            // the string "12". The gradient runs from the top-left corner to this width and the
            // font's ascent-to-descent height.
            float textPaintLength = paint.measureText(customerPrivilegeModel.getCurrentVIPLevel() + "");
            Paint.FontMetrics fm = paint.getFontMetrics();
            float paintHeight = (fm.descent - fm.ascent);

            // Four colour stops at 0, 20%, 40% and 100% along that diagonal; CLAMP repeats the end
            // colours outside the measured box.
            Shader shader = new LinearGradient(0, 0, textPaintLength, paintHeight, new int[]{Color.parseColor("#ffffdb"),
                    Color.parseColor("#f7eb85"), Color.parseColor("#eece58"), Color.parseColor("#ffffff")
            }, new float[]{0.0f, 0.2f, 0.4f, 1.0f}, Shader.TileMode.CLAMP);
            // 通过paint的Shader完成渐变渲染
            levelNumTv.getPaint().setShader(shader);

            levelNumTv.setText(customerPrivilegeModel.getCurrentVIPLevel() + "");
        }

    }

    /**
     * 可显示项点击
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in setDataToHsv is this icon's index into the current privilege list.
            Integer position = (Integer) v.getTag();
            if (customerPrivilegeModel != null) {
                if (customerPrivilegeModel.getCurrentPrivilegeList() != null) {
                    // The index lookup relies on this being the same array the strip was built
                    // from; both come from the latest setDataToView.
                    CurrentPrivilegeModel currentPrivilegeModel = customerPrivilegeModel.getCurrentPrivilegeList()[position];
                    //点击时avoiderthrolte一下
                    if (!fastClickAvoider.isFastClick()) {
                        showMyPrivilegeDialog(currentPrivilegeModel);
                    }
                }
            }

        }
    };

    /**
     * 显示详情
     *
     * @param currentPrivilegeModel
     */
    protected void showMyPrivilegeDialog(CurrentPrivilegeModel currentPrivilegeModel) {
        if (currentPrivilegeModel != null) {
            // The dialog and its content layout are built only once, and later calls fill the same
            // views again.
            if (myPrivilegeDialog == null) {
                myPrivilegeDialog = new SimpleCloseableDialog(this);
                myPrivilegeDialog.setContent(R.layout.dialog_content_my_privilege);
            }
            ViewGroup viewGroup = myPrivilegeDialog.getContentGroup();
            String title = currentPrivilegeModel.getTitle();
            TextView titleTv = (TextView) viewGroup.findViewById(R.id.dialog_content_my_privilege_title_tv);
            StringUtils2.setText(titleTv, title);
            //友盟统计
            if ("专属导购".equals(title)) {
                MobclickAgent.onEvent(this, "memberExcGuiderEvent");
            } else if ("购物有打折".equals(title)) {
                MobclickAgent.onEvent(this, "memberShopDiscountEvent");
            } else if ("生日特权".equals(title)) {
                MobclickAgent.onEvent(this, "memberExcBirthEvent");
            }
            //dialog_content_my_privilege_iv
            ImageView privilegeIv = (ImageView) viewGroup.findViewById(R.id.dialog_content_my_privilege_iv);
            // No display options are passed here, unlike the strip, so no loading placeholder is
            // set.
            ImageLoader.getInstance().displayImage(currentPrivilegeModel.getPicUrl(), privilegeIv);

            TextView discountTv = (TextView) viewGroup.findViewById(R.id.dialog_content_my_privilege_discount_tv);
            //dialog_content_my_privilege_summary_tv
            TextView contentTv = (TextView) viewGroup.findViewById(R.id.dialog_content_my_privilege_summary_tv);

            String discount = currentPrivilegeModel.getDiscount();
            if (!StringUtils2.isEmpty(discount)) {
                discountTv.setVisibility(View.VISIBLE);

                // The colour span starts at index 5, the length of the label prefix, and covers
                // only the discount text. For example, discount "9.5" gives "购物折扣：9.5折" with
                // characters 5 to 8 coloured.
                discountTv.setText(StringUtils2.colorText("购物折扣：" + discount + "折", getResources().getColor(R.color.main_color), 5, 5 + discount.length()));

                // With a discount line shown, the summary is smaller and lighter; without one, the
                // summary becomes the main text at size 16 in the dark colour.
                contentTv.setTextSize(13);
                contentTv.setTextColor(getResources().getColor(R.color.light_text_color));
            } else {
                discountTv.setVisibility(View.GONE);
                contentTv.setTextSize(16);
                contentTv.setTextColor(getResources().getColor(R.color.dark_text_color));
            }
            StringUtils2.setText(contentTv, currentPrivilegeModel.getSummary());

            LinearLayout contentLl = (LinearLayout) viewGroup.findViewById(R.id.dialog_content_my_privilege_content_ll);
            ExactlyListView exactlyListView = (ExactlyListView) viewGroup.findViewById(R.id.dialog_content_my_privilege_content_elv);
            String[] contentStr = currentPrivilegeModel.getPrivilegeDetailList();
            // Detail lines are listed only when there is at least one; a null or empty array hides
            // the whole block.
            if (contentStr != null && contentStr.length > 0) {
                exactlyListView.setAdapter(new SimpleTextViewAdapter(this, Arrays.asList(contentStr)));
                contentLl.setVisibility(View.VISIBLE);
            } else {
                contentLl.setVisibility(View.GONE);
            }
            myPrivilegeDialog.show();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Back and the right-hand title button both go to this activity's onClick.
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView tvtitle = (TextView) findViewById(R.id.tv_title);
        tvtitle.setText("我的等级");
        tvtitle.setTextSize(20);

        TextView titleRightTv = (TextView) findViewById(R.id.tv_rightBtn);
        titleRightTv.setText("等级说明");
        titleRightTv.setVisibility(View.VISIBLE);
        titleRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back: {
                finishAnimation();
                break;
            }
            case R.id.tv_rightBtn: {
                MobclickAgent.onEvent(this, "memberLevelExplainEvent");
                startLevelExplain();
                break;
            }
            // There is no break, so this case falls through into the growth-value case: both views
            // log the growth event and open the level rules page.
            case R.id.head_my_privilege_gain_grown_value_tv: {
                //获取成长值;
            }
            case R.id.head_my_privilege_growth_value_tv: {
                //成长值
                MobclickAgent.onEvent(this, "memberGrowEvent");
                startLevelExplain();
                break;
            }
            case R.id.head_my_privilege_integral_tv: {
                //积分
                MobclickAgent.onEvent(this, "memberIntegralDetailEvent");
                startActivity(new Intent(this, IntegralParadiseActivity.class), false);
                break;
            }
            case R.id.activity_my_privilege_gift_ib: {
                if (customerPrivilegeModel != null) {
                    // The gift page receives the current level as the extra "EXTRA_VIP_LEVEL".
                    Intent view = new Intent(this, UpgradeGiftActivity.class);
                    view.putExtra("EXTRA_VIP_LEVEL", customerPrivilegeModel.getCurrentVIPLevel());
                    startActivity(view, false);
                    // After the gift page opens, the button is hidden and the stored gift string
                    // is cleared. A later setDataToView therefore finds no gift until showGift
                    // stores a new one.
                    showGift(null, false);//跳转后隐藏
                }
                break;
            }
        }
    }

    private void startLevelExplain() {
        Intent intent = new Intent(this, H5DetailActivity.class);
        // Type "6" and this title go to H5DetailActivity as extras; the rules button and the
        // growth-value views all use this same page.
        intent.putExtra("type", "6");
        intent.putExtra("title", "等级规则");
        startActivity(intent, false);
    }

    /**
     * 判断礼包中是否存在对应礼包，如存在则亮组件
     */
    public boolean hasCurrentLevelGift(int currentLevel) {
        // The empty default means that with no stored gift the method returns false without
        // parsing anything.
        String giftString = EventTracker.getString(this, "PREFERENCES_GIFT_LIST_MODEL", "");
        if (!StringUtils2.isEmpty(giftString)) {
            JsonArrayParser<GiftListModel> parser = new JsonArrayParser<>();
            GiftListModel giftModel = parser.parseObject(giftString, GiftListModel.class);
            // Only the level is compared; no other gift field affects the result.
            if (giftModel.getCurrentVIPLevel() == currentLevel) {
                return true;
            }
        }

        return false;
    }

}
