package com.example.feedback.utils

/**
 * Selects how FilesPreparer copies an item; Database goes through copyDbFile.
 */
enum class DataType {
    Directory,
    Database,
    File,
}
