package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

//sent to mobile phone from wearable when new club is selected on wearable
data class WearNewClubSelected(val clubId: Long) : Serializable
