/*
 * Checks how push messages become notifications and screens. Before each test the push agent and
 * helper singletons are cleared by reflection and rebuilt, so their handlers bind to this test's
 * application. open builds a payload with an "extra" object, delivers it, fires the newest
 * notification's content intent and returns the activity that starts. The tests check which screen
 * each extra key picks and which extras it passes on; a custom message instead shows its text as a
 * toast.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.zalletix.Host;
import app.zalletix.activity.GroupOnDetailActivity;
import app.zalletix.activity.H5DetailActivity;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.U1CityWebViewActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.zalletix.common.PushMessageHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 68: push messages handed to the push stand-in, routed by PushMessageHelper's handlers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The push agent and helper are process singletons; Robolectric makes a new Application for
	 * every test, so they are made again for this one, as App.onCreate makes them.
	 */
	@Before
	public void registerForThisApp() {
		// Both fields must be cleared before getInstance, or the instance tied to the previous
		// application would be returned.
		ReflectionHelpers.setStaticField(PushAgent.class, "instance", null);
		ReflectionHelpers.setStaticField(PushMessageHelper.class, "instance", null);
		// Without registerHandlers, delivered messages are not routed to any screen.
		PushMessageHelper.getInstance(Host.app(), PushAgent.getInstance(Host.app())).registerHandlers();
	}

	/** Delivers a notification with the extra keys, opens it, and returns the screen it starts. */
	private static Intent open(String extra) throws Exception {
		JSONObject raw = new JSONObject().put("title", "通知").put("text", "内容").put("extra", new JSONObject(extra));
		PushAgent.getInstance(Host.app()).deliver(new UMessage(raw));
		List<Notification> posted = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Only the last notification is fired, so earlier ones from the same test are ignored.
		posted.get(posted.size() - 1).contentIntent.send();
		Host.idleFor(100);
		Intent next = shadowOf(Host.app()).getNextStartedActivity();
		// The start comes from a non-activity context, so it must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return next;
	}

	@Test
	public void failedGroupNotificationOpensTheGroup() throws Exception {
		Host.signIn();
		// Clearing starts left by sign-in makes getNextStartedActivity return the notification's
		// target.
		shadowOf(Host.app()).clearNextStartedActivities();
		Intent next = open("{\"noti_failGroupActivity\":\"1701\"}");
		assertEquals(GroupOnDetailActivity.class.getName(), next.getComponent().getClassName());
		GroupOnDetailActivity group = Robolectric.buildActivity(GroupOnDetailActivity.class, next).setup().get();
		Host.idleFor(1000);
		// The group loaded for id 1701 is still two people short.
		assertTrue(Views.texts(group.findViewById(android.R.id.content)).contains("还差2人成团"));

		next = open("{\"noti_hotActiveInfo\":\"1101\"}");
		assertEquals(U1CityWebViewActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void messagesRouteByTheirKeys() throws Exception {
		Views.clearToast();
		// A custom display type posts no notification; its text shows as a toast.
		PushAgent.getInstance(Host.app()).deliver(new UMessage(new JSONObject().put("display_type", "custom").put("custom", "新品上架")));
		Host.idleFor(100);
		assertEquals("新品上架", Views.toast());

		// The value "9002,11" is split at the comma, and its first part becomes the order id.
		Intent next = open("{\"noti_sendGoods\":\"9002,11\"}");
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9002", next.getStringExtra("order_id"));

		// The part before "!@#" becomes the url and the part after it the title.
		next = open("{\"noti_customUrl\":\"http://m.shop.example/news!@#新闻\"}");
		assertEquals(H5DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("新闻", next.getStringExtra("title"));
		assertEquals("http://m.shop.example/news", next.getStringExtra("url"));

		next = open("{\"noti_sendCoupon\":\"2\"}");
		assertEquals(VouchersActivity.class.getName(), next.getComponent().getClassName());
		// The coupon type arrives as a string in the JSON but is passed on as an int extra.
		assertEquals(2, next.getIntExtra("CouponType", 0));
	}
}
