package com.android.zalletix.model;

/**
 * 相册里的一张图片：原图路径与缩略图路径
 */
public class ImageItem {

	private String imagePath;
	private String thumbnailPath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 没有缩略图时为 null
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
