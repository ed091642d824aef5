/*
 * Splash screen that decides when to open MainActivity. On creation it shows a full-screen image;
 * if Wi-Fi is connected it records the gateway as RT_LANIP and runs status_check. It then asks for
 * the device name, with a ten-second cap. A matching name leads to a domain request whose string
 * reply sets DOMAIN_NAME and marks the app connected, while any other name marks it not connected.
 * Every path (reply, error or timeout) ends in delayJumpMain, which opens MainActivity one second
 * later and finishes this screen.
 */
package com.torsano.jod.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;

import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

/**
 * @Description  启动页面
 * 
 */
public class LaunchActivity extends BaseActivity {
	private static final String TAG = LaunchActivity.class.getSimpleName();	
	private WifiManager wifiManager; 
	private ConnectivityManager wifiConManager;
	private DhcpInfo dhcpInfo;
	private Thread mThreadCheck;
	private Handler limitHandler;
	/**
	 * Fires 10 s after onCreate unless removed; it cancels the pending device-name request and
	 * jumps anyway, so the splash never waits longer than that.
	 */
	private Runnable limitRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (getRequest != null) {
				getRequest.cancel();
			}
			delayJumpMain();
		}
	};
	/**
	 * Holds only the device-name request; the domain request lives in a local variable, so
	 * limitRunnable cannot cancel it.
	 */
	private Request getRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//全屏图片作为启动画面
		ImageView imageView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.smartfren_bk2);
		// Replaces the frame_title layout that BaseActivity.onCreate installed.
		setContentView(imageView);
		
		wifiConManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		NetworkInfo mWifi = wifiConManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		if (mWifi.isConnected())
		{
			dhcpInfo=wifiManager.getDhcpInfo();
			int mIPaddress = dhcpInfo.gateway;
			// A zero gateway leaves RT_LANIP unchanged, so a later domain request uses the earlier
			// value.
			if (mIPaddress != 0) {
				String rtIp = StringUtil.intToIp(mIPaddress);
				SmartfrenConfig.RT_LANIP = rtIp;
			} 
			
			// status_check reads dhcpInfo, which is set only just above, so it must stay inside
			// this branch.
			status_check();
		}
		
		limitHandler = new Handler();
		limitHandler.postDelayed(limitRunnable, 10 * 1000);
		
		// Queued directly rather than through sendRequest, so it is sent even when Wi-Fi or the
		// connected flag would block sendRequest.
		getRequest = RequestFactroy.createGetDeviceNameRequest(this, this, "get_device_name");
		VolleySingleton.getVolleySingleton(this).addToRequestQueue(getRequest);
		
		
		
	}
	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		if(response != null){
			boolean waitDomain = false;
			if(response instanceof GetResponse){
				GetResponse getResponse = (GetResponse) response;
				String deviceName = getResponse.getGet_device_name();
				// A match defers the jump until the domain reply; waitDomain stops the jump below.
				if(!TextUtils.isEmpty(deviceName) && SmartfrenConfig.DEVICE_NAME.equals(deviceName)){
					sendGetDomainRequest();
					waitDomain = true;
				}else{
					SmartfrenApplication.getInstance_2().setConnected(false);
				}
			}else if(response instanceof String){
				SmartfrenConfig.DOMAIN_NAME = response.toString();
				LctConst.URL_RouterDefaultIP = "http://" + response.toString();
				SmartfrenApplication.getInstance_2().setConnected(true);
			}

			// Any non-null response removes the ten-second cap. The jump waits for a pending domain reply.
			if(limitHandler != null){
				limitHandler.removeCallbacks(limitRunnable);
			}
			
			
			// Trace: a matching name removes the cap and does not jump, then the domain string
			// sets connected and jumps. A mismatched name marks the app not connected and jumps
			// after 1 s.
			if(!waitDomain){
				delayJumpMain();
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		if(limitHandler != null){
			limitHandler.removeCallbacks(limitRunnable);
		}
		super.onDestroy();
	}
	
	private void sendGetDomainRequest() {
		// This local variable shadows the field, so the field still refers to the device-name
		// request.
		Request getRequest = new StringRequest("http://"
				+ SmartfrenConfig.RT_LANIP + "/get_lc_request_url", this,
				this);
		getRequest.setTag("domain");
		VolleySingleton.getVolleySingleton(this).addToRequestQueue(getRequest);
	}
	 
	/**
	 * Same flag rules as WifiConnectReceiver: home status polling is on, and the main check off,
	 * only when the gateway is non-zero and getDeviceName answers "ok".
	 */
	protected void status_check()
	   {
		 
			NetworkInfo.State wifi = wifiConManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); 
			if (wifiManager.isWifiEnabled()) 
			{      
	            if (wifi == NetworkInfo.State.CONNECTED  )  
	            {  
	            	String gateWay=intToIp(dhcpInfo.gateway);
	            	if(gateWay.equalsIgnoreCase(""))
	            	{
	            		LctConst.stopHomeStatusGet=true;
	            		LctConst.stopMainChec=false;
	            	}
	            	else
	            	{
	            		LctConst.URL_RouterDefaultIP="http://"+gateWay;
	            		String ret=LctNetController.getDeviceName();
	            		LogUtil.d(TAG,"status_check -> ret -> "+ret);
		            	if(ret.equalsIgnoreCase("ok"))
		            	{
		            		LctNetController.getDeviceFunctionControl();
		            		LctConst.stopHomeStatusGet=false;
		            		LctConst.stopMainChec=true;
		            	}
		            	else
		            	{
		            		LctConst.stopHomeStatusGet=true;
		            		LctConst.stopMainChec=false;
		            	}
	            	}
	                  
	            } else if (wifi == NetworkInfo.State.CONNECTING)  
	            {  
	            	LctConst.stopHomeStatusGet=true;
	            	LctConst.stopMainChec=false;
	            } else if (wifi == NetworkInfo.State.DISCONNECTING  || wifi == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.UNKNOWN)  
	            {  
	            	LctConst.stopHomeStatusGet=true;
	            	LctConst.stopMainChec=false;
	            } 
	        } else 
	        {  
	        	LctConst.stopHomeStatusGet=true;
	        	LctConst.stopMainChec=false;
	        } 
				 
	}
	
	 private String intToIp(int ipAddress) 
	    {
		    String ipString="";
		    if(ipAddress!=0)
		    {
		       ipString = new StringBuilder()
		                  .append((ipAddress & 0xff)).append(".")
		                  .append((ipAddress >> 8 & 0xff)).append(".")
		                  .append((ipAddress >> 16 & 0xff)).append(".")
		                  .append((ipAddress >> 24 & 0xff)).toString();
		    }
		    LogUtil.e(TAG, "ipString :"+ ipString);
		    return ipString;
	 }

	@Override
	public void onErrorResponse(VolleyError arg0) {
		// An error from either request removes the cap and jumps; after a domain-request error the
		// connected flag is left as it was.
		super.onErrorResponse(arg0);
		if(limitHandler != null){
			limitHandler.removeCallbacks(limitRunnable);
		}
		
		delayJumpMain();
	}
	
	private void delayJumpMain() {
		// Each call posts its own one-second delayed jump on the calling thread's looper, then
		// finishes the splash.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				jumpToPage(MainActivity.class);
				finish();
			}
		}, 1000);
	}
}
