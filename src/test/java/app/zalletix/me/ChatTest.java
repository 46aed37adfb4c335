package app.zalletix.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProDetailActivity;
import app.zalletix.activity.SystemMsgActivity;

import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.android.zalletix.common.im.IMChatOperationCustomHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 55: customer service from the Me tab, the guide from a product and the message centre, and a goods card the guide
 * sends. The IM SDK's chat screen is a stand-in, so the card is handed to the app's chat-page
 * helper the way the SDK's screen would hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void freshToast() throws Exception {
        Screens.resetToast();
    }

    @Test
    public void chatWithCustomerServiceAndWithTheGuide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        main.findViewById(R.id.main_tab_me_rb).performClick();
        Host.idleFor(1000);
        View service = main.findViewById(R.id.unified_customer_center_ll);
        assertEquals(View.VISIBLE, service.getVisibility());
        service.performClick();
        assertChatWith("示例商城客服", Host.awaitNextActivity(main));

        Bundle item = new Bundle();
        item.putString("itemId", "301");
        ProDetailActivity product = Robolectric.buildActivity(ProDetailActivity.class, new Intent().putExtras(item)).setup().get();
        Host.idleFor(1500);
        product.findViewById(R.id.rlContactGuider).performClick();
        assertChatWith("小美", Host.awaitNextActivity(product));
        // The message centre shows the goods sent to the guide, and its guide row opens the same chat.
        SystemMsgActivity centre = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        assertEquals("纯棉T恤", ((TextView) centre.findViewById(R.id.tv_im_msg)).getText().toString());
        centre.findViewById(R.id.rl_contact_guide).performClick();
        assertChatWith("小美", Host.awaitNextActivity(centre));

        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        chat.getSupportFragmentManager().beginTransaction().add(page, "chat").commit();
        chat.getSupportFragmentManager().executePendingTransactions();
        YWCustomMessageBody body = new YWCustomMessageBody();
        body.setContent("{\"type\":\"3\",\"id\":\"302\",\"title\":\"休闲长裤\",\"price\":\"179.00\",\"itemType\":\"1\"}");
        YWMessage card = new YWMessage(body, "小美");
        IMChatOperationCustomHelper helper = new IMChatOperationCustomHelper(null);
        View view = helper.getCustomMessageView(page, card);
        assertEquals("休闲长裤", ((TextView) view.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("\uffe5179.00", ((TextView) view.findViewById(R.id.tv_goods_price)).getText().toString());
        helper.onCustomMessageClick(page, card);
        Intent opened = Host.awaitNextActivity(chat);
        assertEquals(ProDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("302", opened.getExtras().getString("itemId"));
    }

    private static void assertChatWith(String userId, Intent chat) {
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(userId, chat.getStringExtra(ChattingActivity.EXTRA_TARGET_USER_ID));
    }
}
