/*
 * Checks the chat entry points for a signed-in customer. A custom message is handed to
 * YWAPI.deliver addressed to the customer's own id, which gives the Me tab its unread count, and
 * each chat screen is built from the intent the app started. The JSON body's type field picks the
 * card: type 0 carries a coupon recordId, type 3 carries goods with id, title and price. A
 * position is set in a system property before each test and cleared after it, so the chat's
 * location item has a place to send.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProDetailActivity;
import app.zalletix.activity.SystemMsgActivity;
import app.zalletix.activity.VoucherDetailNewActivity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.android.zalletix.common.CustomerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 55: customer service from the Me tab, the guide from a product and the message centre. Messages from the other
 * side are handed to the IM stand-in; its chat screen goes through the chat-page customisation the app registers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void freshToast() throws Exception {
        Screens.resetToast();
        // The property holds latitude, longitude, city and street separated by commas; the street
        // part is what the location view must show later.
        System.setProperty("stub.location", "30.2741,120.1551,杭州市,延安路98号");
    }

    @After
    public void noPosition() {
        // Clearing the property keeps the fixed position from reaching later tests.
        System.clearProperty("stub.location");
    }

    @Test
    public void chatWithCustomerServiceAndWithTheGuide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Host.signIn()).setup().get();
        // The customer id as a string is the receiving id that delivered messages are addressed
        // to.
        String self = String.valueOf(CustomerSession.customer.getCustomerId());
        YWAPI.deliver(self, message("示例商城客服", "{\"type\":\"0\",\"recordId\":\"4103\",\"title\":\"满200减20\"}"));
        main.findViewById(R.id.main_tab_me_rb).performClick();
        Host.idleFor(1000);
        View service = main.findViewById(R.id.unified_customer_center_ll);
        assertEquals(View.VISIBLE, service.getVisibility());
        // Exactly one message was delivered, so the unread text reads one.
        assertEquals("1条未读", ((TextView) main.findViewById(R.id.unified_customer_center_unread_tv)).getText().toString());
        service.performClick();
        ChattingActivity chat = openChatWith("示例商城客服", Host.awaitNextActivity(main));
        // The helper's reply-bar item sends where the customer is, shown by the helper's location view.
        tap(textView(chat, "地址"));
        Host.idleFor(300);
        assertEquals("延安路98号", ((TextView) chat.findViewById(R.id.content)).getText().toString());
        // The coupon card's image must open the voucher detail carrying the recordId from the JSON
        // body.
        tap(chat.findViewById(R.id.iv_coupon));
        Intent coupon = Host.awaitNextActivity(chat);
        assertEquals(VoucherDetailNewActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("4103", coupon.getStringExtra("recordId"));

        // The product is opened by its itemId in the extras, and its guide contact button must
        // start a chat with that product's guide.
        Bundle item = new Bundle();
        item.putString("itemId", "301");
        ProDetailActivity product = Robolectric.buildActivity(ProDetailActivity.class, new Intent().putExtras(item)).setup().get();
        Host.idleFor(1500);
        product.findViewById(R.id.rlContactGuider).performClick();
        assertChatWith("小美", Host.awaitNextActivity(product));
        // The message centre shows the goods sent to the guide, and its guide row opens the same chat.
        SystemMsgActivity centre = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        // The message centre shows the title of the goods last sent to the guide, here product
        // 301's.
        assertEquals("纯棉T恤", ((TextView) centre.findViewById(R.id.tv_im_msg)).getText().toString());
        // Goods from the guide are delivered before the chat opens, so its card is there to read.
        YWAPI.deliver(self, message("小美", "{\"type\":\"3\",\"id\":\"302\",\"title\":\"休闲长裤\",\"price\":\"179.00\",\"itemType\":\"1\"}"));
        centre.findViewById(R.id.rl_contact_guide).performClick();
        ChattingActivity withGuide = openChatWith("小美", Host.awaitNextActivity(centre));
        // The price is shown with the fullwidth yen sign put in front of the JSON price.
        assertEquals("\uffe5179.00", ((TextView) withGuide.findViewById(R.id.tv_goods_price)).getText().toString());
        tap(withGuide.findViewById(R.id.tv_goods_name));
        Intent opened = Host.awaitNextActivity(withGuide);
        assertEquals(ProDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping the goods name opens the detail for the id in the message, not for the product
        // viewed earlier.
        assertEquals("302", opened.getExtras().getString("itemId"));
    }

    private static YWMessage message(String from, String content) {
        // Wraps the JSON text in a custom body sent from the given user id.
        YWCustomMessageBody body = new YWCustomMessageBody();
        body.setContent(content);
        return new YWMessage(body, from);
    }

    private static ChattingActivity openChatWith(String userId, Intent chat) {
        // The intent is checked first, so a wrong target fails before the chat screen is built.
        assertChatWith(userId, chat);
        return Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
    }

    /** Taps the view, or the nearest of its parents that takes taps (a message's or an item's view). */
    private static void tap(View view) {
        // Climbs from the view to the first parent that has a click listener, since message cards
        // and bar items take taps on an outer layout.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View textView(ChattingActivity chat, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the given string, ignoring case;
        // the first match is used, and an empty result throws IndexOutOfBoundsException.
        chat.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void assertChatWith(String userId, Intent chat) {
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(userId, chat.getStringExtra(ChattingActivity.EXTRA_TARGET_USER_ID));
    }
}
