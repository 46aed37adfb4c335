/*
 * Opens PictureTakeDialog over a bare activity and taps the gallery button. It then answers the
 * recorded pick by calling handleActivityResult directly, with a PNG written to a temporary
 * folder. Results reach the test through OnTakePictureListener, and taken records each bitmap or
 * null in call order.
 */
package com.sylarix.module.common.picturetaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sylarix.module.AppResourceIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialog's gallery button starts a pick; answering it with a picture file hands back that
 * picture, shrunk to the maximum size. Foreign request codes are ignored; a cancel gives null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PictureTakerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void galleryAnswerIsHandedBack() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PictureTaker taker = new PictureTaker(activity, "/LDY");
		// With a limit of 100, the 400 by 300 picture comes back 100 by 75, both sides scaled by
		// the same quarter.
		taker.setMaxSize(100);
		final List<Bitmap> taken = new ArrayList<>();
		taker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {
			@Override
			public void onPictureTaked(Bitmap bitmap) {
				taken.add(bitmap);
			}
		});
		PictureTakeDialog dialog = new PictureTakeDialog(activity, taker);
		dialog.show();
		dialog.findViewById(AppResourceIds.IdRes.dialog_modify_photo_gallery_btn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		File file = folder.newFile("photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Uri uri = Uri.fromFile(file);

		// A request code that is not the pick's is ignored: the listener is not called at all.
		taker.handleActivityResult(new Intent().setData(uri), pick.requestCode + 100);
		assertEquals(0, taken.size());
		taker.handleActivityResult(new Intent().setData(uri), pick.requestCode);
		assertEquals(100, taken.get(0).getWidth());
		assertEquals(75, taken.get(0).getHeight());
		// The taker keeps the Uri of the answer it accepted.
		assertEquals(uri, taker.getPictureUri());

		// A null Intent on the right code, as a cancel delivers, still calls the listener, with
		// null.
		taker.handleActivityResult(null, pick.requestCode);
		assertNull(taken.get(1));
	}
}
