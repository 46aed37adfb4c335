/*
 * Static helpers that send app-wide broadcasts through Activity.sendBroadcast so that other
 * screens can refresh or switch view after an order, refund, cart, favourite or sign-in change.
 * Each helper builds an Intent with a fixed action string and sometimes adds extras. A receiver
 * only reacts if it registered exactly the same action string and reads the same extra keys, so
 * any renamed action or key must be changed on both sides. No helper checks that a receiver
 * exists, and the activity argument must not be null.
 */
package com.android.zalletix.common;

import android.app.Activity;
import android.content.Intent;

/**
 * @Description:TODO(全局广播)
 */
public class AppBroadcasts {
	
	/**
	 * TODO:部分列表项中申请实物退货或者退款成功 刷新当前列表
	 * @param activity
	 * @param refundType
	 * @param orderId
	 */
	public static final void sendRefundApplySuccess(Activity activity,int refundType,String orderId){
		// Receivers of this action read the refund type as an int under ORDER_REFUND_TYPE and the
		// order id as a String under ORDER_REFUND_ID.
		Intent intent=new Intent();
		intent.setAction("ORDER_REFUND_APPLY_SUCCESS");
		intent.putExtra("ORDER_REFUND_TYPE",refundType);
		intent.putExtra("ORDER_REFUND_ID",orderId);
		activity.sendBroadcast(intent);
	}
	
	/**
	 * 回到首页继续购物：主界面收到后切到首页
	 * @param activity
	 */
	public static final void backToShopping(Activity activity){
		// No extras are attached, so a receiver can only react to the action itself.
		activity.sendBroadcast(new Intent("ACTION_TO_HOME_FRAGMENT"));
	}

	/**
	 * TODO:刷新订单列表
	 * @param activity
	 * @param tabId
	 */
	public static final void sendRefreshOrder(Activity activity,int tabId){
		// This action string is lower case, unlike the others, and matching is exact. The tab id
		// goes under EXTRA_ORDER_TAB_ID, the same key that sendChangeOrderTab uses.
		Intent intent = new Intent("action_refresh_order");
		intent.putExtra("EXTRA_ORDER_TAB_ID",tabId);
		activity.sendBroadcast(intent);
	}
	
	/**
	 * TODO:改变订单tab
	 * @param activity
	 * @param tabId
	 */
	public static final void sendChangeOrderTab(Activity activity,int tabId){
		// This reuses the EXTRA_ORDER_TAB_ID key, so one receiver can read the tab id the same way
		// for both this action and the refresh action.
		Intent intent = new Intent("ACTION_CHANGE_ORDER_TAB");
		intent.putExtra("EXTRA_ORDER_TAB_ID",tabId);
		activity.sendBroadcast(intent);
	}
	
	/**
	 * TODO:待评价改变为待发货
	 * @param activity
	 */
	public static final void sendChangeOrderToSend(Activity activity){
		Intent intent = new Intent("ACTION_CHANGE_ORDER_TO_SEND");
		activity.sendBroadcast(intent);
	}
	
	/**
	 * Todo:刷新退货详情
	 * @param activity
	 */
	public static final void sendRefreshReturnGoodsDetail(Activity activity){
		Intent intent = new Intent("REFRESH_RETURN_GOODS_DETAIL");
		activity.sendBroadcast(intent);
	}
	
	/**
	 * Todo:刷新退款详情
	 * @param activity
	 */
	public static final void sendRefreshRefundDetail(Activity activity){
		Intent intent = new Intent("REFRESH_REFUND_DETAIL");
		activity.sendBroadcast(intent);
	}
	
	public static final void sendRefreshShopCartNum(Activity activity){
		activity.sendBroadcast(new Intent("ACTION_REFRESH_SHOP_CAR_NUM"));
	}
	
	public static final void sendRefreshProDetailInfo(Activity activity){
		activity.sendBroadcast(new Intent("ACTION_REFRESH_PRODETAILINFO"));
	}
	
	public static final void sendRefreshShoppingCart(Activity activity){
		activity.sendBroadcast(new Intent("REFRESH_SHOPPING_CART"));
	}
	
	/**
	 * The action contains a double underscore, and receivers must register it character for
	 * character.
	 */
	public static final void sendChangeLineRefreshShopCarNum(Activity activity){
		activity.sendBroadcast(new Intent("ACTION_CHANGELINE_REFRESH__SHOP_CAR_NUM"));
	}
	
	public static final void sendRefreshFavorNum(Activity activity){
		activity.sendBroadcast(new Intent("ACTION_REFRESH_FAVOR_NUM"));
	}

    /**订单状态发生改变的刷新*/
    public static final void sendOrderStateChangeRefresh(Activity activity){
        // Builds the Intent and sets its action in two steps, which gives the same result as
        // passing the action to the constructor as the other helpers do.
        Intent intent = new Intent();
		intent.setAction("ACTION_ORDER_STATE_CHANGE_REFRESH");
		activity.sendBroadcast(intent);
    }

    /**登录成功的刷新*/
    public static final void sendSignInSuccessRefresh(Activity activity){
        Intent intent = new Intent();
		intent.setAction("ACTION_SIGNINSUCCESS_REFRESH");
		activity.sendBroadcast(intent);
    }
}
