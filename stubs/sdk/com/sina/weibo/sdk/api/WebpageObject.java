// Stand-in for the Sina Weibo SDK's WebpageObject: a web page to post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** A web page with its title, text, link and thumbnail. */
public class WebpageObject extends BaseMediaObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;
	private Bitmap thumbImage;

	public void setThumbImage(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
	}
}
