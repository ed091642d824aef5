/*
 * Lists traffic counters from LctNetController.getTranficDtata as labelled lines and lets the user
 * reset them. getTrafficData refills trafficDatalist in place. The ArrayAdapter built in onCreate
 * wraps that same list, so after a reset the click handler only refills it and calls
 * notifyDataSetChanged to redraw.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.LctSyncHttpClient;

public class TrafficActivity extends Activity {

  ListView m_ListView;
  Button resetTrafficButton;
  ArrayList<String> trafficDatalist;

  /**
   * Clears the list, then adds five lines in fixed order: connection time, received, transmitted,
   * total and start time. When the controller returns null, the list stays empty. Each value is
   * cast to String, so a value of another type throws.
   */
  private void getTrafficData() {
    int size = trafficDatalist.size();
    if (size > 0) {
      trafficDatalist.clear();
    }
    HashMap<String, Object> tranficData = LctNetController.getTranficDtata();
    if (tranficData != null) {
      String tmpConnectDate = "Total connection time:\t" + (String) tranficData.get("keyTranfic_allConnectDate");
      trafficDatalist.add(tmpConnectDate);
      String tmpRecePakage = "Data Received:\t" + (String) tranficData.get("keyTranfic_receivePacket");
      trafficDatalist.add(tmpRecePakage);
      String tmpSendPackage = "Data Transmitted:\t" + (String) tranficData.get("keyTranfic_sentPacket");
      trafficDatalist.add(tmpSendPackage);
      String tmpAllPackage = "Total Data:\t" + (String) tranficData.get("keyTranfic_allPacket");
      trafficDatalist.add(tmpAllPackage);
      String tmpStartTimes = "Start connection time:\t" + (String) tranficData.get("keyTranfic_startConnectDate");
      trafficDatalist.add(tmpStartTimes);
    }
  }

  @SuppressLint("HandlerLeak")
  public void initGoMain_hand() {
    // Overwrites the shared static gohomeHandler; the last activity to assign it receives
    // GUIGOHOME.
    LctConst.gohomeHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case LctConst.GUIGOHOME:
          Intent intn = new Intent(TrafficActivity.this, MainActivity.class);
          startActivity(intn);
          TrafficActivity.this.finish();
          break;
        default:
          break;
        }
        super.handleMessage(msg);
      }
    };
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.traffic_counter);
    initGoMain_hand();
    m_ListView = (ListView) findViewById(R.id.trafficList);
    resetTrafficButton = (Button) findViewById(R.id.resetButton);
    // The list must exist before getTrafficData, which clears and fills it.
    trafficDatalist = new ArrayList<String>();

    getTrafficData();

    ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, trafficDatalist);
    m_ListView.setAdapter(adapter);

    resetTrafficButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Toast.makeText(getApplicationContext(), "Traffic data will be reset", Toast.LENGTH_SHORT).show();
        // The figures are read again right after the reset post returns, so the list shows the
        // values the router reports after that request.
        new LctSyncHttpClient().post(LctConst.URL_RouterDefaultIP + LctConst.URL_ReSet_Traffic);
        getTrafficData();
        ((ArrayAdapter<?>) m_ListView.getAdapter()).notifyDataSetChanged();
      }

    });
  }
}
