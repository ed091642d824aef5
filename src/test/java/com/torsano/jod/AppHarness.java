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

import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.service.TimerCheckService;
import com.torsano.jod.view.MainActivity;

import net.jalmetec.utility.LctConst;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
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

    /**
     * Starts the router stand-in where a phone finds its router, port 80 of the Wi-Fi gateway: a loopback address of
     * its own (Linux answers at every 127.x.y.z; port 80 needs root), one that no other test JVM holds. The app's router
     * settings point at it, and the JVM's proxy is the stand-in too, for the update check's fixed server name. It ends
     * in .254, as many routers do, so the gateway that Android packs into an int is negative.
     */
    public static RouterStandIn startRouter() throws Exception {
        File share = Files.createTempDirectory("share").toFile();
        RouterStandIn started = null;
        while (started == null) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            InetAddress gateway = InetAddress.getByAddress(
                    new byte[] {127, (byte) random.nextInt(1, 255), (byte) random.nextInt(1, 255), (byte) 254});
            try {
                started = RouterStandIn.start(gateway, 80, share);
            } catch (BindException taken) {
                // another fork's router: try another address
            }
        }
        router = started;
        SmartfrenConfig.RT_LANIP = router.getHost();
        LctConst.URL_RouterDefaultIP = "http://" + SmartfrenConfig.RT_LANIP;
        LctConst.RouterGatewayIP = SmartfrenConfig.RT_LANIP;
        System.setProperty("http.proxyHost", router.getHost());
        System.setProperty("http.proxyPort", "80");
        return router;
    }

    public static void stopRouter() {
        if (router != null) {
            router.stop();
            router = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Wi-Fi on and connected to the router: the gateway is the stand-in's address (startRouter comes first). Also
     * ends the poll of an earlier test's TimerCheckService, and its Volley queues: they live in a static that
     * Robolectric keeps from one test to the next while it drops the main looper's pending tasks, so a request whose
     * answer was still to be delivered never finishes and holds back later requests to its URL.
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
        DhcpInfo dhcp = new DhcpInfo();
        byte[] gateway = new InetSocketAddress(router.getHost(), 80).getAddress().getAddress();
        dhcp.gateway = ByteBuffer.wrap(gateway).order(ByteOrder.LITTLE_ENDIAN).getInt(); // low byte first
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        if (timerService != null) {
            timerService.destroy();
            timerService = null;
        }
        try {
            Field volley = VolleySingleton.class.getDeclaredField("volleySingleton");
            volley.setAccessible(true);
            VolleySingleton earlier = (VolleySingleton) volley.get(null);
            if (earlier != null) {
                earlier.getRequestQueue().stop();
                earlier.getUploadRequestQueue().stop();
                volley.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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
