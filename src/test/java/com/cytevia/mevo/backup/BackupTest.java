/*
 * Packs one headband module's folder into a password zip and then restores from it. It overwrites
 * the module's file between the two steps, so the original content can come back only from the
 * archive. It runs under Robolectric in the external cache, with no server.
 */
package com.cytevia.mevo.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cytevia.mevo.backup.modules.GalriNix;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The local part of a backup: the headband module's folder goes into a password zip and comes back on restore. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void headbandFilesComeBackFromThePasswordProtectedBackup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = app.getExternalCacheDir();
        File data = new File(cache, "galriNix");
        File session = new File(data, "sessions/1.json");
        session.getParentFile().mkdirs();
        Files.write(session.toPath(), "{\"focus\":42}".getBytes(StandardCharsets.UTF_8));
        // Passed with a trailing separator, both to the module and to the Backup calls.
        String archiveDir = new File(cache, "backup").getAbsolutePath() + File.separator;
        File zip = new File(cache, "Android_Mevo_1.4.60.zip");

        Backup.setup(app, cache.getAbsolutePath());
        Backup.makeBackup(zip.getAbsolutePath(), new ArrayList<>(Collections.singletonList(new GalriNix(archiveDir, data.getAbsolutePath()))), archiveDir);

        assertTrue(new ZipFile(zip).isEncrypted());
        // The module's own archive is an intermediate file that is gone once the outer zip is
        // written.
        assertFalse(new File(archiveDir, GalriNix.ZIPNAME).exists());

        Files.write(session.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        // The restore takes the folder and the zip's name separately and a fresh module list.
        Backup.makeRestore(cache.getAbsolutePath(), zip.getName(), new ArrayList<>(Collections.singletonList(new GalriNix(archiveDir, data.getAbsolutePath()))), archiveDir);

        assertEquals("{\"focus\":42}", new String(Files.readAllBytes(session.toPath()), StandardCharsets.UTF_8));
        // The restore deletes the downloaded zip once it has unpacked it.
        assertFalse(zip.exists());
    }
}
