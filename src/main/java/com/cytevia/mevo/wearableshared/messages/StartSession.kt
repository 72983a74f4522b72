package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

//sent to mobile phone from wearable when new practice session is about to start
class StartSession : Serializable
