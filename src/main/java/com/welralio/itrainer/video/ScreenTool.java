package com.welralio.itrainer.video;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenTool {

	/** The display's width (x) and height (y) in pixels. */
	public static Point getDisplayScreenResolution(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The metrics can leave out system decorations such as the navigation bar.
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
