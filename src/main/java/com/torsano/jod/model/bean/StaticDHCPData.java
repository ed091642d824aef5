/*
 * Holds one static DHCP lease as four strings, each with a getter and setter, in the order used in
 * the rule string.
 */
package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * One static DHCP lease, kept in the router's rule string as "hostname,mac,ip,state".
 */
public class StaticDHCPData implements Serializable {
    /**
     * The state stays a string, as in the rule text.
     */
    private String hostname, mac_address, ip_address, state;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
