/*
 * Created without a message, so message returns the RuntimeException value, which is null.
 */
package com.example.feedback.utils

class FeedbackException: RuntimeException() {
    override val message: String?
        get() = super.message
}
