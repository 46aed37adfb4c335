/*
 * Robolectric tests of the order detail screen, each opening it with an order_id extra as the
 * order lists do. open waits until the receiver line has text, which marks the order as loaded, so
 * later assertions see the drawn order. Fixed order ids come from the test data: one awaiting
 * shipment, one pickup order and one with a delivery. Cancelling uses a new order placed through
 * Shop, so the fixed orders are left unchanged. The tests follow taps into the pickup code dialog,
 * the logistics screen and the evaluation centre.
 */
package app.zalletix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.EvaluatsCenterActivity;
import app.zalletix.activity.LogisticsDetailActivity;
import app.zalletix.activity.OrderDetailActivity;

import com.android.zalletix.widget.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 31-34: an order's details, cancelling an unpaid order, its delivery and confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    private OrderDetailActivity detail;

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    /** Opens the detail as the lists do (extra order_id) and waits for its content. */
    private void open(String tid) throws Exception {
        detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", tid)).setup().get();
        // This relies on the receiver line staying empty until the order arrives; if it were
        // filled earlier, the tests would read the screen too soon.
        Shop.until(() -> text(R.id.activity_order_detail_receiver_tv).length() > 0);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsStatusReceiverAndCosts() throws Exception {
        open("9002");
        assertEquals("订单状态：待发货", text(R.id.activity_order_detail_status_tv));
        assertTrue(text(R.id.activity_order_detail_receiver_tv), text(R.id.activity_order_detail_receiver_tv).contains("张三"));
        assertTrue(text(R.id.activity_order_detail_num_tv), text(R.id.activity_order_detail_num_tv).contains("201605180900002"));
        assertTrue(text(R.id.activity_order_detail_payment_tv), text(R.id.activity_order_detail_payment_tv).contains("278.00"));
        // A paid order offers neither 取消订单 nor 去支付.
        assertFalse(detail.findViewById(R.id.activity_order_detail_cancel_tv).isShown());
        assertFalse(detail.findViewById(R.id.activity_order_detail_pay_tv).isShown());
    }

    /** An in-store pickup order: the store to collect it at, and its pickup code. */
    @Test
    public void pickupOrderShowsItsStoreAndCode() throws Exception {
        open("9008");
        assertEquals("西湖店", text(R.id.off_line_goods_store_name_tv));
        detail.findViewById(R.id.order_detail_check_code_tv).performClick();
        assertEquals("提货码：80126543", ((TextView) Shop.dialog().findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        // A fresh unpaid order, so cancelling it changes no order that another test reads.
        String tid = Shop.placeOrder(305, 0);
        open(tid);
        assertTrue(detail.findViewById(R.id.activity_order_detail_pay_action_rl).isShown());
        detail.findViewById(R.id.activity_order_detail_cancel_tv).performClick();
        assertEquals("确定", ((ConfirmDialog) Shop.dialog()).getRightButton().getText().toString());
        ((ConfirmDialog) Shop.dialog()).getRightButton().performClick();
        Shop.until(() -> "订单取消成功".equals(Shop.toast()));
        assertEquals("订单取消成功", Shop.toast());
        // The status is also read back through Shop, not only from the screen; 2 is the value this
        // test expects after the cancel.
        assertEquals(2, Shop.orderStatus(tid));
        // The detail redraws as cancelled, and opened again it shows the same header.
        assertEquals("订单状态：已取消", text(R.id.activity_order_detail_status_tv));
        // Reopening replaces detail with a new activity, so this header check sees freshly loaded
        // data rather than the redraw after the cancel.
        open(tid);
        assertEquals("订单状态：已取消", text(R.id.activity_order_detail_status_tv));
    }

    @Test
    public void deliveryTimelineOrNone() throws Exception {
        open("9007");
        // The row answers a tap once the delivery has loaded.
        Intent[] started = new Intent[1];
        // The tap is repeated inside the condition because a tap before the delivery has loaded
        // starts nothing; the one-element array lets the lambda hand the started intent out.
        Shop.until(() -> {
            detail.findViewById(R.id.activity_order_detail_logistics_rl).performClick();
            started[0] = shadowOf(detail).getNextStartedActivity();
            return started[0] != null;
        });
        Intent next = started[0];
        assertNotNull(next);
        assertEquals(LogisticsDetailActivity.class.getName(), Shop.target(next));
        LogisticsDetailActivity logistics = Robolectric.buildActivity(LogisticsDetailActivity.class, next).setup().get();
        TextView no = logistics.findViewById(R.id.activity_logistics_num_tv);
        Shop.until(() -> no.getText().length() > 0);
        assertEquals("运单编号：ZT1000000007", no.getText().toString());
        assertEquals("信息来源：中通快递", ((TextView) logistics.findViewById(R.id.activity_logistics_source_tv)).getText().toString());
        // Order 9007 has exactly one delivery event, and the empty message stays hidden while the
        // list has rows.
        assertEquals(1, ((ListView) logistics.findViewById(R.id.activity_logistics_lv)).getAdapter().getCount());
        assertFalse(logistics.findViewById(R.id.empty_view_tv).isShown());

        // Order 9002 has no delivery, so the test waits for the empty view and expects the
        // no-logistics message in it.
        LogisticsDetailActivity none = Robolectric.buildActivity(LogisticsDetailActivity.class,
                new Intent().putExtra("order_id", "9002")).setup().get();
        View empty = none.findViewById(R.id.activity_logistics_empty_view);
        Shop.until(empty::isShown);
        assertTrue(empty.isShown());
        assertEquals("暂时没有物流信息哦~", ((TextView) none.findViewById(R.id.empty_view_tv)).getText().toString());
    }

    @Test
    public void confirmReceiptOpensTheEvaluationCentre() throws Exception {
        open("9007");
        detail.findViewById(R.id.order_detail_confirm_receive_tv).performClick();
        // positive_btn confirms the receipt; the toast and the new status are checked only after
        // the next activity has started.
        Shop.dialog().findViewById(R.id.positive_btn).performClick();
        Intent next = Host.awaitNextActivity(detail);
        assertEquals(EvaluatsCenterActivity.class.getName(), Shop.target(next));
        assertEquals("确认收货成功", Shop.toast());
        // 6 is the status this test expects once receipt is confirmed.
        assertEquals(6, Shop.orderStatus("9007"));
    }
}
