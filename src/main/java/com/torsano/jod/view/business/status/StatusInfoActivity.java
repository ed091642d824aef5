/*
 * Fetches one batch of device values and fills the status detail screen with the Wi-Fi names and
 * security modes for both bands, the WAN address, the gateway, the first DNS server and a running
 * connection time. onCreate builds the views, then sends a single GET request while a progress
 * dialog shows; onResponse closes the dialog and writes each field. When the device reports
 * "connected" with a time, a TimeThread posts message 100 every second, and mHandler adds one to
 * millions and reformats it, so the counter ticks on the UI thread. onDestroy interrupts the
 * thread held in timeThread and drops pending ticks.
 */
package com.torsano.jod.view.business.status;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.model.util.DateUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.SpinnerUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

public class StatusInfoActivity extends BaseActivity {

	private static final String TAG = StatusInfoActivity.class.getSimpleName();
	/**
	 * Counter shown as connection time; it is set from real_time and advanced by one per handler
	 * tick.
	 */
	private long millions;
	private Context context;
	private TextView tv_value_network_mode;
	private TextView tv_value_network_status;
	private TextView tv_value_wan_ip;
	private TextView tv_value_dns;
	private TextView tv_value_wifi_status;
	private LinearLayout content_error;
	private TextView tv_value_gateway;
	private TextView value_dns;
	private TextView tv_value_portforwarding_textview_ip_address;
	private LinearLayout status_ip;
	private LinearLayout status_gateway;
	private LinearLayout status_dns;
	private String securitymode2g;
	private String securitymode5g;
	/**
	 * Label written by showMode and read straight after each call, so each call must be followed
	 * by its setText before the next call overwrites it.
	 */
	private String securitymod;
	private int secu;
	private static final String NETWORK_STATUS_CONNECTED = "connected";
	private TimeThread timeThread;

	// Advances the displayed connection time by one second per tick
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				millions += 1;
				tv_value_wifi_status.setText(DateUtil.getInstance()
						.tranformToDHMS((int) millions));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.layout_status);
		initTitle(R.string.str_title_status_info);
		init();
	}

	@Override
	protected void onDestroy() {
		if (timeThread != null) {
			timeThread.interrupt();
		}
		// Removing queued ticks keeps an already sent message from updating the view after
		// destroy.
		mHandler.removeMessages(100);
		super.onDestroy();
	}

	private void init() {
		context = this;
		initView();
		initDatas();
	}

	private void initDatas() {
		sendRequest();
	}

	private void sendRequest() {
		// The keys name the device values the reply should carry; the reply comes back through
		// onResponse.
		Request request = RequestFactroy.createGetDeviceInfoRequest(null, this,
				this, "wifi_ssid_2G", "wifi_securitymode_2G",
				"wifi_ssid_5G", "wifi_securitymode_5G",
				"rt_lanip", "rt_dns_list", "real_time",
				"network_connect_status", "dns",
				"gateway", "wan_ip_addr_ipv4");

		showPD("loading...", false);
		sendRequest(request);
	}

	private void initView() {

		content_error = (LinearLayout) findViewById(R.id.content_error);

		tv_value_network_mode = (TextView) findViewById(R.id.tv_value_network_mode);
		tv_value_network_status = (TextView) findViewById(R.id.tv_value_network_status);

		tv_value_wan_ip = (TextView) findViewById(R.id.tv_value_wan_ip);

		tv_value_dns = (TextView) findViewById(R.id.tv_value_dns);

		tv_value_wifi_status = (TextView) findViewById(R.id.tv_value_wifi_status);

		tv_value_portforwarding_textview_ip_address = (TextView) findViewById(R.id.tv_value_portforwarding_textview_ip_address);

		tv_value_gateway = (TextView) findViewById(R.id.tv_value_gateway);

		value_dns = (TextView) findViewById(R.id.value_dns);

		status_ip = (LinearLayout) findViewById(R.id.status_ip);
		status_gateway = (LinearLayout) findViewById(R.id.status_gateway);
		status_dns = (LinearLayout) findViewById(R.id.status_dns);
		View li = findViewById(R.id.li_statusinfo);
        li.setBackgroundColor(Color.WHITE);
        li.getBackground().setAlpha(50);
	}

	@Override
	public void onResponse(Object response) {
		closePD();
		super.onResponse(response);
		if (response instanceof GetResponse) {
			String currentTime = ((GetResponse) response).getReal_time();
			String network_status = ((GetResponse) response)
					.getNetwork_connect_status();
			// When not connected, the time text is set before millions is parsed below, so it
			// shows the count held before this response (zero on the first one), and the IP,
			// gateway and DNS rows are hidden.
			if (!NETWORK_STATUS_CONNECTED.equals(network_status)) {
				tv_value_wifi_status.setText(DateUtil.getInstance()
						.tranformToDHMS((int) millions));
				status_ip.setVisibility(View.GONE);
				status_gateway.setVisibility(View.GONE);
				status_dns.setVisibility(View.GONE);
			} else {
				if (currentTime != null) {
					// Each connected response with a time starts another thread. Every such thread
					// loops until the screen is destroyed.
					timeThread = new TimeThread();
					timeThread.start();
				}
			}
			// Parsing after the thread starts is still in time, because the thread sleeps a second
			// before its first tick. A non-numeric time makes Long.parseLong throw
			// NumberFormatException.
			if (currentTime != null) {
				millions = Long.parseLong(currentTime);
			}
			// The labels follow the view ids, not the content: network_mode shows the 2G SSID,
			// network_status its security mode, wan_ip the 5G SSID and dns its security mode.
			tv_value_network_mode.setText(((GetResponse) response)
					.getWifi_ssid_2G());
			securitymode2g = ((GetResponse) response)
					.getWifi_securitymode_2G();
			showMode(securitymode2g);
			tv_value_network_status.setText(securitymod);
			tv_value_wan_ip.setText(((GetResponse) response).getWifi_ssid_5G());
			securitymode5g = ((GetResponse) response).getWifi_securitymode_5G();
			LogUtil.d("securitymode5g======------------------------------------- " + securitymode5g);
			showMode(securitymode5g);
			tv_value_dns.setText(securitymod);
			tv_value_portforwarding_textview_ip_address
					.setText(((GetResponse) response).getWan_ip_addr_ipv4());
			tv_value_gateway.setText(((GetResponse) response).getGateway());
			String dnsvalue = ((GetResponse) response).getDns();
			// A single space means no DNS; otherwise only the first space-separated entry is
			// shown, so "a b" displays "a".
			if (" ".equals(dnsvalue)) {
				value_dns.setText("");
			} else {
				String[] arr = dnsvalue.split(" ");
				value_dns.setText(arr[0]);
			}
		} else {
			ToastUtil.showLongToast(context, R.string.retrun_error);
		}
	}

	/**
	 * Maps a security mode string to a position through SpinnerUtil and stores its display name in
	 * securitymod. A position outside 0 to 9 leaves securitymod unchanged, so the previous label
	 * is shown again.
	 */
	public void showMode(String mode) {
		secu = SpinnerUtil.getInstance().getSecurityModePosition(mode);
		if (secu == 0) {
			securitymod = "None password";
		} else if (secu == 1) {
			securitymod = "WEP 64 Bit-Shared";
		} else if (secu == 2) {
			securitymod = "WEP 128 Bit-Shared";
		} else if (secu == 3) {
			securitymod = "WEP 64 Bit-Open";
		} else if (secu == 4) {
			securitymod = "WEP 128 Bit-Open";
		} else if (secu == 5) {
			securitymod = "WPA-Personal TKIP";
		} else if (secu == 6) {
			securitymod = "WPA-Personal TKIP/AES";
		} else if (secu == 7) {
			securitymod = "WPA2-Personal AES";
		} else if (secu == 8) {
			securitymod = "WPA2-Personal TKIP/AES";
		} else if (secu == 9) {
			securitymod = "WAP/WPA2 Personal";
		}
	}

	class TimeThread extends Thread {
		@Override
		public void run() {
			// An interrupt is caught and ends this thread.
			do {
				try {
					Thread.sleep(1000);
					// sendEmptyMessage queues the tick for mHandler, so millions is only changed
					// on the UI thread.
					mHandler.sendEmptyMessage(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			} while (true);
		}
	}
}
