/*
 * Defines the radar settings. getSettingsList lazily builds and caches an insertion-ordered map
 * from RadarSettingsEnum keys to typed Setting objects, each with the group "radar_settings", a
 * snake_case key string and a default. getSettingsTree wraps those same objects under a new
 * Category on each call. The static getters and setters never touch that map: they look each key
 * up through the LocalSettingsFactory singleton and cast the returned value, so each call needs
 * the factory to hold a Setting of the matching value type for that key. Three defaults depend on
 * App.getAppType() as read when the map is first built.
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Category;
import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.localsettingsbase.SettingTypes.BooleanSetting;
import com.cytevia.localsettingsbase.SettingTypes.EnumSetting;
import com.cytevia.localsettingsbase.SettingTypes.FloatSetting;
import com.cytevia.localsettingsbase.SettingTypes.LongSetting;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingTypes.StringSetting;
import com.cytevia.localsettingsbase.SettingsItem;
import com.cytevia.localsettingsbase.SettingsList;
import com.cytevia.mevo.App;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.enums.DetectionMode;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RadarSettings implements SettingsList {

    /**
     * The golf default for distance to tee, 2.13, equals this maximum.
     */
    public static float MAX_DISTANCE_TO_TEE = 2.13f;
    /**
     * The non-golf default for distance to tee, 1.83, lies just above this minimum of 1.82.
     */
    public static float MIN_DISTANCE_TO_TEE = 1.82f;
    /**
     * Cache filled by the first getSettingsList call and null until then.
     */
    private HashMap<SettingEnum, Setting> settingHashMap;

    /**
     * Nothing is built here; the map is created on demand by getSettingsList.
     */
    public RadarSettings() {
    }

    @Override
    public SettingsItem getSettingsTree() {
        Category category = new Category(0);

        // Calling getSettingsList builds the map if needed, and its insertion order becomes the
        // order of sub-items, so the tree lists settings in the order they are put below.
        for (SettingsItem item : getSettingsList().values()) {
            category.addSubItem(item);
        }

        return category;
    }

    @Override
    public HashMap<SettingEnum, Setting> getSettingsList() {
        // Later calls return this same map, so the app-type-dependent defaults stay as they were
        // when it was first built.
        if (settingHashMap != null) {
            return settingHashMap;
        }

        // A LinkedHashMap keeps insertion order even though the field is typed as HashMap, and
        // getSettingsTree depends on that order.
        settingHashMap = new LinkedHashMap<>();

        // Each entry pairs a key with a Setting that carries the group name, a key string and a
        // default; detection mode starts as Indoor.
        settingHashMap.put(RadarSettingsEnum.DetectionMode, new EnumSetting<>("radar_settings", "detection_mode", DetectionMode.Indoor));

        // The default comes from getDefaultDistanceToTeeValue: 2.13 for GOLF and 1.83 for any
        // other app type.
        settingHashMap.put(RadarSettingsEnum.DistanceToTee, new FloatSetting("radar_settings", "distance_to_tee", getDefaultDistanceToTeeValue()));

        settingHashMap.put(RadarSettingsEnum.Altitude, new FloatSetting("radar_settings", "altitude", 0f));

        settingHashMap.put(RadarSettingsEnum.AssumedPRCTimeOffset, new FloatSetting("radar_settings", "assumed_prc_time_offset", 0.001f));

        settingHashMap.put(RadarSettingsEnum.LaunchAngleBreakPoint, new FloatSetting("radar_settings", "launch_angle_break_point", 12f));

        settingHashMap.put(RadarSettingsEnum.LaunchAngleBreakWeight, new FloatSetting("radar_settings", "launch_angle_break_weight", 0.2f));

        settingHashMap.put(RadarSettingsEnum.LaunchSpeedOffset, new FloatSetting("radar_settings", "launch_speed_offset", 0f));

        settingHashMap.put(RadarSettingsEnum.LaunchElevOffset, new FloatSetting("radar_settings", "launch_elev_offset", 0f));

        settingHashMap.put(RadarSettingsEnum.PostponeTill, new LongSetting("radar_settings", "postpone_till", 0L));

        settingHashMap.put(RadarSettingsEnum.AutomaticHitTypePopup, new BooleanSetting("radar_settings", "automatic_hit_type_popup", true));

        // A GOLF app gets 0 here, while any other app type gets 1.8 until a new value is set.
        settingHashMap.put(RadarSettingsEnum.DistanceToGround, new FloatSetting("radar_settings", "distance_to_ground", App.getAppType() == AppType.GOLF ? 0f : 1.8f));

        // As above, GOLF gets 0 and every other app type gets 1 for tee height.
        settingHashMap.put(RadarSettingsEnum.TeeHeight, new FloatSetting("radar_settings", "tee_height", App.getAppType() == AppType.GOLF ? 0f : 1f));

        settingHashMap.put(RadarSettingsEnum.SingleShotMode, new BooleanSetting("radar_settings", "single_shot_mode", false));

        // The firmware version starts as "-" while the AVR version below starts as "0", so the two
        // version strings begin with different initial values.
        settingHashMap.put(RadarSettingsEnum.DownloadedFwVersion, new StringSetting("radar_settings", "downloaded_fw_version", "-"));

        settingHashMap.put(RadarSettingsEnum.DownloadedAVRVersion, new StringSetting("radar_settings", "downloaded_avr_version", "0"));

        settingHashMap.put(RadarSettingsEnum.TimeStampLastFirmwareUpdateCheck, new LongSetting("radar_settings", "time_stamp_last_firmware_update_check", 0L));

        return settingHashMap;
    }

    /**
     * The golf value matches MAX_DISTANCE_TO_TEE but is written as a literal, so changing that
     * constant does not change this default.
     */
    private float getDefaultDistanceToTeeValue() {
        if (App.getAppType() == AppType.GOLF) {
            return 2.13f;
        } else {
            return 1.83f;
        }
    }

    /**
     * Reads through the factory singleton, not through the cached map here; the cast assumes the
     * stored value is a DetectionMode.
     */
    public static DetectionMode getDetectionMode() {
        return (DetectionMode) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DetectionMode).getValue();
    }

    public static void setDetectionMode(DetectionMode detectionMode) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DetectionMode).setValue(detectionMode);
    }

    public static float getDistanceToTee() {
        // Casting the Object value to float unboxes a Float; a Double or other type throws
        // ClassCastException, and null throws NullPointerException.
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DistanceToTee).getValue();
    }

    public static void setDistanceToTee(float distanceToTee) {
        // The float argument autoboxes to Float, which keeps the stored type consistent with the
        // cast in getDistanceToTee.
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DistanceToTee).setValue(distanceToTee);
    }

    public static float getAltitude() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.Altitude).getValue();
    }

    public static void setAltitude(float altitude) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.Altitude).setValue(altitude);
    }

    public static float getAssumedPRCTimeOffset() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.AssumedPRCTimeOffset).getValue();
    }

    public static void setAssumedPRCTimeOffset(float assumedPRCTimeOffset) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.AssumedPRCTimeOffset).setValue(assumedPRCTimeOffset);
    }

    public static float getLaunchAngleBreakPoint() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchAngleBreakPoint).getValue();
    }

    public static void setLaunchAngleBreakPoint(float launchAngleBreakPoint) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchAngleBreakPoint).setValue(launchAngleBreakPoint);
    }

    public static float getLaunchAngleBreakWeight() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchAngleBreakWeight).getValue();
    }

    public static void setLaunchAngleBreakWeight(float launchAngleBreakWeight) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchAngleBreakWeight).setValue(launchAngleBreakWeight);
    }

    public static float getLaunchElevOffset() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchElevOffset).getValue();
    }

    public static void setLaunchElevOffset(float launchElevOffset) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchElevOffset).setValue(launchElevOffset);
    }

    public static float getLaunchSpeedOffset() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchSpeedOffset).getValue();
    }

    public static void setLaunchSpeedOffset(float launchSpeedOffset) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.LaunchSpeedOffset).setValue(launchSpeedOffset);
    }

    public static long getPostponeTill() {
        // Casting to long unboxes a Long; the 0L default keeps the stored value a Long rather than
        // an Integer.
        return (long) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.PostponeTill).getValue();
    }

    public static void setPostponeTill(long postponeTill) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.PostponeTill).setValue(postponeTill);
    }

    public static boolean getAutomaticHitTypePopup() {
        // Casting to boolean unboxes a Boolean, so a null value would throw NullPointerException.
        return (boolean) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.AutomaticHitTypePopup).getValue();
    }

    public static void setAutomaticHitTypePopup(boolean automaticHitTypePopup) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.AutomaticHitTypePopup).setValue(automaticHitTypePopup);
    }

    public static float getDistanceToGround() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DistanceToGround).getValue();
    }

    public static void setDistanceToGround(float distanceToGround) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DistanceToGround).setValue(distanceToGround);
    }

    public static float getTeeHeight() {
        return (float) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.TeeHeight).getValue();
    }

    public static void setTeeHeight(float teeHeight) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.TeeHeight).setValue(teeHeight);
    }

    public static void setSingleShotMode(boolean singleShot) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.SingleShotMode).setValue(singleShot);
    }

    public static boolean getSingleShotMode() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.SingleShotMode).getValue();
    }

    /**
     * The value is stored as a long, matching the 0L default and the cast in the getter.
     */
    public static void setTimeStampLastFirmwareUpdateCheck(long value) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.TimeStampLastFirmwareUpdateCheck).setValue(value);
    }

    public static long getTimeStampLastFirmwareUpdateCheck() {
        return (long) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.TimeStampLastFirmwareUpdateCheck).getValue();
    }

    /**
     * Despite the DSP name, this reads the DownloadedFwVersion key, stored as
     * "downloaded_fw_version", whose initial value is "-".
     */
    public static String getDownloadedDSPVersion() {
        return (String) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DownloadedFwVersion).getValue();
    }

    public static void setDownloadedDSPVersion(String value) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DownloadedFwVersion).setValue(value);
    }

    public static void setDownloadedAVRVersion(String value) {
        LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DownloadedAVRVersion).setValue(value);
    }

    /**
     * Reads the key stored as "downloaded_avr_version", whose initial value is "0".
     */
    public static String getDownloadedAVRVersion() {
        return (String) LocalSettingsFactory.getInstance().getSetting(RadarSettingsEnum.DownloadedAVRVersion).getValue();
    }

}
