/*
 * Lists, adds and deletes the router's port-forwarding rules by reading and writing one serialized
 * rule string on the device. getRequest fetches the enable flag, the rule string and the LAN IP,
 * and onResponse parses the rule string into mList for the list adapter. Adding checks the form
 * fields, appends one new entry to the fetched string and posts it with sendPortForwarding.
 * Deleting removes an entry from mTempList and posts the rest re-serialized. Each setting response
 * triggers another fetch, so the list is rebuilt from what the device returns after a write.
 */
package com.torsano.jod.view.business.settings.router;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.adapter.PortForwardingListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.bean.PortForwardingData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PortForwardingListActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "PortForwardingListActivity";

    /**
     * The protocol code written into a rule is "1" for TCP, "2" for UDP and "3" for any other
     * selection, so "Both" maps to "3".
     */
    private static final String[] PROTOCOL = new String[] { "TCP", "UDP", "Both" };
    /**
     * The state code is "0" when "Disable" is selected and "1" otherwise.
     */
    private static final String[] STATE = new String[] { "Disable", "Enable" };
    private static final String[] PORTFORWARDINGCONTROL = new String[] { "Disable", "Enable" };

    private Spinner controlSP, protocolSP, stateSP;
    private EditText applicationET, startET, endET, ipaddressET;
    private Button applyBTN, addBTN;
    private ListView portLV;
    private PortForwardingListAdapter adapter;
    /**
     * enableresult is sent as rt_portfwd_enabled ("0" or "1"). lanipresult is the router's own LAN
     * IP, which a rule may not target. ruleresult is the raw rule string from the last fetch; it
     * starts empty, so Apply before any response sends "".
     */
    private String enableresult, lanipresult, ruleresult = "", protocol, state, startend;
    private PortForwardingData filterData;
    /**
     * Entries of the last parsed rule string, split on '>'. The add checks reuse them for
     * duplicate-IP and overlap tests.
     */
    private String[] portForwardingStr;
    private Context mContext;
    private CheckBox enableCB;
    /**
     * Position of the last long-pressed row. The Delete menu item removes the entry at this
     * position.
     */
    private int index = 0;

    private ArrayList<PortForwardingData> mList = new ArrayList<PortForwardingData>();
    /**
     * After a fetch that returns rules, this points to the same list object as mList, so removing
     * from it also removes from the shown data.
     */
    private ArrayList<PortForwardingData> mTempList = new ArrayList<PortForwardingData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_portforwardingtest);
        initTitle(R.string.Port_Forwarding_commontitle_settings);
        mContext = this;
	    init();
    }

    private void init() {
        controlSP = (Spinner) findViewById(R.id.apf_sp_control);
        applicationET = (EditText) findViewById(R.id.apf_ed_application);
        startET = (EditText) findViewById(R.id.apf_ed_start);
        endET = (EditText) findViewById(R.id.apf_ed_end);
        protocolSP = (Spinner) findViewById(R.id.apf_sp_protocol);
        ipaddressET = (EditText) findViewById(R.id.apf_ed_ipaddress);
        stateSP = (Spinner) findViewById(R.id.apf_sp_state);
        applyBTN = (Button) findViewById(R.id.apf_btn_apply);
        addBTN = (Button) findViewById(R.id.apf_btn_add);

        applyBTN.setOnClickListener(this);
        addBTN.setOnClickListener(this);

        ArrayAdapter<String> controlad = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item,
                PORTFORWARDINGCONTROL);
        controlad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        controlSP.setAdapter(controlad);
        controlSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // ArrayAdapter item ids equal positions, so position 0 gives "0" and position 1
                // gives "1".
                if (id == 0) {
                    enableresult = "0";
                } else if (id == 1) {
                    enableresult = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> protocolad = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item,
                PROTOCOL);
        protocolad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        protocolSP.setAdapter(protocolad);
        ArrayAdapter<String> statead = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, STATE);
        statead.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSP.setAdapter(statead);

        portLV = (ListView) findViewById(R.id.apf_lv_portfw);
        adapter = new PortForwardingListAdapter(this);

        // The first fetch is sent here. The adapter is only attached to portLV in onResponse, and
        // only when the rule string is non-empty.
        getRequest();
        portLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning false lets the long press go on to open the context menu, which then
                // acts on this index.
                index = position;
                LogUtil.e("indexindexindex", "index = " + index);
                return false;
            }
        });
        portLV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("selecting operation");
                // Item id 0 is handled as Delete in onContextItemSelected. Id 1 reaches the
                // default branch and does nothing.
                menu.add(0, 0, 0, "Delete");
                menu.add(0, 1, 1, "Cancel");
            }
        });

        View v = findViewById(R.id.li_port);
		v.setBackgroundColor(Color.WHITE);
		v.getBackground().setAlpha(50); // 设置填充透明度 范围：0-255

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches so the list matches the device when the screen is shown again.
        getRequest();
    }

    /**
     * Serializes mTempList in the same format getPortForwarding writes. One entry {app, 80:90, 1,
     * IP, 1} gives "app,80:90,1,IP,1>". An empty list gives "", which clears all rules when
     * posted.
     */
    private String changeToStr() {
        String macString = "";
        for (int i = 0; i < mTempList.size(); i++) {
            macString = macString + mTempList.get(i).getApplication() + ","
                    + mTempList.get(i).getStartendport() + ","
                    + mTempList.get(i).getProtocol() + ","
                    + mTempList.get(i).getIpaddress() + ","
                    + mTempList.get(i).getState() + ">";
        }
        return macString;
    }

    /**
     * Splits on '>' and then splits each non-empty entry on ',' by position: 0 application, 1
     * "start:end", 2 protocol, 3 ip, 4 state. It appends to mList without clearing it, so the
     * caller clears first. For example, "a,1:2,1,IP,0>b,3:4,2,IP,1>" adds two entries.
     */
    private void changeToList(String str) {
        if (!TextUtils.isEmpty(str)) {
            portForwardingStr = str.split(">");
            if (portForwardingStr.length > 0) {
                for (int i = 0; i < portForwardingStr.length; i++) {
                    filterData = new PortForwardingData();
                    if (!portForwardingStr[i].isEmpty()) {
                        filterData.setApplication(portForwardingStr[i]
                                .split(",")[0]);
                        filterData.setStartendport(portForwardingStr[i]
                                .split(",")[1]);
                        filterData.setProtocol(portForwardingStr[i]
                                .split(",")[2]);
                        filterData.setIpaddress(portForwardingStr[i]
                                .split(",")[3]);
                        filterData.setState(portForwardingStr[i].split(",")[4]);
                        mList.add(filterData);
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                LogUtil.e(TAG, "index = " + index);
                // Only the device is updated directly. The setting response triggers a fetch that
                // rebuilds the list.
                mTempList.remove(index);
                sendPortForwarding(enableresult, changeToStr());
                break;
            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apf_btn_apply:
                // Resends the last fetched rules unchanged with the spinner's enable value, so
                // Apply only changes the on/off switch.
                sendPortForwarding(enableresult, ruleresult);
                break;
            case R.id.apf_btn_add:
                LogUtil.e(TAG, ipaddressET.getText().toString());
                LogUtil.e(TAG, startET.getText().toString());
                LogUtil.e(TAG, endET.getText().toString());
                // ipsame becomes "1" when the IP field (index 3) of any stored rule equals the
                // entered IP.
                String ipsame = "0";
                if(protocolSP.getSelectedItem().toString().equals("TCP")){
					protocol ="1";
				}else if(protocolSP.getSelectedItem().toString().equals("UDP")){
					protocol ="2";
				}else{
					protocol ="3";
				}
                if(stateSP.getSelectedItem().toString().equals("Disable")){
					state="0";
				}else{
					state ="1";
				}
                // When mList is non-empty, changeToList has run, so portForwardingStr is set.
                if(mList.size()!=0){
                    if (portForwardingStr.length > 0) {
                        for (int i = 0; i < portForwardingStr.length; i++) {
                            if (!portForwardingStr[i].isEmpty()) {
                                if(portForwardingStr[i].split(",")[3].equals(ipaddressET.getText().toString())){
                                    ipsame = "1";
                                }
                            }
                        }
                    }
                }
                // startend becomes "1" on a range overlap. Once any rule shares the IP, every
                // stored rule's range is compared, not only the rules with that IP.
                startend = "0";
                // Empty ports are reported by the checks below
                if(mList.size()!=0 && !startET.getText().toString().isEmpty()
                        && !endET.getText().toString().isEmpty()){
                    if(!ipsame.equals("0")){
                        if (portForwardingStr.length > 0) {
                            for (int i = 0; i < portForwardingStr.length; i++) {

                                if (!portForwardingStr[i].isEmpty()) {
                                    String[] sae = portForwardingStr[i].split(",")[1].split(":");
                                    int oldstart = Integer.parseInt(sae[0].toString());
                                    int oldend = Integer.parseInt(sae[1].toString());
                                    int start = parsePort(startET.getText().toString());
                                    int end = parsePort(endET.getText().toString());
                                    // The two ranges intersect. For example, stored 80:90 and new
                                    // 85:100 give 80<=100 and 90>=85, so they overlap. A new range
                                    // of 91:100 fails 90>=91, so it does not.
                                    if(oldstart<=end && oldend>=start){
                                        startend = "1";
                                    }
                                }
                            }
                        }
                    }
                }
                // The list holds at most 10 rules. When it is full, none of the field checks run.
                if(portLV.getCount()<10){

                    // Checks run in order: overlap, empty fields, application name, IP, port range, then start below
                    // end. Only the first failing check is shown.
                    if(ipsame.equals("1") && startend.equals("1")){
                        Toast.makeText(mContext, "The port range is overlap." , Toast.LENGTH_SHORT).show();
                    }else if(ipaddressET.getText().toString().isEmpty()){
                        Toast.makeText(mContext, R.string.portforwarding_ipaddress_empty , Toast.LENGTH_SHORT).show();
                    }else if(startET.getText().toString().isEmpty()){
                        Toast.makeText(mContext, R.string.portforwarding_start_empty , Toast.LENGTH_SHORT).show();
                    }else if(endET.getText().toString().isEmpty()){
                        Toast.makeText(mContext, R.string.portforwarding_end_empty , Toast.LENGTH_SHORT).show();
                    }else if(applicationET.getText().toString().contains(",")
                            || applicationET.getText().toString().contains(">")){
                        Toast.makeText(mContext, "The application name cannot contain \",\" or \">\"." , Toast.LENGTH_SHORT).show();
                    }else if (!StringUtil.isValidIPAddressRange(this, ipaddressET.getText().toString(), lanipresult)
                            || ipaddressET.getText().toString().equals(lanipresult)) {
                        ToastUtil.showShortToast(this,R.string.invaild_ip);
                    } else {
                        int start = parsePort(startET.getText().toString());
                        int end = parsePort(endET.getText().toString());

                        // Both ports must be in 1..65535. A non-numeric entry parses to -1 and
                        // fails here.
                        if(start >=1 && start <= 65535){
                            if(end >=1 && end <= 65535){

                                // startendbig returns "0" only when start is strictly below end,
                                // so a single-port range such as 80:80 is rejected.
                                if (startendbig().equals("0")) {
                                    String portfwd = getPortForwarding();
                                    // Every entry ends with '>', so appending the new entry to the
                                    // fetched string keeps the format splittable.
                                    if (ruleresult.isEmpty()) {
                                        sendPortForwarding(enableresult, portfwd);
                                    } else {
                                        sendPortForwarding(enableresult, ruleresult
                                                + portfwd);
                                    }


                                } else {
                                    Toast.makeText(mContext, R.string.portforwarding_startend_big , Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(mContext, R.string.portforwarding_endport_invalid , Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(mContext, R.string.portforwarding_startport_invalid , Toast.LENGTH_SHORT).show();
                        }


                    }
                }else{
                    ToastUtil.showShortToast(this, "The list is full, please delete some to add.");
                }
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // The reply to a write. The form is cleared only on "success", but the refetch runs
        // whatever the result is, including null.
        if (response instanceof SettingResponse) {
            String result = ((SettingResponse) response).getResult();
            if (result != null) {
                if ("success".equals(result)) {
                    Toast.makeText(mContext, result , Toast.LENGTH_SHORT).show();
                    applicationET.setText("");
                    startET.setText("");
                    endET.setText("");
                    ipaddressET.setText("");
                }

            }
            getRequest();
        } else if (response instanceof GetResponse) {
            lanipresult = ((GetResponse) response).getRt_lanip();
            enableresult = ((GetResponse) response).getRt_portfwd_enabled();
            // A value other than "0" or "1" leaves the spinner where it was.
            if(enableresult.equals("0")){
				controlSP.setSelection(0);
			}else if(enableresult.equals("1")){
				controlSP.setSelection(1);
			}
            ruleresult = ((GetResponse) response).getRt_portfwd_rule();
            LogUtil.e(TAG, "ruleresult = " + ruleresult);
            // An empty rule string only clears the list. The adapter is not re-attached in this
            // branch.
            if(ruleresult.isEmpty()){
                mList.clear();
                adapter.setData(mList, portLV);
                adapter.notifyDataSetChanged();
                LogUtil.e(TAG, "mList.clear();");
            }else{
                mList.clear();
                // The two lists share one object from here, so the next delete edits the same data
                // the adapter shows.
                mTempList = mList;
                changeToList(ruleresult);
                // The adapter is attached before setData so that setData works on the list view
                // that shows it.
                portLV.setAdapter(adapter);
                adapter.setData(mList, portLV);
            }

        }
    }

    /**
     * Posts a setting request with goformId router_portforward. The response comes back to this
     * activity's onResponse.
     */
    private void sendPortForwarding(String enable, String rule) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "router_portforward");
        map.put("rt_portfwd_enabled", enable);
        map.put("rt_portfwd_rule", rule);
        Request request = RequestFactroy.createSettingRequest(map, this, this);
        sendRequest(request);
    }

    private void getRequest() {
        // Asks for the enable flag, the rule string and the LAN IP in one request. onResponse
        // reads all three.
        Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this,
                this, "rt_portfwd_enabled", "rt_portfwd_rule", "rt_lanip");
        sendRequest(getRequest);
    }

    /**
     * Returns "0" when the start port is below the end port. It returns "1" when start is greater
     * than or equal to end, or when either field fails to parse.
     */
    private String startendbig(){
        String result = "";

        if(startET.getText().toString()!=null){
            String s = endET.getText().toString();
                try {
                    if (s != null) {
                        int start = Integer.parseInt(startET.getText().toString());
                        int end = Integer.parseInt(endET.getText().toString());
                        if(start < end){
                            result = "0";
                        }else{
                            result = "1";
                        }

                    }
                } catch (Exception e) {
                    result = "1";
                }
        }

        return result;
    }

    /**
     * Returns -1 for text that is not an integer, such as an empty field, so range checks fail
     * instead of throwing.
     */
    private int parsePort(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // Rule format: application,start:end,protocol,ip,state>
    private String getPortForwarding(){

        // Recomputes the protocol and state codes from the spinners, using the same mapping as
        // onClick.
        if(protocolSP.getSelectedItem().toString().equals("TCP")){
				protocol ="1";
			}else if(protocolSP.getSelectedItem().toString().equals("UDP")){
				protocol ="2";
			}else{
				protocol ="3";
			}
            if(stateSP.getSelectedItem().toString().equals("Disable")){
				state="0";
			}else{
				state ="1";
			}

            // The application name was already checked for ',' and '>', so the fields stay
            // separable when parsed back.
            String portfwd =   applicationET.getText().toString() + ","
                    +startET.getText().toString() + ":"
                    +endET.getText().toString() + ","
                    +protocol + ","
                    +ipaddressET.getText().toString() + ","
                    +state + ">";
        return portfwd;
    }
}
