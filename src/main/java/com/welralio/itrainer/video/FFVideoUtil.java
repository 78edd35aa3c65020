package com.welralio.itrainer.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.ByteArrayOutputStream;

/**
 * Takes the frames of the last recording with the platform's MediaMetadataRetriever, from the
 * clip's start to its end, and hands each one, JPEG-encoded, to VideoUtil.cropAndSaveFrame,
 * which stores it in the output folder as 0.jpg, 1.jpg, ...
 */
public class FFVideoUtil {
	/** The folder is the cut's own (VideoUtil keeps it), so there is nothing more to set here. */
	public static void setVideoOutput(String dir) {
	}

	/**
	 * Skips framesToSkip frames of the recording, then saves the next frameCount frames (fewer
	 * where the recording ends first); returns how many it saved.
	 */
	public static int drawFrameWithCondition(int framesToSkip, int frameCount) throws Exception {
		String videoFile = Environment.getExternalStorageDirectory().getAbsolutePath() + VideoUtil.VIDEO_PATH + VideoUtil.VIDEO_NAME;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoFile);
			// A missing duration makes parseLong throw, and the finally block still releases the
			// retriever.
			long durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			// Frame n is at n * 1000 / FRAME_RATE ms; at a rate of 30, frame 45 is at 1500 ms.
			double frameMs = 1000.0 / VideoUtil.FRAME_RATE;
			int index = 0;
			// The loop also stops at the clip's end: skipping 100 frames of a 3000 ms clip at 30
			// per second saves none, since 100 * 33.3 > 3000.
			for (int frame = framesToSkip; frame < framesToSkip + frameCount && frame * frameMs < durationMs; frame++) {
				// getFrameAtTime takes microseconds, hence the factor 1000.
				Bitmap bitmap = retriever.getFrameAtTime((long) (frame * frameMs * 1000), MediaMetadataRetriever.OPTION_CLOSEST);
				// An unreadable frame uses up no index, so the files stay numbered without gaps.
				if (bitmap == null) continue;
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
				VideoUtil.cropAndSaveFrame(jpeg.toByteArray(), index++);
			}
			return index;
		} finally {
			retriever.release();
		}
	}
}
