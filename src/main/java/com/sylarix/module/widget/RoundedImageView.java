/*
 * Draws the drawable as a circle inscribed in the smaller side of the view, center-cropped through
 * a bitmap shader, with an optional outer ring. onDraw does not call super, so ImageView's own
 * drawing and scale type are not used. The static helpers toBitmap and drawRounded are also used
 * by RoundedImageViewExcircle.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylarix.module.AppResourceIds;

/**
 * 圆形图片，可在外圈画一道圆环（isDrowOutCicle / cicleOutStrokeCorlor）
 */
public class RoundedImageView extends ImageView {

	private boolean drawOutCicle;
	private int cicleOutColor = 0xFFFFFFFF;
	/**
	 * The ring is 2 dp wide, converted to pixels.
	 */
	private final float ringWidth;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.Styleable.rounde_image_view);
		drawOutCicle = a.getBoolean(AppResourceIds.Styleable.rounde_image_view_isDrowOutCicle, false);
		cicleOutColor = a.getColor(AppResourceIds.Styleable.rounde_image_view_cicleOutStrokeCorlor, cicleOutColor);
		a.recycle();
		ringWidth = 2 * getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 是否画外圈圆环
	 */
	public void setDrawOutCicle(boolean drawOutCicle) {
		this.drawOutCicle = drawOutCicle;
		invalidate();
	}

	/**
	 * 外圈圆环的颜色
	 */
	public void setCicleOutColor(int color) {
		this.cicleOutColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a drawable or a laid-out size, nothing is drawn at all, not even the ring.
		Bitmap bitmap = toBitmap(getDrawable(), getWidth(), getHeight());
		if (bitmap == null) {
			return;
		}
		// Example: a 200×120 view gives size 120 and a circle box from x 40 to 160 and y 0 to 120;
		// with a 4 px ring, the image box shrinks to 44..156 by 4..116.
		float size = Math.min(getWidth(), getHeight());
		float inset = drawOutCicle ? ringWidth : 0;
		RectF rect = new RectF((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
				(getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
		drawRounded(canvas, bitmap, rect, 0, true, bitmapPaint);
		if (drawOutCicle) {
			ringPaint.setColor(cicleOutColor);
			ringPaint.setStrokeWidth(ringWidth);
			// A radius of (size − ringWidth) / 2 centers the stroke half its width inside the
			// square, so its outer edge touches the box. Example: size 120 and ring 4 give radius
			// 58, with the stroke spanning 56 to 60.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (size - ringWidth) / 2, ringPaint);
		}
	}

	/**
	 * 把 drawable 画成位图；没有固有尺寸的（如纯色）按 width x height 画
	 */
	static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable == null || width <= 0 || height <= 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable's bitmap is used as is, at its own size.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are rendered into a new ARGB_8888 bitmap on every call, which means on
		// every draw. Drawables without an intrinsic size take the view's size. The drawable's
		// bounds are reset to that size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 把位图居中裁剪铺满 rect，画成椭圆（oval）或 radius 圆角的矩形
	 */
	static void drawRounded(Canvas canvas, Bitmap bitmap, RectF rect, float radius, boolean oval, Paint paint) {
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Taking the larger scale makes the image cover the rect. Example: a 120×120 rect and a
		// 300×200 bitmap give scale 0.6, a 180×120 image and a −30 x-offset, so 30 px are cropped
		// from each side.
		float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
				rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(matrix);
		// The caller's paint is changed, because its shader is replaced on every call.
		paint.setShader(shader);
		if (oval) {
			canvas.drawOval(rect, paint);
		} else {
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
	}
}
