// Stand-in for the Umeng social share SDK's UMImage: the image of a share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

/** An image given by its URL. */
public class UMImage {
	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
