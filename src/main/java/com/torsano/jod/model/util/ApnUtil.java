package com.torsano.jod.model.util;

import java.util.regex.Pattern;

/**
 * APN text check, the same rule ApnEditActivity applies: at most 99 letters, digits, '.' and '-'.
 */
public class ApnUtil {
    private static final Pattern APN = Pattern.compile("^[0-9a-zA-Z.-]{0,99}$");
    private static ApnUtil instance;

    public static ApnUtil getInstance() {
        if (instance == null)
            instance = new ApnUtil();
        return instance;
    }

    public boolean apnformat(String apn) {
        return apn != null && APN.matcher(apn).matches();
    }
}
