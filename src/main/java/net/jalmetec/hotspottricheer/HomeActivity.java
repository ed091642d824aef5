/*
 * Runs the home dashboard for a router: a background thread fetches the router status map about
 * every three seconds and sends it to uiHandler, which refreshes the SIM, network mode, operator,
 * signal, battery, traffic, connect-button and SMS views on the main thread. Feature tiles and the
 * connect button work only when LctNetController.b_login and pinHasChecked are both true;
 * otherwise they call checkPin, which opens the login or SIM PIN dialog. A self-reposting Runnable
 * ticks the connection timer once a second while b_connet_Status is 2. The static
 * LctConst.gohomeHandler, installed in onCreate and onResume, carries the go-home, login-indicator
 * and exit-window messages. The back key and the home key both lead into exit().
 */
package net.jalmetec.hotspottricheer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jalmetec.hotspottricheer.settings.DevicesListsAvtivity;
import net.jalmetec.hotspottricheer.settings.PowerSaveActivity;
import net.jalmetec.hotspottricheer.settings.SettingSSIDActivity;
import net.jalmetec.hotspottricheer.settings.TrafficSetActivity;
import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.hotspottricheer.sms.SmsListViewActivity;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

public class HomeActivity extends Activity{
	
	/**
	 * Shows SIM problems written by refreshSimStatus and, once the SIM is ready, the
	 * connection-state text written by setConnenctStatusTxt.
	 */
	private TextView  simStatus;
	private TextView  operatorName;
	private TextView  cttraficall;
	private TextView  battery_t;
	private TextView  user_number_t;
	private TextView  textConnectTime;
	private TextView  textSpeedIn;
	private TextView  textSpeedOut;
	private TextView  wifi_ssid_t;
	private TextView  sysHomeLoginTxt;
	private TextView  sysHomeSmsTxt;
	private ImageButton connectBtn;
	private ImageView imageLogin;
	private ImageView roamingImg;
	private ImageView netmodeImg;
	private ImageView signalImg;
	private ImageView batteryImg;
	/**
	 * Created with the activity, so its Runnables, counterThread included, run on the main thread
	 * and may touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Seconds connected: seeded from the router's KEY_CONNECT_TIME in refreshConnectButton and
	 * incremented by each counterThread tick while connected.
	 */
	private int count = 0;
	/**
	 * Stops refreshConnectButton from posting a second copy of counterThread; two copies would
	 * make the timer advance twice a second.
	 */
	private boolean counterIsRunning = false;
	/**
	 * Set to true by checkPin once the status map is null or the SIM no longer reports need_pin;
	 * the connect button and the feature tiles require it.
	 */
	private boolean pinHasChecked = false;
	/**
	 * Stops checkPin from stacking PIN dialogs, because uiHandler calls checkPin on every poll
	 * until pinHasChecked is true.
	 */
	private boolean pinDialogIsShowing = false;
	private final String TAG = "HomeActivity";
	/**
	 * Counts null poll results. It starts at 1, so the nulls go 1→2, 2→3, and the third null finds
	 * it equal to 3 and sends the go-home message.
	 */
	public int ChecknumberFailed =1;
	/**
	 * Message code sent to gohomeHandler two seconds after the first back press; it clears isExit.
	 */
	public static final int EXIT =100;
	/**
	 * True between the first exit() call and the EXIT message; the home-key receiver sets it
	 * directly so that exit() ends the app at once.
	 */
	boolean isExit;
	public 	HomeKeyEventBroadCastReceiver receiver;
	private Thread statusThread;
	
	/**
	 * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra. When the reason is
	 * "homekey", isExit is set before exit() runs, so exit() takes its terminating branch at once
	 * instead of showing the press-again toast.
	 */
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The extra may be absent, so null is checked before comparing.
                if(reason != null && reason.equals(SYSTEM_HOME_KEY)){           
                	Log.e("BroadcastReceiver","home\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\u05b1\ufffd\ufffd\ufffd\u02f3\ufffd,home"); 
                	isExit = true;
                	exit();
                }
            }
           
        } 
	}
	/**
	 * Checks the connection state once a second. State 2 shows count as HH:MM:SS, reposts itself
	 * and adds one. State 1 reposts without counting, so the timer starts when the connection
	 * comes up. State 0 stops and resets count. State 3 stops without resetting it.
	 */
	private Runnable counterThread = new Runnable(){
		public void run(){
			
			if(LctNetController.b_connet_Status == 2)
			{
				// Example: count 3725 gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, shown
				// as "01:02:05".
				String timestr=String.format("%02d:%02d:%02d", count / 3600, count % 3600 / 60, count % 60);
				textConnectTime.setText(timestr);
				counterIsRunning = true;
				// The value shown is the one before the increment, so the first tick after seeding
				// shows the router's own figure.
				handler.postDelayed(this,1000);
				count++;
			}			
			else if(LctNetController.b_connet_Status == 0)
			{
				Log.i(TAG,"has disconnected.LCT_NetworkConnectionDisconnected");
				// Clearing the flag lets the next state-2 poll in refreshConnectButton seed count
				// again and restart the tick.
				count = 0;
				counterIsRunning = false;
			}
			else if(LctNetController.b_connet_Status == 1)
			{
				Log.i(TAG,"connect action is executing.LCT_NetworkConnectionConnecting");				
				counterIsRunning = true;
				handler.postDelayed(this,1000);
			}
			else if(LctNetController.b_connet_Status == 3)
			{
				Log.i(TAG,"disconnect action is executing.LCT_NetworkConnectionDisconnecting");
				counterIsRunning = false;
			}		
		}
	};
	/**
	 * Writes only while b_sim_Status is the sim_ready resource, so an error text set by
	 * refreshSimStatus stays visible. States 2, 0, 1 and 3 map to connected, disconnected,
	 * connecting and disconnecting; any other value leaves the text unchanged.
	 */
	private void setConnenctStatusTxt()
	{
		if(LctNetController.b_sim_Status==R.string.sim_ready)
		{	
		if(LctNetController.b_connet_Status == 2)
			{	
			  simStatus.setText(R.string.alert_connected_txt);
			}			
			else if(LctNetController.b_connet_Status == 0)
			{
			  simStatus.setText(R.string.alert_disconnected_txt);

			}
			else if(LctNetController.b_connet_Status == 1)
			{
			  simStatus.setText(R.string.alert_connecting_txt);
	
			}
			else if(LctNetController.b_connet_Status == 3)
			{
				simStatus.setText(R.string.alert_disconnecting_txt);
	
			}		
		}
	}
	/**
	 * Runs once, in onCreate. It walks the device-info map, skips entries whose value is the empty
	 * string and shows the entry whose key matches "wifiSSID" ignoring case. Values are read as
	 * String through the raw cast, and a null map leaves the SSID view untouched.
	 */
	private void init_info()
	{
		HashMap<String, Object> DeviceInfoMap = LctNetController.getDeviceInfo();
	         if (DeviceInfoMap !=null)
	         {
	         
	        	 Iterator<?> it = DeviceInfoMap.entrySet().iterator();
				  
					while (it.hasNext()) { 
						
						Map.Entry<String, String>  obj = (Map.Entry) it.next();
						if (obj.getValue().equalsIgnoreCase(""))
						{
							 
						}else {
							if (obj.getKey().equalsIgnoreCase("wifiSSID"))
							{
								
								wifi_ssid_t.setText(obj.getValue());
							}
						}
						
				}
	}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
         // Called before the receiver, poll thread or login code read any LctNetController state.
         LctNetController.LctNetControllerInit();
         ApplicationEx application = (ApplicationEx)this.getApplication();
         // Registers this activity in the application's activity stack, which exit() later clears
         // with popAllActivityExceptOne.
         application.getActivityManager().pushActivity(this); 
         receiver = new HomeKeyEventBroadCastReceiver();
         IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
         // Paired with unregisterReceiverC, which both exit() and onDestroy call.
         registerReceiver(receiver, homeFilter);
		LinearLayout linearLayout_sysmenu = (LinearLayout) findViewById(R.id.li_sys_menu);
		LinearLayout linearLayout_power = (LinearLayout) findViewById(R.id.li_sys_power);
		LinearLayout linearLayout_traffic = (LinearLayout) findViewById(R.id.li_sys_traffic);
		LinearLayout linearLayout_user_num = (LinearLayout) findViewById(R.id.li_sys_usernum);
		LinearLayout li_sys_info = (LinearLayout) findViewById(R.id.li_sys_info);
		LinearLayout linearLayout_login = (LinearLayout) findViewById(R.id.li_sys_login);
		LinearLayout linearLayout_sms = (LinearLayout) findViewById(R.id.li_sys_sms);
		LinearLayout linearLayout_share = (LinearLayout) findViewById(R.id.li_share);
		// Every tile except login uses the same gate: it opens its screen only when pinHasChecked
		// and b_login are both true, and otherwise calls checkPin(true).
		linearLayout_sysmenu.setOnClickListener(new ClickListenrSystemMenu());
		linearLayout_power.setOnClickListener(new ClickListenrPowerMenu());
		linearLayout_traffic.setOnClickListener(new ClickListenrTraffic());
		linearLayout_user_num.setOnClickListener(new ClickListenruserNUm());
		li_sys_info.setOnClickListener(new ClickListenrInfo());
		linearLayout_share.setOnClickListener(new ClickListenrShare());
		linearLayout_login.setOnClickListener(new ClickListenrLogin());
		linearLayout_sms.setOnClickListener(new ClickListenrSms());
		roamingImg = (ImageView)findViewById(R.id.imageRoaming);
		netmodeImg = (ImageView)findViewById(R.id.netmode);
		signalImg  = (ImageView)findViewById(R.id.imageBar);
		batteryImg = (ImageView)findViewById(R.id.imageBattery);
		simStatus = (TextView)findViewById(R.id.sim_status);
		operatorName   = (TextView)findViewById(R.id.serviceProvider);
		textConnectTime = (TextView)findViewById(R.id.connectTime);
		textSpeedIn     = (TextView)findViewById(R.id.textSpeedIn);
		textSpeedOut    = (TextView)findViewById(R.id.textSpeedOut);
		cttraficall	 = (TextView)findViewById(R.id.connecttrafic);
		battery_t = (TextView)findViewById(R.id.battery_t);
		user_number_t	 = (TextView)findViewById(R.id.user_number_t);
		wifi_ssid_t			 = (TextView)findViewById(R.id.wifi_ssid_t);
		
		imageLogin = (ImageView)findViewById(R.id.imageLogin);
		sysHomeLoginTxt = (TextView)findViewById(R.id.sys_home_login_c);
		sysHomeSmsTxt   = (TextView)findViewById(R.id.sys_home_sms_c);
		
		// Installs gohomeHandler before the poll thread starts, so a go-home message from the
		// first polls finds it set.
		initGoMain_hand();
		
		connectBtn = (ImageButton)findViewById(R.id.connectBtn);
		// Acts only in state 2 (disconnect) or state 0 (connect). Taps while connecting or
		// disconnecting do nothing, because neither branch matches.
		connectBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (pinHasChecked && LctNetController.b_login){
				    if(LctNetController.b_connet_Status == 2)
					 {	
				    	LctNetController.connectOrDisconnect(false);
						// Both directions show the connect_ac image as an in-progress state; the
						// next poll's refreshConnectButton replaces it.
						connectBtn.setBackgroundResource(R.drawable.connect_ac);
						simStatus.setText(R.string.alert_disconnecting_txt);
				    }
				    else if(LctNetController.b_connet_Status == 0)
					  {	
					    // Posted before the connect request so the tick is already running in
					    // state 1. It sets counterIsRunning, so refreshConnectButton will not post
					    // a second copy once the state becomes 2.
					    handler.post(counterThread);
						LctNetController.connectOrDisconnect(true);
						connectBtn.setBackgroundResource(R.drawable.connect_ac);
						simStatus.setText(R.string.alert_connecting_txt);
					  }	  
				}
				else {
					checkPin(true);
				}
			}
		});
		
		// Loops until it is interrupted or LctConst.stopHomeStatusGet becomes true. Each pass
		// wraps the status map, which may be null, in a Bundle under "ResultMap", sends it to
		// uiHandler and sleeps 3000 ms. uiHandler treats a null map as a failed poll.
		statusThread = new Thread(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (!LctConst.stopHomeStatusGet)
					{
						Message msg = Message.obtain();
						Bundle data = new Bundle();
									
						HashMap<?, ?> currentStatus = LctNetController.getRouterStatus();	
									
						data.putSerializable( "ResultMap", currentStatus);			    
						msg.setData(data);		    					    	
						uiHandler.sendMessage(msg);				
						try {
							Thread.sleep(3000);	
						} catch (InterruptedException ie) {
							// Catching InterruptedException clears the interrupt flag. Setting it
							// again lets the while condition end the loop when onDestroy
							// interrupts the thread during its sleep.
							Thread.currentThread().interrupt();
						}
					}else
					{
						Log.e("Thread home","stopHomeStatusGet");
						// Puts the failure counter back to its starting value of 1 before the
						// thread ends.
						ChecknumberFailed = 1;
						break;
					}
				}
			}
		});
		statusThread.start();
		
			startLoin();
			init_info();

	}
	/**
	 * Logs in automatically when the "share" preferences hold "prm" under "lct_remember_me".
	 * Otherwise it marks the login dialog as cancelled, so uiHandler calls checkPin(false) and
	 * does not open the login dialog on every poll.
	 */
	public	void startLoin()
	{
			SharedPreferences settings = getSharedPreferences("share", 0);
			String loginyn = settings.getString("lct_remember_me", "");
			if (loginyn.equalsIgnoreCase("prm"))
			{
				LctNetController.processUserLogin(this,true);
			}else
			{
				LctNetController.dialogIsShowing = false;
				LctNetController.dialogIsShowingLoginCancel = true;
			}
	}
	
	/**
	 * Has three outcomes. When not logged in, it opens the login dialog only if showLogin is true.
	 * When logged in and no PIN dialog is open, it queries the status on the calling thread: a
	 * null map or any SIM status other than need_pin sets pinHasChecked, and need_pin opens the
	 * PIN dialog.
	 */
	private void checkPin(boolean showLogin)
	{
		Log.i("HomeActivity","showLogin: is: " + showLogin);
		Log.i("HomeActivity","b_login: is: " + LctNetController.b_login);
		Log.i("HomeActivity","pinDialogIsShowing: is: " + pinDialogIsShowing);
		if (!LctNetController.b_login) {
			if (showLogin) {
				LctNetController.processUserLogin(this, false);
			}
		} else if (!pinDialogIsShowing) {
			HashMap<String, Object> resultMap = LctNetController.getRouterStatus();
			if (resultMap == null) {
				Log.i("HomeActivity","checkPin:resultMap is null !");
				pinHasChecked = true;
				return;
			}
			String status_t = (String)resultMap.get("KEY_Status_SIM");
			if (!status_t.equalsIgnoreCase("need_pin")) {
				pinHasChecked = true;
				return;
			} else {
				LayoutInflater factory = LayoutInflater.from(this);
				View textEntryView = factory.inflate(R.layout.wan_pin_input, null);
				final EditText input = (EditText)textEntryView.findViewById(R.id.pin_code);
				// The "*" in the prompt becomes the number of tries left; for example, 3 gives the
				// prompt with "3" in place of "*". Below 1, the locked prompt is shown instead.
				int numOfPin = LctNetController.chanceNumberOfPIN;
				
				String pinHits = getString(R.string.pin_times_prompt);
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
		                    public void onClick(DialogInterface dialog, int whichButton) {				    	
		                    	InputMethodManager imm = (InputMethodManager)getSystemService(
		                    		      Context.INPUT_METHOD_SERVICE);
		                    		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		                    	String value = input.getText().toString();
		                    	// The status is queried again after the unlock attempt. If the SIM
		                    	// still needs a PIN, checkPin reopens the dialog;
		                    	// pinDialogIsShowing is cleared first so that reopening is not
		                    	// blocked.
		                    	LctNetController.unlockPin(value);
		                    	HashMap<String, Object> statusMap = LctNetController.getRouterStatus();
		                    	String status_t = statusMap == null ? null : (String)statusMap.get("KEY_Status_SIM");
		                    	pinDialogIsShowing = false;
		                    	if (status_t != null && status_t.equalsIgnoreCase("need_pin")) {
		                    		checkPin(true);
		                    		// If the status changed between the two queries, checkPin may
		                    		// have set the flag to true; this line clears it, and the next
		                    		// poll's checkPin call decides again.
		                    		pinHasChecked = false;
		                    	} else {
		                    		pinHasChecked = true;
		                    	}
		                    }
		                })
		                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    	InputMethodManager imm = (InputMethodManager)getSystemService(
		                  	  		      Context.INPUT_METHOD_SERVICE);
		                  	    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		                  	    // Cancelling does not unlock the menus: the dialog opens again at
		                  	    // once for as long as the SIM reports need_pin.
		                  	    pinDialogIsShowing = false;
		                    	checkPin(true);
		                    	pinHasChecked = false;
		                    }
		                });
				pinInput.show();
				// Set right after show(). This all runs on the main thread, so no uiHandler poll
				// can run between the two steps and open a second dialog.
				pinDialogIsShowing = true;
		        input.requestFocus();
		        InputMethodManager inputManager = (InputMethodManager)getSystemService(
	                Context.INPUT_METHOD_SERVICE);
		        // Forces the soft keyboard open so the PIN can be typed without tapping the field
		        // first.
		        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);		        
			}
		}
	
	}
	 /**
	  * Takes each poll result on the main thread. It runs the PIN and login gate first, then the
	  * session check, and then refreshes every status view. A null map goes to the failure count
	  * instead.
	  */
	 @SuppressLint("HandlerLeak")
	 private Handler uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				
				Bundle data = msg.getData();
				
				if (data != null)
				{									
					HashMap<String, Object> resultMap = (HashMap<String, Object>)data.getSerializable("ResultMap");
					if (resultMap != null) {
						// The login or PIN prompt appears only while the PIN has not been cleared.
						// A cancelled login dialog suppresses the login prompt, but the PIN check
						// still runs.
						if (!pinHasChecked) {
							
							if(LctNetController.b_login == false)
							{								
								if (LctNetController.dialogIsShowingLoginCancel) {
									checkPin(false);
								} else {
									checkPin(true);
								}
							}else {
								checkPin(false);
							}
						}
						// When logged in, the app timer is reset on each poll and the session is
						// then checked. A timeout or an invalid session shows a toast, logs out,
						// clears b_login and sends the go-home message.
						if (LctNetController.b_login) {
						Log.i(TAG,"resetAppTimer ----");
						LctNetController.resetAppTimer();
						
						if (LctNetController.curAppIsTimeout() || !LctNetController.appSessionIsValid() ) {
				       
							Toast.makeText(HomeActivity.this, R.string.session_err,Toast.LENGTH_SHORT).show(); 
						    
					        if(LctNetController.b_login)
					        {
									LctNetController.logout();
									LctNetController.b_login = false;
							}
					        Message myMessage = new Message();
					        myMessage.what = LctConst.GUIGOHOME;
					        if(null != LctConst.gohomeHandler)    
					        {    
					        	LctConst.gohomeHandler.sendMessage(myMessage); 
					        }  		
					        else
					        {                             
					        	Log.e("gohomeHandler","gohomeHandler is null");
					        }
					        
						} 
						}
						Log.i(TAG,"dytamic: is: " + resultMap.toString());				
						// Must run before setConnenctStatusTxt, which reads the b_sim_Status value
						// this call writes.
						refreshSimStatus((String)resultMap.get("KEY_Status_SIM"));	
				         setConnenctStatusTxt();
						String netType = (String)resultMap.get("KEY_NETWORK_TYPE");	
						refreshNetworkMode(netType);	
						//如果在没有信号区域，为了美观不显示无网络
						String opname=(String)resultMap.get("KEY_OperateName");
						// With no service, the operator name is blanked before it is shown.
						if(netType.equalsIgnoreCase("no_service")){
							opname="";
						}
						refreshOperatorAndRoaming(opname,(String)resultMap.get("KEY_ROAMING_STATUS"));
						refreshSignalImg((Integer)resultMap.get("KEY_SIGNAL_LEVEL"));
						refreshBatteryImg((String)resultMap.get("KEY_BATTERY_STATUS"));
						refreshSpeedText((String)resultMap.get("KEY_SEND_BYTE"), 
								(String)resultMap.get("KEY_RECEIVED_BYTE"),(String)resultMap.get("keyTranfic_allPacket"));						
						// The button follows the controller's b_connet_Status, not a value from
						// the map; the map supplies only the connect time that seeds the timer.
						refreshConnectButton( LctNetController.b_connet_Status, (Integer)resultMap.get("KEY_CONNECT_TIME"));
						user_number_t.setText((String)resultMap.get("KEY_USER_NUM"));
						refreshSmsStatus();
						
					}else {
						// A toast is shown on every null poll. The go-home step happens only once
						// ChecknumberFailed reaches 3.
						Log.e("handleMessage","currentStatus is null\ufffd\ufffdgo home page" + Integer.toString(ChecknumberFailed));
						Toast.makeText(HomeActivity.this, R.string.check_wifi_problem,Toast.LENGTH_SHORT).show();
					if(ChecknumberFailed == 3)
					{
							Toast.makeText(HomeActivity.this, R.string.check_wifi_hit,Toast.LENGTH_SHORT).show();
						Message myMessage = new Message();
						myMessage.what = LctConst.GUIGOHOME;
						if(null != LctConst.gohomeHandler)    
						{    
							LctConst.gohomeHandler.sendMessage(myMessage); 
						}  		
						else
						{                             
							Log.e("gohomeHandler","gohomeHandler is null");
						}
						
						// Makes the poll thread leave its loop on its next pass, so polling stops
						// once the app is sent home.
						LctConst.stopHomeStatusGet = true;
						LctConst.stopMainChec = false;
					}else
					{
						ChecknumberFailed++;
					}
					}
				}
				super.handleMessage(msg);
			}
	 };
  /**
   * Reads LctConst.smsUnreadStatus rather than the status map. A null value or an unmatched value
   * leaves the SMS text unchanged.
   */
  private void refreshSmsStatus()
  {
	  if(LctConst.smsUnreadStatus != null)
	  {
		  if (LctConst.smsUnreadStatus.equalsIgnoreCase("unread"))
			{		
				sysHomeSmsTxt.setText(getString(R.string.alert_sms_unread));
			}
			else if (LctConst.smsUnreadStatus.equalsIgnoreCase("none"))
			{
				sysHomeSmsTxt.setText(getString(R.string.alert_sms_read));
			}
			else if (LctConst.smsUnreadStatus.equalsIgnoreCase("full"))
			{				
				sysHomeSmsTxt.setText(getString(R.string.alert_sms_full));
			}
	  }
  }
  /**
   * Turns the SIM status string into a string resource id and stores it in b_sim_Status. The text
   * is shown here only when it is not sim_ready, because setConnenctStatusTxt writes the
   * ready-state text.
   */
  private void refreshSimStatus(String status)
  {
	  int tmp = LctNetController.getModemStatusForm(status);
	  LctNetController.b_sim_Status = tmp;
		if(tmp != R.string.sim_ready)
		{
			simStatus.setText(tmp);
		}
		
  }
  
  /**
   * Compares without case; wcdma uses the g3 image and lte uses the g4 image. An unmatched mode
   * leaves the previous image in place.
   */
  private void refreshNetworkMode(String mode)
  {
	  
	if (mode.equalsIgnoreCase("no_service"))
		netmodeImg.setImageResource(R.drawable.noservice);
	else if (mode.equalsIgnoreCase("gsm"))
		netmodeImg.setImageResource(R.drawable.gsm);
	else if (mode.equalsIgnoreCase("gprs"))
		netmodeImg.setImageResource(R.drawable.gprs);
	else if (mode.equalsIgnoreCase("edge"))
		netmodeImg.setImageResource(R.drawable.edge);
	else if (mode.equalsIgnoreCase("wcdma"))
		netmodeImg.setImageResource(R.drawable.g3);
	else if (mode.equalsIgnoreCase("hsupa"))
		netmodeImg.setImageResource(R.drawable.hsupa);
	else if (mode.equalsIgnoreCase("umts"))
		netmodeImg.setImageResource(R.drawable.umts);
     else if (mode.equalsIgnoreCase("lte"))
    		netmodeImg.setImageResource(R.drawable.g4);
 }
  /**
   * Levels 0 to 5 map to bar0 to bar5. Any other value, such as 7 or -1, shows bar0.
   */
  private void refreshSignalImg(int signal)
  {
	  switch (signal) {
		case 0:
			signalImg.setImageResource(R.drawable.bar0);
			break;
		case 1:
			signalImg.setImageResource(R.drawable.bar1);
			break;	
		case 2:
			signalImg.setImageResource(R.drawable.bar2);
			break;
		case 3:
			signalImg.setImageResource(R.drawable.bar3);
			break;
		case 4:
			signalImg.setImageResource(R.drawable.bar4);
			break;
		case 5:
			signalImg.setImageResource(R.drawable.bar5);
			break;	
		default:
			signalImg.setImageResource(R.drawable.bar0);
			break;
	}
	  
 
  }
  /**
   * If either argument is null, the error is logged and both views keep their old state. Two
   * specific operator names are replaced with fixed display text. Boolean.valueOf is true only for
   * "true" in any case, so values such as "1" hide the roaming icon; INVISIBLE keeps its layout
   * space.
   */
  private void refreshOperatorAndRoaming(String name, String roaming)
  {
      if(name!=null&&roaming!=null){
	if (name.equalsIgnoreCase("China Mobile"))
	{
		operatorName.setText("\ufffd\u0439\ufffd\ufffd\u01b6\ufffd");
	}
	else if (name.equalsIgnoreCase("China Unicom"))
	{
	    operatorName.setText("\ufffd\u0439\ufffd\ufffd\ufffd\u0368");
	}
	else
	{
		operatorName.setText(name);
	}
	if(Boolean.valueOf(roaming)){
		roamingImg.setVisibility(View.VISIBLE);
	}else{
		roamingImg.setVisibility(View.INVISIBLE);
	}
      }else{
    	  Log.e(TAG, "refreshOperatorAndRoaming parameter error");  
      }
  }
  
  /**
   * Null and "err" both show level 0, and "ac" and "usb" both show the charging text. Other
   * strings are parsed as a level from 0 to 4, and any other number shows level 0. A non-numeric
   * string makes Integer.valueOf throw NumberFormatException.
   */
  private void refreshBatteryImg(String battery)
  {
	if (battery == null) {
   		batteryImg.setImageResource(R.drawable.battery0);
   		battery_t.setText(R.string.alert_battery_level_0);
    } else if (battery.equalsIgnoreCase("ac")) {
		batteryImg.setImageResource(R.drawable.battery_ac);
		battery_t.setText(R.string.alert_battery_usb_charge);
	} else if (battery.equalsIgnoreCase("usb")) {
		batteryImg.setImageResource(R.drawable.battery_usb);
		battery_t.setText(R.string.alert_battery_usb_charge);
	} else if (battery.equalsIgnoreCase("full")) {
		batteryImg.setImageResource(R.drawable.battery4);
		battery_t.setText(R.string.alert_battery_level_full);
	} else if (battery.equalsIgnoreCase("err")) {
   		batteryImg.setImageResource(R.drawable.battery0);
   		battery_t.setText(R.string.alert_battery_level_0);
    } else if (battery.equalsIgnoreCase("no")) {
   		batteryImg.setImageResource(R.drawable.battery_no);
   		battery_t.setText(R.string.alert_battery_empty);
    } else {
   	  int level = Integer.valueOf(battery).intValue();
   	  switch (level) {
   	  	case 0:
   	  		batteryImg.setImageResource(R.drawable.battery0);
   	  		battery_t.setText(R.string.alert_battery_level_0);
   	  		break;
   	  	case 1:
   	  		batteryImg.setImageResource(R.drawable.battery1);
   	  		battery_t.setText(R.string.alert_battery_level_1);
   	  		break;
   	  	case 2:
   	  		batteryImg.setImageResource(R.drawable.battery2);
   	  		battery_t.setText(R.string.alert_battery_level_2);
   	  		break;
   	  	case 3:
   	  		batteryImg.setImageResource(R.drawable.battery3);
   	  		battery_t.setText(R.string.alert_battery_level_3);
   	  		break;
   	  	case 4:
   	  		batteryImg.setImageResource(R.drawable.battery4);
   	  		battery_t.setText(R.string.alert_battery_level_4);
   	  		break;
   	  	default:
   	  		batteryImg.setImageResource(R.drawable.battery0);
   	  		battery_t.setText(R.string.alert_battery_level_0);
   	  		
   	  }
   	}
  }
  
  /**
   * The traffic total gets the monthly label when LctConst.trafficControl is "month" and the plain
   * label otherwise. The speed and timer views are shown in state 2 and hidden in state 0; states
   * 1 and 3 keep their visibility. If either speed value is null, only an error is logged.
   */
  private void refreshSpeedText(String in, String out,String allpacket)
  {

      if(in!=null&&out!=null){
    	  	
    	  if(LctConst.trafficControl.equalsIgnoreCase("month")){
    		  cttraficall.setText( getString(R.string.sys_home_menutraffic_uesd_m)+allpacket);  
    	  }else{
    		  cttraficall.setText( getString(R.string.sys_home_menutraffic_uesd)+allpacket);
    	  }
    	  
    	  if(LctNetController.b_connet_Status == 2)
    		{
    	  	 textSpeedIn.setVisibility(View.VISIBLE);
    	     textSpeedOut.setVisibility(View.VISIBLE);
    	     textConnectTime.setVisibility(View.VISIBLE);
    	     textSpeedIn.setText(in);
    	     textSpeedOut.setText(out);  
    		}else if(LctNetController.b_connet_Status == 0)
    		{
    		    textSpeedIn.setVisibility(View.INVISIBLE);
    	        textSpeedOut.setVisibility(View.INVISIBLE);
    	        textConnectTime.setVisibility(View.INVISIBLE);
    		}
      }else{
    	  Log.e(TAG, "refreshSpeedText parameter error");  
      }
  }
  
  /**
   * In state 2 the button shows the disconnect image. If the timer is not running, count is seeded
   * from the router's connect time: for example, 125 makes the next tick show 00:02:05. Every
   * other state shows the connect image.
   */
  private void refreshConnectButton(int state, int timeCount)
  {
	  if(state == 2)
	  {
		  connectBtn.setBackgroundResource(R.drawable.disconnect);	
		  if(counterIsRunning == false)
		  {
		     count = timeCount;
		     handler.post(counterThread);
		  }
	  }
	  else 
	  {
		  connectBtn.setBackgroundResource(R.drawable.connect);	
	  }
	 
  }
  
  /**
   * The back key goes to exit() instead of the default handling, and every other key goes to
   * super.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  switch (keyCode) {
	  case KeyEvent.KEYCODE_BACK:
	   // 当点击了返回键
		  exit();
	  return false;
	  default:
	   return super.onKeyDown(keyCode, event);
	  }
	 }
	 /**
	  * Needs two presses. The first shows a toast and schedules EXIT on gohomeHandler after 2000
	  * ms, which clears isExit, so the second press must come within two seconds. The second press
	  * logs out if needed, clears the activity stack except this class, unregisters the receiver
	  * and ends the process with System.exit(0).
	  */
	 public void exit() {
			if (!isExit) {
				isExit = true;
				Toast.makeText(getApplicationContext(), getString(R.string.mian_exit),
						Toast.LENGTH_SHORT).show();
				// 利用handler延迟发送更改状态信息
				LctConst.gohomeHandler.sendEmptyMessageDelayed(EXIT, 2000);
			} else {
				if(LctNetController.b_login){
					LctNetController.logout();
				}
				ApplicationEx application = (ApplicationEx)this.getApplication();
				application.getActivityManager().popAllActivityExceptOne(this.getClass()); 
				unregisterReceiverC();
	         	System.exit(0);
				}

		}
   /**
    * Nulling the field makes repeat calls do nothing, because Android throws
    * IllegalArgumentException when a receiver that is not registered is unregistered.
    */
   public void unregisterReceiverC()
   {
	   if(receiver !=null)
	   {
		 unregisterReceiver(receiver);
		 receiver = null;
	   }
   }
	/**
	 * Puts a new handler bound to this instance into the static LctConst.gohomeHandler slot. It is
	 * called again in onResume, so the slot points at this activity whenever it comes back to the
	 * front. Codes 20 and 21 switch the login tile between its logout and login looks.
	 */
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand() {		
		
		// 主消息处理器
		LctConst.gohomeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LctConst.GUIGOHOME:
					// This unregisters the home-key receiver, stops the poll thread and then starts MainActivity.
					// unregisterReceiverC nulls the field, so a later onDestroy from the system
					// does not unregister twice.
					onDestroy();
						
						Intent intnhome = new Intent(HomeActivity.this, MainActivity.class);					        		                                
						startActivity(intnhome);
					break;				 
				case 20:			
						imageLogin.setImageResource(R.drawable.logout);	
						 sysHomeLoginTxt.setText(getString(R.string.sys_home_logout_t));
					break;
				case 21:			
						imageLogin.setImageResource(R.drawable.login);	
						sysHomeLoginTxt.setText(getString(R.string.sys_home_login_t));
						
					break;
				// Clearing isExit here ends the two-second exit window started by exit(); the case
				// then falls into default.
				case HomeActivity.EXIT:
					isExit = false;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}
	 /**
	  * Reinstalls gohomeHandler each time the activity returns to the front.
	  */
	 protected void onResume() {
		 initGoMain_hand();
		 super.onResume();
	 }

	/**
	 * Unregisters the receiver and then interrupts the poll thread, which ends at its next loop
	 * check or out of its sleep.
	 */
	@Override
	protected void onDestroy() {
		
		unregisterReceiverC();
		if (statusThread != null) {
			statusThread.interrupt();
		}
		super.onDestroy();
	}
	 class ClickListenrSystemMenu implements OnClickListener
	    {
			@Override
			public void onClick(View v) {
				if (pinHasChecked && LctNetController.b_login){
					Intent intentwifi = new Intent(HomeActivity.this, SystemMenuActivity.class);
					startActivity(intentwifi);
				} else {
					checkPin(true);
				}
			}
	    }
	 class ClickListenrPowerMenu implements OnClickListener
	    {
			@Override
			public void onClick(View v) {
				if (pinHasChecked && LctNetController.b_login){
					Intent intentwifi = new Intent(HomeActivity.this, PowerSaveActivity.class);
					startActivity(intentwifi);	
				} else {
					checkPin(true);
				}
			}
	    }
	 /**
	  * The only tile without the PIN gate: it toggles between opening the login dialog and logging
	  * out, based on b_login alone.
	  */
	 class ClickListenrLogin implements OnClickListener
	    {
			@Override
			public void onClick(View v) {
				if(LctNetController.b_login == false)
					{
						LctNetController.processUserLogin(HomeActivity.this, false);
					} else {
						LctNetController.logout();
					}
			}		
	    }
	 class ClickListenrTraffic implements OnClickListener
	    {
			@Override
			public void onClick(View v) {
                if (pinHasChecked && LctNetController.b_login){
					Intent intentwifi = new Intent(HomeActivity.this, TrafficSetActivity.class);
					startActivity(intentwifi);
				} else {
					checkPin(true);
				}
			}
	    }
	 class ClickListenrSms implements OnClickListener
	    {
			@Override
			public void onClick(View v) {
                if (pinHasChecked && LctNetController.b_login){
					Intent intentsms = new Intent(HomeActivity.this, SmsListViewActivity.class);
					startActivity(intentsms);
				} else {
					checkPin(true);
				}
			}			
	    }
	 
	 class ClickListenruserNUm implements OnClickListener
	    {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
                 if (pinHasChecked && LctNetController.b_login){
					Intent intentwifi = new Intent(HomeActivity.this, DevicesListsAvtivity.class);
					startActivity(intentwifi);
                 }
                 else {
				  checkPin(true);
                 }
				
			}
	    }
	 class ClickListenrInfo implements OnClickListener
	    {
			@Override
			public void onClick(View v) {
                 if (pinHasChecked && LctNetController.b_login){
					Intent intentwifi = new Intent(HomeActivity.this, SettingSSIDActivity.class);
					startActivity(intentwifi);
                 }
                 else {
				  checkPin(true);
                 }
				
			}
	    } 
	 /**
	  * Opens the share screen at the root path "/", with TYPE_ID 2005 in the extras.
	  */
	 class ClickListenrShare implements OnClickListener
	    {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
                 if (pinHasChecked && LctNetController.b_login){
                	 Intent localIntent = new Intent();
 					Bundle localbundle = new Bundle();
 				
 					localIntent.setClass(HomeActivity.this, ShareActivity.class);
 					localbundle.putInt("TYPE_ID", 2005);// 携带一个打开系统共享文件夹标识
 					localbundle.putString("SELECT_PATH", "/");
 					localIntent.putExtras(localbundle);
 					startActivity(localIntent);
                	 
                 }	 else {
				  checkPin(true);
                 }
				
			}
	 
	    }
   
}
