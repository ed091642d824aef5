package com.torsano.jod.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torsano.jod.R;

/**
 * QR code scan screen. Shows the camera preview and decodes preview frames, one at a time off the
 * main thread, until one holds a QR code; then beeps and returns RESULT_OK with the decoded text
 * in the extra "result".
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "MipcaActivityCapture";

	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView previewView = (SurfaceView) findViewById(R.id.preview_view);
		previewView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// no camera, or it is taken by another app
			Log.e(TAG, "camera open failed", e);
			closeCamera();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		final Camera.Size size = cam.getParameters().getPreviewSize();
		new Thread() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							onDecoded(text);
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
						}
					}
				});
			}
		}.start();
	}

	/** The text of the QR code in an NV21 preview frame, or null when the frame holds none. */
	private String decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height,
				false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private void onDecoded(String text) {
		closeCamera();
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			beep.start();
		}
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
