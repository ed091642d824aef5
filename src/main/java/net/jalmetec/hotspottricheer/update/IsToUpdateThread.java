/*
 * Runs one update check off the UI thread and reports the outcome to the given handler. run reads
 * the installed app's info, fetches the server record through GetServerAppInfo and compares the
 * version codes. It then sends 1101 with the app name and download URL when the server's code is
 * higher, or 1106 otherwise if a record exists. isNeedToUpdate sets the flag that run reads, so
 * the order of these steps matters.
 */
package net.jalmetec.hotspottricheer.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class IsToUpdateThread extends Thread{
	private Context context = null;
	private Handler mHandler = null;
	private AppInfo requestAppInfo = new AppInfo();
	private AppResult appResult = new AppResult();;
	private boolean isNeedToUpdate = false;

	public IsToUpdateThread(Context context, Handler mHandler) {
		super();
		this.context = context;
		this.mHandler = mHandler;	
	}
	public void run() {
		super.run();
		getLocalAppInfo();
		getServerAppInfo();
		isNeedToUpdate();
		if(isNeedToUpdate){
			Message message = new Message();
			message.what = 1101;
			Bundle bundle = new Bundle();
			bundle.putString("Key_App_Name", requestAppInfo.getAppName());
			bundle.putString("Key_Down_Url", appResult.getDownloadUrl());
			message.setData(bundle);
			mHandler.sendMessage(message);
		}else if(appResult != null){
			mHandler.sendEmptyMessage(1106);
		}
	}
	/**
	 * Traced: local 12 against server 13 sets the flag; 13 against 13 sends 1105, and run then
	 * sends 1106; 14 against 13 sends only 1106. A non-numeric server code makes parseInt throw
	 * out of run, and no message is sent.
	 */
	private void isNeedToUpdate() {
		int localAppVersion = requestAppInfo.getAppVersionCode();
		// A null record means GetServerAppInfo has already sent one 1102, so this sends a second
		// one, and run sends nothing more.
		if(appResult==null){
			mHandler.sendEmptyMessage(1102);
			Log.i("Update", "serverVersion is null");
		}else{
			appResult.getAppVersionCode();
			int serverAppVersion = Integer.parseInt(appResult.getAppVersionCode());
			if(localAppVersion == serverAppVersion){
				mHandler.sendEmptyMessage(1105);
			}else if(localAppVersion < serverAppVersion){
				isNeedToUpdate = true;
			}else{
				isNeedToUpdate = false;
			}
			Log.i("Update", "---localAppVersion:"+localAppVersion+"---serverAppVersion:"+serverAppVersion
					+"---isNeedToUpdate:"+isNeedToUpdate);
		}
		
	}
	private void getLocalAppInfo(){
		RequestAppInfoUtiol requestAppInfoUtiol = new RequestAppInfoUtiol(context);
		requestAppInfo = requestAppInfoUtiol.getRequestAppInfo();
		Log.i("Update", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd--appname:"+requestAppInfo.getAppName()+"--packageName:"+requestAppInfo.getPackageName()+
				"--appVersion:"+requestAppInfo.getAppVersionCode()+"--systemversion:"+requestAppInfo.getAppName());
	}
	private void getServerAppInfo(){
		GetServerAppInfo sgetServerAppInfo = new GetServerAppInfo(context,mHandler);
		appResult = sgetServerAppInfo.getServerAppResult();
	}
}
