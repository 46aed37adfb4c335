/*
 * Holds the steps the account tests share: typing, clicking and reading views by id. It also
 * checks a password field's eye, reads a screen's private fields and reads the toast that a click
 * leaves. smsSignIn walks a phone through the SMS login and the optional password step.
 * newCustomerOfGuide builds on smsSignIn and on GuiderCodeTest's keypad presses to give other
 * tests a customer joined to a guide.
 */
package app.zalletix.account;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.lang.reflect.Field;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.BrandJoinActivity;
import app.zalletix.activity.DynamicSettingPasswordActivity;
import app.zalletix.activity.GuiderCodeActivity;
import app.zalletix.activity.LoginActivity;

import org.robolectric.Robolectric;

/** Small helpers of the account tests: typing, clicking and the text of the app's toast. */
public final class Screens {

	private Screens() {
	}

	/**
	 * Sets the text directly with no key events, so only listeners on text changes see it.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The password typed into the field shows masked on one line until the eye is tapped. */
	static void eyeShowsPassword(Activity activity, int fieldId, View eye) {
		// Fails unless the field starts masked and on one line, then fails again if one click on
		// the eye leaves it masked.
		EditText field = (EditText) activity.findViewById(fieldId);
		if (!(field.getTransformationMethod() instanceof PasswordTransformationMethod) || !field.isSingleLine()) {
			throw new AssertionError("the password field does not start masked on one line");
		}
		eye.performClick();
		if (field.getTransformationMethod() instanceof PasswordTransformationMethod) {
			throw new AssertionError("the eye does not show the password");
		}
	}

	/**
	 * Signs a phone in by SMS code through the login screen and skips setting a password: a new
	 * phone gets an account without password and without guide. Returns the screen opened next.
	 */
	public static Intent smsSignIn(String phone) throws Exception {
		return smsSignIn(phone, null);
	}

	/** The same, setting the given password on the password step (null skips it). */
	static Intent smsSignIn(String phone, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, phone);
		click(login, R.id.tv_verification);
		Host.idleFor(1500);
		// Reads the code the screen stored instead of receiving an SMS.
		type(login, R.id.et_verification_code, field(login, "verifyCode"));
		click(login, R.id.bt_login);
		Intent next = Host.awaitNextActivity(login);
		// A phone that already has an account skips the password step, so whatever screen opens is
		// returned as it is.
		if (!next.getComponent().getClassName().equals(DynamicSettingPasswordActivity.class.getName())) {
			return next;
		}
		Activity setting = Robolectric.buildActivity(DynamicSettingPasswordActivity.class, next).setup().get();
		if (password == null) {
			// tv_add skips the password step, leaving the account without password.
			click(setting, R.id.tv_add);
		} else {
			type(setting, R.id.layout_account_pwd_cet, password);
			click(setting, R.id.layout_account_confirm_btn);
		}
		return Host.awaitNextActivity(setting);
	}

	/** A new phone signed in by SMS that types a guide's code and joins the guide; returns the main screen's intent. */
	public static Intent newCustomerOfGuide(String phone, String guideCode) throws Exception {
		// Started here as well, since callers in other test classes reach this without this
		// class's own setup.
		Host.startBackend();
		Activity code = Robolectric.buildActivity(GuiderCodeActivity.class, smsSignIn(phone)).setup().get();
		GuiderCodeTest.press(code, guideCode);
		Activity join = Robolectric.buildActivity(BrandJoinActivity.class, Host.awaitNextActivity(code)).setup().get();
		click(join, R.id.tv_join);
		return Host.awaitNextActivity(join);
	}

	/** A private field of the screen, such as the SMS code the stand-in sent (the person reads it on the phone). */
	static String field(Activity activity, String name) throws Exception {
		// getDeclaredField sees only fields declared on the screen's own class, not inherited
		// ones.
		Field f = activity.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// String.valueOf turns a null field into "null" and an int code into its digits, so any
		// code comes back as text.
		return String.valueOf(f.get(activity));
	}

	/** Clicks, lets the replies arrive for the given time and returns the toast shown meanwhile ("" when none). */
	static String clickForToast(Activity activity, int id, long millis) throws Exception {
		return clickForToast(activity.findViewById(id), millis);
	}

	/** The same for a view of a dialog. */
	static String clickForToast(android.view.View view, long millis) throws Exception {
		// Clears the text left by an earlier toast first, so a click that shows none returns ""
		// and not the old message.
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
