/*
 * Default server root for getApi, and the grant type sent by token requests.
 */
package com.example.feedback.api

const val FEEDBACK_BASE_URL = "https://feedback.vendor.example/"

const val GRAND_TYPE = "client_credentials"
