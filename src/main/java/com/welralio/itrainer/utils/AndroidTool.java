/*
 * Reports whether external storage is mounted by comparing the platform's storage state with the
 * mounted constant.
 */
package com.welralio.itrainer.utils;

import android.os.Environment;

public class AndroidTool {

	/**
	 * 获取SDCARD是否可用
	 * 
	 * @return boolean
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 存在
			return true;
		} else {
			// 不存在
			return false;
		}
	}

}
