/*
 * Wraps the feedback API in three operations: creating a feedback record, uploading its files, and
 * marking it as processed. Each public method first obtains a token for its scope through
 * getToken, then enqueues a Retrofit call and reports the outcome only through the caller's
 * callback, never through a return value. createFeedback builds the request body from the shared
 * configuration and yields a NewFeedbackInfo, whose uuid uploadFiles and setProcessState send with
 * their requests. uploadFiles changes the passed FeedbackItem objects as responses arrive, so
 * those items are state shared by all of its callbacks.
 */
package com.example.feedback.service

import android.util.Log
import com.example.feedback.FeedbackFactory
import com.example.feedback.api.ApiConnection
import com.example.feedback.api.AuthorizationScopes
import com.example.feedback.api.exception.TokenException
import com.example.feedback.api.models.AppInfo
import com.example.feedback.api.models.Feedback
import com.example.feedback.api.models.FeedbackErrorResponse
import com.example.feedback.api.models.FeedbackResponse
import com.example.feedback.api.models.OsInfo
import com.example.feedback.api.models.PlayerInfo
import com.example.feedback.api.models.Token
import com.example.feedback.api.models.TokenErrorResponse
import com.example.feedback.api.models.TokenResponse
import com.example.feedback.api.models.UploadFileResponse
import com.example.feedback.model.FeedbackItem
import com.example.feedback.model.NewFeedbackInfo
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The configuration is read only when createFeedback builds its request body; the other operations
 * use just the connection.
 */
internal class FeedbackActions(private val apiConnection: ApiConnection, private val configuration: FeedbackFactory.FeedbackConfiguration) {

    /**
     * The callback gets null on a token error, a transport failure or a non-2xx status, and the
     * mapped response body otherwise.
     */
    fun createFeedback(hardwareInfo: String = "", userMessage: String = "", topic: FeedbackFactory.Topic,
                       sensorMode: FeedbackFactory.SensorMode, callback: (NewFeedbackInfo?) -> Unit) {

        // runBlocking holds the calling thread until getToken and the enqueue call return; the
        // response itself arrives later in the Retrofit callback.
        runBlocking {
            getToken(AuthorizationScopes.CreateFeedback) { token ->

                when (token) {
                    is TokenResponse -> {
                        val feedback = toFeedbackObject(configuration, hardwareInfo, userMessage, topic, sensorMode)
                        Log.e("FeedbackActions", feedback.toString())
                        apiConnection.createFeedback(token.accessToken, feedback).enqueue(object: Callback<FeedbackResponse> {
                            override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                                Log.d("FeedbackActions", "onFailure ${t.message}")
                                callback(null)
                            }

                            override fun onResponse(
                                call: Call<FeedbackResponse>,
                                response: Response<FeedbackResponse>
                            ) {
                                if (response.isSuccessful) {
                                    callback(response.body()!!.toFeedbackInfo())
                                } else {
                                    // The error body is parsed only so it can be logged;
                                    // unparseable JSON becomes null, and the caller receives null
                                    // either way.
                                    val error = try {
                                        Gson().fromJson(response.errorBody()!!.string(), FeedbackErrorResponse::class.java)
                                    } catch (e: JsonParseException) {
                                        null
                                    }
                                    Log.d("FeedbackActions", "error  = $error")
                                    callback(null)
                                }
                            }
                        })
                    }
                    is TokenErrorResponse -> {
                        // No request is sent when authorization returns an error token.
                        callback(null)
                    }
                }
            }
        }
    }

    /**
     * A FeedbackItem counts as done once every path in zipPath has been answered.
     * uploadFinishedCallback(true) fires once no item in the list still has uploaded set to false,
     * and at once for an empty list.
     */
    fun uploadFiles(newFeedbackInfo: NewFeedbackInfo, feedbackItems: List<FeedbackItem>, uploadFinishedCallback: (Boolean) -> Unit, uploadProgress: () -> Unit)  {

        runBlocking {
            getToken(AuthorizationScopes.UploadFeedbackItem) { token ->

                when (token) {
                    is TokenResponse -> {
                        // For an empty list the finish callback fires here, and the forEach below
                        // then does nothing.
                        if (feedbackItems.isEmpty()) {
                            uploadFinishedCallback(true)
                        }
                        // One request goes out per path of every item, all with the same token, so
                        // an item with three paths sends three uploads.
                        feedbackItems.forEach { feedbackItem ->
                            feedbackItem.zipPath.forEach { filePath ->
                                apiConnection.uploadFile(token.accessToken, newFeedbackInfo.uuid, feedbackItem, filePath).enqueue(object: Callback<UploadFileResponse> {
                                    override fun onFailure(call: Call<UploadFileResponse>, t: Throwable) {
                                        Log.d("FeedbackActions", "onFailure ${t.message}")
                                        // A transport failure still marks the item as uploaded, so
                                        // it stops holding back the completion check; the failed
                                        // path stays in zipPath.
                                        feedbackItem.tryUploaded = true
                                        feedbackItem.uploaded = true

                                        uploadProgress()

                                        // Completion is judged over the whole list, not just this
                                        // item, so finish fires only once every item has uploaded
                                        // set to true.
                                        val process = feedbackItems.filter { !it.uploaded }
                                        if (process.isEmpty()) {
                                            Log.d("FeedbackActions", "failure upload all files finished")
                                            uploadFinishedCallback(true)
                                        }
                                    }

                                    override fun onResponse(
                                        call: Call<UploadFileResponse>,
                                        response: Response<UploadFileResponse>
                                    ) {
                                        // The suffix after the last dot is logged as the
                                        // extension, e.g. "dir/a.zip" gives "zip".
                                        Log.d("FeedbackActions", "onResponse ${response.body()}, ${feedbackItem.fileType}, success = ${response.isSuccessful}, file = ${feedbackItem.fileName}.${filePath.split(".").last()}")
                                        // Any HTTP response, success or not, removes its path, so
                                        // the item is settled only when its last path answers:
                                        // with zipPath [a.zip, b.zip], the first answer leaves
                                        // size 1 and nothing happens, the second leaves size 0.
                                        feedbackItem.zipPath.remove(filePath)
                                        if (feedbackItem.zipPath.size == 0) {
                                            feedbackItem.tryUploaded = true
                                            // The item's uploaded flag takes the status of that
                                            // last response only, whatever the earlier paths
                                            // returned.
                                            feedbackItem.uploaded = response.isSuccessful

                                            uploadProgress()
                                            val process = feedbackItems.filter { !it.uploaded }
                                            if (process.isEmpty()) {
                                                Log.d("FeedbackActions", "upload all files finished")
                                                uploadFinishedCallback(true)
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                    else -> {
                        // Any non-TokenResponse token reports false, and no file is sent.
                        uploadFinishedCallback(false)
                    }
                }
            }
        }

    }

    /**
     * finished receives true only for a 2xx response, and false on a token error or a transport
     * failure.
     */
    fun setProcessState(newFeedbackInfo: NewFeedbackInfo, finished: (Boolean) -> Unit) {
        runBlocking {
            getToken(AuthorizationScopes.UpdateFeedback) { token ->

                when (token) {
                    is TokenResponse -> {
                        apiConnection.setProcessState(token.accessToken, newFeedbackInfo.uuid)
                            .enqueue(object : Callback<String> {
                                override fun onFailure(call: Call<String>, t: Throwable) {
                                    Log.d("FeedbackActions", "onFailure ${t.message}")
                                    finished(false)
                                }

                                override fun onResponse(
                                    call: Call<String>,
                                    response: Response<String>
                                ) {
                                    Log.d(
                                        "FeedbackActions",
                                        "Set feedback as process ${response.isSuccessful}"
                                    )
                                    finished(response.isSuccessful)
                                }
                            })
                    }
                    else -> {
                        finished(false)
                    }
                }
            }
        }
    }

    /**
     * Authorization runs synchronously; a TokenException is turned into its error token, so
     * callers see either Token subtype, while a null result from authorize invokes no callback at
     * all.
     */
    private fun getToken(scope: AuthorizationScopes, callback: (Token) -> Unit)  {
        try {
            val response = apiConnection.authorize(scope)
            if (response != null) {
                callback(response)
            }
        } catch (e: TokenException) {
            callback(e.error)
        }
    }

    /**
     * A player is attached only when the email is neither null nor empty; playerId is passed as it
     * is, without a check.
     */
    private fun getPlayerInfo(configuration: FeedbackFactory.FeedbackConfiguration): PlayerInfo? {
        if (!configuration.playerEmail.isNullOrEmpty()) {
            return PlayerInfo(configuration.playerId, configuration.playerEmail)
        }
        return null
    }

    /**
     * Combines app, OS and player data from the configuration with the call's own arguments; topic
     * and sensor mode are sent as their codes.
     */
    private fun toFeedbackObject(configuration: FeedbackFactory.FeedbackConfiguration, hardwareInfo: String = "",
                         userMessage: String = "", topic: FeedbackFactory.Topic, sensorMode: FeedbackFactory.SensorMode): Feedback {
        val feedbackCreatedAt = getCreateDate()
        val appInfo = AppInfo(
            configuration.appName.code, configuration.appVersion,
            configuration.appEnvironment.description)
        val osInfo = OsInfo(configuration.osVersion, configuration.osName)
        val playerInfo = getPlayerInfo(configuration)

        return Feedback(
            createdAt = feedbackCreatedAt,
            appInfo = appInfo,
            osInfo = osInfo,
            playerInfo = playerInfo,
            hardwareInfo = hardwareInfo,
            userMessage = userMessage,
            topic = topic.code,
            lastUsedSensor = sensorMode.code
        )
    }

    /**
     * A new formatter is made on each call, set to UTC with Locale.US digits, giving a 24-hour
     * timestamp with no zone suffix.
     */
    private fun getCreateDate(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        return sdf.format(Date(System.currentTimeMillis()))
    }

    /**
     * The constructor arguments are positional, so their order here must match NewFeedbackInfo's
     * parameter order.
     */
    private fun FeedbackResponse.toFeedbackInfo(): NewFeedbackInfo {
        return NewFeedbackInfo(this.feedbackCreatedAt, this.appName,
            this.appVer, this.osName, this.osVer, this.updatedAt, this.createdAt,
            this.id, this.uuid)
    }
}
