/*
 * Binds a list of DownloadTask entries to transfer rows. Each row shows an icon, the name,
 * transferred and total size, status text, a progress bar, a start/stop button and a selection
 * checkbox. Each bind reads the task's integer status (1 waiting, 2 downloading, 3 paused, 5
 * finished, 6 failed) to choose the text, the bar and the button state. Button taps go to the
 * DownloadManager with the shared listener. Checkbox taps update the task, then the hosting
 * TransferActivity's select-all flag and title, and the fragment's bottom controls. The context
 * must be that TransferActivity, because getView and the checkbox handler cast it.
 */
package net.jalmetec.hotspottricheer.share.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.model.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadListener;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;
import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;
import net.jalmetec.hotspottricheer.share.ui.widget.DownloadImageView;
import net.jalmetec.hotspottricheer.share.utility.ShareFileCategoryHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareImageLoader;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;

public class DownloadListAdapter extends BaseAdapter {

	Context context;

	List<DownloadTask> downloadTasks;

	DownloadManager downloadManager;

	DownloadListener listener;

	DownloadListFragment downloadListFragment;


	public DownloadListAdapter(Context context, List<DownloadTask> downloadTasks, DownloadManager downloadManager,
			DownloadListener listener, DownloadListFragment downloadListFragment) {
		this.context = context;
		this.downloadTasks = downloadTasks;
		this.downloadManager = downloadManager;
		this.listener = listener;
		this.downloadListFragment = downloadListFragment;
	}

	@Override
	public int getCount() {
		// A null task list counts as empty. getView indexes the list directly and relies on being
		// called only for positions below this count.
		return downloadTasks == null ? 0 : downloadTasks.size();
	}

	@Override
	public DownloadTask getItem(int position) {
		return downloadTasks != null ? downloadTasks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0 whatever its position.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final DownloadTask task = downloadTasks.get(position);
		ViewHolder holder = null;
		// On first use a row is inflated and its child views are cached in a ViewHolder. Recycled
		// rows get the holder from the view tag instead of searching the layout again.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.transfer_list_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.img_icon);
			holder.btn = (DownloadImageView) view.findViewById(R.id.img_start);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.size = (TextView) view.findViewById(R.id.tv_size);
			holder.status = (TextView) view.findViewById(R.id.tv_status);
			holder.cb = (CheckBox) view.findViewById(R.id.cb_select);
			holder.pb = (ProgressBar) view.findViewById(R.id.pb_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (task != null) {
			setItemIcon(holder.icon, task);
		}
		holder.name.setText(task.getName());
		holder.size.setText(getSizeText(task));
		holder.status.setText(getStatusText(task.getStatus()));
		holder.cb.setChecked(task.isSelect());
		changeProgressStatus(holder.pb,task);

		// The listener is set again on every bind so that it captures the current row's task, and
		// the status is read at tap time rather than bind time.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A waiting task only shows a toast and a downloading task is stopped. Any other
				// status, such as paused, failed or finished, is started through the manager.
				Log.i("click!!!!!!!!!!!!!!!!!!!!!!"+task.getPath());
				// 1: waiting, 2: downloading
				if(task.getStatus()==1){
					ToastUtil.showShortToast(context, "Waiting Download");
				}else if(task.getStatus() == 2){
					Log.e("liu stop");
					downloadManager.stop(task, listener);
				}else{
					downloadManager.start(task, listener);
					Log.e("liu start");
				}
				
			}
		});
		// Stores the checkbox state on the task, then rechecks whether all tasks are selected so
		// the activity's select-all button and title match. For example, checking the last
		// unchecked task out of three sets isSelectAll to true.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				task.setSelect(cb.isChecked());
				TransferActivity ta = (TransferActivity) context;
				if (isSelectAll()) {
					ta.isSelectAll = true;
				}else {
					ta.isSelectAll = false;
				}
				ta.setSelectAllBtnText();
				ta.setSelectTitleText();
				downloadListFragment.controlBtm(ta);
			}
		});
		// Select mode swaps the action button for the checkbox. The button is made visible before
		// changeBtnAndPbStatus runs, so a row recycled from a finished task, which hid the button,
		// shows it again.
		if (((TransferActivity) context).isSelectMode) {
			holder.btn.setVisibility(View.INVISIBLE);
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.btn.setVisibility(View.VISIBLE);
			holder.cb.setVisibility(View.INVISIBLE);
			changeBtnAndPbStatus(holder.btn, task);
		}
		return view;
	}

	private String getTextBySize(long size) {
		String ret = "";
		// Picks the largest unit the size reaches by dividing by 1024, 1048576 or 1073741824, then
		// formats to one decimal place. For example, 1536 gives 1.5KB and 1000 gives 1000B.
		if (size < 1024) {
			ret = size + "B";
		} else {
			DecimalFormat df = new DecimalFormat("0.0");
			if (size < 1048576) {
				float num = (float) size / 1024;
				String s = df.format(num);
				ret = s + "KB";
			} else if (size < 1073741824) {
				float num = (float) size / 1048576;
				String s = df.format(num);
				ret = s + "MB";
			} else {
				float num = (float) size / 1073741824;
				String s = df.format(num);
				ret = s + "GB";
			}
		}
		return ret;
	}

	private String getSizeText(DownloadTask task) {
		// Progress is a percentage, so transferred bytes are the total times progress divided by
		// 100. For example, 40 percent of a 1000-byte file gives 400, and both numbers then go
		// through ShareUtil.convertStorage.
		return ShareUtil.convertStorage(task.getProgress()*task.getTotalSize() / 100)+"/"+ShareUtil.convertStorage(task.getTotalSize());
	}

	private String getStatusText(int status) {
		String ret = "";
		// Status codes that are not listed give an empty string.
		switch (status) {
		case 5: // finished
			ret = context.getString(R.string.share_transfer_download_finished);
			break;
		case 2: // downloading
			ret = context.getString(R.string.share_transfer_downloading);
			break;
		case 6: // failed
			ret = context.getString(R.string.share_transfer_download_failed);
			break;
		case 3: // paused
			ret = context.getString(R.string.share_transfer_download_pause);
			break;
		case 1: // waiting
			ret = context.getString(R.string.share_transfer_download_waiting);
			break;
		}
		return ret;
	}

	private void changeBtnAndPbStatus(DownloadImageView img, DownloadTask task) {
		// Only finished hides the button. Downloading and waiting show pause, while failed and
		// paused show play.
		switch (task.getStatus()) {
		case 5: // finished
			img.setVisibility(View.INVISIBLE);
			break;
		case 2: // downloading
			img.changeToPause();
			break;
		case 6: // failed
			img.changeToPlay();
			break;
		case 3: // paused
			img.changeToPlay();
			break;
		case 1: // waiting
			img.changeToPause();
			break;
		}
	}

	/**
	 * Returns true if every download task is selected.
	 */
	private boolean isSelectAll() {
		// Stops at the first unselected task, and an empty list counts as all selected.
		for (DownloadTask task : downloadTasks) {
			if (task.isSelect() == false) {
				return false;
			}
		}
		return true;
	}
	private void changeProgressStatus(ProgressBar pb, DownloadTask task) {
		// The bar shows progress for waiting, downloading and paused, and is hidden for finished
		// and failed. For any other code it is left as it was.
		switch (task.getStatus()) {
		case 5: // finished
			pb.setVisibility(View.INVISIBLE);
			break;
		case 2: // downloading
			pb.setVisibility(View.VISIBLE);
			pb.setProgress((task.getProgress()));
			break;
		case 6: // failed
			pb.setVisibility(View.INVISIBLE);
			break;
		case 3: // paused
			pb.setVisibility(View.VISIBLE);
			pb.setProgress((task.getProgress()));
			break;
		case 1: // waiting
			pb.setVisibility(View.VISIBLE);
			pb.setProgress((task.getProgress()));
			break;
		}
	}
	private void setItemIcon(ImageView icon, DownloadTask task) {
		// The category is decided from the task's name, while a picture's thumbnail is loaded from
		// its path.
		ShareFileCategoryHelper.FileCategory fc = ShareFileCategoryHelper
				.getCategoryFromPath(task.getName());
		switch (fc) {
		case Music:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_music));
			break;
		case Video:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_video));
			break;
		case Picture:
		    // Each bind of a picture creates a new ShareImageLoader, which loads the file itself.
		    // Other categories use a fixed drawable, with the unknown icon as the fallback.
		    ShareImageLoader shareImageLoader = new ShareImageLoader(context);
		    shareImageLoader.loadSDCardImageView(task.getPath(), icon);
			break;
		case Doc:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_doc));
			break;
		case Zip:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_compress));
			break;
		case Apk:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_apk));
			break;
		case Txt:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_txt));
			break;
		case Excel:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_excel));
			break;
		case Ppt:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_ppt));
			break;
		case Pdf:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_pdf));
			break;
		default:
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share_icon_list_unknown));
			break;
		}
	}

	/**
	 * Holds a row's child views so that binding skips findViewById after the row is inflated.
	 */
	class ViewHolder {
		public ImageView icon;
		public DownloadImageView btn;
		public TextView name;
		public TextView size;
		public TextView status;
		public ProgressBar pb;
		public CheckBox cb;
	}

}
