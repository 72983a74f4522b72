package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

//sent to mobile phone when user ask for clubs
class WearAskForClubs : Serializable
