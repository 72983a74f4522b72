/*
 * Serializable pair of a numeric id, held as serverId, and an email.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PlayerInfo(
    @SerializedName("id")
    val serverId: Long,
    @SerializedName("email")
    val email: String,
) : Serializable
