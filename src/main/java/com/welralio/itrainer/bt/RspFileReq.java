/*
 * Holds the reply to a file request as returned by CmdDataParser.parseToFileReq: a result code,
 * the total file size and the block size. These sit between command, dummy and checksum fields,
 * like the other response holders. It only stores values; no method checks Result or the checksum.
 */
package com.welralio.itrainer.bt;

public class RspFileReq {
	private byte Command;// CMD_StartGetFile
	private byte Dummy;// 全部为0x00
	private short Result;// 0<=result:报文校验成功，其他表示报文校验失败
	private int FileSize;// 要获取的文件大小
	private short BlockSize;// 数据块大小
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

	public short getResult() {
		return Result;
	}

	public void setResult(short result) {
		Result = result;
	}

	public int getFileSize() {
		return FileSize;
	}

	public void setFileSize(int fileSize) {
		FileSize = fileSize;
	}

	public short getBlockSize() {
		return BlockSize;
	}

	public void setBlockSize(short blockSize) {
		BlockSize = blockSize;
	}

	public short getChecksum() {
		return Checksum;
	}

	public void setChecksum(short checksum) {
		Checksum = checksum;
	}

}
