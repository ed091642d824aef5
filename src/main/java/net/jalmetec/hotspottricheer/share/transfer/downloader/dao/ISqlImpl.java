/*
 * Stores download and upload tasks with ORMLite through a DatabaseHelper. The helper is taken
 * lazily from OpenHelperManager and cached in a field, so all operations share one helper until
 * Release is called. Each method takes the download or upload DAO from the helper and makes a
 * single call on it. Lookups return the first row whose column matches, or null if there is none.
 * The add, update and delete methods do nothing when given null.
 */
package net.jalmetec.hotspottricheer.share.transfer.downloader.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;

public class ISqlImpl implements ISql{
    private DatabaseHelper databaseHelper = null;
    private Context mContext = null;

    public ISqlImpl(Context context){
        this.mContext = context;
    }

    /**
     * Releases the helper only if one was obtained, then clears the field so the next operation
     * gets a new one through getHelper. A second call in a row releases nothing.
     */
    public void Release(){
        if(databaseHelper != null){
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * The first call after construction or after Release takes the helper from OpenHelperManager,
     * and later calls reuse it.
     */
    private DatabaseHelper getHelper(){
        if(databaseHelper == null){
            databaseHelper = OpenHelperManager.getHelper(mContext,DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void addDownloadTask(DownloadTask downloadTask) throws SQLException {
        if(downloadTask != null){
            Dao<DownloadTask,Integer> taskDao = getHelper().getTaskDao();
            // createOrUpdate inserts the row, or updates it if a row with the same id already
            // exists, so adding the same task twice does not create two rows.
            taskDao.createOrUpdate(downloadTask);
        }
    }

    @Override
    public void addUploadTask(UploadModel uploadTask) throws SQLException {
        if(uploadTask != null){
            Dao<UploadModel,Integer> taskDao = getHelper().getUpDao();
            taskDao.createOrUpdate(uploadTask);
        }
    }

    @Override
    public void updateDownloadTask(DownloadTask downloadTask) throws SQLException {
        if(downloadTask != null){
            Dao<DownloadTask,Integer> taskDao = getHelper().getTaskDao();
            taskDao.update(downloadTask);
        }
    }

    @Override
    public DownloadTask queryDownloadTask(DownloadTask downloadTask) throws SQLException {
        DownloadTask ttask = null;
        if(downloadTask != null){
            Dao<DownloadTask,Integer> taskDao = getHelper().getTaskDao();
            // Matches on the url column only, so other fields of the given task are ignored. If
            // several rows share the URL, the first one returned is used.
            List<DownloadTask> tasks = taskDao.queryForEq("url",downloadTask.getUrl());
            if(tasks != null && tasks.size() > 0){
                ttask = tasks.get(0);
            }
        }
        return ttask;
    }

    @Override
    public DownloadTask queryDownloadTask(String URL) throws SQLException {
        Dao<DownloadTask,Integer> taskDao = getHelper().getTaskDao();
        List<DownloadTask> tasks = taskDao.queryForEq("url",URL);
        DownloadTask ttask = null;
        if(tasks != null && tasks.size() > 0){
            ttask = tasks.get(0);
        }
        return ttask;
    }

    @Override
    public void deleteDownloadTask(DownloadTask downloadTask) throws SQLException {
        if(downloadTask != null){
            Dao<DownloadTask,Integer> taskDao = getHelper().getTaskDao();
            // Deletes by id, so the task must carry the id it was stored with.
            taskDao.deleteById(downloadTask.getId());
        }
    }

    /**
     * Not part of ISql, so callers must hold this class type to list downloads.
     */
    public List<DownloadTask> getAllDownloadList() throws SQLException{
        Dao<DownloadTask,Integer> taskDao = getHelper().getTaskDao();
        return taskDao.queryForAll();
    }

    @Override
    public  List<UploadModel> getAllUploadList() throws SQLException {
        Dao<UploadModel,Integer> taskDao = getHelper().getUpDao();
        return taskDao.queryForAll();
    }

    @Override
    public UploadModel queryUploadTask(UploadModel uploadTask) throws SQLException {
        UploadModel ttask = null;
        if(uploadTask != null){
            Dao<UploadModel,Integer> taskDao = getHelper().getUpDao();
            Log.d("dev","dev task.getStatus()"+uploadTask.getStatus());
            // Finds an upload by status, not by identity, so any stored upload with the same
            // status may be returned.
            List<UploadModel> tasks = taskDao.queryForEq("status",uploadTask.getStatus());
            Log.d("dev","dev tasks.size() "+tasks.size());
            if(tasks != null && tasks.size() > 0){
                ttask = tasks.get(0);
            }
        }
        return ttask;
    }

    @Override
    public void updateUploadTask(UploadModel uploadTask) throws SQLException {
        if(uploadTask != null){
            Dao<UploadModel,Integer> taskDao = getHelper().getUpDao();
            taskDao.update(uploadTask);
        }
    }

    @Override
    public void deleteUploadTask(UploadModel uploadTask) throws SQLException {
        if(uploadTask != null){
            Dao<UploadModel,Integer> taskDao = getHelper().getUpDao();
            taskDao.delete(uploadTask);
        }
    }
}
