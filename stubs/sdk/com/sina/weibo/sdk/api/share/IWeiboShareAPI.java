// Stand-in for the Sina Weibo SDK's IWeiboShareAPI: talks to the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

/** Share requests to the Weibo app. */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	int getWeiboAppSupportAPI();

	boolean isWeiboAppSupportAPI();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

	boolean sendRequest(BaseRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
