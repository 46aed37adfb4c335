/*
 * Gets a picture for an Activity. takePictureFromCamera or takePictureFromGallery starts a system
 * screen, and the host forwards onActivityResult to handleActivityResult. The result may pass
 * through a 1:1 crop before it is decoded. The decoded bitmap, scaled so its longer side is at
 * most maxSize, goes to the listener; null means the user cancelled or the image could not be
 * read. cameraFile and cropFile hold the output files between the start call and the result, so
 * one PictureTaker serves one request at a time.
 */
package com.sylarix.module.common.picturetaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sylarix.module.common.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 取图片：用系统相机拍照（存到外部存储 subDir 目录下的文件）或从相册选取，可选再裁剪，
 * 缩到 maxSize 以内后交给 OnTakePictureListener。
 * 宿主 Activity 须在 onActivityResult 里调用 handleActivityResult。
 */
public class PictureTaker {

	/** 请求码（FragmentActivity 只允许低 16 位） */
	private static final int REQUEST_CAMERA = 0x7a01;
	private static final int REQUEST_GALLERY = 0x7a02;
	private static final int REQUEST_CROP = 0x7a03;

	private static final String TAG = "PictureTaker";

	private final Activity activity;
	private final File dir;
	/**
	 * Size limit in pixels; the default is 800.
	 */
	private int maxSize = 800;
	private boolean cropEnabled;
	private File cameraFile;
	private File cropFile;
	/**
	 * Updated only when a bitmap was decoded, so a cancel keeps the previous value.
	 */
	private Uri pictureUri;
	private OnTakePictureListener onTakePictureListener;

	/**
	 * @param activity 发起拍照/选图并接收结果的 Activity
	 * @param subDir   外部存储下存放照片的目录，如 "/LDY"
	 */
	public PictureTaker(Activity activity, String subDir) {
		this.activity = activity;
		// The camera and crop paths create this directory when they need it.
		this.dir = new File(Environment.getExternalStorageDirectory(), subDir);
	}

	public void setOnTakePictureListener(OnTakePictureListener listener) {
		this.onTakePictureListener = listener;
	}

	/**
	 * 图片最长边的上限（像素），裁剪时也是输出的边长
	 */
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * 拍照或选图后是否先进入系统裁剪（1:1）
	 */
	public void setCropEnabled(boolean cropEnabled) {
		this.cropEnabled = cropEnabled;
	}

	/**
	 * 最近一次交出的图片的 Uri（文件或相册的 content Uri）
	 */
	public Uri getPictureUri() {
		return pictureUri;
	}

	/**
	 * 打开系统相机，照片写入 subDir 下的新文件
	 */
	public void takePictureFromCamera() {
		dir.mkdirs();
		// Timestamped name, so each shot gets its own file.
		cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file instead of returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 打开系统相册选一张图片
	 */
	public void takePictureFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 处理相机、相册、裁剪的返回；其他请求码不理会。取消时回调的图片为 null
	 */
	public void handleActivityResult(Intent data, int requestCode) {
		// resultCode is not passed in. A cancel is detected instead from a missing or empty output
		// file, or from missing data.
		switch (requestCode) {
		case REQUEST_CAMERA:
			// 相机把照片写进 EXTRA_OUTPUT 的文件，取消时文件不存在
			if (cameraFile == null || !cameraFile.exists() || cameraFile.length() == 0) {
				deliver(null);
			} else {
				// File Uri of the photo; decode opens it through the ContentResolver.
				cropOrDeliver(Uri.fromFile(cameraFile));
			}
			break;
		case REQUEST_GALLERY:
			if (data == null || data.getData() == null) {
				deliver(null);
			} else {
				// Uri of the image picked in the gallery.
				cropOrDeliver(data.getData());
			}
			break;
		case REQUEST_CROP:
			if (cropFile == null || !cropFile.exists() || cropFile.length() == 0) {
				deliver(null);
			} else {
				// The cropped image is delivered directly, without another crop.
				deliver(Uri.fromFile(cropFile));
			}
			break;
		}
	}

	private void cropOrDeliver(Uri source) {
		if (!cropEnabled) {
			deliver(source);
			return;
		}
		dir.mkdirs();
		// Crop output file, checked again in the REQUEST_CROP branch.
		cropFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// 1:1 aspect ratio with a square output of maxSize on each side.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", maxSize);
		intent.putExtra("outputY", maxSize);
		intent.putExtra("scale", true);
		// With return-data false, the image is written to EXTRA_OUTPUT instead of being placed in
		// the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		try {
			activity.startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			// 系统没有裁剪界面时直接交出原图
			deliver(source);
		}
	}

	private void deliver(Uri uri) {
		// A null uri skips decoding and reports null to the listener.
		Bitmap bitmap = uri == null ? null : decode(uri);
		if (bitmap != null) {
			pictureUri = uri;
		}
		if (onTakePictureListener != null) {
			onTakePictureListener.onPictureTaked(bitmap);
		}
	}

	/**
	 * 解码 uri 的图片并缩到最长边不超过 maxSize；读不出时返回 null
	 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sampleSize = 1;
			// Doubles the sample size while the halved image would still be at least maxSize.
			// Example: 4000x3000 with maxSize 800. 4000/2 and 4000/4 are both at least 800, but
			// 4000/8 = 500 is not, so sampleSize is 4 and the decode gives about 1000x750.
			while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
				sampleSize *= 2;
			}
			// A fresh Options object, because the one above still has inJustDecodeBounds set.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = activity.getContentResolver().openInputStream(uri);
			// Opened again because the first pass consumed the previous stream.
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Null when BitmapFactory cannot read the data as an image.
			if (bitmap == null) {
				return null;
			}
			// Continuing the example, 800 / 1000 = 0.8 scales 1000x750 to 800x600. Images already
			// within maxSize are kept as decoded.
			float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (scale < 1) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
						Math.round(bitmap.getHeight() * scale), true);
			}
			return bitmap;
		} catch (IOException e) {
			Logger2.error(TAG, e);
			return null;
		}
	}

	/**
	 * 取图结果的回调
	 */
	public interface OnTakePictureListener {

		/**
		 * @param bitmap 取到的图片；取消或读不出时为 null
		 */
		void onPictureTaked(Bitmap bitmap);
	}
}
