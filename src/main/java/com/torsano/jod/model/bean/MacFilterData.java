package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * One MAC filter rule, kept in the router's rule string as "mac,name".
 */
public class MacFilterData implements Serializable {
    private String mac_address, name;

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
