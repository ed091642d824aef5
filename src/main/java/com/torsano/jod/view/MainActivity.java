package com.torsano.jod.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.adapter.ShortcutAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.CreateFolderResponse;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.http.response.UploadResponse;
import com.torsano.jod.manager.WifiBoxManager;
import com.torsano.jod.model.constant.Constants;
import com.torsano.jod.model.util.DateUtil;
import com.torsano.jod.model.util.Exit;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.SystemUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.service.TimerCheckService;
import com.torsano.jod.view.business.settings.ConnectionActivity;
import com.torsano.jod.view.business.settings.SettingstestActivity;
import com.torsano.jod.view.business.settings.quick.LoginSettingActivity;
import com.torsano.jod.view.business.settings.wan.PinSettingActivity;
import com.torsano.jod.view.business.settings.wifi.MacFilterActivity;
import com.torsano.jod.view.business.settings.wifi.WPSSettingActivity;
import com.torsano.jod.view.business.status.StatusActivity;
import com.torsano.jod.view.business.status.StatusInfoActivity;
import com.torsano.jod.view.business.storage.FileManagerActivity;
import com.torsano.jod.view.business.storage.HttpShareActivity;
import com.torsano.jod.view.dialog.LoginDialog;
import com.torsano.jod.view.dialog.LogoutDialog;
import com.torsano.jod.view.dialog.NetTypeSelectDialog;
import com.torsano.jod.view.dialog.TipsDialog;
import com.torsano.jod.view.dialog.UnlockDialog;
import com.torsano.jod.view.materialmenu.MaterialMenuDrawable;
import com.torsano.jod.view.materialmenu.MaterialMenuIcon;
import com.torsano.jod.view.widget.AddComponentsActivity;
import com.torsano.jod.view.widget.BadgeView;
import com.torsano.jod.view.widget.LeftView;
import com.torsano.jod.view.widget.MipcaActivityCapture;
import com.torsano.jod.view.widget.WaterWaveView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.hotspottricheer.share.transfer.TransferActivity;
import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;
import net.jalmetec.hotspottricheer.share.upload.UploadFileManager;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

/**
 * Acts as its own click and grid-item listener, so onClick switches on view ids, while onItemClick
 * and onItemLongClick look up the component id stored for the tapped slot position.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {

	private DrawerLayout mDrawerLayout;
	private LeftView leftDrawer;
	/**
	 * True while the left drawer is open; onDrawerSlide reads it to run the menu icon animation
	 * onward (arrow back to burger) instead of in reverse when the drawer closes.
	 */
	private boolean isDirectionLeft = false;
	private MaterialMenuIcon mMaterialMenuIcon;
	private ImageButton menuBtn;
	private View showView;

	private TextView opeartorNameTv;
	private ImageView battaryImg;
	private TextView battaryTv;
	private ImageView signalImg;
	private ImageView connectImg;
	private ImageButton rightButton;
	private ImageView imagelogo;
	private LinearLayout li_zain, connectInfoLayout;
	private WaterWaveView mWaterWaveView;
	private GridView widgetGrid;

	private AnimationDrawable batteryAnimationDrawable;
	private AnimationDrawable connectAnimationDrawable;

	private ShortcutAdapter adapter;

	private BadgeView badgeView;
	private SharedPreferences sp;

	private LinearLayout li_quicksetup, li_settings, li_status;
	private Context context;
	private ImageView wifi2GImg, wifi5GImg;
	private ImageView iv_scan;
	/**
	 * Stays -1 until the band dialog's onSelect runs; 0 makes onResponse read the _2G fields and 1
	 * the _5G fields, and the same value is sent as wifi_type in the PBC start and cancel
	 * requests.
	 */
	private int netType = -1;// 判断进入wps时是2G还是5G.
	private final static int LOOP = 1;
	/**
	 * Component ids kept as slot values in the "component" preferences; the value 0, which has no
	 * constant, marks an empty slot that opens AddComponentsActivity.
	 */
	private final static int CONSTANT_HTTP_SHARE = 1;
	private final static int CONSTANT_LAN_CAMERA = 2;
	private final static int CONSTANT_WAN_CAMERA = 3;
	private final static int CONSTANT_WPS_PBC = 4;
	private final static int CONSTANT_QUICK_SETTING = 5;
	private final static int CONSTANT_MAC_FILTER = 6;
	private final static int CONSTANT_PIN_SETTING = 7;
	private final static int CONSTANT_WPS = 8;
	private final static int CONSTANT_LOGIN_LOGIUT = 9;
	private final static int CONSTANT_STATUS = 10;
	private final static int CONSTANT_CONNECTION = 11;
	private final static int CONSTANT_WIFI_DISK = 12;
	private final static int CONSTANT_SETTING = 13;
	/**
	 * Holds the photo path from the moment the folder request is sent until its
	 * CreateFolderResponse starts the upload; an UploadResponse clears it again.
	 */
	private String mCameraPath = "";// 拍照存储的路径

	/**
	 * Request codes for the camera intent; onActivityResult handles both the same way, and 6002 is
	 * used for the QR scanner.
	 */
	private final static int ACTIVITY_RESULT_LAN_CAMERA = 1000;
	private final static int ACTIVITY_RESULT_WAN_CAMERA = 1001;
	String httptitle ="Cammer title" ;
	String http = "Http title";
	private TimerCheckService timerCheckService;
	/**
	 * True from onStart to onStop; it is forwarded to TimerCheckService and makes showLockDialog
	 * bring this screen forward when false.
	 */
	private boolean isActive;
	/**
	 * Cleared at the start of onCreate and set again inside initView, so it points at the newest
	 * instance once its views exist.
	 */
	public static MainActivity instance = null;
	/**
	 * Pushes the foreground flag to the service once the binding arrives, but only when it is
	 * true, because onStop already sends false to a connected service.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			timerCheckService = ((TimerCheckService.TimerCheckBinder) service).getService();
			if (isActive) {
				timerCheckService.setRequestMain(isActive);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			timerCheckService = null;
		}
	};
	/**
	 * File path handed to the camera as EXTRA_OUTPUT; onActivityResult reads it back, as the
	 * result intent is not used to find the photo.
	 */
	private String tackCameraPath;// 拍照路径
    private TipsDialog dialog;
    private TextView dialog_text;
    /**
     * Latest countdown text from TimeCount, so showDialog can show the remaining time at once when
     * the PBC dialog is opened again.
     */
    private String pbctime;
    private AlertDialog alertDialog;
    private UnlockDialog unlockDialog;
    private String batteryStatusPercent;
    private String modemStatus;
    /**
     * Replaced by a fresh 120 s countdown on every grid tap; showPbcButton starts it and the
     * cancel button and showWpsStatusView stop it.
     */
    private TimeCount time;
    private Thread heartBeatThread;
	/**
	 * Builds the views first, so adapter and instance exist before the preferences are read. The
	 * four slot keys "0" to "3" are reset to 0 only when all four hold negative values; for
	 * example -1,-1,-1,-1 becomes 0,0,0,0, while -1,0,-1,-1 is left as is.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance =null;
		setContentView(R.layout.activity_main);
		initView();
		context = this;
		sp = this.getSharedPreferences("component", Context.MODE_PRIVATE);
		if (sp.getInt("0", 0) < 0 && sp.getInt("1", 0) < 0 && sp.getInt("2", 0) < 0 && sp.getInt("3", 0) < 0) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("0", 0);
			ed.putInt("1", 0);
			ed.putInt("3", 0);
			ed.putInt("2", 0);
			ed.commit();
		}
		LogUtil.d("devlog", "onCreate,mainActivity");
		initGoMain_hand();

	}
    /**
     * Installs the static LctConst.LoginLogoutHandler that other code posts login results to;
     * created here on the main thread, it handles messages on the main looper, so it may touch
     * views and toasts.
     */
    @SuppressLint("HandlerLeak")
    private void initGoMain_hand(){
		LctConst.LoginLogoutHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 20:// login succeeded
					ToastUtil.showLongToast(context, context.getResources().getString(R.string.login_successful));
					if (leftDrawer != null)
						leftDrawer.onRefresh();
					// A successful login starts a new heartbeat thread, replacing any earlier one.
					checkHeartBeat();
					break;

				case 21:// logged out

					ToastUtil.showLongToast(context, context.getString(R.string.logout));
					if (leftDrawer != null)
						leftDrawer.onRefresh();
					break;

				case 23:// login failed
					// For code 23 the message object carries a string resource id that names the
					// reason; ids not listed here end without a toast.
					int returnResult = (Integer) msg.obj;
					switch (returnResult) {
					case R.string.alert_admin_already_login:
						ToastUtil.showLongToast(context, "The administrator has already logged in, please try it later.");
						break;

					case R.string.alert_admin_login_username_err:
					case R.string.alert_admin_login_passward_err:
						ToastUtil.showLongToast(context, "Login Username or Password Error.");
						break;
					default:
						break;
					}
					break;


				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
    }
	  /**
	   * The heartbeat checks every 3000 ms. It acts only while b_login is true: it resets the app
	   * timer and then logs out if the timer has run out or the session is no longer valid.
	   */
	  protected void checkHeartBeat() {

				// Each call interrupts the previous thread and starts its own. The loop ends when the thread is interrupted or
				// the app reports the device disconnected.
				if (heartBeatThread != null) {
					heartBeatThread.interrupt();
				}
				heartBeatThread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (!Thread.currentThread().isInterrupted()
								&& SmartfrenApplication.getInstance_2().isConnected()) {
									if (LctNetController.b_login) {
										LctNetController.resetAppTimer();
										if (LctNetController.curAppIsTimeout()
												|| !LctNetController.appSessionIsValid()) {
													LogUtil.d("checkHeartBeat", "HeartBeat is lose efficacy");

											// b_login is a static flag that the logout dialog and
											// the exit path also clear, so it is checked again
											// just before logging out.
											if (LctNetController.b_login) {
												LctNetController.logout();
												LctNetController.b_login = false;
											}
										}
									}
					        try {
				                Thread.sleep(3000);
							} catch (InterruptedException e) {

								// Thread.sleep clears the interrupt flag when it throws, so the
								// flag is set again here to make the while condition end the loop.
								Thread.currentThread().interrupt();
							}
						}
					}
				});
				heartBeatThread.start();


		}

	/**
	 * Marks the screen as active and redraws the shortcut grid each time the screen returns to the
	 * foreground.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isActive = true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Looks up and wires every view; the drawer, menu icon, wave view and grid adapter made here
	 * are used by onPostCreate, onStart and refreshViewData, so it must run before them.
	 */
	private void initView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftDrawer = (LeftView) findViewById(R.id.left_drawer);
		showView = leftDrawer;
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mMaterialMenuIcon = new MaterialMenuIcon(MainActivity.this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
		menuBtn = (ImageButton) findViewById(R.id.img_btn_menu);
		menuBtn.setImageDrawable(mMaterialMenuIcon.getDrawable());
		menuBtn.setOnClickListener(this);
		mDrawerLayout.setDrawerListener(new DrawerLayoutStateListener());
		opeartorNameTv = (TextView) findViewById(R.id.tv_opeartor);
		imagelogo = (ImageView) findViewById(R.id.logo);
		connectInfoLayout = (LinearLayout) findViewById(R.id.ll_connect_info);
		wifi2GImg = (ImageView) findViewById(R.id.img_wifi_2g);
		wifi5GImg = (ImageView) findViewById(R.id.img_wifi_5g);
		mWaterWaveView = (WaterWaveView) findViewById(R.id.wave_view);
		widgetGrid = (GridView) findViewById(R.id.grid_widget);
		adapter = new ShortcutAdapter(this);
		widgetGrid.setAdapter(adapter);
		widgetGrid.setOnItemLongClickListener(this);
		widgetGrid.setOnItemClickListener(this);
		// The wave sits at half height and keeps animating until onDestroy calls stopWave.
		mWaterWaveView.setmWaterLevel(0.5f);
		mWaterWaveView.setOnClickListener(this);
		mWaterWaveView.startWave();
		battaryImg = (ImageView) findViewById(R.id.img_battary);
		battaryTv = (TextView) findViewById(R.id.tv_battary);
		signalImg = (ImageView) findViewById(R.id.img_signal);
		connectImg = (ImageView) findViewById(R.id.img_connect_status);
		rightButton = (ImageButton) findViewById(R.id.img_btn_person);
		rightButton.setOnClickListener(this);
		instance = this;
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
		iv_scan.setOnClickListener(this);
		li_zain = (LinearLayout) findViewById(R.id.li_zain);
		li_quicksetup = (LinearLayout) findViewById(R.id.li_quicksetup);
		li_settings = (LinearLayout) findViewById(R.id.li_settings);
		li_status = (LinearLayout) findViewById(R.id.li_status);
		li_zain.setOnClickListener(this);
		li_quicksetup.setOnClickListener(this);
		li_settings.setOnClickListener(this);
		li_status.setOnClickListener(this);
	}

	/**
	 * Binds TimerCheckService the first time; once the binding has delivered the service, later
	 * calls just tell it again that this screen is in front.
	 */
	private void initData() {
		if (timerCheckService == null) {
			Intent intent = new Intent(this, TimerCheckService.class);
			bindService(intent, conn, BIND_AUTO_CREATE);
		} else {
			timerCheckService.setRequestMain(true);
		}
	}

	/**
	 * Refreshes the drawer, then fills the status area from a device reply. While connected, a
	 * null reply changes nothing more, which is how onResume calls it; while disconnected, the
	 * connection row is hidden, the wave shows the no-device text and the client badge is hidden.
	 */
	public void refreshViewData(GetResponse arg0) {

			leftDrawer.onRefresh();
			if (SmartfrenApplication.getInstance_2().isConnected()) {
	
			if (arg0 != null) {
				connectInfoLayout.setVisibility(View.VISIBLE);
				mWaterWaveView.setmAmplitude(10f);
				enable5G = arg0.getWifi_enable_5G();
				// Only "1" counts as enabled; any other value, null included, shows the disabled
				// icon. The values are also kept for the WPS band check.
				wifi5GImg.setImageResource("1".equals(enable5G) ? R.drawable.wifi_enable5g : R.drawable.wifi_disable5g);
				enable2G = arg0.getWifi_enable_2G();
				wifi2GImg.setImageResource("1".equals(enable2G) ? R.drawable.wifi_enable2g : R.drawable.wifi_disable2g);
	
				modemStatus = arg0.getModem_status();// status
				String opeartorName = arg0.getOperator_name();// operator Info
				if (modemStatus.equals("no_simcard")) {
					opeartorNameTv.setText("");
				} else {
					opeartorNameTv.setText(opeartorName == null ? "" : opeartorName);
				}
				opeartorNameTv.setFocusable(true);
				// Signal and connection data are used only in these three SIM states; any other
				// modem state forces the disconnected icon and the no_service network type and
				// signal.
				if ("sim_ready".equals(modemStatus) || "pin_disable".equals(modemStatus)
						|| "pin_enable".equals(modemStatus)) {
					String connectedStatus = arg0.getNetwork_connect_status();
					if (!TextUtils.isEmpty(connectedStatus)) {
						setConnectedStatus(connectedStatus);
					}
					String networkType = arg0.getNetwork_type();
					if (!TextUtils.isEmpty(networkType)) {
						SmartfrenApplication.getInstance_2().setNetworkType(networkType);
					}
					String signalStrength = arg0.getSignal_strength();
					if (!TextUtils.isEmpty(signalStrength)) {
						// A switch on a null String throws, so a missing network type is passed on
						// as an empty string, which matches no case and leaves the icon as it was.
						setSignalStrength(signalStrength, networkType == null ? "" : networkType);
					}
	
				} else {
	
					setConnectedStatus("disconnected");
					SmartfrenApplication.getInstance_2().setNetworkType("no_service");
					setSignalStrength("0", "no_service");
				}
				// Runs after the signal step, so a missing SIM card replaces whatever signal icon
				// was chosen above.
				if ("no_simcard".equals(modemStatus)) {
					signalImg.setImageResource(R.drawable.no_sim_card);
				}
	
				String batteryStatus = arg0.getBattery_status();
				LogUtil.e("batteryStatus", "batteryStatus--------------------------" + batteryStatus);
				// Stored before setBatteryPercent runs, because the charging branches read this
				// field for the percent label.
				batteryStatusPercent = arg0.getBattery_status_percent();
				if (!TextUtils.isEmpty(batteryStatus)) {
					setBatteryPercent(batteryStatus);
				}
	
				int wifiUserNum = arg0.getWifi_user_num();
				// The badge on the person button is created on first need at position 2 and shows
				// the client count; a count of 0 or less hides it.
				if (wifiUserNum > 0) {
					if (badgeView == null) {
						badgeView = new BadgeView(this, rightButton);
						badgeView.setBadgePosition(2);
					}
					badgeView.setText(wifiUserNum + "");
					badgeView.show();
				} else if (badgeView != null) {
					badgeView.hide();
				}
	
				String sentByteStr = arg0.getSent_bytes();
				String receiveByteStr = arg0.getReceive_bytes();
				// Missing counters count as 0; for example sent "1024" and received "2048" give
				// 3072 bytes for convertStorage, while a total of 0 shows no text.
				long sentByte = 0;
				long receiveByte = 0;
				if (!TextUtils.isEmpty(sentByteStr)) {
					sentByte = Long.valueOf(sentByteStr);
				}
				if (!TextUtils.isEmpty(receiveByteStr)) {
					receiveByte = Long.valueOf(receiveByteStr);
				}
	
				long dataByte = sentByte + receiveByte;
				mWaterWaveView.setCenterText(dataByte <= 0 ? "" : ShareUtil.convertStorage(dataByte));
	
				String currentTime = arg0.getReal_time();
				// real_time is parsed with Integer.valueOf, so a non-numeric value throws
				// NumberFormatException; null shows an empty top text.
				mWaterWaveView.setTopText(
						currentTime == null ? "" : DateUtil.getInstance().tranformToDHMS(Integer.valueOf(currentTime)));
				}
		} else {
			connectInfoLayout.setVisibility(View.INVISIBLE);
			mWaterWaveView.setCenterText(getString(R.string.no_device));
			mWaterWaveView.setTopText("");
			mWaterWaveView.setmAmplitude(0f);
			if (badgeView == null) {
				// The badge is created here too so it can be hidden even when no reply has yet
				// arrived.
				badgeView = new BadgeView(this, rightButton);
				badgeView.setBadgePosition(2);
			}
			badgeView.hide();
			}
		
	}

	/**
	 * Band enable flags from the last reply; the WPS band dialog reads them, and while they are
	 * still empty it shows network_error.
	 */
	private String enable2G;
	private String enable5G;

	/**
	 * Binds or notifies the service, then redraws with no reply, which only shows the disconnected
	 * state if the device is gone; fresh data comes later through refreshViewData.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		refreshViewData(null);
		if (leftDrawer != null)
			leftDrawer.onRefresh();
	}

	/**
	 * Stops the charging and connecting animations and tells the service the screen is gone,
	 * matching what onStart and the service connection set up.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (batteryAnimationDrawable != null) {
			batteryAnimationDrawable.stop();
		}
		if (connectAnimationDrawable != null) {
			connectAnimationDrawable.stop();
		}
		isActive = false;
		if (timerCheckService != null) {
			timerCheckService.setRequestMain(false);
		}

	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * Interrupting the heartbeat thread ends its loop at the next check or sleep; the service
	 * binding made in initData is released here.
	 */
	@Override
	protected void onDestroy() {
		mWaterWaveView.stopWave();
		mWaterWaveView = null;
		unbindService(conn);
		if (heartBeatThread != null) {
			heartBeatThread.interrupt();
		}
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mMaterialMenuIcon.syncState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mMaterialMenuIcon.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResponse(Object arg0) {
		super.onResponse(arg0);
		if (arg0 instanceof SettingResponse) {
			SettingResponse response = (SettingResponse) arg0;
			String result = ((SettingResponse) arg0).getResult();
			String tag = (String) ((SettingResponse) arg0).getTag();
			LogUtil.e("onResponse", "SettingResponse result=" + result);
			if (tag != null) {
				if (tag.equals("clickPBCButton")) {
					LogUtil.e("onResponse", "clickPBCButton SettingResponse result=" + result);
					ToastUtil.showShortToast(this, "WPS PBC changed " + result);
					getWpsStatus();
				}
				if (tag.equals("canclePBCButton")) {
					LogUtil.e("onResponse", "canclePBCButton SettingResponse result=" + result);
					ToastUtil.showShortToast(this, "WPS PBC changed " + result);
					getWpsStatus();
				}
			}
		} else if (arg0 instanceof GetResponse) {
			// Which band's fields are read depends on the band picked in the WPS dialog; with
			// netType still -1 the fields keep their earlier values.
			if (netType == 0) {
				securityMode = ((GetResponse) arg0).getWifi_securitymode_2G();
				wifi_mac_enable = ((GetResponse) arg0).getWifi_macfilter_enable_2G();
				wifi_broadcast = ((GetResponse) arg0).getWifi_ssidbroadcast_2G();
				wps_enable = ((GetResponse) arg0).getWifi_wps_enable_2G();
				LogUtil.d("securityMode22222======------------------------------------- " + securityMode);
				LogUtil.d("wifi_mac_enable22222======------------------------------------- " + wifi_mac_enable);
				LogUtil.d("wifi_broadcast22222======------------------------------------- " + wifi_broadcast);
				LogUtil.d("wps_enable22222======------------------------------------- " + wps_enable);
				wps_status = ((GetResponse) arg0).getGet_wps_status();
				LogUtil.e("wps_status", "wps_status--------------------------" + wps_status);
			} else if (netType == 1) {
				securityMode = ((GetResponse) arg0).getWifi_securitymode_5G();
				wifi_mac_enable = ((GetResponse) arg0).getWifi_macfilter_enable_5G();
				wifi_broadcast = ((GetResponse) arg0).getWifi_ssidbroadcast_5G();
				wps_enable = ((GetResponse) arg0).getWifi_wps_enable_5G();
				LogUtil.d("wifienable55555======------------------------------------- " + wifi_mac_enable);
				wps_status = ((GetResponse) arg0).getGet_wps_status_5G();
				LogUtil.e("wps_status", "wps_status--------------------------" + wps_status);
			}
			// The MAC filter flag "0" lets the PBC checks go on; any other non-empty value shows
			// the mac_enable toast and stops the flow here.
			if (!TextUtils.isEmpty(wifi_mac_enable)) {
				if (wifi_mac_enable.equals("0")) {
					showPbcButton();
				} else {
					ToastUtil.showShortToast(getApplicationContext(), R.string.mac_enable);
				}
			}
			if (!TextUtils.isEmpty(wps_status)) {
				showWpsStatusView(wps_status);
			}
		} else if (arg0 instanceof UploadResponse) {
			Object tag = ((UploadResponse) arg0).getTag();
			LogUtil.e("onResponse", "UploadResponse arg0=" + arg0);
			LogUtil.e("onResponse", "UploadResponse arg0=" + ((UploadResponse) arg0).getErrorCode());
			// The error code "0" means success; a success tagged for an upload also deletes the
			// local copy of the file in the background.
			if (((UploadResponse) arg0).getErrorCode().equals("0")) {
				if (tag != null && ((String) tag).startsWith("upload_lan")) {// 局域网要拍照上传
					// The tag is the prefix followed by the local path, so cutting the prefix's
					// length leaves the path: "upload_lan" plus "/a.jpg" gives "/a.jpg".
					String path = ((String) tag).substring("upload_lan".length());
					deleteFileByPath(path);
				} else if (tag != null && ((String) tag).startsWith("upload_wan")) {// 广域网要访问网络上传
					// Both prefixes are ten characters long, so the "upload_lan" length also
					// strips "upload_wan".
					String path = ((String) tag).substring("upload_lan".length());
					deleteFileByPath(path);
				}
				ToastUtil.showShortToast(this, R.string.Success);
			} else {
				ToastUtil.showShortToast(this, R.string.operate_fail);
			}
			mCameraPath = "";
		} else if (arg0 instanceof CreateFolderResponse) {
			// The camera folder now exists on the device, so the photo stored in mCameraPath is
			// queued for upload.
			uploadFileByPath(mCameraPath, ACTIVITY_RESULT_LAN_CAMERA);
		}
	}

	private void deleteFileByPath(String path) {
		AsyncDeleteFileTask asyncDeleteTask = new AsyncDeleteFileTask();
		asyncDeleteTask.execute(path);
	}

	/**
	 * Deletes the file on a background thread; it returns false when the path is not a regular
	 * file, so a directory or a missing file is never removed.
	 */
	private final class AsyncDeleteFileTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			File file = new File(params[0]);
			return file == null ? false : file.isFile() ? file.delete() : false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
			}
		}
	}

	/**
	 * Keeps showView on the drawer being dragged and ties the menu icon animation to the left
	 * drawer's slide.
	 */
	private class DrawerLayoutStateListener extends DrawerLayout.SimpleDrawerListener {

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

			showView = drawerView;

			if (drawerView == leftDrawer) {
				// Offsets 0 to 1 map to burger-to-arrow while opening; while closing 2 - offset
				// runs 1 to 2, for example offset 0.25 gives 1.75, so the icon goes on to the
				// burger instead of reversing.
				mMaterialMenuIcon.setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW,
						isDirectionLeft ? 2 - slideOffset : slideOffset);
			}
		}

		@Override
		public void onDrawerOpened(View drawerView) {

			if (drawerView == leftDrawer) {
				isDirectionLeft = true;
				// Each time the drawer opens its content is refreshed.
				leftDrawer.onRefresh();
			}
		}

		@Override
		public void onDrawerClosed(View drawerView) {

			if (drawerView == leftDrawer) {
				isDirectionLeft = false;
			}
		}
	}

	/**
	 * "ac" and "usb" show the animated charging icon with the stored percent; "full" shows 100%;
	 * "err" and "0" to "4" show a fixed icon and hide the text, "0" to "4" picking icons 1 to 5.
	 * Any other value leaves the views unchanged.
	 */
	private void setBatteryPercent(String status) {
		LogUtil.d("setBatteryPercent", status);
		if ("ac".equals(status)) {
			battaryTv.setVisibility(View.VISIBLE);
			battaryImg.setImageResource(R.drawable.charging);
			battaryTv.setText(batteryStatusPercent + "%");
			// The charging drawable is cast to AnimationDrawable and kept so onStop can stop it.
			batteryAnimationDrawable = (AnimationDrawable) battaryImg.getDrawable();
			batteryAnimationDrawable.start();
		} else if ("usb".equals(status)) {
			battaryTv.setVisibility(View.VISIBLE);
			battaryImg.setImageResource(R.drawable.charging);
			battaryTv.setText(batteryStatusPercent + "%");
			batteryAnimationDrawable = (AnimationDrawable) battaryImg.getDrawable();
			batteryAnimationDrawable.start();
		} else if ("full".equals(status)) {
			battaryTv.setVisibility(View.VISIBLE);
			battaryImg.setImageResource(R.drawable.battery_icon_full);
			battaryTv.setText("100%");
		} else if ("err".equals(status)) {
			battaryImg.setImageResource(R.drawable.battery_icon_full);
			battaryTv.setVisibility(View.GONE);
		} else if ("0".equals(status)) {
			battaryImg.setImageResource(R.drawable.battery_icon_1);
			battaryTv.setVisibility(View.GONE);
		} else if ("1".equals(status)) {
			battaryImg.setImageResource(R.drawable.battery_icon_2);
			battaryTv.setVisibility(View.GONE);
		} else if ("2".equals(status)) {
			battaryImg.setImageResource(R.drawable.battery_icon_3);
			battaryTv.setVisibility(View.GONE);
		} else if ("3".equals(status)) {
			battaryImg.setImageResource(R.drawable.battery_icon_4);
			battaryTv.setVisibility(View.GONE);
		} else if ("4".equals(status)) {
			battaryImg.setImageResource(R.drawable.battery_icon_5);
			battaryTv.setVisibility(View.GONE);
		}

	}

	/**
	 * "disconnected" hides the icon, "connecting" and "disconnecting" show a looping animation
	 * kept for onStop, "connected" shows a fixed icon; other values change nothing.
	 */
	private void setConnectedStatus(String status) {

		LogUtil.d("setConnectedStatus", status);

		if ("disconnected".equals(status)) {
			connectImg.setVisibility(View.GONE);
			connectImg.setImageResource(R.drawable.icon_diaconnect);
		} else if ("disconnecting".equals(status) || "connecting".equals(status)) {
			connectImg.setVisibility(View.VISIBLE);
			connectImg.setImageResource(R.drawable.animate_wifi_connecting);
			connectAnimationDrawable = (AnimationDrawable) connectImg.getDrawable();
			connectAnimationDrawable.start();
		} else if ("connected".equals(status)) {
			connectImg.setVisibility(View.VISIBLE);
			connectImg.setImageResource(R.drawable.icon_connect);
		}
	}

	/**
	 * Picks the signal icon from strength "0" to "5" and the network type: gsm, gprs and edge
	 * share one set, the cdma/evdo and wcdma/hspa/umts types share another, lte has its own, and
	 * no_service shows one icon at every level. Other strengths or types leave the icon unchanged.
	 */
	private void setSignalStrength(String status, String networktype) {

		LogUtil.d("setSignalStrength", status);
		LogUtil.e("setnetwork type",networktype);

		// 0/1/2/3/4/5
		if ("0".equals(status)) {

			switch (networktype) {
			case "gsm":
			case "gprs":
			case "edge":
				signalImg.setImageResource(R.drawable.signals2strenh0);
				break;

			case "cdma":
			case "evdo_a":
			case "evdo_b":
			case "evdo_o":
				signalImg.setImageResource(R.drawable.signals3strenh0);
				break;

			case "wcdma":
			case "hspa":
			case "hsupa":
			case "hsdpa":
			case "hspa+":
			case "dc_hspa":
			case "dc_hspa+":
			case "umts":
				signalImg.setImageResource(R.drawable.signals3strenh0);
				break;

			case "lte":
				signalImg.setImageResource(R.drawable.signal0);
				break;
				
			case "no_service":
				signalImg.setImageResource(R.drawable.no_service);
				break;
				
			default:
				break;
			}

		} else if ("5".equals(status)) {
			switch (networktype) {
			case "gsm":
			case "gprs":
			case "edge":
				signalImg.setImageResource(R.drawable.signals2strenh15);
				break;

			case "cdma":
			case "evdo_a":
			case "evdo_b":
			case "evdo_o":
				signalImg.setImageResource(R.drawable.signals3strenh5);
				break;

			case "wcdma":
			case "hspa":
			case "hsupa":
			case "hsdpa":
			case "hspa+":
			case "dc_hspa":
			case "dc_hspa+":
			case "umts":
				signalImg.setImageResource(R.drawable.signals3strenh5);
				break;

			case "lte":
				signalImg.setImageResource(R.drawable.signal5);
				break;
				
			case "no_service":
				signalImg.setImageResource(R.drawable.no_service);
				break;

			default:
				break;
			}
		} else if ("4".equals(status)) {
			switch (networktype) {
			case "gsm":
			case "gprs":
			case "edge":
				signalImg.setImageResource(R.drawable.signals2strenh14);
				break;

			case "cdma":
			case "evdo_a":
			case "evdo_b":
			case "evdo_o":
				signalImg.setImageResource(R.drawable.signals3strenh4);
				break;

			case "wcdma":
			case "hspa":
			case "hsupa":
			case "hsdpa":
			case "hspa+":
			case "dc_hspa":
			case "dc_hspa+":
			case "umts":
				signalImg.setImageResource(R.drawable.signals3strenh4);
				break;

			case "lte":
				signalImg.setImageResource(R.drawable.signal4);
				break;
				
			case "no_service":
				signalImg.setImageResource(R.drawable.no_service);
				break;
			default:
				break;
			}
		} else if ("1".equals(status)) {
			switch (networktype) {
			case "gsm":
			case "gprs":
			case "edge":
				signalImg.setImageResource(R.drawable.signals2strenh1);
				break;

			case "cdma":
			case "evdo_a":
			case "evdo_b":
			case "evdo_o":
				signalImg.setImageResource(R.drawable.signals3strenh1);
				break;

			case "wcdma":
			case "hspa":
			case "hsupa":
			case "hsdpa":
			case "hspa+":
			case "dc_hspa":
			case "dc_hspa+":
			case "umts":
				signalImg.setImageResource(R.drawable.signals3strenh1);
				break;

			case "lte":
				signalImg.setImageResource(R.drawable.signal1);
				break;
			
			case "no_service":
				signalImg.setImageResource(R.drawable.no_service);
				break;
			default:
				break;
			}
		} else if ("2".equals(status)) {
			switch (networktype) {
			case "gsm":
			case "gprs":
			case "edge":
				signalImg.setImageResource(R.drawable.signals2strenh2);
				break;

			case "cdma":
			case "evdo_a":
			case "evdo_b":
			case "evdo_o":
				signalImg.setImageResource(R.drawable.signals3strenh2);
				break;

			case "wcdma":
			case "hspa":
			case "hsupa":
			case "hsdpa":
			case "hspa+":
			case "dc_hspa":
			case "dc_hspa+":
			case "umts":
				signalImg.setImageResource(R.drawable.signals3strenh2);
				break;

			case "lte":
				signalImg.setImageResource(R.drawable.signal2);
				break;
				
			case "no_service":
				signalImg.setImageResource(R.drawable.no_service);
				break;
			default:
				break;
			}

		} else if ("3".equals(status)) {

			switch (networktype) {
			case "gsm":
			case "gprs":
			case "edge":
				signalImg.setImageResource(R.drawable.signals2strenh3);
				break;

			case "cdma":
			case "evdo_a":
			case "evdo_b":
			case "evdo_o":
				signalImg.setImageResource(R.drawable.signals3strenh3);
				break;

			case "wcdma":
			case "hspa":
			case "hsupa":
			case "hsdpa":
			case "hspa+":
			case "dc_hspa":
			case "dc_hspa+":
			case "umts":
				signalImg.setImageResource(R.drawable.signals3strenh3);
				break;

			case "lte":
				signalImg.setImageResource(R.drawable.signal3);
				break;
			
			case "no_service":
				signalImg.setImageResource(R.drawable.no_service);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The four menu entries and the wave view need a login; when not logged in, a connected device
	 * brings up the login dialog and a disconnected one a toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_zain:
			if (LctNetController.b_login) {
				try{
				Uri mUri = Uri.parse("http://portal.example");
				Intent mIntent = new Intent(Intent.ACTION_VIEW,mUri);
				startActivity(mIntent);
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				if (SmartfrenApplication.getInstance_2().isConnected()) {
					showLoginDialog();
				} else {
					ToastUtil.showShortToast(this, "Device is not connected");
				}
			}

			break;
		case R.id.li_quicksetup:
			if (LctNetController.b_login) {
				Intent intentConnection = new Intent(this, LoginSettingActivity.class);
				startActivity(intentConnection);

			} else {
				if (SmartfrenApplication.getInstance_2().isConnected()) {
					showLoginDialog();
				} else {
					ToastUtil.showShortToast(this, "Device is not connected");
				}
			}

			break;
		case R.id.li_settings:
			if (LctNetController.b_login) {
				Intent intentConnection = new Intent(this, SettingstestActivity.class);
				startActivity(intentConnection);

			} else {
				if (SmartfrenApplication.getInstance_2().isConnected()) {
					showLoginDialog();
				} else {
					ToastUtil.showShortToast(this, "Device is not connected");
				}
			}

			break;
		case R.id.li_status:
			if (LctNetController.b_login) {
				Intent intentConnection = new Intent(this, StatusInfoActivity.class);
				startActivity(intentConnection);

			} else {
				if (SmartfrenApplication.getInstance_2().isConnected()) {
					showLoginDialog();
				} else {
					ToastUtil.showShortToast(this, "Device is not connected");
				}
			}

			break;
		case R.id.img_btn_person:
			// The person button needs only a connected device, not a login.
			if (checkDeviceConnected()) {
				Intent intentStatus = new Intent(this, StatusActivity.class);
				startActivity(intentStatus);
			}

			break;
		case R.id.wave_view:
			if (SmartfrenApplication.getInstance_2().isConnected()) {
				if (LctNetController.b_login) {
					Intent intentConnection = new Intent(this, ConnectionActivity.class);
					startActivity(intentConnection);
				} else {
					ToastUtil.showShortToast(this, R.string.judge_islogin);
				}
			}else{
				ToastUtil.showShortToast(this, "Device is not connected");
			}
			break;

		case R.id.img_btn_menu:
			if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
				mDrawerLayout.closeDrawer(leftDrawer);

			} else {
				mDrawerLayout.openDrawer(leftDrawer);
			}
			break;
		// The scanner opens only when Wi-Fi is on; its result arrives in onActivityResult under
		// request code 6002.
		case R.id.iv_scan:
			if (SystemUtil.isWifiOpen(this)) {
				Intent intent1 = new Intent();
				intent1.setClass(this, MipcaActivityCapture.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent1, 6002);// QR code scan
			} else {
				ToastUtil.showShortToast(getApplicationContext(), R.string.wlan_close_tip);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 检测设备是否联网
	 */
	private boolean checkDeviceConnected() {
		// Shows the disconnect toast as a side effect, so callers only need to return on false.
		boolean flag = SmartfrenApplication.getInstance_2().isConnected();
		if (!flag) {
			ToastUtil.showShortToast(SmartfrenApplication.getInstance_2(), R.string.device_disconnect);
		}
		return flag;
	}

	/**
	 * Looks up the component stored in the pressed slot; an empty slot (0) shows no dialog. Remove
	 * writes 0 back for the slot, the manage button opens the file manager for the camera
	 * components, and config needs a connected and logged-in device.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {


		final int addComponentId = sp.getInt(position + "", 0);
		dialog = new TipsDialog(MainActivity.this, new TipsDialog.TipsDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.dialog_ok:
						dialog.dismiss();
						break;
					case R.id.dialog_remove:
						sp.edit().putInt(position + "", 0).commit();
						adapter.notifyDataSetChanged();
						dialog.dismiss();
						break;
					case R.id.dialog_add:
						onDialogClickManager(addComponentId);
						dialog.dismiss();
						break;
					case R.id.dialog_config:
						// Called only for its toast when disconnected; connection is checked again
						// below, and the dialog stays open when the device is offline or not
						// logged in.
						checkDeviceConnected();
						if (SmartfrenApplication.getInstance_2().isConnected()) {
							if (LctNetController.b_login) {
								onDialogClickConfig(addComponentId);
								dialog.dismiss();
							} else {
								ToastUtil.showShortToast(MainActivity.this,"Please login first");
							}

						}
					break;
					default:
						break;
				}
			}
		});
		if (addComponentId != 0) {
			dialog.show();
			TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
			Button dialog_add = (Button) dialog.findViewById(R.id.dialog_add);
			Button dialog_remove = (Button) dialog.findViewById(R.id.dialog_remove);
			Button dialog_config = (Button) dialog.findViewById(R.id.dialog_config);
			// The manage button appears only for the two camera components (2 and 3), and the
			// config button only for 3.
			if(addComponentId==3||addComponentId==2){
				dialog_add.setVisibility(View.VISIBLE);
				dialog_add.setText("Manage photo caches");
				if(addComponentId==3){
					dialog_config.setVisibility(View.VISIBLE);
					dialog_config.setText("Config this component");
				}
			}
			switch (addComponentId) {
			case CONSTANT_HTTP_SHARE:
				dialog_text.setText(R.string.add_components_http_share_add);
				break;
			case CONSTANT_LAN_CAMERA:
				dialog_text.setText(R.string.add_components_lancamera_add);
				break;
			case CONSTANT_WAN_CAMERA:
				dialog_text.setText(R.string.add_components_wancamera_add);
				break;
			case CONSTANT_WPS_PBC:
				dialog_text.setText(R.string.add_components_wpspbc);
				break;
			case CONSTANT_QUICK_SETTING:
				dialog_text.setText(R.string.str_title_quick_setup);
				break;
			case CONSTANT_MAC_FILTER:
				dialog_text.setText(R.string.add_components_mac);
				break;
			case CONSTANT_PIN_SETTING:
				dialog_text.setText(R.string.add_components_pin);
				break;
			case CONSTANT_WPS:
				dialog_text.setText(R.string.add_components_wps);
				break;
			case CONSTANT_LOGIN_LOGIUT:
				dialog_text.setText(R.string.add_components_login);
				break;
			case CONSTANT_STATUS:
				dialog_text.setText(R.string.add_components_status);
				break;
			case CONSTANT_CONNECTION:
				dialog_text.setText(R.string.add_components_connect);
				break;
			case CONSTANT_WIFI_DISK:
				dialog_text.setText(R.string.add_components_wifi);
				break;
			case CONSTANT_SETTING:
				dialog_text.setText(R.string.add_components_setting);
				break;
			default:
				break;
			}
			dialog_remove.setVisibility(View.VISIBLE);
			dialog.setCanceledOnTouchOutside(true);
		}
		// Returning true consumes the long press, so onItemClick is not also fired for it.
		return true;
	}

	/**
	 * Opens the screen for the tapped slot's component. Slots with 0 or a camera component (2, 3)
	 * skip the connection check, so adding a shortcut or taking a photo works offline; the camera
	 * upload checks connection and login later in onActivityResult.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		time=new TimeCount(120000, 1000);
		int componentId = sp.getInt(position + "", 0);
		if (componentId!=0&&componentId!=2&&componentId!=3) {
			boolean flag = checkDeviceConnected();
			if (!flag) {
				return;
			}
		}
		switch (componentId) {
		case 0:// add component
			Intent intent = new Intent(this, AddComponentsActivity.class);
			intent.putExtra("position", position);
			startActivity(intent);
			break;
		case CONSTANT_HTTP_SHARE:
			if (LctNetController.b_login) {
				Intent intent1 = new Intent(this, HttpShareActivity.class);
				intent1.putExtra("title", http);
				startActivity(intent1);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case CONSTANT_LAN_CAMERA:
			 gotoCamera(ACTIVITY_RESULT_LAN_CAMERA);
			break;
		case CONSTANT_WAN_CAMERA:
			 gotoCamera(ACTIVITY_RESULT_WAN_CAMERA);
			break;
		case CONSTANT_WPS_PBC:
			if (LctNetController.b_login) {
			// The band chosen here sets netType and picks that band's enable flag; when it is "1",
			// a device-info request for that band's security mode, MAC filter and WPS enable (plus
			// both broadcast flags) is sent, and its reply continues in onResponse.
			final NetTypeSelectDialog selectDialog4 = new NetTypeSelectDialog(this, R.string.wps,
					WPSSettingActivity.class, false,new NetTypeSelectDialog.NetTypeSelectListener() {
						private String wifienable;
						@Override
						public void onSelect(int type) {
							LogUtil.d("wpsstart======------------------------------------- "+wpsstart);
							netType = type;
							String typeStr = "";
							if (type == 0) {
								typeStr = "2G";
								wifienable = enable2G;
							} else {
								typeStr = "5G";
								wifienable = enable5G;
							}
							if (!TextUtils.isEmpty(wifienable)) {
								if ("1".equals(wifienable)) {
									LogUtil.d("wifienable======------------------------------------- "+wifienable);
									Request getRequest = RequestFactroy.createGetDeviceInfoRequest(MainActivity.this,
											MainActivity.this, "wifi_securitymode_" + typeStr,
											"wifi_macfilter_enable_" + typeStr, "wifi_ssidbroadcast_2G",
											"wifi_ssidbroadcast_5G", "wifi_wps_enable_" + typeStr);
									 sendRequest(getRequest);
									
								}
								else{
									ToastUtil.showShortToast(MainActivity.this, R.string.select_wifi);
								}
							}else {
								ToastUtil.showShortToast(MainActivity.this, R.string.network_error);
							}
						}
					});
			selectDialog4.show();
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case CONSTANT_QUICK_SETTING:
			if (LctNetController.b_login) {
			jumpToPage(LoginSettingActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case CONSTANT_MAC_FILTER:
			if (LctNetController.b_login) {
			// The MAC filter and WPS screens are opened through the band picker, which is given
			// the target activity and no listener.
			new NetTypeSelectDialog(this, R.string.add_components_mac, MacFilterActivity.class,true,null).show();
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case CONSTANT_PIN_SETTING:
			if (LctNetController.b_login) {
			jumpToPage(PinSettingActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case CONSTANT_WPS:
			if (LctNetController.b_login) {
			new NetTypeSelectDialog(this, R.string.wps, WPSSettingActivity.class,true,null).show();
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		// The login/logout, status and settings components run without a login check; status and
		// settings still pass the connection check above.
		case CONSTANT_LOGIN_LOGIUT:
			showLoginDialog();
			break;
		case CONSTANT_STATUS:
			jumpToPage(StatusActivity.class);
			break;
		case CONSTANT_CONNECTION:
			if (SmartfrenApplication.getInstance_2().isConnected()) {
				if (LctNetController.b_login) {
					jumpToPage(ConnectionActivity.class);
				} else {
					ToastUtil.showShortToast(this, R.string.judge_islogin);
				}
			}else{
				ToastUtil.showShortToast(this, "Device is not connected");
			}

			break;
		case CONSTANT_WIFI_DISK:
			if (LctNetController.b_login) {
				jumpToPage(ShareActivity.class);
			} else {
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case CONSTANT_SETTING:
			jumpToPage(SettingstestActivity.class);
			break;

		default:
			break;
		}
	}

    /**
     * The PBC countdown dialog starts with the current pbctime text and can only be closed by its
     * button, which stops the timer, resets wpsstart and sends the cancel request for the same
     * band.
     */
    public void showDialog(){
        dialog = new TipsDialog(this, new TipsDialog.TipsDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_ok:
					time.cancel();
					wpsstart=0;
					dialog.dismiss();
					canclePBCButton(netType);
					break;
				default:
					break;
				}
			}
		});
        dialog.show();
        // Kept in a field because TimeCount.onTick writes the remaining seconds into it, so this
        // must run before the timer starts.
        dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(pbctime);
        Button dialog_ok=((Button) dialog.findViewById(R.id.dialog_ok));
		dialog_ok.setText(R.string.cancel);
        dialog.setCancelable(false);
    }

	/**
	 * Only RESULT_OK results are handled. Both camera codes upload the photo when connected and
	 * logged in; code 6002 passes the scanned text to WifiBoxManager.addNetwork when Wi-Fi is on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("onActivityResult", "requestCode=" + requestCode + ",resultCode=" + resultCode + "，data=" + data);
		// 局域网拍照上传，和广域网拍照访问网络上传
		if (resultCode == RESULT_OK) {
			String path = tackCameraPath;
			switch (requestCode) {
			case ACTIVITY_RESULT_LAN_CAMERA:
				LogUtil.e("onActivityResult", "onActivityResult path=" + path);
				// both camera modes upload the photo
			case ACTIVITY_RESULT_WAN_CAMERA:
				if (!SmartfrenApplication.getInstance_2().isConnected()) {
					ToastUtil.showLongToast(getApplicationContext(), R.string.not_connected_upload);
				} else if (!LctNetController.b_login) {
					ToastUtil.showLongToast(getApplicationContext(), R.string.not_logged_upload);
				} else {
					// The folder request is sent first and the path is stored next to it; the
					// upload itself begins only when the CreateFolderResponse reaches onResponse.
					createFolder("camera_photos");// 先创建文件夹
					mCameraPath = path;
				}
				break;

			case 6002:// QR code scan
				if (resultCode == RESULT_OK) {
					if (!SystemUtil.isWifiOpen(MainActivity.this)) {
						ToastUtil.showShortToast(getApplicationContext(), R.string.wlan_close_tip);
						return;
					}
					Bundle bundle = data.getExtras();
					String result = bundle.getString("result");
					System.out.print("\u4e8c\u7ef4\u7801\u626b\u63cf\u7ed3\u679c\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1aresult\uff1a"+result);
					String resultt = bundle.getString("result").trim().toLowerCase();
					System.out.print("\u4e8c\u7ef4\u7801\u626b\u63cf\u7ed3\u679c\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1aresultt:"+resultt);
						LogUtil.d(MainActivity.class.getSimpleName(), "onActivityResult -> " + result);
					try{
						if (!TextUtils.isEmpty(result)) {
							// Any exception from adding the scanned network is caught and printed
							// so a bad code cannot crash the screen.
							WifiBoxManager.getInstance(MainActivity.this).addNetwork(result);
						} else {
							ToastUtil.showLongToast(MainActivity.this, "扫描二维码失败");
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Only the two camera components lead anywhere, both to the file manager; other ids do
	 * nothing.
	 */
	private void onDialogClickManager(int component) {
		switch (component) {
		case CONSTANT_HTTP_SHARE:
			
			break;
		case CONSTANT_LAN_CAMERA:
			jumpToPage(FileManagerActivity.class);
			break;
		case CONSTANT_WAN_CAMERA:
			jumpToPage(FileManagerActivity.class);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens HttpShareActivity with httptitle whatever the component is; the long-press dialog
	 * offers this only for component 3.
	 */
	private void onDialogClickConfig(int component) {
		Intent intent = new Intent(this, HttpShareActivity.class);
		intent.putExtra("title", httptitle);
		startActivity(intent);
		switch (component) {
		case CONSTANT_HTTP_SHARE:
			
			break;
		case CONSTANT_LAN_CAMERA:
			    
			break;
		case CONSTANT_WAN_CAMERA:

			break;
		default:
			break;
		}
	}
	/**
	 * Creates the camera cache folder if needed and names the photo after the current time in the
	 * yyyy_MM_dd_HH_mm_ss pattern plus ".jpg", joined to the cache path by plain concatenation.
	 */
	private void gotoCamera(int requestCode) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String filename = sdf.format(new Date());
		File dirFile = new File(SmartfrenConfig.getCamaraCache());
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		tackCameraPath = SmartfrenConfig.getCamaraCache()
				+ filename + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(tackCameraPath)));
		startActivityForResult(cameraIntent, requestCode);
	}
	/**
	 * Starts push-button WPS: goform wifi_wps_set with mode 1 for the given band, the band's
	 * current WPS enable value and an empty client PIN; the tag sends the reply to the status poll
	 * in onResponse.
	 */
	private void clickPBCButton(int type2){
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("goformId", "wifi_wps_set");
		 map.put("wifi_type", type2);
		 map.put("wifi_wps_mode", 1);
		 map.put("wifi_wps_enable", wps_enable);
		 map.put("wifi_wps_client_pin", "");
		 
	     Request request = RequestFactroy.createSettingRequest(map, this, this,"clickPBCButton");
	     LogUtil.e("wpslog", "----------------------------->>>>>>>clickPBCButtonclickPBCButtonclickPBCButtonclickPBCButton"+map);
	     sendRequest(request);
	}
	
	/**
	 * Stops WPS with wifi_wps_opt mode 5 for the band; its tagged reply also triggers a status
	 * poll.
	 */
	private void canclePBCButton(int type){
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("goformId", "wifi_wps_opt");
		 map.put("wifi_type", type);
		 map.put("wifi_wps_mode", 5);
		 
		 Request request = RequestFactroy.createSettingRequest(map, this, this,"canclePBCButton");
		 LogUtil.e("wpslog", "----------------------------->>>>>>>" + type + map);
	     sendRequest(request);
	}
	/**
	 * Settings of the selected band, filled by the GetResponse branch of onResponse and checked by
	 * showPbcButton.
	 */
	private String wifi_mac_enable;
	private String wifi_broadcast;
	private String securityMode = "";
	private String wps_enable;
	private String wps_status;
	/**
	 * 0 while no countdown runs and 1 once TimeCount has ticked; showPbcButton uses it to avoid
	 * sending a second PBC start while one is counting down.
	 */
	private int wpsstart = 0;
	 
	 /**
	  * Queues the photo to "/camera_photos", the folder created just before, with deletion of the
	  * local file after upload, starts the upload queue and opens the transfer screen; an empty
	  * path or missing file info does nothing.
	  */
	 private void uploadFileByPath(String path,int requestCode) {
		 
			if (!TextUtils.isEmpty(path)) {
				ShareFileInfo fileInfo = ShareUtil.GetFileInfo(path);
				if (fileInfo != null) {
					UploadModel upModel = new UploadModel(fileInfo);
					upModel.deleteAfterUpload = true;
					upModel.uploadLocation = "/camera_photos";
					UploadModelInstance.getInstance().addUploadTask(upModel);
					UploadFileManager.getInstance().uploadFromTasks(false);
					
					Intent intent = new Intent(this,TransferActivity.class);
					startActivity(intent);
				}
			}
	 }

	 	/**
	 	 *  拍照上传时,创建文件夹
	 	 */
	 	private void createFolder(String folderName) {
	 		// Asks the device to create the folder under "/" with no tag, so onResponse recognizes
	 		// the reply by its CreateFolderResponse type.
	 		Map<String, Object> map = new HashMap<String, Object>();
	 		map.put("which_cgi", "sdcard_create_folder");
	 		map.put("current_folder_dir", "/");
	 		map.put("folder_name", folderName);
	 		Request request = RequestFactroy.createFolderRequest(map, this, this, null);// 创建文件夹
	 		sendRequest(request);
	 		LogUtil.e("createFolder", "createFolder map=" + map + ",request=" + request);
	 	}
	
	/**
	 * When logged in, asks to confirm logout; confirming clears b_login at once and runs the
	 * logout call on a new thread. When not logged in, shows the login dialog, whose result comes
	 * back through LoginLogoutHandler.
	 */
	private void showLoginDialog() {
		if (LctNetController.b_login) {// 已经登录
			LogUtil.d("LeftView", context.getClass().getSimpleName());
			final LogoutDialog confirmDialog = new LogoutDialog(context, "Confirm logout?", "Yes", "No");
			confirmDialog.show();
			confirmDialog.setClicklistener(new LogoutDialog.ClickListenerInterface() {

				@Override
				public void doConfirm() {
					// Clearing the flag first also makes the heartbeat stop acting before the
					// logout request finishes.
					LctNetController.b_login = false;
					confirmDialog.dismiss();
					new Thread() {
						public void run() {
							LctNetController.logout();
						};
					}.start();
				}

				@Override
				public void doCancel() {
					confirmDialog.dismiss();
				}
			});
		} else {

			LoginDialog.Builder builder = new LoginDialog.Builder(context);
			LoginDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * A download with status 2 or any queued upload brings up a warning; confirming stops every
	 * upload and download but does not leave the screen. With no transfers running, the
	 * press-again exit is used.
	 */
	@Override
	public void onBackPressed() {
		boolean downloading = false;
		List<DownloadTask> downloadTasks = DownloadManager.getDownloadTasks();
		if (downloadTasks != null && !downloadTasks.isEmpty()) {
			for (DownloadTask downloadTask : downloadTasks) {
				if (downloadTask.getStatus() == 2) {// downloading
					downloading = true;
					break;
				}
			}
		}
		boolean uploading = UploadModelInstance.getInstance().isExistUploadTask();

		if (downloading || uploading) {
			new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(R.string.warning_download_upload)
					.setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UploadModelInstance.getInstance().stopAllUploadTask();
							DownloadManager downloadMar = new DownloadManager(getApplicationContext());
							List<DownloadTask> downloadTasks = DownloadManager.getDownloadTasks();
							if (downloadTasks != null && !downloadTasks.isEmpty()) {
								for (DownloadTask downloadTask : downloadTasks) {
									downloadMar.stop(downloadTask, null);
								}
							}
						}
					}).setNegativeButton(R.string.delete_dialog_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
		} else {// 提示退出
			pressAgainExit();
		}
	}

	/**
	 * Brings this screen to the front when it is not active, then shows the PIN/PUK unlock dialog
	 * unless the card is PUK-locked. One dialog is reused while it exists; its dismiss listener
	 * drops the reference so the next call builds a new one.
	 */
	public void showLockDialog(boolean needPIN, boolean needPUK, boolean pukLocked) {
		if (!isActive) {
			startActivity(new Intent(this, MainActivity.class));
		}
		if (!pukLocked) {
			if (unlockDialog == null) {
				unlockDialog = new UnlockDialog(this, needPIN, needPUK);
				unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						unlockDialog = null;
					}
				});
			}
			// A dialog already showing is left alone, so its PIN/PUK flags are updated only before
			// it is shown.
			if (unlockDialog != null && !unlockDialog.isShowing()) {
				unlockDialog.setNeedFlag(needPIN, needPUK);
				unlockDialog.show();
			}
		}
	}

	/**
	 * Hides the unlock dialog only if it is currently showing; the dismiss listener then clears
	 * the reference.
	 */
	public void hideUnlockDialog() {
		if (unlockDialog != null && unlockDialog.isShowing()) {
			unlockDialog.dismiss();
		}
	}
	/**
	 * Runs the PBC checks in order: SSID broadcast must be "1", the security mode must be set and
	 * allowed, and WPS must be enabled; each failure ends with its own toast. When all pass, the
	 * countdown dialog opens and, if no countdown is running, the timer and the PBC request start.
	 */
	public void showPbcButton(){
		if (!TextUtils.isEmpty(wifi_broadcast)) {
			if ("1".equals(wifi_broadcast)) {
				if (!TextUtils.isEmpty(securityMode)) {
					// The mode is the second comma-separated field of securityMode, so "a,b" gives
					// "b", and it must be one of Constants.MODES.
					String mode = securityMode.split(",")[1];
					LogUtil.d("securityMode====== " + mode);
					if(TextUtils.isEmpty(mode)){
						ToastUtil.showShortToast(getApplicationContext(),R.string.network_error);
				}else if(!Arrays.asList(Constants.MODES).contains(mode)){
					ToastUtil.showShortToast(getApplicationContext(), R.string.change_mode);
				}else if (!TextUtils.isEmpty(wps_enable)) {
					if (wps_enable.equals("1")) {
						if(wpsstart==0){
						    LogUtil.d("wpsstart===!!!!!----------------------- "+wpsstart);
						    // showDialog must come first, as it sets dialog_text, which the
						    // timer's ticks write to.
						    showDialog();
						    time.start();
							clickPBCButton(netType);
						}else{
							showDialog();
						}
					}else{
						ToastUtil.showShortToast(getApplicationContext(), "Make sure the Wps is enable.");
					}
				}
				} else {
					ToastUtil.showShortToast(getApplicationContext(), R.string.network_error);
				}
			} else {
				ToastUtil.showShortToast(getApplicationContext(), R.string.broadcast_enable);
			}
		} else {
			ToastUtil.showShortToast(getApplicationContext(), R.string.network_error);
		}
	}
	/**
	 * Tracks the first back press for pressAgainExit.
	 */
	Exit exit = new Exit();

	/**
	 * The first press shows a toast and arms exit; a press while it is still armed clears b_login,
	 * logs out on a new thread, finishes and kills the process.
	 */
	private void pressAgainExit() {
		
			if (exit.isExit()) {
				LctNetController.b_login = false;
				new Thread() {
					public void run() {
						LctNetController.logout();
					};
				}.start();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				ToastUtil.showLongToast(getApplicationContext(), R.string.press_again);
				exit.doExitInOneSecond();
			}
			
	}
	
	/**
	 * Requests both bands' WPS status; the reply goes through the GetResponse branch, which reads
	 * the field for the band in netType.
	 */
	private void getWpsStatus() { //get_wps_status, get_wps_status_5G
		Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,"get_wps_status", "get_wps_status_5G");
		sendRequest(getRequest);
	}
	
	/**
	 * "PROCESSING" asks for the status again, so polling goes on until another state comes back;
	 * "SUCCESS" or an empty status closes the dialog, resets wpsstart and stops the countdown. The
	 * other named states change nothing.
	 */
	private void showWpsStatusView(String status) {
	    if (status.equals("PROCESSING")) {
	    	getWpsStatus();
	    }
	    
	    if (status.equals("TIMEOUT") || status.equals("INACTIVE") || status.equals("CROSS")) {
	    }
	    
	    if (status.equals("ERROR")) {
	    }
	    
	    if (status.equals("SUCCESS") || status.equals("")) {
	    	if(dialog!=null){
	    		dialog.dismiss();
	    	}
	    	wpsstart=0;
	    	time.cancel();
	    }
	}
	/**
	 * Counts down for the PBC dialog: each tick updates the dialog text and pbctime and marks the
	 * countdown as running, and the finish closes the dialog and marks it idle.
	 */
	class TimeCount extends CountDownTimer {
		  public TimeCount(long millisInFuture, long countDownInterval) {
		   super(millisInFuture, countDownInterval);
		  }

		  @Override
		  public void onTick(long millisUntilFinished) {
			  // Whole seconds are cut off, so 119500 ms left shows "Remain:119s".
			  pbctime="Remain:"+millisUntilFinished / 1000+"s";
			  dialog_text.setText("Remain:"+millisUntilFinished / 1000+"s");
		      wpsstart=1;
			}

		
		 @Override
		 public void onFinish() {
			 dialog.dismiss();
			 wpsstart=0;
		}
	}
	
	/**
	 * Shows an alert with the given message only when none is showing, so repeated calls do not
	 * stack dialogs; OK dismisses it.
	 */
	public void showAlertDialog(int strRes) {
		if (alertDialog == null || !alertDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			builder.setMessage(strRes);
			alertDialog = builder.create();
			alertDialog.show();
		}
	}
}
