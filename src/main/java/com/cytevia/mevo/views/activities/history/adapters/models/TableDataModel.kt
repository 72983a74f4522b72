/*
 * Sealed base for history rows, so a when over its subclasses can be exhaustive.
 */
package com.cytevia.mevo.views.activities.history.adapters.models

sealed class TableDataModel(
    open val recordId: Long,
    open val resultId: Long,
    open val recordName: String,
    open var selected: Boolean = false
)
