/*
 * Shows a folder path as a horizontal row of tappable breadcrumb items inside a scroll view.
 * refreshViews stores the root and current paths, turns the current path into a display path that
 * starts with a root label, and builds one item per segment. Each item's click reports the real
 * path up to that segment to the registered FolderItemClickListener. onFinishInflate must find the
 * inner row before refreshViews runs. A right fling on the row scrolls the bar to its right end.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.ArrayList;

public class ShareUploadTypeAllFolderPathRelativeLayout extends RelativeLayout
                                    implements ShareUploadTypeAllFolderPathLinearLayout.Fling2RightListenner{
    private static final String TAG = "ShareUploadTypeAllFolderPathRelativeLayout";

    private final Context mContext;
    private final LayoutInflater inflater;

    /**
     * Item views in path order, from the root label to the current folder; cleared and rebuilt on
     * every refresh.
     */
    private final ArrayList<View> childViews = new ArrayList<View>();

    private ShareUploadTypeAllFolderPathLinearLayout mLinearFolder;
    private HorizontalScrollView mHorizontalScrollView;

    /**
     * Set by refreshViews; getDisplayPath and getRealPath read mRootPath, so both depend on the
     * last refresh.
     */
    protected String mCurrentPath = "";
    private String mRootPath = "";

    private FolderItemClickListener mFolderItemClickListener;

    public ShareUploadTypeAllFolderPathRelativeLayout(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public ShareUploadTypeAllFolderPathRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLinearFolder = (ShareUploadTypeAllFolderPathLinearLayout)
                findViewById(R.id.share_folder_path_linear);
        mHorizontalScrollView = (HorizontalScrollView)
                findViewById(R.id.share_folder_path_horizontalscrollview);
        // Registers this layout so that right flings on the row reach onFling2Right.
        mLinearFolder.setFling2RightListenner(this);
    }

    private View inflateFolderItemView(String display,String path) {
        // Inflated with a null parent, so the row's default layout params apply when the item is
        // added in addItemView.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.share_upload_type_all_folder_path_item, null);
        TextView textView = (TextView) view.findViewById(R.id.share_path_item_text);
        final String location = path;
        textView.setText(display);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a listener set through setFolderItemClickListener before any item is
                // tapped.
                mFolderItemClickListener.onFolderItemClicked(getActivity(), location);
            }
        });
        return view;
    }

    /**
     * Padding is set after the background, since setting a background can replace a view's
     * padding. With three items, item 0 gets bg1 and left padding 20, item 1 gets bg2, and item 2
     * gets no background. A single item gets no background but keeps the padding of 20 on both
     * sides.
     */
    private void addItemView() {
        final int count = childViews.size();
        for (int i = 0; i < count; i++) {
            View view = childViews.get(i);
            if (i == count -1) {
                view.setBackgroundDrawable(null);
            } else if (i == count -2) {
                view.setBackgroundResource(R.drawable.share_upload_type_all_path_item_bg2);
                view.setPadding(0, 0, 20, 0);
            } else {
                view.setBackgroundResource(R.drawable.share_upload_type_all_path_item_bg1);
                view.setPadding(0, 0, 20, 0);
            }
            if (i == 0) {
                view.setPadding(20, 0, 20, 0);
            }
            mLinearFolder.addView(view);
        }
    }

    public void refreshViews( String currentPath, String rootPath) {
        childViews.clear();

        mLinearFolder.removeAllViews();

        mRootPath = rootPath;
        mCurrentPath = currentPath;

        String displayPath = getDisplayPath(mCurrentPath);

        // One item per path segment; each item links to the real path up to that segment.
        int index = 0;
        int indexNew;
        // Traced with root "/sdcard" and current "/sdcard/Music/A", which gives the display path
        // label+"/Music/A". The items are the label (root "/sdcard"), "Music" ("/sdcard/Music")
        // and "A" ("/sdcard/Music/A").
        while (index != -1) {
            indexNew = displayPath.indexOf("/", index);
            if (indexNew == -1) {
                // A trailing "/" leaves index at the end of the string, so no empty item is added.
                if (displayPath.length()== index) {
                    break;
                }

                indexNew = displayPath.length();

                String display = displayPath.substring(index, indexNew);
                String path = getRealPath(displayPath);
                View view = inflateFolderItemView(display, path);
                childViews.add(view);
                break;
            }

            String display = displayPath.substring(index, indexNew);
            String path = getRealPath(displayPath.substring(0, indexNew));
            View view = inflateFolderItemView(display, path);
            childViews.add(view);
            index = indexNew + 1;
        }
        addItemView();
    }

    /**
     * With root "/sdcard", "/sdcard/Music" becomes label+"/Music", and the root itself becomes
     * just the label. With root "/", the path is not trimmed, so "/Music" becomes label+"/Music".
     */
    public String getDisplayPath(String realPath) {
        String rootPath = mRootPath;
        if (rootPath.equals(realPath)) {
            return getResources().getString(R.string.share_root_path);
        } else {
            String str = realPath;
            if (!rootPath.equals("/")) {
                int index = str.indexOf(rootPath);
                if (index == 0) {
                    str = str.substring(rootPath.length());
                }
            }
            return (getResources().getString(R.string.share_root_path)+ str);
        }
    }

    /**
     * Reverses getDisplayPath by dropping everything before the first "/" and putting the root
     * back in front. With root "/sdcard", label+"/Music" gives "/sdcard/Music".
     */
    public String getRealPath(String displayPath) {
        String rootPath = mRootPath;
        String path;
        if (displayPath.equals(getResources().getString(R.string.share_root_path))) {
            path = rootPath;
        } else {
            path = displayPath.substring(displayPath.indexOf("/"));
            if (!rootPath.equals("/")) {
                path = rootPath + path;
            }
        }
        return path;
    }

    @Override
    public void onFling2Right(int distance) {
        // The distance is not used. The bar always scrolls to the same place, and false asks for
        // an animated scroll rather than a jump.
        Rect rect = new Rect();
        mLinearFolder.getHitRect(rect);
        // Scroll so that the right edge of the path bar becomes visible.
        Rect rect1 = new Rect(rect.right - 1, rect.top, rect.right, rect.bottom);
        mHorizontalScrollView.requestChildRectangleOnScreen(mLinearFolder, rect1, false);
    }

    public interface FolderItemClickListener {

        void onFolderItemClicked(View v, String path);

    }

    public void setFolderItemClickListener(FolderItemClickListener listener) {
        mFolderItemClickListener = listener;
    }

    /**
     * Returns this layout, which is passed to the listener as the clicked View.
     */
    public final ShareUploadTypeAllFolderPathRelativeLayout getActivity() {
        return this;
    }
}
