/*
 * Lists the device's information as label/value rows, built from the map returned by
 * LctNetController.getDeviceInfo(). It fills the TemplateActivity hooks: getViews sets the layout
 * and finds the list view, and initconfig reads the map, turns keys into localized labels and some
 * values into readable text, and fills the adapter. initconfig uses the list view that getViews
 * finds, so getViews has to run first. onCreate installs the go-home handler and starts
 * Threadinit.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

public class DeviceInfoActivity extends TemplateActivity {
    private static final String TAG = "DeviceInfoActivity";
    private SimpleArrayAdapters adapter;
    ListView apn_listview;
    Button commontitle_back;
    TextView commontitle_name;
    private ArrayList<HashMap<String, Object>> devieinfo;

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
                        Intent intn = new Intent(DeviceInfoActivity.this, MainActivity.class);
                        DeviceInfoActivity.this.startActivity(intn);
                        DeviceInfoActivity.this.finish();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void getViews() {
        // Must run before initconfig, which sets the adapter on the list view found here.
        setContentView(R.layout.deviceinfo_list);
        this.commontitle_name = (TextView) findViewById(R.id.title_name);
        this.commontitle_back = (Button) findViewById(R.id.title_back);
        this.commontitle_name.setText(R.string.sys_menu_txt_device_info_t);
        this.commontitle_back.setOnClickListener(new ClickListenr_back());
        this.apn_listview = (ListView) findViewById(R.id.devieinfo);
    }

    @Override
    protected void initconfig() {
        List<RowItemDeviceInfo> rowList = new ArrayList<>();
        HashMap<String, Object> DeviceInfoMap = LctNetController.getDeviceInfo();
        // A null map leaves the list empty but still sets an adapter.
        if (DeviceInfoMap != null) {
            Iterator<?> it = DeviceInfoMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> obj = (Map.Entry) it.next();
                // Entries whose value is an empty string get no row.
                if (!obj.getValue().equalsIgnoreCase("")) {
                    // A key with no matching label resource gives -1, and the raw key is shown as
                    // the label.
                    int nameid = LctNetController.deviceInfoGetStringFormname(obj.getKey());
                    String name = obj.getKey();
                    String Value = obj.getValue();
                    if (nameid != -1) {
                        name = getString(nameid);
                    }
                    // Security mode values are turned into a string resource, a Wi-Fi channel of
                    // "0" is shown as the "auto" text, and any other value is shown as it is; a
                    // channel of "6" stays "6".
                    if (nameid == R.string.sys_device_info_securitymode) {
                        Value = getString(LctNetController.parseSecurityModetoStringID(Value));
                    } else if (nameid == R.string.sys_device_info_wifichannel && Value.equalsIgnoreCase("0")) {
                        Value = getString(R.string.sys_device_info_auto);
                    }
                    RowItemDeviceInfo rowItem = new RowItemDeviceInfo(name, Value);
                    rowList.add(rowItem);
                }
            }
        }
        this.adapter = new SimpleArrayAdapters(this, rowList);
        this.apn_listview.setAdapter(this.adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGoMain_hand();
        // Threadinit belongs to TemplateActivity and is started after the handler is in place.
        Threadinit.start();
    }

    class ClickListenr_back implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DeviceInfoActivity.this.onBackPressed();
        }
    }

    /**
     * One label/value pair for a single row.
     */
    public class RowItemDeviceInfo {
        private String name;
        private String value;

        public RowItemDeviceInfo(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Binds RowItemDeviceInfo entries to deviceinfo_list_row, showing the label in row_label_t and
     * the value in row_label_c.
     */
    public class SimpleArrayAdapters extends ArrayAdapter<RowItemDeviceInfo> {
        private static final String TAG = "SimpleArrayAdapter";
        private final Context context;
        private List<RowItemDeviceInfo> values;

        public SimpleArrayAdapters(Context context, List<RowItemDeviceInfo> values) {
            super(context, R.layout.deviceinfo_list_row, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in the tag; a new row is inflated once
            // and its two TextViews stored, so findViewById runs only for new rows.
            if (rowView != null) {
                holder = (ViewHolder) rowView.getTag();
            } else {
                holder = new ViewHolder();
                // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                rowView = inflater.inflate(R.layout.deviceinfo_list_row, parent, false);
                holder.title = (TextView) rowView.findViewById(R.id.row_label_t);
                holder.info = (TextView) rowView.findViewById(R.id.row_label_c);
                rowView.setTag(holder);
            }
            holder.title.setText(this.values.get(position).getName());
            holder.info.setText(this.values.get(position).getValue());
            return rowView;
        }

        public final class ViewHolder {
            public TextView info;
            public TextView title;
        }
    }
}
