/*
 * Reports the size of Glide's disk image cache and clears it. getCacheSize adds up the cache
 * folder recursively and formats the total with a unit. clearImageDiskCache starts the wipe on a
 * new thread and returns, so a size read straight after may still count the old files.
 */
package com.syratra.taoquanb.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件介绍 :Glide 磁盘缓存 (its default folder, Glide.getPhotoCacheDir)
 */
public class GlideCacheUtil {

    private static GlideCacheUtil instance;

    /**
     * Synchronized lazy creation, so concurrent first calls get the same instance.
     */
    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 缓存大小, e.g. "0.0Byte", "512.0Byte", "1.25MB".
     */
    public String getCacheSize(Context context) {
        double size = getFolderSize(Glide.getPhotoCacheDir(context));
        if (size < 1024) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = -1;
        // Example: 1310720 bytes divides twice, 1280.0 then 1.25, ending at MB; the cap stops at
        // TB, so larger totals print as many TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    /**
     * 清除磁盘缓存 on a background thread, which Glide requires; returns at once.
     */
    public void clearImageDiskCache(Context context) {
        // The application context keeps the worker thread from holding on to an activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        // A folder's own length is not counted, only the lengths of the files under it.
        long size = file.isFile() ? file.length() : 0;
        // null for a plain file or a missing folder
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
