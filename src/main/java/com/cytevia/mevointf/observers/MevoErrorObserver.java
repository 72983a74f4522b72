/*
 * Callback through which a MevoError is handed to its implementer.
 */
package com.cytevia.mevointf.observers;

import com.cytevia.mevo.MevoError;

public interface MevoErrorObserver
{
    public abstract void mevoErrorReceived(
            MevoError MevoError
    );
}
