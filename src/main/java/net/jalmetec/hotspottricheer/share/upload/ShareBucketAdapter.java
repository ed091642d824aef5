/*
 * Supplies the bucket grid with one ShareBucketExploreItemView per ShareBucketInfo, filling up to
 * four thumbnail slots, the bucket name and a capped image count. The list is either replaced by
 * setListData, which adopts the caller's list object without notifying, or grown by appendListData
 * and emptied by clear, both of which notify. Thumbnails are loaded from file paths through a
 * ShareImageLoader created with the adapter.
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

import net.jalmetec.hotspottricheer.share.ui.widget.ShareBucketExploreItemView;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareGridViewEx;
import net.jalmetec.hotspottricheer.share.utility.ShareBucketInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareImageLoader;

public class ShareBucketAdapter extends BaseAdapter {
    private static final String TAG = "ShareBucketAdapter";
    private static final int MAX_DISPLAY_NUM = 9999;

    private List<ShareBucketInfo> bucketItems = new ArrayList<ShareBucketInfo>();
    private Context context;
    private ShareGridViewEx mGridView;
    
    private boolean enableLoadThumbnail = false;

    protected ShareImageLoader shareImageLoader;

    /**
     * The grid is kept so that newly built item views can copy its choice mode.
     */
    public ShareBucketAdapter(Context context, ShareGridViewEx gridView) {
        this.context = context;
        this.mGridView = gridView;
        
        this.shareImageLoader = new ShareImageLoader(context);
    }

    /**
     * Adds the batch and notifies the adapter. A null batch is ignored.
     */
    public void appendListData(List<ShareBucketInfo> infos) {
        if (infos != null) {
            bucketItems.addAll(infos);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        bucketItems.clear();
        notifyDataSetChanged();
    }

    public void disableLoadThumbnail() {
        this.enableLoadThumbnail = false;
    }

    public void enableLoadThumbnail() {
        this.enableLoadThumbnail = true;
    }

    @Override
    public int getCount() {
        return bucketItems.size();
    }

    @Override
    public ShareBucketInfo getItem(int position) {
        return (ShareBucketInfo) bucketItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live backing list, not a copy, so edits show in the grid after the next notify.
     */
    public List<ShareBucketInfo> getList() {
        return bucketItems;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View v, ViewGroup parent) {
        final ShareBucketInfo info = getItem(position);

        if (info == null)
            return null;

        ShareBucketExploreItemView itemView = null;
        if (v == null) {
            itemView = new ShareBucketExploreItemView(context);
            itemView.setChoiceMode(mGridView.getChoiceMode());
        } else {
            itemView = (ShareBucketExploreItemView) v;
        }

        // Each of the four slots is shown only when its id is above 0, which keeps unfilled slots
        // (id 0) hidden. Otherwise the slot is set to GONE, so a recycled view drops images from
        // its earlier bucket.
        ImageView thumbnailLT = itemView.getThumbnailLeftTop();
        if (info.id0 > 0) {
            thumbnailLT.setVisibility(View.VISIBLE);
            loadImageView(info.data0, thumbnailLT);
        } else {
            thumbnailLT.setVisibility(View.GONE);
        }
        ImageView thumbnailRT = itemView.getThumbnailRightTop();
        if (info.id1 > 0) {
            thumbnailRT.setVisibility(View.VISIBLE);
            loadImageView(info.data1, thumbnailRT);
        } else {
            thumbnailRT.setVisibility(View.GONE);
        }
        ImageView thumbnailLB = itemView.getThumbnailLeftBottom();
        if (info.id2 > 0) {
            thumbnailLB.setVisibility(View.VISIBLE);
            loadImageView(info.data2, thumbnailLB);
        } else {
            thumbnailLB.setVisibility(View.GONE);
        }
        ImageView thumbnailRB = itemView.getThumbnailRightBottom();
        if (info.id3 > 0) {
            thumbnailRB.setVisibility(View.VISIBLE);
            loadImageView(info.data3, thumbnailRB);
        } else {
            thumbnailRB.setVisibility(View.GONE);
        }
        itemView.getTitle().setText(info.bucketDisplayName);
        // Counts above MAX_DISPLAY_NUM are capped: 12345 renders as 9999+, while 9999 renders as
        // 9999.
        int count = info.count;
        String strCount = "";
        if (count > MAX_DISPLAY_NUM) {
            strCount = MAX_DISPLAY_NUM + "+";
        } else {
            strCount = count + "";
        }
        itemView.getNum().setText(strCount);
        return itemView;
    }

    /**
     * Adopts the given list object itself, so later clear or appendListData calls change the
     * caller's list too. The caller must call notifyDataSetChanged.
     */
    public void setListData(List<ShareBucketInfo> infos) {
        ShareBucketAdapter.this.bucketItems = infos;
    }

    /**
     * Hands the file path and target view to ShareImageLoader.loadSDCardImageView.
     */
    private void loadImageView(final String path, final ImageView imageView) {
    	shareImageLoader.loadSDCardImageView(path, imageView);
    }
}
