/*
 * Reads view texts by id from an activity's window or a given root, and texts in the dialog
 * Robolectric recorded last. It also taps entries in a share sheet, reads the clipboard and takes
 * the last toast, clearing it once read.
 */
package app.zalletix.points;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.GridView;
import android.view.View;
import android.widget.TextView;


import app.zalletix.Host;
import com.android.zalletix.model.CourseBean;
import app.zalletix.a15585.R;


import org.robolectric.shadows.ShadowDialog;

/** What a person reads on screen: texts of views, the dialog on top, the last toast. */
final class Screens {

	private Screens() {
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Text of the view with the given id in the dialog on top. */
	static String dialogText(int id) {
		// Throws when the latest dialog has no such view or the view is not a TextView.
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	/** Taps the entry with the given name in the share sheet on top. */
	static void tapShare(String name) {
		GridView grid = (GridView) dialog().findViewById(R.id.gv_view);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Entries are matched by the CourseBean function name; performItemClick gets no view
			// and uses the position as the id.
			if (name.equals(((CourseBean) grid.getAdapter().getItem(i)).getFunctionName())) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no share entry " + name);
	}

	/** The text on the clipboard. */
	static String clipboard() {
		ClipboardManager c = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
		// Takes the first item of the primary clip; with nothing copied yet, this throws.
		return c.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Text of the app's last toast (ToastUtil keeps one CustomToast whose view holds it), then cleared. */
	static String lastToast() throws Exception {
		// Idles first so a toast posted to the looper has been shown before it is read.
		Host.idleFor(100);
		TextView tv = Host.toastText();
		if (tv == null) {
			return "";
		}
		String text = tv.getText().toString();
		// Clearing the text stops the next call from seeing this toast again.
		tv.setText("");
		return text;
	}
}
