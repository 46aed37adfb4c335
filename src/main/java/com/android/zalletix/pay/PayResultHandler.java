/*
 * Finishes the paying activity after a gateway result. handlePayResult opens the success page and
 * broadcasts refreshes, and handleOrderResult reopens the order's pay page. Both close the
 * activity through finishWithDelay.
 */
package com.android.zalletix.pay;

import android.os.Handler;

import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.util.PageNavigator;
import com.sylarix.module.base.BaseActivity;

/**
 * 支付回调类
 *
 */
public class PayResultHandler {

    /**
     * 支付结果处理
     * @param activity
     * @param callbackMode
     * @param orderNo
     * @param tradeId
     */
    public static void handlePayResult(BaseActivity activity, int callbackMode, String orderNo, String tradeId) {
        // Mode 1 only opens the success page with flag 1, and mode 0 opens it with flag 0 and also
        // refreshes cart count, product detail and cart. Any other mode opens no page but still
        // gets the broadcasts and the finish below.
        switch (callbackMode){
            case 1 :
                PageNavigator.openPaySucceed(activity,orderNo,1);
                break;
            case 0 :
                PageNavigator.openPaySucceed(activity,orderNo,0);
                AppBroadcasts.sendRefreshShopCartNum(activity);
                AppBroadcasts.sendRefreshProDetailInfo(activity);
                AppBroadcasts.sendRefreshShoppingCart(activity);
                break;
        }

        // Sent for every mode: order lists 0, 1 and 2 refresh, the order tab switches to 2, and
        // favourites refresh.
        AppBroadcasts.sendRefreshOrder(activity, 0);
        AppBroadcasts.sendRefreshOrder(activity, 1);
        AppBroadcasts.sendRefreshOrder(activity, 2);
        AppBroadcasts.sendChangeOrderTab(activity, 2);
        AppBroadcasts.sendChangeOrderToSend(activity);
        AppBroadcasts.sendRefreshFavorNum(activity);
        finishWithDelay(activity);
    }

    /**
     * 支付未成功处理
     * @param activity
     * @param order
     */
    public static void handleOrderResult(BaseActivity activity, OrderModel order) {
        // A null order does nothing, so the activity is not finished either.
        if(order != null){
            PageNavigator.openPayPageForOrder(activity,order);
            finishWithDelay(activity);
        }
    }

    /**
     * 延时结束
     * @param activity
     */
    private static void finishWithDelay(final BaseActivity activity){
        // new Handler() binds to the calling thread's Looper, so the caller's thread needs one.
        // finishAnimation runs 500 ms after the navigation call was issued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finishAnimation();
            }
        }, 500);
    }

}
