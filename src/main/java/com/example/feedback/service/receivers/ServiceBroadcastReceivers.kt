/*
 * Declares a log tag private to this file that holds the same text as the receivers' log tag.
 */
package com.example.feedback.service.receivers

private const val TAG = "ServiceBR"
