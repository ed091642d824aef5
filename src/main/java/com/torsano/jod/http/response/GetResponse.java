/*
 * Holds one device reply as a flat set of mutable String properties, plus three nested data
 * objects and an int client count, on top of whatever BaseResponse provides. Each value is written
 * and read through its own accessor pair, and nothing here parses, validates or links one field to
 * another. Related fields can therefore disagree: the per-band password variants, the two sets of
 * byte counters, and the general versus per-band regulatory domain. Some accessors are named
 * differently from the field they reach, and some fields have only a getter. toString renders a
 * fixed subset of the fields as one key=value line.
 */
package com.torsano.jod.http.response;

import com.torsano.jod.model.bean.DeviceInfoList;
import com.torsano.jod.model.bean.NetSearchSettingRequestData;
import com.torsano.jod.model.bean.NetworkSettingRequestData;

/**
 * No constructor is declared, so only the implicit no-arg one exists, and every field starts as
 * null, except wifi_user_num, which starts as 0. There is no synchronization, so one instance
 * shared across threads needs outside coordination.
 */
public class GetResponse extends BaseResponse{
	 /**
	  * Like every String field below, this is stored exactly as set, with no trimming, parsing or
	  * range check. A numeric value arrives as text, and an absent one reads as null, so callers
	  * must handle both.
	  */
	 private String result;
	 private String get_device_name;
	 /**
	  * Only a getter exists for this field. No method in this class assigns it, so it reads null
	  * unless something writes the field without going through these methods.
	  */
	 private String sim_imei;
	 private String modem_status;
	 private String sim_status_status;
	 private String battery_status;
	 /**
	  * sys_time_mode, sys_ntp_server and sys_time_zone each have a getter but no setter here.
	  * Within this class they are never assigned.
	  */
	 private String sys_time_mode;
	 private String sys_ntp_server;
	 private String sys_time_zone;
	 private String real_time;
	 private String software_version;
	 private String modem_version;
	 private String hardware_version;
	 private String operator_name;
	 private String signal_strength;
	 private String network_type;
	 private String net_roaming_switch;
	 /**
	  * This field is reached through getNet_network_mode and setNet_network_mode, whose names do
	  * not match the field. Search for those names, not getNet_work_mode.
	  */
	 private String net_work_mode;
	 /**
	  * This field is read-only through this class, via getNet_work_select. No method here writes
	  * it.
	  */
	 private String net_work_select;
	 /**
	  * The 2G group and the 5G group starting at wifi_enable_5G mirror each other field for field,
	  * but they are separate values. Setting one band never changes the other.
	  */
	 private String wifi_enable_2G;
	 private String wifi_ssid_2G;
	 private String wifi_channel_2G;
	 private String wifi_securitymode_2G;
	 private String wifi_ssidbroadcast_2G;
	 private String wifi_max_sta_2G;
	 /**
	  * This is independent of wifi_wpa_password_2G and wifi_wep_password_2G. All three can hold
	  * different text at once, and no code here keeps them in step.
	  */
	 private String wifi_password_2G;
	 private String wifi_interface_2G;
	 private String wifi_bintval_2G;
	 private String wifi_bandwidth_2G;
	 /**
	  * This field is separate from wifi_reg_domain_2G and wifi_reg_domain_5G. Each has its own
	  * accessor pair, and a caller reading one does not see values set on the others.
	  */
	 private String wifi_reg_domain;
	 private String wifi_enable_5G;
	 private String wifi_ssid_5G;
	 private String wifi_channel_5G;
	 private String wifi_securitymode_5G;
	 private String wifi_ssidbroadcast_5G;
	 private String wifi_max_sta_5G;
	 private String wifi_password_5G;
	 private String wifi_interface_5G;
	 private String wifi_bintval_5G;
	 private String wifi_bandwidth_5G;
	 private String wifi_reg_domain_2G;
	 private String wifi_reg_domain_5G;
	 private String wifi_wpa_password_2G;
	 private String wifi_wpa_password_5G;
	 private String wifi_wep_password_2G;
	 private String wifi_wep_password_5G;
	 /**
	  * The device_* fields form their own counter set. They are distinct from receive_bytes and
	  * sent_bytes declared near the end of the class. Nothing here checks that device_total_bytes
	  * equals device_recv_bytes plus device_sent_bytes.
	  */
	 private String device_current_time;
	 private String device_total_bytes;
	 private String device_recv_bytes;
	 private String device_sent_bytes;
	 private String device_live_time;
	 private String sdcard_status;
	 
	 
	public String getNet_roaming_switch() {
		return net_roaming_switch;
	}

	public void setNet_roaming_switch(String net_roaming_switch) {
		this.net_roaming_switch = net_roaming_switch;
	}

	/**
	 * This is the only accessor for net_work_select. With no writer in this class, it returns null
	 * unless the field is filled by other means.
	 */
	public String getNet_work_select() {
		return net_work_select;
	}

	public String getSdcard_status() {
		return sdcard_status;
	}

	public void setSdcard_status(String sdcard_status) {
		this.sdcard_status = sdcard_status;
	}

	public String getDevice_current_time() {
		return device_current_time;
	}

	public void setDevice_current_time(String device_current_time) {
		this.device_current_time = device_current_time;
	}

	public String getDevice_total_bytes() {
		return device_total_bytes;
	}

	public void setDevice_total_bytes(String device_total_bytes) {
		this.device_total_bytes = device_total_bytes;
	}

	public String getDevice_recv_bytes() {
		return device_recv_bytes;
	}

	public void setDevice_recv_bytes(String device_recv_bytes) {
		this.device_recv_bytes = device_recv_bytes;
	}

	public String getDevice_sent_bytes() {
		return device_sent_bytes;
	}

	public void setDevice_sent_bytes(String device_sent_bytes) {
		this.device_sent_bytes = device_sent_bytes;
	}

	public String getDevice_live_time() {
		return device_live_time;
	}

	public void setDevice_live_time(String device_live_time) {
		this.device_live_time = device_live_time;
	}

	/**
	 * This reads traffic_start_time, which is declared further down. Java lets methods use a field
	 * regardless of where it is declared, so moving the declaration changes nothing.
	 */
	public String getTraffic_start_time() {
		return traffic_start_time;
	}

	public void setTraffic_start_time(String traffic_start_time) {
		this.traffic_start_time = traffic_start_time;
	}

	/**
	 * The position among the accessors has no effect on behaviour. Field initialisation order
	 * would matter only if initializers were added.
	 */
	private String traffic_start_time;

	/**
	 * These are the 5G counterparts of the 2G accessors below. Each pair reads and writes only its
	 * own field.
	 */
	public String getWifi_bandwidth_5G() {
		return wifi_bandwidth_5G;
	}

	public void setWifi_bandwidth_5G(String wifi_bandwidth_5G) {
		this.wifi_bandwidth_5G = wifi_bandwidth_5G;
	}

	public String getWifi_bintval_5G() {
		return wifi_bintval_5G;
	}

	public void setWifi_bintval_5G(String wifi_bintval_5G) {
		this.wifi_bintval_5G = wifi_bintval_5G;
	}

	public String getWifi_interface_5G() {
		return wifi_interface_5G;
	}

	public void setWifi_interface_5G(String wifi_interface_5G) {
		this.wifi_interface_5G = wifi_interface_5G;
	}

	public String getWifi_max_sta_5G() {
		return wifi_max_sta_5G;
	}

	public void setWifi_max_sta_5G(String wifi_max_sta_5G) {
		this.wifi_max_sta_5G = wifi_max_sta_5G;
	}

	public String getWifi_ssidbroadcast_5G() {
		return wifi_ssidbroadcast_5G;
	}

	public void setWifi_ssidbroadcast_5G(String wifi_ssidbroadcast_5G) {
		this.wifi_ssidbroadcast_5G = wifi_ssidbroadcast_5G;
	}

	public String getWifi_channel_5G() {
		return wifi_channel_5G;
	}

	public void setWifi_channel_5G(String wifi_channel_5G) {
		this.wifi_channel_5G = wifi_channel_5G;
	}

	public String getWifi_enable_5G() {
		return wifi_enable_5G;
	}

	public void setWifi_enable_5G(String wifi_enable_5G) {
		this.wifi_enable_5G = wifi_enable_5G;
	}

	public String getWifi_bandwidth_2G() {
		return wifi_bandwidth_2G;
	}

	public void setWifi_bandwidth_2G(String wifi_bandwidth_2G) {
		this.wifi_bandwidth_2G = wifi_bandwidth_2G;
	}

	public String getWifi_bintval_2G() {
		return wifi_bintval_2G;
	}

	public void setWifi_bintval_2G(String wifi_bintval_2G) {
		this.wifi_bintval_2G = wifi_bintval_2G;
	}

	public String getWifi_interface_2G() {
		return wifi_interface_2G;
	}

	public void setWifi_interface_2G(String wifi_interface_2G) {
		this.wifi_interface_2G = wifi_interface_2G;
	}

	public String getWifi_password_2G() {
		return wifi_password_2G;
	}

	public void setWifi_password_2G(String wifi_password_2G) {
		this.wifi_password_2G = wifi_password_2G;
	}

	public String getWifi_max_sta_2G() {
		return wifi_max_sta_2G;
	}

	public void setWifi_max_sta_2G(String wifi_max_sta_2G) {
		this.wifi_max_sta_2G = wifi_max_sta_2G;
	}

	public String getWifi_ssidbroadcast_2G() {
		return wifi_ssidbroadcast_2G;
	}

	public void setWifi_ssidbroadcast_2G(String wifi_ssidbroadcast_2G) {
		this.wifi_ssidbroadcast_2G = wifi_ssidbroadcast_2G;
	}

	public String getWifi_securitymode_2G() {
		return wifi_securitymode_2G;
	}

	public void setWifi_securitymode_2G(String wifi_securitymode_2G) {
		this.wifi_securitymode_2G = wifi_securitymode_2G;
	}

	public String getWifi_channel_2G() {
		return wifi_channel_2G;
	}

	public void setWifi_channel_2G(String wifi_channel_2G) {
		this.wifi_channel_2G = wifi_channel_2G;
	}

	public String getWifi_ssid_2G() {
		return wifi_ssid_2G;
	}

	public void setWifi_ssid_2G(String wifi_ssid_2G) {
		this.wifi_ssid_2G = wifi_ssid_2G;
	}

	public String getWifi_enable_2G() {
		return wifi_enable_2G;
	}

	public void setWifi_enable_2G(String wifi_enable_2G) {
		this.wifi_enable_2G = wifi_enable_2G;
	}

	/**
	 * net_connect_mode, dns, gateway and wan_ip_addr_ipv4 are plain text like the rest.
	 * wan_ip_addr_ipv4 is not checked to be a valid IPv4 address.
	 */
	private String net_connect_mode;
	 /**
	  * This and web_apn_list hold whole objects rather than text. Their setters store the caller's
	  * instance itself, so later changes to that instance show through the getters.
	  */
	 private NetSearchSettingRequestData net_search_list;
	 private NetworkSettingRequestData web_apn_list;
	private String dns;
	private String gateway;
	private String wan_ip_addr_ipv4;
	 /**
	  * This holds a DeviceInfoList object. The same reference-sharing applies here:
	  * setGet_device_list keeps the passed object, not a copy.
	  */
	 private DeviceInfoList get_device_list;
	 /**
	  * This is the only primitive field. Because an int cannot be null, a reply that never set it
	  * is indistinguishable from one reporting 0 clients.
	  */
	 private int wifi_user_num;
	 
	 
	 /**
	  * Each band has three filter fields: a control value, an enable flag and a rule string. The
	  * rule string is kept as one unparsed String, so any splitting into entries happens in the
	  * caller.
	  */
	 private String mac_filter_control_2G;
	 private String wifi_macfilter_enable_2G;
	 private String wifi_macfilter_rule_string_2G;
	 
	 
	private String mac_filter_control_5G;
	 private String wifi_macfilter_enable_5G;
	 private String wifi_macfilter_rule_string_5G;
	 
	 /**
	  * The wps enable fields and the get_wps_status fields are separate values. Setting one does
	  * not update the other.
	  */
	 private String wifi_wps_enable_2G;
	 private String wifi_wps_enable_5G;
	 
	 /**
	  * The 2G status field carries no band suffix, unlike its 5G partner get_wps_status_5G.
	  */
	 private String get_wps_status;
	 private String get_wps_status_5G;

	public String getWifi_wps_enable_2G() {
		return wifi_wps_enable_2G;
	}

	public void setWifi_wps_enable_2G(String wifi_wps_enable_2G) {
		this.wifi_wps_enable_2G = wifi_wps_enable_2G;
	}

	public String getWifi_wps_enable_5G() {
		return wifi_wps_enable_5G;
	}

	public void setWifi_wps_enable_5G(String wifi_wps_enable_5G) {
		this.wifi_wps_enable_5G = wifi_wps_enable_5G;
	}

	public String getWifi_macfilter_enable_2G() {
		return wifi_macfilter_enable_2G;
	}

	public void setWifi_macfilter_enable_2G(String wifi_macfilter_enable_2G) {
		this.wifi_macfilter_enable_2G = wifi_macfilter_enable_2G;
	}

	public String getMac_filter_control_2G() {
		return mac_filter_control_2G;
	}

	public void setMac_filter_control_2G(String mac_filter_control_2G) {
		this.mac_filter_control_2G = mac_filter_control_2G;
	}

	public String getWifi_macfilter_rule_string_2G() {
		return wifi_macfilter_rule_string_2G;
	}

	public void setWifi_macfilter_rule_string_2G(String wifi_macfilter_rule_string_2G) {
		this.wifi_macfilter_rule_string_2G = wifi_macfilter_rule_string_2G;
	}

	public String getWifi_macfilter_enable_5G() {
		return wifi_macfilter_enable_5G;
	}

	public void setWifi_macfilter_enable_5G(String wifi_macfilter_enable_5G) {
		this.wifi_macfilter_enable_5G = wifi_macfilter_enable_5G;
	}

	public String getMac_filter_control_5G() {
		return mac_filter_control_5G;
	}

	public void setMac_filter_control_5G(String mac_filter_control_5G) {
		this.mac_filter_control_5G = mac_filter_control_5G;
	}

	public String getWifi_macfilter_rule_string_5G() {
		return wifi_macfilter_rule_string_5G;
	}

	public void setWifi_macfilter_rule_string_5G(String wifi_macfilter_rule_string_5G) {
		this.wifi_macfilter_rule_string_5G = wifi_macfilter_rule_string_5G;
	}

	public String getGet_wps_status() {
		return get_wps_status;
	}

	public void setGet_wps_status(String get_wps_status) {
		this.get_wps_status = get_wps_status;
	}

	public String getGet_wps_status_5G() {
		return get_wps_status_5G;
	}

	public void setGet_wps_status_5G(String get_wps_status_5G) {
		this.get_wps_status_5G = get_wps_status_5G;
	}

	/**
	 * 设备锁屏待机
	 */
	private String sel_sys_standby_time;

	/**
	 * 页面息屏时间
	 */
	private String sel_lcd_inactive;

	/**
	 * JOD运行模式
	 */
	private String system_work_mode;
	
	
	/**
	 * about_mac_address has a getter but no setter here. about_mac_address_5G has both, so only
	 * the 5G value can be assigned through this class.
	 */
	private String about_mac_address;
	private String about_mac_address_5G;
	

	public String getAbout_mac_address_5G() {
		return about_mac_address_5G;
	}

	public void setAbout_mac_address_5G(String about_mac_address_5G) {
		this.about_mac_address_5G = about_mac_address_5G;
	}

	/**
	 * This returns a field that no method in this class writes, so the result is null unless it is
	 * set by other means.
	 */
	public String getAbout_mac_address() {
		return about_mac_address;
	}


	/**
	 * This is kept apart from battery_status. The two can be set independently, and neither is
	 * derived from the other.
	 */
	private String battery_status_percent;
	public String getBattery_status_percent() {
		return battery_status_percent;
	}

	public void setBattery_status_percent(String battery_status_percent) {
		this.battery_status_percent = battery_status_percent;
	}

	//firewall
	private String rt_ip_filter_control;
	/**
	 * The firewall rules arrive as a single String, like the MAC filter rules, so the structure of
	 * the rule list is known only to whoever builds and reads it.
	 */
	private String rt_ip_filter_rule;
	 
	public String getRt_ip_filter_control() {
		return rt_ip_filter_control;
	}

	public void setRt_ip_filter_control(String rt_ip_filter_control) {
		this.rt_ip_filter_control = rt_ip_filter_control;
	}

	public String getRt_ip_filter_rule() {
		return rt_ip_filter_rule;
	}

	public void setRt_ip_filter_rule(String rt_ip_filter_rule) {
		this.rt_ip_filter_rule = rt_ip_filter_rule;
	}

	 /**
	  * The rt_* fields from here on are router, LAN, DHCP, DNS, port-forwarding, URL-filter, DMZ
	  * and passthrough settings. Each is a separate String with its own accessor pair, and no
	  * cross-checks are made, such as start IP against end IP.
	  */
	 private String rt_dhcps_static;
	 private String rt_hostname;
	 private String rt_lanip;
	 private String rt_dhcps_lease;
	 private String rt_netmask;
	 private String rt_dhcps_enabled;
	 private String rt_dhcps_startip;
	 private String rt_dhcps_endip;
	 private String rt_dnsrelay_enabled;
	 private String rt_dns_mode;
	 private String rt_dns_list;
	 private String rt_portfwd_rule;
	 private String rt_portfwd_enabled;
	 private String rt_url_filter_control;
	 private String rt_url_filter_rule;
	 /**
	  * remain_pin_num and remain_puk_num are counts held as text. A caller must parse them before
	  * comparing to a number.
	  */
	 private String remain_pin_num;
	 private String remain_puk_num;
	 private String rt_dmz_enabled;
	 private String rt_dmz_host;
	 private String rt_dmz_src;
	 private String rt_upnp_enabled;
	 private String rt_pptp_pass_enable;
	 private String rt_l2tp_pass_enable;
	 private String rt_ipsec_pass_enable;
	 
	 /**
	  * This is the first of three independent credential sets: the unsuffixed fields, those ending
	  * in 4, and those ending in 10. Each has its own domain, username and password, and none
	  * falls back to another.
	  */
	 private String rt_ddns_server;
	 private String rt_ddns_domain;
	 private String rt_ddns_username;
	 private String rt_ddns_pwd;
	 
	 private String rt_ddns_domain4;
	 private String rt_ddns_username4;
	 private String rt_ddns_pwd4;
	 
	 private String rt_ddns_domain10;
	 private String rt_ddns_username10;
	 private String rt_ddns_pwd10;
	 
	 /**
	  * rt_ddns_dyndns_server is separate from rt_ddns_server above. Both can be set at once.
	  */
	 private String rt_ddns_dyndns_server;
	 private String rt_ddns_url;
	 
	 
	 
	//WEB-UI
	 private String current_webui_version;
	 /**
	  * fota_download_status and web_fota_download_status are two separate values. Reading one
	  * gives no information about the other.
	  */
	 private String fota_check_status;
	 private String fota_new_version_jod;
	 private String fota_download_status;
	 private String web_fota_download_status;
	//WEB-UI	
	 
	public String getRt_ddns_dyndns_server() {
		return rt_ddns_dyndns_server;
	}

	public void setRt_ddns_dyndns_server(String rt_ddns_dyndns_server) {
		this.rt_ddns_dyndns_server = rt_ddns_dyndns_server;
	}

	public String getRt_ddns_url() {
		return rt_ddns_url;
	}

	public void setRt_ddns_url(String rt_ddns_url) {
		this.rt_ddns_url = rt_ddns_url;
	}

	public String getRt_ddns_pwd10() {
		return rt_ddns_pwd10;
	}

	public void setRt_ddns_pwd10(String rt_ddns_pwd10) {
		this.rt_ddns_pwd10 = rt_ddns_pwd10;
	}

	public String getRt_ddns_domain10() {
		return rt_ddns_domain10;
	}

	public void setRt_ddns_domain10(String rt_ddns_domain10) {
		this.rt_ddns_domain10 = rt_ddns_domain10;
	}

	public String getRt_ddns_username10() {
		return rt_ddns_username10;
	}

	public void setRt_ddns_username10(String rt_ddns_username10) {
		this.rt_ddns_username10 = rt_ddns_username10;
	}

	public String getRt_ddns_pwd4() {
		return rt_ddns_pwd4;
	}

	public void setRt_ddns_pwd4(String rt_ddns_pwd4) {
		this.rt_ddns_pwd4 = rt_ddns_pwd4;
	}

	public String getRt_ddns_domain4() {
		return rt_ddns_domain4;
	}

	public void setRt_ddns_domain4(String rt_ddns_domain4) {
		this.rt_ddns_domain4 = rt_ddns_domain4;
	}

	public String getRt_ddns_username4() {
		return rt_ddns_username4;
	}

	public void setRt_ddns_username4(String rt_ddns_username4) {
		this.rt_ddns_username4 = rt_ddns_username4;
	}

	public String getRt_ddns_pwd() {
		return rt_ddns_pwd;
	}

	public void setRt_ddns_pwd(String rt_ddns_pwd) {
		this.rt_ddns_pwd = rt_ddns_pwd;
	}

	public String getRt_ddns_username() {
		return rt_ddns_username;
	}

	public void setRt_ddns_username(String rt_ddns_username) {
		this.rt_ddns_username = rt_ddns_username;
	}

	public String getRt_ddns_domain() {
		return rt_ddns_domain;
	}

	public void setRt_ddns_domain(String rt_ddns_domain) {
		this.rt_ddns_domain = rt_ddns_domain;
	}

	public String getRt_ddns_server() {
		return rt_ddns_server;
	}

	public void setRt_ddns_server(String rt_ddns_server) {
		this.rt_ddns_server = rt_ddns_server;
	}

	public String getRt_ipsec_pass_enable() {
		return rt_ipsec_pass_enable;
	}

	public void setRt_ipsec_pass_enable(String rt_ipsec_pass_enable) {
		this.rt_ipsec_pass_enable = rt_ipsec_pass_enable;
	}

	public String getRt_l2tp_pass_enable() {
		return rt_l2tp_pass_enable;
	}

	public void setRt_l2tp_pass_enable(String rt_l2tp_pass_enable) {
		this.rt_l2tp_pass_enable = rt_l2tp_pass_enable;
	}

	public String getRt_pptp_pass_enable() {
		return rt_pptp_pass_enable;
	}

	public void setRt_pptp_pass_enable(String rt_pptp_pass_enable) {
		this.rt_pptp_pass_enable = rt_pptp_pass_enable;
	}

	public String getRt_upnp_enabled() {
		return rt_upnp_enabled;
	}

	public void setRt_upnp_enabled(String rt_upnp_enabled) {
		this.rt_upnp_enabled = rt_upnp_enabled;
	}

	public String getRt_dmz_src() {
		return rt_dmz_src;
	}

	public void setRt_dmz_src(String rt_dmz_src) {
		this.rt_dmz_src = rt_dmz_src;
	}

	public String getRt_dmz_host() {
		return rt_dmz_host;
	}

	public void setRt_dmz_host(String rt_dmz_host) {
		this.rt_dmz_host = rt_dmz_host;
	}

	public String getRt_dmz_enabled() {
		return rt_dmz_enabled;
	}

	public void setRt_dmz_enabled(String rt_dmz_enabled) {
		this.rt_dmz_enabled = rt_dmz_enabled;
	}

	public String getRemain_puk_num() {
		return remain_puk_num;
	}

	public void setRemain_puk_num(String remain_puk_num) {
		this.remain_puk_num = remain_puk_num;
	}

	public String getRt_url_filter_rule() {
		return rt_url_filter_rule;
	}

	public void setRt_url_filter_rule(String rt_url_filter_rule) {
		this.rt_url_filter_rule = rt_url_filter_rule;
	}

	public String getRt_url_filter_control() {
		return rt_url_filter_control;
	}

	public void setRt_url_filter_control(String rt_url_filter_control) {
		this.rt_url_filter_control = rt_url_filter_control;
	}

	public String getRemain_pin_num() {
		return remain_pin_num;
	}

	public void setRemain_pin_num(String remain_pin_num) {
		this.remain_pin_num = remain_pin_num;
	}

	public String getRt_portfwd_enabled() {
		return rt_portfwd_enabled;
	}

	public void setRt_portfwd_enabled(String rt_portfwd_enabled) {
		this.rt_portfwd_enabled = rt_portfwd_enabled;
	}

	public String getRt_portfwd_rule() {
		return rt_portfwd_rule;
	}

	public void setRt_portfwd_rule(String rt_portfwd_rule) {
		this.rt_portfwd_rule = rt_portfwd_rule;
	}

	/**
	 * This returns the raw result text. This class attaches no meaning to any particular value.
	 */
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public String getBattery_status() {
		return battery_status;
	}

	public void setBattery_status(String battery_status) {
		this.battery_status = battery_status;
	}

	public String getSim_status_status() {
		return sim_status_status;
	}

	public void setSim_status_status(String sim_status_status) {
		this.sim_status_status = sim_status_status;
	}

	public String getModem_status() {
		return modem_status;
	}

	public void setModem_status(String modem_status) {
		this.modem_status = modem_status;
	}

	/**
	 * This returns the stored DeviceInfoList reference itself, so a caller that mutates it changes
	 * the object this response holds.
	 */
	public DeviceInfoList getGet_device_list() {
		return get_device_list;
	}

	/**
	 * This keeps the given object by reference. A later change to the argument by the caller is
	 * visible here too.
	 */
	public void setGet_device_list(DeviceInfoList get_device_list) {
		this.get_device_list = get_device_list;
	}

	public String getSoftware_version() {
		return software_version;
	}

	public void setSoftware_version(String software_version) {
		this.software_version = software_version;
	}

	public String getModem_version() {
		return modem_version;
	}

	public void setModem_version(String modem_version) {
		this.modem_version = modem_version;
	}

	public String getHardware_version() {
		return hardware_version;
	}

	public void setHardware_version(String hardware_version) {
		this.hardware_version = hardware_version;
	}

	public String getWifi_reg_domain_2G() {
		return wifi_reg_domain_2G;
	}

	public void setWifi_reg_domain_2G(String wifi_reg_domain_2G) {
		this.wifi_reg_domain_2G = wifi_reg_domain_2G;
	}

	public String getWifi_reg_domain_5G() {
		return wifi_reg_domain_5G;
	}

	public void setWifi_reg_domain_5G(String wifi_reg_domain_5G) {
		this.wifi_reg_domain_5G = wifi_reg_domain_5G;
	}

	public String getWifi_wpa_password_2G() {
		return wifi_wpa_password_2G;
	}

	public void setWifi_wpa_password_2G(String wifi_wpa_password_2G) {
		this.wifi_wpa_password_2G = wifi_wpa_password_2G;
	}

	public String getWifi_wpa_password_5G() {
		return wifi_wpa_password_5G;
	}

	public void setWifi_wpa_password_5G(String wifi_wpa_password_5G) {
		this.wifi_wpa_password_5G = wifi_wpa_password_5G;
	}

	public String getWifi_wep_password_2G() {
		return wifi_wep_password_2G;
	}

	public void setWifi_wep_password_2G(String wifi_wep_password_2G) {
		this.wifi_wep_password_2G = wifi_wep_password_2G;
	}

	public String getWifi_wep_password_5G() {
		return wifi_wep_password_5G;
	}

	public void setWifi_wep_password_5G(String wifi_wep_password_5G) {
		this.wifi_wep_password_5G = wifi_wep_password_5G;
	}

	public String getWifi_reg_domain() {
		return wifi_reg_domain;
	}

	public void setWifi_reg_domain(String wifi_reg_domain) {
		this.wifi_reg_domain = wifi_reg_domain;
	}

	/**
	 * sim_imei has no setter in this class, so this returns null unless the field is filled
	 * without these methods.
	 */
	public String getSim_imei() {
		return sim_imei;
	}

	public String getRt_dhcps_static() {
		return rt_dhcps_static;
	}

	public void setRt_dhcps_static(String rt_dhcps_static) {
		this.rt_dhcps_static = rt_dhcps_static;
	}

	public String getRt_hostname() {
		return rt_hostname;
	}

	public void setRt_hostname(String rt_hostname) {
		this.rt_hostname = rt_hostname;
	}

	public String getRt_lanip() {
		return rt_lanip;
	}

	public void setRt_lanip(String rt_lanip) {
		this.rt_lanip = rt_lanip;
	}

	public String getRt_dhcps_lease() {
		return rt_dhcps_lease;
	}

	public void setRt_dhcps_lease(String rt_dhcps_lease) {
		this.rt_dhcps_lease = rt_dhcps_lease;
	}

	public String getRt_netmask() {
		return rt_netmask;
	}

	public void setRt_netmask(String rt_netmask) {
		this.rt_netmask = rt_netmask;
	}

	public String getRt_dhcps_enabled() {
		return rt_dhcps_enabled;
	}

	public void setRt_dhcps_enabled(String rt_dhcps_enabled) {
		this.rt_dhcps_enabled = rt_dhcps_enabled;
	}

	public String getRt_dhcps_startip() {
		return rt_dhcps_startip;
	}

	public void setRt_dhcps_startip(String rt_dhcps_startip) {
		this.rt_dhcps_startip = rt_dhcps_startip;
	}

	public String getRt_dhcps_endip() {
		return rt_dhcps_endip;
	}

	public void setRt_dhcps_endip(String rt_dhcps_endip) {
		this.rt_dhcps_endip = rt_dhcps_endip;
	}

	public String getRt_dnsrelay_enabled() {
		return rt_dnsrelay_enabled;
	}

	public void setRt_dnsrelay_enabled(String rt_dnsrelay_enabled) {
		this.rt_dnsrelay_enabled = rt_dnsrelay_enabled;
	}

	public String getRt_dns_mode() {
		return rt_dns_mode;
	}

	public void setRt_dns_mode(String rt_dns_mode) {
		this.rt_dns_mode = rt_dns_mode;
	}

	public String getRt_dns_list() {
		return rt_dns_list;
	}

	public void setRt_dns_list(String rt_dns_list) {
		this.rt_dns_list = rt_dns_list;
	}

	public String getDns() {
		return dns;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getNet_connect_mode() {
		return net_connect_mode;
	}

	public void setNet_connect_mode(String net_connect_mode) {
		this.net_connect_mode = net_connect_mode;
	}

	/**
	 * The matching getter, getNet_search_list, appears further down. The pair shares one field,
	 * and the value is stored by reference.
	 */
	public void setNet_search_list(NetSearchSettingRequestData net_search_list) {
		this.net_search_list = net_search_list;
	}

	public String getOperator_name() {
		return operator_name;
	}

	public void setOperator_name(String operator_name) {
		this.operator_name = operator_name;
	}

	public String getSignal_strength() {
		return signal_strength;
	}

	public void setSignal_strength(String signal_strength) {
		this.signal_strength = signal_strength;
	}

	/**
	 * This reads network_connect_status, which is declared just below these accessors.
	 */
	public String getNetwork_connect_status() {
		return network_connect_status;
	}

	public void setNetwork_connect_status(String network_connect_status) {
		this.network_connect_status = network_connect_status;
	}


	/**
	 * 网络连接状态
	 */
	private String network_connect_status;
	public String getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	/**
	 * This returns 0 both when 0 clients were reported and when the value was never set.
	 */
	public int getWifi_user_num() {
		return wifi_user_num;
	}

	public void setWifi_user_num(int wifi_user_num) {
		this.wifi_user_num = wifi_user_num;
	}

	public String getWifi_securitymode_5G() {
		return wifi_securitymode_5G;
	}

	public void setWifi_securitymode_5G(String wifi_securitymode_5G) {
		this.wifi_securitymode_5G = wifi_securitymode_5G;
	}

	public String getWifi_ssid_5G() {
		return wifi_ssid_5G;
	}

	public void setWifi_ssid_5G(String wifi_ssid_5G) {
		this.wifi_ssid_5G = wifi_ssid_5G;
	}

	public String getWifi_password_5G() {
		return wifi_password_5G;
	}

	public void setWifi_password_5G(String wifi_password_5G) {
		this.wifi_password_5G = wifi_password_5G;
	}

	public String getGet_device_name() {
		return get_device_name;
	}

	public void setGet_device_name(String get_device_name) {
		this.get_device_name = get_device_name;
	}

	/**
	 * sys_time_mode, sys_ntp_server and sys_time_zone have getters only. None of them is assigned
	 * within this class.
	 */
	public String getSys_time_mode() {
		return sys_time_mode;
	}

	public String getSys_ntp_server() {
		return sys_ntp_server;
	}

	public String getSys_time_zone() {
		return sys_time_zone;
	}

	/**
	 * This returns the stored NetworkSettingRequestData object itself. setWeb_apn_list replaces it
	 * with the caller's instance.
	 */
	public NetworkSettingRequestData getWeb_apn_list() {
		return web_apn_list;
	}

	public NetSearchSettingRequestData getNet_search_list() {
		return net_search_list;
	}

	public void setWeb_apn_list(NetworkSettingRequestData web_apn_list) {
		this.web_apn_list = web_apn_list;
	}

	/**
	 * The property name in these accessors is net_network_mode, while the field is net_work_mode.
	 * Code that looks properties up by name sees net_network_mode.
	 */
	public String getNet_network_mode() {
		return net_work_mode;
	}

	public void setNet_network_mode(String net_work_mode) {
		this.net_work_mode = net_work_mode;
	}

	@Override
	public String toString() {
		// This builds "GetResponse [" plus key=value pairs plus "]". Null fields print as the text
		// null, and nested objects print via their own toString. Pairs up to sys_time_zone are
		// joined by ", " and later ones by a bare ",". For example, modem_status "1" with
		// battery_status unset starts "GetResponse [modem_status=1, battery_status=null, ...".
		// Fields not listed here, such as the rt_dhcps_*, rt_ddns_* and 5G channel fields, never
		// appear in the output unless added to this expression.
		return "GetResponse [modem_status=" + modem_status + ", battery_status=" + battery_status
				+ ", sim_status_status=" + sim_status_status + ", rt_portfwd_enabled=" + rt_portfwd_enabled
				+ ", rt_portfwd_rule=" + rt_portfwd_rule + ", rt_url_filter_control=" + rt_url_filter_control
				+ ", rt_url_filter_rule=" + rt_url_filter_rule + ", remain_pin_num=" + remain_pin_num
				+ ", get_device_list=" + get_device_list + ", network_type=" + network_type
				+ ", wifi_macfilter_enable_2G=" + wifi_macfilter_enable_2G + ", mac_filter_control_2G="
				+ mac_filter_control_2G + ", wifi_macfilter_rule_string_2G=" + wifi_macfilter_rule_string_2G
				+ ", wifi_macfilter_enable_5G=" + wifi_macfilter_enable_5G + ", mac_filter_control_5G="
				+ mac_filter_control_5G + ", wifi_macfilter_rule_string_5G=" + wifi_macfilter_rule_string_5G
				+ ", wifi_wps_enable_2G=" + wifi_wps_enable_2G + ", wifi_wps_enable_5G=" + wifi_wps_enable_5G
				+ ", wifi_user_num=" + wifi_user_num + ", remain_puk_num=" + remain_puk_num + ", rt_dmz_enabled="
				+ rt_dmz_enabled + ", rt_dmz_host=" + rt_dmz_host + ", rt_dmz_src=" + rt_dmz_src + ", rt_upnp_enabled="
				+ rt_upnp_enabled + ", rt_pptp_pass_enable=" + rt_pptp_pass_enable + ", rt_l2tp_pass_enable="
				+ rt_l2tp_pass_enable + ", rt_ipsec_pass_enable=" + rt_ipsec_pass_enable + ", result=" + result
+ ", device_current_time=" + device_current_time + ", software_version=" + software_version
				+ ", modem_version=" + modem_version + ", hardware_version=" + hardware_version
				+ ", net_connect_mode=" + net_connect_mode + ", net_search_list=" + net_search_list + ", web_apn_list="
				+ web_apn_list + ", signal_strength=" + signal_strength + ", network_connect_status="
				+ network_connect_status + ", wifi_enable_2G=" + wifi_enable_2G + ", wifi_ssid_2G=" + wifi_ssid_2G
				+ ", wifi_channel_2G=" + wifi_channel_2G + ", wifi_securitymode_2G=" + wifi_securitymode_2G
				+ ", wifi_ssidbroadcast_2G=" + wifi_ssidbroadcast_2G + ", wifi_max_sta_2G=" + wifi_max_sta_2G
				+ ", wifi_password_2G=" + wifi_password_2G + ", wifi_interface_2G=" + wifi_interface_2G
				+ ", wifi_bintval_2G=" + wifi_bintval_2G + ", wifi_bandwidth_2G=" + wifi_bandwidth_2G
				+ ", device_recv_bytes=" + device_recv_bytes + ", device_sent_bytes=" + device_sent_bytes
				+ ", device_live_time=" + device_live_time + ", traffic_start_time=" + traffic_start_time
				+ ", wifi_securitymode_5G=" + wifi_securitymode_5G + ", wifi_ssid_5G=" + wifi_ssid_5G
				+ ", wifi_password_5G=" + wifi_password_5G + ", get_device_name=" + get_device_name
				+ ", sys_time_mode=" + sys_time_mode + ", sys_ntp_server=" + sys_ntp_server + ", sys_time_zone="
				+ sys_time_zone + ",wifi_reg_domain_2G="+wifi_reg_domain_2G+",wifi_wap_password_5G="+wifi_wpa_password_5G+",wifi_reg_domain_5G="+wifi_reg_domain_5G
				+",current_webui_version="+current_webui_version+",fota_check_status="+fota_check_status
				+",fota_new_version_jod="+fota_new_version_jod+",fota_download_status="+fota_download_status
				+",web_fota_download_status="+web_fota_download_status
				+",dns="+dns+",gateway="+gateway+",wan_ip_addr_ipv4="+wan_ip_addr_ipv4+"]";
	}
	
	/**
	 * This returns system_work_mode under the property name ChangeSet. JavaBeans introspection
	 * treats getChangeSet and setChangeset as two different properties because of the capital S,
	 * so a name-based mapper will not pair them.
	 */
	public String getChangeSet() {
		return system_work_mode;
	}

	/**
	 * This writes system_work_mode, the same field getChangeSet reads. Only direct calls to these
	 * two methods reach that field.
	 */
	public void setChangeset( String system_work_mode) {
		this.system_work_mode = system_work_mode;
	}
	/**
	 * 设备锁屏待机
	 * @return
	 */
	public String getDevice_power_deepsleep() {
		// The bean property here is device_power_deepsleep, while the field is
		// sel_sys_standby_time. Name-based lookups see only the property name.
		return sel_sys_standby_time;
	}

	/**
	 * This writes sel_sys_standby_time, the field read by getDevice_power_deepsleep.
	 */
	public void setDevice_power_deepsleep(String sel_sys_standby_time) {
		this.sel_sys_standby_time = sel_sys_standby_time;
	}

	/**
	 * 页面息屏时间
	 * @return
	 */
	public String getLcd_blacklight_inactive() {
		// The property name lcd_blacklight_inactive differs from the field sel_lcd_inactive. Only
		// these two methods reach that field.
		return sel_lcd_inactive;
	}

	/**
	 * This writes sel_lcd_inactive, the field read by getLcd_blacklight_inactive.
	 */
	public void setLcd_blacklight_inactive(String sel_lcd_inactive) {
		this.sel_lcd_inactive = sel_lcd_inactive;
	}

	/**
	 * This is stored as given with no transformation, like the other String fields. toString does
	 * not include it.
	 */
	private String sys_new_pass;

	public String getSys_new_pass() {
		return sys_new_pass;
	}

	public void setSys_new_pass(String sys_new_pass) {
		this.sys_new_pass = sys_new_pass;
	}

	//用户输入的新的登录名称
	private String sys_new_username;

	public String getSys_new_username() {
		return sys_new_username;
	}

	public void setSys_new_username(String sys_new_username) {
		this.sys_new_username = sys_new_username;
	}
	/**
	 * receive_bytes and sent_bytes are separate from device_recv_bytes and device_sent_bytes. The
	 * two pairs can hold different values, and toString prints only the device_* pair.
	 */
	private String receive_bytes;
	private String sent_bytes;

	/**
	 * real_time has an accessor pair but is not part of toString, so it does not show up in logged
	 * output.
	 */
	public String getReal_time() {
		return real_time;
	}

	public void setReal_time(String real_time) {
		this.real_time = real_time;
	}

	public String getReceive_bytes() {
		return receive_bytes;
	}

	public void setReceive_bytes(String receive_bytes) {
		this.receive_bytes = receive_bytes;
	}

	public String getSent_bytes() {
		return sent_bytes;
	}

	public void setSent_bytes(String sent_bytes) {
		this.sent_bytes = sent_bytes;
	}

	/**
	 * This returns the text exactly as set. No address format is checked or normalised here.
	 */
	public String getWan_ip_addr_ipv4() {
		return wan_ip_addr_ipv4;
	}

	public void setWan_ip_addr_ipv4(String wan_ip_addr_ipv4) {
		this.wan_ip_addr_ipv4 = wan_ip_addr_ipv4;
	}
	/**
	 * This is independent of sdcard_status. Neither value is derived from the other.
	 */
	private String system_sdcard_share_mode;

	public String getSystem_sdcard_share_mode() {
		return system_sdcard_share_mode;
	}

	public void setSystem_sdcard_share_mode(String system_sdcard_share_mode) {
		this.system_sdcard_share_mode = system_sdcard_share_mode;
	}

	/**
	 * This and the fota_* accessors below are plain pass-throughs. Their values are included at
	 * the end of toString.
	 */
	public String getCurrent_webui_version() {
		return current_webui_version;
	}

	public void setCurrent_webui_version(String current_webui_version) {
		this.current_webui_version = current_webui_version;
	}

	public String getFota_check_status() {
		return fota_check_status;
	}

	public void setFota_check_status(String fota_check_status) {
		this.fota_check_status = fota_check_status;
	}

	public String getFota_new_version_jod() {
		return fota_new_version_jod;
	}

	public void setFota_new_version_jod(String fota_new_version_jod) {
		this.fota_new_version_jod = fota_new_version_jod;
	}

	public String getFota_download_status() {
		return fota_download_status;
	}

	public void setFota_download_status(String fota_download_status) {
		this.fota_download_status = fota_download_status;
	}

	/**
	 * This returns only web_fota_download_status. getFota_download_status above reads a different
	 * field.
	 */
	public String getWeb_fota_download_status() {
		return web_fota_download_status;
	}

	public void setWeb_fota_download_status(String web_fota_download_status) {
		this.web_fota_download_status = web_fota_download_status;
	}
}
