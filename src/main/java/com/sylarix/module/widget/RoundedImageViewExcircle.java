/*
 * Draws the drawable center-cropped into a rounded-corner or oval shape, inset by the border
 * width, using the static helpers of RoundedImageView. It then strokes a border of the same shape
 * around it. All style values are read once from XML attributes and cannot be changed afterward.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylarix.module.AppResourceIds;

/**
 * 圆角（corner_radius）或椭圆（oval）图片，外加 border_width / border_color 的边框
 */
public class RoundedImageViewExcircle extends ImageView {

	private final float cornerRadius;
	private final float borderWidth;
	private final int borderColor;
	private final boolean oval;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageViewExcircle(Context context) {
		this(context, null);
	}

	public RoundedImageViewExcircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.Styleable.RoundedImageViewExcircle);
		// Defaults are radius 0 (square corners), no border, black border color and no oval.
		cornerRadius = a.getDimension(AppResourceIds.Styleable.RoundedImageViewExcircle_corner_radius, 0);
		borderWidth = a.getDimension(AppResourceIds.Styleable.RoundedImageViewExcircle_border_width, 0);
		borderColor = a.getColor(AppResourceIds.Styleable.RoundedImageViewExcircle_border_color, 0xFF000000);
		oval = a.getBoolean(AppResourceIds.Styleable.RoundedImageViewExcircle_oval, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = RoundedImageView.toBitmap(getDrawable(), getWidth(), getHeight());
		if (bitmap == null) {
			return;
		}
		// The image is inset by the full border width, so the border covers the band between it
		// and the view edge.
		RectF rect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
		RoundedImageView.drawRounded(canvas, bitmap, rect, cornerRadius, oval, bitmapPaint);
		if (borderWidth > 0) {
			// The stroke is centered on a path inset by half the border width, so it fills the
			// band exactly. Example: border 4 and width 100 give a path at 2..98 and ink from 0 to
			// 4 and from 96 to 100.
			float half = borderWidth / 2;
			RectF border = new RectF(half, half, getWidth() - half, getHeight() - half);
			if (oval) {
				canvas.drawOval(border, borderPaint);
			} else {
				// The border path reuses the image's corner radius.
				canvas.drawRoundRect(border, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}
}
