/*
 * Checks that ten taps on the settings screen's profile title open the debug dialog, and that its
 * developer button mails a zip of the databases and then closes the dialog. A GreenMail SMTP
 * server on the loopback address receives the mail, and system properties point the app's mail
 * settings at it before StartApp.host() runs. The test then clears the host property and shows
 * that a failed send still closes the dialog and delivers nothing more.
 */
package com.cytevia.mevo.views.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.cytevia.loggerfs.database.DatabaseLoggerHelper;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.StartApp;
import com.cytevia.mevo.views.dialogs.DebugDialog;
import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

/** The settings screen's debug dialog, opened by ten taps on the title: it mails the zipped databases (the app's and its log) to the developers, here to GreenMail on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DebugDialogTest {
    /**
     * Shared by the whole class; started in standIns() and stopped in stop().
     */
    private static GreenMail mail;

    @BeforeClass
    public static void standIns() {
        // Port 0 lets GreenMail take any free port, which is then read back for the mevo.mail.port
        // property.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        // The mail properties are set before StartApp.host() so they are already in place when the
        // app starts.
        System.setProperty("mevo.mail.host", "127.0.0.1");
        System.setProperty("mevo.mail.port", String.valueOf(mail.getSmtp().getPort()));
        System.setProperty("mevo.mail.user", "mevo@example.com");
        System.setProperty("mevo.mail.developers", "developers@example.com");
        StartApp.host();
    }

    @AfterClass
    public static void stop() {
        mail.stop();
    }

    /**
     * Builds the settings activity and idles the main looper so its fragment is attached.
     */
    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Ten taps on the screen's title open the debug dialog; its developer button zips and mails. */
    private static DialogFragment mailFromTheDebugDialog(SettingsActivity activity) {
        // Each tap is followed by idling the looper so its handling runs before the next tap; the
        // test expects the dialog after the tenth.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.fragment_main_settings_profile_settings_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Looked up by the tag the dialog is shown with, its class's simple name;
        // findFragmentByTag returns null if the taps did not open it.
        DialogFragment debug = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DebugDialog.class.getSimpleName());
        debug.getView().findViewById(R.id.dialog_debug_feedback_developer).performClick();
        return debug;
    }

    private static void assertCloses(DialogFragment debug) {
        // Advances the main looper 100 ms at a time for up to 10 seconds until the dialog is
        // removed, then fails if it is still added.
        long end = System.currentTimeMillis() + 10_000;
        while (debug.isAdded() && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the debug dialog stays open", !debug.isAdded());
    }

    @Test
    public void tenTapsOpenTheDebugDialogWhichMailsTheZippedDatabases() throws Exception {
        SettingsActivity activity = open();
        DialogFragment debug = mailFromTheDebugDialog(activity);

        // Waits up to 30 seconds for one message to arrive.
        assertTrue("no mail came", mail.waitForIncomingEmail(30_000, 1));
        MimeMessage message = mail.getReceivedMessages()[0];
        assertEquals("Android CyteVia Mevo Logs", message.getSubject());
        assertEquals("developers@example.com", message.getAllRecipients()[0].toString());
        // Index 1 is the second part of the multipart message, the one expected to carry the zip.
        Part attachment = ((Multipart) message.getContent()).getBodyPart(1);
        assertEquals("files.zip", attachment.getFileName());
        // Copied into the cache folder so zip4j can list the entries by name.
        File zip = new File(activity.getCacheDir(), "mailed.zip");
        Files.copy(attachment.getInputStream(), zip.toPath());
        Set<String> entries = new ZipFile(zip).getFileHeaders().stream().map(FileHeader::getFileName).collect(Collectors.toSet());
        // the log database is zipped too where it exists (outside the LIVE channel)
        assertTrue(entries.toString(), entries.contains(DatabaseHelper.DATABASE_NAME));
        // The log database's entry is expected exactly when its file exists on this device.
        assertEquals(activity.getDatabasePath(DatabaseLoggerHelper.DATABASE_NAME).exists(), entries.contains(DatabaseLoggerHelper.DATABASE_NAME));
        assertCloses(debug);

        // with no mail server set the sending fails, and the dialog closes all the same
        System.clearProperty("mevo.mail.host");
        // The dialog is opened again on the same activity; the count stays at one because nothing
        // reached the server.
        assertCloses(mailFromTheDebugDialog(activity));
        assertEquals(1, mail.getReceivedMessages().length);
    }
}
