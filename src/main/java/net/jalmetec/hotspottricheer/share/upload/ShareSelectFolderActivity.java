/*
 * Lets the user browse folders of a remote share, starting at the path passed in SELECT_PATH, and
 * pick one, optionally after creating a new subfolder there. Each listing or folder creation runs
 * on a fresh background Thread through ShareAsyncRequestRunnable; its listener calls
 * LctNetController and posts message 22 to the static LctConst.asyncRequestHandler, whose handler,
 * built on the UI thread in onCreate, routes the result by request id to refreshFileList or
 * createFolder. mCurrentPath is the shared navigation state: back, the path bar, list taps and the
 * retry button all go through refreshFileListSafe, which updates it before starting a request. The
 * select button hands the current path back under SELECT_PATH.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.jalmetec.hotspottricheer.share.ui.widget.ShareEmptyView;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareListViewEx;
import net.jalmetec.hotspottricheer.share.utility.ShareAsyncRequestRunnable;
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

/**
 * Also receives path-bar taps as FolderItemClickListener, which jump straight to the tapped
 * folder.
 */
public class ShareSelectFolderActivity extends TemplateActivity implements
        ShareUploadTypeAllFolderPathRelativeLayout.FolderItemClickListener {
    ShareFileIconHelper fileIcon;
    private ShareFileSortHelper mFileSortHelper;
    ShareListViewEx mShareFileListView;
    private ShareUploadTypeFileListAdapter mShareFileListAdapter;
    private ShareEmptyView mShareEmptyView;
    /**
     * Folder being shown; empty until initByIntent replaces it, and "/" stands for the share root.
     */
    private String mCurrentPath="";
    /**
     * Set to "/" in getViews; shown as the folder name on the select button when at the root.
     */
    private String mRootPath;
    Button mBtnShareSelectCancel;
    Button mBtnShareSelectOk;
    Button mBtnShareTitleBarLeft;
    Button mBtnShareTitleBarRight;
    TextView mShareTitleBarTitle;
    /**
     * Same list instance handed to the adapter in getViews; refreshFileList refills it in place.
     */
    private ArrayList<ShareFileInfo> mShareFileList = new ArrayList<ShareFileInfo>();
    private LayoutInflater mInflater = null;
    /**
     * Create-folder dialog, or null when none is open; createFolder and the dialog's cancel button
     * both dismiss it and reset it to null.
     */
    private Dialog mShareConfirmDialogEdit;
    private final String TAG = "ShareSelectFolderActivity";
    

    /**
     * Replaces the shared LctConst.gohomeHandler so a GUIGOHOME message opens
     * ShareUploadTypeFileListActivity and closes this activity.
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void initGoMain_hand() {
        // Handler() binds to the looper of the thread that builds it, here the UI thread during
        // onCreate, so handleMessage may touch views.
        LctConst.gohomeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case LctConst.GUIGOHOME: {
                    Intent intent = new Intent(getActivity(),
                            ShareUploadTypeFileListActivity.class);
                    startActivity(intent);
                    getActivity().finish();                    
                    break;
                }
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    protected int mTypeId = 0;

    /**
     * Computed once while the instance is initialized, when mTypeId is 0, so the ids are 100 and
     * 101; setting mTypeId afterwards leaves them unchanged.
     */
    protected int ASYNC_REQUEST_REFRESH_LIST_ID = mTypeId + 100;
    protected int ASYNC_REQUEST_CREATE_FOLDER_ID = mTypeId + 101;

    ShareAsyncRequestRunnable mShareAsyncRequestRunnable = null; 

    @SuppressLint("HandlerLeak")
    public void initAsyncRequest_hand() {
        // A single static handler serves these requests; each call to this method replaces it.
        LctConst.asyncRequestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 22: {
                    // Reference comparison drops a result from a request that a newer
                    // asyncRequestStart has already replaced, e.g. a listing still running when
                    // the user taps into another folder.
                    if (msg.obj == mShareAsyncRequestRunnable) {
                        asyncRequestResult();
                    }
                    break;
                }
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }
    

    @Override
    protected void getViews() {

        setContentView(R.layout.share_select_folder);
        
        // Must run before refreshFileListSafe below so the first listing uses the path from the
        // intent.
        initByIntent();
        
         mShareTitleBarTitle = (TextView) findViewById(R.id.share_title_bar_title); 
         mBtnShareTitleBarLeft = (Button) findViewById(R.id.share_title_bar_left_button);
         mBtnShareTitleBarRight = (Button) findViewById(R.id.share_title_bar_right_button);     
         mShareTitleBarTitle.setText(R.string.share_select_upload_path);
         mBtnShareTitleBarRight.setText(R.string.share_create_folder);
         mBtnShareTitleBarLeft.setOnClickListener(new ClickListenerShareTitleBarLeftButton());
         mBtnShareTitleBarRight.setOnClickListener(new ClickListenerShareTitleBarRightButton());        
         fileIcon = new ShareFileIconHelper(getActivity());
         mShareFileListView = (ShareListViewEx) findViewById(R.id.share_file_list_view);
         mShareFileListAdapter = new ShareUploadTypeFileListAdapter(this, mShareFileListView, fileIcon, mShareFileList);
         mShareFileListView.setAdapter(mShareFileListAdapter);
         mShareFileListView.setOnItemClickListener(new ItemClickShareFileList());
         mShareEmptyView = (ShareEmptyView) findViewById(R.id.share_empty_view);
         mBtnShareSelectCancel = (Button) findViewById(R.id.share_button_select_cancel);
         mBtnShareSelectOk = (Button) findViewById(R.id.share_button_select_ok); 
         mBtnShareSelectCancel.setOnClickListener(new ClickListenerShareButtonSelectCancel());
         mBtnShareSelectOk.setOnClickListener(new ClickListenerShareButtonSelectOk());
         mFolderPathLinearLayout = (ShareUploadTypeAllFolderPathRelativeLayout)findViewById(R.id.share_folder_path);
         mFolderPathLinearLayout.setFolderItemClickListener(this);
         mFileSortHelper = new ShareFileSortHelper();
         mFileSortHelper.setSortMethog(ShareFileSortHelper.SortMethod.name);
         // mRootPath must be set before refreshFileListSafe, which uses it for the path bar and
         // the select-button label.
         mRootPath = "/";
        mShareConfirmDialogEdit = null;
        mInflater = LayoutInflater.from(getActivity());
        
        // Starts the first listing for the path read from the intent.
        refreshFileListSafe(mCurrentPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getViews (run by super.onCreate) starts the first listing, whose answer comes to this handler
        initAsyncRequest_hand();
        super.onCreate(savedInstanceState);
        initGoMain_hand();
        Threadinit.start();      
    }
            
    /**
     * Reads SELECT_PATH, as put by startActivityForResult below, into mCurrentPath; an empty value
     * is later turned into "/" by refreshFileListSafe.
     */
    protected void initByIntent(){
        Intent intent = getIntent(); 
        Bundle bundle = new Bundle();
        if (intent != null){
            bundle = intent.getExtras();      
            mCurrentPath = bundle.getString("SELECT_PATH");
        }
    }
    
    public final ShareSelectFolderActivity getActivity(){
        return this;
    }
        
    /**
     * Calls the inherited onBackPressed, bypassing this class's override that would walk up a
     * folder, then pops this activity from the application's activity manager.
     */
    public void safeFinish(){        
        super.onBackPressed();
        ApplicationEx application = (ApplicationEx) getApplication();
        application.getActivityManager().popActivity(this);
        getActivity().setResult(RESULT_CANCELED);
    }

    /**
     * Walks up one level per press by cutting at the last '/': "/a/b" gives "/a", and "/a" gives
     * "" which becomes "/". At "/", or for a path with no '/', the activity closes instead.
     */
    @Override
    public void onBackPressed() {
        if (!mCurrentPath.equals("/")){
            int position = mCurrentPath.lastIndexOf('/'); 
            if (position != -1) {
                String tmpCurrentPath = mCurrentPath.substring(0,position);
                if (tmpCurrentPath.equals("")){
                    tmpCurrentPath = "/";
                }
                refreshFileListSafe(tmpCurrentPath);    
                return;
            }            
        }
        safeFinish();
    }
    
    /**
     * Packs the start path as the SELECT_PATH extra that initByIntent reads; the caller gets its
     * answer in onActivityResult with requestCode.
     */
    public static void startActivityForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ShareSelectFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SELECT_PATH", path);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
    
    
    @Override
    public void onFolderItemClicked(View v, String filePath) {             
        refreshFileListSafe(filePath);  
    } 

    protected ShareUploadTypeAllFolderPathRelativeLayout mFolderPathLinearLayout;
  
    /**
     * Single entry point for showing a folder: normalizes "" to "/", updates the path bar and the
     * select-button label, switches to the loading view and starts a listing request. mCurrentPath
     * must be set first because the request listener copies it when constructed.
     */
    public  void refreshFileListSafe(String tmpCurrentPath){
        mCurrentPath = tmpCurrentPath;
        if (mCurrentPath.equals("")){
            mCurrentPath = "/";
        }
        mFolderPathLinearLayout.refreshViews(mCurrentPath, mRootPath);
        // Label shows the last path name, e.g. "b" for "/a/b", or mRootPath at the root.
        String fileName = ShareUtil.getNameFromFilepath(mCurrentPath);
        if (mCurrentPath.equalsIgnoreCase("/")){
            fileName = mRootPath;
        }
        String strText = String.format(getActivity().getString(R.string.share_create_folder_select), fileName);
        mBtnShareSelectOk.setText(strText);
        showLoading();
        asyncRequestStart(ASYNC_REQUEST_REFRESH_LIST_ID);      
    }
    
    /**
     * Runs on the UI thread from asyncRequestResult. The result is a list whose first map carries
     * "errorCode" and whose remaining maps each describe one entry; for [{errorCode=0}, A, B] the
     * header is dropped and A and B are converted, sorted and shown. Null, an empty list or a
     * nonzero errorCode give a failure toast and an error view with a retry button. Returns true
     * only on success.
     */
    public boolean refreshFileList(){
        boolean ret = false;
        ArrayList<HashMap<String, Object>>  tmpArray = (ArrayList<HashMap<String, Object>>) mShareAsyncRequestRunnable.getResult();

        if (tmpArray == null) {
            Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (tmpArray.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
            ret = false;
        } else {
            int errorCode = (Integer) tmpArray.get(0).get("errorCode");
            if (errorCode == 0) {
                // Header removed so the loop sees only entries.
                tmpArray.remove(0);
                ArrayList<ShareFileInfo> fileList = mShareFileList;           
                // Clearing the adapter's own list in place keeps adapter and activity on one list.
                fileList.clear();
                for (HashMap<String, Object> item : tmpArray) {
                    ShareFileInfo fileInfo = ShareUtil.GetFileInfo(item);
                    // Entries that GetFileInfo cannot convert yield null and are skipped.
                    if (fileInfo != null) {
                        fileList.add(fileInfo);
                    }
                }
                // Comparator is the name ordering chosen in getViews.
                Collections.sort(fileList, mFileSortHelper.getComparator());
                mShareFileListAdapter.setListData(mShareFileList);
                mShareFileListAdapter.notifyDataSetChanged();
                ret = true;
            } else {
                Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
                ret = false;
            }
        }
        if (ret) {
            // A successful but empty listing shows the not-exist message instead of the list.
            if (mShareFileList.isEmpty()) {
                mShareFileListView.setVisibility(View.GONE);
                mShareEmptyView.setLoadNoData(R.string.share_folder_not_exist);
            } else {
                mShareFileListView.setVisibility(View.VISIBLE);
                mShareEmptyView.setVisibility(View.GONE);
            }
        } else {
            mShareFileListView.setVisibility(View.GONE);
            mShareEmptyView.setLoadError(R.string.alert_share_op_fail);
            // Retry button reloads mCurrentPath through refreshFileListSafe.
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
     * Assigns mShareAsyncRequestRunnable before creating the listener, whose fields copy this
     * runnable and mCurrentPath; swapping these steps would tie the listener to the previous
     * request. Each call starts a new Thread.
     */
    public void asyncRequestStart(int id){
        mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
        mShareAsyncRequestRunnable.setId(id);
        mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener());
        new Thread(mShareAsyncRequestRunnable).start();
    }
    
    /**
     * Same as above but also stores args for the listener, here the new folder's name.
     */
    public void asyncRequestStart(int id, Object args){
        mShareAsyncRequestRunnable = new ShareAsyncRequestRunnable();
        mShareAsyncRequestRunnable.setId(id);
        mShareAsyncRequestRunnable.setArgs(args);
        mShareAsyncRequestRunnable.setAsyncRequestRunListener(new ShareAsyncRequestRunListener());
        new Thread(mShareAsyncRequestRunnable).start();
    }
    
    /**
     * Message 22 carries its request and only the one started last reaches here, so this reads
     * mShareAsyncRequestRunnable; starting a new request replaces it.
     */
    public void asyncRequestResult(){
        if (mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_REFRESH_LIST_ID) {
            refreshFileList();       
        } else if (mShareAsyncRequestRunnable.getId() == ASYNC_REQUEST_CREATE_FOLDER_ID) {
            createFolder();
        } 
    }  
        
    /**
     * Result is the raw JSON answer as a String; errorCode 0 reloads the current folder so the new
     * one appears, which starts a new listing request, while anything else, including unparsable
     * JSON, gives a failure toast.
     */
    public void createFolder(){
    
        String result = (String)mShareAsyncRequestRunnable.getResult();

        if (result == "" || result == null) {
            Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonobject = new JSONObject(result);
                int errorCode = jsonobject.getInt("errorCode");
                if (errorCode == 0){
                    refreshFileListSafe(mCurrentPath);
                }else{
                    Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException jsonexception) {
                Toast.makeText(getActivity(), getString(R.string.alert_share_op_fail), Toast.LENGTH_SHORT).show();
            }           
        }
        // The dialog may already have been closed by its cancel button while the request ran
        if (mShareConfirmDialogEdit != null) {
            mShareConfirmDialogEdit.dismiss();
            mShareConfirmDialogEdit = null;
        }
    }
    
    class ClickListenerShareConfirmDialogEditCancel implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Resetting to null lets the title-bar button build a fresh dialog next time.
            mShareConfirmDialogEdit.dismiss();
            mShareConfirmDialogEdit = null;
        }
    }

    /**
     * Validates the typed name with ShareUtil.check_file_name: 0 accepts it, 2 shows the
     * folder-name alert and any other nonzero code the file-name alert, in a dialog whose button
     * only closes it. On acceptance the OK button is swapped for the loading box, which stays
     * until createFolder dismisses the dialog, and the create request is sent with the name as
     * args; the listener creates the folder under the mCurrentPath it copied.
     */
    class ClickListenerShareConfirmDialogEditOk implements View.OnClickListener { 
        @Override
        public void onClick(View v) {
            EditText dialog_edit = (EditText) mShareConfirmDialogEdit.findViewById(R.id.edittext_confirm_dialog_edit);
            String strEditText = dialog_edit.getText().toString();
            int ret = ShareUtil.check_file_name(strEditText);          
            if (ret != 0) {
                int alertStringId = R.string.alert_share_file_name_check;
                if (ret == 1 || ret == 3){
                    alertStringId = R.string.alert_share_file_name_check;
                } else if (ret == 2) {
                    alertStringId = R.string.alert_share_folder_name_check;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(alertStringId))
                        .setPositiveButton(R.string.delete_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                Dialog tmpDialog2 = builder.create();
                tmpDialog2.show();
            } else {                    
                Button dialog_ok_button = (Button) mShareConfirmDialogEdit.findViewById(R.id.button_confirm_dialog_edit_ok);
                LinearLayout dialog_loadingBox_linearLayout = (LinearLayout) mShareConfirmDialogEdit.findViewById(R.id.linearLayout_confirm_dialog_edit_loadingBox);
                dialog_ok_button.setVisibility(View.GONE);   
                dialog_loadingBox_linearLayout.setVisibility(View.VISIBLE);
                asyncRequestStart(ASYNC_REQUEST_CREATE_FOLDER_ID, strEditText);
            }  
        }      
    }   
    
    class ClickListenerShareRefreshFileList implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            refreshFileListSafe(mCurrentPath);
        }
    }
    
    class ClickListenerShareButtonSelectCancel implements View.OnClickListener {
        @Override
        public void onClick(View v) {           
            safeFinish();
        }
    }

    /**
     * Puts the folder currently shown under SELECT_PATH with RESULT_OK, then closes through
     * safeFinish.
     */
    class ClickListenerShareButtonSelectOk implements View.OnClickListener {
        @Override
        public void onClick(View v) {  
            String path= mCurrentPath; 
           Intent  localIntent = new Intent();
           localIntent.putExtra("SELECT_PATH", path);
           setResult(RESULT_OK, localIntent);
           safeFinish();
        }
    }

    
    /**
     * Title-bar back reuses onBackPressed, so it walks up one folder before closing.
     */
    class ClickListenerShareTitleBarLeftButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {            
            onBackPressed();            
        }
    }
    
    /**
     * Builds a new dialog only when none exists or the last one is no longer showing, so repeated
     * taps cannot stack dialogs.
     */
    class ClickListenerShareTitleBarRightButton implements View.OnClickListener {
        @Override
        public void onClick(View v) {            
            if (mShareConfirmDialogEdit == null
                    || mShareConfirmDialogEdit.isShowing() == false) {
                mShareConfirmDialogEdit = new Dialog(getActivity(),
                        R.style.DialogTheme);
                mShareConfirmDialogEdit.setCanceledOnTouchOutside(false);
                View dialogView = mInflater.inflate(R.layout.confirm_dialog_edit_popup, null);
                mShareConfirmDialogEdit.setContentView(dialogView);
                mShareConfirmDialogEdit.setCancelable(true);
                mShareConfirmDialogEdit.show();
                
                Button dialog_ok_button = (Button) mShareConfirmDialogEdit.findViewById(R.id.button_confirm_dialog_edit_ok);
                Button dialog_cancel_button = (Button) mShareConfirmDialogEdit.findViewById(R.id.button_confirm_dialog_edit_cancel);
                Button dialog_icon_button = (Button) mShareConfirmDialogEdit.findViewById(R.id.button_confirm_dialog_edit_icon);               
                dialog_ok_button.setOnClickListener(new ClickListenerShareConfirmDialogEditOk());
                dialog_cancel_button.setOnClickListener(new ClickListenerShareConfirmDialogEditCancel());  
                dialog_icon_button.setVisibility(View.VISIBLE);
            }
        }
    }

    class ClickListenerMultiSelect implements View.OnClickListener {
        @Override
        public void onClick(View v) {         
            Toast.makeText(getActivity(), "ClickListenerMultiSelect " ,
            Toast.LENGTH_LONG).show();                        
        }
    }
     
    @SuppressLint("NewApi")
    class ItemClickShareFileList implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(
                AdapterView<?> parent, 
                View view, 
                int position, 
                long id) {
            
            // Opens the tapped entry's filePath as the new current folder; a null item is ignored.
            ShareFileInfo fileItem = (ShareFileInfo) mShareFileListAdapter.getItem(position);
            
            if (fileItem != null) {
                String tmpCurrentPath = fileItem.filePath;
                refreshFileListSafe(tmpCurrentPath);                
            }
        }
    }

    class ShareAsyncRequestRunListener implements ShareAsyncRequestRunnable.AsyncRequestRunListener {
        /**
         * Copied at construction, so later requests or navigation do not change which runnable or
         * path this listener serves.
         */
        private final ShareAsyncRequestRunnable mRunnable = mShareAsyncRequestRunnable;
        private final String mPath = mCurrentPath;

        @Override
        public void asyncRequestRun() {
            
            Log.i(TAG, "asyncRequestRun() thread id = " + Thread.currentThread().getId());
          
            if (mRunnable.getId() == ASYNC_REQUEST_REFRESH_LIST_ID) {
                ArrayList<HashMap<String, Object>> list = LctNetController.getShareFolderList(mPath);
                mRunnable.setResult(list); 
            } else  if (mRunnable.getId() == ASYNC_REQUEST_CREATE_FOLDER_ID) {
                String result = LctNetController.shareCreateFolder(mPath, (String)mRunnable.getArgs());
                mRunnable.setResult(result);
            } 

            // Built after setResult, so the handler finds the result already stored when it reads
            // it.
            Message message = new Message();
            message.what = 22;
            message.obj = mRunnable;
            // Sent to whichever handler LctConst.asyncRequestHandler holds at send time.
            LctConst.asyncRequestHandler.sendMessage(message);
        }
    }  
}
