/*
 * Plain holders for changing the user photo: a request naming the picture source and a response
 * carrying the picked image's Uri and file path.
 */
package com.cytevia.mevo.views.activities.home.models;

import android.net.Uri;

public class ChangeAvatarModel {

    /**
     * Model for Request in change user photo
     */
    public static class ChangeAvatarRequest {

        /**
         * Values meant for option; the constructor stores whatever int it is given without
         * checking it against these.
         */
        public static final int GALLERY = 1;
        public static final int CAMERA = 2;

        private int option;

        public ChangeAvatarRequest(int option) {
            this.option = option;
        }

        public int getOption() {
            return option;
        }
    }

    /**
     * Model for Response in change user photo
     */
    public static class ChangeAvatarResponse {
        private Uri uri;
        private String imagePath;

        public ChangeAvatarResponse(Uri uri, String imagePath) {
            this.uri = uri;
            this.imagePath = imagePath;
        }

        public Uri getUri() {
            return uri;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

}
