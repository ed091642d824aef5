/*
 * Runs the launch screen. It shows a welcome image, uses a stored version code to decide whether
 * to walk the user through three guide images, and then either opens HomeActivity or polls the
 * device over Wi-Fi. Worker threads never touch views; they post message codes to a main-thread
 * Handler, which ignores a repeat of the last code and switches the page, the guide image or the
 * status panel. The poll thread calls status_check every three seconds while LctConst.stopMainChec
 * is false, and onPause and onResume stop and restart it. Pressing back twice within two seconds,
 * or a home-key broadcast, ends the process.
 */
package net.jalmetec.hotspottricheer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

public class MainActivity extends Activity {
	private final String TAG="MainActivity"; 
	private RelativeLayout welcomeR1; 
	private ImageView welcomeImage; 
	private ImageView guideImage_g1; 
	private ImageView guideImage_g2; 
	private ImageView guideImage_g3; 
	
	
	private Animation animEnter; 
	private Animation animOut; 
	/**
	 * Created in intview on the main thread. Every worker thread and click listener routes UI
	 * changes through it, so it must exist before start_check_thread runs.
	 */
	private Handler handlers;
	
	/**
	 * The guide step the next welcome tap acts on: 0 before the guide starts, 1 to 3 to show guide
	 * image 1 to 3, and 4 to start the poll thread.
	 */
	private int pageNumber=0;
	/**
	 * Set in onCreate from the version comparison and read later by the delayed thread in
	 * start_check_thread.
	 */
	private boolean isFirstRun=false;
    
    LinearLayout wifiConnectStatusLi;
	    
	 private TextView  TextViewWifiConnectStatus ;
	 private TextView  TextViewWifiConnecthelp;
	 private TextView TextViewVersion_t;
	private ImageView imgWifiConnectStatus;
	 
	 Button btn_go_wifi_set=null;
	 Button btn_open_wifi=null;
	 public WifiManager wifiManager;
	 ConnectivityManager  wifiConManager ;
	
    /**
     * Message codes for handlers. GUID1 to GUID3 equal the literals 1 to 3 sent by
     * start_check_thread and the welcome click listener, and WIFIOPENING equals the literal 24
     * sent by the open-Wi-Fi button.
     */
    public static final int MAINGOHOME=0;
    public static final int GUID1=1;
    public static final int GUID2=2;
    public static final int GUID3=3;
    public static final int EXIT=100;
    public static final int NOTLONGCHEER=21;
    
    public static final int WIFICONNECTING=22;
    public static final int WIFILOST=23;
    public static final int WIFIOPENING=24;
    public static final int WIFIDDISCONNECTED=25;
    
    /**
     * The last code the handler acted on. It starts at -1, which no code uses, so the first
     * message always gets through.
     */
    public int memberStatus=-1;
    
    public HomeKeyEventBroadCastReceiver receiver =null;
    
    
    /**
     * True for the two seconds after a first back press; the delayed EXIT message clears it.
     */
    boolean isExit;
	public Thread ThreadCheck;
    /**
     * onResume uses this flag to restart the poll only after a real pause, not on the first resume
     * that follows onCreate.
     */
    public boolean onPause=false;
    /**
     * The thread currently running the poll loop, kept so onPause can interrupt it.
     */
    private Thread checkRunner;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LctNetController.dialogIsShowing=false;
		 // The thread policy only logs disk and network use on the main thread, while the VM
		 // policy kills the process if a SQLite object leaks.
		 StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()  
	                .detectDiskReads()  
	                .detectDiskWrites()  
	                .detectNetwork()   
	                .penaltyLog()  
	                .build());
	        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()  
	                .detectLeakedSqlLiteObjects()  
	                .penaltyLog()  
	                .penaltyDeath()  
	                .build());  

		ApplicationEx application = (ApplicationEx) getApplication();
	    // Registered with the application's activity stack so that exit() can pop every other
	    // activity.
	    application.getActivityManager().pushActivity(this);
		receiver = new HomeKeyEventBroadCastReceiver();
		// Catches the home key through ACTION_CLOSE_SYSTEM_DIALOGS. onResume unregisters before it
		// registers again, so only one registration exists at a time.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		
		
		
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiConManager=( ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE); 
		
		// Must run before start_check_thread, because it creates handlers, which the delayed
		// thread uses.
		intview();
		
		// periodic device status check, runs until LctConst.stopMainChec is set
				ThreadCheck=new Thread(new Runnable(){
					@Override
					public  void run(){
						// The loop ends when stopMainChec becomes true or when the thread is
						// interrupted. An interrupt during the sleep is restored in the catch, so
						// the next loop test sees it and exits.
						while(!Thread.currentThread().isInterrupted()){
							if (LctConst.stopMainChec==false){
							Log.e("ThreadCheck", "go on....");
							status_check();
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
							} 
							}
							else
							{
								Log.e("ThreadCheck", "  stop");
								break;
							}
						}
					}	
				}
				);
				
				
		// Compares the versionCode saved by the last first run with the installed one. Example:
		// nothing is stored yet (-1) and 7 is installed, so this is a first run and 7 is saved;
		// the next launch reads 7 and skips the guide. A code of 0 means the lookup failed, so
		// nothing is saved and the guide is skipped.
		SharedPreferences share=getSharedPreferences("share", MODE_PRIVATE);
		SharedPreferences.Editor editor=share.edit();
		 
		int version_tag=share.getInt("version_lc", -1);
		
		 int app_version=getVersionCode();

		Log.e("easy_wifi ","version_tag:"+ Integer.toString(version_tag)+"|  app_version" + Integer.toString(app_version));
	  if (version_tag==app_version)
	  {
		   isFirstRun=false;
		  Log.e("easy_wifi", "\ufffd\ufffd\ufffd\u01f5\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	  }else {
		  if (app_version != 0){
		  isFirstRun=true;
		  Log.e("easy_wifi", "\ufffd\u01f5\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		  editor.putInt("version_lc", app_version);
		  editor.commit();
		  }
		else{
			isFirstRun=false;
			Log.e("easy_wifi ", "version_lc is 0");
		}
	  }
			// Started last so that isFirstRun is already decided when the delayed thread reads it.
			start_check_thread();
	}
	
	public void start_check_thread()
	{
		// Keeps the welcome image up for two seconds off the main thread. It then either starts
		// the guide (pageNumber 1 and code GUID1) or sends MAINGOHOME; an interrupted sleep only
		// ends the wait early.
		new Thread(new Runnable() {
			@Override
			public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					
				}
					if (isFirstRun)
					{
						pageNumber=1;
						handlers.sendEmptyMessage(1);
					}
					else
					{
						handlers.sendEmptyMessage(MAINGOHOME);
					}

			}
		}
		).start();	
	}
    /** 
     * Reads the app's versionName.
     */   
    private String getVersionName() {   
        PackageInfo packInfo = null;
        // Stays empty if the package lookup fails, so the version label then reads just "V ".
        String version="";
		try {
			PackageManager packageManager = getPackageManager();
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("easy_wifi", "getVersionName NameNotFoundException");
		}

        return version;   
    }
    
    private int getVersionCode() {   
    	// Stays 0 if the lookup fails, and onCreate treats 0 as not a first run.
    	int version=0;
        PackageInfo packInfo = null;
		try {
			PackageManager packageManager = getPackageManager();
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("easy_wifi", "getVersionName NameNotFoundException");
		} 
		return version;
}  
    
/**
 * Formats an IPv4 address whose first octet sits in the low byte, as DhcpInfo supplies it.
 * Example: 0x0101A8C0 gives 192.168.1.1. Masking each shifted value with 0xFF stops the sign bits
 * of a negative int from leaking in, and 0 returns "".
 */
private String intToIp( int i)     
{     
String string = "";
if (i != 0)
{
string = Integer.toString(i & 0xFF)  + "." + (i >> 8 & 0xFF)    
+ "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);   
}
Log.e("MainActivity", "ipString :" + string);

    return string;     
} 

/**
 * One poll step, run on the check thread. It takes the gateway address, asks the device through
 * LctNetController, posts the matching status code and sets the two LctConst stop flags;
 * stopMainChec true ends the poll loop.
 */
private void status_check(){
			         wifiConManager
			        		 .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			         // the wifi state is treated as connected regardless of the queried one
			         NetworkInfo.State wifi = NetworkInfo.State.CONNECTED;
			        		
			            if (wifi==NetworkInfo.State.CONNECTED)
			            {
			                DhcpInfo di = wifiManager.getDhcpInfo();    
			                 	intToIp(di.gateway);
			                 	// the device is always addressed at its default gateway
			                 	String gateWay=LctConst.RouterGatewayIP;
			                 	
			                	// An empty gateway shows the not-a-device status and keeps
			                	// polling, because stopMainChec stays false.
			                	if(gateWay.equalsIgnoreCase(""))
			                	{
			                		handlers.sendEmptyMessage(NOTLONGCHEER); 
				                		LctConst.stopHomeStatusGet=true;
				                		LctConst.stopMainChec=false;
			                		
			                	}
			                	else
			                	{
			                		LctConst.URL_RouterDefaultIP = "http://" + gateWay;
			                		
				                		// Only the reply "ok", in any case, counts as a device.
				                		// The code then fetches function control, opens the home
				                		// page and tells the poll loop to stop; any other reply
				                		// shows the not-a-device status and polling continues.
				                		if ( LctNetController.getDeviceName().equalsIgnoreCase("ok"))
				                		{
				                			LctNetController.getDeviceFunctionControl();
				                			handlers.sendEmptyMessage(MAINGOHOME);
				                			LctConst.stopHomeStatusGet=false;
				                			LctConst.stopMainChec=true;
				                			
				                		}
				                		else
				                		{
				                			handlers.sendEmptyMessage(NOTLONGCHEER); 
					                		LctConst.stopHomeStatusGet=true;
					                		LctConst.stopMainChec=false;
				                		}
			                	}

			            }
			            else if (wifi==NetworkInfo.State.CONNECTING)
			            {
			            	handlers.sendEmptyMessage(WIFICONNECTING); 
			            	LctConst.stopHomeStatusGet=true;
			            	LctConst.stopMainChec=false;
			            }
			            else
			            {
			            if (wifi==NetworkInfo.State.DISCONNECTING ||        	wifi==NetworkInfo.State.DISCONNECTED  ||       wifi==NetworkInfo.State.UNKNOWN )
			            {
			            	handlers.sendEmptyMessage(WIFIDDISCONNECTED);
			            	LctConst.stopHomeStatusGet=true;
		                	LctConst.stopMainChec=false;
			            }
			            }
}
		
		
	    private void intview(){
	    	welcomeR1 = (RelativeLayout) findViewById(R.id.welcome1); 
	    	welcomeImage = (ImageView) findViewById(R.id.welcome); 
	    	guideImage_g1 = (ImageView) findViewById(R.id.guide_g1); 
	    	guideImage_g2 = (ImageView) findViewById(R.id.guide_g2); 
	    	guideImage_g3 = (ImageView) findViewById(R.id.guide_g3); 
	    	
	    	animEnter = AnimationUtils.loadAnimation(this, R.anim.anim_enter); 
	    	animOut = AnimationUtils.loadAnimation(this, R.anim.anim_exit); 
	    	
	    	wifiConnectStatusLi=(LinearLayout)findViewById(R.id.wifi_connect_status_li);
	    	TextViewWifiConnectStatus =(TextView) findViewById(R.id.wifi_connect_status_t);
	    	TextViewWifiConnecthelp=(TextView) findViewById(R.id.wifi_connect_status_help);
	    	TextViewVersion_t=(TextView) findViewById(R.id.version_t);
	    	imgWifiConnectStatus=(ImageView)findViewById(R.id.img_wifi_connect_status);
	    	
	    	btn_go_wifi_set=(Button) findViewById(R.id.btn_go_wifi_set);
	    	btn_open_wifi=(Button) findViewById(R.id.btn_open_wifi);
	    	btn_go_wifi_set.setOnClickListener(new btn_go_wifi_set_opt());
	    	btn_open_wifi.setOnClickListener(new btn_open_wifi_set_opt());
	    	LinearLayout welcome_layout=(LinearLayout) findViewById(R.id.welcome_layout);
	    	welcome_layout.setOnClickListener(new ClickListenr_wel()); 
	    	
	    	TextViewVersion_t.setText("V "+getVersionName());
	    	
	    	// Created on the main thread, so handleMessage runs there and may change views even
	    	// when worker threads send the messages.
	    	handlers=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Messages whose what equals the last handled one are dropped, so repeated
					// status checks only touch the UI when the state changes. This applies to
					// every code except EXIT, which always runs.
					if (memberStatus != msg.what || msg.what == EXIT)
					{
						memberStatus=msg.what;
						switch (msg.what) {
						 
						 case MAINGOHOME:
							 turnTohomePage();
							 break;
						 case GUID1:
							 startguide(1);
							 // Each guide case advances pageNumber so that the next welcome tap
							 // sends the following code, ending at 4.
							 pageNumber=2;
							 break;
						 case GUID2:
							 startguide(2);
							 pageNumber=3;
							 break;
						 case GUID3:
							 startguide(3);
							 
							 pageNumber=4;
							 break;
							 
							 
						 // These codes only update the status panel; showWifiStatis compares
						 // against these exact strings.
						 case NOTLONGCHEER:
							 showWifiStatis("wifi_not_jalmetec");
							 break;
						 case WIFICONNECTING:
							 showWifiStatis("wifi_conting");
							 break;
						 case WIFIOPENING:
							 showWifiStatis("wifi_opening");
							 break;
						 case WIFILOST:
							 showWifiStatis("wifi_lost");
							 break;
						case WIFIDDISCONNECTED:
							 showWifiStatis("wifi_Disconnect");
							 break;
                         // Arrives two seconds after the first back press and closes the
                         // double-press window.
                         case EXIT:
                        	 isExit=false;
                        	 break;
						}
					}	
				}
	    		
	    	};
	    }
	    
	  /**
	   * Finishes this screen after starting HomeActivity, so back from home does not return here.
	   * The receiver is removed at once rather than waiting for onStop.
	   */
	  private void turnTohomePage() {
			Intent intent= new Intent(this,HomeActivity.class);
			startActivity(intent);
			finish();
			 unregisterReceiverC(); 		
			
		}
	    	
	  /**
	   * Runs one guide step. Step 1 hides the welcome image and layout and animates guide 1 in;
	   * steps 2 and 3 animate the previous guide out and the next one in. Any other number does
	   * nothing.
	   */
	  private void startguide(int num) {
		if (num==1) {	
			welcomeImage.setVisibility(View.INVISIBLE);
			welcomeImage.setAnimation(animOut); 
			welcomeImage.startAnimation(animOut); 
			welcomeR1.setVisibility(View.INVISIBLE);
			guideImage_g1.setVisibility(View.VISIBLE); 
			guideImage_g1.setAnimation(animEnter); 
			guideImage_g1.startAnimation(animEnter); 
		}
		else if (num==2){
			guideImage_g1.setAnimation(animOut); 
			guideImage_g1.startAnimation(animOut); 
			guideImage_g1.setVisibility(View.INVISIBLE);
			guideImage_g2.setVisibility(View.VISIBLE); 
			guideImage_g2.setAnimation(animEnter); 
			guideImage_g2.startAnimation(animEnter); 		
		}
		else if (num==3){
			guideImage_g2.setAnimation(animOut); 
			guideImage_g2.startAnimation(animOut); 
			guideImage_g2.setVisibility(View.INVISIBLE);
			guideImage_g3.setVisibility(View.VISIBLE); 
			guideImage_g3.setAnimation(animEnter); 
			guideImage_g3.startAnimation(animEnter); 		
		}
			
	}
	    
	  
	  
	    /**
	     * The first call, detected by the panel still being INVISIBLE, hides the welcome and guide
	     * images and animates the panel in; later calls only change the text and icon. Matching
	     * ignores case, an unknown string leaves the panel unchanged, and only "wifi_lost" shows
	     * the open-Wi-Fi button.
	     */
	    private void showWifiStatis(String  status){
	    	if (wifiConnectStatusLi.getVisibility()==View.INVISIBLE)
	    	{
	    		welcomeImage.setVisibility(View.INVISIBLE);
				
	    		welcomeImage.setAnimation(animOut); 
	    		welcomeImage.startAnimation(animOut);
			
		    	guideImage_g1.setVisibility(View.INVISIBLE);
		    	guideImage_g2.setVisibility(View.INVISIBLE);
		    	guideImage_g3.setVisibility(View.INVISIBLE);
	    		wifiConnectStatusLi.setVisibility(View.VISIBLE);
	    		
	    		wifiConnectStatusLi.setAnimation(animEnter); 
	    		wifiConnectStatusLi.startAnimation(animEnter); 
	    	}
	    	if (status.equalsIgnoreCase("wifi_lost"))
	    	{
		    	TextViewWifiConnectStatus.setText(R.string.mian_wifi_lost);
		    	imgWifiConnectStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_lost));
		    	btn_open_wifi.setVisibility(View.VISIBLE);
		    	
	    	}
	    	else	    		
	    		if (status.equalsIgnoreCase("wifi_Disconnect"))
	    		{		    	
	    			TextViewWifiConnectStatus.setText(R.string.mian_device_disconnect);
	    			imgWifiConnectStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_lost));
	        		btn_open_wifi.setVisibility(View.GONE);
	    			
	    		}
	    	else		    			
	    		if (status.equalsIgnoreCase("wifi_conting"))
	    		{		    	
	    			TextViewWifiConnectStatus.setText(R.string.mian_wifi_conting);
	    			imgWifiConnectStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_connected));
	        		btn_open_wifi.setVisibility(View.GONE);
	    			
	    		}
	    	else
    			if (status.equalsIgnoreCase("wifi_not_jalmetec"))
    			{
    		    	TextViewWifiConnectStatus.setText(R.string.mian_device_not_jalmetec);
    		    	imgWifiConnectStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_connected));
    		    	btn_open_wifi.setVisibility(View.GONE);
    			}
	    		 else
	     			if (status.equalsIgnoreCase("wifi_opening"))
	     			{		    	
	     				TextViewWifiConnectStatus.setText(R.string.mian_wifi_opening);
	     				imgWifiConnectStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_connected));
	     	    		btn_open_wifi.setVisibility(View.GONE);
	     			}
	    			 		  	
	    }
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back never reaches super.onKeyDown, so the default handling that finishes the
	        // activity does not start; exit() decides what happens instead.
	        if (keyCode == KeyEvent.KEYCODE_BACK) { 
	        	exit();
	            return false;  
	        } else {  
	            return super.onKeyDown(keyCode, event);  
	        }  
	    } 
	    
	    /**
	     * The first call shows a toast and posts EXIT, which clears isExit after 2000 ms. A second
	     * call inside that window logs out if logged in, pops the other activities, removes the
	     * receiver and ends the process with System.exit(0).
	     */
	    public void exit()
	    {
	        if(!isExit){  
	            isExit=true;  
	            Toast.makeText(getApplicationContext(), getString(R.string.mian_exit), Toast.LENGTH_SHORT).show();  
	            handlers.sendEmptyMessageDelayed(EXIT, 2000);  
	        }  
	        else
	        {
	        	if(LctNetController.b_login)	LctNetController.logout();
	        	ApplicationEx application= (ApplicationEx)getApplication();
	        	application.getActivityManager().popAllActivityExceptOne(this.getClass());
	        	unregisterReceiverC();
	        	System.exit(0);
	        }
	    }
	    /**
	     * Welcome taps drive the guide according to pageNumber. A tap at 1 sends GUID1 again,
	     * which the handler ignores as a repeat if it has already handled GUID1.
	     */
	    class ClickListenr_wel implements View.OnClickListener {  
	        @Override  
	        public void onClick(View v) { 
	        	switch (pageNumber) {
				case 1:
					handlers.sendEmptyMessage(1);
					break;
				case 2:
					handlers.sendEmptyMessage(2);
					break;
				case 3:
					handlers.sendEmptyMessage(3);
					break;
				case 4:
					// a thread can be started only once
					if (ThreadCheck.getState() == Thread.State.NEW && checkRunner == null) {
						// Stored as checkRunner so that onPause can interrupt it and a later tap
						// does not start it again.
						checkRunner = ThreadCheck;
						ThreadCheck.start();
					}
					break;
				}
	        }  
	    }
	    
	    /**
	     * On the home key (reason "homekey") it sets isExit first, so exit() takes its second
	     * branch and the process ends at once. Other reasons, such as recent apps, are ignored.
	     */
	    class  HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
	        static final String SYSTEM_REASON = "reason";  
	        static final String SYSTEM_HOME_KEY = "homekey";  
	        static final String SYSTEM_RECENT_APPS = "recentapps";  
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	                String reason = intent.getStringExtra(SYSTEM_REASON);  
	                if (reason != null) {  
	                     if (reason.equals(SYSTEM_HOME_KEY)) {  
	                          Log.e("BroadcastReceiver", "home\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\u05b1\ufffd\ufffd\ufffd\u02f3\ufffd,main");
	                          isExit=true;
	                          exit();
	                          }
	                 }
	            }
	        }
	    };

	    /**
	     * Opens the general settings screen on API levels above 10 and the wireless settings
	     * screen on older ones.
	     */
	    class btn_go_wifi_set_opt implements  View.OnClickListener{
	    	  @Override
	    	  public void onClick(View v) { 	
	    		  if( Build.VERSION.SDK_INT> 10 )
	    		  {
			    		startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		     
	    		  }
	    		  else
	    		  {
	    		    	startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	    		  }
	    	  }
	    	
	    }
    	  
	    /**
	     * Turns Wi-Fi on only when it is off, then shows the opening status; if Wi-Fi is already
	     * on, the tap does nothing.
	     */
	    class btn_open_wifi_set_opt  implements  View.OnClickListener{
	    	  @Override
	    	  public void onClick(View v) { 	
	    		
	    		  if ( ! wifiManager.isWifiEnabled())
	    		  {
	    			  wifiManager.setWifiEnabled(true);//open wifi
	    			  handlers.sendEmptyMessage(24);
	    			
	    		  }
	    		
	    	  }
	    	
	    }
	    /**
	     * Setting the field to null after unregistering lets onStop, onDestroy, onResume and exit
	     * call this repeatedly, since unregistering a receiver that is not registered throws
	     * IllegalArgumentException.
	     */
	    public void unregisterReceiverC() {
    		if (receiver != null)
    		{
    			unregisterReceiver(receiver);
    			receiver=null;
    		}
    	}
	    @Override
        protected void onStop(){
            unregisterReceiverC();
            super.onStop();
        } 
	    @Override
        protected void onDestroy(){
            unregisterReceiverC();
            super.onDestroy();
        } 	
	    @Override
	    protected void onPause(){
	    	onPause=true;	
	    	Log.e(TAG, "onPause: "+onPause);
	    	// The loop exits at its next flag check, or during its sleep through the interrupt.
	    	LctConst.stopMainChec=true;
	    	if (checkRunner != null) checkRunner.interrupt();
	    	super.onPause();
	    }
	    @Override
	    protected void onResume(){	 
	    	
	    	Log.e(TAG, "onPause: "+onPause);
	    	// Runs only after a pause. It clears the stop flag and runs the poll loop on a new
	    	// thread that wraps ThreadCheck, because a Thread object cannot be started a second
	    	// time.
	    	if(onPause){
	    	LctConst.stopMainChec=false;
	    	checkRunner = new Thread(ThreadCheck);
	    	checkRunner.start();
	    	onPause=false;  
	    	}
	    	// Registers the home-key receiver again after onStop removed it; unregistering first
	    	// keeps only one registration.
	    	unregisterReceiverC();
	    	receiver = new HomeKeyEventBroadCastReceiver();
			registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	    	super.onResume();
	    }
    
}
