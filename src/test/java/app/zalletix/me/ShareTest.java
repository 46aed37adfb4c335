/*
 * Robolectric test of the Me tab's invite share sheet: it signs in, opens the Me tab, then for
 * each platform reopens the sheet through pick and taps one grid item. Copying puts the invite
 * link on the clipboard and toasts; the SMS item starts an activity whose sms_body holds the link;
 * the two remaining platforms are not installed on the test device and only toast an install
 * prompt. The toast is reset before each test so lastToast reads only this test's toasts.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 57: the invite share sheet of the Me tab: copy the link, send it by SMS, and apps not installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void freshToast() throws Exception {
        Screens.resetToast();
    }

    @Test
    public void inviteLinkIsCopiedAndSentBySms() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        main.findViewById(R.id.main_tab_me_rb).performClick();
        Host.idleFor(1000);
        // Only the fixed front of the link is compared, because the copied and texted links add
        // further parameters after it and end with a platformId that differs per channel: 7 for
        // the clipboard, 8 for SMS.
        String link = "http://m.shop.example/downShare?share=1&easyAgentId=1001";

        pick(main, "复制链接");
        Host.idleFor(300);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getText().toString();
        assertTrue(copied.startsWith(link + "&") && copied.endsWith("&platformId=7"));
        assertEquals("链接已复制", Screens.lastToast());

        pick(main, "短信");
        Intent sms = Host.awaitNextActivity(main);
        String body = sms.getStringExtra("sms_body");
        assertTrue(body.contains(link + "&") && body.endsWith("&platformId=8"));

        pick(main, "QQ");
        Host.idleFor(300);
        assertEquals("请先下载安装QQ应用", Screens.lastToast());
        pick(main, "新浪微博");
        Host.idleFor(300);
        assertEquals("请先下载安装新浪微博应用", Screens.lastToast());
    }

    /** Opens the invite share sheet and taps the platform with the given label. */
    private static void pick(MainActivity main, String label) {
        // The share row is tapped on every pick and the grid is read from the most recent dialog,
        // so each pick works on the sheet it just opened; items are built from the adapter,
        // matched on their exact label, and clicked with their position as id.
        main.findViewById(R.id.ll_share).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View item = grid.getAdapter().getView(i, null, grid);
            if (item.findViewById(R.id.textShareView) != null
                    && label.equals(((TextView) item.findViewById(R.id.textShareView)).getText().toString())) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        // A label with no matching item fails the test here rather than in a later assertion.
        throw new AssertionError("no platform " + label);
    }
}
