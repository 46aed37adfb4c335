/*
 * Shared helpers for Robolectric tests. They reset the app's static state and BackendServer
 * between tests, start that server, and pump the main looper while polling so that replies to
 * network calls get delivered. nextActivity and idleFor are the waiting primitives;
 * awaitNextActivity and signIn build on them. toastText and forgetToast reach private fields of
 * ToastUtil and CustomToast by reflection, so they depend on those field names.
 */
package app.zalletix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.LoginByAccountsActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylarix.module.AppResourceIds;
import com.sylarix.module.util.CustomToast;
import com.sylarix.module.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The host's part in the tests: the backend stand-in, and waiting for replies on the main looper. */
public final class Host {

    /** The seed customer of stubs/backend/seed.json. */
    public static final String SEED_MOBILE = "13800000001";
    public static final String SEED_PASSWORD = "123456";

    private Host() {
    }

    /** Clears the statics the app keeps its device state in, and the backend stand-in's state. */
    static void freshProcess() throws Exception {
        // Dropping the toast makes toastText return null until this test shows one, instead of
        // text left by an earlier test.
        forgetToast();
        // Each of these classes keeps its singleton in a static field named instance; nulling it
        // discards the object an earlier test made.
        for (Class<?> c : new Class<?>[] {LocalCacheDb.class, EasySupportClient.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The signed-in customer is held statically too, so it is cleared here as well.
        CustomerSession.customer = null;
        BackendServer.reset();
    }

    /**
     * Starts the stand-in's state again from a copy of its seed with count more goods on sale
     * (copies of item 304 named 面霜1, 面霜2, ..., ids from 901), for the lists that page: the
     * seed has fewer goods than a page. The next test starts from the seed itself.
     */
    public static void moreGoods(int count) throws Exception {
        // The seed is read from a path relative to the working directory, so the tests must run
        // from the module root.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray goods = seed.getAsJsonArray("goods");
        for (int i = 1; i <= count; i++) {
            // Index 3 is the fourth goods entry. Each copy changes only localItemId and title,
            // e.g. count 2 adds ids 901 and 902 titled 面霜1 and 面霜2.
            JsonObject copy = goods.get(3).getAsJsonObject().deepCopy();
            copy.addProperty("localItemId", 900 + i);
            copy.addProperty("title", "面霜" + i);
            goods.add(copy);
        }
        // The enlarged seed is written under target, leaving the original seed file unchanged.
        Path file = Paths.get("target/seed-more-goods.json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        startBackend();
        // The property exists only while reset runs, so later resets, such as the one in
        // freshProcess, go back to the default seed.
        System.setProperty("backend.seed", file.toString());
        BackendServer.reset();
        System.clearProperty("backend.seed");
    }

    /** Starts the backend stand-in (once per JVM) with its seed state. */
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Runs the main looper until the activity has started another one, or fails after 10 s. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        // 10000 ms of real time, not looper time.
        Intent next = nextActivity(activity, 10000);
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return next;
    }

    /** Runs the main looper until the activity has started another one; null after the time given. */
    public static Intent nextActivity(Activity activity, long millis) throws InterruptedException {
        // Each round advances the main looper's clock by 50 ms and runs what is due, then sleeps
        // 20 ms of real time so that work on other threads can finish.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity takes the intent off Robolectric's queue, so a later call
            // will not return it again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper for the given time, so that replies arriving meanwhile are delivered. */
    public static void idleFor(long millis) throws InterruptedException {
        // Always runs for the full time; unlike nextActivity, nothing ends it early.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Signs the seed customer in the way a person does it (LoginByAccountsActivity, phone and
     * password) and returns the screen the login leads to.
     */
    public static Intent signIn() throws Exception {
        startBackend();
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled.
        Activity login = Robolectric.buildActivity(LoginByAccountsActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(SEED_MOBILE);
        ((EditText) login.findViewById(R.id.et_password)).setText(SEED_PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        // Fails with AssertionError when the login starts no screen within 10 s.
        return awaitNextActivity(login);
    }

    /**
     * The text view of the app's toast: ToastUtil keeps one CustomToast, whose view holds the text
     * shown last; null before the first toast.
     */
    public static TextView toastText() throws Exception {
        // The field is static, hence get(null).
        Object toast = toastField().get(null);
        if (toast == null) {
            return null;
        }
        // Reads CustomToast's private toastView by reflection.
        Field view = CustomToast.class.getDeclaredField("toastView");
        view.setAccessible(true);
        View shown = (View) view.get(toast);
        return shown == null ? null : (TextView) shown.findViewById(AppResourceIds.IdRes.custom_toast_tv);
    }

    /** Forgets ToastUtil's toast, so that the next one is made anew. */
    public static void forgetToast() throws Exception {
        toastField().set(null, null);
    }

    /**
     * Looks the field up and opens it for access on each call.
     */
    private static Field toastField() throws Exception {
        Field f = ToastUtil.class.getDeclaredField("toast");
        f.setAccessible(true);
        return f;
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
