/*
 * Serializable bundle of GridData lists, a UserClubs value and an integer ordinalNumber.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

data class SessionData(
    val list: MutableList<GridData>,
    val clubData: UserClubs,
    val ordinalNumber: Int
) : Serializable
