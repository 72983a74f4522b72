/*
 * Callback that is passed the colour StatusEnum when the radar status changes.
 */
package com.cytevia.mevo.wearableshared.wear

import com.cytevia.mevo.wearableshared.messages.StatusEnum

interface RadarStatusListener {

  fun onRadarStatusChanged(radarStatusColor: StatusEnum)
}
