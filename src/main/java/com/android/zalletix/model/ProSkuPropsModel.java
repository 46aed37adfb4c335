package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 商品的一个规格属性（如颜色）及其可选值
 */
public class ProSkuPropsModel implements Serializable {

	private String propId;
	private String propName;
	private Value[] values;

	public String getPropId() {
		return propId;
	}

	public String getPropName() {
		return propName;
	}

	public Value[] getValues() {
		return values;
	}

	/**
	 * 规格属性的一个取值
	 */
	public static class Value implements Serializable {

		private String valueId;
		private String name;
		private String imageUrl;
		private String storeCount;
		/**
		 * "1" 参加拼团，"0" 不参加
		 */
		private String isGroupActivity;

		public String getValueId() {
			return valueId;
		}

		public String getName() {
			return name;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public int getStoreCount() {
			return ConvertUtil.toInt(storeCount);
		}

		/**
		 * 没有时为 "0"
		 */
		public String getIsGroupActivity() {
			return isGroupActivity == null ? "0" : isGroupActivity;
		}
	}
}
