package net.jalmetec.hotspottricheer.share.utility;

import android.os.Environment;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import net.jalmetec.utility.LctConst;

/**
 * Helpers of the SD-card sharing: the phone's storage, file names and paths, and the router's
 * file list entries.
 */
public class ShareUtil {

	public static HashSet<String> sDocMimeTypesSet = new HashSet<String>(Arrays.asList(
			"text/plain", "application/pdf", "application/msword",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.ms-powerpoint",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation"));

	public static String sZipFileMimeType = "application/zip";

	private static final String ILLEGAL_NAME_CHARS = "\\/:*?\"<>|";

	public static boolean isSDCardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Turns one entry of LctNetController.parseShareFilelist into a file info. Type "folder" is a
	 * directory, the size is in bytes and the time is either seconds since 1970 or
	 * "yyyy-MM-dd HH:mm:ss". Returns null when the name or path is missing or size or time can't
	 * be read.
	 */
	public static ShareFileInfo GetFileInfo(HashMap<String, Object> item) {
		Object name = item.get(LctConst.kShare_Name);
		Object path = item.get(LctConst.kShare_Path);
		if (name == null || path == null) {
			return null;
		}
		ShareFileInfo info = new ShareFileInfo();
		info.fileName = name.toString();
		info.filePath = path.toString();
		info.isDir = "folder".equalsIgnoreCase(String.valueOf(item.get(LctConst.kShare_Type)));
		info.isHidden = info.fileName.startsWith(".");
		info.canRead = true;
		info.canWrite = true;
		try {
			Object sizeValue = item.get(LctConst.kShare_Size);
			String size = sizeValue == null ? "" : String.valueOf(sizeValue).trim();
			info.fileSize = size.isEmpty() ? 0 : Long.parseLong(size);
			String time = String.valueOf(item.get(LctConst.kShare_Time)).trim();
			if (time.matches("\\d+")) {
				info.modifiedDate = Long.parseLong(time) * 1000L;
			} else if (!time.isEmpty()) {
				info.modifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			}
		} catch (NumberFormatException e) {
			return null;
		} catch (ParseException e) {
			return null;
		}
		return info;
	}

	/** Reads a local file or folder; null when it does not exist. */
	public static ShareFileInfo GetFileInfo(String localPath) {
		File file = new File(localPath);
		if (!file.exists()) {
			return null;
		}
		ShareFileInfo info = new ShareFileInfo();
		info.fileName = file.getName();
		info.filePath = localPath;
		info.isDir = file.isDirectory();
		info.fileSize = info.isDir ? 0 : file.length();
		info.modifiedDate = file.lastModified();
		info.isHidden = file.isHidden();
		info.canRead = file.canRead();
		info.canWrite = file.canWrite();
		return info;
	}

	/**
	 * 0 when the name can be given to a file or folder; 1 when it is empty or holds one of
	 * \ / : * ? " < > |, 2 when it starts or ends with a space or a dot, 3 when it is longer than
	 * 255 bytes.
	 */
	public static int check_file_name(String name) {
		if (name == null || name.length() == 0) {
			return 1;
		}
		for (int i = 0; i < name.length(); i++) {
			if (ILLEGAL_NAME_CHARS.indexOf(name.charAt(i)) >= 0 || name.charAt(i) < ' ') {
				return 1;
			}
		}
		char first = name.charAt(0);
		char last = name.charAt(name.length() - 1);
		if (first == ' ' || first == '.' || last == ' ' || last == '.') {
			return 2;
		}
		if (name.getBytes(Charset.forName("UTF-8")).length > 255) {
			return 3;
		}
		return 0;
	}

	/** 1024-based units with one decimal, e.g. 1023 gives "1023B" and 1536 gives "1.5KB". */
	public static String convertStorage(long size) {
		if (size < 1024) {
			return size + "B";
		}
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1048576L) {
			return df.format(size / 1024f) + "KB";
		} else if (size < 1073741824L) {
			return df.format(size / 1048576f) + "MB";
		}
		return df.format(size / 1073741824f) + "GB";
	}

	/** The text after the last dot, or "" when there is none. */
	public static String getExtFromFilename(String filename) {
		int dot = filename.lastIndexOf('.');
		return dot >= 0 ? filename.substring(dot + 1) : "";
	}

	/** The name without its extension. */
	public static String getNameFromFilename(String filename) {
		int dot = filename.lastIndexOf('.');
		return dot >= 0 ? filename.substring(0, dot) : filename;
	}

	public static String getNameFromFilepath(String filepath) {
		return filepath.substring(filepath.lastIndexOf('/') + 1);
	}

	/** The folder of a path without a trailing slash, "/" for a file at the root. */
	public static String getPathFromFilepath(String filepath) {
		int slash = filepath.lastIndexOf('/');
		return slash > 0 ? filepath.substring(0, slash) : (slash == 0 ? "/" : "");
	}

	/** The local folder, ending in "/", that keeps copies of the files of a router folder. */
	public static String getShareCacheDirFromFolderPath(String folderPath) {
		String dir = getSdDirectory() + "/" + LctConst.URL_ShareDownloadDefaultName + "/.cache"
				+ (folderPath.startsWith("/") ? "" : "/") + folderPath;
		return dir.endsWith("/") ? dir : dir + "/";
	}

	public static boolean createShareCacheDirFromFolderPath(String folderPath) {
		File dir = new File(getShareCacheDirFromFolderPath(folderPath));
		return dir.isDirectory() || dir.mkdirs();
	}

	/** A plain file or folder (no device or other special node). */
	public static boolean isNormalFile(String path) {
		File file = new File(path);
		return file.isFile() || file.isDirectory();
	}

	/** Hidden files (names starting with a dot) are not listed. */
	public static boolean shouldShowFile(String path) {
		return !getNameFromFilepath(path).startsWith(".");
	}
}
