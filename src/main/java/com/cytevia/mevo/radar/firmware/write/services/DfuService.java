/*
 * DFU service whose notifications open the current activity's class, with the base service's debug
 * mode always reported on.
 */
package com.cytevia.mevo.radar.firmware.write.services;

import android.app.Activity;

import com.cytevia.mevo.App;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return App.getCurrentActivity().getClass();
    }

    @Override
    protected boolean isDebug() {
        return true;
    }
}
