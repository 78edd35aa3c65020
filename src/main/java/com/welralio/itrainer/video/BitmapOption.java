package com.welralio.itrainer.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decoding options for the video frames. */
public class BitmapOption {

	public static BitmapFactory.Options normal = new BitmapFactory.Options();

	static {
		// RGB_565 takes two bytes per pixel, half of ARGB_8888, and has no alpha.
		normal.inPreferredConfig = Bitmap.Config.RGB_565;
	}
}
