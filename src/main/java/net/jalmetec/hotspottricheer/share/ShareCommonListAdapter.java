/*
 * Binds a list of maps to cells inflated from the layout given to the constructor. Each cell is
 * inflated once, and its ViewHolder is kept in its tag. Every getView writes the row's typeId,
 * background image and text into that holder, so a recycled cell keeps no values from its last
 * row. Each map must hold Integer values for "typeId" and "typeImageResource" and a String for
 * "typeText".
 */
package net.jalmetec.hotspottricheer.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.List;
import java.util.Map;

/**
 * Cells of the category and upload type dialogs. Each map holds "typeId", "typeImageResource"
 * and "typeText"; the cell's tag is its ViewHolder, whose typeId the click handlers read.
 */
public class ShareCommonListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int mLayout;

	public ShareCommonListAdapter(Context context, List<Map<String, Object>> data, int layout) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mLayout = layout;
	}

	public class ViewHolder {
		public int typeId;
		public View typeImage;
		public TextView typeText;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are not asked for any position.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position is its id; the maps' typeId is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the layout's root params without
			// adding the cell to the list; the list adds it itself.
			convertView = mInflater.inflate(mLayout, parent, false);
			holder = new ViewHolder();
			holder.typeImage = convertView.findViewById(R.id.frameLayout_type);
			holder.typeText = (TextView) convertView.findViewById(R.id.type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = mData.get(position);
		// Rewritten on every bind because a recycled cell's holder still holds the typeId of the
		// row it showed before.
		holder.typeId = (Integer) item.get("typeId");
		holder.typeImage.setBackgroundResource((Integer) item.get("typeImageResource"));
		holder.typeText.setText((String) item.get("typeText"));
		return convertView;
	}
}
