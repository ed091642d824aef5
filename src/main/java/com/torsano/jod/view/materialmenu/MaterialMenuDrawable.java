package com.torsano.jod.view.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Menu icon that turns from three bars (burger) into an arrow. The transformation offset runs
 * from 0 (burger) through 1 (arrow) to 2 (burger again, after a full turn), so a drawer that
 * opens and closes turns the icon one way all the time.
 */
public class MaterialMenuDrawable extends Drawable {

	public enum Stroke {
		/** Line width in dp. */
		THIN(2);

		private final int strokeWidth;

		Stroke(int strokeWidth) {
			this.strokeWidth = strokeWidth;
		}
	}

	public enum AnimationState {
		BURGER_ARROW
	}

	/** Side of the icon's square, in dp. */
	private static final int SIZE = 40;
	/** Half width of a bar and gap between the bars, in dp. */
	private static final int HALF_BAR = 9;
	private static final int BAR_GAP = 6;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dip;
	private float transformationOffset;

	public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
		dip = context.getResources().getDisplayMetrics().density;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(stroke.strokeWidth * dip);
	}

	public void setTransformationOffset(AnimationState animationState, float offset) {
		transformationOffset = offset;
		invalidateSelf();
	}

	public float getTransformationOffset() {
		return transformationOffset;
	}

	@Override
	public void draw(Canvas canvas) {
		// 0 draws the burger, 1 the arrow; the arrow points right here and left after the half turn.
		float m = transformationOffset <= 1 ? transformationOffset : 2 - transformationOffset;
		canvas.save();
		canvas.translate(getBounds().exactCenterX(), getBounds().exactCenterY());
		canvas.rotate(transformationOffset * 180);
		// the top and bottom bars become the arrow head, the middle bar its shaft
		line(canvas, m, -HALF_BAR, -BAR_GAP, HALF_BAR, -BAR_GAP, 1, -7, 8, 0);
		line(canvas, m, -HALF_BAR, 0, HALF_BAR, 0, -8, 0, 7, 0);
		line(canvas, m, -HALF_BAR, BAR_GAP, HALF_BAR, BAR_GAP, 1, 7, 8, 0);
		canvas.restore();
	}

	/** Draws one bar between its burger end points and its arrow end points (dp), mixed by m. */
	private void line(Canvas canvas, float m, float x1, float y1, float x2, float y2, float ax1, float ay1,
			float ax2, float ay2) {
		canvas.drawLine(mix(x1, ax1, m), mix(y1, ay1, m), mix(x2, ax2, m), mix(y2, ay2, m), paint);
	}

	private float mix(float from, float to, float m) {
		return (from + (to - from) * m) * dip;
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) (SIZE * dip);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (SIZE * dip);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
