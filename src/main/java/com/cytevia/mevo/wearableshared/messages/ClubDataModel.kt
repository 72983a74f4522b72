/*
 * Serializable club entry: an id, a name, a selection flag that can be changed, and its
 * WearClubType.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

data class ClubDataModel(
    val id: Long,
    val name: String,
    var selected: Boolean,
    val wearClubType: WearClubType
) : Serializable
