/*
 * Plain holder for a newer release: its version code as a string, the URL to fetch the update
 * from, and a description text. No logic.
 */
package com.sylarix.module.model;

/**
 * 新版本信息
 */
public class VersionInfo {

	private String versionCode;
	private String updateUrl;
	private String description;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
