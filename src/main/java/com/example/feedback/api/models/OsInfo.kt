/*
 * Gson maps the name and ver JSON keys onto this Serializable OS descriptor.
 */
package com.example.feedback.api.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OsInfo(
    @SerializedName("ver")
    val version: String,
    @SerializedName("name")
    val name: String
) : Serializable
