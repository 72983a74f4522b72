/*
 * Carries the fields of a begin-tracking event and turns raw trigger codes into TriggerTypesEnum
 * values. Callers set triggerType from an int through setTriggerTypeFromInt, which delegates to
 * the package-private fromInt. toString prints every field on its own line and uses the enum's
 * static toString for readable trigger names.
 */
package com.cytevia.sport;

public class BeginTracking {

	public String guid = "";
	public String triggerDateTime = "";
	public byte sensorModel = 0;
	public TriggerTypesEnum triggerType = TriggerTypesEnum.ttUnknown;
	public float triggerTimeDelay_s = 0;
	public long epochTime = 0;

    /**
     * Any code outside 0 to 7 yields ttUnknown, so an unexpected value does not throw.
     */
    public void setTriggerTypeFromInt(int triggerType)
    {
        this.triggerType = TriggerTypesEnum.fromInt(triggerType);
    }

    @Override
    public String toString()
    {
        String result = "";

        result += "guid: " + guid + "\n";
        result += "triggerDateTime: " + triggerDateTime + "\n";
        // byte is signed, so a sensor model of 200 stored here prints as -56.
        result += "sensorModel:" + (int)sensorModel + "\n";
        // triggerType must be non-null, since a switch on a null enum throws NullPointerException.
        result += "triggerType: " + TriggerTypesEnum.toString(triggerType) + "\n";
        result += "triggerTimeDelay_s: " + triggerTimeDelay_s + "\n";
        result += "epochTime: " + epochTime + "\n";

        return result;
    }

    public enum TriggerTypesEnum
    {
        ttUnknown,
        ttGenericTrigger,
        ttBallTrigger,
        ttHitTrigger,
        ttExternalTrigger,
        ttClubTrigger,
        ttPitchTrigger,
        ttFakeTrigger;

        /**
         * Codes follow declaration order: 3 gives ttHitTrigger and 7 gives ttFakeTrigger, while 8
         * or -1 fall to the default ttUnknown.
         */
        static TriggerTypesEnum fromInt(int type)
        {
            TriggerTypesEnum result;

            switch (type)
            {
                case 0:
                    result = ttUnknown;
                    break;
                case 1:
                    result = ttGenericTrigger;
                    break;
                case 2:
                    result = ttBallTrigger;
                    break;
                case 3:
                    result = ttHitTrigger;
                    break;
                case 4:
                    result = ttExternalTrigger;
                    break;
                case 5:
                    result = ttClubTrigger;
                    break;
                case 6:
                    result = ttPitchTrigger;
                    break;
                case 7:
                    result = ttFakeTrigger;
                    break;
                default:
                    result = ttUnknown;
                    break;
            }

            return result;
        }

        /**
         * Being static and taking an argument, this overloads rather than replaces the enum's own
         * toString(), which still returns the constant name, such as ttBallTrigger.
         */
        public static String toString(TriggerTypesEnum triggerType)
        {
            String result = "";

            switch (triggerType)
            {
                case ttUnknown:
                    result = "Unknown";
                    break;
                case ttGenericTrigger:
                    result = "Generic Trigger";
                    break;
                case ttBallTrigger:
                    result = "Ball Trigger";
                    break;
                case ttHitTrigger:
                    result = "Hit Trigger";
                    break;
                case ttExternalTrigger:
                    result = "External Trigger";
                    break;
                case ttClubTrigger:
                    result = "Club Trigger";
                    break;
                case ttPitchTrigger:
                    result = "Pitch Trigger";
                    break;
                case ttFakeTrigger:
                    result = "Fake Trigger";
                    break;
                default:
                    result = "Unknown";
                    break;
            }

            return result;
        }
    }
}
