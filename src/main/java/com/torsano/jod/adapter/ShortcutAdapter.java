/*
 * Fills a grid of four shortcut tiles. The component each tile shows is read from the private
 * "component" SharedPreferences, keyed by the tile position as a string. That stored id indexes
 * three parallel tables of icon, name and hint text. Tile background colours depend only on
 * position, not on the component shown.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.ShortcutBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShortcutAdapter extends BaseAdapter<ShortcutBean> {

    /**
     * Icons, names and hints are parallel tables: an id from preferences picks the same index in
     * each, so a new component needs an entry at the same index in all three. image and
     * componentName hold 14 entries, which limits usable ids to 0 through 13.
     */
    private int[] image = new int[]{R.drawable.plus, R.drawable.http_share, R.drawable.lan_camera,
            R.drawable.wan_camera, R.drawable.wps, R.drawable.quick, R.drawable.firewall,
            R.drawable.pin_setting, R.drawable.wps_config, R.drawable.personal,
            R.drawable.status, R.drawable.connection, R.drawable.wifi_disk,R.drawable.setting};
    private String[] componentName = new String[]{"", "HTTP Share", "LAN Camera", "WAN Camera",
            "WPS PBC Button", "Quick Setup", "MAC Filter", "PIN Management", "WPS",
            "Login and Logout", "Status", "Connection", "Wifi Disk","Setting"};
    private String[] detail = new String[]{"Click to add components", "", "Long click to cache",
            "Long click to config", "", "", "", "", "", "", "", "", "", "", ""};
    private Context context;

    public ShortcutAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public ShortcutAdapter(Context context, List<ShortcutBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at four tiles, whatever list the base class holds.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_shortcut, viewGroup);
            // Runs only on freshly inflated tiles, so recycled tiles are not passed through
            // autoSize again.
            AutoUtils.autoSize(convertView);
        }

        SharedPreferences sp = context.getSharedPreferences("component", Context.MODE_PRIVATE);
        // A tile with no saved choice gets id 0, the add entry: the plus icon, no name and the
        // hint "Click to add components".
        int id = sp.getInt("" + position, 0);
        TextView detail_text = ViewHolder.get(convertView, R.id.tv_detail);
        ImageView imageView = ViewHolder.get(convertView, R.id.img_icon);
        TextView nameTV = ViewHolder.get(convertView, R.id.tv_name);
        // An empty string hides its view instead of showing a blank line. Visibility is set in
        // both branches because a recycled tile may still carry the other state.
        if (TextUtils.isEmpty(detail[id])) {
            detail_text.setVisibility(View.GONE);
        } else {
            detail_text.setVisibility(View.VISIBLE);
            detail_text.setText(detail[id]);
        }
        if (TextUtils.isEmpty(componentName[id])) {
            nameTV.setVisibility(View.GONE);
        } else {
            nameTV.setVisibility(View.VISIBLE);
            nameTV.setText(componentName[id]);
        }
        imageView.setImageResource(image[id]);
        // Example: position 2 with stored id 3 shows the wan_camera icon, "WAN Camera" and "Long
        // click to config" on the black background. Position 0 falls to the last branch and gets
        // the red background.
        if (position == 2 || position == 3) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gridview_item_black));
        }else if(position == 1){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gridview_item_orange));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.left_menu_red));
        }

        return convertView;
    }
}
