/*
 * Shows the images passed in from the file list in a gallery, starting at the tapped position, and
 * deletes the shown image after confirmation. onItemSelected keeps mSelectIndex in step with the
 * gallery, and the confirm button reads the entry at that index. A background task then deletes
 * the file and, on success, removes the entry from this screen's own list.
 */
package com.torsano.jod.view.business.storage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torsano.jod.R;
import com.torsano.jod.adapter.FileManagerDetailAdapter;
import com.torsano.jod.model.bean.FileManagerListData;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.custom.ImageGallery;

import java.io.File;
import java.util.ArrayList;

public class FileManagerDetailActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	
	private FileManagerDetailAdapter mAdapter;
	private ArrayList<FileManagerListData> list;
	private ImageGallery mGallery;
	private ImageView mDelete;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_file_manager_detail);
		initTitle(R.string.app_name);
		initView();
	}

	private void initView(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The list arrives serialized, so removing entries here does not touch the caller's list.
		// The caller rescans the folder when this screen returns.
		list = (ArrayList<FileManagerListData>) bundle.getSerializable("list");
		int clickPosition = bundle.getInt("clickposition");
		
		mDelete = (ImageView) findViewById(R.id.deleteImage);
		mDelete.setOnClickListener(this);
		mGallery = (ImageGallery) findViewById(R.id.gallery);
		mGallery.setOnItemSelectedListener(this);
		mAdapter = new FileManagerDetailAdapter(this);
		mAdapter.setDatas(list);
		mGallery.setAdapter(mAdapter);
		
		mGallery.setSelection(clickPosition);
	}
	
	
	  /** Async Task */
  private final class AsyncDeleteFileTask extends AsyncTask<String, Integer, Boolean>{
  	// The entry shown when the delete was confirmed; the task is created at that moment.
  	private final FileManagerListData mEntry = list.get(mSelectIndex);
  	@Override
  	protected Boolean doInBackground(String... params) {
  	  File file = new File(params[0]);
  	  // Runs off the UI thread and returns false if the file does not exist or cannot be removed.
  	  return file.delete();
  	}
  	@Override
  	protected void onPostExecute(Boolean result){
  		if(result){
  			 // The entry captured at confirm time is removed, whatever is selected now.
  			 // A failed delete leaves the list untouched.
  			 list.remove(mEntry);
  			 mAdapter.notifyDataSetChanged();
  		}
  	}
   }
  
  private void deleteFileByPath(String path){
  	 AsyncDeleteFileTask asyncDeleteTask = new AsyncDeleteFileTask();
    // A new task is created per delete, since an AsyncTask instance can run only once.
    asyncDeleteTask.execute(new String[] { path });
  }
	  
	
  @Override
	public void onClick(View v) {
  	switch (v.getId()) {
		case R.id.deleteImage:
			// With no images left, the button does nothing.
			if(list.size()>0)
			  showDeleteDialog();
			break;

		default:
			break;
		}
		
	}
	
  
	public void showDeleteDialog(){
		new AlertDialog.Builder(this).setMessage(R.string.delete_dialog_msg)
		.setNegativeButton(R.string.delete_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

					}
				})
		.setPositiveButton(R.string.delete_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
							// The entry is taken at confirm time from the gallery's currently
							// reported position.
							FileManagerListData fld = list.get(mSelectIndex);
							deleteFileByPath(fld.getThumb());
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * Stays -1 until the gallery first reports a selection, then follows every change of the shown
	 * image.
	 */
	private int mSelectIndex = -1;
	
  @Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
  	mSelectIndex = position;
	}

  @Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

  
}
