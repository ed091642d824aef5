/*
 * Adds a wifi network and reports whether joining it succeeded, and also switches wifi on or off,
 * reads scan results and holds a wifi lock. A configuration is built from an SSID, password and
 * type, or parsed from a WIFI: QR string, then added and enabled on a background thread. Two paths
 * watch the outcome: a broadcast receiver for network state changes, and a Timer that polls
 * ConnectivityManager every 15 seconds. The first path to see a final result stops the timer,
 * unregisters the receiver and notifies the WifiConnectListener. The listener, timer and
 * registration state live in one shared instance, so starting a new attempt cancels the timer of
 * the previous one.
 */
package com.torsano.jod.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.torsano.jod.R;
import com.torsano.jod.model.util.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiBoxManager {
    /**
     * Result codes returned by isWifiContected and checked by MTask. They differ from the
     * WifiManager.WIFI_STATE_* values that checkState returns.
     */
    public static final int WIFI_CONNECTED = 0X1;
    public static final int WIFI_CONNECT_FAILED = 0X2;
    public static final int WIFI_CONNECTING = 0X3;
    private static final String TAG = "WifiManager";
    /**
     * Created lazily by getInstance and shared by all callers, so there is one listener and one
     * timer at a time.
     */
    private static WifiBoxManager myWifiManager;
    public WifiManager wifiManager;
    private final WifiInfo mWifiInfo;
    private WifiConnectListener mWifiConnectListener;
    private WifiStateChangeReceiver broadcastReceiver;
    /**
     * Registration states of broadcastReceiver. The transitional values exist only inside the
     * synchronized register and unRegister, so the guards make a repeated call a no-op.
     */
    private final int STATE_REGISTRING = 1;
    private final int STATE_REGISTERED = 2;
    private final int STATE_UNREGISTERING = 3;
    private final int STATE_UNREGISTERED = 4;
    private int mHaveRegister = STATE_UNREGISTERED;
    /**
     * Timer of the attempt in progress, or null when there is none. MTask reschedules itself on
     * this same timer while the state is still connecting.
     */
    private Timer mTimer;
    private Context context;

    private WifiBoxManager(Context mContext) {
        // The application context lets the singleton outlive the Activity that created it, and
        // MTask passes it to isWifiContected.
        context = mContext.getApplicationContext();
        wifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = wifiManager.getConnectionInfo();
    }

    /**
     * Hands the receiver stored by register to the listener for removal. Calls can come from
     * MTask, the receiver and stopTimer, and the state check makes a second call before the next
     * register return at once.
     */
    private synchronized void unRegister() {
        if (mHaveRegister == STATE_UNREGISTERED
                || mHaveRegister == STATE_UNREGISTERING) {
            return;
        }

        mHaveRegister = STATE_UNREGISTERING;

        if (null != mWifiConnectListener) {
            mWifiConnectListener.myUnregisterReceiver(broadcastReceiver);
        }

        mHaveRegister = STATE_UNREGISTERED;
    }

    /**
     * Ends the current attempt by dropping the receiver and cancelling the timer, which discards
     * any pending MTask. With nothing running, both steps do nothing.
     */
    public void stopTimer() {
        unRegister();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static WifiBoxManager getInstance(Context mContext) {
        if (myWifiManager == null) {
            myWifiManager = new WifiBoxManager(mContext);
        }
        return myWifiManager;
    }

    /**
     * Returns the system's last scan results without starting a new scan, and turns an empty list
     * into null.
     */
    public List<ScanResult> searchSurroundWifiInfo() {
        List<ScanResult> scanResults = null;
        scanResults = wifiManager.getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            return null;
        }
        return scanResults;
    }

    /**
     * Turns wifi on if it is off, then lets a MyTimeCheck decide the outcome. A check that reads
     * WIFI_STATE_ENABLED reports success and calls exit; doTimeOutWork reports failure.
     */
    public void openWifi(final WifiOpenCallback wifiOpenCallback) {
        if (!wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(true);
        new MyTimeCheck() {
            @Override
            public void doTimerCheckWork() {
                if (wifiManager.getWifiState() ==
                        WifiManager.WIFI_STATE_ENABLED) {
                    if (wifiOpenCallback != null) {
                        wifiOpenCallback.wifiIsOpened();
                    }
                    exit();
                } else {
                    // Any other state, such as still enabling, is only logged and leaves the
                    // result to a later check or the timeout.
                    Log.v(TAG, "Wifi enabled failed!");
                }
            }

            @Override
            public void doTimeOutWork() {
                if (wifiOpenCallback != null) {
                    wifiOpenCallback.wifiOpenFailure();
                }
                exit();
            }

        }.start(12, 1000);
    }

    public void setmWifiConnectListener(
            WifiConnectListener mWifiConnectListener) {
        this.mWifiConnectListener = mWifiConnectListener;
    }

    /**
     * Builds a new configuration whose security settings depend on Type; a value other than the
     * three TYPE_ constants sets only the SSID. A saved network with the same SSID is removed
     * first, so adding this configuration does not leave two entries for it.
     */
    public WifiConfiguration createWifiInfo(String SSID, String Password, int Type) {
        Log.v(TAG, "SSID = " + SSID + "## Type = " + Type);
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // WifiConfiguration expects a text SSID in double quotes; for example, Home is stored as
        // "Home". IsExsits compares against this same quoted form.
        config.SSID = "\"" + SSID + "\"";
        WifiConfiguration tempConfig = this.IsExsits(SSID);
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId);
        } else {
            Log.i(TAG, "IsExsits is null.");
        }
        if (Type == TYPE_NO_PASSWD) { // WIFICIPHER_NOPASS
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        if (Type == TYPE_WEP) { // WIFICIPHER_WEP
            Log.i(TAG, "Type =2.");
            config.hiddenSSID = true;
            // Because the key is quoted, the password is taken as a text key, not as hex digits.
            // It goes in slot 0, which wepTxKeyIndex selects.
            config.wepKeys[0] = "\"" + Password + "\"";
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        if (Type == TYPE_WPA) {   // WIFICIPHER_WPA
            Log.i(TAG, "Type =3.");
            // The quoted key is taken as a passphrase, and both the TKIP and CCMP ciphers are
            // allowed.
            config.preSharedKey = "\"" + Password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /**
     * The manager registers its receiver only through myRegisterReceiver and myUnregisterReceiver,
     * so the implementer supplies the context. The connected and failed callbacks may run on the
     * Timer's thread.
     */
    public interface WifiConnectListener {
        void onNotifyWifiConnected();

        void onNotifyWifiConnectFailed();

        void myUnregisterReceiver(BroadcastReceiver broadcastReceiver);

        Intent myRegisterReceiver(BroadcastReceiver broadcastReceiver,
                                  IntentFilter intentFilter);
    }

    public interface WifiOpenCallback {
        void wifiOpenFailure();

        void wifiIsOpened();
    }

    /**
     * Decides the outcome when no CONNECTED broadcast arrives first. A failed or connected state
     * ends the attempt and notifies the listener. A connecting state schedules one more run 15
     * seconds later, so checks fall at 15, 30, 45 s and so on until the state changes.
     */
    private class MTask extends TimerTask {

        @Override
        public void run() {
            // A CONNECTING result at the moment of the check schedules another check. The state is
            // queried more than once, so it can change between the calls.
            if (isWifiContected(context) == WifiBoxManager.WIFI_CONNECT_FAILED) {
                // stopTimer has already unregistered the receiver, so the unRegister call inside
                // the listener branch returns at once.
                stopTimer();
                if (null != mWifiConnectListener) {
                    mWifiConnectListener.onNotifyWifiConnectFailed();
                    unRegister();
                }
            } else if (isWifiContected(context) == WifiBoxManager.WIFI_CONNECTED) {
                stopTimer();
                if (null != mWifiConnectListener) {
                    mWifiConnectListener.onNotifyWifiConnected();
                    unRegister();
                }
            } else {
                // The timer is read into a local because stopTimer on another thread can null
                // mTimer. If the timer was cancelled in between, schedule throws
                // IllegalStateException, which is caught here and ends the checks.
                Timer timer = mTimer;
                if (timer != null) {
                    try {
                        timer.schedule(new MTask(), 15 * 1000);
                    } catch (IllegalStateException e) {
                        Log.v(TAG, "Timer already stopped.");
                    }
                }
            }
        }
    }

    /**
     * Acts only when the network state is CONNECTED, ending the attempt before the next poll.
     * Disconnects and failures are left to MTask.
     */
    private class WifiStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("dana wifiadmin mBroadcastReceiver onReceive");
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("Kito", "isConnected" + isConnected);
                    if (isConnected) {
                        stopTimer();
                        if (null != mWifiConnectListener) {
                            mWifiConnectListener.onNotifyWifiConnected();
                            unRegister();
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables netId so the system does not rejoin it by itself, then drops the current
     * connection.
     */
    public void disconnectWifi(int netId) {
        wifiManager.disableNetwork(netId);
        wifiManager.disconnect();
    }

    // 为了实现使用的方便，在此定义几种常见的加密方式
    public static final int TYPE_NO_PASSWD = 0x11;
    /**
     * Codes passed as createWifiInfo's Type and compared there with ==. addNetwork(String) chooses
     * one from the T: field.
     */
    public static final int TYPE_WEP = 0x12;
    public static final int TYPE_WPA = 0x13;

    /**
     * Returns the raw WifiManager.WIFI_STATE_* value.
     */
    public int checkState() {
        return wifiManager.getWifiState();
    }

    /**
     * mWifiLock is assigned only in creatWifiLock, so that method has to run before acquire or
     * release.
     */
    public void acquireWifiLock() {
        mWifiLock.acquire();
    }

    public void releaseWifiLock() {
        // Releasing a lock that is not held would make WifiLock.release throw, so release runs
        // only while the lock is held.
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    public void creatWifiLock() {
        mWifiLock = wifiManager.createWifiLock("Test");
    }

    private WifiManager.WifiLock mWifiLock;

    public void closeWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Creates a fresh receiver for NETWORK_STATE_CHANGED_ACTION and keeps it in the field, so
     * unRegister passes the same instance. Without a listener, the state still becomes REGISTERED
     * but nothing is registered.
     */
    private synchronized void register() {
        if (mHaveRegister == STATE_REGISTRING
                || mHaveRegister == STATE_REGISTERED) {
            return;
        }
        mHaveRegister = STATE_REGISTRING;

        if (null != mWifiConnectListener) {
            broadcastReceiver = new WifiStateChangeReceiver();
            mWifiConnectListener.myRegisterReceiver(broadcastReceiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        mHaveRegister = STATE_REGISTERED;

    }

    /**
     * Starts the checks for a new attempt. Any earlier timer is stopped first, so only the new
     * timer's MTask chain keeps running.
     */
    private void startTimer() {
        if (mTimer != null) {
            stopTimer();
        }

        mTimer = new Timer();
        // Check 15 seconds after connecting starts, repeated while still connecting. A CONNECTED
        // broadcast that arrives earlier cancels it through stopTimer.
        mTimer.schedule(new MTask(), 15 * 1000);
    }

    /**
     * Returns the saved configuration whose stored SSID equals the quoted form, or null if none
     * matches or the system returns no list.
     */
    private WifiConfiguration IsExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = wifiManager
                .getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * The order matters here. The previous attempt is stopped so its timer cannot report on this
     * one, the current network is disconnected, and the new network is then added, enabled with
     * disableOthers set to true, and saved. Tracking starts only when a listener is set, and the
     * receiver is registered before the timer starts.
     */
    public void addNetwork(final WifiConfiguration wcg) {
        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                stopTimer();
                unRegister();
                WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
                if (mWifiInfo != null)
                    disconnectWifi(mWifiInfo.getNetworkId());
                wifiManager.getWifiState();

                int wcgID = wifiManager.addNetwork(wcg);
                wifiManager.enableNetwork(wcgID, true);
                wifiManager.saveConfiguration();
                if (null != mWifiConnectListener) {
                    register();
                    startTimer();
                }
            }
        });
        thread.start();
    }

    /**
     * @param connString 二维码返回结果，格式如下：WIFI:S:example-lan;T:WPA;P:password123;;
     */
    public void addNetwork(String connString) {
        // connString must not be null. In WIFI:S:example-lan;T:WPA;P:password123;; the prefix is
        // cut, and split drops the trailing empty strings. That leaves S:example-lan, T:WPA and
        // P:password123, three parts.
        if (!connString.startsWith("WIFI:")) {
            ToastUtil.showShortToast(context, R.string.two_dimension_error);
            return;
        } else {
            connString = connString.substring(5);
            String[] oriParames = connString.split(";");

            // Exactly three fields are needed. A string without a P: field, or an SSID containing
            // a semicolon, gives another count and shows the error toast.
            if (oriParames.length == 3) {
                String name = null, psd = null;
                int type = 0;
                for (String s : oriParames) {
                    if (s.startsWith("S:")) {
                        name = s.substring(2);
                    } else if (s.startsWith("P:")) {
                        psd = s.substring(2);
                    } else if (s.startsWith("T:")) {
                        String strType = s.substring(2);
                        // The test uses contains, so WPA2 also maps to TYPE_WPA. Any other T:
                        // value leaves type at 0.
                        if (strType.contains("WPA")) {
                            type = TYPE_WPA;
                        } else if(strType.contains("WEP")){
                            type = TYPE_WEP;
                        }
                    }
                }
                // An empty or missing password replaces the parsed type with TYPE_NO_PASSWD.
                addNetwork(name, psd, TextUtils.isEmpty(psd) ? TYPE_NO_PASSWD : type);
            } else {
                ToastUtil.showShortToast(context, R.string.two_dimension_error);
            }
        }
    }

    /**
     * This listener's register methods do nothing, so no receiver is active and the timer alone
     * ends the attempt. Only a failure produces visible feedback.
     */
    public void addNetwork(String mSSId, String mPwd, int type) {
        WifiConfiguration configuration = createWifiInfo(mSSId, mPwd, type);
        addNetwork(configuration, new WifiConnectListener() {

            @Override
            public void onNotifyWifiConnected() {
            }

            @Override
            public void onNotifyWifiConnectFailed() {
                // The failure callback arrives on the Timer's thread, so the toast is posted to
                // the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.showShortToast(context, R.string.connect_wifi_failure);
                    }
                });
            }

            @Override
            public void myUnregisterReceiver(BroadcastReceiver broadcastReceiver) {

            }

            @Override
            public Intent myRegisterReceiver(BroadcastReceiver broadcastReceiver,
                                             IntentFilter intentFilter) {
                return null;
            }
        });
    }

    public void addNetwork(WifiConfiguration wcg,
                           WifiConnectListener wifiConnectListener) {
        setmWifiConnectListener(wifiConnectListener);
        addNetwork(wcg);
    }

    /**
     * Maps the wifi NetworkInfo's detailed state to a result code. OBTAINING_IPADDR and CONNECTING
     * count as connecting, and CONNECTED counts as connected. Every other state, for example
     * AUTHENTICATING or DISCONNECTED, counts as failed.
     */
    public int isWifiContected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Log.v(TAG, "isConnectedOrConnecting = "
                + wifiNetworkInfo.isConnectedOrConnecting());
        Log.d(TAG,
                "wifiNetworkInfo.getDetailedState() = "
                        + wifiNetworkInfo.getDetailedState());

        int nRet = 0;

        final NetworkInfo.DetailedState networkInfoState = wifiNetworkInfo.getDetailedState();
        if (networkInfoState == NetworkInfo.DetailedState.OBTAINING_IPADDR
                || networkInfoState == NetworkInfo.DetailedState.CONNECTING) {
            nRet = WifiBoxManager.WIFI_CONNECTING;
        } else if (networkInfoState == NetworkInfo.DetailedState.CONNECTED) {

            nRet = WifiBoxManager.WIFI_CONNECTED;
        } else {
            nRet = WifiBoxManager.WIFI_CONNECT_FAILED;

            Log.d(TAG, "getDetailedState() == "
                    + wifiNetworkInfo.getDetailedState());
        }

        return nRet;
    }


}
