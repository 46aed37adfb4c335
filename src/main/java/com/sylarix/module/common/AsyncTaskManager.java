/*
 * Builds a QR code bitmap on a background thread, then sets it on an ImageView back on the main
 * thread.
 */
package com.sylarix.module.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 后台任务
 */
public class AsyncTaskManager {

	/**
	 * Edge length of the generated bitmap, in pixels.
	 */
	private static final int QR_SIZE = 400;

	/**
	 * 在后台线程生成 url 的二维码，完成后显示到 imageView
	 */
	public void loadQrCode(final String url, final ImageView imageView) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return new ZxingImageCreator().createQRCode(url, QR_SIZE);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A null bitmap means the content could not be encoded, so the view keeps its
				// previous image.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
