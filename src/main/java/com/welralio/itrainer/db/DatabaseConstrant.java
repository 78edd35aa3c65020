package com.welralio.itrainer.db;

import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.utils.Const;

import java.io.IOException;
import java.io.InputStream;

/**
 * The master data the app starts with: the default club list given to every new club set, the
 * master clubs and the master swings seeded once by DBHandler.initAppFile (read once the app's
 * context is set). The entries are shared and DatabaseTool changes them in place. Lengths are
 * inches, angles radians, masses grams.
 * The list index decides a default club's type (0-3 woods, 4-6 hybrids, 7-14 irons, 15 on wedges
 * and putter); clubid "p1" is the putter.
 */
public class DatabaseConstrant {

	/**
	 * Multiplying degrees by this gives radians: a 10.5 degree loft becomes about 0.1833.
	 */
	private static final float DEG = Const.DEG_2_RAD;

	/**
	 * The arguments are length in inches, then lie, loft and torque in degrees (club() converts
	 * them), then head and shaft in grams. Entry order matters because the index is the position
	 * in this array.
	 */
	public static Club[] ClubList = {
		club("w1", "Driver", 45.0f, 56f, 10.5f, 4.5f, 200f, 65f),
		club("w3", "3 Wood", 43.0f, 57f, 15f, 4.0f, 210f, 70f),
		club("w5", "5 Wood", 42.0f, 57.5f, 18f, 4.0f, 215f, 70f),
		club("w7", "7 Wood", 41.5f, 58f, 21f, 4.0f, 220f, 70f),
		club("h3", "3 Hybrid", 40.5f, 58.5f, 19f, 3.8f, 230f, 75f),
		club("h4", "4 Hybrid", 40.0f, 59f, 22f, 3.8f, 235f, 75f),
		club("h5", "5 Hybrid", 39.5f, 59.5f, 25f, 3.8f, 240f, 75f),
		club("i3", "3 Iron", 39.0f, 60f, 21f, 3.5f, 240f, 110f),
		club("i4", "4 Iron", 38.5f, 60.5f, 24f, 3.5f, 247f, 110f),
		club("i5", "5 Iron", 38.0f, 61f, 27f, 3.5f, 254f, 110f),
		club("i6", "6 Iron", 37.5f, 61.5f, 30f, 3.5f, 261f, 110f),
		club("i7", "7 Iron", 37.0f, 62f, 34f, 3.5f, 268f, 110f),
		club("i8", "8 Iron", 36.5f, 62.5f, 38f, 3.5f, 275f, 110f),
		club("i9", "9 Iron", 36.0f, 63f, 42f, 3.5f, 282f, 110f),
		club("pw", "Pitching Wedge", 35.75f, 63.5f, 46f, 3.5f, 290f, 110f),
		club("sw", "Sand Wedge", 35.25f, 64f, 56f, 3.5f, 300f, 110f),
		club("lw", "Lob Wedge", 35.0f, 64f, 60f, 3.5f, 300f, 110f),
		club("p1", "Putter", 34.0f, 70f, 3f, 3.0f, 350f, 110f)
	};

	/**
	 * MasterClub takes angles already in radians, so each degree value is multiplied by DEG here.
	 */
	public static MasterClub[] MasterClubList = {
		new MasterClub("w1", "Driver", 45.0f, 56f * DEG, 10.5f * DEG, 4.5f * DEG, 200f, 65f)
	};

	/**
	 * Alex Sample's driver swing: the capture SAMPLE01.CAP and the results it gives (the header's
	 * measurements, the ball as the analysis launches it; angles in radians), on master club 0.
	 */
	public static MasterSwing[] MasterSwingList = {
		new MasterSwing(56f * DEG, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0f, -1.2f * DEG, 900, 132.804f, 0f, 142.3904f, 0,
				1.5f * DEG, 2.4232857f, 280, 335, 1.5f * DEG, 57.5f * DEG, 95.2f, -2f * DEG, 3f * DEG, 2f, 0,
				0.01701696f, 0.18544123f, 285f * DEG, 98.5f, asset("SAMPLE01.CAP"), 40, 700f, 2500f, 265, 0)
	};

	private static byte[] asset(String name) {
		try {
			// This runs during the class's static initialization, so the main context must be set
			// before DatabaseConstrant is first used. Only IOException is caught here.
			InputStream in = CfgUtil.getConfigInstance().getMainContext().getAssets().open(name);
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			in.close();
			return bytes;
		} catch (IOException e) {
			Log.e("DatabaseConstrant", "asset Failed! " + name);
			// A null result leaves the master swing without sensor data.
			return null;
		}
	}

	private static Club club(String clubid, String name, float length, float lieDeg, float loftDeg,
			float torqueDeg, float head, float shaft) {
		Club club = new Club();
		club.setClubid(clubid);
		club.setName(name);
		club.setLength(length);
		club.setLie(lieDeg * DEG);
		club.setLoft(loftDeg * DEG);
		club.setTorque(torqueDeg * DEG);
		club.setHead(head);
		club.setShaft(shaft);
		// Both scales are 1. key, type, kick and flex keep their initial 0 or null.
		club.setScale(1f);
		club.setScale_chs(1f);
		return club;
	}
}
