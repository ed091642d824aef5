/*
 * Shows the clients the device reports in a list. onCreate builds the views, binds a
 * ConnectionManager to this activity's Handler and requests the device list. A GET_DEVLIST_SUCCESS
 * reply replaces the adapter's rows, and NETWORK_ERROR shows a short toast.
 */
package com.torsano.jod.view.business.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.torsano.jod.R;
import com.torsano.jod.adapter.DeviceListAdapter;
import com.torsano.jod.logic.ConnectionInterface;
import com.torsano.jod.model.bean.DeviceInfoList;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity {
	private ListView devListView;
	private DeviceListAdapter devAdapter;
	private ConnectionInterface connection;
	private List<DeviceInfoList.Client> clientList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.device_list_content_layout);
		initView();
		initTitle(R.string.device_list);
		// Must follow initView, which creates the connection this request uses.
		sendGetDevListRequest();
	}

	private void sendGetDevListRequest() {
		connection.getDeviceList();
		
	}

	private void initView() {
		devListView = (ListView) findViewById(R.id.device_list);
		clientList = new  ArrayList<DeviceInfoList.Client>();
		devAdapter = new DeviceListAdapter(this,clientList);
		// The handler field is set by its initializer when the activity is constructed, so it is
		// non-null here.
		connection = new ConnectionManager(handler, this);
		devListView.setAdapter(devAdapter);
		final View v = findViewById(R.id.li_device);
		v.setBackgroundColor(Color.WHITE);
		// Alpha 50 of 255 leaves the white background at about 20% opacity.
		v.getBackground().setAlpha(50);
	}
	
	/**
	 * Built on the main thread without an explicit Looper, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case ConnectionManager.NETWORK_ERROR:
			ToastUtil.showShortToast(getApplicationContext(), R.string.retrun_error);
			break;
		case ConnectionManager.GET_DEVLIST_SUCCESS:
			DeviceInfoList dList = (DeviceInfoList) msg.obj;
			// A null list is ignored and the rows already shown stay in place.
			if (dList != null) {
				clientList =  dList.getClients();
				refreshAdapter(clientList);
			}
		break;
		}
	};
};
	protected void refreshAdapter(List<DeviceInfoList.Client> list) {
		// setData alone does not redraw; notifyDataSetChanged makes the ListView rebind its rows.
		devAdapter.setData(list);
		devAdapter.notifyDataSetChanged();
		
	}

}
