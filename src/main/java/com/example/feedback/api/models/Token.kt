package com.example.feedback.api.models

/**
 * What a token request gives: a TokenResponse or a TokenErrorResponse.
 */
abstract class Token
