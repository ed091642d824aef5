package com.torsano.jod.model.bean;

import java.io.Serializable;

/**
 * One LAN IP filter rule: the address range "from-to", the port and the protocol.
 */
public class LanIPFilterData implements Serializable {
    private String fromTo, port, protocol;

    public String getFromTo() {
        return fromTo;
    }

    public void setFromTo(String fromTo) {
        this.fromTo = fromTo;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
