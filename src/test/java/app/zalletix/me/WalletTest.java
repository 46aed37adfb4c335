package app.zalletix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.CapitalSubsidiaryActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.MyWalletActivity;
import app.zalletix.activity.OrderDetailActivity;

import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 53: the wallet row of the Me tab opens the balance, and its detail lists payments and top-ups. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsBalanceAndTransactions() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        main.findViewById(R.id.main_tab_me_rb).performClick();
        Host.idleFor(1500);
        String meBalance = ((TextView) main.findViewById(R.id.tv_wallet)).getText().toString();
        main.findViewById(R.id.ll_wallet).performClick();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, Host.awaitNextActivity(main)).setup().get();
        Host.idleFor(1000);
        String balance = ((TextView) wallet.findViewById(R.id.tv_money_wallet_detail)).getText().toString();
        assertEquals("账户余额： ¥" + balance, meBalance);
        assertEquals("1.若需账户充值，可前往示例商城线下门店中操作。",
                ((TextView) wallet.findViewById(R.id.tv_instructionso_wallet_detail)).getText().toString());

        wallet.findViewById(R.id.tv_rightBtn).performClick();
        CapitalSubsidiaryActivity detail = Robolectric.buildActivity(CapitalSubsidiaryActivity.class, Host.awaitNextActivity(wallet)).setup().get();
        Host.idleFor(1000);
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        View paid = Screens.row(list, R.id.tv_transaction_capital_subsidiary, "201605100900004");
        assertNotNull(paid);
        assertEquals("-119.00", ((TextView) paid.findViewById(R.id.tv_money_capital_subsidiary)).getText().toString());
        assertEquals("查看支付订单 >", ((TextView) paid.findViewById(R.id.tv_check_capital_subsidiary)).getText().toString());
        paid.findViewById(R.id.ll_capital_subsidiary).performClick();
        Intent order = Host.awaitNextActivity(detail);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9004", order.getStringExtra("order_id"));

        detail.findViewById(R.id.rl_booked_capital_subsidiary).performClick();
        Host.idleFor(1000);
        View topUp = Screens.row(list, R.id.tv_transaction_capital_subsidiary, "CZ20160401001");
        assertEquals("+600.00", ((TextView) topUp.findViewById(R.id.tv_money_capital_subsidiary)).getText().toString());
    }
}
