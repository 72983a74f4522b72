/*
 * Gson body for a token request, serialized with snake_case keys.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Not a data class, so equality is by identity and toString prints no fields.
 */
class Authorization(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("client_id")
    val clientId: Int,
    @SerializedName("client_secret")
    val clientSecret: String,
    @SerializedName("scope")
    val scope: String,
) : Serializable
