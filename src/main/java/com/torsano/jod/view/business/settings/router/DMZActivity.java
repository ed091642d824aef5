/*
 * Router DMZ settings screen. onCreate asks ConnectionManager.rtDmz for the current settings while
 * a progress dialog shows, and the handler receives them as message 1001, fills the form and then
 * requests the router's LAN IP, which onResponse stores in curIp. Radio-group listeners show or
 * hide the destination and source-range sections. apply reads the form, joins the source range
 * into one "from-to" string, validates it against curIp and sends it with routerDmz; the outcome
 * returns as message 1004 and is shown as a toast. While DMZ is enabled, apply refuses to send
 * until curIp has arrived.
 */
package com.torsano.jod.view.business.settings.router;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.logic.ConnectionInterface;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.ConnectionManager;

import java.util.Map;

public class DMZActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "DMZActivity";
	
	private View vDestinationIpAddr;
	private View vSourceIpAddr;
	private View vSourceIpAddrRestriction;

	private EditText etDestinationIpAddr;
	private EditText etIpFrom;
	private EditText etIpTo;
	
	private RadioGroup rgDmz;
	private RadioGroup rgSourceIpAddr;
	
	/**
	 * Receives ConnectionManager results: 1001 carries a Map of the stored DMZ settings, and 1004
	 * carries the apply outcome string, where only "success" counts as success.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				closePD();
				findViewById(R.id.sv_main).setVisibility(View.VISIBLE);

				// The LAN IP is requested only after the settings load, so curIp stays null until
				// that response arrives.
				requestCurIp();
				
				Map<String, String> data = (Map<String, String>) msg.obj;
				boolean rtDmzEnabled = "1".equals(data.get("rt_dmz_enabled"));
				
				// check() fires the listeners registered in setListener (called earlier in
				// onCreate), so section visibility follows the loaded values.
				if (rtDmzEnabled) {
					rgDmz.check(R.id.rb_dmz_enable);
				} else {
					rgDmz.check(R.id.rb_dmz_disable);
				}
				
				String host = data.get("rt_dmz_host");
				etDestinationIpAddr.setText(host);
				
				String src = data.get("rt_dmz_src");
				if (TextUtils.isEmpty(src)) {
					rgSourceIpAddr.check(R.id.rb_source_ip_addr_any);
				} else {
					rgSourceIpAddr.check(R.id.rb_source_ip_addr_restriction);
					String[] fromAndTo = src.split("-");
					
					if (fromAndTo.length > 0) {
						etIpFrom.setText(fromAndTo[0]);
					}
					if (fromAndTo.length > 1) {
						etIpTo.setText(fromAndTo[1]);
					}
				}
				
			} else if (msg.what == 1004) {
				if ("success".equals(msg.obj)) {
					Toast.makeText(getApplicationContext(), "success",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_apply) {
			apply();
		} else if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_dmz);
		
		initTitle(R.string.dmz_setting);
		
		initView();
		setListener();
		
		// The handler's 1001 branch closes the dialog shown right after this call.
		getData();
		showPD(getString(R.string.dmz_progress_loading), true);
	}
	
	private String curIp;
	private void requestCurIp() {
		// The response comes back through onResponse, which extracts rt_lanip into curIp.
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this,
				this, "rt_lanip");
		sendRequest(getRequest);
	}
	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		// Other response types are left to the superclass handling only.
		if(response instanceof GetResponse){
			curIp = ((GetResponse)response).getRt_lanip();
			LogUtil.d("curIp======------------------------------------- "+curIp);
		}
	}
	
	private void getData() {
		ConnectionInterface c = new ConnectionManager(handler,
				getApplicationContext());
		c.rtDmz();
	}
	
	private void initView() {
		vDestinationIpAddr = findViewById(R.id.v_destination_ip_addr);
		vSourceIpAddr = findViewById(R.id.v_source_ip_addr);
		etDestinationIpAddr = (EditText) findViewById(R.id.et_destination_ip_addr);
		vSourceIpAddrRestriction = findViewById(R.id.v_source_ip_addr_restriction);
		
		rgDmz = (RadioGroup) findViewById(R.id.rg_dmz);
		rgSourceIpAddr = (RadioGroup) findViewById(R.id.rg_source_ip_addr);
		
		etIpFrom = (EditText) findViewById(R.id.et_ip_from);
		etIpTo = (EditText) findViewById(R.id.et_ip_to);
		
		View v = findViewById(R.id.sc_dmz);
		v.setBackgroundColor(Color.WHITE);
		// An alpha of 50 out of 255 leaves a faint translucent white backdrop.
		v.getBackground().setAlpha(50);
	}
	
	private void setListener() {
		rgDmz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_dmz_enable) {
					vDestinationIpAddr.setVisibility(View.VISIBLE);
					vSourceIpAddr.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.rb_dmz_disable) {
					vDestinationIpAddr.setVisibility(View.GONE);
					vSourceIpAddr.setVisibility(View.GONE);
				}
			}
		});

		rgSourceIpAddr.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_source_ip_addr_any) {
					vSourceIpAddrRestriction.setVisibility(View.GONE);
				} else if (checkedId == R.id.rb_source_ip_addr_restriction) {
					vSourceIpAddrRestriction.setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.btn_apply).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	private boolean isDmzEnable() {
		return rgDmz.getCheckedRadioButtonId() == R.id.rb_dmz_enable;
	}
	
	private boolean isSourceIpAddrAny() {
		return rgSourceIpAddr.getCheckedRadioButtonId() == R.id.rb_source_ip_addr_any;
	}
	
	private String getDestinationIpAddr() {
		return etDestinationIpAddr.getText().toString();
	}
	
	private String getSourceIpAddrFrom() {
		return etIpFrom.getText().toString();
	}
	
	private String getSourceIpAddrTo() {
		return etIpTo.getText().toString();
	}
	
	private void apply() {
		boolean isDmzEnable = isDmzEnable();
		
		// These stay null when DMZ is disabled, so routerDmz then receives null for both host and
		// source.
		String destIpAddr = null;
		boolean isSourceIpAddrAny = isSourceIpAddrAny();
		String ipFrom = null;
		String ipTo = null;
		
		if (isDmzEnable) {
			destIpAddr = getDestinationIpAddr();
			
			if (!isSourceIpAddrAny) {
				ipFrom = getSourceIpAddrFrom();
				ipTo = getSourceIpAddrTo();				
			}	
		}
		
		LogUtil.d(TAG, "idDmzEnable : " + isDmzEnable
				+ ", destIpAddr : " + destIpAddr
				+ ", isSourceIpAddrAny : " + isSourceIpAddrAny
				+ ", ipFrom : " + ipFrom
				+ ", ipTo : " + ipTo);
		
		// Source range is sent as "from-to"
		String rtDmzSrc = null;
		if (ipFrom != null) {
			rtDmzSrc = ipFrom;
		}
		if (ipTo != null) {
			if (rtDmzSrc == null) {
				rtDmzSrc = "";
			}
			rtDmzSrc += ("-" + ipTo);
		}
		
		// Validate the addresses before sending them to the router
		if (isDmzEnable) {
			// Without the router's LAN IP, neither the equality check nor the range check below
			// can run.
			if(TextUtils.isEmpty(curIp)){
				ToastUtil.showLongToast(this, R.string.dmz_alert_empty_current_ip);
				return;
			}
			// The DMZ host may not be the router's own LAN address.
			if(etDestinationIpAddr.getText().toString().equals(curIp)){
				ToastUtil.showLongToast(this, R.string.dmz_alert_invalid_source_ip_adress);
				return;
			}
			// The last octet, recv[3], is read only after both StringUtil checks have accepted
			// destIpAddr.
			String [] recv = destIpAddr.split("\\.");
			if(!StringUtil.isValidIPAddress(this,destIpAddr)||!StringUtil.isValidIPAddressRange(this, curIp, destIpAddr)){
				ToastUtil.showLongToast(this, R.string.dmz_alert_invalid_destination_ip);
				return;
			}else if(recv[3].equals("0")||recv[3].equals("255")){
				ToastUtil.showLongToast(this, "Last number cannot be 0 or 255");
				return;
			}else{
				// This re-reads the radio group and gives the same answer as the local
				// isSourceIpAddrAny.
				if(!isSourceIpAddrAny()){
					String [] form = ipFrom.split("\\.");
					if(StringUtil.isValidIPAddress(this, ipFrom) && StringUtil.isValidIPAddress(this, ipTo)){
						// Only the start of the range is checked for a last octet of 0 or 255.
						if(form[3].equals("0")){
							ToastUtil.showLongToast(this, "Invalid IP Address");
							return;
						}else if(form[3].equals("255")){
							ToastUtil.showLongToast(this, "Invalid DMZ Sourse IP address range.");
							return;
						}
						// A result of 0 or more from compareIp stops the apply, so a range whose
						// ends are equal is rejected too.
						if(-1<StringUtil.compareIp(ipFrom, ipTo)){
							ToastUtil.showLongToast(this, "Invalid DMZ Sourse IP address range.");
							return;
						}
					}else{
						ToastUtil.showLongToast(this, R.string.dmz_alert_invalid_source_ip);
						return;
					}
				}
			}
		} 
		
		ConnectionInterface c = new ConnectionManager(handler,
				getApplicationContext());
		
		// The enabled flag is sent as "1" or "0", the same encoding the 1001 branch reads back
		// from rt_dmz_enabled.
		c.routerDmz(isDmzEnable ? "1" : "0",
				destIpAddr, rtDmzSrc);
	}
}
