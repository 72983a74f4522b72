/*
 * Holds radar state flags, a temperature and an IOStatusEnum, and prints one field per line.
 * ioStatus has no initializer and is filled only by setIOStatusFromInt or by direct assignment, so
 * it is null on a fresh object. toString passes it to IOStatusEnum.toString, whose switch throws
 * NullPointerException on null, so ioStatus must be set before printing.
 */
package com.cytevia.sport;

public class Status {

	public boolean active = false;
    public IOStatusEnum ioStatus;
	public boolean avrConnected = false;
	public boolean dspPowerOff = false;
	public boolean leveling = false;
	public boolean dspConnected = false;
	public boolean dspArming = false;
	public boolean dspArmed = false;
	public boolean dspTracking = false;
	public int dspTemprature = 0;
	public boolean powerSaveMode = false;

    public void setIOStatusFromInt(int ioStatus)
    {
        this.ioStatus = IOStatusEnum.fromInt(ioStatus);
    }

    @Override
    public String toString()
    {
        String result = "";

        result += "active: " + active + "\n";
        result += "ioStatus: " + IOStatusEnum.toString(ioStatus) + "\n";
        result += "avrConnected: " + avrConnected + "\n";
        result += "dspPowerOff: " + dspPowerOff + "\n";
        result += "leveling: " + leveling + "\n";
        result += "dspConnected: " + dspConnected + "\n";
        result += "dspArming: " + dspArming + "\n";
        result += "dspArmed: " + dspArmed + "\n";
        result += "dspTracking: " + dspTracking + "\n";
        result += "dspTemprature: " + dspTemprature + "\n";
        result += "powerSaveMode: " + powerSaveMode + "\n";

        return result;
    }

    public enum IOStatusEnum
    {
        iosOpening,
        iosOpened,
        iosClosing,
        iosClosed;

        /**
         * Codes 0 to 3 follow declaration order. Any other code, such as 4 or -1, maps to
         * iosClosed rather than to a separate unknown value.
         */
        public static IOStatusEnum fromInt(int type)
        {
            IOStatusEnum result;

            switch (type)
            {
                case 0:
                    result = iosOpening;
                    break;
                case 1:
                    result = iosOpened;
                    break;
                case 2:
                    result = iosClosing;
                    break;
                case 3:
                    result = iosClosed;
                    break;
                default:
                    result = iosClosed;
                    break;
            }

            return result;
        }

        /**
         * None of the four constants reaches the "Unknown" default, and a null argument throws
         * before any case is tried.
         */
        public static String toString(IOStatusEnum ioStatus)
        {
            String result = "";

            switch (ioStatus)
            {
                case iosOpening:
                    result = "Opening";
                    break;
                case iosOpened:
                    result = "Opened";
                    break;
                case iosClosing:
                    result = "Closing";
                    break;
                case iosClosed:
                    result = "Closed";
                    break;
                default:
                    result = "Unknown";
                    break;
            }

            return result;
        }

    }


}
