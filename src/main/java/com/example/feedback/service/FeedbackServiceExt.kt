/*
 * Runs one feedback upload through FeedbackService. Callers save the configuration, items and
 * texts into FeedbackState, then start the service in the foreground. The service then creates the
 * feedback record, uploads the unsent items and marks the feedback as in process, with each step
 * reporting through a callback. A null result or a thrown exception ends the run through stop().
 */
package com.example.feedback.service

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.content.ContextCompat

import com.example.feedback.FeedbackFactory
import com.example.feedback.model.FeedbackItem
import com.example.feedback.model.NewFeedbackInfo

fun runService(context: Context) {
    val intent = Intent(context, FeedbackService::class.java)
    ContextCompat.startForegroundService(context, intent)
}

fun runService(
    context: Context,
    configuration: FeedbackFactory.FeedbackConfiguration,
    items: List<FeedbackItem>,
    hardwareInformation: String,
    userInformation: String
) {
    // Every value is written to shared preferences before the service starts, so any FeedbackState
    // later built from this context reads them back in its init; earlier feedback info is reset to
    // null.
    val state = FeedbackState(context)
    state.setFeedbackConfiguration(configuration)
    state.setFeedbackItems(items)
    state.setNewFeedbackInfo(null)
    state.setHardWareInformation(hardwareInformation)
    state.setCustomUserMessage(userInformation)
    runService(context)
}

fun FeedbackService.createFeedbackInApi(callback: () -> Unit) {
    try {
        feedbackActions?.createFeedback(
            state.hardWareInfo,
            state.userMessage,
            state.configuration!!.topic,
            state.configuration!!.sensorMode
        ) { info: NewFeedbackInfo? ->
            Log.e(TAG, "feedback created $info")
            // The callback runs only after a non-null record is saved to state, which
            // uploadCashedFiles depends on through its feedbackInfo!! access.
            if (info != null) {
                state.setNewFeedbackInfo(info)
                callback.invoke()
            } else {
                stop()
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        stop()
    }
}

fun FeedbackService.uploadCashedFiles(
    finishCallback: (Boolean) -> Unit,
    progressCallback: () -> Unit
) {
    Log.e(TAG, "uploadCashedFiles")
    try {
        feedbackActions?.uploadFiles(
            state.feedbackInfo!!,
            getItemsNotSend(),
            finishCallback,
            progressCallback
        )
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        stop()
    }
}

/**
 * Items already marked uploaded are skipped, so calling this again after partial uploads passes
 * only the remaining ones.
 */
fun FeedbackService.getItemsNotSend(): List<FeedbackItem> = state.itemsToSend.filter { !it.uploaded }

fun FeedbackService.setFeedbackAsProcess() {
    Log.e(TAG, "setFeedbackAsProcess")
    try {
        feedbackActions?.let { actions ->
            state.feedbackInfo?.let { feedbackInfo ->
                actions.setProcessState(feedbackInfo) {
                    // The service stops whether or not the state change succeeded; clean() runs
                    // only when it did.
                    if (it)
                        clean()
                    stop()
                }
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        stop()
    }
}

/**
 * Clears the progress flag and cancels and drops the job before stopSelf, so nothing left running
 * keeps working after the service ends.
 */
fun FeedbackService.stop() {
    Log.w(TAG, "stop!!!!!")
    inProgress = false
    job?.cancel()
    job = null
    stopSelf()
}
