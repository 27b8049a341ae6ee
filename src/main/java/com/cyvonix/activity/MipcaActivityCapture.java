/*
 * Scans barcodes from the camera preview and returns the first decoded text under the result
 * extra. The camera is opened in onResume and released in onPause, and the preview starts only
 * once both the camera and the surface exist, whichever arrives second calling startPreview.
 * previewCallback hands each frame's luminance to a MultiFormatReader and, on a hit, unhooks
 * itself, sets RESULT_OK and finishes.
 */
package com.cyvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import com.cyvonix.R;

import java.io.IOException;

/** 扫描条码/二维码，结果以 "result" 返回 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	SurfaceView preview_view;
	ImageView button_back;
	Camera camera;
	/**
	 * Set by the surface callbacks; tells onResume whether it can start the preview now or must
	 * leave that to surfaceCreated.
	 */
	boolean hasSurface = false;
	MultiFormatReader multiFormatReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
		button_back = (ImageView) findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when the camera cannot be opened, and the screen
			// then closes.
			camera = Camera.open();
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The callback is attached before the preview starts, so every frame from then on goes to
		// the decoder.
		camera.setPreviewCallback(previewCallback);
		if (hasSurface) {
			startPreview(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before stopPreview and release so no frame arrives for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 每一帧 (NV21，亮度平面在前) 交给 zxing 解码，解出即返回 */
	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false);
			try {
				Result result = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
				// Unhooked at once so later frames are not decoded after a result has been set.
				camera.setPreviewCallback(null);
				Intent intent = new Intent();
				intent.putExtra("result", result.getText());
				setResult(RESULT_OK, intent);
				finish();
			} catch (NotFoundException e) {
				// 本帧没有条码，等下一帧
			} finally {
				// reset clears the reader's state after every attempt, hit or miss.
				multiFormatReader.reset();
			}
		}
	};
}
