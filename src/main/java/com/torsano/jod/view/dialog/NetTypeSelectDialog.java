/*
 * Shows a dialog with two network type buttons under a title taken from a string resource. When
 * isJump is true, a click starts the given activity with a network_type extra. Otherwise it
 * reports position 0 or 1 to the listener. In both cases the dialog then dismisses itself.
 */
package com.torsano.jod.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsano.jod.R;

public class NetTypeSelectDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	private Button button_24G;
	private Button button_5G;
	private Class<?> mClass;
	private TextView title;
	private int titleId;
	private Boolean isJump;
	
	private NetTypeSelectListener mListener;

	public interface NetTypeSelectListener {
		public void onSelect(int position);
	}

	public NetTypeSelectDialog(Context context,int titleId,
			Class<?> clas, Boolean isJump, NetTypeSelectListener listener) {
		super(context, R.style.select_Dialog);
		mContext = context;
		mClass = clas;
		mListener = listener;
		this.isJump = isJump;
		this.titleId = titleId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_type_button);
		button_24G = (Button) findViewById(R.id.button_24g);
		button_5G = (Button) findViewById(R.id.button_5g);

		title = (TextView) findViewById(R.id.type_title);
		// titleId is passed as a resource id, so it must name a string resource.
		title.setText(titleId);

		button_24G.setOnClickListener(this);
		button_5G.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// isJump is a Boolean that is unboxed here, so it must not be null.
		if (isJump) {
			Intent intent = new Intent(mContext, mClass);
			switch (v.getId()) {
			case R.id.button_24g:
				// The 2.4G button puts the value 2G under network_type.
				intent.putExtra("network_type", "2G");
				break;
			case R.id.button_5g:
				intent.putExtra("network_type", "5G");
				break;
			}
			mContext.startActivity(intent);
		} else {
			switch (v.getId()) {
			case R.id.button_24g:
				// Position 0 stands for the 2.4G button and 1 for the 5G button.
				mListener.onSelect(0);
				break;
			case R.id.button_5g:
				mListener.onSelect(1);
				break;
			}
		}
		dismiss();
	}

}
