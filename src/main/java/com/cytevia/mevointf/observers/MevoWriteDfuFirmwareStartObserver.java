package com.cytevia.mevointf.observers;

public interface MevoWriteDfuFirmwareStartObserver
{
    public abstract void mevoWriteDfuFirmwareStart(
            boolean result,
            String logString,
            String error,
            String suggestedRetryPath
    );
}
