package com.torsano.jod.model.util;

import java.util.Arrays;
import java.util.List;

/**
 * Maps wifi setting values to spinner positions and back
 */
public class SpinnerUtil {
    /**
     * Maps wifi setting codes to spinner positions and back. Each position here must match the
     * order of entries in the matching spinner, or the wrong item is selected.
     */
    public static final int WAP_PASSWORD = 0;
    public static final int WEP_PASSWORD = 1;
    public static final int NO_PASSWORD = 99;

    /**
     * The list views are only created on the first getInstance call, so read them after calling
     * it.
     */
    public static String [] channel2G={"CA","CO","DO","GT","MX","PA","PR","TW","US","UZ"};
    public static String [] region2={"AN","AT","BE","BG","CY","CZ","DE","EE","ES","FI","FR","GB","GR","HR","HU","IE","IT","LT","LU","LV","MT","PL","PT","RO","SE","SI","SK"};

    public static List<String> channel2GList;
    public static List<String> region2List;
    private static SpinnerUtil instance;

    public static SpinnerUtil getInstance(){
        if(instance==null){
            instance=new SpinnerUtil();
            channel2GList = Arrays.asList(channel2G);
            region2List = Arrays.asList(region2);

        }
        return instance;
    }


     /**
      * 根据安全模式获取spinner的item位置
      * @param mode return Spinner item position
     */
    public int getSecurityModePosition(String mode){
        // Codes "0100,1" to "4012,10" map to positions 0 to 9. An unknown code also gives 0, the
        // same as no password. A null mode throws.
        int securityModePosition=0;
        if(mode.equals("0100,1")) {//None password
            securityModePosition = 0;
        }else if(mode.equals("0201,2")) {//WEP 64 Bit-Shared
           securityModePosition = 1;
       }else if(mode.equals("0201,3")) {//WEP 128 Bit-Shared
           securityModePosition = 2;
       }else if(mode.equals("0200,4")) {//WEP 64 Bit-Open
           securityModePosition = 3;
       }else if(mode.equals("0200,5")) {//WEP 128 Bit-Open
           securityModePosition = 4;
       }else if(mode.equals("0804,6")) {//WPA-Personal TKIP
           securityModePosition = 5;
       }else if(mode.equals("0812,7")) {//WPA-Personal TKIP/AES
           securityModePosition = 6;
       }else if(mode.equals("3208,8")) {//WPA2-Personal AES
           securityModePosition = 7;
       }else if(mode.equals("3212,9")) {//WAP2-Personal TKIP/AES
           securityModePosition = 8;
       }else if(mode.equals("4012,10")) {//WPA/WPA2 Personal
           securityModePosition = 9;
       }else {//Default : None password
            securityModePosition = 0;
       }
       return securityModePosition;
    }

    /**
     * @return BandWidth Spinner Item position
     */
    public int getBandWidthPosition(String bandWidthPosition){
        // Position equals the code, so the spinner must list HT20, HT20/40mixed and HT40 in that
        // order for getBandWidth to round-trip. Any other code gives 0.
        int BandWidthPosition=0;
        if(bandWidthPosition.equals("0")) {
            BandWidthPosition =0;
        }else if(bandWidthPosition.equals("1")){
            BandWidthPosition =1;
        }else if(bandWidthPosition.equals("2")){
            BandWidthPosition =2;
        }else {//default : HT20
            BandWidthPosition =0;
        }
        return BandWidthPosition;
    }
    
    /**
     * @return BandWidth Spinner Item position
     */
    public int get5GBandWidthPosition(String bandWidthPosition){
        int BandWidthPosition=0;
        if(bandWidthPosition.equals("0")) {
            BandWidthPosition =0;
        }else if(bandWidthPosition.equals("1")){
            BandWidthPosition =1;
        }else if(bandWidthPosition.equals("2")){
            BandWidthPosition =2;
        }else {//default : HT20
            BandWidthPosition =0;
        }
        return BandWidthPosition;
    }
    /**
     * Labels must match exactly, including case. Any other label returns null.
     */
    public String getBandWidth(String bandWidthPosition){
        String band=null;
        if(bandWidthPosition.equals("HT20")) {
            band ="0";
        } else if(bandWidthPosition.equals("HT20/40mixed")){
            band ="1";
        }else if(bandWidthPosition.equals("HT40")){
            band ="2";
        }
        return band;
    }
    
    public String get5GBandWidth(String bandWidthPosition){
        String band=null;
        if(bandWidthPosition.equals("HT20")) {
            band ="0";
        } else if(bandWidthPosition.equals("HT20/40mixed")){
            band ="1";
        }else if(bandWidthPosition.equals("HT40")){
            band ="2";
        }
        return band;
    }
    /**
     * Get the position of the network mode
     * @param netWorkModePosition
     * @return
     */
    public int getWirelessInterfacePosition(String netWorkModePosition){
        // An unknown value gives 0, the same position as "bgn".
        int networkModePosition =0;
        if(netWorkModePosition.equals("bgn")) {//802.11b/g/n Compatible
            networkModePosition =0;
        }else if(netWorkModePosition.equals("n")){//802.11n Only
            networkModePosition =1;
        }else if(netWorkModePosition.equals("b")){//802.11b Only
            networkModePosition =2;
        }else if(netWorkModePosition.equals("bg")){//802.11b/g Compatible
            networkModePosition =3;
        }
        return networkModePosition;
    }

    /**
     * get networkmode value
     * @param networkWirelessInterface
     * @return
     */
    public String getWirelessInterface(String networkWirelessInterface){
        // Inverse of getWirelessInterfacePosition, matched on the exact label text. Any other
        // label returns null.
        String networkWirelessInterfaceValue=null;
        if(networkWirelessInterface.equals("802.11b/g/n Compatible")) {
            networkWirelessInterfaceValue ="bgn";
        }else if(networkWirelessInterface.equals("802.11n Only")){
            networkWirelessInterfaceValue ="n";
        }else if(networkWirelessInterface.equals("802.11b Only")){
            networkWirelessInterfaceValue ="b";
        }else if(networkWirelessInterface.equals("802.11b/g Compatible")){
            networkWirelessInterfaceValue ="bg";
        }
        return networkWirelessInterfaceValue;
    }
    
    /**
     * get networkmode value
     * @param networkWirelessInterface
     * @return
     */
    public String get5gWirelessInterface(String networkWirelessInterface){
        String networkWirelessInterfaceValue=null;
        if(networkWirelessInterface.equals("802.11b/g/n Compatible")) {
        	networkWirelessInterfaceValue ="bgn";
        }else if(networkWirelessInterface.equals("802.11n Only")){
        	networkWirelessInterfaceValue ="n";
        }else if(networkWirelessInterface.equals("802.11b Only")){
        	networkWirelessInterfaceValue ="b";
        }else if(networkWirelessInterface.equals("802.11b/g Compatible")){
        	networkWirelessInterfaceValue ="bg";
        }
        return networkWirelessInterfaceValue;
    }

    /**
     * Get security mode encryption method to display
     * @param mode
     * @return
     */
    public String getSecurityMode(String mode){
        // Inverse of getSecurityModePosition. An unknown label falls back to "0100,1", so it never
        // returns null.
        String securityMode;
        if(mode.equals("None password")) {//None password
            securityMode = "0100,1";
        }else if(mode.equals("WEP 64 Bit-Shared")) {//WEP 64 Bit-Shared
           securityMode = "0201,2";
       }else if(mode.equals("WEP 128 Bit-Shared")) {//WEP 128 Bit-Shared
           securityMode = "0201,3";
       }else if(mode.equals("WEP 64 Bit-Open")) {//WEP 64 Bit-Open
           securityMode = "0200,4";
       }else if(mode.equals("WEP 128 Bit-Open")) {//WEP 128 Bit-Open
           securityMode = "0200,5";
       }else if(mode.equals("WPA-Personal TKIP")) {//WPA-Personal TKIP
           securityMode = "0804,6";
       }else if(mode.equals("WPA-Personal TKIP/AES")) {//WPA-Personal TKIP/AES
           securityMode = "0812,7";
       }else if(mode.equals("WPA2-Personal AES")) {//WPA2-Personal AES
           securityMode = "3208,8";
       }else if(mode.equals("WPA2-Personal TKIP/AES")) {//WAP2-Personal TKIP/AES
           securityMode = "3212,9";
       }else if(mode.equals("WPA/WPA2 Personal")) {//WPA/WPA2 Personal
           securityMode = "4012,10";
       }else {//Default : None password
           securityMode = "0100,1";
       }
       return securityMode;
    }

    /**
     * verify whether security is WEP mode
     * @param mode
     * @return WEP_PASSWORD,WAP_PASSWORD or NO_PASSWORD
     */
    public  int isWepPassword(String mode){
        // Groups the codes the same way as KeyUtil.passwordformat, but returns this class's
        // constant values.
        if(mode.equals("0201,2") || mode.equals("0201,3") || mode.equals("0200,5")
                || mode.equals("0200,4")) {
            return WEP_PASSWORD;
        } else if(mode.equals("0804,6") || mode.equals("0812,7") || mode.equals("3208,8")
                || mode.equals("3212,9") || mode.equals("4012,10")) {
            return WAP_PASSWORD;
        }else {
            return NO_PASSWORD;
        }
    }

    /**
     * WEP and WAP password type.by the five bytes,thirteen bytes, ten hex
     * and twenty six hex characters can be used to set the wep password
     * and eight to sixty three characters can be used to set the wap password
     * @param mode
     * @return 0 for 64 bit WEP, 1 for 128 bit WEP, 2 for WPA, NO_PASSWORD otherwise
     */
    public int getPasswordType(String mode){
        // Splits WEP by key size regardless of Shared or Open, e.g. "0201,3" and "0200,5" both
        // give 1.
        if(mode.equals("0201,2") || mode.equals("0200,4")) {
            return 0;
        } else if(mode.equals("0201,3") || mode.equals("0200,5")) {
            return 1;
        }else if(mode.equals("0804,6") || mode.equals("0812,7") || mode.equals("3208,8")
                || mode.equals("3212,9") || mode.equals("4012,10")) {
            return 2;
        } else{
            return NO_PASSWORD;
        }
    }
}
