/*
 * Declares the Retrofit endpoints of the feedback service. A form-encoded client-credentials token
 * request comes first. Authorized calls then create a feedback, upload files to it by its
 * identifier in the path, and mark it for processing. Every endpoint sends the X-Requested-With
 * header.
 */
package com.example.feedback.api

import com.example.feedback.api.models.Feedback
import com.example.feedback.api.models.FeedbackResponse
import com.example.feedback.api.models.TokenResponse
import com.example.feedback.api.models.UploadFileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface Api {

    /**
     * A suspend function returning the raw Response, so HTTP errors do not throw and the caller
     * must check the status and read the body or error body itself.
     */
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("oauth/token")
    suspend fun getToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: Int,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String,
    ): Response<TokenResponse>

    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("api/v1/feedback")
    fun createFeedback(
        @Header("Authorization") authorizationToken: String,
        @Body feedback: Feedback
    ): Call<FeedbackResponse>

    /**
     * Multipart upload: the file part carries its own form-data name, while size and name travel
     * as named text parts, and both path segments fill the URL template.
     */
    @Headers("X-Requested-With:XMLHttpRequest")
    @Multipart
    @POST("api/v1/feedback/{feedback}/upload/{type}")
    fun sendFeedbackFile(
        @Header("Authorization") authorizationToken: String,
        @Path("feedback") uuid: String,
        @Path("type") type: String,
        @Part file: MultipartBody.Part,
        @Part("size") size: RequestBody,
        @Part("name") fileName: RequestBody,
    ): Call<UploadFileResponse>

    @Headers("X-Requested-With:XMLHttpRequest")
    @PUT("api/v1/feedback/{feedback}/process")
    fun setProcessState(
        @Header("Authorization") authorizationToken: String,
        @Path("feedback") uuid: String
    ): Call<String>
}
