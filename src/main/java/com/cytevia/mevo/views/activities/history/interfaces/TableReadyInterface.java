/*
 * Single readiness callback, registered through TableFragmentInterface.setListener.
 */
package com.cytevia.mevo.views.activities.history.interfaces;

public interface TableReadyInterface {
    void onFragmentReady();
}
