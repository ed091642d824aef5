/*
 * Holds wifi settings as strings in a serializable object. It has one single-band group (switch,
 * module, interface, SSID, channel, security mode, WPA option, key, broadcast, user limit, type,
 * bandwidth), separate 2G and 5G SSID, password and security-mode fields, and a few extra fields.
 * Each setter writes only its own field, so nothing keeps the groups in step and no value is
 * checked, trimmed or defaulted.
 */
package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and data serialized before the change can no longer be read
 * back.
 */
public class WifiSettingRequestData implements Serializable {

    /**
     * Fields without a modifier are package-private, so code in this package can read or write
     * them directly, bypassing the setters.
     */
    String wifiSwitch;
    String wifiModule;
    private String wirelessInterface;
    String nameSSid;
    String channel;
    String securityModle;
    String wpaOption;
    String wifiKey;
    String ssidBroadcast;
    String maxUser;
    String type;
    private String bandWidth;

    /**
     * The 2G and 5G values live in their own fields beside nameSSid and wifiKey; setting one band
     * leaves the other band and the single-band fields untouched.
     */
    private String wifi_ssid_2G;
    private String wifi_password_2G;

    private String wifi_password_5G;

    private String wifi_ssid_5G;
    private String wifi_securitymode_2G;
    private String wifi_securitymode_5G;

	public String getWifi_reg_domain() {
		return wifi_reg_domain;
	}

	public void setWifi_reg_domain(String wifi_reg_domain) {
		this.wifi_reg_domain = wifi_reg_domain;
	}

	/**
	 * Declared after its accessors; field order in a class body does not affect access, so it can
	 * be moved freely.
	 */
	private String wifi_reg_domain;
    private String wep_password;

	public String getWep_password() {
		return wep_password;
	}

	public void setWep_password(String wep_password) {
		this.wep_password = wep_password;
	}

	private String bintval;

    public String getBintval() {
        return bintval;
    }
    public void setBintval(String bintval) {
        this.bintval = bintval;
    }

    public String getWifiSwitch() {
        return wifiSwitch;
    }

    public void setWifiSwitch(String wifiSwitch) {
        this.wifiSwitch = wifiSwitch;
    }

    public String getBandWidth() {
        return bandWidth;
    }

    /**
     * Stores any string, null included; SpinnerUtil.getBandWidth returns null for a label it does
     * not know, and passing that result here leaves the field null.
     */
    public void setBandWidth(String bandWidth) {
        this.bandWidth = bandWidth;
    }

    public String getWirelessInterface() {
        return wirelessInterface;
    }

    public void setWirelessInterface(String wirelessInterface) {
        this.wirelessInterface = wirelessInterface;
    }

    public String getNameSSid() {
        return nameSSid;
    }

    public void setNameSSid(String nameSSid) {
        this.nameSSid = nameSSid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSecurityModle() {
        return securityModle;
    }

    public void setSecurityModle(String securityModle) {
        this.securityModle = securityModle;
    }

    public String getWpaOption() {
        return wpaOption;
    }

    public void setWpaOption(String wpaOption) {
        this.wpaOption = wpaOption;
    }

    public String getWifiKey() {
        return wifiKey;
    }

    public void setWifiKey(String wifiKey) {
        this.wifiKey = wifiKey;
    }

    public String getWifiModule() {
        return wifiModule;
    }

    public void setWifiModule(String wifiModule) {
        this.wifiModule = wifiModule;
    }

    public String getSsidBroadcast() {
        return ssidBroadcast;
    }

    public void setSsidBroadcast(String ssidBroadcast) {
        this.ssidBroadcast = ssidBroadcast;
    }

    public String getMaxUser() {
        return maxUser;
    }

    public void setMaxUser(String maxUser) {
        this.maxUser = maxUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getWifi_ssid_2G() {
        return wifi_ssid_2G;
    }

    public void setWifi_ssid_2G(String wifi_ssid_2G) {
        this.wifi_ssid_2G = wifi_ssid_2G;
    }

    public String getWifi_password_2G() {
        return wifi_password_2G;
    }

    public void setWifi_password_2G(String wifi_password_2G) {
        this.wifi_password_2G = wifi_password_2G;
    }

    public String getWifi_securitymode_2G() {
        return wifi_securitymode_2G;
    }

    public void setWifi_securitymode_2G(String wifi_securitymode_2G) {
        this.wifi_securitymode_2G = wifi_securitymode_2G;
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

    public String getWifi_securitymode_5G() {
        return wifi_securitymode_5G;
    }

    public void setWifi_securitymode_5G(String wifi_securitymode_5G) {
        this.wifi_securitymode_5G = wifi_securitymode_5G;
    }
}
