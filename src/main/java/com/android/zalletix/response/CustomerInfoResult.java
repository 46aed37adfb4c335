/*
 * Turns a customer reply into a CustomerModel with a nested GuideModel, both filled from one flat
 * JSON object held as text under "Result". Only reading "Result" can throw. After that every
 * lookup uses opt calls, so absent keys give "" or 0 instead of stopping the parse.
 */
package com.android.zalletix.response;

import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.model.GuideModel;
import com.sylarix.module.common.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoResult extends ApiResponse {
	/**
	 * Created up front, so getCustomer returns an empty model, not null, when "Result" is missing
	 * or malformed.
	 */
	private CustomerModel customer = new CustomerModel();

	public CustomerInfoResult(JSONObject jsonResult) {
		super(jsonResult);
		try {
			jsonResult = new JSONObject(jsonResult.getString("Result")
					.toString());

			customer.setAppLogo(jsonResult.optString("appLogo"));
			// optInt followed by string concatenation turns a missing or non-numeric id into "0";
			// an id of 42 becomes "42".
			customer.setCustomerId("" + jsonResult.optInt("customerId"));
			customer.setCustomerLogo(jsonResult.optString("customerLogo"));
			customer.setCustomerName(jsonResult.optString("customerName"));
			// The nickname is the customer name with the literal text "null" replaced by "";
			// customerName itself keeps "null".
			customer.setUserNick(jsonResult.optString("customerName").equals(
					"null") ? "" : jsonResult.optString("customerName"));
			// An integer flag becomes its decimal text, and an absent flag reads as "0".
			customer.setIsBusinessActive(""+jsonResult.optInt("isBusinessActive"));
			customer.setIsGuiderActive(""+jsonResult.optInt("isGuiderActive"));
			customer.setRegisterTime(jsonResult.optString("registerTime"));

			// Guider and business fields are read from the same flat object, and the guide model
			// is attached only after all of them are set.
			GuideModel guider = new GuideModel();
			guider.setGuiderCode(jsonResult.optString("guiderCode"));
			// Uses the same int-to-text conversion as the customer id, so a missing guiderId
			// becomes "0".
			guider.setGuiderId("" + jsonResult.optInt("guiderId"));
			guider.setGuiderShopBack(jsonResult.optString("guiderShopBack"));
			guider.setGuiderShopID(jsonResult.optString("guiderShopId"));
			guider.setStoreId(jsonResult.optString("storeId"));
			guider.setGuiderShopLogo(jsonResult.optString("guiderShopLogo"));
			guider.setGuiderShopName(jsonResult.optString("guiderShopName"));
			guider.setGuiderShopNotice(jsonResult
					.optString("guiderShopNotice"));
			guider.setGuiderLogo(jsonResult.optString("guiderLogo"));
			guider.setGuiderBack(jsonResult.optString("guiderBack"));
			guider.setGuiderNick(jsonResult.optString("guiderNick"));
			guider.setGuiderNotice(jsonResult.optString("guiderNotice"));
			
			guider.setBusinessId(jsonResult.optString("businessId"));
			guider.setBusinessLogo(jsonResult.optString("businessLogo"));
			guider.setBusinessName(jsonResult.optString("businessName"));
			guider.setBusinessCode(jsonResult.optString("businessCode"));
			customer.setGuideModel(guider);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public CustomerModel getCustomer() {
		return customer;
	}

}
