/*
 * Receives the requests that WearMessageListener decodes, one method per message path; only
 * onWearSelectedClub gets a payload, the deserialized WearNewClubSelected.
 */
package com.cytevia.mevo.wearableshared.mobile.message

import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected

interface MessageListener {
    fun onWearAskedForSession()

    fun onWearAskedForUserClubs()

    fun onWearSelectedClub(selectedClub: WearNewClubSelected)

    fun onWearAskedForNextShot()

    fun onWearAskedForPreviousShot()

    fun onWearAskedForRunLive()
    fun onWearAskedForRunReview()
}
