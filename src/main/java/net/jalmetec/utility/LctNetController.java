/*
 * Static helpers that drive the router's web interface over HTTP. The network methods build a URL
 * from LctConst.URL_RouterDefaultIP and send a request through LctSyncHttpClient, which hands back
 * the reply; clearTrafficData instead uses AsyncHttpClient. Each method then returns the raw
 * reply, a status code, or a HashMap parsed from the JSON under string keys that the screens read.
 * Login runs in a fixed order: processUserLogin or autoLogin, then xprocessUserLogin, then login
 * to check the credentials, then commitLoginAppSessionID to register appSessionID and set b_login.
 * Several parsers also write shared static state here and in LctConst, and results reach the UI
 * through alert dialogs and handler messages 20 and 21.
 */
package net.jalmetec.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torsano.jod.R;
import com.torsano.jod.model.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.jalmetec.android.http.AsyncHttpClient;
import net.jalmetec.android.http.SyncHttpClient;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the constructor, every member shown is static, so callers use the class name rather
 * than an instance; the constructor only resets the same shared login state that
 * LctNetControllerInit resets.
 */
public class LctNetController extends Activity {
	private static String TAG = "Operator_LctNetController";
	/**
	 * One SecureRandom shared by every session id draw.
	 */
	private static final SecureRandom SESSION_RANDOM = new SecureRandom();
	/**
	 * Session id that the router must echo back for a login to count. It is drawn from 0 up to
	 * Integer.MAX_VALUE - 1, so it is never negative and can never equal the -1 that the parsers
	 * use for an unreadable reply.
	 */
	public static int appSessionID = newAppSessionID();
	/**
	 * Becomes true only when commitLoginAppSessionID gets its own id echoed back. It is cleared at
	 * the start of every commit attempt, by logout, and by both reset paths.
	 */
	public static Boolean b_login = false;
	/**
	 * Remaining PIN attempts, overwritten from pinRetainTimes whenever parseCurrentStatus reads a
	 * status reply.
	 */
	public static int chanceNumberOfPIN = 0;
	public static int b_sim_Status;
	/**
	 * Connection state set by parseCurrentStatus: -1 unknown, 0 disconnected, 1 connecting, 2
	 * connected, 3 disconnecting.
	 */
	public static int b_connet_Status = -1;
	/**
	 * Each call draws a fresh id, so a reset invalidates any session that the router still holds
	 * for the old one.
	 */
	private static int newAppSessionID() {
		return SESSION_RANDOM.nextInt(Integer.MAX_VALUE);
	}

	/**
	 * A new instance gets a new session id and clears the login flags, so no earlier login
	 * survives creating another instance.
	 */
	public LctNetController() {
		appSessionID = newAppSessionID();
		b_login = false;
		chanceNumberOfPIN = 0;
		b_connet_Status = -1;
	}

	/**
	 * Static twin of the constructor; call it before a fresh login so a stale b_login or PIN
	 * counter is not reused.
	 */
	public static void LctNetControllerInit() {
		appSessionID = newAppSessionID();
		b_login = false;
		chanceNumberOfPIN = 0;
		b_connet_Status = -1;
	}

	/**
	 * Returns 0 when the login fully succeeded, otherwise a string resource id to show as an
	 * alert. It calls login and, only on reply 1, commitLoginAppSessionID. The method performs
	 * blocking network calls, which is why the dialog path runs it on a worker thread.
	 */
	public static int xprocessUserLogin(String username, String password) {

		int alertString = 0;
		int loginststus = login(username, password);
		// Reply 1 means the credentials were accepted; the session still has to be registered
		// before the user counts as logged in.
		if (loginststus == 1) {
			int commitStr = commitLoginAppSessionID();
			// commitLoginAppSessionID sets b_login only when the router echoed the session id, so
			// this branch restarts the router's timer. In that case alertString stays 0, even
			// though commitStr holds the login-ok message.
			if (b_login == true) {
				resetAppTimer();
			} else {
				// Already logged in, or the session could not be created; the resource id from the
				// commit is passed on as the alert.
				alertString = commitStr;
			}
		} else if (loginststus == -1) {
			// Reply -1 means the user name is wrong.
			alertString = R.string.alert_admin_login_username_err;
		} else if (loginststus == 0) {
			// Reply 0 means the password is wrong. login() also returns 0 for a missing or
			// non-numeric reply, so network failures show this alert too. Any other code falls
			// through and returns 0.
			alertString =  R.string.alert_admin_login_passward_err;
		}
		return alertString;
	}

	/**
	 * Guard that keeps a second login dialog or alert from opening while one is on screen. Every
	 * dialog path sets it true after show() and sets it false on dismiss or on a button.
	 */
	public static boolean dialogIsShowing = false;
	/**
	 * Set true when the login dialog or a follow-up alert is closed; it is not set back to false
	 * anywhere in this class.
	 */
	public static boolean dialogIsShowingLoginCancel = false;
	private static ArrayList<HashMap<String, Object>> mtmp;

	/**
	 * Shows the login dialog, or first tries the remembered credentials when autoLogin is true.
	 * Building and showing dialogs needs a Context whose thread can show UI. The OK handler moves
	 * the network work onto a thread and posts the result back to the main looper.
	 */
	public static void processUserLogin(final Context context, boolean autoLogin) {
		// Returns early if the user is already logged in or a login dialog or alert is already
		// showing, so repeated calls do not stack dialogs.
		if (b_login == true || dialogIsShowing == true) {
			Log.i("LctNetController", "processUserLogin return ,b_login is: " + b_login
					+ "  , dialogIsShowing is " + dialogIsShowing);
			return;
		}
		LayoutInflater factory = LayoutInflater.from(context);
		final View DialogView = factory.inflate(R.layout.logindialog, null);
		final CheckBox rememberCheck = (CheckBox) DialogView
				.findViewById(R.id.checkbox_remember_me);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Context.MODE_PRIVATE);
		// The "remember me" setting is stored as the literal prm in the shared preferences file
		// named share; any other value, including the empty default, counts as off.
		boolean isrem = sharedPreferences.getString("lct_remember_me", "")
				.equalsIgnoreCase("prm");
		// Pre-fills the remembered name and password, which are stored under lct_unm and lct_psw
		// only after an earlier successful login with "remember me" set.
		if (isrem) {
			EditText m_loginNamedEitText = (EditText) DialogView
					.findViewById(R.id.logname);
			EditText m_loginPassEitText = (EditText) DialogView
					.findViewById(R.id.logpass);
			String tmpPassWord = sharedPreferences.getString("lct_psw", "");
			String tmpUsername = sharedPreferences.getString("lct_unm", "");
			m_loginNamedEitText.setText(tmpUsername);
			m_loginPassEitText.setText(tmpPassWord);
			rememberCheck.setChecked(true);
		} else {
			rememberCheck.setChecked(false);
		}

		// Toggling the box writes the flag at once, whether or not the login later succeeds; the
		// credentials themselves are saved only in the success branch below.
		rememberCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("share",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (isChecked) {
					Log.e("LctNetController", "\ufffd\ufffd\u05e1\ufffd\ufffd\ufffd\ufffd");
					// commit() writes synchronously, so the flag is already stored when the OK
					// handler reads it again later.
					editor.putString("lct_remember_me",
							"prm");
					editor.commit();
				} else if (!isChecked) {
					Log.e("LctNetController", "\u03b4\ufffd\ufffd\u05e1\ufffd\ufffd\ufffd\ufffd");
					editor.putString("lct_remember_me", "");
					editor.commit();
				}
			}
		});

		AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(
				context);

		loginDialogBuilder.setTitle(context.getString(R.string.login_title));
		loginDialogBuilder.setView(DialogView);
		loginDialogBuilder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The fields are read when OK is pressed, so edits made in the dialog
						// count and pre-filled values are not used blindly.
						EditText m_loginNamedEitText = (EditText) DialogView
								.findViewById(R.id.logname);
						EditText m_loginPassEitText = (EditText) DialogView
								.findViewById(R.id.logpass);
						String m_loginUser = m_loginNamedEitText.getText()
								.toString();
						String m_loginPassWord = m_loginPassEitText.getText()
								.toString();

						// The login requests run off the main thread, and the result is shown on it.
						new Thread(new Runnable() {
							public void run() {
								// xprocessUserLogin makes blocking HTTP calls, so it must stay on
								// this worker thread; the value is final so the main-thread
								// runnable can capture it.
								final int alertString = xprocessUserLogin(m_loginUser,
										m_loginPassWord);
								// Dialogs and preference-driven UI updates must happen on the main
								// thread, so the result is handed to a Handler bound to the main
								// looper.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									public void run() {
										// A non-zero value is a string resource id for the alert
										// title; 0 means the login and session commit both
										// succeeded.
										if (alertString != 0) {
											Dialog tmpDialog = new AlertDialog.Builder(context)
													.setTitle(context.getString(alertString))
													.setPositiveButton(android.R.string.ok,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	// Pressing OK clears the guard so the next
																	// processUserLogin call can open a new dialog.
																	dialogIsShowing = false;
																	dialogIsShowingLoginCancel = true;
																}
															})
													// shown after the login dialog has gone, so closing it in any way allows the next one
													.setOnDismissListener(new DialogInterface.OnDismissListener() {
														public void onDismiss(DialogInterface dialog) {
															dialogIsShowing = false;
														}
													}).create();
											tmpDialog.show();
											Log.i("LctNetController",
													"login username or password error,alter window show");
											// Set after show() because closing the login dialog
											// through OK already ran its dismiss listener and
											// cleared the guard; this marks the alert as the
											// dialog now on screen.
											dialogIsShowing = true;
										} else {
											// save password
											SharedPreferences sharedPreferences = context
													.getSharedPreferences("share",
															Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences
													.edit();
											// The flag is read again here rather than captured
											// earlier, so a tick changed while the request ran is
											// respected.
											boolean isrem = sharedPreferences.getString(
													"lct_remember_me", "")
													.equalsIgnoreCase(
															"prm");
											if (isrem) {
												// Credentials are saved only after a login that
												// fully succeeded, so a failed attempt never
												// overwrites the stored pair.
												editor.putString("lct_psw", m_loginPassWord);
												editor.putString("lct_unm", m_loginUser);
												editor.commit();

												// update login/logout button view
												Message m = new Message();
												// Message 20 tells the home screen's handler to
												// refresh its login/logout button; it is sent only
												// on this remembered-login path.
												m.what = 20;
												if (LctConst.gohomeHandler != null) {
													LctConst.gohomeHandler.sendMessage(m);
												}
												else
												{
													Log.e("gohomeHandler","gohomeHandler is null");	
												       }
											}

										}
										Log.i("LctNetController", "user click login dialog OK button");
									}
								});
							}
						}).start();
					}
				});
		// Cancel clears the guard and marks the login as cancelled.
		loginDialogBuilder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialogIsShowing = false;
						dialogIsShowingLoginCancel = true;
					}
				});
		Dialog loginDialog = loginDialogBuilder.create();
		// AlertDialog closes itself after any button, so this listener runs after OK as well as
		// after Cancel or a back press. As a result the guard is always cleared once the dialog is
		// gone.
		loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogIsShowing = false;
				dialogIsShowingLoginCancel = true;
			}
		});

		// With autoLogin, the dialog is shown only when no remembered credentials exist. A
		// remembered login that fails shows its own alert from autoLogin instead.
		if (autoLogin == true) {
			boolean autoLoginSuccess = autoLogin(context);
			if (autoLoginSuccess == false) {
				// show login dialog
				loginDialog.show();
				// Set after show() so the guard covers the dialog that is now open.
				dialogIsShowing = true;
			}
		} else {
			loginDialog.show();
			dialogIsShowing = true;
		}
	}

	// returns true when remembered credentials exist and a login was attempted with them
	public static boolean autoLogin(final Context context) {

		// Runs the whole login synchronously on the caller's thread, including network requests,
		// and then builds dialogs with the given Context, so the caller must be on a thread that
		// allows both.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Context.MODE_PRIVATE);
		String remember_me = sharedPreferences.getString("lct_remember_me", "");
		String password = sharedPreferences.getString("lct_psw", "");
		String username = sharedPreferences.getString("lct_unm", "");

		// Same prm convention as processUserLogin; with the flag off, nothing is sent and the
		// caller falls back to the dialog.
		boolean isrem = remember_me.equalsIgnoreCase("prm");
		if (isrem == true) {
			int alertString = xprocessUserLogin(username, password);
			// A failed remembered login shows an alert titled with the returned resource, and sets
			// the guard so no login dialog opens over it.
			if (alertString != 0) {
				Dialog tmpDialog = new AlertDialog.Builder(context)
						.setTitle(context.getString(alertString))
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialogIsShowing = false;
										dialogIsShowingLoginCancel = true;
									}
								}).create();
				tmpDialog.show();
				Log.i("LctNetController",
						"login username or password error,alter window show");
				dialogIsShowing = true;
			} else {

				// update login/logout button view
				Message m = new Message();
				// Message 20 asks the home screen to redraw its login/logout button after a silent
				// login.
				m.what = 20;
				if (LctConst.gohomeHandler != null) {
					LctConst.gohomeHandler.sendMessage(m);
				}
				else
				{
					Log.e("gohomeHandler","gohomeHandler is null");	
				}
			}

			// True even when the login failed, because the failure was already reported by the
			// alert above.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Asks the router to dial (connectNetwork "1") or hang up ("0") through the opt_dial command.
	 * The reply is not read, so the caller learns the outcome only from a later status query.
	 */
	public static void connectOrDisconnect(Boolean isConnet) {
		LctSyncHttpClient client = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		JSONObject json = new JSONObject();
		try {
			json.put("which_cgi", "opt_dial");
			if (isConnet == true) {
				json.put("connectNetwork", "1");
			} else {
				json.put("connectNetwork", "0");
			}
			StringEntity se = new StringEntity(json.toString());
			// The reply of postJson is discarded here.
			client.postJson(testURLStr, se);

		} catch (UnsupportedEncodingException e) {
			System.out.println("UnsupportedEncodingException");
		} catch (JSONException e) {
			System.out.println("UnsupportedEncodingException");
		}
	}

	/**
	 * Posts the credentials as JSON and returns the router's numeric reply: 1 accepted, -1 bad
	 * user name, 0 bad password. A null reply is mapped to 0 and a non-numeric one also leaves 0,
	 * so failures look like a wrong password to xprocessUserLogin.
	 */
	public static int login(String username, String password) {
		String setPINUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		Log.e("LctNetController login", setPINUrl);
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsonPin = new JSONObject();
		int ret_i = 0;
		try {
			jsonPin.put("which_cgi", "check_password");
			jsonPin.put("userName", username);
			jsonPin.put("password", password);
			StringEntity se = new StringEntity(jsonPin.toString());
			String resultStr = lct_test.postJson(setPINUrl, se);
			LogUtil.d(LctNetController.class.getSimpleName(), "resultStr -> "
					+ resultStr);
			if (resultStr == null) {
				resultStr = "0";
			}
			// parseInt throws NumberFormatException on text such as an HTML error page; the catch
			// below keeps ret_i at 0.
			ret_i = Integer.parseInt(resultStr);
			LogUtil.d(LctNetController.class.getSimpleName(), "ret -> " + ret_i);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret_i;
	}

	/**
	 * Registers appSessionID with the router and returns a string resource id describing the
	 * outcome, setting b_login only on success. b_login is cleared first, so a failed attempt
	 * never leaves an earlier true value behind.
	 */
	public static int commitLoginAppSessionID() {

		b_login = false;
		LctSyncHttpClient client = new LctSyncHttpClient();
		String authenticationUrl = LctConst.URL_RouterDefaultIP
				+ "/ajax_session?sid=%ld";
		// The %ld placeholder is replaced textually, e.g. id 12345 gives /ajax_session?sid=12345.
		String tmpStr = authenticationUrl.replace("%ld",
				String.valueOf(appSessionID));
		String resultStr = client.post(tmpStr);
		int ret = -1;
		try {
			// A null or non-numeric reply throws NumberFormatException, leaving ret at -1. Since
			// appSessionID is never negative, that leads to the session-error branch.
			ret = Integer.parseInt(resultStr);
		} catch (NumberFormatException e) {
			Log.e("LctNetController", "commitLoginAppSessionID: invalid reply");
		}
		int retStr = 0;
		// The router answers 2 when another session already holds the login, and answers with the
		// caller's own id when this session was accepted; anything else is treated as a failed
		// session.
		if (ret == 2) {
			retStr = R.string.alert_admin_already_login;
		} else if (ret == appSessionID) {
			b_login = true;
			retStr = R.string.alert_admin_login_ok;
		} else {
			retStr = R.string.alert_admin_login_creat_session_err;
		}
		return retStr;
	}

	/**
	 * Restarts the router's session timer; xprocessUserLogin calls it right after a successful
	 * commit, and the reply is ignored.
	 */
	public static void resetAppTimer() {
		LctSyncHttpClient client = new LctSyncHttpClient();
		String authenticationUrl = LctConst.URL_RouterDefaultIP
				+ "/reset_timmer";
		client.post(authenticationUrl);
	}

	/**
	 * True only when the timer endpoint replies with the word timeout, in any letter case; a null
	 * reply or any other text counts as not timed out.
	 */
	public static Boolean curAppIsTimeout() {
		Boolean isTimeOut = false;
		LctSyncHttpClient client = new LctSyncHttpClient();
		String authenticationUrl = LctConst.URL_RouterDefaultIP
				+ "/ajax_timmer";
		String retStr = client.post(authenticationUrl);
		if (retStr != null) {
			if (retStr.equalsIgnoreCase("timeout")) {
				isTimeOut = true;
			} else {
				isTimeOut = false;
			}
		}
		return isTimeOut;
	}

	/**
	 * Asks the router which session it remembers and returns true only when the reply equals
	 * appSessionID; a null reply gives false.
	 */
	public static Boolean appSessionIsValid() {
		Boolean isAppSessionIsValid = false;
		LctSyncHttpClient client = new LctSyncHttpClient();
		String authenticationUrl = LctConst.URL_RouterDefaultIP
				+ "/remember_timmer?sid=%ld";
		String tmpStr = authenticationUrl.replace("%ld",
				String.valueOf(appSessionID));
		String resultStr = client.post(tmpStr);
		if (resultStr != null) {
			int ret = Integer.parseInt(resultStr);
			if (ret == appSessionID) {
				isAppSessionIsValid = true;
			}
		}
		return isAppSessionIsValid;
	}

	/**
	 * Tells the router to end the session, clears b_login locally whatever the reply, and notifies
	 * the login/logout handler.
	 */
	public static void logout() {
		LctSyncHttpClient client = new LctSyncHttpClient();
		String authenticationUrl = LctConst.URL_RouterDefaultIP
				+ "/ajax_session?sid=logout";
		client.post(authenticationUrl);
		b_login = false;

		Message m = new Message();
        // Message 21 asks the registered screen to switch its button to the logged-out state; if
        // no handler is registered, only a log line is written.
        m.what = 21;
        if(LctConst.LoginLogoutHandler != null)
        {
        			LctConst.LoginLogoutHandler.sendMessage(m);
        }
        else
        {
        	Log.e("LoginLogoutHandler","LoginLogoutHandler is null");		
        }	
	}

	/**
	 * Fetches the static device data and returns the parsed map, or null when the request gave no
	 * reply.
	 */
	public static HashMap<String, Object> getDeviceInfo() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_static_data";
		String test_result = lct_test.post(testURLStr);
		HashMap<String, Object> tmp = parseDeviceInfo(test_result);
		return tmp;
	}

	/**
	 * Copies every top-level JSON key into the map with its value as a string. A null response
	 * gives null; malformed JSON gives an empty map, or a partly filled one if getString fails
	 * midway.
	 */
	public static HashMap<String, Object> parseDeviceInfo(
			String responseString) {
		HashMap<String, Object> tmpMap = null;
		if (responseString == null) {
			Log.i("LctNetController", "parseDeviceInfo error,parameter is null");
			return tmpMap;
		}
		tmpMap = new HashMap<String, Object>();
		JSONObject jsonStaticData;
		try {
			jsonStaticData = new JSONObject(responseString);
			Iterator<?> it = jsonStaticData.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = jsonStaticData.getString(key);
				tmpMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		return tmpMap;
	}

	/**
	 * Maps a device-info key, ignoring case, to its label resource, e.g. imei gives
	 * R.string.sys_device_info_imei; unknown keys give -1 so callers can skip them. A null name
	 * throws NullPointerException.
	 */
	public static int deviceInfoGetStringFormname(String name) {
		int ret = -1;
		if (name.equalsIgnoreCase("model")) {
			ret = R.string.sys_device_info_model;
		} else if (name.equalsIgnoreCase("wifiSSID")) {
			ret = R.string.sys_device_info_ssid;
		} else if (name.equalsIgnoreCase("securityMode")) {
			ret = R.string.sys_device_info_securitymode;
		} else if (name.equalsIgnoreCase("wifiChannel")) {
			ret = R.string.sys_device_info_wifichannel;
		} else if (name.equalsIgnoreCase("wifiMac")) {
			ret = R.string.sys_device_info_wifimac;
		} else if (name.equalsIgnoreCase("imei")) {
			ret = R.string.sys_device_info_imei;
		} else if (name.equalsIgnoreCase("imsi")) {
			ret = R.string.sys_device_info_imsi;
		} else if (name.equalsIgnoreCase("sn")) {
			ret = R.string.sys_device_info_sn;
		} else if (name.equalsIgnoreCase("hardVersion")) {
			ret = R.string.sys_device_info_hardVersion;
		} else if (name.equalsIgnoreCase("softVersion")) {
			ret = R.string.sys_device_info_softVersion;
		}
		return ret;
	}

	/**
	 * Fetches the changing device status and returns the parsed map, or null when the request gave
	 * no reply.
	 */
	public static HashMap<String, Object> getRouterStatus() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_dynamic_data";
		String test_result = lct_test.post(testURLStr);
		HashMap<String, Object> tmp = parseCurrentStatus(test_result);
		return tmp;
	}

	/**
	 * Turns the status JSON into a map keyed by KEY_ constants and, as side effects, updates
	 * chanceNumberOfPIN, b_connet_Status and LctConst.smsUnreadStatus. Fields are copied in order,
	 * so a JSONException leaves a partly filled map and skips the remaining side effects.
	 */
	public static HashMap<String, Object> parseCurrentStatus(
			String responseString) {
		HashMap<String, Object> tmpMap = null;
		if (responseString == null) {
			Log.e("LctNetController", "parseCurrentStatus error,parameter is null");
			return tmpMap;
		}
		tmpMap = new HashMap<String, Object>();
		JSONObject jsonDynamicData;
		try {
			jsonDynamicData = new JSONObject(responseString);
			tmpMap.put("KEY_Status_SIM",
					jsonDynamicData.getString("simStatus"));
			// The PIN retry count is stored both in the shared field and in the map, so PIN
			// screens can read it without a fresh request.
			LctNetController.chanceNumberOfPIN = Integer
					.valueOf(jsonDynamicData.getString("pinRetainTimes"));
			tmpMap.put("KEY_NUM_PIN",
					LctNetController.chanceNumberOfPIN);
			// PIN, PUK and signal values are stored as Integer, while most other fields stay
			// strings, so readers must cast accordingly.
			tmpMap.put("KEY_NUM_PUK",
					Integer.valueOf(jsonDynamicData.getString("pukRetainTimes")));
			tmpMap.put("KEY_OperateName",
					jsonDynamicData.getString("operatorName"));

			tmpMap.put("KEY_ROAMING_STATUS",
					jsonDynamicData.getString("roamingStatus"));
			tmpMap.put("KEY_SIGNAL_LEVEL",
					Integer.valueOf(jsonDynamicData
							.getString("signalStrength")));
			tmpMap.put("KEY_NETWORK_TYPE",
					jsonDynamicData.getString("networkType"));
			String connectionStatus = jsonDynamicData
					.getString("connectionStatus");
			tmpMap.put("KEY_CONNECT_STATUS",
					connectionStatus);
			// Translates the text state into the numeric codes of b_connet_Status, ignoring case;
			// unrecognised text resets it to -1.
			if (connectionStatus.equalsIgnoreCase("disconnected"))
				b_connet_Status = 0;
			else if (connectionStatus.equalsIgnoreCase("connected"))
				b_connet_Status = 2;
			else if (connectionStatus.equalsIgnoreCase("connecting"))
				b_connet_Status = 1;
			else if (connectionStatus
					.equalsIgnoreCase("disconnecting"))
				b_connet_Status = 3;
			else
				b_connet_Status = -1;

			tmpMap.put("KEY_SEND_BYTE",
					jsonDynamicData.getString("sessionSend"));
			tmpMap.put("KEY_RECEIVED_BYTE",
					jsonDynamicData.getString("sessionReceived"));

			String sessionTime = jsonDynamicData.getString("sessionTime");
			// Both an all-zero time and the router's err marker become 0 seconds; anything else is
			// converted by parseSessionTime, e.g. 01:02:03 gives 3723.
			if (sessionTime.equalsIgnoreCase("00:00:00")
					|| sessionTime.equalsIgnoreCase("err")) {
				tmpMap.put("KEY_CONNECT_TIME", 0);
			} else {
				tmpMap.put("KEY_CONNECT_TIME",
						parseSessionTime(sessionTime));
			}

			tmpMap.put("keyTranfic_allPacket",
					jsonDynamicData.getString("totalData"));
			tmpMap.put("KEY_WAN_IP",
					jsonDynamicData.getString("wanIp"));
			tmpMap.put("KEY_WAN_NETMASK",
					jsonDynamicData.getString("wanNetMask"));
			tmpMap.put("KEY_WAN_DNS",
					jsonDynamicData.getString("wanNDS"));
			tmpMap.put("KEY_WAN_GATEWAY",
					jsonDynamicData.getString("wanGateway"));

			tmpMap.put("KEY_BATTERY_STATUS",
					jsonDynamicData.getString("battery"));

			tmpMap.put("KEY_DEVICE_TIME",
					jsonDynamicData.getString("currentDeviceTime"));

			tmpMap.put("KEY_SMS_STATUS",
					jsonDynamicData.getString("unreadSms"));
			// The unread-SMS value is also kept globally so other screens can show a badge without
			// re-reading this map.
			LctConst.smsUnreadStatus = jsonDynamicData.getString("unreadSms");
			tmpMap.put("KEY_USER_NUM",
					jsonDynamicData.getString("wifiNum"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpMap;
	}

	/**
	 * Maps the router's SIM state text, ignoring case, to a label resource. pin_disable and
	 * pin_enable both count as ready, and any unlisted state falls back to sim_invalid.
	 */
	public static int getModemStatusForm(String status) {
		int str_id = R.string.sim_invalid;
		if (status.equalsIgnoreCase("not invalid"))
			str_id = R.string.sim_invalid;
		else if (status.equalsIgnoreCase("no_sim"))
			str_id = R.string.sim_no;
		else if (status.equalsIgnoreCase("not_ready"))
			str_id = R.string.sim_not_ready;
		else if (status.equalsIgnoreCase("sim_ready"))
			str_id = R.string.sim_ready;
		else if (status.equalsIgnoreCase("pin_disable"))
			str_id = R.string.sim_ready;
		else if (status.equalsIgnoreCase("pin_enable"))
			str_id = R.string.sim_ready;
		else if (status.equalsIgnoreCase("need_pin"))
			str_id = R.string.pin_need;
		else if (status.equalsIgnoreCase("need_puk"))
			str_id = R.string.need_puk;
		else if (status.equalsIgnoreCase("puk_lock"))
			str_id = R.string.puk_lock;
		else if (status.equalsIgnoreCase("sim_lock"))
			str_id = R.string.sim_lock;
		return str_id;
	}

	/**
	 * Fetches the Wi-Fi settings; returns null when there was no reply or the JSON could not be
	 * fully read.
	 */
	public static HashMap<String, Object> getWifiConfg() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_wifi_config";
		String test_result = lct_test.post(testURLStr);
		HashMap<String, Object> tmp = parseWifiConfig(test_result);
		return tmp;
	}

	public static HashMap<String, Object> parseWifiConfig(
			String responseString) {
		HashMap<String, Object> tmpMap = null;
		if (responseString == null) {
			Log.e("LctNetController", "parseWifiConfig error,parameter is null");
			return tmpMap;
		}
		tmpMap = new HashMap<String, Object>();
		JSONObject jsonDynamicData;
		try {
			jsonDynamicData = new JSONObject(responseString);

			// The SSID arrives URL-encoded and is decoded here, e.g. Home+Net%21 becomes Home
			// Net!.
			tmpMap.put("KEY_wifiSSID", myURLDecodeStr(jsonDynamicData
					.getString("wifiSSID")));

			String webp = jsonDynamicData.getString("wifiPasswordWep");
			String wpap = jsonDynamicData.getString("wifiPassword");
			// KEY_securityMode holds a string resource id rather than the router's code, so
			// screens can show it directly and getCurrentWIFIPassword can pick the matching key.
			int mode = parseSecurityModetoStringID(jsonDynamicData
					.getString("securityMode"));
			tmpMap.put("KEY_securityMode", mode);

			// Only one of the two passwords is exposed, chosen by the security mode.
			String curwifiPassword = getCurrentWIFIPassword(mode, webp, wpap);
			tmpMap.put("KEY_wifiPassword", curwifiPassword);

			tmpMap.put("KEY_maxUserCount_support",
					jsonDynamicData.getString("maxUserCountSupport"));

			tmpMap.put("KEY_maxUserCount",
					jsonDynamicData.getString("maxUserCount"));
			tmpMap.put("KEY_wifiMode",
					jsonDynamicData.getString("wifiMode"));

			// Supported options arrive as one >-separated string, e.g. b>g>n becomes {b, g, n}.
			String[] wifiModeSupport_arr = jsonDynamicData.getString(
					"wifiModeSupport").split(">");
			tmpMap.put("KEY_wifiMode_support",
					wifiModeSupport_arr);

			String[] wifisecurityMode_arr = jsonDynamicData.getString(
					"securitiesSupport").split(">");
			tmpMap.put("KEY_securityMode_support",
					wifisecurityMode_arr);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike parseDeviceInfo, any missing field discards the whole map so callers never
			// see a half-read configuration.
			tmpMap = null;
		}
		return tmpMap;
	}

	public static String parsewifiModeStatustoMode(String status, Activity ac) {
		// Unmatched labels fall back to bgn.
		String wifiMode = "bgn";
		String bgn = ac.getString(R.string.wifi_80211mode_bgn);
		// Compares the shown label with each localized mode label from the Activity's resources,
		// so the match follows the current locale; the first equal label decides the short mode
		// code sent to the router.
		if (status.equalsIgnoreCase(ac.getString(R.string.wifi_80211mode_a)))
			wifiMode = "a";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_80211mode_b)))
			wifiMode = "b";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_80211mode_g)))
			wifiMode = "g";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_80211mode_n)))
			wifiMode = "n";
		else if (status.equalsIgnoreCase(ac
				.getString(R.string.wifi_80211mode_bg)))
			wifiMode = "bg";
		else if (status.equalsIgnoreCase(bgn))
			wifiMode = "bgn";
		else if (status.equalsIgnoreCase(ac
				.getString(R.string.wifi_80211mode_an)))
			wifiMode = "an";
		return wifiMode;

	}

	public static int parseSecurityModetoStringID(String mode) {
		// Maps the router's two-part security code to a label resource, e.g. 3208,8 gives
		// wifi_securitymodewpa2aes. Unknown codes fall back to the no-security label, which
		// getCurrentWIFIPassword treats as having no password.
		int wifiPassMode = R.string.wifi_securitymodenone;
		if (mode.equalsIgnoreCase("0100,1"))
			wifiPassMode = R.string.wifi_securitymodenone;
		else if (mode.equalsIgnoreCase("0201,2"))
			wifiPassMode = R.string.wifi_securitymode_64_shared;
		else if (mode.equalsIgnoreCase("0201,3"))
			wifiPassMode = R.string.wifi_securitymode_128_shared;
		else if (mode.equalsIgnoreCase("0804,6"))
			wifiPassMode = R.string.wifi_securitymodewpatkip;
		else if (mode.equalsIgnoreCase("0200,4"))
			wifiPassMode = R.string.wifi_securitymode_64_open;
		else if (mode.equalsIgnoreCase("0200,5"))
			wifiPassMode = R.string.wifi_securitymode_128_open;
		else if (mode.equalsIgnoreCase("0812,7"))
			wifiPassMode = R.string.wifi_securitymodewpatkaes;
		else if (mode.equalsIgnoreCase("3212,9"))
			wifiPassMode = R.string.wifi_securitymodewpa2tkaes;
		else if (mode.equalsIgnoreCase("3208,8"))
			wifiPassMode = R.string.wifi_securitymodewpa2aes;
		else if (mode.equalsIgnoreCase("4012,10"))
			wifiPassMode = R.string.wifi_securitymodewpawpa2;

		return wifiPassMode;
	}

	public static String parseSecurityStatustoMode(String status, Activity ac) {
		// Reverse of parseSecurityModetoStringID: the localized label chosen in the UI is turned
		// back into the router's code, with 0100,1 when no label matches.
		String wifiPassMode = "0100,1";
		if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymodenone)))
			wifiPassMode = "0100,1";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymode_64_shared)))
			wifiPassMode = "0201,2";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymode_128_shared)))
			wifiPassMode = "0201,3";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymode_64_open)))
			wifiPassMode = "0200,4";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymode_128_open)))
			wifiPassMode = "0200,5";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymodewpatkip)))
			wifiPassMode = "0804,6";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymodewpatkaes)))
			wifiPassMode = "0812,7";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymodewpa2aes)))
			wifiPassMode = "3208,8";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymodewpa2tkaes)))
			wifiPassMode = "3212,9";
		else if (status.equalsIgnoreCase(ac.getString(R.string.wifi_securitymodewpawpa2)))
			wifiPassMode = "4012,10";

		return wifiPassMode;
	}

	public static String getCurrentWIFIPassword(int retMode, String webp,
			String wpap) {
		// Empty when the mode is none or not listed below.
		String passStr = "";
		if (!(retMode == R.string.wifi_securitymodenone)) {
			// The four WEP variants use the separate WEP key field, e.g. mode 0201,2 maps to
			// 64_shared and returns webp.
			if ((retMode == R.string.wifi_securitymode_64_shared)
					|| (retMode == R.string.wifi_securitymode_128_shared)
					|| (retMode == R.string.wifi_securitymode_64_open)
					|| (retMode == R.string.wifi_securitymode_128_open)) {
				passStr = webp;
			} else if ((retMode == R.string.wifi_securitymodewpatkip)
					|| (retMode == R.string.wifi_securitymodewpatkaes)
					|| (retMode == R.string.wifi_securitymodewpa2aes)
					|| (retMode == R.string.wifi_securitymodewpa2tkaes)
					|| (retMode == R.string.wifi_securitymodewpawpa2)) {
				// Every WPA and WPA2 variant shares the wifiPassword field.
				passStr = wpap;
			}
		}
		return passStr;

	}

	/**
	 * Returns the router's admin-login parameters as JSON, or null when there was no reply or the
	 * reply was not valid JSON.
	 */
	public static JSONObject getLoginAdminpram() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_login_pram";
		String result = lct_test.post(testURLStr);
		JSONObject object = null;
		if (result != null) {
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				Log.e("LctNetController", "getLoginAdminpram:JSONException");
			}
		}
		return object;
	}

	/**
	 * Returns the traffic counter's reset day as text; "1" is used when the reply is missing or
	 * unreadable.
	 */
	public static String getTrafficStartDate() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=traffic_get_clear_date";
		String result = lct_test.post(testURLStr);
		String ret = "1";
		if (result != null) {
			try {
				ret = new JSONObject(result).getString("trafficStartDate");
			} catch (JSONException e) {
				Log.e("LctNetController", "getTrafficStartDate:JSONException");
				ret = "1";
			}
		} else {
			Log.e("LctNetController", "getTrafficStartDate:null");
		}
		return ret;
	}

	/**
	 * Builds the traffic map from get_traffic_data. It returns null when there is no reply or a
	 * field is missing, so callers must check for null before reading keys.
	 */
	public static HashMap<String, Object> getTranficDtata() {
		HashMap<String, Object> tmpMap = new HashMap<String, Object>();
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_traffic_data";
		String result = lct_test.post(testURLStr);
		if (result != null) {
			JSONObject jsontrafficData;
			try {
				jsontrafficData = new JSONObject(result);
				tmpMap.put("keyTranfic_startConnectDate",
						jsontrafficData.getString("startTime"));

				int allConnectDateInt = Integer.parseInt(jsontrafficData
						.getString("totalConnectTime"));
				// seconds formatted as h:m:s
				String allConnectDate = allConnectDateInt / 3600 + ":"
						+ allConnectDateInt % 3600 / 60 + ":" + allConnectDateInt
						% 60;

				// For 3725 seconds the string is 1:2:5, since 3725/3600 = 1 hour, 125/60 = 2
				// minutes and 3725%60 = 5 seconds; parts are not zero-padded.
				tmpMap.put("keyTranfic_allConnectDate",
						allConnectDate);

				tmpMap.put("keyTranfic_receivePacket",
						jsontrafficData.getString("receiveData"));
				tmpMap.put("keyTranfic_sentPacket",
						jsontrafficData.getString("sendData"));
				tmpMap.put("keyTranfic_allPacket",
						jsontrafficData.getString("totalData"));

			} catch (JSONException e) {
				Log.e("LctNetController", "getTranficDtata:JSONException");
				tmpMap = null;
			}
		} else {
			Log.e("LctNetController", "getTranficDtata:null");
			tmpMap = null;
		}
		return tmpMap;
	}

	/**
	 * Uses GET, unlike most queries here. Integer.valueOf throws NumberFormatException for both
	 * null and non-numeric replies, so either case returns -1.
	 */
	public static int queryCurConnectMode() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/ajax_app_get.cgi?which_ajax=get_net_auto_conn_mode";
		String test_result = lct_test.get(testURLStr);
		int connectMode = -1;
		try {
			connectMode = Integer.valueOf(test_result);
		} catch (NumberFormatException e) {
			Log.e("LctNetController", "queryCurConnectMode: invalid reply");
		}
		return connectMode;
	}

	/**
	 * Same pattern as queryCurConnectMode, returning -1 when the reply is missing or not a number.
	 */
	public static int queryCurSelectMode() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/ajax_app_get.cgi?which_ajax=get_net_select_mode";
		String test_result = lct_test.get(testURLStr);
		int retMode = -1;
		try {
			retMode = Integer.valueOf(test_result);
		} catch (NumberFormatException e) {
			Log.e("LctNetController", "queryCurSelectMode: invalid reply");
		}
		return retMode;
	}

	/**
	 * Lists the clients attached to the router; never null, because parseDeviceListDictory returns
	 * an empty list on failure.
	 */
	public static ArrayList<HashMap<String, Object>> getDeviceListDictory() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_device_list";
		String test_result = lct_test.get(testURLStr);
		ArrayList<HashMap<String, Object>> devicelist = parseDeviceListDictory(test_result);
		return devicelist;
	}

	/**
	 * Each client object becomes one map with host name, IP, MAC, link type and connection
	 * duration. A JSONException stops the loop and returns the clients read so far.
	 */
	public static ArrayList<HashMap<String, Object>> parseDeviceListDictory(
			String responseStr) {
		JSONObject jsonData;
		JSONArray jsonDeviceListArr;
		ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
		if (responseStr == null) {
			Log.e("LctNetController", "parseDeviceListDictory is null");
			return deviceList;
		}
		try {
			jsonData = new JSONObject(responseStr);
			jsonDeviceListArr = jsonData.getJSONArray("clients");

			for (int i = 0; i < jsonDeviceListArr.length(); i++) {
				JSONObject JsonObjClients = jsonDeviceListArr.getJSONObject(i);

				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("keyDevicList_hostName",
						JsonObjClients.getString("hostname"));
				item.put("keyDevicList_hostIP",
						JsonObjClients.getString("ip"));
				item.put("keyDevicList_hostMacAddress",
						JsonObjClients.getString("macAddress"));

				int linkRouterMode = Integer.valueOf(JsonObjClients
						.getString("mode"));
				// Mode 0 is shown as WIFI and every other value as USB.
				if (linkRouterMode == 0) {
					item.put("keyDevicList_LinkMode", "WIFI");
				} else {
					item.put("keyDevicList_LinkMode", "USB");
				}
				item.put("keyDevicList_LinkTimes",
						JsonObjClients.getString("connectionDuration"));

				deviceList.add(item);
			}
			{
				return deviceList;
			}
		} catch (JSONException e) {
			System.out.println("devicelist:JSONException");
		}
		return deviceList;
	}

	/**
	 * Fetches the APN profiles; the result is null when there was no reply, otherwise a possibly
	 * empty list.
	 */
	public static ArrayList<HashMap<String, Object>> getAPNList() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_apn_list";
		String test_result = lct_test.get(testURLStr);
		ArrayList<HashMap<String, Object>> devicelist = parseAPNlist(test_result);
		return devicelist;
	}

	/**
	 * Each profile becomes one map keyed by kAPN_ names, which combinApnlist reads back when the
	 * list is sent to the router.
	 */
	public static ArrayList<HashMap<String, Object>> parseAPNlist(
			String responseStr) {
		if (responseStr == null) {
			Log.e("LctNetController", "parseApnList is null");
			return null;
		}
		JSONObject jsonData;
		JSONArray jsonApnListArr;
		ArrayList<HashMap<String, Object>> apnList = new ArrayList<HashMap<String, Object>>();
		try {
			jsonData = new JSONObject(responseStr);
			jsonApnListArr = jsonData.getJSONArray("apnList");
			for (int i = 0; i < jsonApnListArr.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject JsonObjClients = jsonApnListArr.getJSONObject(i);

				item.put("kAPN_Name",
						JsonObjClients.getString("proFilename"));
				item.put("kAPN_IsDefault",
						JsonObjClients.getString("wetherDefault"));
				item.put("kAPN_Index",
						JsonObjClients.getString("index"));
				item.put("kAPN_username",
						JsonObjClients.getString("userName"));
				item.put("kAPN_password",
						JsonObjClients.getString("password"));
				item.put("kAPN_APN",
						JsonObjClients.getString("apn"));
				item.put("kAPN_AuthType",
						JsonObjClients.getString("auth"));
				item.put("kAPN_diaNum",
						JsonObjClients.getString("telNumber"));
				item.put("kAPN_SelectNetMode",
						JsonObjClients.getString("netMode"));
				// Profiles without ipMode get the marker -1, which combinApnlist checks so that it
				// leaves the field out when saving.
				if (JsonObjClients.has("ipMode")) {
					item.put("KAPN_IPType",
							JsonObjClients.getString("ipMode"));
				} else {
					item.put("KAPN_IPType", "-1");
				}

				apnList.add(item);
			}
		} catch (JSONException e) {
			System.out.println("apn:JSONException");
		}
		return apnList;
	}

	public static ArrayList<HashMap<String, Object>> getShareFileList(String dir) {
		// The folder path is URL-encoded with spaces as %20 before it replaces %s in the query,
		// e.g. /My Files becomes %2FMy%20Files.
		dir = translateBlankFromUrl(dir);
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String tmpStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp_sdcard.cgi?which_cgi=sdcard_file_list&current_folder_dir=%s";
		String testURLStr = tmpStr.replace("%s", String.valueOf(dir));
		Log.d("dev", "dev dir122222" + testURLStr);
		String test_result = lct_test.get(testURLStr);
		ArrayList<HashMap<String, Object>> devicelist = parseShareFilelist(test_result);
		return devicelist;
	}
	
	/**
	 * Same request as getShareFileList, but the parse keeps only entries whose type is folder.
	 */
	public static ArrayList<HashMap<String, Object>> getShareFolderList(String dir) {
		Log.d("dev", "dev dir"+ dir);
		dir = translateBlankFromUrl(dir);
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String tmpStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp_sdcard.cgi?which_cgi=sdcard_file_list&current_folder_dir=%s";
		String testURLStr = tmpStr.replace("%s", String.valueOf(dir));
		String test_result = lct_test.get(testURLStr);
		ArrayList<HashMap<String, Object>> devicelist = parseShareFilelist(test_result, true);
		return devicelist;
	}
	

	public static ArrayList<HashMap<String, Object>> getShareFileListByType(
			String type) {
		// The type value is encoded the same way as a folder path before being placed into the
		// query.
		type = translateBlankFromUrl(type);
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String tmpStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp_sdcard.cgi?which_cgi=sdcard_file_list_by_type&type=%s";
		String testURLStr = tmpStr.replace("%s", String.valueOf(type));
		String test_result = lct_test.get(testURLStr);
		ArrayList<HashMap<String, Object>> devicelist = parseShareFilelist(test_result);
		return devicelist;
	}

	
    public static ArrayList<HashMap<String, Object>> parseShareFilelist(
    		String responseStr) { 
    	// The one-argument form keeps files and folders alike.
    	return parseShareFilelist(responseStr, false);
    }
    
	/**
	 * Returns null on a null reply, otherwise a list whose first element always holds errorCode
	 * and errorDesc. File entries start at index 1, so callers must skip the first element.
	 */
	public static ArrayList<HashMap<String, Object>> parseShareFilelist(
			String responseStr, boolean isOnlyShowFolder) {
		if (responseStr == null) {
			Log.e("LctNetController", "parseShareFolderlist is null");
			return null;
		}
		JSONObject jsonList;
		JSONArray jsonListArr;
		ArrayList<HashMap<String, Object>> localList = new ArrayList<HashMap<String, Object>>();
		try {
			jsonList = new JSONObject(responseStr);
			// first entry carries the error code and description
			{
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("errorCode", jsonList.getInt("errorCode"));
				result.put("errorDesc", jsonList.getString("errorDesc"));
				localList.add(result);
			}
			// On a router-side error only the header element is returned, which lets callers show
			// errorDesc.
			if (jsonList.getInt("errorCode") != 0) {
				Log.e("LctNetController", "parseShareFolderlist() errorCode=" + jsonList.getInt("errorCode")
						+ ", errorDesc=" + jsonList.getString("errorDesc"));
                return localList;
			}
			jsonListArr = jsonList.getJSONArray("fileList");
			for (int i = 0; i < jsonListArr.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject JsonObjClients = jsonListArr.getJSONObject(i);
				// In folder-only mode, entries whose type is not folder, ignoring case, are
				// skipped before any field is copied.
				if (isOnlyShowFolder
						&& !JsonObjClients.getString("type")
								.equalsIgnoreCase("folder")) {
					continue;
				}
				item.put("kShare_Name", JsonObjClients.getString("name"));
				item.put("kShare_Type", JsonObjClients.getString("type"));
				item.put("kShare_Size", JsonObjClients.getString("size"));
				item.put("kShare_Time", JsonObjClients.getString("time"));
				item.put("kShare_Path", JsonObjClients.getString("path"));
				localList.add(item);
			}
		} catch (JSONException e) {
			System.out.println("parseShareFolderlist:JSONException");
		}
		return localList;
	}

	/**
	 * Asks the router to create folderName inside currentFolderDir and returns the raw reply.
	 * Sending the body as UTF-8 keeps non-ASCII names intact; on a JSON or encoding error the
	 * result is empty.
	 */
	public static String shareCreateFolder(String currentFolderDir,
			String folderName) {
		String seUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp_sdcard.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsondata = new JSONObject();
		String resultStr = "";
		try {
			jsondata.put("which_cgi", "sdcard_create_folder");
			jsondata.put("current_folder_dir", currentFolderDir);
			jsondata.put("folder_name", folderName);
			StringEntity se = new StringEntity(jsondata.toString(), "UTF-8");
			Log.e("shareCreateFolder", "dev current_folder_dir" + currentFolderDir);
			Log.e("shareCreateFolder", "dev folder_name" + folderName);
			Log.e("shareCreateFolder", "dev seUrl" + seUrl);
			resultStr = lct_test.postJson(seUrl, se);
		} catch (UnsupportedEncodingException e) {
			Log.e("shareCreateFolder", "dev UnsupportedEncodingException", e);
		} catch (JSONException e) {
			Log.e("shareCreateFolder", "dev JSONException", e);
		}
		return resultStr;
	}

	/**
	 * Sends from and to as given and returns the raw reply, or an empty string if the body could
	 * not be built.
	 */
	public static String shareRenameFile(String from, String to) {
		String seUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp_sdcard.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsondata = new JSONObject();
		String resultStr = "";
		try {
			jsondata.put("which_cgi", "sdcard_rename_file");
			jsondata.put("from", from);
			jsondata.put("to", to);
			StringEntity se = new StringEntity(jsondata.toString(), "UTF-8");
			resultStr = lct_test.postJson(seUrl, se);
		} catch (UnsupportedEncodingException e) {
			Log.e("shareCreateFolder", "UnsupportedEncodingException", e);
		} catch (JSONException e) {
			Log.e("shareCreateFolder", "JSONException", e);
		}
		return resultStr;
	}

	/**
	 * Deletes several files in one request by sending each item's kShare_Path. Items are read as
	 * maps from parseShareFilelist, so the header element must not be passed in.
	 */
	public static String shareDeleteFile(
			ArrayList<HashMap<String, Object>> fileListArray) {
		String seUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp_sdcard.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsondata = new JSONObject();
		String resultStr = "";
		try {
			int fileListArrayLen = fileListArray.size();
			JSONArray jsonArr = new JSONArray();
			if (fileListArrayLen > 0) {
				for (int index = 0; index < fileListArrayLen; index++) {
					HashMap<String, Object> item = (HashMap<String, Object>) fileListArray
							.get(index);
					JSONObject jsonItem = new JSONObject();
					jsonItem.put("path", (String) item.get("kShare_Path"));
					jsonArr.put(jsonItem);
				}
			}

			jsondata.put("which_cgi", "sdcard_delete_more_file");
			// The count is sent as a string, e.g. "3" for three paths.
			jsondata.put("fileListSize",
					new StringBuilder().append(fileListArrayLen).toString());
			jsondata.put("fileList", jsonArr);
			StringEntity se = new StringEntity(jsondata.toString(), "UTF-8");
			resultStr = lct_test.postJson(seUrl, se);
		} catch (UnsupportedEncodingException e) {
			Log.e("shareCreateFolder", "UnsupportedEncodingException", e);
		} catch (JSONException e) {
			Log.e("shareCreateFolder", "JSONException", e);
		}
		return resultStr;
	}

	/**
	 * Returns the raw SD-card info reply unparsed; callers must handle null themselves.
	 */
	public static String getShareInfo() {
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp_sdcard.cgi?which_cgi=sdcard_info";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		return lct_test.get(testURLStr);
	}

	/**
	 * Returns true only when the router replies OK, ignoring case; a null or other reply gives
	 * false.
	 */
	public static boolean setNetworkMode(int networkMode, int select_connect_mode) {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String setNetworkModeUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/ajax_app_set.cgi?which_cgi=set_wan_mode&net_work_mode=%d&sel_connect_mode=%2d";
		// The first replace touches only %d, because the second placeholder %2d has a 2 between %
		// and d; e.g. modes 3 and 1 give net_work_mode=3&sel_connect_mode=1.
		String tmpStr = setNetworkModeUrl.replace("%d",
				Integer.toString(networkMode));
		String tmpStr2 = tmpStr.replace("%2d",
				Integer.toString(select_connect_mode));
		String ret_result = lct_test.post(tmpStr2);
		if ("OK".equalsIgnoreCase(ret_result)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Single entry point for every PIN operation, where setPinMode selects it: 1 open, 2 unlock, 3
	 * modify, 4 disable, 5 PUK unlock. Returns 0 only when the reply's errorCode is "0"; any other
	 * code, or a JSON or encoding error, gives 1.
	 */
	public static int setPIN(String oldPIN, String newPIN,String inPuk, int setPinMode) {
		String setPINUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsonPin = new JSONObject();
		String resultStr = "";
		int ret = 1;
		try {
			jsonPin.put("which_cgi", "opt_pin");
			jsonPin.put("pinset", Integer.toString(setPinMode));
			jsonPin.put("oldpin", oldPIN);
			jsonPin.put("newpin", newPIN);
			jsonPin.put("puk", inPuk);

			StringEntity se = new StringEntity(jsonPin.toString());
			resultStr = lct_test.postJson(setPINUrl, se);
			JSONObject jsonObject = new JSONObject(resultStr);
			String sim_result = jsonObject.getString("errorCode");

			if (sim_result.equalsIgnoreCase("0")) {
				ret = 0;
			} else {
				ret = 1;
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("jsonPin", "UnsupportedEncodingException", e);
		} catch (JSONException e) {
			Log.e("jsonPin", "JSONException", e);
		}
		return ret;
	}

	public static boolean openPin(String oldPIN) {
		// Mode 1 with only the current PIN.
		int isOk = setPIN(oldPIN, "", "", 1);
		return (isOk == 0);
	}

	public static boolean unlockPin(String oldPIN) {
		// Mode 2 with only the current PIN.
		int isOk = setPIN(oldPIN, "", "", 2);
		return (isOk == 0);
	}

	public static boolean disablePin(String oldPIN) {
		// Mode 4 with only the current PIN.
		int isOk = setPIN(oldPIN, "", "", 4);
		return (isOk == 0);
	}

	public static boolean modifyPin(String oldPIN, String newPIN) {
		// Mode 3 sends both the current and the new PIN.
		int isOk = setPIN(oldPIN, newPIN, "", 3);
		return (isOk == 0);
	}

	public static boolean pukUnlock(String newPin, String inPuk) {
		// Mode 5 sends the PUK and the new PIN with an empty old PIN.
		int isOk = setPIN("", newPin, inPuk, 5);
		return (isOk == 0);
	}

	/**
	 * Posts a caller-built JSON body as is and applies the same errorCode "0" rule as setPIN,
	 * returning 0 for success and 1 otherwise.
	 */
	public static int setwificonfig(String jsonWificonfig) {
		String seturlStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String resultStr = "";
		int ret = 1;
		try {
			StringEntity se = new StringEntity(jsonWificonfig);
			resultStr = lct_test.postJson(seturlStr, se);
			JSONObject jsonObject = new JSONObject(resultStr);
			String sim_result = jsonObject.getString("errorCode");
			if (sim_result.equalsIgnoreCase("0")) {
				ret = 0;
			} else {
				ret = 1;
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("jsonPin", "UnsupportedEncodingException", e);
		} catch (JSONException e) {
			Log.e("jsonPin", "JSONException", e);
		}
		return ret;
	}

	/**
	 * The local session is ended right after the reboot request, since the router drops its
	 * sessions when it restarts.
	 */
	public static void ReBootRouter() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String ReBootRouterUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=reboot_system";
		lct_test.post(ReBootRouterUrl);
		logout();
	}

	/**
	 * Restarting Wi-Fi also logs out locally, so the UI returns to the logged-out state.
	 */
	public static void wifiRestart() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String wifiRestartUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=restart_wifi";
		lct_test.post(wifiRestartUrl);
		logout();
	}

	/**
	 * Fire-and-forget request with no parameters; the method returns before the router answers,
	 * and no result is reported.
	 */
	public static void clearTrafficData() {
		AsyncHttpClient lct_test = new AsyncHttpClient();
		String testURL = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=clear_traffic_data";
		lct_test.post(testURL, null);
	}

	/**
	 * Sets the day the traffic counter resets and returns the raw reply, or an empty string if the
	 * body could not be built.
	 */
	public static String URL_Set_Traffic_Clear_Date(String date) {
		String setPINUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsonPin = new JSONObject();
		String resultStr = "";
		try {
			jsonPin.put("which_cgi", "traffic_set_clear_date");
			jsonPin.put("trafficStartDate", date);
			StringEntity se = new StringEntity(jsonPin.toString());
			resultStr = lct_test.postJson(setPINUrl, se);
		} catch (UnsupportedEncodingException e) {
		} catch (JSONException e) {
		}
		return resultStr;
	}

	/**
	 * Changes the admin name and password and returns the raw reply. The stored remembered
	 * credentials are not updated here.
	 */
	public static String setAdminAndPassword(String newAdminName, String newPass) {
		String setPINUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsonPin = new JSONObject();
		String resultStr = "";
		try {
			jsonPin.put("which_cgi", "set_login_pram");
			jsonPin.put("userName", newAdminName);
			jsonPin.put("newPassword", newPass);
			StringEntity se = new StringEntity(jsonPin.toString());
			resultStr = lct_test.postJson(setPINUrl, se);
		} catch (UnsupportedEncodingException e) {
		} catch (JSONException e) {
		}
		return resultStr;
	}

	// tools here
	public static String myURLEncodeStr(String srcStr) {
		// If UTF-8 encoding fails, the input is returned unchanged.
		String urlStrEncode = srcStr;
		try {
			urlStrEncode = URLEncoder.encode(srcStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return urlStrEncode;
	}

	public static String myURLDecodeStr(String srcStr) {
		// URLDecoder turns + into a space and %XX into bytes, e.g. a%20b+c becomes a b c; on
		// failure the input is returned unchanged.
		String urlStrDecode = srcStr;
		try {
			urlStrDecode = URLDecoder.decode(srcStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return urlStrDecode;
	}

	// APN
	public static String combinApnlist(
			ArrayList<HashMap<String, Object>> apnList,
			int olddefaultAPNIndex, int oldNetMode) {
		JSONArray jsonApnArr;
		JSONObject jsonApn;
		// Builds the full set_apn_list body from the caller's list. It returns an empty string if
		// a JSON error occurs.
		String combinedApnStr = "";
		try {
			jsonApnArr = new JSONArray();

			jsonApn = new JSONObject();
			jsonApn.put("which_cgi", "set_apn_list");
			jsonApn.put("apnListSize", apnList.size());
			jsonApn.put("oldDefaultIndex", olddefaultAPNIndex);
			jsonApn.put("oldNetMode ", oldNetMode);

			// The apnList array is added only when the list is not empty, so an empty list sends
			// just the header fields with apnListSize 0.
			if (apnList.size() > 0) {
				for (int index = 0; index < apnList.size(); index++) {
					HashMap<String, Object> item = (HashMap<String, Object>) apnList
							.get(index);

					JSONObject jsonApnItem = new JSONObject();

					jsonApnItem.put("proFilename",
							(String) item.get("kAPN_Name"));
					
					jsonApnItem.put("wetherDefault",
							item.get("kAPN_IsDefault"));

					// Indexes are renumbered by list position, so after a removal the remaining
					// profiles become 0..n-1 no matter what kAPN_Index held.
					jsonApnItem.put("index", Integer.toString(index));

					jsonApnItem.put("userName",
							(String) item.get("kAPN_username"));
					
					jsonApnItem.put("password",
							(String) item.get("kAPN_password"));
					
					jsonApnItem.put("apn",
							item.get("kAPN_APN"));
					
					jsonApnItem.put("auth",
							item.get("kAPN_AuthType"));
					
					jsonApnItem.put("telNumber",
							item.get("kAPN_diaNum"));
					
					jsonApnItem.put("netMode",
							item.get("kAPN_SelectNetMode"));
					
					// The -1 marker from parseAPNlist means the profile had no ipMode, so the
					// field is left out rather than sent as -1.
					if(!item.get("KAPN_IPType").equals("-1"))
					{
						jsonApnItem.put("ipMode",
								item.get("KAPN_IPType"));
					}
					
					jsonApnArr.put(jsonApnItem);
				}
				jsonApn.put("apnList", jsonApnArr);
			}

			combinedApnStr = jsonApn.toString();
		} catch (JSONException e) {
		}
		return combinedApnStr;
	}

	public static boolean operateAPN(
			ArrayList<HashMap<String, Object>> APNListArray,
			int olddefaultAPNIndex, int oldNetMode,int newdefaultAPNIndex,
			boolean isNeedSendCGIMsg) {
		// Sends the whole APN list in one request and reports success by HTTP status 200 alone;
		// the reply body is not inspected.
		boolean ret = false;
		String APNlistStr = combinApnlist(APNListArray, olddefaultAPNIndex,
				oldNetMode);
		String setAPNlistStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		// The variable is typed as SyncHttpClient so getResponseCode can be read after postJson.
		SyncHttpClient lct_test = new LctSyncHttpClient();
		try {
			StringEntity se = new StringEntity(APNlistStr, "UTF-8");
			System.out.println(se.toString());
			 lct_test.postJson(setAPNlistStr, se);
			if (lct_test.getResponseCode() == 200) {
				ret = true;
			}
		} catch (UnsupportedEncodingException e) {
		}
		return ret;
	}

	public static boolean deleteApn(
			ArrayList<HashMap<String, Object>> APNListArray, int apnIndex) {
		// Removes the entry from the caller's own list before sending, so the caller's copy
		// already matches what the router is asked to store.
		APNListArray.remove(apnIndex);
		boolean isOK = operateAPN(APNListArray, -1, -1, -1, false);

		return isOK;

	}

	public static boolean modifyApn(
			ArrayList<HashMap<String, Object>> APNListArray,
			int modifyApnIndex,
			HashMap<String, Object> apnItenInfo) {
		// tmpApnList is the caller's list itself, so the replacement also changes the caller's
		// data; e.g. replacing index 1 in [A, B, C] gives [A, new, C].
		ArrayList<HashMap<String, Object>> tmpApnList = APNListArray;
		tmpApnList.remove(modifyApnIndex);
		tmpApnList.add(modifyApnIndex, apnItenInfo);
		boolean isOK = operateAPN(tmpApnList, -1, -1, -1, true);

		return isOK;
	}

	public static boolean changedDefault(
			ArrayList<HashMap<String, Object>> APNListArray, int oldDefault,int oldNetMode,
			int newDefaultAPNIndex) {
		// No request is sent when the default does not change, and that case counts as success.
		if (oldDefault != newDefaultAPNIndex) {
			return operateAPN(APNListArray, oldDefault,oldNetMode, newDefaultAPNIndex,
					true);
		}
		return true;
	}

	public static String getDeviceName()
	{
		// Returns ok when the router reports the expected device name, ignoring case, no for any
		// other name, and err when there was no reply.
		String retStr = "no";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_device_name";
		String test_result = lct_test.post(testURLStr);
		if(test_result != null){
			if(test_result.equalsIgnoreCase("longcheermifi")){
				retStr = "ok";
			}else{
				retStr = "no";
			}
		}else{
			retStr = "err";
		}
		return retStr;
	}
	
	public static String getDeviceFunctionControl()
	{
		// Reads which optional features the router supports and stores them in LctConst. Returns
		// ok once the JSON was read, else err.
		String retStr = "err";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_function_support";
		String test_result = lct_test.post(testURLStr);
		if(test_result != null){ 
			Log.i("LctNetController","getDeviceFunctionControl: result is: " + test_result);
			JSONObject jsonData;
			try {
				jsonData = new JSONObject(test_result);
				// Each flag is updated only when its key is present and holds a recognised value,
				// so anything else keeps the previous setting.
				if( jsonData.has("traffic")) {
					 String tmp = jsonData.getString("traffic");
				     if(tmp.equalsIgnoreCase("month")){
				   		LctConst.trafficControl = "month";
				   	 }else if(tmp.equalsIgnoreCase("common")){
					  		LctConst.trafficControl = "common";
					  }
				}
				if( jsonData.has("lcd")) {
					 String tmp = jsonData.getString("lcd");
				     // For the lcd key, yes sets LctConst.lcd to false and no sets it to true.
				     if(tmp.equalsIgnoreCase("yes")){
				   		LctConst.lcd = false;
				   	 }else if(tmp.equalsIgnoreCase("no")){
					  		LctConst.lcd = true;
					  }
				}
				 if( jsonData.has("sms")) {
					 String tmp = jsonData.getString("sms");
				   	 if(tmp.equalsIgnoreCase("yes")){
				  		 LctConst.sms = true;
				   	 }else if(tmp.equalsIgnoreCase("no")){
				  		 LctConst.sms = false;
					  }
				 }
				retStr = "ok";
				Log.i("LctNetController","getDeviceFunctionControl: trafficControl is: " + LctConst.trafficControl + "  , " +
						"sms is " + LctConst.sms + "  , lcd is " + LctConst.lcd);
			} catch (JSONException e) {
				Log.e("FunctionControl","JSONException" );
				retStr = "err";
			}
	}else{
		retStr = "err";
	}
		return retStr;
}
	
	/**
	 * Fetches the power settings; returns null when there is no reply or a field is missing.
	 */
	public static HashMap<String, Object> getPowerModeConfig() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String testURLStr = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi?which_cgi=get_power_mode";
		String test_result = lct_test.post(testURLStr);
		HashMap<String, Object> tmp = parsePowerModeConfig(test_result);
		return tmp;
	}

	public static HashMap<String, Object> parsePowerModeConfig(
			String responseString) {
		HashMap<String, Object> tmpMap = null;
		if (responseString == null) {
			Log.e("LctNetController", "parseWifiConfig error,parameter is null");
			return tmpMap;
		}
		tmpMap = new HashMap<String, Object>();
		JSONObject jsonDynamicData;
		try {
			jsonDynamicData = new JSONObject(responseString);
			// Power mode, standby time and LCD timeout are kept as the router's strings for
			// setPowerModeConfig to send back.
			tmpMap.put("KEY_powerWorkMode", jsonDynamicData.getString("powerMode"));
			tmpMap.put("KEY_powerStandByTime", jsonDynamicData.getString("standbyTime"));
			tmpMap.put("KEY_powerLcdInactive", jsonDynamicData.getString("lcdInactive"));
		} catch (JSONException e) {
			e.printStackTrace();
			tmpMap = null;
		}
		return tmpMap;
	}
	
	public static String setPowerModeConfig(String mode,String stnadby,String lcdInactive )
	{
		String seUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/iapp.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsondata = new JSONObject();
		String resultStr = "";
		try {
			jsondata.put("which_cgi", "set_power_mode");
			jsondata.put("powerMode", mode);
			jsondata.put("standbyTime", stnadby);
			jsondata.put("lcdInactive", lcdInactive);
			StringEntity se = new StringEntity(jsondata.toString());
			resultStr = lct_test.postJson(seUrl, se);
		} catch (UnsupportedEncodingException e) {
		} catch (JSONException e) {
		}
		return resultStr;
	}
	
	public static ArrayList<HashMap<String, Object>> getSmsList(String type,String result) {
		// Does not fetch anything: it parses a reply the caller already has, passing type through
		// as the box type of each message.
		ArrayList<HashMap<String, Object>> mtmp = null;
		mtmp = parseSmsList(result,type);
		return mtmp;
	}

	public static ArrayList<HashMap<String, Object>> parseSmsList(
			String responseStr,String boxType) {
		// Returns null for a null reply or errorCode 1; any other code continues and updates the
		// LctConst storage counters before the list is read.
		if (responseStr == null) {
			Log.e("LctNetController", "parseSmsList is null");
			return null;
		}
		JSONObject jsonData;
		JSONArray jsonSmsListArr;
		ArrayList<HashMap<String, Object>> apnList = new ArrayList<HashMap<String, Object>>();
		try {
			jsonData = new JSONObject(responseStr);
			
			if(jsonData.getInt("errorCode") == 1){
				Log.e("LctNetController", "parseSmsList err:"+ jsonData.getString("errorDesc"));
				return null;
			}
			
			// message storage counters of device and SIM, kept in LctConst
			LctConst.currentDeviceNumber = jsonData.getString("currentDeviceNumber") ;
			LctConst.maxDeviceNumber = jsonData.getString("maxDeviceNumber");
			LctConst.currentSimNumber  = jsonData.getString("currentSimNumber");
			LctConst.maxSimNumber = jsonData.getString("maxSimNumber");
		
			jsonSmsListArr = jsonData.getJSONArray("smsList");

			for (int i = 0; i < jsonSmsListArr.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject JsonObjClients = jsonSmsListArr.getJSONObject(i);

				item.put("KSMS_index", JsonObjClients.getString("index"));
				item.put("KSMS_pnumber", JsonObjClients.getString("number"));
				item.put("KSMS_time",JsonObjClients.getString("time"));
				// Message text and contact name arrive URL-encoded and are decoded here; index,
				// number, time and state are kept as sent.
				item.put("KSMS_content",myURLDecodeStr(JsonObjClients.getString("content")));
				item.put("KSMS_pname",myURLDecodeStr(JsonObjClients.getString("name")));
				// The box type is not part of the JSON, so it is copied into each item for later
				// delete or state-change requests.
				item.put("KSMS_boxtype",boxType);
				item.put("KSMS_state",JsonObjClients.getString("state"));
				apnList.add(item);
			}
		} catch (JSONException e) {
			System.out.println("apn:JSONException");
		}
		return apnList;
	}
	
	public static String delSms(String boxType,String index)
	{
		// Deletes one message, identified by box type and index, and returns the raw reply, or an
		// empty string if the body could not be built.
		String seUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/sms_json.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsonsms = new JSONObject();
		String resultStr = "";
		try {
			jsonsms.put("which_cgi", "delete_sms");
			jsonsms.put("boxType", boxType);
			jsonsms.put("smsIndex", index);
			StringEntity se = new StringEntity(jsonsms.toString());
			resultStr = lct_test.postJson(seUrl, se);
		} catch (UnsupportedEncodingException e) {
		} catch (JSONException e) {
		}
		return resultStr;
	}
	
	// update read/unread flag
	public static String changeSmsState(String boxType,String index)
	{
		// Posts the chenge_sms_state command for one message, identified by box type and index,
		// and returns the raw reply.
		String seUrl = LctConst.URL_RouterDefaultIP
				+ "/cgi-bin/sms_json.cgi";
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		JSONObject jsonsms = new JSONObject();
		String resultStr = "";
		try {
			jsonsms.put("which_cgi", "chenge_sms_state");
			jsonsms.put("boxType", boxType);
			jsonsms.put("smsIndex", index);
			StringEntity se = new StringEntity(jsonsms.toString());
			System.out.println("********************* boxType:" + boxType);
			System.out.println("********************* index:" + index);
			resultStr = lct_test.postJson(seUrl, se);
		} catch (UnsupportedEncodingException e) {
		} catch (JSONException e) {
		}
		return resultStr;
	}
/**
 * Returns the download-status reply as text, or "101" when there is no reply or any exception
 * occurs.
 */
public static String get_download_new_version_progress(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_get_full.cgi?cmd=fota_download_status";
			s = lct_test.get(testURLStr);
			if(s == null){
				s = "101";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			s =  "101";
		}
		return s ;
	}

	/**
	 * Returns the current version reply; an empty string means no reply, and "error" means an
	 * exception.
	 */
	public static String get_current_version_info(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_get_full.cgi?cmd=current_webui_version";
			s = lct_test.get(testURLStr);
			Log.e(TAG , "get_current_version_info---"+s);
			if(s == null){
				s = "";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG , "getDeviceudpateinfo");
			s = "error";
		}
		return s;
	}
	
	/**
	 * Same command as get_download_new_version_stop, but with status "3" instead of "2"; the reply
	 * is returned as text, with "error" on a null reply or any exception.
	 */
	public static String get_Update_New_version_pause(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_set_full.cgi";
			JSONObject json = new JSONObject();
			json.put("goformId", "fota_download_stop");
			json.put("web_fota_download_status", "3");
			s = lct_test.postJson(testURLStr, new StringEntity(json.toString()));
			if(s == null){
				s = "error";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG , "getDeviceudpateinfo");
			s = "error";
		}
		return s ;
	
	}
	/**
	 * Sends fota_download_stop with status "2" and returns the reply, or "error".
	 */
	public static String get_download_new_version_stop(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_set_full.cgi";
			JSONObject json = new JSONObject();
			json.put("goformId", "fota_download_stop");
			json.put("web_fota_download_status", "2");
			s = lct_test.postJson(testURLStr, new StringEntity(json.toString()));
			if(s == null){
				s = "error";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG , "get_download_new_version_stop");
			s = "error";
		}
		return s ;
	
	}
		
	/**
	 * Posts to the full-set endpoint with no body and returns the reply, or "error" when there is
	 * no reply or an exception occurs.
	 */
	public static String get_download_new_version_info(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_set_full.cgi";
			s = lct_test.post(testURLStr);
			if(s == null){
				s = "error";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG , "get_download_new_version_info");
			s = "error";
		}
		return s ;
	}
	
	/**
	 * Posts fota_check_status as JSON and returns the raw reply, or "error".
	 */
	public static String get_check_new_version_status(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_set_full.cgi";
			JSONObject json = new JSONObject();
			json.put("goformId", "fota_check_status");
			s = lct_test.postJson(testURLStr, new StringEntity(json.toString()));
			Log.e(TAG , "get_check_new_version_status---"+s);
			if(s == null){
				s = "error";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG , "get_check_new_version_status");
			s = "error";
		}
		return s ;
	}
	
	/**
	 * Reduces the check reply to three values: "1" only when the router answers 1, "0" for any
	 * other answer, and "err" for no reply or an exception.
	 */
	public static String get_new_version_info(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_get_full.cgi?cmd=fota_check_status";
			
			String test_result = lct_test.get(testURLStr);
			Log.e(TAG , "get_new_version_info---"+test_result);
			if (test_result != null) {					
				if (test_result.equalsIgnoreCase("1")) {
					s = "1";

				}else{
					s = "0";
				}
			}else{
				s = "err";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG , "get_new_version_info");
			s = "err";
		}
		return s ;	
	}
		
	/**
	 * Returns the new-version reply as text, or "error" when there is no reply or an exception
	 * occurs.
	 */
	public static String getDeviceudpateinfo(){
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s = null ;
		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_get_full.cgi?cmd=fota_new_version_jod";
			
			s = lct_test.get(testURLStr);
			if(s == null){
				s = "error";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG , "getDeviceudpateinfo");
			s = "error";
		}
		return s ;	
	}
	
	/**
	 * Returns the download status reply as text, or "error" when there is no reply or an exception
	 * occurs.
	 */
	public static String get_Current_button_status() {
		LctSyncHttpClient lct_test = new LctSyncHttpClient();
		String s;

		try {
			String testURLStr = LctConst.URL_RouterDefaultIP
					+ "/cgi-bin/iapp_get_full.cgi?cmd=web_fota_download_status";
			s = lct_test.get(testURLStr);
			if (s == null) {
				s = "error";
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(TAG, "getDeviceudpateinfo");
			s = "error";
		}
		return s;
	}

	// converts h:m:s (or plain seconds) to a number of seconds
	private static int parseSessionTime(String sessionTime) {
		int seconds = 0;
		for (String part : sessionTime.split(":")) {
			// Each part shifts the total by 60, so 01:02:03 gives ((1*60)+2)*60+3 = 3723 and a
			// plain 90 gives 90; a non-numeric part throws NumberFormatException.
			seconds = seconds * 60 + Integer.parseInt(part.trim());
		}
		return seconds;
	}

	// URL-encodes the value, writing spaces as %20 instead of +
	private static String translateBlankFromUrl(String dir) {
		String s = null;
		try {
			// URLEncoder writes spaces as +, which the router's query would not read as a space,
			// so they are swapped for %20, e.g. a b/c becomes a%20b%2Fc. If encoding fails, null
			// is returned.
			s = URLEncoder.encode(dir, "utf-8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

}
