package com.torsano.jod.manager;

/**
 * Repeats doTimerCheckWork on its own thread, once every interval, until exit is called. When
 * the given number of checks has passed without exit, doTimeOutWork runs once instead.
 */
public abstract class MyTimeCheck {
    private volatile boolean isExit;

    public abstract void doTimerCheckWork();

    public abstract void doTimeOutWork();

    public void exit() {
        isExit = true;
    }

    public void start(final int times, final int intervalMs) {
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; !isExit; i++) {
                    if (i >= times) {
                        doTimeOutWork();
                        break;
                    }
                    doTimerCheckWork();
                    try {
                        Thread.sleep(intervalMs);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }.start();
    }
}
