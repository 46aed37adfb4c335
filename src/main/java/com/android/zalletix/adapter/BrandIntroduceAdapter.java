/*
 * Presents a single list row holding a WebView that loads the brand introduction page for the
 * given shop id from the session's H5 base URL. The recycled row keeps its WebView in a holder,
 * and every bind reapplies JavaScript and zoom settings, the client and the listeners, then
 * reloads the page.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GoodsModel;

public class BrandIntroduceAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private String tmallShopId;
	/**
	 * Kept as the row's tag so a recycled row reuses its WebView without another findViewById.
	 */
	class WebViewHolder {
		WebView webview;
	}

	public BrandIntroduceAdapter(Context context, String tmallShopId) {
		lif = LayoutInflater.from(context);
		this.tmallShopId = tmallShopId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WebViewHolder wvh = null;
		// 缓存当前的view
		if (convertView == null) {
			convertView = lif.inflate(R.layout.activity_h5_detail, null);
			wvh = new WebViewHolder();
			wvh.webview = (WebView) convertView.findViewById(R.id.webview);
			convertView.setTag(wvh);
		} else {
			wvh = (WebViewHolder) convertView.getTag();
		}

		// Zoom is enabled, but its on-screen controls stay hidden.
		WebSettings webSettings = wvh.webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);

		wvh.webview.setDownloadListener(new DownloadHandler());
		// The bridge object is exposed to page scripts under the name "local_obj".
		wvh.webview.addJavascriptInterface(new JsInterface(), "local_obj");
		wvh.webview.setWebViewClient(new WebClient());
		wvh.webview
				.loadUrl(CustomerSession.getH5Url() + "/introduce?tmallShopId="
						+ tmallShopId);

		return convertView;
	}

	@Override
	public int getCount() {
		// Always exactly one row, so position is always 0 and getItem's null is never used for
		// data.
		return 1;
	}

	@Override
	public GoodsModel getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class DownloadHandler implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

		}
	}

	final class JsInterface {
		public JsInterface() {
		}
	}

	final class WebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView instead of being handed off to another
			// app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// Pages with certificate errors are not loaded; the request is cancelled.
			handler.cancel();
		}

	}

}
