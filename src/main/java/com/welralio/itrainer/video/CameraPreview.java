package com.welralio.itrainer.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welralio.itrainer.utils.CfgUtil;

/**
 * The live camera picture under the alignment overlay. The camera belongs to CfgUtil: this view
 * never releases the one it was given, only one it opened itself when switching. In the windowed
 * mode (during a swing) the recording starts as soon as the picture is live; in full screen it is
 * only the set-up view.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraPreview";

	private Camera camera;
	private final boolean bFullScreen;
	/**
	 * True only between surfaceCreated and surfaceDestroyed, the span in which the holder can take
	 * the preview.
	 */
	private boolean bSurfaceReady = false;

	public CameraPreview(Context context, Camera camera, boolean bFullScreen) {
		super(context);
		this.camera = camera;
		this.bFullScreen = bFullScreen;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		bSurfaceReady = true;
		startCameraPreviewing();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		bSurfaceReady = false;
		// A recording still running holds the camera; it is stopped by its owner.
		if (camera != null && !VideoUtil.isRecording()) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
				Log.w(TAG, "stopPreview: " + e.getMessage());
			}
		}
	}

	/** Shows the camera's picture, and in the windowed mode starts recording. */
	public void startCameraPreviewing() {
		// A call before the surface exists is dropped; surfaceCreated makes the call again once it
		// does.
		if (camera == null || !bSurfaceReady) return;
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
			// This comes after startPreview, so a preview that throws never starts a recording.
			if (!bFullScreen) {
				VideoUtil.startRecord(camera);
			}
		} catch (Exception e) {
			Log.e(TAG, "startCameraPreviewing Failed! " + e.getMessage());
		}
	}

	/** Replaces the camera with the front or the back one and shows its picture. */
	public void switchCameraView(boolean bFront) {
		int facing = bFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The first camera with the wanted facing is taken; if there is none, the current camera
		// stays as it is.
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == facing) {
				CfgUtil cfgTool = CfgUtil.getConfigInstance();
				if (camera != null) {
					camera.stopPreview();
				}
				// the global camera is released through its owner before the other one opens
				cfgTool.releaseGlobalCamera();
				// The camera opens only after the global one has been released above.
				camera = Camera.open(id);
				// Registered with CfgUtil so that its owner later releases this camera as well.
				cfgTool.setCurCamera(camera);
				startCameraPreviewing();
				return;
			}
		}
		Log.w(TAG, "switchCameraView: no camera facing " + facing);
	}
}
