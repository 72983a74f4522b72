package com.cytevia.sharedmodules.ZipUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Zip archives (zip4j) for backups, logs and samples, optionally protected by a password (AES),
 * and the app's cache folder and name for them.
 */
public class ZipUtils {
    private static final String TAG = ZipUtils.class.getSimpleName();

    /** Puts each file or folder of the list into a new archive at zipPath; an empty password means none. */
    public static void ZipFiles(List<String> files, String zipPath, String password) {
        File zip = new File(zipPath);
        zip.delete();
        ZipParameters parameters = new ZipParameters();
        ZipFile zipFile = new ZipFile(zip);
        if (password != null && !password.isEmpty()) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            zipFile.setPassword(password.toCharArray());
        }
        try {
            for (String path : files) {
                File file = new File(path);
                if (file.isDirectory()) {
                    zipFile.addFolder(file, parameters);
                } else {
                    zipFile.addFile(file, parameters);
                }
            }
        } catch (ZipException e) {
            Log.e(TAG, "ZipFiles: " + zipPath, e);
        }
    }

    /** Zips the folder (with its name as the root entry) or file at sourcePath into toLocation. */
    public static void zipFileAtPath(String sourcePath, String toLocation) {
        ZipFiles(Collections.singletonList(sourcePath), toLocation, "");
    }

    /** Extracts dirPath/zipName into outDir. */
    public static void UnzipFile(String dirPath, String zipName, String outDir, String password) {
        ZipFile zipFile = new ZipFile(new File(dirPath, zipName));
        if (password != null && !password.isEmpty()) {
            zipFile.setPassword(password.toCharArray());
        }
        try {
            zipFile.extractAll(outDir);
        } catch (ZipException e) {
            Log.e(TAG, "UnzipFile: " + zipFile.getFile(), e);
        }
    }

    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /** "Android_" + the app's label + "_" + its version name, spaces as "_", e.g. Android_Mevo_1.4.60. */
    public static String getAppNameWithVersion(Context context) {
        String name = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return ("Android_" + name + "_" + version).replaceAll("\\s+", "_");
    }
}
