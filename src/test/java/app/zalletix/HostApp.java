/*
 * Test Application that sets App's static context and calls Host.freshProcess before App.onCreate,
 * so each test starts with cleared statics and a reset BackendServer.
 */
package app.zalletix;

import app.zalletix.a15585.App;

/**
 * The app as each test's fresh process starts it (robolectric.properties names it): Robolectric
 * keeps static fields from one test to the next, where a real process would not, so those the
 * app holds its device state in are cleared, and the backend stand-in starts again from its seed.
 * Then App starts whole.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        try {
            // CustomerSession's statics read App's context when first touched
            context = this;
            Host.freshProcess();
        } catch (Exception e) {
            // A failed reset aborts startup rather than letting the test run on stale state.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
