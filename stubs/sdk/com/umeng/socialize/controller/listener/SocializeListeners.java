// Stand-in for the Umeng social share SDK's SocializeListeners: the share listener types.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Holder of the listener types. */
public class SocializeListeners {

	/** Told when a share starts and how it ended. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
