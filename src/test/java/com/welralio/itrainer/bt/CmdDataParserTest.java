/*
 * Checks CmdDataParser both ways: every Build_ method must produce the same bytes as the matching
 * Const frame class filled in by hand, and every parseTo method must read a reply laid out field
 * by field with ByteBuffer. The helpers simple, ana and club build the expected frames and one
 * club whose specs every comparison shares. reply writes a checksum into the last two bytes, so
 * the parsers get a frame as the sensor would send it. Fields are written and read big-endian,
 * ByteBuffer's default order.
 */
package com.welralio.itrainer.bt;

import static org.junit.Assert.*;

import com.welralio.itrainer.AppTestBase;
import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.User;
import com.welralio.itrainer.utils.Const;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/** The native frame builders against their Java twins in Const, and the reply parsers. */
public class CmdDataParserTest extends AppTestBase {

	@Test
	public void framesMatchTheirJavaTwins() {
		assertArrayEquals(simple(Const.CMD_GET_STATS), CmdDataParser.Build_getSwingStats());
		assertArrayEquals(simple(Const.CMD_GET_BATTERY), CmdDataParser.Build_getBatteryUsageLevel());
		assertArrayEquals(simple(Const.CMD_GET_FILE), CmdDataParser.Build_getSwingFile());
		assertArrayEquals(simple(Const.CMD_FIRMWARE_REV), CmdDataParser.Build_GetCurAppFirmware());
		assertArrayEquals(simple(Const.CMD_GET_ANA_STATE), CmdDataParser.Build_getAnaState(7));
		assertArrayEquals(simple(Const.CMD_GET_CLUB_MATRIX), CmdDataParser.Build_getClubMatrix());

		// Modes that take no user or club are compared with the hand and putting flags left at
		// their defaults.
		assertArrayEquals(ana(Const.CMD_SET_ANA_MODE, Const.ANA_MODE_T.ANA_MODE_NONE, -1, -1), CmdDataParser.Build_setIdleModeIniTrainer());
		assertArrayEquals(ana(Const.CMD_SET_ANA_MODE, Const.ANA_MODE_T.ANA_MODE_BEARING, -1, -1), CmdDataParser.Build_bearingAction());
		User leftHander = new User();
		leftHander.setbDominantHand(true);
		Club putter = club("p1");
		assertArrayEquals(ana(Const.CMD_SET_ANA_MODE, Const.ANA_MODE_T.ANA_MODE_ADDRESS, 1, 1), CmdDataParser.Build_addressAction(putter, leftHander, true));
		assertArrayEquals(ana(Const.CMD_GET_ANA_STATE, Const.ANA_MODE_T.ANA_MODE_SWING, 0, 0), CmdDataParser.Build_swingAction(club("w1"), new User()));
		assertArrayEquals(ana(Const.CMD_GET_ANA_STATE, Const.ANA_MODE_T.ANA_MODE_SWING, 1, 1), CmdDataParser.Build_swingAction(putter, leftHander));
		// a right-hander's swing: putting and left-hand bits clear in the flag word, after the 62 param bytes
		byte[] swing = CmdDataParser.Build_swingAction(club("w1"), new User());
		assertEquals(Const.CMD_ANA_MODE_LEN, swing.length);
		// The flag word is read big-endian from offset 66, just after the 4 header bytes and the
		// parameters.
		assertEquals(0x08EB, ByteBuffer.wrap(swing, 4 + 62, 2).getShort());

		// The expected club frame stores text fields: type 3 becomes the character '3' and key 12
		// the text "12", while the measurements go in as floats.
		Const.CMD_CLUB_SPEC_T spec = new Const.CMD_CLUB_SPEC_T();
		System.arraycopy("p1".getBytes(), 0, spec.Model, 0, 2);
		spec.Type[0] = '3';
		System.arraycopy("12".getBytes(), 0, spec.Key, 0, 2);
		System.arraycopy("Putter".getBytes(), 0, spec.Name, 0, 6);
		spec.ShaftLength = 34f;
		spec.LieAngle = 1.2f;
		spec.LoftAngle = 0.05f;
		spec.TorqueAngle = 0.04f;
		spec.HeadMass = 350f;
		assertArrayEquals(spec.toBytes(), CmdDataParser.Build_setClubAction(putter));

		Const.CMD_SETTIME_T setTime = new Const.CMD_SETTIME_T();
		byte[] built = CmdDataParser.Build_setTimeAction();
		// The time in the built frame can't be predicted, so it is copied from offset 2 into the
		// expected frame; every other byte must then match, and the time must be within 5 seconds
		// of now.
		setTime.Seconds = ByteBuffer.wrap(built, 2, 4).getInt();
		assertArrayEquals(setTime.toBytes(), built);
		assertTrue(Math.abs(setTime.Seconds - System.currentTimeMillis() / 1000) < 5);

		// 258 is 0x0102, so bytes 4 and 5 are 1 and 2, and the checksum follows at offsets 6 and
		// 7.
		byte[] block = CmdDataParser.Build_startGetFile(258);
		assertArrayEquals(new byte[] { 6, 0, 0, 0, 1, 2 }, Arrays.copyOf(block, 6));
		// CalcChecksum is given the full 8-byte length; the comparison holds because the two
		// trailing checksum bytes do not change the sum.
		assertEquals(Const.CalcChecksum(block, 8), ByteBuffer.wrap(block, 6, 2).getShort() & 0xFFFF);
	}

	@Test
	public void repliesParseInFieldOrderWithTheirChecksum() {
		// Reply sizes in bytes, each including a two-byte checksum at the end.
		assertEquals(6, CmdDataParser.sizeOfRspGeneral());
		assertEquals(12, CmdDataParser.sizeOfRspBattery());
		assertEquals(12, CmdDataParser.sizeOfRspFileReq());
		assertEquals(1034, CmdDataParser.sizeOfRspFileBlk());
		assertEquals(68, CmdDataParser.sizeOfRspGetStats());
		assertEquals(8, CmdDataParser.sizeOfRspFWData());

		// Command 0x3D, a zero byte, result -3, then the two checksum bytes that reply fills in,
		// six bytes in all.
		byte[] general = reply(ByteBuffer.allocate(6).put((byte) 0x3D).put((byte) 0).putShort((short) -3));
		RspGeneral rsp = CmdDataParser.parseToGeneral(general);
		assertEquals(0x3D, rsp.getCommand());
		assertEquals(-3, rsp.getResult());
		assertEquals(Const.CalcChecksum(general, 6), rsp.getChecksum() & 0xFFFF);
		// Raising the low checksum byte changes the parsed checksum but not the computed one, so
		// the two no longer agree.
		general[5]++;
		assertNotEquals(Const.CalcChecksum(general, 6), CmdDataParser.parseToGeneral(general).getChecksum() & 0xFFFF);
		// Three bytes are fewer than the six a general reply needs, so parsing gives null.
		assertNull(CmdDataParser.parseToGeneral(new byte[3]));

		RspBattery battery = CmdDataParser.parseToBattery(reply(ByteBuffer.allocate(12).put((byte) 0xF4).put((byte) 0).putFloat(3.9f).putFloat(3.3f)));
		assertEquals(3.9f, battery.getVoltage(), 0);
		assertEquals(3.3f, battery.getShutoff(), 0);

		// Command, zero byte, a zero short, the 4-byte file size, the 2-byte block size and the
		// checksum make 12 bytes.
		RspFileReq req = CmdDataParser.parseToFileReq(reply(ByteBuffer.allocate(12).put((byte) 0x5C).put((byte) 0).putShort((short) 0).putInt(70000).putShort((short) 1024)));
		assertEquals(70000, req.getFileSize());
		assertEquals(1024, req.getBlockSize());

		// 1 + 1 + 4 + 2 header bytes, 1024 data bytes and 2 checksum bytes make 1034.
		ByteBuffer blk = ByteBuffer.allocate(1034).put((byte) 0x5C).put((byte) 0).putInt(5).putShort((short) 1024);
		// The data bytes wrap past 255, so index 1 holds (byte) 201.
		for (int i = 0; i < 1024; i++) blk.put((byte) (200 + i));
		byte[] blkBytes = reply(blk);
		RspFileBlk block = CmdDataParser.parseToFileBlk(blkBytes);
		assertEquals(5, block.getCurrBlock());
		assertEquals(1024, block.getData().length);
		assertEquals((byte) 201, block.getData()[1]);
		// a checksum of 0x8000 and above arrives as a negative short
		assertTrue(block.getChecksum() < 0);
		assertEquals(Const.CalcChecksum(blkBytes, 1034), block.getChecksum() & 0xFFFF);

		// 4 header bytes plus 24, 20 and 18 bytes of stats fields make 66, and the checksum brings
		// the frame to 68.
		ByteBuffer stats = ByteBuffer.allocate(68).put((byte) 0x17).put((byte) 0).putShort((short) 0);
		stats.putShort((short) 0).putFloat(1.5f).putFloat(0).putFloat(0).putFloat(0).putFloat(0).putShort((short) 2);
		stats.putFloat(0.1f).putFloat(0).putFloat(0).putFloat(0).putFloat(0);
		stats.putShort((short) 10).putShort((short) 60).putShort((short) 90).putFloat(95f).putFloat(90f).putShort((short) 900).putShort((short) 280);
		BaseANAStats ana = CmdDataParser.parseToGetStats(reply(stats)).getStats();
		assertEquals(1.5f, ana.getBearing(), 0);
		assertEquals(2, ana.getImpType());
		assertEquals(90, ana.getImpRec());
		assertEquals(90f, ana.getImpMph(), 0);
		assertEquals(280, ana.getDownMs());

		// No checksum here: the first four bytes read big-endian as the value, bytes 4 and 5 give
		// major 1 and minor 4, and the last two give build 9.
		RSPFWData fw = CmdDataParser.parseToFWData(new byte[] { (byte) 0xF0, 0, 0, 7, 1, 4, 0, 9 });
		assertEquals(0xF0000007, fw.getValue());
		assertEquals(1, fw.getMajor());
		assertEquals(4, fw.getMinor());
		assertEquals(9, fw.getBuild());
	}

	/**
	 * The sum is taken while the last two bytes are still zero, then stored high byte first; the
	 * byte casts keep bits 8 to 15 and bits 0 to 7.
	 */
	private static byte[] reply(ByteBuffer fields) {
		byte[] bytes = fields.array();
		long sum = Const.CalcChecksum(bytes, bytes.length);
		bytes[bytes.length - 2] = (byte) (sum >> 8);
		bytes[bytes.length - 1] = (byte) sum;
		return bytes;
	}

	/**
	 * A frame with only the command byte set, everything else left at its default.
	 */
	private static byte[] simple(byte command) {
		Const.CMD_SIMPLE_T frame = new Const.CMD_SIMPLE_T();
		frame.Command = command;
		return frame.toBytes();
	}

	/**
	 * A negative leftHander leaves both flags at their defaults; otherwise both are set from the
	 * arguments.
	 */
	private static byte[] ana(byte command, Const.ANA_MODE_T mode, int leftHander, int putting) {
		Const.CMD_SET_ANA_T frame = new Const.CMD_SET_ANA_T();
		frame.Command = command;
		frame.Mode = (short) mode.getIndex();
		if (leftHander >= 0) {
			frame.Params.Flags.LeftHander = (short) leftHander;
			frame.Params.Flags.PuttingMode = (short) putting;
		}
		return frame.toBytes();
	}

	/**
	 * Every club gets the same putter measurements and only the id differs, so Build_setClubAction
	 * can be checked against one hand-made spec.
	 */
	private static Club club(String clubid) {
		Club club = new Club();
		club.setClubid(clubid);
		club.setType(3);
		club.setKey(12);
		club.setName("Putter");
		club.setLength(34f);
		club.setLie(1.2f);
		club.setLoft(0.05f);
		club.setTorque(0.04f);
		club.setHead(350f);
		return club;
	}
}
