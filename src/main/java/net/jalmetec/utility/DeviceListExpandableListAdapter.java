package net.jalmetec.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.List;
import java.util.Map;

/**
 * Devices as groups titled by "title", each with children showing "name" and "value".
 * children.get(i) belongs to groups.get(i).
 */
public class DeviceListExpandableListAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final List<Map<String, Object>> groups;
	private final List<List<Map<String, Object>>> children;

	public DeviceListExpandableListAdapter(Context context, List<Map<String, Object>> groups,
			List<List<Map<String, Object>>> children) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.device_list_tree_group, parent, false);
		((TextView) view.findViewById(R.id.main_tree_title_id)).setText(text(groups.get(groupPosition), "title"));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.device_list_tree_child, parent, false);
		Map<String, Object> child = children.get(groupPosition).get(childPosition);
		((TextView) view.findViewById(R.id.row_label_t)).setText(text(child, "name"));
		((TextView) view.findViewById(R.id.row_label_c)).setText(text(child, "value"));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private static String text(Map<String, Object> item, String key) {
		Object value = item.get(key);
		return value == null ? "" : value.toString();
	}
}
