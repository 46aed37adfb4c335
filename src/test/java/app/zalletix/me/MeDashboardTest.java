/*
 * Builds MainActivity from the intent Host.signIn returns, switches to the Me tab and checks the
 * customer's name, level, voucher count and points. Then it opens the member code dialog and
 * follows the profile row to MyInfoActivity.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.MyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 50: the Me tab shows the signed-in customer and the member code. */
@RunWith(RobolectricTestRunner.class)
public class MeDashboardTest {

    @Before
    public void freshToast() throws Exception {
        // Clears the recorded toast before the test runs.
        Screens.resetToast();
    }

    @Test
    public void meTabShowsTheCustomerAndTheMemberCode() throws Exception {
        Intent main = Host.signIn();
        // Host.signIn returns the intent the sign-in would start, which must target MainActivity;
        // that same intent then builds the screen.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.findViewById(R.id.main_tab_me_rb).performClick();
        // The Me tab loads its data after the click, so the idle lets the values reach the views.
        Host.idleFor(1500);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Lv.1", ((TextView) activity.findViewById(R.id.tv_user_vip_level)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_fu_vouchers_num)).getText().toString());
        // The points sit in the 我的积分 row that opens them.
        assertEquals("200 积分", ((TextView) activity.findViewById(R.id.ll_point).findViewById(R.id.tv_point_num)).getText().toString());

        activity.findViewById(R.id.iv_code).performClick();
        // Tapping the code icon shows an AlertDialog whose text pairs a label with the member
        // code.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("会员码：1001", ((TextView) dialog.getWindow().findViewById(R.id.tv_dialog_exchange_code)).getText().toString());

        activity.findViewById(R.id.rl_my_info).performClick();
        // The profile row must start MyInfoActivity, checked by the next started intent's class.
        assertEquals(MyInfoActivity.class.getName(), Host.awaitNextActivity(activity).getComponent().getClassName());
    }
}
