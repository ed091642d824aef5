/*
 * A folder tile for a grid that inflates its layout into itself and holds four cropped thumbnail
 * slots, a frame image, a title and a count. Callers fill these through the getters. Its check
 * state shows only as the level of the thumbnail box background: setChoiceMode picks NO_CHECK or
 * UN_CHECK. setChecked and toggle move between UN_CHECK and CHECK, but only once a choice mode
 * other than NONE is set.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsano.jod.R;

public class ShareBucketExploreItemView extends RelativeLayout implements ShareICheckableItem {
	private static final String TAG = "ShareBucketExploreItemView";

	private RelativeLayout mThumbnailBox;
	private ImageView mThumbnailLeftTop;
	private ImageView mThumbnailRightTop;
	private ImageView mThumbnailLeftBottom;
	private ImageView mThumbnailRightBottom;
	private ImageView mThumbnailFileImageFrame;

	private TextView mTitle;
	private TextView mNum;
	/**
	 * Levels passed to the thumbnail box background: NO_CHECK in choice mode NONE, UN_CHECK or
	 * CHECK otherwise.
	 */
	private static final int NO_CHECK = 1;
	private static final int UN_CHECK = 2;
	private static final int CHECK = 3;
	private boolean mIsChecked = false;
	/**
	 * Starts as NONE, so setChecked and toggle do nothing until setChoiceMode is called with
	 * another mode.
	 */
	private int mChoiceMode = ShareCheckableItemLayout.CHOICE_MODE_NONE;

	public ShareBucketExploreItemView(Context context) {
		super(context);
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.share_photo_folder_gridview_item, this);

		mThumbnailBox = (RelativeLayout) findViewById(R.id.thumbnailBox);

		mThumbnailLeftTop = (ImageView) findViewById(R.id.thumbnail_1);
		// Fixed bounds with center crop make each quadrant filled whatever the source image's
		// aspect ratio.
		mThumbnailLeftTop.setAdjustViewBounds(false);
		mThumbnailLeftTop.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mThumbnailRightTop = (ImageView) findViewById(R.id.thumbnail_2);
		mThumbnailRightTop.setAdjustViewBounds(false);
		mThumbnailRightTop.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mThumbnailLeftBottom = (ImageView) findViewById(R.id.thumbnail_3);
		mThumbnailLeftBottom.setAdjustViewBounds(false);
		mThumbnailLeftBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mThumbnailRightBottom = (ImageView) findViewById(R.id.thumbnail_4);
		mThumbnailRightBottom.setAdjustViewBounds(false);
		mThumbnailRightBottom.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		mThumbnailFileImageFrame = (ImageView) findViewById(R.id.file_image_frame);

		mTitle = (TextView) findViewById(R.id.folder_title);
		mNum = (TextView) findViewById(R.id.folder_title_num);
	}

	/**
	 * Does nothing if the box or its background is missing, so the level change is skipped without
	 * error.
	 */
	private void setLevel(int level) {
		if (mThumbnailBox != null) {
			Drawable background = mThumbnailBox.getBackground();
			if (background != null) {
				background.setLevel(level);
			}
		}
	}

	public TextView getNum() {
		return mNum;
	}

	public ImageView getThumbnailLeftBottom() {
		return mThumbnailLeftBottom;
	}

	public ImageView getThumbnailLeftTop() {
		return mThumbnailLeftTop;
	}

	public ImageView getThumbnailRightBottom() {
		return mThumbnailRightBottom;
	}

	public ImageView getThumbnailRightTop() {
		return mThumbnailRightTop;
	}
	
	public ImageView getThumbnailFileImageFrame() {
		return mThumbnailFileImageFrame;
	}

	public TextView getTitle() {
		return mTitle;
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	/**
	 * Ignored while choice mode is NONE, so neither the flag nor the background changes.
	 * Unchecking goes to the UN_CHECK level.
	 */
	public void setChecked(boolean checked) {
		if (mChoiceMode != ShareCheckableItemLayout.CHOICE_MODE_NONE) {
			mIsChecked = checked;
			if (checked) {
				setLevel(CHECK);
			} else {
				setLevel(UN_CHECK);
			}
		}
	}

	@Override
	public void setChoiceMode(int choiceMode) {
		// mIsChecked is left as it is; entering any mode other than NONE shows the UN_CHECK level
		// regardless of the flag.
		mChoiceMode = choiceMode;
		if (mChoiceMode == ShareCheckableItemLayout.CHOICE_MODE_NONE) {
			setLevel(NO_CHECK);
		} else {
			setLevel(UN_CHECK);
		}
	}

	/**
	 * Has no effect in choice mode NONE, since setChecked ignores calls there.
	 */
	public void toggle() {
		setChecked(!mIsChecked);
	}
}
