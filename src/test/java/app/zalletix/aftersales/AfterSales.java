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
import com.sylarix.module.AppResourceIds;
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

    private AfterSales() {
    }

    /** Fresh stand-in state from the seed, and the seed customer signed in. */
    static void freshSignIn() throws Exception {
        BackendServer.stop();
        MediaStoreStandIn.install();
        // ToastUtil keeps its toast view in a static; one from an earlier test belongs to a dead window.
        Field f = ToastUtil.class.getDeclaredField("toast");
        f.setAccessible(true);
        f.set(null, null);
        Host.signIn();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.idleFor(1500);
        return activity;
    }

    /** The started intent opened as the screen it names, replies delivered. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent next, Class<T> type) throws InterruptedException {
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, next);
    }

    /** A tap after a person's pause (the screens ignore taps closer than 500 ms). */
    static void tap(View view) throws InterruptedException {
        Host.idleFor(600);
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row position of an adapter view, bound as the list binds it. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Text of the app's last toast (ToastUtil keeps one CustomToast whose view holds it), then cleared. */
    static String lastToast() throws Exception {
        Host.idleFor(100);
        Field f = ToastUtil.class.getDeclaredField("toast");
        f.setAccessible(true);
        Object toast = f.get(null);
        if (toast == null) {
            return "";
        }
        Field v = toast.getClass().getDeclaredField("toastView");
        v.setAccessible(true);
        View view = (View) v.get(toast);
        if (view == null) {
            return "";
        }
        TextView tv = (TextView) view.findViewById(AppResourceIds.IdRes.custom_toast_tv);
        String text = tv.getText().toString();
        tv.setText("");
        return text;
    }

    /**
     * Answers the camera the picture taker started: the system camera writes the photo into the
     * EXTRA_OUTPUT file and returns RESULT_OK.
     */
    static void answerCamera(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("no camera started: " + camera);
        }
        // The framework has scanned the file the taker named into a media Uri.
        File out = MediaStoreStandIn.fileOf((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream s = new FileOutputStream(out)) {
            s.write(PNG);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Host.idleFor(200);
    }

    /**
     * A refund application for the whole order, sent through the app's own client (the state a
     * later job starts from); returns its moneyId.
     */
    static String applyRefund(String tid, String reasonId) throws Exception {
        final String[] moneyId = new String[1];
        EasySupportClient.getInstance().submitApplyRefund(String.valueOf(CustomerSession.customer.getCustomerId()), tid,
                reasonId, "", "0", "", new RefundAccountModel(), new ApiCallback(Host.app()) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        moneyId[0] = json.toString();
                        try {
                            moneyId[0] = new ApiResponse(json).getString("moneyId");
                        } catch (Exception e) {
                            throw new AssertionError(json.toString());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        throw new AssertionError(error);
                    }
                });
        for (int i = 0; i < 100 && moneyId[0] == null; i++) {
            Host.idleFor(50);
        }
        return moneyId[0];
    }

    /** A picture file in the given folder of external storage, not yet in the media store. */
    static File photoFile(String name) throws Exception {
        File out = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream s = new FileOutputStream(out)) {
            s.write(PNG);
        }
        return out;
    }
}
