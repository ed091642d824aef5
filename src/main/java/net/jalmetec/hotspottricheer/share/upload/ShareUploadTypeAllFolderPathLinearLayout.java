/*
 * A LinearLayout that passes its new width to a registered listener whenever a size change leaves
 * it wider than 320 dp, converted to pixels by paramLocation.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShareUploadTypeAllFolderPathLinearLayout extends LinearLayout{
	private static final String TAG = "CustomLinearLayout";
	private Fling2RightListenner fling2RightListenner;
	
	public ShareUploadTypeAllFolderPathLinearLayout(Context context){
		super(context);
	}
	
	public ShareUploadTypeAllFolderPathLinearLayout(Context context, AttributeSet attrs){ 
		super(context, attrs); 
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, size changes are ignored.
		if (null != fling2RightListenner && w > paramLocation(getContext(), 320)) {
			fling2RightListenner.onFling2Right(w);
		}
	}
	
	public interface Fling2RightListenner{
		void onFling2Right(int w);
	}
	
	public void setFling2RightListenner(Fling2RightListenner ftl){
		this.fling2RightListenner = ftl;
	}
	
	/**
	 * Converts dp to pixels with rounding: 320 dp at density 2.0 gives 640.5, truncated to 640;
	 * with no context the dp value is returned unchanged.
	 */
	public int paramLocation(Context context, float dpi) {
		if (null == context) {
			return (int) dpi;
		}
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpi * scale + 0.5f);
	}
}
