package app.zalletix.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import java.lang.reflect.Field;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.DynamicSettingPasswordActivity;
import app.zalletix.activity.LoginActivity;

import org.robolectric.Robolectric;

/** Small helpers of the account tests: typing, clicking and the text of the app's toast. */
public final class Screens {

	private Screens() {
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Signs a phone in by SMS code through the login screen and skips setting a password: a new
	 * phone gets an account without password and without guide. Returns the screen opened next.
	 */
	static Intent smsSignIn(String phone) throws Exception {
		return smsSignIn(phone, null);
	}

	/** The same, setting the given password on the password step (null skips it). */
	static Intent smsSignIn(String phone, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, phone);
		click(login, R.id.tv_verification);
		Host.idleFor(1500);
		type(login, R.id.et_verification_code, field(login, "verifyCode"));
		click(login, R.id.bt_login);
		Intent next = Host.awaitNextActivity(login);
		if (!next.getComponent().getClassName().equals(DynamicSettingPasswordActivity.class.getName())) {
			return next;
		}
		Activity setting = Robolectric.buildActivity(DynamicSettingPasswordActivity.class, next).setup().get();
		if (password == null) {
			click(setting, R.id.tv_add);
		} else {
			type(setting, R.id.layout_account_pwd_cet, password);
			click(setting, R.id.layout_account_confirm_btn);
		}
		return Host.awaitNextActivity(setting);
	}

	/** A private field of the screen, such as the SMS code the stand-in sent (the person reads it on the phone). */
	static String field(Activity activity, String name) throws Exception {
		Field f = activity.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return String.valueOf(f.get(activity));
	}

	/** Clicks, lets the replies arrive for the given time and returns the toast shown meanwhile ("" when none). */
	static String clickForToast(Activity activity, int id, long millis) throws Exception {
		return clickForToast(activity.findViewById(id), millis);
	}

	/** The same for a view of a dialog. */
	static String clickForToast(android.view.View view, long millis) throws Exception {
		TextView toast = Host.toastText();
		if (toast != null) {
			toast.setText("");
		}
		view.performClick();
		Host.idleFor(millis);
		toast = Host.toastText();
		return toast == null ? "" : toast.getText().toString();
	}

	/** The text of the toast shown last ("" when none). */
	static String toast() throws Exception {
		TextView toast = Host.toastText();
		return toast == null ? "" : toast.getText().toString();
	}
}
