package net.jalmetec.utility;

import java.util.HashMap;

/** One row of a SimpleArrayAdapter list: its label, its source data and whether it is ticked. */
public class RowItem {
	private String name;
	private HashMap<String, Object> data;
	private boolean selected = false;

	public RowItem(String name, HashMap<String, Object> data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public void setData(HashMap<String, Object> data) {
		this.data = data;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
