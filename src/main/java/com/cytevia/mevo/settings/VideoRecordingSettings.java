/*
 * Defines the video recording settings: two toggles, front lens and slow motion, and two sliders,
 * pre time and post time. Their label and state texts come as int ids from the
 * VideoRecordingSettingsResourceStrings passed to the constructor. getSettingsList builds and
 * caches an insertion-ordered map of these settings on its first call, and getSettingsTree places
 * those objects under a new Category. The static accessors go through the LocalSettingsFactory
 * singleton instead and cast values to float or boolean. getRecordingType, getCamera and their
 * setters translate between the boolean toggles and RecordingTypeEnum and CameraEnum.
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Category;
import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingTypes.SliderSetting;
import com.cytevia.localsettingsbase.SettingTypes.ToggleSetting;
import com.cytevia.localsettingsbase.SettingsItem;
import com.cytevia.localsettingsbase.SettingsList;
import com.cytevia.mevo.settings.enums.CameraEnum;
import com.cytevia.mevo.settings.enums.RecordingTypeEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoRecordingSettings implements SettingsList {

    /**
     * Built once by getSettingsList and reused afterwards; null until then.
     */
    private HashMap<SettingEnum, Setting> settingsList;

    /**
     * Supplies the int string ids that are read while the map is built.
     */
    private VideoRecordingSettingsResourceStrings resourceStrings;

    public VideoRecordingSettings(VideoRecordingSettingsResourceStrings resourceStrings) {
        // Rejecting null here lets getSettingsList call the resource getters without checking for
        // null.
        if (resourceStrings == null) {
            throw new IllegalArgumentException("Resource Strings can't be null");
        }

        this.resourceStrings = resourceStrings;
    }

    @Override
    public SettingsItem getSettingsTree() {
        Category category = new Category(0);

        // Triggers the map build if needed and adds the sub-items in the map's insertion order.
        for (SettingsItem item : getSettingsList().values()) {
            category.addSubItem(item);
        }

        return category;
    }

    @Override
    public HashMap<SettingEnum, Setting> getSettingsList() {
        // Returns the cached map, so the resource ids are read only on the first call.
        if (settingsList != null) {
            return settingsList;
        }

        settingsList = new LinkedHashMap<>();

        // Each toggle receives its label id, a default of false, and then the ids named for its
        // true and false states.
        settingsList.put(VideoRecordingSettingsEnum.isFrontLens,
                new ToggleSetting("video_recording_settings",
                        "is_front_lens",
                        resourceStrings.getIsFrontLensStringId(),
                        false,
                        resourceStrings.getIsFrontLensTrueStringId(),
                        resourceStrings.getIsFrontLensFalseStringId()));

        settingsList.put(VideoRecordingSettingsEnum.isSlowMotionActive,
                new ToggleSetting("video_recording_settings",
                        "is_slow_motion_active",
                        resourceStrings.getIsSlowMotionActiveStringId(),
                        false,
                        resourceStrings.getIsSlowMotionActiveTrueStringId(),
                        resourceStrings.getIsSlowMotionActiveFalseStringId()));

        // The value 3 lies between the 2 and 10 passed after the label id, and post time below
        // uses the same three numbers.
        settingsList.put(VideoRecordingSettingsEnum.preTime,
                new SliderSetting("video_recording_settings",
                        "pre_time",
                        3f,
                        resourceStrings.getPreTimeStringId(),
                        2f,
                        10f));

        settingsList.put(VideoRecordingSettingsEnum.postTime,
                new SliderSetting("video_recording_settings",
                        "post_time",
                        3f,
                        resourceStrings.getPostTimeStringId(),
                        2f, 10f));

        return settingsList;
    }

    public static float getPreTime() {
        // Casting to float unboxes a Float, so a value of any other type throws
        // ClassCastException.
        return (float)LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.preTime).getValue();
    }

    public static void setPreTime(float value) {
        LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.preTime).setValue(value);
    }

    public static float getPostTime() {
        return (float)LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.postTime).getValue();
    }

    public static void setPostTime(float value) {
        LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.postTime).setValue(value);
    }

    public static boolean getIsSlowMotionActive() {
        return (boolean)LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.isSlowMotionActive).getValue();
    }

    public static void setIsSlowMotionActive(boolean value) {
        LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.isSlowMotionActive).setValue(value);
    }

    /**
     * The recording type is derived rather than stored: true gives SlowMotion and false gives
     * Normal.
     */
    public static RecordingTypeEnum getRecordingType() {
        return getIsSlowMotionActive() ? RecordingTypeEnum.SlowMotion : RecordingTypeEnum.Normal;
    }

    /**
     * Any value other than SlowMotion, including null, stores false, so getRecordingType then
     * returns Normal.
     */
    public static void setRecordigType(RecordingTypeEnum recordingType) {
        setIsSlowMotionActive(RecordingTypeEnum.SlowMotion == recordingType);
    }

    public static boolean getIsFrontLens() {
        return (boolean)LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.isFrontLens).getValue();
    }

    public static void setIsFrontLens(boolean value) {
        LocalSettingsFactory.getInstance().getSetting(VideoRecordingSettingsEnum.isFrontLens).setValue(value);
    }

    /**
     * The camera is derived from the front-lens toggle: true gives Front and false gives Rear.
     */
    public static CameraEnum getCamera() {
        return getIsFrontLens() ? CameraEnum.Front : CameraEnum.Rear;
    }

    /**
     * Any camera other than Front, including null, stores false, so getCamera then returns Rear.
     */
    public static void setCamera(CameraEnum camera) {
        setIsFrontLens(CameraEnum.Front == camera);
    }

}
