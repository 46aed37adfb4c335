// Stand-in for ZXing's CaptureActivity (the camera scan screen): there is no camera, so the
// "scan" reads the text given in the starting intent's EXTRA_SCAN_TEXT and returns it as the
// result (RESULT_OK, extra "code"); with no text the scan is cancelled.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** Scan screen. The result is set and the screen closed right after onCreate. */
public class CaptureActivity extends Activity {
	/** The text the scan reads (String extra of the starting intent). */
	public static final String EXTRA_SCAN_TEXT = "com.google.zxing.client.android.stub.SCAN_TEXT";

	/** Shows an empty preview area and posts the scan's outcome. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		final String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (text != null) {
					setResult(RESULT_OK, new Intent().putExtra("code", text));
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});
	}

	/** Closes the screen. */
	public void finishAnimation() {
		finish();
	}
}
