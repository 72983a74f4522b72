/*
 * Declares the "general_settings" group and its typed accessors. getSettingsList builds an
 * insertion-ordered map from each key enum to a typed setting, with its storage name and default,
 * once per instance. getSettingsTree turns that map into a single category. The static accessors
 * reach each value through the LocalSettingsFactory singleton by key and cast the untyped result.
 * Each cast holds only while the setting under that key carries that value type. Setters for the
 * unit system, block templates, block placements and data placement post to MainBus after storing,
 * so subscribers hear of the change.
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Category;
import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.localsettingsbase.SettingTypes.ArrayStringSetting;
import com.cytevia.localsettingsbase.SettingTypes.BooleanSetting;
import com.cytevia.localsettingsbase.SettingTypes.EnumSetting;
import com.cytevia.localsettingsbase.SettingTypes.FloatSetting;
import com.cytevia.localsettingsbase.SettingTypes.IntSetting;
import com.cytevia.localsettingsbase.SettingTypes.LongSetting;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingsItem;
import com.cytevia.localsettingsbase.SettingsList;
import com.cytevia.mevo.base.DefaultsValues;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.enums.AutomaticBackFromReplayEnum;
import com.cytevia.mevo.settings.enums.AutomaticReplayEnum;
import com.cytevia.mevo.settings.enums.BlocksTemplateEnum;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.settings.enums.DataPlacementHorizontalEnum;
import com.cytevia.mevo.settings.enums.DataPlacementVerticalEnum;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.settings.enums.UploadToMyFS;
import com.cytevia.mevo.views.activities.settings.enums.BaseballTemplate;
import com.cytevia.mevo.views.activities.settings.enums.GolfTemplateEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Supplies both a flat list of settings and a tree over it through the SettingsList interface; the
 * static methods below are independent of any instance.
 */
public class GeneralSettings implements SettingsList {

    /**
     * Lazily built cache that stays null until the first getSettingsList call. It is declared as
     * HashMap but always holds a LinkedHashMap, so iteration follows the order of the put calls.
     */
    private HashMap<SettingEnum, Setting> settingHashMap;

    @Override
    public SettingsItem getSettingsTree() {
        // Builds a one-level tree: a single Category whose children are the settings in map order.
        Category category = new Category(0);
        // Calling getSettingsList here also builds the map if this instance has not built it yet.
        for (SettingsItem item : getSettingsList().values()) {
            category.addSubItem(item);
        }
        return category;
    }

    @Override
    public HashMap<SettingEnum, Setting> getSettingsList() {
        // After the first call the same map instance is returned, so defaults and setting objects
        // are created only once per GeneralSettings instance.
        if (settingHashMap != null) return settingHashMap;
        // LinkedHashMap keeps insertion order, which the loop in getSettingsTree passes on to the
        // category's children.
        settingHashMap = new LinkedHashMap<>();
        // Each setting gets the group name, its own item name and a default value. Putting a key
        // that is already present would replace the earlier setting but keep that key's original
        // position in the order.
        settingHashMap.put(GeneralSettingsEnum.UnitSystem, new EnumSetting<>("general_settings", "unit_system", UnitSystem.IMPERIAL));
        // The three custom unit systems, general, club and ball, all default to CUSTOM,
        // independently of the main UnitSystem entry above, which defaults to IMPERIAL.
        settingHashMap.put(GeneralSettingsEnum.CustomUnitSystemGeneral, new EnumSetting<>("general_settings", "custom_unit_system_general", UnitSystem.CUSTOM));
        settingHashMap.put(GeneralSettingsEnum.CustomUnitSystemClub, new EnumSetting<>("general_settings", "custom_unit_system_club", UnitSystem.CUSTOM));
        settingHashMap.put(GeneralSettingsEnum.CustomUnitSystemBall, new EnumSetting<>("general_settings", "custom_unit_system_ball", UnitSystem.CUSTOM));
        settingHashMap.put(GeneralSettingsEnum.AutomaticReplay, new EnumSetting<>("general_settings", "automatic_replay", AutomaticReplayEnum.Off));
        // Stored as an int with default 2. getReplayPostDelay unboxes it with an (int) cast, so
        // the value must stay an Integer.
        settingHashMap.put(GeneralSettingsEnum.ReplayPostDelay, new IntSetting("general_settings", "replay_post_delay", 2));
        settingHashMap.put(GeneralSettingsEnum.AutomaticBackFromReplay, new EnumSetting<>("general_settings", "automatic_back_from_replay", AutomaticBackFromReplayEnum.Off));
        settingHashMap.put(GeneralSettingsEnum.BlockTemplate, new EnumSetting<>("general_settings", "block_template", BlocksTemplateEnum.FOUR_BLOCKS));
        settingHashMap.put(GeneralSettingsEnum.PitchingBlockTemplate, new EnumSetting<>("general_settings", "pitching_block_template", BlocksTemplateEnum.TWO_BLOCKS));
        settingHashMap.put(GeneralSettingsEnum.HittingBlockTemplate, new EnumSetting<>("general_settings", "hitting_block_template", BlocksTemplateEnum.THREE_BLOCKS));
        // The three placement defaults come from DefaultsValues and are evaluated once, when this
        // map is first built, not on every read.
        settingHashMap.put(GeneralSettingsEnum.BlockPlacement, new ArrayStringSetting("general_settings", "block_placement", DefaultsValues.getGolfDefaultTemplate()));
        settingHashMap.put(GeneralSettingsEnum.PitchingBlockPlacement, new ArrayStringSetting("general_settings", "pitching_block_placement", DefaultsValues.getPitchingDefaultTemplate()));
        settingHashMap.put(GeneralSettingsEnum.HittingBlockPlacement, new ArrayStringSetting("general_settings", "hitting_block_placement", DefaultsValues.getHittingDefaultTemplate()));
        // Capture mode defaults to Video; no setter below posts an event for it.
        settingHashMap.put(GeneralSettingsEnum.CaptureMode, new EnumSetting<>("general_settings", "capture_mode", CaptureModeEnum.Video));
        settingHashMap.put(GeneralSettingsEnum.DataPlacementHorizontal, new EnumSetting<>("general_settings", "data_placement_horizontal", DataPlacementHorizontalEnum.Left));
        settingHashMap.put(GeneralSettingsEnum.DataPlacementVertical, new EnumSetting<>("general_settings", "data_placement_vertical", DataPlacementVerticalEnum.Bottom));
        settingHashMap.put(GeneralSettingsEnum.UploadToMyFS, new EnumSetting<>("general_settings", "upload_to_my_fs", UploadToMyFS.Auto));
        settingHashMap.put(GeneralSettingsEnum.TextToSpeech, new BooleanSetting("general_settings", "text_to_speech", true));
        // Golf uses GolfTemplateEnum, while pitching and hitting use the nested BaseballTemplate
        // enums. Each sport has its own key, so changing one leaves the others untouched.
        settingHashMap.put(GeneralSettingsEnum.TextToSpeechParameter, new EnumSetting<>("general_settings", "text_to_speech_parameter", GolfTemplateEnum.BALL_SPEED));
        settingHashMap.put(GeneralSettingsEnum.PitchingTextToSpeechParameter, new EnumSetting<>("general_settings", "pitching_text_to_speech_parameter", BaseballTemplate.Pitching.PITCH_SPEED));
        settingHashMap.put(GeneralSettingsEnum.HittingTextToSpeechParameter, new EnumSetting<>("general_settings", "hitting_text_to_speech_parameter", BaseballTemplate.Hitting.EXIT_SPEED));
        // All four margins default to 0f. The float setters autobox to Float, which the (float)
        // casts in the getters require.
        settingHashMap.put(GeneralSettingsEnum.GridTopMargin, new FloatSetting("general_settings", "grid_top_margin", 0f));
        settingHashMap.put(GeneralSettingsEnum.GridLeftMargin, new FloatSetting("general_settings", "grid_left_margin", 0f));
        settingHashMap.put(GeneralSettingsEnum.GalriNixTopMargin, new FloatSetting("general_settings", "galrinix_top_margin", 0f));
        settingHashMap.put(GeneralSettingsEnum.GalriNixLeftMargin, new FloatSetting("general_settings", "galrinix_left_margin", 0f));
        // The storage name "ready_radar_status" differs from the enum key; the accessors for it
        // are get/setTextToSpeechRadarState.
        settingHashMap.put(GeneralSettingsEnum.ReadyRadarStateTTS, new BooleanSetting("general_settings", "ready_radar_status", true));
        settingHashMap.put(GeneralSettingsEnum.PingSound, new BooleanSetting("general_settings", "ping_sound", true));
        settingHashMap.put(GeneralSettingsEnum.ErrorRadarStateTTS, new BooleanSetting("general_settings", "error_radar_status", true));
        // The (long) cast makes the default a long for LongSetting. getCurrentSelectedSessionId
        // later casts the value back with (long), which needs a Long object.
        settingHashMap.put(GeneralSettingsEnum.CurrentSessionId, new LongSetting("general_settings", "current_session_id", (long) 0));
        // Pitch countdown defaults to 5 and is read back through an (int) cast.
        settingHashMap.put(GeneralSettingsEnum.PitchCountdownTime, new IntSetting("general_settings", "pitch_countdown_time", 5));
        settingHashMap.put(GeneralSettingsEnum.RadarNotification, new BooleanSetting("general_settings", "radar_notification", true));
        settingHashMap.put(GeneralSettingsEnum.SyncDeletedShotsToMyFS, new BooleanSetting("general_settings", "sync_deleted_shots", true));
        settingHashMap.put(GeneralSettingsEnum.SyncDeletedSessionsToMyFS, new BooleanSetting("general_settings", "sync_deleted_sessions", true));
        // Returns the cached map itself, so callers that modify it change the map that later calls
        // and getSettingsTree see.
        return settingHashMap;
    }

    public static UnitSystem getUnitSystem() {
        // Reads through the factory singleton rather than this class's cached map. A null value is
        // returned as null, because casting null to an enum type does not throw.
        return (UnitSystem) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.UnitSystem).getValue();
    }

    public static void setUnitSystem(UnitSystem unitSystem) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.UnitSystem).setValue(unitSystem);
        // Posts the value read back after the write, not the argument, so subscribers receive
        // whatever the setting now holds.
        MainBus.getBus().post(getUnitSystem());
    }

    public static UnitSystem getCustomUnitSystemGeneral() {
        return (UnitSystem) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CustomUnitSystemGeneral).getValue();
    }

    public static void setCustomUnitSystemGeneral(UnitSystem unitSystem) {
        // Unlike setUnitSystem, the three custom unit system setters store the value without
        // posting to MainBus.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CustomUnitSystemGeneral).setValue(unitSystem);
    }

    public static UnitSystem getCustomUnitSystemClub() {
        return (UnitSystem) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CustomUnitSystemClub).getValue();
    }

    public static void setCustomUnitSystemClub(UnitSystem unitSystem) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CustomUnitSystemClub).setValue(unitSystem);
    }

    public static UnitSystem getCustomUnitSystemBall() {
        return (UnitSystem) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CustomUnitSystemBall).getValue();
    }

    public static void setCustomUnitSystemBall(UnitSystem unitSystem) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CustomUnitSystemBall).setValue(unitSystem);
    }

    public static AutomaticReplayEnum getAutomaticReplay() {
        return (AutomaticReplayEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.AutomaticReplay).getValue();
    }

    public static void setAutomaticReplay(AutomaticReplayEnum automaticReplayEnum) {
        // Stores the replay mode only; nothing is posted.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.AutomaticReplay).setValue(automaticReplayEnum);
    }

    public static AutomaticBackFromReplayEnum getAutomaticBackFromReplay() {
        return (AutomaticBackFromReplayEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.AutomaticBackFromReplay).getValue();
    }

    public static void setAutomaticBackFromReplay(AutomaticBackFromReplayEnum automaticBackFromReplayEnum) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.AutomaticBackFromReplay).setValue(automaticBackFromReplayEnum);
    }

    public static int getReplayPostDelay() {
        // The (int) cast unboxes an Integer. A null or non-Integer stored value would throw here
        // instead of returning.
        return (int) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.ReplayPostDelay).getValue();
    }

    public static void setReplayPostDelay(Integer integer) {
        // Takes a boxed Integer, so a null argument passes straight into setValue.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.ReplayPostDelay).setValue(integer);
    }

    public static BlocksTemplateEnum getBlocktemplate() {
        // Each template getter reads its own key: golf BlockTemplate, PitchingBlockTemplate and
        // HittingBlockTemplate.
        return (BlocksTemplateEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.BlockTemplate).getValue();
    }

    public static BlocksTemplateEnum getPitchingBlockTemplate() {
        return (BlocksTemplateEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchingBlockTemplate).getValue();
    }

    public static BlocksTemplateEnum getHittingBlockTemplate() {
        return (BlocksTemplateEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.HittingBlockTemplate).getValue();
    }

    public static void setBlocktemplate(BlocksTemplateEnum blocksTemplateEnum) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.BlockTemplate).setValue(blocksTemplateEnum);
        // The event carries only the enum value, the same type the pitching and hitting template
        // setters post, so the event itself does not say which template changed.
        MainBus.getBus().post(blocksTemplateEnum);
    }

    public static void setPitchingBlocktemplate(BlocksTemplateEnum blocksTemplateEnum) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchingBlockTemplate).setValue(blocksTemplateEnum);
        MainBus.getBus().post(blocksTemplateEnum);
    }

    public static void setHittingBlocktemplate(BlocksTemplateEnum blocksTemplateEnum) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.HittingBlockTemplate).setValue(blocksTemplateEnum);
        MainBus.getBus().post(blocksTemplateEnum);
    }

    public static String[] getBlockPlacement() {
        // The unchecked cast requires the stored value to be a java.util.ArrayList; the setters
        // below guarantee this by wrapping their input. toArray copies into a new array, so a
        // caller editing the result does not change the stored list.
        ArrayList<String> arrayList = (ArrayList<String>) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.BlockPlacement).getValue();
        String[] result = arrayList.toArray(new String[arrayList.size()]);
        // Null entries become empty strings, so callers never see a null slot. For example, ["a",
        // null, "b"] is returned as ["a", "", "b"].
        for (int i = 0; i < result.length; i++) {
            if (result[i] == null) {
                result[i] = "";
            }
        }
        return result;
    }
    public static String[] getPitchingBlockPlacement() {
        // Same copy-and-replace-null steps as getBlockPlacement, applied to the pitching placement
        // list.
        ArrayList<String> arrayList = (ArrayList<String>) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchingBlockPlacement).getValue();
        String[] result = arrayList.toArray(new String[arrayList.size()]);
        for (int i = 0; i < result.length; i++) {
            if (result[i] == null) {
                result[i] = "";
            }
        }
        return result;
    }

    public static String[] getHittingBlockPlacement() {
        // Same copy-and-replace-null steps as getBlockPlacement, applied to the hitting placement
        // list.
        ArrayList<String> arrayList = (ArrayList<String>) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.HittingBlockPlacement).getValue();
        String[] result = arrayList.toArray(new String[arrayList.size()]);
        for (int i = 0; i < result.length; i++) {
            if (result[i] == null) {
                result[i] = "";
            }
        }
        return result;
    }

    public static void setBlockPlacement(String[] blockPlacement) {
        // Arrays.asList returns a fixed-size list backed by the array and is not a
        // java.util.ArrayList, so it is copied into a real ArrayList. This copy keeps the getter's
        // ArrayList cast from failing and keeps later edits to the caller's array out of the
        // stored value. A null array throws inside Arrays.asList.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.BlockPlacement).setValue(new ArrayList<String>(Arrays.asList(blockPlacement)));
        // Posts the current golf BlockTemplate value after storing, as the event that announces a
        // placement change.
        MainBus.getBus().post(getBlocktemplate());
    }

    public static void setPitchingBlockPlacement(String[] blockPlacement) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchingBlockPlacement).setValue(new ArrayList<String>(Arrays.asList(blockPlacement)));
        // Like setBlockPlacement, the event posted is the value read from the BlockTemplate key.
        MainBus.getBus().post(getBlocktemplate());
    }

    public static void setHittingBlockPlacement(String[] blockPlacement) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.HittingBlockPlacement).setValue(new ArrayList<String>(Arrays.asList(blockPlacement)));
        // Stores a copied ArrayList and posts the BlockTemplate value, the same two steps as the
        // other placement setters.
        MainBus.getBus().post(getBlocktemplate());
    }

    public static CaptureModeEnum getCaptureMode() {
        return (CaptureModeEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CaptureMode).getValue();
    }

    public static void setCaptureMode(CaptureModeEnum captureModeEnum) {
        // Stores only; nothing is posted for capture mode.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CaptureMode).setValue(captureModeEnum);
    }

    public static DataPlacementHorizontalEnum getDataPlacementHorizontal() {
        return (DataPlacementHorizontalEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.DataPlacementHorizontal).getValue();
    }

    public static void setDataPlacementHorizontal(DataPlacementHorizontalEnum dataPlacementHorizontalEnum) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.DataPlacementHorizontal).setValue(dataPlacementHorizontalEnum);
        // Posts the argument itself after storing, so subscribers get the new horizontal placement
        // enum.
        MainBus.getBus().post(dataPlacementHorizontalEnum);
    }

    public static DataPlacementVerticalEnum getDataPlacementVertical() {
        return (DataPlacementVerticalEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.DataPlacementVertical).getValue();
    }

    public static void setDataPlacementVertical(DataPlacementVerticalEnum dataPlacementVerticalEnum) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.DataPlacementVertical).setValue(dataPlacementVerticalEnum);
        // Posts the new vertical placement enum after storing; subscribers can tell it apart from
        // the horizontal event by its type.
        MainBus.getBus().post(dataPlacementVerticalEnum);
    }

    public static UploadToMyFS getUUploadToMyFS() {
        // The method name keeps its doubled U as it stands; it returns the value stored under the
        // UploadToMyFS key.
        return (UploadToMyFS) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.UploadToMyFS).getValue();
    }

    public static void setUploadToMyFS(UploadToMyFS uploadToMyFS) {
        // Stores the upload mode without posting an event.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.UploadToMyFS).setValue(uploadToMyFS);
    }

    public static void setTextToSpeechState(boolean textToSpeechState) {
        // The boolean autoboxes to Boolean, which the (boolean) cast in getTextToSpeechState
        // unboxes.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.TextToSpeech).setValue(textToSpeechState);
    }

    public static boolean getTextToSpeechState() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.TextToSpeech).getValue();
    }

    public static void setTextToSpeechParameter(GolfTemplateEnum golfTemplateEnum) {
        // Stores the golf parameter only; the pitching and hitting parameters are kept under
        // separate keys.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.TextToSpeechParameter).setValue(golfTemplateEnum);
    }

    public static void setPitchingTextToSpeechParameter(BaseballTemplate.Pitching pitching) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchingTextToSpeechParameter).setValue(pitching);
    }

    public static void setHittingTextToSpeechParameter(BaseballTemplate.Hitting hitting) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.HittingTextToSpeechParameter).setValue(hitting);
    }

    public static GolfTemplateEnum getTextToSpeechParameter() {
        // The cast requires a GolfTemplateEnum under this key; the baseball getters below cast to
        // their own nested enum types.
        return (GolfTemplateEnum) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.TextToSpeechParameter).getValue();
    }

    public static BaseballTemplate.Pitching getPitchingTextToSpeechParameter() {
        return (BaseballTemplate.Pitching) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchingTextToSpeechParameter).getValue();
    }

    public static BaseballTemplate.Hitting getHittingTextToSpeechParameter() {
        return (BaseballTemplate.Hitting) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.HittingTextToSpeechParameter).getValue();
    }

    public static void setGridTopMargin(float value) {
        // Margins are free floats, and no range check is applied before storing.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GridTopMargin).setValue(value);
    }

    public static float getGridTopMargin() {
        return (float) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GridTopMargin).getValue();
    }

    public static void setGridLeftMargin(float value) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GridLeftMargin).setValue(value);
    }

    public static float getGridLeftMargin() {
        return (float) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GridLeftMargin).getValue();
    }

    public static void setGalriNixTopMargin(float value) {
        // The GalriNix margins mirror the grid margins under separate keys; each defaults to 0f.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GalriNixTopMargin).setValue(value);
    }

    public static float getGalriNixTopMargin() {
        return (float) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GalriNixTopMargin).getValue();
    }

    public static void setGalriNixLeftMargin(float value) {
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GalriNixLeftMargin).setValue(value);
    }

    public static float getGalriNixLeftMargin() {
        return (float) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.GalriNixLeftMargin).getValue();
    }

    public static void setTextToSpeechRadarState(boolean radarTTSState) {
        // Controls the ready-state flag stored as "ready_radar_status"; the error-state flag has
        // its own key below.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.ReadyRadarStateTTS).setValue(radarTTSState);
    }

    public static boolean getTextToSpeechRadarState() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.ReadyRadarStateTTS).getValue();
    }

    public static void setTextToSpeechRadarErrorState(boolean radarErrorTTSState) {
        // Stored under ErrorRadarStateTTS, independently of the ready-state flag, so either can be
        // on while the other is off.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.ErrorRadarStateTTS).setValue(radarErrorTTSState);
    }

    public static boolean getTextToSpeechRadarErrorState() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.ErrorRadarStateTTS).getValue();
    }

    public static void setPingSoundState(boolean pingSoundState) {
        // Boolean flag that defaults to true.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PingSound).setValue(pingSoundState);
    }

    public static boolean getPingSoundState() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PingSound).getValue();
    }

    public static void setCurrentSelectedSessionId(long selectedSession) {
        // The long parameter makes an int argument widen before boxing, so a Long is always stored
        // and the (long) cast in the getter succeeds.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CurrentSessionId).setValue(selectedSession);
    }

    public static long getCurrentSelectedSessionId() {
        return (long)  LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.CurrentSessionId).getValue();
    }

    public static void setPitchCountDownTime(int seconds) {
        // The parameter is named seconds; the default is 5, and no bounds are enforced.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchCountdownTime).setValue(seconds);
    }

    public static int getPitchCountdownTime() {
        return (int) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.PitchCountdownTime).getValue();
    }

    public static void setRadarNotification(boolean radarNotification) {
        // Boolean flag that defaults to true; stored only, with no event posted.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.RadarNotification).setValue(radarNotification);
    }

    public static boolean getRadarNotification() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.RadarNotification).getValue();
    }

    public static void setSyncDeletedShotsToMyFS(boolean value) {
        // The two sync flags, for deleted shots and deleted sessions, are separate keys, each
        // defaulting to true.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.SyncDeletedShotsToMyFS).setValue(value);
    }

    public static boolean getSyncDeletedShotsToMyFS() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.SyncDeletedShotsToMyFS).getValue();
    }

    public static void setSyncDeletedSessionsToMyFS(boolean value) {
        // Stores the sessions flag under storage name "sync_deleted_sessions"; the getter unboxes
        // it with a (boolean) cast.
        LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.SyncDeletedSessionsToMyFS).setValue(value);
    }

    public static boolean getSyncDeletedSessionsToMyFS() {
        return (boolean) LocalSettingsFactory.getInstance().getSetting(GeneralSettingsEnum.SyncDeletedSessionsToMyFS).getValue();
    }
}
