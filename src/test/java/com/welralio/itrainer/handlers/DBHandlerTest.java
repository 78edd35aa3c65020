/*
 * Exercises DBHandler, which takes and returns XML strings over the local database, and uses
 * DatabaseTool for direct checks of what was stored. The tests cover registering and logging in
 * users, per-user settings, clubs and club sets, the seeded master data and statistics over stored
 * swings. Most calls act on the user and club that cfg holds after the last login or chooseClub,
 * so each test logs in or starts from userWithClubs before it touches clubs or settings. Each test
 * ends with assertNoOpenCursors.
 */
package com.welralio.itrainer.handlers;

import static org.junit.Assert.*;

import com.welralio.itrainer.DbTestBase;
import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.DatabaseConstrant;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.db.Swing;
import com.welralio.itrainer.utils.XMLHelper;

import java.util.ArrayList;

import org.junit.Test;

public class DBHandlerTest extends DbTestBase {

	/** laid out over lines, as a person writes it */
	private static final String PROFILE = "<iTrainer>\n\t<key>%d</key><userName>Ann</userName><age>41</age><gender>1</gender>"
			+ "<height>170</height><weight>60</weight><bLeftHander>1</bLeftHander><unit>1</unit><isPlayAudio>0</isPlayAudio>\n"
			+ "\t<handicap>12</handicap>\n</iTrainer>";

	@Test
	public void registerThenLogInByKeyAndByEmail() {
		DBHandler db = new DBHandler();
		// The first user gets key 10000 and the second 20001.
		assertEquals(10000, db.addNewUser(userXml("ann@example.com", "secret")));
		assertEquals(20001, db.addNewUser(userXml("bob@example.com", "p&amp;w&lt;")));
		// the mistakes the code checks for
		assertEquals(0, db.addNewUser(""));
		assertEquals(3, db.addNewUser(userXml("ann@example.com", "other")));
		assertFalse(db.loginToiTrainer(12345));
		// A wrong password gives -1 in place of a key.
		assertEquals(-1, db.loginToiTrainerWithUserInfo(userXml("ann@example.com", "wrong")));

		assertEquals(10000, db.loginToiTrainerWithUserInfo(userXml("ann@example.com", "secret")));
		assertTrue(db.getCurUserInfo().contains("ann@example.com"));
		assertTrue(db.loginToiTrainer(20001));
		assertEquals(20001, cfg.getCurrentUser().getKey());
		// The entities in the registered password are decoded, so the stored password reads p&w<.
		assertEquals("p&w<", XMLHelper.getMapFromXMLStr(db.getCurUserInfo()).get("password"));
		// After this login no swing is current, so the swing id is -1.
		assertEquals(-1, cfg.getCurrentSwingID());
		String all = db.getAllLocUsers();
		assertTrue(all, all.contains("<key>10000</key>") && all.contains("<key>20001</key>"));
		assertNoOpenCursors();
	}

	@Test
	public void updateAndDeleteUserKeepsPortrait() {
		DBHandler db = new DBHandler();
		int key = db.addNewUser(userXml("ann@example.com", "secret"));
		db.loginToiTrainer(key);
		db.setLocUserPortrait(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
		assertNotNull(db.getLocUserPortrait());

		// logging in by e-mail then updating must not erase the stored portrait
		db.loginToiTrainerWithUserInfo(userXml("ann@example.com", "secret"));
		// PROFILE carries no e-mail, yet the stored e-mail and portrait must survive the update.
		assertTrue(db.updateUser(String.format(PROFILE, key)));
		assertEquals("Ann", cfg.getCurrentUser().getName());
		assertEquals(12, cfg.getCurrentUser().getHandicap());
		// unit 1 and isPlayAudio 0 in the profile read back as true and false.
		assertTrue(db.getCurrUserUnit());
		assertFalse(db.getLocUserBPlayAudio());
		assertEquals("ann@example.com", cfg.getCurrentUser().getEmail());
		assertNotNull(db.getLocUserPortrait());
		// A key that is not a number makes the update fail.
		assertFalse(db.updateUser("<iTrainer><key>x</key></iTrainer>"));

		assertTrue(db.deleteUser(key));
		assertFalse(db.loginToiTrainer(key));
		assertNoOpenCursors();
	}

	@Test
	public void emailCheckAndScreenSettings() {
		DBHandler db = new DBHandler();
		assertFalse(db.isUserEmailExist("ann@example.com"));
		int key = db.addNewUser(userXml("ann@example.com", "secret"));
		// The e-mail lookup ignores case.
		assertTrue(db.isUserEmailExist("Ann@Example.com"));
		db.loginToiTrainer(key);

		// An empty string until setLocUserNotFirstLogin stores a value, which is then returned
		// exactly as given.
		assertEquals("", db.checkLocUserIsFirstLogin());
		db.setLocUserNotFirstLogin("<screens><s>home</s></screens>");
		assertEquals("<screens><s>home</s></screens>", db.checkLocUserIsFirstLogin());

		// A new user starts with DASHBOARD as the default screen and auto swing again turned on.
		assertEquals("DASHBOARD", db.getLocUserDefaultScreen());
		db.setLocUserDefaultScreen("3DMODE");
		assertEquals("3DMODE", db.getLocUserDefaultScreen());

		assertTrue(db.getLocUserBAutoSwingAgain());
		db.setLocUserBAutoSwingAgain(false);
		assertFalse(db.getLocUserBAutoSwingAgain());
		db.setLocUserBPlayAudio(false);
		assertFalse(db.getLocUserBPlayAudio());
		// the settings survive a new login
		db.loginToiTrainer(key);
		assertEquals("3DMODE", db.getLocUserDefaultScreen());
		assertFalse(db.getLocUserBAutoSwingAgain());
		assertNoOpenCursors();
	}

	@Test
	public void defaultClubsAndClubEditing() throws Exception {
		int key = userWithClubs("ann@example.com");
		DBHandler db = new DBHandler();
		DatabaseTool tool = new DatabaseTool();
		ArrayList<Club> clubs = tool.getAllClubsByUserKey(key);
		// A new user gets one club per DatabaseConstrant.ClubList entry, in a set named Set 1.
		assertEquals(DatabaseConstrant.ClubList.length, clubs.size());
		assertTrue(db.getAllClubsFromCurUser().contains("Driver"));
		int setKey = cfg.getCurrentClubSet().getKey();
		assertEquals("Set 1", db.getClubsetNameWithKey(setKey));

		Club putter = null, driver = null;
		for (Club club : clubs) {
			if ("p1".equals(club.getClubid())) putter = club;
			if ("w1".equals(club.getClubid())) driver = club;
		}
		// The putter is type 3 and the driver type 0; choosing either sets or clears cfg's putter
		// flag, and an unknown club key returns false.
		assertEquals(3, putter.getType());
		assertEquals(0, driver.getType());
		assertTrue(db.chooseClub(putter.getKey()));
		assertTrue(cfg.isbPutter());
		assertTrue(db.chooseClub(driver.getKey()));
		assertFalse(cfg.isbPutter());
		assertFalse(db.chooseClub(9999));

		// The format fills key, name and club set key; the update keeps the driver's key, while
		// adding passes key 0.
		String clubXml = "<iTrainer><key>%d</key><name>%s</name><length>44</length><headmass>199</headmass>"
				+ "<clubsetKey>%d</clubsetKey><clubID>w1</clubID><lieAngle>57</lieAngle><loftAngle>9</loftAngle>"
				+ "<shaftLength>66</shaftLength><torqueAngle>4</torqueAngle><scale>1</scale><kick>0</kick>"
				+ "<scaleCHS>1.1</scaleCHS><type>0</type><flex>3</flex></iTrainer>";
		assertTrue(db.updateClub(String.format(clubXml, driver.getKey(), "Big Stick", setKey)));
		assertTrue(db.getClubInfoWithKey(driver.getKey()).contains("Big Stick"));
		// Adding into a club set that does not exist fails; adding into the user's set gives one
		// more club.
		assertFalse(db.addClub(String.format(clubXml, 0, "Spare", 999)));
		assertTrue(db.addClub(String.format(clubXml, 0, "Spare", setKey)));
		assertEquals(DatabaseConstrant.ClubList.length + 1, tool.getAllClubsByUserKey(key).size());
		assertTrue(db.deleteClubByKey(driver.getKey()));
		// A deleted club's info comes back as an empty string.
		assertEquals("", db.getClubInfoWithKey(driver.getKey()));
		assertFalse(db.getbUserClubOnlyLeftOne());
		assertNoOpenCursors();
	}

	@Test
	public void clubSets() throws Exception {
		userWithClubs("ann@example.com");
		DBHandler db = new DBHandler();
		// An empty name is refused; the new set gets its own clubs, so Putter appears in Travel,
		// which is read as the user's second set.
		assertFalse(db.addClubset(""));
		assertTrue(db.addClubset("Travel"));
		String sets = db.getAllClubsetsWithCurUser();
		assertTrue(sets.contains("Set 1") && sets.contains("Travel"));
		int travel = tool().getAllClubsetByUserKey(cfg.getCurrentUser().getKey()).get(1).getKey();
		assertTrue(db.getAllClubsByClubsetKey(travel).contains("Putter"));
		assertTrue(db.updateClubset("<iTrainer><key>" + travel + "</key><name>Away</name></iTrainer>"));
		assertEquals("Away", db.getClubsetNameWithKey(travel));
		// After deletion the set's name and its clubs both come back empty.
		assertTrue(db.deleteClubset(travel));
		assertEquals("", db.getClubsetNameWithKey(travel));
		assertEquals("", db.getAllClubsByClubsetKey(travel));
		assertNoOpenCursors();
	}

	@Test
	public void masterDataIsSeededOnce() {
		DBHandler db = new DBHandler();
		// Calling initAppFile twice still leaves one master user and one master club per
		// MasterClubList entry.
		db.initAppFile();
		db.initAppFile();
		DatabaseTool tool = tool();
		assertEquals(1, tool.getTableCount("MASTERUSER"));
		assertEquals(DatabaseConstrant.MasterClubList.length, tool.getTableCount("MASTERCLUB"));
		assertTrue(db.getAllMasterInfo(true).contains("Alex Sample"));
		assertEquals("", db.getAllMasterInfo(false));
		// a master added after one was deleted takes a free key
		assertTrue(tool.addNewMaster("Bea", "Master"));
		assertTrue(tool.deleteMasterByKey(0));
		assertTrue(tool.addNewMaster("Cy", "Master"));
		assertNotNull(tool.getMasterByKey(2));
		assertNoOpenCursors();
	}

	@Test
	public void recentStatsOfTheSelectedClub() throws Exception {
		int key = userWithClubs("ann@example.com");
		DBHandler db = new DBHandler();
		Club driver = tool().getAllClubsByClubIDAndUserKey(key, "w1").get(0);
		db.chooseClub(driver.getKey());
		// With no swings stored for the chosen club the carry data is empty.
		assertEquals("", db.getRecentCarryDistanceData());
		storeSwing(key, driver.getKey(), 100f, 1000, 300, 90f, 2f);
		storeSwing(key, driver.getKey(), 150f, 950, 250, 110f, 3f);

		String carry = db.getRecentCarryDistanceData();
		// carry = 1.6 * ball mph - 20: 140 and 220; the minimums start from the first values
		assertTrue(carry, carry.contains("<distanceStatistics><avg>180.0</avg><min>140.0</min><max>220.0</max>"));
		assertTrue(carry, carry.contains("<deviationStatistics><avg>2.5</avg><min>2.0</min><max>3.0</max>"));
		// Each ratio is backswing over downswing rounded to two places: 950/250 = 3.8 and 1000/300
		// = 3.33.
		String timing = db.getRecentSwingTimingData();
		assertTrue(timing, timing.contains("<ratio>3.8</ratio>") && timing.contains("<ratio>3.33</ratio>"));
		// The clubhead speed data lists the impact speed, 110.0 for the second swing.
		assertTrue(db.getRecentClubHeadSpeedData().contains("<impactMph>110.0</impactMph>"));
		assertTrue(db.getRecentImpactZoneData().startsWith("<iTrainer>"));
		assertNoOpenCursors();
	}

	private static DatabaseTool tool() {
		return new DatabaseTool();
	}

	/**
	 * Stores a swing whose top speed is 5 mph above impact and whose sensor data is a single byte;
	 * insertSwingData must return a non-negative result.
	 */
	private static void storeSwing(int userKey, int clubKey, float ballmph, int backms, int downms, float impmph, float deviation) {
		Swing swing = new Swing();
		swing.setUserkey(userKey);
		swing.setClubkey(clubKey);
		swing.setBallmph(ballmph);
		swing.setBackms(backms);
		swing.setDownms(downms);
		swing.setImpmph(impmph);
		swing.setMaxmph(impmph + 5);
		swing.setDeviation(deviation);
		swing.setSensordata(new byte[] { 1 });
		assertTrue(tool().insertSwingData(swing, false) >= 0);
	}
}
