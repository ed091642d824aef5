/*
 * Shows and edits a router's LAN and DHCP settings. On creation it wires the widgets and asks the
 * device for its current values, and onResponse fills the form from the GetResponse. Radio and
 * spinner listeners show or hide the DHCP and DNS rows. Apply checks the input along one of three
 * paths (DHCP off, DHCP on with auto DNS, DHCP on with manual DNS) and stores it in the *result
 * fields, which a confirmation dialog then sends as a router_dhcp setting. A successful setting
 * reply starts a reboot request, and a successful reboot reply leads to MainActivity.
 */
package com.torsano.jod.view.business.settings.router;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.settings.wifi.WifiSettingManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LANActivity extends BaseActivity implements OnClickListener {
	private static String TAG = LANActivity.class.getSimpleName();
    /**
     * Set as the tag of the reboot request; onResponse compares a SettingResponse tag with it to
     * tell the reboot reply from the settings reply.
     */
    private static int REBOOT = 0x00;	/** reboot tag **/

	/**
	 * Spinner labels by position 0 to 7; the selection listener and onResponse both map these
	 * positions to minutes (30 to 20160), so the order must match both tables.
	 */
	private static final String[] LEASETIME = { "Half Hour", "One Hour",
			"Two Hours", "Half Day", "One Day",  "Two Days","One Week","Two Weeks" };

    private WifiSettingManager wifiSettingManager;
    /**
     * Minutes string for the spinner's current choice; apply copies it into leasetimeresult.
     */
    private String leasetime = null;
    /**
     * Spinner position derived from the fetched lease in onResponse; it keeps its previous value
     * when the fetched lease is not one of the eight known values.
     */
    private int leasetimeId = 0;

    private EditText ipaddressET,subnetmaskET,startipET,endipET,primaryET,secondaryET;
    private RadioGroup serverRG,dnsmodeRG,dnsrelayRG;
    private RadioButton serverdisableRB,serverenableRB,autoRB,manualRB,disableRB,enableRB;
    private Spinner leasetimeSP;
    private LinearLayout startLL,leasetimeLL,dnsmodeLL,primaryLL,secondaryLL,dnsrelayLL;
	private Button applyBTN;

	private Context mContext;

	/**
	 * Shared between the fetch, apply and the dialog: onResponse fills these from the device,
	 * apply overwrites them with validated input, and the dialog sends whatever they hold;
	 * hostnameresult is only ever set by the fetch.
	 */
	private String lanipresult=null;
	private String netmaskresult=null;
	private String startipresult=null;
	private String endipresult=null;
	private String leasetimeresult=null;
	private String dnsmoderesult=null;
	private String dnslistresult=null;
	private String relayresult=null;
	private String enableresult=null;
	private String hostnameresult=null;
	/**
	 * DNS octets written by dnslist; an empty address keeps the placeholder {"1","1","1","1"}, so
	 * the octet checks there cannot reject it.
	 */
	private String [] primaryStr ={"1", "1", "1", "1"};
	private String [] secondaryStr = {"1", "1", "1", "1"};
	/**
	 * First octet of each DNS address as a number, set to 0 for an empty address so the 224 check
	 * passes it.
	 */
	private int primaryone;
	private int secondaryone;
	/**
	 * Fetched DNS list split on commas, used only to fill the two DNS fields.
	 */
	private String [] dnslist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_lan);

		initTitle(R.string.LAN);
		mContext = this;
		initView();
	}

	private void initView() {
		ipaddressET = (EditText) findViewById(R.id.alan_et_ipaddress);
		subnetmaskET = (EditText) findViewById(R.id.alan_et_subnetmask);
		startipET = (EditText) findViewById(R.id.alan_et_startip);
		endipET = (EditText) findViewById(R.id.alan_et_endip);
		primaryET = (EditText) findViewById(R.id.lan_et_primary);
		secondaryET = (EditText) findViewById(R.id.lan_et_secondary);

		serverRG = (RadioGroup) findViewById(R.id.rg_server_radiogroup);
		serverdisableRB = (RadioButton) findViewById(R.id.rb_server_disable);
		serverenableRB = (RadioButton) findViewById(R.id.rb_server_enable);

		dnsmodeRG = (RadioGroup) findViewById(R.id.lan_rg_dnsmode);
		autoRB = (RadioButton) findViewById(R.id.lan_rb_auto);
		manualRB = (RadioButton) findViewById(R.id.lan_rb_manual);

		dnsrelayRG = (RadioGroup) findViewById(R.id.lan_rg_dnsrelay);
		disableRB = (RadioButton) findViewById(R.id.lan_rb_disable);
		enableRB = (RadioButton) findViewById(R.id.lan_rb_enable);

		startLL = (LinearLayout) findViewById(R.id.ll_number_start_ip);
		leasetimeLL = (LinearLayout) findViewById(R.id.ll_lease_time); 
		dnsmodeLL = (LinearLayout) findViewById(R.id.lan_ll_dnsmode);
		primaryLL = (LinearLayout) findViewById(R.id.lan_ll_primary);
		secondaryLL = (LinearLayout) findViewById(R.id.lan_ll_secondary);
		dnsrelayLL = (LinearLayout) findViewById(R.id.lan_ll_dnsrelay);

		applyBTN = (Button) findViewById(R.id.lan_btn_apply);
		applyBTN.setOnClickListener(this);
        leasetimeSP = (Spinner) findViewById(R.id.alan_sp_leasetime);

        // Auto hides the manual DNS rows; any other choice shows them. This also fires for check()
        // calls made in code, such as the ones in onResponse.
        dnsmodeRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == autoRB.getId()) {
					dnsModeAuto();
				} else {
					dnsModeManual();
				}
			}
        });

        // Toggles the DHCP rows; it fires when onResponse checks a button, so the fetched state
        // also sets which rows are visible.
        serverRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == serverenableRB.getId()) {
					dhcpserverEnable();
				} else {
					dhcpserverDisable();
				}
			}
		});

        ArrayAdapter<String> ad = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, LEASETIME);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		leasetimeSP.setAdapter(ad);
		leasetimeSP.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// An ArrayAdapter's item id equals its position, so id indexes LEASETIME; e.g.
				// position 3 "Half Day" gives "720" (12 hours times 60). The minutes are kept as a
				// string because they are sent as a form value.
				if (id == 0) {
					leasetime = "30";
				}else if (id== 1) {
					leasetime = "60";
				}else if (id== 2) {
					leasetime = "120";
				}else if (id== 3) {
					leasetime = "720";
				}else if (id== 4) {
					leasetime = "1440";
				}else if (id== 5) {
					leasetime = "2880";
				}else if (id== 6) {
					leasetime = "10080";
				}else if (id== 7) {
					leasetime = "20160";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Sent after the listeners are attached, so the check() calls made when the reply arrives
		// update row visibility.
		getRequest();

		View v = (View) this.findViewById(R.id.sc_lan);
		v.setBackgroundColor(Color.WHITE);
		// Alpha 50 of 255 makes the white background mostly transparent.
		v.getBackground().setAlpha(50);
	}

	/**
	 * With the DHCP server off, every DHCP and DNS row is hidden, including the manual DNS rows.
	 */
	private void dhcpserverDisable(){
		startLL.setVisibility(View.GONE);
        leasetimeLL.setVisibility(View.GONE);
        dnsmodeLL.setVisibility(View.GONE);
        primaryLL.setVisibility(View.GONE);
        secondaryLL.setVisibility(View.GONE);
        dnsrelayLL.setVisibility(View.GONE);
	}

	/**
	 * The manual DNS rows are shown only when manual mode is checked; otherwise their visibility
	 * stays as it was.
	 */
	private void dhcpserverEnable(){
		startLL.setVisibility(View.VISIBLE);
        leasetimeLL.setVisibility(View.VISIBLE); 
        dnsmodeLL.setVisibility(View.VISIBLE);

	    int te = dnsmodeRG.getCheckedRadioButtonId();
		if (te == manualRB.getId()) {
			primaryLL.setVisibility(View.VISIBLE);
			secondaryLL.setVisibility(View.VISIBLE);
			dnsrelayLL.setVisibility(View.VISIBLE);
		}

	}

	private void dnsModeAuto() {
		primaryLL.setVisibility(View.GONE);
		secondaryLL.setVisibility(View.GONE);
		dnsrelayLL.setVisibility(View.GONE);
		
	}

	private void dnsModeManual() {
		primaryLL.setVisibility(View.VISIBLE);
		secondaryLL.setVisibility(View.VISIBLE);
		dnsrelayLL.setVisibility(View.VISIBLE);
		// Choosing manual mode always resets relay to enabled, which is why onResponse sets relay
		// only after it checks the mode button.
		dnsrelayRG.check(enableRB.getId());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
   }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lan_btn_apply:

			// Checked button ids decide which validation path runs below.
			int serRG=serverRG.getCheckedRadioButtonId();
			int dnsMode=dnsmodeRG.getCheckedRadioButtonId();
			int dnsrelay=dnsrelayRG.getCheckedRadioButtonId();
			//DHCP Server  关
			lanipresult="";
            netmaskresult="";
            enableresult="";
            startipresult="";
            endipresult="";
            leasetimeresult="";
            dnsmoderesult="";
            relayresult="";
            dnslistresult="";
            // DHCP off: only the LAN address and netmask are checked, and enabled is sent as "0".
            if(serRG==serverdisableRB.getId()){
            	lanipresult=ipaddressET.getText().toString();
                netmaskresult=subnetmaskET.getText().toString();
                enableresult="0";
				LogUtil.e(TAG, "serverdisableRB==========" + netmaskresult);
                boolean lanipboolean=StringUtil.isValidIPAddress(this, lanipresult);
                // Short-circuit: the netmask is checked only after the address passes.
                boolean maskBoolean=lanipboolean && StringUtil.isValidnetmaskAddress(this, netmaskresult);
                if (lanipboolean&&maskBoolean) {
					showWarningDialog();
	            }
            }else{
            	// Auto DNS: sends dnsmode "1", the spinner's lease, and no DNS list or relay
            	// value.
            	if(dnsMode == autoRB.getId()){
            		lanipresult=ipaddressET.getText().toString();
                    netmaskresult=subnetmaskET.getText().toString();
                    enableresult="1";
                    startipresult=startipET.getText().toString();
                    endipresult=endipET.getText().toString();
                    leasetimeresult=leasetime;
                    dnsmoderesult="1";
                    // Each check runs only if the previous one passed: start range, then netmask,
                    // then end range.
                    boolean startlanipboolean=StringUtil.isValidIPAddressRange(this, lanipresult, startipresult);
                    boolean netmaskboolean=startlanipboolean && StringUtil.isValidnetmaskAddress(this, netmaskresult);
                    boolean endlanipboolean=netmaskboolean && StringUtil.isValidIPAddressRange(this, lanipresult, endipresult);
                    if (startlanipboolean&&netmaskboolean&&endlanipboolean){
                    	// When the start or end field is empty, neither a message nor the dialog
                    	// appears.
                    	if(!startipresult.isEmpty() && !endipresult.isEmpty()){
							String[] startipStr = startipresult.split("\\.");
							String[] endipStr = endipresult.split("\\.");
							String[] lanipStr = lanipresult.split("\\.");
							// Only the fourth octet is compared; e.g. LAN .1, start .100, end .200
							// opens the dialog, LAN .150 falls in the pool and is rejected, and
							// start .100 with end .50 or .100 is rejected because end must be
							// strictly larger.
							int start = Integer.parseInt(startipStr[3]);
							int end = Integer.parseInt(endipStr[3]);
							int lan = Integer.parseInt(lanipStr[3]);
							if (start <= lan && lan <= end) {
                                ToastUtil.showShortToast(mContext, "Invalid start and end IP address, The LAN IP address cannot be in the DHCP address pool.");
								return;
							}else if (end <= start) {
                                ToastUtil.showShortToast(mContext, "Invalid start and end IP address, The end address should be larger than start address.");
							}else {
								showWarningDialog();
							}
                    	}
                    }
            	}else{
            		//手动
            		lanipresult=ipaddressET.getText().toString();
                    netmaskresult=subnetmaskET.getText().toString();
                    enableresult="1";
                    startipresult=startipET.getText().toString();
                    endipresult=endipET.getText().toString();
                    leasetimeresult=leasetime;
                    dnsmoderesult="0";
                    // With primary P and secondary S the list is "P,S"; an empty primary gives
                    // just "S", and an empty secondary gives "P," with a trailing comma.
                    if(primaryET.getText().toString().isEmpty()){
                    	dnslistresult=secondaryET.getText().toString();
                    }else{
                    	dnslistresult=primaryET.getText().toString()+","+secondaryET.getText().toString();
                    }
                    String primary=primaryET.getText().toString();
                    String secondary=secondaryET.getText().toString();
                    // Relay is "1" only when the enable button is checked, and "0" otherwise.
                    if(dnsrelay==enableRB.getId()){
						relayresult="1";
                    }else{
                    	relayresult="0";
                    }
                    // The order differs from the auto path: netmask, then start to end range, then
                    // LAN to start range. dnslist runs last and only when these pass, so its
                    // messages appear only for otherwise valid input.
                    Boolean netmaskboolean=StringUtil.isValidnetmaskAddress(this, netmaskresult);
                    Boolean lanipresultendip = netmaskboolean && StringUtil.isValidIPAddressRange(this, startipresult, endipresult);
                    Boolean startip = lanipresultendip && StringUtil.isValidIPAddressRange(this, lanipresult, startipresult);
                    if (netmaskboolean && lanipresultendip 	&& startip && dnslist(primary, secondary)) {
                    	// Same fourth-octet pool and order checks as the auto path.
                    	if (!TextUtils.isEmpty(startipresult)
								&& !TextUtils.isEmpty(endipresult)) {
							String[] startipStr = startipresult.split("\\.");
							String[] endipStr = endipresult.split("\\.");
							String[] lanipStr = lanipresult.split("\\.");
							int lan = Integer.parseInt(lanipStr[3]);
							int start = Integer.parseInt(startipStr[3]);
							int end = Integer.parseInt(endipStr[3]);
							if (start <= lan && lan <= end) {
								ToastUtil.showShortToast(mContext, "Invalid start and end IP address, The LAN IP address cannot be in the DHCP address pool.");
								return;
							} else if (end <= start) {
                                ToastUtil.showShortToast(mContext, "Invalid start and end IP address, The end address should be larger than start address.");
							} else {
								showWarningDialog();
							}
						}
                    }
            	}
            }


			break;

		default:
			break;
		}
	}

	// 判断是否主dns与次dns是否合理
	private boolean dnslist(String primary, String secondary) {
		// Returns true only if the DNS pair passes every rule. It rejects two empty fields, then
		// matches each non-empty side against the pattern and records its octets in the shared
		// fields. The if/else chain then stops at the first failing rule, shows its message and
		// returns false.
		Boolean ip = false;
		if (primary.equals("") && secondary.equals("")) {
            ToastUtil.showShortToast(mContext, R.string.invaild_ip_blank);
			return ip;
		}else{
			// Four dot-separated decimals from 0 to 255 with no leading zeros; "01" fails because
			// a two-digit part must start with 1 to 9. matches() requires the whole string to fit.
			String regexdns = "((\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3})";// 验证IP
			Pattern dnsPattern = Pattern.compile(regexdns);
			Matcher dnsMatcher = dnsPattern.matcher(primary);
			// Invalid as soon as any non-empty side fails the pattern; an empty side is never
			// tested.
			boolean dnsInvalid = (!primary.equals("") && !dnsMatcher.matches()) || (!secondary.equals("") && !dnsPattern.matcher(secondary).matches());
			// Octets are recorded only for valid input; when invalid, the fields keep their old
			// values, but the first branch below returns before they are read.
			if(!dnsInvalid && primary.equals("") && !secondary.equals("")){ //secondary有值
				secondaryStr = secondary.split("\\.");
				secondaryone = Integer.parseInt(secondaryStr[0]);
				primaryStr = new String[]{"1", "1", "1", "1"};
				primaryone = 0;

			}else if(!dnsInvalid && !primary.equals("") && secondary.equals("")){ //primary有值
				primaryStr = primary.split("\\.");
				primaryone = Integer.parseInt(primaryStr[0]);
				secondaryStr = new String[]{"1", "1", "1", "1"};
				secondaryone = 0;
			}else if(!dnsInvalid && !primary.equals("") && !secondary.equals("")){
				//两个都有值
				primaryStr = primary.split("\\.");
				secondaryStr = secondary.split("\\.");
				primaryone = Integer.parseInt(primaryStr[0]);
				secondaryone = Integer.parseInt(secondaryStr[0]);
			}

			// A first octet of 240 gives primaryone 240 and is rejected by the 224 check. An empty
			// side has first octet "1" and last octet "1" from the placeholder and number 0, so
			// only the non-empty side can fail the octet rules.
			if (dnsInvalid) {
				ip = false;
				ToastUtil.showShortToast(mContext, R.string.invaild_ip);

			} else if (primary.equals(secondary)) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if ("0.0.0.0".equals(primary)) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if ("0.0.0.0".equals(secondary)) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if ("127".equals(primaryStr[0])) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if ("127".equals(secondaryStr[0])) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if (224 <= primaryone) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if (224 <= secondaryone) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if ("0".equals(primaryStr[3])) {
                ToastUtil.showShortToast(mContext, "The last number of the DNS address connot be 0 or 255.");
				ip = false;
			} else if ("0".equals(secondaryStr[3])) {
                ToastUtil.showShortToast(mContext, "The last number of the DNS address connot be 0 or 255.");
				ip = false;
			} else if ("255".equals(primaryStr[3])) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if (primary.equals(lanipresult)) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if (secondary.equals(lanipresult)) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else if ("255".equals(secondaryStr[3])) {
                ToastUtil.showShortToast(mContext, "IP is not in conformity with the rules");
				ip = false;
			} else {
				ip = true;
			}
			return ip;
		}
	}

	private void sendLan(String lanip, String netmask, String hostname,
			String serverenabled, String startip, String endip,
			String leasetime, String dnsmode, String dnsrelay,
			String maxclient, String dnslist) {
		// Each argument goes under its own form key with goformId router_dhcp; onResponse handles
		// the SettingResponse reply.
		Map<String, Object> map =new HashMap<String, Object>();
		map.put("goformId", "router_dhcp");
		map.put("rt_lanip", lanip);
		map.put("rt_netmask", netmask);
		map.put("rt_dhcps_enabled", serverenabled);
		map.put("rt_dhcps_startip", startip);
		map.put("rt_dhcps_endip", endip);
		map.put("rt_dhcps_lease", leasetime);
		map.put("rt_dns_mode", dnsmode);
		map.put("rt_dns_list", dnslist);
		map.put("rt_dhcps_maxclient", maxclient);
		map.put("rt_hostname", hostname);
		map.put("rt_dnsrelay_enabled", dnsrelay);
        Request<?> request = RequestFactroy.createSettingRequest(map, this, this);
        sendRequest(request);
	}

	private void getRequest() {
		// Asks the device for these keys; onResponse reads each one back from the GetResponse.
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this,this, "rt_lanip", "rt_netmask", "rt_dhcps_startip", "rt_dhcps_lease", "rt_dhcps_enabled", "rt_dhcps_endip", "rt_dnsrelay_enabled", "rt_dns_mode", "rt_dns_list", "rt_hostname");
        sendRequest(getRequest);
	}

    /** this function for reboot system after ip setting **/
    private void rebootSystem(){
        ((LANActivity)mContext).showPD("loading...",false);

        // Called only after a settings reply of "success"; the REBOOT tag makes onResponse close
        // the progress dialog and open MainActivity when this reply succeeds.
        Map<String, String> map = new HashMap<String, String>();
        map.put("goformId", "reboot_system");
        map.put("pram", "reboot");

        Request request = RequestFactroy.createSettingRequest(map, this, this, "reboot_system");
        request.setTag(REBOOT);
        sendRequest(request);
    }
	//WarningDialog确认
	public void showWarningDialog() {
		// Cancel does nothing. OK reads the result fields when it is pressed and sends them with a
		// maximum client count of "32".
		new AlertDialog.Builder(this).setMessage(R.string.storagesetting_warning)
				.setNegativeButton(R.string.delete_dialog_cancel, new DialogInterface.OnClickListener(){
				 	public void onClick(DialogInterface dialog, int whichButton){
				 		
				 	}
				 })
				 .setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener(){
				 	public void onClick(DialogInterface dialog, int whichButton){
						sendLan(lanipresult,netmaskresult,hostnameresult,enableresult,startipresult,endipresult,leasetimeresult,dnsmoderesult,relayresult,"32",dnslistresult);

                    }
				 })
				 .create().show();
	}

	@Override
	public void onResponse(Object arg0) {
		super.onResponse(arg0);
		// Only a "success" result acts here; any other result, or null, is ignored without a
		// message.
		if (arg0 instanceof SettingResponse) {
			String result =  ((SettingResponse) arg0).getResult();
			SettingResponse resp =  (SettingResponse) arg0;
			if (result != null) {
            	if ("success".equals(result)) {
					// The reboot reply carries the REBOOT tag; any other successful setting reply
					// shows the result text and then starts the reboot.
					if((Integer) resp.getTag() != null && ((Integer) resp.getTag()).intValue() == REBOOT) {
						LANActivity mainInstance = (LANActivity) mContext;
						mainInstance.closePD();
						jumpToPage(MainActivity.class);
					} else {
						Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
						rebootSystem();
					}
				}
            }

		} else if (arg0 instanceof GetResponse) {
			// Fetched values overwrite the result fields, so pressing OK without running apply
			// would not happen, but hostnameresult is still taken from here.
			lanipresult=((GetResponse) arg0).getRt_lanip();
			netmaskresult=((GetResponse) arg0).getRt_netmask();
			startipresult=((GetResponse) arg0).getRt_dhcps_startip();
			endipresult=((GetResponse) arg0).getRt_dhcps_endip();
			leasetimeresult=((GetResponse) arg0).getRt_dhcps_lease();
			dnsmoderesult=((GetResponse) arg0).getRt_dns_mode();
			dnslistresult=((GetResponse) arg0).getRt_dns_list();
			relayresult=((GetResponse) arg0).getRt_dnsrelay_enabled();
			enableresult=((GetResponse) arg0).getRt_dhcps_enabled();
			hostnameresult=((GetResponse) arg0).getRt_hostname();
			LogUtil.e(TAG,"lanipresult = " + lanipresult);
			LogUtil.e(TAG,"netmaskresult = " + netmaskresult);
			LogUtil.e(TAG,"startipresult = " + startipresult);
			LogUtil.e(TAG,"endipresult = " + endipresult);
			LogUtil.e(TAG,"leasetimeresult = " + leasetimeresult);
			LogUtil.e(TAG,"dnsmoderesult = " + dnsmoderesult);
			LogUtil.e(TAG,"dnslistresult = " + dnslistresult);
			System.out.println("我饿了我饿了我饿了我饿了我饿了我饿了我饿了我饿了我饿了我饿了我饿了我饿了 dnslistresult："+dnslistresult);
			LogUtil.e(TAG,"relayresult = " + relayresult);
			LogUtil.e(TAG,"enableresult = " + enableresult);
			LogUtil.e(TAG,"hostnameresult = " + hostnameresult);
			//赋值
			ipaddressET.setText(lanipresult);
			subnetmaskET.setText(netmaskresult);
			// Reverse of the spinner's table: e.g. "2880" selects position 5, "Two Days".
			if(!TextUtils.isEmpty(leasetimeresult)) {
				if (leasetimeresult.equals("30")) {
					leasetimeId = 0;
				} else if (leasetimeresult.equals("60")) {
					leasetimeId = 1;
				} else if (leasetimeresult.equals("120")) {
					leasetimeId = 2;
				} else if (leasetimeresult.equals("720")) {
					leasetimeId = 3;
				} else if (leasetimeresult.equals("1440")) {
					leasetimeId = 4;
				} else if (leasetimeresult.equals("2880")) {
					leasetimeId = 5;
				} else if (leasetimeresult.equals("10080")) {
					leasetimeId = 6;
				} else if (leasetimeresult.equals("20160")) {
					leasetimeId = 7;
				}
			}
			// Enabled "0" checks disable, and its listener hides the rows. Any other non-empty
			// value fills start and end, checks enable and selects the lease position.
			if (!TextUtils.isEmpty(enableresult)) {
				if (enableresult.equals("0")){
					serverRG.check(serverdisableRB.getId());
				} else {
					if(!TextUtils.isEmpty(startipresult)) {
						startipET.setText(startipresult);
					}
					serverRG.check(serverenableRB.getId());
					if (!TextUtils.isEmpty(endipresult)) {
						endipET.setText(endipresult);
					}
					leasetimeSP.setSelection(leasetimeId);
					// Mode "1" is auto and any other value is manual; checking manual runs
					// dnsModeManual, which forces relay to enabled before the fetched relay value
					// is applied.
					if (!TextUtils.isEmpty(dnsmoderesult)) {
						if (dnsmoderesult.equals("1")){
							dnsmodeRG.check(autoRB.getId());
							LogUtil.e(TAG,"autoRBautoRBautoRB");
						} else {
							dnsmodeRG.check(manualRB.getId());
							// String.split drops trailing empty strings, so "P," gives one
							// element: primary P, secondary cleared. ",S" gives two elements: the
							// primary field is left as it is and the secondary becomes S.
							if (!TextUtils.isEmpty(dnslistresult) && !dnslistresult.equals(",")){
								dnslist = new String [0];
								dnslist = dnslistresult.split(",");
								if (dnslist.length == 1) {
									if(!dnslist[0].isEmpty()) {
										primaryET.setText(dnslist[0]);
									}
										secondaryET.setText("");
								} else if (dnslist.length == 2){
									if(!dnslist[0].isEmpty()) {
										primaryET.setText(dnslist[0]);
									}
									if (!dnslist[1].isEmpty()) {
										secondaryET.setText(dnslist[1]);
									}
								}
							}
							// Relay values other than "0" or "1" leave the enabled state that
							// dnsModeManual set.
							if (relayresult.equals("0")) {
								dnsrelayRG.check(disableRB.getId());
							} else if (relayresult.equals("1")) {
								dnsrelayRG.check(enableRB.getId());
							}
						}
					}
				}
			}

		}
	}

}
