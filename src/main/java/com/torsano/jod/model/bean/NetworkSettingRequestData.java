package com.torsano.jod.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The router's APN profile list ("web_apn_list"), holding its "apnList".
 */
public class NetworkSettingRequestData implements Serializable {
    private List<ApnInfo> apnList;

    public List<ApnInfo> getApnList() {
        return apnList;
    }

    public void setApnList(List<ApnInfo> apnList) {
        this.apnList = apnList;
    }
}
