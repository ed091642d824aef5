/*
 * Holds one APN profile as plain strings that Gson fills by field name. Each field has a getter
 * and most have a setter, so an edited profile can be written back. Being Serializable lets a
 * profile travel in a Bundle.
 */
package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * One APN profile of the router's "apnList"; the field names are its JSON keys. The spinner shows
 * toString, the profile name.
 */
public class ApnInfo implements Serializable {
    /**
     * All values, including the index and modes, are kept as strings, just as the JSON holds them.
     */
    private String proFilename, wetherDefault, index, userName, password, apn, auth, telNumber, ipMode, netMode;

    public String getProFilename() {
        return proFilename;
    }

    public void setProFilename(String proFilename) {
        this.proFilename = proFilename;
    }

    public String getWetherDefault() {
        return wetherDefault;
    }

    public void setWetherDefault(String wetherDefault) {
        this.wetherDefault = wetherDefault;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getIpMode() {
        return ipMode;
    }

    public void setIpMode(String ipMode) {
        this.ipMode = ipMode;
    }

    public String getNetMode() {
        return netMode;
    }

    @Override
    public String toString() {
        // Returns null when the profile has no name.
        return proFilename;
    }
}
