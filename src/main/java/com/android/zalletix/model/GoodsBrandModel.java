package com.android.zalletix.model;

import java.util.List;

/**
 * 品牌分类及其下的品牌
 */
public class GoodsBrandModel {

	private String brandClassId;
	private String brandClassName;
	/**
	 * "1" 表示该分类还有更多品牌
	 */
	private String isShowMore;
	private List<BrandList> brandList;

	public String getBrandClassId() {
		return brandClassId;
	}

	public String getBrandClassName() {
		return brandClassName;
	}

	public String getIsShowMore() {
		return isShowMore;
	}

	public List<BrandList> getBrandList() {
		return brandList;
	}

	/**
	 * 分类下的一个品牌；position、otherTag、firstClassId、showMore 由列表绑定时写入，供点击时使用
	 */
	public static class BrandList {

		private String brandId;
		private String brandLogo;
		private int position;
		private String otherTag;
		private String firstClassId;
		private String showMore;

		public String getBrandId() {
			return brandId;
		}

		public String getBrandLogo() {
			return brandLogo;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		/**
		 * 所属分类的名称
		 */
		public String getOtherTag() {
			return otherTag;
		}

		public void setOtherTag(String otherTag) {
			this.otherTag = otherTag;
		}

		public String getFirstClassId() {
			return firstClassId;
		}

		public void setFirstClassId(String firstClassId) {
			this.firstClassId = firstClassId;
		}

		public String getShowMore() {
			return showMore;
		}

		public void setShowMore(String showMore) {
			this.showMore = showMore;
		}
	}
}
