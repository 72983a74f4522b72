/*
 * A user's club, whose Long id matches the clubId in WearNewClubSelected.
 */
package com.cytevia.mevo.wearableshared.mobile.message

import com.cytevia.mevo.wearableshared.messages.WearClubType

data class UserClub(val id: Long, val name: String, val selected: Boolean, val wearClubType: WearClubType)
