/*
 * Shows the quick-setup choices handed over by the previous screen and, on OK, writes them to the
 * device as a chain of steps. First the admin account is sent, together with the work mode,
 * standby time and backlight values read back at start. If that succeeds, both Wi-Fi bands are
 * applied with their switch forced on. Once both band replies are counted, any band that was off
 * on entry is switched off again and Wi-Fi is restarted, with a progress dialog until the restart
 * reply leads to the home screen or shows an error. One handler carries every step: it receives
 * this activity's own codes and is also passed to each WifiSettingManager created here.
 */
package com.torsano.jod.view.business.settings.quick;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.logic.WiFiSettingInterface;
import com.torsano.jod.model.bean.WifiSettingRequestData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.wifi.WifiSettingManager;

import java.util.HashMap;
import java.util.Map;

import net.jalmetec.hotspottricheer.HomeActivity;

public class ShowAllActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ShowAllActivity.class.getSimpleName();
    /**
     * Message codes posted by onResponse; they are separate from the numeric codes 1011 to 1023
     * that the same handler also handles.
     */
    public static final int REST_SUCCESS = 65;
    public static final int REST_FAIL = 66;

    private String name2g;
    private String password2g;
    private String mode2g;
    private String name5g;
    private String password5g;
    private String mode5g;
    private TextView ssid;
    private TextView security;
    private TextView wifi_key;
    private TextView tv5gssid;
    private TextView tv5gsecurity;
    private TextView username;
    private TextView password;
    private WiFiSettingInterface wifiSettingInterface;

    private LinearLayout layout_5g_showall;
    private TextView tv5gwifikey;
    private TextView wifitext;
    private TextView wifitext2;
    private TextView wifitext5;
    private RelativeLayout wifikeyRL;
    private Button ok;
    private Button back;

    /**
     * Band settings received as serializable extras; their switch field is overwritten while
     * saving and may be set back by revertWifiEnable.
     */
    private WifiSettingRequestData data2g;
    private WifiSettingRequestData data5g;
    private WifiSettingManager wifiSettingManager;
    /**
     * Switch values of each band as received, kept before savewifiRequest forces both to "1", so
     * revertWifiEnable can tell which bands were off.
     */
    private String enable2g;
    private String enable5g;
    private Context context;
    private String adminname;
    private String adminpassword;
    /**
     * Filled from the GetResponse requested in onCreate and sent back unchanged with the new admin
     * account; they are still null if OK is pressed before that reply arrives.
     */
    private String changemode;
    private String standbytime;
    private String blacklight;
    private int secu;
    String securitymod;
    int blacklight_pos;
    int sleep_pos;
    /**
     * Counts band-save replies since the last savewifiRequest, which resets it to 0.
     */
    private int savedReplies;
    QuickSettingWifiActivity quickSettingWifiActivity = new QuickSettingWifiActivity();

    /**
     * Handles both the result of the account save and the replies from the WifiSettingManager
     * objects that are given this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.e(TAG, "handleMessage msg -> " + msg);
            switch (msg.what) {
                case REST_SUCCESS:
                	// Only a successful account save moves on to the Wi-Fi step, so a failed
                	// account save never touches the bands.
                	savewifiRequest();
                    break;
                case REST_FAIL:
                    ToastUtil.showShortToast(getApplicationContext(), "Setting account fail");
                    break;
                // Disabled bands are re-applied before the restart, so their switch state goes
                // back to what it was on entry. Only the reply that completes both band saves goes
                // on; replies to those re-applies end here, so there is one restart.
                case 1011:
                    // Example: with 2.4G off and 5G on, the two forced-on saves bring the count to
                    // 1 and then 2, which restarts Wi-Fi; the single re-apply of 2.4G brings it to
                    // 3 and stops here. A 1012 reply does not add to the count.
                    if (++savedReplies != 2) break;
                    ToastUtil.showShortToast(getApplicationContext(), "Setting success");
                    revertWifiEnable();
                    restartWifi();
                    break;
                case 1012:
                    ToastUtil.showShortToast(getApplicationContext(), "Setting wifi fail");
                    break;
                case 1022:
                	// Restart reply: dismiss the dialog shown in restartWifi before leaving for
                	// the home screen.
                	closePD();
                	jumpToPage(net.jalmetec.hotspottricheer.HomeActivity.class);
                    break;
                case 1023:
                	closePD();
                	Toast.makeText(context, "wifi restart fail", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.layout_quick_setting_showall);
        // Extras are read without defaults. mode2g, mode5g, data2g and data5g must be present,
        // because initView and the lines below call methods on them.
        name2g = getIntent().getStringExtra("name2g");
        password2g = getIntent().getStringExtra("password2g");
        mode2g = getIntent().getStringExtra("mode2g");
        name5g = getIntent().getStringExtra("name5g");
        password5g = getIntent().getStringExtra("password5g");
        mode5g = getIntent().getStringExtra("mode5g");
        adminname = getIntent().getStringExtra("adminname");
        adminpassword = getIntent().getStringExtra("adminpassword");
        data5g = (WifiSettingRequestData)getIntent().getSerializableExtra("data5g");
        data2g = (WifiSettingRequestData)getIntent().getSerializableExtra("data2g");
        LogUtil.d("liu", "liu WifiSettingRequestData-------------------------------------->>>>>>>>>>" + data2g.getNameSSid());
        enable2g = data2g.getWifiSwitch();
        enable5g = data5g.getWifiSwitch();
        initTitle(R.string.showall);
        initView();
        // Requested after initView, so the reply that fills changemode, standbytime and blacklight
        // can arrive while the summary is shown.
        getAdminMsg();
    }

    private void initView() {
    	context = this;
        username = (TextView)findViewById(R.id.tv_new_username);
        password = (TextView)findViewById(R.id.tv_new_password);
        wifitext2 = (TextView)findViewById(R.id.tx_wifi_key);
        wifitext5 = (TextView)findViewById(R.id.tx_5g_wifi_key);
        ssid = (TextView)findViewById(R.id.tv_ssid);
        security = (TextView)findViewById(R.id.tv_security);
        wifi_key = (TextView)findViewById(R.id.tv_wifi_key);
        tv5gssid = (TextView)findViewById(R.id.tv_5g_ssid);
        tv5gsecurity = (TextView)findViewById(R.id.tv_5g_security);
        tv5gwifikey = (TextView)findViewById(R.id.tv_5g_wifi_key);
        layout_5g_showall = (LinearLayout)findViewById(R.id.layout_5g_showall);
        back = (Button)findViewById(R.id.back);
        ok = (Button)findViewById(R.id.ok);
        back.setOnClickListener(this);
        ok.setOnClickListener(this);
        username.setText(adminname);
        password.setText(adminpassword);
        ssid.setText(name2g);
        security.setText(mode2g);
        wifi_key.setText(password2g);
        tv5gssid.setText(name5g);
        tv5gsecurity.setText(mode5g);
        tv5gwifikey.setText(password5g);
        // With no password there is no key to show, so the key label and value are hidden; the
        // comparison uses the exact display string.
        if (mode2g.equals("None password")) {
            wifitext2.setVisibility(View.GONE);
            wifi_key.setVisibility(View.GONE);
        }
        if (mode5g.equals("None password")) {
            wifitext5.setVisibility(View.GONE);
            tv5gwifikey.setVisibility(View.GONE);
        }
        // A 5G switch of "0" hides the whole 5G summary, but the 5G data is still saved later.
        if (enable5g.equalsIgnoreCase("0")) {
            layout_5g_showall.setVisibility(View.GONE);
        }
        View v = findViewById(R.id.li_showall);
        v.setBackgroundColor(Color.WHITE);
        v.getBackground().setAlpha(50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // Starts the chain: the reply to the account save decides whether Wi-Fi is written
                // at all.
                sendRequest(adminname, adminpassword);
                break;
        }
    }

    private void savewifiRequest() {
    	// The manager kept in this field is reused by revertWifiEnable, so this method must run
    	// before that one.
    	wifiSettingManager = new WifiSettingManager(handler, getApplicationContext());
    	savedReplies = 0;
    	// Both bands are switched on for the save even if one was off; the original switch value
    	// is restored afterwards.
    	data2g.setWifiSwitch("1");
    	data5g.setWifiSwitch("1");
    	wifiSettingManager.apply(data2g);
    	wifiSettingManager.apply(data5g);
    }
    
    private void restartWifi() {
    	// A separate manager is used for the restart; its reply, 1022 or 1023, closes the dialog
    	// opened next.
    	wifiSettingInterface = new WifiSettingManager(handler, getApplicationContext());
    	wifiSettingInterface.restartWifi();
    	showPD("restart", true);
    }

    private void sendRequest(String newName, String newPassword) {
        // goformId selects the device action; the last three entries echo the device's current
        // system values so they are written back unchanged.
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("goformId", "system_setting");
        map.put("sys_new_username", newName);
        map.put("sys_new_pass", newPassword);
        map.put("system_work_mode",changemode);
        map.put("sel_sys_standby_time",standbytime);
        map.put("sel_lcd_inactive",blacklight);
		Request request = RequestFactroy.createSettingRequest(map,this,this);
		sendRequest(request);
    }

    private void getAdminMsg() {
        // Reads the three system values that sendRequest must send back with the account.
        Request request = RequestFactroy.createGetDeviceInfoRequest(this,this,"system_work_mode","sel_sys_standby_time","sel_lcd_inactive");
		sendRequest(request);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // Only a result of exactly "success" counts; any other text posts REST_FAIL.
        if (response instanceof SettingResponse) {
            String result = ((SettingResponse) response).getResult();
            LogUtil.e(TAG, "result=" + result);
            if (result.equals("success")) {
                handler.sendEmptyMessage(REST_SUCCESS);
            } else {
                handler.sendEmptyMessage(REST_FAIL);
            }
        }
        if (response instanceof GetResponse) {
        	changemode = ((GetResponse) response).getChangeSet();
        	standbytime = ((GetResponse) response).getDevice_power_deepsleep();
        	blacklight = ((GetResponse) response).getLcd_blacklight_inactive();
        }
    }
    
    private void revertWifiEnable() {
    	// Does nothing if either original switch value is empty. Bands that were on are left at
    	// "1" from savewifiRequest, so when both were on nothing is applied.
    	if (!enable2g.equals("") && !enable5g.equals("")) {
    		if (enable2g.equals("0") && enable5g.equals("0")) {
    			data2g.setWifiSwitch(enable2g);
    			data5g.setWifiSwitch(enable5g);
    			wifiSettingManager.apply(data2g);
    			wifiSettingManager.apply(data5g);
    		} else if (enable2g.equals("0") && !enable5g.equals("0")) {
    			data2g.setWifiSwitch(enable2g);
    			wifiSettingManager.apply(data2g);
    		} else if (!enable2g.equals("0") && enable5g.equals("0")) {
    			data5g.setWifiSwitch(enable5g);
    			wifiSettingManager.apply(data5g);
    			LogUtil.d("czh", "result=" + enable2g + "---------------------------------------------->");
    			LogUtil.d("czh", "result=" + enable5g + "---------------------------------------------->");
    			LogUtil.d("czh", "result=" + data2g.getWifiSwitch() + "---------------------------------------------->");
    			LogUtil.d("czh", "result=" + data5g.getWifiSwitch() + "---------------------------------------------->");
    		}	
    	}

    }

}
