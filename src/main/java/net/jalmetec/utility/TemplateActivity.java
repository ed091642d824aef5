/*
 * Base for screens that register with the shared ActivityControl when created and run init, submit
 * and clear hooks on the main thread after a delay. onCreate builds a Handler that maps three
 * private message codes to initconfig, submitAction and clearAction. It also prepares threads and
 * a runnable that sleep and then send those codes, but starts none of them. A spinner dialog is
 * shown in onCreate unless suppressed, and is dismissed when init or clear is handled, on back
 * press and in onDestroy.
 */
package net.jalmetec.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torsano.jod.R;

public abstract class TemplateActivity extends Activity{
	public Handler allHandler;

	public ProgressDialog proDialog = null;

	protected void initconfig(){}
	protected void showProgressDialog() {
		// Hides any dialog already open first, so two spinners never stack and the field always
		// refers to the visible one.
		if (proDialog != null)
			HideProgressDialog();

		proDialog = new ProgressDialog(this);
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog.setMessage(getResources().getString(R.string.sys_set_menu_pin_wati_txt));
		proDialog.setIndeterminate(false);
		proDialog.setCancelable(false);
		proDialog.show();
	}
	
	protected void HideProgressDialog() {
		if (proDialog != null) {
			if(proDialog.isShowing()) {
				proDialog.dismiss();
			}
			// Nulling the field makes repeated calls do nothing, which lets several exit paths
			// call this safely.
			proDialog = null;
		}
	}
	
	public Thread Threadinit;	
	public Thread Threadclear;	
	public Thread Threadsubmit;	
    public Runnable 	ThreadsubmitRunnable;
	
	protected void getViews(){}
	protected void submitAction(){}
	protected void clearAction(){}

	/**
	 * Private codes, so only the runnables built in onCreate can trigger these hooks through
	 * allHandler.
	 */
	private static final int INITMSG = 1111;
	private static final int SUBMIT = 2222;
	private static final int ClEAR = 3333;
	
	private boolean mIsHideInitProDialog = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx app = (ApplicationEx) getApplication();
		// Needs ApplicationEx.onCreate to have run so the ActivityControl exists; onBackPressed
		// pops this entry again.
		app.getActivityManager().pushActivity(this);
		getViews();
		// Created on the main thread in onCreate, so messages from the worker threads run the
		// hooks on the UI thread.
		allHandler = new Handler()
		{
			public void handleMessage(Message msg){
				switch(msg.what)
				{
				case INITMSG:
					// Submit leaves the dialog open; only init and clear hide it after their hook.
					initconfig();
					HideProgressDialog();
					break;
					
				case SUBMIT:
					submitAction();
					break;
					
				case ClEAR:
					clearAction();
					HideProgressDialog();
					break;

				}
				super.handleMessage(msg);
			}

		};
		// Reads the flag during onCreate, so isHideInitProDialog must be called before
		// super.onCreate to take effect.
		if( ! mIsHideInitProDialog) {
			showProgressDialog();
		}
		// A Thread can be started only once, so these threads serve a single init, clear or
		// submit; a second start throws IllegalThreadStateException.
		Threadinit = new Thread(new Runnable(){
			public void run(){
				try{
					Thread.sleep(600);
				} catch(InterruptedException e){}
				Message m = new Message();
				m.what = INITMSG;
				allHandler.sendMessage(m);
			}
		});
		Threadclear = new Thread(new Runnable(){
			public void run(){
				try{
					Thread.sleep(500);
				} catch(InterruptedException e){}
				Message m = new Message();
				m.what = ClEAR;
				allHandler.sendMessage(m);
			}
		});
		Threadsubmit = new Thread(new Runnable(){
			public void run(){
				try{
					Thread.sleep(1000);
				} catch(InterruptedException e){}
				Message m = new Message();
				m.what = SUBMIT;
				allHandler.sendMessage(m);
			}
		});
		// Same job as Threadsubmit but as a bare Runnable, so it can be wrapped in a new Thread
		// for each submit.
		ThreadsubmitRunnable = new Runnable(){
			public void run(){
				try{
					Thread.sleep(1000);
				} catch(InterruptedException e){}
				Message m = new Message();
				m.what = SUBMIT;
				allHandler.sendMessage(m);
			}
		};        
	}
	
	public void beforeBackPressedOpt(){}	
	@Override
	public void onBackPressed() {
		// Subclass hook runs first, while the activity is still registered and not finishing.
		beforeBackPressedOpt();
		ApplicationEx app = (ApplicationEx) getApplication();
		app.getActivityManager().popActivity(this);
		finish();
		// The framework's onDestroy calls HideProgressDialog again, which does nothing once
		// proDialog is null.
		HideProgressDialog();
		super.onBackPressed();
	}
	
	/**
	 * Only unregisters from ActivityControl; unlike onBackPressed it neither finishes the activity
	 * nor hides the dialog.
	 */
	public void onBackPressedEXEAPP(){
		ApplicationEx app = (ApplicationEx) getApplication();
		app.getActivityManager().popActivity(this);
	}
	public void initGoMain_hand(){}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every returned result, whatever its request or result code, first triggers this subclass
		// hook.
		this.initGoMain_hand();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void isHideInitProDialog(boolean value) {
		mIsHideInitProDialog = value;
	}
	
	@Override
	protected void onDestroy()
	{
        super.onDestroy();
		// Dismisses a spinner still open when the activity ends, such as after a submit, which
		// never hides it.
		HideProgressDialog();
	}

}
