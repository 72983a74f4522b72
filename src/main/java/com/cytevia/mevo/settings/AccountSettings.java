/*
 * Declares the account-related local settings and gives typed static access to them.
 * getSettingsList lazily builds one setting object per AccountSettingsEnum constant, each in the
 * account_settings group with its own storage key and default, and getSettingsTree wraps them in a
 * category for the settings framework. The static getters and setters do not use this map
 * directly: they fetch the setting from the LocalSettingsFactory singleton by enum key and cast or
 * pass the value, so each cast must match the setting type registered here.
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Category;
import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.localsettingsbase.SettingTypes.BooleanSetting;
import com.cytevia.localsettingsbase.SettingTypes.EnumSetting;
import com.cytevia.localsettingsbase.SettingTypes.LongSetting;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingTypes.StringSetting;
import com.cytevia.localsettingsbase.SettingsItem;
import com.cytevia.localsettingsbase.SettingsList;
import com.cytevia.mevo.settings.enums.ClubType;
import com.cytevia.mevo.settings.enums.ExtendedClubType;
import com.cytevia.mevo.settings.enums.PitchingTypeAppEnum;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AccountSettings implements SettingsList {
	
	/**
	 * Null until the first getSettingsList call, then cached so later calls return the same map
	 * and the same setting objects.
	 */
	private HashMap<SettingEnum, Setting> settingHashMap;

    @Override
	public SettingsItem getSettingsTree() {
		// Root category with id 0 holding every account setting as a direct child, in the map's
		// insertion order.
		Category tree = new Category(0);
		for (SettingsItem item : this.getSettingsList().values()) {
			tree.addSubItem(item);
		}
		return  tree;
	}

    @Override
	public HashMap<SettingEnum, Setting> getSettingsList() {
		if (settingHashMap != null) {
			return settingHashMap;
		}
		
		// A LinkedHashMap keeps the put order below, so the tree lists settings in that order.
		settingHashMap = new LinkedHashMap<>();
		
		// Each entry names the group, the storage key and the default used before anything is
		// stored, e.g. not logged in and player id 0.
		settingHashMap.put(AccountSettingsEnum.IsLogged, new BooleanSetting("account_settings", "is_logged", false));
		settingHashMap.put(AccountSettingsEnum.LoggedPlayerId, new LongSetting("account_settings", "logged_player_id", 0L));
		settingHashMap.put(AccountSettingsEnum.LoggedPlayerPassword, new StringSetting("account_settings", "logged_player_password", ""));
		settingHashMap.put(AccountSettingsEnum.DontShowTutorial, new BooleanSetting("account_settings", "dont_show_tutorial", false));
		settingHashMap.put(AccountSettingsEnum.TokenError, new BooleanSetting("account_settings", "token_error", false));
		
		// Club and pitching selections default to ClubType.Driver, ExtendedClubType.Driver and
		// PitchingTypeAppEnum.Fastball, and each enum setting takes its type from that default.
		settingHashMap.put(AccountSettingsEnum.UserSelectedClub, new LongSetting("account_settings", "current_selected_club", 0L));
		settingHashMap.put(AccountSettingsEnum.ClubType, new EnumSetting<>("account_settings", "current_club_type", ClubType.Driver));
		settingHashMap.put(AccountSettingsEnum.ExtendedClubType, new EnumSetting<>("account_settings", "current_extended_club_type", ExtendedClubType.Driver));
		settingHashMap.put(AccountSettingsEnum.UserSelectedPitchingType, new EnumSetting<>("account_settings", "current_selected_pitching_type", PitchingTypeAppEnum.Fastball));
		return settingHashMap;
	}

	public static boolean getIsLogged() {
		// The cast unboxes the stored Boolean; a value of another type throws ClassCastException,
		// and a null value throws NullPointerException.
		return (boolean) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.IsLogged).getValue();
	}
	
	public static void setIsLogged(boolean isLogged) {
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.IsLogged).setValue(isLogged);		
	}

	public static long getLoggedPlayerId() {
		// Matches the LongSetting registered for this key; callers get 0 until a player id is
		// stored.
		return (long) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.LoggedPlayerId).getValue();
	}
	
	public static void setLoggedPlayerId(long playerId) {
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.LoggedPlayerId).setValue(playerId);		
	}

	public static String getLoggedPlayerPassword() {
		return (String) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.LoggedPlayerPassword).getValue();
	}
	
	public static void setLoggedPlayerPassword(String password) {
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.LoggedPlayerPassword).setValue(password);		
	}

	public static boolean getDontShowTutorial() {
		return (boolean) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.DontShowTutorial).getValue();
	}
	
	public static void setDontShowTutorial(boolean dontShowTutorial) {
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.DontShowTutorial).setValue(dontShowTutorial);		
	}

	public static boolean getTokenError() {
		return (boolean) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.TokenError).getValue();
	}
	
	public static void setTokenError(boolean tokenError) {
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.TokenError).setValue(tokenError);		
	}
	
	/**
	 * Unlike the other pairs, the setter comes before the getter here; both use the
	 * UserSelectedClub key, stored under current_selected_club.
	 */
	public static void setCurrentSelectedClub(long userSelectedClub){
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.UserSelectedClub).setValue(userSelectedClub);		
	}

	public static long getCurrentSelectedClub(){
		return (long) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.UserSelectedClub).getValue();
	}

	public static ClubType getCurrentClubType(){
		// The cast must match the ClubType default registered under this key, or it throws
		// ClassCastException.
		return (ClubType) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.ClubType).getValue();
	}

	public static void setCurrentClubType(ClubType clubType){
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.ClubType).setValue(clubType);
	}

	public static ExtendedClubType getCurrentExtendedClubType(){
		// The same cast rule holds for ExtendedClubType, which is stored under a separate key from
		// ClubType, so setting one does not change the other.
		return (ExtendedClubType) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.ExtendedClubType).getValue();
	}

	public static void setCurrentExtendedClubType(ExtendedClubType extendedClubType){
		LocalSettingsFactory.getInstance().
			getSetting(AccountSettingsEnum.ExtendedClubType).setValue(extendedClubType);
	}

	/**
	 * Stored under current_selected_pitching_type; the getter below returns Fastball until this is
	 * called.
	 */
	public static void setCurrentSelectedPitchingType(PitchingTypeAppEnum pitchingType){
		LocalSettingsFactory.getInstance().
				getSetting(AccountSettingsEnum.UserSelectedPitchingType).setValue(pitchingType);
	}

	public static PitchingTypeAppEnum getCurrentSelectedPitchingType(){
		return (PitchingTypeAppEnum) LocalSettingsFactory.getInstance().getSetting(AccountSettingsEnum.UserSelectedPitchingType).getValue();
	}
}
