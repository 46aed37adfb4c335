package app.zalletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.zalletix.a15585.App;
import app.zalletix.account.Screens;
import app.zalletix.activity.GuideActivity;
import app.zalletix.activity.LoginActivity;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.WelcomeActivity;

import com.sylarix.module.util.EventTracker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher starts App, checks the version and routes a new or signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        Host.startBackend();
    }

    @Before
    public void freshDevice() throws Exception {
        Screens.freshDevice();
    }

    @Test
    public void firstLaunchShowsTheGuideThenLoginAfterIt() throws Exception {
        assertTrue(Host.app() instanceof App);
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = Host.awaitNextActivity(first);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next = Host.awaitNextActivity(second);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInCustomerWithPhoneGoesToMain() throws Exception {
        Host.signIn();
        EventTracker.putString(Host.app(), "isGuide", "0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Host.awaitNextActivity(welcome).getComponent().getClassName());
    }
}
