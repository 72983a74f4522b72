/*
 * Callback for a two-button choice; only the positive answer carries a message.
 */
package com.cytevia.mevo.views.dialogs.interfaces;

public interface DialogNegativePositiveListener {
    public void onPositive(String message);
    public void onNegative();
}
