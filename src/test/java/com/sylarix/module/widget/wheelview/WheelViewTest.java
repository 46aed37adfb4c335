/*
 * Drives a WheelView over five items, first with setCurrentItem and then with synthetic touch
 * events, and logs each old>new change the listener receives. The expected log 0>3, 3>4, 4>1, 1>3
 * shows that setting the current item again fires no event, and that 9 is clamped to the last
 * index, 4.
 */
package com.sylarix.module.widget.wheelview;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The current item after setCurrentItem (clamped, listeners told old and new) and after a drag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

	@Test
	public void currentItemFollowsChanges() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new ArrayWheelAdapter<>(RuntimeEnvironment.getApplication(), new String[]{"a", "b", "c", "d", "e"}));
		final List<String> changes = new ArrayList<>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});

		wheel.setCurrentItem(3);
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(9);
		assertEquals(4, wheel.getCurrentItem());

		// Dragging up by two rows moves two items further.
		wheel.setCurrentItem(1);
		wheel.setVisibleItems(5);
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// With five visible items, a fifth of the measured height is one row, so a drag of 2 *
		// itemHeight spans two rows.
		int itemHeight = wheel.getMeasuredHeight() / 5;
		drag(wheel, 200, 200 - 2 * itemHeight);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals("[0>3, 3>4, 4>1, 1>3]", changes.toString());
	}

	private static void drag(View view, float fromY, float toY) {
		// All four events share one down time and are 10 ms apart. The midpoint move lets the
		// wheel scroll in steps before the up event ends the drag.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
