/*
 * Records video at normal speed with the older Camera API. Once the texture view has a surface,
 * openCamera opens the lens chosen in the settings, picks the largest video size within 1920x1080
 * and starts the preview. start hands the unlocked camera to a new MediaRecorder, and stop takes
 * it back and describes the file's size, rate and orientation. The fields camera, videoSize and
 * orientationHint are set by openCamera and read by start and stop, so start needs an open camera.
 * onPause frees recorder and camera, and onResume opens them again.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

import android.app.Fragment;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.utils.CameraUtils;
import com.cytevia.mevo.utils.video.recording.VideoInfo;
import com.cytevia.mevo.views.activities.movieRecording.other.AutoFitTextureView;
import com.cytevia.mevo.views.activities.movieRecording.other.OnCameraReady;

import java.io.IOException;
import java.util.List;

/**
 * Manual recording at normal speed, used when slow motion is off or not available: a camera
 * preview, and between start and stop a MediaRecorder writing the camera's video to the file the
 * listener names.
 */
public class NormalCameraFragment extends Fragment implements ManualRecodringControllableFragment, TextureView.SurfaceTextureListener {

    private static final String TAG = NormalCameraFragment.class.getSimpleName();
    private static final int VIDEO_ENCODING_BIT_RATE = 10000000; // 10Mbps
    private static final int VIDEO_FRAME_RATE = 30;

    private CameraFragmentListener listener;
    private OnCameraReady onCameraReadyListener;
    private AutoFitTextureView textureView;
    private Camera camera;
    private Camera.Size videoSize;
    private int orientationHint;
    private MediaRecorder mediaRecorder;
    private String videoPath;

    /**
     * The listener is required because errors and the output path go through it, so null throws
     * here.
     */
    public static NormalCameraFragment newInstance(CameraFragmentListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener can't be null.");
        }
        NormalCameraFragment fragment = new NormalCameraFragment();
        fragment.listener = listener;
        return fragment;
    }

    public void setOnCameraReadyListener(OnCameraReady onCameraReadyListener) {
        this.onCameraReadyListener = onCameraReadyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        textureView = view.findViewById(R.id.camera_texture);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the surface already exists the camera opens now; otherwise
        // onSurfaceTextureAvailable opens it once the view has its surface.
        if (textureView.isAvailable()) {
            openCamera(textureView.getSurfaceTexture());
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onPause() {
        // The recorder and camera are freed on every pause, so a recording still running then ends
        // without stop being called.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Opens the lens chosen in the settings (else camera 0) with the largest video size within
     * 1920x1080, and starts its preview on the texture.
     */
    private void openCamera(SurfaceTexture surface) {
        // An already open camera is kept, and a detached fragment has no window to read the
        // display rotation from.
        if (camera != null || getActivity() == null) {
            return;
        }
        int facing = VideoRecordingSettings.getIsFrontLens() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = 0;
        // Scanning from the highest id down leaves cameraId at the lowest id with the wanted
        // facing; with no match, camera 0 is used.
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
            }
        }
        // The loop leaves info holding camera 0's data, so it is read again for the chosen camera,
        // whose orientation is needed below.
        Camera.getCameraInfo(cameraId, info);
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // getSupportedVideoSizes returns null when the camera has no separate video sizes, and
            // the preview sizes are used then.
            List<Camera.Size> sizes = parameters.getSupportedVideoSizes() != null ? parameters.getSupportedVideoSizes() : parameters.getSupportedPreviewSizes();
            videoSize = null;
            for (Camera.Size size : sizes) {
                // The largest area wins. From 3840x2160, 1920x1080 and 1280x720, the first is too
                // big, and 1920x1080 (2,073,600 pixels) beats 1280x720 (921,600).
                if (size.width <= 1920 && size.height <= 1080 && (videoSize == null || size.width * size.height > videoSize.width * videoSize.height)) {
                    videoSize = size;
                }
            }
            CameraUtils.choosePreviewSize(parameters, videoSize.width, videoSize.height);
            // Tells the camera the preview serves video recording, which the platform may use to
            // shorten the start of recording.
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);
            orientationHint = CameraUtils.getOrientationHint(info.orientation, getActivity().getWindowManager().getDefaultDisplay().getRotation());
            camera.setDisplayOrientation(orientationHint);
            // With the picture turned a quarter, the view gets the ratio swapped: a 1920x1080
            // video is shown at 1080:1920.
            if (orientationHint == 90 || orientationHint == 270) {
                textureView.setAspectRatio(videoSize.height, videoSize.width);
            } else {
                textureView.setAspectRatio(videoSize.width, videoSize.height);
            }
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LoggerFS.cameraLogger().exception(TAG, e);
            listener.onCameraError(e);
            releaseCamera();
            return;
        }
        if (onCameraReadyListener != null) {
            onCameraReadyListener.onCameraReady();
        }
    }

    private void releaseCamera() {
        // The recorder goes first because it uses the camera; the fields are nulled so openCamera
        // can open again.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Starts writing to the next file the listener names. An error is reported to the listener and
     * leaves no recorder running.
     */
    @Override
    public void start() {
        // The path is taken before anything can fail, so stop reports this name even after a
        // failed start.
        videoPath = listener.getVideoFilePathWithName();
        try {
            // The camera must be unlocked before MediaRecorder can take it. The setters follow
            // MediaRecorder's states: source before format, format before the encoder settings,
            // and prepare before start.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setVideoEncodingBitRate(VIDEO_ENCODING_BIT_RATE);
            mediaRecorder.setVideoFrameRate(VIDEO_FRAME_RATE);
            mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setOrientationHint(orientationHint);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            LoggerFS.cameraLogger().exception(TAG, e);
            listener.onCameraError(e);
            // The camera is locked again so this fragment can use it for the preview and the next
            // start.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (camera != null) {
                camera.lock();
            }
        }
    }

    /**
     * Ends the recording and describes its file; recording and encoding run at the same rate.
     */
    @Override
    public VideoInfo stop() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when no frame was recorded; the file is then unusable
                LoggerFS.cameraLogger().exception(TAG, e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
            // Locking takes the camera back from the released recorder.
            camera.lock();
        }
        // The info is built even when no recorder was running, from the last path and the size
        // chosen at open.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setFileName(videoPath);
        videoInfo.setVideoWidth(videoSize.width);
        videoInfo.setVideoHeight(videoSize.height);
        videoInfo.setEncodingFps(VIDEO_FRAME_RATE);
        videoInfo.setRecordingFps(VIDEO_FRAME_RATE);
        // A rotation hint of 90 or 270 means the video is played back turned a quarter, so it
        // counts as portrait.
        videoInfo.setOrientation(orientationHint == 90 || orientationHint == 270 ? VideoInfo.Orientation.Portrait : VideoInfo.Orientation.Landscape);
        return videoInfo;
    }
}
