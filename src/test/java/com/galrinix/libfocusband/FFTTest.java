package com.galrinix.libfocusband;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** FFT as galrinixFFT uses it: 128 samples at 128 Hz, so bin i is i Hz. */
public class FFTTest {

    @Test
    public void sineAndOffsetLandInTheirBins() {
        int n = 128;
        float[] samples = new float[n];
        for (int t = 0; t < n; t++) {
            // 0.5 offset, 10 Hz of amplitude 2 and 37 Hz of amplitude 0.25
            samples[t] = (float) (0.5 + 2 * Math.sin(2 * Math.PI * 10 * t / n + 0.3) + 0.25 * Math.cos(2 * Math.PI * 37 * t / n));
        }
        FFT fft = new FFT(n, n);
        fft.window(0);
        fft.forward(samples);

        assertEquals(65, fft.specSize());
        for (int bin = 0; bin < fft.specSize(); bin++) {
            // bin 0 holds the sum (offset times n); a sine of amplitude a gives a * n / 2
            double expected = bin == 0 ? 0.5 * n : bin == 10 ? 2 * n / 2.0 : bin == 37 ? 0.25 * n / 2.0 : 0;
            assertEquals("bin " + bin, expected, fft.getBand(bin), 1e-3);
        }
    }
}
