package net.jalmetec.hotspottricheer.sms;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.List;

import net.jalmetec.utility.LctConst;

/**
 * Rows of the SMS list: sender, time, text and a select mark. Unread messages show the sender in
 * bold. The mark shows on every row, and tapping it asks the list screen (message 19 to
 * LctConst.gohomeHandler, with the row's "position") to toggle the row; the first tap starts the
 * selection.
 * drawLeft and drawRight are kept as SimpleArrayAdapter takes them; the SMS row draws no tick.
 */
public class SimpleSmsArrayAdapter extends ArrayAdapter<RowItemSms> {
	private final Context context;
	private List<RowItemSms> values;

	static class ViewHolder {
		TextView name, time, content;
		CheckBox select;
	}

	public SimpleSmsArrayAdapter(Context context, List<RowItemSms> values, boolean drawLeft, boolean drawRight) {
		super(context, R.layout.smslist_row, values);
		this.context = context;
		this.values = values;
	}

	public RowItemSms getRowItem(int position) {
		return values.get(position);
	}

	public void clearSelectMark() {
		for (RowItemSms row : values) {
			row.setSelected(0);
		}
	}

	class SelectListener implements OnClickListener {
		private int position;

		SelectListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			if (LctConst.gohomeHandler != null) {
				Message m = new Message();
				m.what = 19;
				Bundle data = new Bundle();
				data.putInt("position", position);
				m.setData(data);
				LctConst.gohomeHandler.sendMessage(m);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView != null) {
			holder = (ViewHolder) rowView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.smslist_row, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) rowView.findViewById(R.id.sms_name);
			holder.time = (TextView) rowView.findViewById(R.id.sms_time);
			holder.content = (TextView) rowView.findViewById(R.id.sms_content);
			holder.select = (CheckBox) rowView.findViewById(R.id.sms_delselect);
			rowView.setTag(holder);
		}
		RowItemSms row = values.get(position);
		holder.name.setText(row.getName());
		holder.name.setTypeface(null, "unread".equalsIgnoreCase(row.getState()) ? Typeface.BOLD : Typeface.NORMAL);
		holder.time.setText(row.getTime());
		holder.content.setText(row.getContent());
		// rebound on every call so a recycled row reports the position it now shows
		holder.select.setOnClickListener(new SelectListener(position));
		holder.select.setChecked(row.getSelected() == 2);
		return rowView;
	}
}
