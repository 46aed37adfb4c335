/*
 * Covers the two ways of replacing a password. A forgotten password starts from the password
 * login, which hands the typed phone to the recovery screen. The SMS code, the new password and
 * the confirmation follow there, ending on the guide-code screen. A signed-in customer changes the
 * password on the modify screen, which shows the customer's masked phone, and a fresh password
 * login then proves the new password. The last test walks both screens' checks in the order they
 * fire.
 */
package app.zalletix.account;

import static app.zalletix.account.Screens.click;
import static app.zalletix.account.Screens.clickForToast;
import static app.zalletix.account.Screens.field;
import static app.zalletix.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ForgetPwdActivity;
import app.zalletix.activity.GuiderCodeActivity;
import app.zalletix.activity.LoginByAccountsActivity;
import app.zalletix.activity.ModifyPwdActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: recover a forgotten password, and change the password of the signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/**
	 * Every test needs the backend, so it is started once for the class.
	 */
	@BeforeClass
	public static void backend() throws Exception {
		Host.startBackend();
	}


	/** Job 5: from the password login, 忘记密码 sets a new password by SMS code and logs in with it. */
	@Test
	public void forgottenPasswordIsReplacedAndLogsIn() throws Exception {
		String phone = "13800000041";
		// Signs the phone in by SMS first, so it has an account, without password, before
		// recovery.
		Screens.smsSignIn(phone);
		Activity byPassword = Robolectric.buildActivity(LoginByAccountsActivity.class).setup().get();
		type(byPassword, R.id.et_phone, phone);
		click(byPassword, R.id.tv_forget_password);
		Intent intent = Host.awaitNextActivity(byPassword);
		// The recovery screen receives the phone as the "telNo" extra, so its phone field is never
		// typed here.
		assertEquals(phone, intent.getStringExtra("telNo"));

		Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
		click(forget, R.id.layout_account_verify_btn);
		Host.idleFor(1500);
		// The code comes from the recovery screen's private verifyCode field once the send request
		// has come back.
		type(forget, R.id.layout_account_verify_cet, field(forget, "verifyCode"));
		// The next button moves from the code step to the password step on the same screen.
		click(forget, R.id.layout_account_next_btn);
		type(forget, R.id.layout_account_pwd_cet, "newpw41");
		Screens.eyeShowsPassword(forget, R.id.layout_account_pwd_cet, forget.findViewById(R.id.show_password));
		assertEquals("更改成功", clickForToast(forget, R.id.layout_account_confirm_btn, 1500));
		assertEquals(GuiderCodeActivity.class.getName(), Host.awaitNextActivity(forget).getComponent().getClassName());
	}

	/** Job 6: the signed-in customer changes the password by SMS code; the new one logs in. */
	@Test
	public void signedInCustomerChangesThePassword() throws Exception {
		String phone = "13800000042";
		Screens.smsSignIn(phone);
		Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		// Only the first three and last four digits of the customer's phone show; the middle four
		// are masked.
		assertTrue(Screens.text(modify, R.id.activity_modify_pwd_tv).contains("138****0042"));
		// The confirm button starts disabled, before any code has been sent.
		assertEquals(false, modify.findViewById(R.id.activity_modify_pwd_confirm_btn).isEnabled());
		click(modify, R.id.activity_modify_pwd_verify_btn);
		Host.idleFor(1500);
		// On this screen the sent code sits in a field named checkCode, not verifyCode.
		type(modify, R.id.activity_modify_pwd_verify_et, field(modify, "checkCode"));
		type(modify, R.id.activity_modify_pwd_next_et, "changed42");
		android.view.ViewGroup newPassword = (android.view.ViewGroup) modify.findViewById(R.id.activity_modify_pwd_next_et).getParent();
		// This screen's eye has no id of its own, so it is found as the second child of the new
		// password field's parent.
		Screens.eyeShowsPassword(modify, R.id.activity_modify_pwd_next_et, newPassword.getChildAt(1));
		assertEquals("更改成功", clickForToast(modify, R.id.activity_modify_pwd_confirm_btn, 1500));
		// A successful change closes the modify screen.
		assertTrue(modify.isFinishing());

		Activity byPassword = Robolectric.buildActivity(LoginByAccountsActivity.class).setup().get();
		type(byPassword, R.id.et_phone, phone);
		type(byPassword, R.id.et_password, "changed42");
		click(byPassword, R.id.bt_login);
		assertEquals(GuiderCodeActivity.class.getName(), Host.awaitNextActivity(byPassword).getComponent().getClassName());
	}

	@Test
	public void passwordScreensCheckTheirFields() throws Exception {
		Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		assertEquals("请输入手机号码", clickForToast(forget, R.id.layout_account_verify_btn, 300));
		type(forget, R.id.layout_account_phone_cet, "13800000049");
		// A number without account is refused before any code is sent.
		assertEquals("该手机号码尚未注册", clickForToast(forget, R.id.layout_account_verify_btn, 1500));
		assertEquals("请输入验证码", clickForToast(forget, R.id.layout_account_next_btn, 300));
		type(forget, R.id.layout_account_verify_cet, "123456");
		// No code was ever sent to this number, so any typed code is wrong.
		assertEquals("验证码错误", clickForToast(forget, R.id.layout_account_next_btn, 300));
		// A code sent to one number does not change another's password.
		type(forget, R.id.layout_account_phone_cet, Host.SEED_MOBILE);
		click(forget, R.id.layout_account_verify_btn);
		Host.idleFor(1500);
		type(forget, R.id.layout_account_verify_cet, field(forget, "verifyCode"));
		// Switching back to the number without account after the seed number's code arrived must
		// still fail.
		type(forget, R.id.layout_account_phone_cet, "13800000049");
		assertEquals("验证码错误", clickForToast(forget, R.id.layout_account_next_btn, 300));


		// The modify screen works on the signed-in customer, so a fresh phone is signed in first.
		Screens.smsSignIn("13800000043");
		Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		click(modify, R.id.activity_modify_pwd_verify_btn);
		Host.idleFor(1500);
		assertEquals("请输入验证码", clickForToast(modify, R.id.activity_modify_pwd_confirm_btn, 300));
		type(modify, R.id.activity_modify_pwd_verify_et, field(modify, "checkCode"));
		assertEquals("请输入新密码", clickForToast(modify, R.id.activity_modify_pwd_confirm_btn, 300));
		// Five characters are one short of the six-character minimum.
		type(modify, R.id.activity_modify_pwd_next_et, "short");
		assertEquals("登录密码为6至16位数字或字母或特殊符号", clickForToast(modify, R.id.activity_modify_pwd_confirm_btn, 300));
	}
}
