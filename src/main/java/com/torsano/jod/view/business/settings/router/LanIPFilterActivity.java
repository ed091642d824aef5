/*
 * Reads the router's LAN IP filter switch, rule string and LAN address, shows the rules in a list,
 * and lets the user add, delete or resend them. Rules travel as one string in which each rule is
 * "range;port;protocol" followed by ">". changeToList parses that string into mList, and
 * changeToStr rebuilds it. Every change is sent in full: sendIpFiterReq builds the whole rule
 * string according to isAdd and sends it with the current control value. A successful setting
 * clears the inputs and requests the rules again, so the list reflects what the device reports.
 */
package com.torsano.jod.view.business.settings.router;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.adapter.LanIPFilterListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.bean.LanIPFilterData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ScreenUtils;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LanIPFilterActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = LanIPFilterActivity.class.getSimpleName();
	private EditText et_ip_address_from, et_to, et_port;
	private Spinner spinner_protocol, spinner_control;
	private ListView ipFilterListView;
	private LanIPFilterListAdapter ipFilterListAdapter;
	private Button btn_apply, btn_add;
	private Context context;
	/**
	 * Rules as last read from the device. initView hands this same list to the adapter, so
	 * refilling it and calling notifyDataSetChanged updates the rows.
	 */
	private ArrayList<LanIPFilterData> mList = new ArrayList<LanIPFilterData>();

	/** 协议,enable 值 */
	private int ip_macfilter_protocol = 0;
	/**
	 * Sent as rt_ip_filter_control; the control spinner listener sets it from CONTROL_VALURES by
	 * index.
	 */
	private int ip_macfilter_control = 0;

	/**
	 * Spinner index maps to the sent value: protocol indexes 0, 1 and 2 give 0, 1 and 2, and
	 * control indexes 0 and 1 give 0 and 2. An index past the array end throws, so each spinner's
	 * entries must match these lengths.
	 */
	private static final int[] PROTOCOL_VALURES = { 0x00, 0x01, 0x02 };
	private static final int[] CONTROL_VALURES = { 0x00, 0x02 };
	private final static String IP_FILTER = "router_ipfilter";

	/** 0-不增加，1-后加，-1-全部重设 */
	private int isAdd = -1;
	/**
	 * Router LAN address from rt_lanip. It stays null until the first GetResponse, and the range
	 * checks in onClick are skipped while it is empty.
	 */
	private String lanipresult;
	/**
	 * Row index of the last long press; changeToStr(0) leaves this row out.
	 */
	private int position;

	/**
	 * Pending rule built by the add button. It is reused across clicks and only sent when isAdd is
	 * 1.
	 */
	LanIPFilterData filterData = new LanIPFilterData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_lan_ip_filter);
		initTitle(R.string.lan_ip_filter);
		// initView must run before getInitInfo so the adapter and spinners exist when the response
		// arrives.
		initView();
		getInitInfo();

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Closes the progress dialog opened by showPD before the base class handles the error.
		closePD();
		super.onErrorResponse(error);

	}

	@Override
	public void onResponse(Object response) {
		closePD();
		super.onResponse(response);
		if (response instanceof GetResponse) {

			String ip_filter_control = ((GetResponse) response)
					.getRt_ip_filter_control();
			// "0" selects index 0 (value 0); any other non-empty value selects index 1, which
			// CONTROL_VALURES maps to 2.
			if (!TextUtils.isEmpty(ip_filter_control)) {
				LogUtil.d(TAG, "ip_filter_control====== " + ip_filter_control);
				if ("0".equals(ip_filter_control)) {
					spinner_control.setSelection(0);
				} else {
					spinner_control.setSelection(1);
				}

			}
			String ip_filter_rule = ((GetResponse) response)
					.getRt_ip_filter_rule();
			LogUtil.d(TAG, "ip_filter_rule====== " + ip_filter_rule);
			// changeToList clears and refills mList, so the adapter must be notified afterwards.
			changeToList(ip_filter_rule);
			LogUtil.d(TAG, "mList================" + mList.size());
			ipFilterListAdapter.notifyDataSetChanged();
			ScreenUtils.setListViewHeight(ipFilterListView);
			lanipresult = ((GetResponse) response).getRt_lanip();
			LogUtil.e(TAG, "lanipresult = " + lanipresult);
		} else if (response instanceof SettingResponse) {
			String result = ((SettingResponse) response).getResult();
			// On success the inputs reset and the rules are fetched again rather than patched
			// locally. Any other result shows nothing in this method.
			if (null != result && "success".equals(result)) {
				et_ip_address_from.setText("0.0.0.0");
				et_to.setText("0.0.0.0");
				et_port.setText("");
				getNewList();
				ToastUtil.showShortToast(LanIPFilterActivity.this,
						R.string.Success);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ip_filter_btn_apply:

			// Apply resends the current list unchanged, together with the current control value.
			isAdd = -1;
			sendIpFiterReq();
			break;
		case R.id.ip_filter_btn_add:
			String from = et_ip_address_from.getText().toString().trim();
			String to = et_to.getText().toString().trim();
			String port = et_port.getText().toString().trim();

			// The list view's row count caps the table at 10 rules.
			if (ipFilterListView.getCount() < 10) {
				// Checks run in order: duplicate, format, LAN range against lanipresult, then
				// equality with the router address. The first failure shows a toast and returns.
				if (StringUtil.isDuplicateIPAddress(context, from)) {
					ToastUtil.showShortToast(context, R.string.duplicate_ip);
					return;
				}
				if (StringUtil.isDuplicateIPAddress(context, to)) {
					ToastUtil.showShortToast(context, R.string.duplicate_ip);
					return;
				}
				if (!StringUtil.isValidIPAddress(context, from)) {
					ToastUtil.showShortToast(context, R.string.invaild_ip);
					return;
				}
				if (!StringUtil.isValidIPAddress(context, to)) {
					ToastUtil.showShortToast(context, R.string.invaild_ip);
					return;
				}
				if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(lanipresult)
						&& !StringUtil.isValidIPAddressRange(this, lanipresult, from)) {
					ToastUtil.showShortToast(context, R.string.invaild_ip);
					return;
				}
				if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(lanipresult)
						&& !StringUtil.isValidIPAddressRange(this, lanipresult, to)) {
					ToastUtil.showShortToast(context, R.string.invaild_ip);
					return;
				}
				// Only the start address is compared with the router's own address.
				if (from.equals(lanipresult)) {
					showTipDialog();
					return;
				}
				// If the range or port check fails, this method shows no toast and sends nothing.
				if (StringUtil.isValidIPAddressRange(this, from, to) && StringUtil.isValidPort(this, port)) {
					int result = StringUtil.compareIp(from, to);
					LogUtil.d(TAG, "result=================" + result);
					// The stored range is written as "to-from" only when compareIp returns 1;
					// in every other case it keeps the input order
					// "from-to".
					if (result == 1) {
						filterData.setFromTo(to + "-" + from);
					} else if (result == -1) {
						filterData.setFromTo(from + "-" + to);
					} else {
						filterData.setFromTo(from + "-" + to);
					}
					filterData.setPort(port);
					filterData.setProtocol(ip_macfilter_protocol + "");

					Boolean isOverLap = false;
					for (int i = 0; i < mList.size(); i ++) {
						String rangeExit = mList.get(i).getFromTo();
						String rangeCurrent = filterData.getFromTo();
						if (mList.get(i).getPort().toString()
								.equals(filterData.getPort().toString())
								&& mList.get(i).getProtocol().toString()
										.equals(filterData.getProtocol().toString())
								&& judeIpRange(rangeCurrent, rangeExit)) {
							isOverLap = true;
							break;
						}
					}
					if (isOverLap) {
						ToastUtil.showShortToast(LanIPFilterActivity.this,
								R.string.overlap_hint);
					} else {
						// isAdd 1 makes changeToStr append filterData after the existing rows.
						isAdd = 1;
						sendIpFiterReq();
					}
				}
			} else {
				ToastUtil.showShortToast(LanIPFilterActivity.this,"The list is full, please delete some to add.");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true when either bound is empty or any stored range string contains from or to as
	 * plain text.
	 */
	private boolean checkIsExist(String from, String to) {
		boolean exists = false;
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
			exists = true;
		} else if (mList != null) {
			if (mList.size() > 0) {
				int size = mList.size();
				for (int i = 0; i < mList.size(); i ++) {
					LogUtil.d(mList.get(i).getFromTo());
					if (mList.get(i).getFromTo().contains(from)
							|| mList.get(i).getFromTo().contains(to)) {
						exists = true;
						break;
					} else {
						continue;
					}
				}
			}
		}
		return exists;
	}

	private void getInitInfo() {
		Request getRequest = null;
		// The three keys are handled in the GetResponse branch of onResponse.
		getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,
				"rt_ip_filter_control", "rt_ip_filter_rule", "rt_lanip");

		getRequest.setTag("getInitInfo");
		sendRequest(getRequest);
	}

	private void initView() {
		context = this;
		btn_apply = (Button) findViewById(R.id.ip_filter_btn_apply);
		btn_add = (Button) findViewById(R.id.ip_filter_btn_add);
		et_ip_address_from = (EditText) findViewById(R.id.ip_address_from_etx);
		et_to = (EditText) findViewById(R.id.ip_filter_to_etx);
		et_port = (EditText) findViewById(R.id.ip_filter_port_etx);
		spinner_protocol = (Spinner) findViewById(R.id.ip_filter_protocol_spinner);
		spinner_control = (Spinner) findViewById(R.id.ip_filter_enable_spinner);
		ipFilterListView = (ListView) findViewById(R.id.ip_filter_list);
		ipFilterListAdapter = new LanIPFilterListAdapter(this);
		ipFilterListAdapter.setData(mList);
		ipFilterListView.setAdapter(ipFilterListAdapter);
		setListener();
		View v = (View) findViewById(R.id.li_lanip);
		v.setBackgroundColor(Color.WHITE);
		// Sets the row to white at an alpha of 50 out of 255.
		v.getBackground().setAlpha(50);
	}

	private void setListener() {
		btn_apply.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		ipFilterListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int arg2, long arg3) {
						position = arg2;
						// Returning false leaves the long press unconsumed, so the context menu
						// registered below still opens.
						return false;
					}

				});
		ipFilterListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle("selecting operation");
						// Item id 0 is Delete and id 1 is Cancel; onContextItemSelected acts only
						// on id 0.
						menu.add(0, 0, 0, "Delete");
						menu.add(0, 1, 1, "Cancel");
					}
				});
		spinner_protocol
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int arg2, long id) {
						ip_macfilter_protocol = PROTOCOL_VALURES[arg2];

					}

				});

		spinner_control.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int arg2, long arg3) {
				LogUtil.d(TAG, "arg2==============" + arg2);
				ip_macfilter_control = CONTROL_VALURES[arg2];
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:

			// Deletes without confirmation by sending every row except the one at position.
			isAdd = 0;
			sendIpFiterReq();
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);

	}

	private void showTipDialog() {
		// Informational only: the OK button just dismisses the dialog.
		Dialog dialog = new AlertDialog.Builder(LanIPFilterActivity.this)
				.setIcon(R.drawable.logo_smart).setMessage(R.string.tip_msg)
				.setPositiveButton(R.string.delete_dialog_ok,

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})

				.create();
		dialog.show();
	}

	private void showDelDialog() {
		new AlertDialog.Builder(LanIPFilterActivity.this)
				.setMessage(R.string.storagesetting_warning)
				.setNegativeButton(R.string.delete_dialog_cancel,

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}
				})
				.setPositiveButton(R.string.delete_dialog_ok,

				new DialogInterface.OnClickListener() {

					// Confirming follows the same delete path as the context menu.
					public void onClick(DialogInterface dialog, int whichButton) {
						isAdd = 0;
						sendIpFiterReq();
					}

				}).create().show();
	}

	private void sendIpFiterReq() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("goformId", IP_FILTER);
		// Both keys are sent on every request. The progress dialog shown next is closed in
		// onResponse or onErrorResponse.
		map.put("rt_ip_filter_control", ip_macfilter_control);
		map.put("rt_ip_filter_rule", changeToStr(isAdd));

		showPD("", false);
		Request getRequest = RequestFactroy.createSettingRequest(map, this,
				this);
		sendRequest(getRequest);
	}

	private String changeToStr(int key) {
		String str = "";
		switch (key) {

		case -1:

			for (int i = 0; i < mList.size(); i ++) {
				str = str + mList.get(i).getFromTo() + ";"
						+ mList.get(i).getPort() + ";"
						+ mList.get(i).getProtocol() + ">";
			}
			break;
		case 0:

			for (int i = 0; i < mList.size(); i ++) {
				if (i != position) {
					str = str + mList.get(i).getFromTo() + ";"
							+ mList.get(i).getPort() + ";"
							+ mList.get(i).getProtocol() + ">";
				}
			}

			break;
		case 1:

			// Key 1 writes the existing rows first and then appends filterData in the same format.
			for (int i = 0; i < mList.size(); i ++) {
				str = str + mList.get(i).getFromTo() + ";"
						+ mList.get(i).getPort() + ";"
						+ mList.get(i).getProtocol() + ">";
			}
			str = str + filterData.getFromTo() + ";" + filterData.getPort()
					+ ";" + filterData.getProtocol() + ">";

			break;

		}
		LogUtil.d(TAG, "str=====" + str);
		return str;

	}

	private void changeToList(String resultStr) {
		mList.clear();
		if (TextUtils.isEmpty(resultStr)) {
			return;
		}

		// String.split drops the trailing empty piece, so "a;80;1>" yields one entry. Each entry
		// needs at least three ";" parts, or indexing strs throws.
		String[] ipFilterStrs = resultStr.split(">");
		if (ipFilterStrs!= null && ipFilterStrs.length > 0) {
			for (int i = 0; i < ipFilterStrs.length; i ++) {
				// This local variable shadows the field, so parsing never touches the pending
				// rule.
				LanIPFilterData filterData = new LanIPFilterData();
				String[] strs = ipFilterStrs[i].split(";");
				filterData.setFromTo(strs[0]);
				filterData.setPort(strs[1]);
				filterData.setProtocol(strs[2]);
				mList.add(filterData);
			}
		}

	}

	/**
	 * Ranges overlap unless one ends before the other starts, and the bounds are inclusive. With
	 * last octets 10-20 against 21-30, 20 < 21 gives false; 10-20 against 20-30 gives true.
	 */
	private Boolean judeIpRange(String range1, String range2) {
		LogUtil.d(TAG, "range1=== " + range1 + " range2== " + range2);
		Boolean isOverLap = true;
		int[] rg1 = getRangeLast(range1);
		int[] rg2 = getRangeLast(range2);
		if (rg2[1] < rg1[0] || rg1[1] < rg2[0]) {
			isOverLap = false;
		}

		return isOverLap;
	}

	private int[] getRangeLast(String range) {
		int[] rg = new int[2];
		String[] strs = range.split("-");
		LogUtil.d(TAG, "strs[0]===== " + strs[0]);
		rg[0] = Integer.valueOf(strs[0].substring(strs[0].lastIndexOf("."))
				.replace(".", ""));
		rg[1] = Integer.valueOf(strs[1].substring(strs[1].lastIndexOf("."))
				.replace(".", ""));
		int i = Integer.valueOf(strs[0].substring(strs[0].lastIndexOf("."))
				.replace(".", ""));
		int j = Integer.valueOf(strs[0].substring(strs[0].lastIndexOf("."))
				.replace(".", ""));

		return rg;
	}

	private void getNewList() {
		Request getRequest = null;
		getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,
				"rt_ip_filter_rule", "rt_lanip");
		showPD("", false);
		sendRequest(getRequest);
	}
}
