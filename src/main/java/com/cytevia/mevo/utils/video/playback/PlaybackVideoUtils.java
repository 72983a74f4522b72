/*
 * Opens a video file with MediaExtractor, picks its first video track and reads capture fps,
 * playback fps and duration into a PlaybackVideoInfo. Missing fields fall back to 30 fps, and
 * duration is left at 0. The extractor is released whether or not reading succeeds.
 */
package com.cytevia.mevo.utils.video.playback;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.cytevia.loggerfs.logger.LoggerFS;

import java.io.File;
import java.io.IOException;

public class PlaybackVideoUtils {
    private static final String TAG = "PlaybackVideoUtils";

    public static PlaybackVideoInfo getVideoInfo(File videoFile) throws IllegalArgumentException {
        PlaybackVideoInfo playbackVideoInfo = new PlaybackVideoInfo();
        MediaExtractor extractor = new MediaExtractor();
        try {
            // An IOException is only logged, and reading continues.
            extractor.setDataSource(videoFile.getAbsolutePath());
        } catch (IOException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
        try {
        MediaFormat format = extractor.getTrackFormat(selectTrack(extractor));
        if(format.containsKey(MediaFormat.KEY_CAPTURE_RATE)) {
            try {
                // The capture rate may be stored as a float. For example, 119.88 fails the integer
                // read and rounds to 120.
                playbackVideoInfo.captureFps = format.getInteger(MediaFormat.KEY_CAPTURE_RATE);
            } catch (ClassCastException e) {
                playbackVideoInfo.captureFps = Math.round(format.getFloat(MediaFormat.KEY_CAPTURE_RATE));
            }
        }
        else if(format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            // Without a capture rate, the frame rate stands in, so the two fps values end up
            // equal.
            playbackVideoInfo.captureFps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
        else {
            playbackVideoInfo.captureFps = 30;
        }

        if(format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            playbackVideoInfo.playbackFps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
        else {
            playbackVideoInfo.playbackFps = 30;
        }

        if(format.containsKey(MediaFormat.KEY_DURATION)) {
            // Microseconds to milliseconds. For example, 5000000 becomes 5000. Without this key,
            // duration stays 0.
            playbackVideoInfo.duration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
        }

        } finally {
            // Runs even if reading the format throws, and that exception still propagates.
            extractor.release();
        }
        return playbackVideoInfo;
    }

    /**
     * Returns the index of the first track whose MIME type starts with video/, or -1 if there is
     * none.
     */
    private static int selectTrack(MediaExtractor extractor) {
        // Select the first video track we find, ignore the rest.
        int numTracks = extractor.getTrackCount();

        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }

        return -1;
    }

    public static class PlaybackVideoInfo {
        public int playbackFps;
        public int captureFps;
        public long duration;
    }
}
