/*
 * Robolectric tests of account binding, driven through the screens. A stored customer without a
 * phone is routed by WelcomeActivity to BindingPhoneActivity, binds a new phone and password, and
 * can then log in with them. The binding form's input checks show their toasts. ShareDialog's bind
 * button links a TaeSDK user to the signed-in customer. The TaeSDK session is static, so it is
 * cleared after every test.
 */
package app.zalletix.account;

import static app.zalletix.account.Screens.click;
import static app.zalletix.account.Screens.clickForToast;
import static app.zalletix.account.Screens.field;
import static app.zalletix.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;


import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.BindingPhoneActivity;
import app.zalletix.activity.LoginByAccountsActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.SettingActivity;
import app.zalletix.activity.WelcomeActivity;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.model.CustomerModel;
import com.android.zalletix.model.GuideModel;
import com.android.zalletix.widget.ShareDialog;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.EventTracker;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.model.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 and 9: bind a phone to an account that has none, and bind a Taobao account. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

	@BeforeClass
	public static void backend() throws Exception {
		Host.startBackend();
	}


	@After
	public void signOutOfTaobao() {
		// A session set by shareDialogBindsATaobaoAccount would otherwise carry into the next test
		// in the JVM.
		TaeSDK.setSession(null);
	}

	/** The seed's Taobao customer (no phone, guide 102) as an earlier Taobao login leaves it on the device. */
	private static void taobaoCustomerOnDevice() {
		CustomerModel customer = new CustomerModel();
		customer.setCustomerId("1002");
		customer.setUserNick("tb_buyer");
		GuideModel guide = new GuideModel();
		guide.setGuiderId("102");
		guide.setBusinessId("1");
		customer.setGuideModel(guide);
		// Saved straight into LocalCacheDb with no phone set, skipping any login screen.
		LocalCacheDb.getInstance(Host.app()).saveCustomer(customer);
		// Same isGuide value StartTest sets before launching WelcomeActivity.
		EventTracker.putString(Host.app(), "isGuide", "0");
	}

	/** Job 7: the start sends a customer without phone to binding; the bound phone then logs in. */
	@Test
	public void startSendsACustomerWithoutPhoneToBindOne() throws Exception {
		taobaoCustomerOnDevice();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = Host.awaitNextActivity(welcome);
		assertEquals(BindingPhoneActivity.class.getName(), next.getComponent().getClassName());

		Activity bind = Robolectric.buildActivity(BindingPhoneActivity.class, next).setup().get();
		// A phone not in the seed, so the verify request is accepted.
		type(bind, R.id.layout_account_phone_cet, "13800000071");
		click(bind, R.id.layout_account_verify_btn);
		// Waits for the verify reply; the code is then read from the activity's private verifyCode
		// field.
		Host.idleFor(1500);
		type(bind, R.id.layout_account_verify_cet, field(bind, "verifyCode"));
		click(bind, R.id.layout_account_next_btn);
		type(bind, R.id.layout_account_pwd_cet, "bind1234");
		Screens.eyeShowsPassword(bind, R.id.layout_account_pwd_cet, bind.findViewById(R.id.show_password));
		click(bind, R.id.layout_account_confirm_btn);
		assertEquals(MainActivity.class.getName(), Host.awaitNextActivity(bind).getComponent().getClassName());

		Activity byPassword = Robolectric.buildActivity(LoginByAccountsActivity.class).setup().get();
		type(byPassword, R.id.et_phone, "13800000071");
		type(byPassword, R.id.et_password, "bind1234");
		click(byPassword, R.id.bt_login);
		// Logging in with the new phone must give customer 1002, showing the phone was bound to
		// the existing account rather than creating a new one.
		assertEquals(MainActivity.class.getName(), Host.awaitNextActivity(byPassword).getComponent().getClassName());
		assertEquals(1002, CustomerSession.customer.getCustomerId());
	}

	@Test
	public void bindingChecksThePhoneAndCode() throws Exception {
		Activity bind = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
		// clickForToast waits the given milliseconds: 300 for checks made on the device, 1500
		// where a server reply is needed.
		assertEquals("请输入手机号码", clickForToast(bind, R.id.layout_account_next_btn, 300));
		// Ten digits, one short, so the number fails the format check.
		type(bind, R.id.layout_account_phone_cet, "1380000007");
		assertEquals("手机号码不正确", clickForToast(bind, R.id.layout_account_verify_btn, 300));
		type(bind, R.id.layout_account_phone_cet, Host.SEED_MOBILE);
		// The seed customer's phone is already registered; the same message also appears in
		// tv_show_tip.
		assertEquals("该手机号码已注册！", clickForToast(bind, R.id.layout_account_verify_btn, 1500));
		assertEquals("该手机号码已注册！", Screens.text(bind, R.id.tv_show_tip));
		// An unregistered number passes, so the next step now fails on the empty code.
		type(bind, R.id.layout_account_phone_cet, "13800000072");
		assertEquals("请输入验证码", clickForToast(bind, R.id.layout_account_next_btn, 300));
		// The back key closes the first step.
		bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Down and up are both sent, as a real key press would send them; the back key finishes
		// the activity on the first step.
		bind.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(bind.isFinishing());
	}

	/** Job 9: the share dialog's 绑定淘宝 signs in to Taobao and stores the nick with the customer. */
	@Test
	public void shareDialogBindsATaobaoAccount() throws Exception {
		// The dialog binds to the signed-in customer, so one must exist first.
		Host.signIn();
		BaseActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ShareDialog dialog = new ShareDialog(setting, false);
		dialog.show();

		// With no TaeSDK session yet, authorization fails.
		assertEquals("淘宝授权失败", clickForToast(dialog.findViewById(R.id.bt_bind_taobao), 300));

		// tb_buyer is the nick of customer 1002 set in taobaoCustomerOnDevice.
		TaeSDK.setSession(new Session(taobaoUser("tb_buyer")));
		assertEquals("该淘宝账号已经被绑定", clickForToast(dialog.findViewById(R.id.bt_bind_taobao), 1500));

		TaeSDK.setSession(new Session(taobaoUser("tb_seed")));
		assertEquals("绑定成功", clickForToast(dialog.findViewById(R.id.bt_bind_taobao), 1500));
		// A successful bind also closes the dialog.
		assertFalse(dialog.isShowing());
		// Reloads the customer so that the check sees the nick stored by the bind.
		CustomerSession.loadCustomer(setting);
		assertEquals("tb_seed", CustomerSession.customer.getUserNick());
	}

	private static User taobaoUser(String nick) {
		User user = new User();
		user.nick = nick;
		user.avatarUrl = "http://m.shop.example/img/" + nick + ".png";
		return user;
	}
}
