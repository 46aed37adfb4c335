/*
 * Keeps the signed-in customer as a process-wide static CustomerModel, filled from the single row
 * of the local customerinfo table through LocalCacheDb. It also answers readiness and
 * store-configuration questions from that customer and from string resources. loadCustomer always
 * clears and rebuilds the cached customer; most other helpers load only while it is null, whereas
 * isCustomerIncomplete reloads on every call. Every static constant is read through
 * App.getContext() during class initialisation, so the application context must be usable before
 * this class is first touched.
 */
package com.android.zalletix.common;

import android.content.Context;
import android.database.Cursor;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.model.GuideModel;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;

public class CustomerSession {

    private static final String TAG = CustomerSession.class.getName();

    public static final String appId = App.getContext().getString(R.string.APP_ID);
    public static final String weChatSecret = App.getContext().getString(R.string.WEICHAT_SECRET);

    public static final String qqAppKey = App.getContext().getString(R.string.QQ_APP_KEY);
    public static final String qzAppId = App.getContext().getString(R.string.QZ_APP_ID);

    public static final String xlAppKey = App.getContext().getString(R.string.XL_APPKEY);

	public static CustomerModel customer = null;

    public static String cachedText = "";

	public static final String openImAppKey = App.getContext().getString(R.string.OPEN_IM_APPKEY);
	public static final String openImTargetAppKey = App.getContext().getString(R.string.OPEN_IM_TARGET_APPKEY);

    public static final String appSecret = App.getContext().getString(R.string.secret);
    public static final String aliasType = App.getContext().getString(R.string.ALIAS_TYPE);//别名类型

    /**
     * Falls back to a built-in default when the EventTracker store has no value under LDY_H5_URL;
     * getLogoUrl builds on whatever this returns.
     */
    public static final String getH5Url(){
    	return EventTracker.getString(App.getContext(), "LDY_H5_URL", "http://m.shop.example");
    }
    /**
     * Input that StringUtils2.isEmpty reports as empty is dropped, so the previous value or the
     * default stays in effect.
     */
    public static final void setH5Url(String h5Url){
        if (!StringUtils2.isEmpty(h5Url)){
            EventTracker.putString(App.getContext(),"LDY_H5_URL", h5Url);
        }
    }
    public static final String getLogoUrl(){
        return getH5Url()+"/resources/images/logo_144_android.png";
    }

	/**
	 * Returns true only when a row exists and both its customer id and guider id are positive; the
	 * customer field is still set whenever a row exists, even if this returns false.
	 */
	public static boolean loadCustomer(Context context) {
		Logger2.debug(TAG, "get customer");

		// Cleared first so that an empty table leaves customer null rather than keeping a customer
		// from an earlier load.
		customer = null;
		final LocalCacheDb dbHelper = LocalCacheDb.getInstance(context);
		// The one-row limit means the loop below runs at most once; SQLite table names are
		// case-insensitive, so this reaches the CustomerInfo table.
		String sql = " select * from customerinfo order by userid limit 0,1 ";
		Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);

		while (cursor.moveToNext()) {
			customer = new CustomerModel();
			customer.setUserId((cursor.getInt(cursor.getColumnIndex("userid")))+"");
			customer.setShopId(cursor.getString(cursor.getColumnIndex("shopid")));
			customer.setUserNick(cursor.getString(cursor.getColumnIndex("usernick")));
			customer.setTopUserId(cursor.getString(cursor.getColumnIndex("topuserid")));
			customer.setName(cursor.getString(cursor.getColumnIndex("name")));
			customer.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			customer.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			customer.setRefreshToken(cursor.getString(cursor.getColumnIndex("refreshtoken")));
			customer.setAccessToken(cursor.getString(cursor.getColumnIndex("accesstoken")));
            customer.setAppLogo(cursor.getString(cursor.getColumnIndex("appLogo")));
			customer.setCode(cursor.getString(cursor.getColumnIndex("code")));
			customer.setSession(cursor.getString(cursor.getColumnIndex("session")));
			customer.setLogourl(cursor.getString(cursor.getColumnIndex("logourl")));
			customer.setAuthenticated(cursor.getString(cursor.getColumnIndex("authenticated")));
			Logger2.debug(TAG, "Authenticated:" + customer.getAuthenticated());
			customer.setShopFrom(cursor.getString(cursor.getColumnIndex("shopFrom")));
			customer.setTmallShopName(cursor.getString(cursor.getColumnIndex("tmallShopName")));
			// customerId and guiderId are varchar columns read with getInt; SQLite converts
			// numeric text, and a column left at its default '' reads as 0, which makes the load
			// return false.
			customer.setCustomerId(""+cursor.getInt(cursor.getColumnIndex("customerId")));
			customer.setCustomerLogo(cursor.getString(cursor.getColumnIndex("customerLogo")));
			customer.setCustomerName(cursor.getString(cursor.getColumnIndex("customerName")));
			customer.setIsShareTips(cursor.getString(cursor.getColumnIndex("isShareTips")));
			customer.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			customer.setRegisterTime(cursor.getString(cursor.getColumnIndex("registerTime")));

			// Guide, store and business columns of the same row go into a GuideModel that is
			// always attached, so after a read getGuideModel() is non-null.
			GuideModel guideModel = new GuideModel();
			guideModel.setGuiderCode(cursor.getString(cursor.getColumnIndex("guiderCode")));
			guideModel.setGuiderId(cursor.getInt(cursor.getColumnIndex("guiderId"))+"");
			guideModel.setGuiderShopBack(cursor.getString(cursor.getColumnIndex("guiderShopBack")));
			guideModel.setGuiderShopID(cursor.getString(cursor.getColumnIndex("guiderShopID")));
			guideModel.setStoreId(cursor.getString(cursor.getColumnIndex("storeId")));
			guideModel.setGuiderShopLogo(cursor.getString(cursor
					.getColumnIndex("guiderShopLogo")));
			guideModel.setGuiderShopName(cursor.getString(cursor
					.getColumnIndex("guiderShopName")));
			guideModel.setGuiderShopNotice(cursor
					.getString(cursor.getColumnIndex("guiderShopNotice")));
			guideModel.setGuiderBack(cursor.getString(cursor.getColumnIndex("guiderBack")));
			guideModel.setGuiderLogo(cursor.getString(cursor.getColumnIndex("guiderLogo")));
			guideModel.setGuiderNick(cursor.getString(cursor.getColumnIndex("guiderNick")));

            guideModel.setBusinessId(cursor.getString(cursor.getColumnIndex("businessId")));
            guideModel.setBusinessName(cursor.getString(cursor.getColumnIndex("businessName")));
            guideModel.setBusinessLogo(cursor.getString(cursor.getColumnIndex("businessLogo")));
            guideModel.setBusinessCode(cursor.getString(cursor.getColumnIndex("businessCode")));

            guideModel.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));

            customer.setGuideModel(guideModel);

		}

		if(!cursor.isClosed()) {
			cursor.close();
		}
		// Example: customerId 12 with guiderId 0 returns false, yet customer stays set, and
		// isCustomerReady may still pass because it checks businessId instead.
		return customer == null ? false : (customer.getCustomerId() > 0 && customer.getGuideModel().getGuiderId() > 0);
	}

	// 默认商家且无多店时使用默认logo，否则使用用户的应用logo
	public static String getShopLogo(){
		// isCustomerReady already loads when nothing is cached; this extra call also re-reads the
		// table when a cached customer is not ready.
		if(!isCustomerReady()){
			CustomerSession.loadCustomer(App.getContext());
		}
		String imgPath = "";
		// The H5 logo is used only when BUSINESS_ID is "000" and no extra store id is set;
		// otherwise the customer's appLogo, or empty text without a customer.
		if(App.getContext().getString(R.string.BUSINESS_ID).equals("000") && getMoreStoreId().isEmpty()){
			imgPath = CustomerSession.getLogoUrl();
		}else {
			imgPath = (customer==null)? "":customer.getAppLogo();
		}
		return imgPath;
	}
	//多店id
	public static String getMoreStoreId(){
		// The literal "morestoreid" counts as unset and maps to empty text; hasMoreStore applies
		// the same test.
		String id = App.getContext().getString(R.string.MORE_STORE_ID);
		return "morestoreid".equals(id)?"":id;
	}
	public static boolean hasMoreStore(){
		return !"morestoreid".equals(App.getContext().getString(R.string.MORE_STORE_ID));
	}
	public static boolean hasBusiness(){
		return !"000".equals(App.getContext().getString(R.string.BUSINESS_ID));
	}
	public static boolean isMultiStore(){
		return hasMoreStore() || hasBusiness();
	}
	/**
	 * A cached customer is returned without re-reading the table; -1 means no row exists.
	 */
	public static int getCustomerId(Context context){
		if(customer == null){
			loadCustomer(context);
		}
		return customer!=null? customer.getCustomerId():-1;
	}
	/**
	 * Always reloads. A true loadCustomer result already means both ids are positive and a
	 * GuideModel is attached, so this returns the negation of loadCustomer.
	 */
	public static boolean isCustomerIncomplete(Context context){
		boolean hasCustomer = loadCustomer(context);
		Logger2.debug(TAG,"hasCustomer:"+hasCustomer);
		boolean empty = false;
		if(hasCustomer){
			Logger2.debug(TAG,"cust is not null:"+(customer != null));
			if(customer != null) Logger2.debug(TAG,"guideModel is not null:"+(customer.getGuideModel() != null));
			int customerId,guideId;
			if(customer == null || customer.getGuideModel() == null){
				customerId = guideId = 0;
			}else {
				customerId = customer.getCustomerId();
				guideId = customer.getGuideModel().getGuiderId();
				Logger2.debug(TAG,"customerId:"+customerId+" -- guideId:"+guideId);
			}
			empty = (customerId<=0 || guideId<=0) ;
		}else {
			//获取信息失败
			empty = true;
		}
		return empty;
	}
	/**
	 * Needs a non-zero customer id and a non-empty businessId but ignores guiderId, unlike
	 * loadCustomer's result.
	 */
	public static boolean isCustomerReady(){
		if(customer == null) loadCustomer(App.getContext());
		return customer != null && customer.getCustomerId() != 0 && customer.getGuideModel() != null && !customer.getGuideModel().getBusinessId().equals("");
	}

	public static boolean hasUserNick(){
		if(customer == null) loadCustomer(App.getContext());
		return (customer != null && !StringUtils2.isBlank(customer.getUserNick()));
	}


}
