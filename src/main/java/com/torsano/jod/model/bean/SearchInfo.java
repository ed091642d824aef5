/*
 * Serializable record of five string fields for one entry, each with a plain getter and setter;
 * nothing is checked or converted, so null or empty values pass through unchanged.
 */
package com.torsano.jod.model.bean;

import java.io.Serializable;

public class SearchInfo implements Serializable{
    /**
     * All five fields stay null until their setters run.
     */
    private String operatorname,networktype,currentstatus,identity,rrat;

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public String getCurrentstatus() {
        return currentstatus;
    }

    public void setCurrentstatus(String currentstatus) {
        this.currentstatus = currentstatus;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getRrat() {
        return rrat;
    }

    public void setRrat(String rrat) {
        this.rrat = rrat;
    }
}
