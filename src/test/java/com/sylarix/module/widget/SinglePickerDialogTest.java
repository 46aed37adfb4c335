/*
 * Shows a SinglePickerDialog with three items, turns its wheel to index 2 through getPickerView
 * and taps confirm. The listener must get exactly that item once, and the dialog must be closed.
 */
package com.sylarix.module.widget;

import android.app.Activity;

import com.sylarix.module.AppResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Confirm hands the item under the wheel to the listener and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SinglePickerDialogTest {

	@Test
	public void confirmHandsBackPickedItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SinglePickerDialog dialog = new SinglePickerDialog(activity);
		dialog.setDatas(Arrays.asList("顺丰", "圆通", "其它"));
		final List<String> picked = new ArrayList<>();
		dialog.setOnSinglePickedListener(new OnSinglePickedListener() {
			@Override
			public void onPicked(String value) {
				picked.add(value);
			}
		});
		dialog.show();
		// The wheel is set by index, not by a swipe; index 2 is the third item, 其它.
		dialog.getPickerView().setCurrentItem(2);
		dialog.findViewById(AppResourceIds.IdRes.dialog_single_picker_confirm_btn).performClick();

		assertEquals(Arrays.asList("其它"), picked);
		assertFalse(dialog.isShowing());
	}
}
