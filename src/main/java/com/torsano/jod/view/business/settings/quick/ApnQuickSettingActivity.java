/*
 * Lets the user pick, edit or create the APN profile the device dials with, and saves the choice
 * by sending back the whole profile list. onCreate wires the views, then getRequest asks the
 * device for its profile list, SIM status and connection status. onResponse rebuilds the spinner
 * from that list, preselects the current default, and shows the editor only when the SIM is usable
 * and the link is down. Choosing a spinner entry fills or clears the form, and Save validates it
 * and sends one of three net_set_apn requests built from addApnInfos. Each save result, and
 * Cancel, calls getRequest again, so the screen is rebuilt from the device's stored state.
 */
package com.torsano.jod.view.business.settings.quick;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.bean.ApnInfo;
import com.torsano.jod.model.bean.NetworkSettingRequestData;
import com.torsano.jod.model.util.ApnUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;

public class ApnQuickSettingActivity extends BaseActivity {

	private EditText et_profile_name;// Profile Name
	private EditText et_user_name;// User Name
	private EditText et_password;// Password
	private EditText et_apn;// APN
	private EditText dialup;// Dialup
	private Spinner authType;// Auth Type
	private Button bt_button_save;// button save
	private Button bt_button_cancel;// button cancel
	
	/**
	 * Auth code sent to the device. Only the auth spinner listener sets it, mapping positions 0, 1
	 * and 2 to codes 1, 2 and 4. It holds its default of 0 until that listener first runs.
	 */
	private int aType;
	private LinearLayout linearLayout;
	private Spinner spinnerApn;//The network set information
	private String apn;// APN
	private String dialupn;// Dialup number
	private String username; //User Name
	private String password;// password 
	private String filename; //Profile Name

	/**
	 * Backing list for the profile spinner, refilled by updateApnList. It holds the same ApnInfo
	 * objects as addApnInfos, so default flags set through this list also change the list that
	 * gets sent.
	 */
	private List<ApnInfo> apnInfos = new ArrayList<ApnInfo>();
	/**
	 * Profiles as last returned by the device. It is replaced on each GetResponse and sent back,
	 * with its flags edited, in every save request.
	 */
	private List<ApnInfo> addApnInfos = new ArrayList<ApnInfo>();
	/**
	 * Sent as oldDefaultIndex. It is "0" when the fetched list had an entry flagged default and
	 * "-1" when it had none, so it is not that entry's own index.
	 */
	private String oldDefaultIndex = "-1";

	private Context context;
	private LinearLayout disconnectionLayout;//connect situation of network
	private ScrollView alterLayout;
	private TextView statusShow;
	private String simStatus;// situation of sim card
	private ApnInfo apnInfo;
	private NetworkSettingRequestData networkSettingRequestData;
	private ArrayAdapter<ApnInfo> apnAdapter;
	private List<ApnInfo> defaultApnInfos = new ArrayList<ApnInfo>();
	private String newDefaultIndex;
	
	/**
	 * Spinner labels whose positions 0, 1 and 2 match device auth codes 1, 2 and 4, both in
	 * dealWithData and in the auth listener.
	 */
	private static final String[] AUTHTYPE = { "PAP", "CHAP", "NONE" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_apnsetting);
        initTitle(R.string.profile_management);

        initView();
        initListener();
        // Fetch last, after the listeners exist, so the selection set in onResponse reaches them.
        getRequest();
    }

    /** initview **/
    private void initView() {
    	context = this;
        // initview
        spinnerApn = ((Spinner) findViewById(R.id.spinner_apn));
        et_profile_name = (EditText) findViewById(R.id.et_profile_name);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_apn = (EditText) findViewById(R.id.et_apn);
        dialup = (EditText) findViewById(R.id.et_number);
        authType = (Spinner) findViewById(R.id.spinner_auth);
        linearLayout = ((LinearLayout) findViewById(R.id.layout_switch));
        statusShow = (TextView) findViewById(R.id.tv_show);
        alterLayout = (ScrollView) findViewById(R.id.connection_alter);
        disconnectionLayout = (LinearLayout) findViewById(R.id.disconnection_layout);
        bt_button_save = ((Button) findViewById(R.id.bt_button_save));
        bt_button_cancel = ((Button) findViewById(R.id.bt_button_cancel));
        // Spinner
        @SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<String> adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, AUTHTYPE);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		authType.setAdapter(adapter);
        
		
		// These two names are matched as strings in the selection listener and in Save, so
		// renaming them here changes which branch runs.
		ApnInfo auto = new ApnInfo();
		auto.setProFilename("Auto Match");
		defaultApnInfos.add(auto);
		
		ApnInfo manual = new ApnInfo();
		manual.setProFilename("Create New Default");
		defaultApnInfos.add(manual);

    }
    
    /**
     * Shows a stored profile as editable. An auth code other than 1, 2 or 4 leaves the auth
     * spinner at its previous position.
     */
    protected void dealWithData(ApnInfo apnInfo) {
    	et_profile_name.setText(apnInfo.getProFilename());
	    et_user_name.setText(apnInfo.getUserName());
	    et_password.setText(apnInfo.getPassword());
	    et_apn.setText(apnInfo.getApn());
	    dialup.setText(apnInfo.getTelNumber());
		et_profile_name.setEnabled(true);
		et_user_name.setEnabled(true);
		et_password.setEnabled(true);
		et_apn.setEnabled(true);
		dialup.setEnabled(true);
		// auth "1" -> PAP, "2" -> CHAP, "4" -> NONE
		if(apnInfo.getAuth().toString().equals("1")){
			authType.setSelection(0);
		}else if(apnInfo.getAuth().toString().equals("2")){
			authType.setSelection(1);
		}else if(apnInfo.getAuth().toString().equals("4")){
			authType.setSelection(2);
		}
		authType.setEnabled(true);
	}

	/** initianlistener **/
    private void initListener() {
    	spinnerApn.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 // Position 0 is Auto Match and position 1 is Create New Default. Position 2
				 // onward are device profiles in list order.
				 apnInfo = (ApnInfo) apnAdapter.getItem(position);
				 
				Log.e("dealWithData", "onItemSelected apnInfo===" + apnInfo);
				// Auto Match hides the form because saving it sends no form values.
				if (apnInfo.getProFilename().equals("Auto Match")) {
					linearLayout.setVisibility(View.GONE);
				} else if (apnInfo.getProFilename().equals("Create New Default")) {

					linearLayout.setVisibility(View.VISIBLE);
					et_profile_name.setEnabled(true);
					et_user_name.setEnabled(true);
					et_password.setEnabled(true);
					et_apn.setEnabled(true);
					dialup.setEnabled(true);
					authType.setEnabled(true);
				} else if (spinnerApn.getSelectedItem().toString().equals("Smartfren4G")) {

					linearLayout.setVisibility(View.VISIBLE);
					et_profile_name.setText(apnInfo.getProFilename());
					et_user_name.setText(apnInfo.getUserName());
					et_password.setText(apnInfo.getPassword());
					et_apn.setText(apnInfo.getApn());
					dialup.setText(apnInfo.getTelNumber());
					et_profile_name.setEnabled(false);
					et_user_name.setEnabled(false);
					et_password.setEnabled(false);
					et_apn.setEnabled(false);
					dialup.setEnabled(false);
					authType.setSelection(2, true);
					authType.setEnabled(false);
				} else {
					linearLayout.setVisibility(View.VISIBLE);
					dealWithData(apnInfo);
				}
				
				// This runs after the branch above, so a new profile starts from a blank form
				// instead of the previously shown one.
				if (apnInfo.getProFilename().equals("Create New Default")) {
                    et_profile_name.setText("");
                    et_user_name.setText("");
                    et_password.setText("");
                    et_apn.setText("");
                    dialup.setText("");
                }
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		authType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					aType = 1;
					break;
				case 1:
					aType = 2;
					break;
				case 2:
					aType = 4;
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		bt_button_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.e("shmshmsh", "spinnerApn.getSelectedItem().toString() ===="+spinnerApn.getSelectedItem());
				// Save needs a selected item. The checks run in order and stop at the first
				// failure: profile name present, name at most 64 characters, password at most 30,
				// APN present, and APN accepted by ApnUtil.apnformat.
				if((spinnerApn.getSelectedItem() != null && !TextUtils.isEmpty(spinnerApn.getSelectedItem().toString()))){
					// Auto Match skips all form validation because the form is not sent.
					if(spinnerApn.getSelectedItem().toString().equals("Auto Match")){
						sendAutoMatchApn();
					 } else if(TextUtils.isEmpty(et_profile_name.getText().toString())){
						 //profile name
						 ToastUtil.showShortToast(context, "Input a profile name please!");
					} else if(et_profile_name.getText().length()> 64){
							ToastUtil.showShortToast(context, " profile name set length can't more than 64");
						} else if (et_password.getText().length() > 30) {
							ToastUtil.showShortToast(context, " password set length can't more than 30");
						} else if (TextUtils.isEmpty(et_apn.getText().toString())) {
							ToastUtil.showShortToast(context, " apn cannot be empty");
						} else if (!ApnUtil.getInstance().apnformat(et_apn.getText().toString())){
							ToastUtil.showShortToast(context, "apn settings contains illegal characters");
						} else {
							
						// For a stored profile, only the selected object is flagged "1" across
						// apnInfos. The two fixed entries get flags too but are never sent, and
						// sendDefaultApn then sets the flags again by name.
						if (!spinnerApn.getSelectedItem().toString().equals("Create New Default")) {
							for (ApnInfo apnInfo : apnInfos) {
								if (spinnerApn.getSelectedItem().equals(apnInfo)) {
									apnInfo.setWetherDefault("1");
								} else {
									apnInfo.setWetherDefault("0");
								}
							}
							sendDefaultApn();
							return;
						}else{
						
						sendNetSetNewApnResquest();// Save
						}
					}
				}
			}

			
		});
		// Cancel discards form edits by refetching and rebuilding the spinner from the device.
		bt_button_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("dealWithData", "onClick apnInfo===" + apnInfo);
				 getRequest();
			}
		});

	}

	/**
	 * Adds the form as a new profile. Stored entries lose their default flag, and the new one gets
	 * default "1" and an index equal to the stored count; for example, three stored profiles give
	 * index "3". The list is copied before the append, so addApnInfos keeps only the stored
	 * profiles until the refetch. Net mode is sent as the constant "3".
	 */
	protected void sendNetSetNewApnResquest() {
    	filename = et_profile_name.getText().toString();
    	username = et_user_name.getText().toString();
    	password = et_password.getText().toString();
    	apn = et_apn.getText().toString();
    	dialupn = dialup.getText().toString();
        for (int i = 0; i < addApnInfos.size(); i++) {
            addApnInfos.get(i).setWetherDefault("0");
        }
        ApnInfo apnInfo = new ApnInfo();

        apnInfo.setApn(apn);
        apnInfo.setProFilename(filename);
        apnInfo.setUserName(username);
        apnInfo.setPassword(password);
        
        apnInfo.setIndex(String.valueOf(addApnInfos.size()));

        apnInfo.setTelNumber(dialupn);
        apnInfo.setAuth(new StringBuilder(String.valueOf(aType)).toString());

        apnInfo.setWetherDefault("1");
        List<ApnInfo> sendApnInfos = new ArrayList<ApnInfo>(addApnInfos);
        sendApnInfos.add(apnInfo);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "net_set_apn");
        map.put("apnListSize", sendApnInfos.size());
        map.put("apnList", sendApnInfos);
        map.put("oldDefaultIndex", oldDefaultIndex);
        map.put("oldNetMode", "3");
        map.put("sendMsg", "1");
        Request request = RequestFactroy.createSettingRequest(map, this, this);
        String tag = "net_set_apn";
        request.setTag(tag);
        sendRequest(request);
    }

    /**
     * Saves edits to the selected stored profile, which is found by comparing profile names with
     * the selected item. The matching entry takes the form values, its list position i as its
     * index, and default "1". Every other entry gets "0". oldNetMode comes from the selected item
     * rather than a constant.
     */
    private void sendDefaultApn() {
    	filename = et_profile_name.getText().toString();
    	username = et_user_name.getText().toString();
    	password = et_password.getText().toString();
    	apn = et_apn.getText().toString();
    	dialupn = dialup.getText().toString();
    	ApnInfo apnInfo = (ApnInfo) spinnerApn.getSelectedItem();

    	for (int i = 0; i < addApnInfos.size(); i++) {
    		addApnInfos.get(i).setWetherDefault("0");
    		if(apnInfo.getProFilename().equals(addApnInfos.get(i).getProFilename())){
    			addApnInfos.get(i).setApn(apn);
        		addApnInfos.get(i).setProFilename(filename);
        		addApnInfos.get(i).setUserName(username);
        		addApnInfos.get(i).setPassword(password);
        		addApnInfos.get(i).setIndex(i+ "");
        		addApnInfos.get(i).setTelNumber(dialupn);
        		addApnInfos.get(i).setAuth(new StringBuilder(String.valueOf(aType)).toString());
                addApnInfos.get(i).setWetherDefault("1");
    		}
    		
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "net_set_apn");
        map.put("apnListSize", addApnInfos == null ? 0 : addApnInfos.size());
        map.put("apnList", addApnInfos);
        map.put("oldDefaultIndex", oldDefaultIndex);
        map.put("oldNetMode", apnInfo.getNetMode());
        map.put("sendMsg", "1");
        Request request = RequestFactroy.createSettingRequest(map, this, this);
        String tag = "net_set_apn";
        request.setTag(tag);
        sendRequest(request);
    }
    
    /**
     * Choosing Auto Match clears every default flag and resends the stored profiles otherwise
     * unchanged, with net mode "3".
     */
    private void sendAutoMatchApn() {
    	for (int i = 0; i < addApnInfos.size(); i++) {
    		addApnInfos.get(i).setWetherDefault("0");
        }
    	Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "net_set_apn");
        map.put("apnListSize", addApnInfos == null ? 0 : addApnInfos.size());
        map.put("apnList", addApnInfos);
        map.put("oldDefaultIndex", oldDefaultIndex);
        map.put("oldNetMode", "3");
        map.put("sendMsg", "1");
        Request request = RequestFactroy.createSettingRequest(map, this, this);
        String tag = "net_set_apn";
        request.setTag(tag);
        sendRequest(request);
    }

	/**
	 * One request carries all three device fields, and the GetResponse branch of onResponse reads
	 * each of them.
	 */
	private void getRequest() {
        Request getRequest = RequestFactroy.createGetDeviceInfoRequest(null, this, this, "web_apn_list",
                "sim_status_status", "network_connect_status"
        );
        sendRequest(getRequest);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        if (response instanceof SettingResponse) {
            String result = ((SettingResponse) response).getResult();
            Log.e("dai", "dai-------------" + result);
            // On either outcome the list is refetched, so the spinner shows what the device
            // actually stored.
            if("success".equals(result)) {
            	ToastUtil.showShortToast(context, R.string.profile_manager_alert_success);
            } else {
            	ToastUtil.showShortToast(context, R.string.profile_manager_alert_fail);
            }
            getRequest();
        } else if (response instanceof GetResponse) {
            networkSettingRequestData = ((GetResponse) response).getWeb_apn_list();
            addApnInfos = networkSettingRequestData.getApnList();
            // This must run before the selection below, which reads oldDefaultIndex.
            findOldDefaultIndex();
            updateApnList();
            
            
            // With no default, Auto Match is selected. Otherwise the flagged profile is selected
            // at its device index plus 2 to skip the fixed entries; for example, index "1" lands
            // on position 3. This only finds the right row when the device index equals the
            // entry's position in the list.
            if (oldDefaultIndex.equals("-1")) {
            	spinnerApn.setSelection(0);
            } else {
            	for (ApnInfo apnInfo : addApnInfos) {
            		if ("1".equals(apnInfo.getWetherDefault()) ) {
						spinnerApn.setSelection(Integer.valueOf(apnInfo.getIndex()) + 2);
						 if(apnInfo.getAuth().toString().equals("1")){
								authType.setSelection(0);
						} else if(apnInfo.getAuth().toString().equals("2")){
							authType.setSelection(1);
						} else if(apnInfo.getAuth().toString().equals("4")){
							authType.setSelection(2);
						}
					}
            	}
            }
            
            
            // SIM states are checked first and the connection second. The editor is shown only
            // when the SIM matches none of the listed states and the link is not connected,
            // connecting or disconnecting.
            String networkStatus = ((GetResponse) response).getNetwork_connect_status();
            simStatus = ((GetResponse) response).getSim_status_status();
            if (simStatus.equals("no_simcard")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("No (U)SIM Card,Please insert a (U)SIM Card");
            } else if (simStatus.equals("not_invalid")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Not a valid (U)SIM Card.");
            } else if (simStatus.equals("not_ready")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Initing, please wait…");
            } else if (simStatus.equals("need_pin")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("(U)SIM Card has been locked, need PIN code to unlock");
            } else if (simStatus.equals("need_puk")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("(U)SIM Card has been locked, need PUK code to unlock");
            } else if (simStatus.equals("puk_lock")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("You have tried the PUK code more than ten times.");
            } else if (simStatus.equals("sim_lock")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Not a valid (U)SIM Card， or sim lock");
            } else if(networkStatus.equals("connected")) {
            	alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Unable to progress this page due to your device has connected to network.");
            } else if(networkStatus.equals("connecting")) {
            	alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Please disconnect the connection before setting");
            } else if(networkStatus.equals("disconnecting")) {
            	alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Please disconnect the connection before setting");
            } else {
                alterLayout.setVisibility(View.VISIBLE);
                disconnectionLayout.setVisibility(View.GONE);
            }
        }
    }

    
    /**
     * Gives "0" as soon as any entry is flagged default and "-1" if none is. An empty list leaves
     * the value from the previous fetch in place.
     */
    private void findOldDefaultIndex() {
        for (ApnInfo apnInfo : addApnInfos) {
            if ("1".equals(apnInfo.getWetherDefault())) {
                LogUtil.e("dai", "dai-+findOldDefaultIndex----" + apnInfo.getIndex());
                oldDefaultIndex = "0";
                break;
            } else {
                oldDefaultIndex = "-1";
            }
        }
    }
    
    /**
     * Builds a fresh adapter on every fetch. Positions 0 and 1 always hold the fixed entries,
     * which the +2 offset in onResponse relies on.
     */
    @SuppressWarnings("unchecked")
	private void updateApnList() {
        // the two fixed entries come first, then the device's profiles
        apnInfos.clear();
        apnInfos.addAll(defaultApnInfos);
        apnInfos.addAll(addApnInfos);
        apnAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, apnInfos);
        apnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerApn.setAdapter(apnAdapter);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

}
