/*
 * Error-shaped Token subtype, sibling of TokenResponse, so one Token value can hold either
 * outcome; Gson fills four strings.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName

data class TokenErrorResponse(
    @SerializedName("error")
    val error: String,
    @SerializedName("error_description")
    val errorDescription: String,
    @SerializedName("hint")
    val hint: String,
    @SerializedName("message")
    val message: String
): Token()
