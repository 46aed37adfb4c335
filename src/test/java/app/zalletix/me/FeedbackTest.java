/*
 * Opens the feedback screen from settings and submits it three times: empty, too long, then valid
 * with a contact number. Each try's toast is checked, and the screen must only finish after the
 * accepted one.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.OpinionActivity;
import app.zalletix.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 56: feedback from the settings screen; an empty or too long text is refused first. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void freshToast() throws Exception {
        // Clears the recorded toast so each check reads this test's toast only.
        Screens.resetToast();
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        Host.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_opinion).performClick();
        OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class, Host.awaitNextActivity(settings)).setup().get();
        EditText content = (EditText) opinion.findViewById(R.id.et_opinion_content);

        opinion.findViewById(R.id.bt_submit).performClick();
        Host.idleFor(600);
        assertEquals("请输入您的宝贵意见", Screens.lastToast());

        // A char array of 201 starts filled with '\0', so the replace gives 201 copies of one
        // character, one over the 200 limit the toast names.
        content.setText(new String(new char[201]).replace('\0', '好'));
        opinion.findViewById(R.id.bt_submit).performClick();
        Host.idleFor(600);
        assertEquals("意见描述已超过200字", Screens.lastToast());
        // A refused submit must leave the screen open.
        assertFalse(opinion.isFinishing());

        content.setText("希望多上新款");
        ((EditText) opinion.findViewById(R.id.et_qq)).setText("10001");
        opinion.findViewById(R.id.bt_submit).performClick();
        Host.idleFor(1000);
        assertEquals("提交成功！", Screens.lastToast());
        assertTrue(opinion.isFinishing());
    }
}
