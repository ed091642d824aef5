/*
 * Edits the device's list of dial-up APN profiles and chooses which one is the default. On
 * creation it asks the device for the profile list and the SIM and connection status. Each
 * GetResponse rebuilds the profile spinner as two fixed placeholder entries followed by the
 * device's profiles, preselects the stored default, and decides whether the form may be shown.
 * Saving picks one of three senders, and each one posts the whole profile list under the same
 * goformId with its default flags rewritten. Every SettingResponse starts a fresh read, so the
 * screen shows what the device kept.
 */
package com.torsano.jod.view.business.settings.wan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * Holds the form state between device reads and save requests; replies come back through the
 * overridden onResponse and onErrorResponse.
 */
public class ProfileManagerActivity extends BaseActivity {

    private Context context;
    private ArrayAdapter<ApnInfo> apnAdapter;
    /**
     * Backing list of the profile spinner: the two placeholders from defaultApnInfos, then the
     * same ApnInfo objects held in addApnInfos. A flag changed through either list is therefore
     * seen in both.
     */
    private List<ApnInfo> apnInfos = new ArrayList<ApnInfo>();
    /**
     * Profiles as reported by the device. The list is replaced on each GetResponse, and every save
     * path mutates it and sends it back.
     */
    private List<ApnInfo> addApnInfos = new ArrayList<ApnInfo>();
    /**
     * The two placeholders, "Auto Match" and "Create New Default". They always sit at spinner
     * positions 0 and 1.
     */
    private List<ApnInfo> defaultApnInfos = new ArrayList<ApnInfo>();
    private Spinner spinnerApn;
    private Spinner authType;
    private Spinner ipType;
    private static final String[] AUTHTYPE={"PAP","CHAP","AUTO"};
    private static final String[] IPTYPE={"IPv4","IPv6","IPv4/v6"};
    /**
     * Auth code sent with a profile: 1, 2 or 4 for PAP, CHAP or AUTO, set by the auth spinner
     * listener. It stays 0 until that listener first runs.
     */
    private int aType;
    /**
     * IP mode code sent with a profile: 1, 2 or 3 for IPv4, IPv6 or both, set by the IP spinner
     * listener.
     */
    private int iType;
    private EditText et_profile_name;
    private EditText et_user_name;
    private EditText et_password;
    private EditText et_apn;
    private EditText dialup;
    private Button bt_button_save;
    private Button bt_button_cancel;
    private String apn;
    private String filename;
    private String username;
    private String password;
    private String dialupn;
    private String newDefaultIndex;
    /**
     * Sent with every save. After a load it is "0" when some profile is flagged default and "-1"
     * when none is.
     */
    private String oldDefaultIndex ="-1";
    /**
     * Item last chosen in the profile spinner. Several methods declare local variables with the
     * same name that hide it.
     */
    private ApnInfo apnInfo;
    private LinearLayout linearLayout;
    private TextView statusShow;
    private ScrollView alterLayout;
    private LinearLayout disconnectionLayout;
    private String simStatus;
    private NetworkSettingRequestData networkSettingRequestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_profilemanager);
        initTitle(R.string.profile_management);
        // Views must be found before listeners attach, and getRequest runs last because onResponse
        // writes into those views.
        initView();
        initListener();
        getRequest();
    }

    private void initView() {
        context = this;
        spinnerApn = (Spinner) findViewById(R.id.spinner_apn);
        et_profile_name = (EditText) findViewById(R.id.et_profile_name);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_apn = (EditText) findViewById(R.id.et_apn);
        dialup = (EditText) findViewById(R.id.et_number);
        authType = (Spinner) findViewById(R.id.spinner_auth);
        ipType = (Spinner) findViewById(R.id.spinner_ip);
        linearLayout=(LinearLayout) findViewById(R.id.layout_switch);
        statusShow = (TextView)findViewById(R.id.tv_show);
        alterLayout = (ScrollView)findViewById(R.id.connection_alter);
        disconnectionLayout = (LinearLayout)findViewById(R.id.disconnection_layout);
        bt_button_save = (Button) findViewById(R.id.bt_button_save);
        bt_button_cancel = (Button) findViewById(R.id.bt_button_cancel);

        // Spinner positions 0, 1 and 2 line up with the auth codes 1, 2 and 4 used by the listener
        // and by dealWithData.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, AUTHTYPE);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        authType.setAdapter(adapter);

        ArrayAdapter<String> adapterip = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, IPTYPE);
        adapterip.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ipType.setAdapter(adapterip);

        // Placeholders are built once. updateApnList puts them ahead of the device list on every
        // reload, which is why a profile's spinner position is its index plus 2.
        ApnInfo auto = new ApnInfo();
        auto.setProFilename("Auto Match");
        defaultApnInfos.add(auto);

        ApnInfo manual = new ApnInfo();
        manual.setProFilename("Create New Default");
        defaultApnInfos.add(manual);

        View li_profile = findViewById(R.id.li_profile);
        li_profile.setBackgroundColor(Color.WHITE);
        // An alpha of 50 out of 255 makes the white background mostly transparent.
        li_profile.getBackground().setAlpha(50);

    }

    /**
     * Fills the editable form with the given profile's data.
     * @param apnInfo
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

        // Auth codes map to AUTHTYPE positions: "1" to PAP, "2" to CHAP, "4" to AUTO. Any other
        // code leaves the spinner, and so aType, unchanged.
        if (apnInfo.getAuth().toString().equals("1")) {
            authType.setSelection(0);
        }else if (apnInfo.getAuth().toString().equals("2")) {
            authType.setSelection(1);
        }else if (apnInfo.getAuth().toString().equals("4")) {
            authType.setSelection(2);
        }
        authType.setEnabled(true);

        // IP mode codes "1", "2" and "3" map to positions 0, 1 and 2. Other codes leave the
        // spinner where it was.
        if (apnInfo.getIpMode().toString().equals("1")) {
            ipType.setSelection(0);
        }else if (apnInfo.getIpMode().toString().equals("2")) {
            ipType.setSelection(1);
        }else if(apnInfo.getIpMode().toString().equals("3")){
            ipType.setSelection(2);
        }
        ipType.setEnabled(true);
    }

    private void initListener() {
        spinnerApn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // This also fires when onResponse sets a new adapter or calls setSelection, so
                // each reload refills the form.
                apnInfo = apnAdapter.getItem(position);
                Log.e("dealWithData", "onItemSelected apnInfo===" + String.valueOf(apnInfo));
                // Auto Match hides the form entirely; saving it only clears the default flags.
                if (apnInfo.getProFilename().equals("Auto Match")) {
                    linearLayout.setVisibility(View.GONE);
                }else if (apnInfo.getProFilename().equals("Create New Default")) {
                    linearLayout.setVisibility(View.VISIBLE);
                    et_profile_name.setEnabled(true);
                    et_user_name.setEnabled(true);
                    et_password.setEnabled(true);
                    et_apn.setEnabled(true);
                    dialup.setEnabled(true);
                    authType.setEnabled(true);
                    ipType.setEnabled(true);
                }else if (spinnerApn.getSelectedItem().toString().equals("Smartfren4G")) {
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
                } else
                    {
                    // Any other device profile is shown editable with its stored values.
                    linearLayout.setVisibility(View.VISIBLE);
                    dealWithData(apnInfo);
                }

                // This runs after the chain above, so a new profile always starts from empty
                // fields even if the previous selection had filled them.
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

        authType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // The codes 1, 2 and 4 are the same values dealWithData reads back from the
                // device.
                switch (position) {
                case 0:
                    aType = 0x01;
                    break;
                case 1:
                    aType = 0x02;
                    break;
                case 2:
                    aType = 0x04;
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ipType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // The IP mode code is the spinner position plus 1.
                switch (position) {
                case 0:
                    iType = 1;
                    break;
                case 1:
                    iType = 2;
                    break;
                case 2:
                    iType = 3;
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
                LogUtil.e("shmshmsh", "spinnerApn.getSelectedItem().toString() ====" + spinnerApn.getSelectedItem());
                // Nothing is sent while the spinner has no item, such as before the first
                // GetResponse has set its adapter.
                if (spinnerApn.getSelectedItem() == null || TextUtils.isEmpty(spinnerApn.getSelectedItem().toString())) {
                    return;
                }
                // Auto Match skips every field check, since its form is hidden.
                if (spinnerApn.getSelectedItem().toString().equals("Auto Match")) {
                    sendAutoMatchApn();
                    return;
                }
                // Each failed check shows one toast and stops. The checks run in order: name
                // present, name at most 64 chars, password at most 30, APN present, APN format via
                // ApnUtil.
                if (TextUtils.isEmpty(et_profile_name.getText().toString())) {
                    ToastUtil.showShortToast(context, "Input a profile name please!");
                    return;
                }
                if (et_profile_name.getText().length() > 64) {
                    ToastUtil.showShortToast(context, " profile name set length can't more than 64");
                    return;
                }
                if (et_password.getText().length() > 30) {
                    ToastUtil.showShortToast(context, " password set length can't more than 30");
                    return;
                }
                if (TextUtils.isEmpty(et_apn.getText().toString())) {
                    ToastUtil.showShortToast(context, " apn cannot be empty");
                    return;
                }
                if (!ApnUtil.getInstance().apnformat(et_apn.getText().toString())) {
                    ToastUtil.showShortToast(context, "apn settings contains illegal characters");
                    return;
                }
                // For an existing profile this loop flags the selected entry. sendDefaultApn then
                // clears every flag in addApnInfos and sets "1" again by name match, so the name
                // match decides the result.
                if (!spinnerApn.getSelectedItem().toString().equals("Create New Default")) {
                    for (ApnInfo apnInfo : apnInfos) {
                        if (spinnerApn.getSelectedItem().equals(apnInfo)) {
                                apnInfo.setWetherDefault("1");
                            }else{
                                apnInfo.setWetherDefault("0");
                            }
                    }
                    sendDefaultApn();
                } else {
                    sendNetSetNewApnResquest();
                }
            }
        });

        bt_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dealWithData", "onClick apnInfo===" + String.valueOf(apnInfo));
                // Cancel throws away unsaved edits by reloading everything from the device.
                getRequest();
            }
        });

    }

    protected void sendNetSetNewApnResquest() {
        // Form values are read at send time. Auth and IP mode come from aType and iType, which the
        // spinner listeners keep current.
        filename = et_profile_name.getText().toString();
        username = et_user_name.getText().toString();
        password = et_password.getText().toString();
        apn = et_apn.getText().toString();
        dialupn = dialup.getText().toString();

        // Clearing every flag first makes the new profile the only default.
        for (int i = 0; i < addApnInfos.size(); i++) {
            addApnInfos.get(i).setWetherDefault("0");
        }

        ApnInfo apnInfo = new ApnInfo();
        apnInfo.setApn(apn);
        apnInfo.setProFilename(filename);
        apnInfo.setUserName(username);
        apnInfo.setPassword(password);
        // The new index is the list size before adding. For example, three stored profiles give
        // index "3", which matches its position in the list.
        apnInfo.setIndex(String.valueOf(addApnInfos.size()));
        apnInfo.setTelNumber(dialupn);
        apnInfo.setAuth(aType + "");
        apnInfo.setIpMode(iType + "");
        apnInfo.setWetherDefault("1");
        // addApnInfos changes before the request goes out. It is replaced only when the next
        // GetResponse arrives.
        addApnInfos.add(apnInfo);

        // The whole list is sent, not just the new entry; apnListSize gives the number of entries
        // in apnList.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "net_set_apn");
        map.put("apnListSize", addApnInfos == null ? 0 : addApnInfos.size());
        map.put("apnList", addApnInfos);
        map.put("oldDefaultIndex", oldDefaultIndex);
        map.put("oldNetMode", "3");
        map.put("sendMsg", "1");
        Request request = RequestFactroy.createSettingRequest(map, this, ProfileManagerActivity.this);
        request.setTag("net_set_apn");
        sendRequest(request);
    }

    private void sendDefaultApn() {
        filename = et_profile_name.getText().toString();
        username = et_user_name.getText().toString();
        password = et_password.getText().toString();
        apn = et_apn.getText().toString();
        dialupn = dialup.getText().toString();
        // The match uses the selected item's loaded name, so a profile renamed in the form still
        // finds its entry. If two stored profiles share that name, both are overwritten and both
        // flagged default.
        ApnInfo selectedApnInfo = (ApnInfo) spinnerApn.getSelectedItem();
        String selectedName = selectedApnInfo.getProFilename();
        for (int i = 0; i < addApnInfos.size(); i++) {
            addApnInfos.get(i).setWetherDefault("0");
            if (selectedName.equals(addApnInfos.get(i).getProFilename())) {
                addApnInfos.get(i).setApn(apn);
                addApnInfos.get(i).setProFilename(filename);
                addApnInfos.get(i).setUserName(username);
                addApnInfos.get(i).setPassword(password);
                // The index is reset to the list position i, which keeps it aligned with the
                // plus-2 offset used in onResponse.
                addApnInfos.get(i).setIndex(i + "");
                addApnInfos.get(i).setTelNumber(dialupn);
                addApnInfos.get(i).setAuth(aType + "");
                addApnInfos.get(i).setIpMode(iType + "");
                addApnInfos.get(i).setWetherDefault("1");
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "net_set_apn");
        map.put("apnListSize", addApnInfos == null ? 0 : addApnInfos.size());
        map.put("apnList", addApnInfos);
        map.put("oldDefaultIndex", oldDefaultIndex);
        // Unlike the other two senders, this one takes oldNetMode from the selected profile
        // instead of the fixed "3".
        map.put("oldNetMode", selectedApnInfo.getNetMode());
        map.put("sendMsg", "1");
        Request request = RequestFactroy.createSettingRequest(map, this, ProfileManagerActivity.this);
        request.setTag("net_set_apn");
        sendRequest(request);

    }

    private void sendAutoMatchApn() {
        // With every flag cleared and none set to "1", the device receives a list with no default
        // profile.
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
        Request request = RequestFactroy.createSettingRequest(map, this, ProfileManagerActivity.this);
        request.setTag("net_set_apn");
        sendRequest(request);
    }

    private void getRequest() {
        // One read fetches three keys. web_apn_list feeds the spinner, and the two status keys
        // decide whether the form may be shown.
        Request getRequest = RequestFactroy.createGetDeviceInfoRequest(null, this, this, new String[]{"web_apn_list","sim_status_status","network_connect_status"});
        showPD("Please wait...", false);
        sendRequest(getRequest);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // Each reply closes the progress dialog that getRequest opened.
        closePD();
        if (response instanceof SettingResponse) {
            String result = ((SettingResponse) response).getResult();
            Log.e("dai", "dai-------------" + result);
            // Only the exact result "success" counts as success. Either way the list is reloaded,
            // so the screen shows what the device kept.
            if ("success".equals(result)) {
                ToastUtil.showShortToast(context, R.string.profile_manager_alert_success);
            }else {
                ToastUtil.showShortToast(context, R.string.profile_manager_alert_fail);
            }
            getRequest();
        }else if (response instanceof GetResponse) {
            networkSettingRequestData = ((GetResponse) response).getWeb_apn_list();
            // The device list replaces the local one wholesale, dropping any local changes not yet
            // saved.
            addApnInfos = networkSettingRequestData.getApnList();
            // This must run before the selection below, which branches on its result.
            findOldDefaultIndex();
            updateApnList();
            // With no default profile, position 0, Auto Match, is selected.
            if (oldDefaultIndex.equals("-1")) {
                spinnerApn.setSelection(0);
            }else{
                for (ApnInfo apnInfo : addApnInfos) {
                    if ("1".equals(apnInfo.getWetherDefault())) {
                        // The spinner position is the profile's index plus the two placeholders,
                        // so index "1" selects position 3. An index that is not a number makes
                        // Integer.valueOf throw NumberFormatException.
                        spinnerApn.setSelection(Integer.valueOf(apnInfo.getIndex())+2);
                        // The auth and IP spinners are also set directly here, with the same code
                        // mapping as dealWithData.
                        if (apnInfo.getAuth().toString().equals("1")) {
                            authType.setSelection(0);
                        }else if (apnInfo.getAuth().toString().equals("2")) {
                            authType.setSelection(1);
                        }else if (apnInfo.getAuth().toString().equals("4")) {
                            authType.setSelection(2);
                        }
                        if (apnInfo.getIpMode().toString().equals("1")) {
                            ipType.setSelection(0);
                        }else if (apnInfo.getIpMode().toString().equals("2")) {
                            ipType.setSelection(1);
                        }else if(apnInfo.getIpMode().toString().equals("3")){
                            ipType.setSelection(2);
                        }
                    }
                }
            }
            String networkStatus = ((GetResponse) response).getNetwork_connect_status();
            simStatus = ((GetResponse) response).getSim_status_status();

            // SIM problems are checked before connection state. A missing card therefore shows its
            // message even while the device is connected.
            if (simStatus.equals("no_simcard")) {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("No (U)SIM Card,Please insert a (U)SIM Card");
            }else if(simStatus.equals("not_invalid")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Not a valid (U)SIM Card.");
            }else if(simStatus.equals("not_ready")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Initing, please wait…");
            }else if(simStatus.equals("need_pin")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("(U)SIM Card has been locked, need PIN code to unlock");
            }else if(simStatus.equals("need_puk")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("(U)SIM Card has been locked, need PUK code to unlock");
            }else if(simStatus.equals("puk_lock")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("You have tried the PUK code more than ten times.");
            }else if(simStatus.equals("sim_lock")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Not a valid (U)SIM Card， or sim lock");
            }else if(networkStatus.equals("connected"))
                {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Unable to progress this page due to your device has connected to network.");
            }else if(networkStatus.equals("connecting"))
                {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Please disconnect the connection before setting");
            }else if(networkStatus.equals("disconnecting"))
                {
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Please disconnect the connection before setting");
            }else{
                alterLayout.setVisibility(View.VISIBLE);
                disconnectionLayout.setVisibility(View.GONE);
            }


        }
    }

    private void findOldDefaultIndex() {
        // The loop stops at the first flagged entry. An empty list leaves oldDefaultIndex at its
        // previous value, since the loop body never runs.
        for (ApnInfo apnInfo : addApnInfos) {
            if ("1".equals(apnInfo.getWetherDefault())) {
                LogUtil.e("dai", "dai-+findOldDefaultIndex----" + apnInfo.getIndex());
                // This stores "0", not the entry's own index, so only whether a default exists is
                // recorded.
                oldDefaultIndex = "0";
                break;
            }
            oldDefaultIndex = "-1";// 没有默认的
        }
    }

    private void updateApnList() {
        // Clearing and refilling keeps apnInfos the same list object that the save loop walks. A
        // new adapter is set each time, which resets the spinner before onResponse picks a
        // selection.
        apnInfos.clear();
        apnInfos.addAll(defaultApnInfos);
        apnInfos.addAll(addApnInfos);
        apnAdapter = new ArrayAdapter<ApnInfo>(this, android.R.layout.simple_spinner_item, apnInfos);
        apnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerApn.setAdapter(apnAdapter);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors get only the base handling; the list and the form stay as they were.
        super.onErrorResponse(error);
    }
}
