/*
 * Shows shared image files from the launching intent as a full-screen swipeable pager, and lets
 * the user download or delete the image on screen. Tapping a page toggles the top and bottom edit
 * bars. The bar buttons open a confirmation dialog held in mShareConfirmDialog, which the confirm
 * and cancel paths dismiss. A download hands a DownloadManager a task built from the current
 * file's encoded path. A delete runs on a worker thread through ShareAsyncRequestRunnable, which
 * posts message 22 to the handler stored in LctConst.asyncRequestHandler; asyncRequestResult then
 * reads the runnable's id and result back on the UI thread and removes the deleted page.
 */
package net.jalmetec.hotspottricheer.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadListener;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareImageViewPager;
import net.jalmetec.hotspottricheer.share.utility.ShareAsyncRequestRunnable;
import net.jalmetec.hotspottricheer.share.utility.ShareAsyncRequestRunnable.AsyncRequestRunListener;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareFileSortHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileSortHelper.SortMethod;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This activity is used to display the images in gallery model.
 */
public class ShareImagePagerActivity extends TemplateActivity{
	ShareImageViewPager mShareFileListView;//图片翻页视图
	private LinearLayout mLinearLayoutEditBottomBar;//底部栏
	private RelativeLayout mRelativeLayoutEditTopBar;//顶部栏
	private ShareImagePagerAdapter mShareFileListAdapter;//翻页视图的适配器
	private ShareFileSortHelper mFileSortHelper;//文件排序
	private Button mBtnShareEditDownload,mBtnShareEditDelete;//底部栏的按钮
	private ImageView mBtnShareEditLeft;//顶部栏的按钮
	private TextView mTvShareEditTitle;//顶部的文件名字
	private Dialog  mShareConfirmDialog = null;// 点击按钮弹出的对话框
	/**
	 * Images to page through. initByIntent replaces this list with the "IMAGE_LIST" extra before
	 * the adapter is built from it, and the download confirmation indexes it by the pager's
	 * current item.
	 */
	private ArrayList<ShareFileInfo> mShareFileList = new ArrayList<ShareFileInfo>();
	protected  int  mTypeId = 2001;
	/**
	 * Request ids are offsets from mTypeId, and field initializers run in declaration order. With
	 * 2001 the refresh, rename and delete ids are 2101, 2103 and 2104; asyncRequestResult tells
	 * requests apart by these values.
	 */
	protected  int  ASYNC_REQUEST_REFRESH_LIST_ID = mTypeId+100;
	protected  int  ASYNC_REQUEST_RENAME_ID       = mTypeId+102;
	protected  int  ASYNC_REQUEST_DELETE_ID       = mTypeId+103;
	/**
	 * Index of the page on screen. It comes first from the intent, is refreshed from the pager in
	 * updateEditView and refreshFileListSafe, and the delete confirmation reads it to pick the
	 * file.
	 */
	private int mPosition = 0;		//点击的位置
	private LayoutInflater mInflater = null;
	ShareFileIconHelper fileIcon;
	ShareAsyncRequestRunnable mShareAsyncRequestRunnable = null;
	private Handler mGohomeHandler = null;
	private Handler mAsyncRequestHandler = null;
	/**
	 * True while the edit bars are hidden. A page tap shows the bars when this is true and hides
	 * them otherwise.
	 */
	protected boolean isViewMode = true;
	private final String TAG = "ShareCategoryImageFileListActivity";
	@Override
	protected void initconfig() {

	}

	@Override
	protected void getViews() {
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.share_image_pager_activity);

		// Runs before the adapter is built, so the pager gets the intent's list and opens at the
		// tapped position.
		initByIntent();

		initEditModeBar();

		fileIcon = new ShareFileIconHelper(getActivity());

		mShareFileListView = (ShareImageViewPager)findViewById(R.id.pager);
		mShareFileListAdapter = new ShareImagePagerAdapter(this, mShareFileList);
		mShareFileListAdapter.setOnClickListener(new ClickListenerViewPage());
		mShareFileListView.setAdapter(mShareFileListAdapter);
		mShareFileListView.setCurrentItem(mPosition);

		mInflater = LayoutInflater.from(getActivity());

		mFileSortHelper = new ShareFileSortHelper();
		mFileSortHelper.setSortMethog(SortMethod.date);

		isHideInitProDialog(true);


	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initGoMain_hand() {
		// The handler goes into both the field and the shared LctConst slot. onDestroy clears the
		// slot only if it still holds this instance.
		LctConst.gohomeHandler = mGohomeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent intent;
				switch (msg.what) {
					// 点击后跳转个人主页
					case LctConst.GUIGOHOME:
						// GUIGOHOME opens ShareActivity and finishes this screen; other message
						// codes are ignored.
						intent = new Intent(getActivity(), ShareActivity.class);
						ShareImagePagerActivity.this.startActivity(intent);
						// 结束当前activity
						ShareImagePagerActivity.this.getActivity().finish();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@SuppressLint("HandlerLeak")
	public void initAsyncRequest_hand() {

		// Published through LctConst.asyncRequestHandler, which the worker thread reads to post
		// its completion message back to the main thread.
		LctConst.asyncRequestHandler = mAsyncRequestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// 异步请求完成
					case 22:
						asyncRequestResult();
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both handlers are installed before Threadinit is started.
		initGoMain_hand();
		initAsyncRequest_hand();
		Threadinit.start();
	}

	
	protected void initByIntent(){
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		if(intent != null){
			bundle = intent.getExtras();
			if(bundle != null){
				// getInt returns 0 when the key is absent, so the pager then opens at the first
				// image.
				mPosition = bundle.getInt("IMAGE_POSITION");
				mShareFileList = (ArrayList<ShareFileInfo>) intent.getSerializableExtra("IMAGE_LIST");
			}
		}
	}
	
	final public ShareImagePagerActivity getActivity() {
		return this;
	}
	
	/**
	 * Closes the screen through the default back handling, then removes it from the application's
	 * activity stack and sets result code 0.
	 */
	public void safeFinish(){
		super.onBackPressed();

		ApplicationEx application = (ApplicationEx) this.getApplication();
		application.getActivityManager().popActivity(this);
		
		
		getActivity().setResult(0);
	}

	@Override
	public void onBackPressed(){
		safeFinish();
	}
	
	public void initEditModeBar(){
		mRelativeLayoutEditTopBar = (RelativeLayout)findViewById(R.id.imagepage_title_layout);
		mBtnShareEditLeft = (ImageView)findViewById(R.id.image_title_arrow);
		mTvShareEditTitle = (TextView)findViewById(R.id.imagepage_title);
		mBtnShareEditLeft.setOnClickListener(new ClickListenrEditCancel());
		mLinearLayoutEditBottomBar = (LinearLayout)findViewById(R.id.share_edit_bottom_bar);
		mLinearLayoutEditBottomBar.setBackgroundResource(R.drawable.share_personal_home_image_preview_title_bg);
		mBtnShareEditDownload = (Button)findViewById(R.id.share_download_button);
		mBtnShareEditDelete = (Button)findViewById(R.id.share_delete_button);
		// Renaming is not offered on this screen, so its button is removed from the bottom bar.
		findViewById(R.id.share_rename_button).setVisibility(View.GONE);
		mBtnShareEditDownload.setOnClickListener(new ClickListenerShareDownload());
		mBtnShareEditDelete.setOnClickListener(new ClickListenerShareDelete());
	}

	class ClickListenerViewPage implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(isViewMode == true){
				showEditModeView();	
			} else {
				hideEditModeView();
			}
		}
	}
	
	class ClickListenrEditCancel implements OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class ClickListenerShareDownload implements OnClickListener{
		@Override
		public void onClick(View v) {
			// A new dialog is built only when none is showing, so repeated taps cannot stack
			// dialogs.
			if(mShareConfirmDialog == null || !mShareConfirmDialog.isShowing())
			{
				mShareConfirmDialog = new Dialog(getActivity(), R.style.DialogTheme);//实例化dialog
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View popupView = mInflater.inflate(R.layout.confirm_dialog_download_popup, null);
				mShareConfirmDialog.setContentView(popupView);//把dialog_layout设置为shareConfirmDialog的内容
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();
				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				Button dialog_cancel_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_cancel);
				dialog_ok_button.setOnClickListener(new ClickListenerShareDownloadConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareDeleteConfirmDialogCancel());
			}
		}
	}
	
	class ClickListenerShareDownloadConfirmDialogCancel implements OnClickListener{
		@Override
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}
	
	class ClickListenerShareDownloadConfirmDialogOk implements OnClickListener{
		@Override
		public void onClick(View v) {
				hideEditModeView();
				downloadManager = new DownloadManager(getActivity());

				// 创建 Task
				DownloadTask task = new  DownloadTask(getActivity());
				// The file to download comes from the pager's current item, not from mPosition.
				ShareFileInfo downInfo = mShareFileList.get(mShareFileListView.getCurrentItem()) ;

				String path= null;
				try {
					// URL-encodes the path as UTF-8 and turns the '+' that encoding gives for
					// spaces into %20. For "/a b:c" this gives "%2Fa%20b%3Ac".
					path = URLEncoder.encode(downInfo.filePath, "utf-8").replaceAll("\\+", "%20");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Colons and slashes are restored so the path keeps its separators inside the URL;
				// the example above becomes "/a%20b:c".
				path=path.replaceAll("%3A", ":");
				path=path.replaceAll("%2F", "/");
				// 设置文件下载 Url
			String URL_DOWNLOAD =  SmartfrenConfig.getURL_DOWNLOAD();
				// The encoded path fills the format placeholder of the configured download URL
				// template.
				task.setUrl(String.format(URL_DOWNLOAD,path));
				task.setName(downInfo.fileName);
				// 加入下载队列
				mShareConfirmDialog.dismiss();
				downloadManager.start(task, downloadListener);
		}
	}

	class ClickListenerShareDeleteConfirmDialogOk implements OnClickListener{
		@Override
		public void onClick(View v) {
			ArrayList<HashMap<String, Object>> fileList = new ArrayList<HashMap<String, Object>>();
			List<ShareFileInfo> adapterItemList = ((ShareImagePagerAdapter)mShareFileListView.getAdapter()).getItemList();
			// Deletes only the page at mPosition, which showEditModeView set through
			// updateEditView when the bars appeared. An out-of-range index leaves the list empty
			// and shows a failure toast instead.
			if(mPosition< adapterItemList.size()){

				HashMap<String, Object> file = new HashMap<String, Object>();
				file.put("kShare_Path", adapterItemList.get(mPosition).filePath);
				fileList.add(file);
			}

			if(fileList.isEmpty()) {
				Log.e(TAG, "ClickListenerShareDeleteConfirmDialogOk fileList is null");
				Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Swaps the OK button for the dialog's loading box, so the request cannot be
				// confirmed again while it runs.
				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				LinearLayout dialog_loadingBox_linearLayout = (LinearLayout)mShareConfirmDialog.findViewById(R.id.linearLayout_confirm_dialog_loadingBox);
				dialog_ok_button.setVisibility(View.GONE);
				dialog_loadingBox_linearLayout.setVisibility(View.VISIBLE);
				// The one-entry list of path maps becomes the runnable's args, which the delete
				// branch reads back on the worker thread.
				asyncRequestStart(ASYNC_REQUEST_DELETE_ID, fileList);
			}
		}
	}
	
	class ClickListenerShareDeleteConfirmDialogCancel implements OnClickListener{
		@Override
		public void onClick(View v) {
			mShareConfirmDialog.dismiss();
			mShareConfirmDialog = null;
		}
	}

	class ClickListenerShareDelete implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(mShareConfirmDialog == null || !mShareConfirmDialog.isShowing())
			{
				mShareConfirmDialog = new Dialog(getActivity(), R.style.DialogTheme);//实例化dialog
				mShareConfirmDialog.setCanceledOnTouchOutside(false);
				View popupView = mInflater.inflate(R.layout.confirm_dialog_delete_popup, null);
				mShareConfirmDialog.setContentView(popupView);//把dialog_layout设置为shareConfirmDialog的内容
				mShareConfirmDialog.setCancelable(true);
				mShareConfirmDialog.show();
				Button dialog_ok_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_ok);
				Button dialog_cancel_button = (Button)mShareConfirmDialog.findViewById(R.id.button_confirm_dialog_cancel);
				dialog_ok_button.setOnClickListener(new ClickListenerShareDeleteConfirmDialogOk());
				dialog_cancel_button.setOnClickListener(new ClickListenerShareDeleteConfirmDialogCancel());
			}
		}
	}	

	protected  void updateEditView(){
		String fileName = "";
		mPosition = mShareFileListView.getCurrentItem();
		// The bounds check leaves the title empty if the adapter holds fewer items than the
		// pager's index.
		if(mPosition < mShareFileListAdapter.getItemList().size()){
			fileName = mShareFileListAdapter.getItemList().get(mPosition).fileName;
		}
		mTvShareEditTitle.setText(fileName);
		
	}
	
	/**
	 * Refreshes the title first, so the bar slides in showing the current file's name.
	 */
	public void showEditModeView(){
		
		updateEditView();
		
		Animation topBarIn = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_top_bar_show);
		Animation bottomBarIn = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_bottom_bar_show);
		mRelativeLayoutEditTopBar.setVisibility(View.VISIBLE);
		mLinearLayoutEditBottomBar.setVisibility(View.VISIBLE);
		mRelativeLayoutEditTopBar.startAnimation(topBarIn);
		mLinearLayoutEditBottomBar.startAnimation(bottomBarIn);
		isViewMode = false;
	}
	
	/**
	 * Sets the flag before animating. Visibility becomes GONE right after the hide animations
	 * start.
	 */
	public void hideEditModeView(){
		isViewMode = true;
		Animation topBarOut = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_top_bar_hide);
		Animation bottomBarOut = AnimationUtils.loadAnimation(getActivity(), R.anim.share_edit_bottom_bar_hide);
		mRelativeLayoutEditTopBar.startAnimation(topBarOut);
		mLinearLayoutEditBottomBar.startAnimation(bottomBarOut);
		mRelativeLayoutEditTopBar.setVisibility(View.GONE);
		mLinearLayoutEditBottomBar.setVisibility(View.GONE);
	}
	
	/**
	 * Removes the current page after a successful delete. With one item or fewer, the screen
	 * closes instead of showing an empty pager. Otherwise the index is clamped: deleting index 2
	 * of 3 leaves 2 items, so mPosition becomes 1, the last image.
	 */
	public void refreshFileListSafe(){

		mPosition = mShareFileListView.getCurrentItem();
		List<ShareFileInfo> adapterItemList = ((ShareImagePagerAdapter)mShareFileListView.getAdapter()).getItemList();
		if(adapterItemList.size() <= 1){
			onBackPressed();
		}else{
			adapterItemList.remove(mPosition);
			if(mPosition >= adapterItemList.size()){
				mPosition = adapterItemList.size() - 1;
			}
			// The adapter is notified before setCurrentItem, so the pager knows the new item
			// count.
			mShareFileListView.getAdapter().notifyDataSetChanged();
			mShareFileListView.setCurrentItem(mPosition);
		}
	}
	
	public void asyncRequestStart(int id){
		mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
		mShareAsyncRequestRunnable.setId(id);
		mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener());
		new Thread(mShareAsyncRequestRunnable).start();
	}
	
	/**
	 * Both overloads overwrite mShareAsyncRequestRunnable. The listener and asyncRequestResult
	 * read id, args and result through this field, so it refers to the most recently started
	 * request.
	 */
	public void asyncRequestStart(int id, Object args){
		mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
		mShareAsyncRequestRunnable.setId(id);
		mShareAsyncRequestRunnable.setArgs(args);
		mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener());
		new Thread(mShareAsyncRequestRunnable).start();
	}
	
	/**
	 * Runs on the worker thread. It picks the network call by the runnable's id, stores the return
	 * value as the result, then posts message 22 to the UI handler; an id other than refresh or
	 * delete stores no result.
	 */
	class ShareAsyncRequestRunListener implements AsyncRequestRunListener{
		@Override
		public void asyncRequestRun() {
			Log.i("ShareCategoryImageFileListActivity", "asyncRequestRun() thread id = " + Thread.currentThread().getId());
			if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_REFRESH_LIST_ID){
				
				ArrayList<HashMap<String, Object>>list = LctNetController.getShareFileListByType("image");
				mShareAsyncRequestRunnable.setResult(list);
			}else if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_DELETE_ID){
				String arrayList = LctNetController.shareDeleteFile((ArrayList<HashMap<String, Object>>)
						mShareAsyncRequestRunnable.getArgs());
				mShareAsyncRequestRunnable.setResult(arrayList);
			}

			Message message = new Message();
			message.what = 22;
			Handler handler = LctConst.asyncRequestHandler;
			// The slot is null once onDestroy has run, so a request that finishes later has its
			// completion dropped.
			if(handler != null){
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Runs on the main thread. A refresh result only removes the current page. A successful delete
	 * closes the dialog, hides the bars if shown and removes the page; a failed delete just closes
	 * the dialog, and checkAsyncRequestResult shows the toast.
	 */
	public void asyncRequestResult(){
		if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_REFRESH_LIST_ID){
			refreshFileListSafe();
		}else if(mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_DELETE_ID){
			if(checkAsyncRequestResult()){
				if(mShareConfirmDialog != null){
					mShareConfirmDialog.dismiss();
				}
				mShareConfirmDialog = null;
				
				if(isViewMode == false){
					hideEditModeView();
				}
				
				refreshFileListSafe();
			}else{
				if(mShareConfirmDialog != null){
					mShareConfirmDialog.dismiss();
				}
				mShareConfirmDialog = null;
			}
		}
	}

	/**
	 * Treats the worker's string result as JSON and succeeds only when its errorCode is 0. An
	 * empty or null result, a nonzero code, unparsable text or a missing errorCode key each show
	 * the failure toast and return false.
	 */
	public boolean checkAsyncRequestResult(){
		String result = (String)mShareAsyncRequestRunnable.getResult();
		if(result == "" || result == null){
			Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
			return false;
		}
		try{
			JSONObject jobj = new JSONObject(result);
			if(jobj.getInt("errorCode") != 0){
				Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
				return false;
			}else{
				return true;
			}
		}catch(JSONException e){
			Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	/**
	 * Refreshes the title once a page's image has loaded, so the title follows the current item.
	 */
	public void onImageLoadComplete(int position){
		updateEditView();
	}


	DownloadManager downloadManager;
	/**
	 * Each callback only defers to the DownloadListener base behavior, so download progress and
	 * errors are not shown on this screen.
	 */
	DownloadListener downloadListener = new DownloadListener<Integer, DownloadTask>() {
		@Override
		public void onAdd(DownloadTask task) {
			super.onAdd(task);

		}

		@Override
		public void onDelete(DownloadTask task) {
			super.onDelete(task);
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
	/**
	 * Clears each pager child's image drawable and drawing caches. Each child is expected to
	 * contain an ImageView with id image.
	 */
	@Override
	protected void onDestroy() {
		int count =mShareFileListView.getChildCount();
		for(int i=0;i<count;i++) {
			View  view = (View) mShareFileListView.getChildAt(i);

			view.destroyDrawingCache();
			ImageView image = (ImageView) view
					.findViewById(R.id.image);
			image.setImageDrawable(null);
			image.destroyDrawingCache();

		}
		mShareFileListView.destroyDrawingCache();
		// Pending messages are removed so none is handled after the activity is gone. The shared
		// slots are cleared only when they still point at this activity's handlers, which leaves a
		// newer screen's handlers in place.
		if(mGohomeHandler != null){
			mGohomeHandler.removeCallbacksAndMessages(null);
		}
		if(mAsyncRequestHandler != null){
			mAsyncRequestHandler.removeCallbacksAndMessages(null);
		}
		if(LctConst.gohomeHandler == mGohomeHandler){
			LctConst.gohomeHandler = null;
		}
		if(LctConst.asyncRequestHandler == mAsyncRequestHandler){
			LctConst.asyncRequestHandler = null;
		}
		super.onDestroy();
	}


}
