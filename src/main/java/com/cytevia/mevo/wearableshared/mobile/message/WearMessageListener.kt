package com.cytevia.mevo.wearableshared.mobile.message

import android.content.Context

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

    init {
        Wearable.getMessageClient(context).addListener(this)
    }

    override fun onMessageReceived(message: MessageEvent) {
        when (message.path) {
            "/ask-for-next-shot-in-review" -> {
                listener.onWearAskedForNextShot()
            }
            "/ask-for-previous-shot-in-review" -> {
                listener.onWearAskedForPreviousShot()
            }
            "/ask-for-session" -> {
                listener.onWearAskedForSession()
            }
            "/select-new-club-on-watch" -> {
                val dto = message.data.convertFromBytes() as WearNewClubSelected
                listener.onWearSelectedClub(dto)
            }
            "/ask-for-clubs" -> {
                listener.onWearAskedForUserClubs()
            }
            "/ask_for_run-live" -> listener.onWearAskedForRunLive()
            "/ask_for_run-review" -> listener.onWearAskedForRunReview()
        }
    }
}
