package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

//sent to wear device with the user's clubs
data class UserClubs(val clubs: List<ClubDataModel>) : Serializable
