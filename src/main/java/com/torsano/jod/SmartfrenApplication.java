/*
 * Keeps process-wide state for the app: a static reference to the running application object, a
 * connection flag and the current network type string. onCreate stores the instance before it sets
 * up the auto-layout configuration and the image loader, so both getInstance methods return null
 * until onCreate has run. When setConnected receives false, it clears the static login flag in
 * LctNetController, drops the stored network type and asks MainActivity.instance, if set, to
 * refresh with null. Only a change from connected to disconnected while the app is not in the
 * background also brings MainActivity forward.
 */
package com.torsano.jod;

import android.content.Intent;
import android.net.DhcpInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torsano.jod.model.util.SystemUtil;
import com.torsano.jod.view.MainActivity;
import com.zhy.autolayout.config.AutoLayoutConifg;

import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctNetController;

public class SmartfrenApplication extends ApplicationEx {
    private static SmartfrenApplication instance;
    private boolean isConnected;
    private static final String TAG = SmartfrenApplication.class.getSimpleName();
    private String networkType;
    private DhcpInfo dhcpInfo = null;

    /**
     * Returns the same object as getInstance_2, only typed as the base class.
     */
    public static ApplicationEx getInstance() {
        return getInstance_2();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AutoLayoutConifg.getInstance().useDeviceSize();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
    }

    public static SmartfrenApplication getInstance_2() {
        return instance;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void setConnected(boolean connected) {
        // Only a loss of connection clears the static login flag; passing true leaves
        // LctNetController.b_login as it is.
        if (!connected) {
            LctNetController.b_login = connected;
        }
        // Bring the main screen to front when the connection is lost while the app is in the foreground
        if (!connected && this.isConnected && !SystemUtil.isBackground(this)) {
            Intent mIntent = new Intent(this, MainActivity.class);
            // Required when starting an activity from an application context rather than an activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
        // Assigned only after the check above, because that check compares the new value with the
        // previous one; moving this line earlier would stop MainActivity from ever being started.
        this.isConnected = connected;
        if (!connected) {
            this.networkType = null;
            if (MainActivity.instance != null) {
                MainActivity.instance.refreshViewData(null);
            }
        }
    }
}
