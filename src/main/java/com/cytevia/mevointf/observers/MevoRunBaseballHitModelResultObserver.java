/*
 * Callback with its own method name, separate from the hit-result observer, that also delivers a
 * MevoBaseballHitResult.
 */
package com.cytevia.mevointf.observers;

import com.cytevia.mevo.MevoBaseballHitResult;

public interface MevoRunBaseballHitModelResultObserver
{
    public abstract void mevoRunBaseballHitModelResultReceived(
            MevoBaseballHitResult MevoBaseBallHitResult
    );
}
