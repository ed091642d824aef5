/*
 * Contract for Wi-Fi control: rebooting, restarting Wi-Fi, reading quick, 2G and 5G settings,
 * applying settings and fetching a password by SSID and index.
 */
package com.torsano.jod.logic;

import com.torsano.jod.model.bean.WifiSettingRequestData;

public interface WiFiSettingInterface {

    void reboot();

    void restartWifi();

    void getQuickSettingWifi();

    void getWifiSetting2GParam();

    void getWifiSetting5GParam();

    void apply(WifiSettingRequestData requestData);

    void getPassword(String ssid, int wirelessIndex);
}
