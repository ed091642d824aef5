/*
 * Drives a settings screen whose rows open Wi-Fi, admin-password and APN screens, shows the
 * router's default APN name, offers a SIM PIN switch and stores a remember-me flag in
 * SharedPreferences. initconfig loads the APN list, the PIN status and the remember flag. Flipping
 * the PIN switch opens a PIN dialog; on OK the value and the switch's new state go into
 * ubmit_prams, and MyThread submits them, waits five seconds and posts GUINOTIFIER to mHandler.
 * The handler re-reads the PIN status on the UI thread and hides the progress dialog.
 * needShowPinInput keeps the dialog closed when the switch is moved by code rather than by the
 * user.
 */
package net.jalmetec.hotspottricheer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalmetec.hotspottricheer.settings.ApnListViewActivity;
import net.jalmetec.hotspottricheer.settings.ModifyPassActivity;
import net.jalmetec.hotspottricheer.settings.SettingSSIDActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

public class SystemSettingActivity extends TemplateActivity {

	private static final String TAG = "SystemSettingActivity";

	private TextView commontitle_name;
	private Button commontitle_back;
	
	
	private LinearLayout linearLayout_wifi;
	private LinearLayout linearLayout_admin;
	private LinearLayout linearLayout_apn;
	
	/**
	 * Filled by initApnList from the router and passed whole to ApnListViewActivity as a
	 * Serializable extra.
	 */
	public ArrayList<HashMap<String, Object>> apnList;
	public TextView sys_set_menu_txt_apn_set_c;
	public int currentMode = 0;
	/**
	 * Position of the first profile whose kAPN_IsDefault is 1; stays -1 until initApnList finds
	 * such a profile.
	 */
	public int defaultIndex = -1;
	
	private Switch pin_switch;
	private Switch remember_switch;
	private Dialog dialogPin;
	/**
	 * False means the next switch change comes from code, so the listener skips the dialog once
	 * and sets this back to true.
	 */
	private boolean needShowPinInput = true;
	
	public Handler mHandler;
	/**
	 * Private code for "PIN submit finished"; it must differ from LctConst.GUIGOHOME because both
	 * are case labels in the same switch.
	 */
	private static final int GUINOTIFIER = 0x1234;
	private String pin_st_show = "";
	/**
	 * SIM status from the previous optPin call, or empty before the first call; compared with the
	 * new status to set needShowPinInput.
	 */
	private String pin_st_tmp = "";
	private ProgressDialog proDialog;
	/**
	 * One shared instance that carries the dialog's PIN and target state to MyThread; each OK
	 * press overwrites it.
	 */
	private record_submit_pram ubmit_prams;

	
	@Override
	protected void getViews() {
		setContentView(R.layout.system_setting_activity);
		
		commontitle_name = (TextView)findViewById(R.id.title_name);
		commontitle_back = (Button)findViewById(R.id.title_back);
		commontitle_name.setText(R.string.sys_menu_txt_system_set_t);
		commontitle_back.setOnClickListener(new ClickListenr_back());
		
		linearLayout_wifi = (LinearLayout)findViewById(R.id.sys_set_menu_wifi);
		linearLayout_admin = (LinearLayout)findViewById(R.id.sys_set_menu_admin);
		linearLayout_apn = (LinearLayout)findViewById(R.id.sys_set_menu_apn);
	
		linearLayout_wifi.setOnClickListener(new ClickListenr_wifi());
		linearLayout_admin.setOnClickListener(new ClickListenr_admin());
		linearLayout_apn.setOnClickListener(new ClickListenr_apn());
		
		pin_switch = (Switch)findViewById(R.id.pin_switch);
		remember_switch = (Switch)findViewById(R.id.remenber_switch);
		

	}

	@Override
	protected void initconfig() {
		
		initApnList();
		optPin();
		intRemember();	
		
	}
	
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Threadinit.start();
		ubmit_prams = new record_submit_pram();
		
		// Assigned after super.onCreate; MyThread posts here only after a dialog OK press, by
		// which time onCreate has finished.
		mHandler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {   // handle message
                   
                    switch(msg.what) {
                    case GUINOTIFIER:	// PIN提交完成，刷新状态
            			// optPin re-reads the SIM status and resets the switch to match what the
            			// router now reports.
            			optPin();
                    	HideProgressDialog();
                        break;
                        
                    // Same return to MainActivity as in SystemMenuActivity, but reached through
                    // this activity's own mHandler rather than LctConst.gohomeHandler.
                    case LctConst.GUIGOHOME:
                    	

            			//启动主界面
            			Intent intn = new Intent(SystemSettingActivity.this, MainActivity.class);  
            			SystemSettingActivity.this.startActivity(intn);
            			SystemSettingActivity.this.finish();
        				
        				break;
                    }
                  
                    super.handleMessage(msg);
            }
        };
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void intRemember() {
		
        SharedPreferences sp = getSharedPreferences("share",MODE_PRIVATE);
        String username = sp.getString("lct_remember_me","");	
        // Any stored value other than "prm" in any letter case leaves the switch off, including
        // the "" default for a missing key. optPin has already attached the remember listener, so
        // setChecked(true) here fires it and writes "prm" again.
        if (username.equalsIgnoreCase("prm")) {
      	//remember
        	remember_switch.setChecked(true);
        }else { 
        //remember false	
        	remember_switch.setChecked(false);  	
        }
	}
	
	public void initApnList() {
		// 获得ApnList列表
		apnList = LctNetController.getAPNList();
		String apnname = null;
				
		// 获得默认的名称
		if (apnList != null) {
			int index = 0;
			for (HashMap<String, Object> aProfile : apnList) {
				// Profile values are stored as strings, so each kAPN_IsDefault is parsed; the loop
				// stops at the first profile equal to 1.
				if (Integer.valueOf((String) aProfile.get("kAPN_IsDefault")) == 1) {
					apnname = (String) aProfile.get("kAPN_Name");
					defaultIndex = index;
					break;
				}
				index++;
			}			
			// 如果没有默认
			if (apnname == null && apnList.size() > 0) {
				apnname = getString(R.string.sys_set_menu_txt_apn_set_c_txt);
			}
		}
		sys_set_menu_txt_apn_set_c = (TextView) findViewById(R.id.sys_set_menu_txt_apn_set_c);
		sys_set_menu_txt_apn_set_c.setText(apnname);
	}
	
	public void optPin() {	
		// 获得PIN值
		
		HashMap<String, Object> resultMap = LctNetController.getRouterStatus();
		if (resultMap != null) {
			String status = (String) resultMap.get("KEY_Status_SIM");

			// Example: the previous status was "pin_disable" and the user turned the switch on,
			// but the new status is still "pin_disable". Then needShowPinInput becomes false,
			// setChecked(false) below fires the listener, and the listener only re-arms the flag
			// instead of reopening the dialog. If the status changed, setChecked matches the
			// switch, no listener fires, and the flag stays true.
			if (pin_st_tmp.equalsIgnoreCase("")) {
				needShowPinInput = true;
			} else {
				if (pin_st_tmp.equalsIgnoreCase(status)) {
					needShowPinInput = false;
				} else {
					needShowPinInput = true;
				}
			}
			pin_st_tmp = status;
	
			// "pin_disable" and "sim_ready" both show the switch off. Both this branch and
			// "pin_enable" fill the "*" in pin_times_mentioned with chanceNumberOfPIN, so a count
			// of 3 puts 3 where the "*" was.
			if (status.equalsIgnoreCase("pin_disable")
					|| status.equalsIgnoreCase("sim_ready")) {
				pin_st_show = getString(R.string.pin_times_mentioned);
				pin_st_show = pin_st_show.replace("*",
						Integer.toString(LctNetController.chanceNumberOfPIN));
				pin_switch.setChecked(false);
			} else if (status
					.equalsIgnoreCase("pin_enable")) {
				pin_st_show = getString(R.string.pin_times_mentioned);
				pin_st_show = pin_st_show.replace("*",
						Integer.toString(LctNetController.chanceNumberOfPIN));
				pin_switch.setChecked(true);
			} else {
				// Any other status is mapped to a string resource by getModemStatusForm, and the
				// switch is forced off and disabled.
				pin_st_show = getString(LctNetController.getModemStatusForm(status));
				pin_switch.setChecked(false);
				pin_switch.setEnabled(false);
			}
			TextView pin_set = (TextView) findViewById(R.id.sys_set_menu_txt_pin_set_c);
			pin_set.setText(pin_st_show);
		} 
		
		// Attached after the setChecked calls above, so on the first call they do not open the
		// dialog. On later calls the listener from the previous call is still attached and fires,
		// and needShowPinInput decides what it does.
		pin_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (needShowPinInput) {
					showPinInput();
				} else {
					needShowPinInput = true;
				}
				
			}
		});
		
		remember_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes "prm" when checked and "" when unchecked, which intRemember reads back;
				// commit writes synchronously.
				SharedPreferences sp = getSharedPreferences("share",MODE_PRIVATE);  
				SharedPreferences.Editor editor = sp.edit();
				if(isChecked){
                    Log.e("LctNetController", "\ufffd\ufffd\u05e1\ufffd\ufffd\ufffd\ufffd");
                    editor.putString("lct_remember_me", "prm");
                    editor.commit();
                } else if(!isChecked){
                    Log.e("LctNetController", "\u03b4\ufffd\ufffd\u05e1\ufffd\ufffd\ufffd\ufffd");
                    editor.putString("lct_remember_me", "");
                    editor.commit();
                }
			}
		});	
		
		
	}
	
	
	/**
	 * Holds the PIN text and the switch state taken at OK time, where true means enable the PIN
	 * and false means disable it.
	 */
	class record_submit_pram{
		private String values;
		boolean currentStates;
		public record_submit_pram() {
		}
		
		public void submitsetValue(String val,boolean states) {
			values = val;
			currentStates = states;
		}
		
		public String getValue() {
			return values;
		}
		
		public boolean getState() {
			return currentStates;
		}
	}
	
	class MyThread extends Thread{
		public MyThread(){
			
		}
		
		@Override
		public void run(){
			// Runs the router calls off the UI thread, and the five-second sleep makes optPin's
			// re-read come at least that long after the submit returns.
			submitPinInput(ubmit_prams.getState(),ubmit_prams.getValue());
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Posting to mHandler moves the follow-up work onto the UI thread, where optPin and
			// HideProgressDialog can touch views.
			Message m = new Message();
			m.what = GUINOTIFIER;
			mHandler.sendMessage(m);
		}
	}
	
	// 提交Pin
	private void submitPinInput(boolean currentState, String value) {

		if(currentState) {
			LctNetController.openPin(value);
		} else {
			LctNetController.disablePin(value);
		}
	}
	
	private void showPinInput() {
		
		final LayoutInflater inf = LayoutInflater.from(this);
		final View v = inf.inflate(R.layout.wan_pin_input, null);
		final EditText input = (EditText) v.findViewById(R.id.pin_code);
		
		int numOfPin = LctNetController.chanceNumberOfPIN;
		String pinHits = getString(R.string.pin_times_prompt);
		// Fewer than 1 remaining attempt swaps the prompt for the locked text; otherwise "*" is
		// replaced by the count, so 2 shows 2.
		if (numOfPin < 1) {
			pinHits = getString(R.string.pin_locked_prompt);
		} else {
			pinHits = pinHits.replace("*", Integer.toString(numOfPin));
		}
		
		AlertDialog.Builder pinInput = new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setTitle(R.string.pin_input_title)
	        .setMessage(pinHits)
	        .setView(input)
	        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {	            	
	            	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	            	String value = input.getText().toString();
	            	// The switch already shows the state the user chose, so isChecked is the
	            	// requested PIN state.
	            	boolean currentState = pin_switch.isChecked();
	            	ubmit_prams.submitsetValue(value,currentState);
	            	showProgressDialog();
            		dialogPin.dismiss();
            		
            		MyThread sb = new MyThread();
            		sb.start();	
	            }
	        })
	        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	            	// Cleared before reverting the switch, so the change event from the revert
	            	// does not reopen this dialog; the listener then sets it back to true.
	            	needShowPinInput = false;
	            	pin_switch.setChecked(!pin_switch.isChecked());
	            }
	        })
	        .setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	            	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	            	// Same revert as the cancel button when the dialog is dismissed by back or an
	            	// outside tap.
	            	needShowPinInput = false;
	            	pin_switch.setChecked(!pin_switch.isChecked());
	            }
	        });
		
		// Kept in a field so the OK handler can dismiss this dialog.
		dialogPin = pinInput.show();
		input.requestFocus();
		
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**********************************
	 * 返回按钮 事件
	 **********************************/
	class ClickListenr_back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
	
	/**********************************
	 * 跳转到WIFI设置 事件
	 **********************************/
	class ClickListenr_wifi implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intentwifi = new Intent(SystemSettingActivity.this,SettingSSIDActivity.class);
			startActivity(intentwifi);
		}
	}
	
	/**********************************
	 * 跳转到管理员设置 事件
	 **********************************/
	class ClickListenr_admin implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent_admin = new Intent(SystemSettingActivity.this,ModifyPassActivity.class);
			startActivity(intent_admin);	
		}
	}
	
	
	/**********************************
	 * 跳转到APN设置 事件
	 **********************************/
	class ClickListenr_apn implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Sends the list and default index with request code 1000, the code onActivityResult
			// checks before reloading.
			Intent i = new Intent().setClass(SystemSettingActivity.this,ApnListViewActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("apnList", apnList);
			data.putInt("default", defaultIndex);
			i.putExtras(data);
			startActivityForResult(i,1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Reloads whatever the resultCode, so returning from the APN screen by any route re-reads
		// the list from the router.
		if(requestCode == 1000){
			initApnList();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
