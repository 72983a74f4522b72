package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaFormat;
import android.os.Looper;

import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.settings.enums.AutomaticReplayEnum;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.circularEncoder.CircularEncoder;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.movieRecording.fragments.ContinuousCaptureFragment;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A shot in continuous capture (pre 2 s, post 1 s): the ring buffer's clip is cut by ffmpeg to the shot's three seconds and saved with its record. */
public class VideoTrimTest extends HomeFixture {

    /** One golf shot, long enough after the radar is armed for the pre time to fill. */
    @BeforeClass
    public static void radar() throws Exception {
        radarShots(
                "kind,wait_s,triggerType,triggerTimeDelay_s,sensorModel,carryDistance,launchSpeed,launchElevDeg,clubSpeed,smashFactor,spinRPM,spinIsEstimate,maxHeight,flightTime,rollDistance,totalDistance",
                "golf,4,2,0.25,1,150.2,62.5,14.2,42.1,1.48,5200,0,28.4,6.1,12.3,162.5");
    }

    /** Opens the recorder in continuous capture with a back camera, replay as given. */
    static RecorderActivity videoSession(AutomaticReplayEnum replay) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        GeneralSettings.setCaptureMode(CaptureModeEnum.Video);
        GeneralSettings.setAutomaticReplay(replay);
        VideoRecordingSettings.setIsSlowMotionActive(false);
        VideoRecordingSettings.setPreTime(2f);
        VideoRecordingSettings.setPostTime(1f);
        CaptureModesTest.freeSpace();
        RecorderActivity recorder = GolfSessionTest.startSession(home(), "Swing video").get();
        // the radar's connection turns the recorder from manual recording to continuous capture
        CaptureModesTest.waitForFragment(recorder, ContinuousCaptureFragment.class);
        return recorder;
    }

    /**
     * Stands in for the circular encoder, which needs the preview's GL surface and a MediaCodec (not
     * here): once the shot's post time is over and the fragment has asked for its buffer
     * (clickCapture marks the save as running, then finds no encoder), a 4 s clip made by ffmpeg is
     * put where the fragment saves it, and the save is reported as the encoder reports it (frame
     * times of the last 4 s, the trigger 1 s before the end). Returns the file that the controller
     * cuts the shot into.
     */
    static File encoderSavesBuffer(RecorderActivity recorder) throws Exception {
        ContinuousCaptureFragment fragment = (ContinuousCaptureFragment) CaptureModesTest.cameraFragment(recorder);
        for (int i = 0; i < 150 && !(boolean) ReflectionHelpers.getField(fragment, "mFileSaveInProgress"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=30",
                "-c:v", "libx264", "-bf", "0", "-g", "10", "-pix_fmt", "yuv420p", fragment.lastVideoFilePath());
        long now = System.currentTimeMillis();
        List<Long> frames = new ArrayList<>();
        for (int frame = 0; frame < 120; frame++)
            frames.add(now - 4000 + frame * 33L);
        File clip = new File((String) ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "videoController"), "filePath"));
        // what Robolectric's media extractor (it parses no file) reads from the 3 s clip, as the recorder checks it
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
        format.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getAbsolutePath()), format, new byte[0]);
        ((CircularEncoder.Callback) ReflectionHelpers.getField(fragment, "mHandler")).fileSaveComplete(0, frames, now - 1000);
        return clip;
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(Arrays.toString(command) + ": " + output, 0, process.waitFor());
        return output;
    }

    @Test
    public void theShotIsCutToItsPreAndPostTime() throws Exception {
        RecorderActivity recorder = videoSession(AutomaticReplayEnum.Off);
        File buffer = new File(((ContinuousCaptureFragment) CaptureModesTest.cameraFragment(recorder)).lastVideoFilePath());
        File clip = encoderSavesBuffer(recorder);
        GolfSessionTest.waitForShots(1);
        // cut by ffmpeg to pre + post = 3 s; the buffer's file is gone
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", clip.getPath()));
        assertEquals(3.0, seconds, 0.1);
        assertFalse(buffer.exists());
        Record record = RecordManager.getRecordById(CurrentSessionManager.getCurrentSession().getRecords().iterator().next().getId());
        assertEquals(clip.getPath(), record.getMedia().getLocalPath());
        assertEquals(150.2, record.getResult().getCarryDistance(), 0.01);
    }
}
