/*
 * Gives firmware writers shared helpers: information dialogs shown on the current activity's UI
 * thread, the phone's battery percentage, and a screen-orientation lock used while a write runs.
 * Each helper looks up App.getCurrentActivity() or App.getCtx() at the time of the call rather
 * than holding an activity.
 */
package com.cytevia.mevo.radar.firmware.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.FirmwareProcessorName;
import com.cytevia.mevo.views.dialogs.InfoDialog;

public abstract class SingleWriterBase {
    private FirmwareProcessorName mProcessorName;
    // one day in millis
    protected static final int ONE_DAY = 86400000;
    // one week in millis
    protected static final int ONE_WEEK = 604800000;

    public SingleWriterBase(FirmwareProcessorName processorName) {
        mProcessorName = processorName;
    }

    protected void displayDialogAboutLackRadarConnection() {
        displayDialogOnUI(getNewDialog(R.string.information,
                R.string.fw_force_write_no_connection));
    }

    protected void displayAndroidDeviceBatteryToLow() {
        displayDialogOnUI(getNewDialog(R.string.information,
                R.string.fw_update_android_battery_to_low));
    }

    protected void displayMevoDeviceBatteryToLow() {
        displayDialogOnUI(getNewDialog(R.string.information,
                R.string.fw_update_mevo_battery_to_low));
    }

    protected void displayWriteSuccessfulDiaog() {
        displayDialogOnUI(getNewDialog(R.string.information,
                R.string.fw_write_successful));
    }

    protected void displayWriteFailedDialog(){
        displayDialogOnUI(getNewDialog(R.string.information,
                R.string.fw_write_failed));
    }

    protected void displayFirmwareUpToDate() {
        displayDialogOnUI(getNewDialog(R.string.information,
                R.string.fw_already_latest));
    }

    /**
     * The activity is looked up again inside the runnable and the dialog is shown with a null tag,
     * so the display methods above can be called from any thread.
     */
    private void displayDialogOnUI(InfoDialog infoDialog) {
        App.getCurrentActivity().runOnUiThread(() ->
                infoDialog.show(App.getCurrentActivity().getSupportFragmentManager(), null));
    }

    private InfoDialog getNewDialog(int title, int message) {
        InfoDialog newDialog = InfoDialog.newInstance(App.getCtx().getString(title),
                App.getCtx().getString(message));

        // Not cancelable, so back presses and outside touches do not dismiss it.
        newDialog.setCancelable(false);

        return newDialog;
    }

    protected byte checkLocalBatteryLevel() {
        // A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering
        // anything. Example: level 45 of scale 100 gives 45, and level 1 of scale 2 gives 50; a
        // result from 0 to 100 fits in a signed byte.
        Intent batteryStatus = App.getCtx().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return (byte) ((level / (float)scale) * 100);
    }

    protected void lockScreenOrientation(boolean lock) {
        if(lock) {
            // LOCKED keeps whatever orientation is currently showing, and UNSPECIFIED hands the
            // choice back to the system.
            App.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            App.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
