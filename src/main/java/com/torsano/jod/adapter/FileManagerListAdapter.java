package com.torsano.jod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsano.jod.R;
import com.torsano.jod.model.bean.FileManagerListData;

import java.util.List;

/**
 * Local photo list: thumbnail, name and size of each photo. In the check state each row shows a
 * check box that mirrors the ListView's checked state of that row.
 */
public class FileManagerListAdapter extends BaseAdapter<FileManagerListData> {

    private ListView mListView;
    private boolean isCheckState;

    public FileManagerListAdapter(Context context, ListView listView) {
        super(context);
        mListView = listView;
    }

    /**
     * The list is kept by reference, so the caller refills it and only notifies.
     */
    public void setData(List<FileManagerListData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setCheckState(boolean isCheckState) {
        this.isCheckState = isCheckState;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_file_manger_list, parent);
        }
        FileManagerListData data = getItem(position);
        ImageView thumb = ViewHolder.get(convertView, R.id.file_image);
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView size = ViewHolder.get(convertView, R.id.size);
        CheckBox check = ViewHolder.get(convertView, R.id.checkBox);
        ImageLoader.getInstance().displayImage("file://" + data.getThumb(), thumb);
        name.setText(data.getName());
        size.setText(data.getSize());
        check.setVisibility(isCheckState ? View.VISIBLE : View.GONE);
        check.setChecked(mListView.isItemChecked(position));
        return convertView;
    }
}
