package net.jalmetec.hotspottricheer.share.utility;

import android.content.Context;

import com.torsano.jod.model.util.FileUtil;

/**
 * Opens local files with the app that handles their type.
 */
public class ShareIntentBuilder {

	public static void viewFile(Context context, String filePath) {
		FileUtil.openFile(context, filePath);
	}
}
