package com.example.feedback.service

/**
 * Log tag shared with the extension functions in FeedbackServiceExt.
 */
const val TAG = "FeedbackService"
private const val channelId = "com.cytevia.feedback.service"
