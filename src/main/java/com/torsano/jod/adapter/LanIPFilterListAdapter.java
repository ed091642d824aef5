/*
 * Shows LAN IP filter rules as rows of address range, port and protocol. The protocol labels are
 * read once from a string-array resource in the constructor. Each rule's protocol code is then
 * used as an index into that array. setData swaps the backing list by reference, and rows are
 * recycled through a ViewHolder tag.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.LanIPFilterData;

import java.util.ArrayList;

public class LanIPFilterListAdapter extends android.widget.BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<LanIPFilterData> mList = new ArrayList<LanIPFilterData>();
	private Context mContext;
	private String[] protocolStr;

	public LanIPFilterListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		protocolStr = mContext.getResources().getStringArray(R.array.ip_port);

	}

	public void setData(ArrayList<LanIPFilterData> mList) {
		this.mList = mList;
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
	 * A single field shared by all getView calls, reassigned to the holder of whichever row is
	 * being bound.
	 */
	private ViewHolder mViewHolder;

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = mInflater.inflate(R.layout.ip_fliter_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.from_to = (TextView) view.findViewById(R.id.from_to_txt);
			mViewHolder.port = (TextView) view.findViewById(R.id.port_txt);
			mViewHolder.protocol = (TextView) view.findViewById(R.id.protocol_txt);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}

		mViewHolder.from_to.setText(mList.get(i).getFromTo());
		mViewHolder.port.setText(mList.get(i).getPort());
		// The protocol string must parse as an integer inside the array's bounds. For example "1"
		// selects the second label of the ip_port array. A non-numeric value throws
		// NumberFormatException and an out-of-range one throws ArrayIndexOutOfBoundsException.
		String protocolStr2 = protocolStr[Integer.valueOf(mList.get(i).getProtocol())];
		mViewHolder.protocol.setText(protocolStr2);

		return view;
	}

	static class ViewHolder {
		public TextView from_to, port, protocol;
	}

}
