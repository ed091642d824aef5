/*
 * Supplies the rows of a ShareListViewEx, one row per ShareFileInfo, showing its name, size,
 * modification time and icon. The list comes from the four-argument constructor, which drops
 * repeated file paths, or from addFileItems and setListData; getCount, getItem and getView all
 * read mItemList. Every row's button shares one click listener, and getView tags that button with
 * the row position so the listener can tell which row was clicked. The list view's choice mode is
 * copied onto each row so the row can show its checked state.
 */
package net.jalmetec.hotspottricheer.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsano.jod.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ui.widget.ShareCheckableItemLayout;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareListViewEx;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;

public class ShareAdapter extends BaseAdapter {

    protected List<ShareFileInfo> mItemList;
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Holds the paths already in mItemList; the four-argument constructor uses it to skip
     * duplicates, and removeFileItems clears it together with the list.
     */
    protected HashSet<String> mItemPathSet = new HashSet<String>();
    protected boolean mNotViewState = true;
    private OnClickListener mActionListener;

    protected ShareListViewEx mListView;
    ShareFileIconHelper fileIcon;

    /**
     * Leaves mItemList null, so getCount returns 0 until addFileItems or setListData supplies
     * data.
     */
    public ShareAdapter(Context context, ShareListViewEx listView, ShareFileIconHelper fileIcon) {
        this.context = context;
        mListView = listView;
        this.fileIcon = fileIcon;
        mInflater = LayoutInflater.from(this.context);
    }
    
    
    public ShareAdapter(Context context, ShareListViewEx listView, ShareFileIconHelper fileIcon, List<ShareFileInfo> list) {
        this.context = context;
        this.fileIcon = fileIcon;
        if (mItemList != null) {
            mItemList.clear();        	
        } else {
            mItemList = new ArrayList<ShareFileInfo>();
        }
        mItemPathSet.clear();
        mListView = listView;
        ShareFileInfo fi;
        String path;
        // keep only the first item for each file path
        for (int i = 0, count = list.size(); i < count; i++) {
            fi = list.get(i);
            path = fi.filePath;
            // Example: items with paths a, b, a keep only the first two, so the list holds 2
            // entries in input order.
            if (!mItemPathSet.contains(path)) {
                mItemPathSet.add(path);
                mItemList.add(fi);
            }
        }
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends every item as given without consulting mItemPathSet, so repeated paths are kept
     * here.
     */
    public void addFileItems(List<ShareFileInfo> list) {
         if (mItemList == null) {
         	mItemList = new ArrayList<ShareFileInfo>();
         } 
         mItemList.addAll(list);
         //need refresh to display
         notifyDataSetChanged();
    }
    
    public void addOrReplaceFileItems(List<ShareFileInfo> list, boolean replace) {
    }

    @Override
    public int getCount() {
    	if(mItemList!=null){
    	  return mItemList.size();
    	}else{
    	  return 0;
    	}
    }
    
    public List<ShareFileInfo> getData() {
        return mItemList;
    }
    
    // counts the items that are not directories
    public int getFileCount() {
    	// Example: one folder and two files give 2.
    	int num = 0;
    	if(mItemList != null && !mItemList.isEmpty()){
    		int size = mItemList.size();
    	    for (int i = 0; i < size; i++) {
    	    	  boolean isdir = mItemList.get(i).isDir;
    	    	  if(!isdir){
    	    		  num++;
    	    	  }
    	    	  
    	    }
    		
    	}
    	return num;
    }

    @Override
    public Object getItem(int position) {
        // Negative or out-of-range positions return null instead of throwing.
        if (mItemList != null && position >= 0 && position < mItemList.size()) {
            return mItemList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions at or beyond the list size return convertView unchanged.
        if (position < mItemList.size()) {
        	ShareFileInfo mf = mItemList.get(position);
            // The listener is attached only when a row is first inflated, and recycled rows keep
            // it, so setActionListener must be called before any rows are created.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.share_item_broad_filelist, null);
                ImageButton ib = (ImageButton) convertView.findViewById(android.R.id.button1);
                ib.setOnClickListener(mActionListener);
                
            }

            TextView txtFileName = (TextView) convertView.findViewById(R.id.text1);
            TextView txtFileSize = (TextView) convertView.findViewById(R.id.filesize);
            TextView txtModifyData = (TextView) convertView.findViewById(R.id.server_mtime);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.image1);
            ImageButton ibopt = (ImageButton) convertView.findViewById(android.R.id.button1);
            // The tag is reset on every bind because a recycled row may have shown another
            // position.
            ibopt.setTag(Integer.valueOf(position));
            txtFileName.setText(mf.fileName);

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int iconId = R.drawable.share_icon_list_folder;
            if (mf.isDir) {                
               	ivIcon.setImageResource(iconId);
                ImageLoader.getInstance().displayImage("drawable://" + iconId, ivIcon);
                txtFileSize.setVisibility(View.GONE);
            } else {
                fileIcon.setShareIcon(mf, ivIcon, null);
                txtFileSize.setVisibility(View.VISIBLE);
            }
            
            // The size text is set for folders too, where it stays hidden.
            txtFileSize.setText(ShareUtil.convertStorage(mf.fileSize));
            txtModifyData.setText(format.format(mf.modifiedDate));

            int mChoiceMode = mListView.getChoiceMode();
			((ShareCheckableItemLayout)convertView).setChoiceMode(mChoiceMode);
        }
        return convertView;
    }
    
    
    /**
     * No notifyDataSetChanged follows, so the caller must refresh the view after clearing.
     */
    public void removeFileItems() {
        if (mItemList != null) {
            mItemList.clear();
            mItemPathSet.clear();
        }
    }

    public void setNotViewState(boolean state) {
        mNotViewState = state;
        notifyDataSetChanged();
    }
    
    /**
     * Unchecks all rows, then keeps the caller's list object itself without filtering duplicates
     * or touching mItemPathSet, and triggers no refresh.
     */
    public void setListData(List<ShareFileInfo> list) {
    	mListView.setAllItemChecked(false);
        mItemList = list;
    }
    
    public void setActionListener(OnClickListener listener) {
        mActionListener = listener;
    }

}
