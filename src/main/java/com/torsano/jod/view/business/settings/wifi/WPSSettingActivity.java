/*
 * Shows and changes the WPS setting of one router band, chosen by the network_type extra, through
 * Volley requests built by RequestFactroy; every reply arrives in onResponse and is routed by the
 * integer tag set on its request. Opening runs a chain of reads. Tag 6 reads the band's on/off,
 * MAC-filter, broadcast and security values. If the band is on and MAC filtering off, tag 5 reads
 * the WPS status, and a finished status leads through showView to tag 7, which loads the WPS
 * enable flag into the radio buttons. Apply, PBC and PIN post wifi_wps_set with mode 0, 1 or 2,
 * and apply then restarts Wi-Fi through WifiSettingManager, whose result returns as handler
 * messages. PBC and PIN open a non-cancelable wait dialog with a 120-second countdown while tag 5
 * keeps polling until the status leaves PROCESSING, and the dialog's button posts wifi_wps_opt
 * mode 5 to stop the attempt.
 */
package com.torsano.jod.view.business.settings.wifi;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.logic.WiFiSettingInterface;
import com.torsano.jod.model.constant.Constants;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.dialog.TipsDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WPSSettingActivity extends BaseActivity implements View.OnClickListener{
    private static String TAG = "WPSSettingActivity";

    /**
     * Value of goformId that sendWpsReq posts for every apply, PBC and PIN request; the cancel
     * request uses wifi_wps_opt instead.
     */
    private static final String WIFI_WPS_SET = "wifi_wps_set";

    /**
     * Each mode is sent both as wifi_wps_mode and as the request tag, so onResponse can tell which
     * action a setting reply answers.
     */
    private static int MODE_NO_CONNECTION = 0;
    private static int MODE_PBC = 1;
    private static int MODE_CLIENT_PIN = 2;

    /**
     * Mirrors the radio group (1 for enable, 0 for disable) and is sent as wifi_wps_enable; only
     * the radio listener changes it, so it stays 0 until a radio button becomes checked, including
     * when showCheck checks one.
     */
    private int isEnable = 0;

    private WiFiSettingInterface wifiSetting;

    private RadioGroup radioGroup;
    private RadioButton enableRB;
    private RadioButton disableRB;
    private String network_type;
    private String wps_status;
    private Button start_pbc_btn;
    private Button start_wps_btn;
    private Button apply_btn;
    private EditText pinEditText;
    private TextView hintTv;
    private LinearLayout layout;
    /**
     * Filled from the tag 6 reply with the values of whichever band network_type selects, 5G
     * included; showView later reads the broadcast and security fields.
     */
    private String wifi_2g_mac_enable,wifi_2g_enable,wifi_2g_security_mode,wifi_2g_broadcast;

    private TipsDialog dialog;
    private TextView dialog_text;
    private Button dialog_cancle;
    /**
     * One 120-second countdown shared by PBC, PIN and the cancel button; it is started from
     * onClick and from the tag 12 reply, and cancelled on the success, failure, cancel and destroy
     * paths.
     */
    private TimeCount time;
    /**
     * status holds the band's WPS status from the tag 12 reply after a PIN request; wps_enable
     * holds the WPS enable flag from the tag 7 reply that showCheck applies.
     */
    private String status, wps_enable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_wps);
        network_type = getIntent().getStringExtra("network_type");
        // An empty or missing extra falls back to 2G with the generic title; any value other than
        // "2G" gets the 5G title.
        if (TextUtils.isEmpty(network_type)) {
            network_type = "2G";
            initTitle(R.string.wps);
        } else {
            if ("2G".equals(network_type)) {
                initTitle(R.string.wps_2g);
            } else {
                initTitle(R.string.wps_5g);
            }
        }
        // Bound to handler so the result of a Wi-Fi restart comes back as a message on the main
        // thread.
        wifiSetting = new WifiSettingManager(handler,this);
        time = new TimeCount(120000,1000);
        initView();
        setListener();
        // Starts the read chain; the loading progress opened in initView stays up until the first
        // reply reaches onResponse.
        getSecurityMode();
    }

    /**
     * Receives results on the main thread: 1022 and 1023 answer the Wi-Fi restart started by
     * restartWifi, and 100 is what TimeThread posts every two seconds.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // wifi restart failed
                case 1023:
                    Toast.makeText(WPSSettingActivity.this,"wifi restart fail",Toast.LENGTH_SHORT).show();
                    break;

                // wifi restart succeeded
                case 1022:
                    closePD();
                    break;

                case 100:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;

            }
        }
    };

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, and onResponse sends no further status request.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onResponse(Object responseObj) {
        // A reply that reaches a closed screen is dropped, which also ends the status polling.
        if (isFinishing()) {
            return;
        }
        // closePD runs before the branches, so the restart progress that a successful mode 0 reply
        // opens below stays up until handler message 1022.
        closePD();
        if (responseObj instanceof SettingResponse) {
            SettingResponse resp = (SettingResponse) responseObj;
            String result = ((SettingResponse) responseObj).getResult();
            LogUtil.e("czh","............-------->>>>>>>.(Integer)resp.getTag()"+result);
            // On success the tag picks the next step: mode 0 restarts Wi-Fi, PBC starts status
            // polling with tag 5, PIN clears the field and asks for the status under tag 12 so the
            // wait dialog opens only if the router took the PIN, and the cancel reply (tag 10) is
            // only logged.
            if (result != null && "success".equals(result)) {
                if ((Integer)resp.getTag() == MODE_NO_CONNECTION) {
                    ToastUtil.showShortToast(this, R.string.Success);
                    restartWifi();
                }
                if ((Integer)resp.getTag() == MODE_PBC) {
                    getWpsStatus();
                }
                if ((Integer)resp.getTag() == MODE_CLIENT_PIN) {
                    LogUtil.e("czh","----!!!!!!!!!!!!!!!!!!---------->>>>>>>.(Integer)resp.getTag()"+result);
                    pinEditText.setText("");
                    Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,"get_wps_status","get_wps_status_5G");
                    getRequest.setTag(12);
                    sendRequest(getRequest);
                }
                if ((Integer)resp.getTag() == 10) {
                    LogUtil.e("czh","------------------------>>>>>>>.(Integer)resp.getTag()"+result);
                }
            }else {
                // On failure, PBC, PIN and cancel stop the countdown and close the wait dialog;
                // the PBC and cancel branches dismiss without a null check because those requests
                // are only sent after showDialog has created the dialog.
                if ((Integer)resp.getTag() == MODE_NO_CONNECTION) {
                    ToastUtil.showShortToast(this, R.string.retrun_error);
                }
                if ((Integer)resp.getTag() == MODE_PBC) {
                    time.cancel();
                    dialog.dismiss();
                    ToastUtil.showShortToast(this, "WPS Connection has not been established.");
                }
                if ((Integer)resp.getTag() == MODE_CLIENT_PIN) {
                    time.cancel();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtil.showShortToast(this, "WPS Connection has not been established.");
                }
                if ((Integer)resp.getTag() == 10) {
                    time.cancel();
                    dialog.dismiss();
                    ToastUtil.showShortToast(this, "Cancle failed");
                }
            }
        } else if (responseObj instanceof GetResponse) {
            GetResponse response = (GetResponse)responseObj;
            // Tag 6 reply: enable "1" with MAC filter "0" goes on to the status read; filter on
            // shows the mac_enable hint and hides the controls; band off shows the hint with its
            // layout text and hides the controls; an empty enable value gives a return-error
            // toast.
            if ((Integer)response.getTag() == 6) {
                if ("2G".equals(network_type)) {
                    wifi_2g_mac_enable = response.getWifi_macfilter_enable_2G();
                    wifi_2g_enable = response.getWifi_enable_2G();
                    wifi_2g_security_mode = response.getWifi_securitymode_2G();
                    wifi_2g_broadcast = response.getWifi_ssidbroadcast_2G();
                }else{
                    wifi_2g_mac_enable = response.getWifi_macfilter_enable_5G();
                    wifi_2g_enable = response.getWifi_enable_5G();
                    LogUtil.e("wifi_2g_enable", "wifi_2g_enable--------------------------"
                            + wifi_2g_enable);
                    wifi_2g_security_mode = response.getWifi_securitymode_5G();
                    wifi_2g_broadcast = response.getWifi_ssidbroadcast_5G();
                }
                if (!TextUtils.isEmpty(wifi_2g_enable)) {
                    if (wifi_2g_enable.equals("1")){
                        if (wifi_2g_mac_enable.equals("0")) {
                            getWpsStatus();
                        } else {
                            hintTv.setVisibility(View.VISIBLE);
                            hintTv.setText(R.string.mac_enable);
                            layout.setVisibility(View.GONE);

                        }
                    }else {
                        hintTv.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);

                    }
                } else {
                    ToastUtil.showShortToast(this, R.string.retrun_error);
                }
            }
            // Both bands' statuses are requested under tag 5, but only the selected band's is
            // passed to showWpsStatusView.
            if ((Integer)response.getTag() == 5) {
                if ("2G".equals(network_type)) {
                    wps_status = response.getGet_wps_status();
                    showWpsStatusView(wps_status);
                }else{
                    wps_status = response.getGet_wps_status_5G();
                    showWpsStatusView(wps_status);
                }
                LogUtil.e("wps_status", "wps_status--------------------------"
                        + wps_status);
            }
            if ((Integer)response.getTag() == 7) {
                if ("2G".equals(network_type)) {
                    wps_enable = response.getWifi_wps_enable_2G();
                    showCheck();
                }else{
                    wps_enable = response.getWifi_wps_enable_5G();
                    showCheck();
                }

            }
            // Tag 12 reply after a PIN request: PROCESSING opens the wait dialog, starts the
            // countdown and begins polling with tag 5. Any other value, or none, reuses the dialog
            // as an invalid-PIN notice with an OK label, and pressing it still runs TipsListener
            // and so sends the cancel request.
            if ((Integer)response.getTag() == 12) {

                if ("2G".equals(network_type)) {
                    status = response.getGet_wps_status();
                }else{
                    status = response.getGet_wps_status_5G();
                }
                LogUtil.e("status", "status--------------------------"
                        + status);
                if (!TextUtils.isEmpty(status)) {
                    if (status.equals("PROCESSING")){
                        showDialog();
                        time.start();
                        getWpsStatus();
                    }else{
                        showDialog();
                        dialog_text.setText("Invalid client PIN,please check carefully.");
                        dialog_cancle.setText("OK");
                    }
                }else{
                    time.cancel();
                    showDialog();
                    dialog_text.setText("Invalid client PIN,please check carefully.");
                    dialog_cancle.setText("OK");
                }
            }
        }
    }

    /**
     * Uses a new WifiSettingManager on the application context; the outcome arrives as handler
     * message 1022, which closes this progress, or 1023.
     */
    private void restartWifi() {
        wifiSetting = new WifiSettingManager(handler, getApplicationContext());
        wifiSetting.restartWifi();
        showPD("restart", true);
    }

    /**
     * Only "0" and "1" change anything. Checking a radio button fires the group listener from
     * setListener when the checked id changes, which also sets isEnable; the PIN start button is
     * left to the length watcher.
     */
    private void showCheck(){
        if (!TextUtils.isEmpty(wps_enable)) {
            if (wps_enable.equals("0")) {
                radioGroup.check(disableRB.getId());
                start_pbc_btn.setEnabled(false);
                pinEditText.setEnabled(false);
            } else if (wps_enable.equals("1")) {
                radioGroup.check(R.id.rb_enable);
                start_pbc_btn.setEnabled(true);
                pinEditText.setEnabled(true);
            }
        }
    }

    /**
     * PROCESSING hides the controls and asks again, so each PROCESSING reply triggers one more tag
     * 5 request until the status changes or the screen closes. Final statuses rebuild the view and
     * end the countdown and dialog; an empty status counts as success, and its toast shows once
     * any wait dialog has been created here, since dialog stays non-null after dismiss.
     */
    private void showWpsStatusView(String status){
        if ("PROCESSING".equals(status)) {
            hintTv.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.wps_statue);
            layout.setVisibility(View.GONE);
            getWpsStatus();
        }
        if ("TIMEOUT".equals(status) || "INACTIVE".equals(status)
                || "CROSS".equals(status) || "ERROR".equals(status)) {
            showView();
            if (dialog != null){
                time.cancel();
                dialog.dismiss();
            }
        }
        if ("SUCCESS".equals(status) || "".equals(status)) {
            showView();
            if (dialog != null){
                time.cancel();
                dialog.dismiss();
                ToastUtil.showShortToast(this, "WPS Connection has been established.");
            }
        }
    }

    /**
     * Broadcast "1" with a listed security mode shows the controls and requests tag 7; broadcast
     * off shows the broadcast_enable hint; an empty broadcast value shows network_error.
     */
    private void showView(){
        if (!TextUtils.isEmpty(wifi_2g_broadcast)) {
            if ("1".equals(wifi_2g_broadcast)) {
                layout.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(wifi_2g_security_mode)) {
                    LogUtil.d(TAG,"mode === " +wifi_2g_security_mode);
                    // Takes the second comma-separated field, so the stored value must contain a
                    // comma; for "a,b" the token checked against Constants.MODES is "b".
                    String mode = wifi_2g_security_mode.split(",")[1];
                    if(Arrays.asList(Constants.MODES).contains(mode)){
                        layout.setVisibility(View.VISIBLE);
                        hintTv.setVisibility(View.GONE);
                        getInitInfo();
                    }else{
                        hintTv.setText(R.string.change_mode);
                        hintTv.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                    }
                }else{
                    hintTv.setVisibility(View.VISIBLE);
                    hintTv.setText(R.string.network_error);
                    hintTv.setVisibility(View.GONE);
                }
            }else{
                layout.setVisibility(View.GONE);
                hintTv.setVisibility(View.VISIBLE);
                hintTv.setText(R.string.broadcast_enable);
            }
        }else {
            hintTv.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.network_error);
        }
    }

    /**
     * Stops a running WPS attempt with wifi_wps_opt mode 5, tagged 10 so onResponse reports only
     * its failure; wifi_type is left out when network_type is neither 2G nor 5G.
     */
    private void canclePBCButton() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", "wifi_wps_opt");
        if ("2G".equals(network_type)) {
            map.put("wifi_type", 0);
        }else if ("5G".equals(network_type)) {
            map.put("wifi_type", 1);
        }
        map.put("wifi_wps_mode", 5);
        Request request = RequestFactroy.createSettingRequest(map,this, this);
        request.setTag(10);
        sendRequest(request);
    }

    /**
     * Builds a fresh TipsDialog on each call and replaces dialog, dialog_text and dialog_cancle,
     * which the countdown and onResponse then update; setCancelable(false) leaves its button as
     * the only way to close it.
     */
    public void showDialog() {
        dialog = new TipsDialog(this,new TipsListener());
        dialog.show();
        dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(R.string.wait_connect);
        dialog_cancle = (Button) dialog.findViewById(R.id.dialog_ok);
        dialog_cancle.setText(R.string.cancel);
        dialog.setCancelable(false);
    }

    class TipsListener implements TipsDialog.TipsDialogListener {
        @Override
        public void onClick(View v){
            switch (v.getId()) {
                // Stops the countdown before dismissing so onFinish cannot fire later on the
                // closed dialog, then asks the router to stop WPS.
                case R.id.dialog_ok:
                    time.cancel();
                    dialog.dismiss();
                    canclePBCButton();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.wps_btn_apply:
                sendWpsReq(MODE_NO_CONNECTION);
                break;

            // PBC shows the dialog and countdown at once, while PIN waits for the tag 12 reply to
            // learn whether the PIN was taken.
            case R.id.btn_pbc_start:
                showDialog();
                time.start();
                sendWpsReq(MODE_PBC);
                break;

            case R.id.btn_pin_start:
                sendWpsReq(MODE_CLIENT_PIN);
                break;

            default:

                break;
        }
    }

    /**
     * Looks up views and opens the loading progress, which stays until the first reply arrives.
     */
    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.wps_radiogroup);
        enableRB = (RadioButton) findViewById(R.id.rb_enable);
        disableRB = (RadioButton) findViewById(R.id.rb_disable);
        apply_btn = (Button) findViewById(R.id.wps_btn_apply);
        start_pbc_btn = (Button) findViewById(R.id.btn_pbc_start);
        start_wps_btn = (Button) findViewById(R.id.btn_pin_start);
        pinEditText = (EditText) findViewById(R.id.etx_pin);
        hintTv = (TextView) findViewById(R.id.wps_no_use);
        layout = (LinearLayout) findViewById(R.id.wps_ly);
        showPD("loading...", false);
        // White background at alpha 50 of 255, so the layout shows through faintly.
        View v = (View) findViewById(R.id.rl_wps);
        v.setBackgroundColor(Color.WHITE );
        v.getBackground().setAlpha(50);
    }

    private void setListener() {
        apply_btn.setOnClickListener(this);
        start_pbc_btn.setOnClickListener(this);
        start_wps_btn.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Disabling turns off all three WPS inputs; enabling turns on PBC and the PIN
                // field but leaves the PIN start button to the text watcher, since it needs an
                // 8-character PIN.
                if (checkedId == disableRB.getId()) {
                    LogUtil.e("wps_status", "wps_enable-------!!!!!!-----"
                            + wps_enable);

                    isEnable = 0;
                    start_pbc_btn.setEnabled(false);
                    start_wps_btn.setEnabled(false);
                    pinEditText.setEnabled(false);

                } else if (checkedId == enableRB.getId()) {
                    isEnable = 1;
                    start_pbc_btn.setEnabled(true);
                    pinEditText.setEnabled(true);
                }
            }
        });

        pinEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Under 8 characters disables PIN start and exactly 8 enables it: typing the
                // seventh leaves it off, the eighth turns it on, and a longer length leaves it as
                // it was.
                if (s.length() < 8) {
                    start_wps_btn.setEnabled(false);
                } else if (s.length() == 8) {
                    start_wps_btn.setEnabled(true);
                }

            }
        });
    }

    /**
     * Posts wifi_wps_set with the mode, isEnable and the band's wifi_type; only mode 2 carries the
     * typed PIN, the others send an empty pin, and a mode other than 0, 1 or 2 gets no tag.
     */
    private void sendWpsReq(int mode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId", WIFI_WPS_SET);
        map.put("wifi_wps_mode", mode);
        map.put("wifi_wps_enable", isEnable);
        if ("2G".equals(network_type)) {
            map.put("wifi_type", 0);
        }else if ("5G".equals(network_type)){
            map.put("wifi_type", 1);
        }

        if (mode == MODE_CLIENT_PIN) {
            map.put("wifi_wps_client_pin", pinEditText.getText()
                    .toString());
        } else {
            map.put("wifi_wps_client_pin", "");
        }
        Request request = RequestFactroy.createSettingRequest(map,this, this);
        if (mode == MODE_NO_CONNECTION) {
            request.setTag(MODE_NO_CONNECTION);
        }
        if (mode == MODE_PBC) {
            request.setTag(MODE_PBC);
        }
        if (mode == MODE_CLIENT_PIN) {
            request.setTag(MODE_CLIENT_PIN);
        }
        LogUtil.e("czh","------------------------>>>>>>>.sendPinWifiConnect"+map);
        sendRequest(request);
    }

    /**
     * Requests wifi_wps_enable for the band under tag 7, whose reply goes to showCheck; the suffix
     * stays _2G when network_type is neither value.
     */
    private void getInitInfo() {
        String net_type = "_2G";
        if ("2G".equals(network_type)) {
            net_type = "_2G";
        }else if ("5G".equals(network_type)){
            net_type = "_5G";
        }
        Request getRequest = RequestFactroy
                .createGetDeviceInfoRequest(this, this,
                        "wifi_wps_enable" + net_type);
        getRequest.setTag(7);
        sendRequest(getRequest);
    }

    /**
     * Reads the band's own security mode and MAC filter but the enable and broadcast flags of both
     * bands; the tag 6 handling then picks the selected band's values.
     */
    private void getSecurityMode() {
        String net_type = "_2G";
        if ("2G".equals(network_type)) {
            net_type = "_2G";
        }else if ("5G".equals(network_type)){
            net_type = "_5G";
        }
        Request getRequest = RequestFactroy
                .createGetDeviceInfoRequest(this, this,
                        "wifi_securitymode" + net_type, "wifi_enable_2G", "wifi_enable_5G",
                        "wifi_macfilter_enable" + net_type, "wifi_ssidbroadcast_2G", "wifi_ssidbroadcast_5G");
        getRequest.setTag(6);
        sendRequest(getRequest);
    }

    /**
     * Fetches both bands' statuses under tag 5; called at startup, after a PBC request and after
     * each PROCESSING reply, which together form the polling.
     */
    private void getWpsStatus() {
        Request getRequest = RequestFactroy
                .createGetDeviceInfoRequest(this, this,
                        "get_wps_status","get_wps_status_5G" );
        getRequest.setTag(5);
        sendRequest(getRequest);
    }

    /**
     * Posts message 100 every two seconds in an endless loop, so each post dismisses the current
     * wait dialog; an interrupt only prints the trace and the loop goes on.
     */
    class TimeThread extends Thread{

        @Override
        public void run() {
            while(true){
                try {
                    Thread.sleep(2000);
                    handler.sendEmptyMessage(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Drives the wait dialog: each tick rewrites its text and the end dismisses it with a failure
     * toast.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            dialog.dismiss();
            ToastUtil.showShortToast(WPSSettingActivity.this, "WPS Connection has not been established.");
        }
        /*实现onTick方法(),其参数是直到计时计时完毕前剩余的毫秒*/
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division: 95400 ms left shows "Remain:95s".
            dialog_text.setText("Remain:"+millisUntilFinished/1000+"s");
        }
    }

}
