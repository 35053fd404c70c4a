/*
 * Scans codes from the camera preview with zxing, and the first text read ends the scan. The
 * camera opens only once the surface exists and the camera permission is held. onResume,
 * surfaceCreated and onRequestPermissionsResult all call openCamera, and whichever finds both
 * ready opens it. camera stays non-null from a successful open until closeCamera, which runs on
 * pause and on the first result.
 */
package com.alvovia.james.ft.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.galmerio.milk.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：相机预览帧用 zxing 解码。带 "scanCodeMode" 时把结果以 "resultCode" 返回，否则打开查询结果
 */
public class QrCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		View.OnClickListener {

	private SurfaceView previewView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; it outlives a pause, so onResume can
	 * reopen the camera at once when the surface was kept.
	 */
	private boolean hasSurface;
	Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		findViewById(R.id.back).setOnClickListener(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// A later grant is handled in onRequestPermissionsResult, which does not check this
			// request code.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (hasSurface && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera(previewView.getHolder());
		}
	}

	void openCamera(SurfaceHolder holder) {
		// However many of the three callers fire, no second camera is opened, and nothing happens
		// while the permission is missing.
		if (camera != null || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			// This turns only the display; frames still arrive unrotated, hence the quarter-turned
			// retry in onPreviewFrame.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases whatever was opened before the failure and clears camera, so a later call
			// can try again.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
		}
	}

	void closeCamera() {
		if (camera != null) {
			// Removed first, so no frame is delivered once the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** Decodes one NV21 frame, as it comes and turned a quarter (the preview is shown upright). */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int width = size.width;
		int height = size.height;
		String text = decode(data, width, height);
		if (text == null) {
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Turns the Y plane a quarter clockwise: with width 4 and height 2, pixel x 0,
					// y 0 goes to 0*2+2-1-0 = 1, the end of the new top row.
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			text = decode(rotated, height, width);
		}
		if (text != null) {
			closeCamera();
			handleResult(text);
		}
	}

	private String decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs on success and failure alike, so state left by one frame's attempt never
			// reaches the next.
			reader.reset();
		}
	}

	void handleResult(String text) {
		if (getIntent().getBooleanExtra("scanCodeMode", false)) {
			Intent data = new Intent();
			data.putExtra("resultCode", text);
			setResult(RESULT_OK, data);
		} else {
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra(SearchActivity.EXTRA_TRACECODE, text);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
