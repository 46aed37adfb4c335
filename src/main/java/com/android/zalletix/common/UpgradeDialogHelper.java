/*
 * Shows the membership level-up dialog, choosing one of three layouts by how many gift entries the
 * caller passes. No gifts gives a plain message with a button to MyPrivilegeActivity, one gift
 * shows that gift's details, and more than one gives a button to UpgradeGiftActivity. A single
 * SimpleCloseableDialog is created on first use and reused, with its content replaced on each
 * call, and each layout's level line is coloured by setLevelText.
 */
package com.android.zalletix.common;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.MyPrivilegeActivity;
import app.zalletix.activity.UpgradeGiftActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.zalletix.model.GiftModel;
import com.android.zalletix.widget.SimpleCloseableDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

/**
 * 会员等级--升级特权dialog
 */

public class UpgradeDialogHelper {
    private BaseActivity activity;
    private int vipLevel;
    private SimpleCloseableDialog dialog;

    /**
     * Used only by the use-now button, which acts only when isFastClick reports false.
     */
    private ClickThrottle clickThrottle = new ClickThrottle();

    public UpgradeDialogHelper(BaseActivity activity, int vipLevel) {
        this.activity = activity;
        this.vipLevel = vipLevel;
    }

    public void showUpgradeDialog(List<GiftModel> giftModels) {
        if (dialog == null) {
            dialog = new SimpleCloseableDialog(activity);
        }
        // A null list is handled the same as an empty one.
        if (giftModels == null || giftModels.size() <= 0) {
            dialog.setContent(R.layout.dialog_member_level_up);
            ViewGroup dialogContentView = dialog.getContentGroup();

            setLevelText(dialogContentView, R.id.tv_level_and_ramark, vipLevel);

            //立即使用
            TextView useNow = (TextView) dialogContentView.findViewById(R.id.tv_level_up_btn);

            useNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickThrottle.isFastClick()) {
                        Intent intent = new Intent(activity, MyPrivilegeActivity.class);
                        activity.startActivity(intent, false);
                        dialog.dismiss();
                    }
                }
            });

        } else {
            if (giftModels != null && giftModels.size() > 1) {
                dialog.setContent(R.layout.dialog_content_upgrade_privilege);
                ViewGroup dialogContentView = dialog.getContentGroup();

                setLevelText(dialogContentView, R.id.dialog_content_upgrade_privilege_level_tv, vipLevel);

                Button birthdayCake = (Button) dialogContentView.findViewById(R.id.dialog_content_upgrade_privilege_birthday_btn);

                birthdayCake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, UpgradeGiftActivity.class);
                        // The level reaches UpgradeGiftActivity under the extra key
                        // EXTRA_VIP_LEVEL.
                        intent.putExtra("EXTRA_VIP_LEVEL", vipLevel);
                        activity.startActivity(intent, false);
                        dialog.dismiss();
                    }
                });
            } else {
                dialog.setContent(R.layout.dialog_content_gift);
                ViewGroup dialogContentView = dialog.getContentGroup();

                setLevelText(dialogContentView, R.id.dialog_content_gift_level_tv, vipLevel);
                // This branch is reached only with exactly one entry, so the first gift is the
                // only one.
                GiftModel giftModel = giftModels.get(0);

                TextView content = (TextView) dialogContentView.findViewById(R.id.dialog_content_gift_detail_tv);
                String tag = "#FE5D56";
                // divide is 5 because the reward prefix is five characters long, marking where the
                // prefix ends and any summary begins; an empty summary leaves the prefix alone.
                int divide = 5;
                if (StringUtils2.isEmpty(giftModel.getSummary())) {
                    content.setText(StringUtils2.colorText("升级奖励：", tag, divide));
                } else {
                    content.setText(StringUtils2.colorText("升级奖励：" + giftModel.getSummary(), tag, divide));
                }
                ImageView dialogContentGiftIv = (ImageView) dialogContentView.findViewById(R.id.dialog_content_gift_iv);
                TextView dialogContentGiftTv = (TextView) dialogContentView.findViewById(R.id.dialog_content_gift_notice_tv);
                Button dialogContentGiftBtn = (Button) dialogContentView.findViewById(R.id.dialog_content_gift_btn);

                // Type 1 loads the gift picture from its URL and shows a button to
                // VouchersActivity; type 0 uses a local points icon and hides the button; any
                // other type leaves the image, notice and button as the layout defines them.
                if (giftModel.getType() == 1) {
                    ImageLoader.getInstance().displayImage(giftModel.getPicUrl(), dialogContentGiftIv);
                    dialogContentGiftTv.setText("获得礼券可在[我的券]中查看");
                    dialogContentGiftBtn.setVisibility(View.VISIBLE);
                    dialogContentGiftBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, VouchersActivity.class);
                            activity.startActivity(intent, false);
                            dialog.dismiss();
                        }
                    });
                } else if (giftModel.getType() == 0) {
                    dialogContentGiftIv.setImageResource(R.drawable.ic_integration_round);
                    dialogContentGiftTv.setText("获得积分可在[我的积分]中查看");
                    dialogContentGiftBtn.setVisibility(View.GONE);
                }
            }
        }
        dialog.show();
    }

    private void setLevelText(ViewGroup dialogContentView, int id, int vipLevel) {
        TextView levelTv = (TextView) dialogContentView.findViewById(id);
        String vipLevelStr = "Lv" + vipLevel;
        String originalString = "已经成功升级至" + vipLevelStr + "等级";
        // The prefix is seven characters, so indices 7 to 7 plus length cover exactly the Lv text;
        // for level 3 that is 7 to 10, colouring "Lv3".
        levelTv.setText(StringUtils2.colorText(originalString, "#FE5D56", 7, 7 + vipLevelStr.length()));
    }

}
