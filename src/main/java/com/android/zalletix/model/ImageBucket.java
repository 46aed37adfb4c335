/*
 * Named group of images; count is independent of imageList's size.
 */
package com.android.zalletix.model;

import java.util.ArrayList;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public ArrayList<ImageItem> imageList;
}
