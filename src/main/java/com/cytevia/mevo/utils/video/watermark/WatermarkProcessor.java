package com.cytevia.mevo.utils.video.watermark;

import android.content.Context;
import android.text.TextUtils;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.utils.video.watermark.models.GridPosition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Makes the copy of a shot's video that is shared: the app's logo in the lower right corner and,
 * for golf, the data grid image where the grid stood over the video. The work is one ffmpeg
 * command (see FFMpegUtils), run on the caller's thread.
 */
public class WatermarkProcessor {
    private static final String TAG = WatermarkProcessor.class.getSimpleName();

    /** How the video is shown: the logo is sized by the shown frame's shorter side. */
    public enum OrientationHint {
        Landscape,
        Portrait
    }

    public interface WatermarkProcessorEvents {
        void onWatermarkAdded(String outputFile);

        void onError();
    }

    private final Context context;
    private final WatermarkProcessorEvents listener;

    public WatermarkProcessor(Context context, WatermarkProcessorEvents listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param watermarkAsset the logo image, a path in the app's assets
     * @param gridPosition   the grid image and its place over the video, or null for none
     */
    public void addWatermark(String inputFile, String outputFile, String watermarkAsset, GridPosition gridPosition,
                             OrientationHint orientationHint) throws IOException {
        File logo = new File(context.getCacheDir(), new File(watermarkAsset).getName());
        try (InputStream in = context.getAssets().open(watermarkAsset); OutputStream out = new FileOutputStream(logo)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }

        // scale2ref scales its first input by the second (iw, ih) and passes the second on;
        // overlay places its second input on the first (main_w, main_h)
        boolean portrait = orientationHint == OrientationHint.Portrait;
        String logoOverlay = String.format(Locale.US,
                "[1:v][%%s]scale2ref=w=%s/4:h=ow/main_a[logo][base];[base][logo]overlay=x=main_w-overlay_w-%s/20:y=main_h-overlay_h-%s/20",
                portrait ? "iw" : "ih", portrait ? "main_w" : "main_h", portrait ? "main_w" : "main_h");
        String[] command;
        if (gridPosition != null && gridPosition.getImagePath() != null && new File(gridPosition.getImagePath()).exists()) {
            // X, Y of the quad's corners in the shown frame, -1..1 with Y up: [10], [11] top left,
            // [5], [6] bottom right
            float[] quad = gridPosition.getGridInfo().getTriangleVerticesData();
            float left = (quad[10] + 1) / 2, top = (1 - quad[11]) / 2;
            float width = (quad[5] - quad[10]) / 2, height = (quad[11] - quad[6]) / 2;
            String filter = String.format(Locale.US,
                    "[2:v][0:v]scale2ref=w=iw*%f:h=ih*%f[grid][video];[video][grid]overlay=x=main_w*%f:y=main_h*%f[withgrid];",
                    width, height, left, top) + String.format(logoOverlay, "withgrid");
            command = new String[]{"-y", "-i", inputFile, "-i", logo.getAbsolutePath(), "-i", gridPosition.getImagePath(),
                    "-filter_complex", filter, "-c:a", "copy", outputFile};
        } else {
            command = new String[]{"-y", "-i", inputFile, "-i", logo.getAbsolutePath(),
                    "-filter_complex", String.format(logoOverlay, "0:v"), "-c:a", "copy", outputFile};
        }

        LoggerFS.mainLogger().d(TAG, "ffmpeg command: " + TextUtils.join(" ", command));
        int rc = FFmpeg.execute(command);
        if (rc == Config.RETURN_CODE_SUCCESS) {
            listener.onWatermarkAdded(outputFile);
        } else {
            LoggerFS.mainLogger().e(TAG, "ffmpeg failed with rc=" + rc + ": " + Config.getLastCommandOutput());
            listener.onError();
        }
    }
}
