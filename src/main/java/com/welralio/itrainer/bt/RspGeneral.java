/*
 * Holds the generic reply that CmdDataParser.parseToGeneral returns: a command byte, a dummy byte,
 * a result code and a checksum. It has the same framing as the other response holders but no
 * payload, and it stores values without checking anything.
 */
package com.welralio.itrainer.bt;

public class RspGeneral {
    // 与Cmd_General对应
    private byte command;
    private byte dummy;// 全部为0x00
    private short result;// 数据内容校验的返回结果
    private short checksum;

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public byte getDummy() {
        return dummy;
    }

    public void setDummy(byte dummy) {
        this.dummy = dummy;
    }

    public short getResult() {
        return result;
    }

    public void setResult(short result) {
        this.result = result;
    }

    public short getChecksum() {
        return checksum;
    }

    public void setChecksum(short checksum) {
        this.checksum = checksum;
    }
}
