/*
 * Callback contract for actions requested from the wearable; only club selection carries data, a
 * WearNewClubSelected holding the club id.
 */
package com.cytevia.mevo.wearableshared.mobile

import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected

interface WearActionsListener {
    fun wearAskForSessionData()
    fun selectedClubOnWatch(selectedClub: WearNewClubSelected)
    fun wearAskForNextShotInReview()
    fun wearAskForPreviousShotInReview()
    fun wearAskForRunLive()
    fun wearAskForRunReview()
}
