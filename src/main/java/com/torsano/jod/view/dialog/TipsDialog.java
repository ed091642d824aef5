/*
 * A dialog with a message and four buttons that passes every button click, unfiltered, to one
 * TipsDialogListener. The listener tells the buttons apart by the view it receives. The text
 * setters write to views looked up in onCreate, so they only work once the dialog has been
 * created, for example after show.
 */
package com.torsano.jod.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsano.jod.R;

public class TipsDialog extends Dialog implements View.OnClickListener {
	
	private Context context;

	private Button buttonRemove;
	
	private Button buttonAdd;
	
	private Button buttonOk;
	
	private Button buttonConfig;
	
	private TextView dialogText;
	
	private TipsDialogListener listener;
	
	public interface TipsDialogListener{
		void onClick(View v);
	}
	
	public TipsDialog(Context context,TipsDialogListener listener) {
		super(context, R.style.tips_dialog_theme);
		this.context = context;
		this.listener = listener;
	}
	
	public void setText(String text){
		// dialogText stays null until onCreate runs, so calling this or the other setters earlier
		// throws.
		dialogText.setText(text);
	}
	
	public void setConfigButton(String text){
		buttonConfig.setText(text);
	}
	
	public void setRemoveButton(String text){
		buttonRemove.setText(text);
	}
	
	public void setAddButton(String text){
		buttonAdd.setText(text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_dialog);
		buttonRemove = (Button)findViewById(R.id.dialog_remove);
		buttonAdd = (Button)findViewById(R.id.dialog_add);
		buttonOk = (Button)findViewById(R.id.dialog_ok);
		buttonConfig = (Button)findViewById(R.id.dialog_config);
		dialogText = (TextView)findViewById(R.id.dialog_text);
		buttonConfig.setOnClickListener(this);
		buttonRemove.setOnClickListener(this);
		buttonAdd.setOnClickListener(this);
		buttonOk.setOnClickListener(this);
	}

	/**
	 * The dialog never dismisses itself here; closing is left to the listener.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

}
