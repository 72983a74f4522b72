package com.galrinix.libfocusband;

/**
 * Numeric helpers on one shared instance. The smoothing factor stays 0 until it is set.
 */
public class galrinixFBProcessing {

    private static galrinixFBProcessing objFBProcess;
    float fltIPSmoothingFactor;

    private galrinixFBProcessing() {
    }

    //Singleton: one shared instance instead of public construction
    public static galrinixFBProcessing getInstance() {
        if (objFBProcess == null)
            objFBProcess = new galrinixFBProcessing();

        return objFBProcess;
    }

    public float getFltIPSmoothingFactor() {
        return this.fltIPSmoothingFactor;
    }

    public void setFltIPSmoothingFactor(float Value) {
        this.fltIPSmoothingFactor = Value;
    }

    //Mean index of the given range, weighted by the absolute values of the array.
    public float getMeanFreq(float floatArray[], int firstElement, int lastElement) {
        float MeanFreq = 0.0F;
        float TotalYValues = 0.0F;

        // A null array or an all-zero range returns 0. For example, {0, 1, 3} over 0..2 gives (0 +
        // 1 + 6) / 4 = 1.75.
        if (floatArray != null) {
            for (int i = firstElement; i <= lastElement; i++) {
                MeanFreq += (i * Math.abs(floatArray[i]));
                TotalYValues += Math.abs(floatArray[i]);
            }
        }

        if (TotalYValues != 0.0) return (MeanFreq / TotalYValues);
        return 0.0F;
    }

    /**
     * Mutates floatArray in place: values shift up one slot, the last is dropped, and newValue
     * goes to index 0. For example, {1, 2, 3} plus 6 becomes {6, 1, 2} and returns 3.
     */
    public float getMovingArrayAvgMag(float floatArray[], int floatArraySize, float newValue) {
        // Shift array by one
        int lastElement = floatArraySize - 1;
        for (int i = lastElement; i > 0; i--) {
            floatArray[i] = floatArray[i - 1];
        }

        // Add new element
        if (floatArray != null) {
            floatArray[0] = newValue;
        }

        // Calculate average
        return getArrayAvgMag(floatArray, floatArraySize, 0, lastElement);
    }

    // Averages the values from firstElement to lastElement inclusive.
    public float getArrayAvgMag(float floatArray[], int floatArraySize, int firstElement, int lastElement) {
        float fltAvgMag = 0.0F;
        for (int i = firstElement; i <= lastElement; i++) {
            fltAvgMag += floatArray[i];
        }
        fltAvgMag /= ((lastElement + 1) - firstElement);
        return fltAvgMag;
    }

    // Returns the index and value of the largest element in the given range.
    public float[] getArrayDominantFreqAndMag(float floatArray[], int firstElement, int lastElement) {
        float fltFreqInOrderOfMag = 0.0F;
        float fltHighestMagOfAllFreqs = 0.0F;

        if (floatArray != null) {

            // Validate parameter values
            if (firstElement < 0) {
                firstElement = 0;
            }

            if (lastElement >= floatArray.length) {
                lastElement = floatArray.length - 1;
            }

            fltFreqInOrderOfMag = firstElement;
            fltHighestMagOfAllFreqs = floatArray[firstElement];
            for (int i = firstElement; i <= lastElement; i++) {
                if (floatArray[i] > fltHighestMagOfAllFreqs) {
                    fltHighestMagOfAllFreqs = floatArray[i];
                    fltFreqInOrderOfMag = i;
                }
            }
        }

        return new float[]{fltFreqInOrderOfMag, fltHighestMagOfAllFreqs};
    }

    public float getArrayAvgWithLowPass(float floatArray[], int floatArraySize, int firstElement, int lastElement, float previousValue) {
        float fltAvgMag = 0.0F;

        for (int i = firstElement; i <= lastElement; i++) {
            fltAvgMag += floatArray[i];
        }

        fltAvgMag /= ((lastElement + 1) - firstElement);

        return lowpass(fltAvgMag, previousValue);
    }

    //	A smoothing factor of 0 means very heavy damping and a value of 1 means virtually no damping.
    //	A previous value of 0 (or NaN) returns the new average unchanged.
    public float lowpass(float fltAvg, float fltPrevAvg) {
        if (Float.isNaN(fltPrevAvg)) {
            fltPrevAvg = 0.0F;
        }

        if (fltPrevAvg == 0.0F) {
            return fltAvg;
        }

        // Result = prev + (avg - prev) * factor. For example, prev 10, avg 20 and factor 0.25 give
        // 12.5.
        fltPrevAvg += ((fltAvg - fltPrevAvg) * fltIPSmoothingFactor);
        return fltPrevAvg;
    }
}
