/*
 * Carries the message for the error thrown when no Database item is found.
 */
package com.example.feedback.service

class PrepareFileException(message: String): Exception(message) {
}
