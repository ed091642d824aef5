/*
 * Lists the extended functions and, when one is tapped, shows a dialog whose add button saves that
 * function's id to the "component" preferences under the slot number passed in, then goes to the
 * main screen and closes this one. Names and ids share indexes; the extra blank name has no id, so
 * it must stay last.
 */
package com.torsano.jod.view.widget;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.torsano.jod.R;
import com.torsano.jod.adapter.ListViewAdapter;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.dialog.TipsDialog;

public class ExtendFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private String []componentName = {"HTTP Share","LAN Camera","WAN Camera", "WPS PBC Button","",};
	/**
	 * Ids for rows 0 to 3 in order: tapping "LAN Camera", row 1, yields id 2.
	 */
	private int[]componentIds= {1,2,3,4};

	private int index;
	private TipsDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.add_component_list);
        initTitle(R.string.add_extend_functions);
        
        ListView listview = (ListView) findViewById(R.id.listview);
    	ListViewAdapter adapter = new ListViewAdapter(this, componentName);
    	listview.setAdapter(adapter);
    	
    	listview.setOnItemClickListener(this);
    	
        index = getIntent().getIntExtra("position", -1);
        LogUtil.d("lgz", "index=" + index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// the last entry is a blank placeholder row
		if (position != componentName.length - 1) {
			dialog = new TipsDialog(this, new TipsDialog.TipsDialogListener() {
				int Id;
				
                {
                	// Evaluated once when the listener is created, so the id stays fixed to the
                	// tapped row while the dialog is open.
                	Id = componentIds[position];
                	
                }
				
				@Override
				public void onClick(View view) {
		            switch (view.getId()) {
		            case R.id.dialog_add: {
		          
	                  Log.d("lgz", "Id=" + Id);
		              SharedPreferences sp = getSharedPreferences("component", MODE_PRIVATE);
		              // Keyed by the slot number as a string; an absent extra gives the key "-1".
		              sp.edit().putInt(index + "", Id).commit();
		              
		              jumpToPage(MainActivity.class, null, true);
		              // Unlike the other two list screens, this one also finishes itself after
		              // starting the main page.
		              finish();
		              dialog.dismiss();
		              break;
		            }
		            // The cancel button, relabelled below, only closes the dialog and stores
		            // nothing.
		            case R.id.dialog_ok: {
		              dialog.dismiss();
		              break;
		            }
                  }
				}
			});
			dialog.show();
			
			dialog.setText(componentName[position]);


            Button dialog_add = (Button) dialog.findViewById(R.id.dialog_add);
            Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
            dialog_ok.setText("Cancel");
            dialog_add.setVisibility(View.VISIBLE);
            dialog_add.setText("Add this component");
            dialog.setCanceledOnTouchOutside(true);
		}
	}
}
