package com.cytevia.mevo.views.activities.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.StandInUser;
import com.cytevia.mevo.start.StartApp;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;



/**
 * The login screen driven as a user would, against the SOAP stand-in. Each job is its own test
 * class, as each App needs its own JVM (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class LoginScreens extends StandInUser {

    /** Opens the login screen, types the e-mail and password and taps log in. */
    static LoginActivity logIn(String email, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.fragment_login_email_et)).setText(email);
        ((TextView) login.findViewById(R.id.fragment_login_password_et)).setText(password);
        login.findViewById(R.id.fragment_login_btn).performClick();
        waitForBackground();
        return login;
    }

    /** Opens the login screen and taps the Facebook button, as the identity "id,name,email" (null: none). */
    static LoginActivity logInWithFacebook(String identity) throws InterruptedException {
        if (identity == null)
            System.clearProperty("mevo.facebook.user");
        else
            System.setProperty("mevo.facebook.user", identity);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fragment_login_by_facebook_btn).performClick();
        waitForBackground();
        return login;
    }

    /** Taps a view of the dialog on top and lets the work it starts finish. */
    static void tapInDialog(int id) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitForBackground();
    }

    static void type(Activity activity, int row, String text) {
        firstEditText(activity.findViewById(row)).setText(text);
    }

    static EditText firstEditText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    static String nextScreen(Activity activity) {
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null && dialog.isShowing())
            collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView)
            texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the web-service threads finish and their answers reach the main looper. */
    static void waitForBackground() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(250);
            idle();
        }
    }
}
