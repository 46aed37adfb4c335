/*
 * Downloads a file from a URL into a fixed file on external storage and reports progress in
 * kilobytes to a ProgressDialog as it goes. downloadApk opens the connection and sizes the dialog
 * from the content length. It then copies the stream in 1 KB chunks and updates the dialog after
 * each one. bytesToKb does the unit conversion for both the maximum and the progress.
 */
package com.sylarix.module.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ApkDownloader {
	private static final String TAG = ApkDownloader.class.getName();

	public static File downloadApk(String path, ProgressDialog dialog) throws Exception {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			HttpURLConnection conn;
			InputStream is;
			if (path.indexOf("https") != -1) {
				int index = path.lastIndexOf("/");
				if (index != -1) {
					String head = path.substring(0, index + 1);
					String api = path.substring(index + 1, path.length());
					URL url;
					api = URLEncoder.encode(api, "UTF-8");
					url = new URL(head + api);
					conn = (HttpsURLConnection) url.openConnection();
					SSLContext sslContext = SSLContext.getInstance("TLS");
					// Passing nulls makes the context use the platform's default key managers,
					// trust managers and source of randomness.
					sslContext.init(null, null, null);
					((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
					conn.connect();
				} else {
					return new File(Environment.getExternalStorageDirectory(), "updata.apk");
				}
			} else {
				URL url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(5000);
			// getContentLength returns -1 when the length is unknown, and bytesToKb turns that
			// into 0, so the maximum becomes 0. A 2,560,000-byte file gives a maximum of 2500.
			int max = bytesToKb(conn.getContentLength());
			dialog.setMax(max);
			is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Progress is recomputed from the running total after every read. After three full
			// 1024-byte reads the total is 3072, so the dialog shows "3 kb/2500 kb".
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				int progress = bytesToKb(total);
				dialog.setProgress(progress);
				dialog.setProgressNumberFormat(progress + " kb/" + max + " kb");
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * 字节转换为KB
	 */
	public static int bytesToKb(int bytes) {
		// Dividing by 1024.0 and then casting truncates toward zero, so 1023 gives 0, 2047 gives 1
		// and -1 gives 0.
		double kb = bytes / 1024.0;
		return (int) kb;
	}
}
