/*
 * Checks the Found tab under a fixed location. The recommended-store list shows three rows with
 * distances. The nearby-branch strip keeps the same texts through two pull-down refreshes. Its
 * header opens the all-branches screen, whose rows open a branch's info page carrying that
 * branch's model.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.MoreSubbranchActivity;
import app.zalletix.activity.SubbranchInfoActivity;

import com.android.zalletix.model.SubbranchInfoModel;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 59: the Found tab recommends the city's stores and leads to its nearby branches. */
@RunWith(RobolectricTestRunner.class)
public class FoundTest {

	@BeforeClass
	public static void located() {
		// Set before any test in the class, as latitude, longitude and city; the distances
		// asserted below assume this position.
		System.setProperty("stub.location", "30.2700,120.1551,杭州市");
	}

	@Test
	public void foundTabRecommendsStoresAndListsBranches() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
		RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
		tabs.check(tabs.getChildAt(2).getId());
		// Longer wait, because the tab loads both the store list and the branch strip.
		Host.idleFor(2000);
		android.view.View found = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
		ListView stores = ((PullToRefreshListView) found.findViewById(R.id.fragment_found_all_store_ptr)).getRefreshableView();
		// Views.data unwraps the pull-to-refresh header wrapper, so 3 counts data rows only.
		assertEquals(3, Views.data(stores).getCount());
		assertEquals("[示例商城中心店, 456m]", Views.row(stores, 0).toString());

		// The nearby-branch strip holds each store once, however often the list is pulled down.
		android.view.View strip = found.findViewById(R.id.left_slide_content);
		// Captured before refreshing so later loads can be compared with the first.
		java.util.List<String> once = Views.texts(strip);
		assertTrue(once.size() > 0);
		for (int i = 0; i < 2; i++) {
			// startRefresh(true) is called by reflection to act as a pull-down, since no drag
			// gesture is simulated.
			ReflectionHelpers.callInstanceMethod(found.findViewById(R.id.fragment_found_all_store_ptr), "startRefresh",
					ReflectionHelpers.ClassParameter.from(boolean.class, true));
			Host.idleFor(1500);
		}
		// Equal lists show the refreshes replaced the strip's entries rather than appending
		// duplicates.
		assertEquals(once, Views.texts(strip));

		found.findViewById(R.id.head_all_store_nearly_rl).performClick();
		Intent next = Host.awaitNextActivity(main);
		assertEquals(MoreSubbranchActivity.class.getName(), next.getComponent().getClassName());
		MoreSubbranchActivity more = Robolectric.buildActivity(MoreSubbranchActivity.class, next).setup().get();
		Host.idleFor(1500);
		ListView branches = more.getPullToRefreshAdapterViewBase().getRefreshableView();
		assertEquals("[西湖店, 湖滨路8号, 1.5km]", Views.row(branches, 1).toString());
		// Position 2 counts the list's header row, so this taps data row 1, the branch checked
		// above.
		branches.performItemClick(null, 2, 0);
		next = Host.awaitNextActivity(more);
		assertEquals(SubbranchInfoActivity.class.getName(), next.getComponent().getClassName());
		// The branch reaches the info screen as a serializable model, not as an id.
		assertEquals("西湖店", ((SubbranchInfoModel) next.getSerializableExtra("subbranchInfo")).getStoreName());
	}
}
