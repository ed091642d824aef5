/*
 * Lets the user review and change the 2.4G and 5G Wi-Fi names, security modes and keys as one
 * quick-setup step. initView shows a progress dialog and asks a WifiSettingManager, built with
 * this activity's handler, for the current settings. A message with what 999 hands a GetResponse
 * to dealWithData, which fills the form and keeps the response in mData. On submit, both bands'
 * SSIDs and keys are validated, initSendRequest builds one WifiSettingRequestData per band from
 * mData plus the form, and everything goes as extras to ShowAllActivity together with the admin
 * credentials received at launch.
 */
package com.torsano.jod.view.business.settings.quick;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.torsano.jod.R;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.logic.WiFiSettingInterface;
import com.torsano.jod.model.bean.WifiSettingRequestData;
import com.torsano.jod.model.util.KeyUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.SpinnerUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.wifi.WifiSettingManager;

public class QuickSettingWifiActivity extends BaseActivity{
    private static final String TAG = QuickSettingWifiActivity.class
            .getSimpleName();
    private EditText et_ssid;
    private EditText et_wifi_key;
    private EditText et_5g_ssid;
    private EditText et_5g_wifi_key;
    private Spinner sp_security_mode;
    private Spinner sp_5g_security_mode;
    private RelativeLayout rl_2gpasw;
    private RelativeLayout rl_5gpasw;
    private Button bt_wifi_quick_setting;
    private Button back;
    private Context context;
    /**
     * mode2g and mode5g hold the spinner display text, and m2g and m5g hold the codes
     * SpinnerUtil.getSecurityMode maps them to. All four are set only in the submit handler, so
     * initSendRequest must run after it sets them.
     */
    private String mode2g;
    private String m2g;
    private String mode5g;
    private String m5g;
    
    /**
     * Read from the "name" and "password" extras of the launching intent and forwarded unchanged
     * to ShowAllActivity.
     */
    private String adminname;
    private String adminpassword;
    
    private WiFiSettingInterface wifiSettingManager;
    private WiFiSettingInterface wifiSettingSender;
    
    /**
     * Last settings received from the device; it stays null until the 999 message arrives, and
     * while it is null the submit button does nothing.
     */
    private GetResponse mData;
    
    private String success;
    private String result;
    /**
     * Spinner position of the 2G security mode as last loaded by dealWithData.
     */
    private int mode;
    
    private LinearLayout layout_5g;
    
    /**
     * Built by initSendRequest on submit and passed as intent extras, so WifiSettingRequestData
     * has to fit one of Intent.putExtra's object overloads, such as Serializable or Parcelable.
     */
    private WifiSettingRequestData data2g;
    private WifiSettingRequestData data5g;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.layout_quick_setting_wifi);
        initTitle(R.string.wlan_setting);
        adminname = this.getIntent().getStringExtra("name");
        adminpassword = this.getIntent().getStringExtra("password");
        initView();
        initListener();
    }
    
    /**
     * Runs from the handler on the main thread. It closes the loading dialog and stores the
     * response, then fills both bands: the SSID text with the cursor placed at its end, the
     * spinner position from SpinnerUtil, and the key field from the WPA or WEP password depending
     * on that position.
     */
    protected void dealWithData(GetResponse data) {
        closePD();
        mData = data;
        et_ssid.setText(data.getWifi_ssid_2G());
        et_ssid.setSelection(data.getWifi_ssid_2G().length());
        sp_security_mode.setSelection(SpinnerUtil.getInstance()
                .getSecurityModePosition(data.getWifi_securitymode_2G()));
        // The same position decides below which saved 2G password goes into the key field.
        mode = SpinnerUtil.getInstance().getSecurityModePosition(data.getWifi_securitymode_2G());
        // When 5G is switched off ("0"), its section is hidden, but its fields are still filled
        // below.
        if (data.getWifi_enable_5G().equalsIgnoreCase("0")) {
            layout_5g.setVisibility(View.GONE);
        }
        // Positions 5 to 9 take the WPA password and 0 to 4 take the WEP one; any other position
        // leaves the key field as it was. For example, position 7 fills the field from
        // getWifi_wpa_password_2G.
        if (mode == 5 || mode == 6 || mode == 7 || mode == 8 || mode == 9) {
            et_wifi_key.setText(data.getWifi_wpa_password_2G());
            et_wifi_key.setSelection(data.getWifi_wpa_password_2G().length());
        } else if (mode == 0 || mode == 1 || mode == 2 || mode == 3 || mode == 4) {
            et_wifi_key.setText(data.getWifi_wep_password_2G());
            et_wifi_key.setSelection(data.getWifi_wep_password_2G().length());
        }
        
        et_5g_ssid.setText(data.getWifi_ssid_5G());
        et_5g_ssid.setSelection(data.getWifi_ssid_5G().length());
        sp_5g_security_mode.setSelection(SpinnerUtil.getInstance()
                .getSecurityModePosition(data.getWifi_securitymode_5G()));
        int securitymode = SpinnerUtil.getInstance().getSecurityModePosition(data.getWifi_securitymode_5G());
        // Same position rule as the 2G band, applied to the 5G mode and passwords.
        if (securitymode == 5 || securitymode == 6 || securitymode == 7 || securitymode == 8 || securitymode == 9) {
            et_5g_wifi_key.setText(data.getWifi_wpa_password_5G());
            et_5g_wifi_key.setSelection(data.getWifi_wpa_password_5G().length());
        } else if (securitymode == 0 || securitymode == 1 || securitymode == 2 || securitymode == 3 || securitymode == 4) {
            et_5g_wifi_key.setText(data.getWifi_wep_password_5G());
            et_5g_wifi_key.setSelection(data.getWifi_wep_password_5G().length());
        }

    }
    
    private void initListener() {
        bt_wifi_quick_setting.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Taps before the settings load are ignored because mData is still null.
                if (mData != null) {
                    // An empty SSID on either band is caught here with its own toast before
                    // is2gFiltName or is5gFiltName runs.
                    if (et_ssid.getText().toString().equals("") || et_5g_ssid.getText().toString().equals("") || et_ssid.getText().toString() == null || et_5g_ssid.getText().toString() == null) {
                        Toast.makeText(context, "SSID character strings shall not be terminated by ASCLL null.", Toast.LENGTH_SHORT).show();
                    } else if (et_wifi_key.getText().toString() == null || et_5g_wifi_key.getText().toString() == null) {
                        Toast.makeText(context, "Wlan password should not be blank.", Toast.LENGTH_SHORT).show();
                    } else if (is2gFiltName() && is5gFiltName()) {
                        mode2g = (String) sp_security_mode.getSelectedItem();
                        LogUtil.e(TAG, "mode2g="+mode2g);
                        m2g=SpinnerUtil.getInstance().getSecurityMode(mode2g);
                        LogUtil.e(TAG, "m2g"+m2g);
                        mode5g = (String) sp_5g_security_mode.getSelectedItem();
                        m5g=SpinnerUtil.getInstance().getSecurityMode(mode5g);
                        if(is2gFiltPassword(et_wifi_key.getText().toString(),m2g) && is5gFiltPassword(et_5g_wifi_key.getText().toString(),m5g))
                        {
                            // initSendRequest fills data2g and data5g synchronously, so it must
                            // stay before the putExtra calls that read them.
                            initSendRequest();
                            et_ssid.getText().toString();
                            Intent intent = new Intent(QuickSettingWifiActivity.this,ShowAllActivity.class);
                            intent.putExtra("name2g", et_ssid.getText().toString());
                            intent.putExtra("password2g", et_wifi_key.getText().toString());
                            // The mode extras carry the spinner display text, not the SpinnerUtil
                            // code.
                            intent.putExtra("mode2g", (String) sp_security_mode.getSelectedItem());
                            intent.putExtra("name5g", et_5g_ssid.getText().toString());
                            intent.putExtra("password5g", et_5g_wifi_key.getText().toString());
                            intent.putExtra("mode5g", (String) sp_5g_security_mode.getSelectedItem());
                            intent.putExtra("adminname", adminname);
                            intent.putExtra("adminpassword", adminpassword);
                            intent.putExtra("data2g", data2g);
                            intent.putExtra("data5g", data5g);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        sp_security_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // The entry "None password" hides the key row and clears the key so no old key
                // remains in the field; every other entry shows the row. This listener also runs
                // when dealWithData sets the spinner position.
                String[] mode = getResources().getStringArray(R.array.SecurityMode);
                if (mode[position].equals("None password")) {
                    rl_2gpasw.setVisibility(View.GONE);
                    et_wifi_key.setText("");
                } else {
                    rl_2gpasw.setVisibility(View.VISIBLE);
                }
            }
        });
        
        sp_5g_security_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Same rule for the 5G key row and key field.
                String[] mode = getResources().getStringArray(R.array.SecurityMode);
                if (mode[position].equals("None password")) {
                    rl_5gpasw.setVisibility(View.GONE);
                    et_5g_wifi_key.setText("");
                } else {
                    rl_5gpasw.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        // The activity itself, used for Toast.makeText in the submit handler.
        context = this;
        // Closed by dealWithData once the 999 message arrives.
        showPD("loading...", false);
        
        et_ssid = (EditText) findViewById(R.id.et_ssid);
        et_wifi_key = (EditText) findViewById(R.id.et_wifi_key);
        et_5g_ssid = (EditText) findViewById(R.id.et_5g_ssid);
        et_5g_wifi_key = (EditText) findViewById(R.id.et_5g_wifi_key);
        sp_security_mode = (Spinner)findViewById(R.id.sp_security_mode);
        sp_5g_security_mode = (Spinner)findViewById(R.id.sp_5g_security_mode);
        rl_2gpasw=(RelativeLayout)findViewById(R.id.rl_2gpasw);
        rl_5gpasw=(RelativeLayout)findViewById(R.id.rl_5gpasw);
        bt_wifi_quick_setting = (Button) findViewById(R.id.bt_wifi_quick_setting);
        back = (Button) findViewById(R.id.back);
        
        layout_5g = (LinearLayout) findViewById(R.id.layout_5g);
        
        // The manager is given this activity's handler, so its results come back as the messages
        // handled below.
        wifiSettingManager = new WifiSettingManager(handler, getApplicationContext());
        wifiSettingManager.getQuickSettingWifi();
        
        View v = (View) findViewById(R.id.li_quickwifi);
        // Alpha 50 out of 255 makes the white background about 20 percent opaque.
        v.setBackgroundColor(Color.WHITE);
        v.getBackground().setAlpha(50);
    }
    
    /**
     * Created with no Looper argument while onCreate runs, so it is bound to the main thread and
     * handleMessage may update views. what 999 carries the GetResponse for dealWithData, what 100
     * shows a network error toast, and any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                        LogUtil.e(TAG, "handleMessage msg -> " + msg);
                        switch (msg.what) {
                            case 999:
                                GetResponse data = (GetResponse) msg.obj;
                                dealWithData(data);
                                LogUtil.e(TAG, "handleMessage data -> " + data);
                                break;
                            case 100:
                                ToastUtil.showShortToast(
                                        getApplicationContext(), "NETWORK ERROR");
                    break;
                default:
                    break;
                        }
        }
    };
    
    /**
     * Accepts the 2G SSID only if it is non-empty, does not begin or end with a space, and every
     * character maps through KeyUtil.parseToAscii to a value from 32 to 126, the printable ASCII
     * range. For example, "Home Net" passes, while " Home" fails the space test. Each failure
     * shows a toast and returns false.
     */
    private boolean is2gFiltName(){
        if (et_ssid.getText().toString().equals("") || et_ssid.getText().toString() == null ) {
            ToastUtil.showShortToast(getApplicationContext(), "SSID characters  shall not be terminated by ASCII null");
            return false;
        } else if (et_ssid.getText().toString().startsWith(" ") || et_ssid.getText().toString().endsWith(" ")) {
            ToastUtil.showShortToast(getApplicationContext(), "ASCII character 32(space) shall not be used to begin and terminate an trminate an SSID character strings");
            return false;
        } else {
            String s=et_ssid.getText().toString();
            for(int i=0;i<s.length();i++){
                String str=String.valueOf(s.charAt(i));
                LogUtil.e(TAG, "str="+str);
                LogUtil.e(TAG, "KeyUtil.getInstance().parseToAscii(str)="+KeyUtil.getInstance().parseToAscii(str));
                // Rejects control characters below 32 and anything above 126, such as non-ASCII
                // letters; the first bad character ends the loop.
                if(KeyUtil.getInstance().parseToAscii(str)<32 || KeyUtil.getInstance().parseToAscii(str)>126 ){
                    LogUtil.e(TAG, "str="+str);
                    ToastUtil.showShortToast(getApplicationContext(), "Wifi Name Including illegal characters");
                    return  false;
                }
            }
            return true;
        }
    }
    /**
     * Same checks as is2gFiltName, applied to the 5G SSID.
     */
    private boolean is5gFiltName(){
        if (et_5g_ssid.getText().toString().equals("") || et_5g_ssid.getText().toString() == null ) {
            ToastUtil.showShortToast(getApplicationContext(), "SSID characters  shall not be terminated by ASCII null");
            return false;
        } else if (et_5g_ssid.getText().toString().startsWith(" ") || et_5g_ssid.getText().toString().endsWith(" ")) {
            ToastUtil.showShortToast(getApplicationContext(), "ASCII character 32(space) shall not be used to begin and terminate an trminate an SSID character strings");
            return false;
        } else {
            String s=et_5g_ssid.getText().toString();
            for(int i=0;i<s.length();i++){ 
                String str=String.valueOf(s.charAt(i));
                LogUtil.e(TAG, "str"+str);
                LogUtil.e(TAG, "KeyUtil.getInstance().parseToAscii(str)"+KeyUtil.getInstance().parseToAscii(str));
                if(KeyUtil.getInstance().parseToAscii(str)<32 || KeyUtil.getInstance().parseToAscii(str)>126 ){
                    LogUtil.e(TAG, "str"+str);
                    ToastUtil.showShortToast(getApplicationContext(), "Wifi Name Including illegal characters");
                    return  false;
                }
            }
            return true;
        }
    }
    
    /**
     * Picks the rule from SpinnerUtil.getPasswordType(mode): type 0 needs 5 characters or is10Hex,
     * type 1 needs 13 characters or is26Hex, type 2 needs 8 to 63 characters, and any other type
     * accepts the key. For example, type 2 with "abc12" has length 5, so it shows a toast and
     * returns false.
     */
    private boolean is2gFiltPassword(String password,String mode){
        boolean valid = false;
        if (SpinnerUtil.getInstance().getPasswordType(mode) == 0) {
            if (password.length() == 5 || KeyUtil.getInstance().is10Hex(password)) {
                valid = true;
            } else {
                ToastUtil.showShortToast(getApplicationContext(), "WIFI password should be 5 ASCII characters or 10 digit HEX number");
                valid = false;
            }
        } else if (SpinnerUtil.getInstance().getPasswordType(mode) == 1) {
            if (password.length() == 13 || KeyUtil.getInstance().is26Hex(password)) {
                valid = true;
            } else {
                ToastUtil.showShortToast(getApplicationContext(), "WIFI password should be 13 ASCII characters or 26 digit HEX number");
                valid = false;
            }
        } else if (SpinnerUtil.getInstance().getPasswordType(mode) == 2) {
            // Bounds are inclusive: 8 and 63 characters both pass, while 7 and 64 fail.
            if (password.length() >= 8 && password.length() <= 63) {
                valid = true;
            } else {
                ToastUtil.showShortToast(getApplicationContext(), "WIFI password should be between 8 and 63 characters");
                valid = false;
            }
        } else {
            valid = true;
        }
        return valid;
    }
    /**
     * Same rules as is2gFiltPassword, applied to the 5G key.
     */
    private boolean is5gFiltPassword(String password,String mode){
        boolean valid = false;
        if (SpinnerUtil.getInstance().getPasswordType(mode) == 0) {
            if (password.length() == 5 || KeyUtil.getInstance().is10Hex(password)) {
                valid = true;
            } else {
                ToastUtil.showShortToast(getApplicationContext(), "WIFI password should be 5 ASCII characters or 10 digit HEX number");
                valid = false;
            }
        } else if (SpinnerUtil.getInstance().getPasswordType(mode) == 1) {
            if (password.length() == 13 || KeyUtil.getInstance().is26Hex(password)) {
                valid = true;
            } else {
                ToastUtil.showShortToast(getApplicationContext(), "WIFI password should be 13 ASCII characters or 26 digit HEX number");
                valid = false;
            }
        } else if (SpinnerUtil.getInstance().getPasswordType(mode) == 2) {
            if (password.length() >= 8 && password.length() <= 63) {
                valid = true;
            } else {
                ToastUtil.showShortToast(getApplicationContext(), "WIFI password should be between 8 and 63 characters");
                valid = false;
        }
        } else {
            valid = true;
        }
        return valid;
    }
    
    
      /**
       * Shows the loading dialog and builds data2g (type "0") and data5g (type "1"). Each copies
       * the band's unchanged settings from mData and takes SSID, key and security mode from the
       * form, then the dialog is closed. It reads mode2g, mode5g, m2g and m5g, so it depends on
       * the submit handler having set them first.
       */
      public void initSendRequest() {
          showPD("loading...", false);
          if (mData != null) {
          // Replaces the manager created in initView with a new one bound to the same handler.
          wifiSettingManager = new WifiSettingManager(handler,getApplicationContext());
          data2g = new WifiSettingRequestData();
          data2g.setType("0");
          data2g.setWifiSwitch(mData.getWifi_enable_2G());
          data2g.setWirelessInterface(mData.getWifi_interface_2G());
          data2g.setWifi_reg_domain(mData.getWifi_reg_domain_2G());
          data2g.setChannel(mData.getWifi_channel_2G());
          data2g.setBintval(mData.getWifi_bintval_2G());
          data2g.setBandWidth(mData.getWifi_bandwidth_2G());
          data2g.setNameSSid(et_ssid.getText().toString());
          data2g.setSsidBroadcast(mData.getWifi_ssidbroadcast_2G());
          data2g.setMaxUser(mData.getWifi_max_sta_2G());
          // Recomputed from mode2g, which gives the same code already held in m2g.
          data2g.setSecurityModle(SpinnerUtil.getInstance().getSecurityMode(mode2g));
          data2g.setWifiKey(et_wifi_key.getText().toString());
          // isWepPassword's result of 0, 1 or 99 is stored as the matching string.
          switch (SpinnerUtil.getInstance().isWepPassword(m2g)) {
			case 0:
	            data2g.setWep_password("0");
				break;
			case 1:
	            data2g.setWep_password("1");
				break;
			case 99:
	            data2g.setWep_password("99");
				break;
			}
          // For 99, the key is blanked, so the request carries an empty key for that mode.
          if (data2g.getWep_password().equals("99")) {
              data2g.setWifiKey("");
          }
          wifiSettingSender = new WifiSettingManager(handler,getApplicationContext());
          data5g = new WifiSettingRequestData();
          data5g.setType("1");
          data5g.setWifiSwitch(mData.getWifi_enable_5G());
          data5g.setWirelessInterface(mData.getWifi_interface_5G());
          data5g.setWifi_reg_domain(mData.getWifi_reg_domain_5G());
          data5g.setChannel(mData.getWifi_channel_5G());
          data5g.setBintval(mData.getWifi_bintval_5G());
          data5g.setBandWidth(mData.getWifi_bandwidth_5G());
          data5g.setNameSSid(et_5g_ssid.getText().toString());
          data5g.setSsidBroadcast(mData.getWifi_ssidbroadcast_5G());
          data5g.setMaxUser(mData.getWifi_max_sta_5G());
          data5g.setSecurityModle(SpinnerUtil.getInstance().getSecurityMode(mode5g));
          data5g.setWifiKey(et_5g_wifi_key.getText().toString());
          switch (SpinnerUtil.getInstance().isWepPassword(m5g)) {
			case 0:
				 data5g.setWep_password("0");
				break;
			case 1:
				data5g.setWep_password("1");
				break;
			case 99:
				data5g.setWep_password("99");
				break;
			}
          // Same blanking rule for the 5G key.
          if (data5g.getWep_password().equals("99")) {
              data5g.setWifiKey("");
          }
          }
          closePD();
      }
}
