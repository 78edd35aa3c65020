/*
 * Exercises the static bridge methods against the app state that AppTestBase sets up, and reads
 * CfgUtil's shared config singleton to see what each call changed. The user, club and history
 * tests call initAppData first, because it opens the database those calls read. They then register
 * and log in a user before any per-user call. settingsUnitySets skips initAppData, since it only
 * checks values that setters write into the config and a few fixed reports.
 */
package com.welralio.itrainer.jniplugins;

import static org.junit.Assert.*;

import com.welralio.itrainer.AppTestBase;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.utils.CfgUtil;

import org.junit.Test;

/** Unity's calls through the native bridge, on MainActivity. */
public class JNIPluginsTest extends AppTestBase {

	/**
	 * The same XML record goes to registerUser and loginToAppWithUserInfo; its key field is 0, yet
	 * the user it creates gets key 10000.
	 */
	private static final String LOGIN = "<iTrainer><key>0</key><email>ann@example.com</email><password>pw</password></iTrainer>";

	@Test
	public void initAppDataOpensTheDatabaseAndSeedsMasters() {
		// No database is open before initAppData, so each test starts without one.
		assertNull(CfgUtil.getConfigInstance().getCurrentDataBase());
		JNIPlugins.initAppData();
		assertNotNull(CfgUtil.getConfigInstance().getCurrentDataBase());
		// With true the master list includes the seeded masters; the same call with false returns
		// "" later, when no swings exist.
		assertTrue(JNIPlugins.getAllMasterInfo(true).contains("Alex Sample"));
	}

	@Test
	public void usersThroughTheBridge() {
		JNIPlugins.initAppData();
		// Empty input gives 0, and the first registration gives key 10000. Registering the same
		// record again gives 3 rather than a second key.
		assertEquals(0, JNIPlugins.registerUser(""));
		assertEquals(10000, JNIPlugins.registerUser(LOGIN));
		assertEquals(3, JNIPlugins.registerUser(LOGIN));
		assertTrue(JNIPlugins.checkUserWithEmail("ann@example.com"));
		// Registering does not log in: the current user's info stays empty until a login call
		// succeeds.
		assertEquals("", JNIPlugins.getCurrUserInfo());
		// A key that was never registered cannot log in.
		assertFalse(JNIPlugins.loginToApp(42));
		assertEquals(10000, JNIPlugins.loginToAppWithUserInfo(LOGIN));
		assertTrue(JNIPlugins.getCurrUserInfo().contains("<key>10000</key>"));
		assertTrue(JNIPlugins.loginToApp(10000));
		assertFalse(JNIPlugins.getCurrUserUnit());
		JNIPlugins.setLocUserDefaultScreen("3DMODE");
		assertEquals("3DMODE", JNIPlugins.getLocUserDefaultScreen());
		// checkUserIsFirstLogin hands back exactly the string stored by setUserNotFirstLogin.
		JNIPlugins.setUserNotFirstLogin("<done/>");
		assertEquals("<done/>", JNIPlugins.checkUserIsFirstLogin());
		assertTrue(JNIPlugins.getAllLocUsers().contains("<key>10000</key>"));
		assertTrue(JNIPlugins.deleteUser(10000));
		// no user: the Java method's exception stays pending for the caller
		try {
			JNIPlugins.checkUserWithEmail(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void clubsAndClubsetsThroughTheBridge() throws Exception {
		JNIPlugins.initAppData();
		JNIPlugins.loginToApp(JNIPlugins.registerUser(LOGIN));
		assertTrue(JNIPlugins.initClubs());
		// The clubs appear after initClubs returns, so this polls up to 250 times at 20 ms (5 s in
		// all) until the putter is listed.
		for (int i = 0; i < 250 && !JNIPlugins.getAllClubsWithLocUser().contains("Putter"); i++) Thread.sleep(20);
		String clubs = JNIPlugins.getAllClubsWithLocUser();
		assertTrue(clubs.contains("Driver") && clubs.contains("Putter"));
		// initClubs makes "Set 1" the config's current club set, and its key drives the lookups
		// below.
		int setKey = CfgUtil.getConfigInstance().getCurrentClubSet().getKey();
		assertEquals("Set 1", JNIPlugins.getClubsetNameWithKey(setKey));
		assertTrue(JNIPlugins.getAllClubsetsWithLocUser().contains("Set 1"));
		assertTrue(JNIPlugins.getAllClubsWithClubsetKey(setKey).contains("Driver"));
		assertTrue(JNIPlugins.addClubset("Travel"));
		// Finds the putter's database key by club ID "p1" for user 10000.
		int putterKey = new DatabaseTool().getAllClubsByClubIDAndUserKey(10000, "p1").get(0).getKey();
		assertTrue(JNIPlugins.chooseClubByKey(putterKey));
		assertTrue(JNIPlugins.isPutterMode());
		assertTrue(JNIPlugins.getClubInfoWithKey(putterKey).contains("Putter"));
		assertFalse(JNIPlugins.getIsUserClubLeftSingle());
		assertTrue(JNIPlugins.deleteClubByKey(putterKey));
		// Once the club is deleted, choosing it by the same key fails.
		assertFalse(JNIPlugins.chooseClubByKey(putterKey));
	}

	@Test
	public void historyMastersAndRecentStatsWithNoSwings() {
		JNIPlugins.initAppData();
		JNIPlugins.loginToApp(JNIPlugins.registerUser(LOGIN));
		assertEquals("<iTrainer><datetimes></datetimes></iTrainer>", JNIPlugins.getAllDateContainSwingRecord(1));
		assertEquals("", JNIPlugins.getSwingRecordWithKey(0));
		assertEquals("", JNIPlugins.getAllSwingLinesWithKey(0));
		assertEquals("", JNIPlugins.getAllMasterInfo(false));
		// With no swing in progress the ID is -1, and backupSwingID copies that value into the
		// config unchanged.
		assertEquals(-1, JNIPlugins.getCurSwingIDInSwing());
		JNIPlugins.backupSwingID();
		assertEquals(-1, CfgUtil.getConfigInstance().getBackupSwingID());
	}

	@Test
	public void settingsUnitySets() {
		CfgUtil cfg = CfgUtil.getConfigInstance();
		JNIPlugins.setLocalNetState(true);
		JNIPlugins.selectMasterWithKey(7);
		JNIPlugins.setSwingMode(true);
		JNIPlugins.SetVideoSwitch(true);
		assertTrue(cfg.isbOnline());
		assertEquals(7, cfg.getMasterKey());
		assertTrue(cfg.isbChallenge());
		assertTrue(cfg.isbOpenVideo());
		// Setting the language changes both the config's abbreviation and the activity's resource
		// locale.
		JNIPlugins.SetLanguageType("de");
		assertEquals("de", cfg.getCurrentLanguageAB());
		assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
		assertEquals("1.0", JNIPlugins.GetCurAppVer());
		assertEquals("N/A", JNIPlugins.GetCurAppFirmware());
		assertEquals("", JNIPlugins.getSerialNum());
		// getAuthCode gives null here and ShowWebView(0) reports false, so neither opens anything
		// in this setup.
		assertNull(JNIPlugins.getAuthCode("123"));
		assertFalse(JNIPlugins.ShowWebView(0));
	}
}
