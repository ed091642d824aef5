/*
 * Shows the APN entries passed in the intent extras as a list and lets the user choose the default
 * APN by tapping, delete one by swiping and confirming, or add one through ApnEditActivity. Each
 * change is first passed to LctNetController, and the screen keeps or rolls back its own state
 * depending on the boolean it returns. The fields apn_list, the adapter rows and oldDefaultIndex_c
 * are kept in step by position: every insert, delete and default change updates all three. When
 * the user leaves, onBackPressed returns the current default's index and name to the caller as the
 * result.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.RowItem;
import net.jalmetec.utility.SimpleArrayAdapter;
import net.jalmetec.utility.SwipeDismissListViewTouchListener;

public class ApnListViewActivity extends Activity {
    private static final String TAG = "ApnListViewActivity";
    private SimpleArrayAdapter adapter;
    /**
     * APN maps received under the "apnList" extra; positions match the adapter rows and are the
     * indices handed to LctNetController.
     */
    private ArrayList<HashMap<String, Object>> apn_list;
    Button commontitle_back;
    TextView commontitle_name;
    /**
     * Position of the current default row, or -1 for none; moved on a successful tap and adjusted
     * when rows above it are deleted.
     */
    private int oldDefaultIndex_c;
    /**
     * Net mode of the previous default, read on each tap and passed to changedDefault and
     * operateAPN.
     */
    private int oldNetMode;
    private SwipeDismissListViewTouchListener touchListener;

    @SuppressLint({"HandlerLeak"})
    public void initGoMain_hand() {
        // Replaces the single shared LctConst.gohomeHandler, so the activity that installed it
        // last is the one that reacts to GUIGOHOME; this one opens MainActivity, leaves the
        // application's activity stack and finishes.
        LctConst.gohomeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LctConst.GUIGOHOME:
                        Intent intn = new Intent(ApnListViewActivity.this, MainActivity.class);
                        ApnListViewActivity.this.startActivity(intn);
                        ApplicationEx application = (ApplicationEx) ApnListViewActivity.this.getApplication();
                        application.getActivityManager().popActivity(ApnListViewActivity.this);
                        ApnListViewActivity.this.finish();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationEx application = (ApplicationEx) getApplication();
        // Registers with the application's activity manager; the matching pop happens in
        // onBackPressed and in the go-home handler.
        application.getActivityManager().pushActivity(this);
        setContentView(R.layout.wan_apn_list);
        initGoMain_hand();
        this.commontitle_name = (TextView) findViewById(R.id.title_name);
        this.commontitle_back = (Button) findViewById(R.id.title_back);
        this.commontitle_name.setText(R.string.apn_apn);
        this.commontitle_back.setOnClickListener(new ClickListenr_back());
        ListView apn_listview = (ListView) findViewById(R.id.apnList);
        List<RowItem> rowList = new ArrayList<>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        this.apn_list = (ArrayList) bundle.getSerializable("apnList");
        Log.i(TAG, "get the apnlist from intent: " + this.apn_list);
        if (bundle != null && this.apn_list != null) {
            Iterator<HashMap<String, Object>> it = this.apn_list.iterator();
            while (it.hasNext()) {
                HashMap<String, Object> drawerItem = it.next();
                // Each row shows the "kAPN_Name" value and carries its whole APN map as data, so
                // edits to row data are made on that map.
                String name = (String) drawerItem.get("kAPN_Name");
                RowItem item = new RowItem(name, drawerItem);
                rowList.add(item);
            }
            // The "default" extra is the index of the default APN, -1 when there is none; the
            // bounds check below guards against an index past the list.
            this.oldDefaultIndex_c = bundle.getInt("default");
            Log.i(TAG, "default index is : " + this.oldDefaultIndex_c);
            Log.i(TAG, "rowList.size is : " + rowList.size());
            if (this.oldDefaultIndex_c != -1 && this.oldDefaultIndex_c < rowList.size()) {
                rowList.get(this.oldDefaultIndex_c).setSelected(true);
            }
        }
        this.adapter = new SimpleArrayAdapter(this, rowList, true, false);
        apn_listview.setAdapter(this.adapter);
        // A tap moves the default: the old default row is set to "0", the tapped row to "1", then
        // changedDefault decides. With the default at 2 and a tap on 4, success makes 4 the
        // default; failure puts row 4 back to "0" and row 2 back to "1" and reselects it.
        apn_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long duration) {
                ((SimpleArrayAdapter) parent.getAdapter()).clearSelectMark();
                RowItem rowItem = ((SimpleArrayAdapter) parent.getAdapter()).getRowItem(position);
                if (ApnListViewActivity.this.oldDefaultIndex_c != -1 && ApnListViewActivity.this.oldDefaultIndex_c < ((SimpleArrayAdapter) parent.getAdapter()).getCount()) {
                    RowItem rowItem1 = ((SimpleArrayAdapter) parent.getAdapter()).getRowItem(ApnListViewActivity.this.oldDefaultIndex_c);
                    rowItem1.getData().put("kAPN_IsDefault", "0");
                    // The net mode of the outgoing default is kept for changedDefault. If the old
                    // index is invalid, oldNetMode keeps whatever value it last had (0 at first).
                    // An empty net mode counts as 1, as on the edit screen.
                    String oldMode = rowItem1.getData().get("kAPN_SelectNetMode").toString().trim();
                    ApnListViewActivity.this.oldNetMode = "".equals(oldMode) ? 1 : Integer.parseInt(oldMode);
                } else {
                    Log.e(ApnListViewActivity.TAG, "SimpleArray  out index err");
                    Log.e(ApnListViewActivity.TAG, "oldDefaultIndex_c1 is : " + ApnListViewActivity.this.oldDefaultIndex_c);
                    Log.e(ApnListViewActivity.TAG, "SimpleArray is : " + ((SimpleArrayAdapter) parent.getAdapter()).getCount());
                }
                rowItem.getData().put("kAPN_IsDefault", "1");
                // changedDefault gets the full list, the old index and net mode, and the tapped
                // position; only a true return makes the tapped row the new default.
                if (LctNetController.changedDefault(ApnListViewActivity.this.apn_list, ApnListViewActivity.this.oldDefaultIndex_c, ApnListViewActivity.this.oldNetMode, position)) {
                    rowItem.setSelected(true);
                    ApnListViewActivity.this.oldDefaultIndex_c = position;
                } else {
                    rowItem.getData().put("kAPN_IsDefault", "0");
                    if (ApnListViewActivity.this.oldDefaultIndex_c != -1 && ApnListViewActivity.this.oldDefaultIndex_c < ((SimpleArrayAdapter) parent.getAdapter()).getCount()) {
                        RowItem rowItem2 = ((SimpleArrayAdapter) parent.getAdapter()).getRowItem(ApnListViewActivity.this.oldDefaultIndex_c);
                        rowItem2.getData().put("kAPN_IsDefault", "1");
                        rowItem2.setSelected(true);
                    }
                }
                ((SimpleArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
                Log.i(ApnListViewActivity.TAG, "user cilck netmode list at position: " + position);
            }
        });
        // A swipe only asks for confirmation; nothing is deleted unless OK is pressed, and Cancel
        // only logs.
        this.touchListener = new SwipeDismissListViewTouchListener(apn_listview, new SwipeDismissListViewTouchListener.OnDismissCallback() {
            @Override
            public void onDismiss(ListView listView, final int[] reverseSortedPositions) {
                Log.i(ApnListViewActivity.TAG, "delete a apn2");
                AlertDialog dialog = new AlertDialog.Builder(ApnListViewActivity.this).setTitle(ApnListViewActivity.this.getString(R.string.alert_title_t)).setMessage(ApnListViewActivity.this.getString(R.string.alert_delete_t)).setPositiveButton(ApnListViewActivity.this.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        for (int position : reverseSortedPositions) {
                            // The adapter row is removed only when deleteApn reports success, so a
                            // failed delete leaves the list as it was.
                            if (LctNetController.deleteApn(ApnListViewActivity.this.apn_list, position)) {
                                ApnListViewActivity.this.adapter.remove((RowItem) ApnListViewActivity.this.adapter.getItem(position));
                                // Deleting a row above the default shifts the default up by one:
                                // with the default at 3, deleting 1 makes it 2. Deleting the
                                // default itself clears the index to -1.
                                if (position < ApnListViewActivity.this.oldDefaultIndex_c) {
                                    ApnListViewActivity.this.oldDefaultIndex_c--;
                                } else if (position == ApnListViewActivity.this.oldDefaultIndex_c) {
                                    ApnListViewActivity.this.oldDefaultIndex_c = -1;
                                }
                            }
                        }
                        ApnListViewActivity.this.adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton(ApnListViewActivity.this.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        Log.i(ApnListViewActivity.TAG, "move delete a apn cancel...");
                    }
                }).create();
                dialog.show();
            }
        });
        // The swipe listener must also be the list's touch listener to see the gestures it turns
        // into dismissals.
        apn_listview.setOnTouchListener(this.touchListener);
        Button newButton = (Button) findViewById(R.id.newApnBtn);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(ApnListViewActivity.TAG, "new apn button was clicked .");
                Intent i1 = new Intent().setClass(ApnListViewActivity.this, ApnEditActivity.class);
                // Request code 1003 marks a new APN; its result is handled by the 1003 branch of
                // onActivityResult.
                ApnListViewActivity.this.startActivityForResult(i1, 1003);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result -1 is Activity.RESULT_OK. Request 1002 brings back an edited APN as "index" plus
        // "apnDetail"; the row's name and data and the matching apn_list entry are all replaced
        // before the whole list is sent through operateAPN.
        if (resultCode == -1 && requestCode == 1002) {
            Log.i(TAG, "apn edit page save");
            int position = data.getIntExtra("index", -1);
            if (position != -1) {
                HashMap<String, Object> apnData = (HashMap) data.getSerializableExtra("apnDetail");
                String name = (String) apnData.get("kAPN_Name");
                this.adapter.getItem(position).setName(name);
                this.adapter.getItem(position).setData(apnData);
                this.adapter.notifyDataSetChanged();
                this.apn_list.set(position, apnData);
                LctNetController.operateAPN(this.apn_list, this.oldDefaultIndex_c, this.oldNetMode, -1, true);
            }
        } else if (resultCode == -1 && requestCode == 1003) {
            Log.i(TAG, "apn new page cancel");
            Bundle bundle2 = data.getExtras();
            HashMap<String, Object> apnData2 = (HashMap) bundle2.getSerializable("apnDetail");
            // The new APN's "kAPN_Index" is its position after the append: with 3 entries it gets
            // 3.
            apnData2.put("kAPN_Index", Integer.valueOf(this.apn_list.size()));
            this.apn_list.add(apnData2);
            // Only when operateAPN succeeds is a row added; otherwise the map is taken out of
            // apn_list again so the list and the rows keep the same length.
            if (LctNetController.operateAPN(this.apn_list, this.oldDefaultIndex_c, this.oldNetMode, -1, true)) {
                this.adapter.add(new RowItem((String) apnData2.get("kAPN_Name"), apnData2));
                this.adapter.notifyDataSetChanged();
            } else {
                this.apn_list.remove(apnData2);
            }
        } else if (resultCode == 3) {
            Log.i(TAG, "delete a apn...");
            int position2 = data.getIntExtra("index", -1);
            if (position2 != -1 && LctNetController.deleteApn(this.apn_list, position2)) {
                if (position2 < this.oldDefaultIndex_c) {
                    this.oldDefaultIndex_c--;
                }
                this.adapter.remove(this.adapter.getItem(position2));
                this.adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 0) {
            Log.i(TAG, "apn edit page cancel");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Four cases decide what goes back: a default inside the list sends its index and name; a
        // default index past the end, or an empty list, sends the int resource id no_apn_hit as
        // "defaultName"; no default with a non-empty list sends the first APN's name and no index.
        // The caller must therefore accept "defaultName" as either a String or an int.
        if (this.oldDefaultIndex_c != -1) {
            if (this.apn_list.size() <= this.oldDefaultIndex_c) {
                i.putExtra("defaultName", R.string.no_apn_hit);
            } else {
                i.putExtra("defaultIndex", this.oldDefaultIndex_c);
                i.putExtra("defaultName", (String) this.apn_list.get(this.oldDefaultIndex_c).get("kAPN_Name"));
            }
        } else if (this.apn_list.size() > 0) {
            i.putExtra("defaultName", (String) this.apn_list.get(0).get("kAPN_Name"));
        } else {
            i.putExtra("defaultName", R.string.no_apn_hit);
        }
        setResult(-1, i);
        // The result has to be set before the activity finishes.
        super.onBackPressed();
        ApplicationEx application = (ApplicationEx) getApplication();
        // Leaves the application's activity stack after the back handling.
        application.getActivityManager().popActivity(this);
    }

    /**
     * The title-bar back button goes through onBackPressed so it returns the same result as the
     * system back key.
     */
    class ClickListenr_back implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ApnListViewActivity.this.onBackPressed();
        }
    }
}
