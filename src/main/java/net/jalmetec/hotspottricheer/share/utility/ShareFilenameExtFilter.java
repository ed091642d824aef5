package net.jalmetec.hotspottricheer.share.utility;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;

/**
 * Accepts the files whose extension is one of the given ones, ignoring case.
 */
public class ShareFilenameExtFilter implements FilenameFilter {
	private HashSet<String> mExts = new HashSet<String>();

	public ShareFilenameExtFilter(String[] exts) {
		if (exts != null) {
			for (String ext : exts) {
				mExts.add(ext.toLowerCase());
			}
		}
	}

	@Override
	public boolean accept(File dir, String filename) {
		return mExts.contains(ShareUtil.getExtFromFilename(filename).toLowerCase());
	}
}
