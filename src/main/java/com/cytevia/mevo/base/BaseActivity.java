/*
 * Shared base for the app's screens that ties each activity to the event bus, background tracking,
 * network changes and the radar connection. On resume it registers itself as the current activity
 * and as a lifecycle and network observer, checks the radar and may ask for a firmware check. On
 * pause it schedules a delayed close that only acts if the app has been reported minimised by the
 * time it fires. A return to the foreground through tryUpdateData cancels that pending close and
 * reopens the GalriNix connection.
 */
package com.cytevia.mevo.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cytevia.mevo.App;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.Action;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.utils.WearableUtilsKt;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.widgets.GridView;
import com.cytevia.mevo.views.widgets.RadarStateView;
import com.cytevia.mevo.wearableshared.messages.SessionData;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.squareup.otto.Bus;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity implements ApplicationLifecycleHandler.LifecycleObserver, NetworkUtils.NetworkChangeReceiver {


    /**
     * Mirrors the last background state delivered through tryUpdateData and is read by the delayed
     * close task on the Timer thread.
     */
    private boolean appMinimised = false;
    private Timer appPauseTimer;
    public final static String BACK_CLASS_PARAMETER = "BACK_CLASS";
    public Bus bus;
    /**
     * Static, so the Bluetooth switch-on in doTheRadarThings happens once per process, not once
     * per activity.
     */
    private static boolean firstRadarOpenRun = true;


    private Class lastActivityClass;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy unregisters this same object from the bus, so registration here must come
        // first.
        bus = MainBus.getBus();
        bus.register(this);
        App.getWebserviceMethods().forceInternetCheck(false);
    }

    protected void startRecorderIntent() {
        Intent i = new Intent(this, RecorderActivity.class);
        startActivity(i);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        App.setCurrentActivity(this);
        // addObserver ignores repeats, so calling it on every resume adds no duplicates. It
        // delivers the current state at once, and in the foreground that cancels any pending close
        // through openConnection.
        App.getApplicationLifecycleHandler().addObserver(this);
        App.getNetworkStateReceiver().addNetworkChangeReceiver(this);
        if (this.getClass() != HomeActivity.class) doTheRadarThings();

        // lastActivityClass is an instance field that starts null, so this runs on each instance's
        // first resume. The grid is cleared only when the activity is the recorder.
        if(lastActivityClass != this.getClass()) {
            lastActivityClass = this.getClass();
            if(this.getClass() == RecorderActivity.class){
                MainBus.getBus().post(new GridView.ClearGridValuesMessage());
            }
        }

        // Posts the cached radar state so status views refresh without waiting for a new radar
        // event.
        MainBus.getBus().post(new RadarStateView.RefreshStatusMsg(RadarManager.getInstance().getLastRadarState()));

        if(NetworkUtils.isNetworkOnline(this)) {
            App.getRadarFirmware().checkForNewFirmwareVersion(this);
        }
    }

    /**
     * Basically a lot of time on each activity resume you need check the bluetooth connection.
     * On first activity open after app is launched you need immediately turn on bluetooth.
     */
    protected void doTheRadarThings() {
        //Only on application launch
        if (firstRadarOpenRun) {
            turnOnBt();
            firstRadarOpenRun = false;
        }
        RadarStatus status = RadarManager.getInstance().getLastRadarState();
        // Detection restarts when the radar was last seen disconnected or the last action was a
        // close, for example after the delayed close task ran.
        if (status == RadarStatus.Disconnected || RadarManager.getInstance().getLastAction() == Action.Close) {
            RadarManager.getInstance().detect();
        }


        // On any screen other than the recorder, a Ready radar is disarmed and the recorder's
        // drawer state is reset.
        if (this.getClass() != RecorderActivity.class && status == RadarStatus.Ready) {
            RadarManager.getInstance().disarm();
            RecorderActivity.resetDrawerStateVariable();
        }
    }

    public void onPostDspVersion(DSPVersion msg) {
        App.getRadarFirmware().checkForNewFirmwareVersion(this);


    }

    private void turnOnBt() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        }
    }


    public void lockScreenOrientation(boolean lock) {
        if (lock) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public void openHomeActivity() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onPause() {
        closeConnection();
        App.getNetworkStateReceiver().removeNetworkChangeReceiver(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Observer removal waits for destroy, not pause, so a paused activity still receives the
        // foreground signal that cancels its close timer.
        App.getApplicationLifecycleHandler().removeObserver(this);
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void tryUpdateData(boolean mainInBackground) {
        appMinimised = mainInBackground;
        // Only the return to the foreground acts here; going to the background just records the
        // flag for the pending timer.
        if (!mainInBackground) {
            openConnection();
        }
    }

    @Override
    public void turnOffGalriNixSounds(boolean isInBackground) {
        // Sounds are paused on every state change, including the return to foreground. The
        // GalriNix data observer is removed only when going to background.
        App.getGalriNixManager().getGalriNixSoundPlayer().pauseSounds();
        if (isInBackground) {
            App.getGalriNixManager().removeGalriNixDataObserver();

        }
    }

    private void openConnection() {
        if (appPauseTimer != null) {
            appPauseTimer.cancel();
        }
        App.getGalriNixManager().tryOpenConnection();
    }



    /**
     * Replaces any pending timer. After 4000 ms the task closes GalriNix and the radar and clears
     * the current activity, but only if the app is still minimised by then.
     */
    private void closeConnection() {
        if (appPauseTimer != null) {
            appPauseTimer.cancel();
        }
        // Cancelling the previous timer first leaves at most one pending close per activity.
        appPauseTimer = new Timer();
        appPauseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (appMinimised) {
                    // Runs on the Timer's own thread, not the main thread.
                    App.getGalriNixManager().getInstance().closeConnection();
                    App.setCurrentActivity(null);
                    RadarManager.getInstance().close();
                    RadarManager.getInstance().unregisterBtListener();
                }
            }
        }, 4000);
    }

    @Override
    public void onNetworkChangeReceive(boolean isNetworkOnline) {
        Log.d("cjecl", "onNetworkChangeReceive: ");
        // The firmware check needs both a DSP version other than "-" and a network connection.
        if(!RadarManager.getInstance().getDspVersion().equals("-") && isNetworkOnline) {
            App.getRadarFirmware().checkForNewFirmwareVersion(this);
        }
    }

    protected void startBackClassIntent() {
        startBackClassIntent(false);
    }

    protected void startBackClassIntent(boolean finishAfter) {
        // The caller names the screen to return to by its fully qualified class name in the
        // BACK_CLASS extra. A missing extra or unknown class starts nothing, but finishAfter still
        // finishes this activity.
        String className = getIntent().getStringExtra(BACK_CLASS_PARAMETER);

        if (className != null) {
            try {
                Intent i = new Intent(this, Class.forName(className));
                startActivity(i);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (finishAfter) {
            finish();
        }

    }

    protected void openLiveAfterWearRequest() {
        Session session = CurrentSessionManager.getCurrentSession();
        // A sealed current session stops the recorder from opening; with no session at all, the
        // recorder still opens.
        if (session != null && session.isSealed()) {
            Log.d(this.getClass().getName(), "Session is sealed.");
        } else {
            Intent i = new Intent(this, RecorderActivity.class);
            startActivity(i);
            finish();
        }
    }

    protected void sendSessionDataToWear() {
        Session session = CurrentSessionManager.getCurrentSession();
        SessionData sessionData = WearableUtilsKt.mapSessionToSessionData(session, this);
        if (sessionData != null) {
            App.getMobileToWearSpiker().sendSessionData(sessionData);
        }
    }
}
