/*
 * Holds bitmaps by name behind one lock. cache() replaces any earlier bitmap under the same name
 * without recycling it. release() recycles every bitmap not yet recycled, then empties the map.
 */
package com.welralio.itrainer.video;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/** The decoded frames of one player, by name; release() recycles them all. */
public class BitmapCache {
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public BitmapCache(Context context) {
	}

	public synchronized Bitmap get(String name) {
		return bitmaps.get(name);
	}

	public synchronized void cache(String name, Bitmap bitmap) {
		bitmaps.put(name, bitmap);
	}

	public synchronized void release() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
		}
		bitmaps.clear();
	}
}
