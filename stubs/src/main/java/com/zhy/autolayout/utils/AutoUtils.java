/*
 * Stand-in for the AutoLayout library's AutoUtils (no registry serves the library).
 * autoSize scales a view's fixed width and height from the design size to the screen size, once per view.
 */
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.torsano.jod.R;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || view.getTag(R.id.id_tag_autolayout_size) != null) {
            return;
        }
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        config.init(view.getContext());
        if (config.getDesignWidth() <= 0 || config.getDesignHeight() <= 0) {
            return;
        }
        if (params.width > 0) {
            params.width = params.width * config.getScreenWidth() / config.getDesignWidth();
        }
        if (params.height > 0) {
            params.height = params.height * config.getScreenHeight() / config.getDesignHeight();
        }
        view.setTag(R.id.id_tag_autolayout_size, "done");
    }
}
