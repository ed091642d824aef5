/*
 * Lets the user pick local files and queue them for upload to a chosen upload folder, while
 * showing the share space in a progress bar. Type ids 2001 to 2004 fill the list from a category
 * cursor; any other id browses SD-card folders from the root, with a breadcrumb bar. The list
 * view's checked positions drive the title bar's select-all toggle and the OK button's count. OK
 * turns each checked file into an UploadModel, skips duplicates, starts the upload manager and
 * closes the screen. Meanwhile a worker thread fetches share info and posts message 22 to a static
 * handler, which parses the JSON onto the progress view.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareColorfulProgressView;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareEmptyView;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareListViewEx;
import net.jalmetec.hotspottricheer.share.utility.ShareAsyncRequestRunnable;
import net.jalmetec.hotspottricheer.share.utility.ShareFileCategoryHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareFileSortHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareIntentBuilder;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the breadcrumb listener so that tapping a path segment lists that folder through
 * refreshFileListSafe.
 */
public class ShareUploadTypeFileListActivity extends TemplateActivity implements
		ShareUploadTypeAllFolderPathRelativeLayout.FolderItemClickListener{
	private final String TAG = "ShareUploadTypeActivity";
	/**
	 * Request code for the folder picker; onActivityResult matches it to read the newly chosen
	 * upload folder.
	 */
	protected final int CREATE_FOLDER = 201;
	ShareColorfulProgressView mShareColorfulProgressView;
	private ShareUploadTypeFileListAdapter mShareFileListAdapter;
	private ShareEmptyView mShareEmptyView;
	Button mBtnShareTitleBarLeft, mBtnShareTitleBarRight;
	Button mBtnShareUploadPath, mBtnShareSelectOk;
	TextView mShareTitleBarTitle;
	ShareListViewEx mShareFileListView;
	/**
	 * The adapter gets this same list instance in getViews, and refreshFileList clears and refills
	 * it in place, so the adapter's data and this field stay one list.
	 */
	private ArrayList<ShareFileInfo> mShareFileList = new ArrayList<ShareFileInfo>();
	/**
	 * Read from the intent's "TYPE_ID" extra; it picks the category or folder mode in
	 * initFileList, and adding 100 gives the async request id.
	 */
	protected int mTypeId;
	/**
	 * The folder now listed; onBackPressed compares it with mRootPath to decide between going up
	 * and leaving.
	 */
	protected String mCurrentPath = "";
	private String mRootPath = "";
	/**
	 * Comes from the intent's "SELECT_PATH" extra or the folder picker, and is stored as
	 * uploadLocation on each queued model.
	 */
	protected String mCurrentSelectUploadPath="";
	protected ShareUploadTypeAllFolderPathRelativeLayout mFolderPathLinearLayout;
	private LayoutInflater mInflater = null;
	private ShareFileCategoryHelper mFileCagetoryHelper;
	private ShareFileSortHelper mFileSortHelper;
	ShareAsyncRequestRunnable mShareAsyncRequestRunnable = null;
	UploadFileManager uploadFileManager =null;
	public ShareUploadTypeFileListActivity(){
		// Takes the UploadFileManager singleton when the activity object is built.
		uploadFileManager = UploadFileManager.getInstance();
	}
	ShareFileIconHelper fileIcon;

	@Override
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand() {
		// The handler lives in a static field, so each install replaces the previous one; on
		// GUIGOHOME it opens ShareActivity and finishes this screen.
		LctConst.gohomeHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LctConst.GUIGOHOME:
					Intent intent = new Intent(ShareUploadTypeFileListActivity.this.getActivity(), ShareActivity.class);
					startActivity(intent);
					ShareUploadTypeFileListActivity.this.getActivity().finish();
					
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	@SuppressLint("HandlerLeak")
	public void initAsyncRequest_hand() {
		// A Handler made with no Looper binds to the creating thread's looper; since onCreate runs
		// on the main thread, asyncRequestResult can update views after the worker posts message
		// 22.
		LctConst.asyncRequestHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 22:
					asyncRequestResult();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	
	@Override
	protected void getViews() {
		setContentView(R.layout.share_upload_type_all);
		// Reads the type id and upload folder from the extras before any view is wired up.
		initByIntent();
		mShareTitleBarTitle = (TextView) findViewById(R.id.share_title_bar_title);
		mBtnShareTitleBarLeft = (Button) findViewById(R.id.share_title_bar_left_button);
		mBtnShareTitleBarRight = (Button) findViewById(R.id.share_title_bar_right_button);

		mShareTitleBarTitle.setText(R.string.share_upload_type_all_choose_file);
			
		mBtnShareTitleBarLeft.setOnClickListener(new ClickListenerShareTitleBarLeftButton());
		mBtnShareTitleBarRight.setOnClickListener(new ClickListenerShareTitleBarRightButton());

		fileIcon = new ShareFileIconHelper(getActivity());
		mShareFileListView = (ShareListViewEx) findViewById(R.id.share_upload_type_file_list_view);
		// Multiple choice mode makes the list track checked positions, which getSelectedNumber and
		// the OK listener read by index.
		mShareFileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mShareFileListAdapter = new ShareUploadTypeFileListAdapter(this,mShareFileListView, fileIcon, mShareFileList);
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

		mInflater = (LayoutInflater) LayoutInflater.from(getActivity());
		mFolderPathLinearLayout = (ShareUploadTypeAllFolderPathRelativeLayout)
				findViewById(R.id.share_upload_type_all_folder_path);
		// Hidden at first; initFileList shows it only when browsing folders.
		mFolderPathLinearLayout.setVisibility(View.GONE);
		mFolderPathLinearLayout.setFolderItemClickListener(this);
		
		mFileSortHelper = new ShareFileSortHelper();
		mFileSortHelper.setSortMethog(ShareFileSortHelper.SortMethod.name);
		
		mRootPath = ShareUtil.getSdDirectory();
		
		// Browsing starts at the SD root, and back navigation stops there.
		mCurrentPath = mRootPath;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGoMain_hand();
		initAsyncRequest_hand();
		// Both handlers are installed before the worker thread starts, so its messages have
		// somewhere to go.
		Threadinit.start();
	}
	
	protected void initByIntent() {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		if (intent != null) {
			bundle = intent.getExtras();
			mTypeId = bundle.getInt("TYPE_ID");
			mCurrentSelectUploadPath = bundle.getString("SELECT_PATH");
            
		} 
	}
	
	@Override
	protected void initconfig() {
		// Fills the list, starts the space request with id mTypeId+100 (2001 becomes 2101), then
		// labels the upload-path button.
		initFileList();
		asyncRequestStart(mTypeId+100);
		setUploadPath(mCurrentSelectUploadPath);
	}
	/**
	 * Runs the default back behaviour, removes this activity from the application's activity
	 * stack, and reports RESULT_CANCELED.
	 */
	public void safeFinish() {
		super.onBackPressed();
		ApplicationEx application = (ApplicationEx) getApplication();
		application.getActivityManager().popActivity(this);
		getActivity().setResult(Activity.RESULT_CANCELED);
	}

	// Goes up one folder level; leaves the screen when already at the root.
	@Override
	public void onBackPressed() {
		if (mCurrentPath.equals(mRootPath)) {
			safeFinish();
		} else {
			// Moving up cuts the path at the last slash: with root "/sdcard", "/sdcard/Music"
			// becomes "/sdcard", which then equals the root, so the next back press leaves the
			// screen.
			int location = mCurrentPath.lastIndexOf('/');
			if (-1 != location) {
				String previousPath = mCurrentPath.substring(0, location);
				refreshFileListSafe(previousPath);
			} else {
				safeFinish();
			}
		}

	}

	/**
	 * Runs on the worker thread: it makes the blocking share-info call, keeps the result on the
	 * runnable, and posts message 22 so the main thread can read it.
	 */
	class ShareAsyncRequestRunListener implements ShareAsyncRequestRunnable.AsyncRequestRunListener{
		@Override
		public void asyncRequestRun() {
			Log.i( TAG, "asyncRequestRun() thread id = " + Thread.currentThread().getId());
			String result = LctNetController.getShareInfo();

			mShareAsyncRequestRunnable.setResult(result);
            
		    Message msg = new Message();
		    msg.what = 22;
		    LctConst.asyncRequestHandler.sendMessage(msg);
		}
	}
	public final ShareUploadTypeFileListActivity getActivity() {
		return ShareUploadTypeFileListActivity.this;
	}
	@Override
	public void onFolderItemClicked(View v, String path) {
		refreshFileListSafe(path);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns no data, and then the current upload folder is kept.
		if(CREATE_FOLDER==requestCode&&null!=data){
    		String tmpPath = data
					.getStringExtra("SELECT_PATH");
			mCurrentSelectUploadPath = tmpPath;
			setUploadPath(mCurrentSelectUploadPath);
		}
		
	}
	
	// Shows only the last path segment of the upload folder on the button.
	protected void setUploadPath(String path){
		// "/" is shown as is; otherwise a trailing slash is cut first, so "/Photos/Trip/" becomes
		// "/Photos/Trip" and then "Trip".
		if(path.equalsIgnoreCase("/")){
		}else{
			if(path.endsWith("/")){
				path = path.substring(0, path.length()-1);
			}
			int location = path.lastIndexOf("/");
			if(-1!=location){
				String showPath = path.substring(location+1);
				path = showPath;
			}else{
			}
		}
		mBtnShareUploadPath.setText(path);
	}
	
	class ClickListenerShareButtonUploadPath implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the folder picker with the current choice preselected; its answer comes back
			// under CREATE_FOLDER.
			ShareSelectFolderActivity.startActivityForResult(ShareUploadTypeFileListActivity.this.getActivity(), mCurrentSelectUploadPath, CREATE_FOLDER);
		}
	}
	
	public void initFileList() {
		// With no SD card, the empty view shows the not-found text and nothing is listed.
		if (!ShareUtil.isSDCardReady()) {
			SDCardNotReady();
			return;
		}

		// 2001 to 2004 map to Picture, Doc, Music and Video; 2005 and any unknown id fall back to
		// folder browsing with the breadcrumb bar shown.
		switch (mTypeId) {
		case 2001:
			initCagetoryFileList(ShareFileCategoryHelper.FileCategory.Picture, mFileSortHelper);
			break;
		case 2002:
			initCagetoryFileList(ShareFileCategoryHelper.FileCategory.Doc, mFileSortHelper);
			break;
		case 2003:
			initCagetoryFileList(ShareFileCategoryHelper.FileCategory.Music, mFileSortHelper);
			break;
		case 2004:
			initCagetoryFileList(ShareFileCategoryHelper.FileCategory.Video, mFileSortHelper);
			break;
		case 2005:
			mFolderPathLinearLayout.setVisibility(View.VISIBLE);
			refreshFileListSafe(mCurrentPath);
			break;
		default:
			mFolderPathLinearLayout.setVisibility(View.VISIBLE);
			refreshFileListSafe(mCurrentPath);
			break;
		}


	}

	/**
	 * Queries the media category sorted by the given method, turns each row into a ShareFileInfo
	 * and appends it to mShareFileList, skipping rows whose path yields no file info.
	 */
	public void initCagetoryFileList(ShareFileCategoryHelper.FileCategory curCategory, ShareFileSortHelper sort) {
		mFileCagetoryHelper = new ShareFileCategoryHelper(getActivity());
		mFileCagetoryHelper.setCurCategory(curCategory);//set category
		
		// Category mode has no folder navigation, so the path is pinned to the root and the
		// breadcrumb is hidden.
		mCurrentPath = mRootPath;

		mFolderPathLinearLayout.setVisibility(View.GONE);
		Cursor cursor = mFileCagetoryHelper.query(curCategory, sort.getSortMethod());
		
		// A null or empty cursor shows the empty-folder text instead of the list; a non-null
		// cursor is still closed first.
		if (null == cursor || 0 == cursor.getCount()) {
			if (null != cursor) {
				cursor.close();
			}
			mShareFileListView.setVisibility(View.GONE);
			mShareEmptyView.setEmptyText(R.string.share_this_folder_is_empty);
			mShareEmptyView.setVisibility(View.VISIBLE);
			return;
		}

		if (cursor.moveToFirst()) {
			do {
				Integer position = Integer.valueOf(cursor.getPosition());               
				ShareFileInfo fileInfo = getFileInfo(cursor);// get FileInfo from database
				if(fileInfo != null)           
					mShareFileList.add(fileInfo);
			} while (cursor.moveToNext());
		}
		// The cursor is closed once all rows are read and before the adapter is told of the new
		// data.
		cursor.close();

		mShareFileListAdapter.setListData(mShareFileList);
		mShareFileListAdapter.notifyDataSetChanged();

	}

	private ShareFileInfo getFileInfo(Cursor cursor) {
		// Returns null for a missing or empty cursor, and the caller skips null results.
		if(cursor == null || 0 == cursor.getCount()){
			return null;
		}
		// column 1 holds the file path
		String filePath = cursor.getString(1);
		ShareFileInfo fileInfo = ShareUtil.GetFileInfo(filePath);
		return fileInfo;
	}

	/**
	 * On success it moves the breadcrumb and mCurrentPath to the new folder and picks the list or
	 * the empty view. On failure mCurrentPath stays and the list stays visible with its old
	 * entries. Both ways it recounts the buttons.
	 */
	public void refreshFileListSafe(String tmpCurrentPath) {
		if (!ShareUtil.isSDCardReady()) {
			SDCardNotReady();
			return;
		}

		boolean tmpFlag = refreshFileList(tmpCurrentPath, mFileSortHelper);
		if (tmpFlag) {
			mFolderPathLinearLayout.refreshViews(tmpCurrentPath, mRootPath);
			mCurrentPath = tmpCurrentPath;
			if (mShareFileList.isEmpty()) {
				mShareFileListView.setVisibility(View.GONE);
				mShareEmptyView.setEmptyText(R.string.share_this_folder_is_empty);
				mShareEmptyView.setVisibility(View.VISIBLE);
			} else {
				mShareFileListView.setVisibility(View.VISIBLE);
				mShareEmptyView.setVisibility(View.GONE);
			}
		} else {
			mShareFileListView.setVisibility(View.VISIBLE);
			mShareEmptyView.setVisibility(View.GONE);
		}
		setSelectAndRighButtonEnabled();
	}

	/**
	 * Returns false only when the path is missing or is not a directory; when listFiles gives null
	 * it logs, leaves the list untouched and still returns true.
	 */
	public boolean refreshFileList(String parentPath, ShareFileSortHelper sort) {
		boolean tmpFlag = true;
		File file = new File(parentPath);

		if (!file.exists()) {
			Log.e(TAG, "refreshFileListSafe() path=" + parentPath + " is not exist or is not directory!!!");
			Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
			tmpFlag = false;
		} else if(file.isDirectory()) {
			File [] files = file.listFiles();
			
			if(files != null){
				mShareFileList.clear();
				// Checked state is kept by position, so choices are cleared before new entries
				// take those positions.
				mShareFileListView.clearChoices();
                
		    	for (File childFile : files){
		    		String filePath = childFile.getAbsolutePath();
		    		// Only entries that pass both ShareUtil checks, and that yield file info, are
		    		// listed.
		    		if(ShareUtil.isNormalFile(filePath) && ShareUtil.shouldShowFile(filePath)){
		    			ShareFileInfo fileInfo = ShareUtil.GetFileInfo(filePath);
						if(fileInfo != null)           
							mShareFileList.add(fileInfo);
		    		}
		    	}
		    	
		    	// Sorted with the comparator of the sort method set in getViews, which is by name.
		    	Collections.sort(mShareFileList, sort.getComparator());
				mShareFileListAdapter.setListData(mShareFileList);
				mShareFileListAdapter.notifyDataSetChanged();
			}else{
				Log.e(TAG, "refreshFileListSafe() path=" + parentPath + ", file.listFiles()==null!!!");
			}
		} else {
			Log.e(TAG, "refreshFileListSafe() path=" + parentPath + " is not exist or is not directory!!!");
			Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
			tmpFlag = false;
		}
		return tmpFlag;
	}

	public void viewFile(ShareFileInfo fileInfo) {
    	// Only a missing viewer is caught and logged; the screen stays as it is.
    	try {
			ShareIntentBuilder.viewFile(getActivity(), fileInfo.filePath);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "fail to view file: " + e.toString());
		}
	}

	public void SDCardNotReady(){
		// Resets navigation to the root and hides both the breadcrumb and the list, so only the
		// not-found message shows.
		mCurrentPath = mRootPath;
		mFolderPathLinearLayout.setVisibility(View.GONE);
		mShareFileListView.setVisibility(View.GONE);
		mShareEmptyView.setEmptyText(R.string.share_not_find);
		mShareEmptyView.setVisibility(View.VISIBLE);
	}
	
	class ClickListenerShareButtonSelectOk implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Does nothing while the list is empty; otherwise it walks the adapter data by index
			// against the checked positions and skips folders.
			if(!mShareFileList.isEmpty()){
				SparseBooleanArray checkedItems = mShareFileListView.getCheckedItemPositions();
				List<ShareFileInfo> dataList = mShareFileListAdapter.getData();
				int length = dataList.size();
				for(int i = 0; i < length; i++){
					ShareFileInfo fileInfo = dataList.get(i);
					if(checkedItems.get(i)){
						if(!fileInfo.isDir){
							UploadModel model = new UploadModel(fileInfo);
							model.uploadLocation = mCurrentSelectUploadPath;
							// A duplicate found in the shared task list only raises a toast, and
							// the remaining checked files are still queued.
							if (!hasSameUploadFile(model)) {
								UploadModelInstance.getInstance().addUploadTask(model);
							} else {
								Toast.makeText(getApplicationContext(), "Task is exist", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				// After queuing, the upload manager is started once and the screen closes.
				UploadFileManager.getInstance().uploadFromTasks(false);
				safeFinish();
			}
			
		}
	}
	
	/**
	 * Sets the title and OK buttons from the file count and the number of checked files. For
	 * example, with 5 files and 2 checked, OK is enabled as "Upload(2)" and the right button
	 * offers select all. With all 5 checked it offers unselect all, and with none checked OK is
	 * disabled.
	 */
	protected void setSelectAndRighButtonEnabled(){
		int number = getSelectedNumber();
		String tmpString = getResources().getString(R.string.share_upload_type_upload);
		if(null==mShareFileListAdapter||mShareFileListAdapter.getFileCount()<=0){
			mBtnShareTitleBarRight.setEnabled(false);
			mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_all);
			mBtnShareSelectOk.setEnabled(false);
			mBtnShareSelectOk.setText(tmpString);
			return;
		}else{
			mBtnShareTitleBarRight.setEnabled(true);
			if(number == 0){
				mBtnShareSelectOk.setEnabled(false);
				mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_all);
			}else if(mShareFileListAdapter.getFileCount() == number){
				mBtnShareSelectOk.setEnabled(true);
				mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_unall);
		        tmpString += "(" + number + ")";
			}else{
				mBtnShareSelectOk.setEnabled(true);
				mBtnShareTitleBarRight.setText(R.string.share_edit_multi_select_all);
		        tmpString += "(" + number + ")";
			}
			mBtnShareSelectOk.setText(tmpString);
			return;
		}
	}
    
	// Counts checked entries that are files, not folders.
	protected int getSelectedNumber(){
		int number = 0;
		// Positions are matched against the adapter's data list, so its order must match the list
		// view's rows.
		SparseBooleanArray checkedItems = mShareFileListView.getCheckedItemPositions();
		List<ShareFileInfo> dataList = mShareFileListAdapter.getData();
		int length = dataList.size();
		for(int i = 0; i < length; i++){
			ShareFileInfo fileInfo = dataList.get(i);
			if(checkedItems.get(i) && !fileInfo.isDir){
				number++;
			}
		}		
		return number;
	}
	
	@SuppressLint("NewApi")
	class ItemClickShareUploadTypeFileList implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Tapping a folder opens it. Tapping a file only recounts, since a list in multiple
			// choice mode toggles the row's check before it calls this listener.
			ShareFileInfo fileItem = (ShareFileInfo) mShareFileListAdapter.getItem(arg2);
			if (fileItem != null) {
                boolean isDir = fileItem.isDir;
				if (isDir) {
					refreshFileListSafe(fileItem.filePath);
				} else {
					setSelectAndRighButtonEnabled();
				}
			}
		}
	}

	class ClickListenerShareTitleBarRightButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When every file is already checked, the button clears all checks; otherwise it
			// checks all rows.
			boolean isSelect = true;
			if(mShareFileListAdapter.getFileCount() == getSelectedNumber()){
				isSelect = false;
			}else{
				isSelect = true;
			}
			mShareFileListView.setAllItemChecked(isSelect);
			// Checking rows by code fires no item click, so the buttons are recounted here.
			setSelectAndRighButtonEnabled();
		}
	}

	class ClickListenerShareTitleBarLeftButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
	
	/**
	 * Reads the worker's stored response. Nothing happens if no request has started, and an empty
	 * or null result marks the space fetch as failed.
	 */
	public void getShareSpace() {
		if (mShareAsyncRequestRunnable == null) {
			return;
		}
		
		String result = (String) mShareAsyncRequestRunnable.getResult();
		if (result == "" || result == null) {
			mShareColorfulProgressView.setIsStatusGetSpaceFailed(true);
			return;
		}
		
		try {
			JSONObject reData = new JSONObject(result);
			String status = reData.getString("status");

			// Only the "s_s_enabled" status carries usable "size" and "available" fields; any
			// other status, or any JSON error, shows the failed state.
			if (status.equalsIgnoreCase("s_s_enabled")) {
				int total = Integer.valueOf(reData.getString("size"));
				int available = Integer.valueOf(reData.getString("available"));

				mShareColorfulProgressView.updateView(available, total, true);
			} else {
				mShareColorfulProgressView.setIsStatusGetSpaceFailed(true);
			}
		} catch (JSONException jsonE) {

			mShareColorfulProgressView.setIsStatusGetSpaceFailed(true);
		}
	}

	/**
	 * Each call replaces the runnable in the field and starts a new thread, and getShareSpace
	 * later reads the result from that runnable.
	 */
	public void asyncRequestStart(int id) {
		mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
		mShareAsyncRequestRunnable.setId(id);
		mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener());
		new Thread(mShareAsyncRequestRunnable).start();
	}
	
	private boolean hasSameUploadFile(UploadModel model){
		List<UploadModel> mUploadModelList = UploadModelInstance.getInstance().getmUploadModelList();

		// Duplicates are found with List.contains, so the equals method of UploadModel decides
		// what counts as the same task.
		if(mUploadModelList.contains(model)){
			return true;
		}else{
			return false;
		}
	}
    
	public void asyncRequestResult() {
		// Called from the async handler on the main thread after the worker posts message 22.
		getShareSpace();
	}

}
