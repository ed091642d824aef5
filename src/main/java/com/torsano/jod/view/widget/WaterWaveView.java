/*
 * Draws a circle outline, fills it up to a level with a translucent sine-shaped water surface, and
 * writes a large centre text and a smaller text above it. startWave posts a runnable that moves
 * the wave's phase and redraws every frame, reposting itself while mWaving is set. stopWave clears
 * the flag and drops any pending post. The setters only store a value and redraw.
 */
package com.torsano.jod.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge of the home screen: water filled to a level with a moving sine wave on top, a
 * centre text and a smaller text above it. The wave moves while started; an amplitude of 0 gives
 * a flat surface.
 */
public class WaterWaveView extends View {

	/**
	 * 40 ms per frame is about 25 frames a second. At 0.15 radians per frame, one full wave period
	 * passes in about 42 frames, or about 1.7 s.
	 */
	private static final long FRAME_DELAY = 40;

	private float mWaterLevel;
	private float mAmplitude;
	private float mPhase;
	/**
	 * Keeps startWave from starting a second chain of posts while one is already running.
	 */
	private boolean mWaving;
	private String mCenterText = "";
	private String mTopText = "";

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mWavePath = new Path();
	private final Path mCirclePath = new Path();

	private final Runnable mWaveRunnable = new Runnable() {
		@Override
		public void run() {
			mPhase += 0.15f;
			invalidate();
			// The check comes after invalidate, so a chain whose flag was cleared draws one last
			// frame and then stops posting.
			if (mWaving)
				postDelayed(this, FRAME_DELAY);
		}
	};

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mCirclePaint.setColor(Color.WHITE);
		mWavePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Level of the water, 0 (empty) to 1 (full). */
	public void setmWaterLevel(float waterLevel) {
		// Values are not clamped. Levels above 1 put the surface above the circle, and levels
		// below 0 put it under the circle; either way the clip hides it.
		mWaterLevel = waterLevel;
		invalidate();
	}

	/** Height of the wave crest in pixels. */
	public void setmAmplitude(float amplitude) {
		mAmplitude = amplitude;
		invalidate();
	}

	public void setCenterText(String text) {
		mCenterText = text == null ? "" : text;
		invalidate();
	}

	public void setTopText(String text) {
		mTopText = text == null ? "" : text;
		invalidate();
	}

	public void startWave() {
		if (!mWaving) {
			mWaving = true;
			post(mWaveRunnable);
		}
	}

	public void stopWave() {
		mWaving = false;
		removeCallbacks(mWaveRunnable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float cx = width / 2f;
		float cy = height / 2f;
		// The stroke width is taken off so the outline stays inside the view. For a 200 by 300 px
		// view with a 4 px stroke, the radius is 96.
		float radius = Math.min(width, height) / 2f - mCirclePaint.getStrokeWidth();
		// A view too small to hold the stroke draws nothing.
		if (radius <= 0)
			return;
		// Level 0 puts the surface at the circle's bottom (cy + radius) and level 1 at its top.
		// With cy 150, radius 96 and level 0.5, it is at 150.
		float surface = cy + radius - 2 * radius * mWaterLevel;
		mWavePath.reset();
		// The path runs from the bottom left corner along the sine in 4 px steps and back to the
		// bottom right corner, so the fill covers everything below the wave. One sine period spans
		// the width, and mPhase shifts it sideways.
		mWavePath.moveTo(0, height);
		for (int x = 0; x <= width; x += 4) {
			mWavePath.lineTo(x, surface + mAmplitude * (float) Math.sin(2 * Math.PI * x / width + mPhase));
		}
		mWavePath.lineTo(width, height);
		mWavePath.close();
		mCirclePath.reset();
		mCirclePath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		// The clip keeps the water inside the circle; the outline is drawn after restore, so it is
		// not clipped.
		canvas.clipPath(mCirclePath);
		canvas.drawPath(mWavePath, mWavePaint);
		canvas.restore();
		canvas.drawCircle(cx, cy, radius, mCirclePaint);
		mTextPaint.setTextSize(radius / 3);
		// Moving the baseline down a third of the text size centres the digits near cy. With
		// radius 96, the size is 32 and the baseline is about 10.7 px below the centre.
		canvas.drawText(mCenterText, cx, cy + mTextPaint.getTextSize() / 3, mTextPaint);
		mTextPaint.setTextSize(radius / 6);
		// The top text is half the centre text's size and sits halfway between the centre and the
		// top of the circle.
		canvas.drawText(mTopText, cx, cy - radius / 2, mTextPaint);
	}
}
