/*
 * Holds one SMS row as built: the four display strings and the message's raw map; only the state
 * and the selection mark can change afterwards.
 */
package net.jalmetec.hotspottricheer.sms;

import java.util.HashMap;

/**
 * One message row of the SMS list. selected is 0 outside selection mode, 1 when selectable but
 * not selected, 2 when selected.
 */
public class RowItemSms {
	private String name;
	private String time;
	private String content;
	private String state;
	/**
	 * The map passed in is stored as given, so changes made through getData are seen by every
	 * holder of it.
	 */
	private HashMap<String, Object> data;
	private int selected = 0;

	public RowItemSms(String name, String time, String content, String state, HashMap<String, Object> data) {
		this.name = name;
		this.time = time;
		this.content = content;
		this.state = state;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getState() {
		return state;
	}

	/**
	 * SimpleSmsArrayAdapter shows the sender in bold only while this equals "unread", ignoring
	 * case.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * The adapter ticks the mark only for 2, and clearSelectMark resets every row to 0.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}
}
