/*
 * Helpers that let order tests drive the app's own API client and H5 pages directly instead of
 * going through screens. Each API helper gives EasySupportClient a callback that stores the reply
 * in an AtomicReference. It then idles the looper in 50 ms steps, at most 200 of them, until a
 * reply appears, so replies must arrive through work the looper runs. placeOrder chains addToCart,
 * a page load and orderIdOf, and orderStatus reads the outcome back. All API helpers read
 * CustomerSession.customer, which signIn is there to set first.
 */
package app.zalletix.order;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.zalletix.Host;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;

import org.robolectric.shadows.ShadowDialog;

/** What the order tests need besides the app's screens: a filled cart, the H5 order page's part, the visible rows. */
final class Shop {

    private Shop() {
    }

    /** Adds count of the item (SKU) to the signed-in customer's cart as the product page does; returns the cart row id. */
    static String addToCart(int itemId, int skuId, int count) throws Exception {
        // The request is a flat string map, so the numeric ids and the count are turned into text
        // and the fixed values are sent as they stand.
        Map<String, String> p = new HashMap<>();
        p.put("CustomerId", String.valueOf(CustomerSession.customer.getCustomerId()));
        p.put("ItemId", String.valueOf(itemId));
        p.put("ItemType", "0");
        p.put("StoreId", "11");
        p.put("ItemCount", String.valueOf(count));
        p.put("SkuId", String.valueOf(skuId));
        p.put("IsVerifyExistGroupOrder", "0");
        // The anonymous callback can only write to an effectively final local, so the reply goes
        // into an AtomicReference, which also makes a value set on another thread visible to the
        // loop below.
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        EasySupportClient.getInstance().addShoppingCart(p, new ResponseCallback(Host.app()) {
            @Override
            public void onResult(ApiResponse response) {
                reply.set(response);
            }

            // Stores nothing, so after such an error the loop below runs all of its 200 rounds.
            @Override
            public void onError(int errorCode) {
            }
        });
        // Stops as soon as a reply is stored; 200 rounds of Host.idleFor(50) bound the wait at
        // about 10 s.
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            Host.idleFor(50);
        }
        // If no reply came, reply.get() is null and this line throws NullPointerException, which
        // fails the calling test.
        return reply.get().getString("itemCartId");
    }

    /** Loads the H5 address as the WebView would; returns the page. */
    static String load(String url) throws Exception {
        // getInputStream sends the GET and throws IOException on an HTTP error status instead of
        // returning a body, so a failing page fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            // Reads the whole body at once and decodes it as UTF-8, whatever charset the response
            // declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The order id the order page hands to window.android.clickOnAndroid(12, tid). */
    static String orderIdOf(String page) {
        // Only the first match counts: for a page containing clickOnAndroid(12,'5203') group 1 is
        // 5203, and a quoted id with any non-digit does not match.
        Matcher m = Pattern.compile("clickOnAndroid\\(12,'(\\d+)'\\)").matcher(page);
        // Passing the page as the message prints the whole page when no such call is found.
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** Puts one unit of the item in the cart and has the order page turn it into an unpaid order; returns its id. */
    static String placeOrder(int itemId, int skuId) throws Exception {
        String cartId = addToCart(itemId, skuId, 1);
        // The query names only the new cart row, marks it checked, and uses the same StoreId value
        // as addToCart, with the customer id as easyAgentId.
        return orderIdOf(load(CustomerSession.getH5Url() + "/orderCheck/topBuyAll?storeCartItems[0].cartItemId=" + cartId
                + "&storeCartItems[0].checked=true&storeId=11&isPromotion=0&easyAgentId=" + CustomerSession.customer.getCustomerId() + "&app=1"));
    }

    /** Row views of the list (headers and footers excluded), bound as the list binds them. */
    static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a new view instead of reusing one,
        // so changes made to it are not seen on the list.
        ListAdapter a = list.getAdapter();
        // Adding the header count turns a data position into an adapter position: with two
        // headers, row 0 is adapter position 2.
        return a.getView(position + list.getHeaderViewsCount(), null, list);
    }

    static int rows(ListView list) {
        // An adapter reporting 7 with one header and one footer gives 5 data rows; unlike
        // Lists.rows this needs an adapter to be set.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Signs the seed customer in and forgets the toast of the test before (ToastUtil keeps one in a static field). */
    static void signIn() throws Exception {
        Host.forgetToast();
        Host.signIn();
    }

    /** The text of ToastUtil's toast shown last ("" when none). */
    static String toast() {
        try {
            // Host.toastText may throw a checked exception; wrapping it in AssertionError spares
            // callers a throws clause while the test still fails with the cause.
            TextView text = Host.toastText();
            return text == null ? "" : text.getText().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of a screen, such as the SMS code the stand-in sent (the person reads it on the phone). */
    static String field(Object screen, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, so a field
        // inherited from a superclass throws NoSuchFieldException.
        Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // String.valueOf turns a null field into the text "null" and a number into its digits.
        return String.valueOf(f.get(screen));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String target(Intent next) {
        // Needs an explicit intent; without a component, getComponent returns null and this line
        // throws.
        return next.getComponent().getClassName();
    }

    /** Runs the looper until the condition holds, at most 10 s. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Returns quietly after the 200th round even if done is still false, so callers must check
        // the outcome themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Host.idleFor(50);
        }
    }

    /** Empties the signed-in customer's cart (other tests of this JVM share the stand-in). */
    static void emptyCart() throws Exception {
        String id = String.valueOf(CustomerSession.customer.getCustomerId());
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        EasySupportClient.getInstance().getNewCartItemList(id, "1", "11", "{\"ItemCartIds\":[]}", callback(reply));
        until(() -> reply.get() != null);
        // Scans the raw result text instead of parsing it; the optional quote accepts ids sent as
        // numbers or strings, so "itemCartId":12 and "itemCartId":"34" yield 12 and 34.
        Matcher m = Pattern.compile("\"itemCartId\":\"?(\\d+)").matcher(reply.get().getResult());
        StringBuilder ids = new StringBuilder();
        while (m.find()) {
            // Puts a comma only between ids, giving "12,34" for that example.
            ids.append(ids.length() == 0 ? "" : ",").append(m.group(1));
        }
        if (ids.length() > 0) {
            // Clearing the reply makes the next wait stop on the delete answer; left set, until
            // would return at once with the list reply.
            reply.set(null);
            EasySupportClient.getInstance().deleteCartItem(id, ids.toString(), callback(reply));
            until(() -> reply.get() != null);
        }
    }

    /** The order's status as the app reads it back (GetOrderStatusByOrderId). */
    static int orderStatus(String tid) throws Exception {
        AtomicReference<ApiResponse> reply = new AtomicReference<>();
        // parseInt needs tid to be digits within int range; a longer order id throws
        // NumberFormatException.
        EasySupportClient.getInstance().getOrderStatusByOrderId(CustomerSession.customer.getCustomerId(), Integer.parseInt(tid), callback(reply));
        until(() -> reply.get() != null);
        return reply.get().getInt("orderStatus");
    }

    /**
     * Unlike the callback in addToCart, this one also stores the reply passed to
     * onError(ApiResponse), so a wait ends on an error reply and the caller reads that reply; only
     * onError(int) leaves it empty.
     */
    private static ResponseCallback callback(AtomicReference<ApiResponse> reply) {
        return new ResponseCallback(Host.app(), false) {
            @Override
            public void onResult(ApiResponse response) {
                reply.set(response);
            }

            @Override
            public void onError(ApiResponse response) {
                reply.set(response);
            }

            @Override
            public void onError(int errorCode) {
            }
        };
    }
}
