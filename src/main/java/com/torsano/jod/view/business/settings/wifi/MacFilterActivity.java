/*
 * Loads and edits the Wi-Fi MAC filter of one band, chosen by the network_type extra ("2G" when
 * the extra is missing or empty). onCreate fetches the enable flag, filter mode, rule string and
 * band enable value. onResponse fills the spinners and parses the rule string into mList, or shows
 * an empty view when that band's Wi-Fi is off. Add, Apply and long-press delete set isAdd to 1, -1
 * or 0 and then ask for confirmation; confirming posts the whole rule list rebuilt by changeToStr.
 * A successful save fetches the rule string again and calls restartWifi on the
 * WiFiSettingInterface.
 */
package com.torsano.jod.view.business.settings.wifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.adapter.MacFilterListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.logic.WiFiSettingInterface;
import com.torsano.jod.model.bean.MacFilterData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ScreenUtils;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MacFilterActivity extends BaseActivity{
	
	private static String TAG = "MacFilterActivity";
	private ListView macFilterListView;
	private Spinner enableSpinner;
	private Spinner modeSpinner;
	private Button applyBtn;
	private MacFilterListAdapter macFilterListAdapter;
	/**
	 * Rules parsed from the device; changeToList clears and refills this same instance, which is
	 * the one handed to the adapter in initView.
	 */
	private ArrayList<MacFilterData> mList = new ArrayList<MacFilterData>();
	/**
	 * Staged entry from the add form, reused for every add; changeToStr appends it only when isAdd
	 * is 1.
	 */
	private MacFilterData mMacFilterData=new MacFilterData();
	private EditText mac_address_etx,name_etx;
	
	private WiFiSettingInterface w;
	
	private Button addBtn;
	/**
	 * Values sent on save; the two spinner listeners copy them from the value arrays, so they stay
	 * null until a spinner reports a selection.
	 */
	private String network_type,wifi_macfilter_enable,mac_filter_control;
	private String[] enable_values,mac_filter_control_values;
	private ScrollView mScrollView;
	private RelativeLayout emptyView;
	private LinearLayout li_mac;
	private Context context;
	/**
	 * Pending operation read by changeToStr: 1 appends mMacFilterData, 0 drops the row at
	 * position, -1 resends the list unchanged.
	 */
	private int isAdd = -1;
	private static String WIFI_MAC_FILTER = "wifi_mac_filter";
	/**
	 * Index of the last long-pressed row, read by changeToStr when isAdd is 0.
	 */
	private int position;
	
	private static int UPDATE_LISTVIEW = 0;
	
	/**
	 * handleMessage ignores msg.what, so any message notifies the adapter and then has ScreenUtils
	 * recompute the list's height.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			macFilterListAdapter.notifyDataSetChanged();
            ScreenUtils.setListViewHeight(macFilterListView);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		addContentView(R.layout.activity_mac_fliter);
		initView();
		// Gets this activity and the list-refresh handler; restartWifi is called on it after a
		// successful save.
		w = new WifiSettingManager(handler, this);
		enable_values = getResources().getStringArray(R.array.switchMode_values);
		mac_filter_control_values = getResources().getStringArray(R.array.mac_filter_control_values);
		network_type = getIntent().getStringExtra("network_type");
		// Any value other than "2G" gets the 5G title, but only "2G" and "5G" pick a band when
		// building requests and reading responses.
		if (TextUtils.isEmpty(network_type)) {
			network_type = "2G";
		}
		if (network_type.equals("2G")) {
			initTitle(R.string.add_components_mac_2_4g);
		} else {
			initTitle(R.string.add_components_mac_5g);
		}
		getInitInfo();
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Closes the progress dialog opened by every request before the base class handles the
		// error.
		closePD();
		super.onErrorResponse(error);
	}
	
	@Override
	public void onResponse(Object response) {
		closePD();
		if (response instanceof GetResponse) {
			LogUtil.d(TAG, "onResponse========================" + network_type);
			if ("2G".equals(network_type)) {
				String enable = ((GetResponse)response).getWifi_enable_2G();
				// A band whose Wi-Fi enable value is "0" shows the empty view and skips filling
				// the form.
				if ("0".equals(enable)) {
					showEmptyView();
					return;
				}
				showMainView();
				String macfilter_enable = ((GetResponse)response).getWifi_macfilter_enable_2G();
				if (!TextUtils.isEmpty(macfilter_enable)) {
					LogUtil.d(TAG, "macfilter_enable==============" + macfilter_enable);
					// The enable value is used directly as the spinner index, so "1" selects the
					// second entry.
					enableSpinner.setSelection(Integer.valueOf(macfilter_enable));
				}
				String filter_control = ((GetResponse)response).getMac_filter_control_2G();
				if (!TextUtils.isEmpty(filter_control)) {
					LogUtil.d(TAG, "filter_control==============" + filter_control);
					// The control value is 1-based, so "1" selects index 0 of
					// mac_filter_control_values.
					modeSpinner.setSelection(Integer.valueOf(filter_control)-1);
				}
				String macfilter_rule_string = ((GetResponse)response).getWifi_macfilter_rule_string_2G();
				LogUtil.d(TAG, "macfilter_rule_string==============" + macfilter_rule_string);
				changeToList(macfilter_rule_string);
				// changeToList fills mList at once; the message then lets the handler notify the
				// adapter and resize the list.
				handler.sendEmptyMessage(UPDATE_LISTVIEW);
			} else if ("5G".equals(network_type)) {
				String enable = ((GetResponse)response).getWifi_enable_5G();
				if ("0".equals(enable)) {
					showEmptyView();
					return;
				}
				showMainView();
				String macfilter_enable = ((GetResponse)response).getWifi_macfilter_enable_5G();
				if (!TextUtils.isEmpty(macfilter_enable)) {
					LogUtil.d(TAG, "macfilter_enable=======5g=======" + macfilter_enable);
					enableSpinner.setSelection(Integer.valueOf(macfilter_enable));
				}
				String filter_control = ((GetResponse)response).getMac_filter_control_5G();
				if (!TextUtils.isEmpty(filter_control)) {
					LogUtil.d(TAG, "filter_control=======5g=======" + filter_control);
					modeSpinner.setSelection(Integer.valueOf(filter_control)-1);
				}
				String macfilter_rule_string = ((GetResponse)response).getWifi_macfilter_rule_string_5G();
				LogUtil.d(TAG, "filter_control======5g========" + macfilter_rule_string);
				changeToList(macfilter_rule_string);
				handler.sendEmptyMessage(UPDATE_LISTVIEW);
			}
		}
		if (response instanceof SettingResponse) {
			String result = ((SettingResponse)response).getResult();
			// Only a "success" result refreshes the list, shows the toast and restarts Wi-Fi; any
			// other result only closes the progress dialog.
			if (result != null && "success".equals(result)) {
				getNewList();
				ToastUtil.showShortToast(MacFilterActivity.this, R.string.Success);
				w.restartWifi();
			} 
		}
	}
	
	private void initView() {
		macFilterListView = (ListView) findViewById(R.id.mac_filter_list);
		enableSpinner = (Spinner) findViewById(R.id.filter_enable_spinner);
		modeSpinner = (Spinner) findViewById(R.id.mac_mode_spinner);
		mac_address_etx = (EditText) findViewById(R.id.mac_address_etx);
		name_etx = (EditText) findViewById(R.id.name_etx);
		applyBtn = (Button) findViewById(R.id.btn_apply);
		addBtn = (Button) findViewById(R.id.btn_add);
		macFilterListAdapter=new MacFilterListAdapter(this);
		macFilterListAdapter.setData(mList, macFilterListView);
		macFilterListView.setAdapter(macFilterListAdapter);
		mScrollView = (ScrollView) findViewById(R.id.sv_main);
		emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
		li_mac = (LinearLayout) findViewById(R.id.li_mac);
		setListener();
		View v = findViewById(R.id.rl_mac);
		v.setBackgroundColor(Color.WHITE);
		v.getBackground().setAlpha(50);
	}
	
	private void showEmptyView() {
		li_mac.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	private void showMainView() {
		li_mac.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	
	private void setListener() {
		addBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String macAddress = mac_address_etx.getText().toString();
				String name = name_etx.getText().toString();
				// Rules are capped at 10 by the list's row count, and a full list is rejected
				// before the fields are validated.
				if (macFilterListView.getCount() < 10) {
					if (StringUtil.isVaildMacAdress(MacFilterActivity.this, macAddress)&&StringUtil.isVaildName(MacFilterActivity.this, name)) {
						boolean hasAdded = false;
						if(mList != null && mList.size() > 0){
							int size = mList.size();
							for(int i = 0; i < size; i++){
								// The comparison ignores case, so the uppercase and lowercase
								// forms of one address count as duplicates.
								if(mList.get(i).getMac_address().equalsIgnoreCase(macAddress)){
									hasAdded = true;
									ToastUtil.showShortToast(MacFilterActivity.this, "Duplicate MAC adress.");
								}
							}
						}
						if(!hasAdded){
							mMacFilterData.setMac_address(macAddress);
							mMacFilterData.setName(name);
							// Nothing is sent yet; the entry is only staged and is posted when the
							// restart dialog is confirmed.
							isAdd = 1;
							showRestartDialog();
						}
					}
				} else {
					ToastUtil.showShortToast(MacFilterActivity.this, "The list is full, please delete some to add.");
				}
				
			}
		});
		applyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 resends the current list unchanged, so Apply sends the spinners' enable and
				// mode values with the existing rules.
				isAdd = -1;
				showRestartDialog();
			}
		});
		enableSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Spinner positions map by index into the value arrays, so each array must follow
				// the order of its spinner's entries.
				wifi_macfilter_enable = enable_values[pos];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		modeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				mac_filter_control = mac_filter_control_values[pos];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		macFilterListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				position = pos;
				showDelDialog();
				// Returning false leaves the long-click unconsumed.
				return false;
			}
			
		});
	}
	
	private void showDelDialog() {
		Dialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.logo_smart)//图标
		.setMessage(R.string.delete_dialog_msg)
		.setPositiveButton(R.string.delete_dialog_ok,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// Deletion also goes through the restart confirmation, and position keeps the row
				// index until then.
				isAdd = 0;
				showRestartDialog();
			}            
		})
		.setNegativeButton(R.string.delete_dialog_cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create();
		dialog.show();
	}
	
	private void sendMacFilterReq() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("goformId", WIFI_MAC_FILTER);
		if ("2G".equals(network_type)) {
			// wifi_type is 0 for 2G and 1 for 5G; for any other network_type the key is left out.
			map.put("wifi_type", 0);
		} else if ("5G".equals(network_type)) {
			map.put("wifi_type", 1);
		}
		map.put("wifi_macfilter_enable", wifi_macfilter_enable);
		map.put("mac_filter_control", mac_filter_control);
		map.put("wifi_macfilter_rule_string", changeToStr());
		showPD("", false);
		sendRequest(RequestFactroy.createSettingRequest(map, this, this));
	}
	
	// Builds the rule string as "mac,name>" entries: appends the pending entry (isAdd == 1),
	// skips the selected one (isAdd == 0) or keeps the list as is.
	private String changeToStr() {
		// Example: with rules A,x and B,y, isAdd 0 and position 0 give "B,y>"; isAdd 1 with a
		// staged C,z gives "A,x>B,y>C,z>".
		String mac_string = "";
		if(isAdd==1){
			for (int i = 0; i < mList.size(); i++) {
				mac_string += mList.get(i).getMac_address() + "," + mList.get(i).getName() + ">";
			}
			mac_string += mMacFilterData.getMac_address() + "," + mMacFilterData.getName() + ">";
		} else if (isAdd == 0) {
			for (int i = 0; i < mList.size(); i++) {
				if (i != position) {
					mac_string += mList.get(i).getMac_address() + "," + mList.get(i).getName() + ">";
				}
			}
		} else {
			for (int i = 0; i < mList.size(); i++) {
				mac_string += mList.get(i).getMac_address() + "," + mList.get(i).getName() + ">";
			}
		}
		return mac_string;
	}
	
	private void changeToList(String str) {
		mList.clear();
		if(!TextUtils.isEmpty(str)) {
			// Each entry ends with ">" and is split at its comma into MAC and name; String.split
			// drops trailing empty strings, so "A,x>B,y>" yields exactly two rules.
			String[] macFilterStrs = str.split(">");
			if(macFilterStrs.length>0){
				for(int i=0;i<macFilterStrs.length;i++){
					MacFilterData filterData=new MacFilterData();
					filterData.setMac_address(macFilterStrs[i].split(",")[0]);
					filterData.setName(macFilterStrs[i].split(",")[1]);
					mList.add(filterData);
				}
			}
		}
	}
	
	private void getInitInfo() {
		// Keys take the band suffix, so 5G asks for wifi_macfilter_enable_5G,
		// mac_filter_control_5G, wifi_macfilter_rule_string_5G and wifi_enable_5G; any other value
		// keeps the _2G keys with an empty enable key.
		String net_type = "_2G";
		String net_enable = "";
		if ("2G".equals(network_type)) {
			net_type = "_2G";
			net_enable = "wifi_enable_2G";
		} else if ("5G".equals(network_type)) {
			net_type = "_5G";
			net_enable = "wifi_enable_5G";
		}
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this, "wifi_macfilter_enable" + net_type,"mac_filter_control" + net_type,"wifi_macfilter_rule_string" + net_type, net_enable);
		showPD("", false);
		sendRequest(getRequest);
	}
	
	private void getNewList() {
		String net_type = "_2G";
		if ("2G".equals(network_type)) {
			net_type = "_2G";
		} else if ("5G".equals(network_type)) {
			net_type = "_5G";
		}
		// After a save only the rule string is requested, using the band suffix of network_type.
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this, "wifi_macfilter_rule_string" + net_type);
		showPD("", false);
		sendRequest(getRequest);
	}
	
	
	/**
	 * One confirmation dialog serves add, apply and delete; only the positive button sends, and
	 * sendMacFilterReq reads isAdd at that moment.
	 */
	private void showRestartDialog() {
		Dialog restartDialog = new AlertDialog.Builder(this).
				setMessage(R.string.mac_filter_restart_toast).
				setPositiveButton(R.string.delete_dialog_ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						sendMacFilterReq();
					}            
				}).setNegativeButton(R.string.delete_dialog_cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		restartDialog.show();
	}
}
