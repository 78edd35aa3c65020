/*
 * Takes swings from the SwingSensor through MainActivity into the database, then checks what is
 * saved, what Unity hears and what JNIPlugins reads back; one test reads the sample capture's
 * header and analysis on their own. ready() connects the sensor, logs in and chooses the driver,
 * in that order, then clears the log so exchange waits only on new messages. takeSwing() asks for
 * the file, waits for state 12, pulls the blocks and returns the key of the swing just saved. The
 * expected numbers all come from the sample capture.
 */
package com.welralio.itrainer.algorithm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.welralio.itrainer.DbTestBase;
import com.welralio.itrainer.MainActivity;
import com.welralio.itrainer.SensorTestBase;
import com.welralio.itrainer.bt.BTStateManager;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.db.Swing;
import com.welralio.itrainer.handlers.DBHandler;
import com.welralio.itrainer.jniplugins.JNIPlugins;
import com.welralio.itrainer.utils.CfgUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** A swing from the sensor stand-in to the database and Unity, and what is read back from it. */
public class SwingCaptureTest extends SensorTestBase {

	/**
	 * Key of the user ready() logs in; saved swings must carry it.
	 */
	private int user;

	/** A logged-in user with the driver chosen and the sensor connected. */
	private void ready() throws Exception {
		connectSensor();
		user = logIn();
		chooseDriver(user);
		ShadowLog.clear();
	}

	/** The swing file is asked for, sent block by block, analysed and saved; returns the swing's key. */
	private int takeSwing() throws Exception {
		JNIPlugins.getSwingFile();
		// startGetFile is only called once state 12 has reached Unity.
		exchange(unityHeard("notifyLocalState(<iTrainer><state>12</state>"));
		JNIPlugins.startGetFile();
		exchange(unityHeard("<action>swing</action><state>success</state>"));
		// The key of the swing just saved; the first test requires it to be zero or more.
		return JNIPlugins.getCurSwingIDInSwing();
	}

	@Test
	public void swingFromTheSensorIsAnalysedSavedAndSentToUnity() throws Exception {
		ready();
		int key = takeSwing();
		assertTrue(key >= 0);
		Swing saved = new DatabaseTool().getSwingByKey(key);
		assertEquals(900, saved.getBackms());
		assertEquals(95.2f, saved.getImpmph(), 0.001);
		assertEquals(user, saved.getUserkey());
		// the saved file is the whole transfer, 10 blocks
		assertEquals(10 * 1024, saved.getSensordata().length);
		// Joined into one text so each check can match anywhere among the messages.
		String unity = String.join("\n", unityMessages());
		// Block IDs count from 0, so the last of the 10 blocks reports 9.
		assertTrue(unity.contains("<uploadProgress><maxBlocks>10</maxBlocks><currentBlockID>9</currentBlockID>"));
		assertTrue(unity.contains("MemoryObject.setBallFlightData(<iTrainer><ballFlight><v>0.0,0.0,0.0</v>"));
		assertTrue(unity.contains("MemoryObject.setInfoData(<iTrainer><action>swing</action><state>committedswing</state><swingData>"));
		// The timings match the capture header: start 40, top 265, impact 335.
		assertTrue(unity.contains("<backMs>900</backMs><downMs>280</downMs><impRec>335</impRec><sosRec>40</sosRec><tosRec>265</tosRec>"));
		assertTrue(unity.contains("MemoryObject.setVectorsData(<iTrainer><swingVectors><swingBack><v>"));
		assertTrue(unity.contains("</swingBackHand><swingDownHand><v>"));
		assertTrue(unity.contains("<UMEndBackIndex>265</UMEndBackIndex>"));
		assertTrue(unity.contains("MemoryObject.setClubDataToSwing(<iTrainer><clubInfo>"));
	}

	@Test
	public void challengeModeScoresTheSwingAgainstTheMaster() throws Exception {
		ready();
		// Challenge mode with master 0 scores the swing against that master and links the saved
		// swing to the master's swing.
		JNIPlugins.setSwingMode(true);
		JNIPlugins.selectMasterWithKey(0);
		int key = takeSwing();
		// the sample master's swing is the same capture
		assertEquals(100, new DatabaseTool().getSwingByKey(key).getScores());
		assertTrue(unityHeard("MemoryObject.setMasterInfoData(<iTrainer><action>swing</action><state>committedswing</state>").getAsBoolean());
		assertTrue(unityHeard("MemoryObject.setMasterVectorsData(<iTrainer><swingVectors>").getAsBoolean());
		// A key other than -1 links the swing to the master's swing.
		assertNotEquals(-1, new DatabaseTool().getSwingByKey(key).getMasterswingkey());
	}

	@Test
	public void badBlocksAndShortFilesAreRefused() throws Exception {
		ready();
		// A capture cut to its first 1024 bytes makes the request end with failedswing.
		sensor.setCapture(Arrays.copyOf(capture(), 1024));
		JNIPlugins.getSwingFile();
		exchange(unityHeard("<action>swing</action><state>failedswing</state>"));

		sensor.setCapture(capture());
		JNIPlugins.getSwingFile();
		exchange(unityHeard("notifyLocalState(<iTrainer><state>12</state>"));
		ShadowLog.clear();
		// The state is set to 13 by hand, skipping startGetFile, before blocks are fed straight to
		// collectSwingBlock.
		BTStateManager.setCurState(13);
		// block 1 before block 0
		ByteBuffer block = ByteBuffer.allocate(1034).put((byte) 0x5C).put((byte) 0).putInt(1).putShort((short) 1024);
		assertEquals(-57, MainActivity.collectSwingBlock(withChecksum(block.array())));
		// a block whose checksum does not add up
		byte[] bad = withChecksum(ByteBuffer.allocate(1034).put((byte) 0x5C).put((byte) 0).putInt(0).array());
		bad[100] = 1;
		assertEquals(-99, MainActivity.collectSwingBlock(bad));
		// The same bad block arriving on the socket ends in a timeout reported to Unity.
		shadowOf(socket).getInputStreamFeeder().write(bad);
		exchange(unityHeard("ShowBTStatus(<iTrainer><key>1</key><info>timeout</info>"));

		// a whole file whose header promises 400 samples but holds 117 fails the analysis
		ShadowLog.clear();
		// The first 3000 bytes keep the header, which still promises 400 samples, so the analysis
		// fails with -47 and Unity hears a timeout.
		sensor.setCapture(Arrays.copyOf(capture(), 3000));
		JNIPlugins.getSwingFile();
		exchange(unityHeard("notifyLocalState(<iTrainer><state>12</state>"));
		JNIPlugins.startGetFile();
		exchange(unityHeard("ShowBTStatus(<iTrainer><key>1</key><info>timeout</info>"));
		assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.startsWith("Error: -47")));
	}

	@Test
	public void historyOfTheDay() throws Exception {
		ready();
		int first = takeSwing();
		int second = takeSwing();
		// Both swings are saved today, so the date list holds one entry.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("<iTrainer><datetimes><datetime>" + today + "</datetime></datetimes></iTrainer>", JNIPlugins.getAllDateContainSwingRecord(1));
		String day = JNIPlugins.getAllSwingRecordByDay(today, 1, 1);
		// The first swing's key is accepted either as an element or as an attribute.
		assertTrue(day, day.contains("<key>" + first + "</key>") || day.contains("key='" + first + "'"));
		String record = JNIPlugins.getSwingRecordWithKey(first);
		assertTrue(record.contains("<backMs>900</backMs>"));
		// Reading a record by key makes it the current swing, so first is returned here and not
		// second.
		assertEquals(first, JNIPlugins.getCurSwingIDInSwing());
		// Three parts joined by "&": the vectors, the club info, then the text "ME".
		String[] lines = JNIPlugins.getAllSwingLinesWithKey(first).split("&");
		assertTrue(lines[0].startsWith("<iTrainer><swingVectors>"));
		assertTrue(lines[1].contains("<clubName>Driver</clubName>"));
		assertEquals("ME", lines[2]);

		JNIPlugins.deleteSwingWithKey(second);
		assertNull(new DatabaseTool().getSwingByKey(second));
		// A deleted swing reads back as an empty string, not null.
		assertEquals("", JNIPlugins.getSwingRecordWithKey(second));
		// Every query above must have closed its cursor.
		DbTestBase.assertNoOpenCursors();
	}

	@Test
	public void bestSwingIsSetAndRemoved() throws Exception {
		ready();
		// setCurrentSwingToBest acts on the current swing, the one takeSwing just saved.
		byte[] sensorData = new DatabaseTool().getSwingByKey(takeSwing()).getSensordata();
		assertFalse(JNIPlugins.checkIsAlreadyInMasters());
		assertFalse(JNIPlugins.checkTargetClubAlreadyInMasters());
		assertTrue(JNIPlugins.setCurrentSwingToBest());
		assertTrue(JNIPlugins.checkIsAlreadyInMasters());
		assertTrue(JNIPlugins.checkTargetClubAlreadyInMasters());
		// The master list now shows the user's key as a master key.
		assertTrue(JNIPlugins.getAllMasterInfo(false).contains("<masterKey>" + user + "</masterKey>"));
		// The master swing is found again by its sensor bytes.
		assertEquals(user, new DatabaseTool().getMasterSwingBySensorData(sensorData).getUserkey());

		assertTrue(JNIPlugins.removeCurrentSwingFromBest());
		assertFalse(JNIPlugins.checkIsAlreadyInMasters());
		// With its only master removed, the list is empty.
		assertEquals("", JNIPlugins.getAllMasterInfo(false));
		DbTestBase.assertNoOpenCursors();
	}

	@Test
	public void headerOfTheSampleCapture() throws Exception {
		byte[] file = capture();
		// The second argument is the byte count to read; 100 bytes are too few and give null.
		SwingHeader header = DataAnalyser.calcSwingHeader(file, file.length);
		assertEquals(3, header.getFileVer());
		assertEquals(1, header.getFlags().getShotType());
		assertEquals(40, header.getSOSRecord());
		assertEquals(265, header.getTOBSRecord());
		assertEquals(335, header.getIMPRecord());
		assertEquals(98.5f, header.getMaxMph(), 0);
		assertEquals(400, header.getSamples());
		assertEquals(186, header.getCapOffset());
		assertEquals("Driver", header.getClubName());
		assertEquals(10.5f, header.getClubLoft(), 0);
		assertEquals(250, header.getIMPMillisecs());
		assertEquals(1.0f, header.getAddressLean(), 0);
		assertNull(DataAnalyser.calcSwingHeader(file, 100));

		// The vectors start at the start-of-swing record, so 400 samples less 40 give 360.
		SwingData data = DataAnalyser.calcSwingData(file, file.length, 2, false);
		SwingAnalysis analysis = data.getAnalysisResult();
		assertEquals(400, analysis.getSamples());
		assertEquals(400 - 40, data.getSwingVectors().size());
		// the backswing turns the club past 90 degrees before its top, the downswing back
		assertTrue(analysis.getUM_bck90() > 40 && analysis.getUM_bck90() < 265);
		assertTrue(analysis.getUM_dwn90() > 265 && analysis.getUM_dwn90() < 335);
		assertTrue(analysis.getUM_dwnV() > analysis.getUM_dwn90());
		// the gyro integral: about 20 degrees past address at impact
		assertEquals(20, analysis.getAddr_imp(), 2);
		assertTrue(data.getBallFlightData().getCarry() > 100);
	}

	/**
	 * Sums every byte but the last two as unsigned values and writes the sum's low 16 bits
	 * big-endian into those two, e.g. a sum of 0x1234 gives 0x12, 0x34; bytes changed afterwards
	 * are not covered.
	 */
	private static byte[] withChecksum(byte[] frame) {
		int sum = 0;
		for (int i = 0; i < frame.length - 2; i++) sum += frame[i] & 0xFF;
		frame[frame.length - 2] = (byte) (sum >> 8);
		frame[frame.length - 1] = (byte) sum;
		return frame;
	}
}
