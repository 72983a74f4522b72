package com.cytevia.mevo.views.activities.movieRecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.HighSpeedVideoConfiguration;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.localsettingsbase.SettingTypes.ToggleSetting;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.settings.VideoRecordingSettingsEnum;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.video.recording.ContinuousCaptureVideoController;
import com.cytevia.mevo.utils.video.recording.ManualVideoController;
import com.cytevia.mevo.utils.video.recording.SlowMotionVideoController;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.movieRecording.fragments.ContinuousCaptureFragment;
import com.cytevia.mevo.views.activities.movieRecording.fragments.NormalCameraFragment;
import com.cytevia.mevo.views.activities.movieRecording.fragments.SlowMotionCameraFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Video capture modes from Home: no radar gives manual recording at normal speed, a radar the
 * continuous capture, slow motion (setting on, a high-speed camera) its Camera2 fragment. Each
 * runs up to where the platform's renderer or a real camera takes over.
 */
public class CaptureModesTest extends HomeFixture {

    static Fragment cameraFragment(RecorderActivity recorder) {
        return recorder.getFragmentManager().findFragmentById(RecorderActivity.TARGET_FRAGMENT);
    }

    /** A phone with 1 GiB free for videos (the recorder wants 250 MiB before it records). */
    static void freeSpace() {
        ShadowStatFs.registerStats(FileUtils.getVideoDirecotory(), 1 << 19, 1 << 18, 1 << 18);
    }

    /** Lets the radar's thread and the main looper run until the recorder shows a camera fragment of the given class. */
    static void waitForFragment(RecorderActivity recorder, Class<? extends Fragment> type) throws InterruptedException {
        for (int i = 0; i < 150 && !type.isInstance(cameraFragment(recorder)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(cameraFragment(recorder)), type.isInstance(cameraFragment(recorder)));
    }

    @Test
    public void eachVideoModeOpensItsCameraFragment() throws Exception {
        // a front camera 0 and a back camera 1 (the settings' lens)
        Camera.CameraInfo front = new Camera.CameraInfo(), back = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        // no radar yet: a radar file without a device
        File none = new File(data.getRoot(), "none.csv");
        Files.write(none.toPath(), "kind,name\n".getBytes());
        System.setProperty("mevo.radar.shots", none.getPath());
        freeSpace();
        GeneralSettings.setCaptureMode(CaptureModeEnum.Video);
        VideoRecordingSettings.setIsSlowMotionActive(false);
        RecorderActivity recorder = GolfSessionTest.startSession(home(), "Video").get();

        // manual recording: the record button shows; the camera opens once the preview's surface is there
        assertTrue(cameraFragment(recorder) instanceof NormalCameraFragment);
        assertTrue(ReflectionHelpers.getField(recorder, "videoController") instanceof ManualVideoController);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.view_option_bar_recording_recording_btn).getVisibility());
        assertFalse(recorder.findViewById(R.id.recorder_activity_top_bar).isClickable());
        TextureView preview = cameraFragment(recorder).getView().findViewById(R.id.camera_texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(recorder.findViewById(R.id.recorder_activity_top_bar).isClickable());

        // the radar comes: continuous capture into the ring buffer, its camera opened at once
        radarShots();
        waitForFragment(recorder, ContinuousCaptureFragment.class);
        assertTrue(ReflectionHelpers.getField(recorder, "videoController") instanceof ContinuousCaptureVideoController);
        assertTrue(ReflectionHelpers.getField(cameraFragment(recorder), "mCamera") != null);

        // slow motion on, with a back camera that records 1280x720 at 240 fps: its fragment after a pause
        CameraCharacteristics highSpeed = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(highSpeed).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(highSpeed).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO});
        shadowOf(highSpeed).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                new StreamConfiguration[] {new StreamConfiguration(ImageFormat.PRIVATE, 1280, 720, false)},
                new StreamConfigurationDuration[] {new StreamConfigurationDuration(ImageFormat.PRIVATE, 1280, 720, 33_333_333L)}, new StreamConfigurationDuration[0],
                null, null, null, null, null, null, null, null, null, null, null, null,
                new HighSpeedVideoConfiguration[] {new HighSpeedVideoConfiguration(1280, 720, 240, 240, 8)}, null, false));
        shadowOf((CameraManager) recorder.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", highSpeed);
        VideoRecordingSettings.setIsSlowMotionActive(true);
        ToggleSetting slowMotion = (ToggleSetting) LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.isSlowMotionActive);
        assertEquals(R.string.recording_mode_slomo, slowMotion.getTrueStringId()); // the label that the switch shows when on
        // the user leaves the recorder and comes back (the controller that Robolectric started it with)
        ActivityController<?> lifecycle = ReflectionHelpers.getField(shadowOf(recorder), "controller");
        lifecycle.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cameraFragment(recorder) instanceof SlowMotionCameraFragment);
        assertTrue(ReflectionHelpers.getField(recorder, "videoController") instanceof SlowMotionVideoController);
        // the first slow-motion shot is announced; the Camera2 device opens once the preview's surface is there
        assertEquals(recorder.getString(R.string.recording_time_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(recorder.findViewById(R.id.recorder_activity_top_bar).isClickable());
        preview = cameraFragment(recorder).getView().findViewById(R.id.camera_texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReflectionHelpers.getField(cameraFragment(recorder), "cameraDevice") != null);
        assertTrue(recorder.findViewById(R.id.recorder_activity_top_bar).isClickable());
    }
}
