/*
 * Builds a text summary of the external storage's total and available space. The byte counts come
 * from StatFs block counts, and fileSize scales them to KB or MB.
 */
package com.obveria.zhongshengpreferred.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class showSize {

	public String text;

	public String showsize() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long freeBlocks = stat.getAvailableBlocks();
			String[] total = fileSize(totalBlocks * blockSize);
			String[] free = fileSize(freeBlocks * blockSize);
			text = "总共" + total[0] + total[1] + "\t";
			text += "可用" + free[0] + free[1];
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)) {
			// In any other storage state, text is not reassigned, so the previous result is
			// returned, or null on a new instance.
			text = "SD CARD 已删除";
		}
		return text;
	}

	/**
	 * Divides by 1024 at most twice with truncation, so 3,000,000 bytes becomes 2929 KB and then 2
	 * MB. Below 1024 the unit is empty.
	 */
	private String[] fileSize(long size) {
		String str = "";
		if (size >= 1024) {
			str = "KB";
			size /= 1024;
			if (size >= 1024) {
				str = "MB";
				size /= 1024;
			}
		}
		DecimalFormat formatter = new DecimalFormat();
		formatter.setGroupingSize(3);
		String result[] = new String[2];
		result[0] = formatter.format(size);
		result[1] = str;
		return result;
	}
}
