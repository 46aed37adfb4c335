/*
 * Serializable holder for a top-level goods category with its id, name, total and its
 * subcategories, each a SubGoodsTypeModel with its own id and name. Both classes expose getters
 * only.
 */
package com.sylarix.module.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品一级分类及其二级分类
 */
public class GoodsTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int total;
	private ArrayList<SubGoodsTypeModel> subGoodsTypes;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Returns the stored list itself, so changes by a caller change this model; null until the
	 * field is filled.
	 */
	public ArrayList<SubGoodsTypeModel> getSubGoodsTypes() {
		return subGoodsTypes;
	}

	/**
	 * 二级分类
	 */
	public static class SubGoodsTypeModel implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
