/*
 * Declares the operations the feedback client needs: getting a token per scope, then creating a
 * feedback, uploading its files and marking it processed. The last three each return a Call for
 * the caller to execute.
 */
package com.example.feedback.api

import com.example.feedback.api.models.Feedback
import com.example.feedback.api.models.FeedbackResponse
import com.example.feedback.api.models.TokenResponse
import com.example.feedback.api.models.UploadFileResponse
import com.example.feedback.model.FeedbackItem
import retrofit2.Call

interface ApiMethods {

    fun authorize(scope: AuthorizationScopes): TokenResponse?

    fun createFeedback(token: String, feedback: Feedback): Call<FeedbackResponse>

    fun uploadFile(
        authorizationToken: String,
        uuid: String,
        feedbackItem: FeedbackItem,
        filePath: String
    ): Call<UploadFileResponse>

    fun setProcessState(token: String, feedbackUUID: String): Call<String>
}
