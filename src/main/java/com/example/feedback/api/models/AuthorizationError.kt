/*
 * Gson model of an authorization failure body with four string fields.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills fields reflectively, so a missing key can still leave a field null despite its
 * non-null Kotlin type.
 */
data class AuthorizationError(
    @SerializedName("error")
    val error: String,
    @SerializedName("error_description")
    val errorDescription: String,
    @SerializedName("hint")
    val hint: String,
    @SerializedName("message")
    val message: String,
): Serializable
