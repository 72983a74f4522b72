/*
 * Driven by two independent Timers. startSimulation reloads the asset lines and, every 7 ms,
 * parses the next comma-separated line into two floats for the FFT singleton, wrapping to the
 * first line after the last. startBattery sends the same three-value reading to the listener every
 * 5 s. Each start method first calls its stop counterpart, so repeated starts leave at most one
 * timer of each kind.
 */
package com.galrinix.libfocusband;

import android.content.Context;

import com.galrinix.libfocusband.api.galrinixListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that replays sample pairs from the galrinix.txt asset into galrinixFFT and emits
 * fixed battery data.
 */
public class galrinixSimulator {

    private static final String TAG = "galrinixSimulator";
    private static galrinixSimulator objSimulator = null;
    public boolean simulating;

    private boolean  isNativeApp;
    private EEGTimerTask eegTimerTask;
    private BatteryTimerTask batteryTimerTask;
    private Timer eegTimer;
    private Timer batteryTimer;
    private int eegListPos;
    private List<String> eegList = new ArrayList<String>();

    private galrinixListener mfocusbandListener;

    private Context mContext;
    private int _rawID =  0;

    private galrinixSimulator(Context context) {
        mContext = context;

        isNativeApp = true;

    }

    public static galrinixSimulator getInstance(Context context) {
        if(objSimulator == null) {
            objSimulator = new galrinixSimulator(context);
        }
        return objSimulator;
    }

    public void setListener(galrinixListener listener) {
        mfocusbandListener = listener;
    }

    /**
     * Reads every line of the asset into a list, or returns null if the asset cannot be opened or
     * read. The reader is closed in the finally block whether or not the read completes.
     */
    private static List<String> readTextFileAsList(Context context) {
        String filename = "galrinix.txt";
        List<String> output = new ArrayList<String>();
        InputStream inputStream;

        try {
            inputStream = context.getAssets().open(filename);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";

            try {
                while ((receiveString = bufferedReader.readLine()) != null) {
                    output.add(receiveString);
                }
            } finally {
                bufferedReader.close();
            }

            return output;
        } catch (IOException e) {
            return null;
        }
    }

    public void listRaw() {

    }

    public void setRawID(int rawID) {
        _rawID = rawID;

        isNativeApp = false;

    }

    public void startSimulation() {

        stopSimulation();

        eegListPos = 0;

        // Reloaded on every start, with reading restarting from the first line.
        eegList = readTextFileAsList(mContext);

        eegTimerTask = new EEGTimerTask();
        eegTimer = new Timer();
        // A 7 ms period feeds about 143 lines per second.
        eegTimer.schedule(eegTimerTask,7,7); //1000 Is equal to 1 seconds

    }

    /**
     * The read position is kept until the next startSimulation resets it.
     */
    public void stopSimulation() {
        if(eegTimer != null) {
            eegTimer.cancel();
            eegTimer = null;
        }
    }

    public void startBattery() {
        stopBattery();
        batteryTimerTask = new BatteryTimerTask();
        batteryTimer = new Timer();
        batteryTimer.schedule(batteryTimerTask,5000,5000); //1000 Is equal to 1 seconds
    }

    public void stopBattery() {
        if(batteryTimer != null) {
            batteryTimer.cancel();
            batteryTimer = null;
        }
    }

    /**
     * Sends 0, 3.6f and 86f as one mixed Integer/Float list. setListener must have been called
     * first, since nothing checks for null.
     */
    class BatteryTimerTask extends TimerTask {
        @Override
        public void run() {

            List<Object> params = new ArrayList<Object>();
            params.add(0);
            params.add(3.6f);
            params.add(86f);

            mfocusbandListener.didReceiveGalriNixData(galrinixListener.BATTERYLEVEL,params);
        }


    }

    class EEGTimerTask extends TimerTask {
        @Override
        public void run() {

            // Wraps once past the last index; with three lines, the positions run 0, 1, 2, 0, 1
            // and so on.
            if(eegListPos > eegList.size()-1) {
                eegListPos = 0;
            }
            
            String line = eegList.get(eegListPos);

            eegListPos++;

            // Only the first two fields are parsed. A line with fewer fields or a non-numeric
            // value throws inside the task, which ends the Timer.
            List<String> fields = Arrays.asList(line.split(","));

            float s1 = Float.parseFloat(fields.get(0));
            float s2 = Float.parseFloat(fields.get(1));

            // Called on the Timer thread, once per line.
            galrinixFFT.getInstance(mContext).processFFT(s1,s2);
        }

    }

}
