/*
 * Builds and launches ACTION_SEND intents that share one video file, exposed through a
 * FileProvider under the "com.cytevia.mevo.provider" authority, with a subject, title and text
 * made of the app name plus the current session's display name. The video path is held in a
 * lateinit field, so setWatermarkedVideoPath must be called before either share method or the
 * field access throws. shareWithPackage sends to one package through getShareIntent, while
 * shareWithOtherOptions offers every installed video-send handler outside its exclusion list.
 * isPackageInstalled and getAppNameByPackage are lookups for choosing and labelling targets.
 */
package com.cytevia.mevo.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import com.cytevia.mevo.R
import java.io.File

/**
 * Package names are compared with lowercased queried package names and passed to setPackage; the
 * last four constants have no label in getAppNameByPackage.
 */
const val YOUTUBE_PACKAGE="com.google.android.youtube"
const val WHATS_APP_PACKAGE="com.whatsapp"
const val INSTAGRAM_PACKAGE="com.instagram.android"
const val TWITTER_PACKAGE="com.twitter.android"
const val FACEBOOK_PACKAGE="com.facebook.katana"
const val LINKEDIN_PACKAGE="com.linkedin.android"
const val SNAPCHAT_PACKAGE="com.snapchat.android"
const val GMAIL="com.google.android.gm"
const val SKYPE_PACKAGE="com.skype.raider"

class ShareManager(private val context: Context) {
    private lateinit var watermarkedVideoPath: String

    fun setWatermarkedVideoPath(path: String) {
        watermarkedVideoPath = path
    }

    fun shareWithOtherOptions() {
        // packages that have their own share buttons and are left out of the generic chooser
        val targetShareList = mutableListOf(FACEBOOK_PACKAGE, INSTAGRAM_PACKAGE, TWITTER_PACKAGE, YOUTUBE_PACKAGE, WHATS_APP_PACKAGE)
        // Holds one package-bound intent per queried activity whose package is not excluded; the
        // first becomes the chooser's main intent and the rest become its initial intents.
        val intentList = ArrayList<Intent>()
        val typeIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
        }

        context.packageManager.queryIntentActivities(typeIntent, 0).map {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "video/*"
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + CurrentSessionManager.getCurrentSession()!!.displayName)
            intent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.app_name) + " " + CurrentSessionManager.getCurrentSession()!!.displayName)
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + CurrentSessionManager.getCurrentSession()!!.displayName)

            intent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    context,
                    "com.cytevia.mevo.provider",
                    File(watermarkedVideoPath)
                )

            )
            // Lowercased before the lookup, so a package reported with mixed case still matches
            // the lowercase constants in targetShareList.
            val packageName = it.activityInfo.packageName.lowercase()
            if (!targetShareList.contains(packageName)) {
                intent.setPackage(packageName)
                intentList.add(intent)
            }
        }

        // Splitting the list keeps every target in the chooser: with three intents, the first is
        // the base and the other two are passed as EXTRA_INITIAL_INTENTS.
        val chooserIntent = Intent.createChooser(intentList[0], context.getString(R.string.app_name))
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.drop(1).toTypedArray())

        context.startActivity(chooserIntent)
    }

    /**
     * Returns false, after printing the stack trace, only when getPackageInfo throws
     * NameNotFoundException; any other exception propagates to the caller.
     */
    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * type is the target package name; for SNAPCHAT_PACKAGE the explicit component overrides
     * package-based resolution and names that activity directly, and in every case the intent is
     * still wrapped in a chooser.
     */
    fun shareWithPackage(type: String) {
        val shareIntent = getShareIntent(File(watermarkedVideoPath))
        shareIntent.apply {
            setPackage(type)
            if (type==SNAPCHAT_PACKAGE){
                // launch snapchat sharing activity
                component=ComponentName(SNAPCHAT_PACKAGE,"com.snapchat.android.LandingPageActivity")
            }
        }
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(R.string.app_name)
            )
        )
    }

    /**
     * Reads the current session on each call and applies !!, so it throws if no session is active;
     * all three text extras carry the same app-name-plus-session string.
     */
    private fun getShareIntent(file: File): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + CurrentSessionManager.getCurrentSession()!!.displayName)
            putExtra(Intent.EXTRA_TITLE, context.getString(R.string.app_name) + " " + CurrentSessionManager.getCurrentSession()!!.displayName)
            putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + CurrentSessionManager.getCurrentSession()!!.displayName)
            putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    context,
                    "com.cytevia.mevo.provider",
                    file
                )
            )
        }
        return shareIntent
    }

    /**
     * Maps the five constants that have string resources to a display label; any other package,
     * including the remaining four constants, gives an empty string.
     */
    fun getAppNameByPackage(packageName:String):String{
        return when(packageName){
            YOUTUBE_PACKAGE->context.getString(R.string.youtube)
            WHATS_APP_PACKAGE->context.getString(R.string.whats_app)
            INSTAGRAM_PACKAGE->context.getString(R.string.instagram)
            TWITTER_PACKAGE->context.getString(R.string.twitter)
            FACEBOOK_PACKAGE->context.getString(R.string.facebook)
            else->""
        }
    }
}
