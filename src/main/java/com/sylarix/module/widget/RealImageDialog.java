/*
 * Shows a remote image full-screen in a zoomable view, with a spinning indicator while ImageLoader
 * fetches it, and lets the user save it after a long press. show(String) stores the URL in
 * photoUrl, which the long-press bottom sheet reads later. Choosing save starts a background task
 * that downloads the URL again, writes a JPEG under the storage path plus tempDir, inserts it into
 * MediaStore and requests a media scan. Before the download the task posts arg1 0 to the shared
 * handler, and after it finishes it posts arg1 1, so the handler's loading dialog opens and closes
 * around the work.
 */
package com.sylarix.module.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylarix.module.AppResourceIds;
import com.sylarix.module.util.StoragePathHelper;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

public class RealImageDialog extends Dialog implements View.OnLongClickListener {
	
	private SavePhotoDialog imageSaveDialog;
	private String photoUrl;
	private String tempDir;

	/**
	 * The window takes the full display width and height from the activity's DisplayMetrics. The
	 * long-press listener is attached once here, so show(String) can be called again on the same
	 * instance.
	 */
	public RealImageDialog(Activity activity, String tempDir) {
		super(activity, AppResourceIds.StyleRes.Dialog_reim);

		setContentView(AppResourceIds.LayoutRes.dialog_real_image);
		this.tempDir = tempDir;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
		setCanceledOnTouchOutside(true);

		findViewById(AppResourceIds.IdRes.dialog_real_image_pv).setOnLongClickListener(this);
	}

	public void show(String imageurl) {
		// photoUrl is overwritten before loading starts, so a later save always uses the most
		// recently shown URL, even if that load failed.
		this.photoUrl = imageurl;
		final PhotoView photoView = (PhotoView) findViewById(AppResourceIds.IdRes.dialog_real_image_pv);
		final ImageView loadingImageView = (ImageView)findViewById(AppResourceIds.IdRes.dialog_real_iv);
		
		ImageLoader.getInstance().displayImage(imageurl, photoView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				loadingImageView.setVisibility(View.VISIBLE);
				Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), AppResourceIds.AnimRes.rotate_dialog);
				// A linear interpolator keeps the spin at a constant speed instead of the default
				// accelerate-decelerate curve.
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				loadingImageView.startAnimation(operatingAnim);
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// Failure and cancellation both put the placeholder drawable in the PhotoView and
				// hide the spinner, so the indicator never stays visible after a load ends.
				photoView.setImageResource(AppResourceIds.DrawableRes.list_loading_goods2);
				loadingImageView.clearAnimation();
				loadingImageView.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				photoView.setImageBitmap(arg2);
				loadingImageView.clearAnimation();
				loadingImageView.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				photoView.setImageResource(AppResourceIds.DrawableRes.list_loading_goods2);
				loadingImageView.clearAnimation();
				loadingImageView.setVisibility(View.GONE);
			}
		});
		
		show();
	}

	@Override
	public boolean onLongClick(View arg0) {
		// The save sheet is created on the first long press and reused afterwards. Returning true
		// consumes the event.
		if (imageSaveDialog == null)
			imageSaveDialog = new SavePhotoDialog(getContext());
		imageSaveDialog.show();
		return true;
	}

	private class SavePhotoDialog extends Dialog implements View.OnClickListener {

		/**
		 * The sheet spans the full display width at the bottom of the screen, over a transparent
		 * window background.
		 */
		public SavePhotoDialog(Context activity) {
			super(activity, AppResourceIds.StyleRes.Dialog);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			setContentView(AppResourceIds.LayoutRes.dialog_save_photos);
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = dm.widthPixels;
			setCanceledOnTouchOutside(true);
			getWindow().setGravity(Gravity.BOTTOM);
			getWindow().setAttributes(lp);

			findViewById(AppResourceIds.IdRes.shopguide_save_tv).setOnClickListener(this);
			findViewById(AppResourceIds.IdRes.shopguide_cancel_tv).setOnClickListener(this);
		}

		public void onClick(View v) {
			int id = v.getId();
			if (id == AppResourceIds.IdRes.shopguide_save_tv) {
				// 保存
				if (!StringUtils2.isEmpty(photoUrl)) {
					new SavePhotoTask().execute(photoUrl);
				}
				dismiss();
			} else if (id == AppResourceIds.IdRes.shopguide_cancel_tv) {
				// 取消
				dismiss();
			}
		}

	}
	
	private class SavePhotoTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadAndSave(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onSaveFinished(result);
		}

		protected Bitmap downloadAndSave(String... imageUrls) {
			// Runs on the worker thread, so showing the loading dialog is handed to the handler,
			// which runs on the thread that constructed this dialog. Null is returned unless both
			// the download and saveToGallery succeed.
			Message msg = handler.obtainMessage();
			msg.arg1 = 0;
			handler.sendMessage(msg);
			Bitmap bitmap = downloadBitmap(imageUrls[0]);

			if (bitmap != null && saveToGallery(getContext(), bitmap)) {
				return bitmap;
			}
			return null;
		}

		private boolean saveToGallery(Context context, Bitmap bitmap) {
			String path = new StoragePathHelper().getStoragePath(context);
			if (StringUtils2.isEmpty(path)) {
				return false;
			}
			// tempDir is appended to the path as-is, so it supplies its own separator. mkdir
			// creates only the last directory level.
			String dir = path + tempDir;
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdir();
			}
			// The file name comes from the millisecond clock plus ".jpg".
			File f = new File(dir, System.currentTimeMillis() + ".jpg");

			try {
				FileOutputStream fos = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", "description");

			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f)));
			return true;
		}

		@SuppressLint("NewApi")
		protected void onSaveFinished(Bitmap result) {
			// arg1 1 closes the loading dialog whether or not the save worked. Only a non-null
			// result shows the toast and recycles the bitmap, which no view displays.
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			handler.sendMessage(msg);
			if (result != null) {
				ToastUtil.showToast(getContext(), "已保存到手机相册");
				if (!result.isRecycled()) {
					result.recycle();
					System.gc();
				}
			}
		}

		private Bitmap downloadBitmap(String url) {
			Bitmap bitmap = null;
			try {
				// A malformed URL also throws an IOException subclass, so every network failure
				// yields null, as decodeStream does for undecodable data.
				bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
			} catch (IOException e) {
			}
			return bitmap;
		}

	}
	
	// arg1 0 shows the loading dialog, 1 dismisses it
	Handler handler = new Handler() {
		// Each arg1 0 message replaces this field and arg1 1 dismisses it, so the messages are
		// sent in 0-then-1 pairs, one pair per save.
		private LoadingDialog loadingDialog;
		
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				loadingDialog = new LoadingDialog(getContext());
				loadingDialog.show();
				break;
			case 1:
				loadingDialog.dismiss();
				break;
			}
		}
	};

}
