/*
 * Renders one list row per membership level and lets the member upgrade to that level by spending
 * points. The host screen feeds the member's current level, growth value and points through the
 * setters, and each row compares them with its model to choose the progress text, the point cost
 * line and the action button. Tapping a row opens the privilege detail dialog, while tapping the
 * action button either opens a confirmation dialog or a web page for earning points. A confirmed
 * upgrade is sent to the server; on success the activity reloads its data and a gift dialog shows
 * what the upgrade granted. The dialogs are created lazily and reused.
 */
package com.android.zalletix.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.H5DetailActivity;
import app.zalletix.activity.IntegralParadiseActivity;
import app.zalletix.activity.MyPrivilegeActivity;
import app.zalletix.activity.UpgradeGiftActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.AllPrivilegeModel;
import com.android.zalletix.model.GiftListModel;
import com.android.zalletix.model.GiftModel;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.widget.ConfirmDialog;
import com.android.zalletix.widget.MemberPrivilegeDialog;
import com.android.zalletix.widget.SimpleCloseableDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.EventTracker;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeAdapter extends U1CityAdapter<AllPrivilegeModel> {

    private ConfirmDialog submitDialog;
    /**
     * Placeholder options for the row background image, built once for all rows.
     */
    private DisplayImageOptions option = ImageOptionsFactory.buildOptions(R.drawable.bg_member_card2);
    private MemberPrivilegeDialog privilegeDialog;

    /**
     * Level 1 is assumed until setCurrentLevel runs, so every row above level 1 starts out as
     * upgradable.
     */
    private int currentLevel = 1, currentGrowthValue;
    private int currentPoint;

    /**
     * Pixel paddings, converted from dp once in the constructor so getView does not convert them
     * for every row.
     */
    private int leftPadding;
    private int topPadding;

    private BaseActivity activity;
    private LoadingDialog loadingDialog;

    private SimpleCloseableDialog giftDialog;
    /**
     * Set when the upgrade result holds more than one gift package; the gift dialog's dismiss
     * listener reads it and clears it after use.
     */
    private boolean giftBtnEnable = false;
    /**
     * Two separate throttles: one guards the final submit, the other is shared by the row tap, the
     * action button and the level-up button.
     */
    private ClickThrottle sumitAvoider = new ClickThrottle();
    private ClickThrottle dialogAvoider = new ClickThrottle();


    public PrivilegeAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        leftPadding = DisplayUtils.dpToPx(activity, 15.0F);
        topPadding = DisplayUtils.dpToPx(activity, 20.0F);
    }

    /**
     * Like the other setters, this only stores the value; rows pick it up the next time getView
     * runs.
     */
    public void setCurrentGrowthValue(int currentGrowthValue) {
        this.currentGrowthValue = currentGrowthValue;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    /**
     * Returns the index of the first row whose level equals currentLevel, or 0 when no row matches
     * or the list is empty.
     */
    private int getCurrentLevelPositon() {
        for (int i = 0; i < datas.size(); i++) {
            AllPrivilegeModel model = datas.get(i);
            if (currentLevel == model.getPrivilegeVIPLevel()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are found through ViewHolderUtil on each call, so a recycled convertView is reused
        // without re-inflating.
        AllPrivilegeModel model = (AllPrivilegeModel) getItem(position);
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_privilege, null);
        } else {
            view = convertView;
        }
        if (model != null) {
            // 设置背景图片
            ImageView background = (ImageView) ViewHolderUtil.get(view, R.id.item_privilege_background_iv);
            String picUrl = model.getPicUrl();
            if (!StringUtils2.isEmpty(picUrl)) {
                picUrl = ImageUrlUtil.scaleImageUrl(picUrl, 600);
                ImageLoader.getInstance().displayImage(picUrl, background, option);
            }
            StringUtils2.setText((TextView) ViewHolderUtil.get(view, R.id.item_privilege_name_tv), model.getPrivilegeVIPLevelName());
            ((TextView) ViewHolderUtil.get(view, R.id.item_privilege_level_num_tv)).setText("Lv" + model.getPrivilegeVIPLevel());
            ImageView levelImg = (ImageView) ViewHolderUtil.get(view, R.id.item_privilege_level_num_iv);
            TextView growthValueTv = (TextView) ViewHolderUtil.get(view, R.id.item_privilege_growthvalue_tv);
            RelativeLayout viewLayout = (RelativeLayout) ViewHolderUtil.get(view, R.id.item_privilege_view_rl);
            RelativeLayout actionLayout = (RelativeLayout) ViewHolderUtil.get(view, R.id.item_privilege_action_rl);
            TextView costPointTv = (TextView) ViewHolderUtil.get(view, R.id.item_privilege_cost_point_tv);
            TextView actionTv = (TextView) ViewHolderUtil.get(view, R.id.item_privilege_action_tv);
            ImageView currentMarkIv = (ImageView) ViewHolderUtil.get(view, R.id.item_privilege_current_mark_iv);
            // 设置padding 根据不同位置
            if (position >= 0 && position == getCount() - 1) {
                view.setPadding(leftPadding, topPadding, leftPadding, topPadding);
            } else {
                view.setPadding(leftPadding, topPadding, leftPadding, 0);
            }

            // 当前等级小于目标等级，需要显示下面部分ui
            boolean bolLevel = false;
            // 当前积分大于等于目标积分
            boolean bolPoint = false;
            // Rows above the member's level count as upgradable; the member's own level and lower
            // ones show no progress text and no point section.
            if (currentLevel < model.getPrivilegeVIPLevel()) {
                bolLevel = true;
            }
            if (currentPoint >= model.getReachConsumptionPoint()) {
                bolPoint = true;
            }

            if (currentLevel == model.getPrivilegeVIPLevel()) {
                // 当前等级显示当前标示
                levelImg.setImageResource(R.drawable.ic_time);
                currentMarkIv.setVisibility(View.VISIBLE);
            } else {
                // 不显示当前标示
                currentMarkIv.setVisibility(View.GONE);
                levelImg.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.drawable_bg_oval));
            }
            // 显示成长值
            if (bolLevel) {
                // Example: reach value 1200 and current growth 800 give "400", and the prefix "还需
                // " is three characters, so the span runs from 3 to 6 and covers exactly the
                // digits.
                String number = "" + (model.getReachGrowthValue() - currentGrowthValue);
                String content = "还需 " + number + " 成长值可升级";
                int start = 3;
                int end = start + number.length();
                SpannableStringBuilder sb = new SpannableStringBuilder(content);
                StringUtils2.setBoldSpan(sb, start, end);
                StringUtils2.setTextSize(sb, DisplayUtils.dpToPx(activity, 16.0F), start, end);
                growthValueTv.setText(sb);
            } else {
                growthValueTv.setText("");
            }
            // 可升级且允许积分升级时显示积分升级部分
            if (bolLevel && model.getIsEnabledUpdate() == 1) {
                actionLayout.setVisibility(View.VISIBLE);
                String prefix = "";
                String content;
                // With enough points the full cost is shown; otherwise only the shortfall,
                // reachConsumptionPoint minus currentPoint.
                if (bolPoint) {
                    prefix = "消耗 ";
                    content = "" + model.getReachConsumptionPoint();
                } else {
                    prefix = "还需 ";
                    content = "" + (model.getReachConsumptionPoint() - currentPoint);
                }
                content = prefix + content + " 积分立即升级";

                int start = 3;
                // Both prefixes are three characters and the suffix " 积分立即升级" is seven, so the
                // span covers just the number. Example: "消耗 500 积分立即升级" has length 13, giving end
                // = 3 + (13 - 3 - 7) = 6.
                int end = start + (content.length() - prefix.length() - 7);
                SpannableStringBuilder sb = new SpannableStringBuilder(content);
                StringUtils2.setBoldSpan(sb, start, end);
                StringUtils2.setTextSize(sb, DisplayUtils.dpToPx(activity, 16.0F), start, end);
                costPointTv.setText(sb);
            } else {
                actionLayout.setVisibility(View.GONE);
            }
            if (bolPoint) {
                actionTv.setText("\u7acb\u5373\u5347\u7ea7");

            } else {
                if (bolLevel) {
                    actionTv.setText("赚取积分");
                }
            }
            // The row position travels in a view tag so the one shared listener can look up the
            // right model when clicked.
            actionTv.setTag(R.id.tag_position, position);
            actionTv.setOnClickListener(onClickListener);

            viewLayout.setTag(R.id.tag_position, position);
            viewLayout.setOnClickListener(onClickListener);
        }
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Both clickable views carry the position tag set in getView; the view id decides
            // which action runs.
            Integer index = (Integer) v.getTag(R.id.tag_position);
            final AllPrivilegeModel model = (AllPrivilegeModel) getItem(index);
            if (model != null) {
                switch (v.getId()) {
                    case R.id.item_privilege_view_rl:
                        // 点击整个view回调去展示特权相关内容
                        if (!dialogAvoider.isFastClick()) {
                            showPrivilegeDialog(model);
                        }
                        break;
                    case R.id.item_privilege_action_tv:
                        boolean bolLevel = false;
                        boolean bolPoint = false;
                        // Points are checked first: with enough points the confirm dialog opens,
                        // and only without them does the level check lead to the earn-points page.
                        if (currentLevel <= model.getPrivilegeVIPLevel()) {
                            bolLevel = true;
                        }
                        if (currentPoint >= model.getReachConsumptionPoint()) {
                            bolPoint = true;
                        }
                        if (bolPoint) {
                            if (!dialogAvoider.isFastClick())
                                showSubmitDialog(model);
                        } else {
                            if (bolLevel) {
                                if (!dialogAvoider.isFastClick()) {
                                    Intent intent = new Intent(activity, H5DetailActivity.class);
                                    // The page opened here is chosen by the "type" extra with
                                    // value "5".
                                    intent.putExtra("type", "5");
                                    activity.startActivity(intent, false);
                                }
                            }
                        }
                        break;
                }

            }

        }
    };

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    /**
     * The privilege dialog is created on first use and refilled with the chosen model each time;
     * an analytics event is sent for every showing.
     */
    private void showPrivilegeDialog(AllPrivilegeModel allPrivilegeModel) {
        if (privilegeDialog == null) {
            privilegeDialog = new MemberPrivilegeDialog(activity);
        }
        MobclickAgent.onEvent(activity, "memberWatchPrivilegeEvent");
        privilegeDialog.setAllPrivilegeModel(allPrivilegeModel);
        privilegeDialog.show();
    }

    private void showSubmitDialog(final AllPrivilegeModel model) {
        if (submitDialog == null) {
            // The confirm dialog is built once at five sixths of the screen width; the cancel
            // button only dismisses it, so its listener is attached just once.
            int width = DisplayUtils.getScreenWidth(activity) * 5 / 6;
            submitDialog = new ConfirmDialog(activity, width);
            submitDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitDialog.dismiss();
                }
            });
        }
        //"兑换等级需要消耗****积分，确定兑换？"
        TextView tvTitle = submitDialog.getTitleView();
        String content = "" + model.getReachConsumptionPoint();
        String msg = "兑换等级需要消耗" + content + "积分，确定兑换？";
        // The fixed text before the number, "兑换等级需要消耗", is eight characters long, so the coloured
        // span starts at 8 and spans the digits of the cost.
        int start = 8;
        int end = start + content.length();
        SpannableStringBuilder sb = StringUtils2.colorText(msg, getContext().getResources()
                .getColor(R.color.main_color), start, end);
        tvTitle.setText(sb);
        // The confirm listener is replaced on every call so that it submits the model of the row
        // that was tapped last, not the one from the first showing.
        submitDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sumitAvoider.isFastClick()) {
                    // The loading dialog is shown before the request and dismissed in both
                    // onSuccess and onFailure.
                    loadingDialog.show();
                    submitUpdateLevelByPoint(model);
                    submitDialog.dismiss();
                }
            }
        });
        submitDialog.show();
    }

    /**
     * 用户提交积分升级
     *
     * @param model
     */
    private void submitUpdateLevelByPoint(final AllPrivilegeModel model) {
        // Sends the logged-in customer's id and the target level; the response result is parsed as
        // a GiftListModel describing the gifts granted.
        final EasySupportClient client = EasySupportClient.getInstance();
        int customerId = CustomerSession.customer.getCustomerId();
        int privilegeVIPLevel = model.getPrivilegeVIPLevel();
        final JsonArrayParser<GiftListModel> parser = new JsonArrayParser<GiftListModel>();
        client.submitUpdateLevelByPoint(customerId, privilegeVIPLevel, new ApiCallback(
                activity) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                loadingDialog.dismiss();
                ApiResponse apiResponse = new ApiResponse(jsonObject);
                if (apiResponse.isSuccess()) {
                    // Raising the first-loading flag before initData lets the level-up button in
                    // the gift dialog refuse to act until the activity has reloaded.
                    activity.setFirstLoading(true);
                    activity.initData();
                    GiftListModel giftModel = (GiftListModel) parser.parseObject(apiResponse.getResult(),
                            GiftListModel.class);
                    if (giftModel != null) {
                        EventTracker.putInt(activity, "currentMemberLevel", giftModel.getCurrentVIPLevel());
                        // Only a package list with two or more entries arms giftBtnEnable; a
                        // single gift or none leaves it unchanged.
                        if (giftModel.getPackageList() != null && giftModel.getPackageList().length > 1) {
                            giftBtnEnable = true;
                        }
                        // The raw result string is passed as giftId and reaches
                        // MyPrivilegeActivity.showGift when the dialog is dismissed.
                        showGiftDialog(apiResponse.getResult(), giftModel);
                    }
                } else {
                    // A response that is not a success shows the server's "msg" text; if reading
                    // it throws JSONException, the stack trace is printed and no toast appears.
                    try {
                        ToastUtil.showToast(activity, apiResponse.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(VolleyError volleyError) {
                loadingDialog.dismiss();
                ToastUtil.showError(activity);
            }
        });
    }


    /**
     * 等级升级后显示礼物Dialog
     */
    protected void showGiftDialog(final String giftId, final GiftListModel model) {

        if (model != null) {
            if (giftDialog == null) {
                giftDialog = new SimpleCloseableDialog(activity);
            }
            // The dismiss listener is replaced on each call so it carries the current giftId. It
            // calls showGift only while giftBtnEnable is still set, and it expects the activity to
            // be a MyPrivilegeActivity.
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (giftBtnEnable) {
                        ((MyPrivilegeActivity) activity).showGift(giftId, true);
                        giftBtnEnable = false;
                    }
                }
            });
            final GiftModel[] giftModels = model.getPackageList();
            // No packages: show only the new level, plus a button that opens the privilege dialog
            // for the member's current row.
            if (giftModels == null || giftModels.length <= 0) {
                giftDialog.setContent(R.layout.dialog_member_level_up);
                ViewGroup content = giftDialog.getContentGroup();
                setLevelNum(content, R.id.tv_level_and_ramark, model);

                TextView tvLevelUpBtn = (TextView) content.findViewById(R.id.tv_level_up_btn);
                tvLevelUpBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The flag was raised before initData on the success path; while it still
                        // reads true, a toast is shown instead of the dialog.
                        if (!activity.isFirstLoading()) {
                            if (!dialogAvoider.isFastClick()) {
                                showPrivilegeDialog((AllPrivilegeModel) getItem(getCurrentLevelPositon()));
                                giftDialog.dismiss();
                            }
                        } else {
                            ToastUtil.showToast(activity, "数据更新中，请稍后");
                        }
                    }
                });
            } else {
                if (giftModels != null && giftModels.length > 1) {
                    giftDialog.setContent(R.layout.dialog_content_upgrade_privilege);
                    ViewGroup content = giftDialog.getContentGroup();
                    setLevelNum(content, R.id.dialog_content_upgrade_privilege_level_tv, model);

                    Button btnGift = (Button) content.findViewById(R.id.dialog_content_upgrade_privilege_birthday_btn);
                    btnGift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the flag before dismiss stops the dismiss listener from
                            // calling showGift(giftId, true); this path calls showGift(null,
                            // false) itself after starting the gift page.
                            giftBtnEnable = false;
                            Intent intent = new Intent(activity, UpgradeGiftActivity.class);
                            intent.putExtra("EXTRA_VIP_LEVEL", model.getCurrentVIPLevel());
                            activity.startActivity(intent, false);
                            ((MyPrivilegeActivity) activity).showGift(null, false);

                            giftDialog.dismiss();
                        }
                    });
                } else {
                    giftDialog.setContent(R.layout.dialog_content_gift);
                    ViewGroup content = giftDialog.getContentGroup();
                    setLevelNum(content, R.id.dialog_content_gift_level_tv, model);

                    // Exactly one package: its summary follows a five-character label, which is
                    // why 5 is passed with the colour.
                    final GiftModel giftModel = giftModels[0];

                    TextView tvDetail = (TextView) content.findViewById(R.id.dialog_content_gift_detail_tv);
                    tvDetail.setText(StringUtils2.colorText(StringUtils2.isEmpty(giftModel.getSummary()) ? "升级奖励：" : "升级奖励：" + giftModel.getSummary(), "#FE5D56", 5));

                    ImageView iv = (ImageView) content.findViewById(R.id.dialog_content_gift_iv);
                    TextView tvNotice = (TextView) content.findViewById(R.id.dialog_content_gift_notice_tv);
                    Button btnGift = (Button) content.findViewById(R.id.dialog_content_gift_btn);
                    // Type 1 leads to the vouchers page and type 0 to the points page; for any
                    // other type the image, notice and button listener are not set by this code.
                    if (giftModel.getType() == 1) {
                        ImageLoader.getInstance().displayImage(giftModel.getPicUrl(), iv);
                        tvNotice.setText("获得礼券可在[我的券]中查看");
                        btnGift.setVisibility(View.VISIBLE);
                        btnGift.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, VouchersActivity.class);
                                activity.startActivity(intent, false);

                                giftDialog.dismiss();
                            }
                        });
                    } else if (giftModel.getType() == 0) {
                        iv.setImageResource(R.drawable.ic_integration_round);
                        tvNotice.setText("获得积分可在[我的积分]中查看");
                        btnGift.setVisibility(View.VISIBLE);
                        btnGift.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, IntegralParadiseActivity.class);
                                activity.startActivity(intent, false);

                                giftDialog.dismiss();
                            }
                        });
                    }
                }
            }
            giftDialog.show();
        }
    }

    /**
     * 置升级后的等级
     *
     * @param viewGroup
     * @param tvId
     * @param model
     */
    private void setLevelNum(ViewGroup viewGroup, int tvId, GiftListModel model) {
        // "已经成功升级至" is seven characters, so for "Lv3" the coloured span runs from 7 to 10.
        TextView tvLevel = (TextView) viewGroup.findViewById(tvId);
        String levelStr = "Lv" + model.getCurrentVIPLevel();
        tvLevel.setText(StringUtils2.colorText("已经成功升级至" + levelStr + "等级", "#FE5D56", 7, levelStr.length() + 7));
    }
}
