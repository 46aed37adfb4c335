package app.zalletix.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.CollectStoreActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.U1CityWebViewActivity;

import com.android.zalletix.model.RequestParamsModel;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 60: a recommended store opens its home page, where the heart collects it. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

	@BeforeClass
	public static void located() {
		System.setProperty("stub.location", "30.2700,120.1551,杭州市");
	}

	@Test
	public void storeHomeCollectsTheStore() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
		RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
		tabs.check(tabs.getChildAt(2).getId());
		Host.idleFor(2000);
		View found = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
		ListView stores = ((PullToRefreshListView) found.findViewById(R.id.fragment_found_all_store_ptr)).getRefreshableView();
		Views.data(stores).getView(1, null, stores).performClick();
		Intent next = Host.awaitNextActivity(main);
		RequestParamsModel params = (RequestParamsModel) next.getSerializableExtra("catalog");
		assertEquals(4, params.getLoadType());
		System.out.println(params.getLoadUrl());

		U1CityWebViewActivity home = Robolectric.buildActivity(U1CityWebViewActivity.class, next).setup().get();
		WebView web = home.findViewById(R.id.webview);
		// No web engine under Robolectric: the page reports itself loaded as the system would.
		shadowOf(web).getWebViewClient().onPageFinished(web, params.getLoadUrl());
		View heart = home.findViewById(R.id.iv_head_store);
		assertEquals(View.VISIBLE, heart.getVisibility());
		heart.performClick();
		Host.idleFor(1000);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		CollectStoreActivity collected = Robolectric.buildActivity(CollectStoreActivity.class).setup().get();
		Host.idleFor(1000);
		ListView list = ((PullToRefreshListView) collected.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
		System.out.println(Views.row(list, 0));
	}
}
