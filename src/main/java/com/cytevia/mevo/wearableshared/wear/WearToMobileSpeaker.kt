/*
 * Connects a watch app to its paired phone over the Wearable MessageClient. Outgoing requests are
 * fire-and-forget messages, each launched on GlobalScope through WearMessageSenderImpl. Building
 * an instance registers a message listener that decodes each incoming payload by path, caches the
 * latest club list, grid, radar status and session flag in that instance's fields, and then
 * notifies the companion's static listener lists. Those lists and the registered listener are
 * shared by all instances, but the cached fields belong only to the instance built most recently.
 */
package com.cytevia.mevo.wearableshared.wear

import android.content.Context
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_NEXT_SHOT_IN_REVIEW
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_PREVIOUS_SHOT_IN_REVIEW
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_RUN_LIVE
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_RUN_REVIEW
import com.cytevia.mevo.wearableshared.PATH_ASK_FOR_SESSION
import com.cytevia.mevo.wearableshared.PATH_CHANGE_SHOT_NUMBER_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_CLOSE_REVIEW_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_CLOSE_SESSION_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_OPEN_REVIEW_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_RADAR_STATUS
import com.cytevia.mevo.wearableshared.PATH_SEND_CLUB_LIST
import com.cytevia.mevo.wearableshared.PATH_SEND_GRID
import com.cytevia.mevo.wearableshared.PATH_SESSION_DATA
import com.cytevia.mevo.wearableshared.PATH_START_SESSION_ON_WEAR
import com.cytevia.mevo.wearableshared.PATH_WEAR_ASK_FOR_CLUBS
import com.cytevia.mevo.wearableshared.SELECT_NEW_CLUB_ON_WATCH
import com.cytevia.mevo.wearableshared.messages.ClubDataModel
import com.cytevia.mevo.wearableshared.messages.FromMobileRadarStatus
import com.cytevia.mevo.wearableshared.messages.GridData
import com.cytevia.mevo.wearableshared.messages.NextReviewShot
import com.cytevia.mevo.wearableshared.messages.PreviousReviewShot
import com.cytevia.mevo.wearableshared.messages.RunLive
import com.cytevia.mevo.wearableshared.messages.RunReview
import com.cytevia.mevo.wearableshared.messages.RunSession
import com.cytevia.mevo.wearableshared.messages.SessionData
import com.cytevia.mevo.wearableshared.messages.ShotNumber
import com.cytevia.mevo.wearableshared.messages.StatusEnum
import com.cytevia.mevo.wearableshared.messages.UserClubs
import com.cytevia.mevo.wearableshared.messages.WearAskForClubs
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected
import com.cytevia.mevo.wearableshared.utils.convertFromBytes
import com.cytevia.mevo.wearableshared.wear.message.impl.WearMessageSenderImpl
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Class used for speaking with the mobile module, receiving its answers via listeners
 */
class WearToMobileSpeaker(private val context: Context) {

    /**
     * Sends through its own MessageClient handle, separate from the one the init block uses for
     * receiving.
     */
    private val messageSender = WearMessageSenderImpl(context, Wearable.getMessageClient(context))

    /**
     * Replaced as a whole on each club-list message.
     */
    var lastClubList: List<ClubDataModel> = emptyList()
    /**
     * The first club flagged selected in the latest list, or null when no club is flagged or the
     * list is empty.
     */
    var selectedClub: ClubDataModel? = null

    /**
     * Stays Red until the first radar-status message arrives.
     */
    var lastRadarStatus: StatusEnum = StatusEnum.Red
    /**
     * The message listener sets this to true on a start-session message and to false on a
     * close-session message.
     */
    var sessionStarted: Boolean = false
    /**
     * Null until the first grid message arrives.
     */
    var lastGridData: GridData? = null

    /**
     * These lists are process-wide, so code adds and removes its own listeners here rather than on
     * an instance; only the currently registered message listener walks them.
     */
    companion object {
        val clubChangedListeners: MutableList<ClubListListener> = mutableListOf()
        val gridDataListeners: MutableList<GridDataListener> = mutableListOf()
        val radarStatusListeners: MutableList<RadarStatusListener> = mutableListOf()
        val sessionReviewListeners: MutableList<SessionReviewListener> = mutableListOf()
        val closeReviewListeners: MutableList<CloseReviewListener> = mutableListOf()
        val openReviewListeners: MutableList<OpenReviewListener> = mutableListOf()
        val sessionOnPhoneListeners: MutableList<SessionOnPhoneListener> = mutableListOf()
        val reviewShotNumberListeners: MutableList<ShotNumberListener> = mutableListOf()

        /**
         * Gives code outside the message listener a way to push grid data to the same listeners,
         * without touching any instance's lastGridData.
         */
        fun refreshDataGrid(data: GridData) {
            gridDataListeners.forEach { it.onGridDataReceived(data) }
        }

        /**
         * Holds the single listener currently attached, so the next construction can detach it
         * first and avoid duplicate dispatch.
         */
        private var registeredListener: MessageClient.OnMessageReceivedListener? = null
    }

    init {
        // Each construction replaces the previously registered listener on the message client.
        // Paths not matched below are ignored.
        val messageClient = Wearable.getMessageClient(context)
        registeredListener?.let { messageClient.removeListener(it) }
        val messageListener = MessageClient.OnMessageReceivedListener {

            when (it.path) {
                PATH_SEND_CLUB_LIST -> {
                    // Each cast throws ClassCastException if the decoded object is not the message
                    // type this path expects.
                    val newDataModel = it.data.convertFromBytes() as UserClubs
                    selectedClub = newDataModel.clubs.firstOrNull { model -> model.selected }
                    lastClubList = newDataModel.clubs

                    // Both cached fields are updated before listeners run, so a listener reading
                    // them sees the new list.
                    clubChangedListeners.forEach { listener -> listener.onClubListReceived(newDataModel) }
                }
                PATH_SEND_GRID -> {
                    val data = it.data.convertFromBytes() as GridData
                    // Listeners run before lastGridData is assigned, so a listener reading it
                    // during the callback still sees the previous grid.
                    refreshDataGrid(data)
                    lastGridData = data
                }
                PATH_RADAR_STATUS -> {
                    val status = (it.data.convertFromBytes() as FromMobileRadarStatus)
                    lastRadarStatus = status.status
                    // The cache is updated first, so lastRadarStatus already matches the status
                    // passed to listeners.
                    radarStatusListeners.forEach { listener -> listener.onRadarStatusChanged(status.status) }
                }
                PATH_SESSION_DATA -> {
                    val data = it.data.convertFromBytes() as SessionData
                    // Session data is only forwarded, not cached on the instance.
                    sessionReviewListeners.forEach { listener -> listener.onSessionDataReceived(data) }
                }
                PATH_OPEN_REVIEW_ON_WEAR -> {
                    // No payload is decoded here; the path alone is the request.
                    openReviewListeners.forEach { listener -> listener.onOpenReviewRequestReceived() }
                }
                PATH_CLOSE_REVIEW_ON_WEAR -> {
                    closeReviewListeners.forEach { listener -> listener.onCloseReviewRequestReceived() }
                }
                PATH_CHANGE_SHOT_NUMBER_ON_WEAR -> {
                    val data = it.data.convertFromBytes() as ShotNumber
                    // Only the shot number is passed on, not the whole decoded object.
                    reviewShotNumberListeners.forEach { listener -> listener.onShotNumberChanged(data.number) }
                }
                PATH_START_SESSION_ON_WEAR -> {
                    sessionStarted = true
                    // The flag is set before the listeners run, so they can read the new state.
                    sessionOnPhoneListeners.forEach { listener -> listener.onSessionOnPhoneStart() }
                }
                PATH_CLOSE_SESSION_ON_WEAR -> {
                    sessionStarted = false
                    sessionOnPhoneListeners.forEach { listener -> listener.onSessionOnPhoneEnd() }
                }
            }
        }
        registeredListener = messageListener
        messageClient.addListener(messageListener)
    }

    fun selectNewClub(wearNewClubSelected: WearNewClubSelected) {
        // Returns at once. The send runs on GlobalScope, so it is not tied to any screen's
        // lifecycle, and the caller gets no result or error back.
        GlobalScope.launch {
            messageSender.sendMessage(wearNewClubSelected, SELECT_NEW_CLUB_ON_WATCH)
        }
    }

    fun askForRunLive() {
        GlobalScope.launch {
            // Paths are matched as exact strings, so the mix of underscore and hyphen in this
            // constant's value must stay as written.
            messageSender.sendMessage(RunLive(), PATH_ASK_FOR_RUN_LIVE)
        }
    }

    fun askForSession() {
        GlobalScope.launch {
            // Each request sends a fresh message object, and the path tells the phone what is
            // being asked.
            messageSender.sendMessage(RunSession(), PATH_ASK_FOR_SESSION)
        }
    }

    fun askForRunReview() {
        GlobalScope.launch {
            messageSender.sendMessage(RunReview(), PATH_ASK_FOR_RUN_REVIEW)
        }
    }

    fun askForClubs() {
        GlobalScope.launch {
            // This only sends the request; club data is applied only when a message arrives on the
            // club-list path.
            messageSender.sendMessage(WearAskForClubs(), PATH_WEAR_ASK_FOR_CLUBS)
        }
    }

    fun askForNextReviewShot() {
        GlobalScope.launch {
            // The watch keeps no shot index of its own; shot-number changes arrive through
            // reviewShotNumberListeners.
            messageSender.sendMessage(NextReviewShot(), PATH_ASK_FOR_NEXT_SHOT_IN_REVIEW)
        }
    }

    fun askForPreviousReviewShot() {
        GlobalScope.launch {
            messageSender.sendMessage(PreviousReviewShot(), PATH_ASK_FOR_PREVIOUS_SHOT_IN_REVIEW)
        }
    }
}
