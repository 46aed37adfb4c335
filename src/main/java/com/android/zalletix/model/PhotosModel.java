/*
 * Plain holder for one album photo, keeping albumPicId, albumDate, halfUrl and url as Strings with
 * no conversion.
 */
package com.android.zalletix.model;

public class PhotosModel {
	private String albumPicId;
	private String albumDate;
	private String halfUrl;
	private String url;

	public String getAlbumPicId() {
		return albumPicId;
	}

	public void setAlbumPicId(String albumPicId) {
		this.albumPicId = albumPicId;
	}

	public String getAlbumDate() {
		return albumDate;
	}

	public void setAlbumDate(String albumDate) {
		this.albumDate = albumDate;
	}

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

	/**
	 * Lists all four fields in declaration order, printing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "PhotosModel [albumPicId=" + albumPicId + ", albumDate="
				+ albumDate + ", halfUrl=" + halfUrl + ", url=" + url + "]";
	}

}
