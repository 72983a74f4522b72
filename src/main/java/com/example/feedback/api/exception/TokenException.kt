package com.example.feedback.api.exception

import com.example.feedback.api.models.TokenErrorResponse

/**
 * Thrown when the API refuses a token; error holds its answer.
 */
class TokenException(message: String, val error: TokenErrorResponse) : Exception(message)
