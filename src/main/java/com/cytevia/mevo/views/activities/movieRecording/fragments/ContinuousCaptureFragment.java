/*
 * Shows a live camera preview on a TextureView and at the same time feeds the frames into a
 * CircularEncoder ring buffer, so that a trigger can write the buffered video to a file. onResume
 * opens the camera, then builds the EGL pipeline, either at once or later in
 * onSurfaceTextureAvailable. Each camera frame posts a message to MainHandler, whose thread runs
 * drawFrame: that draws the frame to the screen, then to the encoder's input surface. takeVideo
 * sets mFileSaveInProgress and asks the encoder to save. The encoder's completion callback goes
 * back through MainHandler to fileSaveComplete, which builds a VideoInfo for the listener. onPause
 * tears everything down, and drawFrame skips any frames still queued after that.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

import android.app.Fragment;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.utils.CameraUtils;
import com.cytevia.mevo.utils.circularEncoder.CircularEncoder;
import com.cytevia.mevo.utils.gles.EglCore;
import com.cytevia.mevo.utils.gles.FullFrameRect;
import com.cytevia.mevo.utils.gles.Texture2dProgram;
import com.cytevia.mevo.utils.gles.WindowSurface;
import com.cytevia.mevo.utils.video.recording.VideoInfo;
import com.cytevia.mevo.views.activities.movieRecording.other.AutoFitTextureView;
import com.cytevia.mevo.views.activities.movieRecording.other.OnCameraReady;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContinuousCaptureFragment extends Fragment implements
        TextureView.SurfaceTextureListener,
        SurfaceTexture.OnFrameAvailableListener {
    @BindView(R.id.camera_texture)
    protected AutoFitTextureView cameraTextureView;

    /**
     * Called on the handler thread after a successful save, with the size, frame rate, orientation
     * and impact time of the saved video.
     */
    public interface OnFileSavingFinishListener {
        void execute(VideoInfo info);
    }

    private static final String TAG = "CameraRingbuffer2Video";
    private static final int DESIRED_PREVIEW_FPS = 30;
    /**
     * Margin added to pre-time plus post-time before rounding up, when sizing the encoder's ring
     * buffer.
     */
    private static final int ADDTIONAL_MARGIN_TO_BUFFER = 1;

    /**
     * Static, so the most recent newInstance call sets the listener that every instance reads in
     * onCreateView.
     */
    private static CameraFragmentListener listener;

    private EglCore mEglCore;
    private WindowSurface mDisplaySurface;
    private SurfaceTexture mCameraTexture;
    private FullFrameRect mFullFrameBlit;
    /**
     * Texture transform from the camera, rewritten for each frame; the encoder is drawn with it
     * unrotated.
     */
    private final float[] mTmpMatrix = new float[16];
    /**
     * Rotated copy of mTmpMatrix, used only for the on-screen blit.
     */
    private float[] mTmpRotatedMatrix;
    private int mTextureId;
    private int mRotation;
    /**
     * Set by clickCapture and cleared by fileSaveComplete; while it is set, drawFrame stops
     * sending frames to the encoder.
     */
    private boolean mFileSaveInProgress;

    /**
     * Frame rate times 1000, as the Camera API reports it; 30000 means 30 fps.
     */
    private int mCameraPreviewThousandFps;
    /**
     * Preview rotation in degrees from getPreviewRotationDegree; drawFrame handles 0, 90, 180, 270
     * and 360.
     */
    private int mCameraDisplayOrientation;
    private Camera mCamera;
    private Camera.Size videoSize;
    private int videoHeight;
    private int videoWidth;

    private WindowSurface mEncoderSurface;
    private int mCameraId;
    private File mOutputFile;
    private CircularEncoder mCircEncoder;
    private MainHandler mHandler;
    private OnFileSavingFinishListener onFileSavingFinishListener;
    private OnCameraReady onCameraReadyListener;

    public ContinuousCaptureFragment() {
        super();
    }

    public static ContinuousCaptureFragment newInstance(CameraFragmentListener listener) {
        ContinuousCaptureFragment fragment = new ContinuousCaptureFragment();
        ContinuousCaptureFragment.listener = listener;
        return fragment;
    }

    /**
     * Needs openCamera and onCreateView to have run first, because it reads mCamera, the video
     * size, the fps and mHandler. The display surface is made current before the texture object is
     * created, so the texture belongs to this EGL context; the encoder surface later shares the
     * same context.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        LoggerFS.cameraLogger().d(TAG, "surfaceTextureAvailable surface=" + st);

        // The recordable flag asks for an EGL config that the encoder's input surface can also
        // use.
        mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        mDisplaySurface = new WindowSurface(mEglCore, new Surface(st), false);
        mDisplaySurface.makeCurrent();

        mFullFrameBlit = new FullFrameRect(
                new Texture2dProgram(), width, height, videoWidth, videoHeight,
                VideoRecordingSettings.getIsFrontLens(), false);
        mTextureId = mFullFrameBlit.createTextureObject();
        // Camera frames arrive in this SurfaceTexture, which wraps the GL texture; every new frame
        // calls onFrameAvailable.
        mCameraTexture = new SurfaceTexture(mTextureId);
        mCameraTexture.setOnFrameAvailableListener(this);

        LoggerFS.cameraLogger().d(TAG, "starting camera preview");

        try {
            mCamera.setPreviewTexture(mCameraTexture);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }

        // on failure wait briefly; the preview is started again in any case
        try {
            mCamera.startPreview();
        } catch (Exception e) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ex) {
                LoggerFS.mainLogger().exception(TAG, e);
            }
        } finally {
            mCamera.startPreview();
        }

        // For example, a pre-time of 3 and a post-time of 2 give 3 + 2 + 1 = 6 as the buffer span.
        int ringBufferSize = (int) Math.ceil((
                VideoRecordingSettings.getPreTime() +
                        VideoRecordingSettings.getPostTime() +
                        ADDTIONAL_MARGIN_TO_BUFFER));
        try {
            // The frame rate is truncated to a whole number: 30000 gives 30, and 29970 gives 29.
            // mHandler receives the encoder's save callbacks.
            mCircEncoder = new CircularEncoder(videoWidth, videoHeight, 5000000,
                    mCameraPreviewThousandFps / 1000, ringBufferSize, mCameraDisplayOrientation, mHandler);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        } catch (MediaCodec.CodecException codecException) {
            LoggerFS.cameraLogger().e(TAG, "Failed to initialize codec in ringbuffer camera mode for 5 times.");
            LoggerFS.cameraLogger().exception(TAG, codecException);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "Failed to initialize recording.", Toast.LENGTH_LONG).show();
                }
            });
            getActivity().finish();
            return;
        }
        mEncoderSurface = new WindowSurface(mEglCore, mCircEncoder.getInputSurface(), true);

        // Readiness is reported only after the encoder surface exists, so a capture can follow.
        if (onCameraReadyListener != null) {
            onCameraReadyListener.onCameraReady();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setOnFileSavingFinishListener(OnFileSavingFinishListener listener) {
        onFileSavingFinishListener = listener;
    }

    public void setOnCameraReadyListener(OnCameraReady listener) {
        onCameraReadyListener = listener;
    }

    /**
     * mOutputFile is fixed in onCreateView, so every save goes to that same path.
     */
    public String lastVideoFilePath() {
        return mOutputFile.getAbsolutePath();
    }

    /**
     * Public entry point for a capture; the trigger timestamp is later matched against frame
     * timestamps.
     */
    public void takeVideo(long triggerTimestamp) {
        clickCapture(triggerTimestamp);
    }

    /**
     * The handler is created here, on the thread that creates the view, so drawing and
     * save-complete handling run on that thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        ButterKnife.bind(this, view);

        cameraTextureView.setSurfaceTextureListener(this);
        mHandler = new MainHandler(this);

        mOutputFile = new File(listener.getVideoFilePathWithName());

        return view;
    }

    /**
     * openCamera must come first because the pipeline needs mCamera. If the surface already
     * exists, the availability callback will not fire again, so the pipeline is built directly;
     * otherwise it is built when the callback arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        openCamera(DESIRED_PREVIEW_FPS);
        if (cameraTextureView.isAvailable()) {
            onSurfaceTextureAvailable(cameraTextureView.getSurfaceTexture(),
                    cameraTextureView.getWidth(), cameraTextureView.getHeight());
        }
    }

    /**
     * The camera is released first so that no new frames arrive. The EGL core is released last
     * because the surfaces and the blit program depend on it. Setting mEglCore to null makes
     * drawFrame skip frame messages that are still queued.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();

        if (mCircEncoder != null) {
            mCircEncoder.shutdown();
            mCircEncoder = null;
        }
        if (mCameraTexture != null) {
            mCameraTexture.release();
            mCameraTexture = null;
        }
        if (mDisplaySurface != null) {
            mDisplaySurface.release();
            mDisplaySurface = null;
        }
        if (mEncoderSurface != null) {
            mEncoderSurface.release();
            mEncoderSurface = null;
        }
        if (mFullFrameBlit != null) {
            mFullFrameBlit.release(false);
            mFullFrameBlit = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    /**
     * Throws if a camera is still open, so releaseCamera must run between two calls. Picks the
     * first camera whose facing matches the lens setting.
     */
    private void openCamera(int desiredFps) {
        if (mCamera != null) {
            throw new RuntimeException("camera already initialized");
        }

        Camera.CameraInfo info = new Camera.CameraInfo();


        mRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int facing = VideoRecordingSettings.getIsFrontLens() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        mCameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                mCamera = Camera.open(i);
                mCameraId = i;
                mCameraDisplayOrientation = getPreviewRotationDegree(mCameraId, mCamera, mRotation);
                break;
            }
        }
        // The fallback opens the first back-facing camera, while mCameraId stays 0 and the
        // rotation is computed for camera 0. Camera.open() returns null when there is no
        // back-facing camera, which the next check turns into an exception.
        if (mCamera == null) {
            LoggerFS.cameraLogger().d(TAG, "No back-facing camera found; opening default");
            mCamera = Camera.open();    // opens first back-facing camera
            Camera.getCameraInfo(mCameraId, info);
            mCameraDisplayOrientation = getPreviewRotationDegree(mCameraId, mCamera, mRotation);
        }
        if (mCamera == null) {
            throw new RuntimeException("Unable to open camera");
        }

        Camera.Parameters parms = mCamera.getParameters();
        //when video sizes are provided, it should be used since video sizes are tied to the encoder/decoder constraints
        videoSize = getMaxSupportedVideoSize(parms.getSupportedVideoSizes());
        // Preview sizes are the fallback when the camera lists no separate video sizes.
        if (videoSize == null) {
            videoSize = getMaxSupportedVideoSize(parms.getSupportedPreviewSizes());
        }
        videoHeight = videoSize.height;
        videoWidth = videoSize.width;

        CameraUtils.choosePreviewSize(parms, videoWidth, videoHeight);

        // 30 fps is passed as 30000; the value returned is what the camera actually supports.
        mCameraPreviewThousandFps = CameraUtils.chooseFixedPreviewFps(parms, desiredFps * 1000);

        List<String> focusModes = parms.getSupportedFocusModes();
        // Prefers continuous focus, then infinity; if neither is supported, the focus mode is left
        // unchanged.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            parms.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        }


        // Give the camera a hint that we're recording video.
        parms.setRecordingHint(true);

        mCamera.setParameters(parms);

        // Reads the preview size back from the parameters, only for the log line.
        Camera.Size cameraPreviewSize = parms.getPreviewSize();
        String previewFacts = cameraPreviewSize.width + "x" + cameraPreviewSize.height +
                " @" + (mCameraPreviewThousandFps / 1000.0f) + "fps";
        LoggerFS.cameraLogger().i(TAG, "CameraEnum config: " + previewFacts);
    }

    /**
     * Turns the display rotation into preview degrees. A back camera with sensor 90 at rotation 0
     * gives 90. A front camera with sensor 270 gives (360 - 270) % 360 = 90, which allows for
     * mirroring.
     */
    private int getPreviewRotationDegree(int cameraId, Camera camera, int rotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera with sensor 270 at ROTATION_90 gives (270 + 90) % 360 = 0,
            // then (360 - 0) % 360 = 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Example: a back camera with sensor 90 at ROTATION_90 gives (90 - 90 + 360) % 360 =
            // 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Returns the largest size from the list that fits within 1920x1080, or null if the list is null or empty.
     */
    private Camera.Size getMaxSupportedVideoSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.size() == 0) {
            return null;
        }

        Camera.Size size = null;

        for (Camera.Size resolution : sizes) {
            if (resolution.width <= 1920 && resolution.height <= 1080) {
                // A size replaces the current pick only if both its width and its height are
                // strictly larger, so the result depends on list order. For example, [1280x720,
                // 1280x960] keeps 1280x720.
                if (size == null ||
                        (resolution != null && size.width < resolution.width
                                && size.height < resolution.height)) {
                    size = resolution;
                }
            }
        }

        return size;
    }

    /**
     * The preview is stopped before release. The field is set to null so that openCamera can open
     * a camera again on the next resume.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            LoggerFS.cameraLogger().d(TAG, "releaseCamera -- done");
        }
    }

    /**
     * Saves the buffered video to the output file, unless a save is already in progress.
     */
    public void clickCapture(long triggerTimestamp) {
        LoggerFS.cameraLogger().d(TAG, "capture");

        if (mFileSaveInProgress) {
            LoggerFS.cameraLogger().d(TAG, "file save is already in progress");
            return;
        }

        // Cleared again when the encoder reports the save as complete.
        mFileSaveInProgress = true;

        // The encoder answers asynchronously through MainHandler, which ends in fileSaveComplete.
        mCircEncoder.saveVideo(mOutputFile, triggerTimestamp);
    }

    /**
     * Runs on the handler thread. It throws if no save was in progress. A nonzero status is
     * logged as a failed save and clears the flag.
     */
    private void fileSaveComplete(int status, List<Long> timestamps, long triggerTimestamp) {
        LoggerFS.cameraLogger().d(TAG, "fileSaveComplete " + status);
        if (!mFileSaveInProgress) {
            throw new RuntimeException("WEIRD: got fileSaveComplete when not in progress");
        }
        if (status != 0) {
            LoggerFS.cameraLogger().e(TAG, "Error status on file save. Code: " + status);
            mFileSaveInProgress = false;
            return;
        }

        mFileSaveInProgress = false;

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoWidth(videoWidth);
        videoInfo.setVideoHeight(videoHeight);

        // Uses the same truncated rate as the encoder: 30000 gives 30, for both the encoding and
        // the recording fps.
        int desiredFps = mCameraPreviewThousandFps / 1000;

        videoInfo.setEncodingFps(desiredFps);

        videoInfo.setRecordingFps(desiredFps);

        // A 90 or 270 degree rotation means the frames stand upright, so the video is marked
        // portrait.
        if (mCameraDisplayOrientation == 90 || mCameraDisplayOrientation == 270) {
            videoInfo.setOrientation(VideoInfo.Orientation.Portrait);
        } else {
            videoInfo.setOrientation(VideoInfo.Orientation.Landscape);
        }

        Long timestamp = getClosestPreTime(timestamps, triggerTimestamp);


        String msg = "accurate impact time: " + timestamp;
        // The impact time is the offset of the sample closest to the trigger, measured from the
        // first sample and narrowed to int.
        videoInfo.setImpactTime(timestamp.intValue());
        Log.d(TAG, msg);

        if (onFileSavingFinishListener != null) {
            onFileSavingFinishListener.execute(videoInfo);
        }
    }

    /**
     * Works on a copy of the list and scans it in list order. It keeps the sample nearest the
     * trigger, with ties going to the earlier one, and returns that sample minus the first sample.
     * Example: [1000, 1033, 1066] with trigger 1040 gives 1033 - 1000 = 33. Returns null for a
     * null or empty list. lastTimeStamps is used only for logging.
     */
    private Long getClosestPreTime(List<Long> timestamps, long triggerTimestamp) {
        Long result = null;
        if (timestamps == null || timestamps.size() == 0) {
            return result;
        }

        List<Long> samples = new ArrayList<>(timestamps);
        Log.d(TAG, "samples size: " + samples.size());

        Iterator<Long> iterator = samples.iterator();
        long closest = iterator.next();
        long firstTimeStamp = closest;
        long lastTimeStamps = closest;

        while (iterator.hasNext()) {
            long sample = iterator.next();
            if (Math.abs(sample - triggerTimestamp) < Math.abs(closest - triggerTimestamp)) {
                closest = sample;
            }

            Log.d(TAG, "trigger timestamp: " + triggerTimestamp + " closest: " + closest + " timestamp: " + sample);

            if (sample > lastTimeStamps) {
                lastTimeStamps = sample;
            }
        }

        Log.d(TAG, "length from timestamps: " + (lastTimeStamps - firstTimeStamp));
        result = closest - firstTimeStamp;

        return result;
    }

    /**
     * Only posts a message, so drawing runs on the handler's thread, where the EGL context is made
     * current.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mHandler.sendEmptyMessage(MainHandler.MSG_FRAME_AVAILABLE);
    }

    private void drawFrame() {

        /**
         * the method does following operations :
         * 1. pulls image from camera
         * 2. renders image to the "surface texture"
         * 3. sends frame to the encoder (instance of CircularEncoder)
         */

        if (mEglCore == null) {
            LoggerFS.cameraLogger().d(TAG, "Skipping drawFrame after shutdown");
            return;
        }

        // Latch the next frame from the camera.
        mDisplaySurface.makeCurrent();
        // updateTexImage needs the context that owns the texture to be current, which is why
        // makeCurrent comes first.
        mCameraTexture.updateTexImage();
        mCameraTexture.getTransformMatrix(mTmpMatrix);

        // The matrix is cloned so the display gets the rotated copy, while the encoder keeps the
        // camera's own transform; the encoder gets the rotation separately, as
        // mCameraDisplayOrientation.
        mTmpRotatedMatrix = mTmpMatrix.clone();
        // Rotate the preview by the camera display orientation.
        switch (mCameraDisplayOrientation) {
            case 0:
            case 360:
                break;
            case 90:
                // The rotation is followed by a translation that keeps texture coordinates within
                // 0..1. For 90 degrees, a coordinate (x, y) becomes (1 - y, x); for 180 it becomes
                // (1 - x, 1 - y); for 270 it becomes (y, 1 - x).
                Matrix.rotateM(mTmpRotatedMatrix, 0, 90.0f, 0, 0, 1);
                Matrix.translateM(mTmpRotatedMatrix, 0, 0, -1, 0);
                break;
            case 180:
                Matrix.rotateM(mTmpRotatedMatrix, 0, 180.0f, 0, 0, 1);
                Matrix.translateM(mTmpRotatedMatrix, 0, -1, -1, 0);
                break;
            case 270:
                Matrix.rotateM(mTmpRotatedMatrix, 0, 270.0f, 0, 0, 1);
                Matrix.translateM(mTmpRotatedMatrix, 0, -1, 0, 0);
                break;
        }
        // Blit to display.
        GLES20.glClearColor(0, 0, 0, 0);
        // The display viewport uses the view's size, and the encoder viewport below uses the video
        // size.
        GLES20.glViewport(0, 0, cameraTextureView.getWidth(), cameraTextureView.getHeight());
        mFullFrameBlit.drawFrame(mTextureId, mTmpRotatedMatrix);
        mDisplaySurface.swapBuffers();

        // Blit to encoder.
        if (!mFileSaveInProgress && mEncoderSurface != null) {
            mEncoderSurface.makeCurrent();
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
            mFullFrameBlit.drawFrame(mTextureId, mTmpMatrix);
            // The encoder is told a frame is coming before the buffers are swapped and the frame
            // is submitted.
            mCircEncoder.frameAvailableSoon();
            long timestamp = mCameraTexture.getTimestamp();
            // Pairs the current wall-clock milliseconds with the camera timestamp divided by 1000;
            // SurfaceTexture timestamps are in nanoseconds.
            mCircEncoder.addTimestamp(System.currentTimeMillis(), timestamp / 1000);
            // The camera's nanosecond timestamp is set as the presentation time before the swap,
            // so the encoded frame carries camera time.
            mEncoderSurface.setPresentationTime(timestamp);
            mEncoderSurface.swapBuffers();
        }
    }

    /**
     * Passes frame-available and file-save-complete events to the fragment on the thread
     * this handler was created on. Holds the fragment through a WeakReference.
     */
    private static class MainHandler extends Handler implements CircularEncoder.Callback {
        public static final int MSG_FRAME_AVAILABLE = 1;
        public static final int MSG_FILE_SAVE_COMPLETE = 2;

        /**
         * The weak reference does not keep the fragment alive; messages that arrive after it has
         * been collected are dropped.
         */
        private WeakReference<ContinuousCaptureFragment> mWeakFragment;

        public MainHandler(ContinuousCaptureFragment fragment) {
            mWeakFragment = new WeakReference<>(fragment);
        }

        // CircularEncoder.Callback, called on encoder thread
        @Override
        public void fileSaveComplete(int status, List<Long> timestamps, long triggerTimestamp) {
            sendMessage(obtainMessage(MSG_FILE_SAVE_COMPLETE, status, 0,
                    new SaveCompleteMessage(timestamps, triggerTimestamp)));
        }

        @Override
        public void handleMessage(Message msg) {

            ContinuousCaptureFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                LoggerFS.cameraLogger().d(TAG, "Got message for dead activity");
                return;
            }

            switch (msg.what) {
                case MSG_FRAME_AVAILABLE: {
                    fragment.drawFrame();
                    break;
                }
                case MSG_FILE_SAVE_COMPLETE: {
                    SaveCompleteMessage scm = (SaveCompleteMessage) msg.obj;
                    fragment.fileSaveComplete(msg.arg1, scm.timestampsList, scm.triggerTimestamp);
                    break;
                }
                default:
                    throw new RuntimeException("Unknown message " + msg.what);
            }
        }

        // files saved
        private class SaveCompleteMessage {
            public final List<Long> timestampsList;
            public final long triggerTimestamp;

            public SaveCompleteMessage(List<Long> timestampsList, long triggerTimestamp) {
                this.timestampsList = timestampsList;
                this.triggerTimestamp = triggerTimestamp;
            }
        }
    }
}
