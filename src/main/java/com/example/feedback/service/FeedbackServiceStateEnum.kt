package com.example.feedback.service

/**
 * Where a feedback run stands (FeedbackState.getStatus).
 */
enum class FeedbackServiceStateEnum {
    PreparingFiles,
    SendingFiles,
    Finished
}
