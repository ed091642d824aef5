package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its picture fitted to the view; a pinch zooms between 1x and 4x, a double tap toggles
 * 2x at the tapped point, and a zoomed picture can be dragged. While the picture can still move
 * in a drag's direction the pager does not take the drag; a single tap is a click.
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix mBase = new Matrix();
	private final Matrix mZoom = new Matrix();
	private final Matrix mDraw = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBy(getScale() > 1.01f ? 1f / getScale() : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				mZoom.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		if (event.getPointerCount() > 1 && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = shown();
		return r != null && (direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f);
	}

	private float getScale() {
		float[] v = new float[9];
		mZoom.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y) {
		float scale = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
		factor = scale / getScale();
		mZoom.postScale(factor, factor, x, y);
		apply();
	}

	/** Centres the picture, scaled down to fit, and drops any zoom. */
	private void fit() {
		if (mZoom == null) {
			return; // called by ImageView's constructor for an android:src
		}
		Drawable d = getDrawable();
		mZoom.reset();
		mBase.reset();
		if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** Keeps the picture on screen: centred along a side smaller than the view, else edge to edge. */
	private void apply() {
		RectF r = shown();
		if (r != null) {
			float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
					: (r.left > 0 ? -r.left : (r.right < getWidth() ? getWidth() - r.right : 0));
			float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
					: (r.top > 0 ? -r.top : (r.bottom < getHeight() ? getHeight() - r.bottom : 0));
			mZoom.postTranslate(dx, dy);
		}
		mDraw.set(mBase);
		mDraw.postConcat(mZoom);
		setImageMatrix(mDraw);
	}

	private RectF shown() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		Matrix m = new Matrix(mBase);
		m.postConcat(mZoom);
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(r);
		return r;
	}
}
