/*
 * Lists shared files fetched through LctNetController, either one folder at a time (type 2005) or
 * by category, and lets the user browse folders, open files, and, in a multi-select edit mode,
 * download, delete or rename checked items or create a folder. On start, a Volley device-info
 * request asks about the SD card, and onResponse only continues when the reported status allows
 * it. Each list or file operation runs in a ShareAsyncRequestRunnable on a new thread; its
 * ShareAsyncRequestRunListener stores the result and posts message 22 to
 * LctConst.asyncRequestHandler, and asyncRequestResult then dispatches on the request id on the
 * handler's thread. mShareAsyncRequestRunnable holds the latest request and mShareConfirmDialog
 * the one open confirm dialog, both shared by the click listeners, while isViewMode switches
 * between browsing and edit mode.
 */
package net.jalmetec.hotspottricheer.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.GetResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.category.ShareCategoryImageFileListActivity;
import net.jalmetec.hotspottricheer.share.transfer.TransferActivity;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadListener;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareEmptyView;
import net.jalmetec.hotspottricheer.share.ui.widget.SharePullWidgetListView;
import net.jalmetec.hotspottricheer.share.upload.ShareBucketActivity;
import net.jalmetec.hotspottricheer.share.upload.ShareUploadTypeFileListActivity;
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
 * Implements both Volley listeners so the SD card query sent by checkSdcard reports back to
 * onResponse or onErrorResponse.
 */
public class ShareActivity extends TemplateActivity implements Response.Listener,Response.ErrorListener{

	private ShareFileCategoryHelper mFileCagetoryHelper;
	private Button mBtnShareTitleBarLeft;
	private Button mBtnShareTitleBarRight;
	private TextView mShareTitleBarTitle;

	private Button mBtnShareEditLeft;
	private Button mBtnShareEditRight;
	private Button mBtnShareEditDownload;
	private Button mBtnShareEditDelete;
	private Button mBtnShareEditRename;
	ShareFileIconHelper fileIcon;
	private RelativeLayout mRelativeLayoutEditTopBar;
	private LinearLayout mLinearLayoutEditBottomBar;
	private TextView mTvShareEditTitle;

	/**
	 * Index i of the three category arrays describes one cell of the category dialog, so they must
	 * keep the same length and order; ClickListenrCategory loops over the image array's length and
	 * reads the other two at the same index.
	 */
	private int[] mCategoryTypeId = { 2001, 2002, 2003, 2004, 2006 };
	private int[] mCategoryTypeImageResources = {
			R.drawable.share_upload_type_image,
			R.drawable.share_upload_type_document,
			R.drawable.share_upload_type_audio,
			R.drawable.share_upload_type_video,
			R.drawable.share_upload_type_other };
	private int[] mCategoryTypeTextResources = {
			R.string.share_category_upload_type_image,
			R.string.share_category_upload_type_document,
			R.string.share_category_upload_type_audio,
			R.string.share_category_upload_type_video,
			R.string.share_category_upload_type_other };


	/**
	 * Parallel arrays for the upload dialog, kept in step the same way; the last cell carries 2005
	 * where the category dialog carries 2006.
	 */
	private int[] mUploadTypeId = { 2001, 2002, 2003, 2004, 2005 };
	private int[] mUploadTypeImageResources = {
			R.drawable.share_upload_type_image,
			R.drawable.share_upload_type_document,
			R.drawable.share_upload_type_audio,
			R.drawable.share_upload_type_video,
			R.drawable.share_upload_type_all };
	private int[] mUploadTypeTextResources = {
			R.string.share_category_upload_type_image,
			R.string.share_category_upload_type_document,
			R.string.share_category_upload_type_audio,
			R.string.share_category_upload_type_video,
			R.string.share_category_upload_type_all };
	/**
	 * Sent as SELECT_PATH to every activity launched from the two type dialogs; nothing in this
	 * class changes it from "/".
	 */
	private String mStrCurrentUploadPath = "/";
	/**
	 * One confirm dialog is shared by create-folder, delete, download and rename; each opener
	 * skips if it is already showing, and asyncRequestResult dismisses and nulls it once an
	 * operation finishes.
	 */
	private Dialog mShareConfirmDialog = null;
	private Dialog mShareUploadDialog;
	SharePullWidgetListView mShareFileListView;
	private ShareAdapter mShareFileListAdapter;
	private ArrayList<ShareFileInfo> mShareFileList = new ArrayList<ShareFileInfo>();
	/**
	 * Starts at 2005, the per-folder listing that uses mCurrentPath; initByIntent overwrites it
	 * from the TYPE_ID extra.
	 */
	protected int mTypeId = 2005;
	/**
	 * Field initializers run before initByIntent, so these request ids are always 2105, 2106, 2107
	 * and 2108 whatever TYPE_ID later sets; they only need to differ from each other.
	 */
	protected int ASYNC_REQUEST_REFRESH_LIST_ID = mTypeId + 100;
	protected int ASYNC_REQUEST_CREATE_FOLDER_ID = mTypeId + 101;
	protected int ASYNC_REQUEST_RENAME_ID = mTypeId + 102;
	protected int ASYNC_REQUEST_DELETE_ID = mTypeId + 103;
	/**
	 * Request code for ShareOpenFileDialogActivity, also sent to it as its TYPE_ID extra;
	 * onActivityResult uses it to tell that dialog's result from other returns.
	 */
	protected int SHARE_OPEN_FILE_DIALOG = 100;
	/**
	 * Folder currently listed; onBackPressed trims it at the last slash until it equals mRootPath.
	 */
	protected String mCurrentPath = "/";
	private String mRootPath = "/";
	private LayoutInflater mInflater = null;
	ShareAsyncRequestRunnable mShareAsyncRequestRunnable = null;
	/**
	 * true while browsing, false in multi-select edit mode; item clicks, long clicks, back and
	 * onPause all branch on it.
	 */
	protected boolean isViewMode = true;
	private ShareEmptyView mShareEmptyView;
	private ShareFileSortHelper mFileSortHelper;
	/**
	 * Time of the last accepted file tap, used to ignore repeats within 500 ms.
	 */
	private long mLastItemClickTime = 0;
	/**
	 * Replaced by a new DownloadManager each time a download is confirmed.
	 */
	DownloadManager downloadManager;

	private final String TAG = "ShareCategoryFileListActivity";

	public ShareActivity()
	{
	}

	/**
	 * Installs the shared go-home handler; on LctConst.GUIGOHOME it starts a fresh ShareActivity
	 * and finishes this one.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand(){

		LctConst.gohomeHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {

				case LctConst.GUIGOHOME:
					Intent intn = new Intent(getActivity(),
							ShareActivity.class);
					startActivity(intn);
					getActivity().finish();

					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Installs the handler that worker threads post to. LctConst.asyncRequestHandler is a single
	 * static slot, so whichever ShareActivity ran this last receives every result;
	 * onActivityResult and onResponse call it again to take the slot back.
	 */
	@SuppressLint("HandlerLeak")
	public void initAsyncRequest_hand(){

		LctConst.asyncRequestHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 22:
					// Only the latest request's result is handled: a message from a runnable that
					// a later asyncRequestStart has replaced is dropped, while a null obj is still
					// accepted.
					if(msg.obj == null || msg.obj == mShareAsyncRequestRunnable)
						asyncRequestResult();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Order matters: the SD card query is sent first, the layout is set before any findViewById,
	 * and initByIntent must run before initTitleBar and initNavigationBar because both branch on
	 * mTypeId.
	 */
	@Override
	protected void getViews() {
		checkSdcard();
		setContentView(R.layout.share_category_file_list);
		initAsyncRequest_hand();

		initByIntent();
		initTitleBar();
		initEditModeBar();
		initNavigationBar();
		fileIcon = new ShareFileIconHelper(getActivity());
		mShareFileListView = (SharePullWidgetListView) findViewById(R.id.share_listview);

		mShareFileListAdapter = new ShareAdapter(this, mShareFileListView, fileIcon,mShareFileList);
		mShareFileListAdapter.setActionListener(new ClickListenerItemSelectBtn());
		mShareFileListView.setAdapter(mShareFileListAdapter);
		mShareFileListView.setOnItemClickListener(new ItemClickShareFileList());
		mShareFileListView.setOnItemLongClickListener(new ItemLongClickShareFileList());
		// The pull-to-refresh widget also receives mTypeId alongside its listener.
		mShareFileListView.setOnRefreshListener(new ShareIOnPullDownListener(), mTypeId);

		mShareEmptyView = (ShareEmptyView)findViewById(R.id.share_empty_view);


		mInflater = LayoutInflater.from(getActivity());

		mFileSortHelper = new ShareFileSortHelper();
		// Name order is the comparator later applied in refreshFileList.
		mFileSortHelper.setSortMethog(ShareFileSortHelper.SortMethod.name);

	}
	/**
	 * Asks the device for the SD card share mode and status; because this activity is both
	 * listener and error listener, the answer lands in onResponse or onErrorResponse.
	 */
	private void checkSdcard() {
		Request request = RequestFactroy.createGetDeviceInfoRequest(this, this, "system_sdcard_share_mode",
				"sdcard_status");
		VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
	}
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 intoNormal();
	        // translucent white background behind the file list
	 	   	View v = findViewById(R.id.share_layout_emptyview);
	 	   	v.setBackgroundColor(Color.WHITE);
		    // Alpha 50 out of 255 applies to the background drawable only, so the child views keep
		    // full opacity.
		    v.getBackground().setAlpha(50);
	 }
	 private void intoNormal() {
			initGoMain_hand();

	}
	@Override
	protected void initconfig() {
		initFileList();
	}

	/**
	 * Without extras, mTypeId stays 2005 and mCurrentPath "/"; with extras, Bundle gives 0 for a
	 * missing TYPE_ID and null for a missing SELECT_PATH.
	 */
	protected void initByIntent() {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		if(intent != null) {
			bundle = intent.getExtras();
			if(bundle != null) {
				mTypeId = bundle.getInt("TYPE_ID");
				mCurrentPath = bundle.getString("SELECT_PATH");
			}
		}
	}

	/**
	 * The launched activity may have taken over the shared async handler, so it is reinstalled
	 * first. Then either the file picked in the open-file dialog is opened, or the current folder
	 * is reloaded for any other return, including the image pager's request code 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		initAsyncRequest_hand();
		if(SHARE_OPEN_FILE_DIALOG == requestCode && data != null) {
			viewFile(data.getStringExtra("FILE_PATH"));
		} else {
			refreshFileListSafe(mCurrentPath);
		}
	}


	/**
	 * Lets the inner listener classes reach this activity as a context.
	 */
	public final ShareActivity getActivity() {

		return this;
	}
	/**
	 * Lists mCurrentPath when ShareUtil reports the SD card ready, otherwise shows the not-found
	 * empty state.
	 */
	public void initFileList() {
		if(!ShareUtil.isSDCardReady()){
			SDCardNotReady();
		}else{
			refreshFileListSafe(mCurrentPath);
		}
	}

	/**
	 * Picks the title from mTypeId; the create-folder button is shown only for 2005 and any
	 * unknown id, so category lists cannot create folders. The first assignment to i is always
	 * replaced by the switch.
	 */
	public void initTitleBar() {

		mShareTitleBarTitle = (TextView)findViewById(R.id.share_title_bar_title);
		mBtnShareTitleBarLeft = (Button)findViewById(R.id.share_title_bar_left_button);
		mBtnShareTitleBarRight = (Button)findViewById(R.id.share_title_bar_right_button);

		int i = R.string.share_root_path;

		mShareTitleBarTitle.setText(R.string.share_root_path);
		mBtnShareTitleBarRight.setText(R.string.share_create_folder);
		mBtnShareTitleBarRight.setVisibility(View.GONE);

		mBtnShareTitleBarLeft.setOnClickListener(new ClickListenerShareTitleBarLeftButton());
		mBtnShareTitleBarRight.setOnClickListener(new ClickListenerShareTitleBarRightButton());

		switch(mTypeId) {
		case 2001:
			i = R.string.share_category_upload_type_image;
			break;
		case 2002:
			i = R.string.share_category_upload_type_document;
			break;
		case 2003:
			i = R.string.share_category_upload_type_audio;
			break;
		case 2004:
			i = R.string.share_category_upload_type_video;
			break;
		case 2005:
			mBtnShareTitleBarRight.setVisibility(View.VISIBLE);
			i = R.string.share_root_path;
			break;
		case 2006:
			i = R.string.share_category_upload_type_other;
			break;
		default:
			i = R.string.share_root_path;
			mBtnShareTitleBarRight.setVisibility(View.VISIBLE);
			break;
		}
		mShareTitleBarTitle.setText(i);
	}

	/**
	 * Runs the parent back behaviour, removes this activity from the application's activity stack
	 * and sets RESULT_CANCELED as the result.
	 */
	public void safeFinish(){

		super.onBackPressed();
			ApplicationEx application = (ApplicationEx)getApplication();
			application.getActivityManager().popActivity(this);
			getActivity().setResult(RESULT_CANCELED);

	}

	/**
	 * Back first leaves edit mode, then climbs one folder per press, and only finishes once the
	 * root is reached.
	 */
	@Override
	public void onBackPressed(){

		if(!isViewMode){
			hideEditModeView();
		}else{
			if(!mCurrentPath.equals(mRootPath)){
				int position = mCurrentPath.lastIndexOf('/');
				if(position != -1){
					// Example: "/a/b" cuts at index 2 to "/a"; "/a" cuts at index 0 to "", which
					// refreshFileListSafe turns back into "/".
					refreshFileListSafe(mCurrentPath.substring(0, position));
					return;
				}
			}
			safeFinish();
		}
	}

	public void initEditModeBar() {


		mRelativeLayoutEditTopBar = (RelativeLayout)findViewById(R.id.share_edit_top_bar);
		mBtnShareEditLeft = (Button)findViewById(R.id.share_edit_left_button);
		mBtnShareEditRight = (Button)findViewById(R.id.share_edit_right_button);
		mTvShareEditTitle = (TextView)findViewById(R.id.share_edit_title);

		mBtnShareEditLeft.setOnClickListener(new ClickListenrEditCancel());
		mBtnShareEditRight.setOnClickListener(new ClickListenrEditMultiSelectAll());

		mLinearLayoutEditBottomBar = (LinearLayout)findViewById(R.id.share_edit_bottom_bar);
		mBtnShareEditDownload = (Button)findViewById(R.id.share_download_button);
		mBtnShareEditDelete = (Button)findViewById(R.id.share_delete_button);
		mBtnShareEditRename = (Button)findViewById(R.id.share_rename_button);

		mBtnShareEditDownload.setOnClickListener(new ClickListenerShareDownload());
		mBtnShareEditDelete.setOnClickListener(new ClickListenerShareDelete());
		mBtnShareEditRename.setOnClickListener(new ClickListenerShareRename());
	}
	/**
	 * The category, upload and transfer-list bar appears only in folder mode 2005; each part is
	 * wired only if the layout contains it.
	 */
	public void initNavigationBar() {
		if(mTypeId == 2005) {
			((LinearLayout) findViewById(R.id.share_navigation_bar)).setVisibility(View.VISIBLE);
			RelativeLayout relativeLayoutCategory = (RelativeLayout)findViewById(R.id.share_navigation_bar_category);
			RelativeLayout relativeLayoutUpload = (RelativeLayout)findViewById(R.id.share_navigation_bar_upload);
			RelativeLayout relativeLayoutTransferlist = (RelativeLayout)findViewById(R.id.share_navigation_bar_transferlist);
			if(relativeLayoutCategory!=null){
				relativeLayoutCategory.setOnClickListener(new ClickListenrCategory());
			}
			if(relativeLayoutUpload!=null){
				relativeLayoutUpload.setOnClickListener(new ClickListenrUpload());
			}
			if(relativeLayoutTransferlist!=null){
				relativeLayoutTransferlist.setOnClickListener(new ClickListenrTransferlist());
			}
		}
	}

	public String getCurrentUploadPath() {
		return mStrCurrentUploadPath;
	}


	/**
	 * Shows the checked count in the edit title and flips the select-all button to its unselect
	 * label once every item is checked, e.g. 3 of 3.
	 */
	public void setSelectedNum(int selected,int total) {
		Object[] numSelected = {selected};
        String text = getString(R.string.share_edit_selected_file,numSelected);
		mTvShareEditTitle.setText(text);
		if(selected == total) {
			mBtnShareEditRight.setText(R.string.share_edit_multi_select_unall);
		} else {
			mBtnShareEditRight.setText(R.string.share_edit_multi_select_all);
		}
	}

	/**
	 * Leaves edit mode so the activity never resumes with checked items and the edit bars showing.
	 */
	@Override
	protected void onPause() {
		hideEditModeView();
		super.onPause();
	}

	/**
	 * Rename needs exactly one checked item, and download is turned off as soon as any checked
	 * item is a folder. Example: two files checked enables download and delete but not rename; one
	 * file and one folder leaves only delete enabled.
	 */
	protected void updateEditView() {
		int selectedNum = mShareFileListView.getCheckedItemCount();
		if(selectedNum <= 0) {
			setEditButtonsEnable(false);
		} else {
			setEditButtonsEnable(true);
			if(selectedNum != 1) {
				mBtnShareEditRename.setEnabled(false);
			}
		}
		SparseBooleanArray booleanArray=mShareFileListView.getCheckedItemPositions();
		for (int i=0;i<mShareFileListView.getAdapter().getCount();i++){
			if (booleanArray.get(i)){
				ShareFileInfo downInfo = (ShareFileInfo)mShareFileListView.getAdapter().getItem(i);
				if (downInfo!=null&&downInfo.isDir){
					mBtnShareEditDownload.setEnabled(false);
					break;
				}
			}
		}
		// The total excludes header views, so it matches the number of file rows when
		// setSelectedNum compares it with the checked count.
		setSelectedNum(selectedNum,mShareFileListView.getCount()-mShareFileListView.getHeaderViewsCount());
	}

	protected void setEditButtonsEnable(boolean enable) {
		mBtnShareEditDownload.setEnabled(enable);
		mBtnShareEditDelete.setEnabled(enable);
		mBtnShareEditRename.setEnabled(enable);
	}

	/**
	 * Pull-to-refresh is turned off while items can be checked, then both edit bars are shown and
	 * animated in.
	 */
	public void showEditModeView() {
		mShareFileListView.setIsRefreshable(false);
		mShareFileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		Animation animationTopBar = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_top_bar_show);
		Animation animationBottomBar = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_bottom_bar_show);
		mRelativeLayoutEditTopBar.setVisibility(View.VISIBLE);
		mLinearLayoutEditBottomBar.setVisibility(View.VISIBLE);
		mRelativeLayoutEditTopBar.startAnimation(animationTopBar);
		mLinearLayoutEditBottomBar.startAnimation(animationBottomBar);
		isViewMode = false;
	}



	/**
	 * Restores pull-to-refresh and clears the choice mode; the hide animations start and the bars
	 * are set to GONE right after.
	 */
	public void hideEditModeView() {
		isViewMode = true;
		mShareFileListView.setIsRefreshable(true);
		mShareFileListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		Animation animationTopBar = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_top_bar_hide);
		Animation animationBottomBar = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_bottom_bar_hide);
		mRelativeLayoutEditTopBar.startAnimation(animationTopBar);
		mLinearLayoutEditBottomBar.startAnimation(animationBottomBar);
		mRelativeLayoutEditTopBar.setVisibility(View.GONE);
		mLinearLayoutEditBottomBar.setVisibility(View.GONE);
	}



	/**
	 * Only shows a toast; folder taps in the list go through refreshFileListSafe instead.
	 */
	protected void openDir(String filePath) {
		Toast.makeText(getActivity(), "openDir filePath="+filePath, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends only the picture entries of the current list, with the tapped image's index within
	 * that sublist. Example: list [doc, img1, img2] and a tap on img2 gives imageList [img1, img2]
	 * and position 1; if no path matches, position stays -1.
	 */
	protected void viewImage(String filePath) {
		Intent intent=new Intent(this,ShareImagePagerActivity.class);
		ArrayList<ShareFileInfo> imageList = new ArrayList<ShareFileInfo>();
		String findItemPath;
		int position = -1;
		int listSize = mShareFileList.size();
		for(int i=0; i<listSize; ++i) {
			findItemPath = mShareFileList.get(i).filePath;
			if(ShareFileCategoryHelper.isPictureCategoryFromPath(findItemPath)){
				imageList.add(mShareFileList.get(i));
				if(-1==position){
					if(filePath.equals(findItemPath)) {
						position = imageList.size() -1;
					}
				}
			}
		}
		intent.putExtra("IMAGE_LIST", imageList);
		intent.putExtra("IMAGE_POSITION", position);
		getActivity().startActivityForResult(intent, 1);
	}

	protected void playVideo(String filePath) {
		Toast.makeText(getActivity(), "playVideo filePath="+filePath, Toast.LENGTH_SHORT).show();
	}

	protected void openDoc(String filePath) {
		Toast.makeText(getActivity(), "openDoc filePath="+filePath, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pictures open in the image pager; every other file goes through the open-file dialog, whose
	 * choice returns in onActivityResult.
	 */
	public void viewItem(ShareFileInfo info) {
		String filePath = info.filePath;
		boolean isDir = info.isDir;
		ShareFileCategoryHelper.FileCategory fc = ShareFileCategoryHelper.getCategoryFromPath(filePath);
		if (isDir) {
			openDir(filePath);
		} else {
			switch (fc) {
			case Picture:
				viewImage(filePath);
				break;
			default:
				openFileDialog(info);
				break;
			}
		}
	}

	/**
	 * Started for a result so onActivityResult can open the file path the dialog sends back.
	 */
	private void openFileDialog(ShareFileInfo info) {
		Intent intent = new Intent(getActivity(),ShareOpenFileDialogActivity.class);
		intent.putExtra("TYPE_ID", SHARE_OPEN_FILE_DIALOG);
		intent.putExtra("FILE_PATH", info.filePath);
		startActivityForResult(intent, SHARE_OPEN_FILE_DIALOG);
	}

	/**
	 * ActivityNotFoundException, thrown when no installed app handles the file, is logged instead
	 * of crashing.
	 */
	private void viewFile(String filePath) {
		try {
			ShareIntentBuilder.viewFile(getActivity(), filePath);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "fail to view file: " + e.toString());
		}
	}

	/**
	 * Stores the new folder, updates the title in folder mode, switches to the loading view and
	 * starts a list request. Example: "/a/b" gives title "b"; "" becomes "/" and shows the root
	 * string.
	 */
	public void refreshFileListSafe(String path){
		mCurrentPath = path;
		if(mCurrentPath.equals("")){
			mCurrentPath="/";
		}

		if(mTypeId == 2005) {
			String title = mCurrentPath;
			if(!mCurrentPath.equals(mRootPath)){
				int position = mCurrentPath.lastIndexOf('/');
		    	if(position!=-1){
		    		title = mCurrentPath.substring(position + 1, mCurrentPath.length());
		    	}
			}else{
				title = getResources().getString(R.string.share_root_path);
			}
			mShareTitleBarTitle.setText(title);
		}
		showLoading();
		asyncRequestStart(ASYNC_REQUEST_REFRESH_LIST_ID);
	}


	/**
	 * Runs on the handler's thread after a list request. The result's first map is a status entry
	 * whose errorCode must be 0; the rest are file entries. Example: [{errorCode 0}, fileA,
	 * folderB] drops the status, converts both entries, skips any that ShareUtil returns as null,
	 * and sorts by name.
	 */
	public boolean refreshFileList() {
		boolean ret = false;
		ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>)mShareAsyncRequestRunnable.getResult();
	    if(result!=null&&!result.isEmpty())
	    {
	    	Object errorCode = result.get(0).get("errorCode");
	    	if (errorCode!=null&&(Integer)errorCode==0) {
	    		// Removing index 0 also changes the list stored in the runnable, since it is the
	    		// same object.
	    		result.remove(0);

		    	mShareFileList.clear();
	    		for(HashMap<String,Object> map:result){
					ShareFileInfo lFileInfo = ShareUtil.GetFileInfo(map);
					if (lFileInfo==null)
						continue;
					mShareFileList.add(lFileInfo);
				}
	    		Collections.sort(mShareFileList, mFileSortHelper.getComparator());
		    	mShareFileListAdapter.setListData(mShareFileList);
		    	mShareFileListAdapter.notifyDataSetChanged();
		    	ret = true;
			} else {
				Toast.makeText(getActivity(),getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
			}
	    }
	    else {
	    	Toast.makeText(getActivity(),getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
		}
	    // A successful but empty folder shows the empty message; any failure shows the error view
	    // with a retry button that reloads mCurrentPath.
	    if(ret){
	    	if(mShareFileList.isEmpty())
	    	{
	    		mShareFileListView.setVisibility(View.GONE);
	    		mShareEmptyView.setLoadNoData(R.string.share_folder_empty);
	    	}
	    	else
	    	{
	    		mShareFileListView.setVisibility(View.VISIBLE);
	    		mShareEmptyView.setVisibility(View.GONE);
	    	}
	    }
	    else {
	    	mShareFileListView.setVisibility(View.GONE);
	    	mShareEmptyView.setLoadError(R.string.alert_share_op_fail);
	    	mShareEmptyView.setRefreshListener(new ClickListenerShareRefreshFileList());
			mShareEmptyView.setRefreshVisibility(View.VISIBLE);
		}
	    return ret;
	}

	public void showLoading(){
    	mShareFileListView.setVisibility(View.GONE);
    	mShareEmptyView.setLoading(R.string.share_loading);
	}

	/**
	 * Replaces the current runnable, so an older request still running will have its result
	 * dropped by the handler. The listener gets a copy of mCurrentPath taken now, so later
	 * navigation does not change the path this request uses.
	 */
	public void asyncRequestStart(int id){
		mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
		mShareAsyncRequestRunnable.setId(id);
		mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener(mShareAsyncRequestRunnable, mCurrentPath));
		(new Thread(mShareAsyncRequestRunnable)).start();
	}

	/**
	 * The args object must match the id: a folder name String for create, a list of path maps for
	 * delete, and a String[2] of old and new path for rename.
	 */
	public void asyncRequestStart(int id, Object obj){
		mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
		mShareAsyncRequestRunnable.setId(id);
		mShareAsyncRequestRunnable.setArgs(obj);
		mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener(mShareAsyncRequestRunnable, mCurrentPath));
		(new Thread(mShareAsyncRequestRunnable)).start();
	}

	/**
	 * For rename, delete and create, success dismisses the confirm dialog, leaves edit mode and
	 * reloads the folder; failure only dismisses, since checkAsyncRequestResult has already shown
	 * the toast. The reload on success happens only while the dialog is still referenced.
	 */
	public void asyncRequestResult(){

		if(mShareAsyncRequestRunnable!=null) {
			Log.d("dev","dev asyncRequestResult"+mShareAsyncRequestRunnable.getId());
			if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_REFRESH_LIST_ID) {
				refreshFileList();
				// Ends the pull-to-refresh state for both pull refreshes and normal loads.
				mShareFileListView.onRefreshComplete(true);
			} else if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_RENAME_ID ||
					mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_DELETE_ID ||
					mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_CREATE_FOLDER_ID
					) {
				if(checkAsyncRequestResult()) {
					if(mShareConfirmDialog!=null){
						mShareConfirmDialog.dismiss();
						mShareConfirmDialog = null;
						if( !isViewMode ) {
							hideEditModeView();
						}
						refreshFileListSafe(mCurrentPath);
					}
				} else {
					if(mShareConfirmDialog!=null){
						mShareConfirmDialog.dismiss();
						mShareConfirmDialog = null;
					}
				}
			}
		}
	}


	/**
	 * Resets the path to the root and replaces the list with the not-found message.
	 */
	public void SDCardNotReady() {
		mCurrentPath="/";
		mShareFileListView.setVisibility(View.GONE);
		mShareEmptyView.setEmptyText(R.string.share_not_find);
		mShareEmptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Expects a JSON string whose errorCode 0 means success. A failed folder creation gets its own
	 * message, other failures a generic one; a missing errorCode key makes getInt throw
	 * JSONException, which lands in the generic-message branch.
	 */
	public boolean checkAsyncRequestResult() {
		String result = (String)mShareAsyncRequestRunnable.getResult();

		boolean ret = false;
		if(result!=""&&result!=null){
			try {
				JSONObject reData=new JSONObject(result);
				Log.d("dev"," dev errorCode"+reData.getInt("errorCode"));
				if(reData.getInt("errorCode")==0){
					ret=true;
				}else{
					Toast.makeText(getActivity(),getString(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_CREATE_FOLDER_ID
							? R.string.create_folder_fail : R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(),getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(),getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();

		}
		return ret;
	}
	/**
	 * Builds one map per cell with the keys typeId, typeImageResource and typeText, which
	 * ShareCommonListAdapter binds. This dialog shares mShareUploadDialog with the upload dialog,
	 * so only one of the two can be open.
	 */
	class ClickListenrCategory implements OnClickListener {

		@Override
		public void onClick(View v) {
			if(mShareUploadDialog == null || !mShareUploadDialog.isShowing())
			{
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < mCategoryTypeImageResources.length; ++i){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("typeId", mCategoryTypeId[i]);
					map.put("typeImageResource", mCategoryTypeImageResources[i]);
					map.put("typeText", getResources().getString(mCategoryTypeTextResources[i]));
					data.add(map);
				}
				mShareUploadDialog = new Dialog(getActivity(), R.style.DialogTheme);
				mShareUploadDialog.setCanceledOnTouchOutside(true);
				View textEntryView = mInflater.inflate(R.layout.share_upload_type_dialog_popup, null);

				GridView gridView = (GridView)textEntryView.findViewById(R.id.share_upload_file_gridview);
				gridView.setAdapter(new ShareCommonListAdapter(getActivity(), data, R.layout.share_upload_type_dialog_popup_item));

				// The platform requires requestWindowFeature before setContentView, so this call
				// must stay above it.
				mShareUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				gridView.setOnItemClickListener(new ItemClickShareCategoryDialog());
				mShareUploadDialog.setContentView(textEntryView);
				mShareUploadDialog.show();

			}
		}
	}

	/**
	 * Same dialog as the category one but built from the upload arrays, with item taps routed to
	 * upload activities.
	 */
	class ClickListenrUpload implements OnClickListener {

		@Override
		public void onClick(View v) {
			if(mShareUploadDialog == null || !mShareUploadDialog.isShowing())
			{
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				for(int i = 0; i < mUploadTypeImageResources.length; ++i){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("typeId", mUploadTypeId[i]);
					map.put("typeImageResource", mUploadTypeImageResources[i]);
					map.put("typeText", getResources().getString(mUploadTypeTextResources[i]));
					data.add(map);
				}
				mShareUploadDialog = new Dialog(getActivity(), R.style.DialogTheme);
				mShareUploadDialog.setCanceledOnTouchOutside(true);
				View textEntryView = mInflater.inflate(R.layout.share_upload_type_dialog_popup, null);

				GridView gridView = (GridView)textEntryView.findViewById(R.id.share_upload_file_gridview);
				gridView.setAdapter(new ShareCommonListAdapter(getActivity(), data, R.layout.share_upload_type_dialog_popup_item));

				mShareUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				gridView.setOnItemClickListener(new ItemClickShareUploadDialog());
				mShareUploadDialog.setContentView(textEntryView);
				mShareUploadDialog.show();

			}
		}
	}

	class ClickListenrTransferlist implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(ShareActivity.this,TransferActivity.class);
			startActivity(intent);
		}
	}
	class ClickListenrEditCancel implements OnClickListener {
		@Override
		public void onClick(View v) {
			hideEditModeView();
		}
	}

	/**
	 * Toggles all rows: if every row is checked they are all cleared, otherwise all are checked,
	 * then the bars and counts are recomputed.
	 */
	class ClickListenrEditMultiSelectAll implements OnClickListener {
		@Override
		public void onClick(View v) {
			boolean setCheck;
			int selectedNum = mShareFileListView.getCheckedItemCount();
			int total = mShareFileListView.getCount()-mShareFileListView.getHeaderViewsCount();
			if(selectedNum == total) {
				setCheck = false;
			} else {
				setCheck = true;
			}
			mShareFileListView.setAllItemChecked(setCheck);
			updateEditView();
		}
	}

	/**
	 * The row's select button carries its adapter position in the tag; header views are added to
	 * turn it into a list position, while onItemLongClick's position already counts them.
	 */
	class ClickListenerItemSelectBtn implements OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (isViewMode) {
				showEditModeView();
			}
			if (position >= 0) {
				int base=mShareFileListView.getHeaderViewsCount();
				mShareFileListView.setCurrentItemChecked(base+position);
			}
			updateEditView();
		}
	}

	class ClickListenerShareTitleBarLeftButton implements OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	/**
	 * Opens the name-entry dialog for a new folder; the icon button is shown only in this use of
	 * the shared edit layout.
	 */
	class ClickListenerShareTitleBarRightButton implements OnClickListener {
		@Override
		public void onClick(View v) {
			if(mShareConfirmDialog == null || !mShareConfirmDialog.isShowing())
			{
				mShareConfirmDialog = new Dialog(getActivity(), R.style.DialogTheme);
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View textEntryView = mInflater.inflate(R.layout.confirm_dialog_edit_popup, null);
				mShareConfirmDialog.setContentView(textEntryView);
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();

				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_ok);
				Button dialog_cancel_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_cancel);
				Button dialog_icon_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_icon);

				dialog_ok_button.setOnClickListener(new ClickListenerShareCreateConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareCreateConfirmDialogCancel());
				dialog_icon_button.setVisibility(View.VISIBLE);
			}
		}
	}

	class ClickListenerShareCreateConfirmDialogCancel implements OnClickListener {

		@Override
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}

	/**
	 * ShareUtil.check_file_name returns 0 for an acceptable name; 2 picks the start-and-end
	 * message and any other non-zero value the general one. On success the OK button is replaced
	 * by a loading box so the request cannot be sent twice.
	 */
	class ClickListenerShareCreateConfirmDialogOk implements OnClickListener {
		@Override
		public void onClick(View v) {
			EditText dialog_edit = (EditText)mShareConfirmDialog.findViewById(R.id.edittext_confirm_dialog_edit);
			String strEditText = dialog_edit.getText().toString();
			int ret = ShareUtil.check_file_name(strEditText);
			if(ret != 0) {
				int alertStringId = R.string.alert_share_file_name_check;
				if(ret == 1 || ret == 3) {
					alertStringId = R.string.alert_share_file_name_check;
				} else if(ret == 2){
					alertStringId = R.string.alert_share_file_name_check_start_and_end;
				}

				Dialog alertDialog = new AlertDialog.Builder(getActivity()).
		        		setTitle(getActivity().getString(alertStringId)).
		                setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener() {
		                    // The positive button only closes the alert, leaving the entry dialog
		                    // open for another try.
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    }
		        		}).
		                create();
				alertDialog.show();
				return;
			}

			Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_ok);
			LinearLayout dialog_loadingBox_linearLayout = (LinearLayout)mShareConfirmDialog.findViewById(R.id.linearLayout_confirm_dialog_edit_loadingBox);
			dialog_ok_button.setVisibility(View.GONE);
			dialog_loadingBox_linearLayout.setVisibility(View.VISIBLE);
			asyncRequestStart(ASYNC_REQUEST_CREATE_FOLDER_ID, strEditText);
		}
	}

	class ClickListenerShareDelete implements OnClickListener {

		@Override
		public void onClick(View v) {

			if(mShareConfirmDialog == null || !mShareConfirmDialog.isShowing())
			{
				mShareConfirmDialog = new Dialog(getActivity(), R.style.DialogTheme);
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View textEntryView = mInflater.inflate(R.layout.confirm_dialog_delete_popup, null);
				mShareConfirmDialog.setContentView(textEntryView);
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();

				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				Button dialog_cancel_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_cancel);

				dialog_ok_button.setOnClickListener(new ClickListenerShareDeleteConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareDeleteConfirmDialogCancel());
			}
		}
	}

	class ClickListenerShareDeleteConfirmDialogCancel implements OnClickListener {

		@Override
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}

	class ClickListenerShareDeleteConfirmDialogOk implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Collects the path of every checked row into maps keyed "kShare_Path", the form
			// LctNetController.shareDeleteFile receives.
			ArrayList<HashMap<String, Object>> fileList = new ArrayList<HashMap<String, Object>>();
			SparseBooleanArray booleanArray=mShareFileListView.getCheckedItemPositions();
			for (int i=0;i<mShareFileListView.getAdapter().getCount();i++){
				if (booleanArray.get(i)){
					HashMap<String, Object> map = new HashMap<String,Object>();
					ShareFileInfo downInfo = (ShareFileInfo)mShareFileListView.getAdapter().getItem(i);
					map.put("kShare_Path", (downInfo.filePath));
					fileList.add(map);
				}

			}
			// With nothing checked no request is sent, and the dialog stays open.
			if(fileList.isEmpty()){
				Log.e(TAG, "ClickListenerShareDeleteConfirmDialogOk fileList is null");
				Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
				return;
			}

			Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
			LinearLayout dialog_loadingBox_linearLayout = (LinearLayout)mShareConfirmDialog.findViewById(R.id.linearLayout_confirm_dialog_loadingBox);
			dialog_ok_button.setVisibility(View.GONE);
			dialog_loadingBox_linearLayout.setVisibility(View.VISIBLE);
			asyncRequestStart(ASYNC_REQUEST_DELETE_ID, fileList);
		}
	}

	/**
	 * Every callback only calls its super method, so download progress is not reflected in this
	 * screen.
	 */
	DownloadListener downloadListener =new DownloadListener<Integer, DownloadTask>() {
		@Override
		public void onAdd(DownloadTask task) {
			super.onAdd(task);
		}

		@Override
		public void onDelete(DownloadTask mediaInfo) {
			super.onDelete(mediaInfo);
		}

		@Override
		public void onStop(DownloadTask task) {
			super.onStop(task);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onError(Throwable error) {
			super.onError(error);

		}
	};
	class ClickListenerShareDownload implements OnClickListener {

		@Override
		public void onClick(View v) {
			if(mShareConfirmDialog == null || !mShareConfirmDialog.isShowing())
			{
				mShareConfirmDialog = new Dialog(getActivity(), R.style.DialogTheme);
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View textEntryView = mInflater.inflate(R.layout.confirm_dialog_download_popup, null);
				mShareConfirmDialog.setContentView(textEntryView);
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();

				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				Button dialog_cancel_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_cancel);

				dialog_ok_button.setOnClickListener(new ClickListenerShareDownloadConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareDownloadConfirmDialogCancel());
			}
		}
	}

	class ClickListenerShareDownloadConfirmDialogCancel implements OnClickListener {

		@Override
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}

	/**
	 * Starts one DownloadTask per checked non-folder row, then closes the dialog and leaves edit
	 * mode; folders are skipped.
	 */
	class ClickListenerShareDownloadConfirmDialogOk implements OnClickListener {

		@Override
		public void onClick(View v) {
			downloadManager = new DownloadManager(getActivity());
			SparseBooleanArray booleanArray=mShareFileListView.getCheckedItemPositions();
			for (int i=0;i<mShareFileListView.getAdapter().getCount();i++){
				if (booleanArray.get(i)){
					DownloadTask task = new DownloadTask(getActivity());
					ShareFileInfo downInfo = (ShareFileInfo)mShareFileListView.getAdapter().getItem(i);
					if (downInfo!=null&&downInfo.isDir==false){
						String s = null;
						try {
							// Example: "/My Docs/a b.txt" encodes to "%2FMy+Docs%2Fa+b.txt", the
							// plus signs become "%20", and the next line restores slashes and
							// colons, giving "/My%20Docs/a%20b.txt".
							s = URLEncoder.encode(downInfo.filePath, "utf-8").replaceAll("\\+", "%20");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String path = s.replaceAll("%3A", ":").replaceAll("%2F", "/");
						// The encoded path is inserted into the download URL template through
						// String.format.
						task.setUrl(String.format(SmartfrenConfig.getURL_DOWNLOAD(), path));
						task.setName(downInfo.fileName);
						mShareConfirmDialog.dismiss();
						downloadManager.start(task, downloadListener);
					}
				}

			}
					mShareConfirmDialog.dismiss();
					mShareConfirmDialog = null;
					hideEditModeView();

		}

	}
	/**
	 * Opens the shared edit layout as a rename dialog, prefilled with the last path segment of the
	 * first checked row; "/a/b.txt" prefills "b.txt".
	 */
	class ClickListenerShareRename implements OnClickListener {

		@Override
		public void onClick(View v) {
			if(mShareConfirmDialog == null || !mShareConfirmDialog.isShowing())
			{
				mShareConfirmDialog = new Dialog(getActivity(), R.style.DialogTheme);
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View textEntryView = mInflater.inflate(R.layout.confirm_dialog_edit_popup, null);
				EditText dialog_edit =
				(EditText)textEntryView.findViewById(R.id.edittext_confirm_dialog_edit);
				SparseBooleanArray booleanArray=mShareFileListView.getCheckedItemPositions();
				for (int i=0;i<mShareFileListView.getAdapter().getCount();i++){
					if (booleanArray.get(i)){
						dialog_edit.setText(new File(((ShareFileInfo)mShareFileListView.getAdapter().getItem(i)).filePath).getName());
						break;
					}
				}
				mShareConfirmDialog.setContentView(textEntryView);
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();

				TextView dialog_title_editview = (TextView)mShareConfirmDialog.findViewById(R.id.txt_confirm_dialog_eidt_title);
				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_ok);
				Button dialog_cancel_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_cancel);

				dialog_title_editview.setText(R.string.share_edit_rename);
				dialog_ok_button.setText(R.string.button_confirm_dialog_ok);

				dialog_ok_button.setOnClickListener(new ClickListenerShareRenameConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareRenameConfirmDialogCancel());
			}
		}
	}

	class ClickListenerShareRenameConfirmDialogCancel implements OnClickListener {

		@Override
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}

	/**
	 * Builds the new path from the old one's folder plus the typed name. Example: args[0]
	 * "/a/old.txt" and name "new.txt" give args[1] "/a/new.txt". Invalid names show an alert whose
	 * text depends on the check code, 2 getting the folder message.
	 */
	class ClickListenerShareRenameConfirmDialogOk implements OnClickListener {

		@Override
		public void onClick(View v) {
			EditText dialog_edit = (EditText)mShareConfirmDialog.findViewById(R.id.edittext_confirm_dialog_edit);
			String strEditText = dialog_edit.getText().toString();
			int ret = ShareUtil.check_file_name(strEditText);
			if(ret == 0) {
				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_ok);
				LinearLayout dialog_loadingBox_linearLayout = (LinearLayout)mShareConfirmDialog.findViewById(R.id.linearLayout_confirm_dialog_edit_loadingBox);
				dialog_ok_button.setVisibility(View.GONE);
				dialog_loadingBox_linearLayout.setVisibility(View.VISIBLE);
				String args[] = new String[2];
				SparseBooleanArray booleanArray=mShareFileListView.getCheckedItemPositions();
				for (int i=0;i<mShareFileListView.getAdapter().getCount();i++){
					if (booleanArray.get(i)){
						args[0] = (((ShareFileInfo)mShareFileListView.getAdapter().getItem(i)).filePath);
						break;
					}
				}
				if(args[0].length() <= 0){
					Log.e(TAG, "ClickListenerShareConfirmDialogEditOk args[0] is null");
					Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
					return;
				}
				int position = args[0].lastIndexOf('/');
	            if(position != -1) {
	            	args[1] = args[0].substring(0, position+1)+strEditText;
	            }
				asyncRequestStart(ASYNC_REQUEST_RENAME_ID, args);
			} else {
				int alertStringId = R.string.alert_share_file_rename_check;
				if(ret == 1 || ret == 3) {
					alertStringId = R.string.alert_share_file_rename_check;
				} else if(ret == 2){
					alertStringId = R.string.alert_share_folder_rename_check;
				}

				Dialog alertDialog = new AlertDialog.Builder(getActivity()).
		        		setTitle(getActivity().getString(alertStringId)).
		                setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    }
		        		}).
		                create();
				alertDialog.show();
			}
		}
	}

	class ClickListenerShareRefreshFileList implements OnClickListener {

		@Override
		public void onClick(View v) {
			refreshFileListSafe(mCurrentPath);
		}
	}

	/**
	 * Runs on the worker thread. Its own fields hold the runnable and path captured at creation
	 * and hide the activity's fields of the same names, while mTypeId is still read from the
	 * activity when the request runs.
	 */
	class ShareAsyncRequestRunListener implements ShareAsyncRequestRunnable.AsyncRequestRunListener {

		private final ShareAsyncRequestRunnable mShareAsyncRequestRunnable;
		private final String mCurrentPath;

		ShareAsyncRequestRunListener(ShareAsyncRequestRunnable runnable, String path) {
			mShareAsyncRequestRunnable = runnable;
			mCurrentPath = path;
		}

		@Override
		public void asyncRequestRun() {
			Log.i(TAG, "asyncRequestRun() thread id = " + Thread.currentThread().getId());
			if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_REFRESH_LIST_ID) {
				ArrayList<HashMap<String, Object>> result;
				// Category types ask LctNetController for a whole type list; 2005 and unknown ids
				// list the captured folder path.
				switch(mTypeId) {
				case 2001:
					result = LctNetController.getShareFileListByType("image");
					break;
				case 2002:
					result = LctNetController.getShareFileListByType("document");
					break;
				case 2003:
					result = LctNetController.getShareFileListByType("audio");
					break;
				case 2004:
					result = LctNetController.getShareFileListByType("video");
					break;
				case 2005:
					result = LctNetController.getShareFileList(mCurrentPath);
					break;
				case 2006:
					result = LctNetController.getShareFileListByType("other");
					break;
				default:
					result = LctNetController.getShareFileList(mCurrentPath);
					break;
				}

				mShareAsyncRequestRunnable.setResult(result);

			} else if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_RENAME_ID) {
				String[] args  = (String[])mShareAsyncRequestRunnable.getArgs();
				String result = LctNetController.shareRenameFile(args[0], args[1]);
				mShareAsyncRequestRunnable.setResult(result);

			} else if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_DELETE_ID) {
				String result = LctNetController.shareDeleteFile((ArrayList<HashMap<String, Object>> )mShareAsyncRequestRunnable.getArgs());
				mShareAsyncRequestRunnable.setResult(result);
			} else if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_CREATE_FOLDER_ID) {
				Log.d("dev","dev mCurrentPath"+mCurrentPath);
				Log.d("dev","dev mCurrentPath getArgs"+(String)mShareAsyncRequestRunnable.getArgs());
				// The new folder is created under mCurrentPath as it was when the request started.
				String result = LctNetController.shareCreateFolder(mCurrentPath,(String)mShareAsyncRequestRunnable.getArgs());
				Log.e("dev","dev result"+result.toString());
			    mShareAsyncRequestRunnable.setResult(result);
			}
			// Posting the runnable as obj lets the handler tell this result from one of a newer
			// request.
			Message msg = new Message();
			msg.what = 22;
			msg.obj = mShareAsyncRequestRunnable;
			LctConst.asyncRequestHandler.sendMessage(msg);
		}
	}

	/**
	 * A pull refresh reloads the current folder without showLoading or changing the title, so the
	 * list stays visible meanwhile.
	 */
	class ShareIOnPullDownListener implements SharePullWidgetListView.IOnPullDownListener {

		@Override
        public void onRefresh() {
			asyncRequestStart(ASYNC_REQUEST_REFRESH_LIST_ID);
        }
	}

	/**
	 * Image type 2001 opens the image category screen; every other type opens another
	 * ShareActivity filtered by that TYPE_ID. The dialog is dismissed after the launch.
	 */
	class ItemClickShareCategoryDialog implements GridView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ShareCommonListAdapter.ViewHolder holder = (ShareCommonListAdapter.ViewHolder)view.getTag();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (2001 == holder.typeId) {
				intent.setClass(getActivity(), ShareCategoryImageFileListActivity.class);
			} else {
				intent.setClass(getActivity(), ShareActivity.class);
			}
			bundle.putInt("TYPE_ID", holder.typeId);
			bundle.putString("SELECT_PATH", getCurrentUploadPath());
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent, 0);
			mShareUploadDialog.dismiss();
			mShareUploadDialog = null;
		}
	}

	/**
	 * Image type 2001 opens the bucket picker; other types open the typed file list for upload.
	 */
	class ItemClickShareUploadDialog implements GridView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ShareCommonListAdapter.ViewHolder holder = (ShareCommonListAdapter.ViewHolder)view.getTag();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (2001 == holder.typeId) {
				intent.setClass(getActivity(), ShareBucketActivity.class);
			} else {
				intent.setClass(getActivity(), ShareUploadTypeFileListActivity.class);
			}
			bundle.putInt("TYPE_ID", holder.typeId);
			bundle.putString("SELECT_PATH", getCurrentUploadPath());
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent, 0);
			mShareUploadDialog.dismiss();
			mShareUploadDialog = null;
		}
	}

	/**
	 * In browse mode a folder tap navigates into it and a file tap opens it; in edit mode the list
	 * itself toggles the check, so only the bars and counts are refreshed.
	 */
	@SuppressLint("NewApi")
	class ItemClickShareFileList implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			ShareFileInfo fileItem = (ShareFileInfo)mShareFileListView.getAdapter().getItem(position);
			if (fileItem != null) {
				if(isViewMode) {
					if(fileItem.isDir) {
							if(fileItem != null){
								String path = fileItem.filePath;
								refreshFileListSafe(path);
							}
					} else {
						// ignore repeated taps within 500 ms
						long now = System.currentTimeMillis();
						// Example: accepted taps at 1000 ms and 1300 ms would be 300 ms apart, so
						// the second is ignored; a tap at 1600 ms is accepted because the gap is
						// measured from the last accepted tap.
						if((now - mLastItemClickTime) >= 500){
							mLastItemClickTime = now;
							viewItem(fileItem);
						}
					}
				} else {
					updateEditView();
				}
			}
		}
	}

	/**
	 * A long press enters edit mode and checks the pressed row. Returning true consumes the event,
	 * so no item click follows it.
	 */
	@SuppressLint("NewApi")
	class ItemLongClickShareFileList implements OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(isViewMode) {
				showEditModeView();
				if (position >= 0) {
					mShareFileListView.setCurrentItemChecked(position);
				}
			}
			updateEditView();
			return true;
		}

	}

	/**
	 * Any failure of the SD card query hides the content, the navigation bar and both right-hand
	 * buttons, and shows the generic error.
	 */
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		HideProgressDialog();
		TextView errorTipView = (TextView)findViewById(R.id.error_info);
		errorTipView.setText(R.string.alert_share_op_fail);
		errorTipView.setVisibility(View.VISIBLE);
		findViewById(R.id.share_layout_emptyview).setVisibility(View.GONE);
		findViewById(R.id.share_navigation_bar).setVisibility(View.GONE);
		View rightEditBtn = findViewById(R.id.share_edit_right_button);
		View rightTitleBtn = findViewById(R.id.share_title_bar_right_button);
		if(rightEditBtn!=null)
			rightEditBtn.setVisibility(View.GONE);
		if(rightTitleBtn!=null)
			rightTitleBtn.setVisibility(View.GONE);
	}

	/**
	 * Share mode "5" is checked first and overrides every status; only the "s_s_enabled" status
	 * reinstalls the async handler and starts Threadinit, while every other status hides the
	 * content and shows a message. Responses of any other type only close the progress dialog.
	 */
	@Override
	public void onResponse(Object response) {
		HideProgressDialog();
		if (response instanceof GetResponse) {
			TextView errorTipView = (TextView)findViewById(R.id.error_info);
			View contentView = findViewById(R.id.share_layout_emptyview);
			View controlView = findViewById(R.id.share_navigation_bar);
			View rightEditBtn = findViewById(R.id.share_edit_right_button);
			View rightTitleBtn = findViewById(R.id.share_title_bar_right_button);
			String sdcardStatus = ((GetResponse) response).getSdcard_status();
			String sdcardShareMode = ((GetResponse) response).getSystem_sdcard_share_mode();
			if("5".equals(sdcardShareMode)){
				errorTipView.setText(R.string.local_storage_info_sd_tip);
				errorTipView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				controlView.setVisibility(View.GONE);
				if(rightEditBtn!=null)
					rightEditBtn.setVisibility(View.GONE);
				if(rightTitleBtn!=null)
					rightTitleBtn.setVisibility(View.GONE);
			}else if("s_s_enabled".equals(sdcardStatus)){
				initAsyncRequest_hand();
				Threadinit.start();
			} else if("s_notdetected".equals(sdcardStatus)){
				errorTipView.setText("SD card not detected");
				errorTipView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				controlView.setVisibility(View.GONE);
				if(rightEditBtn!=null)
					rightEditBtn.setVisibility(View.GONE);
				if(rightTitleBtn!=null)
					rightTitleBtn.setVisibility(View.GONE);
			} else if("s_disable".equals(sdcardStatus)){
				errorTipView.setText("SD card disabled");
				errorTipView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				controlView.setVisibility(View.GONE);
				if(rightEditBtn!=null)
					rightEditBtn.setVisibility(View.GONE);
				if(rightTitleBtn!=null)
					rightTitleBtn.setVisibility(View.GONE);
			} else {
				errorTipView.setText("SD card error");
				errorTipView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				controlView.setVisibility(View.GONE);
				if(rightEditBtn!=null)
					rightEditBtn.setVisibility(View.GONE);
				if(rightTitleBtn!=null)
					rightTitleBtn.setVisibility(View.GONE);
			}
		}
	}
}
