/*
 * An Android settings screen that reads and changes a device's mobile network mode, connect mode
 * and roaming switch. On create it builds the form and asks the device for the current values. The
 * reply checks radio buttons and sets the spinner, and the radio-group listeners copy those
 * choices into the connect and roaming strings. Save sends the spinner value and those two
 * strings, then fetches the values again. The fetched SIM and connection status decide whether the
 * edit form or a status message is shown.
 */
package com.torsano.jod.view.business.settings.wan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机入网设置页面
 */
public class MobileConnection extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private Context context;
    private RadioGroup radioGroup;
    /**
     * Reused in onResponse to hold the fetched connect mode, then the network mode, then the
     * connect mode again.
     */
    private String connetmode;
    /**
     * Connect mode code to send: "0" for auto, "1" for manual. It stays null until a connect-mode
     * radio button is checked.
     */
    private String connect;
    /**
     * Roaming code to send: "1" for on, "0" for off. It stays null until a roaming radio button is
     * checked.
     */
    private String roaming;
    private RadioGroup mroamingSwitch;
    
    private Button bt_button_save;
    private Button bt_button_cancel;
    
    /**
     * Holds the editable controls. It is shown only when the SIM and connection status allow
     * changes.
     */
    private LinearLayout alterLayout;
    
    /**
     * Holds the status text. It is shown in place of the edit form when changes are blocked.
     */
    private LinearLayout disconnectionLayout;
    
    private TextView statusShow;
    
    private Spinner spinnernetworkmode;
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("mobileconnect.............","onCreate");
        super.onCreate(savedInstanceState); 
        addContentView(R.layout.activity_mobile);
        initTitle(R.string.mobie_connection);
        initView();
        initListener();
        // The layout and listeners are set up before this fetch, so the reply can check buttons
        // and set the spinner.
        getRequest();
    }
    private void initView() {
        Log.e("mobileconnect.............","initview");
        context = MobileConnection.this;
        spinnernetworkmode = (Spinner)findViewById(R.id.wan_setting_selectmode_spinner);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_connect_mode);
        mroamingSwitch = (RadioGroup) findViewById(R.id.radiogroup_roaming);
        
        statusShow = (TextView)findViewById(R.id.tv_show);
        
        bt_button_save = (Button)findViewById(R.id.bt_button_save);
        
        bt_button_cancel = (Button)findViewById(R.id.bt_button_cancel);
        
        alterLayout = (LinearLayout) findViewById(R.id.connection_alter);
        
        disconnectionLayout = (LinearLayout) findViewById(R.id.disconnection_layout);
        
        // The order of this array fixes the spinner positions that onResponse selects by index.
        String[] networkmode = getResources().getStringArray(R.array.networkmodeselect);
        ArrayAdapter<String> modeadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, networkmode);
        spinnernetworkmode.setAdapter(modeadapter);
        
        View li = this.findViewById(R.id.li_mobile);
        li.setBackgroundColor(Color.WHITE);
        // An alpha of 50 out of 255 gives the white background a faint tint.
        li.getBackground().setAlpha(50);
    }
    
    private void initListener() {
        Log.e("mobileconnect.............","initListener");
        radioGroup.setOnCheckedChangeListener(this);
        mroamingSwitch.setOnCheckedChangeListener(this);
        // A RadioGroup holds one change listener, so this one takes the place of the activity set
        // just above. It only records the code for the checked button.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobutton_auto) {
                    connect = "0";
                } else {
                    connect = "1";
                }
            }
        });
        
        // Any id other than the on button, including the off button, gives "0".
        mroamingSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobutton_rauto) {
                    roaming = "1";
                } else {
                    roaming = "0";
                }
            }
        });
    }
    /**
     * 发送网络模式设置请求
     */
    protected void sendNetworkSettingModeResquest() {
        Log.e("mobileconnect.............","sendNetworkSettingModeResquest");
        Map<String, Object> params = new HashMap<String , Object>();
        params.put("goformId","net_set_mode");
        LogUtil.e("sendNetworkSettingModeResquest---net work mode---", 
                (String)this.spinnernetworkmode.getSelectedItem());
        // The selected label is turned into the device's mode code. For example, "4G only" becomes
        // "3". A label matching none of the three is sent unchanged.
        String networkType = (String)this.spinnernetworkmode.getSelectedItem();
        if(networkType.equals("Auto")){
          networkType = "0";
        }else if(networkType.equals("3G only")){
          networkType = "2";
        }else if(networkType.equals("4G only")){
          networkType = "3";
        }
        params.put("net_work_mode", networkType);
        // Both values come from the radio listeners and reflect the last checked buttons, whether
        // checked by the user or by onResponse.
        params.put("net_roaming_switch", roaming);
        params.put("net_connect_mode", connect);
        Request request = RequestFactroy.createSettingRequest(params, this, this);
        // The dialog cannot be dismissed and stays open until onResponse closes it.
        showPD("loading...", false);
        sendRequest(request);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e("mobileconnect.............","onCheckedChanged");
        // Maps the checked button id to its code and shows a short toast. Ids that are not listed
        // change nothing.
        switch (checkedId) {
        case R.id.radiobutton_rauto:
            ToastUtil.showShortToast(context, "Roaming on");
            roaming = "1";
            break;
        case R.id.radiobutton_rmanual:
            ToastUtil.showShortToast(context, "Roaming off");
            roaming = "0";
            break;
        case R.id.radiobutton_auto:
            ToastUtil.showShortToast(context, "Connect Mode Auto");
            connect = "0";
            break;
        case R.id.radiobutton_manual:
            ToastUtil.showShortToast(context, "Connect Mode Manual");
            connect = "1";
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        Log.e("mobileconnect.............","onResume");
        super.onResume();
        
        // Clicks are bound here, so the handlers are set again on each resume and replace the
        // earlier ones.
        bt_button_save.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                sendNetworkSettingModeResquest();
            }
        });
        
        bt_button_cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel drops any unsaved choices by reloading the device's current values into
                // the form.
                getRequest();
            }
        });
    }

    private void getRequest(){
        Log.e("mobileconnect.............","getRequest");
        // Asks for the five keys that onResponse reads: the three settings plus SIM status and
        // connection status.
        Request request = RequestFactroy.createGetDeviceInfoRequest(null, this, this, "net_work_mode","net_connect_mode","net_roaming_switch","sim_status_status", "network_connect_status");
        showPD("loading...", false);
        sendRequest(request);
    }
    
    public void onResponse(Object arg0) {
      Log.e("mobileconnect.............","onResponse");
        // The progress dialog is closed first, for both a save reply and a fetch reply.
        closePD();
        super.onResponse(arg0);
        if(arg0 instanceof SettingResponse){
            String result = ((SettingResponse)arg0).getResult();
            if("success".equals(result)){
                ToastUtil.showShortToast(context, R.string.profile_manager_alert_success);
            }else{
                ToastUtil.showShortToast(context, R.string.profile_manager_alert_fail);
            }
            // After a save attempt, whether it succeeded or failed, the form is reloaded from the
            // device.
            getRequest();
        }else if(arg0 instanceof GetResponse){
            connetmode = ((GetResponse)arg0).getNet_connect_mode();
            if(!TextUtils.isEmpty(connetmode)){
                if("1".equals(connetmode)){
                    // Checking a button fires the group's listener, so connect is set to match
                    // what the device reported. An empty or unknown value checks nothing and
                    // leaves connect as it was.
                    radioGroup.check(R.id.radiobutton_manual);
                }else if("0".equals(connetmode)){
                    radioGroup.check(R.id.radiobutton_auto);
                }
            }
            String roamMode = ((GetResponse)arg0).getNet_roaming_switch();
            if(!TextUtils.isEmpty(roamMode)){
                if("1".equals(roamMode)){
                    // This check likewise sets roaming through the listener, to "1" here or "0"
                    // below.
                    mroamingSwitch.check(R.id.radiobutton_rauto);
                }else if("0".equals(roamMode)){
                    mroamingSwitch.check(R.id.radiobutton_rmanual);
                }
            }
            
            connetmode = ((GetResponse)arg0).getNet_network_mode();
            LogUtil.e("get---net work mode---", connetmode);
            // spinner position: 0 = Auto, 1 = 3G only ("2"), 2 = 4G only ("3")
          int i = 0;
            // Only "2" and "3" move the spinner; any other code selects position 0. For example,
            // "3" gives 3 - 1 = 2, which is "4G only".
            if (connetmode.equals("2")||connetmode.equals("3")){
              i = Integer.parseInt(connetmode)-1;
            }
            spinnernetworkmode.setSelection(i);
            connetmode = ((GetResponse)arg0).getNet_connect_mode();
            
            String connectStatus = ((GetResponse)arg0).getNetwork_connect_status();
            String simStatus = ((GetResponse)arg0).getSim_status_status();
            
            // SIM problems are tested before the connection state. A missing or locked card shows
            // its own message even when a connection state is also reported.
            if (simStatus.equals("no_simcard")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("No (U)SIM Card,Please insert a (U)SIM Card");
            }else if (simStatus.equals("not_invalid")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Not a valid (U)SIM Card.");
            }else if (simStatus.equals("not_ready")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Initing, please wait…");
            }else if (simStatus.equals("need_pin")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("(U)SIM Card has been locked, need PIN code to unlock");
            }else if (simStatus.equals("need_puk")){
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
            }else if (connectStatus.equals("connected")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Unable to progress this page due to your device has connected to network.");
            }else if (connectStatus.equals("connecting")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Please disconnect the connection before setting");
            }else if(connectStatus.equals("disconnecting")){
                alterLayout.setVisibility(View.GONE);
                disconnectionLayout.setVisibility(View.VISIBLE);
                statusShow.setText("Please disconnect the connection before setting");
            }else{
                // Only this branch, with a usable SIM and none of the three connection states
                // above, shows the edit form.
                alterLayout.setVisibility(View.VISIBLE);
                disconnectionLayout.setVisibility(View.GONE);
            }   
        }
    }
}
