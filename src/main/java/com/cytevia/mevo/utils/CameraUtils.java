package com.cytevia.mevo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Utility class for camera.
 */
public class CameraUtils {

    /**
     * Conversion from display rotation to output orientation, one table per sensor orientation.
     */
    private static final SparseIntArray DEG_0_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray DEG_270_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray DEG_90_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray DEG_180_ORIENTATIONS = new SparseIntArray();

    private static final int SENSOR_ORIENTATION_0_DEGREES = 0;
    private static final int SENSOR_ORIENTATION_90_DEGREES = 90;
    private static final int SENSOR_ORIENTATION_180_DEGREES = 180;
    private static final int SENSOR_ORIENTATION_270_DEGREES = 270;

    static {
        // Keys are Surface.ROTATION_* constants, not degrees. Values for 90 and 270 sensors are
        // (sensor - display degrees) mod 360, and for 0 and 180 sensors (sensor + display degrees)
        // mod 360. For example, sensor 90 with ROTATION_90 gives 0, and sensor 180 with
        // ROTATION_90 gives 270.
        DEG_90_ORIENTATIONS.append(Surface.ROTATION_0, 90);
        DEG_90_ORIENTATIONS.append(Surface.ROTATION_90, 0);
        DEG_90_ORIENTATIONS.append(Surface.ROTATION_180, 270);
        DEG_90_ORIENTATIONS.append(Surface.ROTATION_270, 180);

        DEG_270_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        DEG_270_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        DEG_270_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        DEG_270_ORIENTATIONS.append(Surface.ROTATION_270, 0);

        DEG_0_ORIENTATIONS.append(Surface.ROTATION_0, 0);
        DEG_0_ORIENTATIONS.append(Surface.ROTATION_90, 90);
        DEG_0_ORIENTATIONS.append(Surface.ROTATION_180, 180);
        DEG_0_ORIENTATIONS.append(Surface.ROTATION_270, 270);

        DEG_180_ORIENTATIONS.append(Surface.ROTATION_0, 180);
        DEG_180_ORIENTATIONS.append(Surface.ROTATION_90, 270);
        DEG_180_ORIENTATIONS.append(Surface.ROTATION_180, 0);
        DEG_180_ORIENTATIONS.append(Surface.ROTATION_270, 90);
    }

    private static final String TAG = CameraUtils.class.getSimpleName();

    /**
     * Get file orientation
     *
     * @param sensorOrientationDegrees Camera sensor orientation in degrees. Either 0, 90, 180 or 270
     * @param rotation Surface.getRotation()
     * @return 0, 90, 180 or 270
     */
    public static int getOrientationHint(int sensorOrientationDegrees, int rotation) {
        return getOrientationHint(sensorOrientationDegrees, rotation, false);
    }

    /**
     * Get file orientation
     *
     * @param sensorOrientationDegrees Camera sensor orientation in degrees. Either 0, 90, 180 or 270
     * @param rotation Surface.getRotation()
     * @param adjustForActivityRotation factor in the activity rotation into file orientation
     * @return 0, 90, 180 or 270
     */
    public static int getOrientationHint(int sensorOrientationDegrees, int rotation, boolean adjustForActivityRotation) {
        // sensorOrientation (degrees) (the rotation you must apply to the output buffer to orient it the same as the device's screen)

        if (!adjustForActivityRotation) {
                // An unlisted sensor value falls through to return 0. SparseIntArray.get also
                // yields 0 for a rotation key that is not in the table.
                switch (sensorOrientationDegrees) {
                    case SENSOR_ORIENTATION_0_DEGREES:
                        return DEG_0_ORIENTATIONS.get(rotation);
                    case SENSOR_ORIENTATION_90_DEGREES:
                        return DEG_90_ORIENTATIONS.get(rotation);
                    case SENSOR_ORIENTATION_180_DEGREES:
                        return DEG_180_ORIENTATIONS.get(rotation);

                    case SENSOR_ORIENTATION_270_DEGREES:
                        return DEG_270_ORIENTATIONS.get(rotation);
                }
        } else {
            // In this mode 0 and 180 degree sensors always use each other's tables. Only the
            // 90/270 choice depends on activity orientation.
            if (App.getCurrentActivity() != null) {
                // pay close attention to the rotation of activity (i.e. where display is facing)
                int activityOrientation = App.getCurrentActivity().getResources().getConfiguration().orientation;

                // landscape and portrait activities use different mappings for 90 and 270 degree sensors
                if (activityOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape swaps the 90 and 270 tables. Sensor 90 at ROTATION_0 gives 270
                    // here, and 90 in portrait.
                    switch (sensorOrientationDegrees) {
                        case SENSOR_ORIENTATION_0_DEGREES:
                            return DEG_180_ORIENTATIONS.get(rotation);
                        case SENSOR_ORIENTATION_90_DEGREES:
                            return DEG_270_ORIENTATIONS.get(rotation);
                        case SENSOR_ORIENTATION_180_DEGREES:
                            return DEG_0_ORIENTATIONS.get(rotation);
                        case SENSOR_ORIENTATION_270_DEGREES:
                            return DEG_90_ORIENTATIONS.get(rotation);
                    }
                } else {
                    switch (sensorOrientationDegrees) {
                        case SENSOR_ORIENTATION_0_DEGREES:
                            return DEG_180_ORIENTATIONS.get(rotation);
                        case SENSOR_ORIENTATION_90_DEGREES:
                            return DEG_90_ORIENTATIONS.get(rotation);
                        case SENSOR_ORIENTATION_180_DEGREES:
                            return DEG_0_ORIENTATIONS.get(rotation);
                        case SENSOR_ORIENTATION_270_DEGREES:
                            return DEG_270_ORIENTATIONS.get(rotation);
                    }
                }
            }

            // fallback when no activity is available
            switch (sensorOrientationDegrees) {
                // Same mapping as the portrait branch.
                case SENSOR_ORIENTATION_0_DEGREES:
                    return DEG_180_ORIENTATIONS.get(rotation);
                case SENSOR_ORIENTATION_90_DEGREES:
                    return DEG_90_ORIENTATIONS.get(rotation);
                case SENSOR_ORIENTATION_180_DEGREES:
                    return DEG_0_ORIENTATIONS.get(rotation);
                case SENSOR_ORIENTATION_270_DEGREES:
                    return DEG_270_ORIENTATIONS.get(rotation);
            }
        }

        return 0;
    }

    /* Slow Motion */

    public static boolean isSlowMotionRecoringAvailable(Context context, boolean isFrontFacingCamera) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // One camera with the requested facing and high-speed support is enough. A
            // CameraAccessException is logged and reported as false.
            String[] ids = manager.getCameraIdList();
            for (String cameraId : ids) {
                if (isSlowMotionRecoringAvailable(context, cameraId, isFrontFacingCamera))
                    return true;
            }
        } catch (CameraAccessException e) {
            LoggerFS.mainLogger().e("CamUtils", e.toString());
            LoggerFS.mainLogger().exception("CamUtils", e);
        }

        return false;
    }

    /**
     * Returns TRUE if the given camera supports high speed (aka slow motion) video.
     *
     * @param context context used to reach the camera service
     * @param cameraId id of the camera to check
     * @param isFrontFacingCamera whether the camera is expected to face the front
     * @return true if a high speed size and fps range are available
     */
    public static boolean isSlowMotionRecoringAvailable(Context context, String cameraId, boolean isFrontFacingCamera)
	        throws NullPointerException {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    	try {
	        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
	        // A missing LENS_FACING value fails on unboxing with NullPointerException, which the
	        // catch below turns into false.
	        int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
	        if((facing == CameraCharacteristics.LENS_FACING_FRONT) != isFrontFacingCamera)
		        return false;

	        // The first high-speed capability entry decides the result. No later entry is
	        // examined.
	        for(int i : characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)) {
	            if (i == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO) {

	                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

		            Size[] videoSizes = map.getHighSpeedVideoSizes();
		            if(videoSizes == null || videoSizes.length == 0)
		            	return false;

		            // Support is judged only for the size chooseVideoSize picks, not for every
		            // high-speed size.
		            Size videoSize = CameraUtils.chooseVideoSize(videoSizes);
		            Range<Integer>[] videoFPSRanges = map.getHighSpeedVideoFpsRangesFor(videoSize);
		            if(videoFPSRanges == null || videoFPSRanges.length == 0)
		            	return false;

		            Range<Integer> fps = CameraUtils.chooseVideoFPS(videoFPSRanges);
		            if(fps != null) {
			            return true;
		            }

		            return false;
	            }
	        }

        } catch(CameraAccessException | NullPointerException e) {
        	e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the slow motion check, camera access errors propagate to the caller.
     */
    public static boolean isFrontFacingCameraPresent(Context context) throws CameraAccessException {
    	CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    	return getCameraIdByFacing(manager, CameraCharacteristics.LENS_FACING_FRONT) != null;
    }

    public static boolean isRearFacingCameraPresent(Context context) throws CameraAccessException {
	    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
	    return getCameraIdByFacing(manager, CameraCharacteristics.LENS_FACING_BACK) != null;
    }

	/**
	 * When no camera faces the requested way, this returns the first listed camera, so the result
	 * may face the other way. The id list must not be empty, or ids[0] throws.
	 */
	public static String getCameraIdByFacingOrFirst(CameraManager manager, int direction) throws CameraAccessException {
		String[] ids = manager.getCameraIdList();
		for (String cameraId : ids) {
			CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
			int facing = characteristics.get(CameraCharacteristics.LENS_FACING);

			if (facing == direction)
				return cameraId;
		}

		return ids[0]; // default to first id in the list
	}

	public static String getCameraIdByFacing(CameraManager manager, int direction) throws CameraAccessException {
		String[] ids = manager.getCameraIdList();
		for (String cameraId : ids) {
			CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
			int facing = characteristics.get(CameraCharacteristics.LENS_FACING);

			if (facing == direction)
				return cameraId;
		}

		// Null means no camera has the requested facing. The presence checks above rely on this.
		return null;
	}

	public static String getRearCameraId(CameraManager manager) throws CameraAccessException {
        return getCameraIdByFacingOrFirst(manager, CameraCharacteristics.LENS_FACING_BACK);
    }

	public static String getFrontCameraId(CameraManager manager) throws CameraAccessException {
        return getCameraIdByFacingOrFirst(manager, CameraCharacteristics.LENS_FACING_FRONT);
    }

    public static String generateNewVideoFilename() {
        long datetime = System.currentTimeMillis();
        // Names have the form yyyy-MM-dd--hh-mm-ss-SSS.mp4. The hh field is the 12-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd--hh-mm-ss-SSS");

        String strDate = sdf.format(new Date(datetime));
        return strDate + ".mp4";
    }

    /**
     * This method determines which preview size suits best for camera
     */
    public static void choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        Camera.Size preferredSize = parameters.getPreferredPreviewSizeForVideo();

        // Only an exact width and height match is accepted. Otherwise the preferred video size is
        // used. If that is null, the parameters keep their current preview size.
        for (Camera.Size supportedSize : parameters.getSupportedPreviewSizes()) {
            if(supportedSize.width == width
                    && supportedSize.height == height) {
                // preview size found in the camera
                parameters.setPreviewSize(width, height);
                return;
            }
        }

        // preview size requested does not exists. Use default
        if (preferredSize != null) {
            parameters.setPreviewSize(preferredSize.width, preferredSize.height);
        }

    }

    public static int chooseFixedPreviewFps(Camera.Parameters parameters, int desiredFps) {
        // This legacy Camera API reports fps ranges scaled by 1000, so desiredFps must use that
        // scale (30000 for 30 fps). Only a fixed range equal to desiredFps matches.
        for (int[] fpsRange : parameters.getSupportedPreviewFpsRange()) {
            int lower = fpsRange[0];
            int upper = fpsRange[1];
            if (lower == upper && lower == desiredFps) {
                parameters.setPreviewFpsRange(lower, upper);
                return lower;
            }
        }

        int[] fpsRange = new int[2];
        parameters.getPreviewFpsRange(fpsRange);

        // no fixed range found, fall back to the current range
        if(fpsRange[0] == fpsRange[1])
            return fpsRange[0];

        // A variable current range such as [15000, 30000] yields 15000.
        return fpsRange[1] / 2; // return half upper range;
    }

	/**
	 * Prefers a 16:9 size no taller than 1080, otherwise the last size.
	 * @param sizes available video sizes
	 * @return chosen size
	 */
	public static Size chooseVideoSize(Size[] sizes) {
    	for(Size size : sizes) {
    		// Integer division: height 1080 gives 1920 and 720 gives 1280, so 1920x1080 and
    		// 1280x720 match. 1366x768 gives 1365 and does not match.
    		int expectedW = 16 * size.getHeight() / 9; // 16:9 ascpect
    		if(size.getWidth() == expectedW && size.getHeight() <= 1080) {
    			LoggerFS.cameraLogger().d(TAG, String.format("Choosen video size %dx%d", size.getWidth(), size.getHeight()));
    			return size;
		    }
	    }

	    LoggerFS.cameraLogger().e(TAG, "Couldn't find any suitable video size");
    	// The first match in array order wins. Without a match the last entry is used, so sizes
    	// must not be empty.
    	return sizes[sizes.length - 1];
	}

	public static Range<Integer> chooseVideoFPS(Range<Integer>[] ranges) {
		List<Range<Integer>> rangeList = new ArrayList<>(Arrays.asList(ranges));
		// Sorts a copy descending by upper bound, so the caller's array keeps its order.
		Collections.sort(rangeList, (o1, o2) -> o2.getUpper().compareTo(o1.getUpper()));

		// keep only ranges sharing the upper bound of the first sorted (highest) range
		ArrayList<Range<Integer>> maximum_ranges = new ArrayList<>();
		// Index 0 after the descending sort holds the highest upper bound. For [30,120], [120,120]
		// and [240,240], max is 240 and [240,240] is the only candidate. Among candidates, the one
		// with the higher lower bound wins. Empty input throws here.
		int max = rangeList.get(0).getUpper();
		// Iterates the original array. Ties on the lower bound keep the earliest of them.
		for(Range<Integer> valueRange : ranges) {
			if(valueRange.getUpper() == max)
				maximum_ranges.add(valueRange);
		}

		if(maximum_ranges.size() == 0)
			return null;

		// choose one with the largest minimum
		Range<Integer> selectedRange = maximum_ranges.get(0);
		for(Range<Integer> r : maximum_ranges) {
			if(r.getLower() > selectedRange.getLower())
				selectedRange = r;
		}

		LoggerFS.cameraLogger().d(TAG, "slo mo: chooseVideoFPS: " + selectedRange);

		return selectedRange;
	}
}
