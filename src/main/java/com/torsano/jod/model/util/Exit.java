package com.torsano.jod.model.util;

import android.os.SystemClock;

/**
 * The press-again-to-exit window: after doExitInOneSecond, isExit is true for one second.
 */
public class Exit {
    private long armedAt = -1;

    public boolean isExit() {
        return armedAt >= 0 && SystemClock.uptimeMillis() - armedAt < 1000;
    }

    public void doExitInOneSecond() {
        armedAt = SystemClock.uptimeMillis();
    }
}
