/*
 * Shows the SMS messages held in a router's SIM inbox and device inbox as one list, and lets the
 * user open, multi-select and delete them. Two Volley GETs store each inbox's raw JSON in static
 * fields, and initconfig parses whatever those fields hold into RowItemSms rows, SIM entries
 * first. A row's selection state lives in its selected flag, and selectOperation rebuilds
 * smsSelMapRecord (position to row data) from those flags on each tap. Deleting removes device
 * messages through LctNetController and SIM messages through a direct POST, then mhandler hands
 * the JSON replies to checkResult, which removes the rows or closes the screen.
 */
package net.jalmetec.hotspottricheer.sms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torsano.jod.R;
import com.torsano.jod.logic.ConnectionInterface;
import com.torsano.jod.view.business.settings.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsListViewActivity extends TemplateActivity{
	private static final String TAG = "SmsListViewActivity";
	private ListView sms_listview;
	private TextView commontitle_name;
	private Button commontitle_back;

	/**
	 * Slide animations for the delete/cancel menu bar, built in getViews and used only by
	 * smsMenuHideAndShow.
	 */
	private TranslateAnimation hideAction;
	private TranslateAnimation showAction;

	private SimpleSmsArrayAdapter adapter;
	private List<RowItemSms> rowList;
	private ArrayList<HashMap<String, Object>> sms_list;
	/**
	 * These box-type strings are sent to the router as request parameters and are also compared
	 * against each message's KSMS_boxtype to decide which delete path it takes.
	 */
	private String boxType_device = "sms_device_inbox";
	private String boxType_sim = "sms_sim_inbox";
	private ConnectionInterface connection;
	
	private LinearLayout ll_smsnosimcard;

	/**
	 * Static, so a reply from an earlier instance stays here until a new response overwrites it,
	 * and an error response leaves the old value in place.
	 */
	private static String moneResult;
	private static String mtwoResult;

	private TextView sms_del_op_txt;

	private LinearLayout smsmenu;
	private LinearLayout smsmenu_d;
	private LinearLayout smsmenu_c;
	
	/**
	 * Holds the last device-deletion reply from submitAction; checkResult receives its own copy as
	 * a parameter with the same name.
	 */
	private String result_device = "";

	/**
	 * Maps a list position to that row's data map for each row whose selected flag is 2; it stays
	 * null until the first selection, and callers test for null before using it.
	 */
	private HashMap<Integer, Object> smsSelMapRecord = null;
	/**
	 * Recreated by every selectOperation call, so it only ever holds the one position just tapped.
	 */
	private HashMap<Integer, Integer> smsSel = null;

	/**
	 * Installs a handler in the shared LctConst.gohomeHandler, so any code that posts to that
	 * static field reaches this activity while it is the one that set it.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void initGoMain_hand() {
		LctConst.gohomeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LctConst.GUIGOHOME:
					Intent intn = new Intent(SmsListViewActivity.this,
							MainActivity.class);
					startActivity(intn);
					finish();
					break;

				// Carries the tapped row in the "position" extra and runs the same selection
				// toggle as a tap made while selection is active.
				case 19:
					int position = msg.getData().getInt("position");
					Log.e(TAG, "get msg LctConst.SMS_SELECT_MSG");
					selectOperation(position);
					
					break;

				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void getViews() {
		setContentView(R.layout.sms_list);
		smsmenu = (LinearLayout) findViewById(R.id.smsmenu);
		smsmenu_d = (LinearLayout) findViewById(R.id.smsmenu_d);
		smsmenu_c = (LinearLayout) findViewById(R.id.smsmenu_c);
		
		ll_smsnosimcard = (LinearLayout) findViewById(R.id.ll_smsnosimcard);
		
		sms_listview = (ListView) findViewById(R.id.smsList);
		sms_del_op_txt = (TextView) findViewById(R.id.sms_del_op_txt);
		rowList = new ArrayList<RowItemSms>();

		commontitle_name = (TextView) findViewById(R.id.title_name);
		commontitle_back = (Button) findViewById(R.id.title_back);

		commontitle_name.setText(R.string.sys_menu_txt_sms);

		commontitle_back.setOnClickListener(new ClickListenr_back());

		// An alpha of 100 out of 255 draws the menu backgrounds at roughly 39% opacity.
		smsmenu.getBackground().setAlpha(100);
		smsmenu_d.getBackground().setAlpha(100);
		smsmenu_c.getBackground().setAlpha(100);

		// Starts one full view height below its resting place and slides up to it over 300 ms;
		// hideAction below does the reverse.
		showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0f);
		showAction.setDuration(300);

		hideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1.0f);
		hideAction.setDuration(300);

		smsmenu.setVisibility(View.GONE);

		smsmenu_d.setOnClickListener(new ClickListenr_smsmenu_delete());
		smsmenu_c.setOnClickListener(new ClickListenr_smsmenu_cancel());

	}
	/**
	 * Deletes the selected messages: device messages directly, SIM messages
	 * on a background thread whose result is handed to mhandler.
	 */
	@Override
	protected void submitAction() {
		Log.e(TAG, "-------------smsSelMapRecord.size()------:" + smsSelMapRecord.size());
		final int smsSelMapRecordSize = smsSelMapRecord.size();
		Iterator<Map.Entry<Integer, Object>> iter = smsSelMapRecord.entrySet()
				.iterator();
		String index_sim  = "";
		String index_device = "";

		// Builds one index string per box, each index wrapped in asterisks, so device entries at
		// indices 3 and 5 give "*3**5*".
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object val = entry.getValue();
			String boxTypeWiiDel = (String) ((HashMap<String, Object>) val)
					.get("KSMS_boxtype");
			String index = (String) ((HashMap<String, Object>) val)
					.get("KSMS_index");

			// An entry without a box type or index is skipped and gets into neither string, but it
			// is still counted in smsSelMapRecordSize.
			if (boxTypeWiiDel == null || index == null) {
				Log.e(TAG, "boxTypeWiiDel or index is null . skip");
				continue;
			}

			if(boxTypeWiiDel.equalsIgnoreCase(boxType_device)) {
				index_device += ("*" +index + "*");
			}else {
				index_sim += ("*" +index + "*");
			}
		}

		final String my_index_sim = index_sim;
		final int my_smsSelMapRecordSize = smsSelMapRecordSize;
			 
			// Device messages are deleted synchronously on the calling thread; the SIM deletion,
			// if any, runs on a new thread, which hands both results to mhandler.
			if (!index_device.equalsIgnoreCase("")) {
				Log.e(TAG, "will del: boxType_device=" + boxType_device + " index_device=" + index_device);

				result_device = LctNetController.delSms(boxType_device,
						index_device);
			}
			// Pass an empty device result when no device message was selected, so a reply kept
			// from an earlier deletion is not checked again.
			final String my_result_device = index_device.equalsIgnoreCase("") ? "" : result_device;
			
			// When neither string has an index, no message is posted and mhandler is not reached
			// for this deletion.
			if(!index_sim.equalsIgnoreCase("") || !index_device.equalsIgnoreCase("")) {
				Thread thr = new Thread() {
					@Override
					public void run() {
						String my_result_sim = my_index_sim.equalsIgnoreCase("") ? null : sendDelSmsRequest(
								boxType_sim, my_index_sim);
						Message msg = new Message();
						msg.what = 1;
						Bundle bundleData = new Bundle();
						bundleData.putString("my_result_sim", my_result_sim);
						bundleData.putString("my_result_device", my_result_device);
						bundleData.putInt("smsSelMapRecordSize", my_smsSelMapRecordSize);
						bundleData.putInt("ret", 0);
						msg.setData(bundleData);
						mhandler.sendMessage(msg);

					}
				};
				thr.start();
				
			}
		Log.e(TAG, "del sms : result_device=" + result_device);	
	}
	
	/**
	 * Created while the activity is constructed, so it runs on the main thread and can touch views
	 * with the deletion thread's results.
	 */
	Handler mhandler = new Handler()
	{
			 
			@Override
			public void handleMessage(Message msg) {
				 
				switch (msg.what) {
				case 1:
					String my_result_sim = msg.getData().getString("my_result_sim");
					String my_result_device = msg.getData().getString("my_result_device");
					int my_smsSelMapRecordSize = msg.getData().getInt("smsSelMapRecordSize");
					int ret = msg.getData().getInt("ret");
					
					HideProgressDialog();
					checkResult(my_result_sim, my_result_device, my_smsSelMapRecordSize, ret);
					
						break;
						 
				
				}
				super.handleMessage(msg);
			}
	};
	
	/**
	 * Treats the deletion as successful when either JSON reply has errorCode "0". If the device
	 * reply does not parse, the JSONException skips the SIM check and the screen closes.
	 */
	public void checkResult(String my_result_sim, String result_device, int smsSelMapRecordSize, int ret)
	{
		try {
			if (result_device != "" && result_device != null) {
				JSONObject jsonObject = new JSONObject(result_device);
				String result = jsonObject.getString("errorCode");
				if (result.equalsIgnoreCase("0")) {
					ret = 1;
				}
			}

			Log.e(TAG, "del sms : result_sim" + my_result_sim);
			if (my_result_sim != "" && my_result_sim != null) {
				JSONObject jsonObject = new JSONObject(my_result_sim);
				String result = jsonObject.getString("errorCode");
				if (result.equalsIgnoreCase("0")) {
					ret = 1;
				}
			}

			// On success the selected rows are removed, the stored message count drops by the
			// number selected, and the title is redrawn. On any other outcome control falls
			// through to onBackPressed.
			if (ret == 1) {
				
					Iterator<Map.Entry<Integer, Object>> iter1 = new TreeMap<Integer, Object>(smsSelMapRecord)
							.entrySet().iterator();
					int j = 0;
					while (iter1.hasNext()) {
						Map.Entry entry = (Map.Entry) iter1.next();
						Object key = entry.getKey();
						
						Log.e(TAG, "-------------------:" + key);
						// Each earlier removal shifts later rows up by one, so the original
						// position minus the removals so far gives the row's current index. With
						// positions 2 and 5 selected, row 2 is removed first and row 5 is then
						// found at 5 - 1 = 4. The TreeMap copy gives the keys in ascending order.
						int del_key= (Integer)key -j;
						Log.e(TAG, "--key:" +  "--del_key:" + del_key + "--j:" + j);
						
						if(del_key < 0) {
							adapter.remove((RowItemSms) adapter.getItem(0));
						}else {
							adapter.remove((RowItemSms) adapter.getItem(del_key));
						}
						j++;
					}
				
				// The stored count is a decimal string. With "10" and 3 selected it becomes "7",
				// and a non-numeric value ends in the NumberFormatException branch, which closes
				// the screen.
				if (LctConst.currentSimNumber != null) {
					LctConst.currentSimNumber = Integer
							.toString(Integer.parseInt(LctConst.currentSimNumber)
									- smsSelMapRecordSize);
				}
				String baxInfo = "(" + rowList.size() + "/"
						+ LctConst.maxSimNumber + ")";
				commontitle_name.setText(getString(R.string.sys_menu_txt_sms)
						+ baxInfo);
				cancelSelectSms();
				adapter.notifyDataSetChanged();
				return;
			}

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached when neither reply reported success or when parsing failed, so the list is left
		// as it was and the activity closes.
		onBackPressed();
	}
	/**
	 * Calls finish after the default back handling, so the activity closes whichever path reaches
	 * it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Sends the delete request to the server
	 * 
	 * @return response from the server
	 */
	public String sendDelSmsRequest(String boxType, String index) {
		String response = null;

		try {
			String SERVER_URL = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/sms_json.cgi";

			HttpPost postRequest = new HttpPost(SERVER_URL);

			/*
			 * Prepare the JSON parameters to be posted
			 */
			JSONObject para = new JSONObject();
			// The body is a JSON object such as
			// {"which_cgi":"delete_sms","boxType":"sms_sim_inbox","smsIndex":"*7*"}, sent as
			// UTF-8.
			para.put("which_cgi", "delete_sms");
			para.put("boxType", boxType);
			para.put("smsIndex", index);

			StringEntity data = new StringEntity(para.toString(), "utf-8");

			HttpClient client = new DefaultHttpClient();
			postRequest.setEntity(data);

			// Making the request and saving server's response
			HttpResponse Response = client.execute(postRequest);
			response = EntityUtils.toString(Response.getEntity());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when any step throws, which checkResult treats as no SIM reply.
		return response;
	}

	/*
	 * get sms from the router
	 */
	@Override
	protected void initconfig() {
		// Parses the two stored inbox replies. If the SIM list is null, the device list is used on
		// its own, and it may be null too.
		sms_list = LctNetController.getSmsList(boxType_sim, moneResult);
		ArrayList<HashMap<String, Object>> device_list = LctNetController.getSmsList(boxType_device, mtwoResult);
		if (sms_list == null) {
			sms_list = device_list;
		} else if (device_list != null) {
			sms_list.addAll(device_list);
		}
		if (sms_list != null) {
			for (HashMap<String, Object> sms : sms_list) {
				String name = (String) sms.get("KSMS_pname");
				String time = (String) sms.get("KSMS_time");
				String content = (String) sms.get("KSMS_content");
				String state = (String) sms.get("KSMS_state");

				rowList.add(new RowItemSms(name, time, content, state, sms));
			}
		}
		// The title shows the row count against LctConst.maxSimNumber, for example "(4/50)" with
		// four rows and a limit of 50.
		String baxInfo = "(" + rowList.size() + "/"
				+ LctConst.maxSimNumber + ")";
		commontitle_name.setText(getString(R.string.sys_menu_txt_sms) + baxInfo);

		adapter = new SimpleSmsArrayAdapter(this, rowList, false, false);
		sms_listview.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initGoMain_hand();
		Threadinit.start();
		sendRequestone();
		sendRequesttwo();

		sms_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long duration) {

				// While any row is selected, a tap toggles that row instead of opening it. An
				// empty map hides the menu, and the tap then goes on to open the detail screen.
				if (smsSelMapRecord != null) {
					if (!smsSelMapRecord.isEmpty()) {
						smsMenuHideAndShow(true);
						selectOperation(position);
						return;
					} else {
						smsMenuHideAndShow(false);
					}
				}
				// The row's data and its position go to the detail screen so its result can find
				// the same row in onActivityResult.
				RowItemSms row = ((SimpleSmsArrayAdapter) parent.getAdapter())
						.getRowItem(position);
				HashMap<String, Object> detailData = row.getData();
				Intent i = new Intent().setClass(SmsListViewActivity.this,
						smsDetailActivity.class);
				Bundle data = new Bundle();

				data.putSerializable("smsDetail", detailData);
				data.putInt("position", position);

				i.putExtras(data);
				startActivityForResult(i, 1011);
				Log.i(TAG, "user cilck netmode list at position: " + position);
			}
		});

		// The modem status result arrives through handler, which shows or hides the no-SIM notice.
		connection = new ConnectionManager(handler, getApplicationContext());
		connection.getModemStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 接收从SMSDetailActivity传回的position和按钮类型，然后选择
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result code 1012 means the detail screen deleted the message at the returned position.
		if (resultCode == 1012) {
			Log.i(TAG, "delete a sms...");
			int position = data.getIntExtra("position", -1);
			if (position != -1) {

				// The count is taken before the row is removed, so four rows give 3. It stays 0 in
				// the title when no SIM count is stored.
				int leftCurNums = 0;
				if (LctConst.currentSimNumber != null) {
					leftCurNums = rowList.size() - 1;
					LctConst.currentSimNumber = Integer.toString(leftCurNums);
				}
				String baxInfo = "(" + leftCurNums + "/"
						+ LctConst.maxSimNumber + ")";
				commontitle_name.setText(getString(R.string.sys_menu_txt_sms)
						+ baxInfo);
				adapter.remove((RowItemSms) adapter.getItem(position));
				adapter.notifyDataSetChanged();

			} else {
				Log.i(TAG, "delete a sms..position is -1.");
			}
		} else {
			int position = data.getIntExtra("position", -1);
			int state = data.getIntExtra("state", -1);

			if (position != -1) {
				// A state of 1 from the detail screen marks the row as read, so the list shows it
				// without the unread mark.
				if (state == 1) {

					adapter.getItem(position).setState("read");
					adapter.notifyDataSetChanged();
				} else {
					Log.i(TAG, "no need change sms state.");
				}
			} else {
				Log.i(TAG, "delete a sms..position is -1.");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Selection flags are 0 for no selection mode, 1 for shown but unselected and 2 for selected.
	 * With all rows at 0, tapping row 3 sets the others to 1 and row 3 to 2. Tapping row 3 again
	 * turns it back to 1, leaves the map empty, and clears every mark.
	 */
	public void selectOperation(int position) {

		smsSelMapRecord = new HashMap<Integer, Object>();
		smsSel = new HashMap<Integer, Integer>();

		int posFromMapInt = -1;

		if (!smsSel.containsKey(position)) {
			smsSel.put(position, position);
		}

		int count = adapter.getCount();

		for (int i = 0; i < count; i++) {
			if (!smsSel.containsKey(i)) {
				posFromMapInt = -1;
			} else {
				posFromMapInt = smsSel.get(i);
			}

			// Rows other than the tapped one only move from 0 to 1, entering selection mode, and
			// keep a flag of 1 or 2 unchanged.
			if (i != posFromMapInt) {
				if (adapter.getItem(i).getSelected() == 0) {
					adapter.getItem(i).setSelected(1);
				}

			} else {
				if (adapter.getItem(i).getSelected() == 1) {
					adapter.getItem(i).setSelected(2);
				} else if (adapter.getItem(i).getSelected() == 2) {
					adapter.getItem(i).setSelected(1); // you need update
														// newPosition's
														// selected state,and
														// add position-data into
														// map
				}

				if (adapter.getItem(i).getSelected() == 0) {
					adapter.getItem(i).setSelected(2);
				}

			}

			// The record is rebuilt from the flags of every row, so it always matches what the
			// adapter marks as selected.
			if (adapter.getItem(i).getSelected() == 2) {
				smsSelMapRecord.put(i, adapter.getItem(i).getData());
			} else {
				if (smsSelMapRecord.containsKey(i)) {
					smsSelMapRecord.remove(i);
				}
			}
		}

		// An empty selection resets every flag to the unmarked state and hides the menu, which
		// leaves selection mode.
		if (smsSelMapRecord.isEmpty()) {
			Log.e(TAG, "sms sel empty: ");
			adapter.clearSelectMark();
			smsMenuHideAndShow(false);
		} else {
			smsMenuHideAndShow(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The delete label always shows the current selection size. The animation runs only when
	 * visibility actually changes, so repeated calls do not replay it.
	 */
	public void smsMenuHideAndShow(boolean menuShowed) {
		sms_del_op_txt.setText(getString(R.string.apn_delete_button) + "("
				+ Integer.toString(smsSelMapRecord.size()) + ")");

		if (menuShowed) {
			if (smsmenu.getVisibility() != View.VISIBLE) {
				smsmenu.startAnimation(showAction);
				smsmenu.setVisibility(View.VISIBLE);
			}
		} else {
			if (smsmenu.getVisibility() != View.GONE) {
				smsmenu.startAnimation(hideAction);
				smsmenu.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requires smsSelMapRecord and smsSel to be non-null, which holds once selectOperation has
	 * run.
	 */
	public void cancelSelectSms() {
		smsSelMapRecord.clear();
		smsSel.clear();
		adapter.clearSelectMark();
		smsMenuHideAndShow(false);
		adapter.notifyDataSetChanged();
	}

	class ClickListenr_smsmenu_cancel implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cancelSelectSms();
		}
	}

	class ClickListenr_smsmenu_delete implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Dialog alertDialog = new AlertDialog.Builder(
					SmsListViewActivity.this)
					.setMessage(
							getString(R.string.alert_delete_t))
					.setPositiveButton(R.string.apn_edit_done,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "delete a sms...");
									showProgressDialog();
									// The progress dialog stays open until mhandler receives the
									// deletion result and calls HideProgressDialog.
									new Thread(ThreadsubmitRunnable).start();
								}
							})
					.setNegativeButton(R.string.apn_edit_discard,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "delete  sms cancel...");
								}
							}).create();
			alertDialog.show();
		}
	}

	class ClickListenr_back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	/**
	 * Each call creates its own RequestQueue. The reply is stored only in moneResult and takes
	 * effect only when initconfig next reads it.
	 */
	public void sendRequestone() {
		RequestQueue mQueue = Volley.newRequestQueue(this);

		String mPath =  LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/sms_json.cgi?which_cgi=get_sms_list&pram=sms_sim_inbox";
		StringRequest stringRequest = new StringRequest(mPath,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Takes the response's characters as ISO-8859-1 bytes and decodes them
							// as UTF-8, which yields the correct text when UTF-8 bytes were read
							// one byte per character.
							String result = new String(
									response.getBytes("ISO-8859-1"), "utf-8");
							moneResult = result;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mQueue.add(stringRequest);
	}

	public void sendRequesttwo() {
		RequestQueue mQueue = Volley.newRequestQueue(this);

		String mPath =  LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/sms_json.cgi?which_cgi=get_sms_list&pram=sms_device_inbox";
		StringRequest stringRequest = new StringRequest(mPath,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							String result = new String(
									response.getBytes("ISO-8859-1"), "utf-8");
							mtwoResult = result;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mQueue.add(stringRequest);
	}

	/**
	 * Handed to ConnectionManager in onCreate. A message code of 0x1 shows the no-SIM-card layout,
	 * and any other code hides it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0x1:
						
					ll_smsnosimcard.setVisibility(View.VISIBLE);
					break;
				default:
					ll_smsnosimcard.setVisibility(View.GONE);
					break;
			}
		};
	};
}
