package com.torsano.jod.view.materialmenu;

import android.app.Activity;
import android.os.Bundle;

/**
 * Holds the burger/arrow drawable of a screen's menu button and keeps its offset across a
 * recreation of the activity.
 */
public class MaterialMenuIcon {

	private static final String STATE_KEY = "material_menu_icon_offset";

	private final MaterialMenuDrawable drawable;

	public MaterialMenuIcon(Activity activity, int color, MaterialMenuDrawable.Stroke stroke) {
		drawable = new MaterialMenuDrawable(activity, color, stroke);
	}

	public MaterialMenuDrawable getDrawable() {
		return drawable;
	}

	public void setTransformationOffset(MaterialMenuDrawable.AnimationState animationState, float offset) {
		drawable.setTransformationOffset(animationState, offset);
	}

	/** Restores the offset saved by onSaveInstanceState; a null state leaves the burger. */
	public void syncState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW,
					savedInstanceState.getFloat(STATE_KEY));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat(STATE_KEY, drawable.getTransformationOffset());
	}
}
