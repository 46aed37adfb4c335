package com.android.zalletix.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板里的一个平台：图标、名称与平台
 */
public class CourseBean {

	private int picRes;
	private String functionName;
	private SHARE_MEDIA media;

	public CourseBean(int picRes, String functionName, SHARE_MEDIA media) {
		this.picRes = picRes;
		this.functionName = functionName;
		this.media = media;
	}

	public int getPicRes() {
		return picRes;
	}

	public String getFunctionName() {
		return functionName;
	}

	public SHARE_MEDIA getMedia() {
		return media;
	}
}
