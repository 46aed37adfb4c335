/*
 * Builds envelopes with envelope() and checks how ApiResponse reads them. The Code decides
 * isSuccess, isFailure and hasSpecialStatus, and a key is looked for in Result first and then in
 * the envelope itself. ResponseCallbackTest reuses envelope().
 */
package com.sylarix.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The envelope: Code, Message and a Result that is JSON text, read key by key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiResponseTest {

	static JSONObject envelope(String code, String message, JSONObject result) throws JSONException {
		// Result is stored as a string, not a nested object, so ApiResponse has to parse it
		// itself.
		return new JSONObject().put("Code", code).put("Message", message).put("Result", result.toString());
	}

	@Test
	public void successReadsKeysInResultThenAtTheTopLevel() throws Exception {
		JSONObject result = new JSONObject("{\"total\":2,\"html5Url\":\"http://h5\",\"list\":[{\"id\":1}]}");
		ApiResponse response = new ApiResponse(envelope("000", "success", result));

		assertTrue(response.isSuccess());
		assertFalse(response.isFailure());
		assertEquals(2, response.getTotal());
		assertEquals("http://h5", response.getString("html5Url"));
		assertEquals("[{\"id\":1}]", response.getString("list"));
		// Message is not in the result, so this read falls back to the envelope's top level.
		assertEquals("success", response.getString("Message"));
	}

	@Test
	public void failureCodesStillCarryTheirResult() throws Exception {
		JSONObject result = new JSONObject("{\"orderId\":7,\"refundMoney\":\"1.5\"}");
		ApiResponse special = new ApiResponse(envelope("002", "over-paid", result));

		assertFalse(special.isSuccess());
		// Code 002 is not success, yet the typed getters still read its Result, and the string
		// "1.5" parses as a double.
		assertTrue(special.hasSpecialStatus());
		assertEquals(7, special.getInt("orderId"));
		assertEquals(1.5, special.getDouble("refundMoney"), 0);
		assertEquals("over-paid", special.getMessage());
		assertTrue(new ApiResponse(envelope("001", "wrong password", new JSONObject())).isFailure());
	}

	@Test
	public void malformedEnvelopeReadsAsEmptyAndMissingKeysThrow() throws Exception {
		// With no Code or Message and a Result that is not JSON, the code reads as empty, neither
		// success nor failure, with total 0 and an empty result object. Only reading a named key
		// throws.
		ApiResponse response = new ApiResponse(new JSONObject("{\"Result\":\"not json\"}"));

		assertEquals("", response.getCode());
		assertFalse(response.isSuccess());
		assertFalse(response.isFailure());
		assertEquals("not json", response.getResult());
		assertEquals(0, response.getTotal());
		assertEquals(0, response.getResultJson().length());
		try {
			response.getString("orderList");
			fail();
		} catch (JSONException expected) {
		}
	}
}
