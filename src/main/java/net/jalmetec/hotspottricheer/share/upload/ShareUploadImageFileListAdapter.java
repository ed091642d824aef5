/*
 * Feeds a multi-choice grid with image thumbnails for a list of file entries. Each cell is a
 * checkable layout whose checked state is copied from the grid on every bind, and whose thumbnail
 * is loaded by path through one shared image loader. setListData swaps the list without notifying,
 * so the caller must call notifyDataSetChanged, while appendListData and clear notify themselves.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ui.widget.ShareGridCheckableLayout;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareGridViewEx;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareICheckableItem;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareImageLoader;

public class ShareUploadImageFileListAdapter extends BaseAdapter {
	private static final String TAG="ShareUploadTypeImageAdapter";
	private List<ShareFileInfo> items = new ArrayList<ShareFileInfo>();
	private Context context;
	protected ShareImageLoader localShareImageLoader;
	private ShareGridViewEx mGridView;
	
	public ShareUploadImageFileListAdapter(Context context, ShareGridViewEx gridView) {
		this.context = context;
		this.mGridView = gridView;
		localShareImageLoader = new ShareImageLoader(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ShareFileInfo getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are positions, so they shift whenever the list changes.
		return index;
	}

	public List<ShareFileInfo> getList() {
		return items;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
	    ShareFileInfo item = getItem(position);
		if (null == item) {
			return null;
		}
		
		ShareGridCheckableLayout layout;
		// Recycled cells are reused; only newly built ones receive the grid's choice mode.
		if (converView == null) {
			layout = new ShareGridCheckableLayout(context);
			layout.setChoiceMode(mGridView.getChoiceMode()); 
		} else {
			layout = (ShareGridCheckableLayout) converView;
		}
		// Checked state is read from the grid on every bind, so a recycled cell never keeps
		// another position's check.
		layout.setChecked(mGridView.hasCheckId(position));
		if(layout instanceof ShareICheckableItem){
			layout.setChecked(mGridView.hasCheckId(position));
		}
		ImageView imageView = layout.mThumbnail;
        loadImageView(item.filePath, imageView);
		return layout;
	}
	
	public void appendListData(List<ShareFileInfo> list) {
		if (null != list) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	public void setListData(List<ShareFileInfo> list) {
	    // Keeps the caller's list object itself rather than a copy.
	    items = list;
	}
	
    private void loadImageView(String filePath, ImageView imageView) {
        localShareImageLoader.loadSDCardImageView(filePath, imageView);
    }

}
