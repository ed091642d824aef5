package net.jalmetec.hotspottricheer.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.torsano.jod.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app from extra Key_Down_Url into the app's external files folder, showing the
 * progress in a notification (layout notification_item). When done, the installer is opened; a tap
 * on the notification opens it again.
 */
public class UpdateService extends Service {
	private static final int NOTIFICATION_ID = 1101;
	private NotificationManager notificationManager;
	private RemoteViews views;
	private Notification.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.notification_item);
		views.setImageViewResource(R.id.notificationImage, android.R.drawable.stat_sys_download);
		views.setTextViewText(R.id.notificationTitle, appName + " " + getString(R.string.is_downing));
		builder = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContent(views).setOngoing(true);
		showProgress(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(getExternalFilesDir(null), appName + ".apk");
				try {
					download(downUrl, file);
					Intent install = new Intent(Intent.ACTION_VIEW)
							.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					views.setTextViewText(R.id.notificationTitle, appName + " " + getString(R.string.down_sucess));
					builder.setContentIntent(PendingIntent.getActivity(UpdateService.this, 0, install,
							PendingIntent.FLAG_UPDATE_CURRENT));
					finish();
					startActivity(install);
				} catch (IOException e) {
					e.printStackTrace();
					views.setTextViewText(R.id.notificationTitle, appName + " " + getString(R.string.down_fail));
					finish();
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String downUrl, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = 0, read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					// notified only when the percent changes; unknown length shows 0 until the end
					if (total > 0 && done * 100 / total > percent) {
						percent = (int) (done * 100 / total);
						showProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			showProgress(100);
		} finally {
			conn.disconnect();
		}
	}

	private void showProgress(int percent) {
		views.setProgressBar(R.id.notificationProgress, 100, percent, false);
		views.setTextViewText(R.id.notificationPercent, percent + "%");
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	private void finish() {
		builder.setOngoing(false).setAutoCancel(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
