/*
 * Puts a ShareGridViewEx under PullToRefreshBase's header. The base asks createRefreshableView for
 * the grid while it is being constructed, passing on the same layout attributes, and calls
 * isReadyForPull on each move past the touch slop to decide whether a downward drag becomes a
 * pull. The other methods only pass calls on to the grid, so the adapter, the click listeners and
 * the checked items all live there.
 */
package net.jalmetec.hotspottricheer.share.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import net.jalmetec.hotspottricheer.share.ui.widget.ShareGridViewEx;

/**
 * A ShareGridViewEx that can be pulled down to refresh. The grid attributes of the layout go to
 * the wrapped grid, and the grid methods the screens call are handed on to it.
 */
public class PullToRefreshGridView extends PullToRefreshBase<ShareGridViewEx> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ShareGridViewEx createRefreshableView(Context context, AttributeSet attrs) {
		// Building the grid from this view's own attrs is how the grid settings in the layout
		// reach it, but it also picks up this view's id, padding and background.
		ShareGridViewEx gridView = new ShareGridViewEx(context, attrs);
		// id, padding and background stay with this view
		gridView.setId(View.NO_ID);
		// Kept on the grid too, the padding would be applied twice, once by the wrapper and once
		// inside the grid.
		gridView.setPadding(0, 0, 0, 0);
		gridView.setBackground(null);
		return gridView;
	}

	@Override
	protected boolean isReadyForPull() {
		ShareGridViewEx grid = mRefreshableView;
		// An empty grid is always ready, so it can be pulled. Otherwise the first item must be
		// shown with its top not above the grid's top padding. For example, a first row scrolled
		// up by 10 px has a top less than paddingTop and blocks the pull. An adapter with items
		// but no laid-out children also counts as ready.
		return grid.getCount() == 0 || (grid.getFirstVisiblePosition() == 0
				&& (grid.getChildCount() == 0 || grid.getChildAt(0).getTop() >= grid.getPaddingTop()));
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return mRefreshableView.getAdapter();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		mRefreshableView.setOnItemLongClickListener(listener);
	}

	public void setChoiceMode(int choiceMode) {
		mRefreshableView.setChoiceMode(choiceMode);
	}

	public int getChoiceMode() {
		return mRefreshableView.getChoiceMode();
	}

	public int getCheckedItemCount() {
		return mRefreshableView.getCheckedItemCount();
	}

	public SparseBooleanArray getCheckedItemPositions() {
		return mRefreshableView.getCheckedItemPositions();
	}

	/**
	 * This is the adapter's item count in the grid, not the number of children of this layout.
	 */
	public int getCount() {
		return mRefreshableView.getCount();
	}

	public void setAllItemChecked(boolean isChecked) {
		mRefreshableView.setAllItemChecked(isChecked);
	}

	public void setCurrentItemChecked(int position) {
		mRefreshableView.setCurrentItemChecked(position);
	}

	public boolean hasCheckId(int position) {
		return mRefreshableView.hasCheckId(position);
	}
}
