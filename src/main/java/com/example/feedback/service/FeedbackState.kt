/*
 * Keeps one feedback run in the default shared preferences, as Gson JSON or plain strings, and
 * rebuilds it on construction so a new instance picks up what an earlier one saved. Each setter
 * writes its key asynchronously with apply() and then updates the matching in-memory field.
 * getStatus derives the run's phase from the copiedToCash and uploaded flags of the items in
 * itemsToSend.
 */
package com.example.feedback.service

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.example.feedback.FeedbackFactory
import com.example.feedback.model.FeedbackItem
import com.example.feedback.model.NewFeedbackInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FeedbackState(private val context: Context) {

    /**
     * Filled from stored JSON in init and appended to by setFeedbackItems; all the status counters
     * below read from this list.
     */
    var itemsToSend: MutableList<FeedbackItem> = mutableListOf()
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    var feedbackInfo: NewFeedbackInfo? = null
    var configuration: FeedbackFactory.FeedbackConfiguration? = null
    lateinit var hardWareInfo: String
    lateinit var userMessage: String

    init {
        // Each key is read on its own; a missing key leaves its field at the declared default,
        // null or an empty list.
        val newFeedbackInfoJson: String? = sharedPreferences.getString("KEY_NEW_FEEDBACK_INFO", null)
        if (newFeedbackInfoJson != null) {
            // Read the value
            feedbackInfo = Gson().fromJson(newFeedbackInfoJson, NewFeedbackInfo::class.java)
        }

        val feedbackItemsJson: String? = sharedPreferences.getString("KEY_FEEDBACK_ITEMS", null)
        if (feedbackItemsJson != null) {
            // Read the value
            val itemsType = object : TypeToken<MutableList<FeedbackItem>>() {}.type
            val feedbackItems: MutableList<FeedbackItem>? =
                Gson().fromJson(feedbackItemsJson, itemsType)
            itemsToSend.addAll(feedbackItems as MutableList<FeedbackItem>)
        }

        val configurationJson: String? = sharedPreferences.getString(
            "KEY_FEEDBACK_CONFIGURATION", null
        )
        if (configurationJson != null) {
            // Read the value
            configuration =
                Gson().fromJson(
                    configurationJson,
                    FeedbackFactory.FeedbackConfiguration::class.java
                )
        }

        // The empty-string default means a missing key still yields a value, so both lateinit
        // fields hold at least an empty string after construction.
        sharedPreferences.getString(
            "KEY_FEEDBACK_HARDWARE_INFO", ""
        )?.let {
            hardWareInfo = it
        }

        sharedPreferences.getString(
            "KEY_FEEDBACK_USER_MESSAGE", ""
        )?.let {
            userMessage = it
        }
    }

    fun setNewFeedbackInfo(feedbackInfo: NewFeedbackInfo?) {
        // Gson writes a null argument as the JSON text "null", which init parses back to null, so
        // passing null clears the stored info.
        sharedPreferences.edit()
            // Store the new value
            .putString("KEY_NEW_FEEDBACK_INFO", Gson().toJson(feedbackInfo)).apply()
        this@FeedbackState.feedbackInfo = feedbackInfo
    }

    fun setFeedbackItems(feedbackItems: List<FeedbackItem>) {
        // The stored JSON holds only the given list, while in memory the items are appended to
        // whatever itemsToSend already holds.
        sharedPreferences.edit()
            // Store the new value
            .putString(
                "KEY_FEEDBACK_ITEMS",
                Gson().toJson(feedbackItems)
            ).apply()
        itemsToSend.addAll(feedbackItems)
    }

    fun setFeedbackConfiguration(configuration: FeedbackFactory.FeedbackConfiguration?) {
        sharedPreferences.edit()
            // Store the new value
            .putString(
                "KEY_FEEDBACK_CONFIGURATION",
                Gson().toJson(configuration)
            ).apply()
        this@FeedbackState.configuration = configuration
    }

    fun setHardWareInformation(hardWareInformation: String) {
        sharedPreferences.edit().putString("KEY_FEEDBACK_HARDWARE_INFO", hardWareInformation).apply()
        this@FeedbackState.hardWareInfo = hardWareInformation
    }

    fun setCustomUserMessage(userMessage: String) {
        sharedPreferences.edit().putString("KEY_FEEDBACK_USER_MESSAGE", userMessage).apply()
        this@FeedbackState.userMessage = userMessage
    }

    /**
     * Copying is checked before uploading. Example: items with flags (copied, not uploaded) and
     * (not copied, not uploaded) give PreparingFiles. Once both are copied but one is not yet
     * uploaded, the result is SendingFiles. When every item is uploaded, or the list is empty, the
     * result is Finished.
     */
    fun getStatus(): FeedbackServiceStateEnum {
        return if (getNumberOfNotCopiedFiles() > 0) FeedbackServiceStateEnum.PreparingFiles
        else if (getNumberOfFilesMarkedAsNotUploaded() > 0) FeedbackServiceStateEnum.SendingFiles
        else FeedbackServiceStateEnum.Finished
    }

    //status
    fun getNumberOfNotCopiedFiles(): Int = itemsToSend.filter { !it.copiedToCash }.size

    /**
     * Each count is a fresh linear scan of itemsToSend; the copied and not-copied counts always
     * add up to the list size, as do the uploaded pair.
     */
    fun getNumberOfCopiedFiles(): Int = itemsToSend.filter { it.copiedToCash }.size

    fun getNumberOfFilesMarkedAsNotUploaded(): Int = itemsToSend.filter { !it.uploaded }.size

    fun getNumberOfFilesMarkedAsUploaded(): Int = itemsToSend.filter { it.uploaded }.size

}
