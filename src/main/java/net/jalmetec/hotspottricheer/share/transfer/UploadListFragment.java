/*
 * Shows the shared upload task list from UploadModelInstance through UploadListAdapter and
 * refreshes it once a second on the main looper until onDestroy drops the pending messages.
 * Outside select mode a tap opens the file and a long press switches the activity into select mode
 * and selects that row; inside select mode a tap toggles the row. Each selection change recomputes
 * the activity's select-all flag and whether its bottom buttons are clickable. Public methods let
 * callers select or clear all tasks, count selections, refresh the list, and delete selected tasks
 * after cancelling their queued upload requests.
 */
package net.jalmetec.hotspottricheer.share.transfer;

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

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.model.util.FileUtil;
import com.torsano.jod.model.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISql;
import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISqlImpl;

public class UploadListFragment extends Fragment {
    private UploadListAdapter uploadListAdapter;
    private List<UploadModel> uploadModels;
    private ISql iSql;
    /**
     * Guards against starting a second refresh loop if startSendHandlerMessage is called again.
     */
    private boolean isHandlerRun = false;
    private boolean isFinish = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.transfer_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing every pending message stops the self-rescheduling refresh loop; otherwise the
        // main looper would keep calling this handler after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView(View view) {
        view.findViewById(R.id.tv_path).setVisibility(View.GONE);
        iSql = new ISqlImpl(getActivity());
        // The fragment and the adapter start out holding the same list instance, so selection
        // flags set through either one are seen by both.
        uploadModels= UploadModelInstance.getInstance().getmUploadModelList();
        ListView listView = (ListView) view.findViewById(R.id.lv_main);
        uploadListAdapter = new UploadListAdapter(getActivity(), uploadModels,UploadListFragment.this);
        listView.setAdapter(uploadListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("click");
                UploadModel uploadModel = uploadModels.get(position);
                TransferActivity transferActivity = (TransferActivity) getActivity();
                // In select mode a tap toggles selection instead of opening the file.
                if (transferActivity.isSelectMode) {
                    selectItem(uploadModel, view, transferActivity);
                } else {
                    UploadModel um = (UploadModel)uploadListAdapter.getItem(position);
                    FileUtil.openFile(getActivity(),um.filepath);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TransferActivity transferActivity = (TransferActivity) getActivity();
                if (transferActivity.isSelectMode) {
                    // Returning false leaves the long press unconsumed when select mode is already
                    // on.
                    return false;
                } else {
                    UploadModel uploadModel = uploadModels.get(position);
                    ((TransferActivity) getActivity()).showSelectMode();
                    selectItem(uploadModel, view, transferActivity);
                    return true;

                }

            }
        });

            // Starts the once-a-second refresh loop as soon as the list is set up.
            startSendHandlerMessage();

    }

    /**
     * The checkbox in the tapped row view is flipped directly, and its new state is then copied
     * into the model, so the view and the model agree before the next refresh.
     */
    private void selectItem(UploadModel uploadModel, View view, TransferActivity transferActivity) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        checkBox.setChecked(!checkBox.isChecked());
        uploadModel.setSelect(checkBox.isChecked());
        if (isSelectAll()) {
            transferActivity.isSelectAll = true;
        } else {
            transferActivity.isSelectAll = false;
        }
        transferActivity.setSelectAllBtnText();
        transferActivity.setSelectTitleText();
        controlBotom(transferActivity, uploadModel);
    }


    /**
     * The first message is sent with no delay; the handler then reschedules itself every 1000 ms.
     */
    private void startSendHandlerMessage() {
        if (!isHandlerRun) {
            handler.sendEmptyMessage(0);
            isHandlerRun = true;
        }

    }

    /**
     * Bottom buttons become clickable exactly when everything is selected (controlAll true), even
     * if the list is empty.
     */
    public void controlAllItem(boolean controlAll) {
        TransferActivity transferActivity = (TransferActivity) getActivity();
        for (UploadModel task : uploadModels) {
            task.setSelect(controlAll);
        }
        if (controlAll) {
            transferActivity.isBotomClickable(true);
        } else {
            transferActivity.isBotomClickable(false);
        }
        uploadListAdapter.notifyDataSetChanged();
    }

    public void notifyTransferAdapter() {
        uploadListAdapter.notifyDataSetChanged();
    }

    /**
     * Selected tasks are gathered into a separate list first, so removal through
     * UploadModelInstance happens outside the loop over uploadModels.
     */
    public void deleteSelectedTask() {
        List<UploadModel> selectedTasks = new ArrayList<UploadModel>();
        for (UploadModel task : uploadModels) {
            if (task.isSelect()) {
                selectedTasks.add(task);
            }
        }
        List<Request> lists= VolleySingleton.getVolleySingleton(getActivity()).getUploadRequestList();
        for(UploadModel task:selectedTasks){
            for(Request request:lists){
                // A request's tag is matched against the task's filepath followed by its
                // uploadLocation, so for "/sdcard/a.jpg" and location "x" the tag "/sdcard/a.jpgx"
                // is cancelled.
                if (request.getTag().equals(task.filepath+task.uploadLocation)){
                        request.cancel();
                }
            }
            UploadModelInstance.getInstance().removeUploadTask(task);

        }
        uploadListAdapter.notifyDataSetChanged();
    }

    public int getSelectedTaskNum() {
        int num = 0;
        for (UploadModel task : uploadModels) {
            if (task.isSelect()) {
                num++;
            }
        }
      return num;
    }

    /**
     * An empty list counts as all selected.
     */
    private boolean isSelectAll() {
        for (UploadModel uploadModel : uploadModels) {
            if (!uploadModel.isSelect()) {
                return false;
            }
        }
        return true;
    }

    // Refreshes the list from the shared upload task list once a second.
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is read again on each tick, so a list replaced inside UploadModelInstance
            // is also picked up, not only changes to the old one.
            uploadModels = UploadModelInstance.getInstance().getmUploadModelList();
            uploadListAdapter.setList(uploadModels);
            uploadListAdapter.notifyDataSetChanged();
            // Each tick schedules the next one, so the loop keeps running until the fragment is
            // destroyed.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * Bottom buttons are clickable only while at least one task is selected.
     */
    public void  controlBotom(TransferActivity transferActivity,UploadModel uploadModel){
        if(isSelectAnyone()){
            transferActivity.isBotomClickable(true);
        }else{
            transferActivity.isBotomClickable(false);
        }

    }

    /**
     * Stops at the first selected task; an empty list gives false.
     */
    private boolean isSelectAnyone() {
        for(int i=0;i<uploadModels.size();i++){
            if(uploadModels.get(i).isSelect){
                return true;
            }
        }
        return false;

    }
}
