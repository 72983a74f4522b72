package com.example.feedback.model

import com.example.feedback.utils.DataType
import com.example.feedback.utils.FileType

/**
 * One thing to send: a folder, database or file at filePath. FilesPreparer copies it to
 * destinationPath in the cache and zipPath lists the files that are uploaded for it.
 */
data class FeedbackItem(
    val fileType: FileType,
    val fileName: String,
    val dataType: DataType,
    val filePath: String,
    var destinationPath: String = "",
    var zipPath: MutableList<String> = mutableListOf(),
    var extension: String? = null,
    var copiedToCash: Boolean = false,
    var uploaded: Boolean = false,
    var tryUploaded: Boolean = false
)
