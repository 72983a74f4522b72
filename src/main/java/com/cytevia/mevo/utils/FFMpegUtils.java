/*
 * Runs FFmpeg commands through mobile-ffmpeg for trimming videos and counting frames, and starts
 * watermarking on a background thread through WatermarkProcessor. The constructor copies the
 * watermark logo from assets into app storage and compiles the frame-count regex once for reuse.
 * trimVideo and getVideoFrameCount call FFmpeg.execute on the calling thread and wait for it to
 * finish, turning failure into null or 0. addWatermark returns at once and reports errors through
 * the listener.
 */
package com.cytevia.mevo.utils;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.utils.video.watermark.WatermarkProcessor;
import com.cytevia.mevo.utils.video.watermark.models.GridPosition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFMpegUtils {
    public static final String TAG = FFMpegUtils.class.getSimpleName();

    public static final String WATERMARK_PATH = "image/watermark_logo.png";
    /**
     * Must match a whole output line starting with "frame=", capturing the frame number, e.g.
     * "frame=  245 fps=0.0 ..." gives 245.
     */
    public static final String MATCH_FRAMES_COUNT = "^frame=\\s*(\\d+).*";

    private final Context context;
    private final String watermarkPath;
    private final Pattern matchFrameCountPattern;

    /**
     * Milliseconds added to the trim length, so the cut runs slightly beyond endTime.
     */
    private final int MORE_THAN_FRAME_TIME = 40;

    public FFMpegUtils(Context context) {
        this.context = context;
        watermarkPath = setupWatermarkLogo();
        matchFrameCountPattern = Pattern.compile(MATCH_FRAMES_COUNT);
    }

    private String getCPUInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(Build.SUPPORTED_ABIS[0]).append("\n");
        if (new File("/proc/cpuinfo").exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                String aLine;
                while ((aLine = br.readLine()) != null) {
                    sb.append(aLine + "\n");
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Copies in 1 KB chunks until end of stream; closing both streams is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the watermark asset into the app files directory under its file name and returns that
     * absolute path, or an empty string if anything fails.
     */
    private String setupWatermarkLogo() {
        FileOutputStream out = null;
        InputStream in = null;
        File file = null;
        String newFile = "";

        try {
            AssetManager assetManager = context.getAssets();
            file = new File(context.getFilesDir(), new File(WATERMARK_PATH).getName());
            in = assetManager.open(WATERMARK_PATH);

            //copy file if it is not the same
            if(!file.exists() || in.available() != file.length()) {
                out = new FileOutputStream(file);
                copyFile(in, out);
            }

            newFile = file.getAbsolutePath();
        } catch (Exception e) {
            LoggerFS.mainLogger().e(TAG, "Failed to copy asset file: " + WATERMARK_PATH +  ", " + e);
            LoggerFS.mainLogger().exception(TAG, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }

        return newFile;
    }

    /**
     * Times are in milliseconds and minStartTime is the start of the input video, e.g.
     * minStartTime 1000, startTime 3500, endTime 8000 give an offset of 2500 and a length of
     * 8000-1000-2500+40 = 4540, i.e. "-ss 00:00:02.500 -t 00:00:04.540".
     */
    public String trimVideo(long minStartTime, long startTime, long endTime, String inputFile, String outputFile)
    {
        LoggerFS.mainLogger().d(TAG, String.format("input: %s output: %s", inputFile, outputFile));

        final long START_TIME_TO_TRIM = startTime - minStartTime;
        final long VIDEO_LENGTH = endTime - minStartTime - START_TIME_TO_TRIM + MORE_THAN_FRAME_TIME;

        LoggerFS.mainLogger().d(TAG, String.format("Start time: %s length: %s", getTimeString(START_TIME_TO_TRIM), getTimeString(VIDEO_LENGTH)));

        // "-c:v copy" copies the video stream without re-encoding.
        String[] cmd = new String[]{"-i", inputFile, "-input_format", "mp4", "-ss", getTimeString(START_TIME_TO_TRIM),
                "-t", getTimeString(VIDEO_LENGTH), "-c:v", "copy", outputFile};

        LoggerFS.mainLogger().d(TAG, "ffmpeg command: " + TextUtils.join(" ", cmd));

        try {
            // Any old output file is deleted first, so a leftover file cannot be mistaken for a
            // fresh result.
            new File(outputFile).delete();

            int rc = FFmpeg.execute(cmd);

            if (rc == RETURN_CODE_SUCCESS) {
                LoggerFS.mainLogger().d(TAG, "Command execution completed successfully.");
                // Returns the output path only on success; cancellation, other return codes and
                // exceptions all give null.
                return outputFile;
            } else if (rc == RETURN_CODE_CANCEL) {
                LoggerFS.mainLogger().e(TAG, "Command execution cancelled by user.");
            } else {
                LoggerFS.mainLogger().e(TAG, String.format("Command execution failed with rc=%d and the output below.", rc));
            }
        } catch (Exception ex) {
            LoggerFS.mainLogger().exception(TAG, ex);
        }

        return null;
    }

    /**
     * Formats milliseconds as HH:MM:SS.mmm for FFmpeg, e.g. 83045 gives "00:01:23.045".
     */
    private String getTimeString(long time) {
        DecimalFormat twoDigits = new DecimalFormat("#00");
        DecimalFormat threeDigits = new DecimalFormat("#000");
        long compareMiliseconds = 3600 * 1000;
        long miliseconds = time % 1000;
        int seconds = (int) ((time / 1000) % 60);
        int minutes = (int) ((time / (60 * 1000)) % 60);
        int hours = (int) ((time / compareMiliseconds) % 60);
        return String.format("%s:%s:%s.%s", twoDigits.format(hours), twoDigits.format(minutes), twoDigits.format(seconds), threeDigits.format(miliseconds));
    }

    private long getMilisFromString(String input) {
        input = input.trim();
        int hours = Integer.parseInt(input.substring(0, 2));
        int minutes = Integer.parseInt(input.substring(3, 5));
        int seconds = Integer.parseInt(input.substring(6, 8));
        long miliseconds = Integer.parseInt(input.substring(9, 10))*10  + seconds*1000;
        miliseconds += minutes*60000;
        miliseconds += hours*3600000;
        return miliseconds;
    }

    /**
     * Returns immediately; the work runs on a new thread, so the listener is called from that
     * thread and must be non-null, since any Throwable is reported through listener.onError().
     */
    public void addWatermark(final String inputFile, final String outputFile, final WatermarkProcessor.OrientationHint orientationHint, final WatermarkProcessor.WatermarkProcessorEvents listener, final GridPosition gridPosition) {

        Thread thread = new Thread(() -> {

            LoggerFS.mainLogger().d(TAG, "Adding watermark:{ inputFile: " + inputFile + " outputFile: " + outputFile + " }");

            WatermarkProcessor watermarkProcessor = new WatermarkProcessor(context, listener);
            try {
                watermarkProcessor.addWatermark(inputFile, outputFile, WATERMARK_PATH, gridPosition, orientationHint);
            } catch (Throwable e) {
                listener.onError();
                e.printStackTrace();
            }
        });

        thread.start();
    }

    //ffmpeg -v verbose  -i input_videos/null.mp4 -c:v copy -f null -y /dev/null
    public int getVideoFrameCount(String inputFile) {
        LoggerFS.mainLogger().d(TAG, String.format("frame count: input %s", inputFile));
        int frameCount = 0;
        // Decodes nothing: copying the stream into the null muxer makes FFmpeg print its frame
        // progress lines, which are then parsed.
        String[] cmd = new String[]{"-v", "verbose", "-i", inputFile, "-c:v", "copy", "-f", "null", "-y", "/dev/null"};
        LoggerFS.mainLogger().d(TAG, "ffmpeg command: " + TextUtils.join(" ", cmd));

        try {
            int rc = FFmpeg.execute(cmd);
            if (rc == RETURN_CODE_SUCCESS) {
                List<Integer> frameCountList = new ArrayList<>();
                LoggerFS.mainLogger().d(TAG, "Command execution completed successfully.");

                // The output of the command just executed is split into lines and each is matched
                // against the frame regex.
                String outputString = Config.getLastCommandOutput();
                if(outputString != null) {
                    LoggerFS.mainLogger().d(TAG, outputString);
                    String lines[] = outputString.split("\n");
                    Matcher matcher;
                    for(String line: lines) {
                        matcher = matchFrameCountPattern.matcher(line);
                        if(matcher.matches()){
                            String frames = matcher.group(1);
                            if(frames != null) {
                                int lineFrameCount = Integer.parseInt(frames);
                                LoggerFS.mainLogger().d(TAG, "count from line is: " + lineFrameCount);
                                frameCountList.add(lineFrameCount);
                            }
                        }
                    }
                }
                if(frameCountList.size() == 0) {
                    LoggerFS.mainLogger().e(TAG, "Frames count not found!");
                } else {
                    // Progress lines appear in order, so the last match is taken as the final
                    // total; 0 is returned when none match or the command fails.
                    frameCount = frameCountList.get(frameCountList.size() - 1);
                    LoggerFS.mainLogger().d(TAG, "Frames count for video is: " + frameCount);
                }
            } else if (rc == RETURN_CODE_CANCEL) {
                LoggerFS.mainLogger().e(TAG, "Command execution cancelled by user.");
            } else {
                LoggerFS.mainLogger().e(TAG, String.format("Command execution failed with rc=%d and the output below.", rc));
            }
        } catch (Exception ex) {
            LoggerFS.mainLogger().exception(TAG, ex);
            frameCount = 0;
        }

        return frameCount;
    }
}
