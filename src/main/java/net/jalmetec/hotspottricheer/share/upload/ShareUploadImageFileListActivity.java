/*
 * Lists the images of one media bucket in a multi-select grid and queues the checked ones as
 * upload tasks to a chosen remote folder. getViews reads the bucket id and target path from the
 * starting intent. initconfig then fills the grid from MediaStore, shows the share space and
 * labels the path button. Grid clicks and the title bar toggle only refresh the button states.
 * Select OK walks the checked positions, adds each new file to the shared upload task list, starts
 * uploading and finishes the activity, while a static go-home handler lets other code send this
 * screen back to ShareActivity.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;
import com.torsano.jod.model.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;
import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISql;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareColorfulProgressView;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareEmptyView;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareGridViewEx;
import net.jalmetec.hotspottricheer.share.utility.ShareFileCategoryHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUploadImageFileListActivity extends TemplateActivity{
	Button mBtnShareTitleBarLeft;
	Button mBtnShareTitleBarRight;
	TextView mShareTitleBarTitle;
	ShareGridViewEx mShareFileListView;
	ShareColorfulProgressView mShareColorfulProgressView;
	private ShareEmptyView mShareEmptyView;
	
	
	Button mBtnShareUploadPath;
	Button mBtnShareSelectOk;
	
	/**
	 * Backing list for the grid; the adapter receives this same list object through setListData,
	 * so clearing or filling it changes what the adapter reports.
	 */
	private ArrayList<ShareFileInfo> mShareFileList = new ArrayList<ShareFileInfo>();
	private ShareUploadImageFileListAdapter mShareFileListAdapter;
	private ShareFileCategoryHelper mFileCagetoryHelper;
	
	ISql iSql;
	protected String mBucketId;
	/**
	 * Folder the chosen files are uploaded to; it becomes "/" when the intent carries none and is
	 * replaced by the folder picker's result.
	 */
	protected String mCurrentSelectUploadPath="";
	/**
	 * Request code for the folder picker started from the upload path button and matched again in
	 * onActivityResult.
	 */
	protected final int CREATE_FOLDER=201;
	protected String mCurrentPath="";
	private String mRootPath="";
	private LayoutInflater mInflater=null;
	private final String TAG="ShareUploadTypeActivity";
	
	UploadFileManager uploadFileManager;
	private Handler mGoHomeHandler;
	
	/**
	 * Takes the upload manager singleton at construction, before any lifecycle callback runs.
	 */
	public ShareUploadImageFileListActivity(){
		uploadFileManager=UploadFileManager.getInstance();
	}
	
	@Override
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand() {
		// Publishes the handler in a static slot so code outside this activity can send GUIGOHOME;
		// onDestroy clears the slot only while it still holds this handler.
		LctConst.gohomeHandler = mGoHomeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LctConst.GUIGOHOME:
					// Going home opens ShareActivity and closes this screen.
					Intent intent = new Intent(getActivity(), ShareActivity.class);
					startActivity(intent);
					getActivity().finish();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	protected void getViews() {
		// Reads the intent first so mBucketId and mCurrentSelectUploadPath are set before
		// initconfig queries images and labels the path button.
		setContentView(R.layout.share_upload_type_image);
		initByIntent();
		mShareTitleBarTitle = (TextView) findViewById(R.id.share_title_bar_title);
		mBtnShareTitleBarLeft = (Button) findViewById(R.id.share_title_bar_left_button);
		mBtnShareTitleBarRight = (Button) findViewById(R.id.share_title_bar_right_button);
		mShareTitleBarTitle.setText(R.string.share_upload_type_all_choose_file);
		mBtnShareTitleBarLeft.setOnClickListener(new ClickListenerShareTitleBarLeftButton());
	    mBtnShareTitleBarRight.setOnClickListener(new ClickListenerShareTitleBarRightButton());
	    
	    mShareFileListView = (ShareGridViewEx) findViewById(R.id.share_folder_grid);
	    // Multiple choice mode makes the grid itself track checked positions, which Select OK and
	    // the button refresh read back.
	    mShareFileListView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		mShareFileListAdapter = new ShareUploadImageFileListAdapter(this, mShareFileListView);
		mShareFileListView.setAdapter(mShareFileListAdapter);
		mShareFileListView.setOnItemClickListener(new ItemClickShareUploadTypeFileList());

	    mShareColorfulProgressView = (ShareColorfulProgressView) findViewById(R.id.share_colorfull_progress_view);
	    mShareColorfulProgressView.setIsDrawText(true);
	    mShareColorfulProgressView.setIsStatusGettingSapce(true);
	    
	    mShareEmptyView = (ShareEmptyView) findViewById(R.id.share_empty_view);
	    mBtnShareUploadPath = (Button) findViewById(R.id.share_button_upload_path);
	    mBtnShareSelectOk = (Button) findViewById(R.id.share_button_select_ok); 
	    mBtnShareUploadPath.setOnClickListener(new ClickListenerShareButtonUploadPath());
	    mBtnShareSelectOk.setOnClickListener(new ClickListenerShareButtonSelectOk());
		
	    mInflater = LayoutInflater.from(getActivity());
	    mRootPath = ShareUtil.getSdDirectory();
	    mCurrentPath = mRootPath;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGoMain_hand();
		Threadinit.start();
	}
	
	/**
	 * initial the bucket id and upload path from the starting intent
	 */
	protected void initByIntent(){
		Intent intent=this.getIntent();
		Bundle determinePathBundle=new Bundle();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			mBucketId=bundle.getString("BUCKET_ID");
			mCurrentSelectUploadPath=bundle.getString("SELECT_PATH");
			// A missing SELECT_PATH falls back to "/", which setUploadPath shows unchanged.
			if(mCurrentSelectUploadPath==null){
				mCurrentSelectUploadPath="/";
			}
		}
	}
	
	@Override
	protected void initconfig() {
		// Relies on getViews having run, since it fills the grid, updates the space bar and labels
		// the path button that getViews looked up.
		initFileList();
		getShareSpace();
		//default location is top
		setUploadPath(mCurrentSelectUploadPath);
		
	}
	
	class ClickListenerShareButtonUploadPath implements Button.OnClickListener {

		/**
		 * Opens the folder picker on the current target; the chosen path comes back through
		 * onActivityResult under CREATE_FOLDER.
		 */
		@Override
		public void onClick(View arg0) {
			// open path selection activity
			ShareSelectFolderActivity.startActivityForResult(getActivity(), 
					mCurrentSelectUploadPath,
					CREATE_FOLDER);
		}

	}
	
	class ClickListenerShareButtonSelectOk implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			// check exist file and then add to upload list
			if(!mShareFileList.isEmpty()){
				// Checked positions index the adapter list directly, so grid position i is element
				// i of localList.
				SparseBooleanArray sab= mShareFileListView.getCheckedItemPositions();
				List<ShareFileInfo> localList=mShareFileListAdapter.getList();
				Log.d("upload","upload localList"+localList.size());
				for(int i=0;i<localList.size();i++)
				{
					ShareFileInfo localShareFileInfo=localList.get(i);
					Log.d("upload","upload localShareFileInfo"+localShareFileInfo.dbId);
					// Only checked entries that are not directories are queued, each carrying the
					// current target folder.
					if(sab.get(i)==true&&!localShareFileInfo.isDir){
						UploadModel uploadFile=new UploadModel(localShareFileInfo);
						uploadFile.uploadLocation=mCurrentSelectUploadPath;
						// Duplicate detection uses List.contains, so it depends on how UploadModel
						// defines equality; a matching task only shows a toast.
						if(!hasSameUploadFile(uploadFile)){
							UploadModelInstance.getInstance().addUploadTask(uploadFile);
						}else{
							Toast.makeText(getApplicationContext(), "Task is exist", Toast.LENGTH_SHORT).show();
						}
					}		
				}
				// Uploading starts once, after all tasks are queued, and then the activity closes
				// with RESULT_OK even if every checked file was already queued.
				UploadFileManager.getInstance().uploadFromTasks(false);
				safeFinish();
			}
		}
	}
	
	private boolean hasSameUploadFile(UploadModel uploadFile){
		List<UploadModel> totalUploadTasks=UploadModelInstance.getInstance().getmUploadModelList();
		return totalUploadTasks.contains(uploadFile);
	}
	
	class ClickListenerShareTitleBarLeftButton implements Button.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Back from the title bar goes through onBackPressed, which here ends in safeFinish.
			onBackPressed();
		}

	}
	
	/**
	 * choice all items and cannel to choice them!
	 */
	class ClickListenerShareTitleBarRightButton implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			//select all items!
			if(mShareFileListView.isAllItemChecked()){
				mShareFileListView.setAllItemChecked(false);
			}else{
				mShareFileListView.setAllItemChecked(true);
			}
			//refresh buttons' status
			setSelectAndRighButtonEnabled();
		}
	}
	
	@SuppressLint("NewApi")
	class ItemClickShareUploadTypeFileList implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			//select one item!
			setSelectAndRighButtonEnabled();
		}
	}
	
	protected void setUploadPath(String pathUpload){
		
		// Shows only the last path segment: "/DCIM/Camera/" loses its trailing slash, lastIndexOf
		// finds index 5 and the label becomes "Camera", while the root "/" is shown as is.
		String path=pathUpload;
		if(path.equalsIgnoreCase("/")){
			//set 根目录
		}else{
			//get path!
			if(path.endsWith("/")){
				path=path.substring(0, path.length()-1);
			}
			int index=path.lastIndexOf("/");
			if(-1!=index){
				path=path.substring(index+1);
			}
		}
		mBtnShareUploadPath.setText(path);
	}
	
	public void initFileList() {
	    if (!ShareUtil.isSDCardReady()) {
	        SDCardNotReady();
	        return;
	    }
	    // Clearing before refilling keeps repeated calls from duplicating entries.
	    mShareFileList.clear();
	    
	    // images of the selected bucket, newest first
	    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    ContentResolver mContentResolver = getActivity().getContentResolver();
	    String[] projection = {
					MediaStore.Images.Media._ID,
				    MediaStore.Images.Media.DATA
	    };
	    // Limits the query to the bucket from the intent, sorted newest modified first, and
	    // fetches only the id and file path columns.
	    String selection = MediaStore.Images.Media.BUCKET_ID+"=?";
	    String[] selectionArgs = {mBucketId};
	    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
	    Cursor c = mContentResolver.query(mImageUri, projection, selection, selectionArgs, sortOrder);
	    
	    if (c != null) {
	    	while (c.moveToNext()) {
                ShareFileInfo shareFileInfo = new ShareFileInfo();
                shareFileInfo.filePath=(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
                File shareFile=new File(shareFileInfo.filePath);
                
                shareFileInfo.fileName=shareFile.getName();
                // Size is read through a FileChannel; a path that is missing or not a regular file
                // keeps the default size but is still added to the list.
                FileChannel fc = null;
                try{
					if(shareFile.exists()&&shareFile.isFile()){
						FileInputStream fis = new FileInputStream(shareFile);  
						fc = fis.getChannel();
						shareFileInfo.fileSize=fc.size();
					}else{
						LogUtil.d("file doesn't exist or is not a file");
					}		 
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					// Closing the channel also closes the FileInputStream it came from.
					if(fc!=null){
						try {
							fc.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
                
                mShareFileList.add(shareFileInfo);
            }
	    	c.close();
	    }

	    // The adapter holds mShareFileList itself and setListData does not notify, so this notify
	    // call is what makes the grid redraw.
	    mShareFileListAdapter.setListData(mShareFileList);
	    mShareFileListAdapter.notifyDataSetChanged();
	    
	    // A fresh list has no checks, so upload is disabled and the toggle offers select-all.
	    mBtnShareSelectOk.setEnabled(false);
	    mBtnShareSelectOk.setText(R.string.share_upload_type_upload);
	    mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_all);
		
	    // An empty result swaps the grid for the empty view.
	    if (mShareFileList.isEmpty()) {
			mShareFileListView.setVisibility(View.GONE);
			mShareEmptyView.setEmptyText(R.string.share_this_folder_is_empty);
			mShareEmptyView.setVisibility(View.VISIBLE);
		} else {
			mShareFileListView.setVisibility(View.VISIBLE);
			mShareEmptyView.setVisibility(View.GONE);
		}
	}
	
	public void getShareSpace() {
		JSONObject js_obj;
		// Share info arrives as JSON text; a "status" of s_s_enabled in any case carries "size"
		// and "available", which feed the progress bar as remaining and total space. Any other
		// status, an empty reply or a JSON error such as a missing key marks the space as
		// unavailable.
		String js_str = LctNetController.getShareInfo();
		int total  = 0;
		int residue   = 0;
		if(js_str==""||js_str==null)
		{
			mShareColorfulProgressView.setIsStatusGetSpaceFailed(true);
		}
		else{
			try {
				js_obj = new JSONObject(js_str);
				if(js_obj.getString("status").equalsIgnoreCase("s_s_enabled"))
				{// now get the space available!
					total     = Integer.valueOf(js_obj.getString("size"));
					residue   = Integer.valueOf(js_obj.getString("available"));
					mShareColorfulProgressView.updateView(residue, total, true);
				}
				else{// the connection failed!
					mShareColorfulProgressView.setIsStatusGetSpaceFailed(true);
				}
			} catch (JSONException e1) {
				mShareColorfulProgressView.setIsStatusGetSpaceFailed(true);
			}
		}
	}
	
	/**
	 * With no storage ready the grid is hidden and the empty view shows a not-found message;
	 * initFileList returns before touching the list.
	 */
	public void SDCardNotReady() {
		mCurrentPath = mRootPath;
		mShareFileListView.setVisibility(View.GONE);
		mShareEmptyView.setEmptyText(R.string.share_not_find);
		mShareEmptyView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * set the result, leave the activity and remove it from the activity manager
	 */
	public void safeFinish() {
		// Calls the superclass back handling directly, because this class's onBackPressed calls
		// safeFinish and would recurse; it then removes this activity from the app's activity
		// manager.
		getActivity().setResult(Activity.RESULT_OK);
		super.onBackPressed();
		ApplicationEx app = (ApplicationEx) getApplication();
		app.getActivityManager().popActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		safeFinish();
	}
	
	@Override
	public void onDestroy() {
		// Clears the static slot only if it still points at this handler, so a newer screen's
		// handler stays registered.
		if (LctConst.gohomeHandler == mGoHomeHandler) {
			LctConst.gohomeHandler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Lets inner classes and the handler refer to the activity instance without qualifying this.
	 */
	public final ShareUploadImageFileListActivity getActivity() {
		return ShareUploadImageFileListActivity.this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the folder picker result is handled; a null intent, as from a cancelled pick, keeps
		// the previous target.
		if (CREATE_FOLDER == requestCode) {
			if(data!=null){
				mCurrentSelectUploadPath=data.getStringExtra("SELECT_PATH");
				setUploadPath(mCurrentSelectUploadPath);
			}
		}
	}
	
	/**
	 * refresh the displayed value and enable if enable attribute value
	 */
	public void setSelectAndRighButtonEnabled() {
		// Relabels from the grid's checked count. With 5 items and 3 checked, upload is enabled
		// with "(3)" appended and the toggle offers select-all. With all 5 checked it offers
		// unselect-all, and with none checked upload is disabled and keeps the plain label.
		int sacountb = mShareFileListView.getCheckedItemCount();
        String btnShareSelectOk = getResources().getString(R.string.share_upload_type_upload);
		if(null != mShareFileListAdapter && mShareFileListAdapter.getCount() > 0) {
			mBtnShareTitleBarRight.setEnabled(true);
			if(0 == sacountb) {
				mBtnShareSelectOk.setEnabled(false);
				mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_all);
			} else if(mShareFileListAdapter.getCount() == sacountb) {
				mBtnShareSelectOk.setEnabled(true);
				mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_unall);
				btnShareSelectOk = btnShareSelectOk + "(" + (int)sacountb + ")";
			} else {
				mBtnShareSelectOk.setEnabled(true);
				mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_all);
				btnShareSelectOk = btnShareSelectOk + "(" + (int)sacountb + ")";
			}
			mBtnShareSelectOk.setText(btnShareSelectOk);
		} else {//there is no item exist!
			mBtnShareTitleBarRight.setEnabled(false);
			mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_all);
			mBtnShareSelectOk.setEnabled(false);
			mBtnShareSelectOk.setText(btnShareSelectOk);
		}
	}
}
