package com.welralio.itrainer;

import android.content.Context;

import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.DatabaseConstrant;
import com.welralio.itrainer.db.DatabaseHelper;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.handlers.DBHandler;
import com.welralio.itrainer.utils.CfgUtil;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

/** A fresh settings singleton and an empty database opened by DatabaseHelper, as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public abstract class DbTestBase {
	protected CfgUtil cfg;

	@Before
	public void openDatabase() {
		// Dropping the singleton keeps the previous test's database and user from carrying over.
		CfgUtil.cfgUtil = null;
		cfg = CfgUtil.getConfigInstance();
		Context context = RuntimeEnvironment.getApplication();
		cfg.setMainContext(context);
		// Opening through DatabaseHelper creates the tables as the app creates them.
		cfg.setCurrentDataBase(new DatabaseHelper(context).getWritableDatabase());
	}

	/** Fails while a database cursor that was opened is not closed. */
	public static void assertNoOpenCursors() {
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			// Only errors that name a cursor fail the check; other unclosed resources are let
			// through.
			assertFalse(String.valueOf(open.getMessage()), String.valueOf(open.getMessage()).contains("Cursor"));
		}
	}

	protected static String userXml(String email, String password) {
		return "<iTrainer><key>0</key><email>" + email + "</email><password>" + password + "</password></iTrainer>";
	}

	/** Registers and logs in a user, creates "Set 1" with the default clubs; returns the user's key. */
	protected int userWithClubs(String email) throws InterruptedException {
		DBHandler db = new DBHandler();
		int key = db.addNewUser(userXml(email, "pw"));
		db.loginToiTrainer(key);
		db.initClubsToApp();
		// the default clubs are added on a background thread
		DatabaseTool tool = new DatabaseTool();
		// Waits at most 250 * 20 ms = 5 s for the full default list, and returns the key even if
		// the list never completes.
		for (int i = 0; i < 250; i++) {
			ArrayList<Club> clubs = tool.getAllClubsByUserKey(key);
			if (clubs != null && clubs.size() == DatabaseConstrant.ClubList.length) break;
			Thread.sleep(20);
		}
		return key;
	}
}
