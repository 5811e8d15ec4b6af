/*
 * Reports the total byte size of Glide's photo cache directory as readable text, summing file
 * lengths recursively, through a single shared instance.
 */
package com.obdator.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size of Glide's disk cache.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * e.g. "0Byte", "12.30KB", "1.50MB"
     */
    public String getCacheSize(Context context) {
        double size = size(Glide.getPhotoCacheDir(context));
        if (size < 1024)
            return (long) size + "Byte";
        String[] units = {"KB", "MB", "GB"};
        int i = -1;
        // Divides until the value is below 1024 or the unit has reached GB. For example, 1572864
        // bytes becomes 1536 (KB) and then 1.5 (MB), giving "1.50MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[i]);
    }

    private static long size(File file) {
        if (file == null)
            return 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so that file's own length is counted.
        if (files == null)
            return file.length();
        long size = 0;
        for (File f : files)
            size += size(f);
        return size;
    }
}
