/*
 * Per-field validation messages keyed by snake_case field names, with each list staying null when
 * its key is absent.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Null defaults let Kotlin callers build it with only some fields set.
 */
data class Errors(
    @SerializedName("feedback_created_at")
    val feedbackCreatedAt: List<String>? = null,
    @SerializedName("app_name")
    val appName: List<String>? = null,
    @SerializedName("app_ver")
    val appVersion: List<String>? = null,
    @SerializedName("os_name")
    val osName: List<String>? = null,
    @SerializedName("os_ver")
    val osVersion: List<String>? = null
) : Serializable
