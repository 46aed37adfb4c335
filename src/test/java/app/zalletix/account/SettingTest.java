/*
 * Robolectric tests of logging out, the settings screen and the H5 info pages, run against a
 * backend that Host starts once for the class. Each test builds its activity with Robolectric and
 * drives it through clicks and dialog buttons. It then checks the next started intent, a toast, a
 * view's text or the last URL a WebView loaded.
 */
package app.zalletix.account;

import static app.zalletix.account.Screens.click;
import static app.zalletix.account.Screens.clickForToast;
import static app.zalletix.account.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.AboutActivity;
import app.zalletix.activity.H5DetailActivity;
import app.zalletix.activity.LoginActivity;
import app.zalletix.activity.SettingActivity;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.JavaScriptHandler;
import com.android.zalletix.common.LocalCacheDb;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10, 58 and 67: log out, the settings screen, and the H5 info pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@BeforeClass
	public static void backend() throws Exception {
		// Started once before any test in the class, so all three tests share the same backend.
		Host.startBackend();
	}


	/** Job 10: 退出登录, confirmed, forgets the customer and his search history and opens the login screen. */
	@Test
	public void logoutForgetsTheCustomer() throws Exception {
		Host.signIn();
		int customerId = CustomerSession.customer.getCustomerId();
		// A saved search entry lets the test show that logout clears this customer's history as
		// well as the session.
		LocalCacheDb.getInstance(Host.app()).saveSearchHistory("外套", customerId);
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.btn_loginout);
		// The logout button only asks; pressing the dialog's positive button carries out the
		// logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), Host.awaitNextActivity(setting).getComponent().getClassName());
		assertFalse(CustomerSession.loadCustomer(setting));
		assertTrue(LocalCacheDb.getInstance(Host.app()).getSearchHistory(customerId).isEmpty());
	}

	/** Job 58: check for updates, call the merchant, and about. */
	@Test
	public void settingsCheckTheVersionCallTheMerchantAndShowAbout() throws Exception {
		Host.signIn();
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// When the server reports no newer version, both the toast and the version row say so.
		assertEquals("当前安装版本已是最新版本", clickForToast(setting, R.id.my_setting_version_update, 1500));
		assertEquals("当前已为最新版本", text(setting, R.id.my_setting_version));

		assertEquals("4000000000", text(setting, R.id.my_setting_csphone));
		click(setting, R.id.rl_my_setting_csphone);
		// The call goes through a confirmation dialog, and its OK button must be pressed before
		// any intent starts.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent call = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial URI is the displayed number with tel: in front.
		assertEquals("tel:4000000000", call.getDataString());

		click(setting, R.id.rl_about);
		Intent about = Host.awaitNextActivity(setting);
		// The about intent carries the version, and AboutActivity puts it into the page URL
		// together with tmallShopId 1.
		assertEquals("1.0", about.getStringExtra("version"));
		Activity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("http://m.shop.example/aboutUs?version=1.0&tmallShopId=1",
				shadowOf((WebView) page.findViewById(R.id.wv_about_me)).getLastLoadedUrl());
	}

	/** Job 67: an info page opened as PageNavigator.openH5Detail opens it; the page's title comes through the JS bridge. */
	@Test
	public void infoPageLoadsAndTakesItsTitleFromThePage() throws Exception {
		// Type "7" chooses a fixed page from the extras alone, with no url extra.
		Intent intent = new Intent(Host.app(), H5DetailActivity.class).putExtra("type", "7").putExtra("title", "用户注册协议");
		Activity page = Robolectric.buildActivity(H5DetailActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://m.shop.example/ldyUserRegister", shadowOf(web).getLastLoadedUrl());
		((JavaScriptHandler) shadowOf(web).getJavascriptInterface("local_obj")).showSource(1, "用户注册协议");
		// Idles so that work the bridge posts to the main thread runs before the title is checked.
		Host.idleFor(100);
		assertEquals("用户注册协议", text(page, R.id.tv_title));

		// Type "2" loads the url extra exactly as given.
		intent = new Intent(Host.app(), H5DetailActivity.class).putExtra("type", "2").putExtra("url", "http://m.shop.example/custom?id=5");
		page = Robolectric.buildActivity(H5DetailActivity.class, intent).setup().get();
		assertEquals("http://m.shop.example/custom?id=5", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
