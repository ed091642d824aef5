/*
 * Presents shortcut settings as a list; tapping a named row opens a dialog offering to add it, and
 * adding writes the row's id into the "component" preferences at the slot number received from the
 * launching screen before jumping to the main screen. Row indexes line up with componentIds, and
 * the blank final row keeps the names array one entry longer than the ids.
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

public class ShortcutSetttingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TipsDialog dialog;

    /**
     * Ids for Quick Setup through WPS: row 0 gives 5, row 3 gives 8.
     */
    private int[] componentIds = {5,6,7,8};
    private String[] componentName = {"Quick Setup",
    		"MAC Filter",
    		"PIN Management",
    		"WPS",
            ""};
    private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.add_component_list);
        initTitle(R.string.add_shortcuts_setting);
        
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
                	// Captured when the listener is constructed, from the final position
                	// parameter.
                	Id = componentIds[position];
                	
                }
				

				@Override
				public void onClick(View view) {
		            switch (view.getId()) {
		            case R.id.dialog_add: {
		          
	                  Log.d("lgz", "Id=" + Id);
		              SharedPreferences sp = getSharedPreferences("component", MODE_PRIVATE);
		              // Overwrites whatever component id that slot held; for example, slot 0
		              // choosing "PIN Management" stores "0" → 7.
		              sp.edit().putInt(index + "", Id).commit();

		              jumpToPage(MainActivity.class, null, true);
		              dialog.dismiss();
		              break;
		            }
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
            // The dialog's buttons are relabelled after show(): the second becomes Cancel, and the
            // add button, made visible, offers to add the component.
            dialog_ok.setText("Cancel");
            dialog_add.setVisibility(View.VISIBLE);
            dialog_add.setText("Add this component");
            // Touching outside closes the dialog without storing anything.
            dialog.setCanceledOnTouchOutside(true);
		}
	}

}
