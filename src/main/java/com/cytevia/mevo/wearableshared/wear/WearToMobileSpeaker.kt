package com.cytevia.mevo.wearableshared.wear

import android.content.Context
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

    private val messageSender = WearMessageSenderImpl(context, Wearable.getMessageClient(context))

    var lastClubList: List<ClubDataModel> = emptyList()
    var selectedClub: ClubDataModel? = null

    /**
     * Stays Red until the first "/radar-status" message arrives.
     */
    var lastRadarStatus: StatusEnum = StatusEnum.Red
    var sessionStarted: Boolean = false
    var lastGridData: GridData? = null

    companion object {
        /**
         * These lists live in the companion, so every instance's message listener notifies the
         * same registered listeners.
         */
        val clubChangedListeners: MutableList<ClubListListener> = mutableListOf()
        val gridDataListeners: MutableList<GridDataListener> = mutableListOf()
        val radarStatusListeners: MutableList<RadarStatusListener> = mutableListOf()
        val sessionReviewListeners: MutableList<SessionReviewListener> = mutableListOf()
        val closeReviewListeners: MutableList<CloseReviewListener> = mutableListOf()
        val openReviewListeners: MutableList<OpenReviewListener> = mutableListOf()
        val sessionOnPhoneListeners: MutableList<SessionOnPhoneListener> = mutableListOf()
        val reviewShotNumberListeners: MutableList<ShotNumberListener> = mutableListOf()

        fun refreshDataGrid(data: GridData) {
            gridDataListeners.forEach { it.onGridDataReceived(data) }
        }

        private var registeredListener: MessageClient.OnMessageReceivedListener? = null
    }

    init {
        // Each construction replaces the previously registered listener on the message client.
        // Paths not matched below are ignored.
        val messageClient = Wearable.getMessageClient(context)
        registeredListener?.let { messageClient.removeListener(it) }
        val messageListener = MessageClient.OnMessageReceivedListener {

            when (it.path) {
                "/send-club-list" -> {
                    // The cast throws if the payload for this path is not a UserClubs.
                    val newDataModel = it.data.convertFromBytes() as UserClubs
                    // Null when no club is flagged selected. If several are flagged, the first one
                    // wins.
                    selectedClub = newDataModel.clubs.firstOrNull { model -> model.selected }
                    lastClubList = newDataModel.clubs

                    // The cached fields are already updated here, so listeners reading them see
                    // the new list.
                    clubChangedListeners.forEach { listener -> listener.onClubListReceived(newDataModel) }
                }
                "/send-grid" -> {
                    val data = it.data.convertFromBytes() as GridData
                    // Listeners run before lastGridData is assigned, so a listener reading it
                    // still sees the previous grid.
                    refreshDataGrid(data)
                    lastGridData = data
                }
                "/radar-status" -> {
                    val status = (it.data.convertFromBytes() as FromMobileRadarStatus)
                    // Stored before notifying, so listeners reading lastRadarStatus get the new
                    // value.
                    lastRadarStatus = status.status
                    radarStatusListeners.forEach { listener -> listener.onRadarStatusChanged(status.status) }
                }
                "/session-data" -> {
                    val data = it.data.convertFromBytes() as SessionData
                    sessionReviewListeners.forEach { listener -> listener.onSessionDataReceived(data) }
                }
                "/open-review-on-wear" -> {
                    // These open and close requests carry no payload that is read.
                    openReviewListeners.forEach { listener -> listener.onOpenReviewRequestReceived() }
                }
                "/close-review-on-wear" -> {
                    closeReviewListeners.forEach { listener -> listener.onCloseReviewRequestReceived() }
                }
                "/change-shot-number-on-wear" -> {
                    val data = it.data.convertFromBytes() as ShotNumber
                    reviewShotNumberListeners.forEach { listener -> listener.onShotNumberChanged(data.number) }
                }
                "/start-session-on-phone" -> {
                    // The flag is set before listeners run, so they observe the started state.
                    sessionStarted = true
                    sessionOnPhoneListeners.forEach { listener -> listener.onSessionOnPhoneStart() }
                }
                "/end-session-on-phone" -> {
                    sessionStarted = false
                    sessionOnPhoneListeners.forEach { listener -> listener.onSessionOnPhoneEnd() }
                }
            }
        }
        registeredListener = messageListener
        messageClient.addListener(messageListener)
    }

    fun selectNewClub(wearNewClubSelected: WearNewClubSelected) {
        // This call returns before the message is sent. Separate launches are not ordered, so two
        // quick calls may reach the phone in either order.
        GlobalScope.launch {
            messageSender.sendMessage(wearNewClubSelected, "/select-new-club-on-watch")
        }
    }

    fun askForRunLive() {
        GlobalScope.launch {
            val askForRunLive = RunLive()
            // Paths are matched as exact strings, so this mix of underscore and hyphen must stay
            // as written.
            messageSender.sendMessage(askForRunLive, "/ask_for_run-live")
        }
    }

    fun askForSession() {
        GlobalScope.launch {
            val askForRunLive = RunSession()
            messageSender.sendMessage(askForRunLive, "/ask-for-session")
        }
    }

    fun askForRunReview() {
        GlobalScope.launch {
            val askForRunReview = RunReview()
            messageSender.sendMessage(askForRunReview, "/ask_for_run-review")
        }
    }

    fun askForClubs() {
        GlobalScope.launch {
            val askForClubs = WearAskForClubs()
            messageSender.sendMessage(askForClubs, "/ask-for-clubs")
        }
    }

    fun askForNextReviewShot() {
        GlobalScope.launch {
            val nextShot = NextReviewShot()
            messageSender.sendMessage(nextShot, "/ask-for-next-shot-in-review")
        }
    }

    fun askForPreviousReviewShot() {
        GlobalScope.launch {
            val nextShot = PreviousReviewShot()
            messageSender.sendMessage(nextShot, "/ask-for-previous-shot-in-review")
        }
    }
}
