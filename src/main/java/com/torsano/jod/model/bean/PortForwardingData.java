/*
 * Holds one port forwarding rule as five strings, each with a getter and setter. The field order
 * matches the order of values in the rule string.
 */
package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * One port forwarding rule, kept in the router's rule string as
 * "application,startendport,protocol,ipaddress,state"; state "1" is enabled.
 */
public class PortForwardingData implements Serializable {
    /**
     * Kept as raw strings: state is compared as text, not parsed as a number.
     */
    private String application, startendport, protocol, ipaddress, state;

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getStartendport() {
        return startendport;
    }

    public void setStartendport(String startendport) {
        this.startendport = startendport;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
