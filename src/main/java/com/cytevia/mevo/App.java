/*
 * Sets up process-wide services when the application is created and exposes them through static
 * getters. onCreate works in a fixed order. It first sets up Firebase, the file loggers, the
 * connectivity receiver and the settings module. The unit converter and radar setup read those
 * settings, so they come next. Then it picks the database channel that matches the webservice mode
 * and builds the webservice client that the upload manager depends on. Radar setup attaches
 * listeners that turn each radar setting change into a command object posted on MainBus. The
 * lifecycle callback tryUpdateData requests a sync whenever the app goes to the background.
 */
package com.cytevia.mevo;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.cytevia.localsettingsbase.LocalSettings;
import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.loggerfs.database.DatabaseLoggerHelper;
import com.cytevia.loggerfs.database.models.enums.LogChannel;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.loggerfs.logger.managers.DayManager;
import com.cytevia.loggerfs.timberLogger.LoggerMevoRadar;
import com.cytevia.manager.DBSyncManager;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.ApplicationLifecycleHandler;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.galrinix.GalriNixManager;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.AltitudeSetting;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.AssumedPRCTimeOffset;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DistanceToGround;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.DistanceToTee;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchAngleBreakPoint;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchAngleBreakWeight;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchElevOffset;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.LaunchSpeedOffset;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.SingleShotMode;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.TeeHeight;
import com.cytevia.mevo.radar.firmware.RadarFirmwareManager;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.AccountSettingsEnum;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.GeneralSettingsEnum;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.RadarSettingsEnum;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.settings.VideoRecordingSettingsResourceStrings;
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.settings.enums.ExtendedClubType;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.utils.AppUpdateHandler;
import com.cytevia.mevo.utils.LocationPopupPreferences;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.utils.PingSoundUtil;
import com.cytevia.mevo.utils.UnitConverterUtils;
import com.cytevia.mevo.wear.WearUserDataProvider;
import com.cytevia.mevo.wearableshared.mobile.MobileToWearSpiker;
import com.cytevia.mevo.webservices.WebserviceConnectionBuilder;
import com.cytevia.mevo.webservices.WebserviceManager;
import com.cytevia.mevo.webservices.models.WebserviceSyncModel;
import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.Unit;
import com.cytevia.unitsconverter.UnitConverterFactory;
import com.cytevia.webservice.WebserviceMethods;
import com.cytevia.webservice.WebserviceMode;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

public class App extends MultiDexApplication implements ApplicationLifecycleHandler.LifecycleObserver {
    private static Context context;
    private static AppCompatActivity activity;
    private static GalriNixManager galriNixManager;
    private WebserviceManager webserviceManager;
    private static WebserviceMethods webserviceMethods;
    private static AppType appType;
    private static ApplicationLifecycleHandler applicationLifecycleHandler;
    private static NetworkUtils networkStateReceiver;
    private static boolean isInBackground;
    private static MobileToWearSpiker mobileToWearSpiker;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

        LoggerFS.init(getExternalCacheDir());
        LoggerMevoRadar.init(getExternalCacheDir());
        DayManager.setCurrentDate();

        LocationPopupPreferences locationPopupPreferences = new LocationPopupPreferences(this);
        locationPopupPreferences.setPopupShowedInThisApplicationSession(true);

        // Stored statically before any setup that uses getCtx or the unit-system listener below.
        App.context = getApplicationContext();

        appType = AppType.stringToEnum(BuildConfig.APP_TYPE);

        networkStateReceiver = new NetworkUtils();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onTerminate; the same instance is returned by getNetworkStateReceiver.
        registerReceiver(networkStateReceiver, filter);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // The settings sets must be registered before the unit converter and radar setup, because
        // both look up settings by enum.
        setupSettingsModule();
        setupUnitConverterModule();

        WebserviceMethods.MODE = BuildConfig.WS_MODE;
        Picasso.setSingletonInstance(new Picasso.Builder(App.this).build());

        // Each mode selects a matching pair of database channel and log channel; for example LIVE
        // uses CHANNEL_LIVE and LogChannel.LIVE.
        switch (WebserviceMethods.MODE) {
            case LIVE:
                WebserviceMethods.MODE = WebserviceMode.LIVE;
                DatabaseHelper.setContext(this, DatabaseHelper.CHANNEL_LIVE);
                DatabaseLoggerHelper.setContext(this, LogChannel.LIVE);
                break;

            case STAGE:
                WebserviceMethods.MODE = WebserviceMode.STAGE;
                DatabaseHelper.setContext(this, DatabaseHelper.CHANNEL_STAGE);
                DatabaseLoggerHelper.setContext(this, LogChannel.STAGE);
                break;

            case DEBUG:
                WebserviceMethods.MODE = WebserviceMode.DEBUG;
                DatabaseHelper.setContext(this, DatabaseHelper.CHANNEL_DEV);
                DatabaseLoggerHelper.setContext(this, LogChannel.DEBUG);
                break;
        }

        LoggerFS.mainLogger().e(App.class.getSimpleName(), "APP_TYPE = " + appType);
        LoggerFS.mainLogger().i(App.class.getSimpleName(), "Init application in mode = "
                + WebserviceMethods.MODE + ", version = " + BuildConfig.VERSION_NAME);

        // Must be built before the two calls below, because getWebserviceMethods returns this
        // static field.
        webserviceMethods = new WebserviceConnectionBuilder(getApplicationContext()).getWebserviceMethods();

        galriNixManager = new GalriNixManager(this);

        applicationLifecycleHandler = new ApplicationLifecycleHandler();
        registerActivityLifecycleCallbacks(applicationLifecycleHandler);
        registerComponentCallbacks(applicationLifecycleHandler);
        applicationLifecycleHandler.addObserver(this);

        webserviceManager = new WebserviceManager(getWebserviceMethods());
        // The instance is not kept in a field; it is reached through the listener its constructor
        // registers on the webservice, and it uploads through webserviceManager as its sync
        // thread.
        new DBSyncManager(getWebserviceMethods(), DBSyncManager.WebserviceMode.CyteViaMevo, webserviceManager, progress -> {});

        webserviceMethods.addWebserviceListener(() -> {

        });

        setupRadar();

        // Runs after setupRadar, so if this changes the stored value, the SingleShotMode listener
        // posts it on the bus.
        RadarSettings.setSingleShotMode(false);

        PingSoundUtil.preparePlayback(this);

        mobileToWearSpiker = new MobileToWearSpiker(this, new WearUserDataProvider());

        updateDistanceToTee();
        AppUpdateHandler.init(this);
    }

    /**
     * Clamps the stored distance into the range from MIN_DISTANCE_TO_TEE to MAX_DISTANCE_TO_TEE. A
     * value above the maximum is rewritten as the maximum, a value below the minimum as the
     * minimum, and a value already in range is left unchanged.
     */
    private void updateDistanceToTee() {
        float distanceToTee = RadarSettings.getDistanceToTee();

        if(distanceToTee > RadarSettings.MAX_DISTANCE_TO_TEE) {
            RadarSettings.setDistanceToTee(RadarSettings.MAX_DISTANCE_TO_TEE);
        } else if(distanceToTee < RadarSettings.MIN_DISTANCE_TO_TEE) {
            RadarSettings.setDistanceToTee(RadarSettings.MIN_DISTANCE_TO_TEE);
        }
    }

    public static void openWearApplication() {
        // Fails if called before onCreate has created mobileToWearSpiker.
        mobileToWearSpiker.runWearableApp();
    }

    /**
     * After the radar manager is initialized, each listener below turns a changed setting into a
     * command object on MainBus. Numeric values are cast to float and wrapped in their matching
     * comms class.
     */
    private void setupRadar() {
        RadarManager.initialize(false);

        LocalSettings settings = LocalSettingsFactory.getInstance();

        settings.getSetting(RadarSettingsEnum.Altitude).addOnValueChangeListener(value -> MainBus.getBus().post(new AltitudeSetting((float) value)));
        settings.getSetting(RadarSettingsEnum.DistanceToTee).addOnValueChangeListener(value -> MainBus.getBus().post(new DistanceToTee((float) value)));
        settings.getSetting(RadarSettingsEnum.AssumedPRCTimeOffset).addOnValueChangeListener(value -> MainBus.getBus().post(new AssumedPRCTimeOffset((float) value)));
        settings.getSetting(RadarSettingsEnum.LaunchAngleBreakPoint).addOnValueChangeListener(value -> MainBus.getBus().post(new LaunchAngleBreakPoint((float) value)));
        settings.getSetting(RadarSettingsEnum.LaunchAngleBreakWeight).addOnValueChangeListener(value -> MainBus.getBus().post(new LaunchAngleBreakWeight((float) value)));
        settings.getSetting(RadarSettingsEnum.LaunchElevOffset).addOnValueChangeListener(value -> MainBus.getBus().post(new LaunchElevOffset((float) value)));
        settings.getSetting(RadarSettingsEnum.LaunchSpeedOffset).addOnValueChangeListener(value -> MainBus.getBus().post(new LaunchSpeedOffset((float) value)));

        // Converts the settings enum to the comms enum of the same meaning; Outdoor maps to
        // OutDoor, and a value with no case posts nothing.
        settings.getSetting(RadarSettingsEnum.DetectionMode).addOnValueChangeListener(value -> {
            DetectionMode detectionMode= (DetectionMode) value;

            switch (detectionMode) {
                case Indoor:
                    MainBus.getBus().post(com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode.Indoor);
                    break;
                case Outdoor:
                    MainBus.getBus().post(com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode.OutDoor);
                    break;
                case HitOnly:
                    MainBus.getBus().post(com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode.HitOnly);
                    break;
                case PitchOnly:
                    MainBus.getBus().post(com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode.PitchOnly);
                    break;
                case Chipping:
                    MainBus.getBus().post(com.cytevia.mevo.radar.busObjectsSendTo.comms.DetectionMode.Chipping);
                    break;
            }
        });

        // The club type goes straight to the RadarManager instance rather than through the bus.
        settings.getSetting(AccountSettingsEnum.ExtendedClubType).addOnValueChangeListener(value -> RadarManager.getInstance().setClubType((ExtendedClubType) value));
        settings.getSetting(RadarSettingsEnum.TeeHeight).addOnValueChangeListener(value -> MainBus.getBus().post(new TeeHeight((float) value)));
        settings.getSetting(RadarSettingsEnum.DistanceToGround).addOnValueChangeListener(value -> MainBus.getBus().post(new DistanceToGround((float) value)));
        settings.getSetting(RadarSettingsEnum.SingleShotMode).addOnValueChangeListener(value -> MainBus.getBus().post(new SingleShotMode((boolean) value)));
    }

    /**
     * setupFactory has to run before getInstance returns the shared settings object.
     */
    private void setupSettingsModule() {
        LocalSettingsFactory.setupFactory(this);
        LocalSettings settings = LocalSettingsFactory.getInstance();

        settings.addSettingsSet(new GeneralSettings());
        settings.addSettingsSet(new VideoRecordingSettings(getVideoRecordingSettingsResources()));
        settings.addSettingsSet(new AccountSettings());
        settings.addSettingsSet(new RadarSettings());
    }

    /**
     * Applies the unit schema now and again each time the UnitSystem setting changes, with the
     * exceptions reapplied after every schema update.
     */
    private void setupUnitConverterModule() {
        UnitConverterUtils.setFromLocalSettigns(this);
        setupUnitConverterExceptions();

        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.UnitSystem).addOnValueChangeListener(newValue -> {
            UnitConverterUtils.setFromLocalSettigns(context);
            setupUnitConverterExceptions();
        });
    }

    /**
     * Only baseball with imperial units gets an exception: carry distance is shown in feet. Every
     * other combination keeps the schema unchanged.
     */
    private void setupUnitConverterExceptions() {
        if (getAppType() == AppType.BASEBALL && GeneralSettings.getUnitSystem() == UnitSystem.IMPERIAL) {
            UnitConverterFactory.getSelectedUnitSchema().addException(AvailableParam.CARRY_DISTANCE, Unit.ft);
        }
    }

    /**
     * Whatever was last set is what getCurrentActivity returns; that is null until the first call.
     */
    public static void setCurrentActivity(BaseActivity currentActivity) {
        App.activity = currentActivity;
    }

    public static AppCompatActivity getCurrentActivity() {
        return App.activity;
    }

    public static Context getCtx() {
        return App.context;
    }

    public static WebserviceMethods getWebserviceMethods() {
        return webserviceMethods;
    }

    /**
     * Maps each video-recording setting label and option to a string resource id;
     * setupSettingsModule passes it to VideoRecordingSettings.
     */
    public VideoRecordingSettingsResourceStrings getVideoRecordingSettingsResources() {
        return new VideoRecordingSettingsResourceStrings() {

            @Override
            public int getIsFrontLensFalseStringId() {
                return R.string.lens_facing_rear;
            }

            @Override
            public int getIsFrontLensStringId() {
                return R.string.lens_facing;
            }

            @Override
            public int getIsFrontLensTrueStringId() {
                return R.string.lens_facing_front;
            }

            @Override
            public int getIsSlowMotionActiveFalseStringId() {
                return R.string.recording_mode_normal;
            }

            @Override
            public int getIsSlowMotionActiveStringId() {
                return R.string.recording_mode;
            }

            @Override
            public int getIsSlowMotionActiveTrueStringId() {
                return R.string.recording_mode_slomo;
            }

            @Override
            public int getPostTimeStringId() {
                return R.string.post_time;
            }

            @Override
            public int getPreTimeStringId() {
                return R.string.pre_time;
            }
        };
    }

    public static GalriNixManager getGalriNixManager() {
        return galriNixManager;
    }

    public static ApplicationLifecycleHandler getApplicationLifecycleHandler() {
        return applicationLifecycleHandler;
    }

    @Override
    public void tryUpdateData(boolean isInBackground) {
        App.isInBackground = isInBackground;
        if(isInBackground) {
            MainBus.getBus().post(new WebserviceSyncModel(true));
        }
    }

    public static AppType getAppType() {
        return  appType;
    }

    @Override
    public void turnOffGalriNixSounds(boolean turnOff) {

    }

    @Override
    public void onTerminate() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(networkStateReceiver);
        super.onTerminate();
    }

    public static NetworkUtils getNetworkStateReceiver() {
        return networkStateReceiver;
    }

    public static boolean isInBackground() {
        return isInBackground;
    }

    public static RadarFirmwareManager getRadarFirmware() {
        return RadarManager.getRadarFirmwareObject();
    }

    public static MobileToWearSpiker getMobileToWearSpiker() {
        return mobileToWearSpiker;
    }
}
