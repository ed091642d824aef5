/*
 * Offers three categories of components to add (extended functions, shortcut settings and common
 * shortcut functions) and opens the matching list screen for whichever row is tapped. The integer
 * extra "position" read at creation is passed unchanged to the chosen screen, which uses it as the
 * slot key when storing the picked component.
 */
package com.torsano.jod.view.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;

public class AddComponentsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Slot number from the launching intent, or -1 when the extra is absent; it is only forwarded,
     * never interpreted here.
     */
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.add_components);
        initTitle(R.string.add_components);
        
        LinearLayout layout_extend_function = (LinearLayout) findViewById(R.id.layout_extend_function);
        LinearLayout layout_shortcut_setting = (LinearLayout) findViewById(R.id.layout_shortcut_setting);
        LinearLayout layout_shortcut_common_function = (LinearLayout) findViewById(R.id.layout_shortcut_function);
 
        layout_extend_function.setOnClickListener(this);
        layout_shortcut_setting.setOnClickListener(this);
        layout_shortcut_common_function.setOnClickListener(this);
        
        position = getIntent().getIntExtra("position", -1);
    }


    @Override
    public void onClick(View v) {
        // Each row forwards the same slot number, so whichever list is chosen writes to the same
        // slot.
        switch (v.getId()) {
        case R.id.layout_extend_function:
            Intent intent1 = new Intent(this, ExtendFunctionActivity.class);
            intent1.putExtra("position", position);
            startActivity(intent1);
            break;

        case R.id.layout_shortcut_setting:
        	Intent intent3 = new Intent(this, ShortcutSetttingActivity.class);
            intent3.putExtra("position", position);
            startActivity(intent3);
            break;
        case R.id.layout_shortcut_function:
        	Intent intent2 = new Intent(this, CommonFunctionActivity.class);
            intent2.putExtra("position", position);
            startActivity(intent2);
            break;
        default:
            break;
        }
    }



}
