package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: the profile of the user logged in through the
 * stand-in LoginManager, or null.
 */
public final class Profile {
    private static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
