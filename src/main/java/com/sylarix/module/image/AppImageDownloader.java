/*
 * Adapts Universal Image Loader's BaseImageDownloader so the app passes its own connect and read
 * timeouts, in milliseconds, straight to the base class.
 */
package com.sylarix.module.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片加载器的下载器，连接与读取超时由应用给定
 */
public class AppImageDownloader extends BaseImageDownloader {

	/**
	 * @param connectTimeout 连接超时（毫秒）
	 * @param readTimeout    读取超时（毫秒）
	 */
	public AppImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
}
