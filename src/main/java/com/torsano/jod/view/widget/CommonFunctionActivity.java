/*
 * Lists the common shortcut functions and, on tapping one, opens a confirmation dialog that can
 * store that function's numeric id in the "component" preferences, under the slot number received
 * from the launching screen, and then navigates to the main screen. List rows and the id array are
 * matched by index, so the names array must stay exactly one entry longer than the ids because of
 * its trailing blank row.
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

public class CommonFunctionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TipsDialog dialog;
    /**
     * Ids parallel to componentName by position: row 0 maps to 9, row 4 to 13.
     */
    private int[] componentIds = {9,10,11,12,13};
    private String[] componentName = {"Login and Logout",
    		"Status",
    		"Connection",
    		"Wifi Disk",
    		"Setting",
            ""};
    /**
     * Slot key from the intent; when the extra is absent it is -1, which stores under the key
     * "-1".
     */
    private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.add_component_list);
        initTitle(R.string.add_shortcut_function);
        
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
			// The anonymous listener's initializer copies componentIds[position] when the dialog
			// is built, which is why position is final; tapping the third row, position 2, fixes
			// Id at 11.
			dialog = new TipsDialog(this, new TipsDialog.TipsDialogListener() {
				int Id;
				
                {
                	Id = componentIds[position];
                	
                }
				
				@Override
				public void onClick(View view) {
		            switch (view.getId()) {
		            case R.id.dialog_add: {
		          
	                  Log.d("lgz", "Id=" + Id);
		              SharedPreferences sp = getSharedPreferences("component", MODE_PRIVATE);
		              // The slot number as text is the key, so slot 3 with Id 11 stores "3" → 11,
		              // replacing any earlier choice for that slot; commit writes synchronously.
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
            dialog_ok.setText("Cancel");
            dialog_add.setVisibility(View.VISIBLE);
            dialog_add.setText("Add this component");
            dialog.setCanceledOnTouchOutside(true);
		}
	}

}
