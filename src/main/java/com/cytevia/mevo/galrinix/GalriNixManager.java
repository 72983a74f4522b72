/*
 * The constructor builds a sound player and a GalriNix. It registers this object on the GalriNix
 * as data, connection, configuration and battery listener, and seeds the configuration from shared
 * preferences and recording settings. Connection changes drive the device lifecycle: CONNECTED may
 * enable auto-connect, starts sampling and closes the connecting popup, while a disconnect stops
 * sampling and pauses sounds. Callers add listeners to the three copy-on-write lists, and the
 * callbacks iterate those lists last.
 */
package com.cytevia.mevo.galrinix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.enums.SampleSourceEnum;
import com.cytevia.galrinix.interfaces.GalriNixBatteryStateListener;
import com.cytevia.galrinix.interfaces.GalriNixConfigurationListener;
import com.cytevia.galrinix.interfaces.GalriNixConnectionStateListener;
import com.cytevia.galrinix.interfaces.GalriNixDataListener;
import com.cytevia.galrinix.model.GalriNixBatteryState;
import com.cytevia.galrinix.model.GalriNixConfiguration;
import com.cytevia.galrinix.model.GalriNixConnectionState;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.galrinix.utils.player.factories.FBSoundsPlayerFactory;
import com.cytevia.galrinix.utils.player.players.GalriNixSoundPlayer;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.views.dialogs.InfoDialog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one GalriNix. It plays sounds for live data, shows a popup while connecting, and relays
 * connection, configuration and battery events to its own listeners.
 */
public class GalriNixManager implements GalriNixDataListener, GalriNixConnectionStateListener, GalriNixConfigurationListener, GalriNixBatteryStateListener
{
    private GalriNixSoundPlayer galriNixSoundPlayer;

    /**
     * Set when CONNECTING queues the popup and cleared on CONNECTED or DISCONNECTING, so repeated
     * CONNECTING events queue only one popup.
     */
    private boolean isDisplayedConnectionPopup = false;
    private android.content.Context context;
    private GalriNix galriNix;

    private InfoDialog galriNixConnectionPopup;
    private CopyOnWriteArrayList<GalriNixBatteryStateListener> batteryStateListeners;
    private CopyOnWriteArrayList<GalriNixConnectionStateListener> connectionStateListeners;
    private CopyOnWriteArrayList<GalriNixConfigurationListener> configurationListeners;

    /**
     * Last connection state logged; a callback logs only when the state differs from this value.
     */
    private  ConnectionStateEnum previousConnectionState;
    private static final String TAG = GalriNixManager.class.getSimpleName();


    public GalriNixManager(Context context)
    {
        this.context = context;

        batteryStateListeners = new CopyOnWriteArrayList<GalriNixBatteryStateListener>();
        connectionStateListeners = new CopyOnWriteArrayList<GalriNixConnectionStateListener>();
        configurationListeners = new CopyOnWriteArrayList<GalriNixConfigurationListener>();


        galriNixSoundPlayer = FBSoundsPlayerFactory.create(context);
        // The lists exist before initializeGalriNix runs, so any callback triggered during setup
        // iterates empty lists.
        initializeGalriNix();
    }

    private void initializeGalriNix()
    {
        galriNix = new GalriNix(context);
        // A connection timeout turns auto-connect off in both preferences and the live
        // configuration, so tryOpenConnection stops opening connections until auto-connect is
        // re-enabled, for example by the CONNECTED handling below.
        galriNix.setConnectionTimeoutListener(() -> {

            GalriNixSharedPrefsManager.saveAutoConnectState(false, context);
            galriNix.getConfiguration().setCanAutoConnect(false);

        });

        galriNix.addGalriNixDataListener(this);
        galriNix.getConnectionState().addConnectionStateListener(this);
        galriNix.getConfiguration().addGalriNixConfigurationListener(this);

        galriNix.getBatteryState().addBatteryStateListener(this);

        galriNix.setChangeModeAfterFinishRecording(false);

        galriNix.getConfiguration().setGain(GalriNixSharedPrefsManager.getBaseLine(context));
        galriNix.getConfiguration().setRecordPreTime(VideoRecordingSettings.getPreTime());
        galriNix.getConfiguration().setRecordPostTime(VideoRecordingSettings.getPostTime());
        galriNix.getConfiguration().setCanAutoConnect(GalriNixSharedPrefsManager.isAutoConnectOn(context));
        galriNix.getConfiguration().setSampleSource(SampleSourceEnum.SOURCE_GALRINIX);

        // Seeds the logging baseline, so the first callback logs only if the state differs from
        // the starting state.
        previousConnectionState = galriNix.getConnectionState().getConnectionState();
    }

    public void tryOpenConnection()
    {
        // Re-registers the data listener in case removeGalriNixDataObserver dropped it.
        galriNix.addGalriNixDataListener(this);
        // Opens only from DISCONNECTED; calls made while connecting or connected do nothing.
        if (galriNix.getConfiguration().canAutoConnect()) {
            if(galriNix.getConnectionState().getConnectionState() == ConnectionStateEnum.DISCONNECTED)
            {
                galriNix.openConnection();
            }
        }
    }

    public GalriNix getInstance()
    {
        // galriNix is set in the constructor. An instance made here would lack the listeners and
        // settings from initializeGalriNix.
        if (galriNix == null) {
            galriNix = new GalriNix(context);
        }

        return galriNix;
    }

    public GalriNixSoundPlayer getGalriNixSoundPlayer()
    {
        return galriNixSoundPlayer;
    }

    public void addGalriNixBatteryStateListener(GalriNixBatteryStateListener listener) {
        synchronized (batteryStateListeners){
            // Duplicates are ignored. The synchronized block makes contains-then-add one step,
            // because the list alone makes only each single call atomic.
            if (!batteryStateListeners.contains(listener)) {
                batteryStateListeners.add(listener);
            }
        }
    }

    public void removeGalriNixBatteryStateListener(GalriNixBatteryStateListener listener) {
        synchronized (batteryStateListeners){
            batteryStateListeners.remove(listener);
        }
    }

    public void addGalriNixConnectionStateListener(GalriNixConnectionStateListener listener) {
        synchronized (connectionStateListeners){
            if (!connectionStateListeners.contains(listener)) {
                connectionStateListeners.add(listener);
            }
        }
    }

    public void removeGalriNixConnectionStateListener(GalriNixConnectionStateListener listener) {
        synchronized (connectionStateListeners){
            connectionStateListeners.remove(listener);
        }
    }

    public void addGalriNixConfigurationListeners(GalriNixConfigurationListener listener) {
        synchronized (configurationListeners){
            if (!configurationListeners.contains(listener)) {
                configurationListeners.add(listener);
            }
        }
    }

    public void removeGalriNixConfigurationListeners(GalriNixConfigurationListener listener) {
        synchronized (configurationListeners){
            configurationListeners.remove(listener);
        }
    }

    @Override
    public void onGalriNixDataDidChange(final com.cytevia.galrinix.model.GalriNixData galriNixData)
    {
        // Playback is posted to the main looper whatever thread calls this. The mode is read when
        // the post runs, so data that arrives just before a switch to review stays silent.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (galriNixData != null) {

                if (galriNix.getConfiguration().getMode() == FocusBanModeEnum.LIVE){
                    galriNixSoundPlayer.playSounds(galriNixData);
                }
            }
        });
    }

    @Override
    public void onGalriNixConnectionStateDidChange(GalriNixConnectionState connectionInfo)
    {
        if ( previousConnectionState !=  connectionInfo.getConnectionState()){
            previousConnectionState = connectionInfo.getConnectionState();
            LoggerFS.mainLogger().i(TAG, "onGalriNixConnectionStateDidChange = " + connectionInfo.toString());
        }

        // Auto-connect turns on only when it is off and the configuration allows it to change by
        // itself. After a timeout disables it, the next CONNECTED event re-enables it.
        if( ( connectionInfo.getConnectionState() == ConnectionStateEnum.CONNECTED)
                && !galriNix.getConfiguration().canAutoConnect()
                && galriNix.getConfiguration().canAutoConnectAutomaticallyChangeState() ){

            GalriNixSharedPrefsManager.saveAutoConnectState(true, context);
            galriNix.getConfiguration().setCanAutoConnect(true);
            LoggerFS.mainLogger().i(TAG, "setCanAutoConnect(true)");
        }

        // The flag is set at once on the calling thread while the dialog is built later on the UI
        // thread, so a second CONNECTING that arrives before then queues no second dialog.
        if (connectionInfo.getConnectionState() == ConnectionStateEnum.CONNECTING && !isDisplayedConnectionPopup && App.getCurrentActivity() != null) {
            App.getCurrentActivity().runOnUiThread(() -> {
                FragmentManager fragmentManager =  App.getCurrentActivity().getSupportFragmentManager();
                if (fragmentManager == null) {
                    return;
                }
                galriNixConnectionPopup = InfoDialog.newInstance(
                        App.getCtx().getString(R.string.discovering_headsets),
                        App.getCtx().getString(R.string.galrinix_connecting_message),
                        App.getCtx().getString(R.string.hide));
                // A failed show is ignored, and the flag stays true until CONNECTED or
                // DISCONNECTING.
                try {
                    galriNixConnectionPopup.show(fragmentManager, null);
                } catch (Exception ex) {

                }
            });

            isDisplayedConnectionPopup = true;
        }

        if ((connectionInfo.getConnectionState() == ConnectionStateEnum.CONNECTED || connectionInfo.getConnectionState() == ConnectionStateEnum.DISCONNECTING )&& isDisplayedConnectionPopup) {
            if(galriNixConnectionPopup != null) {
                // Dismiss is skipped when the popup is hidden or the app is in the background, but
                // the flag is cleared either way so a later CONNECTING can show a new popup.
                if (galriNixConnectionPopup.isVisible() && !App.isInBackground()) {
                    galriNixConnectionPopup.dismiss();
                }
            }
            isDisplayedConnectionPopup = false;
        }

        // DISCONNECTING and DISCONNECTED both stop any running sampling and pause sounds on the
        // main thread.
        if (connectionInfo.getConnectionState() == ConnectionStateEnum.DISCONNECTED || connectionInfo.getConnectionState() == ConnectionStateEnum.DISCONNECTING)
        {
            if(galriNix.getConnectionState().isSampling())
            {
                galriNix.stopSampling();
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                galriNixSoundPlayer.pauseSounds();
            });
        }

        // Sampling starts on each CONNECTED event unless it is already running, after the
        // auto-connect and popup handling above.
        if ( connectionInfo.getConnectionState() == ConnectionStateEnum.CONNECTED && !galriNix.getConnectionState().isSampling() ) {
            galriNix.startSampling();
            LoggerFS.mainLogger().i(TAG, "galriNix.startSampling()");
        }

        if (connectionStateListeners != null) {
            // This object's own listeners are told last, after sampling and popup state are
            // updated. Iteration uses a snapshot of the list, so a listener may remove itself
            // during the loop.
            for (GalriNixConnectionStateListener listener : connectionStateListeners) {
                listener.onGalriNixConnectionStateDidChange(connectionInfo);
            }
        }
    }

    @Override
    public void onGalriNixConfigurationDidChange(GalriNixConfiguration galriNixConfiguration, boolean updateRemote) {

        LoggerFS.mainLogger().i(TAG, "onGalriNixConfigurationDidChange = " + galriNixConfiguration.toString());
        LoggerFS.mainLogger().i(TAG, "GalriNix current connection info = " + galriNix.getConnectionState().toString());

        // Review mode pauses sounds. Any other mode replays the current live data through
        // onGalriNixDataDidChange, which plays it only in LIVE mode.
        if (galriNixConfiguration.getMode() == FocusBanModeEnum.REVIEW){
            new Handler(Looper.getMainLooper()).post(() -> galriNixSoundPlayer.pauseSounds());
        }
        else{
            onGalriNixDataDidChange(galriNix.getGalriNixDataLive());
        }

        if (configurationListeners != null) {
            for (GalriNixConfigurationListener listener : configurationListeners) {
                listener.onGalriNixConfigurationDidChange(galriNixConfiguration,updateRemote);
            }
        }
    }

    @Override
    public void onGalriNixBatteryStateDidChange(GalriNixBatteryState batteryState)
    {
        if (batteryStateListeners != null) {
            // Battery events are passed through unchanged.
            for (GalriNixBatteryStateListener listener : batteryStateListeners) {
                listener.onGalriNixBatteryStateDidChange(batteryState);
            }
        }
    }

    public void removeGalriNixDataObserver(){
        // Live sounds stay off until tryOpenConnection registers this listener again.
        galriNix.removeGalriNixDataListener(this);
    }
}
