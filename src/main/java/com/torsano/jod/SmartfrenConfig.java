/*
 * Collects the values and protocol names used to talk to the device over HTTP: mutable static
 * connection settings, URL builders and nested interfaces whose String constants are parameter
 * keys or status values. Each URL getter concatenates the current RT_LANIP at call time, so
 * reassigning RT_LANIP changes every URL built afterwards but not strings already built. The
 * interfaces hold no behaviour and only group keys by feature. Several groups repeat the same key
 * string under different names, so code may reach one key through whichever group it already uses.
 */
package com.torsano.jod;

import android.os.Environment;

public class SmartfrenConfig {
    /**
     * Not final, so any code can reassign it at runtime; every URL getter below reads it on each
     * call.
     */
    public static String RT_LANIP = "192.168.123.254";
    /**
     * Like the other top-level fields, a mutable static; nothing in this class reads it.
     */
    public static String DOMAIN_NAME = "LH9277";
    public static String DEVICE_NAME = "longcheermifi";
    /**
     * Plain int values whose unit is decided by the caller; CONNECT_TIME_OUT_SEARCH_NET is 100
     * times CONNECT_TIME_OUT (1500000 / 15000 = 100).
     */
    public static int CONNECT_TIME_OUT = 15000;
    public static int CONNECT_TIME_OUT_SEARCH_NET = 1500000;
    /**
     * Mutable default PIN; because it is not final, any assignment changes it for the whole
     * process.
     */
    public static String DEFAULT_PIN_PASSWORD = "1234";

    /**
     * CHECK_STATUS and FOTA_CHECK_STATUS hold the same string, so either name matches the same
     * key; DOWNLOADPAUSE and DOWNLOADSTOP are digit codes compared as strings rather than key
     * names.
     */
    public interface Fota {
        public static final String CHECK_STATUS = "fota_check_status";
        public static final String CURRENT_VERSION = "current_webui_version";
        public static final String DOWNLOADPAUSE = "2";
        public static final String DOWNLOADSTOP = "3";
        public static final String DOWNLOAD_STATUS = "fota_download_status";
        public static final String FOTA_CHECK_STATUS = "fota_check_status";
        public static final String FOTA_DOWNLOAD_START = "fota_download_start";
        public static final String FOTA_DOWNLOAD_STOP = "fota_download_stop";
        public static final String GOFORMID = "goformId";
        public static final String NEW_VERSION_JOD = "fota_new_version_jod";
        public static final String WEB_FOTA_DOWNLOAD_STATUS = "web_fota_download_status";
    }

    /**
     * Values are lowercase words, so a match needs the exact case and spelling.
     */
    public interface ConnectedStatus {
        public static final String CONNECTED = "connected";
        public static final String CONNECTING = "connecting";
        public static final String DISCONNECTED = "disconnected";
        public static final String DISCONNECTING = "disconnecting";
    }

    /**
     * Levels are digit strings from 0 (PERCENT_5) to 4 (PERCENT_80), while CHARGING, ERR, FULL and
     * USB are words, so Integer.parseInt on those four would throw NumberFormatException.
     */
    public interface BattaryStatus {
        public static final String CHARGING = "ac";
        public static final String ERR = "err";
        public static final String FULL = "full";
        public static final String PERCENT_20 = "1";
        public static final String PERCENT_40 = "2";
        public static final String PERCENT_5 = "0";
        public static final String PERCENT_60 = "3";
        public static final String PERCENT_80 = "4";
        public static final String USB = "usb";
    }

    /**
     * Levels are digit strings from 0 (NO_SIANAL) to 5 (FULL_SIGNAL); the order of the fields here
     * is not the order of the levels.
     */
    public interface SignalStrength {
        public static final String EXCELLENT_SIGNAL = "4";
        public static final String FULL_SIGNAL = "5";
        public static final String GOOD_SIGNAL = "3";
        public static final String LOW_SIANAL = "2";
        public static final String NO_SIANAL = "0";
        public static final String WEAK_SIANAL = "1";
    }

    /**
     * Several strings differ only by a trailing plus: TYPE_HSPA is hspa and TYPE_HSPAA is hspa+,
     * while TYPE_DCHSPA carries the plus and TYPE_DCHSPAA does not. A prefix test such as
     * startsWith("hspa") would therefore match both, so only exact comparison tells them apart.
     */
    public interface networktypestatus {
        public static final String NO_SERVICE = "no_service";
        public static final String TYPE_CDMA = "cdma";
        public static final String TYPE_DCHSPA = "dc_hspa+";
        public static final String TYPE_DCHSPAA = "dc_hspa";
        public static final String TYPE_EDGE = "edge";
        public static final String TYPE_EVDOA = "evdo_a";
        public static final String TYPE_EVDOB = "evdo_b";
        public static final String TYPE_EVDOO = "evdo_o";
        public static final String TYPE_GPRS = "gprs";
        public static final String TYPE_GSM = "gsm";
        public static final String TYPE_HSDPA = "hsdpa";
        public static final String TYPE_HSPA = "hspa";
        public static final String TYPE_HSPAA = "hspa+";
        public static final String TYPE_HSUPA = "hsupa";
        public static final String TYPE_LTE = "lte";
        public static final String TYPE_UMTS = "umts";
        public static final String TYPE_WCDMA = "wcdma";
    }

    public static String getURI_GET() {
        return "http://" + RT_LANIP + "/cgi-bin/iapp_get_full.cgi";
    }

    /**
     * Returns a string equal to the one from getURI_GET for the same RT_LANIP.
     */
    public static String getURIDeviceName() {
        return "http://" + RT_LANIP + "/cgi-bin/iapp_get_full.cgi";
    }

    /**
     * Many field names do not repeat their key string, for example CONNECTION_ALL_BYTES is
     * device_total_bytes and IP_ADDR is wan_ip_addr_ipv4, so search by the string value when
     * tracing where a key is used.
     */
    public interface GetParam {
        public static final String BATTERY_STATUS = "battery_status";
        public static final String BATTERY_STATUS_percent = "battery_status_percent";
        public static final String CONNECTION_ALL_BYTES = "device_total_bytes";
        public static final String CONNECTION_DEV_LIVE_TIME = "device_live_time";
        public static final String CONNECTION_DEV_RECV_BYTES = "device_recv_bytes";
        public static final String CONNECTION_DEV_SENT_BYTES = "device_sent_bytes";
        public static final String CONNECTION_TRAFFIC_START_TIME = "traffic_start_time";
        public static final String DNS = "dns";
        public static final String GATEWAY = "gateway";
        public static final String GET_DEVICE_CURRENT_TIME = "device_current_time";
        public static final String GET_DEVICE_NAME = "get_device_name";
        public static final String IP_ADDR = "wan_ip_addr_ipv4";
        public static final String MODEM_STATUS = "modem_status";
        public static final String NETWORK_CONNECT_STATUS = "network_connect_status";
        public static final String NETWORK_TYPE = "network_type";
        public static final String OPERATOR_NAME = "operator_name";
        public static final String REAL_TIME = "real_time";
        public static final String REBOOT_SYSTEM_PRAM = "pram";
        public static final String RECEIVER_BYTES = "receive_bytes";
        public static final String RT_DMZ_ENABLED = "rt_dmz_enabled";
        public static final String RT_DMZ_HOST = "rt_dmz_host";
        public static final String RT_DMZ_SRC = "rt_dmz_src";
        public static final String RT_IPSEC_PASS_ENABLE = "rt_ipsec_pass_enable";
        public static final String RT_L2TP_PASS_ENABLE = "rt_l2tp_pass_enable";
        public static final String RT_PPTP_PASS_ENABLE = "rt_pptp_pass_enable";
        public static final String RT_UPNP_ENABLED = "rt_upnp_enabled";
        public static final String SDCARD_SHARE_MODE = "system_sdcard_share_mode";
        public static final String SDCARD_STATUS = "sdcard_status";
        public static final String SENT_BYTES = "sent_bytes";
        public static final String SIGNAL_STRENGTH = "signal_strength";
        /**
         * From here the Wi-Fi keys come in pairs whose strings end in _2G and _5G;
         * WIFI_SETTING_REGION is the only key here without a suffix that sits beside both suffixed
         * variants.
         */
        public static final String WIFI_SETTING_BANDWIDTH_2G = "wifi_bandwidth_2G";
        public static final String WIFI_SETTING_BANDWIDTH_5G = "wifi_bandwidth_5G";
        public static final String WIFI_SETTING_BINTVAL_2G = "wifi_bintval_2G";
        public static final String WIFI_SETTING_BINTVAL_5G = "wifi_bintval_5G";
        public static final String WIFI_SETTING_CHANNEL_2G = "wifi_channel_2G";
        public static final String WIFI_SETTING_CHANNEL_5G = "wifi_channel_5G";
        public static final String WIFI_SETTING_ENABLE_2G = "wifi_enable_2G";
        public static final String WIFI_SETTING_ENABLE_5G = "wifi_enable_5G";
        public static final String WIFI_SETTING_INTERFACE_2G = "wifi_interface_2G";
        public static final String WIFI_SETTING_INTERFACE_5G = "wifi_interface_5G";
        public static final String WIFI_SETTING_MAX_STA_2G = "wifi_max_sta_2G";
        public static final String WIFI_SETTING_MAX_STA_5G = "wifi_max_sta_5G";
        public static final String WIFI_SETTING_PASSWORD_2G = "wifi_password_2G";
        public static final String WIFI_SETTING_PASSWORD_5G = "wifi_password_5G";
        public static final String WIFI_SETTING_REGION = "wifi_reg_domain";
        public static final String WIFI_SETTING_REGION_2G = "wifi_reg_domain_2G";
        public static final String WIFI_SETTING_REGION_5G = "wifi_reg_domain_5G";
        public static final String WIFI_SETTING_SECURITY_MODE_2G = "wifi_securitymode_2G";
        public static final String WIFI_SETTING_SECURITY_MODE_5G = "wifi_securitymode_5G";
        public static final String WIFI_SETTING_SSID_2G = "wifi_ssid_2G";
        public static final String WIFI_SETTING_SSID_5G = "wifi_ssid_5G";
        public static final String WIFI_SETTING_SSID_BROADCAST_2G = "wifi_ssidbroadcast_2G";
        public static final String WIFI_SETTING_SSID_BROADCAST_5G = "wifi_ssidbroadcast_5G";
        /**
         * Unlike the Wi-Fi keys around it, this one has no band suffix.
         */
        public static final String WIFI_USER_NUM = "wifi_user_num";
        public static final String WIFI_WEP_SETTING_PASSWORD_2G = "wifi_wep_password_2G";
        public static final String WIFI_WEP_SETTING_PASSWORD_5G = "wifi_wep_password_5G";
        public static final String WIFI_WPA_SETTING_PASSWORD_2G = "wifi_wpa_password_2G";
        public static final String WIFI_WPA_SETTING_PASSWORD_5G = "wifi_wpa_password_5G";
    }

    /**
     * Built per call from RT_LANIP; the script path differs from the one used by getURI_GET.
     */
    public static String getURL_SETTING() {
        return "http://" + RT_LANIP + "/cgi-bin/iapp_set_full.cgi";
    }

    /**
     * CreateFolderParam and UploadParam below both carry current_folder_dir, but this path differs
     * from the one returned by getURL_UPLOAD.
     */
    public static String getURL_CREATE_FOLDER() {
        return "http://" + RT_LANIP + "/cgi-bin/iapp_sdcard.cgi";
    }

    public static String getURL_UPLOAD() {
        return "http://" + RT_LANIP + "/cgi-bin/iapp_upfile.cgi";
    }

    /**
     * Returns a format template rather than a finished URL: the %s must still be filled, so
     * passing it to String.format with the path /a.txt gives a string ending in
     * /share/a.txt?method=download. RT_LANIP is inserted before that formatting step.
     */
    public static String getURL_DOWNLOAD() {
        return "http://" + RT_LANIP + "/share%s?method=download";
    }

    /**
     * Resolved on each call from the external storage root, so it follows whatever directory the
     * platform reports; the trailing slash lets callers append a file name directly, and the
     * directory is not created here.
     */
    public static String getCamaraCache() {
        return Environment.getExternalStorageDirectory() + "/MIFI/PIC/";
    }

    public interface SettingInterfaceName {
        public static final String OPT_DIAL = "opt_dial";
        public static final String SYSTEM_CLEARLOG = "system_clearlog";
    }

    /**
     * The goformId string appears under several names (SettingParam.GOFORMID,
     * SDCardShareModeParam.GOFORMID, MacFilterParam.MAC_GOFORMID,
     * IPFilterParam.IP_FILTER_GOFORMID, WifiWPSParam.GOFORMID and Fota.GOFORMID); all hold the
     * same value, so they are interchangeable.
     */
    public interface SettingParam {
        public static final String GOFORMID = "goformId";
        public static final String SYSTEMSETTING = "system_setting";
    }

    /**
     * SDCARD_SHARE_MODE here is sdcard_share_mode, while GetParam.SDCARD_SHARE_MODE is
     * system_sdcard_share_mode; the two share a field name but not a key.
     */
    public interface SDCardShareModeParam {
        public static final String GOFORMID = "goformId";
        public static final String SDCARD_SHARE_MODE = "sdcard_share_mode";
    }

    /**
     * WIFI_TYPE holds the same string as WifiWPSParam.WIFI_TYPE.
     */
    public interface MacFilterParam {
        public static final String ACTION_GET_DEVICE_LIST = "get_device_list";
        public static final String MAC_FILTER_CONTROL = "mac_filter_control";
        public static final String MAC_GOFORMID = "goformId";
        public static final String WIFI_MACFILTER_ENABLE = "wifi_macfilter_enable";
        public static final String WIFI_MACFILTER_RULE_STRING = "wifi_macfilter_rule_string";
        public static final String WIFI_TYPE = "wifi_type";
    }

    public interface IPFilterParam {
        public static final String IP_FILTER_GOFORMID = "goformId";
        public static final String RT_IP_FILTER_CONTROL = "rt_ip_filter_control";
        public static final String RT_IP_FILTER_RULE = "rt_ip_filter_rule";
    }

    public interface URLFilter {
        public static final String ROUTER_URL_FILTER = "router_urlfilter";
        public static final String URL_FILTER_CONTROL = "rt_url_filter_control";
        public static final String URL_FILTER_RULE = "rt_url_filter_rule";
    }

    /**
     * Domain, password and username keys each come in three forms, with no suffix, with 4 and with
     * 10; the suffix is part of the key string, so each variant is a distinct key.
     */
    public interface RouterDDNS {
        public static final String PORT_DDNS_DOMAIN = "rt_ddns_domain";
        public static final String PORT_DDNS_DOMAIN10 = "rt_ddns_domain10";
        public static final String PORT_DDNS_DOMAIN4 = "rt_ddns_domain4";
        public static final String PORT_DDNS_DYNDNS_SERVER = "rt_ddns_dyndns_server";
        public static final String PORT_DDNS_PWD = "rt_ddns_pwd";
        public static final String PORT_DDNS_PWD10 = "rt_ddns_pwd10";
        public static final String PORT_DDNS_PWD4 = "rt_ddns_pwd4";
        public static final String PORT_DDNS_SERVER = "rt_ddns_server";
        public static final String PORT_DDNS_URL = "rt_ddns_url";
        public static final String PORT_DDNS_USERNAME = "rt_ddns_username";
        public static final String PORT_DDNS_USERNAME10 = "rt_ddns_username10";
        public static final String PORT_DDNS_USERNAME4 = "rt_ddns_username4";
    }

    public interface PortForwarding {
        public static final String PORT_FORWARDING_ENABLE = "rt_portfwd_enabled";
        public static final String PORT_FORWARDING_RULE = "rt_portfwd_rule";
    }

    public interface StaticDHCP {
        public static final String ROUTER_STATIC_DHCP = "rt_dhcps_static";
    }

    /**
     * PinNumber and OldPinNumber use capital letters, unlike most keys in this class, so they must
     * be matched with that exact case.
     */
    public interface NetDisablePin {
        public static final String NET_DISABLE_PIN = "net_disable_pin";
        public static final String PINNUMBER = "PinNumber";
    }

    public interface NetEnablePin {
        public static final String NET_ENABLE_PIN = "net_enable_pin";
        public static final String OLDPINNUMBER = "OldPinNumber";
    }

    /**
     * Carries both the old and the new PIN keys, while the enable and unlock groups carry only
     * OldPinNumber.
     */
    public interface NetChangePin {
        public static final String NET_CHANGE_PIN = "net_change_pin";
        public static final String NEWPINNUMBER = "NewPinNumber";
        public static final String OLDPINNUMBER = "OldPinNumber";
    }

    /**
     * Repeats the PIN key strings of the groups above under one name and adds the remain_pin_num,
     * remain_puk_num, PUKNumber and sim_status_status keys.
     */
    public interface PinSetting {
        public static final String PIN_SETTING_NEWPIN = "NewPinNumber";
        public static final String PIN_SETTING_OLDPIN = "OldPinNumber";
        public static final String PIN_SETTING_PIN = "PinNumber";
        public static final String PIN_SETTING_PIN_REMAIN = "remain_pin_num";
        public static final String PIN_SETTING_PUK = "PUKNumber";
        public static final String PIN_SETTING_PUK_REMAIN = "remain_puk_num";
        public static final String PIN_SETTING_SIM = "sim_status_status";
    }

    public interface NetDUnlockPin {
        public static final String NET_UNLOCK_PIN = "net_unlock_pin";
        public static final String OLDPINNUMBER = "OldPinNumber";
    }

    /**
     * CHANGE_SET, DEVICE_POWER_DEEPSLEEP and LCD_BLACKLIGHT_INACTIVE map to strings that do not
     * repeat their field names (system_work_mode, sel_sys_standby_time, sel_lcd_inactive); only
     * the last two keys follow their names.
     */
    public interface MODIFYPASSWORD {
        public static final String CHANGE_SET = "system_work_mode";
        public static final String DEVICE_POWER_DEEPSLEEP = "sel_sys_standby_time";
        public static final String LCD_BLACKLIGHT_INACTIVE = "sel_lcd_inactive";
        public static final String SYS_NEW_PASS = "sys_new_pass";
        public static final String SYS_NEW_USERNAME = "sys_new_username";
    }

    /**
     * ROUTER_DHCP_SERVER maps to rt_dhcps_enabled and ROUTER_DNS_RELAY to rt_dnsrelay_enabled, so
     * the field names drop the enabled part of the key.
     */
    public interface LAN {
        public static final String ROUTER_DHCP_MAX_CLIENT = "rt_dhcps_maxclient";
        public static final String ROUTER_DHCP_SERVER = "rt_dhcps_enabled";
        public static final String ROUTER_DNS_LIST = "rt_dns_list";
        public static final String ROUTER_DNS_MODE = "rt_dns_mode";
        public static final String ROUTER_DNS_RELAY = "rt_dnsrelay_enabled";
        public static final String ROUTER_END_IP = "rt_dhcps_endip";
        public static final String ROUTER_HOST_NAME = "rt_hostname";
        public static final String ROUTER_LAN_IP = "rt_lanip";
        public static final String ROUTER_LEASE_TIME = "rt_dhcps_lease";
        public static final String ROUTER_START_IP = "rt_dhcps_startip";
        public static final String ROUTER_SUBNET_MASK = "rt_netmask";
    }

    /**
     * Each date and time part is its own key, from sys_year down to sys_minute; this group has no
     * key for seconds.
     */
    public interface TimeSetting {
        public static final String SYSTEM_TIME = "system_time";
        public static final String SYS_DAY = "sys_day";
        public static final String SYS_HOUR = "sys_hour";
        public static final String SYS_MINUTE = "sys_minute";
        public static final String SYS_MONTH = "sys_month";
        public static final String SYS_NTP_SERVER = "sys_ntp_server";
        public static final String SYS_TIME_MODE = "sys_time_mode";
        public static final String SYS_TIME_ZONE = "sys_time_zone";
        public static final String SYS_YEAR = "sys_year";
    }

    public interface CreateFolderParam {
        public static final String CURRENT_FOLDER_DIR = "current_folder_dir";
        public static final String FOLDER_NAME = "folder_name";
        public static final String WHICH_CGI = "which_cgi";
    }

    /**
     * CURRENT_FOLDER_DIR holds the same string as CreateFolderParam.CURRENT_FOLDER_DIR.
     */
    public interface UploadParam {
        public static final String CURRENT_FOLDER_DIR = "current_folder_dir";
        public static final String LC_UPFILE = "lc_upfile";
    }

    /**
     * WIFI_SETTING_SECURITY_MODE is wifi_securitymode with no band suffix, unlike the _2G and _5G
     * security mode keys in GetParam.
     */
    public interface WifiWPSParam {
        public static final String GOFORMID = "goformId";
        public static final String WIFI_SETTING_SECURITY_MODE = "wifi_securitymode";
        public static final String WIFI_TYPE = "wifi_type";
        public static final String WIFI_WPS_CLIENT_PIN = "wifi_wps_client_pin";
        public static final String WIFI_WPS_DEV_PIN = "wifi_wps_dev_pin";
        public static final String WIFI_WPS_ENABLE = "wifi_wps_enable";
        public static final String WIFI_WPS_MODE = "wifi_wps_mode";
    }

    /**
     * ABOUT_MAC_ADDRESS5G adds _5G to the key, while ABOUT_MAC_ADDRESS has no band suffix.
     */
    public interface AboutParam {
        public static final String ABOUT_MAC_ADDRESS = "about_mac_address";
        public static final String ABOUT_MAC_ADDRESS5G = "about_mac_address_5G";
        public static final String HARDWARE_VERSION = "hardware_version";
        public static final String MODEM_VERSION = "modem_version";
        public static final String SIM_IMEI = "sim_imei";
        public static final String SOFTWARE_VERSION = "software_version";
    }

    public interface NetSearchList {
        public static final String NET_SEARCH_LIST = "net_search_list";
    }

    /**
     * NET_SEARCH_LIST repeats the string in NetSearchList, so both constants name the same key.
     */
    public interface NetSearchSetting {
        public static final String NET_SEARCH_LIST = "net_search_list";
        public static final String NET_SEARCH_SELECTED_ID_1 = "net_search_selected_id_1";
        public static final String NET_SEARCH_SELECTED_ID_2 = "net_search_selected_id_2";
        public static final String NET_SEARCH_SELECTED_TYPE = "net_search_selected_type";
        public static final String NET_SEARCH_SELECT_CHANGED = "net_search_select_changed";
        public static final String NET_WORK_SELECT = "net_work_select";
    }

    public interface NetSetMode {
        public static final String NET_CONNECT_MODE = "net_connect_mode";
        public static final String NET_ROAMING_SWITCH = "net_roaming_switch";
        public static final String NET_SET_MODE = "net_set_mode";
        public static final String NET_WORK_MODE = "net_work_mode";
    }

    /**
     * Keys mix camelCase (apnList, oldNetMode, sendMsg) with snake_case (net_set_apn,
     * web_apn_list); each matches only when written exactly as here.
     */
    public interface NetSetApn {
        public static final String APNLIST = "apnList";
        public static final String APNLISTSIZE = "apnListSize";
        public static final String AUTOAPNLIST = "autoApnList";
        public static final String NET_SET_APN = "net_set_apn";
        public static final String OLDDEFAULTINDEX = "oldDefaultIndex";
        public static final String OLDNETMODE = "oldNetMode";
        public static final String SENDMSG = "sendMsg";
        public static final String WEB_APN_LIST = "web_apn_list";
    }
}
