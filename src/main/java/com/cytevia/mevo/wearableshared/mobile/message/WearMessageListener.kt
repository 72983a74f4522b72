/*
 * Receives Wearable Data Layer messages on the phone and turns each known path into exactly one
 * call on the supplied MessageListener. Constructing the object registers it with the context's
 * MessageClient, so creating it is enough to start receiving, and nothing here removes it again.
 * Only the club-selection message carries a payload, which is deserialized before being handed on;
 * every other path is a bare signal.
 */
package com.cytevia.mevo.wearableshared.mobile.message

import android.content.Context

import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_NEXT_SHOT_IN_REVIEW
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_PREVIOUS_SHOT_IN_REVIEW
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_RUN_LIVE
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_RUN_REVIEW
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_SESSION
import com.cytevia.mevo.wearableshared.PATH_WEAR_ASK_FOR_CLUBS
import com.cytevia.mevo.wearableshared.SELECT_NEW_CLUB_ON_WATCH
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected
import com.cytevia.mevo.wearableshared.utils.convertFromBytes
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable

//mobile phone side. Listener class
class WearMessageListener(
    private val context: Context,
    private val listener: MessageListener
) : MessageClient.OnMessageReceivedListener {

    /**
     * Each new instance registers itself, so two instances would both receive and dispatch every
     * message.
     */
    init {
        Wearable.getMessageClient(context).addListener(this)
    }

    override fun onMessageReceived(message: MessageEvent) {
        // A path matching no branch is ignored without any call.
        when (message.path) {
            PATH_ASK_FOR_NEXT_SHOT_IN_REVIEW -> {
                listener.onWearAskedForNextShot()
            }
            PATH_ASK_FOR_PREVIOUS_SHOT_IN_REVIEW -> {
                listener.onWearAskedForPreviousShot()
            }
            PATH_ASK_FOR_SESSION -> {
                listener.onWearAskedForSession()
            }
            SELECT_NEW_CLUB_ON_WATCH -> {
                // The bytes must deserialize to a WearNewClubSelected; any other object makes the
                // cast throw a ClassCastException.
                val dto = message.data.convertFromBytes() as WearNewClubSelected
                listener.onWearSelectedClub(dto)
            }
            PATH_WEAR_ASK_FOR_CLUBS -> {
                listener.onWearAskedForUserClubs()
            }
            PATH_ASK_FOR_RUN_LIVE -> listener.onWearAskedForRunLive()
            PATH_ASK_FOR_RUN_REVIEW -> listener.onWearAskedForRunReview()
        }
    }
}
