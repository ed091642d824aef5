/*
 * Shows the app's icon, name and version, and lets the user check for and start an update. An
 * update-button press shows a spinner, calls updateDataInSP and starts a new IsToUpdateThread,
 * which reports back to mHandler by message code. Code 1101 carries the app name and download URL
 * and leads to promptUpdate; codes 1102, 1105 and 1106 close the spinner with a toast; code 1104
 * redraws the buttons. The stored new-version flag in MySharedPreferences decides which of the two
 * buttons is visible, both in getViews and when 1104 arrives after the user answers the prompt.
 */
package net.jalmetec.hotspottricheer.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.TemplateActivity;

public class AboutActivity extends TemplateActivity implements View.OnClickListener{
	private ImageButton myAppIcon;
	private TextView myVersionTextView;
	private TextView myAppNameTextView;
	private Button myUpdateButtomCheckNewVersion;
	private Button myUpdateButtomNewVersionUpdat;
	Button commontitle_back;
	private Context context;
	private MySharedPreferences mySharedPreferences;
	private Drawable appIcon;
	private String versionOfApp,nameOfApp;
	private ProgressDialog dialog;
	TextView commontitle_name;
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
        	//处理更新UI
        	if(msg.what == 1101){
        		String appName = msg.getData().getString("Key_App_Name");
        		String downUrl = msg.getData().getString("Key_Down_Url");
        		try {
        			dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
        		promptUpdate(appName,downUrl);
        	}
        	//不用更新
        	if(msg.what == 1106){
        		try{
	        		if(dialog.isShowing()){
	        			Toast.makeText(AboutActivity.this, R.string.no_need_to_update, Toast.LENGTH_SHORT).show();
	        			dialog.dismiss();
	        		}
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        	//网络连接出错
        	if(msg.what == 1102){
        		try {
        			dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(AboutActivity.this, R.string.network_connectoin_fail, Toast.LENGTH_SHORT).show();
        	}
        	//最新版本
        	if(msg.what == 1105){
        		try {
        			dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
        		Toast.makeText(AboutActivity.this, R.string.is_latest_version, Toast.LENGTH_SHORT).show();
        	}
        	// Repeats the button choice made in getViews, after promptUpdate has changed the
        	// stored flag.
        	if(msg.what == 1104){
        		if(mySharedPreferences.getIsHaveNewVersion()){
        			myUpdateButtomCheckNewVersion.setVisibility(View.INVISIBLE);
        			myUpdateButtomNewVersionUpdat.setVisibility(View.VISIBLE);
        		}else{
        			myUpdateButtomCheckNewVersion.setVisibility(View.VISIBLE);
        			myUpdateButtomNewVersionUpdat.setVisibility(View.INVISIBLE);
        		}
        	}		        	
        };
	};
	@Override
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand() {
		// Shared static go-home handler: the last activity to install it handles GUIGOHOME by
		// opening MainActivity and finishing itself.
		LctConst.gohomeHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
					switch(msg.what){
					case LctConst.GUIGOHOME:
						Intent intn=new Intent(AboutActivity.this,MainActivity.class);
						startActivity(intn);
						finish();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGoMain_hand();
		Threadinit.start();
		

	}
	@Override
	protected void getViews() {
		
		setContentView(R.layout.about_activity);
		context = this;
		mySharedPreferences = new MySharedPreferences(this);
		myAppIcon = (ImageButton) findViewById(R.id.myAppIcon);
		myVersionTextView = (TextView) findViewById(R.id.myVersionTextView);
		myAppNameTextView = (TextView) findViewById(R.id.myAppNameTextView);
		commontitle_name=(TextView)findViewById(R.id.title_name);
		commontitle_back=(Button)findViewById(R.id.title_back);
		commontitle_name.setText(R.string.sys_menu_txt_device_about_t);
		commontitle_back.setOnClickListener(new ClickListenr_back());
		myUpdateButtomCheckNewVersion = (Button) findViewById(R.id.myUpdateButtomCheckNewVersion);
		myUpdateButtomCheckNewVersion.setOnClickListener(this);
		myUpdateButtomNewVersionUpdat = (Button) findViewById(R.id.myUpdateButtomNewVersionUpdat);
		myUpdateButtomNewVersionUpdat.setOnClickListener(this);
		
		// Exactly one button is visible: the update button while the stored flag says a new
		// version exists, otherwise the check button.
		if(mySharedPreferences.getIsHaveNewVersion()){
			myUpdateButtomCheckNewVersion.setVisibility(View.INVISIBLE);
			myUpdateButtomNewVersionUpdat.setVisibility(View.VISIBLE);
		}else{
			myUpdateButtomCheckNewVersion.setVisibility(View.VISIBLE);
			myUpdateButtomNewVersionUpdat.setVisibility(View.INVISIBLE);
		}
		
		// If the package lookup fails, name and version show empty and the icon is left unchanged.
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(pi!=null){
			appIcon = pi.applicationInfo.loadIcon(pm);
			versionOfApp = pi.versionName;
			nameOfApp = pi.applicationInfo.loadLabel(pm).toString();
		}else{
			appIcon = null;
			versionOfApp = "";
			nameOfApp = "";
		}
		
		if(appIcon!=null){
			myAppIcon.setBackgroundDrawable(appIcon);
		}
		myVersionTextView.setText(versionOfApp);
		myAppNameTextView.setText(nameOfApp);
		// The spinner must exist before any check starts, because both mHandler and
		// onProcessUpdateButtonPress call into it.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getString(R.string.data_is_loading));
	}

	class ClickListenr_back implements View.OnClickListener{
		public void onClick(View v){
			onBackPressed();
		} 		
	}

	@Override
	public void onClick(View view) {
		// Both buttons run the same full check; the update button also goes through the server
		// comparison and promptUpdate rather than downloading directly.
		if(view==myUpdateButtomCheckNewVersion
				||view==myUpdateButtomNewVersionUpdat){
			onProcessUpdateButtonPress();
		}
	}
	/**
	 * The spinner is shown before the thread starts so that the 1106 branch finds it showing; a
	 * fresh thread object is created for each press.
	 */
	private void onProcessUpdateButtonPress(){
		dialog.show();
		mySharedPreferences.updateDataInSP();
		new IsToUpdateThread(this, mHandler).start();
	}

	protected void promptUpdate(final String appName,final String downUrl) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.soft_update).setMessage(R.string.find_latest_version).setPositiveButton(R.string.update,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(AboutActivity.this, UpdateService.class);
						intent.putExtra("Key_App_Name", appName);
						intent.putExtra("Key_Down_Url", downUrl);
						// Accepting clears the flag, and the check button returns through 1104;
						// cancelling sets the flag, so the update button stays offered.
						mySharedPreferences.setIsHaveNewVersion(false);
						mHandler.sendEmptyMessage(1104);
						startService(intent);
					}
				});
		alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mySharedPreferences.setIsHaveNewVersion(true);
						mHandler.sendEmptyMessage(1104);
						
					}
				});

		alert.create().show();
	}
}
