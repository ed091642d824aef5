/*
 * Shows a modal progress dialog while a shared file is copied from the router into a local cache
 * folder, then returns the local path to the caller. getViews reads FILE_PATH from the intent and
 * builds the dialog, and initconfig starts a worker thread that runs downloadFile with that path.
 * downloadFile streams the file and posts progress, failure or success messages to handler, which
 * updates the dialog on the main thread. Failure and success both end through the dialog's cancel
 * button, which leads to onBackPressed, which stops the read loop and finishes the activity.
 */
package net.jalmetec.hotspottricheer.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import net.jalmetec.android.http.share.AsyncHttpClient;
import net.jalmetec.android.http.share.RequestHandle;
import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.TemplateActivity;

@SuppressLint("HandlerLeak")
public class ShareOpenFileDialogActivity extends TemplateActivity {
    private OpenFileDialog mOpeningDialog;
    private ProgressBar mOpenFileProgressBar;
    private TextView mRateView;
    private Button mCancelButton;
    
    private String mFilePath = "";
    private int mTypeId = 0;
    private static final int ONPROGRESS = 8;
    private static final int ONFAILURE = 9; 
    private static final int ONSUCCESS = 16; 
    boolean isDownload = false;
    AsyncHttpClient	mClient = null;
    private	RequestHandle mRequestHandle = null;
    private final String TAG = ShareOpenFileDialogActivity.class.getSimpleName();

    @Override
    public void initGoMain_hand()
	{
		// Replaces the shared static home handler, so a GUIGOHOME message sent to it opens
		// MainActivity and closes this screen.
		LctConst.gohomeHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case LctConst.GUIGOHOME:
						Intent intent = new Intent(ShareOpenFileDialogActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case ONPROGRESS:
                    // onDestroy drops the dialog, and a report may still be queued then
                    if (mOpeningDialog == null) {
                        break;
                    }
                    mOpeningDialog.setProgress(msg.arg1);
                    // arg2 carries bytes per second, formatted by ShareUtil.convertStorage with a
                    // per-second suffix.
                    mOpeningDialog.setRateViewText(ShareUtil.convertStorage(msg.arg2) + "/s");
                    break;
                case ONFAILURE:
                    Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_LONG).show();
                    // A failure ends the screen the same way a user cancel does, through
                    // onBackPressed.
                    mCancelButton.performClick();
                    break;
                case ONSUCCESS:
                    // msg.obj holds the local cache path built in downloadFile.
                    setManualResult(msg.obj.toString());
                    break;

            }
        }
    };
    
    
    @Override
	protected void getViews() {
    	initByIntent();
        mOpeningDialog = new OpenFileDialog(this);
        mOpeningDialog.setCanceledOnTouchOutside(false);
        mOpeningDialog.setContentView(R.layout.share_preview_file_dialog);
        mCancelButton = (Button)mOpeningDialog.findViewById(R.id.alertdialog_btn_cancel);
        mCancelButton.setOnClickListener(new ClickListenr_back());
        
        mOpenFileProgressBar = (ProgressBar)mOpeningDialog.findViewById(R.id.open_file_progress);
        mOpenFileProgressBar.setMax(100);
        mRateView = (TextView)mOpeningDialog.findViewById(R.id.textview_rate);
        
        // The linear interpolator keeps the icon turning at a constant speed, with no easing at
        // the start and end of each turn.
        Animation mAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.share_clockwise_rotate_animation);
        mAnimation.setInterpolator(new LinearInterpolator());
        mOpeningDialog.findViewById(android.R.id.icon).startAnimation(mAnimation);
        mOpeningDialog.show();
        isHideInitProDialog(true);
	}


	@Override
	protected void initconfig() {
		// Runs downloadFile off the main thread because it does blocking network and file IO.
		// Exceptions that escape downloadFile, such as a MalformedURLException from building the
		// URL, are only printed here and post no message.
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadFile(mFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGoMain_hand();
		
		Threadinit.start();
	}
	
	public void safeFinish(){
		// The base back handling closes the activity, and the activity is then popped from the
		// application's own activity manager.
		super.onBackPressed();
		ApplicationEx app = (ApplicationEx) getApplication();
		app.getActivityManager().popActivity(this);
		getActivity().setResult(RESULT_CANCELED);
	}

    @Override
    public void onBackPressed() {
        // The handle belongs to the AsyncHttpClient path; the URLConnection transfer in
        // downloadFile is stopped through isDownload instead.
        if (null != mRequestHandle) {
            android.util.Log.e(TAG, "ready cancel request aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            mRequestHandle.cancel(true);
            mClient.cancelRequests(getActivity(), true);
        }
        
        // Clearing the flag makes the worker's read loop stop once its current read returns.
        isDownload = false;//cancel
        safeFinish();
    }

    class ClickListenr_back implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
        
    }

    public final ShareOpenFileDialogActivity getActivity() {
        return this;
    }

    protected void initByIntent() {
        Intent intent = this.getIntent();

        Bundle bundle = new Bundle();

        if (null == intent) {
            return;
        }

        bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        
        // mFilePath keeps its empty initial value when the intent or its extras are missing, and
        // getString gives null when the key is absent.
        mFilePath = bundle.getString("FILE_PATH");
    }

    class OpenFileDialog extends Dialog {
    	/**
    	 * Timestamp and byte count of the last progress report; downloadFile reads and updates
    	 * them from the worker thread to compute the speed over each interval.
    	 */
    	public long mTime;
		public long mSize;

        protected OpenFileDialog(Context context) {
            super(context,R.style.ShareDialogTheme);
        }

        public void setProgress(int progress) {
            if (mOpenFileProgressBar != null) {
                mOpenFileProgressBar.setProgress(progress);
            }
         
        }

        public void setRateViewText(String rateText) {
            if (mRateView != null) {
            	mRateView.setText(rateText);
            }
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Back is acted on at key release, first press only, and goes through the cancel
            // button; returning true consumes every key release, so the dialog's default key-up
            // handling never runs.
            if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
                mCancelButton.performClick();
            }
            return true;
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
        }


		public void initStartTime() {
			mTime = System.currentTimeMillis();
		}
    }


    @Override
    protected void onDestroy() {
        // The ONPROGRESS guard in handler checks this null, which is set only when the dialog was
        // still showing.
        if (null != mOpeningDialog && mOpeningDialog.isShowing()) {
            mOpeningDialog.dismiss();
            mOpeningDialog = null;
        }
        super.onDestroy();
    }
 
    /**
     * Sets RESULT_OK with TYPE_ID and the local path, then closes through the same cancel path as
     * a user cancel.
     */
    public void setManualResult(String reallyFilePath) {        
        Intent intent = new Intent();
        intent.putExtra("TYPE_ID", mTypeId);
        intent.putExtra("FILE_PATH", reallyFilePath);
        setResult(RESULT_OK, intent);
        
        mCancelButton.performClick();
    }

    /**
     * detail 从服务器端获取文件
     */
    public void downloadFile(String filePath) throws Exception {
    	// The cache folder mirrors the remote folder of filePath.
    	if (ShareUtil.createShareCacheDirFromFolderPath(ShareUtil.getPathFromFilepath(filePath))) {
        	String reallyFolderPath = ShareUtil.getShareCacheDirFromFolderPath(ShareUtil.getPathFromFilepath(filePath));
        	// The folder path is joined directly to the file name, so it must already end with a
        	// separator.
        	String reallyFilePath = reallyFolderPath + ShareUtil.getNameFromFilepath(filePath);
    		
    	    File file = new File(reallyFilePath);
            // An existing file is reused, and the FileOutputStream below truncates it before
            // writing.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, "file.createNewFile() exception!!!");
                    handler.sendEmptyMessage(ONFAILURE);
                    return;
                }
            }
            
            // url转码
            String URL = LctConst.URL_RouterDefaultIP + LctConst.URL_ShareDefaultPrefix + filePath;
            try {      
            	URL = URLEncoder.encode(URL, "utf-8");
            	URL = URL.replaceAll("\\+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}  
            URL = URL.replaceAll("%3A", ":").replaceAll("%2F", "/");
            URL ur = new URL(URL);
            try {
                URLConnection convert = ur.openConnection();
                // getContentLength returns -1 when the server sends no length, so a missing or
                // zero length counts as failure because the percentage needs a total.
                long	totalSize = convert.getContentLength();
				if (totalSize  <= 0) {
					handler.sendEmptyMessage(ONFAILURE);
					return;
				}
                // Set only just before the transfer starts; onBackPressed clears it to stop the
                // loop.
                isDownload = true;
                // try-with-resources closes both streams even when a cancel ends the loop early.
                try (InputStream in = convert.getInputStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1204];
                    int bytesum = 0;
                    int byteread = 0;
                    // The flag is checked before each read, so a cancel takes effect between
                    // chunks, not in the middle of one.
                    while (isDownload && (byteread = in.read(buffer)) != -1) {
                        bytesum += byteread;
                        out.write(buffer, 0, byteread);
                        // Example: 2,500 of 10,000 bytes gives 25. Multiplying by 1.0 makes the
                        // division floating point, so it does not drop to 0 before the multiply.
                        int count = (int) (bytesum * 1.0 / totalSize * 100);
                        long curTime = System.currentTimeMillis();
						long usedTime = curTime - mOpeningDialog.mTime;
						// report progress and speed at most once per second
						if (usedTime >= 1000L) {
							// Example: 300,000 bytes since the last report over 1,500 ms gives
							// 200,000 bytes per second. While mTime is still 0, usedTime spans the
							// whole epoch, so the first report comes at once with a speed that
							// rounds to 0.
							long speed = ((bytesum - mOpeningDialog.mSize) * 1000L) / usedTime;
							mOpeningDialog.mTime = curTime;
							mOpeningDialog.mSize = bytesum;
                            Message msg = new Message();
                            msg.what = ONPROGRESS;
                            msg.arg1 = count;
                            msg.arg2 = (int)speed;
                            handler.sendMessage(msg);
						}
                    }
                }
                // A cancel ends the loop early, and the screen is already closing.
                if (!isDownload) {
                    return;
                }
            } catch (FileNotFoundException fe) {
                // HttpURLConnection throws this from getInputStream for a 404 response, so a
                // missing remote file ends here.
                handler.sendEmptyMessage(ONFAILURE);                    
                Log.e(TAG, fe.getMessage().toString());
                return;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage().toString());
                handler.sendEmptyMessage(ONFAILURE);                    
                return;
            }
            
    	    // Reached only when the loop ended at end of stream, so a cancelled transfer never
    	    // reports success.
    	    Message msg = new Message();
    	    msg.what = ONSUCCESS;
    	    msg.obj = reallyFilePath;
    	    handler.sendMessage(msg);
    	} else {
			// runs on a worker thread, so the UI work goes through the handler
			handler.sendEmptyMessage(ONFAILURE);
		}
    }
}
