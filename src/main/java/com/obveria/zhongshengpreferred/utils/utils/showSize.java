/*
 * Builds a text line with the total and free space of external storage. It reads block counts from
 * StatFs, and fileSize turns each byte count into a number and a unit.
 */
package com.obveria.zhongshengpreferred.utils.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class showSize {
    public String text;

    public String showsize() {
        String state = android.os.Environment.getExternalStorageState();//判断是否存在SD卡

        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {

            File sdcardDir = Environment.getExternalStorageDirectory();//获取SD卡根目录
            StatFs sf = new StatFs(sdcardDir.getPath());

            //SD卡文件系统中每个存储区块大小 单位为字节byte
            long blockSize = sf.getBlockSize();

            //SD卡中全部存储区块数量
            long allBlocks = sf.getBlockCount();

            //SD卡中可用存储区块数量
            long blocks = sf.getAvailableBlocks();

            //SD卡中全部存储空间
            String[] space = fileSize(allBlocks * blockSize);

            //SD卡中可用存储空间
            String[] availableSpace = fileSize(blocks * blockSize);

            text = "总共" + space[0] + space[1] + "\t";

            text += "可用" + availableSpace[0] + availableSpace[1];
        } else if (state.equals(android.os.Environment.MEDIA_REMOVED)) {//没有SD
            text = "SD CARD 已删除";
        }
        // For states other than mounted or removed, text keeps its last value, or null if it was
        // never set.
        return text;
    }
    /**
     * Uses integer division and stops at MB, e.g. 5,000,000 bytes becomes 4882 KB and then 4 MB;
     * under 1024 bytes the unit is an empty string.
     */
    private String[] fileSize(long size) {//求 单位及可用空间及总空间
        String str = "";
        if (size >= 1024) {
            str = "KB";
            size /= 1024;
            if (size >= 1024) {
                str = "MB";
                size /= 1024;
            }
        }

        // Grouping by three adds the locale's separator, so 30000 MB can print as 30,000.
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingSize(3);
        String result[] = new String[2];
        result[0] = formatter.format(size);
        result[1] = str;
        return result;
    }
}
