package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest, /me only: answers, on the main thread, the fields
 * asked for ("fields": id, name, email) of the user that the stand-in LoginManager logged in
 * with the token.
 */
public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        String[] user = LoginManager.userOf(accessToken);
        JSONObject me = user == null ? null : new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                int index = java.util.Arrays.asList("id", "name", "email").indexOf(field.trim());
                if (me != null && index >= 0) {
                    me.put(field.trim(), user[index]);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        // with no logged-in user for the token, the answer holds no object, as for a failed request
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
