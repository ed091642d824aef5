/*
 * Builds a fixed map from lower-case extension to media type when the class loads. getFileType
 * looks up the text after a path's last dot, lower-cased, so "Clip.MP4" gives the video type.
 */
package net.jalmetec.hotspottricheer.share.utility;

import java.util.HashMap;

/**
 * Media types of files by extension: audio, video and image.
 */
public class ShareMediaFile {
	public static final int FILE_TYPE_AUDIO = 1;
	public static final int FILE_TYPE_VIDEO = 2;
	public static final int FILE_TYPE_IMAGE = 3;

	public static class MediaFileType {
		public final int fileType;

		MediaFileType(int fileType) {
			this.fileType = fileType;
		}
	}

	private static final HashMap<String, MediaFileType> sFileTypeMap = new HashMap<String, MediaFileType>();

	static {
		add(FILE_TYPE_AUDIO, "mp3", "aac", "wma", "wav", "mid", "m4a", "ogg", "amr", "flac");
		add(FILE_TYPE_VIDEO, "mp4", "3gp", "3gpp", "3gpp2", "mkv", "avi", "wmv", "flv", "mov", "rm", "rmvb",
				"f4v", "mpeg", "mpg", "webm");
		add(FILE_TYPE_IMAGE, "jpg", "jpeg", "jpe", "png", "gif", "bmp", "wbmp", "webp");
	}

	private static void add(int fileType, String... exts) {
		// All extensions of one group share a single MediaFileType object; an extension given
		// again would replace its earlier mapping.
		MediaFileType type = new MediaFileType(fileType);
		for (String ext : exts) {
			sFileTypeMap.put(ext, type);
		}
	}

	/** The type from the path's extension, or null when it is no known media file. */
	public static MediaFileType getFileType(String path) {
		int dot = path.lastIndexOf('.');
		// A dot that appears only in a folder name still counts: "/a.b/readme" looks up "b/readme"
		// and finds nothing.
		return dot < 0 ? null : sFileTypeMap.get(path.substring(dot + 1).toLowerCase());
	}

	public static boolean isImageFileType(int fileType) {
		return fileType == FILE_TYPE_IMAGE;
	}
}
