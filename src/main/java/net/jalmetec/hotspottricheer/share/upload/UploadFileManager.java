/*
 * Singleton that sends queued UploadModel tasks one at a time through the Volley request queue.
 * uploadFromTasks finds the first model whose status is UPLOADING and builds a multipart request
 * for it. Both the success and error callbacks find the matching model by filepath and
 * uploadLocation, set it to SUCCESS or FAIL, save it through updateUploadTask, show a toast and
 * call uploadFromTasks(true), which starts the next task. This chain continues until no model is
 * left in the UPLOADING state.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.http.MultiPartStringRequest;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.UploadResponse;
import com.torsano.jod.model.util.ToastUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;

public class UploadFileManager {
	/**
	 * Created lazily by getInstance.
	 */
	private static UploadFileManager uploadFileManager;
	
	//数据列表
	List<UploadModel> mUploadModelList = null;
	/**
	 * 获取manager实例
	 * @return
	 */
	public static UploadFileManager getInstance(){
		if (uploadFileManager == null) {
			uploadFileManager = new UploadFileManager();
		}
		return uploadFileManager;
	}
	private UploadFileManager(){
	}
	public void uploadFromTasks(boolean isUploadNext) {
		// On an outside start (false), the call returns if Volley already reports an upload in
		// progress, so two uploads do not run at once; callbacks pass true because their own
		// upload has just ended.
		if (!isUploadNext ) {
			boolean isUploading = VolleySingleton.getVolleySingleton(SmartfrenApplication.getInstance_2()).isUploading();
			if (isUploading) {
				return;
			}
		}
		// The list is fetched from UploadModelInstance only when it is null or empty.
		if (mUploadModelList == null || mUploadModelList.isEmpty()) {
			mUploadModelList = UploadModelInstance.getInstance().getmUploadModelList();
		}
		for (Iterator<UploadModel> iter = mUploadModelList.iterator(); iter.hasNext();) {
			UploadModel uploadModel = iter.next();
			// Only the first UPLOADING model is sent; the rest wait for the callback chain, and if
			// none match, nothing is sent.
			if (UploadModel.UploadStatus.UPLOADING == uploadModel.status) {
				uploadFileByTask(uploadModel);
				break;
			} else {
				continue;
			}
		}
		
	}
	private void uploadFileByTask(final UploadModel uploadModel){
		MultiPartStringRequest multiPartRequest = RequestFactroy.createUploadRequest(uploadModel, new Response.Listener() {

			@Override
			public void onResponse(Object respObj) {
				if (respObj instanceof UploadResponse) {
					UploadResponse response = (UploadResponse) respObj;
					// Error code "0" means success; any other code, null included, goes to the
					// failure branch.
					if ("0".equals(response.getErrorCode())) {
						if (null != mUploadModelList) {
							for (Iterator<UploadModel> iter = mUploadModelList.iterator(); iter.hasNext();) {
								UploadModel uploadModel1 = iter.next();
								Log.d("dev", "dev onre"+uploadModel1.uploadLocation);
								// Models are matched on the same filepath and uploadLocation pair
								// that forms the request tag.
								if (uploadModel1.filepath.equals(uploadModel.filepath) && uploadModel1.uploadLocation.equals(uploadModel.uploadLocation)) {
									uploadModel1.status = UploadModel.UploadStatus.SUCCESS;
									// The local file is deleted only after a successful upload,
									// and only when the model asks for it.
									if (uploadModel1.deleteAfterUpload) {
										File deleteFile = new File(uploadModel1.filepath);
										deleteFile.delete();
									}
									UploadModelInstance.getInstance().updateUploadTask(uploadModel1);
									// The next task starts before the success toast is shown.
									uploadFromTasks(true);
					                ToastUtil.showShortToast(SmartfrenApplication.getInstance_2(), R.string.share_transfer_upload_success);
									break;
								} else {
									continue;
								}
							}
						}
					} else {
						for (Iterator<UploadModel> iter = mUploadModelList.iterator(); iter.hasNext();) {
							UploadModel uploadModel1 = iter.next();
							if (uploadModel1.filepath.equals(uploadModel.filepath) && uploadModel1.uploadLocation.equals(uploadModel.uploadLocation)) {
								uploadModel1.status = UploadModel.UploadStatus.FAIL;
								// The deleteAfterUpload flag picks a long toast with a different
								// message; the file is kept on failure.
								if (uploadModel1.deleteAfterUpload) {
				                    ToastUtil.showLongToast(SmartfrenApplication.getInstance_2(), R.string.pic_upload_failure);
								} else {
				                    ToastUtil.showShortToast(SmartfrenApplication.getInstance_2(), R.string.share_transfer_upload_fail);
								}
								UploadModelInstance.getInstance().updateUploadTask(uploadModel1);
								uploadFromTasks(true);
								break;
							} else {
								continue;
							}
						}
					}
				} 
				
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley errors are handled like a nonzero error code, except that both toasts
				// here are long.
				for (Iterator<UploadModel> iter = mUploadModelList.iterator(); iter.hasNext();) {
					UploadModel uploadModel1 = iter.next();
					if (uploadModel1.filepath.equals(uploadModel.filepath) && uploadModel1.uploadLocation.equals(uploadModel.uploadLocation)) {
						uploadModel1.status = UploadModel.UploadStatus.FAIL;
						if (uploadModel1.deleteAfterUpload) {
			                ToastUtil.showLongToast(SmartfrenApplication.getInstance_2(), R.string.pic_upload_failure);
						} else {
			                ToastUtil.showLongToast(SmartfrenApplication.getInstance_2(), R.string.share_transfer_upload_fail);
						}
						UploadModelInstance.getInstance().updateUploadTask(uploadModel1);
						uploadFromTasks(true);
						break;
					} else {
						continue;
					}
				}
				
			}
			
		}, null);
		// Tag is the plain concatenation of filepath and uploadLocation, e.g. "/sdcard/a.jpg" and
		// "docs" give "/sdcard/a.jpgdocs", so a request can be found or cancelled by tag.
		multiPartRequest.setTag(uploadModel.filepath + uploadModel.uploadLocation);
		sendRequest(multiPartRequest);
	}
	
	/**
	 * Returns true when any listed model has the same shareFileInfo.filePath and uploadLocation;
	 * it expects mUploadModelList to have been loaded by uploadFromTasks.
	 */
	public boolean hasSameUploadFile(UploadModel umfModel) {
		boolean isExistSame = false;
		for (Iterator<UploadModel> iter = mUploadModelList.iterator(); iter.hasNext();) {
			UploadModel uploadModel = iter.next();
			if (uploadModel.shareFileInfo.filePath.equals(umfModel.shareFileInfo.filePath) && uploadModel.uploadLocation.equals(umfModel.uploadLocation)) {
				isExistSame = true;
				break;
			} else {
				continue;
			}
		}
		return isExistSame;
	}
	
	private void sendRequest(Request req) {
		VolleySingleton volleySingleton = VolleySingleton.getVolleySingleton(SmartfrenApplication.getInstance_2());
		volleySingleton.addToRequestQueue(req);
	}

}
