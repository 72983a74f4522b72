/*
 * Top-level feedback payload that nests AppInfo, OsInfo and an optional PlayerInfo under app, os
 * and player.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * createdAt is sent as a preformatted string, topic and lastUsedSensor are nullable Ints, and the
 * hardwareInfo and userMessage defaults apply only when built from Kotlin.
 */
data class Feedback(
    @SerializedName("feedback_created_at")
    val createdAt: String,

    @SerializedName("app")
    val appInfo: AppInfo,

    @SerializedName("os")
    val osInfo: OsInfo,

    @SerializedName("player")
    val playerInfo: PlayerInfo?,

    @SerializedName("hw_info")
    val hardwareInfo: String = "",

    @SerializedName("user_msg")
    val userMessage: String = "",

    @SerializedName("topic")
    val topic: Int?,

    @SerializedName("last_sensor")
    val lastUsedSensor: Int?
) : Serializable
