/*
 * Splash screen that shows an image picked by app type, then after a 500 ms delay opens either the
 * home screen or the login screen. onCreate calls App.openWearApplication, starts
 * LoggerFS.cleanLogs on its own thread and builds the navigation Runnable. onResume schedules that
 * Runnable on the Handler and onPause cancels it, so leaving before the delay ends stops the jump,
 * and coming back restarts the full delay. When AccountSettings reports a login, the stored user
 * is loaded and given to the web service layer before the home screen starts.
 */
package com.cytevia.mevo.views.activities.starter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.login.LoginActivity;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.utils.SimpleEncryption;
import com.cytevia.model.CurrentLoggedUser;

import java.sql.SQLException;

public class StarterActivity extends AppCompatActivity {

    public static final String TAG = "StarterActivity";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * Runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    private Runnable startNextActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_starter);
        App.openWearApplication();

        // Log cleanup runs off the calling thread; nothing waits for it before navigation.
        new Thread(() -> LoggerFS.cleanLogs()).start();

        // Set correct background for running app
        if (App.getAppType() == AppType.GOLF)
            findViewById(R.id.activity_starter_logo).setBackgroundResource(R.drawable.mevo_splash_screen_image);
        else
            findViewById(R.id.activity_starter_logo).setBackgroundResource(R.drawable.mevo_baseball_splash_screen_image);

        final Activity activity = this;

        // Built here because onCreate always runs before onResume, so the field is set by the time
        // onResume posts it.
        startNextActivity = () -> {
            Class nextActivityClass;

            if (AccountSettings.getIsLogged()) {
                nextActivityClass = HomeActivity.class;
                setCurrentLoggedUser(AccountSettings.getLoggedPlayerId());
            }
            else
                nextActivityClass = LoginActivity.class;

            Intent intent = new Intent(activity, nextActivityClass);
            // If the target activity is already in the task, the activities above it are cleared;
            // finish then removes the splash from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            activity.finish();
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh 500 ms countdown starts on every resume, not only the first.
        handler.postDelayed(startNextActivity, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps the jump from firing while the screen is paused.
        handler.removeCallbacks(startNextActivity);
    }

    /**
     * If the query throws SQLException or finds no user, the error is logged or ignored and the
     * web service user is left as it was. Otherwise the stored password is decrypted with
     * SimpleEncryption before being placed in CurrentLoggedUser.
     */
    private void setCurrentLoggedUser(long loggedUserId)
    {
        User user = null;
        try {
            user = UserManager.getUserById(loggedUserId);
        } catch (SQLException e) {
            LoggerFS.mainLogger().e(TAG, "Can't get local logged player by id.");
            e.printStackTrace();
        }
        if (user != null) {
            CurrentLoggedUser currUser = new CurrentLoggedUser(user.getId(), user.getEmail(), SimpleEncryption.decryptString(user.getPassword()));
            App.getWebserviceMethods().setCurrentLoggedUser(currUser);
        }
    }
}
