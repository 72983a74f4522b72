/*
 * Exercises the settings screen's firmware rows end to end against a local package server and a
 * radar fed from a copied shots file. The class setup writes a 20000-byte 1.5.0 package into a
 * temporary folder, serves that folder, and sets two system properties to the server and the radar
 * file before StartApp.host() runs. The single test then uses waitFor, which polls while driving
 * the main looper, to wait in turn for the installed versions, for the package to arrive byte for
 * byte in the firmware directory, for the update prompt, and, after proceeding, for the progress
 * and result dialogs. It ends by checking that the radar interface reports 1.5.0.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.dialogs.DownloadFirmwareDialog;
import com.cytevia.mevo.views.dialogs.fwUpdate.FwUpdateNewVersionDialogFragment;
import com.cytevia.mevo.views.widgets.RowTextView;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevointf.MevoIntfManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import standin.FirmwarePackageServer;

/**
 * The firmware entries of the settings screen: the radar stand-in's versions are shown; the check
 * finds a newer package on the package stand-in, the download dialog fetches it, and the radar is
 * offered it, prompts, and writes it with progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FirmwareSettingsTest {
    /**
     * Created in the class setup and deleted in the teardown by hand, because it is not registered
     * as a JUnit rule; it holds both the package tree and the radar's shots file.
     */
    private static final TemporaryFolder data = new TemporaryFolder();
    /**
     * The package content that is served, later compared byte for byte with the downloaded file.
     */
    private static final byte[] PACKAGE = new byte[20000];
    private static FirmwarePackageServer packages;

    @BeforeClass
    public static void standIns() throws Exception {
        // create() has to run first, because newFolder and newFile build their paths inside its
        // root.
        data.create();
        Arrays.fill(PACKAGE, (byte) 5);
        // Lays the package out as packages/Mevo/1.5.0.zip, with the packages folder as the root
        // the server is given.
        Files.write(new File(data.newFolder("packages", "Mevo"), "1.5.0.zip").toPath(), PACKAGE);
        packages = new FirmwarePackageServer(new File(data.getRoot(), "packages"));
        // Whatever string start(0) returns becomes the mevo.packages.server property.
        System.setProperty("mevo.packages.server", packages.start(0));
        // a radar of its own (firmware written to it stays with its file)
        File radar = data.newFile("shots.csv");
        // newFile has already created an empty shots.csv at this path, so without REPLACE_EXISTING
        // the copy would fail with FileAlreadyExistsException.
        Files.copy(new File("stubs/radar/shots.csv").toPath(), radar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("mevo.radar.shots", radar.getPath());
        // Called last, once both system properties are set.
        StartApp.host();
    }

    @AfterClass
    public static void stop() {
        // Stops the server before the folder it serves is removed.
        packages.stop();
        data.delete();
    }

    /**
     * Calls found until it returns something other than null or Boolean.FALSE, so it works for
     * yes/no checks and for lookups alike, and returns that value. Each round first checks the
     * 30-second deadline, so a check that never succeeds fails with the given label. It then
     * sleeps 50 ms to let background threads move on, and idles the main looper with its clock
     * advanced 100 ms so that posted and delayed work runs.
     */
    private static <T> T waitFor(String what, Supplier<T> found) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        T value;
        while ((value = found.get()) == null || Boolean.FALSE.equals(value)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return value;
    }

    /**
     * Returns the right-hand text of the RowTextView with the given id.
     */
    private static String right(SettingsActivity activity, int row) {
        return activity.<RowTextView>findViewById(row).getRightText().getText().toString();
    }

    @Test
    public void versionsAreShownAndANewerPackageIsDownloadedOfferedAndWritten() throws Exception {
        // the phone: storage permission and its battery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Sticky, so a receiver registered later still gets the last battery state, here level 80
        // of scale 100.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RadarManager.getInstance().open(); // as the recorder opens the radar

        // The AVR version row fills in asynchronously, so the test waits for it; once it shows,
        // the DSP row is checked directly.
        waitFor("the versions", () -> right(activity, R.id.fragment_main_settings_avr_version_text_row).equals("1.2.5"));
        assertEquals("1.3.2.3", right(activity, R.id.fragment_main_settings_dsp_version_text_row));

        // the check on resume found 1.5.0: the download dialog, which starts the download, fetches it and closes
        waitFor("the download", () -> right(activity, R.id.fragment_main_settings_downloaded_dsp_version_text_row).equals("1.5.0"));
        // The downloaded file must match the served package exactly, all 20000 bytes.
        assertArrayEquals(PACKAGE, Files.readAllBytes(new File(FileUtils.getFirmwareDirectory(), "1.5.0.zip").toPath()));
        // A null lookup means the download dialog has been dismissed.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(DownloadFirmwareDialog.class.getSimpleName()));

        // the radar is offered the newer package: proceed writes it
        Fragment prompt = waitFor("the update prompt", () -> activity.getSupportFragmentManager().findFragmentByTag(FwUpdateNewVersionDialogFragment.class.getSimpleName()));
        // Clicking proceed starts the write to the radar.
        prompt.getView().findViewById(R.id.dialog_fw_proceed).performClick();
        // Kept so its final progress and visibility can be checked after the result appears.
        ProgressDialog progress = waitFor("the write progress", () -> ShadowDialog.getShownDialogs().stream()
                .filter(ProgressDialog.class::isInstance).map(ProgressDialog.class::cast).findFirst().orElse(null));
        // The result is the first shown dialog that is still showing and contains the info message
        // view.
        Dialog done = waitFor("the result", () -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.isShowing() && dialog.findViewById(R.id.dialog_info_message_tv) != null).findFirst().orElse(null));
        assertEquals(activity.getString(R.string.fw_write_successful), ((TextView) done.findViewById(R.id.dialog_info_message_tv)).getText().toString());
        // The write reached 100 and the progress dialog has closed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals("1.5.0", MevoIntfManager.getInstance().DSPFirmwareVersion());
    }
}
