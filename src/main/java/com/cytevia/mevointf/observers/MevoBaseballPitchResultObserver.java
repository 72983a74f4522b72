/*
 * Implemented by code that wants MevoBaseballPitchResult objects handed to it through one callback
 * method.
 */
package com.cytevia.mevointf.observers;

import com.cytevia.mevo.MevoBaseballPitchResult;

public interface MevoBaseballPitchResultObserver
{
    public abstract void mevoBaseballPitchResultReceived(
            MevoBaseballPitchResult MevoBaseballPitchResult
    );
}
