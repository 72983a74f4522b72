/*
 * Holds the headset battery's alert, charge state, voltage and percentage, and notifies registered
 * listeners after every setter runs. Each setter stores its value and then passes this same object
 * to every listener, so a listener reads whatever fields it needs through the getters. No setter
 * compares the old and new values, so setting an unchanged value still notifies.
 */
package com.cytevia.galrinix.model;

import com.cytevia.galrinix.enums.BatteryAlertEnum;
import com.cytevia.galrinix.enums.BatteryStateEnum;
import com.cytevia.galrinix.interfaces.GalriNixBatteryStateListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class GalriNixBatteryState
{
    private static final String TAG = "GalriNixBatteryState";

    // Concurrent collection so listeners can be added or removed while firing
    private CopyOnWriteArrayList<GalriNixBatteryStateListener> batteryStateListeners = new CopyOnWriteArrayList<>();

    private BatteryAlertEnum batteryAlert = BatteryAlertEnum.BATTERY_NO_ALERT;
    private BatteryStateEnum batteryState = BatteryStateEnum.BATTERY_UNKNOWN_STATE;
    private float batteryVoltage = 0;
    private int batteryPercentage = 0;


    /**
     * A listener already in the list (by equals) is skipped, so each registered listener gets one
     * call per change.
     */
    public void addBatteryStateListener(GalriNixBatteryStateListener listener){
        if (!this.batteryStateListeners.contains(listener)){
            this.batteryStateListeners.add(listener);
        }
    }

    public void removeBatteryStateListener (GalriNixBatteryStateListener listener){
        this.batteryStateListeners.remove(listener);
    }

    private void fireBatteryStateDidChange(GalriNixBatteryState battery_state)
    {
        // Listeners run synchronously on the setter's thread, in registration order. The loop
        // walks a snapshot, so a listener removed during firing still gets this call.
        for (GalriNixBatteryStateListener listener : this.batteryStateListeners)
        {
            listener.onGalriNixBatteryStateDidChange(battery_state);
        }
    }

    public BatteryAlertEnum getBatteryAlert()
    {
        return batteryAlert;
    }

    public void setBatteryAlert(BatteryAlertEnum batteryAlert)
    {
        this.batteryAlert = batteryAlert;
        fireBatteryStateDidChange(this);
    }

    public int getBatteryPercentage()
    {
        return batteryPercentage;
    }

    public BatteryStateEnum getBatteryState()
    {
        return batteryState;
    }

    public void setBatteryState(BatteryStateEnum battery_state)
    {
        this.batteryState = battery_state;
        fireBatteryStateDidChange(this);
    }

    public float getBatteryVoltage()
    {
        return batteryVoltage;
    }

    public void setBatteryVoltage(float battery_voltage)
    {
        this.batteryVoltage = battery_voltage;
        fireBatteryStateDidChange(this);
    }

    /**
     * The cast truncates toward zero, so 87.9f stores 87 and -0.5f stores 0. Floats beyond int
     * range clamp to Integer.MIN_VALUE or MAX_VALUE.
     */
    public void setBatteryPercentage(float battery_percentage)
    {
        setBatteryPercentage((int)battery_percentage);
    }

    public void setBatteryPercentage(int battery_percentage)
    {
        this.batteryPercentage = battery_percentage;
        fireBatteryStateDidChange(this);
    }
}
