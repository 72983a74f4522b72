/*
 * Keys that identify each account setting; getName returns the constant's name, e.g. "IsLogged".
 */
package com.cytevia.mevo.settings;

import com.cytevia.localsettingsbase.Enums.SettingEnum;

public enum AccountSettingsEnum implements SettingEnum {
	IsLogged, LoggedPlayerId, LoggedPlayerPassword, DontShowTutorial, TokenError, UserSelectedClub, ClubType,
	ExtendedClubType, UserSelectedPitchingType;
	
	@Override
	public String getName() {
		return this.toString();
	}

}
