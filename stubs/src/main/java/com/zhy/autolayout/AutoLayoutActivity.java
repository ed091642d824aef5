/*
 * Stand-in for the AutoLayout library's AutoLayoutActivity (no registry serves the library).
 * A plain Activity: screens size their views through AutoUtils.autoSize where they ask for it.
 */
package com.zhy.autolayout;

import android.app.Activity;

public class AutoLayoutActivity extends Activity {
}
