/*
 * Shows each local photo as one full-size gallery item. setDatas swaps in a new list and redraws,
 * and getView loads the item's path into the row's image view through the shared image loader.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsano.jod.R;
import com.torsano.jod.model.bean.FileManagerListData;

import java.util.List;

/**
 * Gallery of the local photos, one full photo per item.
 */
public class FileManagerDetailAdapter extends BaseAdapter<FileManagerListData> {

    public FileManagerDetailAdapter(Context context) {
        super(context);
    }

    public void setDatas(List<FileManagerListData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a reused row keeps its cached image view in its tag through
        // ViewHolder.get.
        if (convertView == null) {
            convertView = inflate(R.layout.item_file_manager_detail, parent);
        }
        ImageView image = ViewHolder.get(convertView, R.id.imageView);
        ImageLoader.getInstance().displayImage("file://" + getItem(position).getThumb(), image);
        return convertView;
    }
}
