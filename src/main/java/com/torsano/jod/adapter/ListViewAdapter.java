/*
 * Lists a fixed array of strings, one per row, and reuses each row's text view through a
 * ViewHolder tag. The array passed to the constructor sets the row count and must not be null.
 */
package com.torsano.jod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsano.jod.R;

public class ListViewAdapter extends android.widget.BaseAdapter {

	private LayoutInflater mInflater;
	private String[] componentName;

	public ListViewAdapter(Context context, String[] componentName) {
		mInflater = LayoutInflater.from(context);
		this.componentName = componentName;
	}

	@Override
	public int getCount() {
		return componentName.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the string, so callers read the text from their
		// own array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.list_item_text = (TextView) convertView.findViewById(R.id.list_item_text);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// position runs from 0 to componentName.length - 1, because getCount returns the array
		// length.
		mViewHolder.list_item_text.setText(componentName[position]);
		return convertView;
	}

	class ViewHolder {
		public TextView list_item_text;
	}

}
