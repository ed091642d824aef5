/*
 * Groups fixed values into one place: four integer login failure codes, preference names and keys,
 * component ids "1" to "4", the network type key with its "2G" and "5G" values, an integer code,
 * and lowercase SIM and connection state strings. Every member is static final, except that MODES
 * is an array whose elements can still be changed.
 */
package com.torsano.jod.model.constant;

public class Constants {
	  // save the component view id
	  public static final String SAVE_COMPONENT_ID = "component";
	  public static final String[] MODES = new String[]{"8","1"};
	  
	public static class LoginFailCode {
		public static final int LOGIN_USERNAME_ERR = 2131296688;
		public static final int LOGIN_PASSWARD_ERR = 2131296689;
		public static final int LOGIN_ALREADY = 2131296687;
		public static final int LOGIN_CREAT_SESSION_ERR = 2131296690;
	}

	/**
	 * component_id
	 */
	public static class SharedPreferencesKey {
		/**
		 * If data has already been saved under these strings, changing a value means the new key
		 * no longer finds what was stored under the old one.
		 */
		public static final String LOGIN = "SP_Login";
		public static final String LOGIN_NAME = "name";
		public static final String LOGIN_PWD = "password";
		/**
		 * 是否记住
		 */
		public static final String IS_REMEMBER_LOGIN = "is_remenber";

		/** HTTP Share */
		public static final String COMPONENT_HTTP_SHARE = "1";
		/** Lan Camera */
		public static final String COMPONENT_LAN_CAMERA = "2";
		/** WAN Camera */
		public static final String COMPONENT_WAN_CAMERA = "3";
		/** WPS_PBC */
		public static final String COMPONENT_WPS_PBC = "4";
	}

	/**
	 * NETWORK_TYPE is a key name, and NETWORK_TYPE_2G and NETWORK_TYPE_5G are the two values
	 * defined for it.
	 */
	public static final String NETWORK_TYPE = "network_type";
	public static final String NETWORK_TYPE_2G = "2G";
	public static final String NETWORK_TYPE_5G = "5G";
	public static final int SCANNIN_GREQUEST_CODE = 6002;
	/**
	 * 锁1
	 */
	public static final String SIM_LOCK = "sim_lock";
	/**
	 * 锁2
	 */
	public static final String PIN_ENABLE = "pin_enable";
	public static final String NEED_PUK = "need_puk";

	/**
	 * Each state below is a distinct lowercase string, so any two can be told apart with equals.
	 */
	public static final String NO_SIMCARD = "no_simcard";
	public static final String NOT_INVALID = "not_invalid";
	public static final String PUK_LOCK = "puk_lock";
	public static final String NEED_PIN = "need_pin";
	public static final String NOT_READY = "not_ready";
	public static final String CONNECTING = "connecting";
	public static final String DISCONNECTING = "disconnecting";
	public static final String CONNECTED = "connected";
}
