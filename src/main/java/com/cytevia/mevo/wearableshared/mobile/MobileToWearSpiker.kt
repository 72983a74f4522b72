/*
 * Relays messages between the phone app and a paired wearable through the Wearable message client.
 * Each outgoing call launches a coroutine on GlobalScope that hands a message object and a path
 * constant to MobileMessageSenderImpl. Incoming requests arrive through the MessageListener
 * callbacks, delivered to this instance by the WearMessageListener created in init. Six of the
 * seven callbacks fan out to every WearActionsListener in the shared companion list; the club-list
 * request is answered directly from MobileUserDataProvider.
 */
package com.cytevia.mevo.wearableshared.mobile

import android.content.Context
import android.util.Log

import com.cytevia.mevo.wearableshared.PATH_CHANGE_SHOT_NUMBER_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_CLOSE_REVIEW_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_CLOSE_SESSION_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_OPEN_REVIEW_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_RADAR_STATUS
import com.cytevia.mevo.wearableshared.PATH_REQUEST_OPEN
import com.cytevia.mevo.wearableshared.PATH_SEND_CLUB_LIST
import com.cytevia.mevo.wearableshared.PATH_SEND_GRID
import com.cytevia.mevo.wearableshared.PATH_SESSION_DATA
import com.cytevia.mevo.wearableshared.PATH_START_SESSION_ON_WEAR
import com.cytevia.mevo.wearableshared.messages.CloseReviewOnWear
import com.cytevia.mevo.wearableshared.messages.EndSession
import com.cytevia.mevo.wearableshared.messages.GridData
import com.cytevia.mevo.wearableshared.messages.RunReviewOnWear
import com.cytevia.mevo.wearableshared.messages.RunWearApp
import com.cytevia.mevo.wearableshared.messages.SessionData
import com.cytevia.mevo.wearableshared.messages.ShotNumber
import com.cytevia.mevo.wearableshared.messages.StartSession
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected
import com.cytevia.mevo.wearableshared.mobile.message.MessageListener
import com.cytevia.mevo.wearableshared.mobile.message.MobileUserDataProvider
import com.cytevia.mevo.wearableshared.mobile.message.UserClub
import com.cytevia.mevo.wearableshared.mobile.message.WearMessageListener
import com.cytevia.mevo.wearableshared.mobile.message.impl.MobileMessageSenderImpl
import com.cytevia.mevo.wearableshared.utils.mapToRadarStatusMessage
import com.cytevia.mevo.wearableshared.utils.mapToUserClubs
import com.google.android.gms.wearable.Wearable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The context is used both for the sender and for the incoming-message listener, and
 * mobileDataProvider is read only when the wearable asks for clubs.
 */
class MobileToWearSpiker(
    private val context: Context,
    private val mobileDataProvider: MobileUserDataProvider
) : MessageListener {

    private val TAG = MobileToWearSpiker::class.java.simpleName

    /**
     * Every outgoing message in this class goes through this one sender, built on the message
     * client obtained for the given context.
     */
    private val messageSender = MobileMessageSenderImpl(
        context,
        Wearable.getMessageClient(context)
    )

    companion object {
        // Lives in the companion object, so every instance of this class shares it. With no
        // listeners registered, the fan-out callbacks only log. Adding or removing a listener from
        // inside a callback would make the list iteration throw ConcurrentModificationException.
        @JvmStatic
        val listeners = mutableListOf<WearActionsListener>()
    }

    init {
        // Registers this object as the receiver of wear messages; the created listener is not kept
        // in a field.
        WearMessageListener(context, this)
    }

    fun runWearableApp() {
        // Fire-and-forget: the method returns before the message is sent, and any result or
        // failure is not reported to the caller.
        GlobalScope.launch {
            messageSender.sendMessage(
                RunWearApp(),
                PATH_REQUEST_OPEN
            )
        }
    }

    override fun onWearSelectedClub(selectedClub: WearNewClubSelected) {
        Log.d(TAG, "onWearSelectedClub: $selectedClub")
        listeners.forEach {
            it.selectedClubOnWatch(selectedClub)
        }
    }

    override fun onWearAskedForUserClubs() {
        Log.d(TAG, "onWearAskedForUserClubs")
        // The provider is called inside the coroutine, off the callback's thread. The reply uses
        // the same path as sendUserClubs, so the wearable receives both the same way.
        GlobalScope.launch {
            val clubs = mobileDataProvider.provideUserClubs()
            val sendClubs = mapToUserClubs(clubs)
            messageSender.sendMessage(
                sendClubs,
                PATH_SEND_CLUB_LIST
            )
        }
    }

    /**
     * Lets the phone push a club list without a request from the wearable.
     */
    fun sendUserClubs(userClubs: List<UserClub>) {
        GlobalScope.launch {
            val sendClubs = mapToUserClubs(userClubs)
            messageSender.sendMessage(
                sendClubs,
                PATH_SEND_CLUB_LIST
            )
        }
    }

    override fun onWearAskedForSession() {
        Log.d(TAG, "onWearAskedForSession")
        // Listeners are notified in registration order, and each one decides how to respond, for
        // example by calling sendSessionData.
        for (listener in listeners) {
            listener.wearAskForSessionData()
        }
    }

    override fun onWearAskedForRunLive() {
        Log.d(TAG, "onWearAskedForRunLive")
        for (listener in listeners) {
            listener.wearAskForRunLive()
        }
    }

    override fun onWearAskedForRunReview() {
        Log.d(TAG, "onWearAskedForRunReview")
        for (listener in listeners) {
            listener.wearAskForRunReview()
        }
    }

    /**
     * Next and previous shot requests map to navigation inside review mode.
     */
    override fun onWearAskedForNextShot() {
        Log.d(TAG, "onWearAskedForNextShot")
        for (listener in listeners) {
            listener.wearAskForNextShotInReview()
        }
    }

    override fun onWearAskedForPreviousShot() {
        Log.d(TAG, "onWearAskedForPreviousShot")
        for (listener in listeners) {
            listener.wearAskForPreviousShotInReview()
        }
    }

    fun sendRadarStatus(mevoRadarStatus: MevoRadarStatus) {
        Log.d(TAG, "sendRadarStatus $mevoRadarStatus")
        // The status is converted to its message form inside the coroutine, after this method has
        // returned.
        GlobalScope.launch {
            messageSender.sendMessage(
                mapToRadarStatusMessage(mevoRadarStatus),
                PATH_RADAR_STATUS
            )
        }
    }

    fun sendGridData(gridData: GridData) {
        GlobalScope.launch {
            // Grid and session data objects are sent as given, with no mapping step.
            messageSender.sendMessage(
                gridData,
                PATH_SEND_GRID
            )
        }
    }

    fun sendSessionData(sessionData: SessionData) {
        GlobalScope.launch {
            messageSender.sendMessage(
                sessionData,
                PATH_SESSION_DATA
            )
        }
    }

    fun closeReviewOnWear() {
        GlobalScope.launch {
            messageSender.sendMessage(
                CloseReviewOnWear(),
                PATH_CLOSE_REVIEW_ON_WEAR
            )
        }
    }

    fun openReviewOnWear() {
        GlobalScope.launch {
            messageSender.sendMessage(
                RunReviewOnWear(),
                PATH_OPEN_REVIEW_ON_WEAR
            )
        }
    }

    fun startSessionOnWear() {
        GlobalScope.launch {
            messageSender.sendMessage(
                StartSession(),
                PATH_START_SESSION_ON_WEAR
            )
        }
    }

    fun endSessionOnWear() {
        // Ending a session uses the close-session path; there is no separate end path.
        GlobalScope.launch {
            messageSender.sendMessage(
                EndSession(),
                PATH_CLOSE_SESSION_ON_WEAR
            )
        }
    }

    fun changeShotNumberOnWear(number: Int) {
        GlobalScope.launch {
            // The number is wrapped as is, with no range check before sending.
            messageSender.sendMessage(
                ShotNumber(number),
                PATH_CHANGE_SHOT_NUMBER_ON_WEAR
            )
        }
    }
}
