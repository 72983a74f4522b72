/*
 * Maps each token scope to the scope string sent to the token endpoint.
 */
package com.example.feedback.api

enum class AuthorizationScopes(val description: String) {
    CreateFeedback("create-feedback"),
    UpdateFeedback("update-feedback"),
    UploadFeedbackItem("upload-feedback-items")
}
