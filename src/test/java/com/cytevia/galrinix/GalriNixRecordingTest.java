/*
 * Feeds band-state lists into a GalriNixHandler with sleeps between them, so the sleeps fix the
 * sample times that the window assertions rely on. A post-trigger listener collects the cut
 * recording, which is saved to a temporary folder, reloaded as review data and played back while
 * listeners record the shown states and stop flags; waitFor polls until each asynchronous step is
 * done.
 */
package com.cytevia.galrinix;

import static com.cytevia.galrinix.GalriNixTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.utils.GalriNixHandler;
import com.galrinix.libfocusband.LibraryInstances;
import com.galrinix.libfocusband.ProfileCloud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A trigger cuts the pre/post window out of the live samples; the cut is saved as a .fb file, as
 * RecorderActivity does, loaded back for review and played back.
 */
@RunWith(RobolectricTestRunner.class)
public class GalriNixRecordingTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, calling ProfileCloud.start and LibraryInstances.clear and declaring
     * Bluetooth LE on Robolectric's package manager, so every test begins from the same setup.
     */
    @Before
    public void device() throws Exception {
        ProfileCloud.start();
        LibraryInstances.clear();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /** Band states as the library reports them (FREQUENCYBANDSTATE): 11 states and a counter. */
    private static List<Integer> states(int... bands) {
        List<Integer> list = new ArrayList<>();
        for (int band : bands) list.add(band);
        // The counter entry is always 0; each caller passes the 11 band states.
        list.add(0);
        return list;
    }

    @Test
    public void triggerCutsTheWindowWhichIsSavedLoadedAndPlayedBack() throws Exception {
        GalriNix galriNix = new GalriNix(app);
        // With 0.6 s before and 0.4 s after the trigger, the cut spans 1.0 s.
        galriNix.getConfiguration().setRecordPreTime(0.6);
        galriNix.getConfiguration().setRecordPostTime(0.4);
        GalriNixHandler library = new GalriNixHandler(galriNix);
        List<Integer> leftBrain = states(1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0);
        List<Integer> mushinQuietEye = states(0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0);
        List<Integer> mediumMushin = states(0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0);

        library.didReceiveGalriNixData(GalriNixHandler.FREQUENCYBANDSTATE, leftBrain);
        // Timeline from the first input at t0: mushinQuietEye arrives near t0 + 0.9 and the
        // trigger fires near t0 + 1.2, so the window starts near t0 + 0.6, after leftBrain
        // arrived.
        Thread.sleep(900);
        library.didReceiveGalriNixData(GalriNixHandler.FREQUENCYBANDSTATE, mushinQuietEye);
        Thread.sleep(300);
        GalriNixData live = galriNix.getGalriNixDataLive();
        List<GalriNixData> cut = new CopyOnWriteArrayList<>();
        // Registered before the trigger fires so the cut is not missed; the list is thread-safe
        // because the cut arrives asynchronously, which waitFor below waits out.
        live.addPostTriggerListener(cut::add);
        assertTrue(live.fireTrigger(0));
        double trigger = live.getTrigger().getTriggerTimestamp();
        Thread.sleep(50);
        // About 0.05 s after the trigger, well inside the 0.4 s post time, so this input lands in
        // the window.
        library.didReceiveGalriNixData(GalriNixHandler.FREQUENCYBANDSTATE, mediumMushin);
        waitFor("post time over", () -> !cut.isEmpty());

        // the window runs from trigger - 0.6 s to trigger + 0.4 s; the left-brain sample, older,
        // only lends its states to the window's first sample
        GalriNixData recording = cut.get(0);
        assertTrue(recording.isReadOnly());
        assertEquals(FocusBanModeEnum.REVIEW, galriNix.getConfiguration().getMode());
        List<GalriNixSample> samples = recording.getSamples();
        // Four samples: the window start carrying leftBrain's states, mushinQuietEye,
        // mediumMushin, and the window end at trigger + 0.4.
        assertEquals(4, samples.size());
        assertEquals(trigger - 0.6, samples.get(0).getTimestamp(), 1e-9);
        assertEquals(Arrays.asList(StateOfMindEnum.LEFTH1), samples.get(0).getStateOfMind());
        assertEquals(Arrays.asList(StateOfMindEnum.MUSHIN3, StateOfMindEnum.QUIETEYE), samples.get(1).getStateOfMind());
        assertEquals(Arrays.asList(StateOfMindEnum.MUSHIN2), samples.get(2).getStateOfMind());
        assertEquals(trigger + 0.4, samples.get(3).getTimestamp(), 1e-9);
        assertEquals(trigger - 0.6, recording.getPlaybackTimestamp(), 1e-9);

        // saved after the review has moved on, the file still holds the recording it was given
        galriNix.clearReviewData();
        File fb = new File(folder.getRoot(), "VID_1.fb");
        assertTrue(galriNix.saveGalriNixData(recording, fb.getPath()));
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(fb.toPath())));
        // Only the Data field is compared, so other entries of the saved JSON may differ.
        assertEquals(recording.toJSONObject().getString("Data"), saved.getString("Data"));

        assertTrue(galriNix.loadGalriNixData(fb.getPath()));
        GalriNixData review = galriNix.getGalriNixDataReview();
        assertEquals(recording.toJSON(), review.toJSON());
        // After loading, playback sits at the trigger rather than the window start, so the display
        // shows mushinQuietEye, in force from about t0 + 0.9 until mediumMushin.
        assertEquals(trigger, review.getPlaybackTimestamp(), 1e-4);
        assertEquals(Arrays.asList(StateOfMindEnum.MUSHIN3, StateOfMindEnum.QUIETEYE), review.getDisplaySample().getStateOfMind());

        // playback from the start runs at real speed to the end of the window, then stops
        List<List<StateOfMindEnum>> shown = new CopyOnWriteArrayList<>();
        List<Boolean> stopped = new CopyOnWriteArrayList<>();
        galriNix.addGalriNixDataListener(data -> {
            if (data.getDisplaySample() != null) shown.add(data.getDisplaySample().getStateOfMind());
        });
        galriNix.addGalriNixPlaybackListener(stopped::add);
        // Rewind goes to the window start, so the first shown states are leftBrain's; the playback
        // listener then gets false, and true once the end is reached.
        galriNix.playbackRewind();
        galriNix.playbackPlayPause();
        waitFor("played back", galriNix::isPlaybackStopped);
        assertEquals(Arrays.asList(false, true), stopped);
        assertEquals(Arrays.asList(StateOfMindEnum.LEFTH1), shown.get(0));
        assertTrue(shown.contains(Arrays.asList(StateOfMindEnum.MUSHIN2)));
        assertEquals(Arrays.asList(StateOfMindEnum.MUSHIN2), review.getDisplaySample().getStateOfMind());
        // At the window's end a further 0.05 s step is refused.
        assertFalse(review.playbackStepForward(0.05));
    }
}
