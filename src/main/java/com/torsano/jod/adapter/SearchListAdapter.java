/*
 * Shows network search results, one row per SearchInfo, with operator name, network type and
 * current status. The list given to the constructor or to setDatas is kept by reference. No null
 * check is made, so the list must be non-null for getCount, getItem and getView. Rows are inflated
 * once, and their text views are cached in a ViewHolder tag for recycling.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends android.widget.BaseAdapter {
	private Context mCtx;
	private List<SearchInfo> netList = new ArrayList<SearchInfo>();
	LayoutInflater inflater;
	private ViewHolder mViewHolder;

	public SearchListAdapter(Context mCtx, List<SearchInfo> netList) {
		this.netList = netList;
		this.mCtx = mCtx;
		inflater = LayoutInflater.from(mCtx);
	}

	/**
	 * Accepts only an ArrayList, although the constructor takes any List. Only the reference
	 * changes.
	 */
	public void setDatas(ArrayList<SearchInfo> netList) {
		this.netList = netList;
	}

	@Override
	public int getCount() {
		return netList.size();
	}

	@Override
	public Object getItem(int position) {
		return netList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search, null);
			mViewHolder = new ViewHolder();
			mViewHolder.operator = (TextView) convertView.findViewById(R.id.tv_operator);
			mViewHolder.service = (TextView) convertView.findViewById(R.id.tv_service);
			mViewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// position comes from the widget and stays below getCount, which is the list size.
		SearchInfo item = netList.get(position);

		mViewHolder.operator.setText(item.getOperatorname());
		mViewHolder.service.setText(item.getNetworktype());
		mViewHolder.status.setText(item.getCurrentstatus());

		return convertView;
	}

	static class ViewHolder {
		private TextView operator;
		private TextView service;
		private TextView status;
	}
}
