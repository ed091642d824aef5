/*
 * Provides static file helpers: a human-readable size, two ways to find a MIME type, and an
 * openFile path that builds a view Intent. The string openFile gets the type from the extension
 * through getSuffix, then hands off to the three-argument openFile. That method looks up images in
 * MediaStore using a path quoted by getDBString, and uses a plain file URI for every other type.
 * Failures end in a printed stack trace, a fallback type or a toast, not a thrown exception.
 */
package com.torsano.jod.model.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.torsano.jod.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 操作文件
 */
@SuppressWarnings("deprecation")
public class FileUtil {

	public static final String UNKNOWN_MIMETYPE = "*/*";

	/**
	 * 获取文件大小
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileSize(File file) {
		// Size stays 0 when the file is missing or the length read fails, which formats as "0B".
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				size = file.length();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != fis) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return formetFileSize(size);
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String formetFileSize(long fileS) {// 转换文件大小
		// Picks the largest unit the size reaches and formats it with "#.00", always two decimals:
		// 1536 is 1.5 KB, giving "1.50KB", and 512 gives "512.00B". Zero gives "0B", and negative
		// sizes fall into the bytes branch.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		if (fileS != 0) {
			if (fileS < 1024L) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576L) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824L) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}

	/**
	 * 获取mimetype
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getMimeType(String filePath) {

		String mime = UNKNOWN_MIMETYPE;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		if (filePath != null) {
			try {
				mmr.setDataSource(filePath);
				mime = mmr
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
				LogUtil.e("openFile", "mime111=" + mime);
			} catch (IllegalStateException e) {
				return mime;
			} catch (IllegalArgumentException e) {
				return mime;
			} catch (RuntimeException e) {
				return mime;
			} finally {
				try {
					mmr.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.e("openFile", "mime222=" + mime);
		return mime;
	}

	public static String getSuffix(File file) {
		// 如果文件不存在
		if (file == null || !file.exists() || file.isDirectory()) {
			return null;
		}
		String fileName = file.getName();
		if (fileName.equals("") || fileName.endsWith(".")) {
			return null;
		}
		// lastIndexOf takes the last dot, so "a.tar.GZ" gives "gz", and a name like ".profile"
		// gives "profile".
		int index = fileName.lastIndexOf(".");
		if (index != -1) {
			return fileName.substring(index + 1).toLowerCase(Locale.US);
		} else {
			return null;
		}
	}

	public static String getMimeType(File file) {
		String suffix = getSuffix(file);

		if (suffix == null) {
			return "file/*";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				suffix);
		if (type != null || !TextUtils.isEmpty(type)) {
			LogUtil.e("openFile", "type=" + type);
			return type;
		}
		return "file/*";
	}

	/**
	 * The type comes from the extension through getMimeType(File), not from the content-reading
	 * getMimeType(String).
	 */
	public static void openFile(Context context, String filePath) {
		File file = new File(filePath);
		String mimeType = getMimeType(file);
		openFile(context, file, mimeType);
	}

	public static void openFile(Context context, File file, String mimeType) {
		LogUtil.e("openFile", "file=" + file + ",mimeType=" + mimeType);
		if (!file.exists()) {
			ToastUtil.showShortToast(context, "file is not exists~~");
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (mimeType.equals(UNKNOWN_MIMETYPE)) {
				intent.setDataAndType(Uri.fromFile(file), mimeType);
			} else if (mimeType.startsWith("image")) {
				ContentResolver cr = context.getContentResolver();
				// Matches the DATA column against the absolute path, quoted by getDBString. If a
				// row is found, its _ID builds a content URI; if no row is found or the cursor is
				// null, the plain file URI is used. The cursor is closed before the intent starts.
				String filterWhere = MediaStore.Images.Media.DATA + " = "
						+ getDBString(file.getAbsolutePath());
				String[] columns = new String[] {
						MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID };
				Cursor cursor = cr.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
						filterWhere, null, null);
				Uri imageUri = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int idx = cursor
								.getInt(cursor
										.getColumnIndex(MediaStore.Images.Media._ID));
						imageUri = ContentUris.withAppendedId(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								idx);
					}
				}
				if (imageUri == null) {
					imageUri = Uri.fromFile(file);
				}
				if (cursor != null) {
					cursor.close();
				}
				intent.setDataAndType(imageUri, mimeType);
			} else if (mimeType.startsWith("audio")) {

				intent.setDataAndType(Uri.fromFile(file), mimeType);
			} else if (mimeType.startsWith("text")) {

				intent.setDataAndType(Uri.fromFile(file), mimeType);
			} else if (mimeType.startsWith("video")) {

				intent.setDataAndType(Uri.fromFile(file), mimeType);
			} else {
				intent.setDataAndType(Uri.fromFile(file), mimeType);
			}
			// Any Exception or UnsatisfiedLinkError while building or starting the intent becomes
			// a toast, including when no activity handles the type or mimeType is null.
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showShortToast(context,R.string.fileutil_open_error);
		} catch (UnsatisfiedLinkError e) {
			ToastUtil.showShortToast(context,R.string.fileutil_open_error);
		}
	}

	/**
	 * Quotes a string as an SQL literal, doubling any single quotes.
	 */
	public static String getDBString(String s) {
		// Wraps the string in single quotes and doubles each inner quote, so "it's" becomes
		// "'it''s'" and "abc" becomes "'abc'"; a null s throws NullPointerException.
		StringBuilder escaper = new StringBuilder();
		escaper.append('\'');
		if (s.indexOf('\'') != -1) {
			int length = s.length();
			for (int i = 0; i < length; ++i) {
				char c = s.charAt(i);
				if (c == '\'') {
					escaper.append('\'');
				}
				escaper.append(c);
			}
		} else {
			escaper.append(s);
		}
		escaper.append('\'');
		return escaper.toString();
	}
}
