/*
 * Drives the add-store flow end to end under Robolectric. A signed-in main screen opens the add
 * screen from the Found tab, six digits on the custom keypad open the store's join page, and
 * joining shows a toast and closes that page. The second test feeds text to the capture screen and
 * hands its result back to the add screen, checking a malformed code, an unknown code and a valid
 * one. Both tests clear the toast first, because Views.toast reads whichever toast was shown last.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.AddShopActivity;
import app.zalletix.activity.CustomCaptureActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ShopJoinActivity;

import com.google.zxing.client.android.CaptureActivity;
import com.sylarix.module.AppResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 61: a store code, typed or scanned, leads to the store's page, where the customer joins it. */
@RunWith(RobolectricTestRunner.class)
public class AddShopTest {

	/** From the Found tab's 添加门店 (shown in the default business's build), as the app opens it. */
	@Test
	public void typedCodeJoinsTheStore() throws Exception {
		Views.clearToast();
		// Host.signIn returns the intent the main screen is built with, so sign-in must happen
		// before the activity exists.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
		RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
		// Child 2 of the tab group is the Found tab; its fragment is looked up below by the tag
		// "tab2".
		tabs.check(tabs.getChildAt(2).getId());
		// Lets the fragment attach and lay out before its title button is read.
		Host.idleFor(1000);
		TextView entry = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.tv_rightBtn);
		assertEquals("添加门店", entry.getText().toString());
		entry.performClick();
		// Building from the intent the click started gives the add screen the same extras a real
		// launch would.
		AddShopActivity add = Robolectric.buildActivity(AddShopActivity.class, Host.awaitNextActivity(main)).setup().get();
		KeyboardView keys = add.findViewById(AppResourceIds.IdRes.keyboard_view);
		// A touch on the blank area hides the system keyboard; the keypad stays to type on.
		add.findViewById(R.id.llyt_input).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(keys.isShown());
		// The listener is fetched by reflection so keys can be pressed directly; no touches reach
		// the keypad's keys here.
		KeyboardView.OnKeyboardActionListener pad = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
		// Each char is passed as its own key code and no confirm key follows, so the join screen
		// must start from the sixth digit alone.
		for (char c : "571013".toCharArray()) {
			pad.onKey(c, null);
		}
		Intent next = Host.awaitNextActivity(add);
		assertEquals(ShopJoinActivity.class.getName(), next.getComponent().getClassName());

		ShopJoinActivity join = Robolectric.buildActivity(ShopJoinActivity.class, next).setup().get();
		assertEquals("示例商城滨江店", ((TextView) join.findViewById(R.id.tv_guideNick)).getText().toString());
		assertEquals("滨江店", ((TextView) join.findViewById(R.id.tv_shopIntroduction)).getText().toString());
		join.findViewById(R.id.tv_join).performClick();
		// Gives the join request time to answer and post its toast before finishing is checked.
		Host.idleFor(1000);
		assertEquals("添加成功", Views.toast());
		assertTrue(join.isFinishing());
	}

	/** Scans "the camera" reads: the capture screen's result handed back to the add screen. */
	private static void scan(AddShopActivity add, String text) throws Exception {
		// Here iv_share is the scan button; it starts the capture screen for a result.
		add.findViewById(R.id.iv_share).performClick();
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		// Robolectric records a start-for-result in both queues, so this drains the plain one;
		// otherwise the null check after the unknown code would see this start.
		shadowOf(add).getNextStartedActivity();
		assertEquals(CustomCaptureActivity.class.getName(), request.getComponent().getClassName());
		// The scan text rides in a copy of the request, as if the camera had read it; the capture
		// screen finishes with it as its result.
		Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class,
				new Intent(request).putExtra(CaptureActivity.EXTRA_SCAN_TEXT, text)).setup().get();
		Host.idleFor(100);
		// The capture's result is passed back with the original request, so the add screen's
		// request code matches.
		shadowOf(add).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		Host.idleFor(1000);
	}

	@Test
	public void scannedCodesAreChecked() throws Exception {
		Views.clearToast();
		Host.signIn();
		AddShopActivity add = Robolectric.buildActivity(AddShopActivity.class).setup().get();
		// Text that is neither a bare code nor a link gives the code-error toast.
		scan(add, "hello");
		assertEquals("门店码错误", Views.toast());

		// A well-formed link whose code matches no store shows the message line and starts
		// nothing.
		scan(add, "http://m.shop.example/store?code=999999");
		assertEquals(View.VISIBLE, add.findViewById(R.id.tv_msg).getVisibility());
		assertEquals(null, shadowOf(add).getNextStartedActivity());

		// A bare six-digit code goes straight to the join page.
		scan(add, "571011");
		Intent next = Host.awaitNextActivity(add);
		assertEquals(ShopJoinActivity.class.getName(), next.getComponent().getClassName());
	}
}
