/*
 * Tests the loggers that write to daily text files under the external cache directory: LoggerFS in
 * MevoLog and LoggerMevoRadar in RadarLog. It also tests that old log files are pruned, and that
 * messages go to the log database when the channel is DEBUG. The checks don't assume a write is
 * done when the log call returns, so each one polls with await. todayFile builds the path of the
 * current day's file in a given folder.
 */
package com.cytevia.loggerfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cytevia.loggerfs.database.DatabaseLoggerHelper;
import com.cytevia.loggerfs.database.managers.RadarLogManager;
import com.cytevia.loggerfs.database.models.RadarLog;
import com.cytevia.loggerfs.database.models.enums.LogChannel;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.loggerfs.logger.managers.interfaces.LogInterface;
import com.cytevia.loggerfs.timberLogger.LoggerMevoRadar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The loggers as App.onCreate sets them up: LoggerFS and LoggerMevoRadar on the external cache dir. */
@RunWith(RobolectricTestRunner.class)
public class LoggerFSTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File cacheDir = app.getExternalCacheDir();

    /**
     * Tries up to 100 times with 50 ms sleeps, about 5 s in all, then asserts once more.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private File todayFile(String folder) {
        // Uses dd-MM-yyyy in the default locale, for example 05-03-2024.txt, which must match how
        // the loggers name their files.
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        return new File(new File(cacheDir, folder), day + ".txt");
    }

    private static String read(File file) throws Exception {
        // A file not yet created reads as empty, so await keeps polling instead of throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    @Test
    public void appLogIsWrittenToTodaysFileWithOriginTagAndMessage() throws Exception {
        LoggerFS.init(cacheDir);
        DatabaseLoggerHelper.setContext(app, LogChannel.LIVE);

        LoggerFS.radarLogger().d("RadarController", "radar armed");

        File logFile = todayFile("MevoLog");
        // A single radarLogger call shows up twice in MevoLog, once with the Radar origin and once
        // with the Main origin.
        await(() -> read(logFile).contains("LOG ORIGIN: Radar------ TAG: RadarController, MESSAGE: radar armed"));
        await(() -> read(logFile).contains("LOG ORIGIN: Main------ TAG: RadarController, MESSAGE: radar armed"));
    }

    @Test
    public void aLoggerKeepsItsOriginWhenAnotherOneIsTaken() throws Exception {
        LoggerFS.init(cacheDir);
        DatabaseLoggerHelper.setContext(app, LogChannel.LIVE);

        LogInterface radar = LoggerFS.radarLogger();
        // Taking the main logger after the radar one must not change the origin of the radar
        // instance already held.
        LoggerFS.mainLogger();
        radar.d("RadarController", "still radar");

        await(() -> read(todayFile("MevoLog")).contains("LOG ORIGIN: Radar------ TAG: RadarController, MESSAGE: still radar"));
    }

    private static File oldFile(File dir, String name, int days) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        // The 1000L makes the product a long: 8 days is 8 * 86400 * 1000 = 691,200,000 ms, and int
        // arithmetic would overflow from 25 days on.
        file.setLastModified(System.currentTimeMillis() - days * 24 * 3600 * 1000L);
        return file;
    }

    @Test
    public void cleanLogsRemovesFilesOlderThanSevenDays() throws Exception {
        File logDir = new File(cacheDir, "MevoLog");
        // 8 and 6 days sit either side of the seven-day cut-off.
        File beforeInit = oldFile(logDir, "01-01-2019.txt", 8);
        // init cleans too: wait for that pass to be over before cleanLogs is tried.
        LoggerFS.init(cacheDir);
        // Without this wait, init's own cleanup pass could still be running and delete the files
        // created below.
        await(() -> !beforeInit.exists());
        File old = oldFile(logDir, "01-01-2020.txt", 8);
        File recent = oldFile(logDir, "recent.txt", 6);

        LoggerFS.cleanLogs();

        await(() -> !old.exists());
        // Checked only once the old file is gone, so cleanLogs has passed over the folder.
        assertTrue(recent.exists());
    }

    @Test
    public void radarMessagesAreWrittenToRadarLog() throws Exception {
        LoggerMevoRadar.init(cacheDir);

        LoggerMevoRadar.getINSTANCE().log("  Mevo Message :source: 0x1a text: ready", null);

        // Each radar line carries a tab, "Radar:", a tab and the message as given, with its
        // leading spaces, then a newline.
        await(() -> read(todayFile("RadarLog")).contains("\tRadar:\t  Mevo Message :source: 0x1a text: ready\n"));
    }

    @Test
    public void outsideLiveMessagesAreStoredInTheLogDatabase() throws Exception {
        LoggerFS.init(cacheDir);
        // The DEBUG channel is used here, not LIVE as in the other tests.
        DatabaseLoggerHelper.setContext(app, LogChannel.DEBUG);

        LoggerFS.radarLogger().i("MevoTextMessage", "source 0x1a: ready");
        LoggerFS.mainLogger().e("Other", "not a radar text");

        // Exactly one stored record carries this tag.
        await(() -> RadarLogManager.getRadarLogsWith("MevoTextMessage").size() == 1);
        List<RadarLog> logs = RadarLogManager.getRadarLogsWith("MevoTextMessage");
        assertEquals("source 0x1a: ready", logs.get(0).getMessage());
        // The non-radar tag gets its own record too, so storing is not limited to radar text
        // messages.
        await(() -> RadarLogManager.getRadarLogsWith("Other").size() == 1);
    }
}
