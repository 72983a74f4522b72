/*
 * Turns pairs of channel samples into spectrum-based EEG outputs and pushes them to one listener,
 * one call at a time. Each processFFT call slides both channels' 128-sample windows by one sample
 * and transforms both windows. It merges the two spectra bin by bin and smooths the result, then
 * derives per-band states and levels, peak and mean frequency, overall signal level and
 * per-channel contact data. The public boolean flags pick which events are sent. Band definitions
 * and smoothing come from galrinixParse on a call with firstPass set.
 */
package com.galrinix.libfocusband;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrinix.libfocusband.api.galrinixListener;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

//singleton class
public class galrinixFFT {

    private static final String TAG = "galrinixFFT";

    /* Singleton */
    private static galrinixFFT objFFT = null;
    private galrinixListener mfocusbandListener;

    /* Raw EEG */
    public boolean rawEEG;
    private float Ch1_DCLevel;
    private float Ch2_DCLevel;
    private int rawCount = 0;

    /* FrequencyBandStates */
    public boolean FrequencyBandStates;
    private boolean Ch1_State;
    private boolean Ch2_State;
    private int stateCount = 0;

    /* FrequencyBandLevels */
    public boolean FrequencyBandLevels;
    private int levelCount = 0;
    private float SignalLevel; //SignalQuality
    private int intSignalGain;
    private int intMasterGain;

    /* SerialFrequencyBands */
    public boolean SerialFrequencyBands;

    //System Resources
    private Context mContext;
    private SharedPreferences prefs;

    public int fftnumSample = 128; // power of 2
    private FFT fft1;
    private FFT fft2;
    private float[] inBuffer_1;
    private float[] inBuffer_2;
    private float[] lastoutBuffer;
    private float[] lastLinvals;
    private float[] lastvals;
    private float[] lastRawResults;
    public boolean firstPass = false;
    public boolean suppressArtifacts = true;
    public boolean delayedStart = false;
    public boolean internalBoost = false;
    public boolean isSampling = false;

    private List<ParseObject> fftFrequencyBands;
    private ParseObject fftProfile; //List? for multiple profiles / apply method

    private int freqLimit = 40;
    private float freqLimitIncrement = 0.1f;
    private int sampleCount = 0;
    private int lastSignalLevel = 0;
    private float lastSignalLimitLevel = 0;
    private int lastMeanFreq = 0;
    private int lastPeakFreq = 0;
    private double lastPeakMag = 0.0;
    private boolean lastCh1_State = false;
    private boolean lastCh2_State = false;
    private int lastCh1_DCLevel = -1000;
    private int lastCh2_DCLevel = -1000;
    private boolean FFTInit = false;
    private boolean isFFTSetup = false;
    private int fftGain = 1;
    int debugcounter = 0;

    //singleton class constructor
    private galrinixFFT(Context applicationContext) {
        mContext = applicationContext;
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Only the first call creates the instance, so any context passed later is ignored.
     */
    public static galrinixFFT getInstance(Context applicationContext) {
        if (objFFT == null) {
            objFFT = new galrinixFFT(applicationContext);
        }
        return objFFT;
    }

    /**
     * Must be set before sampling starts, because processFFT calls the listener on every sample
     * without checking it.
     */
    public void setListener(galrinixListener myfocusbandListener) {
        mfocusbandListener = myfocusbandListener;
    }

    /**
     * Expects one call per sample pair while isSampling is true, and does nothing otherwise. The
     * first call with firstPass set must come before any band output is needed, because only that
     * path assigns fftProfile and fftFrequencyBands.
     */
    public void processFFT(float chin1, float chin2) {
        if (isSampling) {
            // Init variables only once
            if (!FFTInit) {
                // With internalBoost, input is multiplied by ten times the stored gain, so the
                // default 60 gives 600. Every level sent out is divided by fftGain again.
                intSignalGain = prefs.getInt("SignalGain", 60);
                if (internalBoost) {
                    fftGain = intSignalGain * 10;
                } else {
                    fftGain = 1;
                }
                fftnumSample = 128;
                // sampleCount counts down from 128 once per call, and delayedStart holds back the
                // summary events until it reaches zero.
                sampleCount = fftnumSample;
                freqLimit = 40;
                freqLimitIncrement = 0.1f;
                lastSignalLevel = 0;
                lastSignalLimitLevel = 0.0f;
                lastMeanFreq = 0;
                lastPeakFreq = 0;
                lastPeakMag = 0.0;
                lastCh1_State = false;
                lastCh2_State = false;
                lastCh1_DCLevel = -1000;
                lastCh2_DCLevel = -1000;
                inBuffer_1 = null;
                inBuffer_1 = new float[fftnumSample];
                inBuffer_2 = null;
                inBuffer_2 = new float[fftnumSample];
                lastoutBuffer = null;
                lastoutBuffer = new float[fftnumSample / 2];
                lastLinvals = null;
                lastLinvals = new float[24];
                lastvals = null;
                lastvals = new float[24];
                lastRawResults = null;
                lastRawResults = new float[24];
                for (int i = 0; i < 24; i++) {
                    lastLinvals[i] = -1.0f;
                    lastvals[i] = -1.0f;
                    lastRawResults[i] = -1.0f;
                }
                // Windows start filled with a constant, so early transforms see that value rather
                // than zeros until 128 real samples have shifted in.
                for (int i = 0; i < fftnumSample; i++) {
                    inBuffer_1[i] = 2700.0f;
                    inBuffer_2[i] = 2700.0f;
                }
                for (int i = 0; i < fftnumSample / 2; i++) {
                    lastoutBuffer[i] = 0.0f;
                }
                FFTInit = true;
            }

            // Init FFT
            if (!isFFTSetup) {
                fft1 = new FFT(fftnumSample, fftnumSample);
                fft2 = new FFT(fftnumSample, fftnumSample);
                fft1.window(FFT.NONE);
                fft2.window(FFT.NONE);
                isFFTSetup = true;
            }

            intMasterGain = prefs.getInt("MasterGain", 15);

            //////////////////////
            //Convert Raw samples to FFT input
            //////////////////////
            if (firstPass) {
                // Band definitions and the smoothing factor are read only here, so a profile
                // change takes effect on the next call with firstPass set. For example, a response
                // of 30 gives a factor of 0.3.
                fftProfile = galrinixParse.getInstance(mContext).fbProfile;
                fftFrequencyBands = galrinixParse.getInstance(mContext).fbFrequencyBands;
                galrinixFBProcessing.getInstance().setFltIPSmoothingFactor((float) fftProfile.getDouble("response") / 100f);
                rawCount = 0;
                stateCount = 0;
                levelCount = 0;
                debugcounter = 0;
            }

            // Shifts each window one place toward the end, dropping the oldest sample, so the
            // newest scaled sample sits at index 0 and every call transforms the full latest 128
            // samples.
            for (int i = fftnumSample - 1; i > 0; i--) {
                inBuffer_1[i] = inBuffer_1[i - 1];
                inBuffer_2[i] = inBuffer_2[i - 1];
            }
            inBuffer_1[0] = chin1 * fftGain;
            inBuffer_2[0] = chin2 * fftGain;

            /***********************/
            /*   FFT Processing    */
            /***********************/
            float[] fft_1_Data = new float[fftnumSample / 2];
            float[] fft_2_Data = new float[fftnumSample / 2];
            float[] fftData = new float[fftnumSample / 2];
            float[] chin_f = new float[fftnumSample / 2];
            fft1.forward(inBuffer_1); // offload these to a separate thread
            fft2.forward(inBuffer_2);

            // For each bin the smaller of the two channel magnitudes is kept, doubled and passed
            // through lowpass with that bin's previous output. A spike on only one channel
            // therefore does not raise the merged spectrum.
            for (int f = 0; f < fft1.specSize() - 1; f++) {
                if (fft1.getBand(f) < fft2.getBand(f)) {
                    fftData[f] = fft1.getBand(f) * 2.0f / 1.0f; //TODO Gain?
                } else {
                    fftData[f] = fft2.getBand(f) * 2.0f / 1.0f; //TODO Gain?
                }
                fftData[f] = galrinixFBProcessing.getInstance().lowpass(fftData[f], lastoutBuffer[f]);
                //save fftData[f] to old
                lastoutBuffer[f] = fftData[f];
            }

            // Calculate Channel DC levels
            Ch1_DCLevel = fft1.getBand(0) / fftGain / fftnumSample;
            // Bin 0 is undone by the gain and the window length to give the channel's mean level.
            // For example, a bin-0 value of 256 with gain 1 gives 2.0, which the next lines count
            // as outside the open range (-2, 2).
            Ch2_DCLevel = fft2.getBand(0) / fftGain / fftnumSample;
            Ch1_State = (Ch1_DCLevel > -2 && Ch1_DCLevel < 2);
            Ch2_State = (Ch2_DCLevel > -2 && Ch2_DCLevel < 2);


            float outDominantFFT[] = new float[2];

            // Calculate Overall SignalLevel
            SignalLevel = intMasterGain * galrinixFBProcessing.getInstance().getArrayAvgMag(fftData, fftnumSample / 2, 4, 44);

            // Limit SignalLevel
            if (suppressArtifacts) {
                // A reading above freqLimit (40) that also exceeds the previous one may rise only
                // by 0.1 per call. For example, a previous value of 41.0 and a new value of 60
                // give 41.1. Lower or falling readings pass unchanged, and firstPass skips the
                // limit so the baseline is set at once.
                if (!firstPass && (SignalLevel > freqLimit && SignalLevel > lastSignalLimitLevel)) {
                    SignalLevel = lastSignalLimitLevel + freqLimitIncrement;
                }
                lastSignalLimitLevel = SignalLevel;
            }

            List<Integer> integerDataArray = new ArrayList<>();
            List<Float> floatDataArray = new ArrayList<>();
            List<Integer> serialDataArray = new ArrayList<>();
            List<Object> dataArrayTmp = new ArrayList<>();

            int QEState = 0;
            int MushinState = 0;
            int intLevel = 0;

            //if is set to emit any frequency data, process FFT
            if (FrequencyBandLevels || FrequencyBandStates || SerialFrequencyBands) {

                for (ParseObject fbFrequencyBand : fftFrequencyBands) {
                    outDominantFFT[1] = 0f; //magnitude, outDominantFFT[0] = frequency
                    outDominantFFT[1] = galrinixFBProcessing.getInstance().getArrayAvgMag(fftData, fftnumSample / 2, fbFrequencyBand.getInt("frequencyMin"), fbFrequencyBand.getInt("frequencyMax")) * intMasterGain;

                    // Limit MagLevel
                    if (suppressArtifacts) {
                        // Uses the same rise limit per band, tracked in lastRawResults by the
                        // band's "index" field, so that field must stay within 0 to 23.
                        if (!firstPass && (outDominantFFT[1] > freqLimit && outDominantFFT[1] > lastRawResults[fbFrequencyBand.getInt("index")])) {
                            outDominantFFT[1] = lastRawResults[fbFrequencyBand.getInt("index")] + freqLimitIncrement;
                        }
                        lastRawResults[fbFrequencyBand.getInt("index")] = outDominantFFT[1];
                    }
                    intLevel = (int) outDominantFFT[1];

                    if (FrequencyBandStates || SerialFrequencyBands) {
                        int state = 0;
                        // Maps a level to three states: above thresholdMax gives 2, below
                        // thresholdMin gives 0, and anything else, including the limits
                        // themselves, gives 1.
                        if (intLevel > fbFrequencyBand.getInt("thresholdMax")) {
                            state = 2;
                        } else if (intLevel < fbFrequencyBand.getInt("thresholdMin")) {
                            state = 0;
                        } else {
                            state = 1;
                        }

                        integerDataArray.add(state);

                        String bandName = fbFrequencyBand.getString("name");
                        // MushinState becomes 1 if any band whose name contains "Mushin" is in
                        // state 1, or if a "Deep" Mushin band is in state 0. QEState takes the
                        // state of the last band named "QuietEye".
                        if (bandName.contains("Mushin")) {
                            // Deep Mushin bands count a low state as active
                            int mushinBandState = state;
                            if (bandName.contains("Deep") && state == 0) {
                                mushinBandState = 1;
                            }
                            if (mushinBandState == 1) {
                                MushinState = mushinBandState;
                            }
                        }
                        if (bandName.contains("QuietEye")) QEState = state;

                        if (SerialFrequencyBands) {
                            if (sampleCount == 0 || !delayedStart) {
                                // The same list object is cleared and refilled for each band, so a
                                // listener that keeps the list sees its contents change.
                                serialDataArray.clear();
                                serialDataArray.add(state);
                                // Each band gets its own event id, SERIALFREQUENCYBANDS plus the
                                // band's index.
                                mfocusbandListener.didReceiveGalriNixData(galrinixListener.SERIALFREQUENCYBANDS + fbFrequencyBand.getInt("index"), serialDataArray);
                            }
                        }
                    }

                    if (FrequencyBandLevels) {
                        floatDataArray.add(outDominantFFT[1] / fftGain);
                    }
                }
            }

            // Scores are updated on every call, even when no band flags are set. In that case both
            // states stay 0.
            galrinixScore.getInstance(mContext).calculateScores(MushinState, QEState);

            dataArrayTmp.clear();

            // With delayedStart the summary events start only after the first 128 calls have
            // counted sampleCount down to zero. Without it they are sent on every call.
            if (sampleCount == 0 || !delayedStart) {

                //FrequencyBandStates
                if (FrequencyBandStates & integerDataArray.size() > 0) {
                    // The wrapping 0 to 255 counter is added after the band states, as the last
                    // element of the list.
                    integerDataArray.add(stateCount);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FREQUENCYBANDSTATE, integerDataArray);
                    //count to 255 and reset, TODO fix added count to beginning of $FFT output instead
                    if (stateCount == 255) {
                        stateCount = 0;
                    } else {
                        stateCount++;
                    }
                }

                //FrequencyBandLevels
                if (FrequencyBandLevels & floatDataArray.size() > 0) {
                    floatDataArray.add((float) levelCount);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FREQUENCYBANDLEVEL, floatDataArray);
                    //count to 255 and reset, TODO: see above
                    if (levelCount == 255) {
                        levelCount = 0;
                    } else {
                        levelCount++;
                    }
                }

                //MEANFREQ_BUFF
                float[] dominantFreqAndMagnitudeArray = galrinixFBProcessing.getInstance().getArrayDominantFreqAndMag(fftData, 1, 44);
                dataArrayTmp.clear();
                dataArrayTmp.add((int) dominantFreqAndMagnitudeArray[0]);
                dataArrayTmp.add(dominantFreqAndMagnitudeArray[1] / fftGain);
                mfocusbandListener.didReceiveGalriNixData(galrinixListener.PEAKFREQUENCY, dataArrayTmp);
                dataArrayTmp.clear();

                //MEANFREQ
                float meanFreq = galrinixFBProcessing.getInstance().getMeanFreq(fftData, 1, 44);
                dataArrayTmp.add((int) meanFreq);
                mfocusbandListener.didReceiveGalriNixData(galrinixListener.MEANFREQUENCY, dataArrayTmp);
                dataArrayTmp.clear();

                //SIGNAL
                dataArrayTmp.add((int) SignalLevel);
                mfocusbandListener.didReceiveGalriNixData(galrinixListener.SIGNALLEVEL, dataArrayTmp);
            }

            //Raw
            if (rawEEG) {
                // dataArrayTmp is one shared list, cleared before each event. Listeners get that
                // same object, so they must copy its contents if they need to keep them.
                dataArrayTmp.clear();
                dataArrayTmp.add(chin1 - Ch1_DCLevel);
                dataArrayTmp.add(chin2 - Ch2_DCLevel);
                dataArrayTmp.add(rawCount);
                // Raw samples are sent with their DC level removed, plus a 0 to 255 counter. This
                // event is never held back by delayedStart.
                mfocusbandListener.didReceiveGalriNixData(7200, dataArrayTmp);
                //count to 255 and reset, TODO: see above
                if (rawCount == 255) {
                    rawCount = 0;
                } else {
                    rawCount++;
                }
            }

            //ChA_STATE, ChB_STATE
            if (firstPass || lastCh1_State != Ch1_State || lastCh2_State != Ch2_State) {
                dataArrayTmp.clear();
                dataArrayTmp.add(Ch1_State);
                dataArrayTmp.add(Ch2_State);

                mfocusbandListener.didReceiveGalriNixData(galrinixListener.SENSOROFF, dataArrayTmp);
                lastCh1_State = Ch1_State;
                lastCh2_State = Ch2_State;
            }
            //ChA_LEVEL, ChB_LEVEL

            dataArrayTmp.clear();
            dataArrayTmp.add(Ch1_DCLevel);
            dataArrayTmp.add(Ch2_DCLevel);
            // The AC value is the absolute deviation from the DC level multiplied by one million
            // and truncated. For example, a deviation of about 0.0003 gives about 300.
            int ch1_AC = Math.abs((int) ((chin1 - Ch1_DCLevel) * 1000000));
            int ch2_AC = Math.abs((int) ((chin2 - Ch2_DCLevel) * 1000000));
            dataArrayTmp.add(ch1_AC);
            dataArrayTmp.add(ch2_AC);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.SENSORCONTACT, dataArrayTmp);

            // Clearing firstPass here means the profile is loaded and the counters reset only once
            // per start, and the rise limits apply from the next call onward.
            firstPass = false;
            if (sampleCount >0) sampleCount = sampleCount -1;
            debugcounter++;
        }
    }
}
