/*
 * Groups three nested message types: an empty request, an empty grid-refresh signal, and a
 * response. The response carries an AppCompatActivity and a flag saying whether to start a
 * download. The outer class has no members of its own and only serves as a namespace.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.ui;

import androidx.appcompat.app.AppCompatActivity;

public class SampleAvailableForDownloadEvent
{
    public static class SampleAvailableForDownloadRequest
    {
        /**
         * Its explicit no-argument constructor has no body, so the request carries nothing beyond
         * its type.
         */
        public SampleAvailableForDownloadRequest()
        {
        }
    }

    /**
     * Has no fields, so its type alone tells listeners to refresh.
     */
    public static class RefreshBaseballGrid
    {
    }

    public static class SampleAvailableForDownloadResponse
    {
        private AppCompatActivity activity;
        private boolean startDownload;

        /**
         * The activity reference is stored as given, and the flag chooses whether a download
         * should begin.
         */
        public SampleAvailableForDownloadResponse(AppCompatActivity activity, boolean startDownload)
        {
            this.activity = activity;
            this.startDownload = startDownload;
        }

        public AppCompatActivity getActivity()
        {
            return activity;
        }

        public boolean isStartDownload()
        {
            return startDownload;
        }
    }
}
