/*
 * Tests the store screens end to end under Robolectric, with `Host` and `Views` standing in for
 * sign-in, waiting and reading rows. The first test joins a store by typing its code, finds it
 * among the collected stores, opens it from the main screen's third tab, then uncollects it from
 * the web home page. The second test pages the native shop home's goods through the list's
 * last-item listener, after switching tabs and pulling down. The location property set before the
 * class applies to both tests.
 */
package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.AddShopActivity;
import app.zalletix.activity.CollectStoreActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ShopActivity;
import app.zalletix.activity.ShopJoinActivity;
import app.zalletix.activity.U1CityWebViewActivity;

import com.android.zalletix.model.RequestParamsModel;
import com.sylarix.module.AppResourceIds;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 60: a collected store is listed with its distance and opens its home page, whose heart uncollects it; the native shop home pages its goods. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

	@BeforeClass
	public static void located() {
		// The URL check in the first test expects location=30.27,120.1551, which is this latitude
		// and longitude with the trailing zeros of 30.2700 dropped.
		System.setProperty("stub.location", "30.2700,120.1551,杭州市");
	}

	@Test
	public void collectedStoreOpensItsHomeAndIsUncollected() throws Exception {
		// Clears any earlier toast, so the toast read at the end can only come from the heart tap.
		Views.clearToast();
		Intent signedIn = Host.signIn();
		join("571013");
		// `collected()` compares each whole row's string, so the name and the formatted distance
		// must both match exactly.
		assertTrue(collected().contains("[示例商城滨江店, 8.7km]"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
		RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
		// Child 2 is the third tab; its fragment is looked up below by the tag "tab2".
		tabs.check(tabs.getChildAt(2).getId());
		Host.idleFor(1500);
		ListView mine = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.elv_collect_store);
		int row = 0;
		// This loop stops only at a matching row, so it depends on the store having been collected
		// above.
		while (!Views.row(mine, row).contains("示例商城滨江店")) {
			row++;
		}
		// A null convertView makes the adapter build a fresh row, and clicking that row must start
		// the store home.
		mine.getAdapter().getView(row, null, mine).performClick();
		Intent next = Host.awaitNextActivity(main);
		RequestParamsModel params = (RequestParamsModel) next.getSerializableExtra("catalog");
		assertEquals(4, params.getLoadType());
		// `startsWith` allows more query parameters after the location. The message argument
		// prints the actual URL if the check fails.
		assertTrue(params.getLoadUrl(), params.getLoadUrl().startsWith("http://m.shop.example/home?tmallShopId=13&location=30.27,120.1551"));

		U1CityWebViewActivity home = Robolectric.buildActivity(U1CityWebViewActivity.class, next).setup().get();
		WebView web = home.findViewById(R.id.webview);
		// No web engine under Robolectric: the page reports itself loaded as the system would.
		shadowOf(web).getWebViewClient().onPageFinished(web, params.getLoadUrl());
		View heart = home.findViewById(R.id.iv_head_store);
		// Visibility is checked on its own because `performClick` would fire even on a hidden
		// view.
		assertEquals(View.VISIBLE, heart.getVisibility());
		heart.performClick();
		Host.idleFor(1000);
		assertEquals("已取消收藏", Views.toast());
		assertFalse(collected().toString().contains("示例商城滨江店"));
	}

	/**
	 * The native shop home (ShopActivity, with the extra businessId its starter passes): the
	 * articles tab lists its articles; after a pull-down there, the goods tab loads its second
	 * page next, skipping none.
	 */
	@Test
	public void shopHomeLoadsTheNextGoodsPageAfterAPullDown() throws Exception {
		Host.moreGoods(20);
		Host.signIn();
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("businessId", 11)).setup().get();
		Host.idleFor(1500);
		PullToRefreshListView list = shop.findViewById(R.id.list_view_shop);
		// The listener is a private field, so it is read by reflection. The same instance is
		// reused at the end of the test.
		PullToRefreshBase.OnLastItemVisibleListener scrolledToEnd = ReflectionHelpers.getField(list, "onLastItemVisibleListener");
		scrolledToEnd.onLastItemVisible();
		Host.idleFor(1500);
		// 10 rows after one last-item load means a page size of 5: the first page, then the
		// second.
		assertEquals(10, Views.data(list.getRefreshableView()).getCount());

		shop.findViewById(R.id.tv_title_baike).performClick();
		// Calls the list's own refresh with true, as a pull-down gesture would, while the articles
		// tab is shown.
		ReflectionHelpers.callInstanceMethod(list, "startRefresh", ReflectionHelpers.ClassParameter.from(boolean.class, true));
		Host.idleFor(1500);
		// The articles tab lists the shop's articles, not its goods.
		assertEquals(2, Views.data(list.getRefreshableView()).getCount());
		assertTrue(Views.row(list.getRefreshableView(), 0).contains("店庆全场八五折"));
		shop.findViewById(R.id.tv_title_product).performClick();
		assertEquals(5, Views.data(list.getRefreshableView()).getCount());
		scrolledToEnd.onLastItemVisible();
		Host.idleFor(1500);
		assertEquals(10, Views.data(list.getRefreshableView()).getCount());
		// Row 5 is the sixth row, the first of the second page, so no page was skipped.
		assertTrue(Views.row(list.getRefreshableView(), 5).contains("面霜1"));
	}

	/** Joins the store of the code through the add-store screens. */
	private static void join(String code) throws Exception {
		AddShopActivity add = Robolectric.buildActivity(AddShopActivity.class).setup().get();
		KeyboardView keys = add.findViewById(AppResourceIds.IdRes.keyboard_view);
		// The keyboard's listener has no public accessor here, so it is reached by reflection.
		KeyboardView.OnKeyboardActionListener pad = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
		for (char c : code.toCharArray()) {
			// Each char is passed as its own key code, so '5' sends 53. After the last key, the
			// screen is expected to start the join screen, whose intent `awaitNextActivity`
			// returns.
			pad.onKey(c, null);
		}
		ShopJoinActivity join = Robolectric.buildActivity(ShopJoinActivity.class, Host.awaitNextActivity(add)).setup().get();
		join.findViewById(R.id.tv_join).performClick();
		Host.idleFor(1000);
	}

	/** The rows of 收藏品牌 (CollectStoreActivity). */
	private static java.util.List<String> collected() throws Exception {
		// A new screen is built on each call, so the rows reflect the collection as it stands at
		// that moment.
		CollectStoreActivity screen = Robolectric.buildActivity(CollectStoreActivity.class).setup().get();
		Host.idleFor(1000);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (int i = 0; i < Views.data(list).getCount(); i++) {
			rows.add(Views.row(list, i).toString());
		}
		return rows;
	}
}
