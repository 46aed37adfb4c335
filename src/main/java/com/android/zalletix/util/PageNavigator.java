/*
 * Static helpers that open the app's screens. Each one builds an Intent whose extra keys must
 * match what the target activity reads, then starts it. A BaseActivity caller goes through
 * BaseActivity.startActivity; any other caller goes through Context.startActivity. Pages served by
 * the H5 site go through openU1CityWebView. That method turns a RequestParamsModel's load type and
 * id into a full URL under CustomerSession.getH5Url(), stores the URL back on the model and sends
 * the model as the "catalog" extra. Many methods read the guide from CustomerSession.customer, so
 * they need a signed-in session with a guide model. openLinkedPage maps a message's numeric type
 * to the matching opener.
 */
package com.android.zalletix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.zalletix.activity.BrandPrefectureActivity;
import app.zalletix.activity.GroupOnActivity;
import app.zalletix.activity.GroupOnDetailActivity;
import app.zalletix.activity.H5DetailActivity;
import app.zalletix.activity.NationalPavilionActivity;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.OrdersActivity;
import app.zalletix.activity.PayActivity;
import app.zalletix.activity.PaySucceedActivity;
import app.zalletix.activity.ProDetailActivity;
import app.zalletix.activity.ProEvalutionListActivity;
import app.zalletix.activity.PromotionItemActivity;
import app.zalletix.activity.RefundOrderApplyActivity;
import app.zalletix.activity.RefundOrderDetailActivity;
import app.zalletix.activity.ShopGuideDynamicDetailActivity;
import app.zalletix.activity.ShoppingCartActivity;
import app.zalletix.activity.U1CityWebViewActivity;
import app.zalletix.activity.WayStationActivity;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RequestParamsModel;
import com.android.zalletix.model.U1CityShareModel;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;

/**
 * Has no fields and holds no state; every member is a static method that only builds and fires
 * intents.
 */
public class PageNavigator {

	/**
	 * 打开商品详情页面（当前门店）
	 *
	 * @param itemId
	 * @param itemType
	 */
	public static void openProductDetail(BaseActivity baseActivity, int itemId, int itemType) {
			// Looks up the current store in AppSettings so callers only pass the item;
			// openLinkedPage uses this for product links, with item type 1.
			openProductDetailInStore(baseActivity, itemId, itemType, AppSettings.getCurrentStoreId(baseActivity));

	}
	/**
	 * Sends all three ids as strings under itemId, ItemType (capital I) and storeId;
	 * ProDetailActivity must read exactly these keys as strings.
	 */
	public static void openProductDetailInStore(Context mContext, int itemId, int itemType,int storeId){
		Intent intent = new Intent();
		intent.setClass(mContext, ProDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("itemId", String.valueOf(itemId));
		bundle.putString("ItemType", String.valueOf(itemType));
		bundle.putString("storeId", String.valueOf(storeId));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * 打开导购所属商家的购物车
	 */
	public static void openShoppingCartForGuide(BaseActivity activity) {
		// Takes the business id from the signed-in guide and turns it into an int with
		// ConvertUtil.toInt, so CustomerSession.customer and its guide model must be set.
		openShoppingCart(activity, ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getBusinessId()),
				AppSettings.getCurrentStoreId(activity));
	}

	/**
	 * 打开购物车
	 */
	public static void openShoppingCart(BaseActivity activity, int businessId, int storeId) {
		Intent intent = new Intent();
		intent.setClass(activity, ShoppingCartActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("businessId", String.valueOf(businessId));
		bundle.putString("storeId", String.valueOf(storeId));
		intent.putExtras(bundle);
		// Passes false as the second argument of BaseActivity.startActivity, as most openers here
		// do; only openRefundApply lets the caller choose this value.
		activity.startActivity(intent, false);
	}




	/**
	 * 打开文章
	 *
	 * @param articleInfoModel
	 *            文章Model
	 */
	public static void openArticle(Context activity, ArticleInfoModel articleInfoModel, boolean isReFresh) {
		RequestParamsModel params = new RequestParamsModel();
		// Load type 2 selects the /articleDetail branch in openU1CityWebView. Only the id goes
		// into the URL; the title, summary and picture travel inside the params model itself.
		params.setLoadType(2);
		params.setId(articleInfoModel.getArticleId() + "");
		params.setTitleString(articleInfoModel.getTitle());
		params.setSummary(articleInfoModel.getSummary());
		params.setPicUrl(articleInfoModel.getPicUrl());
		PageNavigator.openU1CityWebView(activity, params, isReFresh);
	}

	/**
	 * 打开公告
	 *
	 */
	public static void openAnnouncement(BaseActivity activity, BaseModel baseModel, boolean isReFresh) {
		RequestParamsModel params = new RequestParamsModel();
		// Load type 3 builds "/announcementDetail?id=<id>"; unlike articles, no store id is added
		// to this URL.
		params.setLoadType(3);
		params.setId(baseModel.getId() + "");
		params.setTitleString(baseModel.getTitle());
		params.setPicUrl(baseModel.getPicUrl());
		PageNavigator.openU1CityWebView(activity, params, isReFresh);
	}

	/**
	 * 打开店铺首页
	 *
	 */
	public static void openStoreHome(BaseActivity mActivity, int id, String title, boolean isStore, int store) {
		RequestParamsModel params = new RequestParamsModel();
		params.setStore(isStore);
		params.setLoadType(4);
		params.setId(id + "");
		params.setTitleString(title);
		params.setStoreId(store);

		// Sharing is offered only for the guide's own shop. For example, id 25 shows the share
		// option only when the guide's business id converts to 25.
		if (id == ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getBusinessId())) {
			params.setShowShare(true);
		} else {
			params.setShowShare(false);
		}
		// Always opens without a request code, so this page never triggers a refresh in the
		// caller.
		PageNavigator.openU1CityWebView(mActivity, params, false);
	}

	/**
	 * 打开动态详情
	 */
	public static void openDynamicDetail(BaseActivity activtiy, String dynamicId, int isComment) {
		Intent intent = new Intent(activtiy, ShopGuideDynamicDetailActivity.class);
		intent.putExtra("dynamicId", dynamicId);
		intent.putExtra("isComment", isComment);
		// Request code 1 is what the caller's onActivityResult must check to see this detail page
		// return.
		activtiy.startActivityForResult(intent, 1, false);
	}

	/**
	 * 打开链接的页面
	 * type	消息类型：1:文章，2:商品，3:url, 5:公告
	 */
	public static void openLinkedPage(BaseActivity activity, BaseModel baseModel) {
		// Types 1, 2, 3, 5, 7 and 9 go to the openers in this class. Types 6 and 10 both open
		// WayStationActivity with the refresh extra set, 8 opens NationalPavilionActivity and 11
		// opens GroupOnActivity. Type 4 and any other value do nothing. Type 9 parses the guide's
		// store id with Integer.parseInt, which throws NumberFormatException if it is not numeric.
		int type = baseModel.getType();
		if (type == 1) {
			ArticleInfoModel  articleInfoModel= new ArticleInfoModel();
			articleInfoModel.setArticleId(baseModel.getLinkId()+"");
			articleInfoModel.setTitle(baseModel.getTitle());
			// The article summary is filled with the message title, because the message model is
			// only read here for a title, link id and picture.
			articleInfoModel.setSummary(baseModel.getTitle());
			articleInfoModel.setPicUrl(baseModel.getPicUrl());
			openArticle(activity,articleInfoModel,false);
		} else if (type == 2) {
			openProductDetail(activity, baseModel.getLinkId(), 1);
		} else if (type == 3) {
			// A URL link with an empty url opens nothing; otherwise it opens H5DetailActivity with
			// type 2 and id "0".
			if (!StringUtils2.isEmpty(baseModel.getUrl())) {
				openH5Detail(activity, 2, "0", baseModel.getTitle(), baseModel.getUrl());
			}
		} else if (type == 4) {
			// 无操作

		} else if (type == 5) {
			// Copies the link id into the caller's own model, which this call changes, because
			// openAnnouncement reads getId for the page id.
			baseModel.setId(baseModel.getLinkId());
			openAnnouncement(activity, baseModel,false);
		} else if (type == 6) {
			Intent intent = new Intent(activity,WayStationActivity.class);
			intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH",true);
			activity.startActivity(intent,false);
		} else if (type == 7) {
			// 专题商品
			openPromotionItem(activity, baseModel.getLinkId() + "", CustomerSession.customer.getGuideModel().getStoreId());
		} else if (type == 8) {
			// 国家馆
			Intent intent = new Intent(activity,NationalPavilionActivity.class);
			// Both the store id and the country id are sent as strings.
			intent.putExtra("storeId",String.valueOf(AppSettings.getCurrentStoreId(activity)));
			intent.putExtra("CountryId",String.valueOf(baseModel.getLinkId()));
			activity.startActivity(intent,false);

		} else if (type == 9) {
			// 品牌馆
			openBrandPrefecture(activity, baseModel.getLinkId(), Integer.parseInt(CustomerSession.customer.getGuideModel().getStoreId()));
		}else if(type == 10){
			Intent intent = new Intent(activity,WayStationActivity.class);
			intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH",true);
			activity.startActivity(intent,false);
		}else if(type == 11){
			// 拼团
			activity.startActivity(new Intent(activity,GroupOnActivity.class),false);
		}
	}

	/**
	 * The type is always sent, as a string. The id, title and url extras are left out when empty,
	 * so the receiver sees them as missing rather than empty.
	 */
	public static void openH5Detail(BaseActivity activity, int type, String id, String title, String url){
		Intent intent = new Intent();
		intent.setClass(activity, H5DetailActivity.class);
		intent.putExtra("type", type + "");
		if (!StringUtils2.isEmpty(id)) {
			intent.putExtra("id", id);
		}
		if (!StringUtils2.isEmpty(title)) {
			intent.putExtra("title", title);
		}
		if (!StringUtils2.isEmpty(url)) {
			intent.putExtra("url", url);
		}
		activity.startActivity(intent, false);
	}

	/**
	 * 打开订单确认页面
	 */
	public static void openOrderCheck(BaseActivity activity, String params, int type){
		// Any type other than 0 or 1 leaves the path empty, and openWebUrl then gets an empty
		// path.
		String path = "";
		if (type == 0){
			// For example, type 0 with params "a=1" gives "/orderCheck/topBuyAll?a=1", which
			// openWebUrl appends to the H5 base URL.
			path = String.format("/orderCheck/topBuyAll?%s", params);
		}else if(type == 1){
			path = String.format("/pay/orderCheck?%s", params);
		}
		openWebUrl(activity, path);
	}

	//支付
	public static void openPayPage(BaseActivity activity, OrderModel om){
		Intent intent = new Intent(activity, PayActivity.class);
		// Hands over the whole OrderModel as an extra under "model_order", the key PayActivity
		// reads here and in openPayPageForOrder.
		intent.putExtra("model_order", om);
		activity.startActivity(intent,false);
	}

	/**
	 * 打开网页
	 *
	 * @param path
	 */
	public static void openWebUrl(BaseActivity activity, String path) {
		RequestParamsModel params = new RequestParamsModel();
		// Load type 43 appends the path as given and then "&version=...", so the path should
		// already carry its own "?" and query. The id "8" is only there to pass the non-empty id
		// check in openU1CityWebView; case 43 never reads it.
		params.setLoadType(43);
		params.setLoadUrl(path);
		params.setId("8");
		PageNavigator.openU1CityWebView(activity, params, false);
	}

	/**
	 * 打开退款详情页面
	 *
	 * @param context
	 * @param return_money_id
	 */
	public static void openRefundDetail(Context context, String return_money_id) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is what Android requires to start an activity from a context that
		// is not an Activity, such as a service or receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("money_id", return_money_id);
		intent.setClass(context, RefundOrderDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开退款详情页面
	 *
	 * @param needOpenList
	 *            是否需要打开订单列表页面
	 */
	public static void openRefundDetailWithList(Context context, String return_money_id, boolean needOpenList) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("money_id", return_money_id);
		// Same money_id key as openRefundDetail, plus a boolean telling the detail screen whether
		// to open the refund list.
		intent.putExtra("OPEN_REFUND_LIST", needOpenList);
		intent.setClass(context, RefundOrderDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开订单详情页面
	 *
	 * @param context
	 * @param orderNo
	 */
	public static void openOrderDetail(Context context, String orderNo, String orderId) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("order_id", orderNo);
		intent.setClass(context, OrderDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开订单详情页面
	 *
	 * @param needOpenList
	 *            是否需要打开订单列表页面
	 */
	public static void openOrderDetailWithList(Context context, String orderNo, boolean needOpenList) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("order_id", orderNo);
		// Keeps the order_id key shared with openOrderDetail and adds the boolean that asks the
		// screen to open the order list as well.
		intent.putExtra("ACTION_OPEN_ORDER_LIST", needOpenList);
		intent.setClass(context, OrderDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开支付成功页面
	 *
	 * @param context
	 * @param orderNo
	 */
	public static void openPaySucceed(Context context, String orderNo, int pageType) {
		Intent intent = new Intent();
		intent.putExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO", orderNo);
		intent.putExtra("pageType", pageType);
		intent.setClass(context, PaySucceedActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开支付成功页面（延迟跳转）
	 */
	public static void openPaySucceedDelayed(final Context context, String orderNo, int pageType, boolean isFromH5PayCallback) {
		final Intent intent = new Intent();
		intent.putExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO", orderNo);
		intent.putExtra("pageType", pageType);
		intent.putExtra("EXTRA_FROM_H5", isFromH5PayCallback);
		intent.setClass(context, PaySucceedActivity.class);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread, or the constructor throws. The intent and context stay
		// referenced until the 500 ms delay runs out.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				context.startActivity(intent);
			}
		}, 500);
	}

	/**
	 * 打开订单支付页面
	 *
	 * @param context
	 * @param orderModel
	 */
	public static void openPayPageForOrder(Context context, OrderModel orderModel) {
		Intent intent = new Intent();
		intent.putExtra("model_order", orderModel);
		// Page type 1 marks payment of an existing order, and IS_ORDERLIST_INTO_PAY is fixed at 0;
		// PayActivity reads both keys.
		intent.putExtra("ORDER_PAY_PARAM_PAGETYPE", 1);// 订单支付
		intent.putExtra("IS_ORDERLIST_INTO_PAY", 0);
		intent.setClass(context, PayActivity.class);
		context.startActivity(intent);
	}

	public static void openRefundApply(BaseActivity activity,int type, String orderNo, boolean FromPayFail, boolean needFinishPre){
		Intent intent = new Intent(activity, RefundOrderApplyActivity.class);
		intent.putExtra("REFUND_APPLY_TYPE", type);//申请退款
		intent.putExtra("money_id", orderNo);
		intent.putExtra("FROM_PAY_FAIL",FromPayFail);
		// needFinishPre is passed straight through as BaseActivity.startActivity's second argument
		// instead of the usual false.
		activity.startActivity(intent,needFinishPre);
	}

	public static void openRefundApplyDefault(BaseActivity activity,int type, String orderNo, boolean needFinishPre){
		// Same as openRefundApply with FROM_PAY_FAIL set to false.
		openRefundApply(activity, type, orderNo, false, needFinishPre);
	}
	/**
	 * 打开 退款流程填写资料页面
	 */
	public static void openRefundApplyForOrder(BaseActivity activity, int type, OrderModel orderModel) {
		Intent intent = new Intent();
		intent.putExtra("REFUND_APPLY_TYPE", type);//申请退款
		// This variant sends the whole order under model_order instead of a money_id string.
		intent.putExtra("model_order", orderModel);
		intent.setClass(activity, RefundOrderApplyActivity.class);
		activity.startActivity(intent, false);
	}

	public static void openBrandPrefecture(BaseActivity activity, int currentBrandId, int currentStoreId){
		Intent intent = new Intent();
		intent.putExtra("CURRENT_BRAND_ID", currentBrandId);
		intent.putExtra("CURRENT_BRAND_STOREID", currentStoreId);
		intent.setClass(activity, BrandPrefectureActivity.class);
		activity.startActivity(intent, false);
	}

	/**
	 * 打开拉卡拉支付页面
	 *
	 * @param keyWord
	 * @param tradeId
	 */
	public static void openLakalaPay(BaseActivity activity, String keyWord, String tradeId){
		RequestParamsModel params = new RequestParamsModel();
		params.setId(tradeId);
		params.setKeyWord(keyWord);
		// Load type 10 builds "/pay/lakala/pay?tradeId=<tradeId>". An empty tradeId fails the id
		// check, so no URL is built; the keyword only travels inside the model.
		params.setLoadType(10);
		PageNavigator.openU1CityWebView(activity, params, false);
	}

	/**
	 * 打开订单页面
	 *
	 * @param activity
	 * @param index    标签的位置索引
	 */
	public static void openOrders(BaseActivity activity, int index) {
		Intent intent = new Intent(activity, OrdersActivity.class);
		// index picks which tab OrdersActivity opens on.
		intent.putExtra("EXTRA_ORDER_TAB_ID", index);
		activity.startActivity(intent, false);
	}

	/**
	 * 打开产品评论列表
	 *
	 * @param proId
	 */
	public static void openProEvaluationList(BaseActivity activity, int proId) {
		Intent intent = new Intent(activity, ProEvalutionListActivity.class);
		intent.putExtra("EXTRA_PRO_ID", proId);
		activity.startActivity(intent, false);
	}

	/**
	 * 打开专项商品页面
	 *
	 * @param promotionId
	 * @param storeId
	 */
	public static void openPromotionItem(BaseActivity activity, String promotionId, String storeId) {
		Intent intent = new Intent(activity, PromotionItemActivity.class);
		intent.putExtra("promotionId", promotionId);
		intent.putExtra("storeId", storeId);
		activity.startActivity(intent, false);
	}

	/**
	 * 打开APP页面
	 *
	 */
	public static void openU1CityWebView(Context activity, RequestParamsModel params, boolean needResultRefresh) {
		Intent intent = new Intent();
		intent.setClass(activity, U1CityWebViewActivity.class);
		// The URL is built only when params exist and carry a non-empty id; otherwise the model is
		// sent with whatever loadUrl it already had.
		if ((null != params) && !StringUtils2.isEmpty(params.getId())) {
			 // The location is read as a "lat,lng" style string under "CurrentLocation", with
			 // "0,0" as the default when none is stored.
			 String locationStr = EventTracker.getString(activity, "CurrentLocation", "0,0");
			// Each case below appends a path and query to the H5 base URL. A load type with no
			// matching case leaves just the base URL.
			StringBuffer url = new StringBuffer(CustomerSession.getH5Url());
			switch (params.getLoadType()) {
				case 1:
					/**商品详情*/
					url.append("/itemDetail?");
					url.append("localItemId=");
					url.append(params.getId());
					url.append("&location=" + locationStr);
					url.append("&itemType=0");
					url.append("&version=new");
					break;
				case 2:
					/**图文详情*/
					url.append("/articleDetail?");
					url.append("id=");
					url.append(params.getId());
					// When the guide model is null the store id is sent empty, so this branch does
					// not fail on a null guide.
					url.append("&storeId=" + (CustomerSession.customer.getGuideModel()!=null?CustomerSession.customer.getGuideModel().getStoreId():""));
					break;
				case 3:
					/**公告详情*/
					url.append("/announcementDetail?");
					url.append("id=");
					url.append(params.getId());
					break;
				case 4:
					/**商家首页*/
					url.append("/home?");
					url.append("tmallShopId=");
					url.append(params.getId());
					url.append("&location=");
					// The default "0,0" is left out, so the store home gets an empty location=
					// value instead of fake coordinates.
					if(!"0,0".equals(locationStr)){
						url.append(locationStr);
					}
					break;
				case 5:
					/**动态详情*/
					url.append("/dynamicDetail?");
					url.append("id=");
					url.append(params.getId());
					url.append("&version=new");
					break;
				case 6:
					/**购物车*/
					url.append("/shopCart?");
					// The "1=1" filler lets every later parameter start with "&", just as in the
					// other branches.
					url.append("1=1");
					url.append("&version=new");
					break;
				case 7:
					/**支付成功*/
					url.append("/pay/wixin/paySuccess?");
					url.append("tradeNo=");
					url.append(params.getKeyWord());
					url.append("&version=new");
					break;
				case 8:
					/**支付失败*/
					url.append("/pay/wixin/payFailed?");
					url.append("tradeNo=");
					url.append(params.getKeyWord());
					break;
				case 9:
					url.append("/easyAgentPromotion?");
					url.append("easyPromotionId=");
					url.append(params.getId());
					break;
				case 10:
					/**拉卡拉支付*/
					url.append("/pay/lakala/pay?");
					url.append("tradeId=");
					url.append(params.getId());
					break;
				case 41:
					url.append("/businessItemDetail?");
					url.append("businessItemId=");
					url.append(params.getId());
					url.append("&itemType=1");
					url.append("&location=" + locationStr);
					break;
				case 42:
					url.append("/businessItemDetail?");
					url.append("businessItemId=");
					url.append(params.getId());
					url.append("&itemType=2");
					url.append("&location=" + locationStr);
					break;
				case 43:
					// For example, a loadUrl of "/pay/orderCheck?a=1" and version name 2.0 give
					// base + "/pay/orderCheck?a=1&version=2.0".
					url.append(params.getLoadUrl());
					url.append("&version=" + AppSettings.getVersionName(activity));
					break;
				case 44:
					url.append("/groupBuyingIntroduce");
					break;
			}
			Logger2.debug("UIHelper", "loadUrl:" + url.toString());
			// The store id is appended after the switch, and only when it is above zero, so it
			// follows whatever query the branch built.
			int store=params.getStoreId();
			if(store>0){
				url.append("&storeId=" + store);
			}
			// Every load type except 44 gets the customer id and app=1. For example, article id 12
			// becomes base + "/articleDetail?id=12&storeId=<guide store>&easyAgentId=<customer
			// id>&app=1".
			if (params.getLoadType() != 44)
			params.setLoadUrl(url.toString() + "&easyAgentId=" + CustomerSession.customer.getCustomerId()+"&app=1");
			else params.setLoadUrl(url.toString());
			Logger2.info("UIHelper", "==========" + "params:" + url.toString() + "&easyAgentId=" + CustomerSession.customer.getCustomerId()+"&app=1");
		}
		// The model goes into the intent even when params is null or no URL was built.
		intent.putExtra("catalog", params);

		// Request code 6 identifies this web view's result in the caller. A result can only come
		// back to an Activity; other contexts start it as a new task.
		if (needResultRefresh){
			if (activity instanceof BaseActivity){
				BaseActivity baseActivity = (BaseActivity) activity;
				baseActivity.startActivityForResult(intent, 6, false);
			}else if (activity instanceof Activity){
				((Activity) activity).startActivityForResult(intent, 6);
			}else{
				// a push arrives with no activity to return to
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}else{
			if (activity instanceof BaseActivity){
				BaseActivity baseActivity = (BaseActivity) activity;
				baseActivity.startActivity(intent, false);
			}else{
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * 打开拼团详情
	 * @param context
	 * @param groupOnItemId
	 * @param isInvatation
	 */
	public static void openGroupOnDetail(Context context, String groupOnItemId, int isInvatation){
		Intent intent = new Intent(context, GroupOnDetailActivity.class);
		intent.putExtra("groupOnItemId", groupOnItemId);
		// The int flag becomes a boolean extra that is true only for the value 1. NEW_TASK lets
		// a non-activity context (the push click handler) start it.
		intent.putExtra("isInvitation", isInvatation == 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 拼团发起后分享
	 * @param shareHelper
	 * @param businessId 拼团发起详情Id
	 * @param tips 还差的人数
	 * @param remarkPrefix 分享后二维码前缀
	 * @param remarkSubffix 分享后二维码后缀
	 * @param itemName
	 * @param itemImgUrl
	 */
	public static void shareGroupOnInvite(ShareHelper shareHelper, String businessId, String tips,
										  String remarkPrefix, String remarkSubffix, String itemName, String itemImgUrl){
		// Builds the title from the remaining head count. For example, tips "2" and item "Tea"
		// give "【还差2人】Tea".
		String title = "【还差"+tips+"人】" + itemName;
		// Builds the group detail link from the H5 base URL, the guide's business id as
		// tmallShopId and the given group id.
		String url = String.format("%s/easyPromotionGroupDetail?tmallShopId=%s&groupBuyingSponDetailId=%s"
				, CustomerSession.getH5Url(), CustomerSession.customer.getGuideModel().getBusinessId(), businessId);
		U1CityShareModel share = new U1CityShareModel();
		share.setTitle(title);
		share.setImageurl(itemImgUrl);
		share.setSummary("快来加入拼团行动，更多拼团特惠商品邀您与好友共享~");
		share.setTargeturl(url);
		share.setRemark("扫码查看更多商品信息");
		// tips and remarkPrefix go to ShareHelper.share as well as into the model, alongside the
		// fixed summary and QR remark text.
		shareHelper.share(share, false, tips, remarkPrefix);

	}
}
