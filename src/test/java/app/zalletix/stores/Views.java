/*
 * Turns what is on screen into plain strings. texts walks a view tree depth first, collecting the
 * non-empty texts of visible views. data unwraps a list's header adapter so positions count data
 * rows only, and row builds a fresh row view from it to read its texts. toast and clearToast pass
 * through to Host.
 */
package app.zalletix.stores;

import app.zalletix.Host;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

/** Reads what a person sees: the texts of a view tree or of an adapter's row. */
final class Views {
	private Views() {
	}

	/** The visible texts under the view, in order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	/** The list's own adapter, without its header and footer rows. */
	static Adapter data(ListView list) {
		Adapter a = list.getAdapter();
		// ListView wraps its adapter in HeaderViewListAdapter once headers or footers exist;
		// unwrapping makes position 0 the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The visible texts of the list's data row at the position. */
	static List<String> row(ListView list, int position) {
		return row(data(list), position, list);
	}

	/** The visible texts of the adapter's row at the position. */
	static List<String> row(Adapter adapter, int position, ViewGroup parent) {
		// A new view is built instead of a visible child, so the row need not be laid out.
		return texts(adapter.getView(position, null, parent));
	}

	/** The text of the app's toast (ToastUtil's one CustomToast); "" when none was shown. */
	static String toast() throws Exception {
		TextView text = Host.toastText();
		// Returns "" rather than null, so callers can use assertEquals directly.
		return text == null ? "" : text.getText().toString();
	}

	/** Forgets the toast shown before (its window belongs to an earlier test's window manager). */
	static void clearToast() throws Exception {
		Host.forgetToast();
	}

	private static void collect(View v, List<String> out) {
		// A hidden view hides its whole subtree, so its children are never visited.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped; EditText is a TextView, so typed text is collected too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// Children are visited in index order, which keeps the texts in layout order.
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
