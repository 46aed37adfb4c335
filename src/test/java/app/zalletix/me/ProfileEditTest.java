/*
 * Edits the profile on MyInfoActivity and hands each started screen's answer back by hand, since
 * Robolectric does not pass results between built activities. The nickname goes through
 * MyInfoEditActivity and its result; the avatar goes through a pick intent and then a crop intent,
 * each answered with a PNG the test writes itself. A fresh MyInfoActivity at the end checks that
 * both changes and the reward were kept.
 */
package app.zalletix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.Host;
import app.zalletix.a15585.R;
import app.zalletix.activity.MyInfoActivity;
import app.zalletix.activity.MyInfoEditActivity;

import com.android.zalletix.common.CustomerSession;
import com.sylarix.module.AppResourceIds;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 51: edit the nickname on its own screen, and take a new avatar from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Before
    public void freshToast() throws Exception {
        // Clears the recorded toast so the reward and save toasts are read from this test.
        Screens.resetToast();
    }

    @Test
    public void editedNicknameAndNewAvatarAreSaved() throws Exception {
        Host.signIn();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        Host.idleFor(1000);
        // The nickname sits in the row the user taps to edit it.
        TextView name = (TextView) info.findViewById(R.id.rtlt_name).findViewById(R.id.tv_name);
        assertEquals("张三", name.getText().toString());
        // The reward hint shows while the profile is not yet complete.
        assertEquals("完善个人资料可获得“20”个积分奖励哟~", ((TextView) info.findViewById(R.id.tv_complete_myInfo)).getText().toString());

        info.findViewById(R.id.rtlt_name).performClick();
        Intent editIntent = Host.awaitNextActivity(info);
        MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class, editIntent).setup().get();
        EditText field = (EditText) edit.findViewById(R.id.my_info_edit_et);
        assertEquals("张三", field.getText().toString());
        field.setText("三哥");
        edit.findViewById(R.id.tv_rightBtn).performClick();
        assertTrue(edit.isFinishing());
        // The result code and intent the edit screen set are delivered to info's onActivityResult
        // against the intent that started it.
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Host.idleFor(1000);
        assertEquals("三哥", name.getText().toString());
        // Saving the nickname completes the profile, so the reward toast follows.
        assertEquals("完善个人资料 +20 积分", Screens.lastToast());

        // The avatar: the gallery answers with a picture, the crop screen writes its output file.
        info.findViewById(R.id.my_info_image_rl).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The gallery button's id comes from AppResourceIds, not from the app's R class.
        picker.findViewById(AppResourceIds.IdRes.dialog_modify_photo_gallery_btn).performClick();
        // getNextStartedActivity takes the started intent off the queue, so the crop intent read
        // later is the next one.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        writePicture(photo);
        // The gallery answer carries the written file as its data uri.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop screen is never run, so the test writes the picture to the crop intent's output
        // path itself.
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop answer needs no data, since the picture is read from the output file.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        Host.idleFor(1500);
        assertEquals("保存成功!", Screens.lastToast());
        // After the upload the session's logo holds the uploaded picture's address.
        assertTrue(CustomerSession.customer.getCustomerLogo().startsWith("http://m.shop.example/upload/"));

        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        Host.idleFor(1000);
        assertEquals("三哥", ((TextView) again.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(android.view.View.GONE, again.findViewById(R.id.rl_complete_myInfo).getVisibility()); // the reward is paid
    }

    private static void writePicture(File file) throws Exception {
        // Parent folders are created first so the stream can open under a crop path that may not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank 40x40 picture as PNG; PNG is lossless, so the quality of 100 has no
            // effect, and the try block closes the stream.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
