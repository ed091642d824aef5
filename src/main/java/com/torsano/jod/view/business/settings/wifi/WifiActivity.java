/*
 * Menu screen with six rows that open the Wi-Fi settings, MAC filter and WPS screens for the 2.4G
 * and 5G bands, each only while LctNetController.b_login is true; otherwise it shows the
 * judge_islogin toast and stays. The band goes to WifiSettingActivity as the "values" extra (2 or
 * 5) and to MacFilterActivity and WPSSettingActivity as "network_type" ("2G" or "5G").
 */
package com.torsano.jod.view.business.settings.wifi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import net.jalmetec.utility.LctNetController;

public class WifiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout_wifi_24gwifi, layout_wifi_5gwifi;
    private LinearLayout layout_wifi_24gmac, layout_wifi_5gmac;
    private LinearLayout layout_wifi_24gwps, layout_wifi_5gwps;
    /**
     * Sent as the "values" extra to tell WifiSettingActivity which band to edit; they differ from
     * the "2G"/"5G" strings the other two screens read.
     */
    public static final int IS_2G_WIFISETTING = 2;
    public static final int IS_5G_WIFISETTING = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.wifi);
        initTitle(R.string.action_wifi);

        layout_wifi_24gwifi = (LinearLayout)findViewById(R.id.layout_wifi_24gwifi);
        layout_wifi_5gwifi = (LinearLayout)findViewById(R.id.layout_wifi_5gwifi);
        layout_wifi_24gmac = (LinearLayout)findViewById(R.id.layout_wifi_24gmac);
        layout_wifi_5gmac = (LinearLayout)findViewById(R.id.layout_wifi_5gmac);
        layout_wifi_24gwps = (LinearLayout)findViewById(R.id.layout_wifi_24gwps);
        layout_wifi_5gwps = (LinearLayout)findViewById(R.id.layout_wifi_5gwps);
        layout_wifi_24gwifi.setOnClickListener(this);
        layout_wifi_5gwifi.setOnClickListener(this);
        layout_wifi_24gmac.setOnClickListener(this);
        layout_wifi_5gmac.setOnClickListener(this);
        layout_wifi_24gwps.setOnClickListener(this);
        layout_wifi_5gwps.setOnClickListener(this);
        // White root background at alpha 50 of 255, the same styling the WPS screen uses.
        View v = (View) findViewById(R.id.li_wif);
        v.setBackgroundColor( Color.WHITE );
        v.getBackground().setAlpha(50);
    }

    @Override
    public void onClick(View v) {
        // The login flag is read at click time, so logging in while this screen stays open enables
        // the rows without recreating it.
        switch (v.getId()) {
            case R.id.layout_wifi_24gwifi:
                if(LctNetController.b_login){
                    Intent intent24gwifi = new Intent(this,WifiSettingActivity.class);
                    intent24gwifi.putExtra("values", IS_2G_WIFISETTING);
                    startActivity(intent24gwifi);
                }else{
                    ToastUtil.showShortToast(this, R.string.judge_islogin);
                }
                break;

            case R.id.layout_wifi_5gwifi:
                if(LctNetController.b_login){
                    Intent intent5gwifi = new Intent(this,WifiSettingActivity.class);
                    intent5gwifi.putExtra("values", IS_5G_WIFISETTING);
                    startActivity(intent5gwifi);
                }else{
                    ToastUtil.showShortToast(this, R.string.judge_islogin);
                }
                break;

            // MacFilterActivity receives the band the same way as the WPS screen, as the
            // network_type string.
            case R.id.layout_wifi_24gmac:
                if(LctNetController.b_login){
                    Intent intent24gmac = new Intent(this,MacFilterActivity.class);
                    intent24gmac.putExtra("network_type", "2G");
                    startActivity(intent24gmac);
                }else{
                    ToastUtil.showShortToast(this, R.string.judge_islogin);
                }
                break;

            case R.id.layout_wifi_5gmac:
                if(LctNetController.b_login){
                    Intent intent5gmac = new Intent(this,MacFilterActivity.class);
                    intent5gmac.putExtra("network_type", "5G");
                    startActivity(intent5gmac);
                }else{
                    ToastUtil.showShortToast(this, R.string.judge_islogin);
                }
                break;

            // WPSSettingActivity shows the 2G title for "2G" and the 5G title otherwise, and uses
            // the value to pick the band for its requests.
            case R.id.layout_wifi_24gwps:
                if(LctNetController.b_login){
                    Intent intent24gwps = new Intent(this,WPSSettingActivity.class);
                    intent24gwps.putExtra("network_type", "2G");
                    startActivity(intent24gwps);
                }else{
                    ToastUtil.showShortToast(this, R.string.judge_islogin);
                }
                break;

            case R.id.layout_wifi_5gwps:
                if(LctNetController.b_login){
                    Intent intent5gwps = new Intent(this,WPSSettingActivity.class);
                    intent5gwps.putExtra("network_type", "5G");
                    startActivity(intent5gwps);
                }else{
                    ToastUtil.showShortToast(this, R.string.judge_islogin);
                }
                break;

            default:
                break;
        }
    }
}
