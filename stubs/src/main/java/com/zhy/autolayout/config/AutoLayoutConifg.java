/*
 * Stand-in for the AutoLayout library's configuration (no registry serves the library).
 * Holds the design size read from the manifest's meta-data "design_width" / "design_height" and the
 * screen size that sizes are scaled to.
 */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;
    private int designWidth;
    private int designHeight;
    private int screenWidth;
    private int screenHeight;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Scales to the whole display rather than the area below the status bar. */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    /** Reads the design size and the screen size once; later calls keep the first reading. */
    public void init(Context context) {
        if (designWidth > 0) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width");
                designHeight = info.metaData.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (!useDeviceSize) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            screenHeight -= id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
