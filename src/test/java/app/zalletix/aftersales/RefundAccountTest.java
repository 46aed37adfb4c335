/*
 * Creates a refund with an Alipay account through the app's client, then changes its account to a
 * bank card on the refund detail screens. The bank form is checked one field at a time, and each
 * tap shows the first rule that fails. The test ends on the account page, still open beneath the
 * change form, which must show the new account once the change is saved.
 */
package app.zalletix.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.ModifyRefundTypeActivity;
import app.zalletix.activity.RefundOrderDetailActivity;
import app.zalletix.activity.RefundTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: change the account a refund goes back to, from Alipay to a bank card. */
@RunWith(RobolectricTestRunner.class)
public class RefundAccountTest {

    @Before
    public void signIn() throws Exception {
        // Each test starts from the seeded backend with the seed customer signed in.
        AfterSales.freshSignIn();
    }

    @Test
    public void refundAccountChangesToBankCard() throws Exception {
        // The refund is created through the API instead of the screens, and its moneyId opens the
        // refund detail.
        String moneyId = AfterSales.applyRefund("9002", "11");
        RefundOrderDetailActivity detail = AfterSales.open(RefundOrderDetailActivity.class,
                new Intent().putExtra("money_id", moneyId));
        detail.findViewById(R.id.tv_refund_accounts_type).performClick();
        RefundTypeActivity type = AfterSales.follow(Host.awaitNextActivity(detail), RefundTypeActivity.class);
        assertEquals("退款至支付宝", AfterSales.text(type, R.id.activity_refund_type_info_tv));
        // Only the 200.00 part of order 9002 goes back to an outside account, so that is the
        // amount shown here.
        assertEquals("￥200.00", AfterSales.text(type, R.id.activity_refund_type_account_payment_tv));

        type.findViewById(R.id.tv_rightBtn).performClick();
        ModifyRefundTypeActivity modify = AfterSales.follow(Host.awaitNextActivity(type), ModifyRefundTypeActivity.class);
        // Picking bank card is what enables the bank checks that follow.
        modify.findViewById(R.id.bankcard_rbtn).performClick();
        View confirm = modify.findViewById(R.id.confirm_change_mode_btn);
        // Checks run in a fixed order: bank name, card number present, card number format, then
        // holder name.
        AfterSales.tap(confirm);
        assertEquals("开户银行名称不能为空!", AfterSales.lastToast());
        ((EditText) modify.findViewById(R.id.bank_name_et)).setText("招商银行");
        AfterSales.tap(confirm);
        assertEquals("银行卡卡号不能为空!", AfterSales.lastToast());
        ((EditText) modify.findViewById(R.id.bank_account_et)).setText("622588123456");
        AfterSales.tap(confirm);
        // A 12-digit card number is refused as badly formed, and the 16-digit number below gets
        // past that check.
        assertEquals("银行卡卡号格式不正确!", AfterSales.lastToast());
        ((EditText) modify.findViewById(R.id.bank_account_et)).setText("6225881234567890");
        AfterSales.tap(confirm);
        assertEquals("银行卡持卡人姓名不能为空!", AfterSales.lastToast());
        ((EditText) modify.findViewById(R.id.bank_account_name_et)).setText("张三");
        AfterSales.tap(confirm);
        // Waits 1500 ms for the save request and for the account page to load the account again.
        Host.idleFor(1500);
        assertEquals("提交修改成功!", AfterSales.lastToast());

        // The account page hears REFUND_ACCOUNT_UPDATE_SUCCESS and reads the account back.
        assertEquals("退款至银行卡", AfterSales.text(type, R.id.activity_refund_type_info_tv));
        assertEquals("开户银行：招商银行", AfterSales.text(type, R.id.activity_refund_type_account_tv));
        // Only the start of the card number is checked.
        assertTrue(AfterSales.text(type, R.id.activity_refund_type_num_tv).startsWith("银行卡卡号：6225"));
    }
}
