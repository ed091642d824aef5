package com.torsano.jod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsano.jod.service.TimerCheckService;
import com.torsano.jod.view.MainActivity;

import net.jalmetec.utility.LctConst;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.router.RouterStandIn;

/**
 * The phone around the app under Robolectric: Wi-Fi joined to the router stand-in, the launcher started as Android
 * starts it, started activities and bound services brought up, and the main looper run in step with real time while
 * the app's HTTP threads answer.
 */
public final class AppHarness {

    public static RouterStandIn router;
    private static ServiceController<TimerCheckService> timerService;

    private AppHarness() {
    }

    /** Starts the router stand-in on a free port and points the app's router settings at it. */
    public static RouterStandIn startRouter() throws Exception {
        File share = Files.createTempDirectory("share").toFile();
        router = RouterStandIn.start(0, share);
        SmartfrenConfig.RT_LANIP = "127.0.0.1:" + router.getPort();
        LctConst.URL_RouterDefaultIP = "http://" + SmartfrenConfig.RT_LANIP;
        return router;
    }

    public static void stopRouter() {
        if (router != null) {
            router.stop();
            router = null;
        }
    }

    /**
     * Wi-Fi on and connected; the gateway stays 0 so that the app keeps the router address it was given. Also ends the
     * poll of an earlier test's TimerCheckService.
     */
    public static void wifiUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        if (timerService != null) {
            timerService.destroy();
            timerService = null;
        }
    }

    /** Starts the manifest's launcher activity and follows the screens it starts until one of type target is up. */
    public static <T extends Activity> T launch(Class<T> target, long maxMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity current = start(main.setClassName(app, launcher.activityInfo.name));
        long end = System.currentTimeMillis() + maxMs;
        while (!target.isInstance(current) && System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = start(next);
            } else {
                step();
            }
        }
        return target.cast(current);
    }

    /** Brings up the next screen the app starts (waiting for it up to maxMs); null when it starts none. */
    public static Activity next(long maxMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, maxMs);
        return next[0] == null ? null : start(next[0]);
    }

    /** Brings up the activity an intent names, through create, start and resume. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (type == MainActivity.class && timerService == null) {
                // Android creates the bound service on MainActivity's first bind.
                Application app = RuntimeEnvironment.getApplication();
                timerService = Robolectric.buildService(TimerCheckService.class).create();
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimerCheckService.class),
                        timerService.get().onBind(null));
            }
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper in step with real time until the condition holds; false when time runs out. */
    public static boolean waitFor(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
