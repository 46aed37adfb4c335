package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * Dimensions arrive as text and are parsed to double on read, so callers can compute aspect
 * ratios.
 */
public class ShopGuideImageModel {
	private String halfUrl;
	private String url;
	private String height;
	private String width;

	public String getHalfUrl() {
		return halfUrl;
	}

	public void setHalfUrl(String halfUrl) {
		this.halfUrl = halfUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public double getHeight() {
		return ConvertUtil.toDouble(height);
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public double getWidth() {
		return ConvertUtil.toDouble(width);
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
