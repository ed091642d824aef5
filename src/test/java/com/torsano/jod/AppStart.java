package com.torsano.jod;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torsano.jod.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the router stand-in answering, Wi-Fi up, the app started from its launcher through the splash to
 * the home screen; prints what the screen shows and saves it as target/start.png. Run by name, not among the tests:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHarness.startRouter();
        AppHarness.wifiUp();
        try {
            Activity home = AppHarness.launch(MainActivity.class, 20000);
            AppHarness.waitFor(() -> false, 5000);
            System.out.println("Screen " + home.getClass().getName() + " shows:");
            for (String text : AppHarness.visibleTexts(home)) {
                System.out.println("  " + text);
            }
            View screen = home.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            AppHarness.stopRouter();
        }
    }
}
