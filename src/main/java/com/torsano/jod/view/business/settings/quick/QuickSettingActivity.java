/*
 * Shows a quick-settings menu with three tappable rows and opens the matching settings screen for
 * each. onCreate puts the layout into the base activity and registers the activity as the click
 * listener for all three rows. onClick then routes the tap by view id through the base class's
 * jumpToPage.
 */
package com.torsano.jod.view.business.settings.quick;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.system.ModifyPasswordActivity;
import com.torsano.jod.view.business.settings.system.TimeSettingActivity;

public class QuickSettingActivity extends BaseActivity implements View.OnClickListener{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_quick_setting);
        initTitle(R.string.str_title_quick_setting);
        
        // Each id must exist in activity_quick_setting; a missing row gives null here, and the
        // setOnClickListener call below then fails.
        LinearLayout layout_login = (LinearLayout) findViewById(R.id.layout_quick_login_setting);
        LinearLayout layout_password = (LinearLayout) findViewById(R.id.layout_quick_password);
        LinearLayout layout_time = (LinearLayout) findViewById(R.id.layout_quick_time);

        layout_login.setOnClickListener(this);
        layout_password.setOnClickListener(this);
        layout_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing.
        switch (v.getId()) {
        case R.id.layout_quick_login_setting:
            jumpToPage(LoginSettingActivity.class);
            break;
        case R.id.layout_quick_password:
            jumpToPage(ModifyPasswordActivity.class);
            
            break;
        case R.id.layout_quick_time:
            jumpToPage(TimeSettingActivity.class);
            break;

        default:
            break;
        }
    }
    
}
