/*
 * Shares one cache of up to 200 icons keyed by path and one background thread among all loader
 * instances. Each instance remembers, per ImageView, the path that view last asked for. The worker
 * skips a request whose view has since been given another path, decodes the icon, caches it, and
 * posts back to the main thread. There the icon is set and the listener called only if the view
 * still waits for that same path. A cache hit and cancelRequest both clear the view's entry, which
 * is how stale results are dropped.
 */
package net.jalmetec.hotspottricheer.share.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of pictures and videos and the icons of apk files off the main thread.
 * loadIcon returns true when the icon came from the cache and is set; otherwise it queues the
 * load, sets the icon when it is ready (unless the view was given another file or cancelled
 * meanwhile) and tells the listener.
 */
public class ShareFileIconLoader {
	private static final int THUMB_SIZE = 96;
	/**
	 * The limit of 200 counts entries, not bytes, since sizeOf is not overridden.
	 */
	private static final LruCache<String, Drawable> sCache = new LruCache<String, Drawable>(200);
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	public interface IconLoadFinishListener {
		void onIconLoadFinished(ImageView view);
	}

	private final Context mContext;
	private final IconLoadFinishListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ConcurrentHashMap<ImageView, String> mPending = new ConcurrentHashMap<ImageView, String>();

	public ShareFileIconLoader(Context context, IconLoadFinishListener listener) {
		mContext = context;
		mListener = listener;
	}

	public boolean loadIcon(final ImageView view, final String path, long dbId,
			final ShareFileCategoryHelper.FileCategory fc) {
		Drawable cached = sCache.get(path);
		if (cached != null) {
			// Clearing the entry makes any queued load for an earlier path of this view fail its
			// checks, so it can't overwrite the cached icon set here.
			mPending.remove(view);
			view.setImageDrawable(cached);
			return true;
		}
		mPending.put(view, path);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Drops work that is already stale before decoding, for example a recycled grid
				// cell that was given a new file before its turn came.
				if (!path.equals(mPending.get(view))) {
					return;
				}
				final Drawable icon = load(path, fc);
				if (icon != null) {
					// A null result is not cached, so a file that fails is tried again on its next
					// request.
					sCache.put(path, icon);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// remove(view, path) succeeds only while the view still waits for this
						// path, and it clears the entry, so a second post for the same pair
						// neither sets nor notifies again. The listener is told even when no icon
						// could be made.
						if (mPending.remove(view, path)) {
							if (icon != null) {
								view.setImageDrawable(icon);
							}
							mListener.onIconLoadFinished(view);
						}
					}
				});
			}
		});
		return false;
	}

	public void cancelRequest(ImageView view) {
		mPending.remove(view);
	}

	private Drawable load(String path, ShareFileCategoryHelper.FileCategory fc) {
		try {
			switch (fc) {
			case Picture:
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// The sample size comes from the shorter side. A 4000x3000 photo gives 3000/96 =
				// 31, which the decoder rounds down to a power of two, 16, giving 250x187.
				// Pictures shorter than 96 px give 0, raised to 1.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
				options.inJustDecodeBounds = false;
				return toDrawable(BitmapFactory.decodeFile(path, options));
			case Video:
				return toDrawable(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND));
			case Apk:
				PackageManager pm = mContext.getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(path, 0);
				if (info == null || info.applicationInfo == null) {
					return null;
				}
				ApplicationInfo app = info.applicationInfo;
				// Pointing both source dirs at the apk lets loadIcon read the icon from that
				// archive's resources.
				app.sourceDir = path;
				app.publicSourceDir = path;
				return app.loadIcon(pm);
			default:
				return null;
			}
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Drawable toDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
	}
}
