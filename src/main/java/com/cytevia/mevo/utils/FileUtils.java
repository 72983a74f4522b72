/*
 * Builds the app's external storage paths under Android/Data/<package> and hands out directories
 * for cache, video, sample, firmware and other data, creating each one on first request. It also
 * asks the media scanner to index new videos, deletes file trees and reports free space in the
 * video directory. The static paths are computed when the class loads, so App.getCtx() must
 * already return a context by then.
 */
package com.cytevia.mevo.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;

import com.cytevia.mevo.App;

import java.io.File;

public class FileUtils {
    /**
     * Must stay declared before the logger directory fields, whose initializers call
     * getExternalCacheDir and read this value while the class is loading.
     */
    public static String EXTERNAL_CACHE_DIR = getExternalStoragePath() + "/cache/";
    public static String EXTERNAL_FOCUS_BAND_DATA_DIR = getExternalStoragePath() + "/galriNix/";
    public static String EXTERNAL_VIDEO_DIR = getExternalStoragePath() + "/video/";
    public static String PRC_POINTS_DIR = getExternalStoragePath() + File.separator + "prc" + File.separator;
    public static String SAMPLE_DIR = getExternalStoragePath() + File.separator + "sample" + File.separator;
    private static String FIRMWARE_DIR = getExternalStoragePath() + File.separator + "firmware" + File.separator;
    public static String MEVO_LOGGER_DIR = new File(getExternalCacheDir(), "MevoLog").getAbsolutePath();
    public static String MEVO_RADAR_LOGGER_DIR = new File(getExternalCacheDir(), "RadarLog").getAbsolutePath();

    public static String getExternalStoragePath(){
        return Environment.getExternalStorageDirectory() + "/Android/Data/" + App.getCtx().getPackageName();
    }

    public static void notifyAboutNewVideo(Context context, File file) {
        String[] paths = new String[] {file.getAbsolutePath()};

        // Null MIME types and a null callback let the scanner infer the type and report nothing
        // back; the call makes the file visible to media apps.
        MediaScannerConnection.scanFile(context, paths, null, null);

    }

    /**
     * The getters below create missing directories with mkdirs but ignore its result, so the
     * returned File may still not exist.
     */
    public static File getExternalCacheDir() {
        File file = new File(EXTERNAL_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getGalriNixDirectory() {
        File file = new File(EXTERNAL_FOCUS_BAND_DATA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getVideoDirecotory() {
        File file = new File(EXTERNAL_VIDEO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getPRCPointsDirectory() {
        File file = new File(PRC_POINTS_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSampleDirectory() {
        File file = new File(SAMPLE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getFirmwareDirectory() {
        File file = new File(FIRMWARE_DIR);
        if(!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    public static long getFreeSpaceForVideos() {
        // Going through getVideoDirecotory creates the directory first, so StatFs has a path to
        // examine; the result is in bytes available to the app.
        StatFs statFs = new StatFs(getVideoDirecotory().getPath());
        return statFs.getAvailableBytes();
    }
}
