/*
 * Edits the Wi-Fi settings of one SSID, either the 2G or the 5G one, chosen by the Integer
 * "values" extra. onCreate sets the band and builds the views; initView then asks a
 * WifiSettingManager for the current parameters. Replies arrive on the handler, which fills the
 * form through dealWith2GData or dealWith5GData and then requests the password, and that reply
 * closes the loading dialog. Apply validates the form into a WifiSettingRequestData, may show up
 * to two confirmation dialogs, then calls apply, and a success reply triggers restartWifi.
 * channelNum, the adapters and selectTypedialog are shared between the loaders, the region
 * listeners and the dialogs.
 */
package com.torsano.jod.view.business.settings.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;
import com.torsano.jod.logic.WiFiSettingInterface;
import com.torsano.jod.model.bean.WifiSettingRequestData;
import com.torsano.jod.model.util.KeyUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.SpinnerUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the listener for both radio groups. onCheckedChanged only acts on the Wi-Fi on/off
 * buttons, so broadcast changes pass through it without effect.
 */
public class WifiSettingActivity extends BaseActivity implements
		android.widget.RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "WifiSettingActivity";
	private TextView titleView;
	private EditText nameEdit;
	private Spinner channelSpinner;
	private Spinner securyModeSpinner;
	private Spinner maxUserSpinner;
	private Spinner bandWidthSpinner;
	private EditText keyEdit;
	private CheckBox showKeyBox;
	private LinearLayout wifiKeyLayout;
	private LinearLayout showKeyLayout;
	
	/**
	 * Channel value last loaded from the router, as text. It is kept so that rebuilding the
	 * channel adapter after a region change can reselect the same channel by its label.
	 */
	String channelNum;

	private RadioGroup ssidBroadRadgroup;
	private RadioGroup wifiSwitchRadgroup;
	private Button applyBtn;
	private LinearLayout wifiEnableLayout;

	/**
	 * Created in initView with the handler. Every load, password, apply and restart request goes
	 * through it, and its results come back as handler messages.
	 */
	private WiFiSettingInterface w;
	/**
	 * True only when the extra is 5. It decides which loader, which channel and band-width arrays
	 * and which send method are used.
	 */
	private boolean isComeFrom5G = false;

	private Spinner wirelessSpinner;
	private TextView bintvalTextview;
	
	

	private Spinner regionSpinner;
	/**
	 * Adapter that the region spinner displays. Its positions line up with regionKeyAdapter, so
	 * both arrays must keep the same order and length.
	 */
	private ArrayAdapter<String> regionAdapter;
	/**
	 * Never attached to a spinner. It maps a region spinner position to the key sent to the
	 * router, and maps a loaded key back to a position.
	 */
	private ArrayAdapter<String> regionKeyAdapter;
	/**
	 * Shared by showWarnDialog and showTip. Each call replaces it, and the button listeners
	 * dismiss whichever dialog is current.
	 */
	private TipsDialog selectTypedialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// The Intent must carry an Integer extra "values". Any value other than 2 or 5 leaves
		// isComeFrom5G false and sets no title.
		int value = (Integer) intent.getExtras().get("values");
		if (value == 2) {
			isComeFrom5G = false;
			initTitle(R.string.wifi_2g_setting);
		} else if (value == 5) {
			isComeFrom5G = true;
			initTitle(R.string.wifi_5g_setting);
		}

		// The layout must be added before initView looks up views. initView also sends the first
		// load request, so the progress dialog is shown first; the handler closes it on the
		// password reply or a network error.
		addContentView(R.layout.wifi_setting_layout);
		showPD("loading", true);
		initView();
		initListener();

	}

	private void initListener() {
		// The key starts hidden; the checkbox below switches between password and normal text
		// input.
		keyEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		showKeyBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							keyEdit.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						} else {
							keyEdit.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_NORMAL);
						}

					}
				});

		ssidBroadRadgroup.setOnCheckedChangeListener(this);

		wifiSwitchRadgroup.setOnCheckedChangeListener(this);

		applyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isComeFrom5G) {
					send5GWifiSettingResquest();
				} else {

					sendWifiSettingResquest();
				}

			}
		});

		securyModeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Compares the displayed text at the chosen position with "None password".
						// Only that entry hides the key rows; every other mode shows them.
						String[] mode = getResources().getStringArray(
								R.array.SecurityMode);
						if (mode[position].equals("None password")) {
							dismissWifiKeyView();
						} else
							showWifiKeyView();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/**
	 * Builds a type "0" request from the form. Each failed check shows a toast and returns before
	 * anything is sent. The empty-name, SSID and password character checks run even when Wi-Fi is
	 * switched off; the stricter checks and the dialogs only run when it is on.
	 */
	protected void sendWifiSettingResquest() {
		WifiSettingRequestData data = new WifiSettingRequestData();
		data.setType("0");

		data.setWifiSwitch(wifiSwitchRadgroup.getCheckedRadioButtonId() == R.id.wifi_is_notenable_radip_btn ? "0"
				: "1");

		String wirelessValue = SpinnerUtil.getInstance().getWirelessInterface(
				(String) wirelessSpinner.getSelectedItem());
		data.setWirelessInterface(wirelessValue);

		String channel = (String) channelSpinner.getSelectedItem();
		// "Auto" is sent as "0", matching dealWith2GData, which maps a stored "0" to position 0.
		if (channel.equals("Auto")) {
			channel = "0";
		}
		data.setChannel(channel);

		String width = (String) bandWidthSpinner.getSelectedItem();
		data.setBandWidth(SpinnerUtil.getInstance().getBandWidth(width));

		String name = nameEdit.getText().toString();
		// Accepts 1 to 32 characters from letters, digits, '-' and '_'. For example "Home_Net"
		// passes and "My Net" fails because of the space.
		String math = "^[0-9a-zA-Z-_]{1,32}$";
		if (name.isEmpty()) {
			Toast makeText = Toast.makeText(getApplicationContext(),
					"SSID character strings shall not be terminated by ASCII null.",
					Toast.LENGTH_SHORT);
			makeText.show();
			return;
		}
		boolean matches = name.matches(math);
		if (matches) {
			LogUtil.e(TAG, "ssid name ------>--" + name);
			data.setNameSSid(nameEdit.getText().toString());
		} else {
			Toast makeText = Toast
					.makeText(
							getApplicationContext(),
							"The SSID valid characters: 'a'-'z', 'A'-'Z', '0'-'9', '-' and '_', must in 32 characters.",
							Toast.LENGTH_SHORT);
			makeText.show();
			return;
		}

		data.setSsidBroadcast(ssidBroadRadgroup.getCheckedRadioButtonId() == R.id.ssid_broadcast_disable ? "0"
				: "1");

		data.setMaxUser((String) maxUserSpinner.getSelectedItem());

		String mode = (String) securyModeSpinner.getSelectedItem();
		data.setSecurityModle(SpinnerUtil.getInstance().getSecurityMode(mode));
		// In no-password mode no key is set on the request, so the key field's contents are
		// ignored.
		boolean res = mode.equalsIgnoreCase("None password");
		if (res) {

		} else {
			String password = keyEdit.getText().toString();
			if (password.isEmpty()) {
				Toast makeText2 = Toast.makeText(getApplicationContext(),
						"Wifi password can not be empty", Toast.LENGTH_SHORT);
				makeText2.show();
				return;
			}
			// Accepts word characters (letters, digits, '_') and the listed punctuation, at least
			// one character. For example "abc_123!" passes and "pass word" fails on the space.
			String regex = "[\\w`~!@#$%^&*(){};:,.-]+";
			boolean matches2 = password.matches(regex);
			if (!matches2) {
				Toast makeText = null;
				makeText = Toast
						.makeText(
								getApplicationContext(),
								"The valid ASCII characters: a-z, A-Z, 0-9, and !#$%&'()-.@^_{}~",
								Toast.LENGTH_SHORT);

				makeText.show();
				return;
			}
			data.setWifiKey(keyEdit.getText().toString());
		}
		String modeValue = SpinnerUtil.getInstance().getSecurityMode(mode);
		// The code from isWepPassword is copied into the request as text. The value "99" later
		// skips the password length check.
		switch (SpinnerUtil.getInstance().isWepPassword(modeValue)) {
		case 0:
			data.setWep_password("0");
			break;

		case 1:
			data.setWep_password("1");
			break;

		case 99:
			data.setWep_password("99");
			break;

		}

		data.setBintval(bintvalTextview.getText().toString());
		int region_value_position=regionSpinner.getSelectedItemPosition();
		// The displayed region's position indexes regionKeyAdapter, turning the shown name into
		// the key the router expects.
		data.setWifi_reg_domain((String) regionKeyAdapter.getItem(region_value_position));
		
		// A switched-off SSID is applied at once, with no name, length or beacon check and no
		// confirmation dialogs.
		if (!isWifiEnable()) {
			w.apply(data);
		} else {
			if (isFiltName()) {

			} else {
				LogUtil.e(TAG, "ssid isFiltName --->--" + name);
				return;
			}

			// Wep_password "99" skips isFiltPassword. Any other value must pass the length rules
			// for the selected mode.
			if (data.getWep_password().equals("99")) {

			} else if (isFiltPassword(keyEdit.getText().toString(), modeValue)) {

			} else {
				return;
			}

			if (isFiltBintval()) {

			} else {
				return;
			}

			// Modes for which isSecurity returns true show a warning first. Its OK continues into
			// isFiltData, which can show a second dialog for a hidden SSID.
			if (isSecurity(mode)) {
				showWarnDialog(data);
			} else {

				isFiltData(data);
			}
		}

	}

	/**
	 * Cancel (dialog_add) only dismisses, so nothing is sent. OK dismisses and continues with
	 * isFiltData. Tapping outside also dismisses without sending.
	 */
	private void showWarnDialog(final WifiSettingRequestData data) {
		selectTypedialog = new TipsDialog(this, new TipsDialog.TipsDialogListener() {

			@Override
			public void onClick(View view) {

				switch (view.getId()) {

				case R.id.dialog_add:

					selectTypedialog.dismiss();
					break;

				case R.id.dialog_ok:
					selectTypedialog.dismiss();
					isFiltData(data);
					break;

				}
			}
		});

		selectTypedialog.show();
		TextView tv = (TextView) selectTypedialog.findViewById(R.id.dialog_text);
		tv.setText("WPS function will be disabled automatically since you select this mode for WIFI security Are you sure want to continue?");
		Button btn2G = (Button) selectTypedialog.findViewById(R.id.dialog_add);

		btn2G.setVisibility(View.VISIBLE);
		btn2G.setText("Cancle");
		Button btn5G = (Button) selectTypedialog.findViewById(R.id.dialog_ok);
		btn5G.setVisibility(View.VISIBLE);
		btn5G.setText("OK");
		selectTypedialog.setCanceledOnTouchOutside(true);
	}


	/**
	 * Last confirmation for a hidden SSID. OK sends the request before dismissing; Cancel or
	 * tapping outside sends nothing.
	 */
	private void showTip(final WifiSettingRequestData data) {
		selectTypedialog = new TipsDialog(this, new TipsDialog.TipsDialogListener() {

			@Override
			public void onClick(View view) {

				switch (view.getId()) {

				case R.id.dialog_add:

					selectTypedialog.dismiss();
					break;

				case R.id.dialog_ok:
					w.apply(data);
					selectTypedialog.dismiss();
					break;

				}
			}
		});

		selectTypedialog.show();
		TextView tv = (TextView) selectTypedialog.findViewById(R.id.dialog_text);
		tv.setText("WPS function will be disabled automatically since you select disable broadcast . Are you sure you want to continue?");
		Button btn2G = (Button) selectTypedialog.findViewById(R.id.dialog_add);

		btn2G.setVisibility(View.VISIBLE);
		btn2G.setText("Cancle");
		Button btn5G = (Button) selectTypedialog.findViewById(R.id.dialog_ok);
		btn5G.setVisibility(View.VISIBLE);
		btn5G.setText("OK");
		selectTypedialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Created with the activity on the main thread, so these callbacks run there and may update
	 * views. The keys it reads from each reply map come from the loaders below.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			Map<String, String> data;
			switch (msg.what) {
			// 2G settings loaded
			case 999:
				data = (Map<String, String>) msg.obj;
				dealWith2GData(data);
				break;

			// 5G settings loaded
			case 1001:
				data = (Map<String, String>) msg.obj;
				dealWith5GData(data);
				break;

			// settings applied
			case 1011:
				ToastUtil.showShortToast(getApplicationContext(), "success");
				// A success starts a router restart and shows a new progress dialog. In this
				// handler only cases 1021 and 100 call closePD.
				restartWifi();
				break;

			// applying settings failed
			case 1012:
				ToastUtil.showShortToast(getApplicationContext(), "fail");
				break;

			// password loaded
			case 1021:
				data = (Map<String, String>) msg.obj;
				dealWithPasswordData(data);
				closePD();
				break;

			// network error
			case 100:
				ToastUtil.showShortToast(getApplicationContext(),
						"NETWORK ERROR");
				closePD();
				break;
			}
		}

	};

	protected void restartWifi() {
		LogUtil.d("WifiSettingActivity", "restartwifi");
		w.restartWifi();
		showPD("restart", true);
	}

	/**
	 * Fills the key field from the reply map's "wifi_password_2G" entry, whichever band requested
	 * it.
	 */
	protected void dealWithPasswordData(Map<String, String> data) {
		String password = data
				.get("wifi_password_2G");
		keyEdit.setText(password);
	}

	/**
	 * Fills the form from the 5G keys, where "1" means enabled. maxUser "0" and "1" both select
	 * position 0; otherwise the value minus one is used, so "8" selects position 7.
	 */
	protected void dealWith5GData(Map<String, String> data) {
		boolean isEnable = data.get("wifi_enable_5G")
				.equals("1") ? true : false;
		String ssidName = data.get("wifi_ssid_5G");
		boolean isBroadCastEnable = data.get(
				"wifi_ssidbroadcast_5G").equals("1") ? true
				: false;
		String maxUser = data.get("wifi_max_sta_5G");
		
		// Stored before the region is selected, because the region listener reselects the channel
		// from this field.
		channelNum = data.get("wifi_channel_5G");
		
		String securityMode = data
				.get("wifi_securitymode_5G");

		String setInterface = data
				.get("wifi_interface_5G");
		String binival = data.get("wifi_bintval_5G");
		String width = data.get("wifi_bandwidth_5G");
		String region = data.get("wifi_reg_domain_5G");

		LogUtil.d(TAG, "5G DATA" + isEnable + "==" + ssidName + "=="
				+ isBroadCastEnable + "==" + maxUser + "==" + channelNum+ "==" + securityMode + "=="
				+ setInterface + "==" + binival + "==" + width + region);

		wifiSwitchRadgroup.check(isEnable ? R.id.wifi_is_enable_radip_btn
				: R.id.wifi_is_notenable_radip_btn);
		bintvalTextview.setText(binival);
		maxUserSpinner.setSelection(maxUser.equals("0") ? 0 : Integer
				.parseInt(maxUser) - 1);
		ssidBroadRadgroup.check(!isBroadCastEnable ? R.id.ssid_broadcast_disable
				: R.id.ssid_broadcast_enable);
		nameEdit.setText(ssidName);

		securyModeSpinner.setSelection(SpinnerUtil.getInstance()
				.getSecurityModePosition(securityMode));
		bandWidthSpinner.setSelection(SpinnerUtil.getInstance()
				.get5GBandWidthPosition(width));
		wirelessSpinner.setSelection(SpinnerUtil.getInstance()
				.getWirelessInterfacePosition(setInterface));
		// With a region, selecting its key position lets the region listener run set5GChannel and
		// reselect channelNum. Without one, the same channel list is built here directly.
		if (region != null) {
			int position = regionKeyAdapter.getPosition(region);
			regionSpinner.setSelection(position);
		}else {
			channelArray = getResources().getStringArray(R.array.RegDomain5G0);
			adapter5G = new ArrayAdapter<String>(this, R.layout.spinner_item,
					channelArray);
			channelSpinner.setAdapter(adapter5G);

			int pos = adapter5G.getPosition(channelNum);
			channelSpinner.setSelection(pos);
		}

		// Band flag 1 asks for the 5G password. Its 1021 reply fills the key and closes the
		// loading dialog, which ends the load.
		w.getPassword(securityMode, 1);

	}

	private ArrayAdapter<String> adapter5G;
	private String[] channelArray;

	/**
	 * Every region gets the 5G channels of R.array.RegDomain5G0.
	 * The stored channel is then reselected in the new list.
	 */
	private void set5GChannel(int position) {

		LogUtil.d(TAG, "set5GChannel" + regionKeyAdapter.getItem(position));
		channelArray = getResources().getStringArray(R.array.RegDomain5G0);
		adapter5G = new ArrayAdapter<String>(this, R.layout.spinner_item,
				channelArray);
		channelSpinner.setAdapter(adapter5G);
		// Reselects by label, so channelNum "36" selects the index where "36" appears. A label
		// missing from the list gives ArrayAdapter.getPosition -1.
		int pos = adapter5G.getPosition(channelNum);
		channelSpinner.setSelection(pos);

	}

	/**
	 * Fills the form from the 2G keys. It also rebuilds the max-user list, because its size
	 * depends on whether the 5G SSID is enabled too.
	 */
	protected void dealWith2GData(Map<String, String> data) {
		boolean isEnable = data.get("wifi_enable_2G")
				.equals("1") ? true : false;
		String ssidName = data.get("wifi_ssid_2G");
		boolean isBroadCastEnable = data.get(
				"wifi_ssidbroadcast_2G").equals("1") ? true
				: false;
		String maxUser = data.get("wifi_max_sta_2G");
		
		channelNum = data.get("wifi_channel_2G");
		String securityMode = data
				.get("wifi_securitymode_2G");

		String setInterface = data
				.get("wifi_interface_2G");
		String binival = data.get("wifi_bintval_2G");
		String width = data.get("wifi_bandwidth_2G");
		String region = data.get("wifi_reg_domain_2G");

		LogUtil.d(TAG, "2G region" + region);

		boolean is5GEnable = data.get("wifi_enable_5G")
				.equals("1") ? true : false;
		LogUtil.d(TAG,
				"initView------>-------------------->Spinner------"
						+ is5GEnable);
		List<String> list = new ArrayList<String>();
		 
		int i = 1;
		 // Loop bounds: the list holds i from 1 to k-1, so k 33 gives "1".."32" and k 17 gives
		 // "1".."16".
		 int k =33;
		// with both SSIDs enabled the 2G SSID allows at most 16 users
		if (isEnable && is5GEnable) {
			LogUtil.d(TAG, "dealWith2GData------>---maxUserSpinner--Spinner------16");
			k=17;
			for (i = 1; i < k; i++) {
				list.add(String.valueOf(i));
			}
		} else {
			LogUtil.d(TAG, "dealWith2GData------>---maxUserSpinner--Spinner------32");
			for (i = 1; i < k; i++) {
				list.add(String.valueOf(i));
			}
		}

		ArrayAdapter adapteritem = new ArrayAdapter(this,
				R.layout.wifi_setting_maxuserspinner_layout, R.id.textViewForItem,
				list);

		// Looks up the same spinner initView found, then swaps in the list built above.
		maxUserSpinner = (Spinner) findViewById(R.id.wifi_setting_max_user_spinner);

		maxUserSpinner.setAdapter(adapteritem);

		if (is5GEnable) {

			// Clamping depends only on the 5G flag, while the list size depends on both flags. For
			// example, a stored "20" with 5G enabled becomes "16" and selects position 15.
			if (Integer.parseInt(maxUser) > 16) {
				maxUser = "16";
				maxUserSpinner.setSelection(maxUser.equals("0") ? 0 : Integer
						.parseInt(maxUser) - 1);
			} else {
				maxUserSpinner.setSelection(maxUser.equals("0") ? 0 : Integer
						.parseInt(maxUser) - 1);
			}

		} else {
			maxUserSpinner.setSelection(maxUser.equals("0") ? 0 : Integer
					.parseInt(maxUser) - 1);

		}

		wifiSwitchRadgroup.check(isEnable ? R.id.wifi_is_enable_radip_btn
				: R.id.wifi_is_notenable_radip_btn);

		nameEdit.setText(ssidName);
		ssidBroadRadgroup.check(!isBroadCastEnable ? R.id.ssid_broadcast_disable
				: R.id.ssid_broadcast_enable);
		// Treats the channel number as the index, so "0" (Auto) selects 0 and "6" selects position
		// 6. The region branch below may rebuild the adapter and reselect by label.
		channelSpinner.setSelection(channelNum.equals("0") ? 0 : Integer
				.parseInt(channelNum));

		securyModeSpinner.setSelection(SpinnerUtil.getInstance()
				.getSecurityModePosition(securityMode));
		bintvalTextview.setText(binival);
		bandWidthSpinner.setSelection(SpinnerUtil.getInstance()
				.getBandWidthPosition(width));
		wirelessSpinner.setSelection(SpinnerUtil.getInstance()
				.getWirelessInterfacePosition(setInterface));
		// A known region selects its key, and the listener then runs setLittleChannel. Without a
		// region, the full Channel list is used and channelNum is reselected by label.
		if (region != null) {
			int position = regionKeyAdapter.getPosition(region);
			regionSpinner.setSelection(position);
		}else {
			channelArray = getResources().getStringArray(R.array.Channel);
			adapter2G = new ArrayAdapter<String>(this, R.layout.spinner_item,
					channelArray);
			channelSpinner.setAdapter(adapter2G);
			int pos = adapter2G.getPosition(channelNum);
			channelSpinner.setSelection(pos);
		}

		// Band flag 0 asks for the 2G password. Its reply ends the loading dialog.
		w.getPassword(securityMode, 0);
	}

	private ArrayAdapter<String> adapter2G;

	/**
	 * Regions whose key appears in SpinnerUtil's channel2GList get the LittleChannel array; all
	 * others get the full Channel array. Either way channelNum is then reselected by label.
	 */
	private void setLittleChannel(int position) {
		LogUtil.d(TAG, "setLittleChannel" + regionKeyAdapter.getItem(position));
		if (SpinnerUtil.getInstance().channel2GList
				.contains(regionKeyAdapter.getItem(position))) {
			String[] channelArray = getResources().getStringArray(
					R.array.LittleChannel);
			adapter2G = new ArrayAdapter<String>(this, R.layout.spinner_item,
					channelArray);
			channelSpinner.setAdapter(adapter2G);

		} else {
			String[] channelArray = getResources().getStringArray(
					R.array.Channel);
			adapter2G = new ArrayAdapter<String>(this, R.layout.spinner_item,
					channelArray);
			channelSpinner.setAdapter(adapter2G);

		}
		int pos = adapter2G.getPosition(channelNum);
		channelSpinner.setSelection(pos);
	}

	/**
	 * Finds the views, prepares the region adapters and the manager, then sets up the
	 * band-specific parts. The region listener is installed before the load request, so the
	 * reply's region selection can rebuild the channel list.
	 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.wifi_title);
		nameEdit = (EditText) findViewById(R.id.wifi_setting_name_edittext);
		channelSpinner = (Spinner) findViewById(R.id.wifi_setting_channel_spinner);
		securyModeSpinner = (Spinner) findViewById(R.id.wifi_setting_security_mode_spinner);

		bandWidthSpinner = (Spinner) findViewById(R.id.wifi_setting_wpa_option_spinner);
		keyEdit = (EditText) findViewById(R.id.wifi_setting_wifi_key_edittext);
		showKeyBox = (CheckBox) findViewById(R.id.wifi_setting_show_wifi_key_checkbox);
		maxUserSpinner = (Spinner) findViewById(R.id.wifi_setting_max_user_spinner);
		ssidBroadRadgroup = (RadioGroup) findViewById(R.id.ssid_broadcast_radiogroup);
		wifiSwitchRadgroup = (RadioGroup) findViewById(R.id.wifi_switch_group);
		applyBtn = (Button) findViewById(R.id.wifi_setting_apply_btn);
		wifiEnableLayout = (LinearLayout) findViewById(R.id.wifi_is_enable);
		wifiKeyLayout = (LinearLayout) findViewById(R.id.wifi_setting_wifi_key_layout);
		showKeyLayout = (LinearLayout) findViewById(R.id.wifi_setting_show_wifi_key_layout);
		wirelessSpinner = (Spinner) findViewById(R.id.wireless_spinner);
		bintvalTextview = (TextView) findViewById(R.id.wifi_setting_wifi_bintval);
		regionSpinner = (Spinner) findViewById(R.id.wifi_setting_region_spinner);

		String[] regionArray = getResources().getStringArray(R.array.region);
		regionAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				regionArray);
		regionSpinner.setAdapter(regionAdapter);

		String[] regionKeyArray = getResources()
				.getStringArray(R.array.regionKey);
		regionKeyAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				regionKeyArray);
		
		// Uses the handler field, which exists because field initializers run before onCreate.
		w = new WifiSettingManager(handler, getApplicationContext());

		// Only the 5G branch replaces the band-width, wireless-interface and channel adapters
		// here. The 2G branch keeps whatever the layout provides until a reply arrives.
		if (isComeFrom5G) {
			titleView.setText("SSID2 WiFi Setting");
			String[] bandWidthArray = getResources().getStringArray(
					R.array.BandWidth_5G);
			ArrayAdapter<String> bandWidthAdapter = new ArrayAdapter<String>(
					this, R.layout.spinner_item, bandWidthArray);
			bandWidthSpinner.setAdapter(bandWidthAdapter);

			String[] wirelessArray = getResources().getStringArray(
					R.array.WirelessInterface5G);
			ArrayAdapter<String> wirelessAdapter = new ArrayAdapter<String>(
					this, R.layout.spinner_item, wirelessArray);
			wirelessSpinner.setAdapter(wirelessAdapter);
			
			regionSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							set5GChannel(position);

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			String[] channelArray = getResources()
					.getStringArray(R.array.RegDomain5G0);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, channelArray);
			channelSpinner.setAdapter(adapter);
			// Sent last so every listener and adapter is in place when the reply reaches the
			// handler.
			w.getWifiSetting5GParam();
		} else {
			titleView.setText("SSID1 WiFi Setting");

			regionSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							LogUtil.d(TAG, "onItemSelected"+position + channelNum);
							setLittleChannel(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			w.getWifiSetting2GParam();
		}

		View v = findViewById(R.id.sc_wifi);
		// White background at alpha 50 out of 255, so the form shows through as a light tint.
		v.setBackgroundColor(0xffffffff);
		v.getBackground().setAlpha(50);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hides the SSID detail rows while Wi-Fi is off. Broadcast button ids match no case and
		// change nothing.
		switch (checkedId) {
		case R.id.wifi_is_notenable_radip_btn:
			wifiEnableLayout.setVisibility(View.GONE);

			break;

		case R.id.wifi_is_enable_radip_btn:
			wifiEnableLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Same steps as sendWifiSettingResquest, but builds a type "1" request and uses the 5G
	 * wireless-interface and band-width converters.
	 */
	private void send5GWifiSettingResquest() {
		WifiSettingRequestData data = new WifiSettingRequestData();
		data.setType("1");
		data.setWifiSwitch(wifiSwitchRadgroup.getCheckedRadioButtonId() == R.id.wifi_is_notenable_radip_btn ? "0"
				: "1");

		String wirelessValue = SpinnerUtil.getInstance()
				.get5gWirelessInterface(
						(String) wirelessSpinner.getSelectedItem());

		data.setWirelessInterface(wirelessValue);

		String channel = (String) channelSpinner.getSelectedItem();
		if (channel.equals("Auto")) {
			channel = "0";
		}
		data.setChannel(channel);

		String width = (String) bandWidthSpinner.getSelectedItem();
		data.setBandWidth(SpinnerUtil.getInstance().get5GBandWidth(width));

		String name = nameEdit.getText().toString();
		String math = "^[0-9a-zA-Z-_]{1,32}$";
		if (name.isEmpty()) {
			Toast makeText = Toast.makeText(getApplicationContext(),
					"SSID character strings shall not be terminated by ASCII null.",
					Toast.LENGTH_SHORT);
			makeText.show();
			return;
		}
		boolean matches = name.matches(math);
		if (matches) {
			data.setNameSSid(nameEdit.getText().toString());
		} else {
			Toast makeText = Toast
					.makeText(
							getApplicationContext(),
							"The SSID valid characters: 'a'-'z', 'A'-'Z', '0'-'9', '-' and '_', must in 32 characters.",
							Toast.LENGTH_SHORT);
			makeText.show();
			return;
		}
		data.setSsidBroadcast(ssidBroadRadgroup.getCheckedRadioButtonId() == R.id.ssid_broadcast_disable ? "0"
				: "1");
		data.setMaxUser((String) maxUserSpinner.getSelectedItem());
		String mode = (String) securyModeSpinner.getSelectedItem();
		LogUtil.d(TAG, "5Gmode-----" + mode);
		String modeValue = SpinnerUtil.getInstance().getSecurityMode(mode);
		data.setSecurityModle(modeValue);

		boolean res = mode.equalsIgnoreCase("None password");
		if (res) {

		} else {
			String password = keyEdit.getText().toString();
			if (password.isEmpty()) {
				Toast makeText2 = Toast.makeText(getApplicationContext(),
						"Wifi password can not be empty", Toast.LENGTH_SHORT);
				makeText2.show();
				return;
			}
			String regex = "[\\w`~!@#$%^&*(){};:,.-]+";
			boolean matches2 = password.matches(regex);
			if (!matches2) {
				Toast makeText = null;
				makeText = Toast
						.makeText(
								getApplicationContext(),
								"The valid ASCII characters: a-z, A-Z, 0-9, and !#$%&'()-.@^_{}~",
								Toast.LENGTH_SHORT);

				makeText.show();
				return;
			}
			data.setWifiKey(keyEdit.getText().toString());
		}

		switch (SpinnerUtil.getInstance().isWepPassword(modeValue)) {
		case 0:
			data.setWep_password("0");
			break;

		case 1:
			data.setWep_password("1");
			break;

		case 99:
			data.setWep_password("99");
			break;

		}

		data.setBintval(bintvalTextview.getText().toString());
		
		int region_value_position=regionSpinner.getSelectedItemPosition();
		data.setWifi_reg_domain((String) regionKeyAdapter.getItem(region_value_position));
		LogUtil.d(TAG, "regionKeyAdapter.getItem"+regionKeyAdapter.getItem(region_value_position));

		// As for 2G: a switched-off SSID is applied at once, otherwise the name, password length,
		// beacon and dialog steps follow.
		if (!isWifiEnable()) {
			w.apply(data);
		} else {
			if (isFiltName()) {

			} else {
				return;
			}

			if (data.getWep_password().equals("99")) {

			} else if (isFiltPassword(keyEdit.getText().toString(), modeValue)) {

			} else {
				return;
			}

			if (isFiltBintval()) {

			} else {
				return;
			}

			if (isSecurity(mode)) {
				showWarnDialog(data);
			} else {
				isFiltData(data);
			}
		}

	}

	/**
	 * Shows the key and show-key rows; the security mode listener calls it for any mode other than
	 * "None password".
	 */
	private void showWifiKeyView() {
		wifiKeyLayout.setVisibility(View.VISIBLE);
		showKeyLayout.setVisibility(View.VISIBLE);
	}

	private void dismissWifiKeyView() {
		wifiKeyLayout.setVisibility(View.GONE);
		showKeyLayout.setVisibility(View.GONE);
	}

	/**
	 * Checks that the SSID is not empty, does not begin or end with ASCII
	 * character 32 (space) and contains only ASCII characters 32 to 126.
	 */
	private boolean isFiltName() {
		LogUtil.e(TAG, "ssid isFiltName --->--");
		if (nameEdit.getText().toString().equals("")
				|| nameEdit.getText().toString() == null) {
			ToastUtil.showShortToast(getApplicationContext(),
					"SSID characters  shall not be terminated by ASCII null");
			return false;
		} else if (nameEdit.getText().toString().startsWith(" ")
				|| nameEdit.getText().toString().endsWith(" ")) {
			ToastUtil
					.showShortToast(getApplicationContext(),
							"ASCII character 32(space) shall not be used to begin and terminate an trminate an SSID character strings");
			return false;
		}
		String s = nameEdit.getText().toString();
		// Checks one character at a time through KeyUtil.parseToAscii. The first code outside
		// 32..126 shows a toast and fails the name.
		for (int i = 0; i < s.length(); i++) {
			String str = String.valueOf(s.charAt(i));

			if (KeyUtil.getInstance().parseToAscii(str) >= 32
					&& KeyUtil.getInstance().parseToAscii(str) <= 126) {

			} else {
				ToastUtil.showShortToast(getApplicationContext(),
						"Wifi Name Including illegal characters");
				return false;
			}
		}
		return true;
	}

	/**
	 * If the WEP key or passphrase is too long or too short, return false. 5, 10
	 * or 13, 26 WEP key or 8-63 PSK key
	 */
	private boolean isFiltPassword(String s, String securityMode) {

		// getPasswordType 0 allows length 5 or is10Hex, 1 allows length 13 or is26Hex, and 2
		// allows 8 to 63 characters; any other type passes. For example, "abcde" passes type 0 and
		// "1234567" fails type 2.
		if (SpinnerUtil.getInstance().getPasswordType(securityMode) == 0) {
			if (!(s.length() == 5 || KeyUtil
					.getInstance().is10Hex(s))) {
				ToastUtil.showShortToast(getApplicationContext(),
						"WIFI password should be 5 ASCII characters or 10 digit HEX number");
				return false;
			}
		} else if (SpinnerUtil.getInstance().getPasswordType(securityMode) == 1) {
			if (!(s.length() == 13 || KeyUtil
					.getInstance().is26Hex(s))) {
				ToastUtil.showShortToast(getApplicationContext(),
						"WIFI password should be 13 ASCII characters or 26 digit HEX number");
				return false;
			}
		} else if (SpinnerUtil.getInstance().getPasswordType(securityMode) == 2) {

			if (!(s.length() >= 8 && s
					.length() <= 63)) {
				ToastUtil
						.showShortToast(getApplicationContext(),
								"WIFI password should be between 8 and 63 characters");
				return false;
			}
		}
		return true;
	}

	/**
	 * Beacon interval
	 */
	private boolean isFiltBintval() {
		// Needs a number from 100 to 4000 that is a multiple of 100. For example, "300" passes,
		// "250" fails the multiple check and "4100" fails the range. Non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		int length2;
		if (bintvalTextview.getText().toString() == null
				|| bintvalTextview.getText().toString().equals("")) {
			ToastUtil.showShortToast(getApplicationContext(),
					" Please input Bintval");
			return false;

		} else {
			length2 = Integer.parseInt(bintvalTextview.getText().toString());

		}
		if (!(length2 >= 100 && length2 <= 4000)) {
			ToastUtil.showShortToast(getApplicationContext(),
					"Beacon interval must be between 100-4000");
			return false;
		} else if (!(length2 % 100 == 0)) {
			ToastUtil
					.showShortToast(getApplicationContext(),
							" Please enter Bintval number a multiple of 100");
			return false;
		}
		return true;

	}

	/**
	 * Only the "not enable" button counts as off, so a group with nothing checked (-1) counts as
	 * on.
	 */
	private boolean isWifiEnable() {

		if (wifiSwitchRadgroup.getCheckedRadioButtonId() == R.id.wifi_is_notenable_radip_btn) {
			LogUtil.e(TAG,
					"isWifiEnable false"
							+ wifiSwitchRadgroup.getCheckedRadioButtonId());
			return false;
		}
		LogUtil.e(TAG,
				"isWifiEnable true"
						+ wifiSwitchRadgroup.getCheckedRadioButtonId());
		return true;
	}

	/**
	 * Returns false only when SpinnerUtil maps the mode to one of the two codes below. Every other
	 * mode triggers the warning dialog.
	 */
	private boolean isSecurity(String mode) {
		if (SpinnerUtil.getInstance().getSecurityMode(mode)
				.equals("3208,8")
				|| SpinnerUtil.getInstance().getSecurityMode(mode)
						.equals("0100,1")) {
			return false;
		}
		return true;

	}

	/**
	 * Last step before sending: a hidden SSID needs showTip's confirmation, while a broadcast SSID
	 * is applied directly.
	 */
	private void isFiltData(WifiSettingRequestData data) {
		if (ssidBroadRadgroup.getCheckedRadioButtonId() == R.id.ssid_broadcast_disable) {
			showTip(data);
		} else {
			w.apply(data);
		}
	}

}
