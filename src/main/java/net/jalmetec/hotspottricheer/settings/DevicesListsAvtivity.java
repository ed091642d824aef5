/*
 * Shows the devices listed by LctNetController.getDeviceListDictory() as an expandable list: one
 * group per device, titled with its host name, and five child rows for host name, IP address, MAC
 * address, connection mode and connection time. getViews sets the layout, creates the empty groups
 * and childs lists and finds the list view; initconfig then fills both lists and attaches a
 * DeviceListExpandableListAdapter. groups and childs are parallel: entry i of each belongs to
 * device i. onCreate installs the go-home handler and starts Threadinit.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.DeviceListExpandableListAdapter;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

public class DevicesListsAvtivity extends TemplateActivity {
    private DeviceListExpandableListAdapter adapter = null;
    /**
     * Per device, the child rows as maps with "name" and "value"; index matches groups.
     */
    List<List<Map<String, Object>>> childs;
    Button commontitle_back;
    TextView commontitle_name;
    ExpandableListView expandableListView;
    List<Map<String, Object>> groups;

    @Override
    @SuppressLint({"HandlerLeak"})
    public void initGoMain_hand() {
        // Takes over the shared LctConst.gohomeHandler; on GUIGOHOME it opens MainActivity and
        // finishes this screen.
        LctConst.gohomeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LctConst.GUIGOHOME:
                        Intent intn = new Intent(DevicesListsAvtivity.this, MainActivity.class);
                        DevicesListsAvtivity.this.startActivity(intn);
                        DevicesListsAvtivity.this.finish();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void getViews() {
        setContentView(R.layout.devicelists);
        this.commontitle_name = (TextView) findViewById(R.id.title_name);
        this.commontitle_back = (Button) findViewById(R.id.title_back);
        this.commontitle_name.setText(R.string.sys_menu_txt_device_list_t);
        this.commontitle_back.setOnClickListener(new ClickListenr_back());
        // The lists are created here and only appended to in initconfig, so calling initconfig
        // again would add every device a second time.
        this.groups = new ArrayList<>();
        this.childs = new ArrayList<>();
        this.expandableListView = (ExpandableListView) findViewById(R.id.expandable_id);
    }

    @Override
    protected void initconfig() {
        String connect_time;
        ArrayList<HashMap<String, Object>> tmpDevicelist = LctNetController.getDeviceListDictory();
        for (int index = 0; index < tmpDevicelist.size(); index++) {
            HashMap<String, Object> oneDeviceDict = tmpDevicelist.get(index);
            // Each device map is read by its "keyDevicList_" keys; the values are cast to String.
            String hostNameStr = (String) oneDeviceDict.get("keyDevicList_hostName");
            String ipStr = (String) oneDeviceDict.get("keyDevicList_hostIP");
            String macAddress = (String) oneDeviceDict.get("keyDevicList_hostMacAddress");
            String connectMode = (String) oneDeviceDict.get("keyDevicList_LinkMode");
            String conTimeValue = (String) oneDeviceDict.get("keyDevicList_LinkTimes");
            Map<String, Object> group = new HashMap<>();
            List<Map<String, Object>> child = new ArrayList<>();
            // The group map holds only "title", the host name shown as the group heading.
            group.put("title", hostNameStr);
            Map<String, Object> childData = new HashMap<>();
            childData.put("name", getString(R.string.devicelist_hostname));
            childData.put("value", hostNameStr);
            child.add(childData);
            Map<String, Object> childData2 = new HashMap<>();
            childData2.put("name", getString(R.string.devicelist_ipaddr));
            childData2.put("value", ipStr);
            child.add(childData2);
            Map<String, Object> childData3 = new HashMap<>();
            childData3.put("name", getString(R.string.devicelist_macAddress));
            childData3.put("value", macAddress);
            child.add(childData3);
            Map<String, Object> childData4 = new HashMap<>();
            childData4.put("name", getString(R.string.devicelist_connectMode));
            childData4.put("value", connectMode);
            child.add(childData4);
            Map<String, Object> childData5 = new HashMap<>();
            childData5.put("name", getString(R.string.devicelist_connectTime));
            // "offline" and "unknown", in any case, become localized text; any other value is
            // parsed as whole seconds, and a value that is not an integer throws
            // NumberFormatException.
            if (conTimeValue.equalsIgnoreCase("offline")) {
                connect_time = getString(R.string.alert_device_time_offline);
            } else if (conTimeValue.equalsIgnoreCase("unknown")) {
                connect_time = getString(R.string.alert_device_time_unknown);
            } else {
                // Seconds formatted as hh:mm:ss
                int time = Integer.parseInt(conTimeValue);
                // Example: 3725 seconds gives hour 1, minute 125 / 60 = 2, second 5, shown as
                // "01:02:05". Hours are not wrapped, so 90000 seconds shows "25:00:00".
                int device_list_hour = time / 3600;
                int device_list_minute = time % 3600 / 60 % 60;
                int device_list_second = time % 60;
                // Each part below 10 gets a leading zero; larger parts are shown as they are.
                connect_time = ((device_list_hour < 10 ? "0" + device_list_hour : Integer.valueOf(device_list_hour)) + ":" + (device_list_minute < 10 ? "0" + device_list_minute : Integer.valueOf(device_list_minute))) + ":" + (device_list_second < 10 ? "0" + device_list_second : Integer.valueOf(device_list_second));
            }
            childData5.put("value", connect_time);
            child.add(childData5);
            // Child and group are added in the same iteration, so their indices always match.
            this.childs.add(child);
            this.groups.add(group);
        }
        // The adapter is built with the application context, not this activity.
        this.adapter = new DeviceListExpandableListAdapter(getApplicationContext(), this.groups, this.childs);
        this.expandableListView.setAdapter(this.adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGoMain_hand();
        Threadinit.start();
    }

    /**
     * The title-bar back button behaves like the system back key.
     */
    class ClickListenr_back implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DevicesListsAvtivity.this.onBackPressed();
        }
    }
}
