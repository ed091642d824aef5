/*
 * A list row layout that implements Checkable and, in multiple choice mode, draws a check mark
 * vertically centered in an 80-pixel right padding band. setChoiceMode swaps that drawable in or
 * out, hides or shows the child with id button1, and resets the right padding. The checked flag
 * enters the drawable state through onCreateDrawableState, and drawableStateChanged pushes that
 * state into the check mark. onMeasure sets the right padding of the child with id size according
 * to whether the check mark is visible.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsano.jod.R;

public class ShareCheckableItemLayout extends RelativeLayout implements Checkable {
	private static final String TAG = "ShareCheckableItemLayout";

	public static final int CHOICE_MODE_NONE = 0;
	public static final int CHOICE_MODE_SINGLE = 1;
	public static final int CHOICE_MODE_MULTIPLE = 2;

	private boolean mChecked;
	/**
	 * Right padding given to the size child when the check mark is visible (HAS) or absent or
	 * hidden (NO).
	 */
	final int HAS_CHECK_RIGHT = 50;
	final int NO_CHECK_RIGHT = 8;
	/**
	 * Right padding recorded while in choice mode NONE, restored when the check mark is removed.
	 */
	private int mBasePaddingRight = 0;

	/**
	 * Check mark drawn at the right edge in multiple choice mode.
	 */
	private Drawable mCheckMarkDrawable = null;

	private int mChoiceMode = CHOICE_MODE_NONE;

	private static final int BASE_PADDING = 80;

	private static final int[] CHECKED_STATE_SET = {
			android.R.attr.state_checked
	};

	public ShareCheckableItemLayout(Context context) {
		this(context, null);
	}

	public ShareCheckableItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public static TextView fileSize=null;

	public ShareCheckableItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Layouts skip onDraw by default; without this the check mark would never be drawn.
		setWillNotDraw(false);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot so merging the checked state fits in the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Drawable checkMarkDrawable = mCheckMarkDrawable;
		if (checkMarkDrawable != null) {
			final int height = checkMarkDrawable.getIntrinsicHeight();
			final int y = (getHeight() - height) / 2;
			final int width = checkMarkDrawable.getIntrinsicWidth();
			// centered inside the right padding area
			final int x = getWidth() - BASE_PADDING +(BASE_PADDING - width)/2;
			checkMarkDrawable.setBounds(x, y, x + width, y + height);
			checkMarkDrawable.draw(canvas);
		}
	}
	
	// Leaves room on the size view for the check mark when it is shown
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View v = getChildAt(i);
			if(v.getId()==R.id.size)//调整大小
			{
				if(null != mCheckMarkDrawable && mCheckMarkDrawable.isVisible()){
					v.setPadding(0, 0, HAS_CHECK_RIGHT, 0);
				}else if(v.getId()==R.id.size&&null != mCheckMarkDrawable&&!mCheckMarkDrawable.isVisible() || null == mCheckMarkDrawable){
					v.setPadding(0, 0, NO_CHECK_RIGHT, 0);
				}
				
			}
		}
		// Padding is applied before measuring so the size child is measured with it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		boolean handled = super.dispatchPopulateAccessibilityEvent(event);
		// Adds the checked flag only when super did not report the event as fully populated.
		if (!handled) {
			event.setChecked(mChecked);
		}

		return handled;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (mCheckMarkDrawable != null) {
			int[] myDrawableState = getDrawableState();

			// Set the state of the Drawable
			mCheckMarkDrawable.setState(myDrawableState);

			invalidate();
		}
	}

	/**
	 * Returns choice mode of each item view (@see
	 * {@link #setChoiceMode(int)}).
	 */
	public int getChoiceMode() {
		return mChoiceMode;
	}

	/**
	 * Set choice Mode
	 */
	public void setChoiceMode(final int choiceMode) {
		// Passing the current mode does nothing, so the drawable and padding are not rebuilt.
		if (mChoiceMode != choiceMode) {
			mChoiceMode = choiceMode;
			// Set the selector state to (un)checked
			Drawable d = null;
			View btn = findViewById(android.R.id.button1);
			if (mChoiceMode == CHOICE_MODE_MULTIPLE) {
				if (btn != null) {
					btn.setVisibility(View.GONE);
				}
				// Only multiple mode gets a check mark; single and none leave d null, which
				// removes it.
				d = getResources().getDrawable(R.drawable.share_rice_btn_check);
			} else {
				if (btn != null) {
					btn.setVisibility(View.VISIBLE);
				}
			}
			// Set the new state
			setCheckMarkDrawable(d);
		}
	}

	private void setCheckMarkDrawable(Drawable checkMarkDrawable) {
		if (mCheckMarkDrawable != null) {
			// Detaches the old drawable so it no longer invalidates or schedules work on this
			// view.
			mCheckMarkDrawable.setCallback(null);
			unscheduleDrawable(mCheckMarkDrawable);
		}

		if (checkMarkDrawable != null) {
			checkMarkDrawable.setCallback(this);
			// The mark is shown only while the layout itself is visible.
			checkMarkDrawable.setVisible(getVisibility() == View.VISIBLE, false);
			checkMarkDrawable.setState(CHECKED_STATE_SET);
			// Calls super directly so the setPadding override cannot overwrite mBasePaddingRight.
			super.setPadding(getPaddingLeft(), getPaddingTop(), BASE_PADDING, getPaddingBottom());
			checkMarkDrawable.setState(getDrawableState());
		} else {
			super.setPadding(getPaddingLeft(), getPaddingTop(), mBasePaddingRight, getPaddingBottom());
		}
		mCheckMarkDrawable = checkMarkDrawable;
		// Remeasures so onMeasure reapplies the size child's padding for the new drawable.
		requestLayout();
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// On a change, refreshDrawableState rebuilds the state through onCreateDrawableState, and
		// drawableStateChanged updates the check mark.
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		// Only padding set in mode NONE becomes the base value restored later.
		if (mChoiceMode == CHOICE_MODE_NONE) {
			mBasePaddingRight = getPaddingRight();
		}
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}
}
