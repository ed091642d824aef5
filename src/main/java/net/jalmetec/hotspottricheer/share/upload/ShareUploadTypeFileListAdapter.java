/*
 * Adapter for a ShareListViewEx that lists ShareFileInfo entries, showing each directory as a
 * non-checkable row with a fixed folder icon and each file as a checkable row whose icon comes
 * from ShareFileIconHelper. Items arrive through the four-argument constructor, which drops
 * repeated paths, or later through addFileItems or setListData. getView reuses convertView only
 * when it is already the row class the entry needs. getFileCount reports how many entries are
 * files.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsano.jod.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ui.widget.ShareListViewEx;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;

public class ShareUploadTypeFileListAdapter extends BaseAdapter {
    private Context context;
	protected ShareListViewEx mListView;
	ShareFileIconHelper fileIcon;
	protected List<ShareFileInfo> mItemList;
	//是否是浏览状态
	protected boolean mNotViewState = true;
	/**
	 * Paths already taken in by the list constructor, used to skip repeats; removeFileItems clears
	 * it together with the list.
	 */
	protected HashSet<String> mItemPathSet = new HashSet<String>();
	
	/*
	 * 构造方法
	 */
	public ShareUploadTypeFileListAdapter(Context context, ShareListViewEx listView, ShareFileIconHelper iconHelper) {
		this.context = context;
		mListView = listView;
		fileIcon = iconHelper;
	}
	
	public ShareUploadTypeFileListAdapter(Context context, 
			ShareListViewEx listView, ShareFileIconHelper iconHelper, List<ShareFileInfo> list) {
		this.context = context;
		fileIcon = iconHelper;
		if (mItemList != null) {
			mItemList.clear();
		} else {
			mItemList = new ArrayList<ShareFileInfo>();
		}
		mItemPathSet.clear();
		
		mListView = listView;
		
		// Keeps only the first entry for each filePath, in input order; for example, paths a, b, a
		// give the two-item list a, b.
		int size = list.size();
		for (int i = 0; i < size; ++i) {
			ShareFileInfo info = list.get(i);
			String path = info.filePath;
			if (!mItemPathSet.contains(path)) {
				mItemPathSet.add(path);
				mItemList.add(info);
			}
		}
	}
	/**
	 * 添加数据到列表中
	 * @param info
	 */
	public void addFileItems(List<ShareFileInfo> info) {
		if (mItemList == null) {
			mItemList = new ArrayList<ShareFileInfo>();
		}
		// Appends every given item as is, without consulting mItemPathSet, then asks the view to
		// redraw.
		mItemList.addAll(info);
		notifyDataSetChanged();
	}
	
	public void addOrReplaceFileItems(List<ShareFileInfo> info, boolean isReplace) {
		
	}

	/**
	 * 删除列表中的数据
	 */
	public void removeFileItems() {
		if (mItemList != null) {
			mItemList.clear();
			mItemPathSet.clear();
		}
	}
	public void setNotViewState(boolean value) {
		mNotViewState = value;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position < mItemList.size()){
			ShareFileInfo info = mItemList.get(position);
			if(info.isDir){
				NoChecking:
				{
					boolean need_new = false;
					// A recycled view is usable only if it is already a non-checkable row; a
					// checkable row left over from a file position is replaced by a new one.
					if(convertView == null){
						need_new = true;
					}
					else{
						if(!(convertView instanceof ShareNoCheckableItemView)){
							need_new = true;
						}
					}
					if(need_new){
						ShareNoCheckableItemView itemView = new ShareNoCheckableItemView(context);										

						convertView = itemView;
					}
					
					ShareNoCheckableItemView sncv = (ShareNoCheckableItemView)convertView;
					ImageView icon = sncv.getIcon();
					sncv.getTextViewFileName().setText(info.fileName);
					// Folders always get the same drawable, while files go through the icon helper
					// below.
					icon.setImageResource(R.drawable.share_icon_list_folder);
				}
				
			}
			else{
				Checking:
				{
					boolean need_new = false;
					if(convertView == null){
						need_new = true;
					}
					else{
						if(!(convertView instanceof ShareCheckableFileItemView)){
							need_new = true;
						}
					}
					if(need_new){
						ShareCheckableFileItemView itemView = new ShareCheckableFileItemView(context);
						
						// Choice mode is copied from the list view only when a row is created, so
						// a reused row keeps the mode it was built with.
						itemView.setChoiceMode(mListView.getChoiceMode());
						
						convertView = itemView;
					}
					
					ShareCheckableFileItemView sncv = (ShareCheckableFileItemView)convertView;
					ImageView icon = sncv.getIcon();					
					sncv.getTextViewFileName().setText(info.fileName);
					
					//show icon
					fileIcon.setIcon(info, icon, null);
				}
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mItemList != null ? mItemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is out of range.
		return mItemList != null && position >= 0 && position < mItemList.size() ? mItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same item can get a different id after the data
		// changes.
		return (long) position;
	}
	
	/**
	 * Unchecks every row first so old selections do not carry over to the new data, then keeps the
	 * caller's list object itself as the backing list.
	 */
	public void setListData(List<ShareFileInfo> list) {
		//Selected list reset
		mListView.setAllItemChecked(false);
		
		//set data
		mItemList = list;
	}
	
	public List<ShareFileInfo> getData() {
		return mItemList;
	}
	public int getFileCount() {
		int count = 0;
		if(!mItemList.isEmpty()) {
			int size = mItemList.size();
			for(int i = 0; i < size; i++) {
				// Counts only non-directory entries; for example, two folders and three files give
				// 3.
				if(!mItemList.get(i).isDir) {
						count += 1;
				}
			}
		}
		return count;
	}

	

}
