/*
 * Checks both login screens against the running backend. A new phone logs in by SMS and is sent to
 * set a password. It then lands on the guide-code screen and logs in again with that password. The
 * seed customer logs in by password and goes straight to the main screen. The other tests walk
 * each screen's checks in order, asserting the toast that each wrong entry gives.
 */
package app.zalletix.account;

import static app.zalletix.account.Screens.click;
import static app.zalletix.account.Screens.clickForToast;
import static app.zalletix.account.Screens.field;
import static app.zalletix.account.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.DynamicSettingPasswordActivity;
import app.zalletix.activity.GuiderCodeActivity;
import app.zalletix.activity.LoginActivity;
import app.zalletix.activity.LoginByAccountsActivity;
import app.zalletix.activity.MainActivity;

import com.android.zalletix.common.CustomerSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: log in by SMS code (setting a password on the first login) and by password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Every test needs the backend, so it is started once for the class.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		Host.startBackend();
	}


	/** Job 2: a new phone logs in by SMS code, sets its password, and that password then logs in. */
	@Test
	public void smsLoginOfANewPhoneSetsAPassword() throws Exception {
		String phone = "13800000021";
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, phone);
		click(login, R.id.tv_verification);
		// Waits for the send request to come back, so the screen has stored the code it sent.
		Host.idleFor(1500);
		// The code is read from the screen's private verifyCode field, in place of the one a
		// person reads on the phone.
		type(login, R.id.et_verification_code, field(login, "verifyCode"));
		click(login, R.id.bt_login);
		Intent next = Host.awaitNextActivity(login);
		assertEquals(DynamicSettingPasswordActivity.class.getName(), next.getComponent().getClassName());
		// The password step learns the phone through the "phone" extra.
		assertEquals(phone, next.getStringExtra("phone"));

		Activity setting = Robolectric.buildActivity(DynamicSettingPasswordActivity.class, next).setup().get();
		type(setting, R.id.layout_account_pwd_cet, "abc123");
		click(setting, R.id.layout_account_confirm_btn);
		next = Host.awaitNextActivity(setting);
		assertEquals(GuiderCodeActivity.class.getName(), next.getComponent().getClassName());
		// The session now holds the new customer, saved once the password was set.
		assertEquals(phone, CustomerSession.customer.getMobile());

		Activity byPassword = Robolectric.buildActivity(LoginByAccountsActivity.class).setup().get();
		type(byPassword, R.id.et_phone, phone);
		type(byPassword, R.id.et_password, "abc123");
		click(byPassword, R.id.bt_login);
		// Unlike the seed customer, this new customer ends on the guide-code screen even after a
		// password login.
		assertEquals(GuiderCodeActivity.class.getName(), Host.awaitNextActivity(byPassword).getComponent().getClassName());
	}

	/** Job 3: the seed customer logs in by password and reaches the main screen, saved as the customer. */
	@Test
	public void passwordLoginOpensMain() throws Exception {
		Intent next = Host.signIn();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1001, CustomerSession.customer.getCustomerId());
		assertEquals(Host.SEED_MOBILE, CustomerSession.customer.getMobile());
	}

	@Test
	public void smsLoginChecksPhoneAndCode() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The first click comes with an empty phone field, and each later step corrects one field
		// so the next check is reached.
		assertEquals("请输入手机号码", clickForToast(login, R.id.tv_verification, 300));
		type(login, R.id.et_phone, "12345");
		assertEquals("手机号码不正确", clickForToast(login, R.id.tv_verification, 300));
		type(login, R.id.et_phone, "13800000022");
		click(login, R.id.tv_verification);
		Host.idleFor(1500);
		assertEquals("请输入验证码", clickForToast(login, R.id.bt_login, 300));
		// Picks a code sure to differ from the one sent: "111111" if the sent code is "000000",
		// otherwise "000000".
		type(login, R.id.et_verification_code, "000000".equals(field(login, "verifyCode")) ? "111111" : "000000");
		assertEquals("验证码不正确", clickForToast(login, R.id.bt_login, 300));
		type(login, R.id.et_verification_code, field(login, "verifyCode"));
		// The right code is typed, then the phone is changed, so the code no longer belongs to the
		// number and the phone check fails.
		type(login, R.id.et_phone, "13800000023");
		assertEquals("手机号码不正确", clickForToast(login, R.id.bt_login, 300));
	}

	@Test
	public void passwordLoginChecksItsFieldsAndAWrongPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginByAccountsActivity.class).setup().get();
		// Local checks get 600 ms; the wrong-password click waits 1500 ms for the backend's
		// answer.
		assertEquals("请输入手机号码", clickForToast(login, R.id.bt_login, 600));
		type(login, R.id.et_phone, "1380000");
		assertEquals("手机号码不正确", clickForToast(login, R.id.bt_login, 600));
		type(login, R.id.et_phone, Host.SEED_MOBILE);
		assertEquals("请输入密码", clickForToast(login, R.id.bt_login, 600));
		type(login, R.id.et_password, "wrong1");
		// The eye check runs here, while the field holds a typed password.
		Screens.eyeShowsPassword(login, R.id.et_password, login.findViewById(R.id.show_password));
		assertEquals("账号或者密码错误", clickForToast(login, R.id.bt_login, 1500));
	}

	@Test
	public void passwordStepChecksThePassword() throws Exception {
		// The "cuastomerResponse" extra is an empty JSON object, so the screen opens without any
		// real login reply.
		Intent intent = new Intent().putExtra("phone", "13800000024").putExtra("cuastomerResponse", "{}");
		Activity setting = Robolectric.buildActivity(DynamicSettingPasswordActivity.class, intent).setup().get();
		assertEquals("请输入密码", clickForToast(setting, R.id.layout_account_confirm_btn, 300));
		type(setting, R.id.layout_account_pwd_cet, "ab12");
		// Four characters fall short of the six-character minimum the message names.
		assertEquals("登录密码为6至16位数字或字母", clickForToast(setting, R.id.layout_account_confirm_btn, 300));
	}
}
