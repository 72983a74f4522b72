/*
 * Shows the user profile editor. The app type decides whether a golf or a baseball editing
 * fragment fills the frame, and an existing fragment is reused before a new one is added. The top
 * bar's done button goes through the same back handling as the system back key. For baseball, that
 * handling keeps the screen open while changed data is invalid. For golf, the fragment reports
 * through updateUserData, which saves the user locally, sends it to the webservice on a background
 * thread and closes the screen.
 */
package com.cytevia.mevo.views.activities.userProfile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.views.activities.settings.fragments.EditUserProfileFragment;
import com.cytevia.mevo.views.activities.settings.fragments.baseball.EditBaseballUserFragment;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserProfileActivity extends AppCompatActivity implements TopBarView.TopBarInterface, EditUserProfileFragment.EditUserProfileFragmentInterface {

    /**
     * Set only when the app type is golf; stays null otherwise.
     */
    private EditUserProfileFragment editUserProfileFragment;
    /**
     * Set only for non-golf app types; onBackPressed reads it only in that branch, so the null
     * case never reaches it.
     */
    private EditBaseballUserFragment editBaseballUserFragment;

    @BindView(R.id.activity_user_profile_top_bar)
    TopBarView topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        if (App.getAppType() == AppType.GOLF) {
            // After the activity is recreated, the fragment manager may already hold a fragment in
            // the frame, so a new one is added only when the lookup finds nothing.
            editUserProfileFragment = (EditUserProfileFragment) getSupportFragmentManager().findFragmentById(R.id.activity_user_profile_frame);
            if (editUserProfileFragment == null) {
                editUserProfileFragment = EditUserProfileFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_user_profile_frame, editUserProfileFragment)
                        .commit();
            }
        } else {
            editBaseballUserFragment = (EditBaseballUserFragment) getSupportFragmentManager().findFragmentById(R.id.activity_user_profile_frame);
            if (editBaseballUserFragment == null) {
                editBaseballUserFragment = EditBaseballUserFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_user_profile_frame, editBaseballUserFragment)
                        .commit();
            }
        }
        // Sends top bar callbacks to this activity, which reacts only through onDoneClick.
        topBar.setListener(this);
        // Shows only the settings option on the top bar.
        topBar.setVisibilityOptions(TopBarView.OptionVisibility.Settings);
    }

    @Override
    public void onBackPressed() {
        if (App.getAppType() == AppType.GOLF) {
            super.onBackPressed();
        } else {
            //Baseball
            if (!editBaseballUserFragment.isDataChanged()) {
                // Data was not changed, so the screen may close; isUserDataChanged is still called
                // before leaving.
                editBaseballUserFragment.isUserDataChanged();
            } else if (editBaseballUserFragment.checkIsDataValid()) {
                editBaseballUserFragment.isUserDataChanged();
            } else {
                //invalid data, stay on the screen
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * The top bar callbacks below are left empty; only done has an effect on this screen.
     */
    @Override
    public void onHelpClick() {

    }

    @Override
    public void onLiveClick() {

    }

    @Override
    public void onPlaybackClick() {

    }

    @Override
    public void onTableClick() {

    }

    @Override
    public void onSettingsClick() {

    }

    @Override
    public void onTrajectoryClick() {

    }

    @Override
    public void onDoneClick() {
        // Done is handled exactly like back, so the baseball validity check also applies to it.
        onBackPressed();
    }

    @Override
    public void displayDialog(int titleStringId, int messageStringId) {
        // Shown without a tag, so it cannot later be found by tag.
        InfoDialog.newInstance(getString(titleStringId), getString(messageStringId)).show(getSupportFragmentManager(), null);
    }

    @Override
    public void updateUserData(boolean updated, final User user) {
        if (updated) {
            // When updated is true, user must be non-null because toString is called on it.
            LoggerFS.mainLogger().d(UserProfileActivity.class.getSimpleName(), "update user profile = " + user.toString());
            try {
                // The local save runs first. If it throws SQLException, the webservice call is
                // skipped, but the activity still finishes.
                UserManager.update(user);
                // A one-thread pool runs the upload off the UI thread. Calling shutdown after
                // execute lets the queued task finish and then frees the thread, and this method
                // does not wait for it.
                ExecutorService executor = Executors.newFixedThreadPool(1);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebserviceManager webserviceManager = new WebserviceManager(App.getWebserviceMethods());
                        webserviceManager.userGolfUpdate(user);
                    }
                });
                executor.shutdown();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Reached whether or not anything was updated, so reporting back always closes the screen.
        finish();
    }

}
