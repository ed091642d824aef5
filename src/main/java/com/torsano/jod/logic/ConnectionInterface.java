/*
 * Contract for the router connection and control layer. It covers connecting and disconnecting,
 * status and traffic queries, the traffic counter and its refresh timer, the device list, DMZ,
 * UPnP, basic router settings and reboot. The constants give message ids and string tags for five
 * of these operations, along with string flag values, success markers and reboot type names.
 */
package com.torsano.jod.logic;

public interface ConnectionInterface {

    void disconnect();

    void Connect();

    void getConnectionStatus();

    void getModemStatus();

    void getTrafficData();

    void restartCounter();

    void refreshTrafficCounter();

    void cancleRefreshTimer();
    
    void getDeviceList();
    
    /**
     * All three values, port included, are passed as strings.
     */
    void routerDmz(String ip,String port,String device);
    
    void routerBasic(String password,String autoshutdowntime,
    		String autosleeptime,String ledintensity);
    
    void rebootSystem(String msgType);

    void rtDmz();
    
    void rtUpnp();
    
    /**
     * Ids 1001 to 1005 follow the same order as the five TAG_ strings below: rt_dmz, rt_upnp,
     * router_basic, router_dmz, reboot_system.
     */
    public static final int MSG_ID_RT_DMZ = 1001;
    public static final int MSG_ID_RT_UPNP = 1002;
    public static final int MSG_ID_ROUTER_BASIC = 1003;
    public static final int MSG_ID_ROUTER_DMZ = 1004;
    public static final int MSG_ID_REBOOT_SYSTEM = 1005;
        
    public static final String TAG_RT_DMZ = "rt_dmz";
    public static final String TAG_RT_UPNP = "rt_upnp";
    public static final String TAG_ROUTER_BASIC = "router_basic";
    public static final String TAG_ROUTER_DMZ = "router_dmz";
    public static final String TAG_REBOOT_SYSTEM = "reboot_system";
    
    /**
     * The enable and disable flags are the strings "1" and "0", not booleans or ints.
     */
    public static final String RT_UPNP_ENABLE = "1";
    public static final String RT_UPNP_DISABLE = "0";
    
    public static final String RT_DMZ_ENABLE = "1";
    public static final String RT_DMZ_DISABLE = "0";
    public static final String RT_IPSEC_PASS_ENABLE = "1";
    public static final String RT_IPSEC_PASS_DISABLE = "0";
    public static final String RT_PPTP_PASS_ENABLE = "1";
    public static final String RT_PPTP_PASS_DISABLE = "0";
    public static final String RT_L2TP_PASS_ENABLE = "1";
    public static final String RT_L2TP_PASS_DISABLE = "0";
    
    /**
     * All three success markers share the same text, "success".
     */
    public static final String ROUTER_BASIC_SUCCESS = "success";
    public static final String ROUTER_DMZ_SUCCESS = "success";
    public static final String REBOOT_SYSTEM_SUCCESS = "success";
    
    public static final String TYPE_REBOOT="reboot";
    public static final String TYPE_SHUTDOWN="shutdown";
    public static final String TYPE_FOTA_REBOOT="fota_reboot";
}
