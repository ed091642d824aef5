/*
 * Shows port-forwarding rules as rows of application name, start/end port range, target IP,
 * protocol and on/off state. setData swaps the rule list by reference and then hands the list view
 * to ScreenUtils.setListViewHeight, so the data and the list view are updated in one call. getView
 * turns each rule's numeric protocol and state codes into display text. It finds a row's views
 * once and caches them in a ViewHolder tag for recycled rows.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.PortForwardingData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ScreenUtils;

import java.util.ArrayList;

public class PortForwardingListAdapter extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<PortForwardingData> mList = new ArrayList<PortForwardingData>();
    private String[] portForwarding = new String[] {

    };
    private String[] arrayFort = new String[]{};
    private String[] arrayStartEnd = new String[]{};
    private static final String[] PROTOCOL = { "TCP", "UDP", "Both" };
    private static final String[] STATE = { "Disable", "Enable" };

    public PortForwardingListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
    private Context context;
    /**
     * The list is kept by reference, not copied, so later changes to the caller's list appear on
     * the next redraw. A null list makes getCount return zero.
     */
    public void setData(ArrayList<PortForwardingData> mList , ListView listView){
        this.mList = mList ;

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
     * One holder field serves every getView call and is overwritten with the holder of the row
     * currently being bound.
     */
    private ViewHolder mViewHolder;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if(view == null){
            view = mInflater.inflate(R.layout.item_portforwarding, null);
            mViewHolder = new ViewHolder();
            mViewHolder.applicationTV = (TextView) view.findViewById(R.id.item_pfw_tv_application);
            mViewHolder.startenTV = (TextView) view.findViewById(R.id.item_pfw_tv_startend);
            mViewHolder.ipaddressTV = (TextView) view.findViewById(R.id.item_pfw_tv_ipaddress);
            mViewHolder.protocolTV = (TextView) view.findViewById(R.id.item_pfw_tv_protocol);
            mViewHolder.stateTV = (TextView) view.findViewById(R.id.item_pfw_tv_state);
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) view.getTag();
        }

        LogUtil.e("shmshmshm" ,"mList.get(position).getApplication() = "+mList.get(i).getApplication());
        LogUtil.e("shmshmshm","position = "+i);
        mViewHolder.applicationTV.setText(mList.get(i).getApplication());
        mViewHolder.startenTV.setText(mList.get(i).getStartendport());
        mViewHolder.ipaddressTV.setText(mList.get(i).getIpaddress());

        // Protocol codes are compared as strings: "1" shows TCP, "2" UDP and "3" Both. A null
        // protocol throws NullPointerException on equals.
        if(mList.get(i).getProtocol().equals("1")){
            mViewHolder.protocolTV.setText("TCP");
        }else if(mList.get(i).getProtocol().equals("2")){
            mViewHolder.protocolTV.setText("UDP");
        }else if(mList.get(i).getProtocol().equals("3")){
            mViewHolder.protocolTV.setText("Both");
        }

        // State "0" shows disable and "1" shows enable, written here as lower-case literals. A
        // null state throws NullPointerException on equals.
        if(mList.get(i).getState().equals("0")){

            mViewHolder.stateTV.setText("disable");

        }else if(mList.get(i).getState().equals("1")){
            mViewHolder.stateTV.setText("enable");

        }
        return view;
    }

    /**
     * Caches the row's five text views in the row's tag so a recycled row is rebound without new
     * lookups.
     */
    static class ViewHolder{

        public TextView applicationTV,startenTV,ipaddressTV,protocolTV,stateTV;
    }
}
