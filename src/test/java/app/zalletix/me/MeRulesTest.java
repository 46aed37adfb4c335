/*
 * Checks rules the Me screens depend on. The ID card check runs directly on AppSettings; the
 * address form is submitted with bad input in a fixed order and must report each first failing
 * check by toast; the message detail must load a message whose id arrives as an int extra.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.AddressDetailActivity;
import app.zalletix.activity.MyMsgDetailActivity;

import com.android.zalletix.util.AppSettings;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the Me jobs rest on: the address form's checks, and a message opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    @Before
    public void freshToast() throws Exception {
        // Clears the recorded toast so each step reads its own message.
        Screens.resetToast();
    }

    /** The cross-border address's ID number: 15 digits (born 19yy) or 18 with its check digit, on a real date. */
    @Test
    public void idCardNumbersOfFifteenAndEighteenDigits() {
        // The 15-digit form's date part 900517 reads as 1990-05-17 under the 19yy rule, so it
        // passes.
        assertTrue(AppSettings.isValidIdCard("110105900517123"));
        assertTrue(AppSettings.isValidIdCard("110105199005171233"));
        // The same 18 digits with a different last digit fail the check digit.
        assertFalse(AppSettings.isValidIdCard("110105199005171234"));
        // Month 13 is not a real date, so this 15-digit number fails.
        assertFalse(AppSettings.isValidIdCard("110105901317123"));
    }

    @Test
    public void addressFormRefusesBadInputInOrder() throws Exception {
        Host.signIn();
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class).setup().get();
        Host.idleFor(500);
        EditText name = (EditText) detail.findViewById(R.id.et_receiver_name);
        EditText mobile = (EditText) detail.findViewById(R.id.et_tel_num);
        // Each row is name, mobile and the toast expected; only the first failing check is
        // reported, so each row fixes the field the previous one was refused for, ending with the
        // missing area.
        String[][] steps = {
                {"", "", "请填写收货人信息！"},
                {"Li Si", "", "收货人姓名只能输入中文和字母！"},
                {"李四", "", "请填写手机号码！"},
                {"李四", "1390000", "手机号码格式不正确！"},
                {"李四", "13900000009", "请选择省市区！"}};
        for (String[] step : steps) {
            name.setText(step[0]);
            mobile.setText(step[1]);
            detail.findViewById(R.id.tv_rightBtn).performClick();
            // A short idle is enough here, since each refusal shows its toast without loading
            // anything.
            Host.idleFor(200);
            assertEquals(step[2], Screens.lastToast());
        }
        // Every submit was refused, so the form must still be open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void pushedMessageIdIsAnInt() throws Exception {
        Host.signIn();
        MyMsgDetailActivity detail = Robolectric.buildActivity(MyMsgDetailActivity.class,
                new Intent().putExtra("messageId", 601)).setup().get();
        Host.idleFor(1000);
        assertEquals("欢迎加入", ((TextView) detail.findViewById(R.id.msg_detail_title_tv)).getText().toString());
        assertEquals("感谢您注册成为会员", ((TextView) detail.findViewById(R.id.msg_detail_content_tv)).getText().toString());
    }
}
