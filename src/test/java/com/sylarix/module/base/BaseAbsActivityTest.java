/*
 * Exercises the paging of BaseAbsActivity through PagedActivity, which records each onDataPrepare
 * call instead of loading anything. The test plays the network side: it answers with
 * executeOnLoadDataSuccess, giving a page of rows and a total, and it fires the pull-up and
 * pull-down callbacks on the list directly. Results are read from the request log, the adapter
 * count and the end footer's visibility.
 */
package com.sylarix.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paging of BaseAbsActivity: page 1 on start, the next page on pull-up while page * size is below
 * the total, nothing once the total is reached (the end footer shows), page 1 again on pull-down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseAbsActivityTest {

	/** Records each request as "page:isDrawDown"; the test answers them. */
	public static class PagedActivity extends BaseAbsActivity<PullToRefreshListView> {
		final List<String> requests = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, AppResourceIds.LayoutRes.activity_list_default, 0);
		}

		@Override
		public void initView() {
			super.initView();
			initAdapter();
		}

		@Override
		protected void onDataPrepare(boolean isDrawDown) {
			// getIndexPage is read at request time, so the log shows which page the base had
			// already moved to before asking.
			requests.add(getIndexPage() + ":" + isDrawDown);
		}

		@Override
		public View onGetView(int position, View convertView, ViewGroup parent) {
			TextView tv = convertView == null ? new TextView(this) : (TextView) convertView;
			tv.setText(String.valueOf(getAdapter().getItem(position)));
			return tv;
		}
	}

	/**
	 * Rows 0 to count - 1; only their number matters to the counts checked.
	 */
	private static List<Integer> rows(int count) {
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			rows.add(i);
		}
		return rows;
	}

	@Test
	public void pagesByTotal() {
		PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
		PullToRefreshListView list = activity.getPullToRefreshAdapterViewBase();
		assertEquals(Arrays.asList("1:true"), activity.requests);

		// First answer: 20 of 45 rows. Since 20 < 45 the footer stays hidden, and the latest
		// dialog is no longer showing.
		activity.executeOnLoadDataSuccess(rows(20), 45, true);
		assertEquals(20, activity.getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, activity.getFooterLl().getVisibility());

		activity.onPullUpToRefresh(list);
		activity.executeOnLoadDataSuccess(rows(20), 45, false);
		activity.onPullUpToRefresh(list);
		activity.executeOnLoadDataSuccess(rows(5), 45, false);
		// 20 + 20 + 5 = 45 rows, appended page by page; reaching the total shows the footer.
		assertEquals(45, activity.getCount());
		assertEquals(View.VISIBLE, activity.getFooterLl().getVisibility());

		// 3 * 20 >= 45: no fourth page.
		activity.onPullUpToRefresh(list);
		assertEquals(Arrays.asList("1:true", "2:false", "3:false"), activity.requests);

		// A pull-down asks page 1 again with isDrawDown true. Answering it replaces the 45 rows
		// with 20 and hides the footer again.
		activity.onPullDownToRefresh(list);
		activity.executeOnLoadDataSuccess(rows(20), 45, true);
		assertEquals(Arrays.asList("1:true", "2:false", "3:false", "1:true"), activity.requests);
		assertEquals(20, activity.getCount());
		assertEquals(View.GONE, activity.getFooterLl().getVisibility());
	}

	/** A next page that fails is asked for again, whether the screen ends it by executeOnLoadFinish or on the list alone. */
	@Test
	public void failedPageIsAskedForAgain() {
		PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
		PullToRefreshListView list = activity.getPullToRefreshAdapterViewBase();
		activity.executeOnLoadDataSuccess(rows(20), 45, true);
		// The page index moves on only with a successful answer. After a failed page 2, whether
		// ended by executeOnLoadFinish or by onRefreshComplete on the list alone, the next pull-up
		// asks for page 2 again, not 3.
		activity.onPullUpToRefresh(list);
		activity.executeOnLoadFinish();
		activity.onPullUpToRefresh(list);
		list.onRefreshComplete();
		activity.onPullUpToRefresh(list);
		assertEquals(Arrays.asList("1:true", "2:false", "2:false", "2:false"), activity.requests);
	}
}

