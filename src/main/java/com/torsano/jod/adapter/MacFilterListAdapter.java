/*
 * Binds a list of MAC filter rules to list rows. setData replaces the list and resizes the
 * ListView to fit every row. getView inflates a row once and caches its two text views in the
 * row's tag for reuse.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.MacFilterData;
import com.torsano.jod.model.util.ScreenUtils;

import java.util.ArrayList;

/**
 * Adapter for the MAC filter rules. Each row shows the MAC address and the name of one rule.
 */
public class MacFilterListAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Starts empty, not null, so getCount is 0 until setData is called.
     */
    private ArrayList<MacFilterData> mList = new ArrayList<MacFilterData>();

    public MacFilterListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference; the caller still has to trigger a redraw.
     */
    public void setData(ArrayList<MacFilterData> mList, ListView listView) {
        // The list is assigned before the height is measured, so setListViewHeight counts the new
        // rules, if this adapter is already set on the list view.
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (view == null) {
            view = mInflater.inflate(R.layout.mac_fliter_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.macTV = (TextView) view.findViewById(R.id.mac_txt);
            mViewHolder.nameTV = (TextView) view.findViewById(R.id.name_txt);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.macTV.setText(mList.get(i).getMac_address());
        mViewHolder.nameTV.setText(mList.get(i).getName());
        return view;
    }

    /**
     * The row's two text views, cached so each rebind only sets text.
     */
    static class ViewHolder {

        public TextView macTV, nameTV;
    }
}
