/*
 * Runs the command and response exchange with the trainer over a Bluetooth link. Commands go into
 * a FIFO queue whose head is the only one sent and awaited; a reader thread matches each incoming
 * chunk against that head, removes it on a match and sends the next. An optional data-receive
 * timer resends an unanswered head once and then drops the queue, and a heartbeat timer queues a
 * firmware query every three seconds and declares the link lost when one goes unanswered. Status
 * goes to Unity through UnitySendMessage, and received data reaches a BTInterface through a
 * Handler.
 */
package com.welralio.itrainer.bluetooth.control;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welralio.itrainer.BTInterface;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bluetooth.util.ByteUtil;
import com.welralio.itrainer.bt.CmdDataParser;
import com.welralio.itrainer.bt.RSPFWData;
import com.welralio.itrainer.utils.Const;
import com.welralio.itrainer.utils.DataUtil;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TransmitEngine {
    private static final String TAG = "TransmitEngine";
    private static final long JUMP_TIME = 3000;        //~~~ 3 sec ~~~
    /**
     * Built once when the class loads; a reply is recognised as a heartbeat by its first byte
     * alone.
     */
    private static final byte[] CMD_HEART = CmdDataParser.Build_GetCurAppFirmware();

    private static TransmitEngine _transmitEngine = null;
    /**
     * True from the moment a command is written until its reply matches or the queue is cleaned;
     * while true, sendCmdInQueue only appends.
     */
    private boolean _bWaitingRsp = false;    //Flag of Waiting response
    /**
     * The head stays in the queue while it is in flight; it is removed only on a matching reply or
     * by cleanCMDInQueue.
     */
    private List<byte[]> _lCmdQueue = new LinkedList<byte[]>();
    private Handler handler;
    private volatile Thread receiverThread;
    /**
     * Static count of resends for the current head, reset by a matching reply and after a timeout
     * report; it keeps the resend to one.
     */
    private static int reSendCommandI = 0;
    private volatile boolean startReceiveData = false;
    private InputStream remoteInputStream;
    private OutputStream remoteOutputStream;

    private static final int RECEIVE_DATA = 999;
    private static final int CONNECTION_DISCONNECTED = 998;
    private static final int CONNECTION_DISCONNECTED_IN_SEND = 997;

    private BTInterface controlListener;

    /**
     * Set when a heartbeat is queued and cleared by its reply; still set at the next tick means no
     * reply arrived within JUMP_TIME.
     */
    private boolean waitingHeart = false;

    private Timer jumpTimer;
    private Timer timeoutTimer;

    // DVT Timer : DataReceive Timeout
    private Timer countingTimer;
    /**
     * The task scheduled on countingTimer, kept so it can be cancelled on its own.
     */
    private TimerTask timeTask;

    public static TransmitEngine getInstance() {
        if (_transmitEngine == null) {
            //init TransmitEngine
            synchronized (TransmitEngine.class) {
                // The second null check under the class lock keeps two first callers from building
                // two engines.
                if (_transmitEngine == null) {
                    //need Lock for multi-threaded
                    _transmitEngine = new TransmitEngine();
                    // The no-argument Handler binds to the calling thread's Looper, so the first
                    // getInstance call fixes the thread on which every listener callback runs and
                    // must come from a thread with a Looper.
                    _transmitEngine.handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            int what = msg.what;
                            switch (what) {
                                case CONNECTION_DISCONNECTED:
                                    if (_transmitEngine.controlListener != null)
                                        _transmitEngine.controlListener.sendingBreaked();
                                    else
                                        Log.i(TAG, "handleMessage(CONNECTION_DISCONNECTED): controlListener == null");
                                    break;
                                case CONNECTION_DISCONNECTED_IN_SEND:
                                    break;
                                case RECEIVE_DATA:
                                    // The chunk trimmed by the reader thread; heartbeat replies
                                    // are held back there and never arrive here.
                                    byte[] receiveData = (byte[]) msg.obj;
                                    if (_transmitEngine.controlListener != null)
                                        _transmitEngine.controlListener.receiveData(receiveData);
                                    else
                                        Log.i(TAG, "handleMessage(RECEIVE_DATA): controlListener == null");
                                    break;
                            }
                        }

                    };
                }

            }
        }
        return _transmitEngine;
    }


    private void createTimeoutTimer(long timeInterval) {

        clearDataReceiveTimer();// If the process of counting timer is exist,should from new counting

        this.countingTimer = new Timer();
        this.timeTask = new TimerTask() {

            @Override
            public void run() {
                dataReceiveTimerHandler();
            }
        };

        // Repeats every timeInterval after a first delay of the same length; e.g. 2000 fires at 2
        // s, 4 s and so on until cleared, which dataReceiveTimerHandler relies on to come back
        // after a resend.
        this.countingTimer.schedule(timeTask, timeInterval, timeInterval);

    }

    /**
     * Start Counting DVT Data Receive Timer
     *
     * @param timeInterval the triggered time
     */
    public static void startDataReceiveTimer(long timeInterval) {
        getInstance().createTimeoutTimer(timeInterval);
    }

    /**
     * Stop the DVT data receive timer
     * when startDataReceiveTimer, should clearDataReceiveTimer if Need
     */
    public static void clearDataReceiveTimer() {
        TransmitEngine theEngine = TransmitEngine.getInstance();

        if (theEngine.timeTask != null) {
            theEngine.timeTask.cancel();
            theEngine.timeTask = null;
        }

        if (theEngine.countingTimer != null) {
            theEngine.countingTimer.cancel();
            theEngine.countingTimer = null;
        }
    }

    /**
     * Data receive timeout: reports a disconnection, or resends the pending
     * command once before reporting a timeout and clearing the queue.
     */
    public static void dataReceiveTimerHandler() {
        Log.e(TAG, "dataReceiveTimerHandler Calling....");
        // Runs on the Timer's own thread, not the Handler's.
        if (!TransmitEngine.getInstance().isConnected()) {
            String sendString = "<iTrainer><key>0</key><info>disconnected</info></iTrainer>";

            UnityPlayer.UnitySendMessage("MemoryObject", "ShowBTStatus", sendString);
            clearDataReceiveTimer();

        } else        //~~~ timeout ~~~
        {
            // Only the head of the queue is outstanding; it is resent once unless it is a file
            // block request, and the next timeout reports the failure and drops the whole queue.
            // The queue is read under the engine's lock, as the receiver thread changes it.
            synchronized (TransmitEngine.getInstance()) {
                if (TransmitEngine.getInstance()._bWaitingRsp && TransmitEngine.getInstance()._lCmdQueue.size() > 0) {
                    byte[] curCMD = TransmitEngine.getInstance()._lCmdQueue.get(0);
                    // Worked case: the head goes unanswered; the first tick resends it, sets the
                    // count to 1 and returns with the timer still running; the second tick finds
                    // the count at 1, reports the timeout, resets the count and empties the queue.
                    if (curCMD[0] != Const.CMD_GET_FILE_BLOCK && reSendCommandI <= 0) {
                        Log.w(TAG, "Timeout:Catched!");
                        TransmitEngine.getInstance().sendMessage(curCMD);
                        reSendCommandI += 1;
                        return;
                    }
                    String sendString = "<iTrainer><key>1</key><info>timeout</info></iTrainer>";
                    UnityPlayer.UnitySendMessage("MemoryObject", "ShowBTStatus", sendString);
                    reSendCommandI = 0;
                    TransmitEngine.getInstance().cleanCMDInQueue();
                }
            }
            // Also reached when nothing is awaited, so an idle timer stops after one tick.
            clearDataReceiveTimer();
        }
    }

    private synchronized void sendMessage(byte[] theBytes) {
        String thebyteStr = "";

        if (this.isConnected()) {
            try {
                // e.g. bytes 0x01 and (byte) 0xF0 give " 0x1 0xf0", since %x prints a negative
                // byte as its unsigned value.
                for (byte theByte : theBytes)
                    thebyteStr += String.format(" 0x%x", theByte);

                // Set before the write; if the write fails, disConnection cleans the queue and
                // resets it again.
                this._bWaitingRsp = true;
                remoteOutputStream.write(theBytes);
                remoteOutputStream.flush();

                Log.i(TAG, "sendMessage: " + thebyteStr);

            } catch (IOException e) {
                Log.i(TAG, "sendMessage: socket error " + String.format(" 0x%x", theBytes[0]));

                this.disConnection();
                e.printStackTrace();
                Message message = new Message();
                message.what = CONNECTION_DISCONNECTED;
                handler.sendMessage(message);
            }

        } else {
            // Sending without a link drops every queued command, not just this one, and clears the
            // waiting flag.
            cleanCMDInQueue();
            Log.i(TAG, "sendMessage: isConnected() false");
        }
    }

    public synchronized void sendCmdInQueue(byte[] theBytes) {
        // Holds at most 1000 commands; at the cap the new command is discarded with only a log
        // line, though the head may still be sent below.
        if (this._lCmdQueue.size() < 1000) {
            if (this._lCmdQueue.size() > 100)
                Log.e(TAG, "CMD Queue over 100(" + this._lCmdQueue.size() + "), What happen??");
            this._lCmdQueue.add(theBytes);
        } else
            Log.e(TAG, "CMD Queue reach 1000, Stop queuing CMD !!");

        // Sends only when nothing is in flight; e.g. with an empty queue the new command goes out
        // at once, otherwise it waits for matchReceiveWithQueue to send it once the earlier ones
        // are answered.
        if (this._bWaitingRsp == false && this._lCmdQueue.size() > 0) {
            sendMessage(this._lCmdQueue.get(0));
        }
        Log.i(TAG, String.format("CMD Queue has: %d (_bWaitingRsp: %b), last cmd: 0x%x", this._lCmdQueue.size(), this._bWaitingRsp, theBytes[0]));
    }

    /**
     * Also drops the command in flight, so a late reply to it no longer matches anything.
     */
    public synchronized void cleanCMDInQueue() {
        this._lCmdQueue.clear();
        this._bWaitingRsp = false;
        Log.w(TAG, "CMD Queue has: " + this._lCmdQueue.size() + " after cleanCMDInQueue");
    }

    public synchronized void startHeart() {
        // Old timers are cancelled first, so repeated calls leave one heartbeat running.
        cancelHeart();

        jumpTimer = new Timer();
        jumpTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                if (!waitingHeart) {
                    waitingHeart = true;
                    Log.w(TAG, "+++++ sendHeart +++++");
                    // The heartbeat goes through the command queue, so behind busy commands it may
                    // not be written before the next tick, which then counts it as lost.
                    sendCmdInQueue(CMD_HEART);
                } else {
                    // A tick that finds the previous heartbeat unanswered treats the link as lost:
                    // e.g. a heartbeat queued at 3 s with no reply by 6 s ends the link at 6 s.
                    Log.e(TAG, "!!!!! lostHeart !!!!!  startReceiveData : " + startReceiveData + "  remoteInputStream : " + remoteInputStream);
                    waitingHeart = false;
                    disConnection();
                    stopReceiveData();
                    Message message = new Message();
                    message.what = CONNECTION_DISCONNECTED;
                    handler.sendMessage(message);

                    // On loss Unity's firmwareReport receives an empty string, where receiveHeart
                    // sends a version string.
                    UnityPlayer.UnitySendMessage("MemoryObject", "firmwareReport", "");

                    // Timer allows a task to cancel its own timer; no further ticks run.
                    cancelHeart();
                }
            }
        }, JUMP_TIME, JUMP_TIME);
    }

    private synchronized boolean receiveHeart(byte[] data) {
        // Only checked while the heartbeat runs; any chunk whose first byte matches CMD_HEART
        // counts, including a reply to a firmware query queued by other code. Returning true keeps
        // the chunk from the listener.
        if (jumpTimer != null && data[0] == CMD_HEART[0])
        {
            RSPFWData resultData = CmdDataParser.parseToFWData(data);

            // The version is reported only for a parsed reply with a major number below 2,
            // formatted as major.minor.build; e.g. 1, 4 and 7 give "1.4.7".
            if (resultData != null && resultData.getMajor() < 2) {
                String firmwareRev = resultData.getMajor() + "." + resultData.getMinor() + "." + resultData.getBuild();

                UnityPlayer.UnitySendMessage("MemoryObject", "firmwareReport", firmwareRev);
                Log.i(TAG, "RECEIVE HEART:" + firmwareRev);
            }

            if (waitingHeart) {
                waitingHeart = false;
                Log.w(TAG, "----- receiveHeart -----");
            }

            return true;
        }
        return false;
    }

    public synchronized void cancelHeart() {
        Log.w(TAG, "===== cancelHeart =====");
        if (jumpTimer != null) {
            jumpTimer.cancel();
            jumpTimer = null;
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Cleared so a later startHeart begins with no heartbeat outstanding.
        waitingHeart = false;
    }

    public void receiveMessage() {
        // Set before the check so a repeat call keeps an existing reader going.
        startReceiveData = true;
        if (receiverThread == null) {
            if (this.isConnected()) {

                receiverThread = new Thread() {

                    @Override
                    public void run() {
                        Log.i(TAG, "receiveMessage ==> run");
                        // a reader that startReceive has replaced stops after its current read
                        while (startReceiveData && receiverThread == this) {
                            byte[] data = new byte[1024];
                            int len = 0;
                            try {
                                len = remoteInputStream.read(data);
                                data = ByteUtil.copyBytes(data, len);

                                // The queue is matched first, so a heartbeat reply still removes
                                // the heartbeat command before it is held back from the listener.
                                matchReceiveWithQueue(data);
                                // Any chunk, matching or not, stops the data-receive timeout.
                                clearDataReceiveTimer();

                                if (!receiveHeart(data)) {
                                    Log.i(TAG, String.format("receiveMessage ==> read:%s (Count: %d)", DataUtil.getStringFromBytes(data), data.length));
                                    Message message = new Message();
                                    message.what = RECEIVE_DATA;
                                    message.obj = data;
                                    handler.sendMessage(message);
                                }
                            } catch (IOException e) {
                                // the streams of a replaced reader are not the current link's
                                if (receiverThread != null && receiverThread != this) break;
                                // Otherwise the error is a broken link: streams and queue are
                                // dropped, the reader stops and the listener is told through the
                                // Handler.
                                disConnection();
                                stopReceiveData();
                                Message message = new Message();
                                message.what = CONNECTION_DISCONNECTED;
                                handler.sendMessage(message);
                                e.printStackTrace();
                            }
                        }
                    }

                };
                receiverThread.start();
            }
        }
    }

    /**
     * Runs on the reader thread under the engine lock and is what moves the queue forward, as the
     * next command is written from here.
     */
    private synchronized void matchReceiveWithQueue(byte[] theData) {
        if (this._bWaitingRsp && this._lCmdQueue.size() > 0) {
            // A chunk that does not match leaves this head in flight until a later match or the
            // timeout; chunks that arrive with nothing awaited are only logged here and still
            // reach the listener.
            byte[] theSendingCmd = this._lCmdQueue.get(0);

            // A response matches when its first byte equals the command's, or a file block
            // (CMD_GET_FILE) answers a block request (CMD_GET_FILE_BLOCK).
            if (theSendingCmd[0] == theData[0] || (theSendingCmd[0] == Const.CMD_GET_FILE_BLOCK && theData[0] == Const.CMD_GET_FILE)) {
                this._bWaitingRsp = false;
                this._lCmdQueue.remove(0);
                // an answer ends the exchange, so the next command may be resent once again
                reSendCommandI = 0;
                Log.w(TAG, String.format("matchReceiveWithQueue: Found matching 0x%x, _lCmdQueue size: %d, _bWaitingRsp: %b", theSendingCmd[0], this._lCmdQueue.size(), this._bWaitingRsp));

                if (this._lCmdQueue.size() > 0) {
                    byte[] nextCmd = this._lCmdQueue.get(0);
                    Log.w(TAG, String.format("matchReceiveWithQueue: Send Next CMD (%s)(%d)", nextCmd.toString(), this._lCmdQueue.size()));
                    sendMessage(nextCmd);
                }
            } else
                Log.w(TAG, String.format("matchReceiveWithQueue CMD not Match: %d <==> %d", theSendingCmd[0], theData[0]));
        } else
            Log.w(TAG, String.format("matchReceiveWithQueue exitwith: _bWaitingRsp:%b and _lCmdQueue.size(): %d", this._bWaitingRsp, this._lCmdQueue.size()));

    }

    public void startReceive(InputStream remoteInputStream,
                             OutputStream remoteOutputStream) {
        this.remoteInputStream = remoteInputStream;
        this.remoteOutputStream = remoteOutputStream;

        // The old reader is let go first (it stops after its current read); receiveMessage then
        // sets the flag again and starts a thread on the new streams.
        stopReceiveData();
        receiveMessage();
    }

    public void stopReceiveData() {
        if (receiverThread != null) {
            Log.w(TAG, "stopReceiveData!!!!!!!");

            startReceiveData = false;
            receiverThread = null;
        }
    }

    public boolean isConnected() {
        return ConnectionManager.getInstance().isConnectioned();
    }

    public void disConnection() {

        Log.w(TAG, "disConnection!!!!!!!");

        // ConnectionManager drops its connections first; the streams are then closed and nulled,
        // with close errors printed and ignored.
        ConnectionManager.getInstance().disconnectionAll();
        if (this.remoteInputStream != null) {
            try {
                remoteInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            remoteInputStream = null;
        }
        if (this.remoteOutputStream != null) {
            try {
                remoteOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            remoteOutputStream = null;
        }

        // The queue is emptied and the waiting flag reset, so a later sendCmdInQueue starts fresh.
        cleanCMDInQueue();

    }

    public void stopReceiveAndDisconnection() {
        // The reader is let go before the streams close.
        stopReceiveData();
        disConnection();
    }

    public void setControlListener(BTInterface controlListener) {
        // With a null listener the Handler only logs received data and disconnects.
        this.controlListener = controlListener;
    }

}
