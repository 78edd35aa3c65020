package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Bluetooth swing sensor (the device is not part of this project). It sits on the
 * two streams of a connected socket: answer() reads the command frames the app has sent and
 * writes the device's replies, packed big-endian, each closed by the low 16 bits of its byte sum.
 * It keeps the analyser's state (idle, bearing, address, swing, follow-through), the club and the
 * time it was given, and serves the capture file it holds: the swing statistics come from the
 * capture's header, the file goes out in 1024-byte blocks, each request answered with the block
 * it names. Commands whose replies the app does not parse (club matrix, serial number) get no
 * answer.
 */
public class SwingSensor {
	private static final int IDLE = 0, WAIT_ADDRESS = 2, WAIT_BEARING = 8, SWING = 21, FOLLOW = 22;
	private static final int BLOCK = 1024;

	private final InputStream commands;
	private final OutputStream replies;
	private byte[] capture;
	private int anaState = IDLE;
	private float voltage = 3.9f;
	private int clockSeconds;
	private byte[] clubSpec;

	public SwingSensor(InputStream commands, OutputStream replies, byte[] capture) {
		this.commands = commands;
		this.replies = replies;
		this.capture = capture;
	}

	/** A new swing's capture file; null when the last swing left none. */
	public void setCapture(byte[] capture) {
		this.capture = capture;
	}

	public void setVoltage(float voltage) {
		this.voltage = voltage;
	}

	public int getClockSeconds() {
		return clockSeconds;
	}

	public byte[] getClubSpec() {
		return clubSpec;
	}

	/** Answers every command frame waiting on the stream; returns how many frames it read. */
	public int answer() throws IOException {
		int waiting = commands.available();
		if (waiting == 0) return 0;
		byte[] bytes = new byte[waiting];
		int read = commands.read(bytes);
		int frames = 0;
		for (int at = 0; at < read; frames++) {
			at += answerFrame(bytes, at, read - at);
		}
		replies.flush();
		return frames;
	}

	/** Answers the frame at the offset; returns its length. */
	private int answerFrame(byte[] bytes, int at, int left) throws IOException {
		ByteBuffer frame = ByteBuffer.wrap(bytes, at, left).slice();
		int command = frame.get(0) & 0xFF;
		switch (command) {
		case 0x14: // analyser mode: none, bearing or address
			if (checksumOk(frame, 106)) anaState = modeState(frame.getShort(2));
			reply(general(0x14, checksumOk(frame, 106) ? 0 : -99));
			return 106;
		case 0x15:
			if (left >= 106 && frame.get(1) == 0) { // swing: the analyser mode frame sent as 0x15
				if (checksumOk(frame, 106)) anaState = SWING;
				reply(general(0x15, checksumOk(frame, 106) ? anaState : -99));
				return 106;
			}
			anaState = nextState(anaState);
			reply(general(0x15, anaState));
			return 1;
		case 0x3C: // set time, its checksum low byte first
			boolean timeOk = (frame.get(6) & 0xFF | (frame.get(7) & 0xFF) << 8) == sum(frame, 6);
			if (timeOk) clockSeconds = frame.getInt(2);
			reply(general(0x3C, timeOk ? 0 : -99));
			return 8;
		case 0x3D: // set club
			if (checksumOk(frame, 88)) {
				clubSpec = new byte[88];
				frame.get(0, clubSpec);
			}
			reply(general(0x3D, checksumOk(frame, 88) ? 0 : -99));
			return 88;
		case 0x17:
			reply(stats());
			return 1;
		case 0x5C: // swing file request
			ByteBuffer req = ByteBuffer.allocate(12).put((byte) 0x5C).put((byte) 0);
			req.putShort((short) (capture != null ? 0 : -91)).putInt(capture != null ? capture.length : 0).putShort((short) BLOCK);
			reply(req);
			return 1;
		case 0x06: // block request
			reply(block(frame.getInt(2)));
			return 8;
		case 0xF0: // firmware: 1.2.3, the command in Value's top byte
			replies.write(new byte[] { (byte) 0xF0, 1, 2, 3, 1, 2, 0, 3 });
			return 1;
		case 0xF4:
			reply(ByteBuffer.allocate(12).put((byte) 0xF4).put((byte) 0).putFloat(voltage).putFloat(3.3f));
			return 1;
		default: // club matrix, serial number: no reply the app reads
			return 1;
		}
	}

	private static int modeState(short mode) {
		return mode == 2 ? WAIT_BEARING : mode == 3 ? WAIT_ADDRESS : IDLE;
	}

	/** address taken, the swing starts; the swing ends in the follow-through, then idle */
	private static int nextState(int state) {
		switch (state) {
		case WAIT_ADDRESS: return SWING;
		case SWING: return FOLLOW;
		default: return IDLE;
		}
	}

	private static ByteBuffer general(int command, int result) {
		return ByteBuffer.allocate(6).put((byte) command).put((byte) 0).putShort((short) result);
	}

	/** The swing statistics, read from the capture's header. */
	private ByteBuffer stats() {
		ByteBuffer stats = ByteBuffer.allocate(68).put((byte) 0x17).put((byte) 0).putShort((short) 0);
		if (capture == null) return stats.putShort((short) -50); // no impact
		ByteBuffer header = ByteBuffer.wrap(capture);
		stats.putShort((short) 0).putFloat(0f).putFloat(header.getFloat(178)).putFloat(0f).putFloat(header.getFloat(36))
				.putFloat(header.getFloat(156)).putShort((short) 2).putFloat(header.getFloat(140)).putFloat(header.getFloat(144))
				.putFloat(header.getFloat(170)).putFloat(header.getFloat(160)).putFloat(header.getFloat(152))
				.putShort(header.getShort(10)).putShort(header.getShort(12)).putShort(header.getShort(14))
				.putFloat(header.getFloat(16)).putFloat(header.getFloat(20)).putShort(header.getShort(24)).putShort(header.getShort(26));
		return stats;
	}

	private ByteBuffer block(int number) {
		int from = number * BLOCK;
		int length = Math.max(0, Math.min(BLOCK, capture.length - from));
		ByteBuffer block = ByteBuffer.allocate(1034).put((byte) 0x5C).put((byte) 0).putInt(number).putShort((short) length);
		block.put(capture, from, length);
		return block;
	}

	private void reply(ByteBuffer fields) throws IOException {
		byte[] bytes = fields.array();
		int sum = sum(ByteBuffer.wrap(bytes), bytes.length - 2);
		bytes[bytes.length - 2] = (byte) (sum >> 8);
		bytes[bytes.length - 1] = (byte) sum;
		replies.write(bytes);
	}

	private static boolean checksumOk(ByteBuffer frame, int length) {
		return frame.limit() >= length && (frame.getShort(length - 2) & 0xFFFF) == sum(frame, length - 2);
	}

	private static int sum(ByteBuffer frame, int count) {
		int sum = 0;
		for (int i = 0; i < count; i++) sum += frame.get(i) & 0xFF;
		return sum & 0xFFFF;
	}
}
