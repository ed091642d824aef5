/*
 * Shows and changes four router switches: UPnP, plus L2TP, PPTP and IPsec passthrough. onCreate
 * wires the views and calls getData, which shows a progress dialog and asks ConnectionManager for
 * the current values. apply sends the four radio states through the same manager. Both requests
 * answer through handler, which closes the progress dialog and either sets the radio groups (1002)
 * or shows the outcome of the save (1003).
 */
package com.torsano.jod.view.business.settings.router;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torsano.jod.R;
import com.torsano.jod.logic.ConnectionInterface;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.ConnectionManager;

import java.util.Map;

public class UPnpActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UPnpActivity";
	private RadioGroup rgUpnp, rgL2tp, rgPptp, rgIPSec;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			apply();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_upnp);
		initTitle(R.string.upnp_setting);
		initView();
		setListener();
		getData();
	}

	// 1002: 读取结果；1003: 设置结果
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			closePD();
			if (msg.what == 1002) {
				Map<String, String> data = (Map<String, String>) msg.obj;
				// Only the string "1" counts as enabled; any other value, or a missing key,
				// selects the disable button.
				boolean rt_upnp_enabled = "1".equals(data.get("rt_upnp_enabled"));
				boolean rt_l2tp_pass_enable = "1".equals(data.get("rt_l2tp_pass_enable"));
				boolean rt_pptp_pass_enable = "1".equals(data.get("rt_pptp_pass_enable"));
				boolean rt_ipsec_pass_enable = "1".equals(data.get("rt_ipsec_pass_enable"));
				rgUpnp.check(rt_upnp_enabled ? R.id.rb_upnp_enable : R.id.rb_upnp_disable);
				rgL2tp.check(rt_l2tp_pass_enable ? R.id.rb_l2tp_enable : R.id.rb_l2tp_disable);
				rgPptp.check(rt_pptp_pass_enable ? R.id.rb_pptp_enable : R.id.rb_pptp_disable);
				rgIPSec.check(rt_ipsec_pass_enable ? R.id.rb_ipsec_enable : R.id.rb_ipsec_disable);
			}else if(msg.what == 1003){
				// msg.obj must equal "success"; anything else, including null, shows the network
				// error toast.
				if ("success".equals(msg.obj)) {
					Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
				}
				
			}
		};
	};

	private void getData() {
		showPD("loading...", false);
		// A new ConnectionManager is made for each request, and it reports back through handler.
		ConnectionInterface c = new ConnectionManager(handler, getApplicationContext());
		c.rtUpnp();
	}

	private void initView() {
		rgUpnp = (RadioGroup) findViewById(R.id.rg_upnp);
		rgL2tp = (RadioGroup) findViewById(R.id.rg_l2tp);
		rgPptp = (RadioGroup) findViewById(R.id.rg_pptp);
		rgIPSec = (RadioGroup) findViewById(R.id.rg_ipsec);
		
		{
			View v = findViewById(R.id.li_upnp);
			// A white background with alpha 50 out of 255 leaves the section only lightly tinted.
			v.setBackgroundColor(0xffffffff);
			v.getBackground().setAlpha(50);
		}
	}

	private void setListener() {
		findViewById(R.id.btn_apply).setOnClickListener(this);
	}

	private boolean isUpnpEnable() {
		return rgUpnp.getCheckedRadioButtonId() == R.id.rb_upnp_enable;
	}

	private boolean isL2tpEnable() {
		return rgL2tp.getCheckedRadioButtonId() == R.id.rb_l2tp_enable;
	}

	private boolean isPptpEnable() {
		return rgPptp.getCheckedRadioButtonId() == R.id.rb_pptp_enable;
	}

	private boolean isIPSecEnable() {
		return rgIPSec.getCheckedRadioButtonId() == R.id.rb_ipsec_enable;
	}

	private void apply() {
		ConnectionInterface c = new ConnectionManager(handler, getApplicationContext());
		// Flags go in the order UPnP, L2TP, PPTP, IPsec, each "1" when enabled and "0" otherwise,
		// read from the radio groups at the moment of the click.
		c.routerBasic(isUpnpEnable() ? "1" : "0", isL2tpEnable() ? "1" : "0", isPptpEnable() ? "1" : "0",
				isIPSecEnable() ? "1" : "0");

		LogUtil.d(TAG, "isUpnpEnable : " + isUpnpEnable() + ", isL2tpEnable : " + isL2tpEnable() + ", isPptpEnable : "
				+ isPptpEnable() + ", isIPSecEnable : " + isIPSecEnable());
	}
}
