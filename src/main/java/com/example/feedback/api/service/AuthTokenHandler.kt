package com.example.feedback.api.service

import com.example.feedback.api.AuthorizationScopes
import com.example.feedback.api.models.TokenResponse

/**
 * Keeps one token per scope until it expires. put turns expiresIn from seconds to the moment of
 * expiry, in milliseconds.
 */
class AuthTokenHandler {
    private val tokens = mutableMapOf<AuthorizationScopes, TokenResponse>()

    @Synchronized
    fun get(scope: AuthorizationScopes): TokenResponse? {
        val token = tokens[scope] ?: return null
        if (token.expiresIn > System.currentTimeMillis()) return token
        tokens.remove(scope)
        return null
    }

    @Synchronized
    fun put(scope: AuthorizationScopes, token: TokenResponse) {
        token.expiresIn = System.currentTimeMillis() + token.expiresIn * 1000
        tokens[scope] = token
    }
}
