/*
 * Hosts the settings as a stack of fragments in one frame. onCreate places the golf or baseball
 * main screen. Each click from it that opens a screen goes through showScreen, which replaces the
 * frame's fragment and pushes the change on the back stack. The units, custom units and feedback
 * callbacks pop that stack again, and the top bar's Done runs the same back action. Other actions
 * leave the stack alone: they start activities, show dialogs, call the radar firmware object,
 * store the unit system or rebuild the activity.
 */
package com.cytevia.mevo.views.activities.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytevia.loggerfs.timberLogger.LoggerMevoRadar;
import com.cytevia.mevo.App;
import com.cytevia.mevo.BuildConfig;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.views.activities.help.HelpActivity;
import com.cytevia.mevo.views.activities.settings.enums.TemplateEnum;
import com.cytevia.mevo.views.activities.settings.fragments.CreateCustomUnitsFragment;
import com.cytevia.mevo.views.activities.settings.fragments.DeviceSelectFragment;
import com.cytevia.mevo.views.activities.settings.fragments.MeasurementUnitsFragment;
import com.cytevia.mevo.views.activities.settings.fragments.SendFeedbackFragment;
import com.cytevia.mevo.views.activities.settings.fragments.baseball.BaseballHittingDataTemplateFragment;
import com.cytevia.mevo.views.activities.settings.fragments.baseball.BaseballPitchingDataTemplateFragment;
import com.cytevia.mevo.views.activities.settings.fragments.baseball.MainBaseballSettingsFragment;
import com.cytevia.mevo.views.activities.settings.fragments.golf.GolfDataTemplateFragment;
import com.cytevia.mevo.views.activities.settings.fragments.golf.MainGolfSettingsFragment;
import com.cytevia.mevo.views.activities.userProfile.UserProfileActivity;
import com.cytevia.mevo.views.dialogs.DebugDialog;
import com.cytevia.mevo.views.dialogs.HiddenMenuDialog;
import com.cytevia.mevo.views.dialogs.LogoutDialog;
import com.cytevia.mevo.views.fragments.LicencesListFragment;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.webservice.WebserviceMethods;
import com.cytevia.webservice.WebserviceMode;
import com.example.feedback.FeedbackFactory;
import com.example.feedback.model.BusinessAppName;
import com.example.feedback.model.FeedbackItem;
import com.example.feedback.service.FeedbackServiceExtKt;
import com.example.feedback.utils.DataType;
import com.example.feedback.utils.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The settings screen: the golf or baseball main settings by app type, and the screens they open
 * (device, data display, units, feedback) on a back stack in the same frame. Back and the top
 * bar's close go one screen back, then return to the screen that opened Settings.
 */
public class SettingsActivity extends BaseActivity implements TopBarView.TopBarInterface,
        MainGolfSettingsFragment.MainGolfSettingsInterface, MainBaseballSettingsFragment.MainBaseballSettingsInterface,
        MeasurementUnitsFragment.MeasurementUnitsInterface, CreateCustomUnitsFragment.CreateCustomUnitsInterface,
        SendFeedbackFragment.SendFeedbackFragmentInterface {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        TopBarView topBar = findViewById(R.id.activity_settings_top_bar);
        topBar.setListener(this);
        topBar.setVisibilityOptions(TopBarView.OptionVisibility.Settings);
        // On recreation the fragment manager restores the frame's fragment, so the main screen is
        // added only on a first start, which avoids a second one on top. The golf screen gets this
        // activity as its listener through newInstance; the baseball one is made without it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_settings_frame, App.getAppType() == AppType.GOLF
                            ? MainGolfSettingsFragment.newInstance(this) : MainBaseballSettingsFragment.newInstance())
                    .commit();
        }
    }

    private void showScreen(Fragment fragment) {
        // The class name tags each back stack entry; popping one brings back the screen it
        // replaced.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_settings_frame, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    // region TopBarView
    @Override
    public void onDoneClick() {
        // Back pops the top screen, or ends the activity when only the main settings remain.
        onBackPressed();
    }

    @Override
    public void onHelpClick() {
        // The top bar's help opens the same help activity as the tutorial entry.
        onTutorialClick();
    }

    /**
     * These top bar actions do nothing on this screen.
     */
    @Override
    public void onTableClick() {
    }

    @Override
    public void onPlaybackClick() {
    }

    @Override
    public void onTrajectoryClick() {
    }

    @Override
    public void onLiveClick() {
    }

    @Override
    public void onSettingsClick() {
    }
    // endregion

    // region MainGolfSettingsInterface, MainBaseballSettingsInterface
    @Override
    public void onSelectDeviceClick() {
        showScreen(DeviceSelectFragment.newInstance());
    }

    @Override
    public void onFeedbackSendClick() {
        showScreen(SendFeedbackFragment.newInstance());
    }

    @Override
    public void onDataDisplayClick(TemplateEnum templateEnum) {
        // Each template opens its own data display screen; a value with no case here opens
        // nothing.
        switch (templateEnum) {
            case Golf:
                showScreen(new GolfDataTemplateFragment());
                break;
            case Pitching:
                showScreen(new BaseballPitchingDataTemplateFragment());
                break;
            case Hitting:
                showScreen(new BaseballHittingDataTemplateFragment());
                break;
        }
    }

    @Override
    public void onMeasurementUnitsClick() {
        // The units screen reports back to this activity through onUnitsChanged and
        // onCreateCustomUnit.
        showScreen(MeasurementUnitsFragment.newInstance(this));
    }

    /**
     * The settings were reset to their defaults: the screen is rebuilt so it shows them.
     */
    @Override
    public void onRestoreSettings() {
        // recreate passes saved state to onCreate, so the fragment manager restores the frame's
        // screens and back stack rather than onCreate adding the main screen again.
        recreate();
    }

    @Override
    public void onLicencesShowClick() {
        // The licences list is shown through the platform fragment manager, unlike the other
        // dialogs here, which use the support one.
        new LicencesListFragment().show(getFragmentManager(), LicencesListFragment.class.getSimpleName());
    }

    @Override
    public void onEditProfileClick() {
        startActivity(new Intent(this, UserProfileActivity.class));
    }

    @Override
    public void onLogoutClick() {
        LogoutDialog.newInstance().show(getSupportFragmentManager(), LogoutDialog.class.getSimpleName());
    }

    @Override
    public void onFirmwareUpdateClick() {
        // The activity is passed to the firmware check, which runs on the radar firmware object
        // held by App.
        App.getRadarFirmware().checkForNewFirmwareVersion(this);
    }

    @Override
    public void onTutorialClick() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    public void showDebugDialog() {
        new DebugDialog().show(getSupportFragmentManager(), DebugDialog.class.getSimpleName());
    }

    @Override
    public void showHiddenMenu() {
        new HiddenMenuDialog().show(getSupportFragmentManager(), HiddenMenuDialog.class.getSimpleName());
    }

    @Override
    public void onForceFirmwareWriteClick() {
        App.getRadarFirmware().forceFirmwareWrite();
    }
    // endregion

    // region MeasurementUnitsInterface, CreateCustomUnitsInterface
    @Override
    public void onUnitsChanged(UnitSystem unitSystem) {
        // The chosen system is stored as soon as it changes, with no confirm step.
        GeneralSettings.setUnitSystem(unitSystem);
    }

    @Override
    public void onCreateCustomUnit() {
        // The custom units screen is pushed over the units list and ends with onPositiveCreate or
        // onNegative.
        showScreen(CreateCustomUnitsFragment.newInstance(this));
    }

    /**
     * Picking a custom unit needs no action from the activity.
     */
    @Override
    public void onCustomUnitSelected() {
    }

    /**
     * The fragment has stored the custom units; the units list below shows them again.
     */
    @Override
    public void onPositiveCreate(UnitSystem generalUnit, UnitSystem clubUnit, UnitSystem ballSpeedUnit) {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onNegative() {
        // Cancel drops the custom units screen, returning to the units list; the activity stores
        // nothing.
        getSupportFragmentManager().popBackStack();
    }
    // endregion

    /**
     * Hands the message to the feedback uploader's service with the radar logs, the shot-point
     * files and the database, then goes back to the settings.
     */
    @Override
    public void onSendReadyFeedback(String message, FeedbackFactory.Topic topic) {
        // The user may be absent, and the feedback then goes with no email.
        User user = CurrentSessionManager.getCurrentLoggedUser();
        // LIVE maps to Production and STAGE to Stage; any other web service mode is reported as
        // Dev.
        FeedbackFactory.Environment environment = WebserviceMethods.MODE == WebserviceMode.LIVE ? FeedbackFactory.Environment.Production
                : WebserviceMethods.MODE == WebserviceMode.STAGE ? FeedbackFactory.Environment.Stage : FeedbackFactory.Environment.Dev;
        // The configuration carries the app version, the Android release, the logged player's id,
        // the email and the topic; the app name and sensor mode are the same on every call.
        FeedbackFactory.FeedbackConfiguration configuration = new FeedbackFactory.FeedbackConfiguration(BusinessAppName.MevoGolf,
                BuildConfig.VERSION_NAME, environment, Build.VERSION.RELEASE, AccountSettings.getLoggedPlayerId(),
                user == null ? null : user.getEmail(), topic, FeedbackFactory.SensorMode.MV);
        // Three items go with the message: the radar log directory under the external cache, the
        // shot-point directory from FileUtils, and the database file at its platform path. The
        // device is named by manufacturer and model, joined by a space.
        FeedbackServiceExtKt.runService(this, configuration, Arrays.asList(
                feedbackItem(FileType.RadarLogs, DataType.Directory, new File(getExternalCacheDir(), LoggerMevoRadar.LOGS_ROOT_DIRECTORY_NAME).getPath()),
                feedbackItem(FileType.PRCs, DataType.Directory, FileUtils.PRC_POINTS_DIR),
                feedbackItem(FileType.Database, DataType.Database, getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath())),
                Build.MANUFACTURER + " " + Build.MODEL, message);
        // The feedback screen closes right after runService returns, without waiting for the
        // upload.
        getSupportFragmentManager().popBackStack();
    }

    private static FeedbackItem feedbackItem(FileType fileType, DataType dataType, String path) {
        // Each item's description comes from its file type; the other arguments are fixed values
        // shared by every item.
        return new FeedbackItem(fileType, fileType.getDescription(), dataType, path, "", new ArrayList<>(), null, false, false, false);
    }
}
