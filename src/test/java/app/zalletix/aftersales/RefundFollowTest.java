/*
 * Creates a refund through the API, finds it in the after-sales list's refund tab, opens it and
 * withdraws it. The withdrawal is checked on the open screen and again by opening the refund
 * afresh from the backend. The list count includes a second refunded order from the seed, which is
 * why it shows two.
 */
package app.zalletix.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.RefundListActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.android.zalletix.model.OrderModel;
import app.zalletix.activity.RefundOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 37: the after-sales list, a refund followed from it and withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class RefundFollowTest {

    @Before
    public void signIn() throws Exception {
        // Each test starts from the seeded backend with the seed customer signed in.
        AfterSales.freshSignIn();
    }

    @Test
    public void refundIsShownAndWithdrawn() throws Exception {
        // The refund is created before the list opens, so the list loads it on its first request.
        String moneyId = AfterSales.applyRefund("9002", "11");
        // Me → 售后退款, the refund tab.
        RefundListActivity list = AfterSales.open(RefundListActivity.class, new Intent());
        ((ViewPager) list.findViewById(R.id.refund_list_vp)).setCurrentItem(1);
        // Waits 1500 ms after switching tabs so the refund page's list has loaded.
        Host.idleFor(1500);
        assertEquals("(2)", AfterSales.text(list, R.id.refund_list_refund_count_tv)); // with the seed's overpaid order 9009
        View pager = list.findViewById(R.id.refund_list_vp);
        // rowTexts binds every row of every page, so the status is found even if its row is off
        // screen.
        assertTrue(AfterSales.rowTexts(pager).contains("等待商家审核"));
        // The first shown view tagged with an OrderModel is taken as the refund's row, searching
        // the pager's pages in the order they were added.
        View row = AfterSales.tagged(pager, OrderModel.class);
        row.performClick();
        Intent next = Host.awaitNextActivity(list);
        // The detail is keyed by the moneyId that applyRefund returned.
        assertEquals(moneyId, next.getStringExtra("money_id"));
        assertTrue(next.getBooleanExtra("from_refund_list", false));
        RefundOrderDetailActivity detail = AfterSales.follow(next, RefundOrderDetailActivity.class);
        assertEquals("退款状态：等待商家审核", AfterSales.text(detail, R.id.tv_refund_status));
        // 278.00 is the whole order: 78.00 paid from the wallet plus 200.00 paid otherwise.
        assertEquals("退款金额：￥278.00", AfterSales.text(detail, R.id.tv_refund_money));
        assertTrue(AfterSales.text(detail, R.id.tv_refund_reason).endsWith("不想要了"));

        detail.findViewById(R.id.activity_refund_order_detail_cancel_tv).performClick();
        Dialog confirm = AfterSales.latestDialog();
        // On this confirm dialog, btn_cancel is the button that goes ahead with the withdrawal, as
        // the toast and status after it show.
        confirm.findViewById(R.id.btn_cancel).performClick();
        // Waits 1500 ms for the withdrawal reply.
        Host.idleFor(1500);
        assertEquals("撤销申请退款成功！", AfterSales.lastToast());
        assertEquals("退款状态：退款关闭", AfterSales.text(detail, R.id.tv_refund_status));

        // Read back: the stand-in holds the refund as withdrawn.
        detail = AfterSales.open(RefundOrderDetailActivity.class, new Intent().putExtra("money_id", moneyId));
        assertEquals("退款状态：退款关闭", AfterSales.text(detail, R.id.tv_refund_status));
        // A closed refund no longer offers the withdraw action.
        assertFalse(detail.findViewById(R.id.activity_refund_order_detail_cancel_tv).isShown());
    }
}
