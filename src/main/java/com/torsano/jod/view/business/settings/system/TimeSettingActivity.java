/*
 * Shows the device's clock and lets the user set it automatically (NTP server and zone) or
 * manually (date fields) through requests to the device. onCreate builds the views, asks the
 * device for device_current_time, sys_time_mode, sys_ntp_server and sys_time_zone, then wires the
 * listeners. A GetResponse seeds millions with the device time, starts one TimeThread the first
 * time, and sets the spinners and NTP field; the thread posts message 100 each second to mHandler,
 * which adds 1000 ms and redraws the clock on the UI thread. Save checks manual input and sends
 * system_time; a success result fetches the device values again. onDestroy stops the thread and
 * drops queued ticks.
 */
package com.torsano.jod.view.business.settings.system;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.TimeUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TimeSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The spinner position is the mode index: 0 is Auto and 1 is Manual, which the mode listener
	 * uses to switch layouts.
	 */
	private String[] MODECONTENT = new String[] { "Auto", "Manual" };

	/**
	 * The spinner position, from 0 for GMT-12 to 25 for GMT+13, is handed to TimeUtil.setZone to
	 * get the value that is sent.
	 */
	private String[] ZONECONTENT = new String[] { "(GMT-12) Eniwetok",
			"(GMT-11) Samoa", "(GMT-10) Hawaii", "(GMT-9) Alaska",
			"(GMT-8) Pacific Time", "(GMT-7) Mountain Time",
			"(GMT-6) Central Time", "(GMT-5) Eastern Time",
			"(GMT-4) Atlantic Time", "(GMT-3) Brazilia", "(GMT-2) Mid-Atlantic",
			"(GMT-1) Azores", "(GMT) Greenwich Mean Time", "(GMT+1) Rome",
			"(GMT+2) Amman, Jordan", "(GMT+3) Moscow", "(GMT+4) Baghdad, Iraq",
			"(GMT+5) New Delhi", "(GMT+6) Dhakar", "(GMT+7) Jakarta",
			"(GMT+8) Hong Kong, Bei Jing", "(GMT+9) Tokyo", "(GMT+10) Sydney",
			"(GMT+11) Magadan", "(GMT+12) Wellington", "(GMT+13) NW Atlantic" };

	private TextView nowTime;
	private Spinner modeSpinner;
	private Spinner zoneSpinner;
	private EditText NTPServer;
	private Button butCancel;
	private Button butSave;
	private LinearLayout layout_time_setting;
	private LinearLayout layout_ntp;
	private LinearLayout layout_zone;
	private EditText ed_year;
	private EditText ed_month;
	private EditText ed_day;
	private EditText ed_hour;
	private EditText ed_minute;
	private EditText ed_second;
	/**
	 * Set to 1 after the first TimeThread starts, so later GetResponses, such as the one after a
	 * save, do not start a second thread.
	 */
	private int timerun = 0;
	private TimeThread timeThread;
	/**
	 * Stays -1 until a GetResponse arrives; cancel restores the zone only once it is set.
	 */
	private int hintZonePosition = -1;
	/**
	 * Device time in epoch milliseconds, reset by each GetResponse and advanced by 1000 on every
	 * tick.
	 */
	private long millions;

	/**
	 * Value from TimeUtil.setMode for the chosen mode; 0 selects the NTP request and 1 turns on
	 * the checks on save.
	 */
	private int timeMode;
	private String timeZone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.time_setting);
		initTitle(R.string.time_setting);
		initView();
		getSystemTime();
		setListener();
	}

	private void initView() {
		nowTime = (TextView) findViewById(R.id.current_time);
		modeSpinner = (Spinner) findViewById(R.id.mode_spinner);
		zoneSpinner = (Spinner) findViewById(R.id.zone_spinner);
		NTPServer = (EditText) findViewById(R.id.ntp_server);
		butCancel = (Button) findViewById(R.id.button_cancel);
		butSave = (Button) findViewById(R.id.button_save);
		layout_time_setting = (LinearLayout) findViewById(R.id.layout_time_setting);
		layout_zone = (LinearLayout) findViewById(R.id.layout_zone);
		layout_ntp = (LinearLayout) findViewById(R.id.layout_ntp_server);
		ed_day = (EditText) findViewById(R.id.ed_day);
		ed_hour = (EditText) findViewById(R.id.ed_hour);
		ed_minute = (EditText) findViewById(R.id.ed_minute);
		ed_month = (EditText) findViewById(R.id.ed_month);
		ed_second = (EditText) findViewById(R.id.ed_second);
		ed_year = (EditText) findViewById(R.id.ed_year);

		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, MODECONTENT);
		modeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ZONECONTENT);
		zoneAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zoneSpinner.setAdapter(zoneAdapter);
		modeSpinner.setAdapter(modeAdapter);
		View sc = (View) findViewById(R.id.sc_time);
		sc.setBackgroundColor(Color.WHITE);
		sc.getBackground().setAlpha(50);
	}

	private void setListener() {
		butCancel.setOnClickListener(this);
		butSave.setOnClickListener(this);
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// timeMode comes from TimeUtil, but the layout switch below uses the raw position.
				timeMode = TimeUtil.getInstance().setMode(position);
				LogUtil.d("lgz", "timeMode=" + timeMode);
				// Manual shows the date fields and hides zone and NTP server; Auto does the
				// reverse.
				if (position == 1) {
					layout_time_setting.setVisibility(View.VISIBLE);
					layout_zone.setVisibility(View.GONE);
					layout_ntp.setVisibility(View.GONE);
				} else {
					layout_time_setting.setVisibility(View.GONE);
					layout_zone.setVisibility(View.VISIBLE);
					layout_ntp.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				timeZone = TimeUtil.getInstance().setZone(position);
				LogUtil.d("lgz", "timeZone=" + timeZone);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The year range 1970 to 2037 is the same one checked again on save.
		TimeUtil.getInstance().setRegion(this, ed_year, 1970, 2037);
		TimeUtil.getInstance().setRegion(this, ed_month, 1, 12);
		TimeUtil.getInstance().setRegion(this, ed_day, 1, 31);
		TimeUtil.getInstance().setRegion(this, ed_hour, 0, 23);
		TimeUtil.getInstance().setRegion(this, ed_minute, 0, 59);
		TimeUtil.getInstance().setRegion(this, ed_second, 0, 59);
	}

	private void sendTimeSettingReq() {
		Map<String, Object> map = new HashMap<String, Object>();
		LogUtil.d("lgz", "lgz");
		// Auto mode sends server, mode and zone; manual mode sends year, month, day, hour and
		// minute with the mode.
		if (timeMode == 0) {
			LogUtil.d("lgz", "lgz timeMode == 0");
			map.put("goformId", "system_time");
			map.put("sys_ntp_server", NTPServer.getText().toString());
			map.put("sys_time_mode", timeMode);
			map.put("sys_time_zone", timeZone);
		} else {
			map.put("goformId", "system_time");
			map.put("sys_month", ed_month.getText().toString());
			map.put("sys_day", ed_day.getText().toString());
			map.put("sys_hour", ed_hour.getText().toString());
			map.put("sys_minute", ed_minute.getText().toString());
			map.put("sys_year", ed_year.getText().toString());
			map.put("sys_time_mode", timeMode);
		}

		LogUtil.d("lgz", " lgzrequest=========");
		Request request = RequestFactroy.createSettingRequest(map, this, this);
		sendRequest(request);
	}

	private void getSystemTime() {
		// One request asks for all four keys; its answer comes back to onResponse as a
		// GetResponse.
		Request request = RequestFactroy.createGetDeviceInfoRequest(this, this,
				"device_current_time", "sys_time_mode", "sys_ntp_server",
				"sys_time_zone");
		sendRequest(request);
	}

	@Override
	public void onResponse(Object arg0) {
		super.onResponse(arg0);
		if (arg0 instanceof SettingResponse) {
			String result = ((SettingResponse) arg0).getResult();

			if (result.equals("success")) {
				ToastUtil.showShortToast(this, R.string.save_sucess);
				// Fetching again after success makes the page show what the device now holds and
				// resets the clock base.
				getSystemTime();
			} else {
				ToastUtil.showShortToast(this, R.string.operate_fail);
			}

			LogUtil.d("lgz", "SettingResponse,result=" + result);
		}
		if (arg0 instanceof GetResponse) {

			// These locals shadow the timeMode and timeZone fields; the fields change only when
			// the spinner listeners fire after the setSelection calls below.
			String currentTime = ((GetResponse) arg0).getDevice_current_time();
			String ntpServer = ((GetResponse) arg0).getSys_ntp_server();
			String timeMode = ((GetResponse) arg0).getSys_time_mode();
			String timeZone = ((GetResponse) arg0).getSys_time_zone();
			// The clock thread needs a time to count from, so it starts only when the device sent
			// one, and only once.
			if (currentTime != null && timerun == 0) {
				timeThread = new TimeThread();
				timeThread.start();
				timerun = 1;

			}
			LogUtil.d("lgz", "currentTime=" + currentTime + ",ntpServer="
					+ ntpServer + ",timeMode=" + timeMode + ",timeZone="
					+ timeZone);
			// TimeUtil turns the response text into a date string and then into milliseconds, so
			// the shown clock restarts from the device's value.
			String date = TimeUtil.getInstance().getDateByResponse(currentTime);
			millions = TimeUtil.getInstance().getMillions(date);
			LogUtil.d("lgz", "millions=" + millions);
			modeSpinner.setSelection(Integer.parseInt(timeMode));
			zoneSpinner
					.setSelection(TimeUtil.getInstance().getZone(timeZone));
			NTPServer.setText(ntpServer);
			// Saved so cancel can put the zone spinner back to the device's zone.
			hintZonePosition = TimeUtil.getInstance().getZone(timeZone);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
	}

	@Override
	protected void onDestroy() {
		// Interrupting makes TimeThread leave its loop, and removing message 100 stops queued
		// ticks from updating nowTime after the activity is gone.
		if (timeThread != null) {
			timeThread.interrupt();
		}
		mHandler.removeMessages(100);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_save:
			String day = ed_day.getText().toString();
			String hour = ed_hour.getText().toString();
			String minute = ed_minute.getText().toString();
			String month = ed_month.getText().toString();
			String year = ed_year.getText().toString();
			// Built in the same yyyy/MM/dd HH:mm shape as the pattern below so it can be checked
			// by parsing.
			String date = year + "/" + month + "/" + day + " " + hour + ":"
					+ minute;
			SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// Checks run only in manual mode; in auto mode the request is sent as is.
			if (timeMode == 1) {
				if (TextUtils.isEmpty(year)) {
					ToastUtil.showShortToast(this, "The year is empty.");
					return;
				}
				if (TextUtils.isEmpty(month)) {
					ToastUtil.showShortToast(this, "The month is empty.");
					return;
				}
				if (TextUtils.isEmpty(day)) {
					ToastUtil.showShortToast(this, "The day is empty.");
					return;
				}
				if (TextUtils.isEmpty(hour)) {
					ToastUtil.showShortToast(this, "The hour is empty.");
					return;
				}
				if (TextUtils.isEmpty(minute)) {
					ToastUtil.showShortToast(this, "The minute is empty.");
					return;
				}
				if (!(1970 <= Integer.valueOf(year)
						&& Integer.valueOf(year) <= 2037)) {
					ToastUtil.showShortToast(this,
							"The year must between 1970 and 2037.");
					return;
				}
				// Only the exact text "0" is caught here; the strict parse below catches the other
				// impossible values.
				if (day.equals("0")) {
					ToastUtil.showShortToast(this,
							"The day must between 1 and 31.");
					return;
				}
				if (month.equals("0")) {
					ToastUtil.showShortToast(this,
							"The month must between 1 and 12.");
					return;
				}
				try {
					// With leniency off, parse throws ParseException instead of rolling fields
					// over, so month 13 or day 31 in month 4 is refused; the parsed value itself
					// is not used.
					sd.setLenient(false);
					LogUtil.e("shmshmshm", date);
					sd.parse(date);
				} catch (ParseException e) {
					LogUtil.e("shmshmshm", "success");
					ToastUtil.showShortToast(this, "The Date is not valid.");

					return;
				}

			}

			sendTimeSettingReq();
			break;
		case R.id.button_cancel:
			// Cancel sends nothing: it puts the mode back to Auto, the zone to the last fetched
			// position and clears the NTP field, leaving the manual fields as they are.
			if(modeSpinner!=null){			
			modeSpinner.setSelection(0);
			}
			
			if(zoneSpinner!=null&&hintZonePosition!=-1){
				zoneSpinner.setSelection(hintZonePosition);
			}
			if(NTPServer!=null){
				NTPServer.setText("");
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * Runs off the UI thread and only posts messages, so every view change happens in mHandler; an
	 * interrupt during sleep ends the loop.
	 */
	class TimeThread extends Thread {
		@Override
		public void run() {
			do {
				try {
					Thread.sleep(1000);
					mHandler.sendEmptyMessage(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			} while (true);
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * nowTime.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				// The format uses English day names and the phone's default time zone.
				SimpleDateFormat sdr = new SimpleDateFormat(
						"yyyy-MM-dd E HH:mm:ss", Locale.ENGLISH);
				// Each tick adds one second, so after 60 ticks the clock shows one minute past the
				// last device value, whatever the phone's own clock says.
				millions += 1000;
				String times = sdr.format(new Date(millions));
				nowTime.setText(times);
			}
		}

	};

}
