/*
 * Drives WayStationActivity in Robolectric: it signs in through Host, builds the activity, waits,
 * and then checks the visible texts. It then toggles a praise on the second dynamic row and
 * follows the comment, store and album taps. Each tap is checked either through the Intent it
 * starts, read with Host.awaitNextActivity, or through the list rows it redraws. All steps share
 * one activity and one list, so they must run in this order.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ShopGuideDynamicDetailActivity;
import app.zalletix.activity.SubbranchInfoActivity;
import app.zalletix.activity.WayStationActivity;

import com.android.zalletix.model.SubbranchInfoModel;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 64: the guide's station shows the guide, the store, dynamics (with praise) and photos. */
@RunWith(RobolectricTestRunner.class)
public class WayStationTest {

	/**
	 * Runs once before the class, so the property is already set when the activity is built.
	 */
	@BeforeClass
	public static void located() {
		System.setProperty("stub.location", "30.2700,120.1551,杭州市");
	}

	@Test
	public void stationShowsGuideStoreDynamicsAndPhotos() throws Exception {
		Host.signIn();
		// setup() takes the activity through create, start and resume. The 1500 ms idle comes
		// before any read, since the expected texts include loaded data such as the dynamic and
		// album counts.
		WayStationActivity station = Robolectric.buildActivity(WayStationActivity.class).setup().get();
		Host.idleFor(1500);
		assertEquals("[导购小站, 小美, 联系导购, 中心店, 2张券可抢, 置顶, 动态(2), 相册(3), 05-18 10:00, 分享, 新款T恤到店啦，白黑两色, 1, 2, tb_buyer:  颜色很好看]",
				Views.texts(station.findViewById(android.R.id.content)).toString());
		ListView list = ((PullToRefreshListView) station.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
		// The seed customer has praised the second dynamic: the heart withdraws the praise.
		assertEquals("[05-12 15:00, 分享, 护肤好物推荐, 1, 评论]", Views.row(list, 1).toString());
		// A fresh row view for position 1 is taken from the adapter and clicked, not the view on
		// screen. The redraw that follows shows the count dropping from 1 to 0.
		Views.data(list).getView(1, null, list).findViewById(R.id.item_shop_guide_like_tv).performClick();
		Host.idleFor(1000);
		assertEquals("[05-12 15:00, 分享, 护肤好物推荐, 0, 评论]", Views.row(list, 1).toString());

		Views.data(list).getView(0, null, list).findViewById(R.id.item_shop_guide_comment_tv).performClick();
		Intent next = Host.awaitNextActivity(station);
		assertEquals(ShopGuideDynamicDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1201", next.getStringExtra("dynamicId"));
		assertEquals(1, next.getIntExtra("isComment", 0));

		station.findViewById(R.id.center_rl).performClick();
		next = Host.awaitNextActivity(station);
		assertEquals(SubbranchInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("中心店", ((SubbranchInfoModel) next.getSerializableExtra("subbranchInfo")).getStoreName());

		// After the album tab, row 0 of the same ListView holds a date and a picture count instead
		// of a dynamic.
		station.findViewById(R.id.head_shop_guide_photos_rl).performClick();
		Host.idleFor(500);
		assertEquals("[2016-05-18, 2 张]", Views.row(list, 0).toString());
	}
}
