/*
 * Static Bitmap helpers: scaling with filtering, JPEG compression followed by Base64 encoding, and
 * decoding from bytes.
 */
package com.sylarix.module.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/**
	 * 缩放到width x height
	 */
	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 按quality压缩为JPEG后转Base64字符串（用于上传图片）
	 */
	public static String bitmapToBase64(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The quality value given to JPEG compression is on a 0–100 scale. Base64.DEFAULT inserts
		// line breaks into long output strings.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 字节数组解码为Bitmap
	 */
	public static Bitmap toBitmap(byte[] data) {
		// decodeByteArray returns null for bytes it cannot decode; null data throws because of
		// data.length.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
