/*
 * Shows three indicators for the headset: a Bluetooth link icon, a connectivity area where one of
 * three image switchers is visible, and a battery icon. Two looping runnables animate the working
 * and warning switchers every 600 ms on static handlers; they start 200 ms after construction,
 * stop on detach and restart on the next attach, with shouldRunHandlers keeping them from being
 * posted twice. setGalriNix subscribes to battery and connection state and draws the current
 * values at once, and later callbacks are moved to the UI thread through the Activity context
 * before the icons change.
 */
package com.cytevia.galrinix.views.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.enums.BatteryStateEnum;
import com.cytevia.galrinix.interfaces.GalriNixBatteryStateListener;
import com.cytevia.galrinix.interfaces.GalriNixConnectionStateListener;
import com.cytevia.galrinix.model.GalriNixBatteryState;
import com.cytevia.galrinix.model.GalriNixConnectionState;

/**
 * Recarga automáticamente ante cambios en el GalriNix
 *
 */

public class GalriNixIndicator extends LinearLayout implements
        ViewSwitcher.ViewFactory, GalriNixConnectionStateListener, GalriNixBatteryStateListener {

    private Context context;
    /**
     * Set by setGalriNix; stays null until then, which onDetachedFromWindow checks before
     * unregistering.
     */
    private GalriNix galriNix;

    /**
     * True while the animation runnables are not posted; cleared after posting and set again on
     * detach, so construction followed by attach posts them once and a detach followed by attach
     * posts them again.
     */
    private boolean shouldRunHandlers = true;

    private ImageView bluetoothIv;
    private ImageSwitcher workingCorrectlyIv;
    private ImageSwitcher poorEEGSignalIv;
    private ImageSwitcher connectionStatusIv;
    private ImageView batteryIv;

    /**
     * Static, so every instance shares these two handlers; removeCallbacks is given this
     * instance's runnable, so one view's detach does not stop another view's loop.
     */
    private static Handler workingCorrectlyHandler = new Handler();
    private static Handler poorEegSignalHandler = new Handler();

    /**
     * Steps through left, center and right every 600 ms; frame is set to -1 after right so the
     * increment brings it back to 0. It reposts itself, so only
     * workingCorrectlyHandler.removeCallbacks with this runnable stops it.
     */
    private Runnable runnableWorkingCorrectly = new Runnable() {
        int frame = 0;

        @Override
        public void run() {
            if (frame == 0) {
                workingCorrectlyIv.setImageResource(R.drawable.working_left);
            } else if (frame == 1) {
                workingCorrectlyIv.setImageResource(R.drawable.working_center);
            } else if (frame == 2) {
                workingCorrectlyIv.setImageResource(R.drawable.working_right);
                frame = -1;
            }
            frame++;
            // Posting continues even while the switcher is invisible, since nothing here checks
            // visibility.
            workingCorrectlyHandler.postDelayed(this, 600);
        }
    };

    /**
     * Same three-frame loop for the warning icons, on poorEegSignalHandler.
     */
    private Runnable runnablePoorEEGSignal = new Runnable() {
        int frame = 0;

        @Override
        public void run() {
            if (frame == 0) {
                poorEEGSignalIv.setImageResource(R.drawable.warn_left);
            } else if (frame == 1) {
                poorEEGSignalIv.setImageResource(R.drawable.warn_center);
            } else if (frame == 2) {
                poorEEGSignalIv.setImageResource(R.drawable.warn_right);
                frame = -1;
            }
            frame++;
            poorEegSignalHandler.postDelayed(this, 600);
        }
    };

    /**
     * Each constructor runs the same initUI, so any of them starts the animations.
     */
    public GalriNixIndicator(Context context) {
        super(context);
        initUI(context);
    }

    public GalriNixIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GalriNixIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_focus_band_indicator, this);

        // In the layout editor both the view lookups and the animations are skipped.
        if (isInEditMode()) {
            return;
        }

        getReferencesToViews();

        // Example: a view built from XML posts both loops here and clears the flag; the attach
        // that follows then skips posting.
        if (shouldRunHandlers) {
            workingCorrectlyHandler.postDelayed(runnableWorkingCorrectly, 200);
            poorEegSignalHandler.postDelayed(runnablePoorEEGSignal, 200);
            shouldRunHandlers = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loops stopped by a previous detach.
        if (shouldRunHandlers && !isInEditMode()) {
            workingCorrectlyHandler.postDelayed(runnableWorkingCorrectly, 200);
            poorEegSignalHandler.postDelayed(runnablePoorEEGSignal, 200);
            shouldRunHandlers = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending posts of these runnables, including one queued by initUI or
        // onAttachedToWindow that has not fired yet.
        workingCorrectlyHandler.removeCallbacks(runnableWorkingCorrectly);
        poorEegSignalHandler.removeCallbacks(runnablePoorEEGSignal);
        shouldRunHandlers = true;
        // Null when detached before setGalriNix was called.
        if (galriNix != null) {
            galriNix.getBatteryState().removeBatteryStateListener(this);
            galriNix.getConnectionState().removeConnectionStateListener(this);
        }
    }

    /**
     * Looks up the five icons; this must run before any update method touches them, which initUI
     * ensures outside edit mode.
     */
    private void getReferencesToViews() {
        bluetoothIv = (ImageView) findViewById(R.id.view_focus_band_indicator_bluetooth_state);
        workingCorrectlyIv = (ImageSwitcher) findViewById(R.id.view_focus_band_indicator_working_correctly);
        poorEEGSignalIv = (ImageSwitcher) findViewById(R.id.view_focus_band_indicator_poor_eeg_signal);
        connectionStatusIv = (ImageSwitcher) findViewById(R.id.view_focus_band_indicator_connection_status);
        batteryIv = (ImageView) findViewById(R.id.view_focus_band_indicator_battery_state);

        // ImageSwitcher builds its two child views through makeView when the factory is set, so
        // this must run before any setImageResource on the switchers.
        connectionStatusIv.setFactory(this);
        poorEEGSignalIv.setFactory(this);
        workingCorrectlyIv.setFactory(this);
    }

    /**
     * Draws the current battery and connection state right away, so the icons are correct before
     * the first change callback arrives.
     */
    public void setGalriNix(GalriNix galriNix) {
        this.galriNix = galriNix;
        setListeners();
        updateBatteryState(galriNix.getBatteryState());
        updateConnectionState(galriNix.getConnectionState());
    }

    /**
     * Subscribes to both connection and battery state; onDetachedFromWindow removes both.
     */
    private void setListeners() {
        galriNix.getConnectionState().addConnectionStateListener(this);
        galriNix.getBatteryState().addBatteryStateListener(this);
    }

    @Override
    public View makeView() {
        // Each child fills the switcher, which is a FrameLayout, and scales its image to fit while
        // keeping its aspect ratio.
        ImageView v = new ImageView(context);
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        v.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return v;
    }

    /**
     * Callbacks may come from a non-UI thread; the update is reposted on the UI thread, which
     * requires the context to be an Activity.
     */
    @Override
    public void onGalriNixBatteryStateDidChange(final GalriNixBatteryState batteryState) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBatteryState(batteryState);
            }
        });
    }

    private void updateBatteryState(GalriNixBatteryState batteryState) {
        // Only a discharging headset uses the percentage, tested as lower bounds from highest
        // down: 80 gives the 75 percent icon, 60 the 50 percent icon, 30 the 20 percent icon and
        // 19 the empty icon. A state matching no branch leaves the icon as it was.
        if (batteryState.getBatteryState() == BatteryStateEnum.BATTERY_DISCHARGED ||
                batteryState.getBatteryState() == BatteryStateEnum.BATTERY_UNKNOWN_STATE) {

            //Discharged or unknown
            batteryIv.setImageResource(R.drawable.battery_horizontal_empty);

        } else if (batteryState.getBatteryState() == BatteryStateEnum.BATTERY_CHARGING) {

            //Charging
            batteryIv.setImageResource(R.drawable.battery_horizontal_charging);

        } else if (batteryState.getBatteryState() == BatteryStateEnum.BATTERY_CHARGED) {

            //Charged, plugged in
            batteryIv.setImageResource(R.drawable.battery_horizontal_plugged_in);

        } else if (batteryState.getBatteryState() == BatteryStateEnum.BATTERY_DISCHARGING) {

            //Discharging
            if (batteryState.getBatteryPercentage() >= 100) {
                //Full battery
                batteryIv.setImageResource(R.drawable.battery_horizontal_full);
            } else if (batteryState.getBatteryPercentage() >= 75) {
                //At least 75%
                batteryIv.setImageResource(R.drawable.battery_horizontal_75percent);
            } else if (batteryState.getBatteryPercentage() >= 50) {
                //At least 50% but less than 75%
                batteryIv.setImageResource(R.drawable.battery_horizontal_50percent);
            } else if (batteryState.getBatteryPercentage() >= 20) {
                //At least 20% but less than 50%
                batteryIv.setImageResource(R.drawable.battery_horizontal_20percent);
            } else {
                //Less than 20%
                batteryIv.setImageResource(R.drawable.battery_horizontal_empty);
            }

        }
    }

    @Override
    public void onGalriNixConnectionStateDidChange(final GalriNixConnectionState connectionState) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateConnectionState(connectionState);
            }
        });
    }

    /**
     * Sets the Bluetooth icon from the link state and, independently, the connectivity area from
     * the headset state; a value not listed in a switch leaves that part unchanged.
     */
    private void updateConnectionState(GalriNixConnectionState connectionState) {
        // Bluetooth state
        switch (connectionState.getConnectionState()) {
            case CONNECTED:
                bluetoothIv.setBackgroundResource(R.drawable.bt_green);
                break;
            case CONNECTING:
                bluetoothIv.setBackgroundResource(R.drawable.bt_yellow);
                break;
            case DISCONNECTED:
            case BLUETOOTH_ERROR:
                bluetoothIv.setBackgroundResource(R.drawable.bt_red);
                break;
        }

        // Connection status
        switch (connectionState.getGalriNixConnectivityStateEnum()) {
            // Each case leaves exactly one of the three switchers visible; the hidden ones are
            // made INVISIBLE, not GONE, so the layout keeps their space.
            case WORKING_CORRECTLY:
                workingCorrectlyIv.setVisibility(View.VISIBLE);
                poorEEGSignalIv.setVisibility(View.INVISIBLE);
                connectionStatusIv.setVisibility(View.INVISIBLE);
                break;
            case POOR_EEG_SIGNAL:
                poorEEGSignalIv.setVisibility(View.VISIBLE);
                workingCorrectlyIv.setVisibility(View.INVISIBLE);
                connectionStatusIv.setVisibility(View.INVISIBLE);
                break;
            // The remaining states share connectionStatusIv and differ only in the static image it
            // shows, while both animated switchers are hidden.
            case BLUETOOTH_IS_OFF:
                workingCorrectlyIv.setVisibility(View.INVISIBLE);
                poorEEGSignalIv.setVisibility(View.INVISIBLE);
                connectionStatusIv.setImageResource(R.drawable.bt_red_help);
                connectionStatusIv.setVisibility(View.VISIBLE);
                break;
            case STANDBY:
                workingCorrectlyIv.setVisibility(View.INVISIBLE);
                poorEEGSignalIv.setVisibility(View.INVISIBLE);
                connectionStatusIv.setImageResource(R.drawable.standby);
                connectionStatusIv.setVisibility(View.VISIBLE);
                break;
            case HEADSET_ERROR_POWER_ON_AND_OFF:
                workingCorrectlyIv.setVisibility(View.INVISIBLE);
                poorEEGSignalIv.setVisibility(View.INVISIBLE);
                connectionStatusIv.setImageResource(R.drawable.error_center);
                connectionStatusIv.setVisibility(View.VISIBLE);
                break;
            case HEADSET_IS_NOT_POWERED_ON:
                workingCorrectlyIv.setVisibility(View.INVISIBLE);
                poorEEGSignalIv.setVisibility(View.INVISIBLE);
                connectionStatusIv.setImageResource(R.drawable.warn_center);
                connectionStatusIv.setVisibility(View.VISIBLE);
                break;
            case HEADSET_FITTED_ERROR:
                workingCorrectlyIv.setVisibility(View.INVISIBLE);
                poorEEGSignalIv.setVisibility(View.INVISIBLE);
                connectionStatusIv.setImageResource(R.drawable.error_all);
                connectionStatusIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Takes the View visibility constants; the battery setter below works the same way.
     */
    public void setVisibilityBluetoothState(int visibility) {
        bluetoothIv.setVisibility(visibility);
    }

    public void setVisibilityBatteryState(int visibility) {
        batteryIv.setVisibility(visibility);
    }
}
