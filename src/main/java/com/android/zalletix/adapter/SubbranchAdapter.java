/*
 * Shows branch stores with BrandShopAdapter's rows, starting from an empty list. The distance view
 * is hidden while hasLocation is false, which is its default.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.zalletix.a15585.R;

import com.android.zalletix.model.SubbranchInfoModel;

import java.util.ArrayList;

/**
 * 分店列表：BrandShopAdapter的行，没有定位时不显示距离
 */
public class SubbranchAdapter extends BrandShopAdapter {

	private boolean hasLocation;

	public SubbranchAdapter(Context context) {
		super(context, new ArrayList<SubbranchInfoModel>());
	}

	/**
	 * 有定位时距离才有意义
	 */
	public void setHasLocation(boolean hasLocation) {
		// Does not refresh the list, so rows already shown change only when they are next bound.
		this.hasLocation = hasLocation;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Set on every bind, because a recycled row keeps the visibility from its last use.
		view.findViewById(R.id.tv_shop_distance).setVisibility(hasLocation ? View.VISIBLE : View.GONE);
		return view;
	}
}
