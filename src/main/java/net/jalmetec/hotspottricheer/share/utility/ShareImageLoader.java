/*
 * Sets up the Universal Image Loader singleton and shows images in ImageViews, either from local
 * storage or from the router share. Every display and cache call goes through
 * ImageLoader.getInstance(), so an instance must be built first to run init. Clearing caches acts
 * on that global loader, not just on this object.
 */
package net.jalmetec.hotspottricheer.share.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torsano.jod.R;

import net.jalmetec.utility.LctConst;

public class ShareImageLoader
{
	private ImageLoaderConfiguration localImageLoaderConfiguration;
	private DisplayImageOptions localDisplayImageOptions;
	public ShareImageLoader(Context paramContext){
		// Default options: show a placeholder icon while loading, cache in memory and on disc, and
		// honour EXIF orientation. RGB_565 uses two bytes per pixel.
		localDisplayImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.share_icon_list_picture)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
		// LIFO processing loads the most recently requested image first. Only one decoded size per
		// URI is kept in memory.
		localImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(paramContext)
		.defaultDisplayImageOptions(localDisplayImageOptions)
		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(localImageLoaderConfiguration);
	}
	
	public void loadSDCardImageView(String path,ImageView imageView){
		ImageLoader.getInstance().displayImage("file://"+path,imageView,localDisplayImageOptions,null);
	}
	
	public void loadShareImageView(String path,ImageView imageView){
		// The URL is plain concatenation with no separator added, so path must match the form the
		// prefix expects.
		ImageLoader.getInstance().displayImage(LctConst.URL_RouterDefaultIP + LctConst.URL_ShareDefaultPrefix + path,imageView,localDisplayImageOptions,null);
	}
	
	/**
	 * The caller's options replace the defaults set here. The listener is passed straight to the
	 * loader.
	 */
	public void loadShareImageView(String path,ImageView imageView,DisplayImageOptions displayImageOptions,ImageLoadingListener imageLoadingListener){
		ImageLoader.getInstance().displayImage(LctConst.URL_RouterDefaultIP + LctConst.URL_ShareDefaultPrefix + path,imageView,displayImageOptions,imageLoadingListener);
	}
	
	public void clearDiscCache(){
		ImageLoader.getInstance().clearDiscCache();
	}
	
	public void clearMemoryCache(){
		ImageLoader.getInstance().clearMemoryCache();
	}
}
