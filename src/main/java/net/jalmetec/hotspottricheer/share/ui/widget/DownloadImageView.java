/*
 * An image view that switches between a play icon and a pause icon and remembers which one it
 * shows. changeToPlay and changeToPause each make the view visible and record the matching status,
 * which getStatus then reports. Status starts as PLAY even before any icon is set.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torsano.jod.R;

public class DownloadImageView extends ImageView {
	Status status=Status.PLAY;
	/**
	 * Kept from the constructor so the change methods can load drawables from its resources.
	 */
	Context context;
	public enum Status{
		PLAY,PAUSE;
	}
	public DownloadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	public DownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public DownloadImageView(Context context) {
		super(context);
		this.context=context;
	}

	public void changeToPlay(){
		setVisibility(VISIBLE);
		setImageDrawable(context.getResources().getDrawable(R.drawable.icon_play));
		status=Status.PLAY;
	}
	public void changeToPause(){
		setVisibility(VISIBLE);
		setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pause));
		status=Status.PAUSE;
	}
	public Status getStatus(){
		return status;
	}
}
