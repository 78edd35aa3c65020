package com.welralio.itrainer;

import com.welralio.itrainer.utils.CfgUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** MainActivity started as Unity starts it, with the settings singleton fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startMainActivity() {
		// Dropping the singleton keeps one test's camera, activity and user out of the next test.
		CfgUtil.cfgUtil = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The start-up logs are cleared, so unityMessages() sees only what the test itself causes.
		ShadowLog.clear();
	}

	/** The messages sent to Unity since the last clear, as "object.method(message)". */
	protected static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
		return messages;
	}
}
