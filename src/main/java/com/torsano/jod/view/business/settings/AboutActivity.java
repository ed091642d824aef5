/*
 * Shows the app version and device details such as hardware and software version, IMEI, the two
 * MAC addresses and modem version. onCreate binds the text views and then sends one GET request
 * built by RequestFactroy. The reply comes back through onResponse, which fills the views through
 * dealWithData. A failed request shows a long toast instead.
 */
package com.torsano.jod.view.business.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.model.util.DisplayUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示App关于信息
 */
public class AboutActivity extends BaseActivity {

	private TextView appVersion;
	private TextView softVersion;
	private TextView hardVersion;
	private TextView imei;
	private TextView mac_address_4g;
	private TextView mac_address_5g;
	private TextView modemVersion;
	private Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.about_layout);
		initTitle(R.string.about);
		// initView must run before requestAbout, because the reply handler writes into the views
		// found there and the error toast uses the context set there.
		initView();

        requestAbout();
	}

	private void initView() {
		context = this;
		appVersion = (TextView) findViewById(R.id.app_version);
		softVersion = (TextView) findViewById(R.id.soft_ware_version);
		hardVersion = (TextView) findViewById(R.id.hard_ware_version);
		imei = (TextView) findViewById(R.id.imei);
		mac_address_4g = (TextView) findViewById(R.id.mac_address_4g);
		mac_address_5g = (TextView) findViewById(R.id.mac_adress_5g);
		modemVersion = (TextView) findViewById(R.id.modem);

		View sa = findViewById(R.id.sc_about);
		sa.setBackgroundColor(Color.WHITE);
		// An alpha of 50 out of 255 leaves the white background mostly see-through.
		sa.getBackground().setAlpha(50);
	}

    private void requestAbout() {

        // The field names passed here are the keys the device is asked for; dealWithData reads its
        // values from the returned GetResponse.
        Request request =
                RequestFactroy.createGetDeviceInfoRequest(this, this, "hardware_version",
                        "software_version", "current_webui_version","modem_version","sim_imei","about_mac_address","about_mac_address_5G","get_device_list");
        sendRequest(request);
    }

	public int px2dip(float pxValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return DisplayUtil.px2dip(pxValue, scale);
	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		// Only a GetResponse fills the screen; any other response type gets the base handling
		// only.
		if (response instanceof GetResponse) {
			GetResponse resp = (GetResponse) response;
			dealWithData(resp);
		}

	}

	private void dealWithData(GetResponse resp) {
		// The app version comes from the package manager, not the reply, and the software version
		// shown is the current_webui_version field.
		appVersion.setText(getVersion());
		softVersion.setText(removeEnter(resp.getCurrent_webui_version()));
		hardVersion.setText(removeEnter(resp.getHardware_version()));
		imei.setText(resp.getSim_imei());
		mac_address_4g.setText(resp.getAbout_mac_address());
		mac_address_5g.setText(resp.getAbout_mac_address_5G());
		modemVersion.setText(resp.getModem_version());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		ToastUtil.showLongToast(context, R.string.about_error);
	}

	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the four-character text "null" is returned and shown as the version.
			return "null";
		}

	}

	/**
	 * Null becomes an empty string, and only line feeds are removed: "V1.2\n" gives "V1.2", while
	 * any "\r" stays.
	 */
	private String removeEnter(String str) {
		if (str == null)
			return "";
		Pattern p = Pattern.compile("\\n");
		Matcher m = p.matcher(str);
		String rs = m.replaceAll("");
		return rs;
	}
}
