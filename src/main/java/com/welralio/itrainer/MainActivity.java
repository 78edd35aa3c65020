/*
 * Hosts the Unity player and connects it to a Bluetooth swing sensor, the local database and the
 * camera. Sensor commands are built by CmdDataParser and all pass through parseAndSendCMD. That
 * method queues them on TransmitEngine, arms a reply timer and records the expected state in
 * BTStateManager. Reply bytes arrive in receiveData, collect in a buffer and go to
 * syncDataFromBluetooth, which picks a parser from that recorded state and clears the buffer once
 * a reply is consumed. A swing file is fetched block by block into static fields; after the last
 * block, checkSwingBlocks analyses the swing, saves it, publishes it and may cut the recorded
 * video. Results reach Unity as small XML strings through UnitySendMessage, while the camera
 * preview and the frame player are overlays added on the UI thread.
 */
package com.welralio.itrainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.welralio.itrainer.algorithm.DataAnalyser;
import com.welralio.itrainer.algorithm.SwingData;
import com.welralio.itrainer.algorithm.SwingHeader;
import com.welralio.itrainer.bluetooth.activity.BluetoothActivity;
import com.welralio.itrainer.bluetooth.control.TransmitEngine;
import com.welralio.itrainer.bluetooth.manager.ConnectionManager;
import com.welralio.itrainer.bt.BTStateManager;
import com.welralio.itrainer.bt.BaseANAStats;
import com.welralio.itrainer.bt.CmdDataParser;
import com.welralio.itrainer.bt.RspBattery;
import com.welralio.itrainer.bt.RspFileBlk;
import com.welralio.itrainer.bt.RspFileReq;
import com.welralio.itrainer.bt.RspGeneral;
import com.welralio.itrainer.bt.RspGetStats;
import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.DatabaseHelper;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.db.MasterSwing;
import com.welralio.itrainer.db.MasterUser;
import com.welralio.itrainer.db.Swing;
import com.welralio.itrainer.db.User;
import com.welralio.itrainer.handlers.DBHandler;
import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.utils.Const;
import com.welralio.itrainer.utils.DataUtil;
import com.welralio.itrainer.utils.SwingScoreTool;
import com.welralio.itrainer.utils.XMLHelper;
import com.welralio.itrainer.video.CameraPreview;
import com.welralio.itrainer.video.FramePlayer;
import com.welralio.itrainer.video.PreviewCheckView;
import com.welralio.itrainer.video.ScreenTool;
import com.welralio.itrainer.video.VideoUtil;
import com.welralio.itrainer.views.ImagePickerActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.landatia.provision.ProvisionClient;

import java.util.Locale;

/**
 * Implements the Bluetooth callback interface and is registered with TransmitEngine as its control
 * listener; it also receives playback progress from FramePlayer and forwards it to Unity.
 */
public class MainActivity extends UnityPlayerActivity implements BTInterface, FramePlayer.OnProgressUpdateListener
{
	/**
	 * Loads the native library when the class is loaded, before any instance exists, so the native
	 * initJNIEnvData called from onCreate can be bound.
	 */
	static
	{
		System.loadLibrary("itrainerplugins");
	}

	private final static String TAG = "MainActivity";

	/**
	 * Shared configuration singleton. Through it, the static reply handlers reach this activity,
	 * the current user and club, the camera, the database and the video and challenge switches.
	 */
	private CfgUtil cfgTool = CfgUtil.getConfigInstance();

	private Camera mCamera = null;

	/**
	 * The two codes double as positions in items: the dialog in showPortraitChoosing reports the
	 * tapped row, so 0 means gallery and 1 means camera.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * Blocks onClickPhCancel from opening a second quit dialog while one is showing; the YES, NO
	 * and cancel paths and a closed picker all reset it to false.
	 */
	public static boolean bClickQuit = false;

	/**
	 * Order must match IMAGE_REQUEST_CODE and CAMERA_REQUEST_CODE, because the click handler
	 * switches on the row index.
	 */
	private String items[] = new String[] { "From gallery", "From camera" };

	/**
	 * Block count of the swing file being fetched. startReceiveFile sets it from the file size;
	 * addressAction and swingAction reset it to 0 at the start of each cycle.
	 */
	private static int maxBlocks = 0;

	private static int curBlockId = 0;

	/**
	 * Concatenated payloads of accepted blocks in arrival order; getSwingFile empties it before a
	 * fetch and collectSwingBlock empties it after a successful analysis.
	 */
	private static byte[] swingDataBlocks = new byte[0];

	/**
	 * Index of the last accepted block. startReceiveFile sets it to -1, so the first block
	 * expected by collectSwingBlock is CurrBlock + 1 = 0.
	 */
	private static long CurrBlock = 0;

	/**
	 * Counts over-length replies reported to Unity since the last well-formed reply of the
	 * expected command; it is sent as retryTime in the error XML.
	 */
	private static int retryTime = 0;

	/**
	 * Echoed to Unity as the special field, 1 or 0, when the idle command is acknowledged in
	 * callBTIdleReturn.
	 */
	static boolean isAutoRestartAfterCleanBT = false;

	static boolean bPlayAddressSound = false;

	/**
	 * Makes the error-movement message go out once per run of ANA_STATE_WAIT_STABLE polls; an
	 * ANA_STATE_SWING poll or a successful address clears it.
	 */
	static boolean bPlayErrorSound = false;

	/**
	 * Makes the re-address message go out once per run of ANA_STATE_SWING polls; a WAIT_STABLE
	 * poll or a successful address clears it.
	 */
	static boolean bPlayReAddressSound = false;

	/**
	 * Makes startRecordVideo run once per run of ANA_STATE_SWING polls rather than on every poll.
	 */
	static boolean bReStartRecordForError = false;

	/**
	 * Makes finishRecordVideo run only on the first ANA_STATE_FOLLOW poll after a reset by an
	 * address success or a WAIT_STABLE poll.
	 */
	static boolean bIntoFollowState = false;

	private byte[] returnData = null;

	/**
	 * Reply bytes gathered so far. Chunks are appended under the class lock, and the buffer is
	 * replaced with an empty array once syncDataFromBluetooth consumes it.
	 */
	private byte[] tempBuffer = new byte[]
	{};

	/**
	 * Running total of bytes in the current reply; it is reset together with tempBuffer.
	 */
	private long locReturnLength = 0;

	private Bitmap photo = null;

	/**
	 * Root of the camera preview overlay. Non-null means the overlay is attached, and
	 * releasePreviewCamera detaches and nulls it together with each child field below.
	 */
	private RelativeLayout previewLayout = null;

	private FrameLayout cameraFrameLayout = null;

	private ImageButton previewOKBtn = null;

	private ImageButton previewSwitchBtn = null;

	private CameraPreview cameraPreview = null;

	private PreviewCheckView preCheckView = null;

	/**
	 * Playback overlay created by initVideoPlayer or showVideoPlayer and removed by
	 * quitVideoPlayer; the control methods below do nothing while it is null.
	 */
	private FramePlayer videoPlayer = null;

	/**
	 * Camera shown in the preview; the switch button toggles it and copies it into the
	 * configuration with setFrontCamera.
	 */
	private boolean bFrontCamera = false;

	public ProvisionClient client;

	/**
	 * Registers this activity with the configuration singleton, which the static reply handlers
	 * later use to reach it, and then with TransmitEngine as its control listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		client = ProvisionClient.getInstance("YOUR_PROVISION_APP_KEY");

		initJNIEnvData();

		cfgTool.setMainContext(this);
		cfgTool.setMainActivity(this);
		// Acquires the shared camera; onStop releases it and onRestart acquires it again.
		cfgTool.initCameraObjToGlobal();

		// Creates the connection manager singleton before the transmit engine is configured.
		ConnectionManager.getInstance();
		TransmitEngine.getInstance().setControlListener(MainActivity.this);
	}

	/**
	 * Reports pause and resume to the analytics agent so that sessions are timed.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Reapplies the stored language and reacquires the camera released in onStop, both before the
	 * base class restarts.
	 */
	@Override
	protected void onRestart()
	{
		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		String lang = cfgTool.getCurrentLanguageAB();
		changeToi18nwith(lang);

		cfgTool.initCameraObjToGlobal();

		super.onRestart();
	}

	/**
	 * Releases the shared camera and tears down any preview overlay built on it; onRestart
	 * acquires the camera again.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();

		CfgUtil cfgTool = CfgUtil.getConfigInstance();

		String lang = cfgTool.getCurrentLanguageAB();

		changeToi18nwith(lang);

		cfgTool.releaseGlobalCamera();

		releasePreviewCamera();
	}

	/**
	 * Opens a writable database through DatabaseHelper and stores it in the configuration, where
	 * the rest of the app obtains it.
	 */
	public void setGlobalDatabase()
	{
		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		DatabaseHelper dbHelper = new DatabaseHelper(cfgTool.getMainContext());
		SQLiteDatabase currentDataBase = dbHelper.getWritableDatabase();
		cfgTool.setCurrentDataBase(currentDataBase);
	}

	/**
	 * Returns the local user's stored portrait as Base64 text for Unity, or null when none is
	 * stored; Base64.DEFAULT wraps the text with line breaks.
	 */
	public String getCurUserPortrait()
	{
		String userPortraitStr = null;

		DBHandler dbHandler = new DBHandler();

		byte[] result = dbHandler.getLocUserPortrait();

		if (result != null)
		{
			userPortraitStr = Base64.encodeToString(result, Base64.DEFAULT);
		}

		return userPortraitStr;
	}

	/**
	 * Same encoding as getCurUserPortrait, but for the user whose key is given; null when that
	 * user has no portrait.
	 */
	public String getTargetUserPortrait(int userKey)
	{
		String userPortraitStr = null;

		DBHandler dbHandler = new DBHandler();

		byte[] result = dbHandler.getTargetUserPortrait(userKey);

		if (result != null)
		{
			userPortraitStr = Base64.encodeToString(result, Base64.DEFAULT);
		}

		return userPortraitStr;
	}

	/**
	 * 弹出选择头像来源（相册或相机）的对话框
	 */
	public void showPortraitChoosing()
	{
		// Dialogs have to be created on the UI thread, so the builder is posted there whatever
		// thread calls this method.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				CfgUtil cfgTool = CfgUtil.getConfigInstance();

				new AlertDialog.Builder(cfgTool.getMainContext()).setTitle("Choose portrait").setItems(items, new DialogInterface.OnClickListener()
				{
					CfgUtil cfgTool = CfgUtil.getConfigInstance();

					public void onClick(DialogInterface dialog, int which)
					{
						// which is the tapped row: 0 opens the picker in takeSave mode and 1 in
						// takePhoto mode; no other row exists.
						switch (which)
						{
							case IMAGE_REQUEST_CODE:
								((MainActivity) cfgTool.getMainContext()).TakePhoto("takeSave");
								break;

							case CAMERA_REQUEST_CODE:
								((MainActivity) cfgTool.getMainContext()).TakePhoto("takePhoto");
								break;

							default:
								break;
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
			}
		});
	}

	/**
	 * 调用摄像头和相册 类型为：takePhoto ,takeSave
	 */
	public void TakePhoto(String type)
	{
		// ImagePickerActivity reads the mode from the type extra; it is started without a result
		// callback, so nothing returns to onActivityResult.
		Intent intent = new Intent(this, ImagePickerActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	/**
	 * 弹出蓝牙搜索窗口
	 */
	@Override
	public boolean ShowBluetoothAccessoryPicker()
	{
		// Request code 6 lets onActivityResult tell Unity when the Bluetooth picker closes; the
		// method always returns true.
		Intent intent = new Intent();
		intent.setClass(this, BluetoothActivity.class);
		startActivityForResult(intent, 6);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only the Bluetooth picker's code is handled, and Unity is notified whatever resultCode
		// or data come back.
		switch (requestCode)
		{
		// 蓝牙配对
			case 6:
				UnityPlayer.UnitySendMessage("MainRootManagerObject", "ReceiveBtActiviyExit", "");
				break;
			default:
				break;
		}
	}

	/**
	 * 当前蓝牙是否连接
	 */
	@Override
	public boolean isConnected()
	{
		return TransmitEngine.getInstance().isConnected();
	}

	@Override
	public void connectToBluetooth()
	{
		Log.e(TAG, "connectToBluetooth Called ???");
	}

	@Override
	public void disconnectToBluetooth()
	{
		Log.e(TAG, "connectToBluetooth Called ???");

		TransmitEngine.getInstance().disConnection();
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#getBatteryUsageLevel()
	 */
	@Override
	public void getBatteryUsageLevel()
	{
		// parseAndSendCMD drops this command unless the state is idle, connected or already
		// reading the battery.
		byte[] cmdBytes = CmdDataParser.Build_getBatteryUsageLevel();
		this.parseAndSendCMD(cmdBytes, Const.STATE_GET_BATTERY);
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#setTimeAction()
	 */
	@Override
	public void setTimeAction()
	{
		byte[] cmdBytes = CmdDataParser.Build_setTimeAction();
		this.parseAndSendCMD(cmdBytes, Const.STATE_SET_TIME);
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#setClubAction()
	 */
	@Override
	public void setClubAction()
	{
		// Without a selected club nothing is sent and the recorded state stays as it was.
		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		Club sClub = cfgTool.getSelectedClub();
		if (sClub != null)
		{
			byte[] cmdBytes = CmdDataParser.Build_setClubAction(sClub);
			this.parseAndSendCMD(cmdBytes, Const.STATE_SET_CLUB);
		}
		else Log.e(TAG, "[setClubAction] sClub is null");
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#bearingAction()
	 */
	@Override
	public void bearingAction()
	{
		byte[] cmdBytes = CmdDataParser.Build_bearingAction();
		this.parseAndSendCMD(cmdBytes, Const.STATE_BEARING);
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#addressAction()
	 */
	@Override
	public void addressAction()
	{
		// Clears the block count of any earlier file fetch so that a new swing cycle starts with
		// no file accounting.
		maxBlocks = 0;
		curBlockId = 0;

		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		User user = cfgTool.getCurrentUser();
		Club sClub = cfgTool.getSelectedClub();
		// Both a user and a club are needed to build the command; if either is missing only a log
		// line results.
		if (user != null && sClub != null)
		{
			byte[] cmdBytes = CmdDataParser.Build_addressAction(sClub, user, cfgTool.isbPutter());
			this.parseAndSendCMD(cmdBytes, Const.STATE_ADDRESS);
		}
		else Log.e(TAG, String.format("[addressAction] %s %s ", user == null ? "user is null" : "", sClub == null ? "sClub is null" : ""));
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#swingAction()
	 */
	@Override
	public void swingAction()
	{
		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		Club sClub = cfgTool.getSelectedClub();
		User user = cfgTool.getCurrentUser();

		// Same reset and preconditions as addressAction; the command is built from club and user
		// only.
		maxBlocks = 0;
		curBlockId = 0;

		if (sClub != null && user != null)
		{
			byte[] cmdBytes = CmdDataParser.Build_swingAction(sClub, user);
			this.parseAndSendCMD(cmdBytes, Const.STATE_SWING);
		}
		else Log.e(TAG, String.format("[swingAction] %s %s ", user == null ? "user is null" : "", sClub == null ? "sClub is null" : ""));
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#getSwingStats()
	 */
	@Override
	public void getSwingStats()
	{
		byte[] cmdBytes = CmdDataParser.Build_getSwingStats();
		this.parseAndSendCMD(cmdBytes, Const.STATE_GET_SWING_STATS);
	}

	/* (non-Javadoc)
	 * @see com.welralio.itrainer.BTInterface#getClubMatrix()
	 */
	@Override
	public void getClubMatrix()
	{
		byte[] cmdBytes = CmdDataParser.Build_getClubMatrix();
		this.parseAndSendCMD(cmdBytes, Const.STATE_GET_CLUB_MATRIX);
	}

	public void startGetFile()
	{
		// Requests block 0 and enters STATE_RSP_FILE. startReceiveFile must already have set
		// CurrBlock to -1 and maxBlocks, otherwise block 0 fails the order check in
		// collectSwingBlock.
		byte[] cmdBytes = CmdDataParser.Build_startGetFile(0);
		this.parseAndSendCMD(cmdBytes, Const.STATE_RSP_FILE);
	}

	public void getSwingFile()
	{
		// Empties the collected payload before asking for the file header, so blocks of an earlier
		// swing never mix into this one.
		swingDataBlocks = new byte[]
		{};
		byte[] cmdBytes = CmdDataParser.Build_getSwingFile();
		this.parseAndSendCMD(cmdBytes, Const.STATE_GET_FILE);
	}

	public void getAnaState(int state)
	{
		// Polling is skipped while idle or during a file transfer, so a state query never lands
		// between file replies; in any other state the query is sent and the given state recorded.
		switch (BTStateManager.getCurState())
		{
			case Const.STATE_IDLE:
			case Const.STATE_GET_FILE:
			case Const.STATE_RSP_FILE:
				break;

			default:

				byte[] cmdBytes = CmdDataParser.Build_getAnaState(state);
				this.parseAndSendCMD(cmdBytes, state);
				break;
		}
	}

	public String GetCurAppFirmware()
	{
		return "N/A";
	}

	public String getSerialNum()
	{
		return "";
	}

	/**
	 * Stores the restart flag read later by callBTIdleReturn, then sends the idle command, which
	 * in parseAndSendCMD also flushes the queue and the receive timer.
	 */
	public void cancelBTAction(boolean isAutoRestart)
	{
		isAutoRestartAfterCleanBT = isAutoRestart;
		byte[] cmdBytes = CmdDataParser.Build_setIdleModeIniTrainer();
		this.parseAndSendCMD(cmdBytes, Const.STATE_IDLE);
	}

	public void clearBTcommands()
	{
		TransmitEngine.getInstance().cleanCMDInQueue();
	}

	public void parseAndSendCMD(byte[] cmdBytes, int newState)
	{
		// The first byte of cmdBytes is the command code; an empty array throws here before
		// anything is queued.
		byte cmd = cmdBytes[0];

		// The battery command is accepted only when idle, connected or already reading the
		// battery. In any other state it is dropped silently, and the state is left unchanged.
		if (cmd == Const.CMD_GET_BATTERY)
		{
			switch (BTStateManager.getCurState())
			{
				case Const.STATE_IDLE:
				case Const.STATE_CONNECTED:
				case Const.STATE_GET_BATTERY:
					break;

				default:
					return;
			}
		}

		// Moving to STATE_IDLE discards any queued commands and any pending receive timeout before
		// the new command is queued. Unity is also asked to refresh the battery display.
		if (newState == Const.STATE_IDLE)
		{
			TransmitEngine.getInstance().cleanCMDInQueue();
			TransmitEngine.clearDataReceiveTimer();
			UnityPlayer.UnitySendMessage("MemoryObject", "callToSendBattery", "");
		}

		// Queued after any flush above, so the idle command itself is kept while older commands
		// are discarded.
		TransmitEngine.getInstance().sendCmdInQueue(cmdBytes);

		// 为需要等待返回数据的命令启动接收超时计时
		switch (cmd)
		{
			case Const.CMD_GET_BATTERY:
				TransmitEngine.startDataReceiveTimer(2000L);
				break;

			case Const.CMD_GET_FILE_BLOCK:
				// Arms the block timer unless CurrBlock already equals the last block index,
				// maxBlocks - 1.
				if (CurrBlock != maxBlocks - 1)
				{
					TransmitEngine.startDataReceiveTimer(1000L);
				}
				break;

			case Const.CMD_SET_ANA_MODE:
				TransmitEngine.startDataReceiveTimer(2000L);
				break;

			case Const.CMD_GET_ANA_STATE:
				TransmitEngine.startDataReceiveTimer(2000L);
				break;

			case Const.CMD_GET_STATS:
				TransmitEngine.startDataReceiveTimer(2000L);
				break;

			case Const.CMD_SET_TIME:
				TransmitEngine.startDataReceiveTimer(2000L);
				break;

			case Const.CMD_SET_CLUB:
				TransmitEngine.startDataReceiveTimer(2000L);
				break;

			// The file request waits only 500 ms. The other listed commands wait 1000 or 2000 ms,
			// and unlisted commands start no timer at all.
			case Const.CMD_GET_FILE:
				TransmitEngine.startDataReceiveTimer(500L);
				break;
		}

		BTStateManager.setCurState(newState);
	}

	/**
	 * A reply may arrive split over several chunks, so bytes are appended to tempBuffer until
	 * syncDataFromBluetooth accepts the whole buffer. For example, a general reply whose first
	 * chunk is shorter than sizeOfRspGeneral is kept, and it is parsed once the next chunk
	 * completes it.
	 */
	public void receiveData(byte[] receiveBytes)
	{
		returnData = receiveBytes.clone();

		if (returnData != null && returnData.length > 0)
		{
			locReturnLength += returnData.length;

			synchronized (MainActivity.class)
			{
				tempBuffer = DataUtil.byteMerger(tempBuffer, returnData);
			}

			// True means the buffer was consumed, including over-length buffers that were only
			// reported, so the next reply starts from an empty buffer.
			if (syncDataFromBluetooth(tempBuffer))
			{
				tempBuffer = new byte[0];
				locReturnLength = 0;
			}
		}
	}

	public void sendingBreaked()
	{

	}

	/**
	 * Only en, de and ja, in any case, change the locale, to English, German and the Japan locale
	 * respectively; null and any other code return without touching the configuration.
	 */
	public void changeToi18nwith(String lang)
	{
		if (lang == null) Log.w(TAG, "Null for changeToi18nwith");
		else
		{
			Log.w(TAG, "changeToi18nwith:" + lang);

			Locale thelocal = Locale.ENGLISH;

			if (lang.equalsIgnoreCase("en")) thelocal = Locale.ENGLISH;
			else if (lang.equalsIgnoreCase("de")) thelocal = Locale.GERMAN;
			else if (lang.equalsIgnoreCase("ja")) thelocal = Locale.JAPAN;
			else
			{
				Log.w(TAG, "changeToi18nwith change to what? :" + lang);
				return;
			}

			Resources resources = getResources();

			Configuration config = resources.getConfiguration();

			DisplayMetrics dm = resources.getDisplayMetrics();

			config.locale = thelocal;

			resources.updateConfiguration(config, dm);
		}
	}

	public static boolean syncDataFromBluetooth(byte[] receiveBytes)
	{
		boolean result = false;
		byte[] buf = receiveBytes.clone();

		int locReturnDataLength = buf.length;

		int curState = BTStateManager.getCurState();

		// The states are the newState values passed to parseAndSendCMD.
		switch (curState)
		{
			// Replies are matched by the state recorded when the command was sent. Equal to the
			// expected size means parse; longer means report an error and discard; shorter means
			// wait for more bytes by returning false. A reply of the right length with the wrong
			// command byte is discarded without effect, except in STATE_RSP_FILE.
			case Const.STATE_IDLE:
				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					// A right-length CMD_SET_ANA_MODE reply with zero bytes at offsets 2 and 3
					// acknowledges idle mode; Unity gets the clean success message and the
					// heartbeat restarts.
					if (buf[0] == Const.CMD_SET_ANA_MODE && buf[2] == 0x00 && buf[3] == 0x00)
					{
						retryTime = 0;
						callBTIdleReturn();
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					// Each over-length buffer raises retryTime and sends state, length and count
					// to Unity; the third such buffer since the last good reply reports retryTime
					// 3.
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);

				}
				else
				{
					return false;
				}
				result = true;
				break;

			case Const.STATE_CONNECTED:
			// The connected and disconnected states consume any buffer without checking it, so
			// incoming bytes are dropped in those states.
			case Const.STATE_DISCONNECTED:

				result = true;
				break;

			// A valid set-club acknowledgment informs Unity but does not change the recorded
			// state, which stays STATE_SET_CLUB until the next command.
			case Const.STATE_SET_CLUB:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					if (buf[0] == Const.CMD_SET_CLUB && buf[2] == 0x00 && buf[3] == 0x00)
					{
						retryTime = 0;
						if (!checkSetClubReturn(buf, 0))
						{
							Log.w(TAG, "Check set club return fail!");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}

				result = true;
				break;

			// The bearing command is acknowledged with the CMD_SET_ANA_MODE code. A valid
			// acknowledgment tells Unity that STATE_CHECK_ANA_STATE_0 is uncompleted;
			// BTStateManager is not changed here, so the next state comes from a later
			// parseAndSendCMD call such as getAnaState.
			case Const.STATE_BEARING:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					if (buf[0] == Const.CMD_SET_ANA_MODE && buf[2] == 0x00 && buf[3] == 0x00)
					{
						Log.w(TAG, String.format("GET RESULT:%02x %02x", buf[2], buf[3]));

						retryTime = 0;

						if (!checkAnaStateWithUIState(buf, Const.STATE_CHECK_ANA_STATE_0))
						{
							Log.w(TAG, "Check bearing ana state fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}
				result = true;
				break;

			// Same handling as bearing, except that STATE_CHECK_ANA_STATE_1 is announced to Unity
			// as uncompleted.
			case Const.STATE_ADDRESS:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					if (buf[0] == Const.CMD_SET_ANA_MODE && buf[2] == 0x00 && buf[3] == 0x00)
					{
						retryTime = 0;

						if (!checkAnaStateWithUIState(buf, Const.STATE_CHECK_ANA_STATE_1))
						{
							Log.w(TAG, "Check address ana state fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}
				result = true;
				break;

			case Const.STATE_SWING:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					// From STATE_SWING onward, only the first byte is checked. The result byte is
					// interpreted by the helper that follows.
					if (buf[0] == Const.CMD_GET_ANA_STATE)
					{
						retryTime = 0;

						// Announces STATE_CHECK_SWING to Unity once the acknowledgment passes the
						// length and checksum checks.
						if (!checkAnaStateWithUIState(buf, Const.STATE_CHECK_SWING))
						{
							Log.w(TAG, "Check swing ana state fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}

				result = true;
				break;

			// Replies to getAnaState polls during bearing; checkAnaStateReturn reads the result
			// byte to decide whether addressing or calibration has finished.
			case Const.STATE_CHECK_ANA_STATE_0:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					if (buf[0] == Const.CMD_GET_ANA_STATE)
					{
						retryTime = 0;

						if (!checkAnaStateReturn(buf, Const.STATE_CHECK_ANA_STATE_0))
						{
							Log.w(TAG, "Check bearing ana state fail");
						}

					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}

				result = true;
				break;

			// Same as the bearing poll above; the only difference is the state echoed back to
			// Unity when the result is not final.
			case Const.STATE_CHECK_ANA_STATE_1:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					if (buf[0] == Const.CMD_GET_ANA_STATE)
					{
						retryTime = 0;

						if (!checkAnaStateReturn(buf, Const.STATE_CHECK_ANA_STATE_1))
						{
							Log.w(TAG, "Check addressing ana state fail");
						}

					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}

				result = true;
				break;

			// Each poll result drives the swing sub-phases in checkSwingReturn: sounds, start and
			// stop of video recording, and completion.
			case Const.STATE_CHECK_SWING:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					if (buf[0] == Const.CMD_GET_ANA_STATE)
					{
						retryTime = 0;

						if (!checkSwingReturn(buf, Const.STATE_CHECK_SWING))
						{
							Log.w(TAG, "Check swing return fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}
				result = true;
				break;

			// Statistics replies have their own size, sizeOfRspGetStats, so every length test in
			// this branch uses it in place of the general size.
			case Const.STATE_GET_SWING_STATS:

				if (locReturnDataLength == CmdDataParser.sizeOfRspGetStats())
				{
					if (buf[0] == Const.CMD_GET_STATS)
					{
						retryTime = 0;

						if (!checkSwingData(buf))
						{
							Log.w(TAG, "Check swing data fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGetStats())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}
				result = true;
				break;

			case Const.STATE_GET_BATTERY:

				// Battery replies use sizeOfRspBattery. A right-length reply with another command
				// byte is discarded and leaves the state at STATE_GET_BATTERY.
				if (locReturnDataLength == CmdDataParser.sizeOfRspBattery())
				{
					// A battery reply is handled here only when its first byte is CMD_GET_BATTERY.
					// calcBatteryLevel also moves the state back to STATE_IDLE.
					if (buf[0] == Const.CMD_GET_BATTERY)
					{
						int batteryResult = calcBatteryLevel(buf);

						if (Const.ERROR_T.NO_ERR.getIndex() != batteryResult)
						{
							Log.w(TAG, "Check battery level fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspBattery())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}

				result = true;
				break;

			case Const.STATE_GET_FILE:

				if (locReturnDataLength == CmdDataParser.sizeOfRspFileReq())
				{
					// The header reply goes to startReceiveFile, which only sets up block
					// accounting and notifies Unity; block 0 is requested separately through
					// startGetFile.
					if (buf[0] == Const.CMD_GET_FILE)
					{
						retryTime = 0;

						if (!startReceiveFile(buf))
						{
							Log.w(TAG, "Check file data fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspFileReq())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}

				result = true;
				break;

			case Const.STATE_RSP_FILE:

				if (locReturnDataLength == CmdDataParser.sizeOfRspFileBlk())
				{
					// Block replies also begin with CMD_GET_FILE. Unlike every other branch, a
					// wrong first byte returns false and keeps the buffer.
					if (buf[0] == Const.CMD_GET_FILE)
					{
						retryTime = 0;
						short blockResult = collectSwingBlock(buf);
						// Any error from collectSwingBlock, such as a bad checksum, an
						// out-of-order or excess block, or a failed analysis, shows a timeout in
						// Unity and logs the current call stack. The recorded state stays
						// STATE_RSP_FILE.
						if (Const.ERROR_T.NO_ERR.getIndex() != blockResult)
						{
							// show error
							callTimeoutToUnity();

							// collect the stack trace for the log
							Throwable state = new Throwable();
							StackTraceElement[] stackTraces = state.getStackTrace();
							String errStr = "";
							for (StackTraceElement st : stackTraces)
								errStr += st.toString() + "\n";

							Log.w(TAG, String.format("Error: %d, @%s", blockResult, errStr));
						}
					}
					else
					{
						return false;
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspFileBlk())
				{
					// Here an over-length buffer fails the whole swing in Unity and is dropped,
					// with no retry count.
					callFailSwingToUnity();
					Log.w(TAG, "error upload failure for excessive block, > 1034");
				}
				else
				{
					// A short block is logged and kept so that the next chunk can complete it.
					Log.w(TAG, String.format("expected a longer buffer to see if it's valid for STATE_RSP_FILE: %d <==> %d", locReturnDataLength, CmdDataParser.sizeOfRspFileBlk()));
					return false;
				}
				result = true;
				break;

			case Const.STATE_SET_TIME:

				// Unlike the other general replies, a matching set-time reply does not reset
				// retryTime.
				if (locReturnDataLength == CmdDataParser.sizeOfRspGeneral())
				{
					if (buf[0] == Const.CMD_SET_TIME && buf[2] == 0x00 && buf[3] == 0x00)
					{
						if (!checkSetTimeAction(buf, Const.STATE_SET_TIME))
						{
							Log.w(TAG, "Check set time action fail");
						}
					}
				}
				else if (locReturnDataLength > CmdDataParser.sizeOfRspGeneral())
				{
					retryTime++;

					String sendStr = String
							.format(
									"<iTrainer><state>%d</state><commandLength>%d</commandLength><retryTime>%d</retryTime></iTrainer>",
									curState, locReturnDataLength, retryTime);

					UnityPlayer.UnitySendMessage("MemoryObject", "showErrorInfo", sendStr);
				}
				else
				{
					return false;
				}
				result = true;
				break;

			default:
				// An unknown state keeps the buffer, so later chunks keep being appended to it.
				Log.w(TAG, String.format("unknown state: %d, length: %d", curState, locReturnDataLength));
				return false;
		}

		return result;
	}

	/**
	 * 解析文件请求的返回，计算需要接收的块数并通知 Unity
	 * 
	 * @return true 表示成功，false 表示失败
	 */
	public static boolean startReceiveFile(byte[] retData)
	{
		boolean success = true;
		RspFileReq rspData = CmdDataParser.parseToFileReq(retData);
		// Needs a zero result and a file larger than one block. The count is the size divided by
		// MAX_BLOCK_SIZE, rounded up: a size of 2 × MAX_BLOCK_SIZE + 1 gives 2 and then 3.
		// Anything else is reported to Unity as a failed swing.
		if (rspData.getResult() == Const.ERROR_T.NO_ERR.getIndex()
				&& rspData.getFileSize() > CmdDataParser.MAX_BLOCK_SIZE)
		{
			CurrBlock = -1;
			maxBlocks = rspData.getFileSize() / CmdDataParser.MAX_BLOCK_SIZE;
			if (rspData.getFileSize() % CmdDataParser.MAX_BLOCK_SIZE > 0)
			{
				maxBlocks += 1;
			}

			Log.w(TAG, String.format("need max blocks count :%d rspData.getFileSize():%d", maxBlocks, rspData.getFileSize()));

			String sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", Const.STATE_GET_FILE);
			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);
			Log.w("TEMPPOINTS", "startReceiveFile Notify local state");
		}
		else
		// 错误
		{
			callFailSwingToUnity();
			Log.w(TAG, "Receive error result in startReceiveFile");
			success = false;
		}
		return success;
	}

	/**
	 * 收集从硬件返回的每块的数据，请求下一块，并判断文件是不是收集完毕了
	 * 
	 * @return 错误码，NO_ERR 表示成功
	 */
	public static short collectSwingBlock(byte[] byteblock)
	{
		Log.w("TEMPPOINTS", "collecting..... collectSwingBlock");

		short error = (short) Const.ERROR_T.NO_ERR.getIndex();
		short result = error;

		RspFileBlk rspBLK = CmdDataParser.parseToFileBlk(byteblock.clone());

		// The checksum is computed over the raw reply and compared with the low 16 bits of the
		// reported one; a mismatch returns before CurrBlock or the collected data change.
		long expChecksum = Const.CalcChecksum(byteblock, CmdDataParser.sizeOfRspFileBlk());

		if ((rspBLK.getChecksum() & 0xFFFF) != expChecksum)
		{
			Log.w(TAG, String.format("ERROR CHECKSUM: Get checksum:%d,expect checksum:%d", rspBLK.getChecksum(), expChecksum));
			Log.w(TAG, String.format("Bytes: %s ", DataUtil.getStringFromBytes(byteblock)));
			return (short) Const.ERROR_T.ERR_CHECKSUM.getIndex();
		}

		// Blocks must arrive strictly in sequence: after block 2 only block 3 is accepted, and a
		// repeat or a gap returns ERR_BLOCK_NUM without storing anything.
		if (CurrBlock + 1 != rspBLK.getCurrBlock())
		{
			Log.w(TAG, String.format("ERROR BLOCK NUM：NOT THE RIGHT ORDER,last Curblock:%d,this currblock:%d", CurrBlock, rspBLK.getCurrBlock()));
			result = (short) Const.ERROR_T.ERR_BLOCK_NUM.getIndex();
			return result;
		}

		CurrBlock = rspBLK.getCurrBlock();

		if (CurrBlock >= maxBlocks)
		{
			Log.w(TAG, "ERROR BLOCK NUM：BIGGER THAN MAXBLOCKS");
			result = (short) Const.ERROR_T.ERR_BLOCK_NUM.getIndex();
			return result;
		}

		// The payload is appended in block order to build the full sensor file that
		// checkSwingBlocks analyses.
		swingDataBlocks = DataUtil.byteMerger(swingDataBlocks, rspBLK.getData());

		// Progress reaches Unity as maxBlocks and the index just stored, for example 4 and 2 after
		// the third of four blocks.
		String sendStr = String
				.format(
						"<iTrainer><action>swing</action><state>committedswing</state><uploadProgress><maxBlocks>%d</maxBlocks><currentBlockID>%d</currentBlockID></uploadProgress></iTrainer>",
						maxBlocks, CurrBlock);

		UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendStr);

		CfgUtil cfgTool = CfgUtil.getConfigInstance();
		MainActivity mainActivity = cfgTool.getMainActivity();
		if (mainActivity != null)
		{
			// The next block is requested before this block's data is checked; the last block,
			// index maxBlocks - 1, triggers no request.
			if (CurrBlock < maxBlocks - 1)
			{
				Log.w(TAG, String.format("[collectSwingBlock] Build_startGetFile: CurrBlock(%d <==> %d)", CurrBlock, maxBlocks));
				byte[] cmdBytes = CmdDataParser.Build_startGetFile((int) CurrBlock + 1);
				mainActivity.parseAndSendCMD(cmdBytes, Const.STATE_RSP_FILE);
			}
			else
			{
				Log.w(TAG, String.format("[collectSwingBlock] Build_startGetFile:  CurrBlock is the end block(%d <==> %d), no need to send request", CurrBlock, maxBlocks));
			}

		}
		else
		{
			Log.e(TAG, "[collectSwingBlock] Build_startGetFile:  currntActivity == null ??? ");
		}

		// For any block but the last, checkSwingBlocks returns ERR_STATE_LESS_NUM_BLOCKS, which
		// becomes NO_ERR below; on the last block it runs the whole analysis.
		result = checkSwingBlocks();

		if (result == Const.ERROR_T.NO_ERR.getIndex())
		{
			Log.w(TAG, String.format("SwingDataBlocks count:%d", swingDataBlocks.length));
			// Cleared only after a successful analysis. The saved swing keeps a reference to the
			// old array, so replacing the field does not affect it.
			if (swingDataBlocks != null && swingDataBlocks.length > 0)
				swingDataBlocks = new byte[]
				{};
		}
		else if (result == Const.ERROR_T.ERR_STATE_LESS_NUM_BLOCKS.getIndex())
		{
			result = error;
		}

		return result;
	}

	/**
	 * Derives handedness from the master's stored sensor data, then sends the master's info and
	 * vectors; a null master sends nothing.
	 */
	public static void sendMasterDataToUnity(MasterSwing masterSwing)
	{
		if (masterSwing != null)
		{
			SwingHeader masterHeader = DataAnalyser.calcSwingHeader(masterSwing.getSensordata(), masterSwing.getSensordata().length);
			boolean masterbLeftHanded = false;

			if (masterHeader != null)
			{
				// A flag value of 1 means left-handed; any other value, or no header at all,
				// counts as right-handed.
				if (masterHeader.getFlags().getbLeftHanded() == 1) masterbLeftHanded = true;
			}

			DataUtil.sendMasterInfo(masterSwing, masterbLeftHanded);
			DataUtil.sendMasterVectors(masterSwing, false);
		}
	}

	/**
	 * Rebuilds the header from the stored sensor data only to learn handedness, then sends the
	 * swing record as XML to setInfoData.
	 */
	public static void sendBaseInfoToUnity(SwingData swingData)
	{
		SwingHeader swingHeader = DataAnalyser.calcSwingHeader(swingData.getBaseSwingData().getSensordata(), swingData.getBaseSwingData().getSensordata().length);

		boolean userbLeftHanded = false;

		if (swingHeader != null)
		{
			if (swingHeader.getFlags().getbLeftHanded() == 1) userbLeftHanded = true;
		}

		String resultXML = XMLHelper.transformSwingObjToXML(swingData.getBaseSwingData(), userbLeftHanded);
		UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", resultXML);
	}

	public static void sendVectorsToUnity(SwingData swingData)
	{
		String vectorsXML = XMLHelper.getVectorsXMLFromData(swingData);
		UnityPlayer.UnitySendMessage("MemoryObject", "setVectorsData", vectorsXML);
	}

	/**
	 * Club XML is sent only when a header can be derived from the stored sensor data.
	 */
	public static void sendClubDataToUnity(SwingData swingData)
	{
		SwingHeader swingHeader = DataAnalyser.calcSwingHeader(swingData.getBaseSwingData().getSensordata(), swingData.getBaseSwingData().getSensordata().length);

		if (swingHeader != null)
		{
			String clubXML = XMLHelper.getClubXMLFromData(swingHeader);
			UnityPlayer.UnitySendMessage("MemoryObject", "setClubDataToSwing", clubXML);
		}
	}

	/**
	 * 检查是否已收齐所有块，收齐后分析挥杆数据、保存并发送到 Unity
	 * 
	 * @return 错误码，块未收齐时为 ERR_STATE_LESS_NUM_BLOCKS
	 */
	public static short checkSwingBlocks()
	{
		short result = 0;
		CfgUtil cfgTool = CfgUtil.getConfigInstance();

		// With maxBlocks 4, CurrBlock 0 to 2 gives ERR_STATE_LESS_NUM_BLOCKS, 3 starts the
		// analysis, and any larger value gives ERR_BLOCK_NUM.
		if (CurrBlock > maxBlocks - 1)
		{
			result = (short) Const.ERROR_T.ERR_BLOCK_NUM.getIndex();
			return result;
		}
		else if (CurrBlock == maxBlocks - 1)
		{
			Log.w(TAG, "Start Analyse: " + (swingDataBlocks == null ? " swingDataBlocks = NULL!! " : swingDataBlocks.length));

			SwingData swingData = null;

			try
			{
				String flexVStr = cfgTool.getSelectedClub().getFlex();
				// An empty or null flex falls back to 2. A non-numeric flex or a missing club
				// throws inside the try and is returned as ERR_UMDATA_CALCULATE.
				if ("".equals(flexVStr) || flexVStr == null) flexVStr = "2";
				swingData = DataAnalyser.calcSwingData(swingDataBlocks, swingDataBlocks.length, Integer.parseInt(flexVStr), false);
			}
			catch (Exception exception)
			{
				Log.w(TAG, String.format("Failed to init,Exception:%s", exception.getMessage()));
				result = (short) Const.ERROR_T.ERR_UMDATA_CALCULATE.getIndex();
				return result;
			}

			// The raw concatenated blocks become the swing's sensor data; the send helpers below
			// parse them again to read the header.
			swingData.getBaseSwingData().setSensordata(swingDataBlocks);

			boolean bLeftHandSwing = false;

			SwingHeader swingHeader = swingData.getSwingHeader();

			if (swingHeader != null && swingHeader.getFlags() != null)
			{
				if (swingHeader.getFlags().getbLeftHanded() == 1) bLeftHandSwing = true;
				else bLeftHandSwing = false;
			}

			// Ball flight goes to Unity before the swing is scored or saved.
			DataUtil.sendBallFlightXMLString(swingData.getBallFlightVectors(), false, bLeftHandSwing);

			DatabaseTool dbTool = new DatabaseTool();

			// In challenge mode with a current master swing, the swing is scored against that
			// master and the master's data is sent too; without a master the swing is saved
			// unscored.
			if (cfgTool.isbChallenge())
			{
				MasterSwing masterSwing = dbTool.getCurMasterSwingData();
				if (masterSwing != null)
				{
					// publish master data here
					cfgTool.setCurrentMasterSwingID(masterSwing.getKey());
					// set scores, get score from swing
					SwingScoreTool scoreTool = new SwingScoreTool(swingData.getBaseSwingData(), masterSwing);
					swingData.getBaseSwingData().setScores(scoreTool.getWholeScore());
					sendMasterDataToUnity(masterSwing);
				}
			}

			Swing theSwing = swingData.getBaseSwingData();
			theSwing.setUserkey(cfgTool.getCurrentUser().getKey());
			theSwing.setClubkey(cfgTool.getSelectedClub().getKey());

			int savedSwingKey = dbTool.insertSwingData(theSwing, cfgTool.isbChallenge());
			Log.e("TEMPPOINT", "After insert the all swing record is! " + cfgTool.getAllSwingRecord().size());
			// The new key becomes both the current and the backup swing ID; the video cut below
			// and the player lookups use the current ID.
			cfgTool.setCurrentSwingID(savedSwingKey);
			cfgTool.setBackupSwingID(savedSwingKey);

			// send swing data to Unity
			sendBaseInfoToUnity(swingData);

			// send swing vectors to Unity
			sendVectorsToUnity(swingData);

			// send club data to Unity
			sendClubDataToUnity(swingData);

			// With video on, Unity first gets finished and then success once the cut completes or
			// fails; without video, success is sent at once.
			if (cfgTool.isbOpenVideo())
			{
				String finishString = "<iTrainer><action>swing</action><state>finished</state></iTrainer>";

				UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", finishString);

				// The clip keeps the last backswing plus downswing milliseconds of the recording.
				// For a 5000 ms video with 800 + 300 ms it keeps 3900 to 5000; if the video is
				// shorter than the swing, the start is clamped to 0.
				int totalTimeVal = swingData.getBaseSwingData().getBackms() + swingData.getBaseSwingData().getDownms();

				int videoDuration = VideoUtil.getDuration();

				int startTimeVal = videoDuration - totalTimeVal;

				if (videoDuration - totalTimeVal < 0)
				{
					startTimeVal = 0;
				}
				else
				{
					startTimeVal = videoDuration - totalTimeVal;
				}

				Log.i("MainActivity", String.format("Before cut video, start time is:%d, end time is:%d", startTimeVal, startTimeVal + totalTimeVal));

				VideoUtil.startCutVideo(startTimeVal, startTimeVal + totalTimeVal, cfgTool.getCurrentSwingID(), new VideoUtil.OnCutListener()
				{
					@Override
					public void onProgressUpdate(int currentFrameIndex, int maxFrameIndex)
					{

					}

					@Override
					public void onError()
					{
						// A failed cut still reports success, so the swing result is shown without
						// a clip.
						String successString = "<iTrainer><action>swing</action><state>success</state></iTrainer>";
						UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", successString);
					}

					@Override
					public void onComplete(int countFrame)
					{
						// Unity回调显示表示成功的进度！
						String successString = "<iTrainer><action>swing</action><state>success</state></iTrainer>";
						UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", successString);
					}
				});
			}
			else
			{
				// Unity回调显示表示成功的进度！
				String successString = "<iTrainer><action>swing</action><state>success</state></iTrainer>";
				UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", successString);
			}

			result = (short) Const.ERROR_T.NO_ERR.getIndex();
		}
		else result = (short) Const.ERROR_T.ERR_STATE_LESS_NUM_BLOCKS.getIndex();

		return result;
	}

	/**
	 * Check the return value of the set club command
	 */
	static public boolean checkSetClubReturn(byte[] retData, int state)
	{
		// Unity is told of success whenever the checksum matches, whatever the result byte is; the
		// return value is true only when the result is also 0.
		boolean success = false;

		if (retData.length == CmdDataParser.sizeOfRspGeneral())
		{
			RspGeneral response = CmdDataParser.parseToGeneral(retData);

			if (response.getChecksum() == Const.CalcChecksum(retData, CmdDataParser.sizeOfRspGeneral()))
			{
				String sendString = "<iTrainer><action>setclub</action><state>success</state></iTrainer>";

				UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendString);

				Log.w(TAG, "Set club success!");

				if (response.getResult() == 0) success = true;
			}
		}

		return success;
	}

	/**
	 * 下发完命令之后，返回UI的操作，主要是将当前的状态发送到UI。转成字符串为：
	 * 
	 * <iTrainer><state>%d</state><info>uncompleted</info></iTrainer>
	 * 
	 * @return 校验和正确时为 true
	 */
	static public boolean checkAnaStateWithUIState(byte[] retData, int state)
	{

		// Checks only length and checksum, not the result field, then reports the given state to
		// Unity as uncompleted.
		boolean success = false;

		if (retData.length == CmdDataParser.sizeOfRspGeneral())
		{
			RspGeneral response = CmdDataParser.parseToGeneral(retData);

			if (response.getChecksum() == Const.CalcChecksum(retData, CmdDataParser.sizeOfRspGeneral()))
			{
				String sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", state);

				UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);

				success = true;
			}
		}

		return success;
	}

	/**
	 * Reads the polled analysis state during bearing or address; of the possible outcomes, only
	 * ANA_STATE_SWING returns true.
	 */
	static public boolean checkAnaStateReturn(byte[] retData, int state)
	{
		boolean success = false;

		RspGeneral returnDataT = CmdDataParser.parseToGeneral(retData);

		String sendString = "";

		// ANA_STATE_SWING means the sensor reached the swing phase. The local state is forced to
		// STATE_SWING, and all per-swing sound and recording flags are cleared for the new attempt.
		if (returnDataT.getResult() == Const.ANA_STATE_SWING)
		{
			sendString = "<iTrainer><action>address</action><state>success</state></iTrainer>";

			UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendString);

			Log.w(TAG, "Address Success");
			bPlayAddressSound = true;
			BTStateManager.setCurState(Const.STATE_SWING);

			Log.w(TAG, String.format("LOCAL STATE:%d", BTStateManager.getCurState()));

			sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", Const.STATE_SWING);

			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);

			bPlayErrorSound = false;
			bReStartRecordForError = false;
			bPlayReAddressSound = false;
			bIntoFollowState = false;

			success = true;
		}
		else if (returnDataT.getResult() == Const.ANA_STATE_IDLE)
		{
			// Reports calibration as done but changes neither the recorded state nor the flags,
			// and returns false.
			sendString = "<iTrainer><action>calibrate</action><state>success</state></iTrainer>";

			UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendString);

			Log.w(TAG, "Calibrate Success");
		}
		else
		{
			// Any other result echoes the caller's state to Unity as uncompleted.
			sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", state);

			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);
		}

		return success;
	}

	/**
	 * Runs on each poll during the swing, and the boolean flags make each side effect fire once
	 * per phase rather than once per poll. Three WAIT_STABLE polls in a row send one error
	 * message; a later SWING poll clears bPlayErrorSound, so another WAIT_STABLE sends the message
	 * again.
	 */
	static public boolean checkSwingReturn(byte[] retData, int state)
	{
		boolean result = false;

		RspGeneral returnDataT = CmdDataParser.parseToGeneral(retData);

		String sendString = "";

		// Only ANA_STATE_IDLE completes the swing state. The other results keep it marked
		// uncompleted.
		if (returnDataT.getResult() == Const.ANA_STATE_IDLE)
		{
			Log.w(TAG, "checkSwingReturn:ANA_STATE_IDLE");

			sendString = String.format("<iTrainer><state>%d</state><info>completed</info></iTrainer>", state);
			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);

			result = true;
		}
		else if (returnDataT.getResult() == Const.ANA_STATE_WAIT_STABLE)
		{
			Log.w(TAG, "checkSwingReturn:ANA_STATE_WAIT_STABLE");

			sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", state);
			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);

			if (!bPlayErrorSound)
			{
				callErrorSwingMovementToUnity();
				Log.w(TAG, "Call unity to play error sound!");
				bPlayErrorSound = true;
			}

			// A return to waiting re-arms the re-address message, the recording start and the
			// follow handling for the next attempt.
			bPlayReAddressSound = false;
			bReStartRecordForError = false;
			bIntoFollowState = false;

			Log.w(TAG, "Re address ing ??");
		}
		else if (returnDataT.getResult() == Const.ANA_STATE_SWING)
		{
			Log.w(TAG, "checkSwingReturn:ANA_STATE_SWING");

			sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", state);
			// This branch alone uses notifyLocalStateWithoutInvoke in place of notifyLocalState.
			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalStateWithoutInvoke", sendString);

			if (!bPlayReAddressSound)
			{
				callReAddressOKToUnity();
				Log.w(TAG, "re address/ address ok , play sound!");
				bPlayReAddressSound = true;
			}

			// Recording starts on the first SWING poll of a phase and stops on the first FOLLOW
			// poll through finishRecordVideo.
			if (!bReStartRecordForError)
			{
				MainActivity mainAC = CfgUtil.getConfigInstance().getMainActivity();

				if (mainAC != null)
				{
					mainAC.startRecordVideo();
				}

				bReStartRecordForError = true;
			}

			bPlayErrorSound = false;
		}
		else if (returnDataT.getResult() == Const.ANA_STATE_FOLLOW)
		{
			Log.w(TAG, "checkSwingReturn:ANA_STATE_FOLLOW");

			if (!bIntoFollowState)
			{
				MainActivity mainAC = CfgUtil.getConfigInstance().getMainActivity();

				if (mainAC != null)
				{
					mainAC.finishRecordVideo(true);
				}

				bIntoFollowState = true;
			}

			Log.w(TAG, "Finish record video!");

			sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", state);
			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);

			Log.w(TAG, "Swinging still not uncompleted!");
		}
		else
		{
			Log.w(TAG, "checkSwingReturn:OTHER!");

			sendString = String.format("<iTrainer><state>%d</state><info>uncompleted</info></iTrainer>", state);
			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", sendString);
			Log.w(TAG, "Swinging still not uncompleted!");

			Log.w(TAG, "Enter unknown state!!!");
		}

		return result;
	}

	/**
	 * A non-zero last error fails the swing. Otherwise the no-ball flag is stored in the
	 * configuration and Unity is told the stats are complete; the recorded state is not changed
	 * here.
	 */
	static public boolean checkSwingData(byte[] retData)
	{
		boolean success = false;

		RspGetStats retStats = CmdDataParser.parseToGetStats(retData);

		BaseANAStats swingStats = retStats.getStats();

		if (swingStats.getLastError() != 0)
		{
			callFailSwingToUnity();

			Log.w(TAG, "swing failed");
		}
		else
		{
			// 标记是否为 No_Ball_Swing
			if (swingStats.getImpType() == Const.IMPACT_NO_BALL)
			{
				CfgUtil.getConfigInstance().setbNoBallSwing(true);
			}
			else
			{
				CfgUtil.getConfigInstance().setbNoBallSwing(false);
			}

			String stateStr = String.format("<iTrainer><state>%d</state><info>completed</info></iTrainer>", Const.STATE_GET_SWING_STATS);
			UnityPlayer.UnitySendMessage("MemoryObject", "notifyLocalState", stateStr);
			success = true;
		}

		return success;
	}

	/**
	 * Checks the command code first and then the checksum over the whole reply, and sends the
	 * first failing check to checkSetTimeErrorAction. Success is reported when both pass; the
	 * return value also needs a zero result.
	 */
	static public boolean checkSetTimeAction(byte[] retData, int state)
	{
		boolean success = false;
		String sendString = "";

		if (retData.length != CmdDataParser.sizeOfRspGeneral())
		{
			Log.w(TAG, "checkSetTimeAction: retData length is incorrect");
		}
		else
		{
			RspGeneral response = CmdDataParser.parseToGeneral(retData);

			if (Const.CMD_SET_TIME != response.getCommand())
			{
				sendString = "<iTrainer><action>settime</action><data>command not right</data></iTrainer>";
				UnityPlayer.UnitySendMessage("MemoryObject", "checkSetTimeErrorAction", sendString);
			}
			else if (response.getChecksum() != Const.CalcChecksum(retData, retData.length))
			{
				sendString = "<iTrainer><action>settime</action><data>checksum not right</data></iTrainer>";
				UnityPlayer.UnitySendMessage("MemoryObject", "checkSetTimeErrorAction", sendString);
			}
			else
			{
				sendString = "<iTrainer><action>settime</action><state>success</state></iTrainer>";

				UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendString);

				Log.w(TAG, "Set time success!");

				if (response.getResult() == 0) success = true;
			}
		}

		return success;
	}

	/**
	 * Confirms idle mode to Unity, with special set to 1 or 0 from isAutoRestartAfterCleanBT, and
	 * restarts the Bluetooth heartbeat.
	 */
	static public void callBTIdleReturn()
	{
		String sendStr = String.format("<iTrainer><action>clean</action><state>success</state><special>%d</special></iTrainer>", isAutoRestartAfterCleanBT ? 1 : 0);

		UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendStr);

		Log.w(TAG, "Set idle state success!");

		TransmitEngine.getInstance().startHeart();
	}

	/**
	 * Each of these helpers sends one fixed message to Unity's MemoryObject and keeps no state.
	 */
	static public void callFailSwingToUnity()
	{
		String sendString = "<iTrainer><action>swing</action><state>failedswing</state></iTrainer>";

		UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendString);
	}

	static public void callTimeoutToUnity()
	{
		String sendString = "<iTrainer><key>1</key><info>timeout</info></iTrainer>";
		UnityPlayer.UnitySendMessage("MemoryObject", "ShowBTStatus", sendString);
	}

	static public void callErrorSwingMovementToUnity()
	{
		String sendString = "<iTrainer><action>swing</action><state>errorswingmovement</state></iTrainer>";

		UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendString);
	}

	static public void callReAddressOKToUnity()
	{
		String sendString = "<iTrainer><action>swing</action><state>readdresssuccess</state></iTrainer>";

		UnityPlayer.UnitySendMessage("MemoryObject", "setInfoData", sendString);
	}

	static public void callIdleStateToUnity()
	{
		UnityPlayer.UnitySendMessage("MemoryObject", "clearToIdleState", "");
	}

	static public int calcBatteryLevel(byte[] data)
	{
		// The parsed shutoff and voltage are logged and then formatted by XMLHelper for Unity's
		// SetBatteryLevel.
		RspBattery returnDataT = CmdDataParser.parseToBattery(data);

		Log.w(TAG, String.format("calcBatteryLevel shutoff returnDataT:%f", returnDataT.getShutoff()));
		Log.w(TAG, String.format("calcBatteryLevel voltage returnDataT:%f", returnDataT.getVoltage()));

		String sendString = XMLHelper.transformBatteryTToXML(returnDataT);

		UnityPlayer.UnitySendMessage("MemoryObject", "SetBatteryLevel", sendString);

		// Reading the battery always ends in STATE_IDLE, and the method always returns NO_ERR.
		BTStateManager.setCurState(Const.STATE_IDLE);

		return Const.ERROR_T.NO_ERR.getIndex();
	}

	/**
	 * An open image picker is closed; otherwise a quit dialog is shown. bClickQuit blocks re-entry
	 * until the picker closes or a dialog button or cancel clears it.
	 */
	public void onClickPhCancel()
	{
		if (bClickQuit) return;
		else bClickQuit = true;

		CfgUtil cfgTool = CfgUtil.getConfigInstance();

		Activity imagePicker = cfgTool.getImagePickerActivity();

		if (imagePicker != null)
		{
			imagePicker.finish();
			bClickQuit = false;
		}
		else
		{
			final MainActivity activity = this;

			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					CfgUtil cfgTool = CfgUtil.getConfigInstance();

					AlertDialog.Builder quitDialogBuilder = new AlertDialog.Builder(cfgTool.getMainContext())
							.setTitle("Warning!")
							.setMessage("Are you sure to quit?")
							.setPositiveButton("YES", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									bClickQuit = false;
									dialog.dismiss();
									// The activity is finished first, and then the idle command is
									// sent with the auto-restart flag off.
									MainActivity.this.finish();
									activity.cancelBTAction(false);
								}

							}).setNegativeButton("NO", new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									bClickQuit = false;
									dialog.dismiss();
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener()
							{

								@Override
								public void onCancel(DialogInterface dialog)
								{
									bClickQuit = false;
								}
							});

					quitDialogBuilder.show();
				}
			});
		}
	}

	/**
	 * 是否显示视频的确认窗口
	 */
	public boolean showVideoConfirmWindow(boolean bFullScreen)
	{
		// 弹出视频确认提示框
		addPreviewView(this, bFullScreen, cfgTool.getCurrentLanguageAB(), cfgTool.getCurrentUser().isbDominantHand());
		
		// Unity covers its main screen while the preview shows; hideVideoConfirmWindow removes the
		// cover.
		UnityPlayer.UnitySendMessage("MemoryObject", "showMainScreenShelter", "");
		
		return true;
	}

	/**
	 * Does nothing when no overlay exists, so a second call sends no extra message to Unity.
	 */
	public void hideVideoConfirmWindow()
	{
		// 隐藏视频确认窗口，同时将预览的相机释放
		if (previewLayout != null)
		{
			releasePreviewCamera();
			
			UnityPlayer.UnitySendMessage("MemoryObject", "hideMainScreenShelter", "");
		}
	}
	
	/**
	 * 隐藏视频的确认窗口，需要时同时停止录制
	 */
	public void hideVideoConfirmWindowForUnity(boolean bFinishRecord)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (cfgTool.isbOpenVideo())
				{
					MainActivity mainAC = CfgUtil.getConfigInstance().getMainActivity();

					if (mainAC != null)
					{
						mainAC.hideVideoConfirmWindow();
					}
				}
			}
		});
		
		// The recorder is stopped on the calling thread, without waiting for the hide posted
		// above.
		if (bFinishRecord)
		{
			Camera currentCamera = cfgTool.getCurCamera();
			
			if (currentCamera != null)
			{
				VideoUtil.stopRecord();
			}
		}
	}

	/**
	 * 释放相机 预览的对象实例
	 */
	private void releasePreviewCamera()
	{
		// Detaches every overlay view and drops the references, so the next addPreviewView builds
		// a fresh overlay.
		if (previewLayout != null)
		{
			((ViewGroup) cameraPreview.getParent()).removeView(cameraPreview);

			((ViewGroup) cameraFrameLayout.getParent()).removeView(cameraFrameLayout);

			// Buttons are detached only when visible; invisible ones go away with previewLayout
			// itself.
			if (previewOKBtn.getVisibility() == View.VISIBLE)
			{
				((ViewGroup) previewOKBtn.getParent()).removeView(previewOKBtn);
			}

			if (previewSwitchBtn.getVisibility() == View.VISIBLE)
			{
				((ViewGroup) previewSwitchBtn.getParent()).removeView(previewSwitchBtn);
			}

			((ViewGroup) preCheckView.getParent()).removeView(preCheckView);
			((ViewGroup) previewLayout.getParent()).removeView(previewLayout);

			cameraPreview = null;
			cameraFrameLayout = null;
			previewOKBtn = null;
			previewSwitchBtn = null;
			preCheckView = null;
			previewLayout = null;
		}
	}

	public void refreshCheckingView(String languageStr, boolean bFullScreen, boolean bLeftHanded)
	{
	}

	/**
	 * Builds the overlay on first use and otherwise reshows it and restarts the preview; either
	 * way, the margins and button visibility are then set from bFullScreen.
	 */
	private void addPreviewView(Activity curAC, boolean bFullScreen, String languageStr, boolean bLeftHanded)
	{
		final boolean bFullScreenState = bFullScreen;
		final boolean bLeftHandedState = bLeftHanded;
		final String cLanguageStr = languageStr;
		final MainActivity activity = this;

		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The same params object is shared by the frame layout and the check view and, on
				// first creation, by the preview itself, so the margin changes below reach all of
				// them.
				RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				if (previewLayout == null)
				{
					previewLayout = new RelativeLayout(activity);

					// 父布局的属性
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					// 相机预览属性
					cameraFrameLayout = new FrameLayout(activity);

					cameraFrameLayout.setLayoutParams(subParams);

					cameraPreview = new CameraPreview(activity, cfgTool.getCurCamera(), bFullScreenState);

					cameraPreview.setZOrderMediaOverlay(true);

					cameraPreview.setLayoutParams(subParams);

					// 相机预览效果层
					if (bFrontCamera)
					{
						preCheckView = new PreviewCheckView(activity, cLanguageStr, bFullScreenState, !bLeftHandedState);
						preCheckView.setLayoutParams(subParams);
					}
					else
					{
						preCheckView = new PreviewCheckView(activity, cLanguageStr, bFullScreenState, bLeftHandedState);
						preCheckView.setLayoutParams(subParams);
					}

					// 创建切换摄像头的图标！
					RelativeLayout.LayoutParams switchBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					switchBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
					switchBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

					previewSwitchBtn = new ImageButton(activity);
					previewSwitchBtn.setBackgroundColor(Color.TRANSPARENT);
					Bitmap bgImg = DataUtil.getImageFromAssetsFile(activity, "camera_normal.png");
					previewSwitchBtn.setImageBitmap(bgImg);
					previewSwitchBtn.setLayoutParams(switchBtnParams);

					// 添加事件！
					previewSwitchBtn.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Toggling rebuilds the check view with the handedness that matches
							// the camera and switches the preview. The new view is added last, so
							// it draws above both buttons, and its fresh params carry no margins.
							if (bFrontCamera)
							{
								bFrontCamera = false;
							}
							else
							{
								bFrontCamera = true;
							}

							cfgTool.setFrontCamera(bFrontCamera);

							((ViewGroup) preCheckView.getParent()).removeView(preCheckView);

							RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

							if (bFrontCamera)
							{
								preCheckView = new PreviewCheckView(activity, cLanguageStr, bFullScreenState, !bLeftHandedState);
							}
							else
							{
								preCheckView = new PreviewCheckView(activity, cLanguageStr, bFullScreenState, bLeftHandedState);
							}

							preCheckView.setLayoutParams(subParams);
							previewLayout.addView(preCheckView);

							cameraPreview.switchCameraView(bFrontCamera);
						}
					});

					// 添加
					RelativeLayout.LayoutParams okBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					okBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
					okBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

					previewOKBtn = new ImageButton(activity);
					previewOKBtn.setBackgroundColor(Color.TRANSPARENT);
					Bitmap bgImg2 = DataUtil.getImageFromAssetsFile(activity, "setup_ok_normal.png");
					previewOKBtn.setImageBitmap(bgImg2);
					previewOKBtn.setLayoutParams(okBtnParams);

					// OK 按钮事件！
					previewOKBtn.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// 释放预览相机
							if (previewLayout != null)
							{
								activity.hideVideoConfirmWindow();
							}
						}
					});

					cameraFrameLayout.addView(cameraPreview);

					previewLayout.addView(cameraFrameLayout);

					previewLayout.addView(preCheckView);

					previewLayout.addView(previewOKBtn);

					previewLayout.addView(previewSwitchBtn);

					// Buttons start hidden; only the full-screen branch below shows them.
					previewOKBtn.setVisibility(View.INVISIBLE);
					previewSwitchBtn.setVisibility(View.INVISIBLE);

					// The overlay is added over the existing content with CENTER_IN_PARENT params.
					activity.addContentView(previewLayout, params);
				}
				else
				{
					previewLayout.setVisibility(View.VISIBLE);
					cameraPreview.setVisibility(View.VISIBLE);
					cameraPreview.setZOrderMediaOverlay(true);
					cameraPreview.startCameraPreviewing();
				}

				// Windowed mode insets the view by 15% at the top, 5% at the bottom and 10% on
				// each side and keeps the buttons hidden. On a 1080x1920 screen that is 288, 96
				// and 108 pixels.
				if (!bFullScreenState)
				{
					Point screenP = ScreenTool.getDisplayScreenResolution(activity.getWindowManager());

					subParams.topMargin = (int) (0.15f * screenP.y);
					subParams.bottomMargin = (int) (0.05f * screenP.y);
					subParams.leftMargin = (int) (0.1f * screenP.x);
					subParams.rightMargin = (int) (0.1f * screenP.x);

					cameraFrameLayout.setLayoutParams(subParams);
					preCheckView.setLayoutParams(subParams);
					preCheckView.setLanguageStr(cLanguageStr);
					preCheckView.setbFullScreen(bFullScreenState);
					preCheckView.invalidate();
					previewOKBtn.setVisibility(View.INVISIBLE);
					previewSwitchBtn.setVisibility(View.INVISIBLE);
				}
				else
				{
					subParams.topMargin = 0;
					subParams.bottomMargin = 0;
					subParams.leftMargin = 0;
					subParams.rightMargin = 0;

					cameraFrameLayout.setLayoutParams(subParams);
					preCheckView.setLayoutParams(subParams);
					preCheckView.setLanguageStr(cLanguageStr);
					preCheckView.setbFullScreen(bFullScreenState);
					preCheckView.invalidate();
					previewOKBtn.setVisibility(View.VISIBLE);
					previewSwitchBtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 开始录制：视频开启且有相机时显示预览窗口
	 */
	public void startRecordVideo()
	{
		// Shows the windowed preview only when video is enabled and a camera is available;
		// otherwise nothing happens.
		if (cfgTool.isbOpenVideo())
		{
			Camera currentCamera = cfgTool.getCurCamera();

			if (currentCamera != null)
			{
				showVideoConfirmWindow(false);
			}
		}
	}

	/**
	 * 停止录制并隐藏预览窗口
	 */
	public void finishRecordVideo(final boolean bValid)
	{
		// Hides the preview on the UI thread while VideoUtil.stopRecord runs on the caller's
		// thread, but only when video is enabled and a camera exists.
		if (cfgTool.isbOpenVideo())
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					MainActivity mainAC = CfgUtil.getConfigInstance().getMainActivity();
					mainAC.hideVideoConfirmWindow();
				}
			});

			Camera currentCamera = cfgTool.getCurCamera();

			if (currentCamera != null)
			{
				VideoUtil.stopRecord();
			}
		}
	}

	/**
	 * 查看当前挥杆是否存在视频
	 */
	public boolean checkIsCurSwingHasVideo()
	{
		int curSwingID = cfgTool.getCurrentSwingID();

		boolean bRet = FramePlayer.exist(curSwingID, false);

		return bRet;
	}

	// 初始化
	public void initVideoPlayer()
	{
		final MainActivity activity = this;

		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// This code already runs on the UI thread, so quitVideoPlayer's removal runs at
				// once and videoPlayer is null before a new player is made.
				if (videoPlayer != null)
				{
					activity.quitVideoPlayer();
				}

				// Challenge mode builds a player for the user's swing and the master's swing,
				// labelled with both names. It needs the master swing and its master user; if
				// either is missing it only logs.
				if (cfgTool.isbChallenge())
				{
					// 查看是不是本地视频
					int swingID = cfgTool.getCurrentSwingID();

					int mSwingID = cfgTool.getCurrentMasterSwingID();

					DatabaseTool dbTool = new DatabaseTool();

					// 查看是不是master的视频
					MasterSwing masterSwing = dbTool.getMasterSwingByKey(cfgTool.getCurrentMasterSwingID());

					if (masterSwing != null)
					{
						MasterUser master = dbTool.getMasterByKey(masterSwing.getUserkey());

						if (master == null)
						{
							Log.e(TAG, "MASTER USER NOT EXSIT!");
						}
						else
						{
							videoPlayer = new FramePlayer(activity, swingID, cfgTool.getCurrentUser().getName(), mSwingID, master.getName());

							videoPlayer.setOnProgressUpdateListener(activity);

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

							activity.addContentView(videoPlayer, params);

							// Only the challenge player starts playing here; the single-swing
							// player is just added.
							activity.playVideoPlayer();
						}
					}
					else
					{
						Log.e(TAG, "MASTER SWING NOT EXSIT!");
					}
				}
				else
				{
					// 查看是不是本地视频
					int swingID = cfgTool.getCurrentSwingID();

					videoPlayer = new FramePlayer(activity, swingID);

					videoPlayer.setOnProgressUpdateListener(activity);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

					activity.addContentView(videoPlayer, params);
				}
			}
		});
	}

	// 初始化并播放结构
	public void showVideoPlayer()
	{
		final MainActivity activity = this;

		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Reuses a hidden player and resumes it; otherwise it builds one as
				// initVideoPlayer does, but does not start playback.
				if (videoPlayer != null)
				{
					videoPlayer.setVisibility(View.VISIBLE);

					activity.playVideoPlayer();
				}
				else
				{
					if (cfgTool.isbChallenge())
					{
						// 查看是不是本地视频
						int swingID = cfgTool.getCurrentSwingID();

						int mSwingID = cfgTool.getCurrentMasterSwingID();

						DatabaseTool dbTool = new DatabaseTool();

						// 查看是不是master的视频
						MasterSwing masterSwing = dbTool.getMasterSwingByKey(cfgTool.getCurrentMasterSwingID());

						if (masterSwing != null)
						{
							MasterUser master = dbTool.getMasterByKey(masterSwing.getUserkey());

							if (master == null)
							{
								Log.e(TAG, "MASTER USER NOT EXSIT!");
							}
							else
							{
								videoPlayer = new FramePlayer(activity, swingID, cfgTool.getCurrentUser().getName(), mSwingID, master.getName());

								videoPlayer.setOnProgressUpdateListener(activity);

								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

								activity.addContentView(videoPlayer, params);
							}

						}
						else
						{
							Log.e(TAG, "MASTER SWING NOT EXSIT!");
						}

					}
					else
					{
						// 查看是不是本地视频
						int swingID = cfgTool.getCurrentSwingID();

						videoPlayer = new FramePlayer(activity, swingID);

						videoPlayer.setOnProgressUpdateListener(activity);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

						activity.addContentView(videoPlayer, params);
					}
				}
			}
		});
	}

	// 隐藏结构
	public void hideVideoPlayer()
	{
		// Pauses and hides the player but keeps it, so showVideoPlayer can resume it later.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (videoPlayer != null)
				{
					videoPlayer.pause();
					videoPlayer.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	// 销毁
	public void quitVideoPlayer()
	{
		// Removes the player from its parent and clears the reference, so the next init or show
		// builds a new one.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);

				videoPlayer = null;
			}
		});
	}

	public void playVideoPlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.play();
		}
	}

	public void pauseVideoPlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.pause();
		}
	}

	public void playOrPauseVideoPlayer()
	{
		if (videoPlayer != null)
		{
			if (videoPlayer.isPlaying())
			{
				videoPlayer.pause();
			}
			else
			{
				videoPlayer.play();
			}
		}
	}

	public void FFVideoPlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.forward();
		}
	}

	public void REWVideoPlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.back();
		}
	}

	public void locateVideoPlayer(float videoRatio)
	{
		if (videoPlayer != null)
		{
			videoPlayer.seekTo(videoRatio);
		}
	}

	@Override
	public void onProgressUpdate(int percent)
	{
		// Converts a percentage to a fraction as text, for example 45 becomes "0.45", for Unity's
		// swing line.
		float percentV = percent / 100F;

		String s = String.valueOf(percentV);

		UnityPlayer.UnitySendMessage("MemoryObject", "callToUpdateSwingLine", s);
	}

	public void stopBluetoothHeart()
	{
		// Unity stops and starts the heartbeat directly; callBTIdleReturn also restarts it after
		// idle mode is acknowledged.
		TransmitEngine.getInstance().cancelHeart();
		Log.w("TEMPPOINTS", "UNITY CALL STOP HEART");
	}

	public void startBluetoothHeart()
	{
		TransmitEngine.getInstance().startHeart();
		Log.w("TEMPPOINTS", "UNITY CALL START HEART");
	}

	/**
	 * Implemented in the library loaded by the static block and called from onCreate.
	 */
	public native void initJNIEnvData();
}
