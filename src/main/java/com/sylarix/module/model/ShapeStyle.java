/*
 * Builds a GradientDrawable from stored settings and sets it as a view's background. The setters
 * only record values, so nothing changes until applyTo runs, and each call makes a new drawable.
 * Sizes are converted from dp per view's context, so one style fits screens of any density.
 */
package com.sylarix.module.model;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.sylarix.module.util.DisplayUtils;

/**
 * 圆角矩形背景：圆角、描边宽度为 dp，颜色为颜色资源 id（0 表示不设置）
 */
public class ShapeStyle {

	private int cornerRadius;
	private int solidColor;
	private int strokeColor;
	private int strokeWidth;

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void setSolidColor(int solidColor) {
		this.solidColor = solidColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	/**
	 * 生成背景并设置到 view
	 */
	public void applyTo(View view) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(DisplayUtils.dpToPx(view.getContext(), cornerRadius));
		// 0 means unset, so the drawable keeps its default fill; Android resource ids are never 0.
		if (solidColor != 0) {
			drawable.setColor(view.getResources().getColor(solidColor));
		}
		// A stroke needs both a color and a positive width; a color with width 0 draws no stroke.
		if (strokeColor != 0 && strokeWidth > 0) {
			drawable.setStroke(DisplayUtils.dpToPx(view.getContext(), strokeWidth),
					view.getResources().getColor(strokeColor));
		}
		view.setBackgroundDrawable(drawable);
	}
}
