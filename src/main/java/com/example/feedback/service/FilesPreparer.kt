/*
 * Copies the source data behind feedback items into a cache location before upload, choosing the
 * copy routine by each item's DataType, and reports back through callbacks. prepareDatabaseItem
 * hands the first Database item to an IO coroutine that copies it and then calls back with that
 * item. prepareFileToSend copies a whole list on the calling thread, reports progress after each
 * item, and finishes with the list. Both paths skip items whose destination copy already exists or
 * that are already flagged copiedToCash, and both change the items in place. removeCashDirectory
 * clears the cache through deleteCashDirectory.
 */
package com.example.feedback.service

import android.content.Context
import android.util.Log
import com.example.feedback.model.FeedbackItem
import com.example.feedback.utils.DataType
import com.example.feedback.utils.copyDbFile
import com.example.feedback.utils.copyDirectoryWithFiles
import com.example.feedback.utils.copyFile
import com.example.feedback.utils.deleteCashDirectory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class FilesPreparer(private val context: Context) {

    /**
     * Throws PrepareFileException when the list holds no Database item. Otherwise it returns at
     * once, and finishCallback runs later on an IO thread. Only the first Database item is
     * handled.
     */
    fun prepareDatabaseItem(items: List<FeedbackItem>, finishCallback: (FeedbackItem) -> Unit) {
        val item = items.firstOrNull { it.dataType == DataType.Database }

        if (item == null) {
            throw PrepareFileException("It's not a database type")
        }

        prepareDatabaseToSend(item, finishCallback)
    }

    private fun prepareDatabaseToSend(
        feedbackItem: FeedbackItem,
        finishCallback: (FeedbackItem) -> Unit
    ) {
        Log.d(
            "FeedbackActions",
            "prepare database: ${Thread.currentThread().name}"
        )
        // A new scope is created on each call and is not tied to any lifecycle, so the callback
        // runs on a Dispatchers.IO thread rather than the caller's.
        CoroutineScope(Dispatchers.IO).launch {
            val file = File(feedbackItem.destinationPath)
            Log.d(
                "FeedbackActions",
                "prepare: ${Thread.currentThread().name} ${feedbackItem.dataType} ${feedbackItem.filePath}"
            )
            // For example, an empty destinationPath with copiedToCash false leads to a copy. A
            // destination file that already exists skips the copy, and the item is still flagged
            // and passed back.
            if ((feedbackItem.destinationPath.isEmpty() || !file.exists()) && !feedbackItem.copiedToCash) {

                try {
                    copyDbFile(context, feedbackItem.fileName, feedbackItem)
                } catch (e: Exception) {
                    Log.e("FeedbackActions", "database copy failed", e)
                    // After a failure the item stays unflagged and finishCallback is not called
                    // for it.
                    return@launch
                }
            }
            feedbackItem.copiedToCash = true
            Log.d(
                "FeedbackActions",
                "end preparing files ${Thread.currentThread().name}"
            )

            finishCallback(feedbackItem)
        }
    }


    /**
     * Locks on this instance, so concurrent calls run one after another, and each call blocks its
     * thread until every copy is done.
     */
    @Synchronized
    fun prepareFileToSend(
        items: List<FeedbackItem>,
        finishCallback: (List<FeedbackItem>) -> Unit,
        progressCallback: (copied: Int, total: Int, item: FeedbackItem) -> Unit
    ) {
        Log.d(
            "FeedbackActions",
            "start preparing files ${Thread.currentThread().name}"
        )
        items.forEach {
            val file = File(it.destinationPath)
            Log.d("FeedbackActions", "prepare: ${Thread.currentThread().name} $it")
            if (!File(it.filePath).exists()) {
                Log.w("FeedbackActions","File not exists: $it")
                it.uploaded = true // nothing to upload, so it does not hold the completion back
            } else if ((it.destinationPath.isEmpty() || !file.exists()) && !it.copiedToCash) {
                try {
                    // The same skip rule as the database path applies here: a copy happens only
                    // when no destination copy exists and the item is not yet cached.
                    when (it.dataType) {
                        DataType.Directory -> copyDirectoryWithFiles(context, it)
                        DataType.File -> copyFile(context, it)
                        DataType.Database -> copyDbFile(context, it.fileName, it)
                    }
                } catch (e: Exception) {
                    Log.e("FeedbackActions", "copy failed: $it", e)
                    it.uploaded = true // nothing whole to upload, as for a missing source
                }
            }
            // Missing sources are marked as handled too, so progress still reaches the total
            it.copiedToCash = true
            // The count covers the whole list, so items that were already cached before the call
            // count from the start. With [A, B already cached, C], the reports are 2/3 after A,
            // 2/3 after B and 3/3 after C.
            progressCallback(items.filter { item -> item.copiedToCash }.size, items.size, it)
        }
        Log.d(
            "FeedbackActions",
            "end preparing files ${Thread.currentThread().name}"
        )

        // Receives the same list with every item now flagged copiedToCash; items that were missing
        // or failed to copy also have uploaded set.
        finishCallback(items)
    }

    /**
     * Uses the context passed in here, not the one given to the constructor.
     */
    fun removeCashDirectory(context: Context) {
        deleteCashDirectory(context)
    }
}
