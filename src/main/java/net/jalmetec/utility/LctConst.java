/*
 * Gathers the values the app shares: router CGI paths, keys for maps and bundles, Handler message
 * codes, activity request and result codes, and numbered modes. The paths all begin with a slash
 * so that base address plus path gives a full URL, and some paths are format templates filled with
 * String.format. The non-final static fields are process-wide mutable state: base address, shared
 * handlers and runnable, feature flags and counters. Any class may read or overwrite them, so a
 * value is whatever was last assigned.
 */
package net.jalmetec.utility;

import android.os.Handler;

public class LctConst {
    /**
     * Not final, so code can replace the base address at run time; every relative path below is
     * appended to whichever value it holds then.
     */
    public static String URL_RouterDefaultIP = "http://192.168.0.1";
    /**
     * Also not final, and a bare host without a scheme, unlike the base address above, so it
     * cannot be concatenated with the paths as it stands.
     */
    public static String RouterGatewayIP = "192.168.1.1";
    public static final String URL_wether_connect_lost = "/cgi-bin/ping.cgi";
    public static final String URL_Login = "/ajax_session?sid=login";
    public static final String URL_Logout = "/ajax_session?sid=logout";
    public static final String URL_Get_Admin_Pram = "/cgi-bin/iapp.cgi?which_cgi=get_login_pram";
    /**
     * Template with a placeholder for the session id; it must be filled before the path is used in
     * a request.
     */
    public static final String URL_CommitLoginAppSessionID = "/ajax_session?sid=%ld";
    public static final String URL_AppSessionIsValid = "/remember_timmer?sid=%ld";
    public static final String URL_AppResetTimer = "/reset_timmer";
    public static final String URL_AppIsTimeOut = "/ajax_timmer";

    public static final String URL_Get_DeviceList_Data = "/cgi-bin/iapp.cgi?which_cgi=get_device_list";
    public static final String URL_Get_Current_Version_info = "/cgi-bin/iapp_get_full.cgi?cmd=current_webui_version";
    public static final String URL_Get_new_version_info = "/cgi-bin/iapp_get_full.cgi?cmd=fota_check_status";
    /**
     * Several different operations post to this same set path, so the action travels in the
     * request body; the constant names alone do not tell the requests apart on the wire.
     */
    public static final String URL_check_new_version_status = "/cgi-bin/iapp_set_full.cgi";
    public static final String URL_Get_Update_New_version = "/cgi-bin/iapp_get_full.cgi?cmd=fota_new_version_jod";

    public static final String URL_Get_download_New_version = "/cgi-bin/iapp_set_full.cgi";
    public static final String URL_Get_up_download_New_version = "/cgi-bin/iapp_get_full.cgi?cmd=fota_download_status";

    public static final String URL_Get_Update_New_version_pause = "/cgi-bin/iapp_set_full.cgi";
    public static final String URL_Get_stop_download_New_version = "/cgi-bin/iapp_set_full.cgi";
    public static final String URL_Get_current_button_status = "/cgi-bin/iapp_get_full.cgi?cmd=web_fota_download_status";

    /**
     * Bare endpoint with no query, used where the parameters are sent separately from the path.
     */
    public static final String URL_Set = "/cgi-bin/iapp.cgi";
    public static final String URL_Get_Device_Name = "/cgi-bin/iapp.cgi?which_cgi=get_device_name";
    public static final String URL_Get_Device_function = "/cgi-bin/iapp.cgi?which_cgi=get_function_support";
    public static final String URL_Get_Traffic_Data = "/cgi-bin/iapp.cgi?which_cgi=get_traffic_data";
    public static final String URL_ReSet_Traffic = "/cgi-bin/iapp.cgi?which_cgi=clear_traffic_data";
    public static final String URL_Get_Traffic_Clear_Date = "/cgi-bin/iapp.cgi?which_cgi=traffic_get_clear_date";
    public static final String URL_ReBoot_Router = "/cgi-bin/iapp.cgi?which_cgi=reboot_system";

    public static final String URL_Get_Power_Mode = "/cgi-bin/iapp.cgi?which_cgi=get_power_mode";
    public static final String URL_Get_Network_Select_Mode = "/cgi-bin/ajax_app_get.cgi?which_ajax=get_net_select_mode";
    public static final String URL_Get_Network_Connect_Mode = "/cgi-bin/ajax_app_get.cgi?which_ajax=get_net_auto_conn_mode";
    /**
     * Template taking two ints, network mode then connect mode; %2d pads the second to width two,
     * so String.format with 3 and 1 ends in "sel_connect_mode= 1".
     */
    public static final String URL_SET_Network_Select_Connect_Mode = "/cgi-bin/ajax_app_set.cgi?which_cgi=set_wan_mode&net_work_mode=%d&sel_connect_mode=%2d";

    public static final String URL_Get_APN_List = "/cgi-bin/iapp.cgi?which_cgi=get_apn_list";

    public static final String URL_GetDeviceInfo = "/cgi-bin/iapp.cgi?which_cgi=get_static_data";
    public static final String URL_GetRouterStatus = "/cgi-bin/iapp.cgi?which_cgi=get_dynamic_data";

    /**
     * Non-final, so the share path prefix can be changed at run time like the base address.
     */
    public static String URL_ShareDefaultPrefix = "/share";
    public static final String URL_SetSms = "/cgi-bin/sms_json.cgi";
    public static final String URL_Get_Sms_list = "/cgi-bin/sms_json.cgi?which_cgi=get_sms_list";

    public static final String URL_Set_Sdcard = "/cgi-bin/iapp_sdcard.cgi";
    /**
     * The %s takes the folder path, or for the next constant the type name, inserted verbatim by
     * String.format as the query value.
     */
    public static final String URL_Get_Share_File_List = "/cgi-bin/iapp_sdcard.cgi?which_cgi=sdcard_file_list&current_folder_dir=%s";
    public static final String URL_Get_Share_File_List_By_Type = "/cgi-bin/iapp_sdcard.cgi?which_cgi=sdcard_file_list_by_type&type=%s";
    public static final String URL_Get_Share_Info = "/cgi-bin/iapp_sdcard.cgi?which_cgi=sdcard_info";
    public static String URL_ShareDownloadDefaultName = "EasyWiFi";
    public static final String URL_Restart_WIFI = "/cgi-bin/iapp.cgi?which_cgi=restart_wifi";
	public static final String URL_GetWifiConfig = "/cgi-bin/iapp.cgi?which_cgi=get_wifi_config";

	/**
	 * Shared runnable and handlers start out null until some screen assigns them; posting through
	 * a null handler throws NullPointerException.
	 */
	public static Runnable ThreadAsyncRequestRunnable;
	public static Handler LoginLogoutHandler;

    public static Handler gohomeHandler = null;
    public static Handler asyncRequestHandler = null;
    /**
     * Message what codes; they must stay distinct because a single Handler may switch on several
     * of them.
     */
    public static final int SMS_SELECT_MSG = 19;
    public static final int ASYNCREQUESTMSG = 22;
    public static final int GUIGOHOME = 17;
    public static final int GUIGOHOMEANDLOGOUT = 18;
    public static final int GUIISLOGIN = 20;
    public static final int GUIISLOGOUT = 21;
    public static final int GUIISLOGIN_FAIL = 23;

    // send byte received byte
    public static final String KEY_SEND_BYTE = "KEY_SEND_BYTE";
    public static final String KEY_RECEIVED_BYTE = "KEY_RECEIVED_BYTE";

    // connect time connect status
    public static final String KEY_CONNECT_TIME = "KEY_CONNECT_TIME";
    public static final String KEY_CONNECT_STATUS = "KEY_CONNECT_STATUS";

    // signal level ROAMING status
    public static final String KEY_SIGNAL_LEVEL = "KEY_SIGNAL_LEVEL";
    public static final String KEY_ROAMING_STATUS = "KEY_ROAMING_STATUS";

    // device time
    public static final String KEY_DEVICE_TIME = "KEY_DEVICE_TIME";

    // user number
    public static final String KEY_USER_NUM = "KEY_USER_NUM";

    // battery status
    public static final String KEY_BATTERY_STATUS = "KEY_BATTERY_STATUS";

    // network type
    public static final String KEY_NETWORK_TYPE = "KEY_NETWORK_TYPE";

    // sms status
    public static final String KEY_SMS_STATUS = "KEY_SMS_STATUS";

    // sim
    public static final String KEY_Status_SIM = "KEY_Status_SIM";
    public static final String KEY_NUM_PUK = "KEY_NUM_PUK";
    public static final String KEY_NUM_PIN = "KEY_NUM_PIN";

    //wan host
    public static final String KEY_OperateName = "KEY_OperateName";


    //wan
    public static final String KEY_WAN_IP = "KEY_WAN_IP";
    public static final String KEY_WAN_DNS = "KEY_WAN_DNS";
    public static final String KEY_WAN_NETMASK = "KEY_WAN_NETMASK";
    public static final String KEY_WAN_GATEWAY = "KEY_WAN_GATEWAY";

    //network select model
    public static final int LCT_Network_Select_Mode_Auto = 0;
    /**
     * Each mode is chained from the previous one, so the values run 0 to 3 in order; inserting a
     * mode shifts every one after it.
     */
    public static final int LCT_Network_Select_Mode_2Gonly = LCT_Network_Select_Mode_Auto + 1;
    public static final int LCT_Network_Select_Mode_3Gonly = LCT_Network_Select_Mode_2Gonly + 1;
    public static final int LCT_Network_Select_Mode_4Gonly = LCT_Network_Select_Mode_3Gonly + 1;

    // connect status
    public final static int LCT_NetworkConnectionConnected = 2;
    public final static int LCT_NetworkConnectionConnecting = 1;
    public final static int LCT_NetworkConnectionDisconnecting = 3;
    public final static int LCT_NetworkConnectionDisconnected = 0;
    public final static int LCT_NetworkConnectionInvalid = -1;

    // APN's config
    public static final String kAPN_Name = "kAPN_Name";
    public static final String kAPN_APN = "kAPN_APN";
    public static final String kAPN_password = "kAPN_password";
    public static final String kAPN_username = "kAPN_username";
    public static final String kAPN_diaNum = "kAPN_diaNum";
    public static final String kAPN_AuthType = "kAPN_AuthType";
    public static final String kAPN_IsDefault = "kAPN_IsDefault";
    public static final String kAPN_IPType = "KAPN_IPType";
    public static final String kAPN_SelectNetMode = "kAPN_SelectNetMode";
    public static final String kAPN_Index = "kAPN_Index";
    /**
     * Keys under which an error code and its description are stored.
     */
    public static final String errorCode = "errorCode";
    public static final String errorDesc = "errorDesc";

    /**
     * Runs 1 to 3, unlike the network select modes above, which start at 0, so the two sets cannot
     * be swapped for each other.
     */
    public static final int LCT_APN_SelectNetworkMode_4G = 1;
    public static final int LCT_APN_SelectNetworkMode_3G2G = LCT_APN_SelectNetworkMode_4G + 1;
    public static final int LCT_APN_SelectNetworkMode_4G3G2G = LCT_APN_SelectNetworkMode_3G2G + 1;

    public static final int LCT_APN_AuthType_PAP = 1;
    public static final int LCT_APN_AuthType_CHAP = LCT_APN_AuthType_PAP + 1;
    /**
     * NONE is 4 rather than 3, so auth types are not contiguous and must not be derived by
     * incrementing CHAP.
     */
    public static final int LCT_APN_AuthType_NONE = 4;

    //power
    public static final String LCT_POWER_WORK_MODE = "KEY_powerWorkMode";                        //!<  工作模式 (工作模式，显示数字0，1，2）
    public static final String LCT_POWER_STANDBY_TIME_MODE = "KEY_powerStandByTime";        // !<  待机模式（时间）
    public static final String LCT_POWER_LCD_INACTIVE = "KEY_powerLcdInactive";          //!<  LCD不活动的时间，用户控制屏幕灭屏的

    //traffic
    public static final String keyTranfic_startConnectDate = "keyTranfic_startConnectDate";
    public static final String keyTranfic_allConnectDate = "keyTranfic_allConnectDate";
    public static final String keyTranfic_sentPacket = "keyTranfic_sentPacket";
    public static final String keyTranfic_receivePacket = "keyTranfic_receivePacket";
    public static final String keyTranfic_allPacket = "keyTranfic_allPacket";

    //device list
    public static final String keyDevicList_hostName = "keyDevicList_hostName";
    public static final String keyDevicList_hostIP = "keyDevicList_hostIP";
    public static final String keyDevicList_hostMacAddress = "keyDevicList_hostMacAddress";
    public static final String keyDevicList_LinkMode = "keyDevicList_LinkMode";
    public static final String keyDevicList_LinkTimes = "keyDevicList_LinkTimes";

    //user pin operate
    public static final int LCT_PinOperateMode_OpenPinPass = 1;                            // 1:解码，2：解Pin，
    public static final int LCT_PinOperateMode_UnlockPin = LCT_PinOperateMode_OpenPinPass + 1;
    public static final int LCT_PinOperateMode_ModifyPin = LCT_PinOperateMode_UnlockPin + 1;
    public static final int LCT_PinOperateMode_DisablePin = LCT_PinOperateMode_ModifyPin + 1;
    public static final int LCT_PinOperateMode_UnlockPUK = LCT_PinOperateMode_DisablePin + 1;

    //wifi config
    public static final String LCT_WIFI_KEY_securityMode = "KEY_securityMode";
    public static final String LCT_WIFI_KEY_wifiPassword = "KEY_wifiPassword";
    public static final String LCT_WIFI_KEY_wifiMode = "KEY_wifiMode";
    public static final String LCT_WIFI_KEY_wifiSSID = "KEY_wifiSSID";
    public static final String LCT_WIFI_KEY_securityMode_spuuort = "KEY_securityMode_support";
    public static final String LCT_WIFI_KEY_wifiMode_support = "KEY_wifiMode_support";
    public static final String LCT_WIFI_KEY_maxUserCount = "KEY_maxUserCount";
    public static final String LCT_WIFI_KEY_maxUserCount_support = "KEY_maxUserCount_support";


    /**
     * Mutable process-wide switches, starting false; any class may set them, and the value lasts
     * until something resets it or the process ends.
     */
    public static boolean stopMainChec = false;
    public static boolean stopHomeStatusGet = false;

    /**
     * Request codes for startActivityForResult, in the thousands so they stay apart from the small
     * result codes; the APN list adapter uses REQUEST_APN_EDIT when it opens the edit screen.
     */
    public static final int REQUEST_APNLIST = 1000;
    public static final int REQUEST_NETMODE = 1001;
    public static final int REQUEST_APN_EDIT = 1002;
    public static final int REQUEST_APN_NEW = 1003;

    public static final int REQUEST_SMSDETAIL = 1011;
    public static final int REQUEST_SMS_DEL = 1012;

    /**
     * Result codes set by child screens; 1 to 3 are distinct from Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_APNLIST = 1;
    public static final int RESULT_NETMODE = 2;
    public static final int RESULT_APN_DELETE = 3;

    /**
     * Feature flags, sms and sdcard starting false and lcd true; any class may overwrite them.
     */
    public static boolean sms = false;
    public static final String KEY_SMS_DEVICE_INBOX = "sms_device_inbox";
    public static final String KEY_SMS_SIM_INBOX = "sms_sim_inbox";
    public static final String KSMS_index = "KSMS_index";
    public static final String KSMS_time = "KSMS_time";
    public static final String KSMS_content = "KSMS_content";
    public static final String KSMS_state = "KSMS_state";
    public static final String KSMS_boxtype = "KSMS_boxtype";
    public static final String KSMS_pnumber = "KSMS_pnumber";
    public static final String KSMS_pname = "KSMS_pname";

    public static final String kShare_Name = "kShare_Name";
    public static final String kShare_Path = "kShare_Path";
    public static final String kShare_Type = "kShare_Type";
    public static final String kShare_Size = "kShare_Size";
    public static final String kShare_Time = "kShare_Time";

    public static boolean sdcard = false;
    public static boolean lcd = true;

    /**
     * ALL is 2005 while OTHER is 2006, so numeric order does not match the order listed here.
     */
    public static final int SHARE_CATEGORY_UPLOAD_TYPE_IMAGE = 2001;
    public static final int SHARE_CATEGORY_UPLOAD_TYPE_DOCUMENT = 2002;
    public static final int SHARE_CATEGORY_UPLOAD_TYPE_AUDIO = 2003;
    public static final int SHARE_CATEGORY_UPLOAD_TYPE_VIDEO = 2004;
    public static final int SHARE_CATEGORY_UPLOAD_TYPE_OTHER = 2006;
    public static final int SHARE_CATEGORY_UPLOAD_TYPE_ALL = 2005;
    /**
     * States of an item in multi-select mode: initial, unselected and selected.
     */
    public static final int SHARE_MULTI_SELECT_INIT = 2101;
    public static final int SHARE_MULTI_SELECT_UNSELECTED = 2102;
    public static final int SHARE_MULTI_SELECT_SELECTED = 2103;

    /**
     * Shared status held as strings; counts start as "0" and must be parsed before any arithmetic.
     */
    public static String trafficControl = "month";
    public static String smsUnreadStatus = "none";
    public static String currentDeviceNumber = "0";
    public static String maxDeviceNumber = "0";
    public static String currentSimNumber = "0";
    public static String maxSimNumber = "0";
}
