/*
 * Home screen controller: on creation it purges and soft-deletes stale sessions, wires the top
 * bar, shows MainHomeFragment (or restores the calendar top-bar mode), refreshes the logged-in
 * user in the background when online, and tells the wear device to close review. Fragments and
 * popups call back into it to open a session for playback, soft-delete sessions, or create a new
 * golf or baseball Session, which is made current before RecorderActivity starts and this activity
 * finishes. Each resume disarms the radar, runs the location popup and permission request through
 * the generated HomeActivityPermissionsDispatcher, and may offer a Play Store update. Avatar
 * picking goes through the Otto bus both ways: a request event starts the camera or gallery, and
 * onActivityResult posts the response back.
 */
package com.cytevia.mevo.views.activities.home;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.settings.enums.PitchingTypeAppEnum;
import com.cytevia.mevo.utils.AppUpdateHandler;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.GooglePhotoHelper;
import com.cytevia.mevo.utils.LocationPopupPreferences;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.views.activities.help.HelpActivity;
import com.cytevia.mevo.views.activities.home.fragments.CalendarFragment;
import com.cytevia.mevo.views.activities.home.fragments.MainHomeFragment;
import com.cytevia.mevo.views.activities.home.models.ChangeAvatarModel;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.dialogs.DecisionDialog;
import com.cytevia.mevo.views.dialogs.StartBaseballSessionPopup;
import com.cytevia.mevo.views.dialogs.StartGolfSessionPopup;
import com.cytevia.mevo.views.fragments.TutorialFragment;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevo.webservices.UserUpdateManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Activity with main menu
 */
@RuntimePermissions
public class HomeActivity extends BaseActivity implements TopBarView.TopBarInterface,
        MainHomeFragment.MainHomeFragmentInterface, CalendarFragment.CalendarFragmentInterface,
        TutorialFragment.TutorialFragmentInterface, StartBaseballSessionPopup.StartBaseballSessionPopupInterface,
        StartGolfSessionPopup.StartGolfSessionPopupInterface {

    /**
     * Log tag for the startup cleanup messages; other log calls here use
     * HomeActivity.class.getSimpleName() or a literal tag instead.
     */
    public final static String TAG = "HomeActivity";

    @BindView(R.id.activity_home_root)
    RelativeLayout homeRoot;
    /**
     * Its option set is switched between Home and Calendar as fragments change, and it delivers
     * its settings, done and help clicks to this activity.
     */
    @BindView(R.id.activity_home_top_bar)
    TopBarView topBar;

    /**
     * The database cleanup runs synchronously before the first fragment transaction is committed
     * in this same call.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to follow setContentView so the R.id views exist, and has to precede the
        // topBar calls below, which would otherwise hit a null field.
        ButterKnife.bind(this);

        //delete obsolete sessions
        deteleObsoleteSessions();
        // Runs after the obsolete-session purge; the count it returns is only used for logging.
        markAsDeletedSessionsWithDeletedShots();
        //Setup top bar listener
        topBar.setListener(this);
        topBar.setVisibilityOptions(TopBarView.OptionVisibility.Home);

        // A fresh start installs MainHomeFragment. On recreation the FragmentManager restores the
        // earlier fragments itself, but the top bar was just reset to Home above, so it is
        // switched back to Calendar when a CalendarFragment is found.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_home_list_view, MainHomeFragment.newInstance(this))
                    .commit();
        } else {
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof CalendarFragment) {
                topBar.setVisibilityOptions(TopBarView.OptionVisibility.Calendar);
            }
        }

        // Try to update user info
        if (NetworkUtils.isNetworkOnline(this)) {
            tryUpdateLoginUser();
        }

        closeReviewOnMevoWear();
    }

    /**
     * Logs only when SessionManager reports a positive count; zero deletions are silent.
     */
    private void deteleObsoleteSessions() {
        int deletedSessions;
        deletedSessions = SessionManager.deleteObsoleteSessions();
        if (deletedSessions > 0) {
            LoggerFS.mainLogger().d(TAG, "Deleted " + deletedSessions + " obsolete sessions.");
        }
    }

    private void markAsDeletedSessionsWithDeletedShots() {
        int deletedEmptySessions;
        deletedEmptySessions = SessionManager.markAsDeletedSessionsWithDeletedShots();
        if (deletedEmptySessions > 0) {
            LoggerFS.mainLogger().d(TAG, "Marked as deleted " + deletedEmptySessions + " sessions with all deleted records.");
        }
    }

    /**
     * Returns the first non-null fragment that isAdded(), in the order getFragments() lists them,
     * or null when the list is null or holds no such fragment.
     */
    @Nullable
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = HomeActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isAdded())
                    return fragment;
            }
        }
        return null;
    }


    /**
     * Close review on the Wear device
     *
     */
    private void closeReviewOnMevoWear() {
        App.getMobileToWearSpiker().closeReviewOnWear();
    }



    /**
     * Handles the two request codes started by onChangeAvatarRequest, where the request code is
     * the option value itself. Results other than RESULT_OK post nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check to see if the request was successful
        if(requestCode == ChangeAvatarModel.ChangeAvatarRequest.GALLERY && resultCode == RESULT_OK){
            bus.post(new ChangeAvatarModel.ChangeAvatarResponse(data.getData(), getPathFromGallery(data)));
        }
        else if(requestCode == ChangeAvatarModel.ChangeAvatarRequest.CAMERA && resultCode == RESULT_OK){
            // A camera result may carry no Uri, only a thumbnail Bitmap;
            // getRealPathFromURI(Intent) handles both and returns null on an IOException, in which
            // case no response is posted.
            String path = getRealPathFromURI(data);
            if (path != null) {
                bus.post(new ChangeAvatarModel.ChangeAvatarResponse(data.getData(), path));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the PermissionsDispatcher-generated class, which calls
        // doTheRadarThingsWithPermissions once all requested permissions are granted.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        FragmentManager.BackStackEntry previousFragment = null;
        // Looks at the entry just below the top of the back stack; entry names are fragment class
        // names set in replaceAndAddToBackStackFragment. Example: the stack [CalendarFragment,
        // TutorialFragment] has count 2, so index 0 is the calendar, the pop leaves it showing and
        // the bar goes to Calendar. With count 1 the pop returns to the root MainHomeFragment and
        // the bar goes to Home. Any other case, including an empty stack, finishes the activity.
        int previousFragmentPosition = getSupportFragmentManager().getBackStackEntryCount() - 2;
        if(previousFragmentPosition >= 0){
            previousFragment = getSupportFragmentManager().getBackStackEntryAt(previousFragmentPosition);
        }
        if(getSupportFragmentManager().getBackStackEntryCount() == 1 || (previousFragment != null && previousFragment.getName().equals(CalendarFragment.class.getName()))){
            topBar.setVisibilityOptions(previousFragment != null && previousFragment.getName().equals(CalendarFragment.class.getName())
                    ? TopBarView.OptionVisibility.Calendar : TopBarView.OptionVisibility.Home);
            super.onBackPressed();
        } else{
            finish();
        }
    }

    /**
     * Replace current fragment with new one and add it to stack(It's necessary for back button)
     *
     * @param fragment new fragment
     */
    private void replaceAndAddToBackStackFragment(Fragment fragment) {
        // The class name serves both as the fragment tag and as the back-stack entry name, which
        // is what lets onBackPressed recognise CalendarFragment entries.
        String fragmentTag = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With flag 0 this pops down to the newest entry with that name and leaves it on top. When
        // something was popped, or a fragment with that tag is already attached, no transaction is
        // made, so a second instance of the same class is not stacked.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(fragmentTag, 0);

        if (!fragmentPopped && fragmentManager.findFragmentByTag(fragmentTag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.activity_home_list_view, fragment, fragmentTag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
        }
    }

    @Override
    public void onSettingsClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Done in the top bar behaves exactly like the system back button.
     */
    @Override
    public void onDoneClick() {
        onBackPressed();
    }

    @Override
    public void onHelpClick() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * Loads the session, seals it if needed, makes it current, then opens PlaybackActivity and
     * finishes this one. An SQLException from loading or sealing skips every later step, so
     * playback is not started and the failure is only printed.
     */
    @Override
    public void onSessionSelected(long sessionId) {
        Intent intent = new Intent(this, PlaybackActivity.class);
        try {
            Session session = com.cytevia.mevobusinesslogiclayer.managers.SessionManager.getSessionById(sessionId);
            sealSession(session);
            CurrentSessionManager.setCurrentSession(session);
            startActivity(intent);
            finish();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSessionDelete(SessionManager.DisplaySession session) {
        try {
            // Soft delete, with no rows removed: the session is flagged removed, a SYNCHRONIZED
            // session moves to TO_UPDATE while other states such as TO_SEND stay as they are, and
            // the modification time is stamped before saving.
            Session sessionToSave = SessionManager.getSessionById(session.getSessionId());
            sessionToSave.setRemoved(true);
            if (sessionToSave.getServerState() == ServerStateEnum.SYNCHRONIZED) {
                sessionToSave.setServerState(ServerStateEnum.TO_UPDATE);
            }
            sessionToSave.setModificationTime(new Date(System.currentTimeMillis()));
            SessionManager.updateSession(sessionToSave);

            // Each record, and its result when present, is flagged and saved after the session. An
            // SQLException here ends the whole loop, leaving later records unflagged while the
            // session stays removed.
            for (Record r : sessionToSave.getRecords()) {
                r.setRemoved(true);
                if (r.getResult() != null) r.getResult().setRemoved(true);
                r.setModificationTime(new Date(System.currentTimeMillis()));
                RecordManager.updateRecord(r);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same soft delete applied to an already loaded Session. Here every update catches its own
     * SQLException, so a failed session save still lets the records be flagged, and one failed
     * record does not stop the rest.
     */
    @Override
    public void onSessionDelete(Session session) {
        session.setRemoved(true);
        if (session.getServerState() == ServerStateEnum.SYNCHRONIZED) {
            session.setServerState(ServerStateEnum.TO_UPDATE);
        }
        session.setModificationTime(new Date(System.currentTimeMillis()));
        try {
            com.cytevia.mevobusinesslogiclayer.managers.SessionManager.updateSession(session);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(HomeActivity.class.getSimpleName(), e);
        }
        for (Record r : session.getRecords()) {
            r.setRemoved(true);
            if (r.getResult() != null) r.getResult().setRemoved(true);
            r.setModificationTime(new Date(System.currentTimeMillis()));
            try {
                RecordManager.updateRecord(r);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes to the database only when the flag actually changes, so an already sealed session
     * causes no update. The SQLException propagates so that callers stop before starting playback.
     */
    private void sealSession(Session session) throws SQLException {
        if (!session.isSealed()) {
            session.setIsSealed(true);
            SessionManager.updateSession(session);
        }
    }

    @Override
    public void onStartClick() {
        // While AccountSettings.getDontShowTutorial() is false, Start pushes TutorialFragment for
        // both app types. Otherwise GOLF shows StartGolfSessionPopup and any other AppType shows
        // StartBaseballSessionPopup; the popups report back through onStartGolfSession or
        // onStartBaseballSession.
        if (App.getAppType() == AppType.GOLF) {
            if (!AccountSettings.getDontShowTutorial()) {
                replaceAndAddToBackStackFragment(TutorialFragment.newInstance(this));
            } else {
                StartGolfSessionPopup startGolfSessionPopup = new StartGolfSessionPopup();
                startGolfSessionPopup.show(getSupportFragmentManager(), null);
            }
        } else {
            if (!AccountSettings.getDontShowTutorial()) {
                replaceAndAddToBackStackFragment(TutorialFragment.newInstance(this));
            } else {
                StartBaseballSessionPopup startBaseballSessionPopup = new StartBaseballSessionPopup();
                startBaseballSessionPopup.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onLiveClick() {

    }

    @Override
    public void onPlaybackClick() {

    }

    @Override
    public void onTrajectoryClick() {

    }

    @Override
    public void onTableClick() {

    }

    @Override
    public void onCalendarClick() {
        // The top bar is switched before the transaction. If a CalendarFragment is already on the
        // back stack, the helper pops back to it instead of adding another.
        topBar.setVisibilityOptions(TopBarView.OptionVisibility.Calendar);
        replaceAndAddToBackStackFragment(new CalendarFragment());
    }

    //region Get user avatars image for profile image

    @Subscribe
    public void onChangeAvatarRequest(ChangeAvatarModel.ChangeAvatarRequest request) {
        // Delivered over the Otto bus. The option value doubles as the request code that
        // onActivityResult matches against the same constants, and options other than CAMERA and
        // GALLERY are ignored.
        if (request.getOption() == ChangeAvatarModel.ChangeAvatarRequest.CAMERA) {
            // No output Uri extra is given, so the camera returns a small Bitmap under the "data"
            // extra of the result intent, which getRealPathFromURI(Intent) reads.
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, request.getOption());
        } else if (request.getOption() == ChangeAvatarModel.ChangeAvatarRequest.GALLERY) {
            Intent pickIntent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, request.getOption());
        }
    }


    /**
     * Get path from Gallery.
     *
     * @param data ON activity results intent
     */
    private String getPathFromGallery(Intent data) {
        // Google Photos content Uris are recognised by their authority and read through
        // GooglePhotoHelper from an input stream; other Uris are looked up in MediaStore.
        Uri selectedImageUri = data.getData();
        //check if photos from Google Photos
        if (selectedImageUri != null && selectedImageUri.getAuthority() != null && selectedImageUri.getAuthority().contains("com.google.android.apps.photos.contentprovider")) {
            //get path from Google Photos content provider
            GooglePhotoHelper helper = new GooglePhotoHelper(this);
            return helper.getPathFromInputStreamUri(this, selectedImageUri);
        } else {
            // Reads the DATA column of the first row of the query result and closes the cursor
            // before returning the path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        }
    }

    /**
     * Turns any camera result into a MediaStore file path. When there is no Uri the thumbnail from
     * the extras is used, otherwise the full bitmap is loaded from the Uri; that bitmap is
     * inserted into MediaStore as a new image, and the new image's DATA path is returned.
     */
    private String getRealPathFromURI(Intent data) {
        Bitmap bitmap = null;
        if (data.getData() == null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                        data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        Uri tempUri = getImageUri(getApplicationContext(), bitmap);
        return new File(getRealPathFromURI(tempUri)).getAbsolutePath();
    }

    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the Bitmap in the device's image collection with the title "Title"
        // and returns the new content Uri as a string, which is parsed here.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Overload taking a Uri: it queries all columns and returns the DATA value of the first row,
     * and the finally block closes the cursor even when reading throws.
     */
    private String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    //endregion


    //region User update
    private void tryUpdateLoginUser() {
        // On the worker thread a failed database lookup is printed and leaves user null, in which
        // case no web update is attempted. There is no onPostExecute, so the UI is not touched.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                User user = null;
                try {//Get user
                    user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (user != null) {
                    UserUpdateManager userUpdateManager = new UserUpdateManager(App.getWebserviceMethods());
                    userUpdateManager.userUpdate(user);
                }
                return null;
            }
        }.execute();
    }


    private void showLocationDialogInfo() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isLocationEnabled = false;
        // isLocationEnabled() only exists from API 28 (P), so below that the flag stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && locationManager != null) {
            isLocationEnabled = locationManager.isLocationEnabled();
        }

        final LocationPopupPreferences preferences = new LocationPopupPreferences(this);
        // The popup needs an API 29 (Q) device with location off, the do-not-show-again preference
        // unset, and shouldOpenInThisApplicationSession() true. The session flag is written before
        // the dialog is shown.
        boolean showPopup = preferences.shouldOpenAgain() && preferences.shouldOpenInThisApplicationSession() && !isLocationEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        //If popup should be showed
        if (showPopup) {
            preferences.setPopupShowedInThisApplicationSession(false);
            // Both buttons lead to the permission request, and the negative one first stores
            // do-not-show-again. So every path, whether or not the popup is shown, reaches
            // doTheRadarThingsWithPermissionsWithPermissionCheck.
            DecisionDialog.newInstance(getString(R.string.information), getString(R.string.devices_location_popup_text), getString(R.string.ok), getString(R.string.do_not_show_again), new DecisionDialog.DecisionDialogInterface() {
                @Override
                public void onPositiveClick() {
                    HomeActivityPermissionsDispatcher.doTheRadarThingsWithPermissionsWithPermissionCheck(HomeActivity.this);
                }

                @Override
                public void onNegativeClick() {
                    preferences.setDoNotShowAgain();
                    HomeActivityPermissionsDispatcher.doTheRadarThingsWithPermissionsWithPermissionCheck(HomeActivity.this);
                }
            }).show(getFragmentManager(), null);
        } else {
            HomeActivityPermissionsDispatcher.doTheRadarThingsWithPermissionsWithPermissionCheck(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen. No session is selected (id 0), the GalriNix
        // configuration is put in REVIEW mode and the wear device ends its session, all before the
        // location and permission flow and the update check.
        RadarManager.getInstance().disarm();
        GeneralSettings.setCurrentSelectedSessionId(0);
        showLocationDialogInfo();
        App.getGalriNixManager().getInstance()
                .getConfiguration().setMode(FocusBanModeEnum.REVIEW);

        App.getMobileToWearSpiker().endSessionOnWear();

        checkIsNewAppVersionAvailable();
    }

    private void checkIsNewAppVersionAvailable() {
        // AppUpdateHandler decides whether Play is asked at all. The check time is saved only when
        // an update is available, so a check that finds no update leaves that decision unchanged.
        if (AppUpdateHandler.getInstance().shouldCheckForUpdate()) {
            HomeActivity activity = this;
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity.getApplicationContext());
            // The listener runs asynchronously once the Play Core request succeeds; no failure
            // listener is attached, so a failed request shows nothing.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    AppUpdateHandler.getInstance().saveTimeOfLastCheck();

                    // The orientation is locked right after the dialog is shown and unlocked in
                    // the dismiss listener, which fires for either button and for cancelling.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.new_version_is_available));
                    builder.setMessage(activity.getString(R.string.check_for_details_on_google_play_store));
                    builder.setPositiveButton(activity.getString(R.string.go_to_google_play_store), (dialog, whichButton) -> {
                        String packageName = activity.getPackageName();
                        // The market: scheme targets the Play Store app. If no app handles it, the
                        // ActivityNotFoundException falls back to the Play Store web page.
                        try {
                            activity.startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        dialog.dismiss();
                    });
                    builder.setNegativeButton(activity.getString(R.string.cancel), null);
                    builder.setOnDismissListener(v -> {
                        activity.lockScreenOrientation(false);
                    });

                    builder.show();

                    activity.lockScreenOrientation(true);
                }
            });
        }
    }

    /**
     * The generated dispatcher calls this only when all four location and storage permissions are
     * granted; its WithPermissionCheck method requests any missing ones first.
     */
    @NeedsPermission({
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    protected void doTheRadarThingsWithPermissions() {
        doTheRadarThings();
    }

    /**
     * Called by the dispatcher when Android reports that a rationale is due. Allow continues to
     * the system permission prompt, and Deny cancels it, so doTheRadarThings is not reached.
     */
    @OnShowRationale({
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    protected void showRationaleForLocation(final PermissionRequest request) {
        DecisionDialog.newInstance(getString(R.string.information), getString(R.string.permission_location_rationale), getString(R.string.allow), getString(R.string.deny), new DecisionDialog.DecisionDialogInterface() {
            @Override
            public void onPositiveClick() {
                request.proceed();
            }

            @Override
            public void onNegativeClick() {
                request.cancel();
            }
        }).show(getFragmentManager(), null);
    }

    /**
     * Pops the tutorial first so the back stack and top bar return to their earlier state, then
     * reruns the Start flow. That flow shows the tutorial again while the do-not-show setting is
     * still false.
     */
    @Override
    public void onBackFromTutorial() {
        onBackPressed();
        onStartClick();
    }

    @Override
    public void onStartBaseballSession(String sessionName, SessionType sessionType) {

        // Every new baseball session resets the pitching type to Fastball. While the tutorial
        // setting is false, the tutorial is pushed instead and no session is created.
        LoggerFS.mainLogger().d(HomeActivity.class.getSimpleName(), "sessionName = " + sessionName + ", sessionType = " + sessionType);
        AccountSettings.setCurrentSelectedPitchingType(PitchingTypeAppEnum.Fastball);
        if (!AccountSettings.getDontShowTutorial()) {
            replaceAndAddToBackStackFragment(TutorialFragment.newInstance(this));
        } else {
            // The new session exists only locally: server ID 0, state TO_SEND, not removed, no
            // location setup, with the device language and the current logged-in user.
            Session session = new Session();
            session.setDisplayName(sessionName);
            session.setCreateDate(new Date(System.currentTimeMillis()));
            session.setServerID(0);
            session.setServerState(ServerStateEnum.TO_SEND);
            session.setRemoved(false);
            session.setLocationSetup(false);
            session.setLanguage(Locale.getDefault().getLanguage());
            session.setUser(CurrentSessionManager.getCurrentLoggedUser());
            session.setSessionType(sessionType);
            try {
                com.cytevia.mevobusinesslogiclayer.managers.SessionManager.createSession(session);
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            }
            // Set as current and recording started only once createSession succeeded.
            CurrentSessionManager.setCurrentSession(session);
            setBaseballDetectionMode(sessionType);
            startActivity(new Intent(this, RecorderActivity.class));

            // Finishing removes the home screen, so leaving the recorder does not return to this
            // instance.
            finish();
        }
    }

    // Hitting sessions detect hits only; any other non-golf session detects pitches only
    private void setBaseballDetectionMode(SessionType sessionType) {
        // A Golf session type leaves the current detection mode unchanged.
        if (sessionType != SessionType.Golf) {
            if (sessionType == SessionType.Hitting) {
                RadarSettings.setDetectionMode(DetectionMode.HitOnly);
            } else {
                RadarSettings.setDetectionMode(DetectionMode.PitchOnly);
            }
        }
    }

    @Override
    @Subscribe
    public void onPostDspVersion(DSPVersion dspVersion) {
        super.onPostDspVersion(dspVersion);
    }

    @Override
    public void onSessionSelectedFromCalendarList(long sessionId) {
        try {
            // As in onSessionSelected, playback is started only when loading and sealing succeed.
            Session session = com.cytevia.mevobusinesslogiclayer.managers.SessionManager.getSessionById(sessionId);
            sealSession(session);
            CurrentSessionManager.setCurrentSession(session);
            startActivity(new Intent(this, PlaybackActivity.class));
            finish();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartGolfSession(String sessionName) {
        LoggerFS.mainLogger().d(HomeActivity.class.getSimpleName(), "sessionName = " + sessionName);
        // Unlike the baseball path, there is no tutorial check and no detection-mode change, and
        // the wear device is told a session started once it is current. On SQLException the method
        // returns before any current-session change, and the home screen stays open.
        Session session = new Session();
        session.setDisplayName(sessionName);
        session.setCreateDate(new Date(System.currentTimeMillis()));
        session.setServerID(0);
        session.setServerState(ServerStateEnum.TO_SEND);
        session.setRemoved(false);
        session.setUser(CurrentSessionManager.getCurrentLoggedUser());
        session.setLocationSetup(false);
        session.setLanguage(Locale.getDefault().getLanguage());
        session.setSessionType(SessionType.Golf);
        try {
            com.cytevia.mevobusinesslogiclayer.managers.SessionManager.createSession(session);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        CurrentSessionManager.setCurrentSession(session);
        App.getMobileToWearSpiker().startSessionOnWear();

        LoggerFS.mainLogger().d("SESSION", "Start session");


        startActivity(new Intent(this, RecorderActivity.class));
        finish();
    }

}
