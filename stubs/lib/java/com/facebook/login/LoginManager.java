package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt). A login
 * completes for the user that the setting mevo.facebook.user (system property) or
 * MEVO_FACEBOOK_USER (environment) names as "id,name,email": the callback gets a new token for
 * that user, and Profile and GraphRequest /me answer for it. With no such setting the login is
 * cancelled. The callback runs on the main thread, as after the SDK's login screen.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private AccessToken accessToken;
    private String[] user;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String setting = System.getProperty("mevo.facebook.user", System.getenv("MEVO_FACEBOOK_USER"));
        String[] named = setting == null ? null : setting.split(",", 3);
        FacebookCallback<LoginResult> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (named == null || named.length < 3) {
                answer.onCancel();
                return;
            }
            user = named;
            accessToken = new AccessToken(UUID.randomUUID().toString(), named[0]);
            Profile.setCurrentProfile(new Profile(named[0], named[1]));
            answer.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logOut() {
        accessToken = null;
        user = null;
        Profile.setCurrentProfile(null);
    }

    /** The id, name and email of the user that the token was given to, or null. */
    public static String[] userOf(AccessToken token) {
        return token != null && token == INSTANCE.accessToken ? INSTANCE.user : null;
    }
}
