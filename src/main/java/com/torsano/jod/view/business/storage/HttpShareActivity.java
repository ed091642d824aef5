/*
 * Lets the user enter a share URL and stores it in private shared preferences, filling the field
 * with the last saved value on open. The intent's title extra picks between two title strings. An
 * empty field is refused with a toast and nothing is saved.
 */
package com.torsano.jod.view.business.storage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class HttpShareActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText mURLEidt;
	private Button   mLoginButton;
	
	private String   httptitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_http_share);
		httptitle = getIntent().getStringExtra("title");
		initView();
		
		SharedPreferences sp = getSharedPreferences("HttpShareLogin",
				MODE_PRIVATE);
		mURLEidt.setText(sp.getString("HttpShareLogin_URL",""));
	}
	
	private void initView(){
		if(httptitle != null){
			// Only the exact title "Cammer title" selects the camera title. Any other non-null
			// title gets the generic one, and a null title sets no title.
			if(httptitle.equals("Cammer title")){
		        initTitle(R.string.httpshare_login_camera_title);
			}else{
				initTitle(R.string.httpshare_login_title);
			}
		}
		mURLEidt = (EditText) findViewById(R.id.editURL);
		mLoginButton = (Button) findViewById(R.id.login);
		mLoginButton.setOnClickListener(this);
	}
	
  @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// The raw text is checked, so a URL made only of spaces is accepted.
			if(TextUtils.isEmpty(mURLEidt.getText().toString())){
				ToastUtil.showShortToast(this, "URL can't be null");
			}else{
				saveHttpShareInfo();
				ToastUtil.showShortToast(this, "Success");
			}
			break;
		default:
			break;
		}
	}
  
  
  private void login(){
	  Map<String, Object> map = new HashMap<String, Object>();
		map.put("goformId", "net_search_list");
		Request request = RequestFactroy.createSettingRequest(map, this, this);
		sendRequest(request);
  }
  
  private void saveHttpShareInfo() {
		SharedPreferences sp = getSharedPreferences("HttpShareLogin",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing and committing first wipes every other key in this preferences file, so
		// afterwards it holds only the URL.
		editor.clear().commit();
		editor.putString("HttpShareLogin_URL", mURLEidt.getText().toString());
		editor.commit();
	}
}
