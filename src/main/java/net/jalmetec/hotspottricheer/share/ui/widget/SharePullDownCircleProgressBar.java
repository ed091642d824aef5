/*
 * Circular progress ring drawn as an arc whose sweep follows a value from 0 to 100. The arc's
 * bounds come from the view width and are recomputed whenever the size changes. setMainProgress
 * clamps the value and triggers a redraw.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class SharePullDownCircleProgressBar extends View {
	private static final String TAG = "SharePullDownCircleProgressBar";

	private Drawable mBackgroundPicture;

	private  int mCurProgress = 0;       //the progress reported in current moment
	private  int mMaxProgress = 100;    //max number of the progress
	
	public Paint mPaint;
	public int mRoundProgressColor = 0xffffffff; 
	public int mRoundWidth = 4;   
	public int mRoundPadding = 4;
	public RectF mRoundBounds = new RectF();
	
	public SharePullDownCircleProgressBar(Context context)
	{
		super(context);
		initDefaultParam();
	}

	public SharePullDownCircleProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initDefaultParam();
	}
	
	private void initDefaultParam(){
		mPaint = new Paint();
		mPaint.setStrokeWidth(mRoundWidth);
		mPaint.setColor(mRoundProgressColor);
		mPaint.setStyle(Paint.Style.STROKE);
		updateRoundBound();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The arc starts at -90 degrees, the top, and sweeps clockwise; integer division sets the
		// angle, so progress 25 gives 90 degrees and 33 gives 118.
		canvas.drawArc(mRoundBounds, -90.0f,mCurProgress * 360/mMaxProgress,false,mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		mBackgroundPicture = getBackground();
		if (mBackgroundPicture != null)
		{
			width = mBackgroundPicture.getMinimumWidth();
			height = mBackgroundPicture.getMinimumHeight();
		}

		// The width is resolved for both dimensions, so the view measures as a square when the
		// specs allow it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputed here because the call made during construction sees a width of zero.
		updateRoundBound();
	}
	
	public void updateRoundBound(){
		int xCentre = getWidth() / 2;
		int yCentre = xCentre;
		// Example: a width of 100 and a stroke of 4 give a centre of 50 and a radius of 48, and
		// the padding of 4 shrinks the bounds to 6..94 on both axes; the height plays no part.
		int radius = xCentre -(mRoundWidth/2);
		mRoundBounds.set(xCentre - radius + mRoundPadding, yCentre - radius + mRoundPadding, 
				xCentre + radius - mRoundPadding, yCentre + radius - mRoundPadding);
	}

	/**
     * 获取进度
     * @return
     */
    public int getMainProgress() {
        return mCurProgress;
    }

    /**
     * 设置进度，限制在0到最大值之间并刷新界面
     * @param progress 
     */
    public void setMainProgress(int progress) {
    	mCurProgress = progress;
    	if(mCurProgress < 0){
    		mCurProgress = 0;
    	}
    	if(mCurProgress > mMaxProgress){
    		mCurProgress = mMaxProgress;
    	}
        invalidate();
    }
}
