/*
 * Drives the camera confirm window, recording, cutting a recording into per-swing JPEG frames, the
 * frame player and the portrait picker through the bridge. Work posted to the main looper runs
 * only when idle() drains it, so a bridge call that changes views is followed by idle() before
 * find() walks the view tree. Setup mounts external storage, registers a back camera as id 0 and a
 * front one as id 1, and logs in. A recording is described by registering a duration and frames
 * with ShadowMediaMetadataRetriever for one path. Results are read from the frame directories
 * itrainer/video-<swing id> and from the messages sent to Unity.
 */
package com.welralio.itrainer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.welralio.itrainer.SensorTestBase;
import com.welralio.itrainer.jniplugins.JNIPlugins;
import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.views.ImagePickerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The camera confirm window, recording, the swing's frames and their player, and the portrait. */
public class VideoTest extends SensorTestBase {
	/**
	 * The key of the user logged in before each test; chooseDriver and the portrait lookup use it.
	 */
	private int user;

	@Before
	public void cameraAndUser() {
		// The recording path and the frame directories live on external storage, so it must read
		// as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Both cameras are registered so the switch button has a front camera to turn to.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		user = logIn();
	}

	@After
	public void stopRecording() {
		// VideoUtil's recording and cutting flags are static, so they are reset here to keep one
		// test's state out of the next.
		if (VideoUtil.isRecording()) VideoUtil.stopRecord();
		VideoUtil.setCutting(false);
	}

	@Test
	public void confirmWindowShownSwitchedAndHidden() {
		JNIPlugins.showVideoConfirmWindow(true);
		idle();
		CameraPreview preview = find(CameraPreview.class);
		assertNotNull(preview);
		PreviewCheckView overlay = find(PreviewCheckView.class);
		assertNull("full screen, no title", activity.getActionBar());
		int[] at = new int[2];
		overlay.getLocationInWindow(at);
		assertArrayEquals(new int[] { 0, 0 }, at);
		assertEquals("the overlay draws for the display's height", ScreenTool.getDisplayScreenResolution(activity.getWindowManager()).y, overlay.getHeight());
		assertTrue(unityMessages().contains("MemoryObject.showMainScreenShelter()"));

		Camera backCamera = CfgUtil.getConfigInstance().getCurCamera();
		// The preview sits two levels below the confirm window's root, and child 3 there is the
		// switch. This depends on the order in which the window adds its children.
		ViewGroup window = (ViewGroup) preview.getParent().getParent();
		window.getChildAt(3).performClick(); // the switch button
		assertTrue(CfgUtil.getConfigInstance().isFrontCamera());
		// Switching opens a different Camera object, not the one the back camera used.
		assertNotSame(backCamera, CfgUtil.getConfigInstance().getCurCamera());

		JNIPlugins.hideVideoConfirmWindow();
		assertNull(find(CameraPreview.class));
		assertTrue(unityMessages().contains("MemoryObject.hideMainScreenShelter()"));
	}

	@Test
	public void recordingStartsWithTheLivePreviewAndFinishes() {
		JNIPlugins.startVideoCapture();
		idle();
		assertNull("video is off", find(CameraPreview.class));

		JNIPlugins.SetVideoSwitch(true);
		JNIPlugins.startVideoCapture();
		idle();
		CameraPreview preview = find(CameraPreview.class);
		// Recording does not begin when the preview appears. It begins once the surface exists,
		// which the test signals by calling surfaceCreated on every registered callback.
		assertFalse(VideoUtil.isRecording());
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		assertTrue(VideoUtil.isRecording());

		JNIPlugins.finishVideoCapture();
		idle();
		assertFalse(VideoUtil.isRecording());
		assertNull(find(CameraPreview.class));
		assertTrue(unityMessages().contains("MemoryObject.hideMainScreenShelter()"));
	}

	@Test
	public void theRecordingIsCutIntoTheSwingsFrames() throws Exception {
		JNIPlugins.SetVideoSwitch(true);
		// the swing takes 1180 ms: the clip starts at 820 ms, after 24 frames of 30 fps
		recording(24, 30);
		connectSensor();
		chooseDriver(user);

		// The steps follow the swing-file transfer: request the file and wait for Unity to hear
		// state 12, then start the download and wait for its success. After that, the cut's
		// finished message must have been sent.
		JNIPlugins.getSwingFile();
		exchange(unityHeard("<state>12</state>"));
		JNIPlugins.startGetFile();
		exchange(unityHeard("<action>swing</action><state>success</state>"));
		assertTrue(unityMessages().contains("MemoryObject.setInfoData(<iTrainer><action>swing</action><state>finished</state></iTrainer>)"));
		// The frames directory is named by the current swing ID.
		File frames = new File(activity.getExternalFilesDir(null), "itrainer/video-" + JNIPlugins.getCurSwingIDInSwing());
		// recording(24, 30) registers six frames, frames 24 to 29, and six files are expected.
		assertEquals(6, frames.list().length);
		Bitmap first = BitmapFactory.decodeFile(new File(frames, "0.jpg").getPath());
		// Frames registered at 480 by 640 are stored at 320 by 360.
		assertEquals(320, first.getWidth());
		assertEquals(360, first.getHeight());
		assertTrue(JNIPlugins.checkHasVideo());
	}

	@Test
	public void aCutKeepsToItsSpan() throws Exception {
		recording(24, 60);
		// 820 ms to 1000 ms: the 5 frames from frame 24
		CountDownLatch done = new CountDownLatch(1);
		// The 7 names the output directory video-7. Error and completion both release the latch,
		// so success shows only in the file count below.
		VideoUtil.startCutVideo(820, 1000, 7, new VideoUtil.OnCutListener() {
			public void onProgressUpdate(int current, int max) {
			}

			public void onError() {
				done.countDown();
			}

			public void onComplete(int size) {
				done.countDown();
			}
		});
		// The cut finishes off the test thread, so this waits for it, at most 5 s.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(5, new File(activity.getExternalFilesDir(null), "itrainer/video-7").list().length);
	}

	/** A 2000 ms recording with frames from..to-1 of 30 fps. */
	private static void recording(int from, int to) throws Exception {
		// The file is empty; its duration and frames come only from what is registered for this
		// path.
		String recording = Environment.getExternalStorageDirectory().getAbsolutePath() + "/itrainer/lastRecord.3gp";
		new File(recording).getParentFile().mkdirs();
		new FileOutputStream(recording).close();
		ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		for (int frame = from; frame < to; frame++) {
			// Timestamps are in microseconds: frame 24 lies at 24 × 1000/30 ms = 800 ms, so at 800
			// 000 µs.
			ShadowMediaMetadataRetriever.addFrame(recording, (long) (frame * (1000.0 / 30) * 1000), Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
		}
	}

	@Test
	public void playerShowsTheFramesAndReportsProgress() throws Exception {
		// no frames yet: stepping back shows nothing
		CfgUtil.getConfigInstance().setCurrentSwingID(1);
		// With no frame files, init, rewind and quit must not fail, and checkHasVideo stays false.
		JNIPlugins.initVideo();
		idle();
		JNIPlugins.REWVideo();
		idle();
		JNIPlugins.quitVideo();
		idle();
		assertFalse(JNIPlugins.checkHasVideo());
		// swing 12's frames must not count as swing 1's
		writeFrames(12, 3);
		assertFalse(JNIPlugins.checkHasVideo());
		writeFrames(1, 5);
		assertTrue(JNIPlugins.checkHasVideo());

		JNIPlugins.initVideo();
		idle();
		FramePlayer player = find(FramePlayer.class);
		assertNotNull(player);
		// With five frames the reported positions move in quarters. 0.5 is frame 2 of 0 to 4,
		// fast-forward gives frame 3 (0.75), and two rewinds give frame 1 (0.25).
		JNIPlugins.LOCATEVideo(0.5f);
		idle();
		assertTrue(unityMessages().contains("MemoryObject.callToUpdateSwingLine(0.5)"));
		JNIPlugins.FFVideo();
		idle();
		assertTrue(unityMessages().contains("MemoryObject.callToUpdateSwingLine(0.75)"));
		JNIPlugins.REWVideo();
		idle();
		JNIPlugins.REWVideo();
		idle();
		assertTrue(unityMessages().contains("MemoryObject.callToUpdateSwingLine(0.25)"));

		JNIPlugins.playVideo();
		assertTrue(player.isPlaying());
		// Polls up to 300 times at 5 ms, draining the looper each time, until playback stops.
		// Reaching the last frame reports 1.0.
		for (int i = 0; i < 300 && player.isPlaying(); i++) {
			Thread.sleep(5);
			idle();
		}
		assertTrue(unityMessages().contains("MemoryObject.callToUpdateSwingLine(1.0)"));
		// After playback has ended, playOrPauseVideo starts it again.
		JNIPlugins.playOrPauseVideo();
		assertTrue(player.isPlaying());
		JNIPlugins.pauseVideo();
		assertFalse(player.isPlaying());

		// Hiding only makes the player invisible; quitVideo removes it from the view tree.
		JNIPlugins.hideVideo();
		idle();
		assertEquals(View.INVISIBLE, player.getVisibility());
		JNIPlugins.showVideo();
		idle();
		assertEquals(View.VISIBLE, player.getVisibility());
		JNIPlugins.quitVideo();
		idle();
		assertNull(find(FramePlayer.class));
	}

	@Test
	public void portraitFromTheGalleryIsStoredAndThePickerCanBeCancelled() throws Exception {
		assertNull(activity.getCurUserPortrait());
		// Robolectric records started activities without launching them, so the picker is built by
		// hand from the recorded intent.
		assertTrue(JNIPlugins.ShowImagePicker(0));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("takeSave", started.getStringExtra("type"));
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();
		// While open, the picker is registered in the config, and the config drops it once the
		// picker finishes.
		assertSame(picker, CfgUtil.getConfigInstance().getImagePickerActivity());
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A 40 by 30 PNG is served for a content URI and delivered as the gallery pick's result.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(picker.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertTrue(picker.isFinishing());
		assertNull(CfgUtil.getConfigInstance().getImagePickerActivity());

		// The portrait is stored as Base64; it decodes to the 40-pixel-wide image and matches the
		// portrait stored for the logged-in user.
		byte[] stored = Base64.decode(activity.getCurUserPortrait(), Base64.DEFAULT);
		assertEquals(40, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
		assertEquals(activity.getCurUserPortrait(), activity.getTargetUserPortrait(user));

		// Mode 1 opens the picker on a capture request; cancelling it finishes the picker and
		// leaves the stored portrait unchanged.
		JNIPlugins.ShowImagePicker(1);
		ImagePickerActivity camera = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertTrue(camera.isFinishing());
		assertNull(CfgUtil.getConfigInstance().getImagePickerActivity());
		assertArrayEquals(stored, Base64.decode(activity.getCurUserPortrait(), Base64.DEFAULT));
	}

	/**
	 * Writes count JPEGs named 0.jpg upward into video-<swingId>, the same layout the cut
	 * produces.
	 */
	private void writeFrames(int swingId, int count) throws Exception {
		File dir = new File(activity.getExternalFilesDir(null), "itrainer/video-" + swingId);
		dir.mkdirs();
		for (int i = 0; i < count; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, i + ".jpg"));
			Bitmap.createBitmap(480, 640, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T find(Class<T> type) {
		List<View> views = new ArrayList<View>();
		views.add(activity.getWindow().getDecorView());
		while (!views.isEmpty()) {
			View view = views.remove(0);
			if (type.isInstance(view)) return (T) view;
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
			}
		}
		return null;
	}
}
