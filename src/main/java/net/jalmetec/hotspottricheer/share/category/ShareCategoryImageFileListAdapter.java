/*
 * Backs a pull-to-refresh grid of image files. It keeps a list of ShareFileInfo entries, builds or
 * reuses a checkable cell for each position, copies the grid's checked state onto that cell and
 * passes the thumbnail view to the shared icon helper. The list grows through appendListData and
 * empties through clear. setListData replaces the whole list.
 */
package net.jalmetec.hotspottricheer.share.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ui.widget.ShareGridCheckableLayout;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareICheckableItem;
import net.jalmetec.hotspottricheer.share.ui.widget.pullrefresh.PullToRefreshGridView;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;

public class ShareCategoryImageFileListAdapter extends BaseAdapter {
    private static final String TAG = "ShareUploadTypeImageAdapter";
    private Context context;
    /**
     * Backing list read by getCount, getItem and getView. getList returns this same object, so
     * edits made through it change what the grid shows after the next notify.
     */
    private List<ShareFileInfo> items = new ArrayList<ShareFileInfo>();
    private PullToRefreshGridView mGridView;
    ShareFileIconHelper mFileIcon;

    public ShareCategoryImageFileListAdapter(Context context,
            PullToRefreshGridView gridView, ShareFileIconHelper fileIcon) {
        this.context = context;
        mGridView = gridView;
        mFileIcon = fileIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareFileInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id depends on where it sits in the list.
        return position;
    }

    public List<ShareFileInfo> getList() {
        return items;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareFileInfo item = getItem(position);
        ShareGridCheckableLayout view = null;
        // A null entry yields a null view rather than a cell.
        if (item == null) {
            return null;
        } else {
            if (convertView == null) {
                view = new ShareGridCheckableLayout(context);

                // Choice mode is copied only when a cell is first created, so recycled cells keep
                // the mode they got then.
                view.setChoiceMode(mGridView.getChoiceMode());
            } else {
                view = (ShareGridCheckableLayout) convertView;
            }
            // Checked state is looked up in the grid by position and reapplied on every bind, so a
            // recycled cell doesn't keep the previous item's check.
            view.setChecked(mGridView.hasCheckId(position));

            if (view instanceof ShareICheckableItem) {
                ((ShareICheckableItem) view).setChecked(mGridView
                        .hasCheckId(position));
            }

            ImageView file_img = view.mThumbnail;
            mFileIcon.setShareIconTypeImage(item, file_img, null);
        }
        return view;
    }

    /**
     * Adds the batch and notifies the adapter. A null batch is ignored.
     */
    public void appendListData(List<ShareFileInfo> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes the caller's list by reference and does not notify, so the caller must call
     * notifyDataSetChanged for the grid to redraw.
     */
    public void setListData(List<ShareFileInfo> items) {
        this.items = items;
    }
}
