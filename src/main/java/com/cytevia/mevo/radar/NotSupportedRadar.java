/*
 * Turns the radar interface's reports of an unsupported DSP firmware application or sensor model
 * into an error alert on the current activity. The constructor registers the instance for both
 * reports. Each callback maps the byte code to a readable name and shows a dialog saying the
 * sensor will not arm.
 */
package com.cytevia.mevo.radar;

import androidx.appcompat.app.AlertDialog;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevointf.MevoIntfManager;
import com.cytevia.sportintf.observers.RadarNotSupportedDSPFirmwareApplicationObserver;
import com.cytevia.sportintf.observers.RadarNotSupportedDSPSensorModelObserver;

public class NotSupportedRadar implements
        RadarNotSupportedDSPFirmwareApplicationObserver,
        RadarNotSupportedDSPSensorModelObserver
{

    public NotSupportedRadar()
    {
        // Registration happens here, so an instance only hears reports raised after it is
        // constructed.
        MevoIntfManager.getInstance().addRadarNotSupportedDSPFirmwareApplicationListener(this);
        MevoIntfManager.getInstance().addRadarNotSupportedDSPSensorModelListener(this);
    }

    /**
     * This function is called when the radar is used with an unsupported firmware application.
     *
     * @param firmwareApplicationCode The firmware application code.
     */
    @Override
    public void radarNotSupportedDSPFirmwareApplicationReceived(byte firmwareApplicationCode) {
        // The builder is bound to whichever activity is current when the report arrives. Building
        // and showing are posted to that activity's UI thread, because Android dialogs must be
        // shown there.
        AlertDialog.Builder bldr = new AlertDialog.Builder(App.getCurrentActivity());
        App.getCurrentActivity().runOnUiThread(() -> {
            String firmwareApplicationName = MevoIntfManager.DSPFirmwareApplicationString(firmwareApplicationCode);
            // The message is the localized unsupported-firmware text, a space, the name for the
            // code, a full stop, then the localized will-not-arm text; the title and button label
            // are fixed English strings.
            String body = App.getCtx().getString(R.string.unsupported_firmware_application) + " " + firmwareApplicationName + ". " + App.getCtx().getString(R.string.sensor_will_not_arm);
            bldr.setTitle("Error").setMessage(body).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("OK", null).show();
        });
    }

    /**
     * This function is called when the radar is used with an unsupported sensor model.
     *
     * @param sensorModelCode The sensor model code.
     */
    @Override
    public void radarNotSupportedDSPSensorModelReceived(byte sensorModelCode) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(App.getCurrentActivity());
        App.getCurrentActivity().runOnUiThread(() -> {
            String sensorModelName = MevoIntfManager.DSPSensorModelString(sensorModelCode);

            // Uses the same layout as the firmware alert; the OK button has no listener, so it
            // only closes the dialog.
            String body = App.getCtx().getString(R.string.unsupported_sensor_model) + " " + sensorModelName + ". " + App.getCtx().getString(R.string.sensor_will_not_arm);
            bldr.setTitle("Error").setMessage(body).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("OK", null).show();
        });
    }
}
