/*
 * Shows the shared images returned by LctNetController in a pull-to-refresh grid and lets the user
 * open, delete, rename or download them. Each network request runs on its own thread through
 * ShareAsyncRequestRunnable; the worker stores its result in the request object and posts message
 * 22 to the static LctConst.asyncRequestHandler, whose handler calls asyncRequestResult on the
 * main thread. The field mShareAsyncRequestRunnable links the two sides: each start replaces it,
 * and the handler reads its id to either rebuild the grid or check a rename or delete reply and
 * reload. A long press puts the grid into multiple-choice edit mode with animated top and bottom
 * bars, and isViewMode decides what clicks and Back do. A confirm dialog opens only when
 * mShareConfirmDialog is null or not showing, so at most one is open at a time.
 */
package net.jalmetec.hotspottricheer.share.category;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.hotspottricheer.share.ShareImagePagerActivity;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadListener;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareEmptyView;
import net.jalmetec.hotspottricheer.share.ui.widget.pullrefresh.PullToRefreshBase;
import net.jalmetec.hotspottricheer.share.ui.widget.pullrefresh.PullToRefreshGridView;
import net.jalmetec.hotspottricheer.share.utility.ShareAsyncRequestRunnable;
import net.jalmetec.hotspottricheer.share.utility.ShareFileCategoryHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareFileSortHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCategoryImageFileListActivity extends TemplateActivity {

	private Button mBtnShareTitleBarLeft;
	private Button mBtnShareTitleBarRight;
	private TextView mShareTitleBarTitle;
	private RelativeLayout mRelativeLayoutEditTopBar;
	private Button mBtnShareEditLeft;
	private Button mBtnShareEditRight;
	private TextView mTvShareEditTitle;
	private LinearLayout mLinearLayoutEditBottomBar;
	private Button mBtnShareEditDownload;
	private Button mBtnShareEditDelete;
	private Button mBtnShareEditRename;
	PullToRefreshGridView mShareFileListView;
	/**
	 * Single slot shared by the delete, rename and download confirm dialogs; set back to null
	 * whenever one is dismissed, so the open buttons can create a new one.
	 */
	private Dialog mShareConfirmDialog = null;
	private ShareCategoryImageFileListAdapter mShareFileListAdapter;
	private ShareEmptyView mShareEmptyView;
	private ShareFileSortHelper mFileSortHelper;
	/**
	 * Rebuilt in place by refreshFileList, then passed both to the adapter and, as a whole, to the
	 * image pager.
	 */
	private ArrayList<ShareFileInfo> mShareFileList = new ArrayList<ShareFileInfo>();
	ShareFileIconHelper fileIcon;
	protected int mTypeId = 2001;
	/**
	 * These ids are computed once, from mTypeId's initial 2001, when the instance is built: 2101,
	 * 2103 and 2104. initByIntent later overwrites mTypeId but these values stay fixed; the worker
	 * and the result handler both compare against them.
	 */
	protected int ASYNC_REQUEST_REFRESH_LIST_ID = mTypeId + 100;
	protected int ASYNC_REQUEST_RENAME_ID = mTypeId + 102;
	protected int ASYNC_REQUEST_DELETE_ID = mTypeId + 103;
	private LayoutInflater mInflater = null;
	ShareAsyncRequestRunnable mShareAsyncRequestRunnable = null;
	/**
	 * True while browsing; false while the multiple-choice edit bars are shown.
	 */
	protected boolean isViewMode = true;
	private ShareFileCategoryHelper mFileCagetoryHelper;
	private final String  TAG = "ShareCategoryImageFileListActivity";
	/**
	 * Puts this activity's handler into the static gohomeHandler slot; a GUIGOHOME message opens
	 * ShareActivity and finishes this screen. Called from onCreate, so its messages are handled on
	 * the main thread.
	 */
	@SuppressLint("HandlerLeak")
	public void initGoMain_hand (){
			LctConst.gohomeHandler = new Handler(){
	    		public void handleMessage(Message msg) {
	    	    	switch (msg.what){
	    	    	case LctConst.GUIGOHOME:
	    	    		Intent intn = new Intent(getActivity(), ShareActivity.class);
	    	    		startActivity(intn);
	    	    		getActivity().finish();
	    				break;
	    			}
	    	        super.handleMessage(msg);
	    	   }
	    };
	}
	/**
	 * Puts the handler for message 22 into the static slot the worker posts to. The slot holds one
	 * handler, so whichever screen installed it last receives every result; onActivityResult
	 * installs this one again.
	 */
	@SuppressLint("HandlerLeak")
	public void initAsyncRequest_hand (){
			LctConst.asyncRequestHandler = new Handler(){
	    		public void handleMessage(Message msg) {
	    	    	switch (msg.what){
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
		setContentView(R.layout.share_category_image_file_list);
		initByIntent();
		initTitleBar();
		initEditModeBar();
		fileIcon = new ShareFileIconHelper(getActivity());
		mShareFileListView = (PullToRefreshGridView) findViewById(R.id.share_gridview);
		mShareFileListAdapter = new ShareCategoryImageFileListAdapter(this,mShareFileListView,fileIcon);
		mShareFileListView.setAdapter(mShareFileListAdapter);
		mShareFileListView.setOnItemClickListener(new ItemClickShareFileList());
		mShareFileListView.setOnItemLongClickListener(new ItemLongClickShareFileList());
		mShareFileListView.setOnRefreshListener(new ShareIOnPullDownListener());
		mShareEmptyView = (ShareEmptyView) findViewById(R.id.share_empty_view);
		mInflater = LayoutInflater.from(getActivity());
		mFileSortHelper = new ShareFileSortHelper();
		mFileSortHelper.setSortMethog(ShareFileSortHelper.SortMethod.date);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initGoMain_hand();
		initAsyncRequest_hand();
		Threadinit.start();
	}

	@Override
	protected void initconfig() {
		initFileList();
	}


	/**
	 * With extras but no TYPE_ID, Bundle.getInt yields 0 and mTypeId becomes 0; with no extras the
	 * default 2001 remains.
	 */
	protected void initByIntent(){
		Intent localIntent = this.getIntent();
	    Bundle localBundle = new Bundle();
	    if (localIntent != null)
	    {
	      localBundle = localIntent.getExtras();
	      if (localBundle != null){
	          mTypeId = localBundle.getInt("TYPE_ID");
	      }
	    }
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		initAsyncRequest_hand();
		refreshFileListSafe();
	}

	public final ShareCategoryImageFileListActivity getActivity() {
		return this;
	}
	public void initFileList(){
		if(!ShareUtil.isSDCardReady()){
			SDCardNotReady();
		}else {
			refreshFileListSafe();
		}
	}
	public void initTitleBar() {
		mShareTitleBarTitle = (TextView) this.findViewById(R.id.share_title_bar_title);
		mBtnShareTitleBarLeft = (Button) this.findViewById(R.id.share_title_bar_left_button);
		mBtnShareTitleBarRight = (Button) this.findViewById(R.id.share_title_bar_right_button);
		mShareTitleBarTitle.setText(R.string.share_category_picture);
		mBtnShareTitleBarRight.setVisibility(View.GONE);
		mBtnShareTitleBarLeft.setOnClickListener(new ClickListenerShareTitleBarLeftButton());
	}
	/**
	 * super.onBackPressed finishes the activity; it is then removed from the application's
	 * activity stack and given RESULT_CANCELED.
	 */
	public void safeFinish() {
		super.onBackPressed();
		ApplicationEx application = (ApplicationEx) this.getApplication();
		application.getActivityManager().popActivity(this);
		this.getActivity().setResult(RESULT_CANCELED);
	}
	/**
	 * Back first leaves edit mode; only a Back pressed while browsing closes the screen.
	 */
	public void onBackPressed() {
		if(!isViewMode){
			hideEditModeView();
		}else {
			safeFinish();
		}
	}
	public void initEditModeBar() {
		mRelativeLayoutEditTopBar = (RelativeLayout) this.findViewById(R.id.share_edit_top_bar);
		mBtnShareEditLeft = (Button) this.findViewById(R.id.share_edit_left_button);
		mBtnShareEditRight = (Button) this.findViewById(R.id.share_edit_right_button);
		mTvShareEditTitle = (TextView) this.findViewById(R.id.share_edit_title);
		mBtnShareEditLeft.setOnClickListener(new ClickListenrEditCancel());
		mBtnShareEditRight.setOnClickListener(new ClickListenrEditMultiSelectAll());
		mLinearLayoutEditBottomBar = (LinearLayout) this.findViewById(R.id.share_edit_bottom_bar);
		mBtnShareEditDownload = (Button) this.findViewById(R.id.share_download_button);
		mBtnShareEditDelete = (Button) this.findViewById(R.id.share_delete_button);
		mBtnShareEditRename = (Button) this.findViewById(R.id.share_rename_button);
		mBtnShareEditDownload.setOnClickListener(new ClickListenerShareDownload());
		mBtnShareEditDelete.setOnClickListener(new ClickListenerShareDelete());
		mBtnShareEditRename.setOnClickListener(new ClickListenerShareRename());
	}
	/**
	 * The label flips when every item is checked: with 5 items, 3 checked shows the select-all
	 * label, 5 checked shows the unselect-all label, matching what ClickListenrEditMultiSelectAll
	 * will do on the next tap.
	 */
	public void setSelectedNum(int selected,int count){
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = Integer.valueOf(selected);
		String str = getString(R.string.share_edit_selected_file,arrayOfObject);
		mTvShareEditTitle.setText(str);
		if (selected == count) {
			mBtnShareEditRight.setText(R.string.share_edit_multi_select_unall);
		} else {
			mBtnShareEditRight.setText(R.string.share_edit_multi_select_all);
		}
	}
	/**
	 * Download and delete need at least one checked item, rename exactly one: 0 checked disables
	 * all three, 1 enables all, 2 or more enables download and delete only.
	 */
	protected void updateEditView() {
		int selected = mShareFileListView.getCheckedItemCount();
		if(selected <= 0){
			setEditButtonsEnable(false);
		}else {
			setEditButtonsEnable(true);
			if(selected != 1){
				mBtnShareEditRename.setEnabled(false);
			}
		}
		setSelectedNum(selected,mShareFileListView.getCount());
	}
	protected void setEditButtonsEnable(boolean enable) {
		mBtnShareEditDownload.setEnabled(enable);
		mBtnShareEditDelete.setEnabled(enable);
		mBtnShareEditRename.setEnabled(enable);
	}
	/**
	 * Pull-to-refresh is turned off so a drag cannot reload the list while items are checked, and
	 * multiple choice makes taps check items instead of opening them.
	 */
	public void showEditModeView() {
		mShareFileListView.setPullToRefreshEnabled(false);
		mShareFileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		Animation localAnimation1 = AnimationUtils.loadAnimation(getActivity(),R.anim.share_edit_top_bar_show);
		Animation localAnimation2 = AnimationUtils.loadAnimation(getActivity(),R.anim.share_edit_bottom_bar_show);
		mRelativeLayoutEditTopBar.setVisibility(View.VISIBLE);
		mLinearLayoutEditBottomBar.setVisibility(View.VISIBLE);
		mRelativeLayoutEditTopBar.startAnimation(localAnimation1);
		mLinearLayoutEditBottomBar.startAnimation(localAnimation2);
		isViewMode = false;
	}
	/**
	 * isViewMode is set first so taps go back to opening items; the bars start their hide
	 * animation and are then set GONE.
	 */
	public void hideEditModeView() {
		isViewMode = true;
		mShareFileListView.setPullToRefreshEnabled(true);
		mShareFileListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		Animation localAnimation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_top_bar_hide);
		Animation localAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_bottom_bar_hide);
		mRelativeLayoutEditTopBar.startAnimation(localAnimation1);
		mLinearLayoutEditBottomBar.startAnimation(localAnimation2);
		mRelativeLayoutEditTopBar.setVisibility(View.GONE);
		mLinearLayoutEditBottomBar.setVisibility(View.GONE);
	}
	protected void viewImage(String appPath, int position) {
		// The pager receives the whole list and the tapped position; request code 1 brings control
		// back to onActivityResult.
		Intent intent = new Intent(this, ShareImagePagerActivity.class);
		intent.putExtra("IMAGE_LIST",mShareFileList);
		intent.putExtra("IMAGE_POSITION", position);
		getActivity().startActivityForResult(intent, 1);
	}
	@SuppressLint("NewApi")
	public void viewItem(ShareFileInfo item,int position) {
		String filePath = item.filePath;
		viewImage(filePath,position);
	}
	/**
	 * Used for every load except pull-down, which skips showLoading because the grid's own
	 * indicator is already visible.
	 */
	public void refreshFileListSafe() {
		showLoading();
		asyncRequestStart(ASYNC_REQUEST_REFRESH_LIST_ID);
	}
	/**
	 * Called on the main thread after a refresh request. The result is a list whose first map is a
	 * header with an Integer errorCode; for example [{errorCode:0}, A, B] loses the header and
	 * yields up to two entries. A null or empty list, a missing header code or a nonzero code
	 * shows a toast and the error view; returns true only on success.
	 */
	public boolean refreshFileList() {
		boolean flag = true;
		ArrayList<HashMap<String, Object>> localList = (ArrayList<HashMap<String, Object>>) this.mShareAsyncRequestRunnable.getResult();
		if ((localList != null) && !localList.isEmpty()) {
			Object errorCodeObj = localList.get(0).get("errorCode");
			if ((errorCodeObj != null)
					&& (((Integer) errorCodeObj).intValue() == 0)) {
				// The header is removed so that only file entries reach GetFileInfo.
				localList.remove(0);
				mShareFileList.clear();
				for (HashMap<String, Object> item : localList){
					ShareFileInfo lFileInfo = ShareUtil.GetFileInfo(item);
					// Entries that GetFileInfo cannot turn into a ShareFileInfo are skipped, so
					// the grid can hold fewer items than the reply.
					if (lFileInfo != null){
						this.mShareFileList.add(lFileInfo);
					}
				}
				Collections.sort(mShareFileList, mFileSortHelper.getComparator());
				mShareFileListAdapter.setListData(mShareFileList);
				mShareFileListAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(),
						getString(R.string.alert_share_op_fail),
						Toast.LENGTH_SHORT).show();
				flag = false;
			}
		} else {
			Toast.makeText(getActivity(),
					getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}
		// On success an empty list shows the empty-folder text instead of a blank grid; on failure
		// the error view gets a refresh button that runs refreshFileListSafe.
		if (flag) {
			if (mShareFileList.isEmpty()) {
				mShareFileListView.setVisibility(View.GONE);
				mShareEmptyView.setLoadNoData(R.string.share_folder_empty);
			} else {
				mShareFileListView.setVisibility(View.VISIBLE);
				mShareEmptyView.setVisibility(View.GONE);
			}
		} else {
			mShareFileListView.setVisibility(View.GONE);
			mShareEmptyView.setLoadError(R.string.alert_share_op_fail);
			mShareEmptyView.setRefreshListener(new ClickListenerShareRefreshFileList());
			mShareEmptyView.setRefreshVisibility(View.VISIBLE);
		}
		return flag;
	}
	public void showLoading() {
		// The grid is hidden and the empty view shows the loading text until refreshFileList picks
		// a final state.
		mShareFileListView.setVisibility(View.GONE);
		mShareEmptyView.setLoading(R.string.share_loading);
	}
	/**
	 * Each call replaces mShareAsyncRequestRunnable. The result handler reads that field, so only
	 * the request started most recently is matched.
	 */
	public void asyncRequestStart(int id) {
		mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
		mShareAsyncRequestRunnable.setId(id);
		// The listener copies mShareAsyncRequestRunnable into its own field when constructed, so
		// it must be created after the assignment above to bind to this new request.
		mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener());
		new Thread(ShareCategoryImageFileListActivity.this.mShareAsyncRequestRunnable).start();
	}
	/**
	 * args is a String[2] of old and new path for rename, or a list of path maps for delete; the
	 * worker casts it by id.
	 */
	public void asyncRequestStart(int id, Object args) {
		mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
		mShareAsyncRequestRunnable.setId(id);
		mShareAsyncRequestRunnable.setArgs(args);
		mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener());
		new Thread(ShareCategoryImageFileListActivity.this.mShareAsyncRequestRunnable).start();
	}
	/**
	 * Runs on the main thread for message 22 and dispatches on the id of the latest request, whose
	 * result the worker has already stored.
	 */
	public void asyncRequestResult() {
		if (mShareAsyncRequestRunnable != null) {
			if (mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_REFRESH_LIST_ID) {
				refreshFileList();
				// Ends the pull indicator whether the refresh came from a pull or from
				// refreshFileListSafe.
				mShareFileListView.onRefreshComplete(true);
			} else if ((mShareAsyncRequestRunnable.getId() == this.ASYNC_REQUEST_RENAME_ID)
					|| (mShareAsyncRequestRunnable.getId() == this.ASYNC_REQUEST_DELETE_ID)) {
				// On success the dialog closes, edit mode ends and the list reloads so the change
				// shows; on failure only the dialog closes, leaving checked items and edit mode in
				// place after the toast from checkAsyncRequestResult.
				if (checkAsyncRequestResult()) {
					if (mShareConfirmDialog != null) {
						mShareConfirmDialog.dismiss();
					}
					mShareConfirmDialog = null;
					if (!isViewMode ) {
						hideEditModeView();
					}
					refreshFileListSafe();
				} else {
					if (mShareConfirmDialog != null) {
						mShareConfirmDialog.dismiss();
					}
					mShareConfirmDialog = null;
				}
			}
		}
	}
	/**
	 * Shows the not-found text instead of the grid; no request is started.
	 */
	public void SDCardNotReady() {
		mShareFileListView.setVisibility(View.GONE);
		mShareEmptyView.setEmptyText(R.string.share_not_find);
		mShareEmptyView.setVisibility(View.VISIBLE);
	}
	/**
	 * Expects the stored result to be a JSON string with an integer errorCode; only code 0 returns
	 * true. A null result, unparsable text, a missing or non-numeric errorCode (getInt throws
	 * JSONException) or a nonzero code each show the failure toast and return false.
	 */
	public boolean checkAsyncRequestResult() {
		boolean falg = false;
		String result = (String) mShareAsyncRequestRunnable.getResult();
		if (result != "" && result != null) {
			try {
				JSONObject json = new JSONObject(result);
				int errorCode = json.getInt("errorCode");
				if (errorCode == 0) {
					falg = true;
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.alert_share_op_fail),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(),
						getString(R.string.alert_share_op_fail),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT)
					.show();

		}
		return falg;
	}
	/**
	 * Created anew on each confirmed download.
	 */
	DownloadManager downloadManager;
	/**
	 * Every callback only calls the base implementation.
	 */
	DownloadListener downloadListener = new DownloadListener<Integer, DownloadTask>() {

			@Override
			public void onAdd(final DownloadTask task) {
				super.onAdd(task);
			}

			@Override
			public void onDelete(final DownloadTask task) {
				super.onDelete(task);

			}

			@Override
			public void onStop(final DownloadTask task) {
				super.onStop(task);

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onError(final Throwable throwable) {
				super.onError(throwable);
			}

	};

	/**
	 * Closes the delete dialog without touching the checked items.
	 */
	class ClickListenerShareDeleteConfirmDialogCancel implements View.OnClickListener {
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}
	/**
	 * Collects each checked position into a map {"kShare_Path": filePath}; with positions 0 and 2
	 * of 4 checked, the delete request gets two maps.
	 */
	class ClickListenerShareDeleteConfirmDialogOk implements View.OnClickListener {
		public void onClick(View v) {
			ArrayList<HashMap<String, Object>> fileList = new ArrayList<HashMap<String, Object>>();
			SparseBooleanArray localSparseBooleanArray1 = mShareFileListView.getCheckedItemPositions();
			int size = mShareFileListView.getAdapter().getCount();
			for (int i = 0; i < size; i++) {
				if (localSparseBooleanArray1.get(i)){
					HashMap<String, Object> file = new HashMap<String, Object>();
					file.put("kShare_Path", ((ShareFileInfo) mShareFileListView.getAdapter().getItem(i)).filePath);
					fileList.add(file);
				}
			}
			// With nothing checked the dialog stays open with its OK button still visible.
			if (fileList.isEmpty()) {
				Log.e(TAG, "ClickListenerShareDeleteConfirmDialogOk fileList is null");
				Toast.makeText(getActivity(),
						getString(R.string.alert_share_op_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				Button dialog_ok_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				LinearLayout dialog_loadingBox_linearLayout = (LinearLayout) mShareConfirmDialog.findViewById(R.id.linearLayout_confirm_dialog_loadingBox);
				// OK is replaced by the loading box so the delete cannot be sent twice;
				// asyncRequestResult closes the dialog when the reply arrives.
				dialog_ok_button.setVisibility(View.GONE);
				dialog_loadingBox_linearLayout.setVisibility(View.VISIBLE);
				asyncRequestStart(ASYNC_REQUEST_DELETE_ID, fileList);
			}
		}
	}
	class ClickListenerShareRefreshFileList implements View.OnClickListener {
		/**
		 * Retry button of the error view.
		 */
		public void onClick(View v) {
			refreshFileListSafe();
		}
	}
	class ClickListenerShareRename implements View.OnClickListener {
		/**
		 * Opens the rename dialog only when no confirm dialog is showing, and prefills the box
		 * with the first checked file's name.
		 */
		public void onClick(View v) {
			if ((mShareConfirmDialog == null) || (!mShareConfirmDialog.isShowing())) {
				mShareConfirmDialog = new Dialog(getActivity(),R.style.DialogTheme);
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View localView = mInflater.inflate(R.layout.confirm_dialog_edit_popup, null);
				mShareConfirmDialog.setContentView(localView);
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();
				TextView dialog_title_editview = (TextView) mShareConfirmDialog.findViewById(R.id.txt_confirm_dialog_eidt_title);
				Button dialog_ok_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_ok);
				dialog_ok_button.setText(R.string.delete_dialog_ok);
				Button dialog_cancel_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_cancel);
				EditText dialog_edit = (EditText) mShareConfirmDialog.findViewById(R.id.edittext_confirm_dialog_edit);
				SparseBooleanArray localSparseBooleanArray = mShareFileListView.getCheckedItemPositions();
				// Stays -1 when nothing is checked, leaving the box empty.
				int index = -1;
				List<ShareFileInfo> localList = mShareFileListAdapter.getList();
				for (int i = 0; i < localList.size(); i++) {
					if (localSparseBooleanArray.get(i)) {
						index = i;
						break;
					}
				}
				// prefill the edit box with the name of the first checked file
				if (index != -1) {
					dialog_edit.setText(((ShareFileInfo) mShareFileListView.getAdapter().getItem(index)).fileName);
				}
				dialog_title_editview.setText(R.string.share_edit_rename);
				dialog_ok_button.setOnClickListener(new ClickListenerShareRenameConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareRenameConfirmDialogCancel());
			}
		}
	}
	class ClickListenerShareRenameConfirmDialogCancel implements View.OnClickListener {
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}
	/**
	 * Validates the typed name, then renames the first checked file inside its own folder.
	 */
	class ClickListenerShareRenameConfirmDialogOk implements View.OnClickListener {
		public void onClick(View v) {

			EditText dialog_edit = (EditText) mShareConfirmDialog.findViewById(R.id.edittext_confirm_dialog_edit);
			String strEditText = dialog_edit.getText().toString();
			// check_file_name returns 0 for a valid name; other codes pick the alert text below.
			int ret = ShareUtil.check_file_name(strEditText);
			if(ret == 0){
//check ok then rename
				Button dialog_ok_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_edit_ok);
				LinearLayout dialog_loadingBox_linearLayout = (LinearLayout) mShareConfirmDialog.findViewById(R.id.linearLayout_confirm_dialog_edit_loadingBox);
				dialog_ok_button.setVisibility(View.GONE);
				dialog_loadingBox_linearLayout.setVisibility(View.VISIBLE);
				String[] args = new String[2];
				SparseBooleanArray localSparseBooleanArray = mShareFileListView.getCheckedItemPositions();
				int size = mShareFileListView.getAdapter().getCount();
				// Only the first checked position is used; edit mode allows rename only with one
				// item checked.
				for (int i = 0; i < size; i++) {
					if (localSparseBooleanArray.get(i)) {
						args[0] = ((ShareFileInfo) mShareFileListView.getAdapter().getItem(i)).filePath;
						break;
					}
				}
				if ( 0 >= args[0].length()){
					Log.e(TAG, "ClickListenerShareConfirmDialogEditOk args[0] is null");
					Toast.makeText(getActivity(),
							getString(R.string.alert_share_op_fail),
							Toast.LENGTH_SHORT).show();
					return ;
				}
				// The new path keeps the old folder: "/share/pics/a.jpg" has its last '/' at 11,
				// so substring(0, 12) is "/share/pics/" and "b.jpg" gives "/share/pics/b.jpg".
				int position = args[0].lastIndexOf('/');
				if (position != -1) {
					args[1] = args[0].substring(0, position + 1) + strEditText;
				}
				asyncRequestStart(ASYNC_REQUEST_RENAME_ID, args);
			}else {
//check fail then alert
				int checkNum = R.string.alert_share_file_name_check;
				// Codes 1 and 3 use the file-name text, 2 the folder-name text, and any other code
				// keeps the file-name default.
				switch (ret){
				case 1:
				case 3:
					checkNum = R.string.alert_share_file_name_check;
					break;
				case 2:
					checkNum = R.string.alert_share_folder_name_check;
					break;
				}
				// The alert's button just closes it, leaving the rename dialog open for another
				// try.
				Dialog tmpDialog2 = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(checkNum))
						.setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which){};
						}
						).create();
				tmpDialog2.show();
			}
		}
	}
	class ClickListenerShareTitleBarLeftButton implements View.OnClickListener {
		public void onClick(View v) {
			onBackPressed();
		}
	}
	class ClickListenrEditCancel implements View.OnClickListener {
		public void onClick(View v) {
			hideEditModeView();

		}
	}
	class ClickListenrEditMultiSelectAll implements View.OnClickListener {
		/**
		 * All checked unchecks everything, otherwise everything is checked: 3 of 5 checks all 5, 5
		 * of 5 clears all.
		 */
		public void onClick(View v) {
			int selected = mShareFileListView.getCheckedItemCount();
			int count = mShareFileListView.getCount();
			boolean falg;
			if (selected == count) {
				falg = false;
			} else {
				falg = true;
			}
			mShareFileListView.setAllItemChecked(falg);
			updateEditView();
		}
	}
	@SuppressLint("NewApi")
	class ItemClickShareFileList implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,
				View view, int position,
				long id) {
			ShareFileInfo localFileItem = (ShareFileInfo) mShareFileListView.getAdapter().getItem(position);
			if (localFileItem != null) {
				if (isViewMode) {
					if (localFileItem.isDir) {
						if (localFileItem != null) {
							String filePath = localFileItem.filePath;
							refreshFileListSafe();
						}
					} else {
						viewItem(localFileItem,position);
					}
				} else {
					updateEditView();
				}
			}
		}
	}
	@SuppressLint("NewApi")
	class ItemLongClickShareFileList implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent,
				View view, int position,
				long id) {
			boolean bool = false;
			if (isViewMode) {
				showEditModeView();
				if (position >= 0) {
					mShareFileListView.setCurrentItemChecked(position);
					bool = true;
				}
			}
			updateEditView();
			return bool;
		}
	}
	class ShareAsyncRequestRunListener implements ShareAsyncRequestRunnable.AsyncRequestRunListener {
		/**
		 * Captured once at construction, so the worker uses this request's id and args even if a
		 * newer request replaces the field.
		 */
		private final ShareAsyncRequestRunnable mRequest = mShareAsyncRequestRunnable;
		/**
		 * Runs on the worker thread. It performs the network call for the id of the request it was
		 * created with, stores the result in that request (a list for refresh, a JSON string for
		 * rename and delete) and, if that request is still the latest, posts message 22 so that
		 * asyncRequestResult runs on the UI thread.
		 */
		public void asyncRequestRun() {
			Log.i(TAG, "asyncRequestRun() thread id = "+ Thread.currentThread().getId());
			// Each id maps to one network call; a result is stored even if a newer request has
			// replaced this one.
			if (mRequest.getId() == ASYNC_REQUEST_REFRESH_LIST_ID) {
				ArrayList<HashMap<String, Object>> localList = LctNetController.getShareFileListByType("image");
				mRequest.setResult(localList);
			} else if (mRequest.getId() == ASYNC_REQUEST_RENAME_ID) {
				String[] args = (String[]) mRequest.getArgs();
				String result = LctNetController.shareRenameFile(args[0],args[1]);
				mRequest.setResult(result);
			} else if (mRequest.getId() == ASYNC_REQUEST_DELETE_ID) {
				String result = LctNetController.shareDeleteFile(((ArrayList<HashMap<String, Object>>) mRequest.getArgs()));
				mRequest.setResult(result);
			}
			if (mRequest != mShareAsyncRequestRunnable) {
				return;
			}
			Message m = new Message();
			m.what = 22;
			LctConst.asyncRequestHandler.sendMessage(m);
		}
	}
	class ShareIOnPullDownListener implements PullToRefreshBase.OnRefreshListener {
		/**
		 * Starts a refresh without the loading view; asyncRequestResult ends the pull indicator.
		 */
		public void onRefresh() {
			asyncRequestStart(ASYNC_REQUEST_REFRESH_LIST_ID);
		}
	}
	class ClickListenerShareDelete implements View.OnClickListener {
		/**
		 * Opens the delete confirm dialog only when no confirm dialog is showing.
		 */
		public void onClick(View v) {
			if ((mShareConfirmDialog == null)|| (!mShareConfirmDialog.isShowing())) {
				mShareConfirmDialog = new Dialog(getActivity(),R.style.DialogTheme);
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View localView = mInflater.inflate(
						R.layout.confirm_dialog_delete_popup, null);
				mShareConfirmDialog.setContentView(localView);
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();
				Button dialog_ok_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				Button dialog_cancel_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_cancel);
				dialog_ok_button.setOnClickListener(new ClickListenerShareDeleteConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareDeleteConfirmDialogCancel());
			}
		}
	}
	class ClickListenerShareDownload implements View.OnClickListener {
		/**
		 * Opens the download confirm dialog only when no confirm dialog is showing.
		 */
		public void onClick(View v) {
			if ((mShareConfirmDialog == null) || (!mShareConfirmDialog.isShowing())) {
				mShareConfirmDialog = new Dialog(getActivity(),R.style.DialogTheme);
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View localView = mInflater.inflate(R.layout.confirm_dialog_download_popup, null);
				mShareConfirmDialog.setContentView(localView);
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();
				Button dialog_ok_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				Button dialog_cancel_button = (Button) mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_cancel);
				dialog_ok_button.setOnClickListener(new ClickListenerShareDownloadConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareDownloadConfirmDialogCancel());
			}
		}
	}
	class ClickListenerShareDownloadConfirmDialogCancel implements View.OnClickListener {
		/**
		 * Closes the download dialog without starting anything.
		 */
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}
	class ClickListenerShareDownloadConfirmDialogOk implements View.OnClickListener {
		/**
		 * Starts one download per checked file, skipping folders, then closes the dialog, leaves
		 * edit mode and finishes the screen while the downloads run in DownloadManager. With an
		 * empty list nothing happens and the dialog stays open.
		 */
		public void onClick(View v) {
			if(!mShareFileList.isEmpty()){
				downloadManager = new DownloadManager(getActivity());
			    SparseBooleanArray localSparseBooleanArray = mShareFileListView.getCheckedItemPositions();
			    List<ShareFileInfo> localList = mShareFileListAdapter.getList();
			    for(int i = 0; i < localList.size(); i++){
			        DownloadTask task = new DownloadTask(getActivity());
			        ShareFileInfo downInfo = localList.get(i);
					if(localSparseBooleanArray.get(i) && !downInfo.isDir){
							String s = null;
							try {
								// The path is UTF-8 URL-encoded, with '+' turned into %20 so
								// spaces match URL path form.
								s = URLEncoder.encode(downInfo.filePath, "utf-8").replaceAll("\\+", "%20");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						// Separators are restored so the path keeps its structure: "/pics/my
						// photo.jpg" becomes "%2Fpics%2Fmy%20photo.jpg" and then
						// "/pics/my%20photo.jpg".
						String path = s.replaceAll("%3A", ":").replaceAll("%2F", "/");
						// The encoded path fills the placeholder in the configured download URL
						// template; the task is named after the file.
						task.setUrl(String.format(SmartfrenConfig.getURL_DOWNLOAD(), path));
						task.setName(downInfo.fileName);
				        downloadManager.start(task,downloadListener);
					}
			    }
			    mShareConfirmDialog.dismiss();
			    mShareConfirmDialog = null;
			    hideEditModeView();
			    safeFinish();
			}
		}
	}
}
