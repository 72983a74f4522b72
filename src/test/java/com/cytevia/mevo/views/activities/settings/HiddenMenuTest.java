/*
 * Opens the hidden menu by dispatching ten touch taps on the settings screen's hidden button, then
 * looks up the HiddenMenuDialog fragment by its class name. The test sets the launch speed offset
 * and single-shot mode through the menu's widgets and reads them back from the settings. It then
 * drives the send-samples button twice. The first press, with no samples, only shows a toast. The
 * second, after a sample file is written, starts a chooser whose shared content URI is read back
 * and unzipped.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.dialogs.HiddenMenuDialog;
import com.cytevia.mevo.views.widgets.SpinnerView;

import net.lingala.zip4j.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The settings screen's hidden radar menu, opened by ten taps on its hidden button: its rows write the radar settings, and it shares the samples zipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HiddenMenuTest {

    @BeforeClass
    public static void host() {
        StartApp.host();
    }

    @Test
    public void tenTapsOpenTheHiddenMenuWhichWritesRadarSettingsAndSharesTheSamples() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the fragment finish laying out before the hidden button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View hidden = activity.findViewById(R.id.fragment_main_settings_hidden_btn);
        // Each tap is an ACTION_DOWN and an ACTION_UP 10 ms later at (1, 1), sent directly so the
        // button's touch handling counts it.
        for (int i = 0; i < 10; i++) {
            long now = SystemClock.uptimeMillis();
            hidden.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            hidden.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is a DialogFragment, and its widgets are found through its view.
        View menu = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(HiddenMenuDialog.class.getSimpleName())).getView();

        SpinnerView speedOffset = menu.findViewById(R.id.hidden_menu_launch_speed_offset);
        speedOffset.getSpinner().setSelection(65); // 1.5: the values go from -5.0 in steps of 0.1
        // Spinner selection callbacks are posted, so the looper must run before the stored value
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, RadarSettings.getLaunchSpeedOffset(), 0.0001f);
        // Checking this also switches the capture mode to Data, which the next assertion shows.
        menu.<CheckBox>findViewById(R.id.hidden_menu_single_shot_mode_check_box).setChecked(true);
        assertTrue(RadarSettings.getSingleShotMode());
        assertEquals(CaptureModeEnum.Data, GeneralSettings.getCaptureMode());

        // The sample directory is still empty at this point.
        menu.findViewById(R.id.hidden_menu_single_shot_mode_send_samples_btn).performClick();
        assertEquals("nothing to share yet", "No samples to send.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the button takes the next click after this
        // A single 3-byte file gives the zip one entry to share.
        Files.write(new File(FileUtils.getSampleDirectory(), "shot.txt").toPath(), new byte[]{1, 2, 3});
        menu.findViewById(R.id.hidden_menu_single_shot_mode_send_samples_btn).performClick();
        Intent chooser = null;
        // Polls for up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && chooser == null; i++) { // the samples are zipped off the UI thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme()); // Android 7 and later refuse to hand a file:// URI to another app
        assertEquals("samples.zip", uri.getLastPathSegment());
        // The stream is copied to a real file because ZipFile opens a path, not a stream.
        File samples = new File(activity.getCacheDir(), "received.zip");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.copy(in, samples.toPath());
        }
        // The first entry of the zip must be the sample that was written.
        assertEquals("shot.txt", new ZipFile(samples).getFileHeaders().get(0).getFileName());
    }
}
