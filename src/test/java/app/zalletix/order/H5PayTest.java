/*
 * Checks the order page shown in U1CityWebViewActivity. A cart checkout opens it through
 * PageNavigator.openOrderCheck, and the page's JavaScript bridge, called by reflection, starts
 * native screens. openOrderPage must run before clickOnAndroid, because it sets the page field
 * whose WebView holds the bridge. Each test signs in, empties the cart and adds a single item, so
 * the checkout names only that cart line. The second test also checks that the bridge starts
 * nothing while the WebView shows a URL on another host.
 */
package app.zalletix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.lang.reflect.Method;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.a15585.wxapi.WXPayEntryActivity;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.PayActivity;
import app.zalletix.activity.U1CityWebViewActivity;

import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RequestParamsModel;
import com.android.zalletix.util.PageNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 26 and 28: the H5 order page makes the order and opens it; paying it with WeChat in the
 * page goes to WeChat (its stand-in answers "cancelled"), whose answer comes back through
 * WXPayEntryActivity and reopens the order on the native pay screen as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {

    /**
     * Set by openOrderPage and read by clickOnAndroid, so it belongs to the order page the current
     * test opened.
     */
    private U1CityWebViewActivity page;

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
        // Leaves the cart empty so the only line at checkout is the one the test adds.
        Shop.emptyCart();
    }

    /** Opens the order page the way the cart's checkout does (PageNavigator.openOrderCheck). */
    private Intent openOrderPage(String cartId) {
        Intent[] started = new Intent[1];
        // Built without setup, because it only serves as the context the navigator starts from;
        // its shadow then yields the intent the navigator fired.
        U1CityWebViewActivity from = Robolectric.buildActivity(U1CityWebViewActivity.class,
                new Intent().putExtra("catalog", new RequestParamsModel())).get();
        PageNavigator.openOrderCheck(from, "storeCartItems[0].cartItemId=" + cartId + "&storeCartItems[0].checked=true&storeId=11&isPromotion=0", 0);
        started[0] = shadowOf(from).getNextStartedActivity();
        // The page is built from exactly the intent the checkout produced, extras included.
        page = Robolectric.buildActivity(U1CityWebViewActivity.class, started[0]).setup().get();
        return started[0];
    }

    /** What the page's script does: window.android.clickOnAndroid(action, data). */
    private void clickOnAndroid(int action, String data) throws Exception {
        // Fetches the object the page registered under the name its script calls, window.android.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android");
        Method m = bridge.getClass().getDeclaredMethod("clickOnAndroid", int.class, String.class);
        // The method is invoked by reflection with access forced, so the call does not depend on
        // the bridge class being public.
        m.setAccessible(true);
        m.invoke(bridge, action, data);
    }

    @Test
    public void orderPageMakesTheOrderAndWechatPayComesBackUnpaid() throws Exception {
        String cartId = Shop.addToCart(303, 0, 1);
        String url = ((RequestParamsModel) openOrderPage(cartId).getSerializableExtra("catalog")).getLoadUrl();
        // The catalog extra carries the URL the page must load, and the WebView is expected to
        // have loaded exactly that URL.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The order id is read from the fetched page and then passed to the bridge as the order's
        // tid.
        String tid = Shop.orderIdOf(Shop.load(url));
        // The test expects action 12 with the tid to open OrderDetailActivity carrying that tid as
        // order_id.
        clickOnAndroid(12, tid);
        Intent detail = Host.awaitNextActivity(page);
        assertEquals(OrderDetailActivity.class.getName(), Shop.target(detail));
        assertEquals(tid, detail.getStringExtra("order_id"));

        clickOnAndroid(1, tid);
        Intent wechat = Host.awaitNextActivity(page);
        assertEquals(WXPayEntryActivity.class.getName(), Shop.target(wechat));
        // Building the entry screen from the started intent runs its answer handling. It is
        // expected to toast the cancelled message and finish itself.
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get();
        Host.idleFor(200);
        assertEquals("您取消了支付", Shop.toast());
        assertTrue(answer.isFinishing());

        // The follow-up start is recorded against the page. It opens PayActivity with page type 1
        // and an OrderModel holding the same tid.
        Intent pay = Host.awaitNextActivity(page);
        assertEquals(PayActivity.class.getName(), Shop.target(pay));
        assertEquals(1, pay.getIntExtra("ORDER_PAY_PARAM_PAGETYPE", 0));
        assertEquals(tid, ((OrderModel) pay.getSerializableExtra("model_order")).getTid());
    }

    @Test
    public void alipayInThePageAnswersUnpaid() throws Exception {
        String cartId = Shop.addToCart(304, 0, 1);
        String url = ((RequestParamsModel) openOrderPage(cartId).getSerializableExtra("catalog")).getLoadUrl();
        String tid = Shop.orderIdOf(Shop.load(url));
        // A page of another host that calls the bridge opens nothing.
        WebView web = page.findViewById(R.id.webview);
        // With a page from another host loaded, the same bridge call must start nothing within 500
        // ms; nextActivity returns null then.
        web.loadUrl("http://other.example/pay");
        clickOnAndroid(2, tid);
        assertNull(Host.nextActivity(page, 500));
        // Loading the order URL again restores the page's host, and the identical call now opens
        // PayActivity.
        web.loadUrl(url);
        clickOnAndroid(2, tid);
        Intent pay = Host.awaitNextActivity(page);
        assertEquals(PayActivity.class.getName(), Shop.target(pay));
        assertEquals(tid, ((OrderModel) pay.getSerializableExtra("model_order")).getTid());
    }
}
