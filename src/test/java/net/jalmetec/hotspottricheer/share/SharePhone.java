package net.jalmetec.hotspottricheer.share;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;

import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.utility.LctNetController;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The phone for the share screens: Wi-Fi joined to the router stand-in, the home screen reached through the launcher,
 * the admin logged in, and the drawer's Wi-Fi disk row opened. The phone's own storage is mounted.
 */
final class SharePhone {

    private static MainActivity home;

    private SharePhone() {
    }

    static void wifiUp() {
        home = null;
        AppHarness.wifiUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
