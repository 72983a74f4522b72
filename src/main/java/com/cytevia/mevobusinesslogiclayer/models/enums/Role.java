/*
 * Lists roles, each with a fixed long index from 1 to 15, and parses a role name back into its
 * constant.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum Role
{
	ws_wgs_superuser(1L), ws_can_see_spin(2L), ws_can_see_aoa(3L), ws_alter_template(4L), ws_can_use_skillsMT(5L),
	ws_manage_skills_event(6L), ws_usssa_team_manager(7L), ws_acg_team_manager(8L), ws_tap_instructor(9L),
	ws_s3_storage_basic1(10L), ws_s3_storage_unlimited(11L), ws_s3_storage_basic2(12L), ws_s3_storage_basic3(13L),
	ws_s3_storage_basic4(14L), ws_golf_player(15L);

	private long index;

	private Role(long index)
	{
		this.index = index;
	}

	public long getIndex()
	{
		return index;
	}

	/**
	 * Matches constant names ignoring case, so "WS_GOLF_PLAYER" returns ws_golf_player; returns
	 * null when nothing matches.
	 */
	public static Role stringToEnum(String value)
	{
		for (Role role : Role.values())
		{
			if (role.name().toLowerCase().equals(value.toLowerCase()))
			{
				return role;
			}
		}

		return null;
	}

}
