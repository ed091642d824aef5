/*
 * Shows a dialog without a title bar whose title and two button texts are given to the constructor
 * and put on the views in onCreate. Both buttons report to the same onClick, which passes the tap
 * to the listener set through setClicklistener. That listener must be set before either button can
 * be tapped.
 */
package com.torsano.jod.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torsano.jod.R;

/**
 * Confirm dialog with a title and a confirm and a cancel button, each handed to the listener.
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

	/**
	 * The texts are held until onCreate, because the views they go into exist only after
	 * setContentView.
	 */
	private String title;
	private String confirm;
	private String cancel;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	public LogoutDialog(Context context, String title, String confirm, String cancel) {
		super(context);
		this.title = title;
		this.confirm = confirm;
		this.cancel = cancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_logout);
		((TextView) findViewById(R.id.title)).setText(title);
		TextView confirmTv = (TextView) findViewById(R.id.confirm);
		TextView cancelTv = (TextView) findViewById(R.id.cancel);
		confirmTv.setText(confirm);
		cancelTv.setText(cancel);
		confirmTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	@Override
	public void onClick(View v) {
		// Only the confirm and cancel views are registered, so any id other than confirm is the
		// cancel button.
		if (v.getId() == R.id.confirm) {
			clickListenerInterface.doConfirm();
		} else {
			clickListenerInterface.doCancel();
		}
	}
}
