package com.cytevia.mevo.backup.modules;

import android.content.Context;

import com.cytevia.mevo.backup.BackupModule;
import com.cytevia.sharedmodules.ZipUtils.ZipUtils;

import java.io.File;

public class GalriNix implements BackupModule {

    private String archiveDirPath;
    private String galriNixFilesDir;
    private Context context;

    public static final String ZIPNAME = "galriNix.zip";

    private File fbFilesFolderObj;

    public GalriNix(String archiveDirPath, String fbFilesDir) {
        this.archiveDirPath = archiveDirPath;
        this.galriNixFilesDir = fbFilesDir;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String makeBackup() {
        // archiveDirPath is joined without a separator, so it has to end with one, e.g. "backup/"
        // gives "backup/galriNix.zip".
        String fp = archiveDirPath + ZIPNAME;
        File f = new File(archiveDirPath);
        f.mkdirs();
        ZipUtils.zipFileAtPath(galriNixFilesDir, fp);
        return fp;
    }

    @Override
    public void makeRestore() {
        // Kept in a field so the recursive clear can recognise the root folder and keep it while
        // emptying everything beneath.
        fbFilesFolderObj = new File(galriNixFilesDir);
        File zipped = new File(archiveDirPath + File.separator + ZIPNAME);
        // A missing zip also reports length 0, so restore stops here and the files folder is left
        // as it is.
        if (zipped.length() == 0) {
            return;
        }
        clearFBFilesFolder(fbFilesFolderObj);
        File destination = new File(galriNixFilesDir);
        // Extraction targets the parent of galriNixFilesDir, not the folder itself.
        ZipUtils.UnzipFile(archiveDirPath, ZIPNAME, destination.getParent(), "");
    }

    private void clearFBFilesFolder(File fbfile) {
        if (fbfile.exists()) {
            File[] children = fbfile.listFiles();
            for (File child : children) {
                if (child.isDirectory()) {
                    clearFBFilesFolder(child);
                    clearFBFilesFolder(child);
                } else {
                    child.delete();
                }
            }
            // Compared by reference: only the File object created in makeRestore is spared, so the
            // root stays and subfolders are deleted once emptied.
            if (fbfile != fbFilesFolderObj) {
                fbfile.delete();
            }
        }
    }
}
