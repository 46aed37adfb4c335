/*
 * Drives the registration screen, reached from the login screen's register link. The user enters a
 * phone, then the SMS code, then a password on the same screen. Registration ends signed in on the
 * guide-code screen, and the new password then works on the password login. A phone that already
 * has an account gets a dialog, and confirming it returns to login with the phone filled in. The
 * last test triggers each field check once, in the order the screen checks them.
 */
package app.zalletix.account;

import static app.zalletix.account.Screens.click;
import static app.zalletix.account.Screens.clickForToast;
import static app.zalletix.account.Screens.field;
import static app.zalletix.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.GuiderCodeActivity;
import app.zalletix.activity.LoginActivity;
import app.zalletix.activity.LoginByAccountsActivity;
import app.zalletix.activity.RegisterActivity;

import com.android.zalletix.common.CustomerSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: register a new account with phone, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@BeforeClass
	public static void backend() throws Exception {
		Host.startBackend();
	}


	@Test
	public void registerFromLoginThenEnterAGuideCode() throws Exception {
		String phone = "13800000031";
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_register);
		// The register link starts the register screen by an intent, which is built into a live
		// screen here.
		Activity register = Robolectric.buildActivity(RegisterActivity.class, Host.awaitNextActivity(login)).setup().get();
		assertEquals("注册", Screens.text(register, R.id.tv_title));
		type(register, R.id.layout_account_phone_cet, phone);
		click(register, R.id.layout_account_verify_btn);
		Host.idleFor(1500);
		type(register, R.id.layout_account_verify_cet, field(register, "verifyCode"));
		// With the matching code typed, next moves on to the password step.
		click(register, R.id.layout_account_next_btn);
		type(register, R.id.layout_account_pwd_cet, "pass1234");
		assertEquals("注册成功", clickForToast(register, R.id.layout_account_confirm_btn, 1500));
		Intent next = Host.awaitNextActivity(register);
		assertEquals(GuiderCodeActivity.class.getName(), next.getComponent().getClassName());
		// A successful registration saves the new customer into the session.
		assertEquals(phone, CustomerSession.customer.getMobile());

		Activity byPassword = Robolectric.buildActivity(LoginByAccountsActivity.class).setup().get();
		type(byPassword, R.id.et_phone, phone);
		type(byPassword, R.id.et_password, "pass1234");
		click(byPassword, R.id.bt_login);
		assertEquals(GuiderCodeActivity.class.getName(), Host.awaitNextActivity(byPassword).getComponent().getClassName());
	}

	@Test
	public void aRegisteredPhoneIsSentToLogin() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.layout_account_phone_cet, Host.SEED_MOBILE);
		click(register, R.id.layout_account_verify_btn);
		// Waits for the send request; for a phone that already has an account, the reply opens a
		// dialog instead of sending a code.
		Host.idleFor(1500);
		// ShadowDialog keeps the dialog shown last, which here is the one that reply opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().contains("已经是会员账号"));
		// Confirming the dialog leads to the login screen.
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent next = Host.awaitNextActivity(register);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Login gets the phone as "mobile" and a fromRegister flag of 1; reading the flag with
		// default 0 makes a missing flag fail.
		assertEquals(Host.SEED_MOBILE, next.getStringExtra("mobile"));
		assertEquals(1, next.getIntExtra("fromRegister", 0));
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("请输入手机号码", clickForToast(register, R.id.layout_account_next_btn, 300));
		// Ten digits, one short of the eleven in a valid phone here, so the send button refuses
		// it.
		type(register, R.id.layout_account_phone_cet, "1380000003");
		assertEquals("手机号码不正确", clickForToast(register, R.id.layout_account_verify_btn, 300));
		type(register, R.id.layout_account_phone_cet, "13800000032");
		// With a good phone but no code typed, next stops at the code check.
		assertEquals("请输入验证码", clickForToast(register, R.id.layout_account_next_btn, 300));
		click(register, R.id.layout_account_verify_btn);
		Host.idleFor(1500);
		// Picks a code sure to differ from the sent one: "111111" if the sent code is "000000",
		// otherwise "000000".
		type(register, R.id.layout_account_verify_cet, "000000".equals(field(register, "verifyCode")) ? "111111" : "000000");
		assertEquals("验证码错误", clickForToast(register, R.id.layout_account_next_btn, 300));
		type(register, R.id.layout_account_verify_cet, field(register, "verifyCode"));
		click(register, R.id.layout_account_next_btn);
		assertEquals("请输入密码", clickForToast(register, R.id.layout_account_confirm_btn, 300));
		// Five characters, below the six-character minimum.
		type(register, R.id.layout_account_pwd_cet, "12345");
		Screens.eyeShowsPassword(register, R.id.layout_account_pwd_cet, register.findViewById(R.id.show_password));
		assertEquals("登录密码至少为6至16位", clickForToast(register, R.id.layout_account_confirm_btn, 300));
	}
}
