/*
 * Runs a background poll of the device every three seconds on a daemon Timer. On each tick, with
 * Wi-Fi connected and the app in the foreground, it queues a "check" request for the device name
 * and modem status. It also queues a "main" request for dashboard fields once a bound client has
 * called setRequestMain(true). onResponse routes replies by tag: main data go to
 * MainActivity.instance, while check results drive DeviceConnect, which flips the app's connected
 * flag, and the PIN/PUK dialogs. Each tick also posts a main-thread check that reopens
 * MainActivity when the app is not connected.
 */
package com.torsano.jod.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.model.util.SystemUtil;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.storage.FileManagerActivity;
import com.torsano.jod.view.business.storage.FileManagerDetailActivity;
import com.torsano.jod.view.widget.AddComponentsActivity;
import com.torsano.jod.view.widget.CommonFunctionActivity;
import com.torsano.jod.view.widget.ExtendFunctionActivity;
import com.torsano.jod.view.widget.MipcaActivityCapture;
import com.torsano.jod.view.widget.ShortcutSetttingActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TimerCheckService extends Service implements Response.Listener, Response.ErrorListener{

	private TimerCheckBinder timerCheckBinder = new TimerCheckBinder();
	private Timer timer;
	/**
	 * False until a bound client calls setRequestMain, so at first only check requests go out; it
	 * is written by callers and read on the Timer thread.
	 */
	private boolean isRequestMain;
	
	private final String mainRequestTag = "main";
	private final String checkRequestTag = "check";
	
	/**
	 * Created before the timer starts, so callbacks that reach onResponse or onErrorResponse find
	 * it non-null.
	 */
	private DeviceConnect deviceConnect;
	
	@Override
	public IBinder onBind(Intent intent) {
		return timerCheckBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		deviceConnect = new DeviceConnect();
		
		// The daemon Timer runs the task first after 3 s and then every 3 s; onDestroy cancels it.
		timer = new Timer(true);
		timer.schedule(task, 3 * 1000, 3 * 1000);
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		// Both check and main requests use this service as their error listener, so a failed main
		// request also counts toward the three failures.
		deviceConnect.failure();
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	
	private TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			if (SystemUtil.isWifiConnected(TimerCheckService.this) && !SystemUtil.isBackground(TimerCheckService.this)) {
				sendCheckDeviceStateRequest();
				// The main request goes through sendRequest, which also drops it while the app is
				// marked not connected. The check request is queued directly, so it can still
				// report success and restore the connected flag.
				if (isRequestMain) {
					sendMainPageRequest();
				}
			}
			
			// Runs on every tick whatever the Wi-Fi state, because it only depends on the app's
			// connected flag.
			checkTopActivity();
		}
	};
	
	private void checkTopActivity() {
		// Posted to the main looper because the timer thread must not start activities.
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable() {

			public void run() {
				// 未连接 并且不是后台
				if (!SmartfrenApplication.getInstance_2().isConnected() && !SystemUtil.isBackground(TimerCheckService.this)) {
					String topActivity = SystemUtil.getTopActivity(TimerCheckService.this);
					// 判断栈顶是不是MainActivity
					if (!topActivity.equals(MainActivity.class.getName())) {
						// Besides MainActivity, seven screens are left in front even while not
						// connected; any other top activity is replaced by MainActivity.
						if(!topActivity.equals(AddComponentsActivity.class.getName()) && !topActivity.equals(ExtendFunctionActivity.class.getName())
								&& !topActivity.equals(ShortcutSetttingActivity.class.getName()) && !topActivity.equals(MipcaActivityCapture.class.getName())){

							if (!topActivity.equals(CommonFunctionActivity.class.getName())
									&& !topActivity.equals(FileManagerActivity.class.getName()) && !topActivity.equals(FileManagerDetailActivity.class.getName())) {
								Intent intent = new Intent(TimerCheckService.this,
										MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						}

					}
				}
			}
			
		});
		
	}
	
	@Override
	public void onResponse(Object response) {
		if (response instanceof GetResponse) {
			GetResponse getResponse = (GetResponse) response;
			// Replies are told apart by the tag set in sendMainPageRequest or
			// sendCheckDeviceStateRequest.
			if (mainRequestTag.equals(getResponse.getTag())) {
				
				if (MainActivity.instance != null) {
					MainActivity.instance.refreshViewData(getResponse);
				}
				
			} else if(checkRequestTag.equals(getResponse.getTag())){
				
				String deviceName = getResponse.getGet_device_name();
				// Only a non-empty name equal to SmartfrenConfig.DEVICE_NAME counts as success;
				// any other name counts as a failure, just like a network error.
				if(!TextUtils.isEmpty(deviceName) && SmartfrenConfig.DEVICE_NAME.equals(deviceName)){
					deviceConnect.success();
				}else{
					deviceConnect.failure();
				}

				// Dialogs are driven only in the foreground with a live MainActivity. need_pin,
				// need_puk and puk_lock each set exactly one of the three showLockDialog flags;
				// any other status hides the dialog.
				if(!SystemUtil.isBackground(getApplication()) && MainActivity.instance != null){
					String modemStatus = getResponse.getModem_status();
					if (modemStatus.equals("need_pin")) {//需要输入pin码的状态
						MainActivity.instance.showLockDialog(true, false, false);
					} else if (modemStatus.equals("need_puk")) {//需要输入puk码来解锁
						MainActivity.instance.showLockDialog(false, true, false);
					} else if(modemStatus.equals("puk_lock")) {//PUK码锁死
						MainActivity.instance.showLockDialog(false, false, true);
					} else {
						//隐藏对话框
						MainActivity.instance.hideUnlockDialog();
					}
				}

			}
		}
	}
	
	/**
	 * Reached by clients through TimerCheckBinder.getService.
	 */
	public void setRequestMain(boolean isRequestMain) {
		this.isRequestMain = isRequestMain;
	}
	
	private void sendMainPageRequest() {
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(
				TimerCheckService.this, TimerCheckService.this,
				"wifi_user_num", "signal_strength",
				"modem_status", "battery_status",
				"battery_status_percent",
				"network_connect_status",
				"network_type", "operator_name",
				"wifi_enable_2G", "wifi_enable_5G",
				"sent_bytes", "receive_bytes",
				"real_time", "fota_download_status");

		getRequest.setTag(mainRequestTag);

		sendRequest(getRequest);
	}
	
	private void sendCheckDeviceStateRequest() {
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(
				TimerCheckService.this, TimerCheckService.this,
				"get_device_name", "modem_status");
		getRequest.setTag(checkRequestTag);
		// 检测请求不受连接状态限制，直接加入队列
		VolleySingleton.getVolleySingleton(this).addToRequestQueue(getRequest);
	}
	
	
	/**
	 * Unlike BaseActivity.sendRequest, a blocked request is dropped silently, with no error
	 * callback.
	 */
	protected void sendRequest(Request request) {
		if (!SystemUtil.isWifiConnected(this)) {
			return;
		}

		if (!SmartfrenApplication.getInstance_2().isConnected()) {
			return;
		}

		if (request != null) {
			VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
		}

	}
	
	
	/**
	 * Hands bound clients the running service instance so they can call setRequestMain.
	 */
	public class TimerCheckBinder extends Binder{
		public TimerCheckService getService(){
			return TimerCheckService.this;
		}
	}
	
	//三次失败才设为未连接
	public class DeviceConnect{
		
		/**
		 * Counts consecutive failures, capped at 3. Example: fail, fail gives count 2 and the app
		 * is still connected; a third failure gives 3 and the flag is set to not connected. Later
		 * failures keep the count at 3, and one success resets it to 0 and marks the app
		 * connected.
		 */
		private int failureCount;
		
		public void failure(){
			failureCount++;
			if(failureCount > 2){
				SmartfrenApplication.getInstance_2().setConnected(false);
				failureCount = 3;
			}
		}
		
		public void success(){
			failureCount = 0;
			SmartfrenApplication.getInstance_2().setConnected(true);
		}
	}

}
