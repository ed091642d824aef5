package com.torsano.jod.view.business.settings.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.settings.SettingsPath;
import com.torsano.jod.view.business.settings.admin.AdminActivity;
import com.torsano.jod.view.business.settings.advanced.AdvancedSettingActivity;
import com.torsano.jod.view.business.settings.quick.QuickSettingActivity;
import com.torsano.jod.view.business.settings.router.LANActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The System menu's screens, and the menus no screen links to, started the way Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startRouter();
        AppHarness.wifiUp();
    }

    @After
    public void tearDown() {
        AppHarness.stopRouter();
    }

    private static String router(String key) {
        return AppHarness.router.value(key);
    }

    private static boolean toastIs(String text) {
        return AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
    }

    @Test
    public void adminAccountAndPowerOptionsAreKept() throws Exception {
        ModifyPasswordActivity screen = SettingsPath.open(R.id.layout_settingtest_system, R.id.layout_system_password);
        EditText user = screen.findViewById(R.id.ed_new_username);
        EditText password = screen.findViewById(R.id.ed_new_password);
        EditText confirm = screen.findViewById(R.id.ed_confirm_password);
        assertTrue(AppHarness.waitFor(() -> router("sys_new_username").equals(user.getText().toString()), 5000));

        user.setText("");
        screen.findViewById(R.id.but_reset).performClick();
        assertTrue(toastIs(screen.getString(R.string.username_connot_empty)));
        user.setText("owner");
        password.setText("secret1");
        confirm.setText("secret2");
        screen.findViewById(R.id.but_reset).performClick();
        assertTrue(toastIs(screen.getString(R.string.password_not_same)));

        confirm.setText("secret1");
        ((Spinner) screen.findViewById(R.id.change_settings_mode)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.standby_timer_mode)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.turn_off_backlight)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.but_reset).performClick();
        assertTrue(AppHarness.waitFor(() -> "owner".equals(router("sys_new_username")), 5000));
        assertEquals("secret1", router("sys_new_pass"));
        assertEquals("1", router("system_work_mode"));
        assertEquals("600", router("sel_sys_standby_time"));
        assertEquals("60", router("sel_lcd_inactive"));
    }

    @Test
    public void rebootAfterConfirmGoesHome() throws Exception {
        RebootActivity screen = SettingsPath.open(R.id.layout_settingtest_system, R.id.layout_system_reboot);
        long before = Long.parseLong(router("real_time"));
        screen.findViewById(R.id.btn_restart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity home = AppHarness.next(5000);
        assertTrue(home instanceof MainActivity);
        assertTrue(Long.parseLong(router("real_time")) <= before);
    }

    @Test
    public void menusNothingLinksToOpenTheirScreens() throws Exception {
        SettingsPath.launchHome();
        Activity advanced = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), AdvancedSettingActivity.class));
        advanced.findViewById(R.id.layout_advanced_lan).performClick();
        assertTrue(AppHarness.next(5000) instanceof LANActivity);
        Activity admin = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), AdminActivity.class));
        admin.findViewById(R.id.layout_admin_password).performClick();
        assertTrue(AppHarness.next(5000) instanceof ModifyPasswordActivity);
        Activity quick = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), QuickSettingActivity.class));
        quick.findViewById(R.id.layout_quick_time).performClick();
        assertTrue(AppHarness.next(5000) instanceof TimeSettingActivity);
    }
}
