/*
 * A compound title bar view that inflates the frame_title layout into itself. When XML attributes
 * are supplied, it reads the MyCustomWidget styleable once during construction to set the left
 * icon, the left label text and that label's color. setTitleBg can replace the background
 * afterwards.
 */
package com.torsano.jod.view.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsano.jod.R;

public class CommonTitle extends RelativeLayout{

	private LayoutInflater inflater;
	private View view;
		
	public CommonTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context,attrs);
		
	}
	
	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context,attrs);
		
	}
	
	public CommonTitle(Context context) {
		super(context);
		
		init(context,null);
	}

	/**
	 * The drawable goes on the root returned by inflate; because inflate attached the layout to
	 * this view, that root is this view itself.
	 */
	public void setTitleBg(Drawable drawable){
		view.setBackgroundDrawable(drawable);
	}
	
	private void init(Context context,AttributeSet attrs){
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.frame_title, this, true);
		
		if(attrs!=null){
			ImageView leftimg = (ImageView)view.findViewById(R.id.left_res);
			TextView lefttxt = (TextView)view.findViewById(R.id.left_txt);
			
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);
			// Only indices actually present in the XML are visited, so attributes left out keep
			// the layout's own defaults.
			int indexCount = typedArray.getIndexCount();//获取所有属性
			for(int i = 0;i<indexCount;i++){
				int attr = typedArray.getIndex(i);
				switch (attr) {
				// Index 0 is read as a drawable and must be a BitmapDrawable, since its bitmap is
				// pulled out for the left image.
				case 0:
					
					Drawable drawLeft = typedArray.getDrawable(attr);
					
					if(drawLeft!=null)leftimg.setImageBitmap(((BitmapDrawable) drawLeft).getBitmap());
					
					break;
				case 1:
					String leftTxt = typedArray.getString(attr);
					
					// Empty strings are skipped, so the text from the layout stays in place.
					if(!TextUtils.isEmpty(leftTxt))lefttxt.setText(leftTxt);
					
					break;
				case 2:
					ColorStateList colorleft = typedArray.getColorStateList(attr);
					
					if(colorleft!=null)lefttxt.setTextColor(colorleft);
					
					break;
				default:
					break;
				}
			}
			// Recycling hands the TypedArray back to the framework, so it must not be read after
			// this point.
			typedArray.recycle();
		}
	}

}
