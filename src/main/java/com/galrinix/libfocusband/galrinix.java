/*
 * Acts as the app-facing entry point to the band library, handing out one shared instance and
 * routing every call to the simulator, Bluetooth, parse, FFT or score singletons. Most methods
 * branch on the simulator's simulating flag: when it is set, a simulated band is driven; otherwise
 * byte commands go to the band through galrinixBluetooth.fbSendCommnand. Results and state changes
 * reach the app as galrinixListener.didReceiveGalriNixData(code, list). init must run before the
 * gain and pairing methods, since it loads the preferences they use, and setListener must run
 * before any method that reports to the listener.
 */
package com.galrinix.libfocusband;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.galrinix.libfocusband.api.galrinixListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over the galrinix singletons: it forwards calls to them and reports results to the
 * listener as a numeric code plus a list. It is built with a Context passed to the constructor.
 */
public class galrinix extends Activity {

    private static final String TAG = "galrinixAPI";

    private Context mContext;

    /**
     * Static copy of the Context given to the most recent constructor call; each construction
     * overwrites it.
     */
    public static Context sContext;
    /**
     * Instance returned by getInstance; created on the first call only.
     */
    private static galrinix mfocusband;

    private SharedPreferences prefs;

    galrinixListener mfocusbandListener;

    /**
     * Only the first call's Context is used; later calls ignore c and return the same object.
     */
    public static galrinix getInstance(Context c) {
        if (mfocusband == null) {
            mfocusband = new galrinix(c);
        }
        return mfocusband;
    }

    /**
     * The same listener is pushed into five singletons so parsing, simulation, FFT, Bluetooth and
     * scoring events all reach it; those singletons keep their own reference, so a new listener
     * must be set through this method.
     */
    public void setListener(galrinixListener listener) {
        mfocusbandListener = listener;
        galrinixParse.getInstance(mContext).setListener(mfocusbandListener);
        galrinixSimulator.getInstance(mContext).setListener(mfocusbandListener);
        galrinixFFT.getInstance(mContext).setListener(mfocusbandListener);
        galrinixBluetooth.getInstance(mContext).setListener(mfocusbandListener);
        galrinixScore.getInstance(mContext).setListener(mfocusbandListener);
    }

    public galrinix(Context context) {
        mContext = context;
        sContext = mContext;
    }

    public void init() {
        init(false);
    }

    /**
     * Defaults are written only when a key is absent, so a MasterGain saved earlier by
     * fbSetMasterGain survives repeated init calls; on first run SignalGain becomes 60 and
     * MasterGain 15. The prefs field is assigned here and read by fbSetMasterGain, fbGetMasterGain
     * and fbResetPair.
     */
    public void init(boolean permissions) {
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (!prefs.contains("SignalGain")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("SignalGain", 60);
            edit.commit();
        }

        if (!prefs.contains("MasterGain")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("MasterGain", 15);
            edit.commit();
        }
        if (permissions){
            Intent permissionsRequest = new Intent(mContext, galrinixPermissions.class);
            // NEW_TASK is required by Android when starting an activity from a non-activity
            // Context; NO_HISTORY keeps the permissions screen off the back stack.
            permissionsRequest.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(permissionsRequest);
        }

    }

    public void fbClose() {
        galrinixBluetooth.getInstance(mContext).closeBluetooth();
    }

    /**
     * Only fine location is checked; this decides whether fbOpen may start Bluetooth.
     */
    private boolean hasPermissions() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }

    public void fbOpen(galrinixListener.sampleSource sampleSource) {
        fbOpen(sampleSource, false);
    }


    /**
     * Sampling is stopped and Bluetooth closed first, so either source starts from an idle state.
     * The simulator branch blocks the calling thread for one second, then reports
     * BLUETOOTHSTATEENABLED under BLUETOOTHUPDATE.
     */
    public void fbOpen(galrinixListener.sampleSource sampleSource, boolean isPairAlert) {
        fbStopSampling();
        fbClose();

        if (sampleSource == galrinixListener.sampleSource.sampleFromSimulator) {
            //simulate
            galrinixSimulator.getInstance(mContext).simulating = true;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            List<Object> arrData = new ArrayList<Object>();
            arrData.add(galrinixListener.BLUETOOTHSTATEENABLED);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.BLUETOOTHUPDATE, arrData);
        } else {
            // Leaving simulation stops the battery and data feeds, clears the flag and reports
            // FOCUSBANDDISCONNECTED, so the listener sees the simulated band go away before
            // Bluetooth starts.
            if (galrinixSimulator.getInstance(mContext).simulating) {
                //stop simulation if it exists
                galrinixSimulator.getInstance(mContext).stopBattery();
                galrinixSimulator.getInstance(mContext).stopSimulation();
                galrinixSimulator.getInstance(mContext).simulating = false;
                List<Object> arrData = new ArrayList<Object>();
                arrData.add(galrinixListener.FOCUSBANDDISCONNECTED);
                mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDCONNECT, arrData);
            }
            //start bluetooth manager
            if (hasPermissions()) {
                // An existing connection is dropped before the restart; timeToAlert is 5000 here,
                // while fbResetPair sets 200.
                if (galrinixBluetooth.getInstance(mContext).isConnected) {
                    galrinixBluetooth.getInstance(mContext).galrinixDisConnect();
                }
                galrinixSimulator.getInstance(mContext).simulating = false;
                galrinixBluetooth.getInstance(mContext).showPairAlert = isPairAlert;
                galrinixBluetooth.getInstance(mContext).timeToAlert = 5000;
                galrinixBluetooth.getInstance(mContext).startBluetooth();
            } else {
                // Without location permission nothing is started and the listener gets
                // BLUETOOTHSTATENOTAUTHERISED.
                List<Object> arrData = new ArrayList<Object>();
                arrData.add(galrinixListener.BLUETOOTHSTATENOTAUTHERISED);
                mfocusbandListener.didReceiveGalriNixData(galrinixListener.BLUETOOTHUPDATE, arrData);
            }
        }
    }

    /**
     * In simulation this blocks for about two seconds in total: one second, the FOCUSBANDCONNECTED
     * report, another second, then the simulated battery starts. For a real band it connects only
     * when Bluetooth is open and not yet connected, so repeated calls do nothing.
     */
    public void fbConnect() {
        if (galrinixSimulator.getInstance(mContext).simulating) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            List<Object> arrData = new ArrayList<Object>();
            arrData.add(galrinixListener.FOCUSBANDCONNECTED);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDCONNECT, arrData);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            galrinixSimulator.getInstance(mContext).startBattery();
        } else {
            if (galrinixBluetooth.getInstance(mContext).isOpen && !galrinixBluetooth.getInstance(mContext).isConnected) {
                galrinixBluetooth.getInstance(mContext).galrinixConnect();
            }
        }
    }

    /**
     * Scoring stops in both modes. The simulating flag stays set, so a later fbConnect still
     * simulates; the real branch reports nothing from here.
     */
    public void fbDisconnect() {
        galrinixScore.getInstance(mContext).stopScoring();
        if (galrinixSimulator.getInstance(mContext).simulating) {
            galrinixSimulator.getInstance(mContext).stopSimulation();
            galrinixSimulator.getInstance(mContext).stopBattery();
            List<Object> arrData = new ArrayList<Object>();
            arrData.add(galrinixListener.FOCUSBANDDISCONNECTED);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDCONNECT, arrData);
        } else {

            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                galrinixBluetooth.getInstance(mContext).galrinixDisConnect();
            }
        }
    }

    /**
     * Like the other device commands below, the byte is sent only when not simulating and
     * connected; otherwise the call is silently ignored.
     */
    public void fbPowerDown() {
        if (!galrinixSimulator.getInstance(mContext).simulating) {
            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                byte[] bytes = new byte[]{10};
                galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
            }
        }
    }

    /**
     * The stored FavouriteGalriNix entry is removed before the device command is sent and
     * Bluetooth is restarted to scan again.
     */
    public void fbResetPair() {
        if (!galrinixSimulator.getInstance(mContext).simulating) {
            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                galrinixBluetooth.getInstance(mContext).timeToAlert = 200;
                //forget existing pairs

                SharedPreferences.Editor edit = prefs.edit();
                edit.remove("FavouriteGalriNix");
                edit.commit();
                //return devices to "factory fresh mode" (total forget - the other side will want to pair from scratch)
                byte[] bytes = new byte[]{8};
                galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
                //rescan cycle to look for pairs
                galrinixBluetooth.getInstance(mContext).startBluetooth();
            }
        }
    }

    public void fbFindGalriNix() {
        if (!galrinixSimulator.getInstance(mContext).simulating) {
            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                byte[] bytes = new byte[]{40};
                galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
            }
        }
    }

    /**
     * fbStartSampling reports an error until galrinixParse marks a profile as loaded.
     */
    public void fbLoadProfile(String json) {
        galrinixParse.getInstance(mContext).loadProfile(json);
    }

    /**
     * Hands the list held by galrinixParse to the listener; no copy is made here.
     */
    public void fbGetFrequencyBandNames() {
        mfocusbandListener.didReceiveGalriNixData(galrinixListener.FREQUENCYBANDNAMES, galrinixParse.getInstance(mContext).fbFrequencyBandNames);
    }

    /**
     * Each FFT flag is set when all bits of its mask are present in bitFlag; e.g. a bitFlag
     * holding SAMPLE_FREQUENCYBANDLEVEL plus the value 8 sets FrequencyBandLevels and rawEEG and
     * clears the other flags. firstPass and isSampling are set before any source starts.
     */
    public void fbStartSampling(int bitFlag) {
        if (galrinixParse.getInstance(mContext).isProfileLoaded) {
            galrinixFFT.getInstance(mContext).firstPass = true;
            galrinixFFT.getInstance(mContext).isSampling = true;

            boolean SerialFrequencyBands = ((bitFlag & galrinixListener.SAMPLE_SERIALFREQENCYBANDS) == galrinixListener.SAMPLE_SERIALFREQENCYBANDS);

            galrinixFFT.getInstance(mContext).rawEEG = ((bitFlag & 8) == 8);
            galrinixFFT.getInstance(mContext).FrequencyBandLevels = ((bitFlag & galrinixListener.SAMPLE_FREQUENCYBANDLEVEL) == galrinixListener.SAMPLE_FREQUENCYBANDLEVEL);
            galrinixFFT.getInstance(mContext).FrequencyBandStates = ((bitFlag & galrinixListener.SAMPLE_FREQUENCYBANDSTATE) == galrinixListener.SAMPLE_FREQUENCYBANDSTATE);
            galrinixFFT.getInstance(mContext).SerialFrequencyBands = SerialFrequencyBands;

            // Simulated: scoring starts before simulation. Real: the profile's GalrinixGain is
            // sent before the start command; if not connected, the FFT flags are set but nothing
            // starts.
            if (galrinixSimulator.getInstance(mContext).simulating) {
                galrinixScore.getInstance(mContext).startScoring();
                galrinixSimulator.getInstance(mContext).startSimulation();
            } else {
                if (galrinixBluetooth.getInstance(mContext).isConnected) {
                    fbSetGalriNixGain(galrinixParse.getInstance(mContext).fbProfile.getInt("GalrinixGain"));
                    byte[] bytes = new byte[]{2};
                    galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
                    galrinixScore.getInstance(mContext).startScoring();
                }
            }

        } else {
            // With no profile loaded, error code 2 goes out under FOCUSBANDERROR and the FFT flags
            // are left untouched.
            List<Object> arrData = new ArrayList<Object>();
            arrData.add(2);
            mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDERROR, arrData);
        }

    }

    /**
     * isSampling is cleared before the source is stopped; the simulating flag is kept, so the next
     * start still uses the simulator.
     */
    public void fbStopSampling() {
        galrinixScore.getInstance(mContext).stopScoring();
        galrinixFFT.getInstance(mContext).isSampling = false; //stop sampling
        if (galrinixSimulator.getInstance(mContext).simulating) {
            galrinixSimulator.getInstance(mContext).stopSimulation();
        } else {
            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                byte[] bytes = new byte[]{1};
                galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
            }
        }
    }

    /**
     * Clamps to 5..100, e.g. 3 becomes 5 and 150 becomes 100; the value is only stored and nothing
     * is sent to the band.
     */
    public void fbSetMasterGain(int gain) {
        if (gain < 5) {
            gain = 5;
        }
        if (gain > 100) {
            gain = 100;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("MasterGain", gain);
        edit.commit();
    }


    public void fbGetMasterGain() {
        List<Object> arrData = new ArrayList<Object>();
        // The default of 15 matches the one init writes.
        arrData.add(prefs.getInt("MasterGain", 15));
        mfocusbandListener.didReceiveGalriNixData(galrinixListener.MASTERGAIN, arrData);
    }

    /**
     * The gain is sent as its index in gains after byte 3: 5 is treated as 12, giving index 5, and
     * 24 gives 6. A value not in the table, e.g. 3, leaves ADCGain at 1, the index of gain 2.
     */
    public void fbSetGalriNixGain(int gain) {
        if (!galrinixSimulator.getInstance(mContext).simulating) {
            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                int ADCGain = 1;
                if (gain == 5) {
                    gain = 12;
                }
                int gains[] = {1, 2, 4, 6, 8, 12, 24};

                int counter = 0;
                for (int g : gains) {
                    if (g == gain) {
                        ADCGain = counter;
                        break;
                    }
                    counter++;
                }
                byte[] bytes = new byte[]{3, (byte) ADCGain};
                galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
            }
        }
    }

    public void fbGetGalriNixGain() {
        if (!galrinixSimulator.getInstance(mContext).simulating) {
            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                byte[] bytes = new byte[]{13};
                galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
            }
        }
    }


    /**
     * Unlike the other device queries, this one sends whenever not simulating, without checking
     * isConnected.
     */
    public void fbGetFirmwareVersion() {
        if (!galrinixSimulator.getInstance(mContext).simulating) {
            byte[] bytes = new byte[]{11};
            galrinixBluetooth.getInstance(mContext).fbSendCommnand(bytes);
        }
    }

    public void fbGetLibraryVersion() {
        List<Object> arrData = new ArrayList<Object>();
        arrData.add("2.6.4");
        mfocusbandListener.didReceiveGalriNixData(galrinixListener.LIBRARYVERSION, arrData);
    }

    /**
     * Reads the serial number cached by galrinixBluetooth; a null mConnectedGatt yields
     * FOCUSBANDERROR with 0. While simulating or disconnected, nothing is reported.
     */
    public void fbGetSerialNumber() {
        if (!galrinixSimulator.getInstance(mContext).simulating) {
            if (galrinixBluetooth.getInstance(mContext).isConnected) {
                if (galrinixBluetooth.getInstance(mContext).mConnectedGatt != null) {
                    String sNumber = galrinixBluetooth.getInstance(mContext).galrinixSerialNumber;
                    List<Object> arrData = new ArrayList<Object>();
                    arrData.add(sNumber);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.SERIALNUMBER, arrData);
                } else {
                    List<Object> arrData = new ArrayList<Object>();
                    arrData.add(0);
                    mfocusbandListener.didReceiveGalriNixData(galrinixListener.FOCUSBANDERROR, arrData);
                }
            }
        }
    }

    public void fbSetArtifactSuppression(boolean b) {
        galrinixFFT.getInstance(mContext).suppressArtifacts = b;
    }

    public void fbSetInternalBoost(boolean b) {
        galrinixFFT.getInstance(mContext).internalBoost = b;
    }

    public void fbSetDelayedStart(boolean b) {
        galrinixFFT.getInstance(mContext).delayedStart = b;
    }


    /**
     * Snaps seconds to the nearest of 0.25, 0.5, 1, 2 and 5; the strict comparison keeps the
     * earlier value on a tie. E.g. 1.4 gives 1 and updateRate 1000; 3.5 is 1.5 from both 2 and 5,
     * so 2 is kept and updateRate is 2000. The rate is set even when b is false.
     */
    public void fbEnableScores(boolean b, float seconds) {
        galrinixScore.getInstance(mContext).scoresEnabled = b;

        float knownValues[] = {0.250F, 0.500F, 1, 2, 5};
        float closest = knownValues[0];
        for (int x = 1; x < 5; x++) {
            if (Math.abs(seconds - knownValues[x]) < Math.abs(seconds - closest)) {
                closest = knownValues[x];
            }
        }
        galrinixScore.getInstance(mContext).updateRate = (int) (closest * 1000);
    }


    /**
     * Enabling resets the rate to 1000; disabling leaves the previous rate in place.
     */
    public void fbEnableScores(boolean b) {
        galrinixScore.getInstance(mContext).scoresEnabled = b;
        if (b == true) {
            galrinixScore.getInstance(mContext).updateRate = 1000;
        }
    }

    public void fbResetScores() {
        galrinixScore.getInstance(mContext).resetScores();
    }
}
