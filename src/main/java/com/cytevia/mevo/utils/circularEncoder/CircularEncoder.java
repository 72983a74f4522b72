package com.cytevia.mevo.utils.circularEncoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.cytevia.loggerfs.logger.LoggerFS;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes the frames drawn into its input surface (H.264) and keeps the last seconds of them in
 * memory, so that the moments before a shot can be saved once the shot is known. Encoding,
 * buffering and saving run on the encoder's own thread; the callback hears of each save there.
 */
public class CircularEncoder {
    private static final String TAG = CircularEncoder.class.getSimpleName();
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int IFRAME_INTERVAL = 1;
    private static final int CODEC_TRIES = 5;

    private static final int MSG_FRAME_AVAILABLE_SOON = 1;
    private static final int MSG_SAVE_VIDEO = 2;
    private static final int MSG_SHUTDOWN = 3;

    public interface Callback {
        /**
         * A save has ended: status 0 on success. timestamps are the system times (ms), oldest
         * first, of the saved frames; triggerTimestamp is the one given to saveVideo.
         */
        void fileSaveComplete(int status, List<Long> timestamps, long triggerTimestamp);
    }

    private static class Frame {
        final byte[] data;
        final int flags;
        final long ptsUs;

        Frame(byte[] data, int flags, long ptsUs) {
            this.data = data;
            this.flags = flags;
            this.ptsUs = ptsUs;
        }
    }

    private final MediaCodec encoder;
    private final Surface inputSurface;
    private final HandlerThread thread;
    private final Handler handler;
    private final Callback callback;
    private final int orientation;
    private final long spanUs;
    private final ArrayDeque<Frame> frames = new ArrayDeque<>();
    /** Frame time stamp (µs) to the system time (ms) at which it was drawn. */
    private final Map<Long, Long> systemTimes = new HashMap<>();
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaFormat encodedFormat;

    /**
     * @param desiredSpanSec seconds of video kept
     * @param orientation    degrees the saved video is to be turned when played
     */
    public CircularEncoder(int width, int height, int bitRate, int frameRate, int desiredSpanSec, int orientation,
                           Callback callback) throws IOException {
        this.callback = callback;
        this.orientation = orientation;
        this.spanUs = desiredSpanSec * 1000000L;

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        MediaCodec codec = null;
        for (int attempt = 1; codec == null; attempt++) {
            MediaCodec candidate = MediaCodec.createEncoderByType(MIME_TYPE);
            try {
                candidate.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec = candidate;
            } catch (MediaCodec.CodecException e) {
                candidate.release();
                LoggerFS.cameraLogger().e(TAG, "configure failed, attempt " + attempt + ": " + e);
                if (attempt == CODEC_TRIES) {
                    throw e;
                }
            }
        }
        encoder = codec;
        inputSurface = encoder.createInputSurface();
        encoder.start();

        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FRAME_AVAILABLE_SOON:
                        drain();
                        break;
                    case MSG_SAVE_VIDEO:
                        drain();
                        save((File) msg.obj, msg.getData().getLong("trigger"));
                        break;
                    case MSG_SHUTDOWN:
                        encoder.stop();
                        encoder.release();
                        thread.quit();
                        break;
                }
            }
        };
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /** A frame is about to be drawn into the input surface: encoded output is collected. */
    public void frameAvailableSoon() {
        handler.sendEmptyMessage(MSG_FRAME_AVAILABLE_SOON);
    }

    /** The frame with this time stamp (µs) was drawn at this system time (ms). */
    public void addTimestamp(long systemTimeMillis, long ptsUs) {
        synchronized (systemTimes) {
            systemTimes.put(ptsUs, systemTimeMillis);
        }
    }

    /** Writes the kept frames, from their first key frame on, to an MP4 file. */
    public void saveVideo(File outputFile, long triggerTimestamp) {
        Message message = handler.obtainMessage(MSG_SAVE_VIDEO, outputFile);
        message.getData().putLong("trigger", triggerTimestamp);
        handler.sendMessage(message);
    }

    public void shutdown() {
        handler.sendEmptyMessage(MSG_SHUTDOWN);
    }

    private void drain() {
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                encodedFormat = encoder.getOutputFormat();
                continue;
            }
            if (index < 0) {
                continue;
            }
            ByteBuffer buffer = encoder.getOutputBuffer(index);
            if (buffer != null && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                byte[] data = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(data);
                keep(new Frame(data, info.flags, info.presentationTimeUs));
            }
            encoder.releaseOutputBuffer(index, false);
        }
    }

    private void keep(Frame frame) {
        frames.addLast(frame);
        while (frame.ptsUs - frames.peekFirst().ptsUs > spanUs) {
            Frame dropped = frames.removeFirst();
            synchronized (systemTimes) {
                systemTimes.remove(dropped.ptsUs);
            }
        }
    }

    private void save(File outputFile, long triggerTimestamp) {
        List<Long> timestamps = new ArrayList<>();
        int status = 0;
        MediaMuxer muxer = null;
        try {
            if (encodedFormat == null) {
                throw new IOException("Nothing encoded yet");
            }
            muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(orientation);
            int track = muxer.addTrack(encodedFormat);
            muxer.start();
            boolean started = false;
            MediaCodec.BufferInfo frameInfo = new MediaCodec.BufferInfo();
            for (Frame frame : frames) {
                started |= (frame.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                if (!started) {
                    continue;
                }
                frameInfo.set(0, frame.data.length, frame.ptsUs, frame.flags);
                muxer.writeSampleData(track, ByteBuffer.wrap(frame.data), frameInfo);
                synchronized (systemTimes) {
                    Long systemTime = systemTimes.get(frame.ptsUs);
                    timestamps.add(systemTime != null ? systemTime : frame.ptsUs / 1000);
                }
            }
            muxer.stop();
        } catch (IOException | RuntimeException e) {
            LoggerFS.cameraLogger().exception(TAG, e);
            status = 1;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // a muxer that failed to start can't be released cleanly
                }
            }
        }
        callback.fileSaveComplete(status, timestamps, triggerTimestamp);
    }
}
