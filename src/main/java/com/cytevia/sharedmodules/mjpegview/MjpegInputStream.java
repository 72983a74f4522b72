package com.cytevia.sharedmodules.mjpegview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public class MjpegInputStream extends DataInputStream {
    private static final String TAG = "MjpegInputStream";

    private final byte[] SOI_MARKER = { (byte) 0xFF, (byte) 0xD8 };
    private final byte[] EOF_MARKER = { (byte) 0xFF, (byte) 0xD9 };
    private final String CONTENT_LENGTH = "Content-Length";

    private static int  headerMaxLength=100;
    private static int    frameMaxLength=200000;

    private int mContentLength = -1;

    byte[] frameData;
    byte[] header;
    ByteArrayInputStream frameInputStream;
    private Bitmap cache;
    private BitmapFactory.Options decodeOptions;

    public MjpegInputStream(InputStream in) {
        super(new BufferedInputStream(in, frameMaxLength));

        frameData = new byte[frameMaxLength];
        header = new byte[headerMaxLength];
        frameInputStream = new ByteArrayInputStream(frameData);

        cache = null;
        decodeOptions = new BitmapFactory.Options();
    }

    /**
     * Returns position of the end of a sequence (that will be returned next from a {@link DataInputStream}) within {@code in} that
     * matches the content of {@code sequence}. The bytes read are consumed from {@code in}.
     *
     * @return position of end of sequence within the stream, or {@code -1}, if {@code in} does not contain {@code sequence}.
     */
    private int getEndOfSeqeunce(DataInputStream in, byte[] sequence) throws IOException {
        int seqIndex = 0;
        byte c;
        for(int i=0; i < frameMaxLength; i++) {
            c = (byte) in.readUnsignedByte();
            if(c == sequence[seqIndex]) {
                seqIndex++;
                if(seqIndex == sequence.length) return i + 1;
            } else seqIndex = 0;
        }
        return -1;
    }

    /**
     * Returns position of the start of a sequence (that will be returned next from a {@link DataInputStream}) within {@code in} that
     * matches the content of {@code sequence}. The bytes read are consumed from {@code in}.
     *
     * @return position of the start of sequence within the stream, or {@code -1}, if {@code in} does not contain {@code sequence}.
     */
    private int getStartOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int end = getEndOfSeqeunce(in, sequence);
        return (end < 0) ? (-1) : (end - sequence.length);
    }

    private int parseContentLength(byte[] headerBytes) throws IOException, NumberFormatException {
        ByteArrayInputStream headerIn = new ByteArrayInputStream(headerBytes);
        Properties props = new Properties();
        props.load(headerIn);
        return Integer.parseInt(props.getProperty(CONTENT_LENGTH));
    }

    private void readFrameData(int length) throws IOException {
        int read = Math.min(length, frameData.length);
        readFully(frameData, 0, read);
        while (read < length) {
            int newLength = (int) Math.min((long) length, 2L * frameData.length);
            frameData = Arrays.copyOf(frameData, newLength);
            readFully(frameData, read, newLength - read);
            read = newLength;
        }
    }

    public Bitmap readMjpegFrame() throws IOException {
        mark(frameMaxLength);

        int startOfFrame = getStartOfSequence(this, SOI_MARKER);
        reset();

        // reallocate header buffer if we need more:
        if(startOfFrame > headerMaxLength) {
            headerMaxLength = startOfFrame;
            header = new byte[headerMaxLength];
        }

        readFully(header, 0, startOfFrame);

        // a header without a valid Content-Length yields no frame
        try {
            mContentLength = parseContentLength(header);
        } catch (Exception e) {
            return null;
        }

        if(mContentLength < 0) {
            return null;
        }

        // rewind to the marked position and read the frame data after the header
        reset();
        skipBytes(startOfFrame);

        // the frame buffer grows with the data actually received
        byte[] previousFrameData = frameData;
        readFrameData(mContentLength);
        if(frameData != previousFrameData) {
            if(frameData.length > frameMaxLength) {
                frameMaxLength = frameData.length;
            }
            frameInputStream = new ByteArrayInputStream(frameData);
        }

        frameInputStream.reset();

        if(cache == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inSampleSize = 1;

            cache = BitmapFactory.decodeStream(frameInputStream, null, options);
        } else {
            decodeOptions.inMutable = true;
            decodeOptions.inBitmap = cache;
            decodeOptions.inSampleSize = 1;

            Bitmap decoded;
            try {
                decoded = BitmapFactory.decodeStream(frameInputStream, null, decodeOptions);
            } catch (IllegalArgumentException e) {
                decoded = null;
            }
            if (decoded == null) {
                // the cached bitmap cannot hold this frame, decode into a new one
                frameInputStream.reset();
                decodeOptions.inBitmap = null;
                Bitmap fresh = BitmapFactory.decodeStream(frameInputStream, null, decodeOptions);
                if (fresh != null) {
                    cache = fresh;
                }
            } else {
                cache = decoded;
            }
        }

        return cache;
    }
}
