/*
 * Wraps a single error code from the device as an enum value. The constructor starts with the
 * first enum value, setErrorFromInt replaces it from an integer code, and toString prints its
 * readable text.
 */
package com.cytevia.mevo;

/**
 * DTO class that describes Mevo error report.
 */
public class MevoError {

    public MevoErrorEnum error;

    public MevoError() {
        error = MevoErrorEnum.mvErrDSPParametersNotReceived;
    }

    public void setErrorFromInt(int errNum) {
        error = MevoErrorEnum.fromInt(errNum);
    }

    @Override
    public String toString() {
        return "error: " + MevoErrorEnum.toString(error);
    }

    public enum MevoErrorEnum {
        mvErrDSPParametersNotReceived,
        mvErrSampleInfoNotReceived,
        mvErrFlightPRCNotReceived;

        /**
         * For example, 1 gives mvErrSampleInfoNotReceived and 2 gives mvErrFlightPRCNotReceived.
         * Any code other than 0, 1 or 2, such as 7, also gives mvErrDSPParametersNotReceived, so
         * an unknown code cannot be told apart from code 0.
         */
        static MevoErrorEnum fromInt(int errNum) {
            switch (errNum) {
                case 0:
                    return mvErrDSPParametersNotReceived;
                case 1:
                    return mvErrSampleInfoNotReceived;
                case 2:
                    return mvErrFlightPRCNotReceived;
                default:
                    return mvErrDSPParametersNotReceived;
            }
        }

        /**
         * A null argument throws NullPointerException at the switch, so error must be set before
         * toString is called.
         */
        public static String toString(MevoErrorEnum mevoError) {
            switch (mevoError) {
                case mvErrDSPParametersNotReceived:
                    return "DSP Parameters Not Received";
                case mvErrSampleInfoNotReceived:
                    return "Sample Info Not Received";
                case mvErrFlightPRCNotReceived:
                    return "Flight PRG Not Received";
                default:
                    return "Unknown";
            }
        }
    }

}
