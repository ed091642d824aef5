/*
 * Shows the download queue in a list and drives it. Taps open, start or stop a task according to
 * its status. Long presses enter the host TransferActivity's select mode, and the activity calls
 * back into the batch methods here to select all, pause, resume, delete or count selected tasks.
 * The task list is read from DownloadManager once, when the view is built, and the same list is
 * handed to DownloadListAdapter, so removals here change what the adapter shows. While the
 * fragment is resumed, a main-thread Handler redraws the list once a second. Every callback casts
 * getActivity() to TransferActivity, so the fragment must be hosted by that activity.
 */
package net.jalmetec.hotspottricheer.share.transfer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.util.FileUtil;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalmetec.hotspottricheer.share.transfer.downloader.AsycDownloadTask;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadListener;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;
import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISqlImpl;
import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;

public class DownloadListFragment extends Fragment {

    /*
   * 列表显示
   * */
    ListView listView;
    /*
    *
    * 数据转化适配器
    * */
    DownloadListAdapter transferDownloadAdapter;
    ProgressDialog dialog;
    /*
     * 数据库操作
     * */
    ISqlImpl iSqlImpl;
    /*
    *
    * 下载管理器
    * */
    DownloadManager downloadManager;
    /**
     * The same list instance the adapter renders. It is fetched once in initView, so every loop
     * below and the adapter see the same tasks, and deleteSelectedTask removes tasks from it
     * directly.
     */
    List<DownloadTask> downloadTasks;
    /**
     * A self-rescheduling refresh: each message redraws the adapter and posts the next one 1000 ms
     * later. One message sent from onResume therefore keeps a 1 s loop alive until onPause removes
     * the pending message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            transferDownloadAdapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * Passed to every start, stop and delete call. Only onError adds behaviour, a short toast;
     * every other callback just defers to the DownloadListener base.
     */
    private DownloadListener listener = new DownloadListener<Integer, DownloadTask>() {

        @Override
        public void onAdd(DownloadTask downloadTask) {
            super.onAdd(downloadTask);

        }

        @Override
        public void onDelete(DownloadTask downloadTask) {
            super.onDelete(downloadTask);

        }

        @Override
        public void onStop(DownloadTask downloadTask) {
            super.onStop(downloadTask);
        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        public void onSuccess(DownloadTask downloadTask) {
            super.onSuccess(downloadTask);

        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onError(Throwable ex) {
            ToastUtil.showShortToast(getActivity(), "Download Fail");
            super.onError(ex);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * The dialog, database helper and manager are built before the list is read, because the
     * adapter and the resume pass at the end both need the manager and its list.
     */
    private void initView(View view) {
        dialog = new ProgressDialog(getActivity());
        iSqlImpl = new ISqlImpl(getActivity());
        downloadManager = new DownloadManager(getActivity());
        TextView tvPath = (TextView) view.findViewById(R.id.tv_path);//设置下载路径。
        tvPath.setText(AsycDownloadTask.STORE_PATH);
        listView = (ListView) view.findViewById(R.id.lv_main);
        downloadTasks = downloadManager.getDownloadList();//获取下载列表。
        transferDownloadAdapter = new DownloadListAdapter(getActivity(), downloadTasks, downloadManager, listener, this);
        listView.setAdapter(transferDownloadAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast throws if the fragment is hosted by any activity other than
                // TransferActivity.
                TransferActivity transferActivity = (TransferActivity) getActivity();
                if (transferActivity.isSelectMode) {//当前是选择列表状态时。
                    DownloadTask task = transferDownloadAdapter.getItem(position);
                    selectItem(task, view, transferActivity);
                } else {//当前不是选择列表状态时。
                    DownloadTask dt = transferDownloadAdapter.getItem(position);
                    // Status 5 opens the file at the task's path. The other statuses go to the
                    // branches below, and a status not listed there is only logged.
                    if (dt.getStatus() == 5) {
                        FileUtil.openFile(getActivity(), dt.getPath());
                    } else {
                        LogUtil.e("dt.getStatus()======------------------------------------- " + dt.getStatus());
                        if (dt.getStatus() == 6) {//再次启动下载
                            downloadManager.start(dt, listener);
                        } else if (dt.getStatus() == 1) {//等待中
                            ToastUtil.showShortToast(getActivity(), R.string.share_transfer_download_waiting);
                        } else if (dt.getStatus() == 2) {//下载之间点击停止
                            downloadManager.stop(dt, listener);
                        } else if (dt.getStatus() == 3) {//下载被停止了，点击重新下载。
                            downloadManager.start(dt, listener);
                        }
                    }

                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns false in select mode, leaving the long press unconsumed. Otherwise it
                // enters select mode and toggles the pressed row, so the first long-pressed item
                // starts out selected.
                boolean result;
                TransferActivity transferActivity = (TransferActivity) getActivity();
                //如果当前未进入选择模式，则进入选择模式。
                if (transferActivity.isSelectMode) {
                    result = false;
                } else {
                    DownloadTask task = transferDownloadAdapter.getItem(position);
                    transferActivity.showSelectMode();
                    selectItem(task, view, transferActivity);
                    result = true;
                }
                return result;
            }
        });

        //在该Fragment创建好后，根据状态启动或停止下载列表中的任务。
        startAllTask();
    }

    /**
     * Runs once per view creation. Tasks with status 1 or 2 are passed to start and tasks with
     * status 3 are passed to stop; other statuses are left alone. A null list is skipped.
     */
    private void startAllTask() {
        if(downloadTasks!=null){
            for (int i = 0; i < downloadTasks.size(); i++) {
                if (downloadTasks.get(i).getStatus() == 2 || downloadTasks.get(i).getStatus() == 1) {
                    downloadManager.start(downloadTasks.get(i), listener);
                }
                if (downloadTasks.get(i).getStatus() == 3) {
                    downloadManager.stop(downloadTasks.get(i), listener);
                }
            }
        }

    }

    @Override
    public void onPause() {
        //停止定时刷新，避免重复进入时叠加多个刷新循环
        handler.removeMessages(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("liu", "liu onresume");
        // Starts the 1 s refresh loop, which is paired with removeMessages in onPause.
        startSendHandlerMessage();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
    * 当前处于选择模式，点击列表。进行选择操作。
    *
    * */
    private void selectItem(DownloadTask task, View view, TransferActivity transferActivity) {
        // The checkbox in the tapped row is flipped first and the task copies its new state. The
        // activity's select-all flag, button label, count title and bottom buttons are then
        // recomputed from the whole list.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        checkBox.setChecked(!checkBox.isChecked());
        task.setSelect(checkBox.isChecked());//改变任务的选择状态
        if (isSelectAll()) {
            transferActivity.isSelectAll = true;
        } else {
            transferActivity.isSelectAll = false;
        }
        transferActivity.setSelectAllBtnText();
        transferActivity.setSelectTitleText();
        controlBtm(transferActivity);
    }

    private void startSendHandlerMessage() {
        handler.sendEmptyMessage(0);
    }

    //改变Task中的选择状态
    public void controlAllItem(boolean isSele) {
        // Delete is enabled whenever isSele is true, even if the list is empty. The adapter redraw
        // makes the row checkboxes follow the tasks' new state.
        TransferActivity transferActivity = (TransferActivity) getActivity();
        for (DownloadTask tempTask : downloadTasks) {
            tempTask.setSelect(isSele);
        }
        if (isSele) {
            transferActivity.isBotomClickable(true);
        } else {
            transferActivity.isBotomClickable(false);
        }
        transferDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * 取消或添加的时候刷新UI
     */
    public void notifyTransferAdapter() {
        transferDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * 遍历下载队列，删除选中的任务。
     */
    public void deleteSelectedTask() {
        // Matches are collected first and removed in a second loop, because removing from
        // downloadTasks inside the for-each would throw ConcurrentModificationException. Each
        // selected task is deleted through the manager before it leaves the list.
        List<DownloadTask> tempTask = new ArrayList<>();
        for (DownloadTask tempTask2 : downloadTasks) {
            if (tempTask2.isSelect()) {
                downloadManager.deleteforever(tempTask2, listener);
                tempTask.add(tempTask2);
            }
        }
        for (DownloadTask downloadTask : tempTask) {
            downloadTasks.remove(downloadTask);
        }
        transferDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * 遍历下载队列，暂停选中的任务
     */
    public void pauseSelectedTask() {
        // Only sends stop requests; the list is redrawn by the 1 s refresh loop rather than here.
        for (DownloadTask tempTask : downloadTasks) {
            if (tempTask.isSelect()) {
                downloadManager.stop(tempTask, listener);
            }
        }
    }

    /**
     *判断下载队列中，是否有选中的任务，有的话开始
     */
    public void startSelectedTask() {
        for (DownloadTask tempTask : downloadTasks) {
            if (tempTask.isSelect()) {
                downloadManager.start(tempTask, listener);
            }
        }
    }

    /**
     * 遍历下载队列，得到选中任务的个数
     */
    public int getSelectedTaskNum() {
        // Walks the whole list on each call. Used by the activity for the title count and the
        // delete-dialog guard, and by controlBtm.
        int tempNum = 0;
        for (DownloadTask tempTask : downloadTasks) {
            if (tempTask.isSelect()) {
                tempNum++;
            }
        }
        return tempNum;
    }

    /**
     * 下载队列中每个元素都被选择的时候，返回true
     */
    private boolean isSelectAll() {
        // An empty list counts as all selected, since the loop never finds an unselected task.
        for (DownloadTask tempTask : downloadTasks) {
            if (!tempTask.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据当前选择任务的状态，使得任务列表的底部按钮是否可以点击
     */
    public void controlBtm(TransferActivity transferActivity) {
        boolean isFind = false;
        for (DownloadTask tempTask : downloadTasks) {
            // Delete is switched on at every pass, so it stays on if the method returns early; the
            // checks after the loop can turn it off again.
            transferActivity.isBotomClickable(true);
            if (tempTask.isSelect()) {
                // The first selected task with status 2 or 3 enables pause and resume and ends the
                // method. For example, selected tasks with statuses [5, 3] stop at the 3, and both
                // buttons turn white.
                if (tempTask.getStatus() == 2 || tempTask.getStatus() == 3) {
                    transferActivity.controlPauseAndResume(true);
                    return;
                } else {
                    isFind = true;
                }
            }
        }
        // Reached only when no selected task has status 2 or 3. With nothing selected, including
        // an empty list, pause, resume and delete are all disabled. With some selected tasks
        // (isFind), pause and resume are disabled but delete stays enabled.
        if (getSelectedTaskNum() == 0) {
            transferActivity.controlPauseAndResume(false);
            transferActivity.isBotomClickable(false);
        }
        if (isFind) {
            transferActivity.controlPauseAndResume(false);
            transferActivity.isBotomClickable(true);
        }

    }
}
