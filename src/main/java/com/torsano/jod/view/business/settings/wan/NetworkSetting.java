/*
 * Lets the user switch the router's mobile network selection between automatic and manual and save
 * the choice. On start the activity asks the device for the current selection mode, SIM status and
 * connection status. It then shows either the settings area or a message saying why the settings
 * are blocked. In manual mode, a network search fills a list; the user picks one entry from it and
 * saves. Auto mode saves without a choice. Most requests go through the base activity's
 * sendRequest and come back in onResponse, sorted by response class and tag. The search button
 * instead uses its own Volley queue and callbacks.
 */
package com.torsano.jod.view.business.settings.wan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.adapter.SearchListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.bean.NetSearchSettingRequestData;
import com.torsano.jod.model.bean.SearchInfo;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the chosen list entry in searchInfo. List clicks write it, and the save button and
 * sendNetSearchSetting read it.
 */
public class NetworkSetting extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private Context context;
	private RadioGroup radiogroupSelectMode;
	private LinearLayout autoLinearLayout;
	private LinearLayout manualLinearLayout;
	private ListView searchView;
	private String select;
	private SearchInfo searchInfo;
	private Button bt_button_save;
	private Button bt_button_asave;
	private Button bt_button_cancel;
	private Button bt_auto_cancel;
	private Button bt_button_search;
	private SearchListAdapter searchAdapter;
	/**
	 * The direct search response appends to this list. The searchRequest branch of onResponse
	 * replaces it with the list from a GetResponse.
	 */
	private List<SearchInfo> netList = new ArrayList<SearchInfo>();
	private NetSearchSettingRequestData netSearchSettingRequestData;
	private String selectmode;
	private TextView statusShow;
	private String simStatus;
	private LinearLayout alterLayout;
	private LinearLayout disconnectionLayout;
	/**
	 * Created on the first direct search and stopped in onDestroy; only searchRequesthttp uses it.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_network_setting);
		initTitle(R.string.network_settings);
		initView();
		initListener();
		// Loads the current mode and the SIM and connection status at once, since the answer
		// decides which layout is visible.
		getRequest();
	}

	@Override
	protected void onDestroy() {
		// Stopping halts the queue's dispatch threads. Setting it to null makes searchRequesthttp
		// build a fresh queue if it runs again.
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}

	private void initView() {

		context = this;
		radiogroupSelectMode = (RadioGroup) findViewById(R.id.radiogroup_connect_mode);
		autoLinearLayout = (LinearLayout) findViewById(R.id.linear_auto);
		manualLinearLayout = (LinearLayout) findViewById(R.id.linear_manual);
		searchView = (ListView) findViewById(R.id.lv_operate);
		bt_button_save = (Button) findViewById(R.id.bt_button_save);
		bt_button_asave = (Button) findViewById(R.id.bt_button_asave);
		bt_button_cancel = (Button) findViewById(R.id.bt_button_cancel);
		bt_auto_cancel = (Button) findViewById(R.id.bt_button_cancel1);
		bt_button_search = (Button) findViewById(R.id.bt_button_search);
		statusShow = (TextView) findViewById(R.id.tv_show);
		alterLayout = (LinearLayout) findViewById(R.id.connection_alter);
		disconnectionLayout = (LinearLayout) findViewById(R.id.disconnection_layout);
		View v = findViewById(R.id.li_net);
		// White at alpha 50 of 255 gives the container a faint translucent white background.
		v.setBackgroundColor(Color.WHITE);
		v.getBackground().setAlpha(50);

	}

	private void initListener() {

		radiogroupSelectMode.setOnCheckedChangeListener(this);

		// A RadioGroup holds a single change listener, so this one replaces the activity set just
		// above. It switches layouts the same way as onCheckedChanged but shows no toast.
		radiogroupSelectMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the auto button counts as manual, so select becomes "1".
				if (checkedId == R.id.radiobutton_sauto) {
					select = "0";
					autoLinearLayout.setVisibility(View.VISIBLE);
					manualLinearLayout.setVisibility(View.GONE);
				} else {
					select = "1";
					autoLinearLayout.setVisibility(View.GONE);
					manualLinearLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The clicked entry is stored even when it is forbidden. The save button checks
				// the status again, so a forbidden pick is never sent.
				searchInfo = (SearchInfo) searchAdapter.getItem(position);

				if ((searchInfo.getCurrentstatus().toString()).equals("Forbidden")) {
					ToastUtil.showShortToast(context, "This service can not select.");

				} else {
					// Only allowed entries get the highlight selector.
					searchView.setSelector(R.drawable.net_search_selector);
				}
			}
		});

		bt_button_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is saved until a list entry has been clicked. A forbidden entry is
				// ignored without any message.
				if (searchInfo == null) {
					ToastUtil.showShortToast(context, "You must select network in network list.");
				} else {
					if (!(searchInfo.getCurrentstatus().toString()).equals("Forbidden"))
						sendNetSearchSetting();
				}
			}
		});

		bt_button_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads the status and empties the visible result list. searchInfo keeps the
				// last clicked entry.
				getRequest();

				searchView.setAdapter(null);

			}
		});
		bt_auto_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getRequest();

			}
		});
		bt_button_asave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendAutoNetSearchSetting();
			}
		});
		bt_button_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches search; the non-empty case clears first because the response
				// handler appends to netList, so only the newest results remain.
				if (netList.isEmpty()) {
					searchRequesthttp();
				} else {
					netList.clear();
					searchRequesthttp();
				}

			}
		});

	}
	
	/**
	 * Saves manual selection: net_work_select "1" plus the chosen network's identity, rrat and
	 * type. searchInfo must be non-null, which the save button guarantees. The reply arrives in
	 * onResponse as a SettingResponse.
	 */
	protected void sendNetSearchSetting(){
		showPD("save...",true);
		
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "net_search_setting");
        map.put("net_search_select_changed", "1");
        map.put("net_work_select", "1");  
        map.put("net_search_selected_id_1", searchInfo.getIdentity());
        map.put("net_search_selected_id_2", searchInfo.getRrat());
        map.put("net_search_selected_type", searchInfo.getNetworktype());
        Request request = RequestFactroy.createSettingRequest(map, this, this);
        sendRequest(request);
	}
	
	/**
	 * Saves automatic selection. Only the mode flag "0" is sent, with no network fields.
	 */
	protected void sendAutoNetSearchSetting(){
		showPD("save...",true);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "net_search_setting");
        map.put("net_search_select_changed", "1");
        map.put("net_work_select", "0");  
        Request request = RequestFactroy.createSettingRequest(map, this, this);
        sendRequest(request);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {

		case R.id.radiobutton_sauto:

			Toast.makeText(context, "Connect Mode Auto", Toast.LENGTH_SHORT).show();
			select = "0";
			autoLinearLayout.setVisibility(View.VISIBLE);
			manualLinearLayout.setVisibility(View.GONE);

			break;

		case R.id.radiobutton_smanual:
			Toast.makeText(context, "Connect Mode Manual", Toast.LENGTH_SHORT).show();
			select = "1";
			autoLinearLayout.setVisibility(View.GONE);
			manualLinearLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	  /**
	   * Requests net_search_list through the shared request path. The tag routes the answer to the
	   * searchRequest branch of onResponse, which replaces netList instead of appending to it.
	   */
	  protected void searchRequest(){
	        Request request = RequestFactroy.createGetDeviceInfoRequest(null, this, this, "net_search_list");
	        request.setTag("searchRequest");
	        sendRequest(request);
	        showPD("Search Network , Please wait...",true);
	    } 
	  /**
	   * Fetches the search list straight from the router's CGI endpoint with Volley rather than
	   * sendRequest. The dialog is closed first in both callbacks, so it goes away even when
	   * parsing throws.
	   */
	  protected void searchRequesthttp(){
		  showPD("Search Network , Please wait...",true);
	    	String path = "http://"+ SmartfrenConfig.RT_LANIP+"//cgi-bin/iapp_get_full.cgi?cmd=net_search_list";
	    if (mQueue == null) mQueue = Volley.newRequestQueue(context.getApplicationContext());
	    StringRequest stringRequest = new StringRequest(path,
	            new Response.Listener<String>() {
	                @Override
	                public void onResponse(String response) {
	                	try {
							closePD();
	        				// The expected shape is an object net_search_list holding an array
	        				// netlist. Each element needs the string keys operatorname,
	        				// networktype, currentstatus, identity and rrat.
	        				JSONObject json_client = new JSONObject(response);
	        				JSONObject json_net_search_list = json_client.getJSONObject("net_search_list");

	        				JSONArray json_netlist = json_net_search_list.getJSONArray("netlist");
	        				Log.e("onSuccess-------->>>net_search_list"+json_net_search_list);
	        				Log.e("onSuccess-------->>>json_netlist"+json_netlist);
	        				for (int i = 0; i < json_netlist.length() ; i++) {
	        					SearchInfo sss = new SearchInfo();
	        					JSONObject item = json_netlist.getJSONObject(i);
	        					// A missing key throws here and ends the loop. Entries parsed so
	        					// far stay in netList, but no adapter is set for them.
	        					String operatorname = item.getString("operatorname");
	        					String networktype = item.getString("networktype");
	        					String currentstatus = item.getString("currentstatus");
	        					String identity = item.getString("identity");
	        					String rrat = item.getString("rrat");
	        					
	        					sss.setOperatorname(operatorname);
	        					sss.setNetworktype(networktype);
	        					sss.setCurrentstatus(currentstatus);
	        					sss.setIdentity(identity);
	        					sss.setRrat(rrat);
	        					
	        					netList.add(sss);
	        				}
	        				Log.e("onSuccess-------->>>netList"+ String.valueOf(netList));
	        				// An empty result keeps whatever adapter the list already had.
	        				if (netList != null && !netList.isEmpty()) {
	        					searchAdapter = new SearchListAdapter(context, netList);
	        					searchView.setAdapter(searchAdapter);
	        					searchAdapter.notifyDataSetChanged();	
	        				}
	        				Log.e("onSuccessend-------->>>");
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }
	            }, 
	            new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError arg0) {
	        	closePD();
	        	ToastUtil.showShortToast(context, "Search network failed, please try again.");
	        }
	    });
	    // The arguments are timeout, retries and backoff: a 1,600,000 ms timeout (about 26.7
	    // minutes) and one retry. Backoff 1.0 gives the retry the same timeout.
	    stringRequest.setRetryPolicy(new DefaultRetryPolicy(1600000, 1, 1.0f));
	    mQueue.add(stringRequest);
	}

	private void getRequest() {
		// Asks for the mode, SIM status and connection status in one call. The tag sends the
		// answer to the getRequest branch of onResponse.
		Request request = RequestFactroy.createGetDeviceInfoRequest(null, this, this, "net_work_select","sim_status_status","network_connect_status");
		request.setTag("getRequest");
		showPD("loading...", false);
		sendRequest(request);
	}

	@Override
	public void onResponse(Object arg0) {
		super.onResponse(arg0);
		closePD();
		if (arg0 instanceof SettingResponse) {
			String result = ((SettingResponse) arg0).getResult();
			LogUtil.e("liu", "liu errorcode" + result);
			// On success the activity finishes and starts a fresh copy of itself, which reloads
			// from scratch. The getRequest below still runs on this finishing instance.
			if ("success".equals(result)) {
				ToastUtil.showLongToast(this, R.string.profile_manager_alert_success);
				finish();
				Intent intent = new Intent(NetworkSetting.this,NetworkSetting.class);
				startActivity(intent);
			} else {
				ToastUtil.showLongToast(this, R.string.profile_manager_alert_fail);
			}
			getRequest();
		}else if (arg0 instanceof GetResponse) {

			// Tags come from setTag in searchRequest and getRequest. The search list is shown only
			// when it is non-empty.
			if (((GetResponse) arg0).getTag().equals("searchRequest")) {
				netSearchSettingRequestData = ((GetResponse) arg0).getNet_search_list();
				netList = netSearchSettingRequestData.getNetlist();

				if (netList != null && !netList.isEmpty()) {
					searchAdapter = new SearchListAdapter(context, netList);
					searchView.setAdapter(searchAdapter);
					searchAdapter.notifyDataSetChanged();
					
				}
			}else if(((GetResponse) arg0).getTag().equals("getRequest")){
				selectmode = ((GetResponse) arg0).getNet_work_select();
				String networkStatus = ((GetResponse) arg0).getNetwork_connect_status();
				simStatus = ((GetResponse) arg0).getSim_status_status();
				// SIM problems are checked before the connection state, so need_pin with a
				// connected network shows the PIN message. Both status strings are dereferenced
				// directly, so the reply must contain them.
				if (simStatus.equals("no_simcard")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("No (U)SIM Card,Please insert a (U)SIM Card");
				}else if (simStatus.equals("not_invalid")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("Not a valid (U)SIM Card.");
				}else if (simStatus.equals("not_ready")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("Initing, please wait…");
				}else if (simStatus.equals("need_pin")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("(U)SIM Card has been locked, need PIN code to unlock");
				}else if (simStatus.equals("need_puk")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("(U)SIM Card has been locked, need PUK code to unlock");
				}else if (simStatus.equals("puk_lock")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("You have tried the PUK code more than ten times.");
				}else if (simStatus.equals("sim_lock")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("Not a valid (U)SIM Card， or sim lock");
				}else if (networkStatus.equals("connected")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("Unable to progress this page due to your device has connected to network.");
				}else if (networkStatus.equals("connecting")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("Please disconnect the connection before setting");
				}else if (networkStatus.equals("disconnecting")) {
					alterLayout.setVisibility(View.GONE);
					disconnectionLayout.setVisibility(View.VISIBLE);
					statusShow.setText("Please disconnect the connection before setting");
				}else {
					// The settings area appears only when the SIM is usable and the network is in
					// some other state, such as disconnected.
					alterLayout.setVisibility(View.VISIBLE);
					disconnectionLayout.setVisibility(View.GONE);
				}
				// Checking a radio button fires the group's listener, which sets select and the
				// visible layout. Values other than "0" and "1" leave the group as it is.
				if (!TextUtils.isEmpty(selectmode)) {
					if ("1".equals(selectmode)) {
						radiogroupSelectMode.check(R.id.radiobutton_smanual);
					} else if ("0".equals(selectmode)) {
						radiogroupSelectMode.check(R.id.radiobutton_sauto);
					}
				}
				
			}
		}

	}
}
