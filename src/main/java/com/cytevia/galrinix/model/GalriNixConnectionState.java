/*
 * Tracks the headset link: connection state, a connectivity status, a contact factor and whether
 * sampling is running, and passes this same object to registered listeners when these change.
 * Connection state and the sampling flag notify on every set. The connectivity status notifies
 * only when it differs from the last one. The contact factor is stored on every call but notifies
 * at most once per half-second window.
 */
package com.cytevia.galrinix.model;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.GalriNixConnectivityStateEnum;
import com.cytevia.galrinix.interfaces.GalriNixConnectionStateListener;
import com.cytevia.galrinix.utils.Timestamp;

import java.util.concurrent.CopyOnWriteArrayList;

public class GalriNixConnectionState
{
    // Concurrent collection so listeners can be added or removed while firing
    private CopyOnWriteArrayList<GalriNixConnectionStateListener> connectionStateListeners = new CopyOnWriteArrayList<>();

    private ConnectionStateEnum connectionState = ConnectionStateEnum.DISCONNECTED;

    private GalriNixConnectivityStateEnum galriNixConnectivityStateEnum = GalriNixConnectivityStateEnum.HEADSET_IS_NOT_POWERED_ON;

    /**
     * It starts equal to the current status, so setting HEADSET_IS_NOT_POWERED_ON before any other
     * status notifies nobody.
     */
    private GalriNixConnectivityStateEnum lastGalriNixConnectivityStateEnum = galriNixConnectivityStateEnum;

    private float contactFactor = 0;
    private boolean isSampling = false;

    /**
     * Starts at 0, so the first setContactFactor fires once Timestamp.now() exceeds 0.5, in
     * Timestamp.now()'s units.
     */
    private double lastContactFactorUpdate = 0;


    public GalriNixConnectionState(){}

    public void addConnectionStateListener(GalriNixConnectionStateListener listener){
        if (!this.connectionStateListeners.contains(listener)){
            this.connectionStateListeners.add(listener);
        }
    }

    public void removeConnectionStateListener(GalriNixConnectionStateListener listener){
        this.connectionStateListeners.remove(listener);
    }

    private void fireConnectionStateDidChange(GalriNixConnectionState state)
    {
        for (GalriNixConnectionStateListener listener : this.connectionStateListeners)
        {
            listener.onGalriNixConnectionStateDidChange(state);
        }
    }

    //derived from contact factor
    public boolean isContactCorrect()
    {
        // For example, 0.8 and 1.0 count as correct contact while 1.2 does not; the starting value
        // of 0 counts as correct.
        return contactFactor <= 1;
    }

    public ConnectionStateEnum getConnectionState(){
        return connectionState;
    }

    public void setConnectionState(ConnectionStateEnum connectionState)
    {
        this.connectionState=connectionState;
        this.fireConnectionStateDidChange(this);
    }

    public float getContactFactor()
    {
        return contactFactor;
    }

    public void setContactFactor(float contactFactor) //sets the contact factor and the lastContactFactorUpdate, fires connectionStateDidChange
    {
        //connectionStatus listeners; at most 1 update per 0.5seconds
        double t = Timestamp.now();

        this.contactFactor = contactFactor;
        // The comparison is strictly greater. With the last fire at 10.0, calls at 10.3 and 10.5
        // only store the value, while a call at 10.6 fires and restarts the window. A value stored
        // without firing is seen at the next notification from any setter.
        if(t - this.lastContactFactorUpdate > 0.5d)
        {
            this.fireConnectionStateDidChange(this);
            // This records the time read before firing, so time spent in callbacks counts toward
            // the next window.
            this.lastContactFactorUpdate = t;
        }
    }

    public GalriNixConnectivityStateEnum getGalriNixConnectivityStateEnum(){
        return galriNixConnectivityStateEnum;
    }

    /**
     * The current status is overwritten even when no event fires. Comparing with != works because
     * each enum constant is a single instance.
     */
    public void setGalriNixConnectivityStateEnum(GalriNixConnectivityStateEnum status){
        galriNixConnectivityStateEnum=status;

        //Only notify listeners when the state actually changes
        if(this.lastGalriNixConnectivityStateEnum != status)
        {
            this.lastGalriNixConnectivityStateEnum = status;
            this.fireConnectionStateDidChange(this);
        }
    }

    public boolean isSampling(){
        return isSampling;
    }

    public void setIsSampling(boolean val){

        isSampling=val;
        //notifies connection state listeners
        this.fireConnectionStateDidChange(this);
    }

    /**
     * Leaves out the connectivity status and the last contact-factor update time.
     */
    @Override
    public String toString()
    {
        return "GalriNixConnectionState{" +
                "connectionState=" + connectionState +
                ", contactFactor=" + contactFactor +
                ", isSampling=" + isSampling +
                '}';
    }
}
