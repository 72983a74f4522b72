/*
 * Implements ApiMethods over the Retrofit Api by turning app-level data into requests. authorize
 * returns the token that AuthTokenHandler holds for a scope. If none is held, it fetches one with
 * the app's id and secret and then stores it. The other methods build and return Calls that are
 * not yet executed, which the caller runs while passing the token string itself.
 */
package com.example.feedback.api

import android.util.Log
import com.example.feedback.api.exception.TokenException
import com.example.feedback.api.models.Feedback
import com.example.feedback.api.models.FeedbackResponse
import com.example.feedback.api.models.TokenErrorResponse
import com.example.feedback.api.models.TokenResponse
import com.example.feedback.api.models.UploadFileResponse
import com.example.feedback.api.service.AuthTokenHandler
import com.example.feedback.model.BusinessAppName
import com.example.feedback.model.FeedbackItem
import com.example.feedback.utils.DataType
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import java.io.File

class ApiConnection(
    private val api: Api,
    private val businessAppName: BusinessAppName,
    private val tokenHandler: AuthTokenHandler,
) : ApiMethods {

    override fun authorize(scope: AuthorizationScopes): TokenResponse? =
        runBlocking {
            // Reuse the cached token for this scope if there is one
            val latestToken = tokenHandler.get(scope)
            if (latestToken != null) {
                return@runBlocking latestToken
            }

            val response = api.getToken(
                grantType = GRAND_TYPE,
                clientId = businessAppName.appId,
                clientSecret = businessAppName.clientSecret,
                scope = scope.description
            )
            // On success the body is stored under the scope before being returned. On failure the
            // error JSON is parsed into TokenErrorResponse and thrown as TokenException, so the
            // caller gets either a token or an exception.
            if (response.isSuccessful) {
                response.body()!!.also {
                    tokenHandler.put(scope, it)
                }
            } else {
                with(response.errorBody()!!) {
                    val errorResponse = (Gson()).fromJson(string(), TokenErrorResponse::class.java)
                    throw TokenException(errorResponse.toString(), errorResponse)
                }
            }
        }

    override fun createFeedback(token: String, feedback: Feedback): Call<FeedbackResponse> =
        runBlocking {
            api.createFeedback(token, feedback)
        }

    override fun uploadFile(
        authorizationToken: String,
        uuid: String,
        feedbackItem: FeedbackItem,
        filePath: String
    ): Call<UploadFileResponse> =
        runBlocking {
            val feedbackFile = getFile(feedbackItem, filePath)
            Log.d("FeedbackActions", "uploadFile uuid = $uuid description = ${feedbackItem.fileType.description}, ${feedbackFile.absolutePath}")

            val requestFile = feedbackFile.asRequestBody()
            // The sent file name is the item's fileName plus the text after the last dot of
            // filePath. For example, item "log" with path /a/b.tar.gz gives "log.gz", while a path
            // with no dot appends the whole path, as in "log./a/b".
            val body = MultipartBody.Part.createFormData(
                "file",
                "${feedbackItem.fileName}.${filePath.split(".").last()}",
                requestFile
            )

            // Size is the file length in bytes, written as decimal text.
            val size = feedbackFile.length().toInt().toString().toRequestBody()
            val fileType = feedbackItem.fileType.name.toRequestBody()

            api.sendFeedbackFile(authorizationToken, uuid, feedbackItem.fileType.description, body, size, fileType)
        }

    override fun setProcessState(token: String, feedbackUUID: String): Call<String> =
        runBlocking {
            api.setProcessState(token, feedbackUUID)
        }

    /**
     * Database items upload the first entry of zipPath and ignore filePath. Directory and File
     * items both use filePath.
     */
    private fun getFile(feedbackItem: FeedbackItem, filePath: String): File = when (feedbackItem.dataType) {
        DataType.Database -> {
            File(feedbackItem.zipPath[0])
        }
        DataType.Directory -> {
            File(filePath)
        }
        DataType.File -> {
            File(filePath)
        }
    }
}
