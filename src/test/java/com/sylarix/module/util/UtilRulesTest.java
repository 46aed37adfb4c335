/*
 * Checks static helpers directly: ConvertUtil's parsing and fallbacks,
 * StringUtils2.isMobileNumber, PasswordEncryptor's digest and EventTracker's settings.
 * EventTracker writes go through the Robolectric application context, so later reads in the same
 * test see them.
 */
package com.sylarix.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules the jobs rest on: lenient number parsing, the mobile check, the password digest, stored settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilRulesTest {

	@Test
	public void convertParsesLenientlyAndFallsBackToTheDefaultGivenFirst() {
		assertEquals(12, ConvertUtil.toInt(" 12 "));
		// Surrounding spaces are trimmed and a decimal is cut toward zero (12.8 gives 12), while
		// text and null give 0.
		assertEquals(12, ConvertUtil.toInt("12.8"));
		assertEquals(0, ConvertUtil.toInt("abc"));
		assertEquals(0, ConvertUtil.toInt(null));
		// In the OrDefault forms the default comes first, and it is returned for empty or
		// unparsable text.
		assertEquals(-1, ConvertUtil.toIntOrDefault(-1, ""));
		assertEquals(5, ConvertUtil.toIntOrDefault(-1, "5"));
		assertEquals(2.5, ConvertUtil.toDouble("2.50"), 0);
		assertEquals(1.5, ConvertUtil.toDoubleOrDefault(1.5, "x"), 0);
		// The stray digit beyond the sixth decimal is dropped, leaving 0.3.
		assertEquals(0.3, ConvertUtil.transferDoubleWithSixAfterDot("0.30000000004"), 0);
		assertEquals(7L, ConvertUtil.toLongOrDefault(3L, "7"));
	}

	@Test
	public void mobileNumberIsElevenDigitsStartingWithOne() {
		assertTrue(StringUtils2.isMobileNumber("13800000001"));
		assertFalse(StringUtils2.isMobileNumber("1380000000"));
		assertFalse(StringUtils2.isMobileNumber("23800000001"));
		assertFalse(StringUtils2.isMobileNumber("1380000000a"));
		assertFalse(StringUtils2.isMobileNumber(null));
	}

	@Test
	public void passwordIsSentAsLowerCaseMd5Hex() {
		// This is the well-known MD5 of 123456 in lower-case hex. The next line shows that the
		// same input gives the same digest on every call.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", PasswordEncryptor.encrypt("123456"));
		assertEquals(PasswordEncryptor.encrypt("abc"), PasswordEncryptor.encrypt("abc"));
	}

	@Test
	public void settingsSurviveARoundTripAndFallBackToDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		// Before any write, the given default comes back, and a boolean never stored reads false.
		assertEquals("000000", EventTracker.getString(context, "currentCity", "000000"));
		assertFalse(EventTracker.getBoolean(context, "change_login"));
		EventTracker.putString(context, "currentCity", "330100");
		EventTracker.putInt(context, "IS_NEW_HOME", 1);
		EventTracker.putBoolean(context, "change_login", true);
		assertEquals("330100", EventTracker.getString(context, "currentCity", "000000"));
		assertEquals(1, EventTracker.getInt(context, "IS_NEW_HOME", 0));
		assertTrue(EventTracker.getBoolean(context, "change_login"));
	}
}
