package com.example.feedback.model

/**
 * The app that sends feedback: code is its name for the API. Its OAuth client id and secret are
 * settings: the system properties feedback.client.id and feedback.client.secret, or the
 * environment variables FEEDBACK_CLIENT_ID and FEEDBACK_CLIENT_SECRET.
 */
enum class BusinessAppName(val code: String) {
    MevoGolf("mevo_golf");

    val appId: Int
        get() = (System.getProperty("feedback.client.id") ?: System.getenv("FEEDBACK_CLIENT_ID"))?.toIntOrNull() ?: 0

    val clientSecret: String
        get() = System.getProperty("feedback.client.secret") ?: System.getenv("FEEDBACK_CLIENT_SECRET") ?: ""
}
