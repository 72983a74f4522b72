/*
 * Gson-parsed feedback record; @SerializedName maps each snake_case JSON key to a property.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName

/**
 * All timestamps stay unparsed strings, and the app_codename key fills appName.
 */
data class FeedbackResponse(
    @SerializedName("feedback_created_at")
    val feedbackCreatedAt: String,

    @SerializedName("app_codename")
    val appName: String,

    @SerializedName("app_ver")
    val appVer: String,

    @SerializedName("os_name")
    val osName: String,

    @SerializedName("os_ver")
    val osVer: String,

    @SerializedName("updated_at")
    val updatedAt: String,

    @SerializedName("created_at")
    val createdAt: String,

    @SerializedName("id")
    val id: Int,

    @SerializedName("uuid")
    val uuid: String
)
