/*
 * Serves the transfer screen's pages from a SparseArray keyed by position.
 */
package net.jalmetec.hotspottricheer.share.transfer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * The pages of the transfer screen by position: 0 downloads, 1 uploads.
 */
public class TransferFragmentAdapter extends FragmentPagerAdapter {
	private SparseArray<Fragment> mFragments;

	public TransferFragmentAdapter(Context context, FragmentManager fm, SparseArray<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A position with no entry gives null.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// The count is the number of entries, so the keys must run 0 to count minus 1.
		return mFragments.size();
	}
}
