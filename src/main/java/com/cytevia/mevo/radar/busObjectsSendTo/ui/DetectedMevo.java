/*
 * Detected device entry holding a name and a signal strength. It implements Parcelable so Android
 * can pass it between components through a Parcel. writeToParcel writes the name first and the
 * rssi second, and the Parcel constructor reads them back in that same order. The two methods must
 * stay in step, or fields will be misread.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class DetectedMevo implements Parcelable {
    private final String name;
    private final int rssi;

    /**
     * When no signal reading is given, rssi defaults to 0.
     */
    public DetectedMevo(String name) {
        this(name, 0);
    }

    public DetectedMevo(String name, int rssi) {
        this.name = name;
        this.rssi = rssi;
    }

    /**
     * Used only by CREATOR, and reads the fields in the order writeToParcel wrote them.
     */
    protected DetectedMevo(Parcel in) {
        name = in.readString();
        rssi = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<DetectedMevo> CREATOR = new Creator<DetectedMevo>() {
        @Override
        public DetectedMevo createFromParcel(Parcel in) {
            return new DetectedMevo(in);
        }

        @Override
        public DetectedMevo[] newArray(int size) {
            return new DetectedMevo[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return name;
    }
}
