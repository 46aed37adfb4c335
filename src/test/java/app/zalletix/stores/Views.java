package app.zalletix.stores;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.util.CustomToast;
import com.sylarix.module.util.ToastUtil;

import java.lang.reflect.Field;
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
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The visible texts of the list's data row at the position. */
	static List<String> row(ListView list, int position) {
		return row(data(list), position, list);
	}

	/** The visible texts of the adapter's row at the position. */
	static List<String> row(Adapter adapter, int position, ViewGroup parent) {
		return texts(adapter.getView(position, null, parent));
	}

	/** The text of the app's toast (ToastUtil's one CustomToast); "" when none was shown. */
	static String toast() throws Exception {
		Object toast = toastField().get(null);
		if (toast == null) {
			return "";
		}
		Field view = CustomToast.class.getDeclaredField("toastView");
		view.setAccessible(true);
		return ((TextView) ((View) view.get(toast)).findViewById(AppResourceIds.IdRes.custom_toast_tv)).getText().toString();
	}

	/** Forgets the toast shown before (its window belongs to an earlier test's window manager). */
	static void clearToast() throws Exception {
		toastField().set(null, null);
	}

	private static Field toastField() throws Exception {
		Field f = ToastUtil.class.getDeclaredField("toast");
		f.setAccessible(true);
		return f;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
