/*
 * Blurs each image that Universal Image Loader finishes loading and shows the result in the fixed
 * target ImageView, which need not be the view the loader was given. blur shrinks the bitmap, then
 * runs three rounds of a horizontal and a vertical box blur that ping-pong between two int arrays,
 * approximating a Gaussian blur cheaply. The result stays at the reduced size, so the target view
 * scales it up.
 */
package com.sylarix.module.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载完成后做模糊处理，再显示到目标 ImageView（用作背景）
 */
public class BlurImageListener extends SimpleImageLoadingListener {

	/** 模糊前先缩小的倍数，半径随之缩小 */
	private static final int SCALE = 4;

	private final ImageView target;
	private final int radius;

	/**
	 * @param context 调用方的上下文
	 * @param target  显示模糊图的 ImageView
	 * @param radius  模糊半径（原图像素）
	 */
	public BlurImageListener(Context context, ImageView target, int radius) {
		this.target = target;
		this.radius = radius;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			target.setImageBitmap(blur(loadedImage, radius));
		}
	}

	/**
	 * 先缩小 SCALE 倍，再横竖各做三遍盒式模糊（近似高斯）
	 */
	static Bitmap blur(Bitmap source, int radius) {
		// Example: a 1080x720 source becomes 270x180; Math.max keeps each side at least 1 for
		// sources smaller than SCALE.
		int w = Math.max(1, source.getWidth() / SCALE);
		int h = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		// The radius is in source pixels, so it shrinks with the image: 20 becomes 5, and anything
		// under 8 becomes 1.
		int r = Math.max(1, radius / SCALE);
		int[] pixels = new int[w * h];
		int[] buffer = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		// Each round blurs rows from pixels into buffer, then columns from buffer back into
		// pixels, so the final result always ends up in pixels.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, r, true);
			boxBlur(buffer, pixels, w, h, r, false);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * 沿一个方向的滑动窗口均值，边缘取最近的像素
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		// Sums are always divided by the full window size, which holds at the edges because
		// clamped indices repeat the edge pixel instead of dropping samples.
		int window = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int a = 0, red = 0, g = 0, b = 0;
			// Seeds the sums with the window centred on position 0, indices below 0 clamped to the
			// first pixel.
			for (int i = -r; i <= r; i++) {
				int p = in[index(line, clamp(i, length), w, horizontal)];
				a += p >>> 24;
				red += (p >> 16) & 0xFF;
				g += (p >> 8) & 0xFF;
				b += p & 0xFF;
			}
			for (int i = 0; i < length; i++) {
				out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
				// Slides the window by one after writing position i: adds the pixel entering at
				// i+r+1 and removes the one leaving at i-r, both clamped; with r=1, moving from 0
				// adds index 2 and removes index 0.
				int add = in[index(line, clamp(i + r + 1, length), w, horizontal)];
				int remove = in[index(line, clamp(i - r, length), w, horizontal)];
				a += (add >>> 24) - (remove >>> 24);
				red += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
				g += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
				b += (add & 0xFF) - (remove & 0xFF);
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// Horizontal lines are rows in row-major order; for vertical lines, line is the column and
		// i the row.
		return horizontal ? line * w + i : i * w + line;
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
