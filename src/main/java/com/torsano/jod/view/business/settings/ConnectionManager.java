/*
 * Sends settings commands and status queries for a network device through a shared Volley queue,
 * and reports each outcome to a UI Handler as integer message codes. Command methods build a map
 * keyed by "goformId" and pass it to RequestFactroy.createSettingRequest with a tag. Query methods
 * name the fields they want through createGetDeviceInfoRequest and tag the request. This object is
 * both success and error listener for every request, so onResponse routes each reply by response
 * type and tag to the helper methods, and any Volley error becomes NETWORK_ERROR. The Handler and
 * Context are fixed at construction; timer is the only state that changes, and it drives a delayed
 * traffic query.
 */
package com.torsano.jod.view.business.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.logic.ConnectionInterface;
import com.torsano.jod.model.bean.DeviceInfoList;
import com.torsano.jod.model.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves every request it sends, so the tag strings set here must match the ones
 * onResponse and its helpers compare against.
 */
public class ConnectionManager implements ConnectionInterface, Response.Listener, Response.ErrorListener {
	

	private static final String TAG = "ConnectionManager";
	private Handler handler;
	/**
	 * Holds only the most recent refresh timer, so cancleRefreshTimer can stop a pending traffic
	 * query.
	 */
	private Timer timer;

	public ConnectionManager(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}
	
	/**
	 * Values for Message.what sent to the handler; the receiving activity switches on these
	 * constants, so each code must stay distinct from the others it handles.
	 */
	public static final int CONNECT_STATUS = 1050;
	public static final int GET_DEVLIST_SUCCESS = 1032;
	public static final int GET_DEVLIST_FAIL = 1033;
	public static final int PUCK_LOCK = 1034;
	public static final int NOT_INVALID = 1035;
	public static final int NOT_READY = 1036;
	public static final int PIN_DISENABLE = 1037;
	public static final int NEED_PIN = 1038;
	public static final int NEED_PUK = 1039;
	public static final int SIM_LOCK = 1040;
	/**
	 * This code is 1, outside the 1000s range the other codes use.
	 */
	public static final int CONNECT_NO_SIMCARD = 1;
	public static final int GET_SIM_STATUS_GOOD = 1003;
	public static final int OTHER_MODEMU_STATUS = 1031;
	public static final int GET_TRAFFIC_COUNTER_PARAM = 1001;
	public static final int RESTART_COUNTER_SUCCESS = 1002;
	public static final int CONNECTION_TO_GOOD = 1004;
	public static final int CONNECT_FAIL = 1021;
	public static final int DISCONNECT_FAIL = 1022;
	public static final int CONNECTION_TO_BAD = 1008;
	public static final int NETWORK_ERROR = 1009;
	/**
	 * Passed to VolleySingleton by every request method to reach the shared request queue.
	 */
	private Context context;
	
	@Override
	public void Connect() {
		// The "connect" tag selects CONNECTION_TO_GOOD or CONNECT_FAIL in onResponse.
		Request request = RequestFactroy.createSettingRequest(generateConnectBody(), this, this, "connect");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}

	@Override
	public void restartCounter() {
		Request request = RequestFactroy.createSettingRequest(generateRestartCounterBody(), this, this, "restartCounter");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}

	 private Map<String, Object> generateConnectBody() {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("goformId", "opt_dial");
			// "1" asks the device to dial; generateDisconnectBody sends the same goformId with
			// "0".
			map.put("connectNetwork", "1");
			return map;
		}

	 private Map<String, Object> generateDisconnectBody() {
		 	Map<String,Object> map = new HashMap<String,Object>();
		 	map.put("goformId", "opt_dial");
		 	map.put("connectNetwork", "0");
		 	return map;
	 }
	 
	 private Map<String, Object> generateRestartCounterBody() {
		 	Map<String,Object> map = new HashMap<String,Object>();
		 	// This body has no other keys; the tag "restartCounter" yields RESTART_COUNTER_SUCCESS
		 	// on success and no message on failure.
		 	map.put("goformId", "net_traffic_restart");
		 	return map;
	 }


	@Override
	public void onErrorResponse(VolleyError arg0) {
		LogUtil.d("dev onErrorResponse"+arg0.getMessage());
		// The error detail is only logged; the handler receives an empty message with no payload.
		handler.sendEmptyMessage(NETWORK_ERROR);
	}

	@Override
	public void onResponse(Object obj) {
		LogUtil.d("dev onResponse"+obj.toString());
		// Setting replies are handled first, Get replies second, and any other type is only
		// logged.
		if (obj instanceof SettingResponse) {
					SettingResponse resp = (SettingResponse) obj;
					LogUtil.d("DEV","dev SettingResponse"+resp.getResult());
					// getResult must be non-null here because equals is called on it.
					if (resp.getResult().equals("success")) {
						if (resp.getTag().equals("connect")) {
							handler.sendEmptyMessage(CONNECTION_TO_GOOD);
						} if (resp.getTag().equals("disconnect")) {
							handler.sendEmptyMessage(CONNECTION_TO_BAD);
						} else if (resp.getTag().equals("restartCounter")) {
							handler.sendEmptyMessage(RESTART_COUNTER_SUCCESS);
						}

						// Reached only on a "success" result, so the helpers below always put the
						// string "success" in msg.obj.
						if (onSettingResponse((SettingResponse) obj)) {
							return;
						}
					} else {
						// On failure only the connect and disconnect tags send a message; router,
						// reboot and counter failures send nothing to the handler.
						if (resp.getTag().equals("connect")) {
							handler.sendEmptyMessage(CONNECT_FAIL);
						} if (resp.getTag().equals("disconnect")) {
							handler.sendEmptyMessage(DISCONNECT_FAIL);
						}
					}
				} else if (obj instanceof GetResponse) {
					GetResponse resp =(GetResponse) obj;

					// Checked before the other helpers so this tag sends CONNECT_STATUS with the
					// connect status string as its payload.
					if (resp.getTag().equals("getConnectionStatus")) {
						Message msg = new Message();
						msg.what = CONNECT_STATUS;
						msg.obj=resp.getNetwork_connect_status();
						handler.sendMessage(msg);
						return;
					}

					// Each helper returns true once it has sent a message for its tag, which stops
					// the chain; the order only matters if tags overlap.
					if (onGetResponse((GetResponse) obj)) {
						return;
					}
					if (onGetModemResponse((GetResponse) obj)) {
						return;
					}
					// The device-list helper runs before the traffic helper, which logs on every
					// call, even when the tag does not match.
					boolean ret = onGetDeviceListResponse((GetResponse)obj);
					if (ret) {
						return;
					}
					ret = onGetTrafficCounterResponse((GetResponse)obj);
					if (ret) {
						return;
					}

					LogUtil.d("dev GetResponse");

				}
	}
	
	private boolean onGetModemResponse(GetResponse resp) {
		// Any reply tagged "getModemStatus" returns true, even for an unknown status, so later
		// helpers never see it.
		if (resp.getTag().equals("getModemStatus")) {
			LogUtil.d("dev", "dev onGetModemResponse" + resp.getModem_status());
			if (resp.getModem_status().equals("no_simcard")) {
				handler.sendEmptyMessage(CONNECT_NO_SIMCARD);
			} else if (resp.getModem_status().equals("not_invalid")) {
				handler.sendEmptyMessage(NOT_INVALID);
			}else if (resp.getModem_status().equals("not_ready")) {
				handler.sendEmptyMessage(NOT_READY);
			} else if (resp.getModem_status().equals("sim_ready")) {
				// sim_ready, pin_disable and pin_enable all send GET_SIM_STATUS_GOOD with the
				// network connect status as payload, so the receiver cannot tell them apart.
				Message msg = new Message();
				msg.what = GET_SIM_STATUS_GOOD;
				msg.obj = resp.getNetwork_connect_status();
				LogUtil.d("dev", "dev msg .obj" + resp.getNetwork_connect_status());
				handler.sendMessage(msg);
			} else if (resp.getModem_status().equals("pin_disable")){
				Message msg = new Message();
				msg.what = GET_SIM_STATUS_GOOD;
				msg.obj = resp.getNetwork_connect_status();
				handler.sendMessage(msg);
			}else if (resp.getModem_status().equals("pin_enable")){
				Message msg = new Message();
				msg.what = GET_SIM_STATUS_GOOD;
				msg.obj = resp.getNetwork_connect_status();
				handler.sendMessage(msg);
			}else if (resp.getModem_status().equals("need_pin")) {
				handler.sendEmptyMessage(NEED_PIN);
			}else if (resp.getModem_status().equals("need_puk")) {
				handler.sendEmptyMessage(NEED_PUK);
			}else if (resp.getModem_status().equals("puk_lock")) {
				handler.sendEmptyMessage(PUCK_LOCK);
			}else if (resp.getModem_status().equals("sim_lock")) {
				handler.sendEmptyMessage(SIM_LOCK);
			}
			else {
				// An unlisted status, for example "foo", falls through to OTHER_MODEMU_STATUS with
				// no payload.
				handler.sendEmptyMessage(OTHER_MODEMU_STATUS);
			}

			return true;
		}
		return false;
	}

	private boolean onGetTrafficCounterResponse(GetResponse resp) {

		LogUtil.d("dev", "dev onGetTrafficCounterResponse");

		if (resp.getTag().equals("getTrafficData")) {
			Message msg = new Message();
			msg.what = GET_TRAFFIC_COUNTER_PARAM;
			// Keys match the field names requested in getTrafficData, so a receiver can read each
			// value by the same name it asked for.
			Map<String, String> data = new HashMap<String, String>();
			data.put("device_live_time", resp.getDevice_live_time());
			data.put("device_recv_bytes", resp.getDevice_recv_bytes());
			data.put("device_total_bytes", resp.getDevice_total_bytes());
			data.put("device_sent_bytes", resp.getDevice_sent_bytes());
			data.put("traffic_start_time", resp.getTraffic_start_time());
			msg.obj = data;
			handler.sendMessage(msg);
			return true;
		}
		return false;
	}

	private boolean onGetDeviceListResponse(GetResponse resp) {

		if (resp.getTag().equals("getDeviceList")) {
			
			 // The list can be null; it is still sent, and the receiver has to check it.
			 DeviceInfoList dList =  resp.getGet_device_list();
			LogUtil.d("dev", "dev onGetDeviceListResponse"+(dList == null ? null : dList.getClients()));
			 // Message.obtain reuses a pooled message, unlike the new Message used in the other
			 // helpers.
			 Message msg =  Message.obtain();
			 msg.obj = dList;
			 msg.what = GET_DEVLIST_SUCCESS;
			 handler.sendMessage(msg);
			 return true;		
		}
		return false;
	}


	@Override
	public void getModemStatus() {
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,		
					"modem_status","network_connect_status");
			// Tags set through setTag here are the values onResponse later matches with getTag.
			getRequest.setTag("getModemStatus");
			VolleySingleton.getVolleySingleton(context).addToRequestQueue(getRequest);
	
	}

	
	@Override
	public void getTrafficData() {
			// Five fields are requested; onGetTrafficCounterResponse copies the same five into its
			// map.
			Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,		
					"device_live_time","device_recv_bytes","device_sent_bytes" ,"device_total_bytes",
					"traffic_start_time");
			getRequest.setTag("getTrafficData");
			VolleySingleton.getVolleySingleton(context).addToRequestQueue(getRequest);
		
	}

	@Override
	public void getDeviceList() {
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,		
																	"get_device_list");
		getRequest.setTag("getDeviceList");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(getRequest);
	}

	@Override
	public void rtDmz() {
		// Unlike the other queries, the tag is passed as the first factory argument instead of
		// through setTag.
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest("rt_dmz", this, this
				,"rt_dmz_enabled","rt_dmz_host","rt_dmz_src");
		// The request is added to the RequestQueue directly rather than through addToRequestQueue.
		RequestQueue mVolley = VolleySingleton.getVolleySingleton(context).getRequestQueue();
		mVolley.add(getRequest);
	}

	@Override
	public void rtUpnp() {
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest("rt_upnp", this, this
				,"rt_upnp_enabled","rt_l2tp_pass_enable","rt_pptp_pass_enable","rt_ipsec_pass_enable");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(getRequest);
	}

	@Override
	public void routerBasic(String upnp, String rt2tp, String ppton,
			String ipsecon) {
		// Arguments map in order to rt_upnp_enabled, rt_l2tp_pass_enable, rt_pptp_pass_enable and
		// rt_ipsec_pass_enable.
		Request request = RequestFactroy.createSettingRequest(generateRouterBasicBody(upnp,rt2tp,ppton,ipsecon),
				this, this, "router_basic");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}

	@Override
	public void routerDmz(String dmzon, String ipaddr, String addr) {
		// On success onSettingResponse sends CONNECTION_TO_GOOD for the "router_dmz" tag.
		Request request = RequestFactroy.createSettingRequest(generateRouterDmzBody(dmzon,ipaddr,addr),
				this, this, "router_dmz");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}

	@Override
	public void rebootSystem(String type) {
		// The type string goes into the body unchanged.
		Request request = RequestFactroy.createSettingRequest(generateRebootSystemBody(type),
				this, this, "reboot_system");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}
	
	/**
	 * The key "pram" carries the reboot type, as in the other reboot_system bodies.
	 */
	private Map<String, String> generateRebootSystemBody(String type) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("goformId", "reboot_system");
		map.put("pram", type);
		return map;
	}

	private Map<String, String> generateRestoreSystemBody() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("goformId", "system_restore");
		return map;
	}
	
	private Map<String, String> generateRouterDmzBody(String rt_dmz_enabled,
			String rt_dmz_host, String rt_dmz_src) {
		
		Map<String,String> map = new HashMap<String,String>();
		map.put("goformId", "router_dmz");
		map.put("rt_dmz_enabled", rt_dmz_enabled);
		map.put("rt_dmz_host",rt_dmz_host);
		map.put("rt_dmz_src", rt_dmz_src);
		
		return map;
	}

	private Map<String, String> generateRouterBasicBody(String rt_upnp_enabled,
			String rt_l2tp_pass_enable, String rt_pptp_pass_enable,
			String rt_ipsec_pass_enable) {
		Map<String,String> map = new HashMap<String,String>();
		
		map.put("goformId", "router_basic");
		map.put("rt_upnp_enabled", rt_upnp_enabled);
		map.put("rt_l2tp_pass_enable", rt_l2tp_pass_enable);
		map.put("rt_pptp_pass_enable", rt_pptp_pass_enable);
		map.put("rt_ipsec_pass_enable", rt_ipsec_pass_enable);
		
		return map;
	}
	
	private boolean onGetResponse(GetResponse getResp) {
		
		// The tag is the receiver of equals, so a null tag simply fails the match.
		if ("rt_dmz".equals(getResp.getTag())) {
			Message msg = handler.obtainMessage();
			// The DMZ fields go out under GET_TRAFFIC_COUNTER_PARAM, the same code used for
			// traffic data, so the receiver must read the map keys to tell them apart.
			msg.what = GET_TRAFFIC_COUNTER_PARAM;
			Map<String, String> data = new HashMap<String, String>();
			data.put("rt_dmz_enabled", getResp.getRt_dmz_enabled());
			data.put("rt_dmz_host", getResp.getRt_dmz_host());
			data.put("rt_dmz_src", getResp.getRt_dmz_src());
			msg.obj = data;
			handler.sendMessage(msg);
			return true;
		}
		if ("rt_upnp".equals(getResp.getTag())) {
			Message msg = handler.obtainMessage();
			// 1002 has the same value as RESTART_COUNTER_SUCCESS.
			msg.what = 1002;
			Map<String, String> data = new HashMap<String, String>();
			data.put("rt_upnp_enabled", getResp.getRt_upnp_enabled());
			data.put("rt_l2tp_pass_enable", getResp.getRt_l2tp_pass_enable());
			data.put("rt_pptp_pass_enable", getResp.getRt_pptp_pass_enable());
			data.put("rt_ipsec_pass_enable", getResp.getRt_ipsec_pass_enable());
			msg.obj = data;
			handler.sendMessage(msg);
			return true;
		}
		return false;
	}
	
	private boolean onSettingResponse(SettingResponse settingResp) {
		String Result = settingResp.getResult();
		LogUtil.e("qaqaqa", "Result = " + Result);
		// router_basic replies go out as GET_SIM_STATUS_GOOD, which also carries modem statuses.
		if ("router_basic".equals(settingResp.getTag())) {
			Message msg = handler.obtainMessage();
			msg.what = GET_SIM_STATUS_GOOD;
			msg.obj = settingResp.getResult();
			handler.sendMessage(msg);
			return true;
		}
		if ("router_dmz".equals(settingResp.getTag())) {
			Message msg = handler.obtainMessage();
			msg.what = CONNECTION_TO_GOOD;
			msg.obj = settingResp.getResult();
			handler.sendMessage(msg);
			return true;
		}
		if("reboot_system".equals(settingResp.getTag())){
			Message msg = handler.obtainMessage();
			// 1005 has no named constant in this class.
			msg.what = 1005;
			msg.obj = settingResp.getResult();
			handler.sendMessage(msg);
			return true;
		}
		return false;
	}

	@Override
	public void refreshTrafficCounter() {
		// Each call cancels the previous timer before replacing the field, so only the most
		// recent timer is live.
		cancleRefreshTimer();
		timer = new Timer();
		// A one-shot schedule with a 2000 ms delay; run executes on the Timer's own thread and
		// only enqueues a Volley request.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				getTrafficData();
			}
		}, 2000);
	}

	
	@Override
	public void cancleRefreshTimer() {
		// The field is not cleared; a cancelled Timer cannot schedule again, which is why
		// refreshTrafficCounter always makes a new one.
		if (timer != null) {
			timer.cancel();
		}
	}


	@Override
	public void disconnect() {
		// The "disconnect" tag selects CONNECTION_TO_BAD or DISCONNECT_FAIL in onResponse.
		Request request = RequestFactroy.createSettingRequest(generateDisconnectBody(), this, this, "disconnect");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}

	@Override
	public void getConnectionStatus() {
		// Only one field is requested; the reply goes out as CONNECT_STATUS with that status
		// string as its payload.
		Request request = RequestFactroy.createGetDeviceInfoRequest( this, this,
				"network_connect_status");
		request.setTag("getConnectionStatus");
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}
}
