/*
 * Holds one golf shot row for the history table, with each shot metric already formatted as text.
 */
package com.cytevia.mevo.views.activities.history.adapters.models

/**
 * Only clubName may be null, and selected can change after the row is built.
 */
data class GolfDataModel(
    override val recordId: Long,
    override val resultId: Long,
    override val recordName: String,
    override var selected: Boolean,
    val clubName: String?,
    val ballSpeed: String,
    val clubSpeed: String,
    val smash: String,
    val carry: String,
    val launch: String,
    val spin: String,
    val flightTime: String,
    val height: String
) : TableDataModel(recordId, resultId, recordName, selected)
