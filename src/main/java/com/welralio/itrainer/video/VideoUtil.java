/*
 * Records camera video to a single file on external storage and later cuts a millisecond range of
 * it into JPEG frames in per-video folders. startRecord unlocks the supplied camera, configures a
 * MediaRecorder from the static size, bit-rate and frame-rate settings and writes to VIDEO_PATH +
 * VIDEO_NAME; stopRecord stops and releases the recorder and locks the camera again. startCutVideo
 * reads that same file on a worker thread, turns the range into a skipped-frame count and a frame
 * count, and passes them to FFVideoUtil after setting its output to the CUT_PATH + videoId folder.
 * cropAndSaveFrame center-crops an encoded image and saves it into the folder of the videoId last
 * stored by a cut, and toMaster renames such a folder. Recording and cutting state live in static
 * fields, and startRecord, stopRecord and startCutVideo all lock on the class.
 */
package com.welralio.itrainer.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;

public class VideoUtil {

    /**
     * JPEG quality, on the 0 to 100 scale, passed to Bitmap.compress for each saved frame.
     */
    public static final int FRAME_QUALITY = 80;

    /**
     * Relative to the external storage root; startRecord empties this folder first, so each
     * recording replaces the previous one.
     */
    public static String VIDEO_PATH = "/itrainer";
    /**
     * Relative to the app's external files directory with the video id appended, e.g. id 7 gives
     * .../itrainer/video-7.
     */
    public static String CUT_PATH = "/itrainer/video-";
    /**
     * Appended with a master id by toMaster, e.g. video-7 becomes video-7_&_master-3.
     */
    public static final String MASTER_DIR = "_&_master-";
    public static String VIDEO_NAME = "/lastRecord.3gp";

    public static int HEIGHT_PIXEL = 640; // 视频预览大小的竖屏width和height是反的。
    public static int WIDTH_PIXEL = 480;

    /**
     * Defaults that setParams overwrites; FRAME_RATE is also the basis of the frame math in
     * startCutVideo, which reads its value at cut time, not at recording time.
     */
    public static int BIT_RATE = 2000000;
    public static int FRAME_RATE = 30;
    public static int MAX_DURATION = 60 * 1000;
    public static int FINAL_HEIGHT = 360;
    public static int FINAL_WIDTH = 320;


    private static MediaRecorder mRecorder;
    private static Camera mCamera;
    private static boolean isRecording = false;
    /**
     * Volatile because the worker thread clears it without holding the class lock.
     */
    private static volatile boolean isCutting = false;
    /**
     * Set by each validated cut and read by cropAndSaveFrame to choose its output folder.
     */
    private static int videoId;

    /**
     * The new values are read only by recordings, cuts and crops started after this call.
     */
    public static void setParams(int bitRate, int frameRate, int maxDuration, int finalWidth, int finalHeight) {
        BIT_RATE = bitRate;
        FRAME_RATE = frameRate;
        MAX_DURATION = maxDuration;
        FINAL_HEIGHT = finalHeight;
        FINAL_WIDTH = finalWidth;
    }

    /**
     * 录屏
     *
     * @param camera 相机对象
     */
    public static void startRecord(Camera camera) {
        // Shares the class lock with stopRecord and startCutVideo; a call while already recording
        // does nothing, and with no mounted storage only a stack trace is printed.
        synchronized (VideoUtil.class) {
            if (!isRecording) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    new FileNotFoundException("NO_MEDIA_MOUNTED").printStackTrace();
                } else {
                    try {
                        log("before start record");
                        long startMs = System.currentTimeMillis();
                        mCamera = camera;
                        // The camera must be unlocked before MediaRecorder.setCamera can use it;
                        // stopRecord locks it again.
                        mCamera.unlock();
                        mRecorder = new MediaRecorder();
                        // MediaRecorder requires this order: sources, then output format, then
                        // encoders, size and rates, then output file, then prepare and start;
                        // calls out of order throw IllegalStateException.
                        mRecorder.setCamera(camera);
                        // Set sources
                        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

                        //录制之后的输出格式
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        //录制视频的编码器
                        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        //录制声音的编码器
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

                        //具体编码的设定
                        log("final size: ", HEIGHT_PIXEL, WIDTH_PIXEL);
                        // setVideoSize takes width first, so the defaults record 640 wide by 480
                        // high.
                        mRecorder.setVideoSize(HEIGHT_PIXEL, WIDTH_PIXEL);

                        mRecorder.setVideoEncodingBitRate(BIT_RATE);
                        // Capture rate equal to the frame rate keeps the recording at normal
                        // speed.
                        mRecorder.setCaptureRate(FRAME_RATE);
                        mRecorder.setVideoFrameRate(FRAME_RATE);


                        // The recorder stops on its own after this many milliseconds; 60 * 1000 is
                        // one minute.
                        mRecorder.setMaxDuration(MAX_DURATION);

                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_PATH;
                        // Creates the folder, or empties it, which deletes the previous recording.
                        checkAndCreateDir(filePath);
                        mRecorder.setOutputFile(filePath + VIDEO_NAME);

                        mRecorder.prepare();
                        mRecorder.start();
                        isRecording = true;
                        log("after start record: " + (System.currentTimeMillis() - startMs));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Releases the half-built recorder and relocks the camera; isRecording is
                        // still false here, so stop is not called.
                        stopRecord();
                    }
                }
            }
        }
    }



    /**************************************************************************
     * <p>切割视频至jpg图片帧</p>
     *
     * @param begin         开始的毫秒时间
     * @param end           结束的毫秒时间
     * @param videoId       切割后的视频ID
     * @param onCutListener 切割监听器
     */
    public static synchronized void startCutVideo(final int begin, final int end, final int videoId, final OnCutListener onCutListener) {
        // Refuses through onError when storage is unmounted or no recording exists.
        if (!exist()) {
            if (onCutListener != null) onCutListener.onError();
            return;
        }

        // The flag is checked and set under the class lock; a second call made while a cut is
        // running is refused through onError.
        if (!isCutting) {
            isCutting = true;

            final String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_PATH;
            final String outputPath = CfgUtil.getConfigInstance().getMainContext().getExternalFilesDir(null).getAbsolutePath() + CUT_PATH + videoId;
            Thread th = new Thread(new Runnable() {
                // Kept as a field so the finally block can release it when an exception interrupts
                // the run.
                MediaMetadataRetriever retriever = null;

                @Override
                public void run() {
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoPath + VIDEO_NAME);
                        // The duration metadata is a string of milliseconds.
                        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                        // end is clamped to the real duration before the range check, so a begin
                        // past the duration is refused. Example: begin 500, end 90000, duration
                        // 60000 gives endMs 60000.
                        int endMs = end > duration ? duration : end;
                        if (begin < 0 || begin >= endMs) {
                            throw new InvalidParameterException("beginMs: " + begin + "---endMs: " + end + "---duration: " + duration);
                        }

                        // Stored only after the range check, so cropAndSaveFrame writes into this
                        // cut's folder.
                        VideoUtil.videoId = videoId;


                        // Clears frames left by an earlier cut with the same id.
                        VideoUtil.checkAndCreateDir(outputPath);

                        double everyMs = 1000F / FRAME_RATE;//每帧间隔的毫秒数
                        int nameIndex = 0;
                        // Example: FRAME_RATE 30 gives about 33.33 ms per frame, so begin 500 and
                        // endMs 60000 give (60000 - 500) / 33.33 = 1785 frames.
                        int max = (int) ((endMs - begin) / everyMs);//帧数

                        VideoUtil.log("Start cuting");
                        long totalstartms = System.currentTimeMillis();

                        float loseFrameCount_f= begin * 1.0f / 1000f * FRAME_RATE;
                        // Frames before the range, truncated: begin 500 at 30 fps gives 500 / 1000
                        // * 30 = 15.
                        int loseFrameCount=(int)loseFrameCount_f;
                        Log.i("TEMP","LOSE FRAME COUNT F IS"+loseFrameCount_f);
                        Log.i("TEMP","VIDEO INPUT IS:"+videoPath+VIDEO_NAME);
                        FFVideoUtil.setVideoOutput(outputPath);
                        Log.i("TEMP","LOSE FRAME COUNT IS"+loseFrameCount);
                        // The frames are extracted through FFVideoUtil; the retriever here only
                        // supplies the duration.
                        nameIndex = FFVideoUtil.drawFrameWithCondition(loseFrameCount, max);


                        VideoUtil.log("End cuting", "use time: " + (System.currentTimeMillis() - totalstartms));
                        retriever.release();
                        retriever = null;
                        System.gc();

                        // onComplete receives the number of frames saved.
                        if (onCutListener != null) onCutListener.onComplete(nameIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed cut removes the whole frame folder, including frames already
                        // written.
                        deleteFile(outputPath);
                        if (onCutListener != null)
                            onCutListener.onError();
                    } finally {
                        try {
                            if (retriever != null) retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                            deleteFile(outputPath);
                            if (onCutListener != null)
                                onCutListener.onError();
                        }

                        // Cleared on every outcome so a later cut can start.
                        isCutting = false;
                    }
                }
            });

            th.setPriority(Thread.MAX_PRIORITY);
            th.start();
        } else if (onCutListener != null) {
            onCutListener.onError();
        }
    }


    /**
     * 停止录屏
     */
    public static void stopRecord() {
        // Can be called with nothing started: with no recorder it only locks the camera, if any,
        // and clears the flag.
        synchronized (VideoUtil.class) {
            if (mRecorder != null) {
                if (isRecording) {
                    try {
                        // MediaRecorder.stop throws when no valid data was recorded, as after a
                        // very short take; the partial file is then deleted.
                        mRecorder.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_PATH;
                        deleteFile(filePath + VIDEO_NAME);
                    }
                }
                mRecorder.release();
                mRecorder = null;
            }
            if (mCamera != null) {
                // Takes the camera back from the recorder, undoing the unlock in startRecord.
                mCamera.lock();
            }
            isRecording = false;

            log("stop record");
        }
    }

    /**
     * 获取录制视频的时长 单位 毫秒
     *
     * @return 录制视频的时长
     */
    public static int getDuration() {
        // Stays 0 when storage is unmounted or there is no recording.
        int duration = 0;
        if (exist()) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_PATH;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath + VIDEO_NAME);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return duration;
    }

    /**
     * 判断视频录制后的文件是否存在
     */
    public static boolean exist() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new FileNotFoundException("NO_MEDIA_MOUNTED").printStackTrace();
            return false;
        }

        // The same path startRecord writes to.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + VIDEO_PATH + VIDEO_NAME;
        if (!new File(filePath).exists()) {
            new FileNotFoundException("The video is not exists: " + filePath).printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 检测文件是否存在 如果不存在则创建，存在则清空其中的文件
     *
     * @param path 文件路径
     */
    private static void checkAndCreateDir(String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            // Only direct children are deleted; File.delete fails on a non-empty subfolder, so
            // nested content stays.
            for (File f : files) {
                f.delete();
            }

        } else if (!file.mkdirs()) {
            // startRecord's catch turns this into stopRecord, startCutVideo's catch into onError.
            throw new FileNotFoundException("Cannot create project path: " + path);
        }
    }

    /**
     * Works on a file or a folder one level deep: for a plain file listFiles returns null and only
     * the file itself is deleted.
     */
    private static void deleteFile(String path) {
        try {
            File del = new File(path);
            File[] cs = del.listFiles();
            if (cs != null) {
                for (File c : cs) {
                    c.delete();
                }
            }
            del.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印日誌
     *
     * @param str 日誌内容
     */
    private static void log(Object... str) {
        // Example: log("final size: ", 640, 480) prints "final size:  | 640 | 480 | ".
        String out = "";
        for (Object s : str) {
            out += s.toString() + " | ";
        }

        Log.i(VideoUtil.class.getSimpleName(), out);
    }

    /**
     * onError comes on the caller's thread when a cut is refused at the start and on the worker
     * thread when a running cut fails; onComplete always comes from the worker.
     */
    public static interface OnCutListener {
        void onProgressUpdate(int current, int max);

        void onError();

        void onComplete(int size);
    }

    public static boolean isRecording() {
        return isRecording;
    }

    public static void setRecording(boolean isRecording) {
        VideoUtil.isRecording = isRecording;
    }

    public static boolean isCutting() {
        return isCutting;
    }

    public static void setCutting(boolean isCutting) {
        VideoUtil.isCutting = isCutting;
    }

    /**
     * Center crop example: a decoded 480 x 640 image with FINAL_WIDTH 320 and FINAL_HEIGHT 360
     * starts at x = (480 - 320) / 2 = 80, y = (640 - 360) / 2 = 140; the decoded image must be at
     * least that size both ways. The file is saved as .../video-<videoId>/<frameIndex>.jpg.
     */
    public static void cropAndSaveFrame(byte[] b, int frameIndex) {
        log("Enter cropAndSaveFrame!! %d", frameIndex);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new FileNotFoundException("NO_MEDIA_MOUNTED").printStackTrace();
        } else {
            Bitmap tempBm = BitmapFactory.decodeByteArray(b, 0, b.length);
            FileOutputStream fos = null;

            Bitmap bitmap = Bitmap.createBitmap(tempBm, (tempBm.getWidth() - FINAL_WIDTH) / 2, (tempBm.getHeight() - FINAL_HEIGHT) / 2, FINAL_WIDTH, FINAL_HEIGHT);
            String outputPath = CfgUtil.getConfigInstance().getMainContext().getExternalFilesDir(null).getAbsolutePath() + CUT_PATH + videoId;

            try {
                log("Before SaveFrame!! %d", frameIndex);
                fos = new FileOutputStream(outputPath + "/" + frameIndex + ".jpg");
                bitmap.compress(Bitmap.CompressFormat.JPEG, FRAME_QUALITY, fos);
                log("After SaveFrame!! %d", frameIndex);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Both bitmaps are recycled whether or not the save succeeded.
                tempBm.recycle();
                bitmap.recycle();
            }
        }
    }

    /**
     * Moves a cut folder to its master name; a missing folder, including one already renamed, only
     * prints a stack trace.
     */
    public static void toMaster(int videoId, int masterId) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new FileNotFoundException("NO_MEDIA_MOUNTED").printStackTrace();
        } else {
            try {
                String filePath = CfgUtil.getConfigInstance().getMainContext().getExternalFilesDir(null).getAbsolutePath() + CUT_PATH + videoId;
                File file = new File(filePath);
                if (!file.exists()) { //test the directory is exists or is have been save to master
                    new FileNotFoundException("The video is not exists Or The dir already be master: " + filePath).printStackTrace();
                } else {
                    file.renameTo(new File(filePath + MASTER_DIR + masterId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
