/*
 * Supplies a ViewPager with one zoomable image page per ShareFileInfo, loading each picture from
 * its filePath through ShareImageLoader with one shared set of display options. instantiateItem
 * inflates a page layout and attaches the optional click listener. It then swaps between a
 * progress bar and the image as the load listener reports start, cancel, success or failure. After
 * a success or failure it passes the page position back to the owning ShareImagePagerActivity.
 * Because every page is reported as POSITION_NONE, a list swapped in with setItemList appears once
 * the caller calls notifyDataSetChanged.
 */
package net.jalmetec.hotspottricheer.share;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torsano.jod.R;

import java.util.List;

import net.jalmetec.hotspottricheer.share.ui.widget.ZoomImageView;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareImageLoader;

public class ShareImagePagerAdapter extends PagerAdapter {

    private static final String TAG = "ShareImagePagerAdapter";

    protected List<ShareFileInfo> mItemList;
    protected ShareImagePagerActivity mActivity;
    private final LayoutInflater mInflater;
    private View.OnClickListener mClickListener;
    private View.OnLongClickListener mLongClickListener;


    ShareImageLoader mShareImageLoader = null;
    private DisplayImageOptions mOptions;
    public ShareImagePagerAdapter(ShareImagePagerActivity context, List<ShareFileInfo> list) {
        mActivity = context;
        mItemList = list;
        mInflater = mActivity.getLayoutInflater();
        mShareImageLoader = new ShareImageLoader(mActivity);
        // Every page reuses these options: memory and disk caching, subsampled decoding, EXIF
        // orientation honoured, and RGB_565, which uses two bytes per pixel instead of ARGB_8888's
        // four; an empty path shows the failure drawable.
        mOptions = new DisplayImageOptions.Builder()
				        .showImageForEmptyUri(R.drawable.share_pic_preview_bg_failure)
				        .cacheInMemory(true)
				        .cacheOnDisc(true)
				        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				        .considerExifParams(true)
				        .bitmapConfig(Bitmap.Config.RGB_565)
				        .build();
    }

    /**
     * The object removed is the page layout returned by instantiateItem, which is also what
     * isViewFromObject compares against.
     */
    @Override
    public void destroyItem(View container, int index, Object arg2) {
        ((ViewPager) container).removeView((View) arg2);
    }

    @Override
    public void finishUpdate(View view) {
    }
    
    @Override
    public int getCount() {
        // Needs a non-null list; the null check in instantiateItem does not cover this call.
        return mItemList.size();
    }
    
    public List<ShareFileInfo> getItemList () {
        return mItemList;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // recreates all pages instead of keeping them by position.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View view, final int position) {
        // Inflated without a parent; the layout is attached to the pager below, and only when a
        // list is present.
        View imageLayout = mInflater.inflate(R.layout.share_item_pager_image, null);

        final ZoomImageView zoomImageView = (ZoomImageView) imageLayout
                .findViewById(R.id.image);
        // Only pages built after setOnClickListener get the listener; pages that already exist
        // keep what they had.
        if (mClickListener != null) {
            zoomImageView.setOnClickListener(mClickListener);
        }
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.image_loading);
        
        if (null != mItemList) {
            ShareFileInfo info = mItemList.get(position);

            mShareImageLoader.loadShareImageView(info.filePath, zoomImageView, mOptions,
                new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                    // The position tag is set only after a successful load, so a failed page's
                    // image view carries no tag.
                    zoomImageView.setTag(position);
                    zoomImageView.setVisibility(View.VISIBLE);
                    onImageLoadComplte(position);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                    zoomImageView.setVisibility(View.VISIBLE);
                    // A failure replaces whatever the loader drew with the failure drawable and
                    // still counts as a finished load for the activity.
                    zoomImageView.setImageResource(R.drawable.share_pic_preview_bg_failure);
                    onImageLoadComplte(position);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    zoomImageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            ((ViewPager) view).addView(imageLayout, 0);
        }
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }
    
    /**
     * Protected hook that forwards the finished position to the activity, so a subclass can
     * override it.
     */
    protected void onImageLoadComplte(int iPos) {
        mActivity.onImageLoadComplete(iPos);
    }
    
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no page state, and restoreState has nothing to restore.
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }
    
    public void setItemList(List<ShareFileInfo> list) {
        // Swaps only the reference; the pager picks up the new list after notifyDataSetChanged.
        this.mItemList = list;
    }

    public void setOnClickListener (View.OnClickListener onClickListener) {
        mClickListener = onClickListener;
    }

}
