package net.jalmetec.hotspottricheer.share;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.service.TimerCheckService;
import com.torsano.jod.view.MainActivity;

import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.utility.LctNetController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The phone for the share screens: Wi-Fi joined to the router stand-in, the home screen reached through the launcher,
 * the admin logged in, and the drawer's Wi-Fi disk row opened. The phone's own storage is mounted. Unlike AppHarness.wifiUp, the status service is
 * created only when the home screen binds it (as Android does), so its first poll cannot answer into the splash.
 */
final class SharePhone {

    private static MainActivity home;

    private SharePhone() {
    }

    static void wifiUp() {
        home = null;
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // bound without onCreate: the 3 s status poll is not part of the share jobs
        TimerCheckService service = Robolectric.buildService(TimerCheckService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimerCheckService.class),
                service.onBind(null));
    }

    /**
     * The download list lives in static fields for the life of the app's process; Robolectric keeps them from one
     * test to the next, so a test that downloads ends the process the way Android would: the list is read again from
     * the database (helper opened afresh) by the next DownloadManager.
     */
    static void endProcess() throws Exception {
        for (String name : new String[] {"sTasks", "sSql"}) {
            Field field = DownloadManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        OpenHelperManager.setHelper(null);
    }

    /** Home, the admin login the drawer's login dialog makes, then the drawer's Wi-Fi disk row. */
    static ShareActivity openShare() {
        if (home == null) {
            home = AppHarness.launch(MainActivity.class, 20000);
            LctNetController.LctNetControllerInit();
            assertEquals(0, LctNetController.xprocessUserLogin("admin", "admin"));
            LctNetController.b_login = true;
        }
        home.findViewById(R.id.rl_wifi_disk).performClick();
        return (ShareActivity) AppHarness.next(5000);
    }
}
