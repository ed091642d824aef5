/*
 * Drives a firmware-over-the-air update on the device at SmartfrenConfig.RT_LANIP. At open,
 * getRequest reads the version, check status, new-version string and download status; onResponse
 * stores them, and downloadview sets the buttons from them. The main button's action depends on
 * buttonpageNumber (0 or 1 check, 2 start or resume, 3 pause), and the cancel button sends stop.
 * After a start succeeds, getDownloadData runs a thread that polls the download status every three
 * seconds and posts SETTING messages to myMessageHandler, which shows the percentage. The static
 * volatile stopdownloadStatusGet is shared by that thread, the handler and the reply code, and
 * ends polling when set.
 */
package com.torsano.jod.view.business.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.MainActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.jalmetec.utility.LctConst;

import org.json.JSONObject;

public class FotaActivity extends BaseActivity implements View.OnClickListener {

	private static String TAG = "TFotaActivity";

	private Button myUpdateButtonCheckNewVersion, myUpdateButtomCancle;
	private TextView oldcurrentversionview, current_download_value,
			current_downloading_value, release_notes_title, release_notes1_udpate,
			release_notes2_update, release_notes_udpate;
	TextView release_notes1, release_notes2, release_notes3, release_notes4,
			release_notes5;
	private Context context;

	/**
	 * Message codes handled by myMessageHandler, together with PASUE.
	 */
	protected static final int STOP = 1;
	protected static final int CONTINUE = 2;
	protected static final int SETTING = 3;
	private String getupdateversioninfot,versioninfot;
	/**
	 * Chooses what the main button does in onClick: 0 and 1 check for a version, 2 starts or
	 * resumes the download, 3 pauses it. Only replies, downloadview and the handler change it.
	 */
	private int buttonpageNumber=0;
	/**
	 * Nonzero once progress display has been turned on by setdownloadprogress or downloadview;
	 * until then, SETTING values below 100 are ignored.
	 */
	private int continuedownloadStatusGet = 0;
	private String getcurrentbuttonstatust;
	/**
	 * Last polled status string; an empty value is replaced by "101" before parsing.
	 */
	private String getdownloadprogressnum = "0";
	protected int initgetdownloadprogressnum = 0;
	/**
	 * Download status from the last device read. The code treats "101" as no progress:
	 * downloadview shows the check button and setprogressbarvalue shows 0%. "-1" makes a start
	 * reply show down_fail.
	 */
	private String downloadlengtht = "0";
	/**
	 * Volatile so the polling thread sees writes made on the main thread; it is checked once after
	 * each three-second sleep.
	 */
	public static volatile boolean stopdownloadStatusGet = false;
	private Thread downloadStatusThread;
	/**
	 * Kept so onDestroy clears LctConst.gohomeHandler only when it still points at this instance's
	 * handler.
	 */
	private Handler myGohomeHandler;
	/**
	 * Request tags that come back on each reply, so onResponse knows which request it answers.
	 */
	private final String checkNewVersionTag = "check";
	private final String downloadstartTag = "start";
	private final String StopRequestTag = "stop";
	private final String PauseRequestTag = "pause";
	protected static final int PASUE = 4;
	

	@SuppressLint("HandlerLeak")
	private Handler myMessageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int handlermessagenumber = msg.what;
			Log.e(TAG, "FotaActivity***myMessageHandler--start");
			switch (handlermessagenumber) {
			case STOP:
				// 停止更新runnranbale
				stopdownloadStatusGet = true;
				Log.e(TAG, "FotaActivity** stop");
				break;
			case CONTINUE:
			case SETTING:
				
				Log.e(TAG, "FotaActivity**continue");
				stopdownloadStatusGet = false;
				//set data
				if (msg.arg1 == 100 ) {
					Log.e(TAG, "FotaActivity**continue**progresslength----100");
					setprogressbarvalue(msg.arg1);
					stopdownloadStatusGet=true;
					buttonpageNumber=1;
					myUpdateButtomCancle.setVisibility(Button.GONE);
					myUpdateButtonCheckNewVersion.setText(getString(R.string.down_complete));
				}
				else if(continuedownloadStatusGet!= 0){
					setprogressbarvalue(msg.arg1);
				}
				break;
			case PASUE:
				//pause 
				stopdownloadStatusGet = false;
				Log.e(TAG, "FotaActivity**pasue ");
				break;
				
			
			default:
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand() {
		LctConst.gohomeHandler = myGohomeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LctConst.GUIGOHOME:
					// 返回主界面
					Intent intn = new Intent(FotaActivity.this,
							MainActivity.class);
					startActivity(intn);
					finish();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGoMain_hand();
		addContentView(R.layout.activity_fota);
		initTitle(R.string.sys_menu_txt_device_fota_update_t);
		// Fetches the device fields that onResponse stores. Later tag branches read those fields,
		// such as downloadlengtht, so this reply must arrive first.
		getRequest(null);
		initView();
	}

	/**
	 * Starts at most one polling thread; if one is still alive, it returns at once. The thread
	 * stops when interrupted during its sleep or when it finds stopdownloadStatusGet true.
	 */
	private void getDownloadData() {
		if (downloadStatusThread != null && downloadStatusThread.isAlive()) {
			return;
		}

		downloadStatusThread = new Thread(new Runnable() {

			@SuppressWarnings("unused")
			@Override
			public void run() {
				// Each thread has its own queue, and it is stopped once the loop ends.
				RequestQueue mQueue = Volley.newRequestQueue(context);
				while (!Thread.currentThread().isInterrupted()) {
					try {
						// Sleeping first means the first poll runs three seconds after start, and
						// an interrupt from onDestroy lands here and breaks the loop.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					// Checked after the sleep, so setting the flag ends polling within one period,
					// and no request is sent after it.
					if (stopdownloadStatusGet) {
						break;
					}
					String  path = "http://" + 
							SmartfrenConfig.RT_LANIP
							+ "//cgi-bin/iapp_get_full.cgi?cmd=fota_download_status";
					

					StringRequest stringRequest = new StringRequest(
							path, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {
										JSONObject jsonObject = new JSONObject(
												response);
										// For a reply {"fota_download_status":"42"}, arg1 becomes
										// 42. A value that is not a number makes parseInt throw;
										// the catch drops that poll and sends no message.
										String value = jsonObject
												.getString("fota_download_status");
										System.out.println("********** value："
												+ value);
										Message m = new Message();
										getdownloadprogressnum = value;
										// An empty status is sent as 101, which
										// setprogressbarvalue shows as 0%.
										if ("".equals(getdownloadprogressnum)) {
											getdownloadprogressnum = "101";
										}
										m.arg1 = Integer.parseInt(getdownloadprogressnum);
										m.what = SETTING;
										myMessageHandler.sendMessage(m);
									} catch (Exception e) {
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
				mQueue.stop();

			}
		});
		downloadStatusThread.start();
	}

	/**
	 * Caches the views and sets the first look: the five default release notes are shown, while
	 * the update notes, progress and cancel button are hidden. It also sets context for the
	 * polling thread. Volley delivers the getRequest reply on the main thread after onCreate
	 * returns, so these views exist before onResponse uses them.
	 */
	private void initView() {

		context = this;
		oldcurrentversionview = (TextView) findViewById(R.id.current_version_value);
		release_notes_udpate=(TextView) findViewById(R.id.String_release_notes_update);
		release_notes1_udpate =(TextView)findViewById(R.id.String_release_notes_value_update);
		release_notes2_update = (TextView)findViewById(R.id.String_release_notes_value_second_update);
		release_notes1_udpate.setVisibility(View.GONE);
		release_notes2_update.setVisibility(View.GONE);
		release_notes_udpate.setVisibility(View.GONE);

		release_notes_title = (TextView) findViewById(R.id.String_release_notetitles);
		release_notes1 = (TextView) findViewById(R.id.String_release_notes_value);
		release_notes2 = (TextView) findViewById(R.id.String_release_notes_value_second);
		release_notes3 = (TextView) findViewById(R.id.String_release_notes_value_three);
		release_notes4 = (TextView) findViewById(R.id.String_release_notes_value_fours);
		release_notes5 = (TextView) findViewById(R.id.String_release_notes_value_five);
		release_notes5.setVisibility(View.VISIBLE);
		release_notes4.setVisibility(View.VISIBLE);
		release_notes3.setVisibility(View.VISIBLE);
		release_notes2.setVisibility(View.VISIBLE);
		release_notes1.setVisibility(View.VISIBLE);
		
		current_download_value = (TextView) findViewById(R.id.download_progress);
		current_downloading_value = (TextView) findViewById(R.id.download_progress_value);
		current_download_value.setVisibility(View.GONE);
		current_downloading_value.setVisibility(View.GONE);
		
		myUpdateButtonCheckNewVersion = (Button) findViewById(R.id.fotamyUpdateButtomCheckNewVersion);
		myUpdateButtonCheckNewVersion.setOnClickListener(this);
		myUpdateButtomCancle = (Button) findViewById(R.id.fotamyUpdateButtomCancle);
		myUpdateButtomCancle.setOnClickListener(this);
		myUpdateButtomCancle.setVisibility(Button.GONE);
		View v = findViewById(R.id.li_fota);
		v.setBackgroundColor(Color.WHITE);
		// Alpha 50 of 255 leaves the white background about one fifth opaque.
		v.getBackground().setAlpha(50);
	}

	/**
	 * Sets the buttons from downloadlengtht and getcurrentbuttonstatust, both from the same device
	 * read. "101" or null gives the check button on page 1. Any other value shows its percentage
	 * and the cancel button, then fills the new-version notes. For example, "37" with web status
	 * "1" shows "37%" and pause on page 3. "37" with another web status shows resume on page 2.
	 */
	private void downloadview() {

		Log.e(TAG, "downloadviewcccccccccccccccccccccccc");
		String downloadstatusdata = downloadlengtht;
		Log.e(TAG, "downloadview``````````````````"+downloadlengtht);
		if (downloadstatusdata == null) {
			downloadstatusdata = "101";
		} 
			Log.e(TAG, "downloadview``````````````````"+downloadstatusdata);
			if (downloadstatusdata.equalsIgnoreCase("101")
					) {
				Log.e(TAG, "button  value");
				myUpdateButtonCheckNewVersion.setText(getString(R.string.fota_check_new_version));
				buttonpageNumber=1;
			} 
			else{
				Log.e(TAG, "button resume value");
				current_download_value.setVisibility(View.VISIBLE);
				current_downloading_value.setVisibility(View.VISIBLE);
				myUpdateButtomCancle.setVisibility(Button.VISIBLE);
				String initsettextprogressdownloadingvalue = downloadstatusdata;
				initsettextprogressdownloadingvalue = initsettextprogressdownloadingvalue
						+ "%";
				current_downloading_value.setText(initsettextprogressdownloadingvalue);
				// Web status "1" means the download is running, so progress display is turned on
				// and the button offers pause.
				if(getcurrentbuttonstatust.equalsIgnoreCase("1")){
					continuedownloadStatusGet=1;
					buttonpageNumber=3;
					myUpdateButtonCheckNewVersion.setText(getString(R.string.download_version_to_update_pause));
				}
				else{
					myUpdateButtonCheckNewVersion.setText(getString(R.string.download_version_to_update_resume));
					buttonpageNumber=2;
				}
				
				initget_newversion_data();
			}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Interrupting ends the polling thread during its sleep. The static handler is cleared only if
	 * it is still this instance's, so a newer screen's handler stays set.
	 */
	@Override
	public void onDestroy() {
		if (downloadStatusThread != null) {
			downloadStatusThread.interrupt();
		}
		if (LctConst.gohomeHandler == myGohomeHandler) {
			LctConst.gohomeHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResponse(Object response) {
		super.onResponse(response);
		if (response instanceof GetResponse) {
			GetResponse resp = (GetResponse) response;
			oldcurrentversionview.setText(resp.getCurrent_webui_version());
			versioninfot=resp.getFota_new_version_jod();
			getupdateversioninfot=resp.getFota_check_status();
			downloadlengtht = resp.getFota_download_status();
			Log.e(TAG,"onResponse----GetResponse11111111111111111"
					+resp.getFota_download_status());
			Log.e(TAG,"onResponse----GetResponse11111111111111111"
					+resp.getFota_new_version_jod());
			Log.e(TAG,"onResponse----GetResponse11111111111111111"
					+resp.getFota_check_status());
			Log.e(TAG,"onResponse----GetResponse11111111111111111"
					+resp.getFota_download_status());
			// An empty status is treated as "101", the no-progress value that downloadview and
			// setdownloadprogress expect.
			if("".equals(downloadlengtht)){
				downloadlengtht="101";
			}
			getcurrentbuttonstatust = resp.getWeb_fota_download_status();
			downloadview();
			// The read that follows a check tells what the check found.
			if (checkNewVersionTag.equals(resp.getTag())) {
				// Check status "1" means a new version was found; its details come from
				// versioninfot, stored above from the same reply.
				if(getupdateversioninfot.equalsIgnoreCase("1")){
					get_newversion_data();
				}
				else{
					Log.e(TAG,"FotaActivity----not newverdion data");
					Toast.makeText(FotaActivity.this, R.string.no_need_update_version, Toast.LENGTH_SHORT).show();
				}
			}
		}
		if (response instanceof SettingResponse) {
			SettingResponse resp1 = (SettingResponse) response;
			String result =resp1.getResult();
			if (result != null &&  "success".equals(result)&&resp1.getTag()!=null) {
				Log.e(TAG,"FotaActivity----not newverdion data"+resp1.getTag());
				if(resp1.getTag().equals(checkNewVersionTag)){
					if (result != null && "success".equals(result)) {
						// The status read at open is old now, so it is read again.
						getRequest(checkNewVersionTag);
					}
					else{
						Log.e(TAG,"FotaActivity----fotachecknewversioninfo--err");
						Toast.makeText(this,
								R.string.no_need_update_version, Toast.LENGTH_SHORT).show();
						
					}
				}
				if(resp1.getTag().equals(downloadstartTag)){
					// Each successful start reply makes sure a polling thread is running.
					getDownloadData();
					// After a start, "-1" shows down_fail. Any other value sets page 3 and shows
					// pause and cancel, then shows progress. For example, "101" becomes "0", so
					// setdownloadprogress posts CONTINUE with 0 and the screen shows "0%".
					if (result != null && "success".equals(result)) {
						Log.e(TAG,"FotaActivity----downloadprogress  avalible"+downloadlengtht);
						if(downloadlengtht==null){
							Log.e(TAG,"FotaActivity----downloadprogress*****  ");
							downloadlengtht="101";
						}
						if(downloadlengtht.equalsIgnoreCase("-1")){
							Log.e(TAG,"FotaActivity----downloadprogress not avalible===-1");
							Toast.makeText(FotaActivity.this,
									R.string.down_fail, Toast.LENGTH_SHORT).show();
						}
						else{
							stopdownloadStatusGet = false;
							Log.e(TAG,"FotaActivity----downloadprogress not avalible--101");
							Toast.makeText(FotaActivity.this,
									R.string.data_is_loading, Toast.LENGTH_SHORT).show();
							buttonpageNumber=3;
							if(downloadlengtht.equalsIgnoreCase("101")){
								// setdownloadprogress parses this value, so the no-progress "101"
								// must become "0" first.
								downloadlengtht="0";
							}
							myUpdateButtonCheckNewVersion.setText(getString(R.string.download_version_to_update_pause));
							myUpdateButtomCancle.setVisibility(Button.VISIBLE);
							setdownloadprogress();
						}
						}
					else {
						stopdownloadStatusGet = true;
						Log.e(TAG,"FotaActivity----fotachecknewversioninfo--err");
						Toast.makeText(this,
								R.string.down_fail, Toast.LENGTH_SHORT).show();
					}
				}
				if(resp1.getTag().equals(PauseRequestTag)){
					
					// A paused download sets page 2, so the next click resumes. The progress views
					// stay visible with the last value.
					if (result != null && "success".equals(result)) {
						buttonpageNumber=2;
						current_download_value.setVisibility(View.VISIBLE);
						current_downloading_value.setVisibility(View.VISIBLE);
						Message m = new Message();
						m.what=PASUE;
						myMessageHandler.sendMessage(m);
						myUpdateButtonCheckNewVersion.setText(getString(R.string.download_version_to_update_resume));
					}
					else{
						Log.e(TAG,"FotaActivity---download pasue failer");
						Toast.makeText(this,
								R.string.download_version_to_update_pause_failed, Toast.LENGTH_SHORT).show();
					}
				}
				if(resp1.getTag().equals(StopRequestTag)){
					
					// A stopped download goes back to the first look: page 1, the five default
					// notes shown, the update notes, progress and cancel hidden, and STOP posted
					// to end polling. If the stop fails, progress and cancel stay visible.
					if (result != null && "success".equals(result)) {
						buttonpageNumber=1;
						release_notes_udpate.setVisibility(View.GONE);
						release_notes1_udpate.setVisibility(View.GONE);
						release_notes2_update.setVisibility(View.GONE);
						current_download_value.setVisibility(View.GONE);
						current_downloading_value.setVisibility(View.GONE);
						myUpdateButtomCancle.setVisibility(Button.GONE);
						release_notes1.setVisibility(View.VISIBLE);
						release_notes2.setVisibility(View.VISIBLE);
						release_notes3.setVisibility(View.VISIBLE);
						release_notes4.setVisibility(View.VISIBLE);
						release_notes5.setVisibility(View.VISIBLE);
						release_notes_title.setText(getString(R.string.release_notes_title));
						release_notes1.setText(getString(R.string.String_release_notes));
						release_notes2.setText(getString(R.string.String_release_notes_second));
						release_notes3.setText(getString(R.string.String_release_notes_three));
						release_notes4.setText(getString(R.string.String_release_notes_fours));
						release_notes5.setText(getString(R.string.String_release_notes_five));
						Message m = new Message();
						m.what=STOP;
						myMessageHandler.sendMessage(m);
						myUpdateButtonCheckNewVersion.setText(getString(R.string.fota_check_new_version));
					}
					else{
						current_download_value.setVisibility(View.VISIBLE);
						current_downloading_value.setVisibility(View.VISIBLE);
						myUpdateButtomCancle.setVisibility(Button.VISIBLE);
						Log.e(TAG,"FotaActivity---download stop failer");
						Toast.makeText(this,
								R.string.stop_download_fail, Toast.LENGTH_SHORT).show();
					}
					
				}
					
			}
	}
	}

	/**
	 * Click listener that acts like the back key.
	 */
	class ClickListenr_back implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			onBackPressed();

		}
	}

	@Override
	public void onClick(View view) {
		Log.e(TAG, "FotaActivity--onclick--button");
		if (view == myUpdateButtomCancle) {
			sendStopRequest();
		} else {
			switch (buttonpageNumber) {
			case 0: 
			case 1:
				sendcheckNewVersionStatusRequest();
				break;
			case 2:
				senddownloadstartRequest();
				break;
			case 3:
				sendPauseRequest();
			default:
				break;
			}
		}
	}

	

	/**
	 * downloadlengtht must hold a number here, or parseInt throws. At 100 it stops polling and
	 * shows down_complete. Otherwise it posts CONTINUE with the value and turns on progress
	 * display. The handler runs that message later on the main thread, after
	 * continuedownloadStatusGet is already 1, so the value is shown.
	 */
	protected void setdownloadprogress() {
		Log.e(TAG, "FotaActivity----setdownloadprogress->");
		if (Integer.parseInt(downloadlengtht) == 100) {
			// set progressbar 100 and stop;
			stopdownloadStatusGet = true;
			Message m = new Message();
			m.what = STOP;
			myUpdateButtomCancle.setVisibility(Button.GONE);
			myUpdateButtonCheckNewVersion.setText(getString(R.string.down_complete));
			myMessageHandler.sendMessage(m);
			Log.e(TAG, "FotaActivity----stop->");
		} else {
			// need to set progress value
			Message m = new Message();
			m.arg1 = Integer.parseInt(downloadlengtht);
			m.what = CONTINUE;
			myMessageHandler.sendMessage(m);
			continuedownloadStatusGet = 1;
			Log.e(TAG, "FotaActivity--no--stop->");
		}
	}

	/**
	 * The progress views show while the stop flag is set or progress display is on, and hide
	 * otherwise. The value 101 is shown as "0%"; any other value is shown as is, so 55 gives
	 * "55%".
	 */
	private void setprogressbarvalue(int progress) {
		Log.e(TAG, "FotaActivity setprogressbarvalue--->>>>" + progress);
		if (stopdownloadStatusGet || continuedownloadStatusGet != 0) {
			current_download_value.setVisibility(View.VISIBLE);
			current_downloading_value.setVisibility(View.VISIBLE);
			Log.e(TAG, "FotaActivity setprogressbarvalue--visible");
		} else {
			current_download_value.setVisibility(View.GONE);
			current_downloading_value.setVisibility(View.GONE);
			Log.e(TAG, "FotaActivity setprogressbarvalue--gone");
		}
		if (progress == 101)
			progress = 0;
		
		String settextprogressdownloadingvalue = Integer.toString(progress);
		settextprogressdownloadingvalue = settextprogressdownloadingvalue + "%";
		Log.e(TAG, "FotaActivity setprogressbarvalue-settext"+ settextprogressdownloadingvalue);
		current_downloading_value.setText(settextprogressdownloadingvalue);
	}

	// whether the UI language is Arabic
	private boolean isar() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("ar"))
			return true;
		else
			return false;
	}

	/**
	 * Used after a check finds a new version. It parses versioninfot into version, size and the
	 * description for the current language, and switches the screen to the update notes. On
	 * success it sets page 2, shows cancel and labels the button for download. A whole value of
	 * "error" sets page 1 instead.
	 */
	private void get_newversion_data() {
		Log.e(TAG, "FotaActivity----get_newversion_data");
		String versioninfo=versioninfot;
		Log.e(TAG, "FotaActivity----get_newversion_data---"+versioninfot);
		//new_version>size>English_description>arabic
		if(versioninfo.equalsIgnoreCase("error")){
			Log.e(TAG, "FotaActivity----get_newversion_data---error");
			buttonpageNumber=1;
		}
		else{
			Log.e(TAG, "FotaActivity----get_newversion_data---start");
		// For example, "2.0>12MB>Fixes>X" gives [2.0, 12MB, Fixes, X]. Four fields are required.
		// Trailing empty fields are kept, so an empty Arabic part still gives four.
		String[] Versioninfostring=versioninfo.split(">", -1);
		if (Versioninfostring[0].equalsIgnoreCase("err") || Versioninfostring.length < 4){
			Toast.makeText(
					FotaActivity.this,
					R.string.no_need_update_version, Toast.LENGTH_SHORT).show();
		}
		else{
			Log.e(TAG, "FotaActivity----get_newversion_data--"+Versioninfostring[0]+"--"+Versioninfostring[1]+"--"+Versioninfostring[2]+"--"+Versioninfostring[3]);
			buttonpageNumber=2;
			release_notes1_udpate.setText("New Version:"+Versioninfostring[0]);
			release_notes2_update.setText("Size:"+Versioninfostring[1]);
					 		if(isar()){
					 			release_notes1.setText("1."+Versioninfostring[3]);
						}
						else{
							release_notes1.setText("1."+Versioninfostring[2]);
						}
					 		Log.e(TAG, "FotaActivity----get_newversion_data---end");
					 		// set visibility ;
							release_notes_title.setText(getString(R.string.release_notes_change_title));
							release_notes2.setVisibility(View.GONE);
							release_notes3.setVisibility(View.GONE);
							release_notes4.setVisibility(View.GONE);
							release_notes5.setVisibility(View.GONE);
							release_notes_udpate.setVisibility(View.VISIBLE);
							release_notes1_udpate.setVisibility(View.VISIBLE);
							release_notes2_update.setVisibility(View.VISIBLE);
							myUpdateButtomCancle.setVisibility(Button.VISIBLE);
							myUpdateButtonCheckNewVersion.setText(getString(R.string.download_version_to_update));
		}
		}
		
	}
	/**
	 * Same parsing and notes as get_newversion_data, but it leaves buttonpageNumber, the button
	 * text and the cancel button as they are. downloadview calls it when a download already exists
	 * at open, after it has set these.
	 */
	private void initget_newversion_data() {
		Log.e(TAG, "FotaActivity----initget_newversion_data");
		String versioninfo=versioninfot;
		//new_version>size>English_description>arabic
		if(versioninfo.equalsIgnoreCase("error")){
			Log.e(TAG, "FotaActivity----initget_newversion_data---error");
			buttonpageNumber=1;
		}
		else{
		String[] Versioninfostring=versioninfo.split(">", -1);
		if (Versioninfostring[0].equalsIgnoreCase("err") || Versioninfostring.length < 4){
			Toast.makeText(
					FotaActivity.this,
					R.string.no_need_update_version, Toast.LENGTH_SHORT).show();
			
		}
		else{
			Log.e(TAG, "FotaActivity----initget_newversion_data--"+Versioninfostring[0]+"--"+Versioninfostring[1]+"--"+Versioninfostring[2]+"--"+Versioninfostring[3]);
			release_notes1_udpate.setText("New Version:"+Versioninfostring[0]);
			release_notes2_update.setText("Size:"+Versioninfostring[1]);
					 		if(isar()){
					 			release_notes1.setText("1."+Versioninfostring[3]);
						}
						else{
							release_notes1.setText("1."+Versioninfostring[2]);
						}
							release_notes_title.setText(getString(R.string.release_notes_change_title));
							release_notes4.setVisibility(View.GONE);
							release_notes5.setVisibility(View.GONE);
							release_notes2.setVisibility(View.GONE);
							release_notes3.setVisibility(View.GONE);
							release_notes_udpate.setVisibility(View.VISIBLE);
							release_notes1_udpate.setVisibility(View.VISIBLE);
							release_notes2_update.setVisibility(View.VISIBLE);
		}
		}
		
	}
	 
	
	

	/**
	 * Every action below sends one setting request with a goformId; its tag sends the reply to the
	 * matching branch of onResponse.
	 */
	private void sendcheckNewVersionStatusRequest() {
		Map<String, Object> map = new HashMap<>();
		map.put("goformId", "fota_check_status");
		Request request = RequestFactroy.createSettingRequest(map, this, this,checkNewVersionTag);
		sendRequest(request);

	}

	protected void senddownloadstartRequest() {
		Map<String, Object> map = new HashMap<>();
		map.put("goformId", "fota_download_start");
		Request request = RequestFactroy.createSettingRequest(map, this, this,downloadstartTag);
		sendRequest(request);

	}

	/**
	 * Stop and pause send the same goformId and differ only in web_fota_download_status: "2" for
	 * stop and "3" for pause.
	 */
	protected void sendStopRequest() {
		Map<String, Object> map = new HashMap<>();
		map.put("goformId", "fota_download_stop");
		map.put("web_fota_download_status","2");
		Request request = RequestFactroy.createSettingRequest(map, this, this,StopRequestTag);
		sendRequest(request);

	}
	protected void sendPauseRequest() {
		Map<String, Object> map = new HashMap<>();
		map.put("goformId", "fota_download_stop");
		map.put("web_fota_download_status","3");
		Request request = RequestFactroy.createSettingRequest(map, this, this,PauseRequestTag);
		sendRequest(request);

	}

	/**
	 * The field names are the keys returned in GetResponse. web_fota_download_status is read as
	 * "1" while a download is running. The tag checkNewVersionTag marks the read after a check.
	 */
	private void getRequest(Object tag) {
		Request request = RequestFactroy.createGetDeviceInfoRequest(tag, this, this,
				"current_webui_version", "fota_check_status", "fota_new_version_jod",
				"fota_download_status","web_fota_download_status");
		sendRequest(request);
	}

}
