package com.example.feedback.utils

/**
 * Blocks until one ping ends; any exception counts as offline.
 */
fun isNetworkEnabled(): Boolean {
    return try {
        val process = Runtime.getRuntime().exec("ping -c 1 google.com")
        process.waitFor() == 0
    } catch (exception: Exception) {
        false
    }
}
