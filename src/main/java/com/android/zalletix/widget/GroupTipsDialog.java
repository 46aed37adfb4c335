/*
 * Shows a prompt about a group-buy order for one product and sends the user onward based on a
 * scene code. A caller passes the product, scene, page parameters and order JSON to setProData.
 * That method stores them, sets the message and button texts, and shows the dialog. onClick later
 * reads the same stored state to decide whether to refresh the detail page, open the payment page
 * or open the order-check page. setProData must therefore run before any button can act, and the
 * hosting Activity must be a BaseActivity because both navigation paths cast it to one.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.ProDetailModel;
import com.android.zalletix.util.PageNavigator;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;

/**
 * GroupTipsDialog
 * 拼团弹出框
 */
public class GroupTipsDialog extends BaseDialog {
    /**
     * 跳转组件
     */
    private Activity context;
    /**
     * 控件数据
     */
    private TextView tipsMessageView;
    /**
     * The pay button doubles as the acknowledge button: both its label and its action depend on
     * showScene.
     */
    private Button dialogToPayButton;
    /**
     * Visible only in scene 2; each other known scene hides it.
     */
    private Button dialogGroupButton;
    private ImageView dialogCloseView;
    /**
     * 数据显示场景  0:未支付，付款 1:活动已结束，刷新视图 2:未支付，可进入拼团页 3:有待成团订单
     */
    private int showScene = 0;
    /**
     * h5参数json串，用于进入拼团页
     */
    private String h5Params;
    /**
     * 订单信息json串，用于支付
     */
    private String jsonResult;
    /**
     * 展示商品
     */
    private ProDetailModel proDetailModel;

    public GroupTipsDialog(Activity context) {
        this(context, R.layout.dialog_pro_group);
    }

    public GroupTipsDialog(Activity context, int contentId) {
        this(context, contentId, R.style.dialog_common);
    }

    /**
     * Every constructor ends here; the Activity is kept for the broadcast and navigation done on
     * click, and init runs only after it is stored.
     */
    public GroupTipsDialog(Activity context, int contentId, int style) {
        super(context, contentId, style);
        this.context = context;
        init();
    }

    @Override
    public void initView() {
        super.initView();
        tipsMessageView = (TextView) findViewById(R.id.dialog_group_tips_tv);
        dialogToPayButton = (Button) findViewById(R.id.dialog_group_toPay_btn);
        dialogGroupButton = (Button) findViewById(R.id.dialog_group_toGroup_btn);
        dialogCloseView = (ImageView) findViewById(R.id.dialog_group_close_iv);
        // The dialog itself receives all three clicks and tells them apart by view id in onClick.
        dialogCloseView.setOnClickListener(this);
        dialogToPayButton.setOnClickListener(this);
        dialogGroupButton.setOnClickListener(this);
    }

    /**
     * 设置数据源
     *
     * @param proDetailModel 展示商品
     * @param showScene      数据显示场景
     * @param h5Params       h5参数json串，用于进入拼团页
     * @param jsonResult     订单信息json串，用于支付
     */
    public void setProData(ProDetailModel proDetailModel, int showScene, final String h5Params, String jsonResult) {
        // State is saved before the switch so onClick sees the values of the latest call. A scene
        // outside 0 to 3 matches no case and keeps whatever texts the views already had, but the
        // dialog is still shown.
        this.showScene = showScene;
        this.proDetailModel = proDetailModel;
        this.h5Params = h5Params;
        this.jsonResult = jsonResult;
        switch (showScene) {
            case 0://未支付，付款
                tipsMessageView.setText("您有一笔该活动订单未支付，是否立即前往支付？");
                dialogToPayButton.setText("去付款");
                dialogGroupButton.setVisibility(View.GONE);
                break;
            case 1://活动已结束，刷新视图
                tipsMessageView.setText("当前拼团活动已结束，为您刷新最新商品详情");
                dialogToPayButton.setText("知道了");
                dialogGroupButton.setVisibility(View.GONE);
                break;
            // Same message and pay label as scene 0; the only difference is that the group button
            // is made visible.
            case 2://未支付，可进入拼团页
                tipsMessageView.setText("您有一笔该活动订单未支付，是否立即前往支付？");
                dialogToPayButton.setText("去付款");
                dialogGroupButton.setVisibility(View.VISIBLE);
                break;
            case 3://有待成团订单
                tipsMessageView.setText("你当前有一笔正在进行中的待成团订单");
                dialogToPayButton.setText("知道了");
                dialogGroupButton.setVisibility(View.GONE);
                break;
        }
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_group_toPay_btn:
                // Scenes 1 and 3 only acknowledge: the dialog closes and a refresh broadcast is
                // sent. Scenes 0 and 2, and any other value, take the payment branch.
                if (showScene == 1 || showScene == 3) {
                    //关闭当前窗口，刷新商品详情页
                    dismiss();
                    AppBroadcasts.sendRefreshProDetailInfo(context);
                } else {
                    // orderId and orderNo are read from jsonResult as strings, so it must parse to
                    // an object holding both keys; the stored product supplies the group ids, end
                    // time and label.
                    JSONObject obj = JSON.parseObject(jsonResult);
                    OrderModel orderModel = new OrderModel();
                    orderModel.setGroupActivityId(proDetailModel.getGroupActivityId());
                    orderModel.setGroupDetailId(proDetailModel.getGroupDetailId());
                    orderModel.setTid(obj.getString("orderId"));
                    orderModel.setTaobaoTradeId(obj.getString("orderNo"));
                    orderModel.setGroupEndTime(proDetailModel.getGroupEndTime());
                    // The product's group label is stored as the order's group status.
                    orderModel.setGroupStatus(proDetailModel.getGroupLabel());
                    //带着订单数据进入支付页
                    PageNavigator.openPayPage((BaseActivity) context, orderModel);
                    dismiss();
                }
                break;
            case R.id.dialog_group_toGroup_btn:
                //带着h5参数跳转
                PageNavigator.openOrderCheck((BaseActivity) context, h5Params, proDetailModel.getItemType());
                dismiss();
                break;
            case R.id.dialog_group_close_iv:
                dismiss();
                break;
        }
    }
}
