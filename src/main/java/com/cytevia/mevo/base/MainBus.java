/*
 * Holds one process-wide Otto bus that accepts posts and registrations from any thread.
 */
package com.cytevia.mevo.base;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class MainBus  {

    public final static Bus bus = new Bus(ThreadEnforcer.ANY);

    private MainBus(){

    }

    public static Bus getBus(){
        return bus;
    }
}
