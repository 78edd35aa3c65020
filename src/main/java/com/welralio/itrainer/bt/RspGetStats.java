/*
 * Holds the analysis stats reply that CmdDataParser.parseToGetStats returns, wrapping one
 * BaseANAStats between the usual command, dummy, result and checksum fields.
 */
package com.welralio.itrainer.bt;

public class RspGetStats {
	private byte Command;// CMD_GetAnaState
	private byte Dummy;// 0
	private short Result;// 0<=result:报文校验成功，其他表示报文校验失败
	/**
	 * Null until setStats is called; the setter and getter pass the same object, not a copy.
	 */
	private BaseANAStats Stats;// 测试结果数据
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

	public BaseANAStats getStats() {
		return Stats;
	}

	public void setStats(BaseANAStats stats) {
		Stats = stats;
	}

	public short getChecksum() {
		return Checksum;
	}

	public void setChecksum(short checksum) {
		Checksum = checksum;
	}

}
