/*
 * Holds one pitch row for the history table, with speed and spin already formatted as text.
 */
package com.cytevia.mevo.views.activities.history.adapters.models

import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum

/**
 * Pitch type may be null, and selected can change.
 */
data class PitchingDataModel(
    override val recordId: Long,
    override val resultId: Long,
    override val recordName: String,
    override var selected: Boolean,
    val pitchType: PitchingTypeEnum?,
    val pitchSpeed: String,
    val pitchSpin: String
) : TableDataModel(recordId, resultId, recordName, selected)
