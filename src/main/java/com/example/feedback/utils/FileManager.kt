/*
 * Keeps a list of FeedbackItem records as one JSON string in the default SharedPreferences, and
 * copies each item's source into an external cache folder, where it is zipped or copied as is.
 * getFileList and saveFeedbackList form a read-modify-write pair used by removeFirst and
 * saveDestinationPath. The copy functions set destinationPath and zipPath and write them back, and
 * deleteCacheFiles later removes those same paths. The same preferences also hold reboot and
 * update flags and an authorization token string under their own keys.
 */
package com.example.feedback.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log

import com.example.feedback.model.FeedbackItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.IOException

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel

import org.apache.commons.io.FileUtils

private const val FILES_KEY = "KEY_FEEDBACK_ITEMS"
private const val REBOOT_KEY = "reboot_key"
private const val UPDATE_KEY = "update_key"
private const val AUTHORIZATION_TOKEN_KEY = "authorization_token_key"

// Maximum size in bytes of one part of a split zip archive
private const val FILE_PART = 100000000L




internal fun saveFeedbackList(context: Context, list: MutableList<FeedbackItem>) {
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    // apply writes to disk in the background, but a getFileList call made right after it already
    // reads the new list.
    preferences.edit().putString(FILES_KEY, feedbackListToJsonString(list)).apply()
}

internal fun feedbackListToJsonString(list: MutableList<FeedbackItem>): String =
    Gson().toJson(list)

internal fun getFileList(context: Context): MutableList<FeedbackItem> {
    val preferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    // Null means nothing has been saved yet, and an empty list is returned.
    val jsonList = preferences.getString(FILES_KEY, null)
    if (jsonList != null) {
        // The TypeToken keeps the element type, so Gson builds FeedbackItem objects instead of
        // generic maps.
        val typeToken = object : TypeToken<List<FeedbackItem>>() {}.type
        return Gson().fromJson<Any>(jsonList, typeToken) as MutableList<FeedbackItem>
    }
    return mutableListOf()
}

internal fun removeFirst(context: Context) {
    val list = getFileList(context)
    // On an empty list the preferences are left untouched.
    if (list.size > 0) {
        list.removeAt(0)
        saveFeedbackList(context, list)
    }
}

internal fun saveDestinationPath(context: Context, feedbackItem: FeedbackItem) {
    val list = getFileList(context)
    // Only the first item with the same fileName is updated; with no match the list is saved back
    // unchanged, so the item must already be stored for its paths to persist.
    val item = list.find { item -> item.fileName == feedbackItem.fileName }
    item?.destinationPath = feedbackItem.destinationPath
    item?.zipPath = feedbackItem.zipPath
    saveFeedbackList(context, list)
}

internal fun getFeedbackCacheDirectory(context: Context): File {
    val feedbackDirectory =
        File(context.externalCacheDir!!.absolutePath + File.separator + "feeedback")
    // mkdir creates only this last folder, so the external cache folder must already exist.
    if (!feedbackDirectory.exists()) feedbackDirectory.mkdir()
    return feedbackDirectory
}

internal fun copyDbFile(context: Context, databaseName: String, feedbackItem: FeedbackItem) {
    val actualFile = File(feedbackItem.filePath)
    val destinationFile =
        File(getFeedbackCacheDirectory(context), databaseName + ".sqlite")
    if (!destinationFile.exists())
        destinationFile.createNewFile()
    // copyFile overwrites the empty file made just above.
    FileUtils.copyFile(actualFile, destinationFile)
    // The archive is named after fileName, so every item needs a distinct fileName to keep its own
    // zip.
    val zipFile = ZipFile(File(getFeedbackCacheDirectory(context), feedbackItem.fileName + ".zip"))
    zipFile.addFile(destinationFile, ZipParameters().apply {
        compressionLevel = CompressionLevel.FASTEST
    })
    feedbackItem.let {
        it.destinationPath = destinationFile.absolutePath
        // zipPath is replaced with this single archive path.
        it.zipPath = mutableListOf(zipFile.file.absolutePath)
        saveDestinationPath(context, it)
    }
}

internal fun copyDirectoryWithFiles(context: Context, feedbackItem: FeedbackItem) {
    val feedbackDirectory = getFeedbackCacheDirectory(context)
    val itemDirectory = getItemDirectory(feedbackDirectory, feedbackItem)
    FileUtils.copyDirectory(File(feedbackItem.filePath), itemDirectory)
    val zipFile = ZipFile(File(feedbackDirectory, feedbackItem.fileName + ".zip"))
    val parameters = ZipParameters().apply {
        compressionLevel = CompressionLevel.FASTEST
    }
    try {
        // true asks for a split archive with each part at most FILE_PART bytes. For example,
        // 250,000,000 bytes of compressed data gives three parts.
        zipFile.createSplitZipFileFromFolder(itemDirectory, parameters, true, FILE_PART)
        val splitZipFiles = zipFile.splitZipFiles
        Log.d("FeedbackActions", "Zipped files: ${splitZipFiles.size}\n$splitZipFiles")
    } catch (e: Exception) {
        e.printStackTrace()
        // Rethrowing skips the path updates below, so the stored item keeps its old paths.
        throw e
    }
    feedbackItem.destinationPath = itemDirectory.absolutePath
    // Unlike copyDbFile, this adds to any existing zipPath entries instead of replacing them.
    zipFile.splitZipFiles.forEach {
        feedbackItem.zipPath.add(it.absolutePath)
    }
    saveDestinationPath(context, feedbackItem)
}

internal fun copyFile(context: Context, feedbackItem: FeedbackItem) {
    val feedbackDirectory = getFeedbackCacheDirectory(context)
    val feedbackItemDirectory = getItemDirectory(feedbackDirectory, feedbackItem)
    FileUtils.copyFileToDirectory(File(feedbackItem.filePath), feedbackItemDirectory)
    val index = feedbackItem.filePath.lastIndexOf('.')
    // An extension is taken only from a dot after the last separator. For example, "/a/b.log"
    // gives "log", while "/a.d/file" gives none.
    if (index > 0 && index > feedbackItem.filePath.lastIndexOf(File.separatorChar)) {
        feedbackItem.extension = feedbackItem.filePath.substring(index + 1)
    }
    feedbackItem.let {
        it.destinationPath = feedbackItemDirectory.absolutePath
        val list = feedbackItem.filePath.split(File.separator)
        // No archive is made here; zipPath points at the copied file itself.
        it.zipPath = mutableListOf(
            feedbackItemDirectory.absolutePath + File.separator + list[list.size - 1]
        )
        saveDestinationPath(context, it)
    }
}

private fun getItemDirectory(feedbackDirectory: File, feedbackItem: FeedbackItem): File{
    val feedbackItemDirectory =
        File(feedbackDirectory.absolutePath + File.separator + feedbackItem.fileType.name)
    if (!feedbackItemDirectory.exists()) feedbackItemDirectory.mkdir()
    return feedbackItemDirectory
}

internal fun deleteCacheFiles(feedbackItem: FeedbackItem) {
    try {
        // Both calls are in one try block, so the first failure stops the remaining deletions.
        forceDeleteFile(feedbackItem.destinationPath)
        feedbackItem.zipPath.forEach { forceDeleteFile(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@Throws(IOException::class)
private fun forceDeleteFile(filePath: String) {
    // An empty path, such as one never set, is skipped.
    if (filePath.isNotEmpty()) {
        val file = File(filePath)
        if (file.exists()) FileUtils.forceDelete(file)
    }
}

internal fun saveReboot(context: Context) {
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    preferences.edit().putBoolean(REBOOT_KEY, true).apply()
}

internal fun saveUpdate(context: Context) {
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    preferences.edit().putBoolean(UPDATE_KEY, true).apply()
}

internal fun saveAuthorizationToken(context: Context, token: String) {
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    preferences.edit().putString(AUTHORIZATION_TOKEN_KEY, token).apply()
}

internal fun getAuthorizationToken(context: Context) : String {
    val preferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    // The default "" means an empty string is returned when no token has been saved.
    return preferences.getString(AUTHORIZATION_TOKEN_KEY, "")!!
}

internal fun deleteCashDirectory(context: Context){
    val cashDirectory = getFeedbackCacheDirectory(context)
    // getFeedbackCacheDirectory recreates the folder first, so it usually exists here.
    if(cashDirectory.exists()){
        Log.d("FeedbackActions", "cashDirectory.exists() = ${cashDirectory.exists()}")
        if(cashDirectory.isDirectory) {
            Log.d("FeedbackActions", "cashDirectory.isDirectory = ${cashDirectory.isDirectory}")
            deleteDirRecursive(cashDirectory)
        }
    }

}



internal fun deleteDirRecursive(dir: File){
    val files = dir.listFiles()
    // Contents are removed depth first because File.delete does not remove a non-empty directory.
    for (file in files) {
        if (file.isDirectory) {
            deleteDirRecursive(file)
        } else {
            file.delete()
        }
    }
    dir.delete()
}
