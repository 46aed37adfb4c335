package com.android.zalletix.common.im;

import com.android.zalletix.model.IMMessageModel;

/**
 * 最近看过的商品：从商品详情联系导购时，打开聊天先把它发给导购
 */
public class LatestVisitGoodsCache {

	private static IMMessageModel latestVisitedGoods;
	private static boolean fromProduct;

	public static void saveLatestVisitedGoods(IMMessageModel goods) {
		latestVisitedGoods = goods;
	}

	public static IMMessageModel getLatestVisitedGoods() {
		return latestVisitedGoods;
	}

	/**
	 * true：下一次打开聊天来自商品详情
	 */
	public static void setFromProduct(boolean isFromProduct) {
		fromProduct = isFromProduct;
	}

	public static boolean isFromProduct() {
		return fromProduct;
	}
}
