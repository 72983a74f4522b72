/*
 * Callback for a yes/no choice; one onYes variant also carries a string.
 */
package com.cytevia.mevo.views.dialogs.interfaces;

public interface DialogDecisionInterface {
    public void onYes();

    public void onNo();

    void onYes(String value);
}
