/*
 * Serializable wrapper for a list of SearchInfo entries; the setter stores the given list
 * reference, and the getter returns it.
 */
package com.torsano.jod.model.bean;

import java.io.Serializable;
import java.util.List;

public class NetSearchSettingRequestData implements Serializable{
    private List<SearchInfo>netlist;

    public List<SearchInfo> getNetlist() {
        return netlist;
    }

    public void setNetlist(List<SearchInfo> netlist) {
        this.netlist = netlist;
    }
}
