/*
 * Keeps one lazily created list of upload tasks in memory and mirrors each change to the upload
 * table through ISqlImpl. getmUploadModelList is the way in: on first use, or whenever the list is
 * empty, it reloads rows from the database and turns any task stored as uploading into failed, so
 * a reloaded task never appears to be running. Adding, removing and stopping tasks change the list
 * first and then write the same change to the database; a SQLException is printed and swallowed,
 * so memory and database can drift apart.
 */
package net.jalmetec.hotspottricheer.share.transfer;

import android.util.Log;

import com.android.volley.Request;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISqlImpl;
import net.jalmetec.utility.ApplicationEx;

public class UploadModelInstance implements Serializable {


    private static UploadModelInstance instance;

    private static String uploadListFilePath = ApplicationEx.getInstance().getCacheDir()+
            "/"+UploadModelInstance.class.getName();

    private UploadModelInstance(){}

    public static UploadModelInstance getInstance(){
        if(instance==null){
            instance=new UploadModelInstance();
        }
        return instance;
    }


    public void addUploadTask(UploadModel uploadModel){

        LogUtil.e("shmshmshm","uploadModel==========="+uploadModel.getShareFileInfo().getFilePath());
        //判断是否包含中文路径
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        // Matches any character from U+4E00 to U+9FA5; one such character anywhere in the path
        // rejects the task with a toast, and nothing is stored.
        Matcher m = p.matcher(uploadModel.getShareFileInfo().getFilePath().toString());
        if(m.find()){
            //如果包含中文路径，将不能上传，弹出提示，返回
            ToastUtil.showShortToast(SmartfrenApplication.getInstance_2(),
                    "Can't upload path in Chinese.");
            LogUtil.e("shmshmshm",   "无法上传中文路径");
        }else {
            // Membership goes by UploadModel's equals; a new task is appended and inserted as a
            // row, and both branches then end in updateUploadTask.
            if (!getmUploadModelList().contains(uploadModel)) {
                getmUploadModelList().add(uploadModel);
                try {
                    ISqlImpl iSql = new ISqlImpl(SmartfrenApplication.getInstance_2());
                    iSql.addUploadTask(uploadModel);
                }catch (SQLException e){
                    e.printStackTrace();
                }

            } else {
                // For a task added again, the stored list entry is the one marked uploading and
                // saved, not the argument passed in.
                uploadModel = getmUploadModelList().get(getmUploadModelList().indexOf(uploadModel));
                uploadModel.status = UploadModel.UploadStatus.UPLOADING;
            }
            //Save to local.
            updateUploadTask(uploadModel);
        }

    }

    /**
     * Stops at the first uploading task; right after a reload from the database this is false,
     * since reloading turns uploading into failed.
     */
    public boolean isExistUploadTask(){
        boolean isUpload =false;
        List<UploadModel> lists = UploadModelInstance.getInstance().getmUploadModelList();
        for (UploadModel uploadModel : lists){
            if(uploadModel.status == UploadModel.UploadStatus.UPLOADING){
                isUpload = true;
                break;
            }
        }
        return isUpload;
    }

    /**
     * A failed delete leaves the row in the database, so the task comes back on the next reload.
     */
    public void removeUploadTask(UploadModel uploadModel){
        getmUploadModelList().remove(uploadModel);
        try {
            ISqlImpl iSql = new ISqlImpl(SmartfrenApplication.getInstance_2());
            iSql.deleteUploadTask(uploadModel);
        }catch (SQLException e){
            e.printStackTrace();
        }

    }

    public void updateUploadTask(UploadModel uploadModel){
        try {
            ISqlImpl iSql = new ISqlImpl(SmartfrenApplication.getInstance_2());
            iSql.updateUploadTask(uploadModel);
            Log.e("liu","liu success");
        }catch (SQLException e){
            Log.e("liu","liu error"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Marks each uploading task failed and saves it, then cancels every request Volley keeps in
     * its upload request list.
     */
    public void stopAllUploadTask(){
        List<UploadModel> lists = getmUploadModelList();
        for(UploadModel uploadModel : lists){
            if(uploadModel.status == UploadModel.UploadStatus.UPLOADING){
                uploadModel.status = UploadModel.UploadStatus.FAIL;
                updateUploadTask(uploadModel);
            }
        }

		/*
		 * 对已经添加了的任务进行终止
		*/
        List<Request> requestList = VolleySingleton.getVolleySingleton(SmartfrenApplication.getInstance_2()).getUploadRequestList();
        for(Request request : requestList){
            request.cancel();
        }
    }

    public List<UploadModel> getmUploadModelList() {

        // An empty list is treated like an unloaded one, so while there are no tasks every call
        // reads the database again.
        if (mUploadModelList==null||mUploadModelList.isEmpty()){
            mUploadModelList=getUploadListFromDB();
            if (mUploadModelList!=null){
                for (UploadModel uploadModel1: mUploadModelList//上传状态设置为失败
                     ) {
                    if ( uploadModel1.status == UploadModel.UploadStatus.UPLOADING){
                        uploadModel1.status = UploadModel.UploadStatus.FAIL;
                    }
                }
            }
        }
        // getUploadListFromDB returns null on a database error, so this keeps the returned list
        // non-null.
        if(mUploadModelList == null){
            mUploadModelList = new ArrayList<UploadModel>();

        }
        return mUploadModelList;
    }

    public void setmUploadModelList(List<UploadModel> mUploadModelList) {
        this.mUploadModelList = mUploadModelList;
    }

    private List<UploadModel> mUploadModelList;

    /**
     * Empties the list in memory only; the rows stay, so the next getmUploadModelList call loads
     * them again.
     */
    public static void clear(){
        if(UploadModelInstance.getInstance().mUploadModelList!=null){
            UploadModelInstance.getInstance().mUploadModelList.clear();
        }
    }

    private List<UploadModel> getUploadListFromDB(){
        List<UploadModel> mUploadModelList = null;
        try {
            ISqlImpl iSql = new ISqlImpl(SmartfrenApplication.getInstance_2());
            mUploadModelList = iSql.getAllUploadList();
            Log.e("liu","liu success");
        }catch (SQLException e){
            Log.e("liu","liu error"+e.toString());
            e.printStackTrace();
        }

        return mUploadModelList;
    }
}
