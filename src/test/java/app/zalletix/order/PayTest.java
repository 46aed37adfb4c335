/*
 * Drives PayActivity, PaySucceedActivity and PayFailedActivity. Each test signs in. openPayScreen
 * places a new order through Shop, opens its OrderDetailActivity, taps pay and builds PayActivity
 * from the started intent. It stores that screen in the pay field, which payWithCode and
 * fieldOrEmpty read. The balance tests request an SMS code and read it back from the screen's
 * verifyCode field by reflection. The Alipay test sets PayTask's result status, and the @After
 * method clears it. Two tests open the result page for fixed trade numbers through
 * PageNavigator.openPaySucceed, one to check the refund branch and one to check the polling of an
 * unconfirmed payment by counting queued main-looper messages.
 */
package app.zalletix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.OrderDetailActivity;
import app.zalletix.activity.PayActivity;
import app.zalletix.activity.PayFailedActivity;
import app.zalletix.activity.PaySucceedActivity;
import app.zalletix.activity.RefundOrderDetailActivity;

import com.alipay.sdk.app.PayTask;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.util.PageNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Job 27: the native pay screen pays from the balance with the SMS code, or with Alipay; job 29: the result page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Set by openPayScreen; payWithCode and fieldOrEmpty fail if it is called first.
     */
    private PayActivity pay;

    @Before
    public void signIn() throws Exception {
        Shop.signIn();
    }

    @After
    public void alipayAnswersCancelled() {
        // Clears the status after every test so a value set by one test cannot carry into the
        // next.
        PayTask.setResultStatus(null);
    }

    /** Opens a new unpaid order's detail and taps 立即支付, as a person does; returns the pay screen's intent. */
    private Intent openPayScreen(int itemId, int skuId) throws Exception {
        String tid = Shop.placeOrder(itemId, skuId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", tid)).setup().get();
        // the pay row is visible before the order loads; its button takes taps once the order is shown
        Shop.until(() -> detail.findViewById(R.id.activity_order_detail_pay_tv).hasOnClickListeners());
        // The tap comes only after the wait, so it reaches the listener bound to the loaded order.
        detail.findViewById(R.id.activity_order_detail_pay_tv).performClick();
        Intent intent = Host.awaitNextActivity(detail);
        assertEquals(PayActivity.class.getName(), Shop.target(intent));
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The amount text fills once the order reaches the screen; reading it earlier gives an
        // empty string.
        Shop.until(() -> ((TextView) pay.findViewById(R.id.tv_amount)).getText().length() > 0);
        return intent;
    }

    /** Types the code and taps 支付 (after the half second the screen's click throttle wants between taps). */
    private String payWithCode(String code) throws Exception {
        // 600 ms clears the half-second click throttle with 100 ms to spare, even right after an
        // earlier tap.
        Host.idleFor(600);
        ((EditText) pay.findViewById(R.id.et_verify_code)).setText(code);
        pay.findViewById(R.id.tv_pay).performClick();
        // Gives the pay request or the validation toast time to happen before the latest toast is
        // read.
        Host.idleFor(300);
        return Shop.toast();
    }

    @Test
    public void balancePayWithTheSmsCodeOpensTheResult() throws Exception {
        OrderModel order = (OrderModel) openPayScreen(301, 3011).getSerializableExtra("model_order");
        assertEquals("应付金额: ¥89.00", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString());

        pay.findViewById(R.id.btn_send_verify_code).performClick();
        // fieldOrEmpty turns any reflection failure into an empty string, so the wait keeps
        // polling until verifyCode holds a code.
        Shop.until(() -> !"".equals(fieldOrEmpty("verifyCode")));
        // Types back the code the screen generated, as a person reading the SMS would.
        payWithCode(Shop.field(pay, "verifyCode"));
        Intent next = Host.awaitNextActivity(pay);
        assertEquals(PaySucceedActivity.class.getName(), Shop.target(next));
        // The result page is keyed by the taobao trade id. Its 查看订单 button leads back by the tid
        // instead.
        assertEquals(order.getTaobaoTradeId(), next.getStringExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO"));

        PaySucceedActivity result = Robolectric.buildActivity(PaySucceedActivity.class, next).setup().get();
        TextView no = result.findViewById(R.id.tv_orderid_pay_succeed);
        Shop.until(() -> no.getText().length() > 0);
        assertEquals("订单编号：" + order.getTaobaoTradeId(), no.getText().toString());
        assertEquals("订单金额：¥89.00", ((TextView) result.findViewById(R.id.tv_money_pay_succeed)).getText().toString());
        assertEquals("购物积分：8", ((TextView) result.findViewById(R.id.tv_points_pay_succeed)).getText().toString());
        // A normal order's result offers 查看订单, not the group-buy invite.
        assertEquals("查看订单", ((TextView) result.findViewById(R.id.btn_order_pay_succeed)).getText().toString());
        assertFalse(result.findViewById(R.id.btn_invite_pay_succeed).isShown());
        result.findViewById(R.id.btn_order_pay_succeed).performClick();
        assertEquals(order.getTid(), Host.awaitNextActivity(result).getStringExtra("order_id"));
    }

    /** Job 29: a payment that came for an order already cancelled comes back as an overpayment, to be refunded. */
    @Test
    public void paymentOfACancelledOrderIsRefunded() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A plain Activity is the starting context. For this trade number the result page is
        // expected to move on by itself to PayFailedActivity.
        PageNavigator.openPaySucceed(from, "201604200900009", 0);
        PaySucceedActivity result = Robolectric.buildActivity(PaySucceedActivity.class, Host.awaitNextActivity(from)).setup().get();
        Intent next = Host.awaitNextActivity(result);
        assertEquals(PayFailedActivity.class.getName(), Shop.target(next));
        PayFailedActivity failed = Robolectric.buildActivity(PayFailedActivity.class, next).setup().get();
        String mind = ((TextView) failed.findViewById(R.id.tv_mind_payfaied)).getText().toString();
        // The trailing space pins the amount to exactly ¥159.0, so a longer figure such as ¥159.00
        // would not match.
        assertTrue(mind, mind.contains("¥159.0 "));
        failed.findViewById(R.id.btn_goto_refund).performClick();
        Intent refund = Host.awaitNextActivity(failed);
        assertEquals(RefundOrderDetailActivity.class.getName(), Shop.target(refund));
        assertEquals("7009", refund.getStringExtra("money_id"));
    }

    /** Job 29: a payment not confirmed yet is asked for again, one query pending at a time. */
    @Test
    public void unconfirmedPaymentIsAskedForOneQueryAtATime() throws Exception {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PageNavigator.openPaySucceed(from, "201605200900001", 0);
        ActivityController<PaySucceedActivity> page = Robolectric.buildActivity(PaySucceedActivity.class, Host.awaitNextActivity(from)).setup();
        // The poll task the page posts to the main looper; counting messages whose callback is
        // this same instance shows how many queries are queued.
        Runnable poll = ReflectionHelpers.getField(page.get(), "runnable");
        boolean asksAgain = false;
        // Forty rounds of 100 ms, or 4 s in all. No round may find more than one queued poll, and
        // at least one round must find exactly one.
        for (int i = 0; i < 40; i++) {
            Host.idleFor(100);
            int pending = pending(poll);
            assertTrue("polls pending: " + pending, pending <= 1);
            asksAgain |= pending == 1;
        }
        assertTrue(asksAgain);

        // Leaving the page ends the polling.
        page.pause().stop().destroy();
        // After destroy, 2 s of idling must leave no queued poll.
        Host.idleFor(2000);
        assertEquals(0, pending(poll));
    }

    /**
     * Walks the MessageQueue's private linked list from mMessages through each next field. It
     * counts messages whose callback is identical to the given Runnable, so equal but distinct
     * tasks are not counted.
     */
    private static int pending(Runnable poll) {
        int pending = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            pending += m.getCallback() == poll ? 1 : 0;
        }
        return pending;
    }

    @Test
    public void balancePayNeedsTheRightCode() throws Exception {
        openPayScreen(301, 3011);
        // An empty code is rejected with a toast before any request is sent.
        assertEquals("请输入短信验证码", payWithCode(""));
        Host.idleFor(600);
        pay.findViewById(R.id.btn_send_verify_code).performClick();
        Shop.until(() -> !"".equals(fieldOrEmpty("verifyCode")));
        // The generated code is expected to be exactly six digits.
        assertTrue(fieldOrEmpty("verifyCode").matches("\\d{6}"));
        // "000000x" has seven characters, so it can never equal a six-digit code; the error toast
        // is expected and no screen may start within 500 ms.
        assertEquals("验证码错误，请重新输入", payWithCode("000000x"));
        assertTrue(Host.nextActivity(pay, 500) == null);
    }

    @Test
    public void alipayPaidOpensTheResult() throws Exception {
        OrderModel order = (OrderModel) openPayScreen(302, 3022).getSerializableExtra("model_order");
        // With the other payment option tapped and the result status set, paying with an empty
        // code is expected to reach the result page, so this path asks for no SMS code.
        pay.findViewById(R.id.tv_other_pay_text).performClick();
        PayTask.setResultStatus("9000");
        payWithCode("");
        Intent next = Host.awaitNextActivity(pay);
        assertEquals(PaySucceedActivity.class.getName(), Shop.target(next));
        assertEquals(order.getTaobaoTradeId(), next.getStringExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO"));
    }

    /**
     * Lets polling call for a field before the screen has set it: any exception from Shop.field
     * comes back as an empty string.
     */
    private String fieldOrEmpty(String name) {
        try {
            return Shop.field(pay, name);
        } catch (Exception e) {
            return "";
        }
    }
}
