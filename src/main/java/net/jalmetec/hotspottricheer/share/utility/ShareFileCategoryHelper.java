/*
 * Sorts files into categories and reads per-category data from Android's MediaStore through the
 * context's ContentResolver. Each instance keeps a current category in mCategory and a map of
 * count/size totals in mCategoryInfo; the filters map is static, so every instance shares it.
 * refreshCategoryInfo zeroes the tracked totals and then runs one aggregate COUNT/SUM query per
 * category. query builds a URI, a selection and a sort order for one category and returns a row
 * cursor. The static path helpers pick a category from the text after the last dot, with no
 * MediaStore access.
 */
package net.jalmetec.hotspottricheer.share.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.torsano.jod.R;

import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Iterator;

public class ShareFileCategoryHelper {

    private static final String TAG = "ShareFileCategoryHelper";
    /**
     * Column indices into a cursor returned by query; they match the order of its projection array
     * (id, data path, size, modified date).
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_PATH = 1;
    public static final int COLUMN_SIZE = 2;
    public static final int COLUMN_DATE = 3;
    private Context mContext;
    private FileCategory mCategory;

    /**
     * Count and total byte size for one category; both start at 0 until refreshMediaCategory fills
     * them.
     */
    public class CategoryInfo {
		public long size;
		public long count;
	}

	public enum FileCategory {
		All,
		Music,
		Video,
		Picture,
		Theme,
		Doc,
		Zip,
		Apk,
		Custom,
		Other,
		Txt,
		Excel,
		Ppt,
		Pdf
	}

    private static String APK_EXT = "apk";
    private static String THEME_EXT = "mtz";
    private static String[] ZIP_EXTS = new String[] {
            "zip", "rar", "7z", "gz", "tar", "iso"
    };

    /**
     * Static, so a Custom filter set on one helper is seen by all instances; within this class
     * only setCustomCategory adds an entry.
     */
    public static HashMap<FileCategory, ShareFilenameExtFilter> filters =
        new HashMap<FileCategory, ShareFilenameExtFilter>();

    /**
     * Custom, Txt, Excel, Ppt and Pdf have no entry here, so getCurCategoryNameResId falls back to
     * the Other string for them.
     */
    public static HashMap<FileCategory, Integer> categoryNames =
        new HashMap<FileCategory, Integer>();
    static {
        categoryNames.put(FileCategory.All,     R.string.share_category_all);
        categoryNames.put(FileCategory.Music,   R.string.share_category_music);
        categoryNames.put(FileCategory.Video,   R.string.share_category_video);
        categoryNames.put(FileCategory.Picture, R.string.share_category_picture);
        categoryNames.put(FileCategory.Theme,   R.string.share_category_theme);
        categoryNames.put(FileCategory.Doc,     R.string.share_category_document);
        categoryNames.put(FileCategory.Zip,     R.string.share_category_compress);
        categoryNames.put(FileCategory.Apk,     R.string.share_category_apk);
        categoryNames.put(FileCategory.Other,   R.string.share_category_other);
    }

    /**
     * Categories reset by refreshCategoryInfo; Other is reset to zero but no query refreshes it,
     * so its totals stay at 0.
     */
    public static FileCategory[] sCategories = new FileCategory[] {
            FileCategory.Music,
            FileCategory.Video,
            FileCategory.Picture,
            FileCategory.Theme,
            FileCategory.Doc,
            FileCategory.Zip,
            FileCategory.Apk,
            FileCategory.Other
    };

    private HashMap<FileCategory, CategoryInfo> mCategoryInfo =
        new HashMap<FileCategory, CategoryInfo>();

    public ShareFileCategoryHelper(Context context) {
        mContext = context;
        mCategory = FileCategory.All;
    }

    public FileCategory getCurCategory() {
        return mCategory;
    }

    public void setCurCategory(FileCategory c) {
        mCategory = c;
    }

    public int getCurCategoryNameResId() {
        Integer resId = categoryNames.get(mCategory);
        return resId != null ? resId : R.string.share_category_other;
    }

    /**
     * Switches to Custom and replaces the shared Custom filter, so getFilter then matches the
     * given extensions.
     */
    public void setCustomCategory(String[] exts) {
        mCategory = FileCategory.Custom;

        if (filters.containsKey(FileCategory.Custom)) {
            filters.remove(FileCategory.Custom);
        }

        filters.put(FileCategory.Custom, new ShareFilenameExtFilter(exts));
    }

    /**
     * Returns null when the current category has no filter entry, which holds for every category
     * but Custom unless other code fills the map.
     */
    public FilenameFilter getFilter() {
        return filters.get(mCategory);
    }

    public HashMap<FileCategory, CategoryInfo> getCategoryInfos() {
        return mCategoryInfo;
    }

    /**
     * Creates and stores a zeroed entry on first request, so the result is never null;
     * setCategoryInfo later writes into this same object, so a caller holding it sees refreshed
     * values.
     */
    public CategoryInfo getCategoryInfo(FileCategory fc) {
        CategoryInfo info;
        if (mCategoryInfo.containsKey(fc)) {
            info = mCategoryInfo.get(fc);
        } else {
            info = new CategoryInfo();
            mCategoryInfo.put(fc, info);
        }
        return info;
    }

    private void setCategoryInfo(FileCategory fc, long count, long size) {
        CategoryInfo info = mCategoryInfo.get(fc);
        if (info == null) {
            info = new CategoryInfo();
            mCategoryInfo.put(fc, info);
        }
        info.count = count;
        info.size = size;
    }

    /**
     * With two MIME types X and Y the loop builds "(mime_type=='X') OR (mime_type=='Y') OR ", and
     * cutting after the last ")" gives "(mime_type=='X') OR (mime_type=='Y')". With an empty set
     * lastIndexOf gives -1 and the result is an empty string.
     */
    private String buildDocSelection() {
        StringBuilder selection = new StringBuilder();
        Iterator<String> iter = ShareUtil.sDocMimeTypesSet.iterator();
        while (iter.hasNext()) {
          selection.append("(mime_type=='" + (iter.next()) + "') OR ");
        }
        // drop the trailing " OR "
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    /**
     * Null means no WHERE clause, so Music, Video and Picture match every row of their own media
     * table. Categories with no case here, such as Custom or Pdf, also yield null. Example: Apk
     * gives "_data LIKE '%.apk'", a suffix match on the stored path.
     */
    private String buildSelectionByCategory(FileCategory cat) {
        String selection = null;
        switch (cat) {
            case All:
                break;
            case Other:
                break;
            case Music:
                break;
            case Video:
                break;
            case Picture:
                break;
            case Theme:
                selection = "_data LIKE '%." + THEME_EXT + "'";
                break;
            case Doc:
                selection = buildDocSelection();
                break;
            case Zip:
                selection = "(mime_type == '" + ShareUtil.sZipFileMimeType + "')";
                break;
            case Apk:
                selection = "_data LIKE '%." + APK_EXT + "'";
                break;
        }

        return selection;
    }

    /**
     * Theme, Doc, Zip and Apk share the generic Files table and differ only in their selection.
     * All, Other and every category without a case give null, which makes query log an error and
     * return null.
     */
    private Uri getContentUriByCategory(FileCategory cat) {
        Uri uri = null;
        String volumeName = "external";
        switch (cat) {
            case Music:
                uri = MediaStore.Audio.Media.getContentUri(volumeName);
                break;
            case Video:
                uri = MediaStore.Video.Media.getContentUri(volumeName);
                break;
            case Picture:
                uri = MediaStore.Images.Media.getContentUri(volumeName);
                break;
            case Theme:
            case Doc:
            case Zip:
            case Apk:
                uri = MediaStore.Files.getContentUri(volumeName);
                break;
            case All:
            case Other:
            break;
        }
        return uri;
    }

    /**
     * Name and size sort ascending, date sorts newest first, and type groups rows by MIME type and
     * then by title. A null sort throws NullPointerException at the switch.
     */
    private String buildSortOrder(ShareFileSortHelper.SortMethod sort) {
        String sortOrder = null;
        switch (sort) {
            case name:
                sortOrder = MediaStore.Audio.Media.TITLE + " asc";
                break;
            case size:
                sortOrder = MediaStore.Audio.Media.SIZE + " asc";
                break;
            case date:
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " desc";
                break;
            case type:
                sortOrder = MediaStore.Files.FileColumns.MIME_TYPE + " asc, " + MediaStore.Audio.Media.TITLE + " asc";
                break;
        }
        return sortOrder;
    }

    /**
     * The returned cursor, which is null on a missing URI or a failed resolver query, belongs to
     * the caller.
     */
    public Cursor query(FileCategory fc, ShareFileSortHelper.SortMethod sort) {
        Cursor c = null;
        Uri uri = getContentUriByCategory(fc);
        String selection = buildSelectionByCategory(fc);
        String sortOrder = buildSortOrder(sort);
        if (null != uri) {
            String[] columns = new String[] {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };
            c = mContext.getContentResolver().query(uri, columns, selection, null,
                                                       sortOrder);
        } else {
            Log.e(TAG, "invalid uri, category:" + fc.name());
        }

        return c;
    }

    /**
     * Zeroing first means a category whose query fails or returns no row shows 0 rather than a
     * value left from an earlier refresh.
     */
    public void refreshCategoryInfo() {
        for (FileCategory fc : sCategories) {
            setCategoryInfo(fc, 0, 0);
        }

        Uri uri;
        String volumeName = "external";
		uri = MediaStore.Audio.Media.getContentUri(volumeName);
        refreshMediaCategory(FileCategory.Music, uri);

        uri = MediaStore.Video.Media.getContentUri(volumeName);
        refreshMediaCategory(FileCategory.Video, uri);

        uri = MediaStore.Images.Media.getContentUri(volumeName);
        refreshMediaCategory(FileCategory.Picture, uri);

        // One Files URI serves four categories; buildSelectionByCategory tells them apart.
        uri = MediaStore.Files.getContentUri(volumeName);
        refreshMediaCategory(FileCategory.Theme, uri);
        refreshMediaCategory(FileCategory.Doc, uri);
        refreshMediaCategory(FileCategory.Zip, uri);
        refreshMediaCategory(FileCategory.Apk, uri);
    }

    /**
     * Asks the provider for one aggregate row holding the row count and the summed size. It
     * returns true only when that row was read and stored.
     */
    private boolean refreshMediaCategory(FileCategory cat, Uri uri) {
        String[] columns = new String[] {
                "COUNT(*)", "SUM(" + MediaStore.Files.FileColumns.SIZE + ")"
        };
        String filter = buildSelectionByCategory(cat);
        Cursor c =  mContext.getContentResolver()
        .query(uri, columns, filter, null, null);
        if (c == null) {
            Log.e(TAG, "fail to query uri:" + uri);
            return false;
        } else if (c.moveToNext()) {
            setCategoryInfo(cat, c.getLong(0), c.getLong(1));
            Log.v(TAG, "Retrieved " + cat.name() + " info >>> count:" + c.getLong(0) + " size:"
                    + c.getLong(1));
            c.close();
            return true;
        }
        return false;
    }

    /**
     * Matching uses only the text after the last dot, upper-cased and compared case-insensitively.
     * Example: "a.tar.gz" gives "GZ", which is in the zip list, so the result is Zip. A path with
     * no dot has index -1, so the whole path is taken as the extension and usually ends as Other.
     */
    public static FileCategory getCategoryFromPath(String path) {
        int index = path.lastIndexOf(".");
        ShareMediaFile.getFileType(path);
        String ext = path.substring(index + 1).toUpperCase();
        // Apk and then Pdf are tested before the array loops; the first array containing the
        // extension decides the result.
        if (ext.equalsIgnoreCase(APK_EXT)) {
            return FileCategory.Apk;
        } 
        String[] music = new String[]{"mp3", "aac", "wma", "wav", "mid", "m4a"};
        String[] video = new String[]{"flv", "mpeg4", "mpeg2", "3gp", "3gpp", "3gpp2", "rm", "mov", "rmvb", "mkv", "wmv", "avi", "f4v",  "mp4", "swf", "wm"};
        String[] picture = new String[]{"png", "jpeg", "jpg", "gif", "bmp", "wbmp", "cur", "svg", "svgz", "tif", "tiff", "ico", "jpe"};
        String[] doc = new String[]{"doc", "docx", "dot", "dotx", "ods", "rtf", "ots", "odm", "odt"};
        String[] txt = new String[]{"txt", "log", "xml", "ini", "lrc"};
        String[] excel = new String[]{"xls", "xlsx", "xlt", "xltx"};
        String[] ppt = new String[]{"ppt", "pptx"};
        String pdf = "pdf";
        String[] zip = new String[]{"zip", "rar", "7z", "gz", "tar", "iso"};
        if (ext.equalsIgnoreCase(pdf)) {
            return FileCategory.Pdf;
        } else {
            for (int i = 0; i < music.length; i++) {
                if (ext.equalsIgnoreCase(music[i])) {
                    return FileCategory.Music;
                }
            }
            for (int i = 0; i < video.length; i++) {
                if (ext.equalsIgnoreCase(video[i])) {
                    return FileCategory.Video;
                }
            }
            for (int i = 0; i < picture.length; i++) {
                if (ext.equalsIgnoreCase(picture[i])) {
                    return FileCategory.Picture;
                }
            }
            for (int i = 0; i < doc.length; i++) {
                if (ext.equalsIgnoreCase(doc[i])) {
                    return FileCategory.Doc;
                }
            }
            for (int i = 0; i < txt.length; i++) {
                if (ext.equalsIgnoreCase(txt[i])) {
                    return FileCategory.Txt;
                }
            }
            for (int i = 0; i < excel.length; i++) {
                if (ext.equalsIgnoreCase(excel[i])) {
                    return FileCategory.Excel;
                }
            }
            
            for (int i = 0; i < zip.length; i++) {
				if (ext.equalsIgnoreCase(zip[i])) {
					return FileCategory.Zip;
				}
			}
            for (int i = 0; i < ppt.length; i++) {
                if (ext.equalsIgnoreCase(ppt[i])) {
                    return FileCategory.Ppt;
                }
            }
        }
        return FileCategory.Other;
    }

    private static boolean matchExts(String ext, String[] exts) {
        if (exts.length != 0) {
            return exts[0].equalsIgnoreCase(ext);
        }
        return false;
    }

    /**
     * Decides by the type that ShareMediaFile reports rather than by the extension arrays above;
     * an unrecognised path gives a null type and returns false.
     */
    public static boolean isPictureCategoryFromPath(String path) {
        ShareMediaFile.MediaFileType sType = ShareMediaFile.getFileType(path);
        return sType != null && ShareMediaFile.isImageFileType(sType.fileType);
    }
}
