/*
 * Connects a push SDK agent to the app's screens. registerHandlers builds two handlers and hands
 * both to the stored agent. The first toasts custom messages and builds notifications, and the
 * second turns a tapped notification's "extra" JSON into activity launches. One shared instance
 * keeps the context and agent given to the first getInstance call. Notification building and
 * openVoucherDetail use that stored context, while the toast, the click tracking and most click
 * launches use the context each callback receives.
 */
package com.android.zalletix.common;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.FuVoucherActivity;
import app.zalletix.activity.H5DetailActivity;
import app.zalletix.activity.IntegralDetailActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.MyMsgDetailActivity;
import app.zalletix.activity.RefundGoodsOrderDetailsActivity;
import app.zalletix.activity.SignInActivity;
import app.zalletix.activity.VoucherDetailNewActivity;
import app.zalletix.activity.VouchersActivity;
import app.zalletix.activity.WelcomeActivity;

import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.util.PageNavigator;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送
 */
public class PushMessageHelper {

    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    private static PushMessageHelper instance;
    private Context context;
    private PushAgent pushAgent;

    /**
     * Creates the shared instance on the first call only; later calls return it unchanged and
     * ignore their arguments, so a different context or agent passed later has no effect.
     */
    public static PushMessageHelper getInstance(Context context, PushAgent pushAgent) {
        if (instance == null) {
            instance = new PushMessageHelper(context, pushAgent);
        }
        return instance;
    }

    /**
     * Public, so constructing directly gives a separate helper that getInstance will not return.
     */
    public PushMessageHelper(Context context, PushAgent pushAgent) {
        this.context = context;
        this.pushAgent = pushAgent;
    }

    /**
     * Nothing reaches these handlers until this method passes them to the agent; calling it again
     * builds and sets new handler objects.
     */
    public void registerHandlers() {

        /**
         * 自定义消息的回调方法
         */
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            // Custom messages carry a payload instead of a notification; the work is posted to the
            // main looper because a toast must be shown from the UI thread, and the message is
            // recorded as clicked before its custom text is toasted.
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                   new Handler(context.getMainLooper()).post(new Runnable() {

                   @Override
                   public void run() {
                         // 对自定义消息的处理方式，点击或者忽略
                         UTrack.getInstance(context).trackMsgClick(uMessage);
                         ToastUtil.showToast(context, uMessage.custom);
                     }
            });
        }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {

                // The null check guards only this log line.
                if (uMessage != null) {
                    Logger2.error("消息推送", uMessage.toString() + "title:" + uMessage.title + "text:" + uMessage.text);
                }
                // builder_id 1 gets the app's own notification_view layout; every other id falls
                // back to the base handler's default notification.
                switch (uMessage.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(PushMessageHelper.this.context);
                        // The layout gets the message title and text plus the large and small
                        // icons computed by the base handler's getLargeIcon and getSmallIconId.
                        RemoteViews myNotificationView = new RemoteViews(PushMessageHelper.this.context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, uMessage.title);
                        myNotificationView.setTextViewText(R.id.notification_text, uMessage.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(PushMessageHelper.this.context, uMessage));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(PushMessageHelper.this.context, uMessage));
                        builder.setContent(myNotificationView);
                        Notification mNotification = builder.build();
                        // 手动把自定义的view设置到Notification上
                        mNotification.contentView = myNotificationView;
                        return mNotification;
                    default:
                        // 其他builder_id使用默认样式
                        return super.getNotification(PushMessageHelper.this.context, uMessage);
                }
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义行为的回调处理
         */
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            // Each known key in "extra" is tested by its own if, not else-if, so a payload
            // matching several keys starts one activity per match, in the order written here.
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {

                JSONObject jo = uMessage.getRaw();
                Logger2.info("消息推送2",jo.toString());


                try {
                    // getJSONObject throws when "extra" is missing or is not an object; the catch
                    // below then prints the trace and nothing is opened.
                    JSONObject jsonObject = jo.getJSONObject("extra");
                    // optString gives empty text, not null, for a missing key, so an absent
                    // noti_type matches none of the type checks.
                    String notiType = jsonObject.optString("noti_type");
                    if (notiType!=null&&"sendCoupon".equals(notiType)){
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK is required because the callback context is not
                        // necessarily an Activity, and starting an activity from a non-Activity
                        // context needs it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, MainActivity.class);
                        context.startActivity(intent);
                    }
                    // noti_type picks a screen: sendCoupon opens the main screen, couponExipre the
                    // voucher list and signTips the sign-in screen.
                    if (notiType!=null&&"couponExipre".equals(notiType)){
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, VouchersActivity.class);
                        context.startActivity(intent);
                    }

                    if (notiType!=null&&"signTips".equals(notiType)){
                        Intent intent = new Intent(context,SignInActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    // The value is taken as an article id; it goes through ConvertUtil.toInt and
                    // back to text before the article opens.
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_hotActiveInfo"))){
                        String htmlUrl = jsonObject.getString("noti_hotActiveInfo");
                        ArticleInfoModel articleInfoModel = new ArticleInfoModel();
                        articleInfoModel.setArticleId(""+ConvertUtil.toInt(htmlUrl));
                        PageNavigator.openArticle(context, articleInfoModel, true);
                    }
                    // noti_customUrl packs the address and title as "url!@#title"; for example
                    // "page!@#Sale" opens url "page" with title "Sale", while a value without the
                    // separator becomes the whole url with an empty title.
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_customUrl"))){
                        String htmlUrl = jsonObject.getString("noti_customUrl");
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, H5DetailActivity.class);
                        intent.putExtra("type", "2");
                        String[] urlAndTitle = htmlUrl.split("!@#");
                        intent.putExtra("title", urlAndTitle.length > 1 ? urlAndTitle[1] : "");
                        intent.putExtra("url", urlAndTitle[0]);
                        context.startActivity(intent);
                    }
                    // The system message id is sent to the detail screen as an int extra.
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_sysMessage"))){
                        String messageId = jsonObject.getString("noti_sysMessage");
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("messageId", ConvertUtil.toInt(messageId));
                        intent.setClass(context, MyMsgDetailActivity.class);
                        context.startActivity(intent);
                    }
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_sendCoupon"))){
                        // Presence is tested as text but the value is read with optInt, so a
                        // non-numeric value still opens the list with CouponType 0.
                        int stateIndex = jsonObject.optInt("noti_sendCoupon");
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("CouponType", stateIndex);
                        intent.setClass(context, VouchersActivity.class);
                        context.startActivity(intent);
                    }
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_sendGoods"))){
                        // The value is "orderId,storeId"; "123,45" opens order 123 with store
                        // "45", and "123" alone uses store "0".
                        String[] idAndStore = jsonObject.optString("noti_sendGoods").split(",");
						PageNavigator.openOrderDetail(context, idAndStore[0], idAndStore.length > 1 ? idAndStore[1] : "0");
                    }
                    // Return-goods notices pass isPush true along with the return order id.
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_returnGoods"))){
                        String orderCode = jsonObject.optString("noti_returnGoods");
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isPush", true);
                        intent.putExtra("return_goods_id", orderCode);
                        Logger2.info("退货通知","退货单ID == "+orderCode);
                        intent.setClass(context, RefundGoodsOrderDetailsActivity.class);
                        context.startActivity(intent);
                    }
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_refundMoney"))){
                        String orderCode = jsonObject.optString("noti_refundMoney");
                        Logger2.info("退款通知","退款单ID == "+orderCode);
						PageNavigator.openRefundDetail(context, orderCode);
                    }
                    // getIntegral opens points detail; birthday opens the main screen.
                    if (!StringUtils2.isEmpty(notiType)&&"getIntegral".equals(notiType)){
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, IntegralDetailActivity.class);
                        context.startActivity(intent);
                    }
                    if (!StringUtils2.isEmpty(notiType)&&"birthday".equals(notiType)){
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, MainActivity.class);
                        context.startActivity(intent);
                    }
                    // The welfare coupon id is only logged; the screen opens without it.
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_walfareCoupon"))){
                        Logger2.info("福利券ID",jsonObject.optString("noti_walfareCoupon"));
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, FuVoucherActivity.class);
                        context.startActivity(intent);
                    }
                    // Picked-up orders open with store "0".
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_orderPickedUp"))){
						PageNavigator.openOrderDetail(context, jsonObject.optString("noti_orderPickedUp"),"0");
                    }
                    // The four coupon keys open the same detail screen with coupon types 1, 3, 4
                    // and 5; they go through the stored context, not the callback one.
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_cashCoupon"))){
                        openVoucherDetail(jsonObject.optString("noti_cashCoupon"),1);
                    }
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_disCountCoupon"))){
                        openVoucherDetail(jsonObject.optString("noti_disCountCoupon"),3);
                    }
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_giftCoupon"))){
                        openVoucherDetail(jsonObject.optString("noti_giftCoupon"),4);
                    }
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_welfareCoupon"))){
                        openVoucherDetail(jsonObject.optString("noti_welfareCoupon"),5);
                    }
                    // A failed group activity opens group detail with mode 3, and a successful one
                    // opens the order with store "0".
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_failGroupActivity"))){
						PageNavigator.openGroupOnDetail(context, jsonObject.optString("noti_failGroupActivity"),3);
                    }
                    if (!StringUtils2.isEmpty(jsonObject.optString("noti_successGroupActivity"))){
						PageNavigator.openOrderDetail(context, jsonObject.optString("noti_successGroupActivity"),"0");
                    }
                    // Fires only when the key name appears anywhere in the serialized extra text,
                    // its value reads as empty and the app reports it has not started; the text
                    // search also matches the name inside another value.
                    if (jsonObject.toString().contains("noti_allCustomer") && StringUtils2.isEmpty(jsonObject.optString("noti_allCustomer"))&&!App.getContext().isAppStart()){
                        Intent intent = new Intent(context,WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                    // Only the stack trace is printed; the tap then opens nothing further.
                    e.printStackTrace();
                }

            }
        };
        //使用自定义的NotificationHandler，来结合友盟统计处理消息通知
        pushAgent.setNotificationClickHandler(clickHandler);
    }

    /**
     * setFlags replaces any flags instead of adding; recordId and CouponType identify the coupon,
     * and couponCode is always sent empty.
     */
    private void openVoucherDetail(String recordId,int couponType){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, VoucherDetailNewActivity.class);
        intent.putExtra("recordId", recordId);
        intent.putExtra("CouponType", couponType);
        intent.putExtra("couponCode", "");
        context.startActivity(intent);
    }
}
