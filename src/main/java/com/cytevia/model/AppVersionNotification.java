/*
 * A notification carrying plain and HTML content plus a level, made Parcelable so it can pass
 * between Android components. The level travels through the parcel as lowercase text:
 * writeToParcel writes it with intoString, and the parcel constructor reads it back with
 * fromString. The constructor must read the three strings in the same order that writeToParcel
 * writes them.
 */
package com.cytevia.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

public class AppVersionNotification implements Parcelable
{
    private String contentPlain;
    private String contentHTML;
    /**
     * Defaults to UNKNOWN; setLevel must not be given null, because writeToParcel calls intoString
     * on this field.
     */
    private AppVersionNotificationLevel level = AppVersionNotificationLevel.UNKNOWN;

    public String getContentPlain()
    {
        return contentPlain;
    }

    public void setContentPlain(String contentPlain)
    {
        this.contentPlain = contentPlain;
    }

    public String getContentHTML()
    {
        return contentHTML;
    }

    public void setContentHTML(String contentHTML)
    {
        this.contentHTML = contentHTML;
    }

    public AppVersionNotificationLevel getLevel()
    {
        return level;
    }

    public void setLevel(AppVersionNotificationLevel level)
    {
        this.level = level;
    }

    public AppVersionNotification()
    {
    }

    /**
     * Reads in write order: plain content, HTML content, then level, where a null or unrecognized
     * level string becomes UNKNOWN.
     */
    protected AppVersionNotification(Parcel in)
    {
        this.contentPlain = in.readString();
        this.contentHTML = in.readString();
        this.level = AppVersionNotificationLevel.fromString(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int i)
    {
        dest.writeString(this.contentPlain);
        dest.writeString(this.contentHTML);
        dest.writeString(this.level.intoString());
    }

    @Override
    public int describeContents()
    {
        // Returns no special content flags.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<AppVersionNotification> CREATOR = new Creator<AppVersionNotification>()
    {
        @Override
        public AppVersionNotification createFromParcel(Parcel in)
        {
            return new AppVersionNotification(in);
        }

        @Override
        public AppVersionNotification[] newArray(int size)
        {
            return new AppVersionNotification[size];
        }
    };

    public enum AppVersionNotificationLevel
    {
        UNKNOWN,
        INFO,
        CRITICAL;

        /**
         * Matches case-insensitively, so "INFO" or "Info" give INFO and "critical" gives CRITICAL,
         * while null or any other text, including "unknown", gives UNKNOWN.
         */
        @SuppressLint("DefaultLocale")
        public static AppVersionNotificationLevel fromString(String string)
        {
            AppVersionNotificationLevel result = UNKNOWN;

            if (string == null)
            {
                result = UNKNOWN;
            }
            else if (string.toLowerCase().equals("info"))
            {
                result = INFO;
            }
            else if (string.toLowerCase().equals("critical"))
            {
                result = CRITICAL;
            }

            return result;
        }

        /**
         * Each constant maps to its lowercase name, which fromString turns back into the same
         * constant, so the parcel round trip keeps the level.
         */
        public String intoString()
        {
            String result = "unknown";

            if (this == UNKNOWN)
            {
                result = "unknown";
            }
            else if (this == INFO)
            {
                result = "info";
            }
            else if (this == CRITICAL)
            {
                result = "critical";
            }

            return result;
        }
    }

}
