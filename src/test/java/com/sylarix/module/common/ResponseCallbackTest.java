/*
 * Feeds envelopes and a Volley error straight into ResponseCallback subclasses, and calls logs
 * which hook each one reaches. The log shows that an exception thrown inside onResult becomes
 * onError(1). A transport failure gives onError(2) and re-enables the view given to setSafeBtn,
 * which start() had disabled.
 */
package com.sylarix.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "000" goes to onResult, other codes to onError(ApiResponse), transport errors to onError(2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseCallbackTest {

	private final List<String> calls = new ArrayList<String>();

	private ResponseCallback callback(final boolean failInResult) {
		// Toasts off: this test is about the routing only.
		return new ResponseCallback(RuntimeEnvironment.getApplication(), false, false) {
			@Override
			public void onResult(ApiResponse response) throws Exception {
				calls.add("result " + response.getString("id"));
				if (failInResult) {
					throw new IllegalStateException("bad payload");
				}
			}

			@Override
			public void onError(ApiResponse response) {
				// Both onError overloads log "error X". The ApiResponse one writes the code as
				// text (003) and the int one a number, so the log still tells them apart.
				super.onError(response);
				calls.add("error " + response.getCode());
			}

			@Override
			public void onError(int errorCode) {
				calls.add("error " + errorCode);
			}
		};
	}

	@Test
	public void routesByCode() throws Exception {
		JSONObject result = new JSONObject().put("id", 5);
		callback(false).onSuccess(ApiResponseTest.envelope("000", "success", result));
		callback(false).onSuccess(ApiResponseTest.envelope("003", "expired", result));
		// The result is read before the throw, so the log gets "result 5" and then "error 1" from
		// onError(int).
		callback(true).onSuccess(ApiResponseTest.envelope("000", "success", result));

		assertEquals(Arrays.asList("result 5", "error 003", "result 5", "error 1"), calls);
	}

	@Test
	public void transportErrorGivesTwoAndReleasesTheSafeButton() {
		View button = new View(RuntimeEnvironment.getApplication());
		ResponseCallback callback = callback(false).setSafeBtn(button);
		callback.start();
		assertFalse(button.isEnabled());

		callback.onFailure(new VolleyError("connection refused"));

		assertEquals(Arrays.asList("error 2"), calls);
		assertTrue(button.isEnabled());
	}
}
