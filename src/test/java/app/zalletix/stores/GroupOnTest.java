/*
 * Walks the group-buy screens while signed in. GroupOnActivity's list leads to a product, and the
 * product's countdown row leads back to GroupOnActivity. GroupOnListActivity's tabs list my group
 * buys, and a waiting one opens GroupOnDetailActivity, whose countdown must stop once that screen
 * is destroyed. Rows are compared as the lists of texts that Views collects, and each tab's list
 * is reached through the activity's private fragments array.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.GroupOnActivity;
import app.zalletix.activity.GroupOnDetailActivity;
import app.zalletix.activity.GroupOnListActivity;
import app.zalletix.activity.ProDetailActivity;

import com.android.zalletix.fragment.GroupOnItemListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Job 66: the group-buy activities, and my group buys leading to a group's detail. */
@RunWith(RobolectricTestRunner.class)
public class GroupOnTest {

	/** The rows of my group buys on the tab of the index (0 全部, 1 待成团). */
	private static ListView tab(GroupOnListActivity mine, int index) {
		// Reads the activity's private array by reflection, so it depends on the field being named
		// fragments and holding the tabs in order.
		GroupOnItemListFragment[] tabs = ReflectionHelpers.getField(mine, "fragments");
		return tabs[index].getPullToRefreshAdapterViewBase().getRefreshableView();
	}

	@Test
	public void activitiesAndMyGroups() throws Exception {
		Host.signIn();
		GroupOnActivity activities = Robolectric.buildActivity(GroupOnActivity.class).setup().get();
		Host.idleFor(1000);
		ListView list = activities.getPullToRefreshAdapterViewBase().getRefreshableView();
		// Row 0's texts in order: name, group price, group size and original price.
		assertEquals("[保湿面霜, ￥119.00, 3人团, 原价: ￥159.00]", Views.row(list, 0).toString());
		assertFalse(Views.texts(activities.findViewById(android.R.id.content)).contains("暂无相关商品，先去其他地方逛逛吧~"));
		// The click goes to the inner groupon_item_ll of a freshly built row, the view that
		// carries the tap handling.
		Views.data(list).getView(0, null, list).findViewById(R.id.groupon_item_ll).performClick();
		Intent next = Host.awaitNextActivity(activities);
		assertEquals(ProDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("304", next.getStringExtra("itemId"));
		// The product is in the running group buy: its countdown row leads back to the group buys.
		ProDetailActivity product = Robolectric.buildActivity(ProDetailActivity.class, next).setup().get();
		// 1500 ms lets the product and its group-buy state load before the countdown row is
		// checked.
		Host.idleFor(1500);
		assertEquals(View.VISIBLE, product.findViewById(R.id.rlCountdown).getVisibility());
		product.findViewById(R.id.rlCountdown).performClick();
		assertEquals(GroupOnActivity.class.getName(), Host.awaitNextActivity(product).getComponent().getClassName());

		GroupOnListActivity mine = Robolectric.buildActivity(GroupOnListActivity.class).setup().get();
		Host.idleFor(1500);
		ListView all = tab(mine, 0);
		// 6 group buys on the 全部 tab; the 待成团 tab then holds 3.
		assertEquals(6, Views.data(all).getCount());
		assertEquals("[示例商城西湖店, 拼团成功]", Views.row(all, 3).toString());
		ListView waiting = tab(mine, 1);
		assertEquals(3, Views.data(waiting).getCount());
		// The empty notice must be absent once rows have loaded.
		assertFalse(Views.texts(mine.findViewById(android.R.id.content)).contains("暂无相关拼团订单哦~"));
		assertEquals("[示例商城中心店, 拼团中]", Views.row(waiting, 0).toString());

		// Here the tap goes to the whole row view, not to an inner layout.
		Views.data(waiting).getView(0, null, waiting).performClick();
		next = Host.awaitNextActivity(mine);
		assertEquals(GroupOnDetailActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<GroupOnDetailActivity> page = Robolectric.buildActivity(GroupOnDetailActivity.class, next).setup();
		GroupOnDetailActivity detail = page.get();
		Host.idleFor(1000);
		String shown = Views.texts(detail.findViewById(android.R.id.content)).toString();
		// Only the start and end are fixed, because the remaining time between them changes as the
		// clock runs.
		assertTrue(shown, shown.startsWith("[拼团详情, 拼团中, 还差2人成团, 剩余 "));
		assertTrue(shown, shown.endsWith("保湿面霜, ×1, 3人成团价：￥119.00, 还差2人, 张三, 团长, 2016-05-18 10:05:00, 邀请好友参团]"));

		// Leaving the screen stops its countdown.
		page.pause().stop().destroy();
		TextView countdown = (TextView) detail.findViewById(R.id.group_on_detail_countdown_tv);
		// Snapshots the countdown after destroy. 2500 ms of idling would change the text of a
		// running countdown, so equal text shows it stopped.
		String left = countdown.getText().toString();
		Host.idleFor(2500);
		assertEquals(left, countdown.getText().toString());
	}
}
