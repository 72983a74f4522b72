/*
 * Lists the kinds of feedback content, each paired with a short lowercase description label.
 */
package com.example.feedback.utils

enum class FileType (val description: String) {
    RadarLogs("radar_logs"),
    WSLogs("ws_logs"),
    Settings("settings"),
    Database("database"),
    PRCs("prc"),
    RawSamples("raw"),
    Multiple(""),
    Video("video"),
    Other("other")
}
