/*
 * Refreshes the signed-in customer's data by firing two independent asynchronous requests, which
 * may complete in either order. The first fetches the cart count and shows it on a badge TextView.
 * The second fetches customer details, copies the guide fields into CustomerSession.customer,
 * writes that customer to LocalCacheDb, reloads the session and saves store and shop settings.
 * Both requests read CustomerSession.customer, so it must be set before loadBadge is called.
 * Errors from either request are ignored, and the badge then keeps its previous state.
 */
package com.android.zalletix.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.response.CustomerInfoResult;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.common.im.CustomerServiceStore;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;

import org.json.JSONException;

public class BadgeCountLoader {
	
	public void loadBadge(final Activity activity,final TextView txtBadge,int storeId,int is_wx){
		// storeId and is_wx are passed unchanged to the cart-count request.
		EasySupportClient.getInstance().getShopCartCount(CustomerSession.customer.getCustomerId(),
				storeId, is_wx, new ResponseCallback(activity) {
			@Override
			public void onResult(ApiResponse apiResponse) {
				try {
					int quantity =apiResponse.getInt("num");
					// A count of 0 or below hides the badge with INVISIBLE, so it still keeps its
					// layout space. For example, 150 shows "99+" and 7 shows "7". The adjuster is
					// given the same text that is then set.
					if(quantity>0){
						TextSizeAdjuster txtBadgeAdjuster = new TextSizeAdjuster(txtBadge, activity);

						txtBadge.setVisibility(View.VISIBLE);
						if(quantity>99){
							txtBadgeAdjuster.applyLayout("99+", 12, 3);
							txtBadge.setText("99+");
						}else{
							txtBadgeAdjuster.applyLayout(quantity+"", 12, 3);
							txtBadge.setText(""+quantity);
						}
					}else{
						txtBadge.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errorType) {
			}
		});

		// This request runs in parallel with the cart request, and neither waits for the other.
		EasySupportClient.getInstance().getCustomerDetailInfo(CustomerSession.customer.getCustomerId(),new ResponseCallback(activity,false,false) {
			@Override
			public void onResult(ApiResponse apiResponse) throws Exception {
				CustomerSession.setH5Url(apiResponse.getString("html5Url"));
				CustomerInfoResult customerInfoResult = new CustomerInfoResult(apiResponse.getJsonObject());
				final CustomerModel customer=CustomerSession.customer;
				final CustomerModel apiCustomer=customerInfoResult.getCustomer();
				// Guide fields are copied only when both the cached and the fetched customer have
				// a guide model. Otherwise the cached guide data stays as it was. The guider id is
				// turned into a String by appending "".
				if(customer.getGuideModel() != null && apiCustomer.getGuideModel()!=null){
					customer.getGuideModel().setGuiderId(apiCustomer.getGuideModel().getGuiderId() + "");
					customer.getGuideModel().setBusinessName(apiCustomer.getGuideModel().getBusinessName());
					customer.getGuideModel().setStoreName(apiCustomer.getGuideModel().getStoreName());
					customer.getGuideModel().setGuiderBack(apiCustomer.getGuideModel().getGuiderBack());
					customer.getGuideModel().setBusinessId(apiCustomer.getGuideModel().getBusinessId());
					customer.getGuideModel().setStoreId(apiCustomer.getGuideModel().getStoreId());
					customer.getGuideModel().setBusinessLogo(apiCustomer.getGuideModel().getBusinessLogo());
				}
				// The merged customer is written to the cache before loadCustomer runs, so the
				// reload happens after the write.
				LocalCacheDb.getInstance(activity).updateCustomer(customer);
				CustomerSession.loadCustomer(activity);

				// These saves run in order inside one try block. If an earlier field is missing or
				// fails, the saves after it are skipped and the error is only printed.
				try {
					AppSettings.setCurrentStoreId(activity, apiResponse.getInt("storeId"));
					AppSettings.setBusinessMobile(activity, apiResponse.getString("businessMobile"));
					AppSettings.saveOpenSettings(apiResponse);
					CustomerServiceStore.saveShopInfo(apiResponse);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errorType) {

			}
		});
	}

}
