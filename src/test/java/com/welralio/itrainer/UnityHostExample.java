package com.welralio.itrainer;

import com.welralio.itrainer.jniplugins.JNIPlugins;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, as the host runs it: MainActivity under Robolectric (the Android host), then Unity's
 * part and no more, calls through JNIPlugins. Prints each result and each message sent to Unity.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
public class UnityHostExample extends AppTestBase {

	@Test
	public void run() throws Exception {
		JNIPlugins.initAppData();
		print("initAppData", "done");
		int key = JNIPlugins.registerUser("<iTrainer><key>0</key><email>ann@example.com</email><password>pw</password></iTrainer>");
		print("registerUser", key);
		print("loginToApp", JNIPlugins.loginToApp(key));
		print("initClubs", JNIPlugins.initClubs());
		while (!JNIPlugins.getAllClubsWithLocUser().contains("Putter")) Thread.sleep(20);
		String clubs = JNIPlugins.getAllClubsWithLocUser();
		print("getAllClubsWithLocUser", clubs);
		int firstClub = Integer.parseInt(clubs.replaceAll("(?s).*?<key>(\\d+)</key>.*", "$1"));
		print("chooseClubByKey " + firstClub, JNIPlugins.chooseClubByKey(firstClub));
		print("getCurrUserInfo", JNIPlugins.getCurrUserInfo());
		print("getAllMasterInfo", JNIPlugins.getAllMasterInfo(true));
		JNIPlugins.SetLanguageType("de");
		print("SetLanguageType de", activity.getResources().getConfiguration().locale);
		JNIPlugins.cancelBTAction(false);
		print("cancelBTAction (no sensor paired)", JNIPlugins.checkConnection());
	}

	private static void print(String call, Object result) {
		System.out.println("JNIPlugins." + call + " -> " + result);
		for (String message : unityMessages()) System.out.println("  Unity: " + message);
		ShadowLog.clear();
	}
}
