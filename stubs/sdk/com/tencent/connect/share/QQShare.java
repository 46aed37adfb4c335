// Stand-in for the QQ SDK's QQShare: share to QQ. There is no QQ app to share with, so every
// share ends as cancelled: nothing is shared.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/** QQ share; the Bundle keys are the constants below. */
public class QQShare {
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";

	public QQShare(Context context, QQToken token) {
	}

	/** Ends at once with onCancel. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		// The activity and params are never read, unlike the QQ SDK, which opens QQ with them.
		listener.onCancel();
	}
}
