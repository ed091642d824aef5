/*
 * Lists the .jpg files found directly in a fixed local cache folder and lets the user open,
 * select, delete or upload them. scanFiles refills the one list the adapter shows. It runs on
 * every resume, after the detail screen returns, on refresh and after each successful delete.
 * Selection lives in the ListView's modal multi-choice state, and ModeCallback mirrors it into the
 * bottom bars, the adapter's check state and the select button. Uploading takes two steps: a
 * Volley create-folder request goes out first, and only its response queues every listed file with
 * the upload manager and opens the transfer screen.
 */
package com.torsano.jod.view.business.storage;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.adapter.FileManagerListAdapter;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.CreateFolderResponse;
import com.torsano.jod.http.response.UploadResponse;
import com.torsano.jod.model.bean.FileManagerListData;
import com.torsano.jod.model.util.FileUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ScreenUtils;
import com.torsano.jod.model.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.transfer.TransferActivity;
import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;
import net.jalmetec.hotspottricheer.share.upload.UploadFileManager;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.LctNetController;

/**
 * [功能描述]实现本地文件的批量上传删除功能，通过文件夹路径，扫描本地文件名，以及文件大小，加载
 * FileManagerListData，然后使用FileManagerListAdapter加载到ListView里面；
 */
public class FileManagerActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener,Response.Listener,Response.ErrorListener {
	private static final String TAG = "FileManagerActivity";
	private ListView 	 							mListView = null;
	private FileManagerListAdapter 		mAdapter;
	/**
	 * Handed to the adapter once in initView. It is cleared and refilled in place and never
	 * replaced, so the adapter keeps the same object and only needs a redraw.
	 */
	private ArrayList<FileManagerListData> list;
	private TextView path     			= null;
	private TextView updateall		= null;
	private TextView more         = null;
	private TextView delete				= null;
	private TextView select 			= null;
	private TextView noFile       = null;
	
	/**
	 * True while the multi-choice action mode is active. Only ModeCallback sets and clears it, and
	 * it is passed on to showSelectView and the adapter.
	 */
	private  boolean 							isCheckState;
	
	private LinearLayout uploadLayout = null;
	private RelativeLayout selectLayout = null;
	
	/**
	 * Folder scanned for images, read from config once when the activity is constructed.
	 */
	private String filePath = SmartfrenConfig.getCamaraCache();

	/**
	 * Kept so that selectedAll and unSelectedAll can refresh the count title and the select button
	 * after they change checks in code.
	 */
	private ModeCallback mCallback ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_manager);
		initView();
	}

@Override
	protected void onResume() {
		super.onResume();
		// Rescanning on every resume, not only at creation, picks up files added or removed while
		// the screen was away.
		scanFiles(filePath);
	}

   
	/**
	 * [功能描述]用与初始化界面组件，和提示语句
	 */
	private void initView(){
		ActionBar actionBar = getActionBar();
		// The up arrow sends android.R.id.home, which onOptionsItemSelected handles by finishing.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.show();
	
		uploadLayout = (LinearLayout) findViewById(R.id.upload_layout);
		selectLayout = (RelativeLayout) findViewById(R.id.delete_layout);
		
		path = (TextView) findViewById(R.id.textView);
		path.setText("  "+filePath+"    ");
	
		updateall = (TextView) findViewById(R.id.updateall);
		more      = (TextView) findViewById(R.id.more);
		delete    = (TextView) findViewById(R.id.delete);
		select    = (TextView) findViewById(R.id.select);
		noFile = (TextView) findViewById(R.id.noFile);
		
		updateall.setOnClickListener(this);
		more.setOnClickListener(this);
		delete.setOnClickListener(this);
		select.setOnClickListener(this);
		

		mListView = (ListView) findViewById(R.id.fileListView);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
     
		mCallback = new ModeCallback();
		// In CHOICE_MODE_MULTIPLE_MODAL a long press starts an action mode, and mCallback drives
		// that mode.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		mListView.setMultiChoiceModeListener(mCallback);
		
		list = new ArrayList<FileManagerListData>();
		mAdapter = new FileManagerListAdapter(this,mListView);
		mListView.setAdapter(mAdapter);
		// The adapter keeps this same list reference, which is why scanFiles can mutate it and
		// then just call notifyDataSetChanged.
		mAdapter.setData(list);
		// Empty View
		mListView.setEmptyView(noFile);
	}

	/**
	 * Replaces the list contents with one entry per regular file whose name ends in lowercase
	 * ".jpg", in listFiles order. Subfolders are not descended into. A missing path or a
	 * non-directory leaves the list empty, so the empty view shows. Example: a folder holding
	 * a.jpg, b.JPG and sub/ yields the single entry a.jpg.
	 */
	private void scanFiles(String path) {
		if(list!=null){
			list.clear();
		}
		File allFile = new File(path);
		if(allFile!=null&&allFile.isDirectory()){
			File[] files = allFile.listFiles();
			File fi;
			// listFiles returns null on an I/O or permission failure, and the null check makes
			// that case behave like an empty folder.
			for(int i=0; files!=null && i<files.length; i++){
				fi = files[i];
				if(fi.isFile()&&fi.getName().endsWith(".jpg")){
					list.add(new FileManagerListData(fi.getName(), FileUtil.getFileSize(fi),fi.getPath()));
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 根据状态是否显示删除，上传布局
	 * @param isCheckState
	 */
	private void showSelectView(boolean isCheckState) {
		if(uploadLayout!=null&&selectLayout!=null){
			if (isCheckState) {
				uploadLayout.setVisibility(View.INVISIBLE);
				selectLayout.setVisibility(View.VISIBLE);
			} else {
				uploadLayout.setVisibility(View.VISIBLE);
				selectLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		return false;
	}

	
	/**
	 * [功能描述]ListView的子项的单击事件，把文件列表和点击位置
	 * 传给FileManagerDetailActivity显示大的图片
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The whole list is serialized into the intent, so the detail screen works on its own
		// copy. Its deletions reach this screen only through the rescan in onActivityResult.
		Bundle bundle = new Bundle();
		bundle.putInt("clickposition", position);
		bundle.putSerializable("list", list);
		Intent intent = new Intent(this,FileManagerDetailActivity.class);
		intent.putExtras(bundle);
      // Request code 1 is never checked, and any result triggers a rescan.
      startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.updateall:// 上传图片到服务器
			// Uploading needs the shared login flag. Without it, a toast asks the user to log in.
			if(LctNetController.b_login){
				// Only creates the remote target folder. The files are queued later, in
				// onResponse, once the folder response arrives.
				createFolder("smartfren");
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.more:// 显示多选内容
			// 更多中有两种选择: 1 刷新 2 全选
			 showWindow(v);
			break;
		// The selectall and refresh views belong to the popup inflated in showWindow, which routes
		// their clicks to this same listener.
		case R.id.selectall:
			selectedAll();
			select.setBackgroundResource(R.drawable.file_menu_cancel);
			if(popupWindow!=null){
				popupWindow.dismiss();//隐藏界面
			}
			break;
		case R.id.refresh:
			scanFiles(filePath);
			if(popupWindow!=null){
				popupWindow.dismiss();//隐藏界面
				ToastUtil.showShortToast(this, R.string.Success);
			}
			break;
		case R.id.delete:
			showDeleteDialog();
			break;
		case R.id.select:
			// Toggle: if every row is already checked, all are cleared; otherwise all are checked,
			// and the icon is switched to match.
			if(isSelectAll()){
				unSelectedAll();
				select.setBackgroundResource(R.drawable.file_menu_selectall);
			}else{
				selectedAll();
				select.setBackgroundResource(R.drawable.file_menu_cancel);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Runs for any request code and result code, including a detail screen that was backed out
	  // of.
	  scanFiles(filePath);
	  mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * In modal mode, setItemChecked with true starts the action mode if none is active. Each call
	 * also reports through ModeCallback.onItemCheckedStateChanged, so the bars switch. With an
	 * empty list, nothing is checked.
	 */
	public void selectedAll(){
		for(int i= 0;i<mAdapter.getCount();i++){
			mListView.setItemChecked(i,true);
		}
		mCallback.updateSeletedCount();
	}
	
	
	/**
	 * clearChoices drops all checks without callbacks. The extra setItemChecked(0,false) then
	 * reports a change while the action mode is active, and with zero rows checked the modal list
	 * finishes the mode, which runs onDestroyActionMode.
	 */
	public void unSelectedAll(){
		mListView.clearChoices();
		mListView.setItemChecked(0,false);
		mCallback.updateSeletedCount();
	}
	
	/**
	 * Asks the ListView row by row and returns the checked entries in list order. The result is
	 * empty when nothing is checked.
	 */
	private ArrayList<FileManagerListData> getSelectItems(){
		
		ArrayList<FileManagerListData> select = new ArrayList<FileManagerListData>();
		
		for(int i= 0;i<mAdapter.getCount();i++){
			if(mListView.isItemChecked(i)){
			  select.add(mAdapter.getItem(i));
			}
		}
		
		return select;
	}
	
	/**
	 * An empty list counts as all selected, because the loop never finds an unchecked row.
	 */
	private boolean isSelectAll(){
		
		boolean isSelectAll = true;
		
		for(int i= 0;i<mAdapter.getCount();i++){
			if(!mListView.isItemChecked(i)){
				isSelectAll = false;
				break;
			}
		}
		
		return isSelectAll;
	}

	/**
	 * Not cancelable, so the user must press a button. Cancel clears the whole selection.
	 */
	public void showDeleteDialog(){
		new AlertDialog.Builder(this).setMessage(R.string.delete_dialog_msg)
		.setNegativeButton(R.string.delete_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
           unSelectedAll();
					}
				})
		.setPositiveButton(R.string.delete_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
            // Each selected file gets its own background delete task. The tasks run one after
            // another on AsyncTask's default serial executor, and each success rescans the folder.
            // With nothing checked, nothing happens.
            ArrayList<FileManagerListData> selectItenms = getSelectItems();
            for(int i=0;i<selectItenms.size();i++){
            	FileManagerListData fld = selectItenms.get(i);
            	deleteFileByPath(fld.getThumb());
            }
					}
				}).setCancelable(false).create().show();
		
		
	}
	
	  /** Async Task */
  private final class AsyncDeleteFileTask extends AsyncTask<String, Integer, Boolean>{
  	/**
  	 * Runs off the UI thread. A path that is missing or names a directory yields false and nothing
  	 * is deleted.
  	 */
  	@Override
  	protected Boolean doInBackground(String... params) {
  	  File file = new File(params[0]);
  	  if (file!=null&&file.isFile()) {
  	    return file.delete();
  	  }
  	  return false;
  	}
  	@Override
  	protected void onPostExecute(Boolean result){
  		// Only a successful delete clears the selection and rescans. A failure leaves the screen
  		// as it was.
  		if(result){
  			unSelectedAll();
  			scanFiles(filePath);
  			mAdapter.notifyDataSetChanged();
  		}
  	}
   }
  
  /**
   * A fresh task is made per call because an AsyncTask instance can be executed only once.
   */
  private void deleteFileByPath(String path){
  	 AsyncDeleteFileTask asyncDeleteTask = new AsyncDeleteFileTask();
    asyncDeleteTask.execute(new String[] { path });
  }
  
  /**
   * Created on the first tap of the more button and reused after that.
   */
  private PopupWindow popupWindow;
  
  @SuppressLint("InflateParams")
	private void showWindow(View vv){
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.filemanager_more_popup, null);
			TextView selectAll = (TextView) view.findViewById(R.id.selectall);
			TextView refresh   = (TextView) view.findViewById(R.id.refresh);
			
			selectAll.setOnClickListener(this);
			refresh.setOnClickListener(this);
			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(this)/3,(int)(ScreenUtils.getScreenHeight(this)/7.5));
			LogUtil.e(TAG, "ScreenUtils.getScreenHeight(this)/7="+ScreenUtils.getScreenHeight(this)/7);
			LogUtil.e(TAG, "uploadLayout.getHeight()="+uploadLayout.getHeight());
		}
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager)getSystemService(WINDOW_SERVICE);
		// Screen half-width minus popup half-width, e.g. 540-180=360 for a 1080-pixel display and
		// a 360-pixel popup. showAsDropDown adds this offset to the anchor's left edge.
		int xPos = manager.getDefaultDisplay().getWidth() / 2
	            - popupWindow.getWidth() / 2;
		 popupWindow.showAsDropDown(vv,xPos,0);// 设置layout在PopuWindow中显示的位置
	}
  
  
	/**
	 * Builds a sdcard_create_folder request asking for folderName under the root "/". This
	 * activity receives both the response and the error callbacks.
	 */
	private void createFolder(String folderName){
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("which_cgi", "sdcard_create_folder");
		String currentFolderDir = "/";
		map.put("current_folder_dir", currentFolderDir);
		map.put("folder_name", folderName);
		Request request = RequestFactroy.createFolderRequest(map, this, this, null);
		sendRequest(request);
		LogUtil.e(TAG, "createFolder map="+map+",request="+request);
  }
  
  /**
   * Wraps the file in an upload model set to delete the local file after upload. It targets the
   * folder that createFolder makes. A path for which ShareUtil returns no info is skipped.
   */
  private void uploadFileByPath(String fromPath){
  	ShareFileInfo shareFileInfo = ShareUtil.GetFileInfo(fromPath);
		if(shareFileInfo!=null){
			UploadModel upModel = new UploadModel(
					shareFileInfo);  						
			upModel.deleteAfterUpload = true;
			upModel.uploadLocation = "/smartfren";
			UploadModelInstance.getInstance().addUploadTask(upModel);
			UploadFileManager.getInstance().uploadFromTasks(false);
		}
  }
  
	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.e(TAG, "onErrorResponse==="+error);
		// Every Volley error shows the same failure toast.
		ToastUtil.showShortToast(this, R.string.operate_fail);
		if(error instanceof ParseError){
		}else if(error instanceof NetworkError){
		}
	}

	@Override
	public void onResponse(Object response) {
		// A create-folder response starts the upload of every file in the list, not only the
		// checked ones. Its error code is only logged.
		if(response instanceof CreateFolderResponse){
			LogUtil.e(TAG, "CreateFolderResponse onResponse==="+((CreateFolderResponse)response).getErrorCode());
			//上传文件开始
			
			for(int i=0;i<list.size();i++){
				FileManagerListData fmld = list.get(i);
				uploadFileByPath(fmld.getThumb());
			}
			UploadFileManager.getInstance().uploadFromTasks(false);
	   	 Intent intent = new Intent(this, TransferActivity.class);
			 startActivity(intent);
		}else if(response instanceof UploadResponse){
			LogUtil.e(TAG, "UploadResponse onResponse==="+((UploadResponse)response).getErrorCode());
			Object tag = ((UploadResponse)response).getTag();
			// Success is the error code "0". The tag carries "uploadFile" followed by the local
			// path, e.g. "uploadFile/x/a.jpg" deletes /x/a.jpg.
			if(((UploadResponse)response).getErrorCode().equals("0")){
				if(tag!=null&&((String)tag).startsWith("uploadFile")){
					String path = ((String)tag).substring("uploadFile".length());
					deleteFileByPath(path);
				}
			}else{
				ToastUtil.showShortToast(this, R.string.operate_fail);
			}
		}
	}
  
  private void sendRequest(Request request) {
  	VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
  }
  
	/**
	 * 
	 * [功能描述]多选模式下，通过监听Item的勾选状态来进行相应操作
	 */
	@SuppressLint("InflateParams")
	private class ModeCallback implements AbsListView.MultiChoiceModeListener {

		/**
		 * Custom title view for the action mode, inflated once and reused by later action modes.
		 */
		private View mMultiSelectActionBarView;
		/**
		 * Title that shows the selected count. It stays null until an action mode first inflates
		 * the view.
		 */
		private TextView mSelectedCount;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			if (mMultiSelectActionBarView == null) {
				mMultiSelectActionBarView = LayoutInflater.from(
						FileManagerActivity.this).inflate(R.layout.file_manager_select_actionbar, null);
				mSelectedCount = (TextView) mMultiSelectActionBarView.findViewById(R.id.title);
			}
			mode.setCustomView(mMultiSelectActionBarView);
			((TextView)mMultiSelectActionBarView.findViewById(R.id.title)).setText(R.string.select_item);
			// Entering multi-choice mode swaps in the delete/select bar and tells the adapter to
			// draw check marks.
			isCheckState = true;
			showSelectView(isCheckState);
			mAdapter.setCheckState(isCheckState);
		
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			if (mMultiSelectActionBarView == null) {
				ViewGroup v = (ViewGroup) LayoutInflater.from(
						FileManagerActivity.this).inflate(R.layout.file_manager_select_actionbar, null);
				mode.setCustomView(v);
				mSelectedCount = (TextView) v.findViewById(R.id.title);
			}
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			LogUtil.d(TAG, "222222222222222222222222222222111@@@@@@@@@@@@@");
			switch (item.getItemId()) {
			case R.id.action_slelect:
				// Same toggle as the select button: if every row is checked, all are cleared;
				// otherwise all are checked.
				if(mListView.getCheckedItemCount()==mAdapter.getCount()){
					unSelectedAll();
				}else{
					selectedAll();
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return true;

		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Runs whenever the mode ends, whether by back, done or zero checks. It clears all
			// checks and restores the upload bar.
			mListView.clearChoices();
			isCheckState = false;
			showSelectView(isCheckState);
			mAdapter.setCheckState(isCheckState);
			LogUtil.d(TAG, "onDestroyActionMode@@@@@@@@@@@@@");
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
				long id, boolean checked) {
			LogUtil.d(TAG, "11111111111111111111111111111111111111111@@@@@@@@@@@@@");
			updateSeletedCount();
			// invalidate makes the framework call onPrepareActionMode again, and
			// notifyDataSetChanged redraws the rows' check marks.
			mode.invalidate();
			mAdapter.notifyDataSetChanged();
		}

		/**
		 * Formats the checked count into the select_item string and syncs the select button icon.
		 * It is called on each check change and by selectedAll and unSelectedAll.
		 */
		public void updateSeletedCount() {
			if (mSelectedCount != null && mListView != null) {
				mSelectedCount.setText(String.format(getString(R.string.select_item),mListView.getCheckedItemCount()));
			}
			if(isSelectAll()){
				select.setBackgroundResource(R.drawable.file_menu_cancel);
			}else{
				select.setBackgroundResource(R.drawable.file_menu_selectall);
			}
		}
	}
}
