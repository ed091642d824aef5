/*
 * Reacts to Wi-Fi network-state broadcasts and keeps the app's connection state and router
 * addresses in step with them. On DISCONNECTED it marks the application not connected and, if the
 * app is in the foreground, brings up MainActivity. On CONNECTED it stores the DHCP gateway as
 * RT_LANIP and asks that gateway for a domain through Volley. A string reply in onResponse becomes
 * DOMAIN_NAME and the router URL, and marks the app connected. The same branch also sets the
 * LctConst stopHomeStatusGet/stopMainChec pair from the gateway and from
 * LctNetController.getDeviceName.
 */
package com.torsano.jod.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.SystemUtil;
import com.torsano.jod.view.MainActivity;

import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

public class WifiConnectReceiver extends BroadcastReceiver implements Response.Listener, Response.ErrorListener {

	/**
	 * Replaced on every broadcast; sendGetDomainRequest uses it to reach the Volley queue, so it
	 * must be set before that call.
	 */
	private Context context;
	private static final String TAG = "qiaok";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo mNetworkInfo = (NetworkInfo) intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			
			// Only DISCONNECTED and CONNECTED change anything; other states, such as CONNECTING,
			// leave every flag and field as it was.
			if (mNetworkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				SmartfrenApplication.getInstance_2().setConnected(false);
				
				// The relaunch happens only in the foreground, and FLAG_ACTIVITY_NEW_TASK is
				// required because a receiver's context is not an Activity.
				if (!SystemUtil.isBackground(SmartfrenApplication.getInstance_2())) {
					Intent i = new Intent(context, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
				
				LogUtil.d(TAG, "WifiConnectReceiver ---->lanip---->" + SmartfrenConfig.RT_LANIP);

			} else if(mNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
				WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				DhcpInfo mDhcpInfo = mWifiManager.getDhcpInfo();
				int mIPaddress = mDhcpInfo.gateway;
				// A gateway of 0 skips both the RT_LANIP update and the domain request, so
				// RT_LANIP keeps whatever value it had before.
				if (mIPaddress != 0) {
					String rtIp = StringUtil.intToIp(mIPaddress);
					SmartfrenConfig.RT_LANIP = rtIp;
					
					sendGetDomainRequest();
				} 
				
				NetworkInfo.State wifi = mNetworkInfo.getState();
				if (mWifiManager.isWifiEnabled()) {
					// The two flags are always set as opposites; home status polling is enabled,
					// and the main check stopped, only when getDeviceName answers "ok", compared
					// case-insensitively.
					if (wifi == NetworkInfo.State.CONNECTED) {
						// The local intToIp returns "" for a zero gateway, which selects the
						// stopped-polling branch below.
						String gateWay = intToIp(mDhcpInfo.gateway);
						if (gateWay.equalsIgnoreCase("")) {
							LctConst.stopHomeStatusGet = true;
							LctConst.stopMainChec = false;
						} else {
							LctConst.URL_RouterDefaultIP = "http://" + gateWay;
							if (LctNetController.getDeviceName()
									.equalsIgnoreCase("ok")) {
								LctNetController.getDeviceFunctionControl();
								LctConst.stopHomeStatusGet = false;
								LctConst.stopMainChec = true;
							} else {
								LctConst.stopHomeStatusGet = true;
								LctConst.stopMainChec = false;
							}
						}
					} else if (wifi == NetworkInfo.State.CONNECTING) {
						LctConst.stopHomeStatusGet = true;
						LctConst.stopMainChec = false;
					} else if (wifi == NetworkInfo.State.DISCONNECTING || wifi == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.UNKNOWN) {
						LctConst.stopHomeStatusGet = true;
						LctConst.stopMainChec = false;
					} 
				} else {
					LctConst.stopHomeStatusGet = true;
					LctConst.stopMainChec = false;
				}
			}
			}
		}
	
	/**
	 * This receiver is both listener and error listener, so a reply arrives in onResponse and a
	 * failure in onErrorResponse, which does nothing.
	 */
	private void sendGetDomainRequest() {
		StringRequest getRequest = new StringRequest("http://"
				+ SmartfrenConfig.RT_LANIP + "/get_lc_request_url", this,
				this);
		VolleySingleton.getVolleySingleton(context)
				.addToRequestQueue(getRequest);
	}
	
	
	@Override
	public void onErrorResponse(VolleyError arg0) {

	}

	

	@Override
	public void onResponse(Object response) {
		if(response != null){
			if(response instanceof String){
				SmartfrenConfig.DOMAIN_NAME = response.toString();
				LctConst.URL_RouterDefaultIP = "http://" + response.toString();
				SmartfrenApplication.getInstance_2().setConnected(true);
			}
		}
	}
	
	private String intToIp(int ipAddress) {
		String ipString = "";
		if (ipAddress != 0) {
			ipString = new StringBuilder()
					.append((ipAddress & 0xff)).append(".")
					.append((ipAddress >> 8 & 0xff)).append(".")
					.append((ipAddress >> 16 & 0xff)).append(".")
					.append((ipAddress >> 24 & 0xff)).toString();
		}
		return ipString;
	}
}
