/*
 * Covers the order lists. OrderAdapter must report row types within its type count when the header
 * is off. OrdersActivity opened with a tab extra shows a visible OrderFragment whose rows offer
 * 查看物流 and 确认收货 and lead to logistics. OrdersActivity in in-store mode lists two purchases, and
 * tapping one opens a consume detail. Rows load after setup, so the test waits with Shop.until
 * before reading them.
 */
package app.zalletix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ConsumeDetailActivity;
import app.zalletix.activity.LogisticsDetailActivity;
import app.zalletix.activity.OrdersActivity;

import com.android.zalletix.adapter.OrderAdapter;
import com.android.zalletix.fragment.OrderFragment;
import com.android.zalletix.model.OrderModel;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 30: my online orders by tab, and my in-store purchases. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** With its header off, an order's rows still report types below the list's type count, as ListView needs. */
    @Test
    public void rowTypesStayBelowTheTypeCountWithoutAHeader() {
        // ListView keeps its recycled views per type index. Any type at or above getViewTypeCount
        // would break it, so the adapter is checked alone with one empty order and the header
        // turned off.
        OrderAdapter adapter = new OrderAdapter(Host.app());
        adapter.setEnableHead(false);
        adapter.addItem(new OrderModel());
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount());
    }

    /** The first bill button of the shown tab's list whose text is the given one. */
    private static Button billButton(ListView list, String text) {
        return billButton(list, R.id.item_order_bill_action_btn, text);
    }

    /**
     * Scans rows 0 to rows minus 1 and returns the first button with this id that is visible and
     * whose text matches; it returns null when no row has one.
     */
    private static Button billButton(ListView list, int id, String text) {
        for (int i = 0; i < Shop.rows(list); i++) {
            View row = Shop.row(list, i);
            Button b = row.findViewById(id);
            // The null check is needed because a row layout may lack this id. contentEquals
            // compares against the CharSequence without converting it.
            if (b != null && b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void shippedTabOffersTheDeliveryAndInStoreTabOpensAPurchase() throws Exception {
        // The tab extra picks the page shown first. The loop keeps the OrderFragment whose
        // user-visible hint is set, and the last one wins if several are set.
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class,
                new Intent().putExtra("EXTRA_ORDER_TAB_ID", 3)).setup().get();
        OrderFragment shipped = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getUserVisibleHint()) {
                shipped = (OrderFragment) f;
            }
        }
        assertNotNull(shipped);
        ListView list = ((PullToRefreshListView) shipped.getView().findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        // Waits until a row shows 查看物流, because the fragment's list fills only after its request
        // returns.
        Shop.until(() -> billButton(list, "查看物流") != null);
        assertNotNull(billButton(list, R.id.order_bill_confirm_receiver_btn, "确认收货"));
        // isShown is false when the empty text or any parent is hidden, so rows and the empty
        // notice never show together.
        assertFalse(shipped.getView().findViewById(R.id.empty_view_tv).isShown());
        billButton(list, "查看物流").performClick();
        Intent next = Host.awaitNextActivity(orders);
        assertEquals(LogisticsDetailActivity.class.getName(), Shop.target(next));

        // order_type 1 builds the in-store list, which lives in the activity's own list view
        // rather than in a fragment.
        OrdersActivity inStore = Robolectric.buildActivity(OrdersActivity.class, new Intent().putExtra("order_type", 1)).setup().get();
        ListView stores = ((PullToRefreshListView) inStore.findViewById(R.id.activity_orders_ptr_lv)).getRefreshableView();
        // Waits for exactly the two purchases before the first one is read.
        Shop.until(() -> Shop.rows(stores) == 2);
        assertEquals(2, Shop.rows(stores));
        View first = Shop.row(stores, 0);
        assertEquals("中心店", ((TextView) first.findViewById(R.id.item_order_offline_store_tv)).getText().toString());
        first.performClick();
        next = Host.awaitNextActivity(inStore);
        assertEquals(ConsumeDetailActivity.class.getName(), Shop.target(next));
        // The consume detail receives the tapped purchase as the store_order extra.
        assertNotNull(next.getSerializableExtra("store_order"));
    }
}
