/*
 * Successful Token subtype; expiresIn is a var, so its value can be changed after parsing.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    var expiresIn: Long,
    @SerializedName("access_token")
    val accessToken: String
): Token()
