/*
 * Drives the guide-code screen of a customer who signed in by SMS, through both ways of entering a
 * code. A typed code goes in through the on-screen keypad. A scanned code goes through the capture
 * screen, whose result is handed back by hand. Either way a valid code opens the join screen, and
 * that screen's fields and join button are then checked. Wrong codes, typed or scanned, must show
 * an error and leave no input behind. Each test signs in a phone number of its own, so no test
 * meets an account another test made.
 */
package app.zalletix.account;

import static app.zalletix.account.Screens.click;
import static app.zalletix.account.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.BrandJoinActivity;
import app.zalletix.activity.CustomCaptureActivity;
import app.zalletix.activity.GuiderCodeActivity;
import app.zalletix.activity.MainActivity;

import com.android.zalletix.common.CustomerSession;
import com.google.zxing.client.android.CaptureActivity;
import com.sylarix.module.AppResourceIds;
import com.sylarix.module.util.KeyboardUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 8: a customer without guide joins one by a typed or scanned guide code. */
@RunWith(RobolectricTestRunner.class)
public class GuiderCodeTest {

	/**
	 * Runs once before any test of the class, since every test talks to the backend that Host
	 * starts.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		Host.startBackend();
	}


	/** Presses the keypad's keys (its listener gets the key codes, as from a touch). */
	static void press(Activity activity, String digits) throws Exception {
		KeyboardView keys = (KeyboardView) activity.findViewById(AppResourceIds.IdRes.keyboard_view);
		// The keypad's listener has no public getter, so the protected one is reached by
		// reflection; without setAccessible the invoke would throw.
		java.lang.reflect.Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) m.invoke(keys);
		for (char c : digits.toCharArray()) {
			// Each char goes in as its own key code, so '1' arrives as 49, with no key-code array
			// passed.
			listener.onKey(c, null);
		}
	}

	/** The customer signed in by SMS and skipped setting a password. */
	@Test
	public void typedCodeShowsTheGuideAndJoinOpensMain() throws Exception {
		Intent intent = Screens.smsSignIn("13800000061");
		assertEquals(GuiderCodeActivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the screen through create, start and resume, so its views and keypad exist
		// before any key is pressed.
		Activity code = Robolectric.buildActivity(GuiderCodeActivity.class, intent).setup().get();
		press(code, "123456");
		// Only six digits are pressed and no confirm key follows, so the screen moves on by itself
		// once the code is complete.
		Intent next = Host.awaitNextActivity(code);
		assertEquals(BrandJoinActivity.class.getName(), next.getComponent().getClassName());

		Activity join = Robolectric.buildActivity(BrandJoinActivity.class, next).setup().get();
		assertEquals("小美", text(join, R.id.tv_guideNick));
		assertEquals("來自：示例商城", text(join, R.id.tv_shopName));
		assertEquals("欢迎光临，有问题随时找我", text(join, R.id.tv_shopIntroduction));
		click(join, R.id.tv_join);
		assertEquals(MainActivity.class.getName(), Host.awaitNextActivity(join).getComponent().getClassName());
		// Joining stores the guide on the customer held in the session, which is read here.
		assertEquals(101, CustomerSession.customer.getGuideModel().getGuiderId());
	}

	/** The camera is a stand-in: the scan screen returns the text its intent carries, as a scan would. */
	@Test
	public void scannedCodeShowsTheGuide() throws Exception {
		Intent intent = Screens.smsSignIn("13800000062", "abc123");
		Activity code = Robolectric.buildActivity(GuiderCodeActivity.class, intent).setup().get();
		click(code, R.id.iv_share);
		// The request intent is kept so the scan result can later be delivered against the same
		// request.
		ShadowActivity.IntentForResult scan = shadowOf(code).getNextStartedActivityForResult();
		// The same launch is read again, this time from the plain list of started activities, to
		// check which class the scan opens.
		assertEquals(CustomCaptureActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
		// The scan text is put on the intent before the capture screen is built from it.
		scan.intent.putExtra(CaptureActivity.EXTRA_SCAN_TEXT, "http://m.shop.example/join?code=654321");
		Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup().get();
		Host.idleFor(100);
		// After a short idle the capture screen has finished by itself, leaving its result set.
		assertTrue(capture.isFinishing());
		// A finished screen's result is not passed back here on its own, so the capture screen's
		// result code and intent are delivered to the code screen by hand.
		shadowOf(code).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		Intent next = Host.awaitNextActivity(code);
		assertEquals(BrandJoinActivity.class.getName(), next.getComponent().getClassName());
		// One scan opens the guide once.
		assertNull(Host.nextActivity(code, 1500));
		Activity join = Robolectric.buildActivity(BrandJoinActivity.class, next).setup().get();
		assertEquals("小帅", text(join, R.id.tv_guideNick));
	}

	@Test
	public void wrongCodesAreRefused() throws Exception {
		Intent intent = Screens.smsSignIn("13800000063", "abc123");
		Activity code = Robolectric.buildActivity(GuiderCodeActivity.class, intent).setup().get();
		// The error line stays hidden until a code has failed.
		assertEquals(View.GONE, code.findViewById(R.id.tv_msg).getVisibility());
		press(code, "000000");
		Host.idleFor(1500);
		assertEquals(View.VISIBLE, code.findViewById(R.id.tv_msg).getVisibility());
		assertEquals("导购码错误", text(code, R.id.tv_msg));
		// A refused code also empties the keypad's input, which is read from the screen's private
		// keyBoard field.
		assertEquals("", ((KeyboardUtil) keyboard(code)).getInputText());

		click(code, R.id.iv_share);
		ShadowActivity.IntentForResult scan = shadowOf(code).getNextStartedActivityForResult();
		// A result whose "code" extra is not a valid guide code plays a scan of useless text, and
		// the refusal then shows as a toast.
		shadowOf(code).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "abc"));
		Host.idleFor(300);
		assertEquals("导购码错误", Screens.toast());
	}

	/**
	 * Looks the field up on the guide-code screen class itself, so a field that the screen only
	 * inherits would not be found.
	 */
	private static Object keyboard(Activity activity) throws Exception {
		java.lang.reflect.Field f = GuiderCodeActivity.class.getDeclaredField("keyBoard");
		f.setAccessible(true);
		return f.get(activity);
	}
}
