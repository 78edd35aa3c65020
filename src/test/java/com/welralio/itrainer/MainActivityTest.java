/*
 * Drives MainActivity through AppTestBase's controller. It checks that start registers the
 * activity and a camera in CfgUtil, and that stop releases the camera. Restart must reopen the
 * camera and keep a language set before. The cancel action first closes an open image picker and
 * only on a second press shows the quit dialog.
 */
package com.welralio.itrainer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welralio.itrainer.jniplugins.JNIPlugins;
import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.views.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's own start, stop and restart, and the quit dialog. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void startSetsUpTheAppAndStopReleasesTheCamera() {
		CfgUtil cfg = CfgUtil.getConfigInstance();
		assertSame(activity, cfg.getMainActivity());
		assertSame(activity, cfg.getMainContext());
		assertNotNull(cfg.getCurCamera());
		assertNotNull(activity.client);

		// The language set before stop must still apply after the restart.
		JNIPlugins.SetLanguageType("ja");
		controller.pause().stop();
		assertNull(cfg.getCurCamera());
		controller.restart();
		assertNotNull(cfg.getCurCamera());
		assertEquals("ja", activity.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void quitDialogIdlesTheSensorAndFinishes() {
		// with the image picker open, cancel closes just the picker
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
		// The picker registered itself in CfgUtil, so the first cancel finishes it instead of
		// asking to quit.
		activity.onClickPhCancel();
		assertTrue(picker.isFinishing());
		activity.onClickPhCancel();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to quit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// AppTestBase reads Unity messages from the log tag "Unity", so the battery request shows
		// up there once quitting is confirmed.
		assertTrue(unityMessages().contains("MemoryObject.callToSendBattery()"));
	}
}
