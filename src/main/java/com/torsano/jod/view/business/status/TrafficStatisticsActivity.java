/*
 * Shows traffic counters fetched from the device and lets the user reset them. initView wires the
 * views and sends a GET request for the start time, the live time and the sent and received byte
 * counts. onResponse writes them, passing each number through numbernorm, which leaves its
 * two-decimal text in the shared numnorm field that the next line reads. The restart button sends
 * a setting request instead, and its SettingResponse reply is only logged.
 */
package com.torsano.jod.view.business.status;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.adapter.DeviceListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.view.BaseActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TrafficStatisticsActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private TextView tv_value_network_mode;
	private TextView tv_value_network_status;
	private TextView tv_value_wan_ip;
	private TextView tv_value_dns;
	private TextView tv_value_wifi_status;
	private DeviceListAdapter adapter;
	private ListView lv_device_list;
	private final static String TAG = StatusActivity.class.getSimpleName();
	private Button restart;
	private String numnorm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.layout_traffic_statistics);
		initTitle(R.string.status_traffic);
		initView();
	}
	private void initView() {
		context = this;
		tv_value_network_mode = (TextView) findViewById(R.id.tv_value_network_mode);
		tv_value_network_status = (TextView) findViewById(R.id.tv_value_network_status);
		tv_value_wan_ip = (TextView) findViewById(R.id.tv_value_wan_ip);
		tv_value_wifi_status = (TextView) findViewById(R.id.tv_value_wifi_status);
		tv_value_dns = (TextView) findViewById(R.id.tv_value_dns);
		restart = (Button) findViewById(R.id.restart);
		restart.setOnClickListener(this);
		getRequest();
	}
	private void getRequest() {
		Request request = RequestFactroy
				.createGetDeviceInfoRequest(
						null,
						this,
						this,
						"traffic_start_time",
						"device_live_time",
						"device_sent_bytes",
						"device_recv_bytes");
		sendRequest(request);
	}
	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		if (response instanceof GetResponse) {
			String time = ((GetResponse) response).getTraffic_start_time();
			tv_value_network_mode.setText(time);
			
			
			String livetime = ((GetResponse) response).getDevice_live_time();
			tv_value_network_status.setText(livetime);
			
			
			String senttime = ((GetResponse) response).getDevice_sent_bytes();
			// Only the first comma-separated field of each count is shown, and "KB" is appended to
			// the formatted figure without any unit conversion.
			String[] sent = senttime.split(",");
			numbernorm(sent[0]);
			tv_value_dns.setText(numnorm + "KB");
			
			String recvtime = ((GetResponse) response).getDevice_recv_bytes();
			String[] recv = recvtime.split(",");
			numbernorm(recv[0]);
			tv_value_wan_ip.setText(numnorm + "KB");
			// The total reparses the raw first fields, so 100 and 50.5 give 150.5, shown as
			// "150.50KB".
			double send = Double.parseDouble(sent[0]);
			double receive = Double.parseDouble(recv[0]);
			double total = send+receive;
			// Concatenating a double may give scientific form such as "1.0E7", which parseDouble
			// in numbernorm still reads.
			String totaltime = total+"";
			numbernorm(totaltime);
			tv_value_wifi_status.setText(numnorm + "KB");
			String result = ((GetResponse) response).getResult();
			LogUtil.d("lgz", "result="+result+"---------->");
		} else if(response instanceof SettingResponse) {
			String result = ((SettingResponse) response).getResult();
			LogUtil.d("lgz", "result="+result+"-------------------------------------------------------------------->");
		}
	}
	/**
	 * Formats with at least one integer digit and exactly two decimals, so "1234.5" becomes
	 * "1234.50" and "0" becomes "0.00"; non-numeric input throws NumberFormatException.
	 */
	private void numbernorm(String number) {
			Double numb = Double.parseDouble(number);
			DecimalFormat df = new DecimalFormat("######0.00");
			numnorm = df.format(numb);
			
	}
	private void showView(GetResponse response) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.restart:
			sendRequest();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Overloads BaseActivity's sendRequest(Request) by building a setting request whose goformId
	 * asks the device to restart traffic counting.
	 */
	private void sendRequest() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("goformId", "net_traffic_restart");
		Request request = RequestFactroy.createSettingRequest(map, this, this);
		sendRequest(request);
	}
}
