/*
 * Turns an ApiResponse into coupon amounts and a coupon list, all in the constructor. Fields keep
 * their defaults when the result text is empty or when parsing stops early.
 */
package com.android.zalletix.response;

import com.android.zalletix.model.CashAddValueCouponModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashAddValueInfo {
	
	private int totalAmount = 0;
	private List<CashAddValueCouponModel> couponList = new ArrayList<CashAddValueCouponModel>();
	private String hasRegisterCoupon = null;
	private int incrementCouponTotal = 0;
	private int expireCouponNum = 0;
	private String advisementPic = null;

	public CashAddValueInfo(ApiResponse _result) {

		// An empty result skips all parsing, which leaves the amounts at 0 and the coupon list
		// empty.
		String json = _result.getResult();
		if (!StringUtils2.isEmpty(json)) {
			try {
				// The scalar values come from the ApiResponse accessors, and obj is needed only to
				// pull out "couponList". Text that is not a JSON object stops here, before any
				// field is set.
				JSONObject obj = new JSONObject(json);
				totalAmount = _result.getTotal();
				hasRegisterCoupon = _result.getString("isHasRegisterCoupon");
				incrementCouponTotal = _result.getInt("incrementCouponTotal");
				expireCouponNum = _result.getInt("expireCouponNum");
				advisementPic = _result.getString("advisementPic");
				JSONArray array = new JSONArray(obj.getString("couponList"));
				// With an empty array the parser is skipped and couponList stays the initial empty
				// list.
				if (array.length() > 0) {
					JsonArrayParser<CashAddValueCouponModel> parse = new JsonArrayParser<CashAddValueCouponModel>();
					parse.setParseMode(1);
					couponList = parse.parseList(array.toString(),CashAddValueCouponModel.class);
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public List<CashAddValueCouponModel> getCouponList() {
		return couponList;
	}

	public int getIncrementCouponTotal() {
		return incrementCouponTotal;
	}

	public int getExpireCouponNum() {
		return expireCouponNum;
	}

}
