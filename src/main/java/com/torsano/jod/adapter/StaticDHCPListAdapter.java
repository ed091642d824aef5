/*
 * Shows static DHCP bindings as rows of host name, MAC address, IP address and state. setData
 * replaces the binding list by reference and then hands the list view to
 * ScreenUtils.setListViewHeight. getView caches the four text views in a ViewHolder tag on first
 * inflation. On every call it rebinds them and turns the state code into text.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.StaticDHCPData;
import com.torsano.jod.model.util.ScreenUtils;

import java.util.ArrayList;

public class StaticDHCPListAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<StaticDHCPData> mList = new ArrayList<StaticDHCPData>();
    private static String TAG = "StaticDHCPListAdapter";

    public StaticDHCPListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is not copied, so the adapter and the caller share it. A null list makes getCount
     * return zero.
     */
    public void setData(ArrayList<StaticDHCPData> mList, ListView listView) {
        this.mList = mList;
        ScreenUtils.setListViewHeight(listView);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A single holder reference shared across calls, reassigned in each getView to the row
     * currently being bound.
     */
    private ViewHolder mViewHolder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = mInflater.inflate(R.layout.item_staticdhcp, null);
            mViewHolder = new ViewHolder();
            mViewHolder.hostnameTV = (TextView) view.findViewById(R.id.item_tv_hostname);
            mViewHolder.macaddressTV = (TextView) view.findViewById(R.id.item_tv_macaddress);
            mViewHolder.ipaddressTV = (TextView) view.findViewById(R.id.item_tv_ipaddress);
            mViewHolder.stateTV = (TextView) view.findViewById(R.id.item_tv_state);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.hostnameTV.setText(mList.get(i).getHostname());
        mViewHolder.macaddressTV.setText(mList.get(i).getMac_address());
        mViewHolder.ipaddressTV.setText(mList.get(i).getIp_address());
        // State is a string code: "0" shows disable and "1" shows enable. The state must not be
        // null, since equals is called on it.
        if (mList.get(i).getState().equals("0")) {

            mViewHolder.stateTV.setText("disable");

        } else if (mList.get(i).getState().equals("1")) {
            mViewHolder.stateTV.setText("enable");

        }
        return view;
    }

    /**
     * Holds the row's four text views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolder {

        public TextView hostnameTV, macaddressTV, ipaddressTV, stateTV;
    }
}
