/*
 * Builds a checkable list row by inflating share_item_no_checkable into this
 * ShareCheckableItemLayout and exposing its icon, file name text and indicator image through
 * getters. It also applies the white-gray list item background.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.share.ui.widget.ShareCheckableItemLayout;

public class ShareCheckableFileItemView extends ShareCheckableItemLayout {
	private ImageView mIcon;

    private TextView mTextViewFileName;

    private ImageView mIndicator;

    public ShareCheckableFileItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this view, which is why
        // the findViewById calls below find them.
        inflater.inflate(R.layout.share_item_no_checkable, this, true);
        mIcon = (ImageView) findViewById(R.id.image1);
        mTextViewFileName = (TextView) findViewById(R.id.text1);
        mIndicator = (ImageView) findViewById(R.id.image2);
        setBackgroundResource(R.drawable.share_list_item_white_gray_background);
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
