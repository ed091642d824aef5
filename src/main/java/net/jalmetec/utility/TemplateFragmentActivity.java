/*
 * A base activity that shows a spinner while work runs on a background thread and then runs the
 * matching hook on the main thread. On creation it registers itself with the application's
 * activity manager, calls the `getViews` hook, builds a `Handler` and shows the dialog. It also
 * builds three delayed threads and one delayed `Runnable`, but does not start them here. Each
 * thread sleeps, then posts a code to `allHandler`, which calls `initconfig`, `submitAction` or
 * `clearAction` and dismisses the dialog. Back presses pop the activity from the manager before
 * finishing.
 */
package net.jalmetec.utility;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.torsano.jod.R;

public class TemplateFragmentActivity extends FragmentActivity {
	/**
	 * Message codes sent by the worker threads and matched in `allHandler`'s switch.
	 */
	private final static int INITMSG = 1111;	
	private final static int SUBMIT = 2222;
	private final static int ClEAR = 3333;
	public Handler allHandler;
	public ProgressDialog proDialog;
	public Thread Threadinit;
	public Thread Threadclear;
	public Thread Threadsubmit;
	public  Runnable ThreadsubmitRunnable;

	
	protected void initconfig(){
		
	}

	/**
	 * Each call builds a new dialog and overwrites `proDialog`. It cannot be cancelled, so only
	 * `HideProgressDialog` removes it.
	 */
	protected void showProgressDialog() {
		proDialog = new ProgressDialog(this);
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog.setMessage(getResources().getString(R.string.sys_set_menu_pin_wati_txt));
		proDialog.setIndeterminate(false);
		proDialog.setCancelable(false);
		proDialog.show();
	}
	
	/**
	 * Requires a prior `showProgressDialog` call; otherwise `proDialog` is null.
	 */
	protected void HideProgressDialog() {
		proDialog.dismiss();
	}
	
	protected void getViews(){

	}
	
	protected void submitAction(){
		
	}
	protected void clearAction(){
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        // The cast requires the application class to be `ApplicationEx`. The activity stays in its
        // manager until `onBackPressed` or `onBackPressedEXEAPP` pops it.
        ApplicationEx application= (ApplicationEx)getApplication();
		application.getActivityManager().pushActivity(this);
		
        getViews();
        // Created in `onCreate`, so `handleMessage` runs on the main thread and the hooks may
        // touch views.
        allHandler = new Handler() {
        	public void handleMessage(android.os.Message msg) {
				switch(msg.what){
					case INITMSG:
					    initconfig();
						HideProgressDialog();
						break;
					case SUBMIT:
						submitAction();
						HideProgressDialog();
						break;	
					case ClEAR:
						clearAction();
						HideProgressDialog();
						break;	  
					default:
	                    break;
	                }
				super.handleMessage(msg);
				};
        };
        
		// The spinner stays up until some message reaches `allHandler`.
		showProgressDialog();
		// Waits 600 ms, then posts INITMSG. An interrupt only cuts the wait short; the message is
		// still sent.
		Threadinit = new Thread(new Runnable(){
			public void run(){
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
				}
				Message m = new Message();
				m.what = INITMSG; 
				allHandler.sendMessage(m);
			}
		});

		// Posts ClEAR after 500 ms.
		Threadclear = new Thread(new Runnable(){
			public void run(){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				Message m = new Message();
				m.what = ClEAR; 
				allHandler.sendMessage(m);
			}
		});



		Threadsubmit = new Thread(new Runnable(){
			public void run(){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				Message m = new Message();
				m.what = SUBMIT; 
				allHandler.sendMessage(m);
			}
		});
		


		// Same as `Threadsubmit`, but a bare `Runnable` can be wrapped in a fresh `Thread` for
		// each submit, since a `Thread` starts only once.
		ThreadsubmitRunnable = new Runnable(){
			public void run(){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				Message m = new Message();
				m.what = SUBMIT; 
				allHandler.sendMessage(m);
			}
		};
        
    }
    
    public void beforeBackPressedOpt(){
    	
    }
    
    
    @Override
    public void onBackPressed(){
    	// Subclass hook, run before the activity leaves the manager.
    	beforeBackPressedOpt();
    	
    	ApplicationEx application= (ApplicationEx)getApplication();
		application.getActivityManager().popActivity(this);
    	this.finish();	
    	super.onBackPressed();
    	
    }
    
    /**
     * Pops from the manager without finishing the activity.
     */
    public void onBackPressedEXEAPP()
    {
        ApplicationEx application= (ApplicationEx)getApplication();
        application.getActivityManager().popActivity(this);
    }
    
    public void initGoMain_hand(){
		
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result, whatever the request or result code.
		initGoMain_hand();
		super.onActivityResult(requestCode, resultCode, data);
	}
 
    
}
