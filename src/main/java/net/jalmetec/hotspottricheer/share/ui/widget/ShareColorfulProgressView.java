package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torsano.jod.R;

/**
 * help to draw the storage progressbar view from the usable and the total space
 *
 */
public class ShareColorfulProgressView extends View {
    private final String TAG = "ShareColorfulProgressView";

    private int width = 0;
    private int height = PROGRESS_HEIGHT_DEFAULT; // the height of progressbar
    private static final int PROGRESS_HEIGHT_DEFAULT = 20;
    public static final float PROGRESS_VIEW_HEIGHT_TRANSFER = PROGRESS_HEIGHT_DEFAULT;

    private static final double STARTY = 0.75;
    private static final int PADDNG_RIGHT = 20; // the distance of progressbar text to right edge
    private boolean mIsDrawText = false; // this boolean decide if drawText
    private static final float TEXT_SIZE = 12.0f;

    private int mBgColor;
    private long mSpaceNum;
    private long mTotalNum;

    private boolean mIsGetSpaceFailed = false;
    private boolean mIsGettingSpace = false;

    private static final int SERIOUS_PROGRESS = 90;
    private static final int WARNING_PROGRESS = 60;

    private final Paint mPaint = new Paint();
    private Rect mRect1 = new Rect();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextRect = new Rect();

    public ShareColorfulProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initParam();
    }

    public ShareColorfulProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initParam();
    }

    private void drawText(Canvas canvas, String text) {
        mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
        float tWidth = mTextPaint.measureText(text);
        Log.e(TAG,"mesure width=" + mTextPaint.measureText(text) + " textwidth=" + tWidth);
        // The text is right-aligned PADDNG_RIGHT px from the edge. Its baseline sits at 70% of the
        // height, e.g. 14 for a 20 px bar.
        canvas.drawText(text, width - tWidth - PADDNG_RIGHT, (int) (0.7 * height), mTextPaint);
    }

    private void initParam() {
        mBgColor = getResources().getColor(R.color.share_colorful_progress_normal);
        mTextPaint.setColor(getContext().getResources().getColor(R.color.white));
        mTextPaint.setTextSize(22.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);

        // Drawing always uses the laid-out size. A value passed to setHeight is replaced here.
        width = getWidth();
        height = getHeight();

        int color = this.mBgColor;
        int progressWidth = 0;
        int per = 0; // used space percent
        String text = null;

        // Precedence is failed first, then getting, then the figures. updateView clears both
        // flags.
        if (mIsGetSpaceFailed) {
            text = getContext().getString(R.string.share_get_storage_failed);
        } else if (mIsGettingSpace) {
            text = getContext().getString(R.string.share_getting_storage);
        } else {
            // A zero or negative total, negative free space, or free space above the total shows
            // the failed text with no bar. This also rules out division by zero.
            if (mTotalNum <= 0 || mSpaceNum < 0 || mTotalNum < mSpaceNum) {
                text = getContext().getString(R.string.share_get_storage_failed);
            } else {
                // The used percent is truncated. Total 1000 and free 250 give 75, which is the
                // warning color. Above 90 is serious, above 60 is warning, anything else is blue;
                // exactly 90 is still warning.
                per = (int) (100.0F * ((float) (mTotalNum - mSpaceNum) / mTotalNum));

                // Used share times view width, e.g. 0.75 × 400 = 300 px.
                progressWidth = (int) ((Float.valueOf((mTotalNum - mSpaceNum) / (float) mTotalNum)) * width);
                // The text shows the free amount, mSpaceNum, as it was passed in.
                text = String.format(getContext().getString(R.string.share_user_qouta), mSpaceNum);
                if (per > SERIOUS_PROGRESS) {
                    color = getResources().getColor(R.color.share_colorful_progress_serious);
                } else if ((per) > WARNING_PROGRESS){
                    color = getResources().getColor(R.color.share_colorful_progress_warning);
                } else {
                    color = getResources().getColor(R.color.share_colorful_progress_blue);
                }
            }
        }

        canvas.save();
        // The background always fills the whole view in mBgColor, even without valid figures.
        mRect1.set(0, 0, width, height);
        mPaint.setColor(mBgColor);
        canvas.drawRect(mRect1, mPaint);

        // A zero width, from nothing used or no valid figures, draws no bar.
        if (progressWidth > 0) {
            mRect1.set(0, 0, progressWidth, height);
            mPaint.setColor(color);
            canvas.drawRect(mRect1, mPaint);
        }

        if (mIsDrawText){
            drawText(canvas, text);
        }
        canvas.restore();
    }

    /***
     * set the progressbar background color
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    /***
     * set the progressbar height
     * @param height 
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /***
     * set if getting space failed will show the special text, also if not called the general text will shown.
     * @param isGetSpaceFailed 
     */
    public void setIsStatusGetSpaceFailed(boolean isGetSpaceFailed) {
        this.mIsGetSpaceFailed = isGetSpaceFailed;
        this.postInvalidate();
    }

    /***
     * set if getting space will show the special text, also if not called the general text will shown.
     * @param isGettingSpace 
     */
    public void setIsStatusGettingSapce(boolean isGettingSpace) {
        this.mIsGettingSpace = isGettingSpace;
        this.postInvalidate();
    }

    /***
     * set the progressbar text show
     * @param isDrawText 
     */
    public void setIsDrawText(boolean isDrawText) {
        this.mIsDrawText = isDrawText;
        this.postInvalidate();
    }

    /***
     * update the progressbar view
     * @param spaceNum the usable space of sdcard
     * @param totalNum the total space of sdcard
     * @param isDrawText draw the progressbar text
     */
    public void updateView(long spaceNum, long totalNum, boolean isDrawText) {
        this.mSpaceNum = spaceNum;
        this.mTotalNum = totalNum;
        this.mIsDrawText = isDrawText;
        this.mIsGetSpaceFailed = false;
        this.mIsGettingSpace = false;
        this.postInvalidate();
    }
}
