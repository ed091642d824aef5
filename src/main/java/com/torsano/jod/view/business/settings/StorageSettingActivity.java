/*
 * Lets the user switch the router's SD card share mode between two options, labelled "WiFi
 * storage" (code 3) and "Local storage" (code 5). On create it asks the device for the current
 * mode, SD card status, WAN IPv4 and network status. The GetResponse reply selects the spinner
 * item and shows either the IP or a disconnected message. Apply maps the spinner position to a
 * code in the field mode and asks for confirmation. Confirming caches the code in shared
 * preferences and sends a set-mode request. When the SDCardShareResponse arrives, the activity
 * logs out on a background thread and requests a reboot, reading mode to decide. All replies come
 * through the single onResponse and are told apart by class.
 */
package com.torsano.jod.view.business.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SDCardShareResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.logic.WiFiSettingInterface;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import net.jalmetec.utility.LctNetController;

public class StorageSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * STORAGEMODE is the key and STORAGEMODEINFO the preference file for the last applied code.
	 * initView reads it to preselect the spinner before the device answers.
	 */
	public static final String STORAGEMODE = "storage_mode";
	public static final String STORAGEMODEINFO = "StorageModeInfo";
	/**
	 * Position 0 corresponds to code 3 and position 1 to code 5, here and in initView, onClick and
	 * onResponse.
	 */
	private static final String[] PINOPERATION = new String[] {
			"WiFi storage", "Local storage" };
	private LinearLayout mAddressLayout, nosdLL;
	private TextView mAddressText, noSDTV;
	private Button mApplyButton;
	private Spinner mSpinnerMode;
	private String networkstatus;
	/**
	 * Code chosen at the last Apply, or -1 before any. onResponse reads it when the set-mode reply
	 * arrives; with -1 no reboot is sent.
	 */
	private int mode = -1;
	private WiFiSettingInterface w;

	AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			switch (position) {
			case 0:
				mAddressLayout.setVisibility(View.INVISIBLE);;
				break;
			case 1:
				mAddressLayout.setVisibility(View.INVISIBLE);
				break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * WAN IPv4 from the last GetResponse. It is shown in the address text only when the network
	 * status is exactly "connected".
	 */
	private String ipv4 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_storage_setting);
		initTitle(R.string.storagesetting_title);

		// The device query is sent before initView runs. The reply is handled in onResponse, which
		// uses the views initView sets up.
		getSystemSdcardShareMode();
		initView();
	}

	private String getStorageAddress() {
		SharedPreferences sp = getSharedPreferences("HttpShareLogin",
				Activity.MODE_PRIVATE);
		String mStorageAddress = sp.getString("HttpShareLogin_URL", "");
		return mStorageAddress;
	}

	private void initView() {
		nosdLL = (LinearLayout) findViewById(R.id.ass_ll_nosd);
		noSDTV = (TextView) findViewById(R.id.ass_tv_nosd);
		mSpinnerMode = (Spinner) findViewById(R.id.spinner_storage);
		
		mAddressText = (TextView) findViewById(R.id.sAddress_text);
		mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
		mApplyButton = (Button) findViewById(R.id.apply);
		mApplyButton.setOnClickListener(this);
		// The address stays empty until the device reply fills it.
		mAddressText.setText("");
		View view = (View) findViewById(R.id.li_storage);
		view.setBackgroundColor(Color.WHITE);
		view.getBackground().setAlpha(50);
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, PINOPERATION);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerMode.setAdapter(ad);
		mSpinnerMode.setOnItemSelectedListener(spinnerItemSelectedListener);

		SharedPreferences sp = getSharedPreferences(STORAGEMODEINFO,
				BaseActivity.MODE_PRIVATE);
		// The cached code selects the initial item. Default 0 and any code other than 3 or 5 match
		// no case, leaving the spinner on its first item; on a first run 0 gives position 0.
		switch (sp.getInt(STORAGEMODE, 0)) {
		case 3:
			mSpinnerMode.setSelection(0);
			mAddressLayout.setVisibility(View.INVISIBLE);
			break;
		case 5:
			mSpinnerMode.setSelection(1);
			mAddressLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply:

			// Hides the no-SD message shown by an earlier reply.
			noSDTV.setVisibility(View.GONE);
			// Spinner position 0 maps to share mode 3, position 1 to share mode 5
			switch (mSpinnerMode.getSelectedItemPosition()) {
			case 0:
				mode = 3;
				showRebootSystemDialog(mode);
				break;
			case 1:
				mode = 5;
				showRebootSystemDialog(mode);
				break;
			}
			// If the position is neither 0 nor 1, mode keeps its previous value and no dialog
			// appears.
			LogUtil.e("onResponse", "mode=====" + mode);

			break;

		default:
			break;
		}

	}

	/**
	 * setCancelable(false) forces a button choice. Cancel sends nothing but leaves the field mode
	 * set. OK caches the code first and then sends the request.
	 */
	public void showRebootSystemDialog(final int mode) {
		new AlertDialog.Builder(this)
				.setMessage(R.string.storagesetting_warning)
				.setNegativeButton(R.string.delete_dialog_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						})
				.setPositiveButton(R.string.delete_dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								saveStorageModeInfo(mode);
								saveSystemSDCardMode(mode);
							}
						}).setCancelable(false).create().show();
	}

	private void saveStorageModeInfo(int mode) {
		SharedPreferences sp = getSharedPreferences(STORAGEMODEINFO,
				BaseActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// clear().commit() empties the whole file before the write, so STORAGEMODE is left as its
		// only key.
		editor.clear().commit();
		editor.putInt(STORAGEMODE, mode);
		editor.commit();
	}

	private void getSystemSdcardShareMode() {
		// Asks for four fields in one request tagged "system_sdcard_share_mode". The reply arrives
		// in onResponse as a GetResponse.
		Request request = RequestFactroy.createGetDeviceInfoRequest(
				"system_sdcard_share_mode", this, this,
				"system_sdcard_share_mode", "sdcard_status", "wan_ip_addr_ipv4","network_connect_status");
		Log.e("shmshmshm", request.toString());
		sendRequest(request);
	}

	private void saveSystemSDCardMode(int mode) {
		LogUtil.e("onResponse", "saveSystemSDCardMode mode=====" + mode);
		Request request;
		Map<String, Object> map = new HashMap<String, Object>();
		// The form names the goformId and passes the code as sdcard_share_mode. The code is also
		// handed to the factory, and the reply comes back as an SDCardShareResponse.
		map.put("goformId", "system_sdcard_share_mode");
		map.put("sdcard_share_mode", mode);
		request = RequestFactroy.createSDCardShareModeRequest(map, this, this,
				mode);
		sendRequest(request);
		LogUtil.e("", "saveSystemSDCardMode path=" + "" + "" + ","
				+ "request=" + request);
	}

	/**
	 * The reply to this reboot request arrives as a SettingResponse, which onResponse only logs.
	 */
	private void rebootSystem() {
		Request request;
		Map<String, String> map = new HashMap<String, String>();
		map.put("goformId", "reboot_system");
		map.put("pram", "reboot");
		request = RequestFactroy.createSettingRequest(map, this, this,
				"reboot_system");
		sendRequest(request);
	}

	private void rebootWiFi() {
		Request request;
		Map<String, String> map = new HashMap<String, String>();
		map.put("goformId", "wifi_restart");
		map.put("wifi_type", "apall");
		request = RequestFactroy.createSettingRequest(map, this, this,
				"reboot_system");
		sendRequest(request);
		showPD("restart", true);

	}

	@Override
	public void onResponse(Object arg0) {
		if (arg0 instanceof SDCardShareResponse) {

			SDCardShareResponse resp = (SDCardShareResponse) arg0;
			LogUtil.e("onResponse", "resp.getResult=" + resp.getResult());
			// The success toast is shown as soon as this reply type arrives; resp.getResult is
			// only logged.
			ToastUtil.showShortToast(this, R.string.Success);
			// LctNetController.logout runs on a plain thread off the UI thread. rebootSystem below
			// does not wait for it to finish.
			new Thread() {
				public void run() {
					LctNetController.logout();
				};
			}.start();
			// Codes 3 and 5 both trigger a reboot request; any other value, such as -1, skips it.
			switch (mode) {
			case 3:
				LogUtil.e("shmshmshm", "11111111111111111");
				rebootSystem();
				mAddressLayout.setVisibility(View.INVISIBLE);
				break;
			case 5:
				LogUtil.e("shmshmshm", "33333333333333333");
				rebootSystem();
				mAddressLayout.setVisibility(View.INVISIBLE);
				break;

			}

		}
		if (arg0 instanceof SettingResponse) {
			SettingResponse resp = (SettingResponse) arg0;
			LogUtil.e("onResponse", "resp.getResult=" + resp.getResult());
		}
		if (arg0 instanceof GetResponse) {
			LogUtil.e(
					"onResponse",
					"GetResponse.arg0=++,resp.getTag="
							+ ((GetResponse) arg0)
									.getSystem_sdcard_share_mode());
			// sdMode is parsed with Integer.parseInt below, so a non-numeric value throws
			// NumberFormatException.
			String sdMode = ((GetResponse) arg0).getSystem_sdcard_share_mode();
			ipv4 = ((GetResponse) arg0).getWan_ip_addr_ipv4();

			networkstatus = ((GetResponse) arg0).getNetwork_connect_status();
			if(networkstatus.toString().equals("connected")){
				mAddressText.setText(ipv4);
			}else{
				mAddressText.setText("Network disconnected");
			}
			String sdStatus = ((GetResponse) arg0).getSdcard_status();

			LogUtil.e("shmshmshm", "sdStatus ========" + sdStatus);
			// select starts at 0. With code 5 and sdStatus "s_notdetected", nosdLL is hidden,
			// noSDTV is shown and position 0 stays selected; with any other status it becomes 1.
			int select = 0;
			switch (Integer.parseInt(sdMode)) {
			case 3:
				select = 0;
				mAddressLayout.setVisibility(View.INVISIBLE);
				break;
			case 5:
				if ("s_notdetected".equals(sdStatus)) {
					nosdLL.setVisibility(View.GONE);
					noSDTV.setVisibility(View.VISIBLE);
				} else {
					select = 1;
					mAddressLayout.setVisibility(View.INVISIBLE);
				}
				break;
			}
			mSpinnerMode.setSelection(select);
		}

	}

}
