/*
 * Answers questions about the app's process and the device's Wi-Fi by looking up a system service
 * from the given context and reading it once per call. No state is kept between calls, and the
 * methods can be called in any order.
 */
package com.torsano.jod.model.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * State of the app and of the phone's Wi-Fi.
 */
public class SystemUtil {

    /**
     * True unless the app's process is in the foreground.
     */
    public static boolean isBackground(Context context) {
        // When the process list is null or holds no process named after the package, the loop is
        // skipped and the method falls through to true, so the app counts as background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts as foreground; any other importance value
                    // of the matching process gives true.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * Class name of the activity on top of the app's task; "" when there is none.
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and reads only the first entry of the returned list.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        // An empty string, not null, so callers can compare the result without a null check.
        return "";
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without Wi-Fi support can give null here, which the next line turns into false.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * Tells only whether the Wi-Fi radio is switched on; it may be on and still not connected,
     * which isWifiConnected checks.
     */
    public static boolean isWifiOpen(Context context) {
        // The WifiManager is taken from the application context, so it is not tied to the context
        // of an activity.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }
}
