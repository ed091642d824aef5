/*
 * Stand-in for the AutoLayout library's AutoLayoutActivity (no registry serves the library).
 * A FragmentActivity of the support library, since screens such as the transfer list host
 * support fragments; screens size their views through AutoUtils.autoSize where they ask for it.
 */
package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

public class AutoLayoutActivity extends FragmentActivity {
}
