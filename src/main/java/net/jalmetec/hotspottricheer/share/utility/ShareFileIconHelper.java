/*
 * Picks the icon for a file shown in a list row. A static table maps lowercase file extensions to
 * drawable ids, and each setter first shows the extension's icon. For pictures, videos and apks it
 * then cancels any earlier load on the same ImageView and asks ShareFileIconLoader for a real
 * thumbnail. The helper registers itself as that loader's finish listener, and the static
 * imageFrames map, shared by every instance, records views whose load was not started; an entry is
 * removed once the loader reports completion for that view. The frame view passed in is hidden on
 * each call and never shown again here.
 */
package net.jalmetec.hotspottricheer.share.utility;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsano.jod.R;

import java.util.HashMap;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;

public class ShareFileIconHelper implements ShareFileIconLoader.IconLoadFinishListener {

    private static final String TAG = "ShareFileIconHelper";
    
    /**
     * Keyed by the icon view. The value is the frame view, or the icon view itself when the caller
     * passed no frame. Because the map is static, all helper instances read and write the same
     * map.
     */
    private static HashMap<ImageView, ImageView> imageFrames = new HashMap<ImageView, ImageView>();

    private ShareFileIconLoader mIconLoader;
    private ShareImageLoader mShareImageLoader;

    /**
     * Filled once by the static block. Every key is lowercase, so lookups must lowercase their
     * input too.
     */
    private static HashMap<String, Integer> fileExtToIcons = new HashMap<String, Integer>();

    static {
        // Each extension maps to exactly one drawable. If an extension were added twice, the later
        // addItem call would overwrite the earlier entry.
        addItem(new String[] { "apk" }, R.drawable.share_icon_list_apk);
        addItem(new String[] { "mp3", "aac", "wma", "wav", "mid", "m4a" }, R.drawable.share_icon_list_music);
        addItem(new String[] { "flv", "mpeg4", "mpeg2", "3gp", "3gpp", "3gpp2", "rm", "mov",
                "rmvb", "mkv", "wmv", "avi", "f4v", "mp4", "swf", "wm" }, R.drawable.share_icon_list_video);
        addItem(new String[] { "png", "jpeg", "jpg", "gif", "bmp", "wbmp", "cur", "svg", "svgz",
                "tif", "tiff", "ico", "jpe" }, R.drawable.share_icon_list_picture);
        addItem(new String[] { "txt", "log", "xml", "ini", "lrc" }, R.drawable.share_icon_list_txt);
        addItem(new String[] { "doc", "docx", "dot", "dotx", "ods", "rtf", "ots", "odm", "odt" },
                R.drawable.share_icon_list_doc);
        addItem(new String[] { "xls", "xlsx", "xlt", "xltx" }, R.drawable.share_icon_list_excel);
        addItem(new String[] { "ppt", "pptx" }, R.drawable.share_icon_list_ppt);
        addItem(new String[] { "pdf" }, R.drawable.share_icon_list_pdf);
        addItem(new String[] { "zip", "rar", "7z", "gz", "tar", "iso" }, R.drawable.share_icon_list_compress);
        addItem(new String[] { "vcf" }, R.drawable.share_icon_list_vcard);
        addItem(new String[] { "vsd" }, R.drawable.share_icon_list_visio);
    }

    public ShareFileIconHelper(Context context) {
        // Passing this makes the loader report finished loads back through onIconLoadFinished.
        mIconLoader = new ShareFileIconLoader(context, this);
        mShareImageLoader=new ShareImageLoader(context);
    }

    /**
     * A null array is ignored. Each extension is stored lowercased, so "JPG" is stored as "jpg".
     */
    private static void addItem(String[] exts, int resId) {
        if (exts != null) {
            for (String ext : exts) {
                fileExtToIcons.put(ext.toLowerCase(), Integer.valueOf(resId));
            }
        }
    }

    /**
     * The lookup is case-insensitive, so "MP3" resolves to the music icon, while an extension with
     * no entry, such as "xyz", gets the unknown icon. ext must not be null, because toLowerCase
     * would throw a NullPointerException.
     */
    public static int getFileIcon(String ext) {
        Integer i = fileExtToIcons.get(ext.toLowerCase());
        return (i != null) ? i.intValue() : R.drawable.share_icon_list_unknown;
    }

    public void setIcon(ShareFileInfo fileInfo, ImageView fileImage, ImageView fileImageFrame) {
        String filePath = fileInfo.filePath;
        long fileId = fileInfo.dbId;
        String extFromFilename = ShareUtil.getExtFromFilename(filePath);
        ShareFileCategoryHelper.FileCategory fc = ShareFileCategoryHelper.getCategoryFromPath(filePath);

        boolean set = false;
        // The frame is hidden before any branch runs, so a reused row never keeps a frame from a
        // previous file.
        if (fileImageFrame != null) {
            fileImageFrame.setVisibility(View.GONE);
        }
        // The extension icon is shown at once, so the row has an icon before any thumbnail load
        // completes.
        int id = getFileIcon(extFromFilename);
        fileImage.setImageResource(id);

        // Any request still pending for this view is cancelled first. Otherwise a reused view
        // could receive another file's thumbnail.
        mIconLoader.cancelRequest(fileImage);
        switch (fc) {
            case Video:
            case Picture:
                set = mIconLoader.loadIcon(fileImage, filePath, fileId, fc);
                // If no load was started, the generic picture or video icon is shown and the view
                // is recorded in imageFrames. set becomes true so the unknown icon below is not
                // applied.
                if (!set) {
                    fileImage.setImageResource(fc == ShareFileCategoryHelper.FileCategory.Picture ? R.drawable.share_icon_list_picture
                            : R.drawable.share_icon_list_video);
                    if (fileImageFrame == null) {

                        imageFrames.put(fileImage, fileImage);
                    } else {

                        imageFrames.put(fileImage, fileImageFrame);
                    }
                    set = true;
                }
                break;
            // For an apk, a false result from loadIcon falls through to the unknown icon at the
            // end.
            case Apk:
                set = mIconLoader.loadIcon(fileImage, filePath, fileId, fc);
                break;
            // Every other category keeps the extension icon already set.
            default:
                set = true;
                break;
        }

        if (!set) {
            fileImage.setImageResource(R.drawable.share_icon_list_unknown);
        }
    }
    /**
     * Follows the same steps as setIcon, but takes the path and id from an UploadModel instead of
     * a ShareFileInfo.
     */
    public void setUploadIcon(UploadModel uploadModel, ImageView fileImage, ImageView fileImageFrame) {
        String filePath = uploadModel.filepath;
        long fileId = uploadModel.id;
        String extFromFilename = ShareUtil.getExtFromFilename(filePath);
        ShareFileCategoryHelper.FileCategory fc = ShareFileCategoryHelper.getCategoryFromPath(filePath);

        boolean set = false;
        if (fileImageFrame != null) {
            fileImageFrame.setVisibility(View.GONE);
        }
        int id = getFileIcon(extFromFilename);
        fileImage.setImageResource(id);

        mIconLoader.cancelRequest(fileImage);
        switch (fc) {
            case Video:
            case Picture:
                set = mIconLoader.loadIcon(fileImage, filePath, fileId, fc);
                if (!set) {
                    fileImage.setImageResource(fc == ShareFileCategoryHelper.FileCategory.Picture ? R.drawable.share_icon_list_picture
                            : R.drawable.share_icon_list_video);
                    if (fileImageFrame == null) {
                        imageFrames.put(fileImage, fileImage);
                    } else {
                        imageFrames.put(fileImage, fileImageFrame);
                    }
                    set = true;
                }
                break;
            case Apk:
                set = mIconLoader.loadIcon(fileImage, filePath, fileId, fc);
                break;
            default:
                set = true;
                break;
        }

        if (!set) {
            fileImage.setImageResource(R.drawable.share_icon_list_unknown);
        }
    }

    /**
     * Differs from setIcon in two branches. Videos are never loaded, and pictures go through the
     * universal image loader with caching turned off.
     */
    public void setShareIcon(ShareFileInfo fileInfo, ImageView fileImage, ImageView fileImageFrame) {
        String filePath = fileInfo.filePath;
        long fileId = fileInfo.dbId;
        String extFromFilename = ShareUtil.getExtFromFilename(filePath);
        ShareFileCategoryHelper.FileCategory fc = ShareFileCategoryHelper.getCategoryFromPath(filePath);

        boolean set = false;
        if (fileImageFrame != null) {
            fileImageFrame.setVisibility(View.GONE);
        }
        int id = getFileIcon(extFromFilename);
        fileImage.setImageResource(id);

        mIconLoader.cancelRequest(fileImage);
        switch (fc) {
            case Apk:
                set = mIconLoader.loadIcon(fileImage, filePath, fileId, fc);
                break;
            case Video:
                // Video is never loaded here. It always shows the video icon and is not kept in
                // imageFrames, since no load will finish for it.
                set = false;
                if (!set) {
                    fileImage.setImageResource(R.drawable.share_icon_list_video);
                    imageFrames.remove(fileImage);
                    set = true;
                }
                break;
            case Picture:
                // The outcome of the image load is not checked here, so set is true and the
                // unknown icon is never applied to pictures.
                setShareIconTypeImageNoCache(fileInfo, fileImage, fileImageFrame);
                set = true;
                break;
            default:
                set = true;
                break;
        }

        if (!set) {
            fileImage.setImageResource(R.drawable.share_icon_list_unknown);
        }
    }

    @Override
    public void onIconLoadFinished(ImageView view) {
        ImageView frame = imageFrames.get(view);
        if (frame != null) {
            imageFrames.remove(view);
        }
    }

	public void setShareIconTypeImage(ShareFileInfo fileInfo, ImageView fileImage,
			ImageView fileImageFrame) {
		// Caches the decoded image in memory and on disk, and applies the EXIF orientation, so a
		// rotated photo is drawn upright. No listener is passed, so the caller is not told when
		// loading ends.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		mShareImageLoader.loadShareImageView(fileInfo.filePath, fileImage,options,null);
	}
	public void setShareIconTypeImageNoCache(ShareFileInfo fileInfo, ImageView fileImage,
			ImageView fileImageFrame) {
		// Uses the same options with both caches off. Each display therefore decodes the file
		// again, while EXIF orientation is still applied.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.build();
		mShareImageLoader.loadShareImageView(fileInfo.filePath, fileImage,options,null);
	}
}
