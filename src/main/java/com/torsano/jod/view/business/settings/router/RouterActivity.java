/*
 * Shows the router settings menu and opens the matching settings screen for each of its eight
 * rows. Each click first checks the static login flag LctNetController.b_login. When that flag is
 * false, a login-required toast is shown and no screen is opened.
 */
package com.torsano.jod.view.business.settings.router;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.dialog.TipsDialog;

import net.jalmetec.utility.LctNetController;

public class RouterActivity extends BaseActivity implements View.OnClickListener {

	private TipsDialog selectTypedialog;
	public static final int IS_2G_WIFISETTING = 2;
	public static final int IS_5G_WIFISETTING = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.router);
		initTitle(R.string.action_router);
		// Each row is a clickable layout, and this activity is the click listener for all of them.
		LinearLayout layout_router_upnp = (LinearLayout) findViewById(R.id.layout_router_upnp);
		LinearLayout layout_router_lan = (LinearLayout) findViewById(R.id.layout_router_lan);
		LinearLayout layout_router_dhcp = (LinearLayout) findViewById(R.id.layout_router_dhcp);
		LinearLayout layout_router_ddns = (LinearLayout) findViewById(R.id.layout_router_ddns);
		LinearLayout layout_router_ip = (LinearLayout) findViewById(R.id.layout_router_ip);
		LinearLayout layout_router_url = (LinearLayout) findViewById(R.id.layout_router_url);
		LinearLayout layout_router_port = (LinearLayout) findViewById(R.id.layout_router_port);
		LinearLayout layout_router_dmz = (LinearLayout) findViewById(R.id.layout_router_dmz);

		layout_router_upnp.setOnClickListener(this);
		layout_router_lan.setOnClickListener(this);
		layout_router_dhcp.setOnClickListener(this);
		layout_router_ddns.setOnClickListener(this);
		layout_router_ip.setOnClickListener(this);
		layout_router_url.setOnClickListener(this);
		layout_router_port.setOnClickListener(this);
		layout_router_dmz.setOnClickListener(this);

		View v = findViewById(R.id.li_router);
		v.setBackgroundColor(Color.WHITE);
		v.getBackground().setAlpha(50); // 设置填充透明度 范围：0-255
	}

	@Override
	public void onClick(View v) {
		// Every case follows the same login guard. Adding a row needs its layout id looked up, a
		// setOnClickListener call and a case here.
		switch (v.getId()) {
		case R.id.layout_router_upnp:
			if (LctNetController.b_login) {
				jumpToPage(UPnpActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_router_lan:
			if (LctNetController.b_login) {
				jumpToPage(LANActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_router_dhcp:
			if (LctNetController.b_login) {
				jumpToPage(StaticDHCPActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_router_ddns:
			if (LctNetController.b_login) {
				jumpToPage(DDNSActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_router_ip:
			if (LctNetController.b_login) {
				jumpToPage(LanIPFilterActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_router_url:
			if (LctNetController.b_login) {
				jumpToPage(URLFilterActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_router_port:
			if (LctNetController.b_login) {
				// Opens the rule list screen, which fetches the device's rules when it is created.
				jumpToPage(PortForwardingListActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_router_dmz:
			if (LctNetController.b_login) {
				jumpToPage(DMZActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		}
	}

}
