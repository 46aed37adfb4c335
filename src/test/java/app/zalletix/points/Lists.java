/*
 * Reads and taps rows of a screen's pull-to-refresh list as its adapter binds them, turning data
 * row numbers into adapter positions by adding the header count that ListView and
 * ExtendableListView report.
 */
package app.zalletix.points;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.pulltorefresh.PullToRefreshAdapterViewBase;

/** Finds a screen's pull-to-refresh list and reads or taps its rows as a person would. */
final class Lists {

	private Lists() {
	}

	/** The refreshable list inside the given view. */
	static AbsListView of(View root) {
		// Fails when the root holds no view with this id, or holds one of another type.
		return ((PullToRefreshAdapterViewBase<?>) root.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
	}

	/** Number of data rows (without headers and footers). */
	static int rows(AbsListView list) {
		ListAdapter a = list.getAdapter();
		// A list with no adapter counts as empty, so loops over its rows do nothing.
		return a == null ? 0 : a.getCount() - headers(list) - footers(list);
	}

	/** Taps data row i. */
	static void tap(AbsListView list, int i) {
		int position = headers(list) + i;
		// Passes a newly bound row view with the adapter position and id, so the list's item click
		// listener sees the same position and id a real tap gives.
		list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
	}

	/** The view of data row i, as the list's adapter makes it. */
	static View row(AbsListView list, int i) {
		int position = headers(list) + i;
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the view with the given id in data row i. */
	static String text(AbsListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** Whether the view and each of its parents up to the row are visible. */
	static boolean shown(View v) {
		// Stops at the first parent that is not a View, such as the top of a detached row, which
		// is how a view inside a row built by row() can be checked.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	private static int headers(AbsListView list) {
		// Only ListView and ExtendableListView report headers; any other AbsListView, such as a
		// GridView, counts none.
		return list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount()
				: list instanceof com.etsy.android.grid.ExtendableListView ? ((com.etsy.android.grid.ExtendableListView) list).getHeaderViewsCount() : 0;
	}

	private static int footers(AbsListView list) {
		return list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount()
				: list instanceof com.etsy.android.grid.ExtendableListView ? ((com.etsy.android.grid.ExtendableListView) list).getFooterViewsCount() : 0;
	}
}
