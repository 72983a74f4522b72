/*
 * Converts phone-side models into the message types sent to the watch. User clubs are copied field
 * by field into ClubDataModel entries inside UserClubs. Radar status is reduced to a colour
 * StatusEnum and wrapped in FromMobileRadarStatus.
 */
package com.cytevia.mevo.wearableshared.utils

import com.cytevia.mevo.wearableshared.messages.ClubDataModel
import com.cytevia.mevo.wearableshared.messages.FromMobileRadarStatus
import com.cytevia.mevo.wearableshared.messages.StatusEnum
import com.cytevia.mevo.wearableshared.messages.UserClubs
import com.cytevia.mevo.wearableshared.mobile.MevoRadarStatus
import com.cytevia.mevo.wearableshared.mobile.message.UserClub

fun mapToUserClubs(userClubs: List<UserClub>) = UserClubs(
  clubs = userClubs.map {
  it.toUserDataClub()
},
)
private fun UserClub.toUserDataClub() = ClubDataModel(
  id = this.id,
  name = this.name,
  selected = this.selected,
  wearClubType = this.wearClubType,
)

fun mapToRadarStatusMessage(mevoRadarStatus: MevoRadarStatus) = FromMobileRadarStatus(
  status = toStatusEnum(mevoRadarStatus),
)

/**
 * Tracking and Ready both give Green, Connected gives Blue and Connecting gives Orange; every
 * other status, including any added later, falls through to Red.
 */
fun toStatusEnum(mevoRadarStatus: MevoRadarStatus): StatusEnum {
  return when (mevoRadarStatus) {
    MevoRadarStatus.Tracking -> StatusEnum.Green
    MevoRadarStatus.Ready -> StatusEnum.Green
    MevoRadarStatus.Connected -> StatusEnum.Blue
    MevoRadarStatus.Connecting -> StatusEnum.Orange
    else -> StatusEnum.Red
  }
}
