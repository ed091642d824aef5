/*
 * Binds each upload task in a list of UploadModel objects to a row of the transfer list, showing
 * its name, size, status text, progress bar, file-type icon and selection checkbox. The fragment
 * passes in the list and itself. When a checkbox is clicked, the new state is written back into
 * the model, and the hosting TransferActivity's select-all flag and texts are updated; the
 * fragment's controlBotom then enables or disables the bottom buttons. On failed rows the button
 * marks the task UPLOADING, stores it through UploadModelInstance and asks UploadFileManager to
 * upload from its tasks. The context must be a TransferActivity, because rows cast it to read
 * select mode and to update selection state.
 */
package net.jalmetec.hotspottricheer.share.transfer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.model.util.LogUtil;

import java.text.DecimalFormat;
import java.util.List;

import net.jalmetec.hotspottricheer.share.ui.widget.DownloadImageView;
import net.jalmetec.hotspottricheer.share.upload.UploadFileManager;
import net.jalmetec.hotspottricheer.share.utility.ShareFileCategoryHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareImageLoader;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;

public class UploadListAdapter extends BaseAdapter {
    Context context;
    List<UploadModel> uploadModels;
    UploadListFragment uploadListFragment;
    ShareFileIconHelper fileIcon;

    public UploadListAdapter(Context context, List<UploadModel> uploadModels, UploadListFragment uploadListFragment) {
        super();
        this.context = context;
        this.uploadModels = uploadModels;
        this.uploadListFragment = uploadListFragment;
        this.fileIcon = new ShareFileIconHelper(context);
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged, as the fragment's
     * refresh handler does right after.
     */
    public void setList(List<UploadModel> uploadModels) {
        this.uploadModels = uploadModels;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in that case.
        return uploadModels == null ? 0 : uploadModels.size();
    }

    @Override
    public Object getItem(int position) {
        return uploadModels != null ? uploadModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so listeners must work from the position, as the fragment's
        // click handlers do.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UploadModel uploadModel = uploadModels.get(position);
        final ViewHolder viewHolder;
        // A new row inflates the layout once and caches its child views in the tag, while a
        // recycled row reads them back; every field below must be set again on each bind because a
        // recycled row still shows the previous task's values.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.transfer_list_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.btn = (DownloadImageView) convertView.findViewById(R.id.img_start);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.tv_size);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_item);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(uploadModel.filename);
        Log.d("zed","zed---status"+getStatusText(uploadModel.status));
        viewHolder.status.setText(getStatusText(uploadModel.status));
        // Only FAIL rows show the retry button; UPLOADING and SUCCESS rows hide it.
        if (uploadModel.status == UploadModel.UploadStatus.FAIL) {
            viewHolder.btn.changeToPlay();
        } else {
            viewHolder.btn.setVisibility(View.INVISIBLE);
        }
        // The listener is attached again on each bind so that it captures this row's model, not
        // the model the recycled view was first built for.
        addBtnOnClickListener(viewHolder.btn, uploadModel);
        LogUtil.e("shmshmshm","uploadModel.fileSize = == " + uploadModel.fileSize);
        viewHolder.size.setText(ShareUtil.convertStorage(uploadModel.fileSize));

        if (uploadModel != null) {
            setItemIcon(viewHolder.icon, uploadModel);
        }
        // The state is set before the listener is attached, and the listener is a click listener
        // rather than a change listener, so this programmatic setChecked triggers no selection
        // logic.
        viewHolder.cb.setChecked(uploadModel.isSelect);
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state.
                uploadModel.setSelect(checkBox.isChecked());
                TransferActivity transferActivity = (TransferActivity) context;
                if (isSelectAll()) {
                    transferActivity.isSelectAll = true;
                } else {
                    transferActivity.isSelectAll = false;
                }
                transferActivity.setSelectAllBtnText();
                transferActivity.setSelectTitleText();
                uploadListFragment.controlBotom(transferActivity, uploadModel);
            }
        });
        // SUCCESS hides the bar; UPLOADING and FAIL both show it at the task's percent.
        if (uploadModel.status == UploadModel.UploadStatus.SUCCESS) {
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgress(uploadModel.percent);
        }
        // Select mode runs after the status branch so it can hide the retry button even on a FAIL
        // row.
        if (((TransferActivity) context).isSelectMode) {
            viewHolder.cb.setVisibility(View.VISIBLE);
            viewHolder.btn.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.cb.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Anything that is not UPLOADING or SUCCESS, FAIL included, gets the failure text.
     */
    private String getStatusText(UploadModel.UploadStatus status) {
        return status == UploadModel.UploadStatus.UPLOADING ? context.getString(R.string.share_transfer_uploading)
                : status == UploadModel.UploadStatus.SUCCESS ? context.getString(R.string.share_transfer_upload_success) : context.getString(R.string.share_transfer_upload_fail);
    }

    /**
     * Bytes below 1024 print as whole bytes; otherwise the value is first cut to whole KB by
     * integer division, so 1536 becomes "1KB". For 5242880 bytes, l becomes 5120 KB, and 5120/1024
     * gives "5.00MB". For 3221225472 bytes, l becomes 3145728 KB, and dividing by 1024 twice gives
     * "3.00GB".
     */
    private String getTextBySize(long l) {
        String s = "";
        if (l < 1024l) {
            s = l + "B";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            l /= 1024l;
            if (l < 1024) {
                s = l + "KB";
            } else if (l < 1024 * 1024l) {
                float num = (float) l / 1024;
                String p = df.format(num);
                s = p + "MB";
            } else {
                float num = (float) l / 1024 / 1024;
                String p = df.format(num);
                s = p + "GB";
            }
        }
        return s;
    }

    /**
     * An empty list counts as all selected, because the loop never finds an unselected task.
     */
    private boolean isSelectAll() {
        for (UploadModel uploadModel : uploadModels) {
            if (!uploadModel.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queues the request on the app-wide Volley queue obtained through the context.
     */
    private void sendRequest(Request<?> request) {
        VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
    }


    private void addBtnOnClickListener(DownloadImageView btn, final UploadModel uploadModel) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status is set before the task is stored, so the stored copy and the
                // manager's next pass both see it as UPLOADING, and the next bind hides the retry
                // button.
                uploadModel.status = UploadModel.UploadStatus.UPLOADING;
                UploadModelInstance.getInstance().updateUploadTask(uploadModel);
                UploadFileManager.getInstance().uploadFromTasks(false);
            }
        });
    }

    /**
     * The category comes from the file name. Pictures get a thumbnail loaded from filepath; every
     * other known category gets a fixed drawable, and unmatched categories fall to the unknown
     * icon.
     */
    private void setItemIcon(ImageView view, UploadModel uploadModel) {
        ShareFileCategoryHelper.FileCategory fc = ShareFileCategoryHelper.getCategoryFromPath(uploadModel.filename);
        switch (fc) {
            case Music:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_music));
                break;
            case Video:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_video));
                break;
            case Picture:
                // A fresh loader is created each time a picture row is bound.
                ShareImageLoader shareImageLoader = new ShareImageLoader(context);
                shareImageLoader.loadSDCardImageView(uploadModel.filepath, view);
                break;
            case Doc:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_doc));
                break;
            case Zip:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_compress));
                break;
            case Apk:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_apk));
                break;
            case Txt:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_txt));
                break;
            case Excel:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_excel));
                break;
            case Ppt:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_ppt));
                break;
            case Pdf:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_pdf));
                break;
            default:
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_unknown));
                break;
        }
    }


    /**
     * Caches a row's child views, so the lookups happen only when the row is inflated.
     */
    class ViewHolder {
        public ImageView icon;
        public DownloadImageView btn;
        public TextView name;
        public TextView size;
        public TextView status;
        public CheckBox cb;
        private ProgressBar progressBar;
    }

}
