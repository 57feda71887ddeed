package com.velralix.android.csw.zxing;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a bar code or QR code from the camera preview. The camera opens once the preview surface
 * exists and the controller is resumed; preview frames (NV21, the camera's preview size) are
 * taken one at a time and decoded with ZXing's MultiFormatReader on a decode thread, and the
 * first code found goes to the ScanListener on the main thread.
 */
public class ScanController implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final Activity activity;
	private final SurfaceView previewView;
	private final View viewfinderView;
	private final View resultView;
	private final ScanListener listener;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private boolean hasSurface = false;
	// true while codes are wanted: from resume or restart until a code is read
	private boolean scanning = false;
	// true while one frame is on the decode thread
	private boolean decoding = false;
	private boolean lightOn = false;

	/**
	 * @param frameSize the side, in dp, of the square viewfinder the user aims with
	 */
	public ScanController(Activity activity, SurfaceView previewView, View viewfinderView, View resultView,
			int frameSize, ScanListener listener) {
		this.activity = activity;
		this.previewView = previewView;
		this.viewfinderView = viewfinderView;
		this.resultView = resultView;
		this.listener = listener;

		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

		ViewGroup.LayoutParams params = viewfinderView.getLayoutParams();
		if (params != null) {
			int side = (int) (frameSize * activity.getResources().getDisplayMetrics().density + 0.5f);
			params.width = side;
			params.height = side;
			viewfinderView.setLayoutParams(params);
		}
	}

	/**
	 * Starts scanning; the camera opens now if the preview surface exists, else when it is created.
	 */
	public void resume() {
		decodeThread = new HandlerThread("ScanDecode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		showScanning();
		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	/**
	 * Stops scanning and releases the camera and the decode thread.
	 */
	public void pause() {
		scanning = false;
		closeCamera();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		decoding = false;
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
	}

	/**
	 * Scans again after a result or an error: the next preview frame is decoded.
	 */
	public void restart() {
		showScanning();
		requestFrame();
	}

	/**
	 * Switches the flash light on or off, where the camera has a torch.
	 */
	public void toggleLight() {
		if (camera == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		List<String> modes = params.getSupportedFlashModes();
		if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			return;
		}
		lightOn = !lightOn;
		params.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(params);
	}

	private void showScanning() {
		scanning = true;
		resultView.setVisibility(View.GONE);
		viewfinderView.setVisibility(View.VISIBLE);
	}

	private void openCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back-facing camera");
			}
			Camera.Parameters params = camera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(params);
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			if (isPortrait()) {
				camera.setDisplayOrientation(90);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			requestFrame();
		} catch (Exception e) {
			closeCamera();
			listener.onScanError(e);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			lightOn = false;
		}
	}

	private boolean isPortrait() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/** Asks the camera for one more preview frame. */
	private void requestFrame() {
		if (camera != null && scanning && !decoding) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * A preview frame from the camera: NV21 data of the camera's preview size. It is decoded on the
	 * decode thread; frames arriving while one is decoded, or with no camera open, are dropped.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (!scanning || decoding || camera == null || decodeHandler == null || data == null) {
			return;
		}
		decoding = true;
		final int width = previewWidth;
		final int height = previewHeight;
		final boolean rotate = isPortrait();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final Result result = decode(data, width, height, rotate);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onDecoded(result);
					}
				});
			}
		});
	}

	/**
	 * Decodes the luminance (Y) plane of a frame. In portrait the frame is turned a quarter clockwise
	 * first, so that it stands as the user sees it. Returns null when the frame holds no code.
	 */
	private Result decode(byte[] data, int width, int height, boolean rotate) {
		byte[] luminance = data;
		if (rotate) {
			luminance = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					luminance[x * height + height - y - 1] = data[x + y * width];
				}
			}
			int w = width;
			width = height;
			height = w;
		}
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width,
				height, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		}
	}

	private void onDecoded(Result result) {
		decoding = false;
		if (!scanning) {
			return;
		}
		if (result == null) {
			requestFrame();
			return;
		}
		scanning = false;
		viewfinderView.setVisibility(View.GONE);
		resultView.setVisibility(View.VISIBLE);
		Bundle bundle = new Bundle();
		bundle.putString("format", result.getBarcodeFormat().toString());
		listener.onScanSuccess(result, bundle);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			// only while resumed; pause removes this callback when there is no surface
			if (decodeThread != null) {
				openCamera(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
