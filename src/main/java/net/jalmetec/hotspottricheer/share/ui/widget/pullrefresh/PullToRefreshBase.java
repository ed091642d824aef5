package net.jalmetec.hotspottricheer.share.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrollable view under a progress header. Pulling down while the view is at its top,
 * further than the threshold, shows the header and calls the refresh listener; the header stays
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	protected T mRefreshableView;
	private ProgressBar mHeader;
	private OnRefreshListener mOnRefreshListener;
	private boolean mPullToRefreshEnabled = true;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	private final int mTouchSlop;
	private final int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new ProgressBar(context);
		mHeader.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mHeader, lp);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first row at the top. */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullToRefreshEnabled = enabled;
	}

	/** Hides the header after a refresh, whether it succeeded or not. */
	public void onRefreshComplete(boolean succeeded) {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return startsPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!startsPull(event)) {
			// keeps the gesture when no child took the down, so an empty grid can be pulled too
			return event.getAction() == MotionEvent.ACTION_DOWN && mPullToRefreshEnabled && !mRefreshing;
		}
		float pulled = (event.getY() - mDownY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mRefreshableView.setTranslationY(Math.max(0, pulled));
			mHeader.setVisibility(pulled >= mThreshold ? VISIBLE : GONE);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			mRefreshableView.setTranslationY(0);
			if (pulled >= mThreshold && event.getAction() == MotionEvent.ACTION_UP) {
				mRefreshing = true;
				mHeader.setVisibility(VISIBLE);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else {
				mHeader.setVisibility(GONE);
			}
			break;
		}
		return true;
	}

	private boolean startsPull(MotionEvent event) {
		if (!mPullToRefreshEnabled || mRefreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mPulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !mPulling) {
			mPulling = event.getY() - mDownY > mTouchSlop && isReadyForPull();
		}
		return mPulling;
	}
}
