/*
 * Shows one SMS passed in through the intent's "smsDetail" map, marks it read on the router if it
 * was unread, and deletes it after the user confirms. Both router calls are blocking JSON POSTs to
 * the router's sms_json.cgi, made on plain background threads. Their string replies come back to
 * myhandler as message 2 (read-mark) or 3 (delete). On back the activity returns code 0 with the
 * list position and state_chante, which is 1 only if the read-mark succeeded; after a successful
 * delete it returns 1012 with the position and closes.
 */
package net.jalmetec.hotspottricheer.sms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.HashMap;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.TemplateActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class smsDetailActivity extends TemplateActivity{
	private static final String TAG = "smsDetailActivity";
	/**
	 * These are the what values the worker threads send, and they must stay equal to the literal
	 * case labels 2 and 3 in myhandler.
	 */
	public static int REQUEST_STATUS =2;
	public static int DELSMS_STATUS = 3;
	private TextView sms_name;
	private TextView sms_time;
	private TextView sms_content;
	Button deleteButton;
	HashMap<String, Object> smsDetail;
	TextView commontitle_name;
	Button commontitle_back;
	/**
	 * The row index from the caller's list, echoed back in every result; it stays -1 when no
	 * extras arrived.
	 */
	private int position = -1;
	int state_chante = 0;
	String boxType = "";
	String index = "";
		Handler myhandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
						String resultState = (String)msg.obj;
						// A null reply, which requestNetWork returns when the POST fails, or a
						// reply without a parsable errorCode leaves state_chante at 0, so the
						// message is still reported as unread.
						if(resultState != "" && resultState != null){
							try {								
								JSONObject obj;
								obj=new JSONObject(resultState);
								String errorCode = obj.getString("errorCode");
								if(errorCode.equalsIgnoreCase("0")){
									state_chante = 1;
								}
							} catch (JSONException e) {
								
							}
						}
				break;
				// Delete reply: errorCode "0" ends the activity with result 1012; a null or empty
				// reply takes the normal back path; any other errorCode leaves the screen open.
				case 3:
					try {
						String result = (String)msg.obj;
						if(result != null && !result.equals("")){
							JSONObject obj = new JSONObject(result);
							String errorCode = obj.getString("errorCode");
							if(errorCode.equalsIgnoreCase("0")){
								Intent i = new Intent();
								i.putExtra("position", position);
								// 1012 differs from the code 0 that beforeBackPressedOpt sets, so
								// the receiver can tell a deleted row from one that was only
								// viewed.
								setResult(1012,i);
								onBackPressedEXEAPP();
								finish();
								return;
							}
						}else{
							onBackPressed();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				default :
					
				break;
				}
				super.handleMessage(msg);
			}
		};
	@Override
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand() {
		// The go-home handler is a shared static field, so whichever activity last ran
		// initGoMain_hand receives GUIGOHOME; here that message opens MainActivity and finishes
		// this screen.
		LctConst.gohomeHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
					switch(msg.what){
					case LctConst.GUIGOHOME:
						Intent intn=new Intent(smsDetailActivity.this,MainActivity.class);
						startActivity(intn);
						finish();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
		class ClickListenr_back implements View.OnClickListener{
			public void onClick(View v){
				onBackPressed();
			} 		
		}
		@Override
		protected void getViews() {
			setContentView(R.layout.sms_detail);
			sms_name = (TextView)findViewById(R.id.sms_name_t);
			sms_time = (TextView)findViewById(R.id.sms_time_t);
			sms_content = (TextView)findViewById(R.id.sms_content_t);
			deleteButton = (Button)findViewById(R.id.sms_delete_button);
			
			commontitle_name=(TextView)findViewById(R.id.title_name);
			commontitle_back=(Button)findViewById(R.id.title_back);
			commontitle_name.setText(R.string.sys_menu_txt_sms);
			commontitle_back.setOnClickListener(new ClickListenr_back());
		}

		@Override
		protected void initconfig() {
			Bundle b = this.getIntent().getExtras();
				if(b != null){
					// Once extras exist, they must carry the "smsDetail" map with a KSMS_state
					// entry, because state is dereferenced below without a null check.
					smsDetail = (HashMap)b.getSerializable("smsDetail");
					position = b.getInt("position");
					boxType = (String) smsDetail.get("KSMS_boxtype");
					String name = (String) smsDetail.get("KSMS_pname");
					String time = (String) smsDetail.get("KSMS_time");
					String content = (String) smsDetail.get("KSMS_content");
					String state = (String) smsDetail.get("KSMS_state");
					index = (String) smsDetail.get("KSMS_index");
					sms_name.setText(getString(R.string.sms_name) + name);
					sms_time.setText(getString(R.string.sms_time) + time);
					sms_content.setText(content);
					if(state.equalsIgnoreCase("unread")){//是未读短信，需要更改短信状态
						state_chante = 0;
						// The read-mark POST blocks, so it runs on its own thread and hands the
						// reply to myhandler, which changes state_chante on the UI thread.
						new Thread(){
							public void run() {
								String resultState =  requestNetWork(boxType, index);
								Message msg = new Message();
								msg.what = REQUEST_STATUS;
								msg.obj = resultState;
								myhandler.sendMessage(msg);
							}
						}.start();
					}
				}
		}
		/**
		 * Posts {"which_cgi":"chenge_sms_state","boxType":…,"smsIndex":…} and returns the raw
		 * reply body, or null if any step throws; the finally block shuts down the connection
		 * manager so each call releases its connection.
		 */
		private String requestNetWork(String boxType, String index) {
			String entityString = null;
			try{
				String SERVER_URL=LctConst.URL_RouterDefaultIP+"/cgi-bin/sms_json.cgi";
				HttpPost postRequest=new HttpPost(SERVER_URL);
				JSONObject para=new JSONObject();
				para.put("which_cgi", "chenge_sms_state");
				para.put("boxType", boxType);
				para.put("smsIndex", index);
				StringEntity entity=new StringEntity(para.toString(),"utf-8");
				HttpClient client=new DefaultHttpClient();
				try {
		        postRequest.setEntity(entity);
		        HttpResponse response = client.execute(postRequest);
				entityString = EntityUtils.toString(response.getEntity());
				} finally {
					client.getConnectionManager().shutdown();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			return entityString;
		}
		@Override
		protected void submitAction() {
			// Without a box type, no delete is sent and a failure toast is shown instead.
			if(boxType!=null&&!boxType.equalsIgnoreCase("")){
				try {
					// The delete request carries the index wrapped in asterisks, so "7" is sent as
					// "*7*"; the field itself is overwritten, so a second call would send "**7**".
					index = "*"+index+"*";
					new Thread(){
						public void run() {
							String result;
							try {
								result = sendDelSmsRequest(boxType,index);
								Message msg = new Message();
								msg.what = DELSMS_STATUS;
								msg.obj = result;
								myhandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				} catch (Exception e) {
					
				}
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
			}
		}
		/**
		 * Same request shape as requestNetWork but with which_cgi "delete_sms"; a null return on
		 * failure is treated by case 3 as a plain back press.
		 */
		public String sendDelSmsRequest(String boxType, String index)
		{
			String entityString = null;
			try{
				String SERVER_URL=LctConst.URL_RouterDefaultIP+"/cgi-bin/sms_json.cgi";
				
				HttpPost postRequest=new HttpPost(SERVER_URL);
				JSONObject para=new JSONObject();
				para.put("which_cgi", "delete_sms");
				para.put("boxType", boxType);
				para.put("smsIndex", index);
				StringEntity entity=new StringEntity(para.toString(),"utf-8");
				HttpClient client=new DefaultHttpClient();
				try {
		        postRequest.setEntity(entity);
		        HttpResponse response = client.execute(postRequest);
				entityString = EntityUtils.toString(response.getEntity());
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return entityString;
		}		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initGoMain_hand();
			Threadinit.start();	
			// Only the dialog's positive button shows the progress dialog and starts Threadsubmit;
			// the negative button just logs.
			deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Dialog alertDialog = new AlertDialog.Builder(smsDetailActivity.this) 
					.setMessage(getString(R.string.alert_delete_t)) 
	                .setPositiveButton(R.string.apn_edit_done, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG,"delete a sms...");
							showProgressDialog();
							Threadsubmit.start();
						}
					})
	                .setNegativeButton(R.string.apn_edit_discard, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG,"delete  sms cancel...");
						}
					})
					.create();
					alertDialog.show();
				}
			});
		}

		@Override
		public void beforeBackPressedOpt(){
		// Result code 0 carries the position and the read state (0 or 1) so the receiver can
		// update that single row.
		Intent i = new Intent();
		i.putExtra("position", position);
		i.putExtra("state", state_chante);
        setResult(0,i); 	             
		}
}
