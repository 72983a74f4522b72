package com.galrinix.libfocusband;

/**
 * Discrete Fourier transform of a real signal by the radix-2 Cooley-Tukey method. After
 * forward(), getBand(i) is the magnitude of bin i, which spans sampleRate / timeSize Hz; bin 0 is
 * the sum of the samples, i.e. their mean times timeSize. The magnitudes are not normalised.
 */
public class FFT {

    /** The rectangular window: samples are transformed as they are. */
    public static final int NONE = 0;

    private final int timeSize;
    private final int[] reverse;
    private final float[] cosTable;
    private final float[] sinTable;
    private final float[] real;
    private final float[] imag;
    private final float[] spectrum;

    /**
     * timeSize must be a power of two. sampleRate only sets the width of a bin (sampleRate /
     * timeSize Hz); the library passes 128 for both, so bin i is i Hz.
     */
    public FFT(int timeSize, float sampleRate) {
        if (timeSize < 2 || (timeSize & (timeSize - 1)) != 0) {
            throw new IllegalArgumentException("FFT: timeSize must be a power of two, not " + timeSize);
        }
        this.timeSize = timeSize;
        real = new float[timeSize];
        imag = new float[timeSize];
        spectrum = new float[timeSize / 2 + 1];

        // bit-reversed order of the indexes, for the in-place butterflies
        reverse = new int[timeSize];
        int bits = Integer.numberOfTrailingZeros(timeSize);
        for (int i = 0; i < timeSize; i++) {
            reverse[i] = Integer.reverse(i) >>> (32 - bits);
        }
        // twiddle factors e^(-2 pi i k / timeSize)
        cosTable = new float[timeSize / 2];
        sinTable = new float[timeSize / 2];
        for (int k = 0; k < timeSize / 2; k++) {
            cosTable[k] = (float) Math.cos(2 * Math.PI * k / timeSize);
            sinTable[k] = (float) -Math.sin(2 * Math.PI * k / timeSize);
        }
    }

    /** Chooses the window applied before each transform. Only NONE (0) exists. */
    public void window(int which) {
        if (which != NONE) {
            throw new IllegalArgumentException("FFT: unknown window " + which);
        }
    }

    /** Number of bins from 0 Hz up to half the sample rate: timeSize / 2 + 1. */
    public int specSize() {
        return spectrum.length;
    }

    /** Magnitude of bin i after the last forward(). */
    public float getBand(int i) {
        return spectrum[i];
    }

    /** Transforms the first timeSize samples of buffer, which is left unchanged. */
    public void forward(float[] buffer) {
        for (int i = 0; i < timeSize; i++) {
            real[i] = buffer[reverse[i]];
            imag[i] = 0;
        }
        for (int half = 1; half < timeSize; half *= 2) {
            int step = timeSize / (half * 2);
            for (int start = 0; start < timeSize; start += half * 2) {
                for (int k = 0; k < half; k++) {
                    float c = cosTable[k * step];
                    float s = sinTable[k * step];
                    int a = start + k;
                    int b = a + half;
                    float tr = real[b] * c - imag[b] * s;
                    float ti = real[b] * s + imag[b] * c;
                    real[b] = real[a] - tr;
                    imag[b] = imag[a] - ti;
                    real[a] += tr;
                    imag[a] += ti;
                }
            }
        }
        for (int i = 0; i < spectrum.length; i++) {
            spectrum[i] = (float) Math.sqrt(real[i] * real[i] + imag[i] * imag[i]);
        }
    }
}
