package com.torsano.jod.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The router's client list ("get_device_list"), holding its "clients".
 */
public class DeviceInfoList implements Serializable {
    private List<Client> clients;

    public List<Client> getClients() {
        return clients;
    }

    /**
     * One connected client. mode is "0" for Wi-Fi and "1" for USB; connectionDuration is in
     * seconds.
     */
    public static class Client implements Serializable {
        private String hostname, ip, macAddress, mode, connectionDuration;

        public String getHostname() {
            return hostname;
        }

        public String getIp() {
            return ip;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getMode() {
            return mode;
        }

        public String getConnectionDuration() {
            return connectionDuration;
        }
    }
}
