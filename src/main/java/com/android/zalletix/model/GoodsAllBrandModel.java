package com.android.zalletix.model;

/**
 * 品牌（全部品牌列表、筛选抽屉）；sortLetters 与勾选状态只在客户端使用
 */
public class GoodsAllBrandModel {

	private String brandId;
	private String brandName;
	private String brandLogo;
	/**
	 * 品牌名拼音的首字母（A-Z 或 "#"），用于分组排序
	 */
	private String sortLetters;
	private boolean isChecked = false;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	/**
	 * 切换勾选状态
	 */
	public void toggle() {
		isChecked = !isChecked;
	}
}
