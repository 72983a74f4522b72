/*
 * Gson model of the reporting app; version and environment serialize under the keys ver and env.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppInfo(
    @SerializedName("name")
    val name: String,

    @SerializedName("ver")
    val version: String,

    @SerializedName("env")
    val environment: String
) : Serializable
