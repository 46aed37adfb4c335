/*
 * Helpers that drive the app's after-sales screens in Robolectric the way a person would, and that
 * seed backend state through the app's own API client. freshSignIn resets the backend, the
 * media-store provider and the cached toast, then signs in, so it must run before every test.
 * Screens are opened with open or follow, which both idle long enough for backend replies to land.
 * The view helpers walk view trees and bind list rows through their adapters. The apply helpers
 * block on a polling loop until the client's callback fills a one-element array.
 */
package app.zalletix.aftersales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.zalletix.Host;

import com.android.volley.VolleyError;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.RefundAccountModel;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

/** Small steps the after-sales tests share. */
final class AfterSales {

    /** A 2x2 red PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private AfterSales() {
    }

    /** Fresh stand-in state from the seed, and the seed customer signed in. */
    static void freshSignIn() throws Exception {
        // Stopping the backend comes first so that the sign-in below runs against state rebuilt
        // from the seed.
        BackendServer.stop();
        // Clears the rows of MediaStoreStandIn and registers it again, so images and ids never
        // carry over from an earlier test.
        MediaStoreStandIn.install();
        // ToastUtil keeps its toast view in a static; one from an earlier test belongs to a dead window.
        Field f = ToastUtil.class.getDeclaredField("toast");
        // The field is private and static, so it is read by reflection and set to null with a null
        // receiver.
        f.setAccessible(true);
        f.set(null, null);
        Host.signIn();
    }

    /**
     * Opens a screen and waits for it to settle.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start and resume, so its first requests to the
        // backend are already sent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits 1500 ms so the replies to those first requests are delivered before the test reads
        // any views.
        Host.idleFor(1500);
        return activity;
    }

    /** The started intent opened as the screen it names, replies delivered. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent next, Class<T> type) throws InterruptedException {
        // Fails the test with both class names when the screen under test started some other
        // activity.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, next);
    }

    /** A tap after a person's pause (the screens ignore taps closer than 500 ms). */
    static void tap(View view) throws InterruptedException {
        // Waiting 600 ms keeps each tap 100 ms past the 500 ms window, so two calls in a row are
        // never dropped.
        Host.idleFor(600);
        view.performClick();
    }

    /**
     * Reads a TextView's text by id; the cast fails if the id names some other kind of view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of the shown views under root, in tree order. */
    static java.util.List<String> texts(View root) {
        // Texts are gathered depth-first, so a parent's text comes before its children's texts.
        java.util.List<String> out = new java.util.ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text inside a
        // hidden or gone group never appears.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so cleared labels don't add blank entries.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Texts of every row of every list under root, each row bound as its list binds it. */
    static java.util.List<String> rowTexts(View root) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        // A list's own child views are ignored; each position is bound fresh from the adapter
        // instead, so rows scrolled out of sight are included.
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Unlike texts, each row is bound detached from any window, and collect still
                // drops views the binding made invisible.
                collect(row(list, i), out);
            }
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(rowTexts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The lists under root in tree order (a pager's pages in the order they were added). */
    static java.util.List<AdapterView<?>> lists(View root) {
        java.util.List<AdapterView<?>> out = new java.util.ArrayList<AdapterView<?>>();
        // Recursion stops at the first AdapterView on a path, so lists nested inside a list's rows
        // are not returned.
        if (root instanceof AdapterView) {
            out.add((AdapterView<?>) root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(lists(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list of a pager page (FragmentPagerAdapter tags its fragments with the pager id and position). */
    static AdapterView<?> pageList(android.support.v4.app.FragmentActivity activity, int pagerId, int position) {
        // The tag has the form android:switcher:<pagerId>:<position>. get(0) assumes the page
        // holds at least one list, and findFragmentByTag gives null when the page was never
        // created.
        return lists(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position).getView()).get(0);
    }

    /** A tap on a list row, as the list reports it. */
    static void clickRow(AdapterView<?> list, int position) {
        // The row view passed is a freshly bound copy, not the list's on-screen child, and its id
        // comes from the adapter for that position.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The first shown view under root whose tag is of the given type (the lists tag rows with their model). */
    static View tagged(View root, Class<?> type) {
        // Visibility is checked only on the matching view itself, not on its ancestors, and the
        // first match in depth-first order wins.
        if (root.getVisibility() == View.VISIBLE && type.isInstance(root.getTag())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no view in the subtree carries a tag of that type.
        return null;
    }

    /** Row position of an adapter view, bound as the list binds it. */
    static View row(AdapterView<?> list, int position) {
        // Passing null as the convert view makes the adapter build a new row, so each call returns
        // a different view bound to the same data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The i-th data row of a list, past its header rows (a pull-to-refresh list has one). */
    static View itemRow(AdapterView<?> list, int i) {
        // A ListView's adapter counts its header rows as positions, so the header count is added;
        // with one header, i = 0 maps to position 1.
        int headers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
        return row(list, headers + i);
    }

    static Dialog latestDialog() {
        // This is the last dialog shown by any screen, so the test must open the dialog it wants
        // right before calling this.
        return ShadowDialog.getLatestDialog();
    }

    /** Text of the app's last toast (ToastUtil keeps one CustomToast whose view holds it), then cleared. */
    static String lastToast() throws Exception {
        // Waits 100 ms so a toast posted by the last action has been set before it is read.
        Host.idleFor(100);
        TextView tv = Host.toastText();
        if (tv == null) {
            // An empty string means no toast view exists yet.
            return "";
        }
        String text = tv.getText().toString();
        // Clearing the text means a later call returns the empty string unless a new toast has
        // been shown since.
        tv.setText("");
        return text;
    }

    /**
     * Answers the camera the picture taker started: the system camera writes the photo into the
     * EXTRA_OUTPUT file and returns RESULT_OK.
     */
    static void answerCamera(Activity activity) throws Exception {
        // This takes the next intent started for a result, so the camera must be the next such
        // start after any earlier answered ones.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("no camera started: " + camera);
        }
        // The framework has scanned the file the taker named into a media Uri.
        File out = MediaStoreStandIn.fileOf((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream s = new FileOutputStream(out)) {
            s.write(PNG);
        }
        // The result carries no data intent, so the picture taker has to read the photo from the
        // Uri it supplied itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Waits 200 ms so the taker can handle the result and update its screen.
        Host.idleFor(200);
    }

    /**
     * A refund application for the whole order, back to an Alipay account, sent through the app's own client (the state a
     * later job starts from); returns its moneyId.
     */
    static String applyRefund(String tid, String reasonId) throws Exception {
        // A one-element array lets the anonymous callback hand the id back to this method.
        final String[] moneyId = new String[1];
        RefundAccountModel alipay = new RefundAccountModel();
        alipay.setAccountType("0");
        alipay.setAlipayAccount("zhang@example.com");
        alipay.setAlipayRealName("张三");
        // The customer id is sent as a string and the order id is tid.
        EasySupportClient.getInstance().submitApplyRefund(String.valueOf(CustomerSession.customer.getCustomerId()), tid,
                reasonId, "", "0", "", alipay, new ApiCallback(Host.app()) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // This first assignment makes the slot non-null, so the wait loop below
                        // stops even when parsing the reply throws.
                        moneyId[0] = json.toString();
                        try {
                            moneyId[0] = new ApiResponse(json).getString("moneyId");
                        } catch (Exception e) {
                            throw new AssertionError(json.toString());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // A failed request fails the test from inside the callback.
                        throw new AssertionError(error);
                    }
                });
        // Polls at most 100 times at 50 ms each, so it gives up after about 5 seconds.
        for (int i = 0; i < 100 && moneyId[0] == null; i++) {
            Host.idleFor(50);
        }
        // The result is null when no reply arrived within the wait.
        return moneyId[0];
    }

    /** A return application (JsonItemInfo given) through the app's own client; returns its goodsId. */
    static String applyReturn(String tid, String itemInfo, String reasonId) throws Exception {
        // Works like applyRefund, but with an empty RefundAccountModel and the goods given as JSON
        // in itemInfo.
        final String[] goodsId = new String[1];
        EasySupportClient.getInstance().submitApplyReturnGoods(CustomerSession.customer.getCustomerId(), tid, reasonId, "",
                itemInfo, "", "0", "0", "", new RefundAccountModel(), new ApiCallback(Host.app()) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            goodsId[0] = new ApiResponse(json).getString("goodsId");
                        } catch (Exception e) {
                            throw new AssertionError(json.toString());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        throw new AssertionError(error);
                    }
                });
        // The same wait as applyRefund: at most 100 polls of 50 ms each, and null if no reply
        // came.
        for (int i = 0; i < 100 && goodsId[0] == null; i++) {
            Host.idleFor(50);
        }
        return goodsId[0];
    }

    /** A picture file in the given folder of external storage, not yet in the media store. */
    static File photoFile(String name) throws Exception {
        // The file always goes under DCIM on external storage, and name is only the file name.
        File out = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + name);
        // Makes the DCIM folder if needed; callers pass the returned file to
        // MediaStoreStandIn.addImage to make it visible to the app.
        out.getParentFile().mkdirs();
        try (FileOutputStream s = new FileOutputStream(out)) {
            s.write(PNG);
        }
        return out;
    }
}
