/*
 * Shows URL filter entries as editable text rows and fills the list up to ten entries. setData
 * appends blank URLFilterData items to the given list until it holds ten, then hands the list view
 * to ScreenUtils.setListViewHeight. Each row holds one EditText, which is found once and cached in
 * a ViewHolder tag. getView writes the entry's URL into that EditText.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torsano.jod.R;
import com.torsano.jod.model.bean.URLFilterData;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ScreenUtils;

import java.util.ArrayList;

public class URLFilterListAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<URLFilterData> mList = new ArrayList<>();

    public URLFilterListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<URLFilterData> mList, ListView listView) {
        // The caller's list is kept and extended in place, so the blank entries also appear in the
        // caller's list. The list must not be null, since its size is read next.
        this.mList = mList;
        String[] staticDHCPStr = new String[10];
        staticDHCPStr[0] = "";
        staticDHCPStr[1] = "";
        staticDHCPStr[2] = "";
        staticDHCPStr[3] = "";
        staticDHCPStr[4] = "";
        staticDHCPStr[5] = "";
        staticDHCPStr[6] = "";
        staticDHCPStr[7] = "";
        staticDHCPStr[8] = "";
        staticDHCPStr[9] = "";
        // Starts at the current size, so a list of 3 entries gets 7 blanks at indexes 3 to 9, and
        // a list of 10 or more gets none.
        for (int i = mList.size(); i < staticDHCPStr.length; i++) {

            URLFilterData staticDHCPData = new URLFilterData();
            staticDHCPData.setUrl(staticDHCPStr[i]);
            this.mList.add(staticDHCPData);
        }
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
     * One holder field shared by all getView calls, reassigned to the row being bound.
     */
    private ViewHolder mViewHolder;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = mInflater.inflate(R.layout.item_urlfilter, null);
            mViewHolder = new ViewHolder();
            mViewHolder.urlfilterET = (EditText) view.findViewById(R.id.item_let_urlfilter);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The URL must not be null, because isEmpty is called on it. An empty URL clears the
        // field, so a recycled row never keeps another position's text.
        if (!mList.get(i).getUrl().isEmpty()) {

            mViewHolder.urlfilterET.setText(mList.get(i).getUrl());
        } else {
            mViewHolder.urlfilterET.setText("");
        }
        LogUtil.e("shmshmshm", "mList.get(position).getUrl()" + mList.get(i).getUrl());

        return view;
    }

    static class ViewHolder {

        public EditText urlfilterET;
    }
}
