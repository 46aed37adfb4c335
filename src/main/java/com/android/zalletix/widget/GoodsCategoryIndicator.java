/*
 * Keeps two tab views in step. Clicking either tab's container highlights its label and underline
 * and reports the label text. The category tab starts selected, and select() is the only place
 * colors and underlines change.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

/**
 * 商品页顶部“分类/品牌”两个标签：点哪个就选中哪个（主色文字和下划线），并回调它的文字。开始时选中分类
 */
public class GoodsCategoryIndicator implements View.OnClickListener {

	/**
	 * 选中的标签变化时回调标签文字
	 */
	public interface TopIndicatorListener {
		void typeTopListener(String name);
	}

	private Context context;
	private TextView openCat;
	private View openCatLine;
	private TextView openBrand;
	private View openBrandLine;
	private View openCatRl;
	private TopIndicatorListener topIndicatorListener;

	public GoodsCategoryIndicator(Context context, TextView openCat, View openCatLine, TextView openBrand,
			View openBrandLine, View openCatRl, View openBrandRl) {
		this.context = context;
		this.openCat = openCat;
		this.openCatLine = openCatLine;
		this.openBrand = openBrand;
		this.openBrandLine = openBrandLine;
		this.openCatRl = openCatRl;
		openCat.setText(R.string.goods_indicator_category);
		openBrand.setText(R.string.goods_indicator_brand);
		openCatRl.setOnClickListener(this);
		openBrandRl.setOnClickListener(this);
		// This first selection runs before any listener can be set, so no callback fires for it.
		select(true);
	}

	public void setTopIndicatorListener(TopIndicatorListener topIndicatorListener) {
		this.topIndicatorListener = topIndicatorListener;
	}

	@Override
	public void onClick(View v) {
		// Any click not on the category container counts as the brand tab, since only the two
		// containers get this listener.
		boolean category = v == openCatRl;
		select(category);
		if (topIndicatorListener != null) {
			topIndicatorListener.typeTopListener((category ? openCat : openBrand).getText().toString());
		}
	}

	private void select(boolean category) {
		// Exactly one tab is selected: both colors and both underline states are set on every
		// call, so the previous selection is always cleared.
		int selectedColor = context.getResources().getColor(R.color.main_color);
		int normalColor = context.getResources().getColor(R.color.dark_text_color);
		openCat.setTextColor(category ? selectedColor : normalColor);
		openBrand.setTextColor(category ? normalColor : selectedColor);
		openCatLine.setVisibility(category ? View.VISIBLE : View.INVISIBLE);
		openBrandLine.setVisibility(category ? View.INVISIBLE : View.VISIBLE);
	}
}
