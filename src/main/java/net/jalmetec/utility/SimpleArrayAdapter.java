/*
 * Adapts a list of RowItem to rows that show a name, with an optional tick icon on selected items.
 * The drawLeft flag picks the layout: with it each row has a detail button that opens the APN edit
 * screen for that row, without it rows show only a label. A ViewHolder is stored as each row's tag
 * so recycled rows skip the view lookups, and selection state is read from each RowItem every time
 * a row is bound.
 */
package net.jalmetec.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.HashMap;
import java.util.List;

import net.jalmetec.hotspottricheer.settings.ApnEditActivity;
import net.jalmetec.hotspottricheer.settings.ApnListViewActivity;

public class SimpleArrayAdapter extends ArrayAdapter<RowItem> {
	private final Context context;
	/**
	 * The same list passed to super, so changing a RowItem here changes what the adapter shows on
	 * the next getView.
	 */
	private List<RowItem> values;
	private boolean mDrawLeft, mDrawRight;
	private static final String TAG = "SimpleArrayAdapter";

	public static class ViewHolder {
		public TextView title;
		public ImageButton detailButton;
	}
	
	public SimpleArrayAdapter(Context context, List<RowItem> values, boolean drawLeft, boolean drawRight) {
		super(context, R.layout.wan_apnlist_row, values);
		this.context = context;
		this.values = values;
		this.mDrawLeft = drawLeft;
		this.mDrawRight = drawRight;
	}
	
    public RowItem getRowItem(int position) {
        return values.get(position);
    }

    /**
     * Only clears the flags; the list does not redraw until notifyDataSetChanged is called.
     */
    public void clearSelectMark() {
        for (RowItem row : values) {
            row.setSelected(false);
        }
    }

    @Override  
    public int getViewTypeCount() {  
        return 2;  
    } 
	
	/**
	 * Even positions are type 0 and odd ones type 1, so a row view is recycled only within its
	 * parity; the view built for row 4 may come back for row 2 or 6 but not for row 3.
	 */
	@Override  
	public int getItemViewType(int position) {  
		return position%2;
	}
	
	/**
	 * Holds the position it was created for, which is why getView makes a new listener each time
	 * it binds a row.
	 */
	@SuppressLint("NewApi") class lvButtonListener implements OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}


		@Override
		public void onClick(View v) {
			RowItem aRow = getRowItem(position);
			HashMap<String,Object> detailData = aRow.getData();
			Intent i = new Intent().setClass(SimpleArrayAdapter.this.context,ApnEditActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("apnDetail",detailData);
			data.putInt("rowIndex", position);
			i.putExtras(data);
	        ((ApnListViewActivity)SimpleArrayAdapter.this.context).startActivityForResult(i, LctConst.REQUEST_APN_EDIT);
			Log.i(TAG, "item detail was clicked at position: " + position);

		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;

		// A recycled view already carries its holder as a tag, set below when the view was first
		// built.
		if (rowView != null) {
			holder = (ViewHolder)rowView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();

			if (mDrawLeft) {
				rowView = inflater.inflate(R.layout.wan_apnlist_row, parent, false);
				TextView textView = (TextView) rowView.findViewById(R.id.row_label);
				holder.title = textView;

				ImageButton ibutton = (ImageButton)rowView.findViewById(R.id.row_detail);
				holder.detailButton = ibutton;
			} else {
				// This layout has no detail button, so holder.detailButton stays null and the
				// listener step below is skipped.
				rowView = inflater.inflate(R.layout.wan_netmode_select_row, parent, false);
				TextView textView = (TextView) rowView.findViewById(R.id.row_label);
				holder.title = textView;
			}
			rowView.setTag(holder);
		}

		// rebind on every call so a recycled row opens the item it now shows
		if (holder.detailButton != null) {
			holder.detailButton.setOnClickListener(new lvButtonListener(position));
		}
		
		// Text and drawables are set on every bind because a recycled view still shows the
		// previous item's state.
		holder.title.setText(values.get(position).getName());
		if (values.get(position).isSelected() == true) {
			// With both flags set, the same tick is drawn on both sides of the name.
			if (mDrawLeft && mDrawRight) {
				// display tick at both side of the item text
				holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.defaults, 0, R.drawable.defaults, 0); 
			} else if (mDrawLeft) {
				// display tick at left side of the item text
				holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.defaults, 0, 0, 0); 
				Log.i(TAG, "draw image at left of title");
			} else if (mDrawRight) {
				// display tick at right side of the item text
				holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.defaults, 0);
			}
		} else {
			// Unselected rows in the left-tick layout get leading spaces so their text lines up
			// with names that carry a tick.
			if (mDrawLeft) {
				// indent the item with some blank spaces
				holder.title.setText("         " + values.get(position).getName());
			}
			// Removes any tick a recycled view kept from an earlier selected item.
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return rowView;
	}
}
