/*
 * Builds a plain row from the same share_item_no_checkable layout as ShareCheckableFileItemView,
 * but inside a RelativeLayout with no checkable behaviour and no background set. It exposes the
 * icon, file name and indicator through getters.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsano.jod.R;

public class ShareNoCheckableItemView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mTextViewFileName;
    private ImageView mIndicator;

    public ShareNoCheckableItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root and attachToRoot true makes the layout's views children of
        // this RelativeLayout, so the lookups below search them.
        inflater.inflate(R.layout.share_item_no_checkable, this, true);
        mIcon = (ImageView) findViewById(R.id.image1);
        mTextViewFileName = (TextView) findViewById(R.id.text1);
        mIndicator = (ImageView) findViewById(R.id.image2);
    }
    
    public ImageView getIcon() {
        return mIcon;
    }

    public ImageView getIndicator() {
        return mIndicator;
    }

    public TextView getTextViewFileName() {
        return mTextViewFileName;
    }
}
