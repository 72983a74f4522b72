package com.example.feedback.utils

/**
 * Blocks until one ping ends; any exception counts as offline. The host pinged is the setting
 * feedback.ping.host (system property) or FEEDBACK_PING_HOST (environment variable), else google.com.
 */
fun isNetworkEnabled(): Boolean {
    return try {
        val host = System.getProperty("feedback.ping.host") ?: System.getenv("FEEDBACK_PING_HOST") ?: "google.com"
        val process = Runtime.getRuntime().exec("ping -c 1 $host")
        process.waitFor() == 0
    } catch (exception: Exception) {
        false
    }
}
