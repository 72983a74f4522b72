/*
 * Runs a constrained high-speed camera preview and records slow-motion video through a
 * MediaRecorder whose input surface is a second output of the same capture session. onResume
 * starts a background handler thread and opens the camera, now or once the texture becomes
 * available. openCamera picks the lens from settings, chooses a high-speed size and FPS range, and
 * creates the recorder. stateCallback.onOpened then calls startRecordingPreview, which prepares
 * the recorder and builds the session, and onConfigured starts repeating bursts via updatePreview.
 * start() starts the recorder, and stop() stops it, reports a VideoInfo and rebuilds the preview
 * for the next clip. cameraOpenCloseLock is taken in openCamera, released by the device callbacks
 * or error paths, and waited on by closeCamera.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.utils.CameraUtils;
import com.cytevia.mevo.utils.video.recording.VideoInfo;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.movieRecording.other.AutoFitTextureView;
import com.cytevia.mevo.views.activities.movieRecording.other.OnCameraReady;
import com.cytevia.mevo.views.dialogs.ErrorDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.M)
public class SlowMotionCameraFragment extends Fragment implements ManualRecodringControllableFragment {

    /**
     * Passed to setVideoEncodingBitRate: 10,000,000 bits per second.
     */
    private static final int VIDEO_ENCODING_BIT_RATE = 10000000; // 10Mbps
    /**
     * Playback rate written into the file, while capture runs at videoFPS' upper bound; e.g.
     * capturing at 120 and encoding at 30 makes one second of action play for four seconds. Also
     * reported as the encoding FPS in stop().
     */
    private int ENCODED_VIDEO_FRAME_RATE = 30; // Frame rate of the encoded video

    /**
     * Tag for logging.
     */
    private static final String TAG = "Camera2HFRVideoFragment";

    /**
     * Tag for the error dialog fragment.
     */
    private static final String FRAGMENT_DIALOG = "errorDialog";

    /**
     * Set only by newInstance; error paths and setUpMediaRecorder call it without a null check,
     * and it supplies each clip's output path.
     */
    private CameraFragmentListener listener;

    /**
     * An {@link AutoFitTextureView} for camera preview.
     */
    @BindView(R.id.camera_texture)
    protected AutoFitTextureView textureView;

    /**
     * A reference to the current {@link CameraCaptureSession} for
     * preview.
     */
    private CameraCaptureSession previewSession;
    /**
     * TEMPLATE_RECORD request built in startRecordingPreview that targets both the preview and
     * recorder surfaces; updatePreview turns it into the repeating burst.
     */
    private CaptureRequest.Builder previewBuilder;
    /**
     * Taken from mediaRecorder after prepare(), so it is valid only for the currently prepared
     * recorder.
     */
    private Surface recorderSurface;
    /**
     * Called from onOpened once the device is stored and preview setup has been attempted.
     */
    private OnCameraReady onCameraReadyListener;

    /**
     * A {@link Handler} for running tasks in the background.
     */
    private Handler backgroundHandler;

    /**
     * An additional thread for running tasks that shouldn't block the UI.
     */
    private HandlerThread backgroundThread;

    /**
     * A reference to the opened {@link CameraDevice}.
     */
    private CameraDevice cameraDevice;

    /**
     * Orientation of the camera sensor
     */
    private Integer sensorOrientation;

    /**
     * Size of the recorded video
     */
    private Size videoSize;

    /**
     * FPS range for video recording
     */
    private Range<Integer> videoFPS;

    /**
     * MediaRecorder
     */
    private MediaRecorder mediaRecorder;

    /**
     * Whether the app is recording video now
     */
    private boolean recordingVideo;

    /**
     * Output file path for next recorded video
     */
    private String nextVideoAbsolutePath;

    /**
     * Semaphore guarding camera opening and closing
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);

    /**
     * Orientation of video
     */
    private int orientationHint;

    /**
     * {@link TextureView.SurfaceTextureListener} handles several lifecycle events on a
     * {@link TextureView}.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener
            = new TextureView.SurfaceTextureListener() {

        // Reached when the texture was not yet ready in onResume; the camera opens with the
        // texture's size.
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            LoggerFS.cameraLogger().d(TAG, "onSurfaceTextureAvailable, width: " + width + ", height: " + height);
            openCamera(width, height);
        }

        // Only the preview matrix is recomputed; the camera and session are left as they are.
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            LoggerFS.cameraLogger().d(TAG, "onSurfaceTextureSizeChanged, width: " + width + ", height: " + height);
            configureTransform(width, height);
        }

        // Returning true lets TextureView release the SurfaceTexture itself; camera teardown
        // happens in onPause.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            return true;
        }

        // Called for every preview frame, so this logs at the preview frame rate.
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            LoggerFS.cameraLogger().d(TAG, "onSurfaceTextureUpdated");
        }

    };

    /**
     * {@link CameraDevice.StateCallback} is called when {@link CameraDevice} changes its status.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        // Stores the device and starts the session before releasing the lock that openCamera
        // acquired, so the lock covers the whole open-to-session step.
        @Override
        public void onOpened(@NonNull CameraDevice device) {
            LoggerFS.cameraLogger().d(TAG, "stateCallback on opened, cameraDevice id is: " + device.getId());
            // Must be set before startRecordingPreview, which returns early while cameraDevice is
            // null.
            cameraDevice = device;
            startRecordingPreview();
            cameraOpenCloseLock.release();
            if (null != textureView) {
                configureTransform(textureView.getWidth(), textureView.getHeight());
            }
            if (onCameraReadyListener != null) {
                onCameraReadyListener.onCameraReady();
            }
        }

        // The lock is released first because closeCamera blocks on acquire; while openCamera still
        // held it, closeCamera would wait forever. closeCamera also releases the recorder and
        // removes an empty output file.
        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            LoggerFS.cameraLogger().d(TAG, "stateCallback on disconnected, cameraDevice id is: " + device.getId());
            cameraOpenCloseLock.release();
            device.close();
            closeCamera();
            cameraDevice = null;
        }

        // Device errors end this screen: the device is closed and the user is sent to
        // HomeActivity. The lock is released so a later closeCamera from onPause does not block.
        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            LoggerFS.cameraLogger().e(TAG, "stateCallback on error, error is: " + error + ", cameraDevice id is: " + device.getId());
            cameraOpenCloseLock.release();
            device.close();
            cameraDevice = null;
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                Intent intent = new Intent(getContext(), HomeActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * The listener is required because later error paths and setUpMediaRecorder call it unguarded.
     */
    public static SlowMotionCameraFragment newInstance(@NonNull CameraFragmentListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener can't be null.");
        }

        SlowMotionCameraFragment fragment = new SlowMotionCameraFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void setOnCameraReadyListener(OnCameraReady onCameraReadyListener) {
        this.onCameraReadyListener = onCameraReadyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        // Fills textureView, which onResume reads, so binding must happen here before any resume.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started before the camera opens because session callbacks and repeating requests are
        // posted to backgroundHandler.
        startBackgroundThread();
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // Camera, recorder and session are torn down before the handler thread is joined.
        closeCamera();
        stopBackgroundThread();
        closePreviewSession();
        super.onPause();
    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void startBackgroundThread() {
        LoggerFS.cameraLogger().d(TAG, "startBackgroundThread");
        // A new thread is made on each resume and joined in onPause.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    private void stopBackgroundThread() {
        LoggerFS.cameraLogger().d(TAG, "stopBackgroundThread");
        // quitSafely lets messages already queued run before the loop ends, and join waits for
        // that; if interrupted, both fields keep their old values.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            LoggerFS.cameraLogger().exception(TAG, e);
        }
    }

    /**
     * Tries to open a {@link CameraDevice}. The result is listened by `stateCallback`.
     *
     * @param width  The width of available size for camera preview
     * @param height The height of available size for camera preview
     */
    private void openCamera(int width, int height) {
        LoggerFS.cameraLogger().d(TAG, "OpenCamera");
        String nextCameraId;
        final Activity activity = getActivity();
        // Without an activity there is no CameraManager or resources, so return before taking the
        // lock.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            LoggerFS.cameraLogger().d(TAG, "tryAcquire");
            // Waits up to 2.5 s; on timeout the RuntimeException is not caught below and
            // propagates. On success the lock stays held until stateCallback or a catch block
            // releases it.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }

            // Open front or back camera
            if (VideoRecordingSettings.getIsFrontLens()) {
                nextCameraId = CameraUtils.getFrontCameraId(manager);
            } else {
                nextCameraId = CameraUtils.getRearCameraId(manager);
            }

            CameraCharacteristics characteristics = manager.getCameraCharacteristics(nextCameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Kept for setUpMediaRecorder, which combines it with display rotation to get the
            // orientation hint.
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            // Only sizes allowed for constrained high-speed sessions are offered, and the FPS
            // ranges are those valid for the chosen size. A missing stream map throws
            // NullPointerException here, handled below.
            videoSize = CameraUtils.chooseVideoSize(map.getHighSpeedVideoSizes());
            videoFPS = CameraUtils.chooseVideoFPS(map.getHighSpeedVideoFpsRangesFor(videoSize));

            // Logged only; the hardware level does not affect any choice.
            Integer hwLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if (hwLevel != null) {
                LoggerFS.cameraLogger().d(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL for cameraId " + nextCameraId + " is " + hwLevel);
            } else {
                LoggerFS.cameraLogger().e(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL for cameraId " + nextCameraId + " is null!");
            }

            // We fit the aspect ratio of TextureView to the size of video and the camera preview to avoid skewed preview
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textureView.setAspectRatio(videoSize.getWidth(), videoSize.getHeight());
            } else {
                textureView.setAspectRatio(videoSize.getHeight(), videoSize.getWidth());
            }
            configureTransform(width, height);
            // Configured and prepared later in setUpMediaRecorder, reset after each clip, released
            // in closeCamera.
            mediaRecorder = new MediaRecorder();
            // Determine whether API level on the device is 28+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The executor overload runs stateCallback on the UI thread; the older overload
                // with a null handler uses the calling thread's looper.
                manager.openCamera(nextCameraId, command -> activity.runOnUiThread(command), stateCallback);
            } else {
                manager.openCamera(nextCameraId, stateCallback, null);
            }
        } catch (CameraAccessException e) {
            // Both catch paths after a successful tryAcquire give the permit back, since
            // stateCallback will never run.
            cameraOpenCloseLock.release();
            listener.onCameraError(new RuntimeException("Cannot access the camera."));
            LoggerFS.cameraLogger().exception(TAG, e);
        } catch (NullPointerException e) {
            cameraOpenCloseLock.release();
            ErrorDialog.newInstance(getString(R.string.camera_error))
                    .show(getChildFragmentManager(), FRAGMENT_DIALOG);
            listener.onCameraError(e);
            LoggerFS.cameraLogger().exception(TAG, e);
        } catch (InterruptedException e) {
            // Thrown by tryAcquire before the permit is held, so nothing is released here.
            listener.onCameraError(new RuntimeException("Interrupted while trying to lock camera opening."));
            LoggerFS.cameraLogger().exception(TAG, e);
        }
    }

    /**
     * Closes the current {@link CameraDevice}.
     */
    private void closeCamera() {
        LoggerFS.cameraLogger().d(TAG, "closeCamera");
        try {
            // Blocking acquire: waits for an open in progress to reach a stateCallback result or a
            // catch before tearing down.
            cameraOpenCloseLock.acquire();

            closePreviewSession();
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }

            if (null != mediaRecorder) {
                LoggerFS.cameraLogger().d(TAG, "Media recorder release");
                mediaRecorder.release();
                mediaRecorder = null;
            }
            // Runs even when no clip was started, deleting the pending output only if it is empty.
            removeObsoleteVideoFile();
        } catch (InterruptedException e) {
            listener.onCameraError(new RuntimeException("Interrupted while trying to lock camera closing."));
            LoggerFS.cameraLogger().exception(TAG, e);
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Deletes the pending output only when the file exists and has zero bytes, so a path handed
     * out for a clip that captured nothing leaves no empty file behind; files with data are kept.
     */
    private void removeObsoleteVideoFile() {
        if (nextVideoAbsolutePath != null && !(nextVideoAbsolutePath.isEmpty())) {
            LoggerFS.cameraLogger().d(TAG, String.format("Removing file: %s", nextVideoAbsolutePath));

            File videoFile = new File(nextVideoAbsolutePath);
            if (videoFile.exists() && videoFile.length() == 0) {
                videoFile.delete();
            }
        }
    }

    /**
     * Update the camera preview. {@link #startRecordingPreview()} needs to be called in advance.
     */
    private void updatePreview() {
        // Guards against a session callback arriving after the device was closed.
        if (null == cameraDevice) {
            return;
        }
        try {
            setUpCaptureRequestBuilder(previewBuilder);
            // High-speed sessions take only request lists made by createHighSpeedRequestList,
            // submitted as a repeating burst. A plain repeating request is used for any other
            // session type. No capture callback is registered.
            if (previewSession instanceof CameraConstrainedHighSpeedCaptureSession) {
                CameraConstrainedHighSpeedCaptureSession session = (CameraConstrainedHighSpeedCaptureSession) previewSession;
                List<CaptureRequest> mPreviewBuilderBurst = session.createHighSpeedRequestList(previewBuilder.build());
                previewSession.setRepeatingBurst(mPreviewBuilderBurst, null, backgroundHandler);
            } else {
                previewSession.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            listener.onCameraError(e);
            LoggerFS.cameraLogger().exception(TAG, e);
        }
    }

    /**
     * Sets the same auto control mode that startRecordingPreview already put on the builder.
     */
    private void setUpCaptureRequestBuilder(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
    }

    /**
     * Configures the necessary {@link Matrix} transformation to `textureView`.
     * This method should be called after the video size is determined and
     * the size of `textureView` is fixed.
     *
     * @param viewWidth  The width of `textureView`
     * @param viewHeight The height of `textureView`
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        Activity activity = getActivity();
        // Returns until openCamera has chosen videoSize.
        if (null == textureView || null == videoSize || null == activity) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // Only 90 and 270 display rotations get a matrix; 0 and 180 apply the identity, clearing
        // any earlier transform.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // Buffer width and height are swapped and centred on the view before FILL maps one
            // onto the other.
            RectF bufferRect = new RectF(0, 0, videoSize.getHeight(), videoSize.getWidth());
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio makes the preview cover the view and crop the overflow; e.g. view
            // 1920x1080 with video 1280x720 gives max(1080/720, 1920/1280) = 1.5.
            float scale = Math.max(
                    (float) viewHeight / videoSize.getHeight(),
                    (float) viewWidth / videoSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 is 1 and ROTATION_270 is 3, giving 90*(1-2) = -90 and 90*(3-2) = 90
            // degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    private void setUpMediaRecorder() throws IOException {
        LoggerFS.cameraLogger().d(TAG, "Media recorder setup");
        final Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // MediaRecorder requires source and output format before the encoder settings and
        // prepare() last; reordering these calls throws IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        // A path already set is reused; stopRecordingVideo clears it, so each clip gets a fresh
        // path from the listener.
        if (nextVideoAbsolutePath == null || nextVideoAbsolutePath.isEmpty()) {
            nextVideoAbsolutePath = listener.getVideoFilePathWithName();
        }
        mediaRecorder.setOutputFile(nextVideoAbsolutePath);
        mediaRecorder.setVideoEncodingBitRate(VIDEO_ENCODING_BIT_RATE);
        mediaRecorder.setVideoFrameRate(ENCODED_VIDEO_FRAME_RATE);
        // Capture rate above the encoded frame rate produces slow motion; e.g. a 120–120 range
        // records at 120 and plays at 30.
        mediaRecorder.setCaptureRate(videoFPS.getUpper());
        mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                LoggerFS.cameraLogger().e(TAG, "Media recorder error what: " + Integer.toString(what) + " extra: " + Integer.toString(extra));
            }
        });
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // stop() reads this hint to report portrait for 90 or 270 and landscape otherwise.
        orientationHint = CameraUtils.getOrientationHint(sensorOrientation, rotation);
        mediaRecorder.setOrientationHint(orientationHint);

        // prepare() must precede getSurface() in startRecordingPreview.
        mediaRecorder.prepare();
        LoggerFS.cameraLogger().d(TAG, "media recorder prepared");
    }

    private void startRecordingPreview() {
        LoggerFS.cameraLogger().d(TAG, "Start Recording preview");
        // Runs from onOpened and after every stop, so it rebuilds both the prepared recorder and
        // the session each time.
        if (null == cameraDevice || !textureView.isAvailable() || null == videoSize) {
            LoggerFS.cameraLogger().d(TAG, "Start recording preview failed");
            return;
        }
        try {
            closePreviewSession();
            setUpMediaRecorder();
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            // Constrained high-speed sessions accept at most two outputs, both at a supported
            // high-speed size, so the preview buffer matches the video size.
            surfaceTexture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            List<Surface> surfaces = new ArrayList<>();
            // Set up Surface for the camera preview
            previewBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            // The range chosen in openCamera; high-speed requests must carry a supported
            // high-speed FPS range.
            previewBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, videoFPS);
            Surface previewSurface = new Surface(surfaceTexture);
            surfaces.add(previewSurface);
            previewBuilder.addTarget(previewSurface);

            // Set up Surface for the MediaRecorder
            recorderSurface = mediaRecorder.getSurface();
            surfaces.add(recorderSurface);
            previewBuilder.addTarget(recorderSurface);

            // Start a capture session
            cameraDevice.createConstrainedHighSpeedCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    previewSession = session;
                    updatePreview();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    LoggerFS.cameraLogger().e(TAG, "Configure camera failed");
                }
            }, backgroundHandler);
        } catch (CameraAccessException e) {
            listener.onCameraError(e);
            LoggerFS.cameraLogger().exception(TAG, e);
        } catch (IOException e) {
            listener.onCameraError(e);
            LoggerFS.cameraLogger().exception(TAG, e);
        }
    }

    /**
     * Closes the session and also the CameraDevice it belongs to.
     */
    private void closePreviewSession() {
        if (previewSession != null) {
            previewSession.close();
            previewSession.getDevice().close();
            previewSession = null;
        }
    }

    public void stopRecordingVideo() {
        LoggerFS.cameraLogger().d(TAG, "Stop Recording");
        try {
            if (previewSession != null) {
                // Repeating bursts are stopped and pending captures dropped before the recorder
                // stops, so no frames reach its surface while it stops.
                previewSession.stopRepeating();
                previewSession.abortCaptures();
            }
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                // reset() returns the recorder to its initial state so setUpMediaRecorder can
                // configure it again for the next clip.
                mediaRecorder.reset();
            }

            LoggerFS.cameraLogger().d(TAG, "Video saved: " + nextVideoAbsolutePath);
            // Cleared so the next setup asks the listener for a new path and
            // removeObsoleteVideoFile never touches the saved clip.
            nextVideoAbsolutePath = null;
            // The session alone is closed, so the device stays open for the new session.
            if (previewSession != null) {
                previewSession.close();
                previewSession = null;
            }
            // Prepares a new recorder and session so start() can be called again.
            startRecordingPreview();
        } catch (CameraAccessException e) {
            // Only camera access failures are caught here; recorder exceptions propagate to the
            // caller.
            LoggerFS.cameraLogger().exception(TAG, e);
        }
    }

    public void startRecordingVideo() {
        LoggerFS.cameraLogger().d(TAG, "Start Recording");
        // Relies on the recorder having been prepared by startRecordingPreview; output goes to
        // nextVideoAbsolutePath.
        mediaRecorder.start();
    }

    @Override
    public void start() {
        startRecordingVideo();
    }

    @Override
    public VideoInfo stop() {
        VideoInfo videoInfo = new VideoInfo();
        // Read before stopRecordingVideo, which clears the path.
        videoInfo.setFileName(nextVideoAbsolutePath);
        stopRecordingVideo();
        videoInfo.setVideoWidth(videoSize.getWidth());
        videoInfo.setVideoHeight(videoSize.getHeight());
        videoInfo.setEncodingFps(ENCODED_VIDEO_FRAME_RATE);
        // The capture rate, e.g. 120 against an encoding FPS of 30.
        videoInfo.setRecordingFps(videoFPS.getUpper());
        if(orientationHint == 90 || orientationHint == 270){
            videoInfo.setOrientation(VideoInfo.Orientation.Portrait);
        }else{
            videoInfo.setOrientation(VideoInfo.Orientation.Landscape);
        }
        return videoInfo;
    }
}
