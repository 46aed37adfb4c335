/*
 * Wires a DataLoader to a bare PullToRefreshListView and an adapter, with a data source that
 * answers at once from ALL in pages of two. Scrolling is imitated by scrollToEnd and pull-down by
 * calling the loader's callback. The adapter's models and the request log show which pages were
 * fetched.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sylarix.module.base.U1CityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * DataLoader paging: first page on start, next page when the list is scrolled to its end,
 * nothing more once page * size reaches the total, page 1 again on pull-down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLoaderTest {

	private static final List<String> ALL = Arrays.asList("a", "b", "c", "d", "e");

	@Test
	public void pagesUntilTotalIsReached() {
		Context context = RuntimeEnvironment.getApplication();
		final PullToRefreshListView list = new PullToRefreshListView(context);
		final DataLoader loader = new DataLoader(context, list);
		final List<String> requests = new ArrayList<>();
		U1CityAdapter<String> adapter = new U1CityAdapter<>();
		loader.setPageSize(2);
		loader.setAdapter(adapter);
		// A data source that answers at once with the requested page of ALL (total 5).
		loader.setDataSource(new DataLoader.DataSource() {
			@Override
			public void onDataPrepare(boolean isDrawDown) {
				requests.add(loader.getPageIndex() + ":" + isDrawDown);
				// Page 3 gives from = 4 and subList(4, min(6, 5)) = [e], so the last page is short
				// rather than out of range.
				int from = (loader.getPageIndex() - 1) * loader.getPageSize();
				List<String> page = ALL.subList(from, Math.min(from + loader.getPageSize(), ALL.size()));
				loader.executeOnLoadDataSuccess(page, ALL.size(), isDrawDown);
			}
		});
		// Page 1 is already in the adapter with no load call made, so setting the data source
		// after the page size and adapter asked for it.
		assertEquals(Arrays.asList("a", "b"), adapter.getModels());

		scrollToEnd(list);
		assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getModels());
		// Page 3 loads on the first of these scrolls. On the second, 3 * 2 = 6 ≥ 5, so nothing is
		// asked and the log stays at three requests.
		scrollToEnd(list);
		scrollToEnd(list);
		assertEquals(ALL, adapter.getModels());
		assertEquals(Arrays.asList("1:true", "2:false", "3:false"), requests);

		loader.onPullDownToRefresh(list);
		assertEquals(Arrays.asList("a", "b"), adapter.getModels());
		assertEquals(1, loader.getPageIndex());
	}

	/** What the list reports when the user scrolls to its last row and stops. */
	private static void scrollToEnd(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		int count = view.getAdapter().getCount();
		// First visible 0, with visible and total counts both equal to the item count, puts the
		// last row on screen. The idle state change then lets the list act on it.
		list.onScroll(view, 0, count, count);
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
