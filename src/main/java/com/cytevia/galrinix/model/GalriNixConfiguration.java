/*
 * Holds the settings for a headset session: sample source, gain, pre and post recording times,
 * auto-connect flags, live or review mode, and version strings. Most setters store the value and
 * then call every registered listener with this object and a shouldReconnect flag. Sample source,
 * gain and post time pass true, while versions, pre time, auto-connect and mode pass false.
 * setCanAutoConnectAutomaticallyChangeState is the one setter that notifies nobody. Listeners run
 * synchronously on the setter's thread.
 */
package com.cytevia.galrinix.model;

import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.enums.SampleSourceEnum;
import com.cytevia.galrinix.interfaces.GalriNixConfigurationListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class GalriNixConfiguration
{
    /**
     * Copy-on-write list: firing walks a snapshot, so a listener may remove itself inside its
     * callback without disturbing the loop.
     */
    private CopyOnWriteArrayList<GalriNixConfigurationListener> configurationListeners = new CopyOnWriteArrayList<>();

    /**
     * These serve both as the starting values and as the fallback whenever a setter receives zero
     * or a negative time.
     */
    private static final double DEFAULT_PRE_TIME = 20.0;
    private static final double DEFAULT_POST_TIME = 10.0;

    private boolean canAutoConnect = false;
    private SampleSourceEnum sampleSource = SampleSourceEnum.SOURCE_GALRINIX;

    private int gain = 0;
    private double recordPreTime = DEFAULT_PRE_TIME;
    private double recordPostTime = DEFAULT_POST_TIME;

    private String SDKVersion;//e.g. 1.0.1
    private String FWVersion;//e.g. 1.0.1

    /**
     * Unlike canAutoConnect, this flag starts true, and changing it notifies no listener.
     */
    private boolean canAutoConnectAutomaticallyChangeState = true;
    
    // Live or review mode
    private FocusBanModeEnum mode = FocusBanModeEnum.LIVE;
    
    
    public GalriNixConfiguration(){}

    /**
     * Duplicate registrations are ignored, so one listener is never called twice for the same
     * change.
     */
    public void addGalriNixConfigurationListener(GalriNixConfigurationListener listener){
        if (!this.configurationListeners.contains(listener)){
            this.configurationListeners.add(listener);
        }
    }

    public void removeGalriNixConfigurationListener(GalriNixConfigurationListener listener){
        this.configurationListeners.remove(listener);
    }

    private void fireGalriNixConfigurationDidChange(GalriNixConfiguration config, boolean shouldReconnect)
    {
        for (GalriNixConfigurationListener listener : this.configurationListeners)
        {
            listener.onGalriNixConfigurationDidChange(config, shouldReconnect);
        }
    }

    public int getGain() {
        return gain;
    }

    /**
     * The single-argument form always notifies, with shouldReconnect true.
     */
    public void setGain(int gain) {
        this.setGain(gain,true);
    }

    /**
     * With shouldReconnect false the gain is stored silently, and listeners only see it at the
     * next notification from any setter.
     */
    public void setGain(int gain, boolean shouldReconnect)//this.gain = val, then alert the observers
    {
        this.gain = gain;

        // Listeners are only notified when shouldReconnect is true
        if (shouldReconnect)
        {
            this.fireGalriNixConfigurationDidChange(this,true);
        }
    }

    public SampleSourceEnum getSampleSource()
    {
        return sampleSource;
    }

    public void setSampleSource(SampleSourceEnum sampleSource)
    {
        this.sampleSource = sampleSource;
        this.fireGalriNixConfigurationDidChange(this,true);
    }

    public String getFWVersion()
    {
        return FWVersion;
    }

    /**
     * Version strings stay null until set; toString prints an unset one as 'null' inside quotes.
     */
    public void setFWVersion(String FWVersion)
    {
        this.FWVersion = FWVersion;
        this.fireGalriNixConfigurationDidChange(this,false);
    }

    public String getSDKVersion()
    {
        return SDKVersion;
    }

    public void setSDKVersion(String SDKVersion)
    {
        this.SDKVersion = SDKVersion;
        this.fireGalriNixConfigurationDidChange(this,false);
    }

    public double getRecordPreTime()
    {
        return recordPreTime;
    }

    public void setRecordPreTime(double recordPreTime)
    {
        // For example, 0 or -5 becomes 20.0 while 15.5 stays 15.5. Listeners are told with
        // shouldReconnect false.
        this.recordPreTime =  (recordPreTime <= 0)?( DEFAULT_PRE_TIME):( recordPreTime);
        this.fireGalriNixConfigurationDidChange(this,false);
    }

    public double getRecordPostTime()
    {
        return recordPostTime;
    }

    public void setRecordPostTime(double recordPostTime)
    {
        //protects from non-positive values
        this.recordPostTime = (recordPostTime <= 0) ? DEFAULT_POST_TIME : recordPostTime;
        // Unlike the pre time, a change to the post time asks listeners to reconnect.
        this.fireGalriNixConfigurationDidChange(this,true);
    }

    public boolean canAutoConnect()
    {
        return canAutoConnect;
    }

    public void setCanAutoConnect(boolean canAutoConnect)
    {
        this.canAutoConnect = canAutoConnect;
        this.fireGalriNixConfigurationDidChange(this,false);
    }

    public FocusBanModeEnum getMode(){
        return mode;
    }

    public void setMode(FocusBanModeEnum mode){
        this.mode = mode;
        this.fireGalriNixConfigurationDidChange(this,false);
    }

    public boolean canAutoConnectAutomaticallyChangeState()
    {
        return canAutoConnectAutomaticallyChangeState;
    }

    public void setCanAutoConnectAutomaticallyChangeState(boolean canAutoConnectAutomaticallyChangeState)
    {
        this.canAutoConnectAutomaticallyChangeState = canAutoConnectAutomaticallyChangeState;
    }

    /**
     * Lists every setting field but leaves out the listener list.
     */
    @Override
    public String toString()
    {
        return "GalriNixConfiguration{" +
                "canAutoConnect=" + canAutoConnect +
                ", sampleSource=" + sampleSource +
                ", gain=" + gain +
                ", recordPreTime=" + recordPreTime +
                ", recordPostTime=" + recordPostTime +
                ", canAutoConnectAutomaticallyChangeState=" + canAutoConnectAutomaticallyChangeState +
                ", mode="+ mode +
                ", SDKVersion='" + SDKVersion + '\'' +
                ", FWVersion='" + FWVersion + '\'' +
                '}';
    }
}
