/*
 * Takes one snapshot of storage and RAM in the constructor. The getters then format those stored
 * byte counts or turn them into whole percentages, so fresh numbers need a new instance.
 */
package com.solvefen.checker.software.update.junk.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * Storage of the data partition and the device's RAM, as readable sizes and used percentages.
 */
public class MemoryInfoUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private final long totalStorage, usedStorage, totalRam, usedRam;

    public MemoryInfoUtils(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block count times block size gives bytes. For example, 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000 bytes, shown as "3.8 GB".
        totalStorage = stat.getBlockCountLong() * stat.getBlockSizeLong();
        // Counts as used everything that is not available to apps.
        usedStorage = totalStorage - stat.getAvailableBlocksLong() * stat.getBlockSizeLong();

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        totalRam = memoryInfo.totalMem;
        // Used RAM is total minus what the system reports as available.
        usedRam = memoryInfo.totalMem - memoryInfo.availMem;
    }

    public String getTotalInternalMemorySize() {
        return format(totalStorage);
    }

    public String getUsedInternalMemorySize() {
        return format(usedStorage);
    }

    public String getTotalRamSize() {
        return format(totalRam);
    }

    public String getUsedRamSize() {
        return format(usedRam);
    }

    public int getMemoryPercentage() {
        return percentage(usedStorage, totalStorage);
    }

    public int getRamPercentage() {
        return percentage(usedRam, totalRam);
    }

    private static int percentage(long used, long total) {
        // Integer division truncates rather than rounds, and a zero total gives 0 instead of a
        // division by zero. For example, 6 GB used of 8 GB gives 600 / 8 = 75.
        return total <= 0 ? 0 : (int) (used * 100 / total);
    }

    /**
     * Size in the largest 1024-based unit that fits, e.g. 5,000,000 bytes as "4.8 MB"; 0 as "0 B".
     */
    public static String format(long size) {
        if (size <= 0) {
            return "0 B";
        }
        // The unit index is the whole part of log base 1024 of the size, capped at TB. For
        // example, 2048 gives log1024 = 1.1, so index 1, and 2048 / 1024 = 2 shows as "2 KB"
        // because the pattern drops a zero fraction.
        int index = Math.min((int) (Math.log10(size) / Math.log10(1024)), UNITS.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, index)) + " " + UNITS[index];
    }
}
