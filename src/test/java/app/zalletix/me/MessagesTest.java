/*
 * Drives the signed-in app under Robolectric through its message screens. The path runs from the
 * Me tab to the message centre, into one unread system message and its detail, then into the
 * comment replies and on to a dynamic's detail. It then rebuilds the centre to check that the
 * unread badges dropped, and ends with the clear-all confirmation. Each screen is built from the
 * intent the previous screen started, taken with Host.awaitNextActivity, so the steps only work in
 * this order.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.CommentReplyActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.MsgCenterActivity;
import app.zalletix.activity.MyMsgDetailActivity;
import app.zalletix.activity.ShopGuideDynamicDetailActivity;
import app.zalletix.activity.SystemMsgActivity;

import com.android.zalletix.common.CustomerSession;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 54: the message centre, a system message read in full, the comment replies, clearing all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void freshToast() throws Exception {
        // Runs before each test so the toast Screens records starts empty, and the later check on
        // 清空成功 reads only this test's toast.
        Screens.resetToast();
    }

    @Test
    public void readMessagesAndRepliesThenClearAll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        main.findViewById(R.id.main_tab_me_rb).performClick();
        // Lets the Me tab finish what it queued before the message icon is tapped.
        Host.idleFor(1000);
        main.findViewById(R.id.iv_message).performClick();
        // Robolectric does not start the next screen itself. The intent the icon fired is captured
        // and built into SystemMsgActivity by hand, and it is kept so the centre can be rebuilt
        // later.
        Intent centreIntent = Host.awaitNextActivity(main);
        SystemMsgActivity centre = Robolectric.buildActivity(SystemMsgActivity.class, centreIntent).setup().get();
        Host.idleFor(1000);
        // Before anything is read, the system badge expects 2 unread and the comment badge expects
        // 1.
        assertEquals("2", ((TextView) centre.findViewById(R.id.tv_sys_tag)).getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.tv_messge_tag)).getText().toString());

        centre.findViewById(R.id.rl_contact_system).performClick();
        MsgCenterActivity system = Robolectric.buildActivity(MsgCenterActivity.class, Host.awaitNextActivity(centre)).setup().get();
        Host.idleFor(1000);
        ListView list = ((PullToRefreshListView) system.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        // Screens.row finds the row whose textTitle reads 新品上市; its visible imageMsgTag marks it
        // as unread.
        View unread = Screens.row(list, R.id.textTitle, "新品上市");
        assertEquals(View.VISIBLE, unread.findViewById(R.id.imageMsgTag).getVisibility());
        unread.findViewById(R.id.llyt_message).performClick();
        Intent detailIntent = Host.awaitNextActivity(system);
        assertEquals(MyMsgDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        MyMsgDetailActivity detail = Robolectric.buildActivity(MyMsgDetailActivity.class, detailIntent).setup().get();
        Host.idleFor(1000);
        assertEquals("新品上市", ((TextView) detail.findViewById(R.id.msg_detail_title_tv)).getText().toString());
        assertEquals("春季新品已到店", ((TextView) detail.findViewById(R.id.msg_detail_content_tv)).getText().toString());

        // The tap goes to the first centre instance, which is still alive, so the replies screen
        // starts from there.
        centre.findViewById(R.id.rl_contact_comment).performClick();
        CommentReplyActivity replies = Robolectric.buildActivity(CommentReplyActivity.class, Host.awaitNextActivity(centre)).setup().get();
        Host.idleFor(1000);
        ListView replyList = ((PullToRefreshListView) replies.findViewById(R.id.pull_to_refresh_adapter_view)).getRefreshableView();
        View reply = Screens.row(replyList, R.id.tv_comment_reply, "有的，欢迎到店试穿");
        // The row is found by the reply text alone, but the view also shows the replier prefix and
        // the @-mention, so the whole string is compared.
        assertEquals("小美回复：@张三有的，欢迎到店试穿", ((TextView) reply.findViewById(R.id.tv_comment_reply)).getText().toString());
        assertTrue("no empty text over the replies", !replies.findViewById(R.id.textNoneData).isShown());
        reply.findViewById(R.id.rl_dynamicdetail).performClick();
        assertEquals(ShopGuideDynamicDetailActivity.class.getName(), Host.awaitNextActivity(replies).getComponent().getClassName());

        // Back in the centre, what was read no longer counts; the centre loads the customer when
        // the session holds none yet (a restored process).
        CustomerSession.customer = null;
        SystemMsgActivity again = Robolectric.buildActivity(SystemMsgActivity.class, centreIntent).setup().get();
        Host.idleFor(1000);
        // Rebuilt from the saved centreIntent. One of the 2 system messages was read, so 2 becomes
        // 1. The only reply was seen, so its badge is hidden with GONE rather than showing 0.
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_sys_tag)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_messge_tag).getVisibility());

        // Clear-all is tapped on the system message list, and ShadowDialog hands back the
        // confirmation dialog it opened.
        system.findViewById(R.id.tv_rightBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.keepBtn).performClick();
        // 1500 ms covers the clear request and the list reload before the toast is read.
        Host.idleFor(1500);
        assertEquals("清空成功", Screens.lastToast());
        // The same ListView read earlier is searched again; Screens.row gives null once no row
        // carries that title.
        assertNull(Screens.row(list, R.id.textTitle, "新品上市"));
    }
}
