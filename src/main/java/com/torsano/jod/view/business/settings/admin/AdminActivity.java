/*
 * Shows the admin menu with three tappable rows and sends each tap to a settings page: the admin
 * settings form, the password change page or the time setting page. The activity itself is the
 * only click listener, and onClick picks the target page by the tapped view's id.
 */
package com.torsano.jod.view.business.settings.admin;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.system.ModifyPasswordActivity;
import com.torsano.jod.view.business.settings.system.TimeSettingActivity;

public class AdminActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_admin);
        initTitle(R.string.admin_setting);
        // The rows are looked up only after addContentView has attached the layout. Before that,
        // findViewById would return null and the setOnClickListener calls would throw.
        LinearLayout layout_admin = (LinearLayout) findViewById(R.id.layout_admin_setting);
        LinearLayout layout_password = (LinearLayout) findViewById(R.id.layout_admin_password);
        LinearLayout layout_time = (LinearLayout) findViewById(R.id.layout_admin_time);
        layout_time.setOnClickListener(this);
        layout_password.setOnClickListener(this);
        layout_admin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches none of the three rows falls through the switch and does nothing.
        switch (v.getId()) {
        case R.id.layout_admin_setting:
            jumpToPage(AdminSettingActivity.class);
            break;
        case R.id.layout_admin_password:
            jumpToPage(ModifyPasswordActivity.class);
            break;
        case R.id.layout_admin_time:
            jumpToPage(TimeSettingActivity.class);
            break;
        }
    }
}
