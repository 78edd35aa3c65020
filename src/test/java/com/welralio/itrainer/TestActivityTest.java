/*
 * Starts TestActivity under Robolectric and presses its buttons, checking the effects through
 * DBHandler, CfgUtil and the messages logged under fixed tags. Each test clears the CfgUtil
 * singleton first, so a database or user from another test does not carry over.
 */
package com.welralio.itrainer;

import static org.junit.Assert.*;


import android.widget.TextView;

import com.welralio.itrainer.handlers.DBHandler;
import com.welralio.itrainer.utils.CfgUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The tester screen: its buttons reach the natives. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void buttonsOneThreeAndFive() {
		CfgUtil.cfgUtil = null;
		TestActivity tester = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertNotNull(CfgUtil.getConfigInstance().getCurrentDataBase());
		assertNotNull(tester.findViewById(R.id.button_showBTList));

		tester.findViewById(R.id.button1).performClick();
		// Button 1 loads the sample master data, after which the master list includes the sample
		// master.
		assertTrue(new DBHandler().getAllMasterInfo(true).contains("Alex Sample"));

		// no user yet: the login fails and there is nothing to log
		tester.findViewById(R.id.button3).performClick();
		assertNull(CfgUtil.getConfigInstance().getCurrentUser());
		new DBHandler().addNewUser("<iTrainer><key>0</key><email>a@ab.a</email><password>abc</password></iTrainer>");
		tester.findViewById(R.id.button3).performClick();
		// In the fresh database the added user gets key 10000, and the same button now logs it in.
		assertEquals(10000, CfgUtil.getConfigInstance().getCurrentUser().getKey());

		ShadowLog.clear();
		tester.findViewById(R.id.button5).performClick();
		// With no swings recorded, button 5 logs an empty dates list and exactly one swing line.
		assertEquals("<iTrainer><datetimes></datetimes></iTrainer>", ShadowLog.getLogsForTag("Dates:").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("swingLine:").size());
	}

	@Test
	public void buttonFourAnalysesTheSampleCapture() {
		CfgUtil.cfgUtil = null;
		TestActivity tester = Robolectric.buildActivity(TestActivity.class).setup().get();
		tester.findViewById(R.id.button4).performClick();
		// Button 4 analyses the sample capture; the logged vectors hold impact index 335, the
		// impact record of that capture's header.
		assertEquals("SUCCESS!!!", ((TextView) tester.findViewById(R.id.TextView1)).getText().toString());
		assertTrue(ShadowLog.getLogsForTag("Vectors string:").get(0).msg.contains("<UMImpactIndex>335</UMImpactIndex>"));
	}
}
