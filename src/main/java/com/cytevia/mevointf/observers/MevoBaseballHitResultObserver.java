/*
 * Implemented by code that wants MevoBaseballHitResult objects handed to it through one callback
 * method.
 */
package com.cytevia.mevointf.observers;

import com.cytevia.mevo.MevoBaseballHitResult;

public interface MevoBaseballHitResultObserver
{
    public abstract void mevoBaseballHitResultReceived(
            MevoBaseballHitResult MevoBaseballHitResult
    );
}
