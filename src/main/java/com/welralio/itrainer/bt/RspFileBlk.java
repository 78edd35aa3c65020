/*
 * Holds one file data block as returned by CmdDataParser.parseToFileBlk: the block number, the
 * stated length, the payload bytes and a checksum, with plain getters and setters.
 */
package com.welralio.itrainer.bt;

public class RspFileBlk {
	private byte Command;// CMD_StartGetFile
	private byte Dummy;// 全部为0x00
	private int CurrBlock;// 当前块号
	private short Length;// 当前数据块长度
	/**
	 * setData and getData share the same array rather than a copy, and nothing here makes
	 * Data.length match Length.
	 */
	private byte[] Data;// 当前数据块的最大内容Length
	private short Checksum;// 该命令的校验和

	public byte getCommand() {
		return Command;
	}

	public void setCommand(byte command) {
		Command = command;
	}

	public byte getDummy() {
		return Dummy;
	}

	public void setDummy(byte dummy) {
		Dummy = dummy;
	}

	public int getCurrBlock() {
		return CurrBlock;
	}

	public void setCurrBlock(int currBlock) {
		CurrBlock = currBlock;
	}

	public short getLength() {
		return Length;
	}

	public void setLength(short length) {
		Length = length;
	}

	public byte[] getData() {
		return Data;
	}

	public void setData(byte[] data) {
		Data = data;
	}

	public short getChecksum() {
		return Checksum;
	}

	public void setChecksum(short checksum) {
		Checksum = checksum;
	}

}
