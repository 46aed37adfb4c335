/*
 * Walks a refund application from an order's detail screen: the refund is refused until a reason
 * is picked, and then until the Alipay fields are filled. After that it is submitted, and the
 * order detail shows the new refund status. Order 9002 comes from the seed, and the amounts
 * checked are its split between wallet and other payment.
 */
package app.zalletix.aftersales;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.RefundOrderApplyActivity;

import com.sylarix.module.AppResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 36: apply for a money refund of a paid order, part of it back to an Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class RefundApplyTest {

    @Before
    public void signIn() throws Exception {
        // Each test starts from the seeded backend with the seed customer signed in.
        AfterSales.freshSignIn();
    }

    @Test
    public void refundWithAlipayAccountIsApplied() throws Exception {
        // Order 9002 is a paid order from the seed that offers a refund.
        OrderDetailActivity detail = AfterSales.open(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "9002"));
        detail.findViewById(R.id.activity_order_detail_refund_action_tv).performClick();
        RefundOrderApplyActivity apply = AfterSales.follow(Host.awaitNextActivity(detail),
                RefundOrderApplyActivity.class);
        assertEquals("申请退款", AfterSales.text(apply, R.id.tv_title));
        // 78.00 was paid from the wallet, 200.00 otherwise.
        assertEquals("￥78.00", AfterSales.text(apply, R.id.refund_to_wallet_payment_tv));
        assertEquals("￥200.00", AfterSales.text(apply, R.id.refund_to_other_account_payment_tv));

        // The first submit with no reason picked is refused.
        AfterSales.tap(apply.findViewById(R.id.tv_apply_btn));
        assertEquals("请选择退款原因", AfterSales.lastToast());
        apply.findViewById(R.id.ll_refund_cause).performClick();
        // Confirming without turning the wheel takes the first reason in the list.
        AfterSales.latestDialog().findViewById(AppResourceIds.IdRes.dialog_single_picker_confirm_btn).performClick();
        assertEquals("不想要了", AfterSales.text(apply, R.id.tv_refund_cause));

        // The other part needs an account.
        AfterSales.tap(apply.findViewById(R.id.tv_apply_btn));
        // The account check comes only after the reason check passes.
        assertEquals("支付宝账号不能为空!", AfterSales.lastToast());
        ((EditText) apply.findViewById(R.id.alipay_account_et)).setText("zhang@example.com");
        ((EditText) apply.findViewById(R.id.alipay_account_name_et)).setText("张三");
        AfterSales.tap(apply.findViewById(R.id.tv_apply_btn));
        // Waits 2000 ms for the submit reply and the success dialog that follows it.
        Host.idleFor(2000);
        Dialog done = AfterSales.latestDialog();
        assertEquals("申请提交成功，商家会尽快为您处理，请耐心等待~",
                AfterSales.text(done.getWindow().getDecorView(), R.id.tv_refund_apply_title));
        // Pressing OK closes the dialog.
        done.findViewById(R.id.tv_apply_ok).performClick();

        // The order detail hears of it and shows the refund record.
        Host.idleFor(2000);
        // Waits 2000 ms again so the order detail can hear of the refund and reload its status.
        assertEquals("退款状态：等待商家审核", AfterSales.text(detail, R.id.activity_order_detail_refund_tv));
    }
}
