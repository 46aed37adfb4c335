// Stand-in for the Sina Weibo SDK's ImageObject: an image to post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** An image. */
public class ImageObject extends BaseMediaObject {
	private Bitmap image;

	public void setImageObject(Bitmap image) {
		this.image = image;
	}
}
