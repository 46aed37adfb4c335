/*
 * Robolectric tests of the shopping cart. Each test signs in, empties the cart, adds items through
 * Shop and only then opens the cart activity, so the rows it loads are exactly those items.
 * openCart builds the activity with the same extras as the app's own navigation and waits for the
 * expected row count; the private helpers read a row's text or tick through Shop.row. The tests
 * cover ticks and totals, quantity edits, deleting, checkout to the order page, and the stock
 * limit on raising a quantity.
 */
package app.zalletix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ShoppingCartActivity;
import app.zalletix.activity.U1CityWebViewActivity;

import com.android.zalletix.model.RequestParamsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 24 and 25: the cart (quantities, ticks, totals, delete) and its checkout to the H5 order page. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private ShoppingCartActivity cart;
    private ListView list;

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
        Shop.emptyCart();
    }

    /** Opens the cart as PageNavigator.openShoppingCart does and waits for n rows. */
    private void openCart(int n) throws Exception {
        // storeId 11 must match the store the checkout URL later carries as storeId=11.
        Intent intent = new Intent(Host.app(), ShoppingCartActivity.class).putExtra("businessId", "1").putExtra("storeId", "11");
        cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        list = ((com.sylarix.module.pulltorefresh.PullToRefreshListView) cart.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        // The row count is asserted again after until, so a cart that never reaches n rows still
        // fails here with a message.
        Shop.until(() -> Shop.rows(list) == n);
        assertEquals(n, Shop.rows(list));
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    private String rowText(int position, int id) {
        return ((TextView) Shop.row(list, position).findViewById(id)).getText().toString();
    }

    private boolean ticked(int position) {
        return ((CheckBox) Shop.row(list, position).findViewById(R.id.cb_goods_info_check_box)).isChecked();
    }

    @Test
    public void quantitiesTicksTotalsAndDelete() throws Exception {
        Shop.addToCart(301, 3011, 1);
        Shop.addToCart(304, 0, 2);
        openCart(2);
        assertEquals("纯棉T恤", rowText(0, R.id.tv_goods_title));
        assertEquals("X2", rowText(1, R.id.tv_goods_num));
        assertFalse(cart.findViewById(R.id.to_go).isShown());

        // 全选 ticks both rows and totals them; then the first is unticked.
        cart.findViewById(R.id.ll_full_checked).performClick();
        assertTrue(ticked(0) && ticked(1));
        // With both rows ticked the total is one item at 89.00 plus two at 139.00, 89.00 + 278.00
        // = 367.00; unticking the first row leaves 278.00.
        assertTrue(text(R.id.tv_total_goods_price), text(R.id.tv_total_goods_price).contains("￥367.00"));
        Shop.row(list, 0).findViewById(R.id.cb_goods_info_check_box).performClick();
        assertTrue(text(R.id.tv_total_goods_price), text(R.id.tv_total_goods_price).contains("￥278.00"));
        assertEquals("已省￥40.00", text(R.id.tvSaveUpTotalPrice)); // 2 × (159.00 - 139.00)

        // The right title button is tapped first so that the row's plus button and
        // tv_edit_goods_num can be used, as the steps below need.
        cart.findViewById(R.id.tv_rightBtn).performClick();
        Shop.row(list, 0).findViewById(R.id.iv_goods_num_jia).performClick();
        Shop.until(() -> "2".equals(rowText(0, R.id.tv_edit_goods_num)));
        assertEquals("2", rowText(0, R.id.tv_edit_goods_num));
        Host.idleFor(1000); // the reload after the change: the ticks go with it

        // Only the first row is ticked again, so the delete removes that item and leaves the other
        // as the only row.
        Shop.row(list, 0).findViewById(R.id.cb_goods_info_check_box).performClick();
        // After the title button tap, this bottom button, which checks out in the next test, asks
        // to confirm a delete instead.
        cart.findViewById(R.id.tv_shopping_cart_btn).performClick();
        assertEquals("确定", ((TextView) Shop.dialog().findViewById(R.id.tv_ok)).getText().toString());
        Shop.dialog().findViewById(R.id.tv_ok).performClick();
        Shop.until(() -> Shop.rows(list) == 1);

        assertEquals("保湿面霜", rowText(0, R.id.tv_goods_title));
    }

    @Test
    public void checkoutOpensTheOrderPageWithTheTickedRows() throws Exception {
        String cartId = Shop.addToCart(302, 3021, 1);
        openCart(1);
        Shop.row(list, 0).findViewById(R.id.cb_goods_info_check_box).performClick();
        cart.findViewById(R.id.tv_shopping_cart_btn).performClick();
        Intent next = Host.awaitNextActivity(cart);
        assertEquals(U1CityWebViewActivity.class.getName(), Shop.target(next));
        String url = ((RequestParamsModel) next.getSerializableExtra("catalog")).getLoadUrl();
        // Only the start of the URL is fixed: the ticked cart item, checked=true, the store and
        // isPromotion=1; anything appended after it is not checked.
        assertTrue(url, url.startsWith("http://m.shop.example/orderCheck/topBuyAll?storeCartItems[0].cartItemId=" + cartId
                + "&storeCartItems[0].checked=true&storeId=11&isPromotion=1"));
    }

    @Test
    public void quantityAndSelectionChecks() throws Exception {
        // Starting at quantity 5, one tap on plus is expected to be refused, shown by the
        // low-stock toast and the quantity staying at 5.
        Shop.addToCart(301, 3012, 5);
        openCart(1);
        cart.findViewById(R.id.tv_rightBtn).performClick();
        Shop.row(list, 0).findViewById(R.id.iv_goods_num_jia).performClick();
        Shop.until(() -> "亲，该商品库存不多了哦".equals(Shop.toast()));
        assertEquals("亲，该商品库存不多了哦", Shop.toast());
        assertEquals("5", rowText(0, R.id.tv_edit_goods_num));
    }
}
