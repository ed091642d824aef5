/*
 * Turns a list into a pull-to-refresh list by putting a header row above the items and hiding it
 * with a negative top padding equal to its own height. onTouchEvent follows one drag at a time,
 * measuring how far the finger has moved from mStartY while the list is at its top. It moves
 * mState between DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and
 * changeHeaderViewByState updates the header views for each state. Letting go past the threshold
 * calls the registered listeners. The caller then must call onRefreshComplete to hide the header
 * again and, on success, store a "last updated" time in shared preferences.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.jod.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SharePullWidgetListView extends ShareListViewEx implements AbsListView.OnScrollListener {

    private static final String TAG = "SharePullWidgetListView";
    private static final String UPDATED_AT = "updated_at";

    /**
     * Finger travel is divided by this to get header travel, so a 200 px drag moves the header 100
     * px.
     */
    private static final int RATIO = 2;
    /**
     * The numbering of these four states carries no order; the code only compares them for
     * equality.
     */
    private static final int PULL_To_REFRESH = 1;
    private static final int RELEASE_To_REFRESH = 0;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private RotateAnimation mAnimation;
    private RotateAnimation mReverseAnimation;

    private boolean mIsShowUpdateTime = true;

    // 用于保证startY的值在一个完整的touch事件中只被记录一次
    private boolean mIsRecored;

    /**
     * Natural height of the header, measured once in init. It is both the hidden offset and the
     * pull distance needed to reach RELEASE_To_REFRESH.
     */
    private int mHeadContentHeight;

    /**
     * Finger Y at the start of a tracked drag; every distance in onTouchEvent is tempY minus this.
     */
    private int mStartY;
    private int mFirstItemIndex;

    /**
     * Current refresh state, one of the four constants above; starts as DONE.
     */
    private int mState;
    private int mScrollState;

    private boolean mIsBack;

    /**
     * When false, onTouchEvent skips all header handling and only passes the event to the list.
     * Setting either listener turns it on.
     */
    private boolean mPullDownEable;

    private boolean mIsPullUpEnable;

    /**
     * Set by onScroll: true while the last item is on screen.
     */
    private boolean mIsReachBottom;

    private SharePullDownCircleProgressBar mCirclePorgress;
    private ShareRotateImageView mProgressBar;
    private TextView mTipsTextview;
    private TextView mLastUpdatedTextView;
    protected LinearLayout mHeadView;

    private SharedPreferences preferences;

    /**
     * Appended to the preference key so that each id keeps its own last-update time; -1 until
     * setOnRefreshListener supplies one.
     */
    private int mId = -1;

    private IOnPullDownListener mDownListener;// 下拉刷新接口
    private IPullListener mPullListener;// 下拉刷新接口和上拉加载更多数据接口

    public SharePullWidgetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SharePullWidgetListView(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        // Both constructors run this, so the header is built and attached before any adapter is
        // set.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        mHeadView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.share_pull_to_refresh_header, null);
        mCirclePorgress = (SharePullDownCircleProgressBar) mHeadView
                .findViewById(R.id.progress_pulldown_circle);

        mProgressBar = (ShareRotateImageView) mHeadView.findViewById(R.id.pull_to_refresh_progress);
        mProgressBar.startRotate();
        mTipsTextview = (TextView) mHeadView.findViewById(R.id.pull_to_refresh_text);
        mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.pull_to_refresh_updated_at);
        // The header is measured before layout so that its height is known and can be used as a
        // negative top padding, which hides it completely.
        measureView(mHeadView);
        mHeadContentHeight = mHeadView.getMeasuredHeight();
        mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
        mHeadView.invalidate();
        // Added as a non-selectable header, so it sits at position 0 above the adapter's items.
        addHeaderView(mHeadView, null, false);
        setOnScrollListener(this);
        initUpwardAnimation();
        initDownwardAnimation();
        mState = DONE;
        mPullDownEable = false;
        // This runs while mId is still -1, so the first label reads the "updated_at-1" key until a
        // refresh saves a new time.
        initLastUpdateTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read again on every event, because a drag only begins to count when the first visible
        // position is 0.
        mFirstItemIndex = getFirstVisiblePosition();
        if (mPullDownEable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The start point is recorded only once per gesture; mIsRecored stays true
                    // until UP or CANCEL.
                    if (mFirstItemIndex == 0 && !mIsRecored) {
                        mIsRecored = true;
                        mStartY = (int) event.getY();
                        Log.i(TAG, "在down时候记录当前位置‘");
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture hides a half-pulled header but leaves a running refresh
                    // alone.
                    if (mState != REFRESHING && mState != DONE) {
                        mState = DONE;
                        changeHeaderViewByState();
                    }
                    mIsRecored = false;
                    mIsBack = false;
                    break;

                case MotionEvent.ACTION_UP:

                    // Letting go before the threshold snaps the header shut. Letting go past it
                    // starts the refresh and calls the listeners once.
                    if (mState != REFRESHING && mState != DONE) {
                        if (mState == PULL_To_REFRESH) {
                            mState = DONE;
                            changeHeaderViewByState();
                            Log.i(TAG, "由下拉刷新状态，到done状态");
                        } else if (mState == RELEASE_To_REFRESH) {
                            mState = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                            Log.i(TAG, "由松开刷新状态，到done状态");
                        }
                    }

                    mIsRecored = false;
                    mIsBack = false;

                    break;

                case MotionEvent.ACTION_MOVE:
                    // If the list was not at the top on DOWN, the drag can still begin here, once
                    // the list scrolls to position 0 during the move.
                    int tempY = (int) event.getY();

                    if (!mIsRecored && mFirstItemIndex == 0) {
                        Log.i(TAG, "在move时候记录下位置");
                        mIsRecored = true;
                        mStartY = tempY;
                    }

                    // While a refresh is running, moves only scroll the list; the header stays
                    // fully shown.
                    if (mState != REFRESHING && mIsRecored) {
                        // 可以松手去刷新了
                        if (mState == RELEASE_To_REFRESH) {

                            // Keeps the list pinned to its first row, so the drag stretches the
                            // header instead of scrolling the items.
                            setSelection(0);

                            // 往上推了推
                            if (((tempY - mStartY) / RATIO < mHeadContentHeight)
                                    && (tempY - mStartY) > 0) {
                                mState = PULL_To_REFRESH;
                                changeHeaderViewByState();

                                Log.i(TAG, "由松开刷新状态转变到下拉刷新状态");
                            }
                            // 一下子推到顶了
                            else if (tempY - mStartY <= 0) {
                                mState = DONE;
                                changeHeaderViewByState();

                                Log.i(TAG, "由松开刷新状态转变到done状态");
                            }
                        }
                        // 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
                        if (mState == PULL_To_REFRESH) {

                            setSelection(0);

                            Log.i(TAG, "ACTION_MOVE PULL_To_REFRESH (tempY - mStartY) / RATIO="+(tempY - mStartY) / RATIO );

                            // Ring progress as a percentage of the threshold: a 150 px drag with a
                            // height of 100 gives 75 / 100 * 100 = 75. It can go above 100 before
                            // the state changes.
                            setCircleProgress(((tempY - mStartY) / RATIO * 100 / mHeadContentHeight));
                            // 下拉到可以进入RELEASE_TO_REFRESH的状态
                            if ((tempY - mStartY) / RATIO >= mHeadContentHeight) {
                                mState = RELEASE_To_REFRESH;
                                mIsBack = true;
                                changeHeaderViewByState();
                                Log.i(TAG, "由done或者下拉刷新状态转变到松开刷新");
                            }
                            // 上推到顶了
                            else if (tempY - mStartY <= 0) {
                                mState = DONE;
                                changeHeaderViewByState();
                                Log.i(TAG, "由DOne或者下拉刷新状态转变到done状态");
                            }
                        }

                        // done状态下
                        if (mState == DONE) {
                            if (tempY - mStartY > 0) {
                                mState = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }

                        // 更新headView的size
                        if (mState == PULL_To_REFRESH) {
                            // Top padding runs from -height up toward 0 as the pull grows; with
                            // height 100 and a 150 px drag it is -25.
                            mHeadView.setPadding(0, mHeadContentHeight * (-1)
                                    + (tempY - mStartY) / RATIO, 0, 0);

                        }

                        // 更新headView的paddingTop
                        if (mState == RELEASE_To_REFRESH) {
                            // Past the threshold the padding turns positive, for example 10 for a
                            // 220 px drag, which leaves a gap above the header.
                            mHeadView.setPadding(0, (tempY - mStartY) / RATIO - mHeadContentHeight,
                                    0, 0);
                        }
                    }
                    break;
            }
        }
        // The list always gets the event too, so normal scrolling and clicks keep working beside
        // the header logic.
        return super.onTouchEvent(event);
    }

    // 当状态改变时候，调用该方法，以更新界面
    private void changeHeaderViewByState() {
        // Only updates the header views. Padding during a pull is set by onTouchEvent, and
        // REFRESHING and DONE fix it here at 0 and at minus the height.
        switch (mState) {
            case RELEASE_To_REFRESH:
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.stopRotate();
                mTipsTextview.setVisibility(View.VISIBLE);
                mTipsTextview.setText(getStringByRes(R.string.share_release_to_refresh));

                if (mIsShowUpdateTime) {
                    mLastUpdatedTextView.setVisibility(View.VISIBLE);
                } else {
                    mLastUpdatedTextView.setVisibility(View.GONE);
                }

                break;
            case PULL_To_REFRESH:
                // 是由DONE或者是RELEASE_To_REFRESH状态转变来的
                mCirclePorgress.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.stopRotate();
                mTipsTextview.setVisibility(View.VISIBLE);

                mTipsTextview.setText(getStringByRes(R.string.share_pull_to_refresh));

                if (mIsShowUpdateTime) {
                    mLastUpdatedTextView.setVisibility(View.VISIBLE);
                } else {
                    mLastUpdatedTextView.setVisibility(View.GONE);
                }

                if (mIsBack) {
                    mIsBack = false;
                }
                break;

            case REFRESHING:
                // Zero padding shows the whole header while the listeners work.
                mHeadView.setPadding(0, 0, 0, 0);
                mCirclePorgress.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.startRotate();
                mTipsTextview.setText(getStringByRes(R.string.share_refreshing));

                if (mIsShowUpdateTime) {
                    mLastUpdatedTextView.setVisibility(View.VISIBLE);
                } else {
                    mLastUpdatedTextView.setVisibility(View.GONE);
                }

                break;
            case DONE:
                // Hides the header again by the same negative padding used in init.
                mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.stopRotate();
                mTipsTextview.setText(getStringByRes(R.string.share_pull_to_refresh));
                if (mIsShowUpdateTime) {
                    mLastUpdatedTextView.setVisibility(View.VISIBLE);
                } else {
                    mLastUpdatedTextView.setVisibility(View.GONE);
                }

                break;
        }
    }

    private String getStringByRes(int resId) {
        return getResources().getString(resId);
    }

    private void initDownwardAnimation() {
        // A 250 ms half turn, kept at its end angle by setFillAfter.
        mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(250);
        mAnimation.setFillAfter(true);
    }

    private void initUpwardAnimation() {
        mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);
    }

    private void initLastUpdateTime() {
        // Reads the time saved under "updated_at" plus mId. If nothing is stored, it shows the
        // "not updated yet" text; otherwise it puts the time into the "updated at" format string.
        String updateAtTime = preferences.getString(UPDATED_AT + mId, "");
        if (updateAtTime == "") {
            updateAtTime = getResources().getString(R.string.share_not_updated_yet);
        } else {
            updateAtTime = String.format(getStringByRes(R.string.share_updated_at), updateAtTime);
        }
        mLastUpdatedTextView.setText(updateAtTime);
    }

    private void saveUpdateTime() {
        // Saves the time as local wall-clock text; commit writes it at once, before the label is
        // reloaded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        preferences
                .edit()
                .putString(UPDATED_AT + mId, sdf.format(new Date()))
                .commit();
        initLastUpdateTime();
    }

    // 此处是“估计”headView的width以及height
    private void measureView(View child) {
        // When the header was inflated without a parent it may have no layout params, so it falls
        // back to full width and content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 leaves the width unconstrained, so the result depends only on the
        // header's content.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is used exactly. MATCH_PARENT or WRAP_CONTENT gives an
        // unconstrained measure, so the view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void setCircleProgress(int progress) {
        // Swaps the spinner for the ring and passes the percentage worked out in onTouchEvent.
        if (mCirclePorgress != null) {
            mProgressBar.setVisibility(View.GONE);
            mCirclePorgress.setVisibility(View.VISIBLE);
            mCirclePorgress.setMainProgress(progress);
        }

    }

    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    public void onRefreshComplete(boolean succeeded) {

        // Does nothing unless a refresh is shown. The time is saved only on success, but the
        // header closes either way.
        if (mState != REFRESHING) {
            Log.i("PullWidgetListView", "onRefreshComplete::mState != REFRESHING");
        } else {

            mState = DONE;
            if (succeeded) {
                saveUpdateTime();
            }
            changeHeaderViewByState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: first 10, visible 5, total 15 gives 15 == 15, so it counts as the bottom. An
        // empty list (0 + 0 == 0) also counts as the bottom.
        mFirstItemIndex = firstVisibleItem;
        // 判断listview是否滑到底部
        if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
            mIsReachBottom = true;
        }
        if ((visibleItemCount + firstVisibleItem) < totalItemCount) {
            mIsReachBottom = false;

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    public void resetScrollState() {
        // Only acts during a fling. It passes a lost-window-focus signal to the list, which
        // AbsListView uses to end an ongoing fling.
        if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
            this.onWindowFocusChanged(false);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setIsRefreshable(boolean canRefresh) {
        // Can turn pulling off even after a listener has turned it on.
        mPullDownEable = canRefresh;
    }

    public void setIsShowUpdateTime(boolean isShow) {
        mIsShowUpdateTime = isShow;
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
    }

    // 下拉刷新的接口
    private void onRefresh() {

        // When both listeners are set, the pull listener is called first and then the refresh
        // listener.
        if (mPullListener != null) {
            mPullListener.onPullDown();
        }
        if (mDownListener != null) {
            mDownListener.onRefresh();
        }
    }

    public void setOnPullListener(IPullListener listener) {
        // Turns on pulling down and also sets mIsPullUpEnable.
        this.mPullListener = listener;
        mPullDownEable = true;
        mIsPullUpEnable = true;
    }

    public void setOnRefreshListener(IOnPullDownListener listener, int id) {
        // The id changes which key saveUpdateTime writes, but the label is not reloaded until the
        // next save.
        this.mDownListener = listener;
        mPullDownEable = true;
        mId = id;
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    // 不会回调onPullDown()
    public void showHeaderRefreshing() {
        // Shows the refreshing header without calling any listener; onRefreshComplete is still
        // needed to hide it.
        if (mState != REFRESHING) {
            mState = REFRESHING;
            changeHeaderViewByState();
        }
    }

    /**
     * onPullDown is called when a pull is released past the threshold.
     */
    public interface IPullListener {
        public void onPullDown();

        public void onPullUp();
    }

    public interface IOnPullDownListener {
        public void onRefresh();
    }

}
