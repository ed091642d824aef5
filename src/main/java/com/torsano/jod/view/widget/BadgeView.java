/*
 * Builds a red, rounded, bold white count label that stays hidden until show() is called. The
 * constructor puts a FrameLayout in the target's place in its parent, at the same index and with
 * the same layout params. The target fills that frame and the badge sits over it at the top right
 * until setBadgePosition sets another gravity.
 */
package com.torsano.jod.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small round count label drawn over a corner of a target view. The target is moved into a
 * FrameLayout that takes its place and layout params in the parent, with the badge on top.
 */
public class BadgeView extends TextView {

	/**
	 * Values for setBadgePosition. Top right is its default branch, so any number outside these
	 * five also puts the badge at the top right.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	public BadgeView(Context context, View target) {
		super(context);
		// The density turns dp into pixels. At a density of 2, the corner radius is 16 px, the
		// minimum width 32 px and the side padding 8 px each.
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(8 * density);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (16 * density));
		setPadding((int) (4 * density), 0, (int) (4 * density), 0);
		// GONE rather than INVISIBLE, so the hidden badge takes no room in the frame.
		setVisibility(View.GONE);
		FrameLayout container = new FrameLayout(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target with no parent is still wrapped, but the frame is added to nothing; the caller
		// can reach it as this badge's parent.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target is removed before the frame takes its old index and LayoutParams object,
			// so its siblings keep their order and the frame gets the target's size and margins.
			parent.removeView(target);
			parent.addView(container, index, lp);
		}
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The badge is added after the target, so the frame draws it on top.
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
		case POSITION_TOP_LEFT:
			gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_LEFT:
			gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case POSITION_CENTER:
			gravity = Gravity.CENTER;
			break;
		default:
			gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		// The cast holds because the constructor added the badge to a FrameLayout with
		// FrameLayout.LayoutParams. setLayoutParams then asks for a new layout with the new
		// gravity.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = gravity;
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
