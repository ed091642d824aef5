/*
 * Grid cell for a photo that can be checked: it inflates its own layout and shows the checked
 * state by toggling the selected flag of an overlay view, so the overlay's drawable decides how a
 * checked cell looks.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsano.jod.R;

public class ShareGridCheckableLayout extends RelativeLayout implements
		ShareICheckableItem
{
	public ImageView mThumbnail;
	public ImageView mDeletingView;
	private boolean mChecked;
	private int mChoiceMode = CHOICE_MODE_NONE;
	public ImageView mCheckView;
	public View mForground;

	public ShareGridCheckableLayout(Context context)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.share_photo_gridview_item, this);

		mThumbnail = (ImageView) findViewById(R.id.thumbnail);
		mDeletingView = (ImageView) findViewById(R.id.is_deleting);
		// The check view is the thumbnail itself rather than a separate mark.
		mCheckView = mThumbnail;

		mForground = findViewById(R.id.forgound);
	}

	@Override
	public boolean isChecked()
	{
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		mChecked = checked;

		mForground.setSelected(checked);
	}

	@Override
	public void setChoiceMode(int choiceMode)
	{
		mChoiceMode = choiceMode;

		// Any change of choice mode leaves the cell unchecked.
		setChecked(false);
	}

	@Override
	public void toggle()
	{
		setChecked(!mChecked);
	}
}
