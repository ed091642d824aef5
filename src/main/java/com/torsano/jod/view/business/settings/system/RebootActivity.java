/*
 * Offers shutdown and restart of the device, each behind a confirmation dialog. Confirming posts
 * goformId reboot_system with pram set to "shutdown" or "reboot" and shows a progress dialog. The
 * next setting response closes that dialog, logs the result and jumps to MainActivity whatever the
 * result was.
 */
package com.torsano.jod.view.business.settings.system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 *      ClassName     RebootActivity
 *      function      重启
 * </p>
 */
public class RebootActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = RebootActivity.class.getSimpleName();

	/**
	 * Always this activity; sendreboot and onResponse cast it back to RebootActivity.
	 */
	private Context mContext;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_turnoff:// 关闭
			turnoff();
			break;
		case R.id.btn_restart:// 重启
			restart();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_reboot);
		initTitle(R.string.reboot);
		setListener();
		mContext = this;
		//背景半透明
		View parent = (View) findViewById(R.id.li_reboot);
    	parent.setBackgroundColor(Color.WHITE);
    	// Alpha 50 out of 255 leaves the white background mostly transparent.
    	parent.getBackground().setAlpha(50);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		findViewById(R.id.btn_turnoff).setOnClickListener(this);
		findViewById(R.id.btn_restart).setOnClickListener(this);
	}

	/**
	 * 关闭
	 */
	private void turnoff() {
		showShutdownDialog();
	}

	/**
	 * 重启
	 */
	private void restart() {
		showRebootDialog();
	}
	
	//发送设备重启/关闭请求
  	private void sendreboot(String type){
  		((RebootActivity)mContext).showPD("loading...", false);
  		// The progress dialog shown just before this is closed only in onResponse, when a
  		// SettingResponse arrives.
  		Map<String, Object> params = new HashMap<String, Object>();
  		params.put("goformId", "reboot_system");
  		params.put("pram", type);
  		Request request = RequestFactroy.createSettingRequest(params, this, this);
  		sendRequest(request);
  	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		if(response instanceof SettingResponse){
			RebootActivity  mainInstance = (RebootActivity) mContext;
			mainInstance.closePD();
			String result = ((SettingResponse) response).getResult();
			LogUtil.e("shmshmshm", "result = " + result);
			
			// Navigation happens for any result, including a failure string.
			jumpToPage(MainActivity.class);
		}else if(response instanceof GetResponse){
			
			
		}
	}
	
	/**
	 * 
	 * <p>
	 *     Description: 重启确认框
	 * </p>
	 * void
	 */
	public void showRebootDialog(){
		new AlertDialog.Builder(this).setMessage(
				R.string.storagesetting_warning)
				.setNegativeButton(R.string.delete_dialog_cancel,
						new DialogInterface.OnClickListener() {
							// The cancel listener is empty; the dialog button still dismisses the
							// dialog by default.
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {

							}
						}).setPositiveButton(R.string.delete_dialog_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface,
											int i) {
										// Only the positive button sends the request: "reboot"
										// here, "shutdown" in the shutdown dialog.
										sendreboot("reboot");
									}
								}).create().show();

		}
		
	
	/**
	 * 
	 * <p>
	 *     Description:  关闭确认框
	 * </p>
	 * void
	 */
	public void showShutdownDialog(){
		new AlertDialog.Builder(this).setMessage(
				R.string.shutdown)
				.setNegativeButton(R.string.delete_dialog_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {

							}
						}).setPositiveButton(R.string.delete_dialog_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface,
											int i) {
										sendreboot("shutdown");
									}
								}).create().show();

		}
}
