/*
 * Robolectric tests drive the return detail screen through two paths after a sign-in. In the
 * first, an agreed return gets its shipment entered on the express screen, and the detail screen
 * updates. In the second, a new pending return is sent to the apply screen for modification and
 * then withdrawn through a confirm dialog. Screens are opened with AfterSales.open, and each click
 * that starts a screen is followed by Host.awaitNextActivity to read the intent it started.
 * Host.idleFor waits out the asynchronous work before toasts or view texts are read.
 */
package app.zalletix.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ModifyExpressInfoActivity;
import app.zalletix.activity.RefundGoodsOrderDetailsActivity;
import app.zalletix.activity.RefundOrderApplyActivity;

import com.sylarix.module.AppResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: follow a return, enter its shipment, modify or withdraw it. */
@RunWith(RobolectricTestRunner.class)
public class ReturnFollowTest {

    /**
     * Runs before every test, so neither test depends on sign-in state left behind by the other.
     */
    @Before
    public void signIn() throws Exception {
        AfterSales.freshSignIn();
    }

    @Test
    public void agreedReturnTakesTheShipment() throws Exception {
        // Return 7001 (order 9006) has been agreed by the merchant.
        RefundGoodsOrderDetailsActivity detail = AfterSales.open(RefundGoodsOrderDetailsActivity.class,
                new Intent().putExtra("return_goods_id", "7001"));
        // The status text confirms the seeded state, because only this state is expected to show a
        // receiver address and the write-express action.
        assertEquals("退货状态：商家已同意退货", AfterSales.text(detail, R.id.activity_refund_goods_detail_status_tv));
        assertTrue(AfterSales.text(detail, R.id.activity_refund_goods_detail_receivers_address_tv).length() > 0);
        // In the agreed state the withdraw action must be hidden; it is only offered while the
        // return awaits review, as the second test shows.
        assertFalse(detail.findViewById(R.id.activity_refund_goods_detail_cancel_tv).isShown());
        detail.findViewById(R.id.activity_refund_goods_detail_write_express_info_tv).performClick();
        ModifyExpressInfoActivity express = AfterSales.follow(Host.awaitNextActivity(detail),
                ModifyExpressInfoActivity.class);

        // The same save button is tapped three times: with no carrier, with a carrier but no
        // number, and with both. Each missing field produces its own toast before the form is
        // accepted.
        View save = express.findViewById(R.id.activity_modify_express_btn);
        save.performClick();
        assertEquals("请选择快递！", AfterSales.lastToast());
        express.findViewById(R.id.activity_modify_express_name_tv).performClick();
        // Confirming the picker without moving it takes its default entry, and the detail
        // assertion below expects that default carrier.
        AfterSales.latestDialog().findViewById(AppResourceIds.IdRes.dialog_single_picker_confirm_btn).performClick();
        save.performClick();
        assertEquals("请填写快递单号！", AfterSales.lastToast());
        ((EditText) express.findViewById(R.id.activity_modify_express_num_cet)).setText("SF2000000001");
        save.performClick();
        // The save runs asynchronously, so 1500 ms is given for the request to finish and the
        // screen to close itself.
        Host.idleFor(1500);
        assertTrue(express.isFinishing());

        // The detail hears of it and shows the shipment.
        assertEquals("退货快递：顺丰速运", AfterSales.text(detail, R.id.activity_refund_goods_detail_receivers_express_tv));
        // The detail screen was never reopened, so this text can only come from the screen
        // updating itself after the save; the number is the one typed above.
        assertEquals("快递单号：SF2000000001", AfterSales.text(detail, R.id.activity_refund_goods_detail_odd_num_tv));
    }

    @Test
    public void pendingReturnIsModifiedOrCancelled() throws Exception {
        // A fresh return keeps this test independent of the seeded return 7001, and the id it
        // returns is what the detail screen is opened with.
        String goodsId = AfterSales.applyReturn("9003", "{\"ItemInfo\":[{\"itemOrderId\":\"90031\",\"itemNum\":1}]}", "22");
        RefundGoodsOrderDetailsActivity detail = AfterSales.open(RefundGoodsOrderDetailsActivity.class,
                new Intent().putExtra("return_goods_id", goodsId));
        assertEquals("退货状态：等待商家审核", AfterSales.text(detail, R.id.activity_refund_goods_detail_status_tv));

        // The modify action must start the apply screen with REFUND_APPLY_TYPE 2; the -1 default
        // makes a missing extra fail the check.
        detail.findViewById(R.id.activity_refund_goods_detail_modify_tv).performClick();
        Intent modify = Host.awaitNextActivity(detail);
        assertEquals(RefundOrderApplyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(2, modify.getIntExtra("REFUND_APPLY_TYPE", -1));

        // Withdrawal takes two taps: the cancel action opens a confirm dialog, and only its
        // confirm button sends the request.
        detail.findViewById(R.id.activity_refund_goods_detail_cancel_tv).performClick();
        AfterSales.latestDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        Host.idleFor(1500);
        assertEquals("已取消退货申请", AfterSales.lastToast());
        // The same screen shows the closed status without being reopened.
        assertEquals("退货状态：退货关闭", AfterSales.text(detail, R.id.activity_refund_goods_detail_status_tv));

        // Read back from the stand-in: closed, cancelled by the buyer.
        detail = AfterSales.open(RefundGoodsOrderDetailsActivity.class, new Intent().putExtra("return_goods_id", goodsId));
        // Reopening loads the return again, so the closed status and the buyer-cancel reason must
        // have been stored, not only shown.
        assertEquals("退货状态：退货关闭", AfterSales.text(detail, R.id.activity_refund_goods_detail_status_tv));
        assertEquals("取消原因：买家取消退货", AfterSales.text(detail, R.id.activity_refund_goods_detail_back_remark_tv));
    }
}
