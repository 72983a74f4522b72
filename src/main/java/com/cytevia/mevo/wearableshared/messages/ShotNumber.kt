package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

//shot number chosen on wear device to see shot data for
data class ShotNumber(val number: Int) : Serializable
