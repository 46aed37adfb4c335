// Stand-in for the Sina Weibo SDK's WeiboShareSDK: makes the share API. The stand-in's API sees
// whether the Weibo app is installed, but no Weibo app answers it: it reports no supported API
// level, sends nothing and never receives an answer, so nothing is shared.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.exception.WeiboShareException;

/** Share API factory. */
public class WeiboShareSDK {
	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			/** Whether the Weibo package is installed on the device. */
			@Override
			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return false;
			}

			@Override
			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			}

			/** True when the Weibo app is installed. */
			@Override
			public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
				if (!isWeiboAppInstalled()) {
					throw new WeiboShareException("Weibo app is not installed");
				}
				return true;
			}

			@Override
			public boolean sendRequest(BaseRequest request) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				return false;
			}
		};
	}
}
