/*
 * Holds one timestamped reading of integer sensor fields, together with the states of mind derived
 * from those fields when the sample is built. A sample can be made as an all -1 placeholder, as a
 * copy, from its stored string form, or from a live list of values. toJSON and the String
 * constructor write and read the same "timestamp|v0,v1,...;" text. equals compares only the
 * leading fields, so readings that differ only in later fields or in time count as equal.
 * stateOfMind is computed only in the constructors, so editing the array returned by getSensorData
 * does not refresh it.
 */
package com.cytevia.galrinix.model;

import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.utils.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GalriNixSample {

    private final String TAG = GalriNixSample.class.getSimpleName();

    /**
     * Only the length of this array is used, by equals and calculateStateOfMind, so samples are
     * compared by the positions 0 to 7 and need at least eight fields to get a state of mind.
     */
    private static int[] COMPARE_FIELDS = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

    private double timestamp;
    private int[] sensorData;
    private ArrayList<StateOfMindEnum> stateOfMind;

    private GalriNixScore score;

    /**
     * Placeholder of 11 fields, all -1, which yields only DISCONNECTED; GalriNixData uses it as
     * the start sample when no reading exists before the pre time.
     */
    public GalriNixSample(double timestamp) {
        this.timestamp = timestamp;
        sensorData = new int[11];
        for (int i = 0; i < 11; i++) {
            sensorData[i] = -1;
        }
        calculateStateOfMind();
    }

    /**
     * Copies the values into a new array, so setting the copy's timestamp, as GalriNixData does
     * for its start and end samples, leaves the source untouched; the score is not copied.
     */
    public GalriNixSample(GalriNixSample sample) {
        if (sample != null) {
            timestamp = sample.getTimestamp();
            sensorData = new int[sample.getSensorData().length];
            for (int i = 0; i < sample.getSensorData().length; i++) {
                sensorData[i] = sample.getSensorData()[i];
            }
            calculateStateOfMind();
        }
    }

    /**
     * Creates a new data sample from a JSON formatted string. Refer to toJSON() method for formatting.
     *
     * @param jsonString the JSON string to decode.
     */
    public GalriNixSample(String jsonString) {
        // The pipe is escaped because split takes a regex; "12.5000|1,0,3" gives timestamp 12.5
        // and fields {1,0,3}, and the trailing ';' written by toJSON is already removed by
        // GalriNixData's split on ';'.
        String[] splitted = jsonString.split("\\|");
        if (splitted.length == 2) {
            try {
                timestamp = Double.parseDouble(splitted[0]);
                splitted = splitted[1].split(",");
                sensorData = new int[splitted.length];
                for (int i = 0; i < splitted.length; i++) {
                    sensorData[i] = Integer.parseInt(splitted[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        calculateStateOfMind();
    }

    /**
     * Stamped with the current time; when isValid is false every field becomes -1 but the list's
     * length is kept.
     */
    public GalriNixSample(List<Integer> data, boolean isValid) {
        timestamp = Timestamp.now();
        int len = data.size();
        sensorData = new int[len];
        for (int i = 0; i < len; i++) {
            if (isValid) sensorData[i] = data.get(i);
            else sensorData[i] = -1;
        }
        calculateStateOfMind();
    }

    public int[] getSensorData() {
        return sensorData;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public GalriNixScore getScore() {
        return score;
    }

    public void setScore(GalriNixScore score) {
        this.score = score;
    }

    public ArrayList<StateOfMindEnum> getStateOfMind() {
        return stateOfMind;
    }

    /**
     * The first state with a nonzero color wins, in the order contact, MUSHIN, focus; an empty
     * list or all-zero colors fall back to the DISCONNECTED color.
     */
    public int getColorForStateOfMindBar() {
        for (StateOfMindEnum state : stateOfMind) {
            if (state.getColor() != 0) {
                return state.getColor();
            }
        }
        return StateOfMindEnum.DISCONNECTED.getColor();
    }

    /**
     * Derives the states of mind from the sensor fields: one contact state from field 0,
     * one MUSHIN state from fields 1 to 3 and one focus state from fields 4 to 7.
     * Samples with too few fields get no state of mind.
     */
    private void calculateStateOfMind() {
        stateOfMind = new ArrayList<>();
        if (sensorData.length < COMPARE_FIELDS.length) {
            return;
        }
        // Contact
        if (sensorData[0] == -1) {
            stateOfMind.add(StateOfMindEnum.DISCONNECTED);
        } else if (sensorData[0] == 1) {
            stateOfMind.add(StateOfMindEnum.LEFTH1);
        } else if (sensorData[0] == 2) {
            stateOfMind.add(StateOfMindEnum.LEFTH2);
        }
        // A field 3 of 0 or 1 gives MUSHIN3 whatever fields 1 and 2 hold; otherwise field 2 is
        // checked before field 1.
        if (sensorData[3] == 0 || sensorData[3] == 1) {
            stateOfMind.add(StateOfMindEnum.MUSHIN3);
        } else {
            if (sensorData[2] == 1) {
                stateOfMind.add(StateOfMindEnum.MUSHIN2);
            } else if (sensorData[1] == 1) {
                stateOfMind.add(StateOfMindEnum.MUSHIN1);
            }
        }

        // Focus
        if (sensorData[7] == 1) {
            stateOfMind.add(StateOfMindEnum.QUIETEYE);
        } else if (sensorData[6] == 1) {
            stateOfMind.add(StateOfMindEnum.FOCUS3);
        } else if (sensorData[5] == 1) {
            stateOfMind.add(StateOfMindEnum.FOCUS2);
        } else if (sensorData[4] == 1 || sensorData[4] == 2) {
            stateOfMind.add(StateOfMindEnum.FOCUS1);
        }
    }

    /**
     * Timestamp 12.5 with fields {1,0,3} becomes "12.5000|1,0,3;"; Locale.ENGLISH keeps '.' as the
     * decimal point so Double.parseDouble can read it back, and the time is rounded to four
     * decimals.
     */
    public String toJSON() {
        StringBuilder sample = new StringBuilder();

        sample.append(String.format(Locale.ENGLISH, "%.4f", timestamp));
        sample.append("|");
        for (int i = 0; i < sensorData.length; i++) {
            sample.append(sensorData[i]);

            if (i < sensorData.length - 1) {
                sample.append(",");
            }
        }
        sample.append(";");
        return sample.toString();
    }

    @Override
    public String toString() {
        return "GalriNixSample{" +
                "sensorData=" + Arrays.toString(sensorData) +
                ", timestamp=" + timestamp +
                ", stateOfMind=" + stateOfMind +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GalriNixSample) {
            GalriNixSample other = (GalriNixSample) o;
            // Samples with fewer fields than Compare_Fields are compared in full.
            if (other.getSensorData().length < COMPARE_FIELDS.length
                    || getSensorData().length < COMPARE_FIELDS.length) {
                return Arrays.equals(other.getSensorData(), getSensorData());
            }
            // trims equality to items in Compare_Fields
            for (int i = 0; i < COMPARE_FIELDS.length; i++) {
                // Fields are compared by position i, so fields from index 8 on and the timestamp
                // are ignored; GalriNixData.insertSample therefore drops a reading that differs
                // from the newest one only there.
                if (other.getSensorData()[i] != getSensorData()[i]) return false;
            }
            return true;
        }
        // Any object that is not a sample falls back to identity comparison.
        return super.equals(o);
    }

}
