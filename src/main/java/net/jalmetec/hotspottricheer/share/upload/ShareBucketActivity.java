/*
 * Shows a grid of the device's image buckets (folders in the external MediaStore) for the user to
 * pick from. getViews inflates the layout, reads the launch extras and wires the grid to a
 * ShareBucketAdapter. initconfig queries one row per bucket, then queries up to four of the newest
 * images in each bucket, and hands the resulting list to that adapter, which shares it with the
 * activity. Tapping a bucket opens ShareUploadImageFileListActivity for a result, and a RESULT_OK
 * reply closes this screen as well. A static handler in LctConst lets other code send this screen
 * back to ShareActivity.
 */
package net.jalmetec.hotspottricheer.share.upload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.torsano.jod.R;

import java.util.ArrayList;

import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareEmptyView;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareGridViewEx;
import net.jalmetec.hotspottricheer.share.utility.ShareBucketInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareFileCategoryHelper;
import net.jalmetec.hotspottricheer.share.utility.ShareFileIconHelper;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.TemplateActivity;

public class ShareBucketActivity extends TemplateActivity {
	private final String TAG = "ShareUploadTypeBucketActivity";
	
	/**
	 * Request code for the image list launched from a bucket tap; onActivityResult only finishes
	 * on replies tagged with it.
	 */
	private static final int REQUEST_CODE = 8;

	private ShareFileCategoryHelper mFileCagetoryHelper;
    private ShareBucketAdapter mShareFileListAdapter;
    /**
     * Filled by initconfig and passed by reference to the adapter, so grid positions index
     * straight into this list in ItemClickShareList.
     */
    private ArrayList<ShareBucketInfo> mShareFileList = new ArrayList<ShareBucketInfo>();
    private ShareEmptyView mShareEmptyView;
    ShareFileIconHelper fileIcon;

    TextView mShareTitleBarTitle;
    Button mBtnShareTitleBarLeft;
    ShareGridViewEx mShareFileListView;
    
    protected String mCurrentSelectUploadPath = "";
    
    protected final int CREATE_FOLDER = 201;
    
    protected int mTypeId;
    
    private LayoutInflater mInflater = null;
    
	@SuppressLint("HandlerLeak")
	@Override
	public void initGoMain_hand() {
		// Replaces whatever handler LctConst.gohomeHandler held. A GUIGOHOME message opens
		// ShareActivity and finishes this screen; other codes are ignored.
		LctConst.gohomeHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LctConst.GUIGOHOME:
					Intent torsanoIntent = new Intent(getActivity(), ShareActivity.class);
					startActivity(torsanoIntent);
					getActivity().finish();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	@Override
	protected void getViews() {
		setContentView(R.layout.share_upload_type_bucket);
		
		// Runs after setContentView and before any view lookups; it only reads the launch extras.
		initByIntent();
		
		mShareTitleBarTitle = (TextView) findViewById(R.id.title_name);
		mBtnShareTitleBarLeft = (Button) findViewById(R.id.title_back);
		
		mShareTitleBarTitle.setText(R.string.share_choose_bucket);
		mBtnShareTitleBarLeft.setOnClickListener(new ClickListenerShareTitleBarLeftButton());
		
		fileIcon = new ShareFileIconHelper(getActivity());
		
		mShareFileListView = (ShareGridViewEx) findViewById(R.id.share_layout_pic_grid);
		
		mShareFileListAdapter = new ShareBucketAdapter(this, mShareFileListView);
		mShareFileListView.setAdapter(mShareFileListAdapter);
		mShareFileListView.setOnItemClickListener(new ItemClickShareList());
		
		mShareEmptyView = (ShareEmptyView)findViewById(R.id.share_empty_view);		
		
		mInflater  = LayoutInflater.from(getActivity());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGoMain_hand();
		Threadinit.start();
	}
	
	/**
	 * Copies TYPE_ID and SELECT_PATH from the launching intent's extras into mTypeId and
	 * mCurrentSelectUploadPath; with no intent both keep their defaults of 0 and the empty string.
	 */
	protected void initByIntent() {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		
		if (null != intent) {
			bundle = intent.getExtras();
			mTypeId = bundle.getInt("TYPE_ID");
			mCurrentSelectUploadPath = bundle.getString("SELECT_PATH");
		}
		
	}
	

	/**
	 * Builds an ORDER BY that ranks the listed bucket names first, in array order and ignoring
	 * case, then every other bucket after them by name. For example, a bucket called Screenshots
	 * matches the second entry and gets rank 1, while an unlisted bucket gets rank 6 (the array
	 * length) and is then ordered alphabetically by BUCKET_DISPLAY_NAME.
	 */
	private String buildSortOrder() {
		String[] exposedBucketNames = new String[] {
				"camera", "screenshots",
				"QQ_Images", "weibo_filter", "save", "MTXX" };
		StringBuilder order = new StringBuilder();
		order.append("CASE ");
		for (int i = 0; i < exposedBucketNames.length; i++) {
			order.append(" WHEN ").append(ImageColumns.BUCKET_DISPLAY_NAME)
					.append("='").append(exposedBucketNames[i])
					.append("' COLLATE NOCASE").append(" THEN ").append(i);
		}
		order.append(" ELSE ").append(exposedBucketNames.length).append(" END,")
				.append(ImageColumns.BUCKET_DISPLAY_NAME);
		return order.toString();
	}

	@Override
	protected void initconfig() {
		// The COUNT column is aliased _count so the loop can read each bucket's image total by
		// that name.
		final String[] columns = { Images.Media._ID,
				Images.Media.BUCKET_DISPLAY_NAME, Images.Media.BUCKET_ID,
				"COUNT(" + Images.Media.DATA + ") AS " + "_count" };

		// Closes the WHERE clause early so the query groups rows by bucket
		String conditions = new StringBuilder("0=0")
				.append(") group by (")
				.append(Images.Media.BUCKET_ID)
				.toString();

		String sortOrder = buildSortOrder();
		Uri uri = Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cur = getActivity().getContentResolver().query(uri, columns,
				conditions, null, sortOrder);
		// A null cursor leaves the list empty, which falls through to the empty-view branch below.
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur
						.getColumnIndex(Images.Media._ID));
				String bucketId = cur.getString(cur
						.getColumnIndex(Images.Media.BUCKET_ID));
				String displayName = cur
						.getString(cur
								.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME));
				int count = cur.getInt(cur.getColumnIndex("_count"));
				Uri uri1 = Images.Media.EXTERNAL_CONTENT_URI;
				String[] columnsq = { Images.Media._ID,
						Images.Media.DATA };
				String whereq = Images.Media.BUCKET_ID + "=?";
				String[] whereArgsq = new String[] { bucketId };
				// LIMIT 4 is appended to the ORDER BY string, so at most the four most recently
				// modified images come back, one per slot of the arrays below.
				String sortOrderq = Images.ImageColumns.DATE_MODIFIED + " DESC LIMIT " + 4;
				Cursor curq = getActivity().getContentResolver().query(
						uri1, columnsq, whereq, whereArgsq, sortOrderq);
				// Slots with no image keep id 0 and a null path. The adapter hides any thumbnail
				// whose id is not above 0, so a bucket of two images shows only the first two
				// slots.
				long[] ids = new long[4];
				String[] datas = new String[4];
				if (curq != null) {
					while (curq.moveToNext()) {
						// The cursor position (0 to 3 under the limit) doubles as the slot index.
						int index = curq.getPosition();
						ids[index] = curq
								.getLong(curq.getColumnIndex(Images.Media._ID));
						datas[index] = curq
								.getString(curq
										.getColumnIndex(Images.Media.DATA));
					}
					curq.close();
					// A bucket whose thumbnail query returns null is skipped and never reaches the
					// list.
					ShareBucketInfo bf = new ShareBucketInfo();
					bf.bucketId = bucketId;
					bf.bucketDisplayName = displayName;
					bf.count = count;
					bf.id0 = ids[0];
					bf.data0 = datas[0];
					bf.id1 = ids[1];
					bf.data1 = datas[1];
					bf.id2 = ids[2];
					bf.data2 = datas[2];
					bf.id3 = ids[3];
					bf.data3 = datas[3];
					mShareFileList.add(bf);
				}
			}
			cur.close();
		}
		// With no buckets the grid is hidden and the empty view shows the folder-is-empty message
		// instead.
		if (mShareFileList.isEmpty()) {
			mShareFileListView.setVisibility(View.GONE);
			mShareEmptyView.setLoadNoData(R.string.share_this_folder_is_empty);
		}
		// setListData only swaps the reference, so the explicit notify is what makes the grid
		// redraw.
		mShareFileListAdapter.setListData(mShareFileList);
		mShareFileListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Finishes through the superclass back handling, removes this activity from the application's
	 * activity manager stack, and sets RESULT_CANCELED for the caller.
	 */
	public void safeFinish() {
		super.onBackPressed();
		ApplicationEx app =((ApplicationEx)this.getApplication());
		app.getActivityManager().popActivity(ShareBucketActivity.this);
		getActivity().setResult(RESULT_CANCELED);
	}
	
	/**
	 * Routes the hardware back key through safeFinish; the title bar back button calls this too,
	 * so both take the same path.
	 */
	@Override
	public void onBackPressed() {
		safeFinish();
	}

	class ClickListenerShareTitleBarLeftButton implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			ShareBucketActivity.this.onBackPressed();
		}
		
	}	
	
	class ItemClickShareList implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(getActivity(), ShareUploadImageFileListActivity.class);
			// arg2 is the tapped grid position, valid in mShareFileList because the adapter holds
			// that same list.
			bundle.putString("BUCKET_ID", mShareFileList.get(arg2).bucketId);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE);
		}
		
	}

	/**
	 * Returns this, so the inner listeners and the anonymous handler can reach the activity
	 * without a qualified this.
	 */
	public final ShareBucketActivity getActivity() {
		return this;
	}	
	
	/**
	 * Swaps the grid for the empty view showing the not-found text.
	 */
	public void SDCardNotReady() {
		mShareFileListView.setVisibility(View.GONE);
		mShareEmptyView.setEmptyText(R.string.share_not_find);
		mShareEmptyView.setVisibility(View.VISIBLE);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful result from the image list closes this chooser too; any other result leaves
		// it open.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE)
			finish();
	}

}
