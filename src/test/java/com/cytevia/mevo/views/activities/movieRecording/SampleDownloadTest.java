/*
 * Checks that a shot offering a sample leads to an offer dialog and that accepting it downloads
 * the sample. The progress dialog must then show the finished state. The class setup gives the
 * radar one shot row with an extra sampleAvailable column set to 1. The test waits for the shot
 * and for the offer, clicks its positive button, and finds the progress dialog among the
 * recorder's fragments. It then checks the title, the downloaded file's content, the progress bar
 * and the done button.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.dialogs.SampleDownloaderProgressDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A shot whose sample the radar offers: the user accepts, and the sample is downloaded with its progress dialog. */
public class SampleDownloadTest extends HomeFixture {

    /**
     * wait_s is 1 here, and the seventeenth value, 1, fills the sampleAvailable column.
     */
    static final String SHOT = "golf,1,2,0.25,1,150.2,62.5,14.2,42.1,1.48,5200,0,28.4,6.1,12.3,162.5,1";

    @BeforeClass
    public static void radar() throws Exception {
        // The header has one more column than the other tests' headers, matching SHOT's seventeen
        // values.
        radarShots(
                "kind,wait_s,triggerType,triggerTimeDelay_s,sensorModel,carryDistance,launchSpeed,launchElevDeg,clubSpeed,smashFactor,spinRPM,spinIsEstimate,maxHeight,flightTime,rollDistance,totalDistance,sampleAvailable",
                SHOT);
    }

    @Test
    public void anOfferedSampleIsDownloadedWithItsProgress() throws Exception {
        GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
        RecorderActivity recorder = GolfSessionTest.startSession(home(), "Samples").get();
        GolfSessionTest.waitForShots(1);
        // The latest dialog can be null or not shown yet; the loop re-reads it every 100 ms for up
        // to 5 s.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 50 && (offer == null || !offer.isShowing()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            offer = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        assertTrue(offer.isShowing());
        // The positive button accepts the offer and starts the download.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The last matching fragment wins; if none is found, `progress` stays null and the next
        // line throws.
        SampleDownloaderProgressDialog progress = null;
        for (Fragment fragment : recorder.getSupportFragmentManager().getFragments())
            if (fragment instanceof SampleDownloaderProgressDialog) progress = (SampleDownloaderProgressDialog) fragment;
        View view = progress.getView();
        ProgressBar channel = view.findViewById(R.id.dialog_sample_downloader_channel);
        // The title already reads "download complete" after one idle, so the download has ended by
        // this point.
        assertEquals(recorder.getString(R.string.download_complete), ((TextView) view.findViewById(R.id.dialog_sample_downloader_title_tv)).getText().toString());
        // The sample's location is read from the dialog's own text.
        File sample = new File(((TextView) view.findViewById(R.id.dialog_sample_downloader_file_place_tv)).getText().toString());
        // the bars stand at the end of the one channel: every byte of the file
        assertTrue(new String(Files.readAllBytes(sample.toPath()), StandardCharsets.UTF_8).contains("150.2"));
        // The bar's maximum is the file's byte count.
        assertEquals(sample.length(), channel.getMax());
        // A full bar: progress has reached that maximum.
        assertEquals(channel.getMax(), channel.getProgress());
        assertEquals(View.VISIBLE, view.findViewById(R.id.dialog_sample_downloader_done_btn).getVisibility());
    }
}
