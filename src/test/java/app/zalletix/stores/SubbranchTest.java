/*
 * Covers a branch's info page and the route screens leading to it, under a fixed location. branch
 * builds the all-branches list and returns the intent its row click starts, so each test opens the
 * info page the way a user would. The first test checks the page's header, its activity list and
 * the call confirmation. The second follows the address, map and route list, swaps the two ends,
 * switches to driving, and checks the driving route's steps.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MoreSubbranchActivity;
import app.zalletix.activity.SubbranchInfoActivity;
import app.zalletix.activity.SubbranchMapActivity;
import app.zalletix.activity.SubbranchRouteActivity;
import app.zalletix.activity.SubbranchRouteMapActivity;
import app.zalletix.activity.U1CityWebViewActivity;

import com.android.zalletix.model.RequestParamsModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 62 and 63: a branch's page (activities, call) and the directions to it. */
@RunWith(RobolectricTestRunner.class)
public class SubbranchTest {

	@BeforeClass
	public static void located() {
		// Fixed position for every test here; the 1.5km and the route distances depend on it.
		System.setProperty("stub.location", "30.2700,120.1551,杭州市");
	}

	/** The intent 全部分店 builds for its row (0 = nearest). */
	private static Intent branch(int row) throws Exception {
		// Signs in first so the list screen can load; each test calls this once.
		Host.signIn();
		MoreSubbranchActivity more = Robolectric.buildActivity(MoreSubbranchActivity.class).setup().get();
		Host.idleFor(1000);
		// The list has one header row, so data row n sits at position n + 1.
		more.getPullToRefreshAdapterViewBase().getRefreshableView().performItemClick(null, row + 1, 0);
		return Host.awaitNextActivity(more);
	}

	@Test
	public void branchShowsActivitiesAndCalls() throws Exception {
		SubbranchInfoActivity info = Robolectric.buildActivity(SubbranchInfoActivity.class, branch(1)).setup().get();
		Host.idleFor(1000);
		assertEquals("西湖店", ((TextView) info.findViewById(R.id.tv_subbranch_name)).getText().toString());
		assertEquals("1.5km", ((TextView) info.findViewById(R.id.subbranch_distance)).getText().toString());
		ListView list = info.getPullToRefreshAdapterViewBase().getRefreshableView();
		// Texts are the activity title, its date range and its status.
		assertEquals("[店庆全场八五折, 2016-05-20 至 2030-06-30, 活动中]", Views.row(list, 0).toString());
		// Position 2 is data row 1, after the header.
		list.performItemClick(null, 2, 0);
		RequestParamsModel article = (RequestParamsModel) Host.awaitNextActivity(info).getSerializableExtra("catalog");
		// Load type 2 with the article's id, where the store home used type 4.
		assertEquals(2, article.getLoadType());
		assertEquals("1101", article.getId());

		info.findViewById(R.id.rl_call).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打0571-80000012", ((TextView) ask.findViewById(R.id.titleTv)).getText().toString());
		// keepBtn confirms, and the call uses ACTION_CALL with a tel: uri holding the number shown
		// in the title.
		ask.findViewById(R.id.keepBtn).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-80000012", call.getDataString());
	}

	@Test
	public void directionsToTheBranch() throws Exception {
		SubbranchInfoActivity info = Robolectric.buildActivity(SubbranchInfoActivity.class, branch(1)).setup().get();
		info.findViewById(R.id.subbranch_info).performClick();
		Intent next = Host.awaitNextActivity(info);
		assertEquals(SubbranchMapActivity.class.getName(), next.getComponent().getClassName());
		SubbranchMapActivity map = Robolectric.buildActivity(SubbranchMapActivity.class, next).setup().get();
		assertEquals("湖滨路8号", ((TextView) map.findViewById(R.id.subbranch_map_address_tv)).getText().toString());
		map.findViewById(R.id.subbranch_map_route_tv).performClick();
		next = Host.awaitNextActivity(map);
		assertEquals(SubbranchRouteActivity.class.getName(), next.getComponent().getClassName());

		SubbranchRouteActivity route = Robolectric.buildActivity(SubbranchRouteActivity.class, next).setup().get();
		Host.idleFor(500);
		ListView routes = ((com.sylarix.module.pulltorefresh.PullToRefreshListView) route.findViewById(R.id.list_view_shop_route)).getRefreshableView();
		// The route stand-in has no bus lines: the bus route walks all the way.
		assertEquals("[29分钟, 步行2.15公里, 线路1]", Views.row(routes, 0).toString());
		// Swapping makes the branch the start point, so the "my location" field shows its name.
		route.findViewById(R.id.iv_exchange).performClick();
		assertEquals("西湖店", ((TextView) route.findViewById(R.id.tv_location_my)).getText().toString());
		route.findViewById(R.id.tv_drive).performClick();
		Host.idleFor(500);
		// Driving the same 2.15 km takes 3 minutes, and the row has no route label.
		assertEquals("[3分钟, 2.15公里]", Views.row(routes, 0).toString());
		// Position 1 opens the first driving route.
		routes.performItemClick(null, 1, 0);
		next = Host.awaitNextActivity(route);
		assertEquals(SubbranchRouteMapActivity.class.getName(), next.getComponent().getClassName());
		SubbranchRouteMapActivity drive = Robolectric.buildActivity(SubbranchRouteMapActivity.class, next).setup().get();
		Host.idleFor(500);
		// The total distance comes first, then each step in order.
		assertEquals("[2.15公里, 向北行驶1201米, 向西行驶951米]", Views.texts(drive.findViewById(android.R.id.content)).toString());
	}
}
