/*
 * Reads recorded video files through MediaMetadataRetriever. One method grabs a key frame near a
 * given time, crops portrait frames to a centred band, scales the result and writes it as a JPEG.
 * The other returns the file's duration. Bad arguments and unreadable frames raise
 * IllegalArgumentException, while failures to write the thumbnail are only printed.
 */
package com.cytevia.mevo.utils.video.recording;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordingVideoUtils {

    public static void getVideoThumbnail(String videoFilePath, Size scaledSize, long impactOffsetInMs,
                                         String thumbnailOutputPath) {
        // Arguments are checked in this order, so a null size is reported before a missing video.
        if (scaledSize == null) {
            throw new IllegalArgumentException("Size can't be null.");
        }
        if (videoFilePath == null) {
            throw new IllegalArgumentException("Video file path can't be null.");
        }
        File videoFile = new File(videoFilePath);
        if (!videoFile.exists()) {
            throw new IllegalArgumentException("Video does not exits.");
        }
        if (thumbnailOutputPath == null) {
            throw new IllegalArgumentException("Thumbnail output path can't be null.");
        }
        Bitmap thumb = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoFilePath);
            // OPTION_CLOSEST_SYNC returns the nearest key frame, not the exact time. Any failure
            // leaves thumb null. The caller (RecordDataSaver) already passes the offset in
            // microseconds.
            thumb = mmr.getFrameAtTime(impactOffsetInMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException ex) {
        } finally {
            // Release errors are swallowed so they cannot replace the frame result or an earlier
            // failure.
            try {
                mmr.release();
            } catch (RuntimeException | java.io.IOException ex) {
            }
        }

        if (thumb == null) {
            throw new IllegalArgumentException("Thumbnail can't be generated. Video has " +
                    "unsupported format or is corrupted.");
        }

        // Portrait frames keep a centred band whose height-to-width ratio is width over height.
        // For 1080x1920, that is 1080²/1920 = 607 rows, starting at row (1920 - 607) / 2 = 656.
        if (thumb.getHeight() > thumb.getWidth()) { //take only part
            int targetHeight = (int) (Math.pow(thumb.getWidth(), 2) / thumb.getHeight());
            int startY = (thumb.getHeight() - targetHeight) / 2;

            Bitmap newBitmap = Bitmap.createBitmap(thumb, 0, startY, thumb.getWidth(), targetHeight);
            thumb.recycle();
            thumb = newBitmap;
        }

        // Scales to exactly the requested size whatever the aspect ratio, with filtering off, and
        // then the source bitmap is recycled.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, scaledSize.getWidth(), scaledSize.getHeight(), false);
        thumb.recycle();

        File thumbnailFile = new File(thumbnailOutputPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbnailFile);
            // Writes a JPEG at quality 80. A failed open or write only prints the stack trace, so
            // the caller gets no exception and may find no thumbnail file.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            scaledBitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the duration in milliseconds from the container metadata. It throws for a null or
     * missing path, and returns 0 if the file can't be parsed or has no duration entry, because
     * parseLong(null) throws and is caught.
     */
    public static long getVideoLenght(String filepath) {
        if (filepath == null) {
            throw new IllegalArgumentException("Filepath can't be null.");
        }
        File videoFile = new File(filepath);
        if (!videoFile.exists()) {
            throw new IllegalArgumentException("File doesn't exist. Can't get lenght of something that doesn't exits");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);
            String duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The finally block still releases the retriever after this return.
            return Long.parseLong(duration);
        } catch (Exception ex) {
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
            }
        }

        return 0;
    }
}
