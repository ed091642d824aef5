/*
 * Sends Wi-Fi configuration commands and queries to a device through Volley and passes each
 * outcome to a Handler as a Message. Each request method builds a request with RequestFactroy,
 * registers this object as both the success and the error listener, tags the request, and queues
 * it on the shared VolleySingleton queue. onResponse later routes each reply by its response type
 * and tag string to one of the message codes declared below. Callers therefore read results only
 * from the Handler, never from a return value. The tag strings used when building requests must
 * match the branches in onResponse.
 */
package com.torsano.jod.view.business.settings.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.logic.WiFiSettingInterface;
import com.torsano.jod.model.bean.WifiSettingRequestData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.SpinnerUtil;

import java.util.HashMap;
import java.util.Map;

public class WifiSettingManager implements WiFiSettingInterface, Response.Listener,
        Response.ErrorListener {
    /**
     * Used only to reach the shared Volley request queue.
     */
    private Context context;

    /** 获取Wifi基本设置参数 */
    public static final int GET_WIFI_SETTING_PARAM = 999;
    /** 获取Wifi基本设置5G参数 */
    public static final int GET_WIFI_SETTING_5G_PARAM = 1001;
    /** 保存设置失败 */
    public static final int SAVE_WIFI_SETTING_FALE = 1012;
    /** 保存设置成功 */
    public static final int SAVE_WIFI_SETTING_SUCCESS = 1011;
    /** 获取失败 */
    public static final int GET_WIFI_SETTING_ERROR = 100;
    /** WIFI重启成功 */
    public static final int WIFI_RESTART_SUCCESS = 1022;
    /** WIFI重启失败 */
    public static final int WIFI_RESTART_FAIL = 1023;
    /** 获取wifi密码 */
    public static final int GET_WIFI_PASSWORD = 1021;

    /**
     * Receives every result code. Messages are handled on whichever looper this Handler is bound
     * to.
     */
    private Handler handler;

    /**
     * Results go to the caller's Handler, so the caller's handleMessage must switch on the codes
     * declared above.
     */
    public WifiSettingManager(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;

    }

    /**
     * Creates a plain Handler on the main looper with no callback or subclass, and all result
     * messages are sent to it.
     */
    public WifiSettingManager(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    private static final String TAG = "WifiSettingManager";

    @Override
    public void apply(WifiSettingRequestData requestData) {

        // The body built by generateBody is sent as a settings request. The "apply" tag is what
        // lets onResponse report SAVE_WIFI_SETTING_SUCCESS or SAVE_WIFI_SETTING_FALE for it.
        Request request = RequestFactroy.createSettingRequest(
                generateBody(requestData), this, this);
        LogUtil.e(TAG, "apply path=,request=" + request);
        request.setTag("apply");
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);

    }

    /**
     * Copies each getter of the request data into its form key, with goformId "wifi_settings"
     * naming the command. Values go in exactly as returned, and nulls are kept because HashMap
     * accepts null values.
     */
    private Map<String, Object> generateBody(WifiSettingRequestData requestData) {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("goformId", "wifi_settings");
        body.put("wifi_type", requestData.getType());
        body.put("wifi_enable", requestData.getWifiSwitch());
        body.put("wifi_interface", requestData.getWirelessInterface());
        body.put("wifi_channel", requestData.getChannel());
        body.put("wifi_bintval", requestData.getBintval());
        body.put("wifi_bandwidth", requestData.getBandWidth());
        body.put("wifi_ssid", requestData.getNameSSid());
        body.put("wifi_ssidbroadcast", requestData.getSsidBroadcast());
        body.put("wifi_max_sta", requestData.getMaxUser());
        body.put("wifi_securitymode", requestData.getSecurityModle());
        body.put("wifi_reg_domain", requestData.getWifi_reg_domain());
        body.put("wifi_password", requestData.getWifiKey());
        body.put("wifi_wep_password", requestData.getWep_password());
        // This line logs only whether a WEP password is present, never its value. The summary log
        // below leaves out both password fields.
        LogUtil.d("dev", "dev data.wifi_wep_password() set="
                + (requestData.getWep_password() != null));

        LogUtil.d(
                "dev",
                "dev WifiSettingRequestData" + "wifi_type="
                        + requestData.getType() + "wifi_enable"
                        + requestData.getWifiSwitch() + "wifi_interface"
                        + requestData.getWirelessInterface() + "wifi_channel"
                        + requestData.getChannel() + "wifi_bintval"
                        + requestData.getBintval() + "wifi_bandwidth"
                        + requestData.getBandWidth() + "wifi_ssid"
                        + requestData.getNameSSid() + "wifi_ssidbroadcast"
                        + requestData.getSsidBroadcast() + "wifi_max_sta"
                        + requestData.getMaxUser() + "wifi_securitymode"
                        + requestData.getSecurityModle() + "wifi_reg_domain"
                        + requestData.getWifi_reg_domain());

        return body;
    }

    @Override
    public void getWifiSetting2GParam() {
        // The first argument is the string onResponse compares the response tag with. The
        // remaining arguments are the keys to read. wifi_enable_5G is requested as well, and
        // onResponse copies it into the 2G map.
        Request request = RequestFactroy.createGetDeviceInfoRequest(
                "getWifiSettingParam", this, this, "wifi_enable_2G",
                "wifi_enable_5G", "wifi_ssid_2G", "wifi_channel_2G",
                "wifi_securitymode_2G", "wifi_ssidbroadcast_2G",
                "wifi_max_sta_2G", "wifi_interface_2G", "wifi_bintval_2G",
                "wifi_bandwidth_2G", "wifi_reg_domain_2G");
        // Must equal the "getWifiSettingParam" branch in onResponse, or the reply produces no
        // message.
        request.setTag("getWifiSettingParam");
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }

    @Override
    public void getWifiSetting5GParam() {
        // Mirrors the 2G query with 5G keys. It also asks for wifi_enable_2G, which onResponse
        // copies into the 5G map.
        Request request = RequestFactroy.createGetDeviceInfoRequest(
                "getWifiSetting5GParam", this, this, "wifi_enable_5G",
                "wifi_enable_2G", "wifi_ssid_5G", "wifi_channel_5G",
                "wifi_securitymode_5G", "wifi_ssidbroadcast_5G",
                "wifi_max_sta_5G", "wifi_interface_5G", "wifi_bintval_5G",
                "wifi_bandwidth_5G", "wifi_reg_domain_5G");
        request.setTag("getWifiSetting5GParam");
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.d(TAG, "dev onErrorResponse" + error);
        // The error itself is only logged. The Handler gets the bare code with no obj, so it
        // cannot tell which request failed.
        handler.sendEmptyMessage(GET_WIFI_SETTING_ERROR);
    }

    @Override
    public void onResponse(Object response) {
        LogUtil.d("dev", "dev ------");

        // Setting replies are told apart only by tag. Tags other than "restartWifi" and "apply"
        // fall through without sending a message.
        if (response instanceof SettingResponse) {
            LogUtil.d("dev", "dev ++++++");
            SettingResponse resp = (SettingResponse) response;
            if (resp.getTag().equals("restartWifi")) {
                LogUtil.e(TAG, "dev onResponse restartwifi");
                // The result must equal "success" exactly, case included. Any other result string
                // is reported as a failure.
                if (resp.getResult().equals("success")) {
                    handler.sendEmptyMessage(WIFI_RESTART_SUCCESS);
                } else {
                    handler.sendEmptyMessage(WIFI_RESTART_FAIL);
                }
            } else if (resp.getTag().equals("apply")) {
                LogUtil.e(TAG, "dev onResponse apply");
                if (resp.getResult().equals("success")) {
                    handler.sendEmptyMessage(SAVE_WIFI_SETTING_SUCCESS);

                } else {
                    handler.sendEmptyMessage(SAVE_WIFI_SETTING_FALE);
                }
            }
        } else if (response instanceof GetResponse) {
            Message msg;
            Map<String, String> data;
            GetResponse resp = (GetResponse) response;
            // Flattens the reply into a String map keyed by the same 2G names that were requested
            // and sends it under GET_WIFI_SETTING_PARAM.
            if (resp.getTag().equals("getWifiSettingParam")) {
                msg = new Message();
                msg.what = GET_WIFI_SETTING_PARAM;

                LogUtil.d(TAG,
                        "dev GetResponse 2G " + resp.getWifi_reg_domain_2G());
                data = new HashMap<String, String>();
                data.put("wifi_enable_2G", resp.getWifi_enable_2G());
                data.put("wifi_enable_5G", resp.getWifi_enable_5G());
                data.put("wifi_ssid_2G", resp.getWifi_ssid_2G());
                data.put("wifi_ssidbroadcast_2G",
                        resp.getWifi_ssidbroadcast_2G());
                data.put("wifi_max_sta_2G", resp.getWifi_max_sta_2G());
                data.put("wifi_channel_2G", resp.getWifi_channel_2G());
                data.put("wifi_securitymode_2G", resp.getWifi_securitymode_2G());
                data.put("wifi_password_2G", resp.getWifi_password_2G());
                data.put("wifi_interface_2G", resp.getWifi_interface_2G());
                data.put("wifi_bintval_2G", resp.getWifi_bintval_2G());
                data.put("wifi_bandwidth_2G", resp.getWifi_bandwidth_2G());
                data.put("wifi_reg_domain_2G", resp.getWifi_reg_domain_2G());
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (resp.getTag().equals("getWifiSetting5GParam")) {
                // Same shape as the 2G branch, sent under GET_WIFI_SETTING_5G_PARAM with 5G keys.
                LogUtil.d(TAG,
                        "dev GetResponse 5G" + resp.getWifi_reg_domain_5G());
                msg = new Message();
                msg.what = GET_WIFI_SETTING_5G_PARAM;
                data = new HashMap<String, String>();
                data.put("wifi_enable_5G", resp.getWifi_enable_5G());
                data.put("wifi_enable_2G", resp.getWifi_enable_2G());
                data.put("wifi_ssid_5G", resp.getWifi_ssid_5G());
                data.put("wifi_ssidbroadcast_5G",
                        resp.getWifi_ssidbroadcast_5G());
                data.put("wifi_max_sta_5G", resp.getWifi_max_sta_5G());
                data.put("wifi_channel_5G", resp.getWifi_channel_5G());
                data.put("wifi_securitymode_5G", resp.getWifi_securitymode_5G());
                data.put("wifi_password_5G", resp.getWifi_password_5G());
                data.put("wifi_interface_5G", resp.getWifi_interface_5G());
                data.put("wifi_bintval_5G", resp.getWifi_bintval_5G());
                data.put("wifi_bandwidth_5G", resp.getWifi_bandwidth_5G());
                data.put("wifi_reg_domain_5G", resp.getWifi_reg_domain_5G());
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (resp.getTag().equals("getQuickSettingWifi")) {
                // This branch reuses GET_WIFI_SETTING_PARAM, but obj is the GetResponse itself
                // rather than a Map, so a receiver must check the type of obj before casting.
                msg = new Message();
                msg.what = GET_WIFI_SETTING_PARAM;
                msg.obj = resp;
                handler.sendMessage(msg);

            } else if (resp.getTag().equals("getwepPassword2G")) {
                LogUtil.d("DEV", "dev resp password2wep");
                msg = new Message();
                msg.what = GET_WIFI_PASSWORD;
                data = new HashMap<String, String>();
                // Every password branch stores its value under the key "wifi_password_2G", the 5G
                // branches included, so a receiver of GET_WIFI_PASSWORD reads that one key
                // whatever band was asked for.
                data.put("wifi_password_2G", resp.getWifi_wep_password_2G());
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (resp.getTag().equals("getwpaPassword2G")) {
                LogUtil.d("DEV", "dev resp password2wap");
                msg = new Message();
                msg.what = GET_WIFI_PASSWORD;
                data = new HashMap<String, String>();
                data.put("wifi_password_2G", resp.getWifi_wpa_password_2G());
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (resp.getTag().equals("getPassword2G")) {
                LogUtil.d("DEV", "dev resp password");
                msg = new Message();
                msg.what = GET_WIFI_PASSWORD;
                data = new HashMap<String, String>();
                data.put("wifi_password_2G", resp.getWifi_password_2G());
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (resp.getTag().equals("getwepPassword5G")) {
                LogUtil.d("DEV", "dev resp password5wep");
                msg = new Message();
                msg.what = GET_WIFI_PASSWORD;
                data = new HashMap<String, String>();
                data.put("wifi_password_2G", resp.getWifi_wep_password_5G());
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (resp.getTag().equals("getwpaPassword5G")) {
                LogUtil.d("DEV", "dev resp password5wap");
                msg = new Message();
                msg.what = GET_WIFI_PASSWORD;
                data = new HashMap<String, String>();
                data.put("wifi_password_2G", resp.getWifi_wpa_password_5G());
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (resp.getTag().equals("getPassword5G")) {
                // Plain 5G password reply, sent under the same code and key as the other password
                // branches.
                msg = new Message();
                msg.what = GET_WIFI_PASSWORD;
                data = new HashMap<String, String>();
                data.put("wifi_password_2G", resp.getWifi_password_5G());
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void getQuickSettingWifi() {
        // Reads both bands in one request, including all three password variants per band. The
        // reply is matched in onResponse by the "getQuickSettingWifi" string passed first. Unlike
        // the other methods, no setTag call follows.
        Request request = RequestFactroy.createGetDeviceInfoRequest(
                "getQuickSettingWifi", this, this, "wifi_enable_2G",
                "wifi_ssid_2G", "wifi_channel_2G", "wifi_securitymode_2G",
                "wifi_ssidbroadcast_2G", "wifi_max_sta_2G",
                "wifi_interface_2G", "wifi_bintval_2G", "wifi_bandwidth_2G",
                "wifi_reg_domain_2G", "wifi_password_2G",
                "wifi_wpa_password_2G", "wifi_wep_password_2G",
                "wifi_enable_5G", "wifi_ssid_5G", "wifi_channel_5G",
                "wifi_securitymode_5G", "wifi_ssidbroadcast_5G",
                "wifi_max_sta_5G", "wifi_interface_5G", "wifi_bintval_5G",
                "wifi_bandwidth_5G", "wifi_reg_domain_5G", "wifi_password_5G",
                "wifi_wpa_password_5G", "wifi_wep_password_5G");
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
        LogUtil.e(TAG, "getQuickSettingWifi request -> " + request);
    }

    @Override
    public void getPassword(String mode, int type) {
        Request request;
        // A type of 0 selects 2.4 GHz keys, and any other value selects 5G keys. Within a band,
        // isWepPassword(mode) returning 1 picks the WEP key, returning 0 picks the WPA key, and
        // any other value picks the plain password key. For example, type 1 with a result of 0
        // sends "getwpaPassword5G" for wifi_wpa_password_5G. onResponse then sends
        // GET_WIFI_PASSWORD with a map holding that value under "wifi_password_2G".
        if (type == 0) {
            if (SpinnerUtil.getInstance().isWepPassword(mode) == 1) {
                LogUtil.d("DEV", "dev password2wep");
                request = RequestFactroy.createGetDeviceInfoRequest(
                        "getwepPassword2G", this, this, "wifi_wep_password_2G");
            } else if (SpinnerUtil.getInstance().isWepPassword(mode) == 0) {
                LogUtil.d("DEV", "dev password2wap");
                request = RequestFactroy.createGetDeviceInfoRequest(
                        "getwpaPassword2G", this, this, "wifi_wpa_password_2G");
            } else {
                request = RequestFactroy.createGetDeviceInfoRequest(
                        "getPassword2G", this, this, "wifi_password_2G");
            }
        } else {
            if (SpinnerUtil.getInstance().isWepPassword(mode) == 1) {
                LogUtil.d("DEV", "dev password5wep");
                request = RequestFactroy.createGetDeviceInfoRequest(
                        "getwepPassword5G", this, this, "wifi_wep_password_5G");
            } else if (SpinnerUtil.getInstance().isWepPassword(mode) == 0) {
                LogUtil.d("DEV", "dev password5wap");
                request = RequestFactroy.createGetDeviceInfoRequest(
                        "getwpaPassword5G", this, this, "wifi_wpa_password_5G");
            } else {
                request = RequestFactroy.createGetDeviceInfoRequest(
                        "getPassword5G", this, this, "wifi_password_5G");
            }
        }
        // Exactly one request is queued per call, whichever branch built it.
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }

    @Override
    public void restartWifi() {
        // Tagged "restartWifi" so onResponse reports WIFI_RESTART_SUCCESS or WIFI_RESTART_FAIL.
        Request request = RequestFactroy.createSettingRequest(
                generateRestartWifiBody(), this, this);
        request.setTag("restartWifi");
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }

    @Override
    public void reboot() {// reboot
        // onResponse has no "reboot" branch, so a successful reply sends no message. A failed
        // reply still sends GET_WIFI_SETTING_ERROR through onErrorResponse.
        Request request = RequestFactroy.createSettingRequest(generatereboot(),
                this, this);
        request.setTag("reboot");
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);

    }

    /**
     * Restart body: goformId "wifi_restart" with wifi_type "apall". No request data is needed.
     */
    private Map<String, Object> generateRestartWifiBody() {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("goformId", "wifi_restart");
        body.put("wifi_type", "apall");

        return body;
    }

    /**
     * Reboot body: goformId "reboot_system" with a fixed "pram" value of "reboot".
     */
    private Map<String, Object> generatereboot() {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("goformId", "reboot_system");
        body.put("pram", "reboot");

        return body;
    }
}
