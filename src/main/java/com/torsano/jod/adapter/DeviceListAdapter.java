/*
 * Feeds a list widget with one row per connected client, showing host name, IP, MAC, connection
 * mode and connection duration. The client list is kept by reference and can be swapped through
 * setData. Count and item lookups treat a null list as empty. Each row's text views are found once
 * when the row is inflated and stored in a ViewHolder tag. When the widget recycles the row,
 * getView reuses them and rebinds them from the client at that position.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.DeviceInfoList;
import com.torsano.jod.model.util.DateUtil;
import com.torsano.jod.model.util.LogUtil;

import java.util.List;

public class DeviceListAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<DeviceInfoList.Client> clientList;
    private LayoutInflater mInflater;
    public DeviceListAdapter(Context context,List<DeviceInfoList.Client> clientList){
        this.context = context;
        this.clientList = clientList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return clientList != null ? clientList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return clientList != null ? clientList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the reference only and sends no change notification, so visible rows show the new
     * clients when the widget next asks for views.
     */
    public void setData(List<DeviceInfoList.Client> clientList){
        this.clientList = clientList;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        LogUtil.d("liu", "liu get view");
        // A null view means no recycled row is available, so one is inflated and its five text
        // views are cached in its tag; later calls for that row skip the findViewById searches.
        if(view == null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.device_list_item,null);
            mViewHolder.ipTextview = (TextView) view.findViewById(R.id.ip_address);
            mViewHolder.macTextview = (TextView)view.findViewById(R.id.mac_address);
            mViewHolder.connectModeTextview = (TextView)view.findViewById(R.id.connect_mode);
            mViewHolder.connectTimeTextview = (TextView)view.findViewById(R.id.connect_time);
            mViewHolder.nameTextview = (TextView)view.findViewById(R.id.host_name);
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Without a list the row is returned unbound. getCount reports zero in that case, so the
        // widget normally asks for no rows.
        if(clientList != null){

            DeviceInfoList.Client clientItemInfo = clientList.get(i);
            mViewHolder.nameTextview.setText(clientItemInfo.getHostname());
            mViewHolder.ipTextview.setText(clientItemInfo.getIp());
            mViewHolder.macTextview.setText(clientItemInfo.getMacAddress());
            mViewHolder.connectModeTextview.setText(getModeName(clientItemInfo.getMode()));
            // The duration arrives as a string and must be a decimal integer, or parseInt throws
            // NumberFormatException. The parsed number is handed to the shared DateUtil instance
            // to produce the displayed text.
            mViewHolder.connectTimeTextview.setText(DateUtil.getInstance().tranformToDate(Integer.parseInt(clientItemInfo.getConnectionDuration())));
        }
        return view;
    }


    /**
     * Maps the client's mode code to a label: "0" gives "Wifi", "1" gives "Usb", and "Offline" or
     * "Unknown" come back unchanged. Any other value returns null, and a null mode throws
     * NullPointerException on equals.
     */
    private String getModeName(String mode){
        if(mode.equals("0")){
            return "Wifi";
        }else if(mode.equals("1")){
            return "Usb";
        }else if(mode.equals("Offline")){
            return "Offline";
        }else if(mode.equals("Unknown")){
            return "Unknown";
        }
        return null;
    }
    /**
     * Holds a row's five text views so a recycled row can be rebound without searching its layout
     * again.
     */
    class ViewHolder{
        TextView nameTextview;
        TextView ipTextview;
        TextView macTextview;
        TextView connectModeTextview;
        TextView connectTimeTextview;
    }
}
