/*
 * Shows the mobile data connection state and its traffic counters, and lets the user connect,
 * disconnect or restart the counter. onCreate shows a progress dialog, creates a ConnectionManager
 * that reports back through the handler, and asks for the modem status. Every result arrives as a
 * message code. Error codes inflate an error view, code 1003 inflates the connection view, and
 * status and traffic codes update it. Status and traffic handling ask the manager again while the
 * link is connecting, disconnecting or connected, and the refresh timer is cancelled on
 * disconnect, on failure and in onDestroy.
 */
package com.torsano.jod.view.business.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.logic.ConnectionInterface;
import com.torsano.jod.model.util.DateUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.text.DecimalFormat;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;

/**
 * 显示App连接信息
 */
@SuppressLint("HandlerLeak")
public class ConnectionActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "ConnectionActivity";
    /**
     * Set only by showConnectStatus. It decides whether the button connects or disconnects and
     * whether traffic polling continues.
     */
    private boolean isConnected = false;
    private ConnectionInterface connectionInterface;

    // Message codes are sent by ConnectionManager
    private Handler handler = new Handler() {
        // Dispatches on msg.what. Codes with no case are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showErrorView(msg.what);
                    closePD();
                    break;
                case 1031:
                case 1034:
                case 1035:
                case 1037:
                case 1038:
                case 1039:
                case 1040:
                    showErrorView(msg.what);
                    break;
                // Code 1036 does not inflate the error view. It shows the not-ready text and asks
                // for the modem status again, so it repeats until another code arrives.
                case 1036:
                    showNotReadyView();
                    break;
                case 1001: {
                    // msg.obj is assumed to be a map of traffic keys to comma-separated values;
                    // see dealWithTrafficCounterData.
                    @SuppressWarnings("unchecked")
                    Map<String, String> data = (Map<String, String>) msg.obj;
                    dealWithTrafficCounterData(data);
                    break;
                }
                // showConnection must come first, because it inflates the stub and binds
                // connectBtn and the counter views that showConnectStatus and the traffic handler
                // write to.
                case 1003: {
                    closePD();
                    showConnection();
                    String connectStatus = (String) msg.obj;
                    noReadyTextView.setVisibility(View.GONE);
                    showConnectStatus(connectStatus);
                    getTrafficCounter();
                    break;
                }
                case 1050: {
                    // Code 1050 only updates the status and relies on views already bound by an
                    // earlier 1003.
                    String status = (String) msg.obj;
                    Log.d("debug ----" + status);
                    showConnectStatus(status);
                    break;
                }
                case 1022:
                    ToastUtil.showShortToast(getApplicationContext(),
                            "Disconnect fail");

                    closePD();
                    break;
                case 1021:
                    ToastUtil.showShortToast(getApplicationContext(),
                            "Connect fail");

                    // After a failed connect the refresh timer is stopped, so status polling ends.
                    connectionInterface.cancleRefreshTimer();
                    closePD();
                    break;
                case 1002:
                    LogUtil.d(TAG, " restart success");
                    getTrafficCounter();
                    closePD();
                    break;
                case 1009:
                    closePD();
                    showNetWorkError();
                    ToastUtil.showShortToast(getApplicationContext(), "error");
                    break;
                // Codes 1004 and 1008 both just query the connection status again, and that result
                // comes back as 1050.
                case 1004:
                    connectionInterface.getConnectionStatus();
                    break;
                case 1008:
                    connectionInterface.getConnectionStatus();
                    break;
            }
        }
    };

    private TextView sendByteTextview;
    private TextView revByteTextview;
    private TextView allBytesTextview;
    private TextView liveTimeTextview;
    private TextView noReadyTextView;
    private TextView startTimeTextview;
    private Button connectBtn;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.connection_content_layout);
        initTitle(R.string.connection);
        // The dialog stays up until a handler case or showConnectStatus closes it.
        showPD("loading", false);
        noReadyTextView = (TextView) findViewById(R.id.connection_is_ready);
        connectionInterface = new ConnectionManager(handler,
                getApplicationContext());
        // This starts the message chain: the reply to this call drives everything shown below.
        connectionInterface.getModemStatus();

        View sa = findViewById(R.id.comment_stub);
        sa.setBackgroundColor(Color.WHITE);
        sa.getBackground().setAlpha(50);
    }

    protected void showLockView() {
        ViewStub stub = (ViewStub) findViewById(R.id.lock_stub);
        stub.inflate();

    }

    /**
     * "connecting" and "disconnecting" keep polling the status. "disconnected" stops the timer.
     * Any other string counts as connected, for example "connected" sets the button to
     * "Disconnect" and starts the traffic refresh.
     */
    protected void showConnectStatus(String connectStatus) {
        if (connectStatus.equals("disconnected")) {
            closePD();
            isConnected = false;
            connectBtn.setText("Connect");

            connectionInterface.cancleRefreshTimer();
        } else if (connectStatus.equals("connecting")) {
            connectBtn.setText("Connecting");

            connectionInterface.getConnectionStatus();
        } else if (connectStatus.equals("disconnecting")) {
            connectBtn.setText("Disconnecting");
            connectionInterface.getConnectionStatus();

        } else {
            closePD();
            isConnected = true;
            connectBtn.setText("Disconnect");

            connectionInterface.refreshTrafficCounter();
        }
    }

    /**
     * The not-ready text stays visible until a 1003 reply hides it.
     */
    protected void showNotReadyView() {
        LogUtil.d(TAG, "not ready");
        noReadyTextView.setVisibility(View.VISIBLE);
        connectionInterface.getModemStatus();
    }

    /**
     * Tapping the inflated error area opens the system Wi-Fi picker through onClick.
     */
    protected void showNetWorkError() {
        ViewStub stub = (ViewStub) findViewById(R.id.error_stub);
        stub.inflate();
        LinearLayout ll = (LinearLayout) findViewById(R.id.content_error);
        ll.setOnClickListener(this);
    }

    /**
     * Each value is a comma-separated list, and only its first item is used. For example, a
     * device_sent_bytes of "2048,10" passes 2048 to convertStorage. The live time is parsed as an
     * int and formatted by DateUtil.
     */
    protected void dealWithTrafficCounterData(Map<String, String> data) {
        String startTime = data.get("traffic_start_time");
        String recv_bytes = data.get("device_recv_bytes");
        String send_bytes = data.get("device_sent_bytes");
        String live_time = data.get("device_live_time");
        String all_bytes = data.get("device_total_bytes");
        LogUtil.d(TAG, "trafficdatastartTime=" + startTime + "recv_bytes="
                + recv_bytes + "send_bytes=" + send_bytes + "live_time="
                + live_time + "all_bytes=" + all_bytes);
        String[] sent = send_bytes.split(",");
        String[] recv = recv_bytes.split(",");
        String[] total = all_bytes.split(",");
        sendByteTextview.setText(ShareUtil.convertStorage(Long.parseLong(sent[0])));
        revByteTextview.setText(ShareUtil.convertStorage(Long.parseLong(recv[0])));
        allBytesTextview.setText(ShareUtil.convertStorage(Long.parseLong(total[0])));
        String[] lived_time = live_time.split(",");
        startTimeTextview.setText(startTime);
        liveTimeTextview.setText(DateUtil.getInstance().tranformToDate(
                Integer.parseInt(lived_time[0])));
        // Polling is renewed only while connected, so each traffic reply schedules the next one
        // until a disconnect.
        if (isConnected) {
            connectionInterface.refreshTrafficCounter();

        }
    }

    /**
     * Uses binary steps with two decimals. For example, "1536" is at least 1024 and below 1048576,
     * so it gives 1536/1024 = "1.50KB", and "500" gives "500.00B".
     */
    public String formatTranferSize(String tranferSize) {
        Double size = Double.parseDouble(tranferSize);
        String tranferSizeString;
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024)
            tranferSizeString = df.format(size) + "B";
        else if (size < 1048576)
            tranferSizeString = df.format(size / 1024) + "KB";
        else if (size < 1073741824)
            tranferSizeString = df.format(size / 1048576) + "M";
        else
            tranferSizeString = df.format(size / 1073741824) + "G";
        return tranferSizeString;
    }

    /**
     * Maps an error code to a message string. A code without a case leaves the layout's own text
     * in place.
     */
    protected void showErrorView(int error) {
        closePD();
        ViewStub stub = (ViewStub) findViewById(R.id.no_card_view_stub);
        stub.inflate();

        TextView t = (TextView) findViewById(R.id.no_card);
        noReadyTextView.setVisibility(View.GONE);
        switch (error) {
            case 1:
                t.setText(R.string.connection_no_sim_card);
                break;
            case 1034:
                t.setText(R.string.connection_puk_lock);
                break;
            case 1035:
                t.setText(R.string.connection_not_invalid);
                break;
            case 1040:
                t.setText(R.string.connection_sim_lock);
                break;
            case 1036:
                t.setText(R.string.connection_not_ready);
                break;
            case 1037:
                t.setText(R.string.connection_pin_enable);
                break;
            case 1039:
                t.setText(R.string.connection_need_puk);
                break;
            case 1038:
                t.setText(R.string.connection_need_pin);
                break;
            case 1031:
                t.setText(R.string.connection_other_error);
                break;
        }
    }

    /**
     * Inflates the connection layout and binds the button, the restart-counter control and the
     * counter text views.
     */
    private void showConnection() {
        ViewStub stub = (ViewStub) findViewById(R.id.not_connection);
        stub.inflate();
        connectBtn = (Button) findViewById(R.id.connect);
        connectBtn.setOnClickListener(this);
        findViewById(R.id.restartCounter).setOnClickListener(this);
        startTimeTextview = (TextView) findViewById(R.id.start_time);
        sendByteTextview = (TextView) findViewById(R.id.send_byte);
        revByteTextview = (TextView) findViewById(R.id.rev_byte);
        liveTimeTextview = (TextView) findViewById(R.id.live_time);
        allBytesTextview = (TextView) findViewById(R.id.total_bytes);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the manager's timer from going on posting refreshes after the
        // screen is gone.
        connectionInterface.cancleRefreshTimer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_error:
                Intent intent = new Intent();
                // This is the system action that opens Wi-Fi network selection.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
            case R.id.connect:
                if (isConnected) {
                    disconnect();
                } else {
                    connect();
                }
                break;
            case R.id.restartCounter:
                restartCounter();
                break;
        }
    }

    private void restartCounter() {
        // The timer is cancelled before restarting. A 1002 success reply then fetches the traffic
        // data again and closes the dialog.
        connectionInterface.cancleRefreshTimer();
        connectionInterface.restartCounter();
        showPD("restartCounter", false);
    }

    private void connect() {
        // The dialog opened here is closed when a non-transient status arrives or when code 1021
        // reports a failure.
        connectionInterface.Connect();
        showPD("Connecting", false);
    }

    private void disconnect() {
        // A failed disconnect comes back as code 1022, which closes the dialog and leaves
        // isConnected unchanged.
        connectionInterface.disconnect();
        showPD("Disconnecting", false);
    }

    private void getTrafficCounter() {
        connectionInterface.getTrafficData();
    }

}
