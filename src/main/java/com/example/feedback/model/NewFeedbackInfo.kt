package com.example.feedback.model

/**
 * The feedback record the API created; uuid names it in the upload and process calls.
 */
data class NewFeedbackInfo(
    val feedbackCreatedAt: String,
    val appName: String,
    val appVer: String,
    val osName: String,
    val osVer: String,
    val updatedAt: String,
    val createdAt: String,
    val id: Int,
    val uuid: String
)
