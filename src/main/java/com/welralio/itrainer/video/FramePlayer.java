/*
 * Shows a short video stored as numbered JPEG frames, inside a RelativeLayout overlay placed at
 * the bottom right of an activity. The constructors scale all sizes to the screen and build the
 * views. They then decode every frame of the user's directory into a BitmapCache, each cropped to
 * a centered FINAL_WIDTH by FINAL_HEIGHT region. play() starts a Timer that turns elapsed time
 * into a frame index. showFrame clamps that index and posts it to the handler, which draws the
 * cached bitmap and reports progress. With two video ids, buttons switch between the user and
 * master directories and reload the cache, and the maximize button toggles an enlarged, centered
 * layout.
 */
package com.welralio.itrainer.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.utils.DataUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FramePlayer 本地视频播放器
 */

public class FramePlayer extends RelativeLayout implements View.OnClickListener {

	/**
	 * Ids let the RelativeLayout rules in initUI and zoomIn anchor views to each other, so they
	 * must stay distinct.
	 */
	private static final int FRAME_VIEW_ID = 1;
	private static final int BTN_MAXIMIZE_ID = 2;
	private static final int BTN_PREVIEW_ID = 3;
	private static final int BTN_USER1_ID = 4;
	private static final int BTN_USER2_ID = 5;
	private static final int BG_VIEW_ID = 6;

	/**
	 * The only message code the handler acts on; any other what value is ignored.
	 */
	private static final int SET_FRAME = 1;
	/**
	 * SCALE is the screen's longer side divided by 640, so a 960-pixel side gives 1.50. Being
	 * static, each new player overwrites it.
	 */
	private static final int RELATIVE_PIXEL = 640;
	private static float SCALE;// 相对像素屏幕为640|960时的比例,数值为1.00|1.50
	/**
	 * Every frame loaded by loadFrames is cut to a centered region of this size. The source image
	 * must be at least this large, or createBitmap gets a negative offset.
	 */
	public static int FINAL_HEIGHT = 360;
	public static int FINAL_WIDTH = 320;

	/**
	 * At 30 fps the timer period is round(1000/30) = 33 ms, and countFrame uses the same rate to
	 * turn milliseconds into frame indexes.
	 */
	private int FRAME_RATE = 30;
	private static String FRAME_ROOT = "/itrainer";
	private static String USER_DIR = "video-";
	private static String MASTER_DIR = "_&_master-";

	/**
	 * Sizes are given in 640-pixel units and scaled in place by the constructor, for example 200 *
	 * 1.5 = 300. Each instance scales its own copy once.
	 */
	private int FRAME_WIDTH = 200;
	private int FRAME_HEIGHT = 225;
	private int BOTTOM_MARGIN = 70;
	private int RIGHT_MARGIN = 10;
	private float ZOOM = 1.3f;

	private int BG_WIDTH = 206;
	private int BG_HEIGHT = 231;
	private int BTN_WIDTH1 = 30;
	private int BTN_HEIGHT1 = 30;
	private int BTN_WIDTH2_SELECT = 70;
	private int BTN_WIDTH2 = 55;
	private int BTN_HEIGHT2 = 35;
	/**
	 * Stays -1 unless the two-video constructor computes it from the scaled button height and text
	 * size.
	 */
	private int PADDING = -1;
	private int TEXT_SIZE = 4;

	private boolean isZoomIn;
	private boolean isPlaying;

	/**
	 * -1 means no frames are loaded; play() refuses to start in that state.
	 */
	private int maxFrameIndex = -1;
	private int currentFrameIndex;

	/**
	 * 0 selects the user video and 1 the master video in videoIds; isMaster() reads this.
	 */
	private int videoIndex;
	private OnButtonClickListener onButtonClickListener;
	private OnProgressUpdateListener onPlayingListener;

	private ImageView mFrameView;
	private View v_bg;
	private Button btn_maximize;
	private Button btn_preview;
	private Button btn_user1;
	private Button btn_user2;
	private ImageView iv_frame_bg;
	private Activity activity;

	/**
	 * Non-null only while playing; pause() cancels it and sets it back to null, and play() refuses
	 * to start a second one.
	 */
	private Timer timer;
	/**
	 * Keys are frame file names without ".jpg", such as "12", so files must be named by their
	 * index for the handler's lookups to hit.
	 */
	private BitmapCache frameCache;
	private int[] videoIds;

	/**
	 * A Handler created without a Looper binds to the constructing thread's Looper, so frames
	 * chosen on Timer threads are drawn there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {// 在UI线程中显示指定帧
		public void handleMessage(Message msg) {
			if (msg.what != SET_FRAME)
				return;
			currentFrameIndex = msg.arg1;
			log(currentFrameIndex, maxFrameIndex);
			// showFrame sends -1 when nothing is loaded: the index is clamped up to 0, then down
			// to maxFrameIndex, which is -1. The view is then blanked.
			if (currentFrameIndex == -1) {
				mFrameView.setImageBitmap(null);
				return;
			}
			// 如果缓存中有当前帧，则立即显示，否则重新载入该帧后显示
			Bitmap bm = frameCache.get(currentFrameIndex + "");
			// On a cache miss the frame file is decoded again from the current side's directory
			// and stored back under the same key.
			if (bm == null) {
				String dirPath = getDir(videoIds[videoIndex], isMaster())
						.getAbsolutePath();
				log(dirPath + "/" + currentFrameIndex + ".jpg");
				bm = loadBitmap(dirPath + "/" + currentFrameIndex + ".jpg");
				frameCache.cache(currentFrameIndex + "", bm);
			}
			mFrameView.setImageBitmap(bm);
			// Progress is a whole percent of the last index, for example frame 45 of 90 gives 50.
			if (onPlayingListener != null)
				onPlayingListener.onProgressUpdate((int) (currentFrameIndex
						* 100f / maxFrameIndex));
		}
	};

	/**
	 * The length of videoIds decides whether user and master buttons exist: one id gives none, two
	 * give both.
	 */
	private FramePlayer(Activity activity, int... videoIds) {
		super(activity);

		this.activity = activity;
		// SCALE must be known before the sizes below are scaled. Each int *= float truncates, so
		// 225 * 1.5 = 337.5 becomes 337.
		SCALE = getScreenScale(activity);
		
		FRAME_WIDTH *= SCALE;
		Log.i("TEMPPOINTS","SCALE IS :"+SCALE+", FRAME_WIDTH IS :"+FRAME_WIDTH);
		FRAME_HEIGHT *= SCALE;
		BOTTOM_MARGIN *= SCALE;
		RIGHT_MARGIN *= SCALE;
		BTN_WIDTH1 *= SCALE;
		BTN_HEIGHT1 *= SCALE;
		BTN_WIDTH2_SELECT *= SCALE;
		BTN_WIDTH2 *= SCALE;
		BTN_HEIGHT2 *= SCALE;
		TEXT_SIZE *= SCALE;
		BG_WIDTH *= SCALE;
		BG_HEIGHT *= SCALE;

		ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(rlp);

		// Must be assigned before initUI, which reads its length.
		this.videoIds = videoIds;
		initUI(activity);
		// 载入用户视频帧
		loadFrames(videoIds[0], false);
	}

	public FramePlayer(Activity activity, int videoId1) {
		this(activity, new int[] { videoId1 });
	}

	/**
	 * 
	 * @param activity
	 * @param videoId1
	 *            用户视频id
	 * @param videoId2
	 *            老师视频id
	 * @param userId1
	 *            用户名
	 * @param userId2
	 *            老师名
	 */
	public FramePlayer(Activity activity, int videoId1, String userId1,
			int videoId2, String userId2) {
		this(activity, videoId1, videoId2);
		// This centers the label vertically. At scale 1 it gives (35 - 4.5 * 4) / 2 = 8.5, cast to
		// 8.
		PADDING = (int) ((BTN_HEIGHT2 - 4.5f * TEXT_SIZE) / 2);

		btn_user1.setPadding(0, PADDING, 0, PADDING);
		btn_user1.setTextSize(TEXT_SIZE);
		// Names over 8 characters keep their first 6 plus "...", so a 10-character name shows as
		// 9.
		userId1 = userId1.length() > 8 ? userId1.substring(0, 6) + "..."
				: userId1;
		btn_user1.setText(userId1);
		btn_user2.setPadding(0, PADDING, 0, PADDING);
		btn_user2.setTextSize(TEXT_SIZE);
		userId2 = userId2.length() > 8 ? userId2.substring(0, 6) + "..."
				: userId2;
		btn_user2.setText(userId2);
		// If the master directory has no JPEG the master button cannot be pressed, so switchUser
		// never loads an empty side.
		if (!exist(videoId2, true))
			btn_user2.setEnabled(false);
	}

	/**
	 * Later views are drawn above earlier ones, so the border image covers the frame and the
	 * buttons sit on top of both. frameCache is created last, yet still before the constructor's
	 * loadFrames call.
	 */
	private void initUI(Activity activity) {

		// 初始FramePlayer的背景透明
		v_bg = new View(activity);
		// Full-size backdrop above the bottom margin. It is transparent until zoomIn paints it
		// black.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.bottomMargin = BOTTOM_MARGIN;
		addView(v_bg, lp);

		mFrameView = new ImageView(activity);
		mFrameView.setBackgroundColor(Color.BLACK);
		mFrameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mFrameView.setId(FRAME_VIEW_ID);
		lp = new RelativeLayout.LayoutParams(FRAME_WIDTH, FRAME_HEIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.bottomMargin = BOTTOM_MARGIN;
		lp.rightMargin = RIGHT_MARGIN;
		addView(mFrameView, lp);

		iv_frame_bg = new ImageView(activity);
		iv_frame_bg.setImageBitmap(DataUtil.getImageFromAssetsFile(activity,
				"square.png"));
		iv_frame_bg.setId(BG_VIEW_ID);
		lp = new RelativeLayout.LayoutParams(BG_WIDTH, BG_HEIGHT);
		lp.addRule(RelativeLayout.ALIGN_TOP, FRAME_VIEW_ID);
		lp.addRule(RelativeLayout.ALIGN_LEFT, FRAME_VIEW_ID);
		// The border image is 6 units larger than the frame (206 vs 200) and shifted 3 units up
		// and left, leaving a 3-unit rim on each side.
		lp.topMargin = (int) (-3f * SCALE);
		lp.leftMargin = (int) (-3f * SCALE);
		addView(iv_frame_bg, lp);

		// 用户按钮及老师按钮
		if (videoIds.length > 1) {
			btn_user1 = new Button(activity);
			btn_user1.setBackgroundDrawable(new BitmapDrawable(DataUtil
					.getImageFromAssetsFile(activity, "video_select.png")));
			btn_user1.setId(BTN_USER1_ID);
			lp = new RelativeLayout.LayoutParams(BTN_WIDTH2_SELECT,
					BTN_HEIGHT2);
			lp.addRule(RelativeLayout.LEFT_OF, FRAME_VIEW_ID);
			lp.addRule(RelativeLayout.ALIGN_TOP, FRAME_VIEW_ID);
			addView(btn_user1, lp);

			btn_user2 = new Button(activity);
			btn_user2.setBackgroundDrawable(new BitmapDrawable(DataUtil
					.getImageFromAssetsFile(activity, "video_notselect.png")));
			btn_user2.setId(BTN_USER2_ID);
			lp = new RelativeLayout.LayoutParams(BTN_WIDTH2,
					BTN_HEIGHT2);
			lp.addRule(RelativeLayout.LEFT_OF, FRAME_VIEW_ID);
			lp.addRule(RelativeLayout.BELOW, BTN_USER1_ID);
			addView(btn_user2, lp);
		}

		// 预览按钮
		btn_preview = new Button(activity);
		btn_preview.setBackgroundDrawable(new BitmapDrawable(DataUtil
				.getImageFromAssetsFile(activity, "video_3d_setup_normal.png")));
		btn_preview.setId(BTN_PREVIEW_ID);
		lp = new RelativeLayout.LayoutParams(BTN_WIDTH1, BTN_HEIGHT1);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, FRAME_VIEW_ID);
		lp.addRule(RelativeLayout.ALIGN_TOP, FRAME_VIEW_ID);
		addView(btn_preview, lp);
		// 最大化按钮
		btn_maximize = new Button(activity);
		btn_maximize.setBackgroundDrawable(new BitmapDrawable(DataUtil
				.getImageFromAssetsFile(activity, "zoom_in.png")));
		btn_maximize.setId(BTN_MAXIMIZE_ID);
		lp = new RelativeLayout.LayoutParams(BTN_WIDTH1, BTN_HEIGHT1);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, FRAME_VIEW_ID);
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, FRAME_VIEW_ID);
		addView(btn_maximize, lp);

		if (btn_user1 != null && btn_user2 != null) {
			btn_user1.setOnClickListener(this);
			btn_user2.setOnClickListener(this);
		}
		btn_preview.setOnClickListener(this);
		btn_maximize.setOnClickListener(this);
		btn_maximize.setFocusable(true);
		frameCache = new BitmapCache(activity);
	}

	@Override
	public void onClick(View v) {
		// Clicking the side that is already selected does nothing, so frames are not reloaded
		// needlessly.
		if (v == btn_user1) {// 按下用户按钮
			if (videoIndex == 0)
				return;
			log("onClick: btn_user1");
			switchUser(0, btn_user1, btn_user2);
		}
		if (v == btn_user2) {// 按下老师按钮
			if (videoIndex == 1)
				return;
			log("onClick: btn_user2");
			switchUser(1, btn_user2, btn_user1);
		}
		if (v == btn_preview) {
			log("onClick: btn_preview");
			if (onButtonClickListener != null)
				onButtonClickListener.onPreview();
		}

		if (v == btn_maximize) {
			log("onClick: btn_maximize");
			if (isZoomIn) {// 如果当前是最大化，那么本次为最小化
				if (btn_user1 != null && btn_user2 != null) {
					btn_user1.setVisibility(VISIBLE);
					btn_user2.setVisibility(VISIBLE);
				}
				btn_preview.setVisibility(VISIBLE);
				btn_maximize.setBackgroundDrawable(new BitmapDrawable(DataUtil.getImageFromAssetsFile(activity, "zoom_in.png")));
				iv_frame_bg.setVisibility(VISIBLE);
				zoomOut();
				isZoomIn = false;
			} else {
				if (btn_user1 != null && btn_user2 != null) {
					btn_user1.setVisibility(INVISIBLE);
					btn_user2.setVisibility(INVISIBLE);
				}
				btn_preview.setVisibility(INVISIBLE);
				btn_maximize.setBackgroundDrawable(new BitmapDrawable(DataUtil.getImageFromAssetsFile(activity, "zoom_out.png")));
				iv_frame_bg.setVisibility(INVISIBLE);
				zoomIn();
				isZoomIn = true;
			}
		}

	}

	private void switchUser(int index, Button selectBtn, Button unselectBtn) {
		// 按下按钮，切换选中与非选中的样式，videoIndex设为index
		videoIndex = index;
		// videoIndex is set before the posted runnable runs, so its isMaster() and videoIds
		// lookups already see the new side.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectBtn
				.getLayoutParams();
		lp.width = BTN_WIDTH2_SELECT;
		selectBtn.setLayoutParams(lp);
		selectBtn.setBackgroundDrawable(new BitmapDrawable(DataUtil
				.getImageFromAssetsFile(activity, "video_select.png")));
		lp = (RelativeLayout.LayoutParams) unselectBtn.getLayoutParams();
		lp.width = BTN_WIDTH2;
		unselectBtn.setLayoutParams(lp);
		unselectBtn.setBackgroundDrawable(new BitmapDrawable(DataUtil
				.getImageFromAssetsFile(activity, "video_notselect.png")));
		// Loading is posted to the handler, so the decode runs after this click returns, on the
		// handler's thread.
		handler.post(new Runnable() {
			public void run() {
				// 切换档案播放侧后载入相应视频帧
				loadFrames(videoIds[videoIndex], isMaster());
				if (onButtonClickListener != null)
					onButtonClickListener.onSelectVideo(videoIds[videoIndex],
							isMaster());
			}
		});
	}

	// 等比例放大本地视频播放器
	private void zoomIn() {
		// At scale 1.5 the 300x337 frame becomes 390x438 (cast after multiplying by 1.3), centered
		// horizontally instead of right-aligned.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (FRAME_WIDTH * ZOOM), (int) (FRAME_HEIGHT * ZOOM));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin = BOTTOM_MARGIN;
		mFrameView.setLayoutParams(lp);
		v_bg.setBackgroundColor(Color.BLACK);
	}

	// 等比例缩小本地视频播放器
	private void zoomOut() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				FRAME_WIDTH, FRAME_HEIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.bottomMargin = BOTTOM_MARGIN;
		lp.rightMargin = RIGHT_MARGIN;
		mFrameView.setLayoutParams(lp);
		v_bg.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Synchronized with play and pause. maxFrameIndex restarts at -1 and is incremented once per
	 * file, so N files end at N-1.
	 */
	private synchronized void loadFrames(int videoId, boolean isMaster) {
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			new FileNotFoundException("NO_MEDIA_MOUNTED").printStackTrace();
			return;
		}
		// Playback is stopped and the cache emptied before loading, so no timer tick shows a stale
		// frame from the old video.
		pause();
		recycleFrame();
		log("videoIndex", videoIndex);
		File frameDir = getDir(videoId, isMaster);
		if (frameDir == null) {
			new Exception("The dir is not exists :"
					+ (isMaster ? MASTER_DIR : USER_DIR) + videoId)
					.printStackTrace();
			return;
		}
		File[] picList = frameDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".jpg");
			}
		});
		// With no JPEG files the cache stays empty and maxFrameIndex stays -1, so play() will
		// refuse to start.
		if (picList.length == 0) {
			new Exception("No picture in the dir :"
					+ (isMaster ? MASTER_DIR : USER_DIR) + videoId)
					.printStackTrace();
		} else {

			log("start load frame");
			long totalStartMs = System.currentTimeMillis();

			for (File file : picList) {
				log(file);
				Bitmap tempBm = loadBitmap(file.getAbsolutePath());
				// A 480x640 decode is cut at x = (480-320)/2 = 80 and y = (640-360)/2 = 140,
				// giving a 320x360 frame.
				Bitmap bitmap = Bitmap.createBitmap(tempBm,
						(tempBm.getWidth() - FINAL_WIDTH) / 2,
						(tempBm.getHeight() - FINAL_HEIGHT) / 2, FINAL_WIDTH,
						FINAL_HEIGHT);
				frameCache.cache(file.getName().replace(".jpg", ""), bitmap);
				maxFrameIndex++;
			}
			log("after load frame: "
					+ (System.currentTimeMillis() - totalStartMs));

			// Playback is rewound, and the first frame is shown without starting the timer.
			currentFrameIndex = 0;
			showFrame(0);
		}
	}

	/**
	 * 播放帧序列，要先执行loadFrame()和setView()
	 */
	public synchronized void play() {
		if (maxFrameIndex == -1) {
			new Exception("Please call loadFrames() before play()")
					.printStackTrace();
			return;
		}
		if (mFrameView == null) {
			new Exception("Please call setView() before play()").printStackTrace();
			return;
		}
		if (timer != null) {
			new Exception("Already called play()").printStackTrace();
			return;
		}
		isPlaying = true;
		timer = new Timer();
		// The index comes from elapsed time, not a tick count, so late ticks skip frames instead
		// of slowing playback. Starting at frame 10, 500 ms later gives 10 + round(500 / 33.3) =
		// 25.
		timer.scheduleAtFixedRate(new TimerTask() {
			// If the last frame is showing, play restarts from frame 0.
			int startIndex = currentFrameIndex == maxFrameIndex ? 0
					: currentFrameIndex;
			long startMs = System.currentTimeMillis();
			int playIndex;

			public void run() {
				playIndex = startIndex
						+ countFrame(System.currentTimeMillis() - startMs);
				// Once time runs past the last index the task pauses, which cancels its own timer.
				if (playIndex > maxFrameIndex) {
					pause();
				} else {
					showFrame(playIndex);
				}
			}
		}, 0, Math.round(1000f / FRAME_RATE));
	}

	public synchronized void pause() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isPlaying = false;
	}

	/**
	 * Goes through seekTo and showFrame, which clamp, so back() at frame 0 stays at 0.
	 */
	public void forward() {
		seekTo(currentFrameIndex + 1);
	}

	public void back() {
		seekTo(currentFrameIndex - 1);
	}

	/**
	 * The Float parameter is a fraction from 0 to 1, for example 0.5 of a last index of 90 gives
	 * 45. The boxed type keeps this overload apart from seekTo(int).
	 */
	public void seekTo(Float percent) {
		seekTo(Math.round(maxFrameIndex * percent));
	}

	/**
	 * 1000 ms at 30 fps maps to frame 30.
	 */
	public void seekTo(long ms) {
		seekTo(countFrame(ms));
	}

	public void seekTo(int index) {
		// Seeking always stops playback first, so the timer cannot overwrite the chosen frame.
		pause();
		showFrame(index);
	}

	/**
	 * 释放帧缓存并重置帧索引。
	 */
	public void recycleFrame() {
		if (frameCache != null) {
			frameCache.release();
			System.gc();
		}
		// Both indexes become -1, which play() and showFrame treat as "nothing loaded".
		maxFrameIndex = -1;
		currentFrameIndex = -1;
	}

	/**
	 * 设置帧播放视图的大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setViewSize(int width, int height) {
		// Only the size is changed when layout params exist, so the existing position rules are
		// kept.
		ViewGroup.LayoutParams lp = mFrameView.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		mFrameView.setLayoutParams(lp);
	}

	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	public void setOnProgressUpdateListener(OnProgressUpdateListener onPlayingListener) {
		this.onPlayingListener = onPlayingListener;
	}

	// 取得当前帧数
	public int getCurrentFrameIndex() {
		return currentFrameIndex;
	}

	// 取得最大帧索引
	public int getMaxFrameIndex() {
		return maxFrameIndex;
	}

	// 取得当前播放位置时间
	public long getCurrentTime() {
		// Frame 45 at 30 fps gives 1500 ms.
		return (long) ((double) currentFrameIndex / FRAME_RATE * 1000);
	}

	// 取得当前时长时间
	public long getDuration() {
		// Uses the last index, so 91 frames (indexes 0 to 90) give 3000 ms.
		return (long) ((double) maxFrameIndex / FRAME_RATE * 1000);
	}

	public View getView() {
		return mFrameView;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * 显示指定索引的帧
	 *
	 * @param index
	 */
	private void showFrame(int index) {
		if (index < 0) {
			index = 0;
		}
		if (index > maxFrameIndex) {
			index = maxFrameIndex;
		}
		// Sending a message rather than touching the view lets this run from Timer threads.
		Message msg = Message.obtain();
		msg.what = SET_FRAME;
		msg.arg1 = index;
		handler.sendMessage(msg);
	}

	/**
	 * 检测指定id的帧档案夹是否存在图片
	 * 
	 * @param id
	 *            数字标识
	 * @param isMaster
	 *            是否老师档案
	 * @return 是否存在图片
	 */
	public static boolean exist(int id, boolean isMaster) {
		// Runs the same directory and JPEG checks as loadFrames without decoding anything.
		File frameDir = getDir(id, isMaster);
		if (frameDir == null) {
			new Exception("The dir is not exist :"
					+ (isMaster ? MASTER_DIR : USER_DIR) + id).printStackTrace();
			return false;
		}
		File[] picList = frameDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".jpg");
			}
		});
		if (picList.length == 0) {
			new Exception("No picture in the dir :"
					+ (isMaster ? MASTER_DIR : USER_DIR) + id).printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * This returns the first subdirectory of <external files dir>/itrainer named "video-<id>"
	 * (or "video-<id>_&_master-...") for a user, or ending with "_&_master-<id>" for the master.
	 * It returns null when storage is not mounted, when the root is missing, or when nothing
	 * matches.
	 */
	private static File getDir(int id, boolean isMaster) {
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			new FileNotFoundException("NO_MEDIA_MOUNTED").printStackTrace();
			return null;
		}
		// The frame root lies under the app's external files directory, taken from the config's
		// main context.
		String rootPath = CfgUtil.getConfigInstance().getMainContext()
				.getExternalFilesDir(null).getAbsolutePath()
				+ FRAME_ROOT;
		File[] allDir = new File(rootPath).listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		});
		if (allDir == null) {
			log("allDir is null!");
			return null;
		}
		for (File file : allDir) {
			// "video-7_&_master-12" matches user id 7 and master id 12. listFiles gives no fixed
			// order, so with several matches the first found wins.
			if (isMaster ? file.getName().endsWith(MASTER_DIR + id) : file.getName().equals(USER_DIR + id)
					|| file.getName().startsWith(USER_DIR + id + MASTER_DIR)) {
				return file;
			}
		}
		return null;
	}

	private float getScreenScale(Activity activity) {
		Display d = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		d.getMetrics(outMetrics);
		log("d.getRotation(): " + d.getRotation());
		float scale;
		// Either branch uses the longer side: 1280x720 gives 1280 / 640 = 2.0.
		if (outMetrics.widthPixels < outMetrics.heightPixels) {
			Log.i("TEMPPOINTS", "outMetrics height: "+outMetrics.heightPixels);
			scale = outMetrics.heightPixels * 1f / RELATIVE_PIXEL;
		} else {
			Log.i("TEMPPOINTS", "outMetrics width: "+outMetrics.widthPixels);
			scale = outMetrics.widthPixels * 1f / RELATIVE_PIXEL;
		}
		return scale;
	}

	private int countFrame(long ms) {
		// 50 ms is 1.5 frame periods and rounds to 2.
		return Math.round(ms * 1f / (1000f / FRAME_RATE));
	}

	private Bitmap loadBitmap(String path) {
		// BitmapFactory.decodeFile returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, BitmapOption.normal);
	}

	private static void log(Object... objs) {
		String str = "";
		for (Object object : objs) {
			// Each argument must be non-null, since toString is called on each one.
			str += object.toString() + " | ";
		}
		Log.i(FramePlayer.class.getSimpleName(), str);
	}

	public boolean isMaster() {
		return videoIndex == 1;
	}

	/**
	 * onSelectVideo fires after the new side's frames have been loaded.
	 */
	public interface OnButtonClickListener {
		void onPreview();

		void onSelectVideo(int videoId, boolean isMaster);
	}

	/**
	 * Called on the handler's thread each time a frame is drawn.
	 */
	public interface OnProgressUpdateListener {
		/**
		 *
		 * @param percent
		 */
		void onProgressUpdate(int percent);
	}
}
