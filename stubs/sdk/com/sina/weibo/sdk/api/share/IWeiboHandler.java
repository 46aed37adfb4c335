// Stand-in for the Sina Weibo SDK's IWeiboHandler: receivers of the Weibo app's answers.
package com.sina.weibo.sdk.api.share;

/** Holder of the answer receiver type. */
public interface IWeiboHandler {

	/** Told the Weibo app's answer to a request. */
	interface Response {
		void onResponse(BaseResponse response);
	}
}
