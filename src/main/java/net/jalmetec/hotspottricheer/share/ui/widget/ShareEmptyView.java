/*
 * Placeholder panel shown in place of content while it loads, when loading fails, or when there is
 * nothing to show. init inflates a layout into the panel and keeps its image, text, refresh button
 * and background container. The state methods then make the panel visible and swap the picture and
 * message. Callers pass only string resource ids; the pictures for the error, no-data and loading
 * states are fixed.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.jod.R;

public class ShareEmptyView extends LinearLayout
{
    private static final String TAG = "ShareEmptyView";

    private TextView mTextView;
    private ImageView mImageView;
    private Button mRefreshButton;
    private ViewGroup mEmptyLayout;

    public ShareEmptyView(Context context)
    {
        super(context);
        init(context);
    }

    public ShareEmptyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public ShareEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.share_empty_layout, this);

        mTextView = (TextView) findViewById(R.id.share_empty_text);
        mImageView = (ImageView) findViewById(R.id.share_empty_image);
        mRefreshButton = (Button) findViewById(R.id.share_btn_refresh);
        // The cast requires the view with this id in the inflated layout to be a LinearLayout,
        // otherwise construction fails with a ClassCastException.
        mEmptyLayout = (LinearLayout) findViewById(R.id.share_empty_layout);
    }

    /**
     * The resource must be a frame animation list, because the drawable is cast to
     * AnimationDrawable and started at once; any other drawable type throws ClassCastException.
     */
    private void setLoadingImage(int resId)
    {
        mImageView.setImageResource(resId);
        AnimationDrawable anim = (AnimationDrawable) mImageView.getDrawable();
        anim.start();
    }

    public void setEmptyImage(int resId)
    {
        mImageView.setImageResource(resId);
    }

    public void setEmptyImageVisibility(int visiblity)
    {
        mImageView.setVisibility(visiblity);
    }

    public void setEmptyLayout(int resId)
    {
        mEmptyLayout.setBackgroundResource(resId);
    }

    public void setEmptyText(int resId)
    {
        mTextView.setText(resId);
    }

    /**
     * Unlike the other two states, this one leaves the refresh button's visibility as it is, so a
     * retry button the caller has shown stays on screen.
     */
    public void setLoadError(int resId)
    {
        setVisibility(View.VISIBLE);
        setEmptyImage(R.drawable.share_empty_error);
        setEmptyText(resId);
    }

    public void setLoadNoData(int resId)
    {
        setRefreshVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        setEmptyImage(R.drawable.share_empty_no_data);
        setEmptyText(resId);
    }

    public void setLoading(int resId)
    {
        setRefreshVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        setLoadingImage(R.anim.share_empty_loading_anim);
        setEmptyText(resId);
    }

    public void setRefreshButtonBg(int resId)
    {
        mRefreshButton.setBackgroundResource(resId);
    }

    public void setRefreshButtonText(int resId)
    {
        mRefreshButton.setText(resId);
    }

    public void setRefreshListener(OnClickListener listener)
    {
        mRefreshButton.setOnClickListener(listener);
    }

    public void setRefreshVisibility(int visiblity)
    {
        mRefreshButton.setVisibility(visiblity);
    }
}
