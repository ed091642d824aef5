/*
 * A single-method contract that applies network settings from one request data object.
 */
package com.torsano.jod.logic;

import com.torsano.jod.model.bean.NetworkSettingRequestData;

public interface NetworkSettingInterface {

    void setting(NetworkSettingRequestData requestData);
    
}
