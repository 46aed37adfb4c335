/*
 * Reads the record total and the "pointExchageList" array from an ApiResponse's result text,
 * parsing the array into exchange record models in the constructor.
 */
package com.android.zalletix.response;

import com.android.zalletix.model.ExchageRecordModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordResult {
	
	private List<ExchageRecordModel> exchangeRecords = new ArrayList<ExchageRecordModel>();
	private int total;

	public ExchangeRecordResult(ApiResponse result) {
		try {
			// Text that is not a JSON object throws here, and the record list stays empty.
			JSONObject jsonResult = new JSONObject(result.getResult());
			total = jsonResult.optInt("total");
			// A missing array throws after total has already been read.
			JSONArray jsonArray = jsonResult.getJSONArray("pointExchageList");
			exchangeRecords = new JsonArrayParser<ExchageRecordModel>().parseList(jsonArray.toString(), ExchageRecordModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<ExchageRecordModel> getExchangeRecords() {
		return exchangeRecords;
	}
}
