/*
 * Shows the status menu screen, where each of three rows opens another screen when tapped, with
 * this activity as their shared click listener. onClick maps the tapped view's id to the target
 * activity class and hands it to jumpToPage from BaseActivity.
 */
package com.torsano.jod.view.business.status;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.DeviceListActivity;

public class StatusActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_status);
		initTitle(R.string.str_title_status);
		
		LinearLayout layout_status_traffic = (LinearLayout) findViewById(R.id.layout_status_traffic);
		LinearLayout layout_status_device = (LinearLayout) findViewById(R.id.layout_status_device);
		layout_status_traffic.setOnClickListener(this);
		layout_status_device.setOnClickListener(this);
		LinearLayout layout_status_info = (LinearLayout) findViewById(R.id.layout_status_info);
		layout_status_info.setOnClickListener(this);
		View li = findViewById(R.id.li_astatus);
        li.setBackgroundColor(Color.WHITE);
        // Drawable alpha runs from 0 to 255, so 50 leaves the white background mostly transparent.
        li.getBackground().setAlpha(50);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three rows fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.layout_status_traffic:
			jumpToPage(TrafficStatisticsActivity.class);
			break;
		case R.id.layout_status_device:
			jumpToPage(DeviceListActivity.class);
			break;
		case R.id.layout_status_info:
			jumpToPage(StatusInfoActivity.class);
			break;
		default:
			break;
		}
	}

}
