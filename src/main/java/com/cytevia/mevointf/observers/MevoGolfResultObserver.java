/*
 * Callback through which a MevoGolfResult is handed to its implementer.
 */
package com.cytevia.mevointf.observers;

import com.cytevia.mevo.MevoGolfResult;

public interface MevoGolfResultObserver
{
    public abstract void mevoGolfResultReceived(
            MevoGolfResult MevoGolfResult
    );
}
