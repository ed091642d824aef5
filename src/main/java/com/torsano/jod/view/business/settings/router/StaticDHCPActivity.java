/*
 * Lets the user view, add and delete the router's static DHCP reservations. getRequest fetches the
 * reservation string along with the pool start, the pool end and the LAN IP, and onResponse parses
 * that string into mList for the adapter. Adding checks the form in onClick, confirms through
 * showWarningDialog and sends the whole string with the new record appended. Deleting removes the
 * long-pressed row and sends the rebuilt string. After a successful save onResponse asks the
 * router to reboot, and the reboot reply, tagged REBOOT, opens MainActivity. Each record is
 * encoded as "hostname,mac,ip,state" followed by ">".
 */
package com.torsano.jod.view.business.settings.router;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.adapter.StaticDHCPListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.bean.StaticDHCPData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaticDHCPActivity extends BaseActivity implements View.OnClickListener {

	private static String TAG = "StaticDHCPActivity";
	private Context mContext;
	private ListView listLV;
	private RadioGroup enableRG;
	private RadioButton enableRB;
	private RadioButton disableRB;
	private StaticDHCPListAdapter adapter;
	private EditText hostnameET, macaddressET, ipaddressET;
	private Button addBTN;
	/**
	 * Row position set by the long-click listener and read by the Delete menu item, so the long
	 * click must come before the context menu.
	 */
	int index = 0;
	/**
	 * List that deletion edits and changeToStr serializes; after a non-empty fetch it refers to
	 * the same object as mList.
	 */
	private ArrayList<StaticDHCPData> mTempList = new ArrayList<StaticDHCPData>();
	private ArrayList<StaticDHCPData> mList = new ArrayList<StaticDHCPData>();
	private String hostname = null;
	private String macaddress = null;
	private String ipaddress = null;
	private String state = null;
	private String staticresult = null;
	/**
	 * staticDHCPStr holds the records of the last non-empty fetch, split on ">"; onClick uses it
	 * for the duplicate-IP check and the ten-entry limit, and it stays null until such a fetch
	 * arrives.
	 */
	private String[] staticDHCPStr, arrayStatic;
	/**
	 * Pool start, pool end and LAN IP strings from the last fetch; onClick checks the entered IP
	 * against them.
	 */
	private String startresult, endresult, lanipresult;
	private int start, end, ipaddressfour;
	private String content;
	private String macadd = "0"; // 不相同
	private boolean macaddressbl = false; // 若输入的macaddress有不为0的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_staticdhcp);
		initTitle(R.string.static_dhcp);

		mContext = this;

		init();
	}

	private void init() {
		hostnameET = (EditText) findViewById(R.id.asdhcp_et_hostname);
		macaddressET = (EditText) findViewById(R.id.asdhcp_et_macaddress);
		ipaddressET = (EditText) findViewById(R.id.asdhcp_et_ipaddress);
		enableRG = (RadioGroup) findViewById(R.id.asdhcp_rg_enable);
		enableRB = (RadioButton) findViewById(R.id.asdhcp_rb_enable);
		disableRB = (RadioButton) findViewById(R.id.asdhcp_rb_disable);
		addBTN = (Button) findViewById(R.id.asdhcp_btn_add);
		addBTN.setOnClickListener(this);
		enableRG.check(disableRB.getId());

		listLV = (ListView) findViewById(R.id.astaticdhcp_lv_list);
		adapter = new StaticDHCPListAdapter(this);
		adapter.setData(mList, listLV);
		listLV.setAdapter(adapter);

		// Returning false lets the long click go on to open the context menu registered below,
		// after index has been set.
		listLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				index = arg2;
				LogUtil.e(TAG, "index = " + index);
				return false;
			}
		});

		listLV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {

				// Item id 0 deletes and id 1 cancels; onContextItemSelected switches on these ids.
				menu.setHeaderTitle("selecting operation");
				menu.add(0, 0, 0, "Delete");
				menu.add(0, 1, 1, "Cancel");

			}
		});

		getRequest();

		{
			View v = findViewById(R.id.sc_dhcp);
			// A white background with alpha 50 out of 255 leaves the section only lightly tinted.
			v.setBackgroundColor(0xffffffff);
			v.getBackground().setAlpha(50);
		}

	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Deleting rebuilds the whole reservation string from mTempList without the chosen row and
		// sends it, so the request carries the full remaining list rather than a single removal.
		switch (item.getItemId()) {
		case 0:
			mTempList.remove(index);
			String s = changeToStr();
			sendStaticDHCP(s);
			break;

		case 1:
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private String changeToStr() {

		String staticdhcpstring = "";
		for (int i = 0; i < mTempList.size(); i++) {
			staticdhcpstring = staticdhcpstring
					+ mTempList.get(i).getHostname() + ","
					+ mTempList.get(i).getMac_address() + ","
					+ mTempList.get(i).getIp_address() + ","
					+ mTempList.get(i).getState() + ">";
		}
		return staticdhcpstring;
	}

	private void changeToList(String str) {

		// Appends to mList without clearing it, so callers clear it first. Each record must have
		// at least four comma-separated fields, read by position 0 to 3. A trailing ">" adds no
		// empty record because split drops trailing empty strings.
		if (!TextUtils.isEmpty(str)) {
			staticDHCPStr = str.split(">");

			if (staticDHCPStr.length > 0) {
				LogUtil.e(TAG, "staticDHCPStr.length = "
						+ staticDHCPStr.length);
				for (int i = 0; i < staticDHCPStr.length; i++) {
					StaticDHCPData filterData = new StaticDHCPData();
					filterData.setHostname(staticDHCPStr[i].split(",")[0]);
					filterData.setMac_address(staticDHCPStr[i].split(",")[1]);
					filterData.setIp_address(staticDHCPStr[i].split(",")[2]);
					filterData.setState(staticDHCPStr[i].split(",")[3]);
					mList.add(filterData);
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getRequest();
	}

	private void sendStaticDHCP(String content) {
		// Both callers pass the full list encoded as in changeToStr, not a single change.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("goformId", "router_static_dhcp");
		map.put("rt_dhcps_static", content);

		Request request = RequestFactroy.createSettingRequest(map, this, this);
		sendRequest(request);
	}

	/**
	 * 获取静态DHCP列表、地址池起止IP和LAN IP
	 */
	private void getRequest() {
		// Asks for all four keys in one call; the GetResponse branch of onResponse reads them
		// back.
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this,
				this, "rt_dhcps_static",
				"rt_dhcps_startip", "rt_dhcps_endip", "rt_lanip");
		sendRequest(getRequest);
	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);

		// Setting replies come from both saves and the reboot request, and the REBOOT tag tells
		// them apart.
		if (response instanceof SettingResponse) {
			SettingResponse resp = (SettingResponse) response;
			String result = ((SettingResponse) response).getResult();
			// On failure the progress dialog from rebootSystem is closed if this was the reboot
			// reply, and the list is fetched again so the screen matches the router.
			if (result == null || !"success".equals(result)) {
				ToastUtil.showShortToast(mContext, "false!");
				if (resp.getTag() != null && (Integer) resp.getTag() == REBOOT) {
					closePD();
				}
				getRequest();
				return;
			}

			if (resp.getTag() != null && (Integer) resp.getTag() == REBOOT) {
				StaticDHCPActivity mainInstance = (StaticDHCPActivity) mContext;
				mainInstance.closePD();
				jumpToPage(MainActivity.class);
			} else {
				// A successful save is followed by a reboot request, whose reply then takes the
				// branch above and opens MainActivity.
				ToastUtil.showShortToast(mContext, result);
				rebootSystem();
			}

		} else if (response instanceof GetResponse) {

			staticresult = ((GetResponse) response).getRt_dhcps_static();
			startresult = ((GetResponse) response).getRt_dhcps_startip();
			endresult = ((GetResponse) response).getRt_dhcps_endip();
			lanipresult = ((GetResponse) response).getRt_lanip();
			
			// An empty string means no reservations, so the list is cleared; staticDHCPStr is not
			// reset here.
			if (staticresult.isEmpty()) {
				mList.clear();
				adapter.setData(mList, listLV);
				adapter.notifyDataSetChanged();
				LogUtil.e(TAG, "mList.clear();");
			}

			else {
				LogUtil.e(TAG, "staticresult = " + staticresult);
				mList.clear();
				changeToList(staticresult);
				// mTempList now shares mList, so a later deletion also changes what the adapter
				// shows.
				mTempList = mList;
				adapter.setData(mList, listLV);
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.asdhcp_btn_add:
			// Checks run in this order, and the first one that fails shows its message and leaves
			// the switch: empty hostname, MAC already listed (case-insensitive), IP equal to the
			// LAN IP, the StringUtil checks, all-zero MAC, duplicate IP, pool range and the
			// ten-entry limit.
			hostname = hostnameET.getText().toString();
			macaddress = macaddressET.getText().toString();
			ipaddress = ipaddressET.getText().toString();
			int enable = enableRG.getCheckedRadioButtonId();
			String ipsame = "0"; // 相同的话，ipsame为1
			String[] macaddressStr = macaddress.split(":");
			// 查看输入的是否存在了
			if (mList.size() != 0) {
				// staticDHCPStr is read only when mList is non-empty, which happens only after
				// changeToList has set it; empty records are skipped, and field 2 is the IP.
				if (staticDHCPStr.length > 0) {
					for (int i = 0; i < staticDHCPStr.length; i++) {
						if (!staticDHCPStr[i].isEmpty()) {
							if (staticDHCPStr[i].split(",")[2].equals(ipaddress)) {
								ipsame = "1";
							}
						}
					}
				}
			}

			// 查看macaddress中是否有不为0的值
			macaddressbl = false;
			if (macaddressStr.length > 0) {
				LogUtil.e(TAG, "macaddressStr.length = "
						+ macaddressStr.length);
				for (int i = 0; i < macaddressStr.length; i++) {
					LogUtil.e(TAG, "macaddressStr.length = " + macaddressStr[i]);
					// Example: "00:00:00:00:00:00" leaves macaddressbl false and is rejected
					// below, while "00:00:00:00:00:01" sets it true.
					if (!macaddressStr[i].equals("00")) {
						macaddressbl = true;
					}
				}
			}
			// 查看输入的macaddress是否已经存在，如果存在返回1，否则返回0
			macadd = "0";
			for (int i = 0; i < mList.size(); i++) {
				if (macaddress.equalsIgnoreCase(mList.get(i).getMac_address())) {
					macadd = "1";
				}
			}

			if (enable == enableRB.getId()) {
				state = "1";
			} else {
				state = "0";

			}
			if (hostname.isEmpty()) {
				ToastUtil.showShortToast(mContext, R.string.hostname_dhcp);
				break;
			}
			if (macadd.equals("1")) {
				ToastUtil.showShortToast(mContext, R.string.macaddress_same);
				break;
			}
			if (ipaddress.equals(lanipresult)) {
				ToastUtil.showShortToast(mContext, R.string.invaild_ip);
				break;
			}

			if (!StringUtil.isVaildMacAdress(this, macaddress))
				break;
			if (!StringUtil.isValidIPAddressRange(this, ipaddress, lanipresult))
				break;
			if (!StringUtil.isVaildName(this, hostname))
				break;

			LogUtil.e(TAG, "staticresult =" + staticresult  + "1111");
			if (!hostname.isEmpty() && !macaddress.isEmpty()
					&& !ipaddress.isEmpty()) {

				// 输入的macaddress不能全是0
				if (!macaddressbl) {
					ToastUtil.showShortToast(mContext,
							R.string.macaddress_empty);
					break;
				}

				if (ipsame.equals("1")) {
					ToastUtil.showShortToast(mContext, "Duplicate IP address.");
					break;
				}

				if (!startresult.isEmpty() && !endresult.isEmpty()) {
					String[] ipaddressStr = ipaddress.split("\\.");
					LogUtil.e(TAG,
							"ipaddress = " + ipaddress + ipaddressStr.length);
					ipaddressfour = Integer.parseInt(ipaddressStr[3]);

					String[] startipStr = startresult.split("\\.");
					start = Integer.parseInt(startipStr[3]);

					String[] endipStr = endresult.split("\\.");
					end = Integer.parseInt(endipStr[3]);

					LogUtil.e(TAG, "ipaddres = " + ipaddressfour);
					LogUtil.e(TAG, "start = " + start);
					LogUtil.e(TAG, "end = " + end);

					if (start <= ipaddressfour && ipaddressfour <= end) {

						if (staticDHCPStr == null) {
							showWarningDialog();
						} else {
							// Ten records is the limit, and a null array (no fetch with entries
							// yet) counts as having room.
							if (staticDHCPStr.length < 10) {
								showWarningDialog();
							} else {
								Toast.makeText(getApplicationContext(),
										"The list is full,please delete some to add.",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						ToastUtil.showShortToast(mContext, R.string.ip_beyond);
					}

				} else if (startresult.isEmpty() && endresult.isEmpty()) {

					// Reached only when both pool bounds are empty, so the range check is skipped;
					// if just one bound is empty, neither branch runs and nothing is shown.
					if (staticDHCPStr == null) {
						showWarningDialog();
					} else {
						if (staticDHCPStr.length < 10) {
							showWarningDialog();
						} else {
							Toast.makeText(getApplicationContext(),
									"The list is full,please delete some to add.",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			} else {
				ToastUtil.showShortToast(mContext, R.string.input_empty);
			}

			break;

		default:
			break;
		}

	}

	public void showWarningDialog() {
		new AlertDialog.Builder(StaticDHCPActivity.this)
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

								// The new record is appended to staticresult, the raw string from
								// the last fetch, so the value sent keeps every existing entry;
								// state is "1" when the enable button was checked.
								String content = staticresult + hostname + ","
										+ macaddress + "," + ipaddress + ","
										+ state + ">";
								sendStaticDHCP(content);
							}
						}).create().show();
	}

	/**
	 * Tag set on the reboot request so onResponse can tell its reply from a save reply.
	 */
	private static int REBOOT = 0;

	private void rebootSystem() {
		StaticDHCPActivity mainInstance = (StaticDHCPActivity) mContext;
		// The progress dialog stays up until the reboot reply arrives, and both branches of
		// onResponse close it.
		mainInstance.showPD("loading...", false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("goformId", "reboot_system");
		map.put("pram", "reboot");
		Request request = RequestFactroy.createSettingRequest(map, this, this,
				"reboot_system");
		request.setTag(REBOOT);
		sendRequest(request);
	}
}
