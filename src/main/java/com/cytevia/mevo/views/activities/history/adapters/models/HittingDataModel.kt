/*
 * Holds one hitting row for the history table, with speed and carry already formatted as text.
 */
package com.cytevia.mevo.views.activities.history.adapters.models

import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum

/**
 * Launch and hit type may be null, and selected can change.
 */
data class HittingDataModel(
    override val recordId: Long,
    override val resultId: Long,
    override val recordName: String,
    override var selected: Boolean,
    val exitSpeed: String,
    val carry: String,
    val launch: String?,
    val hittingType: HitTypeEnum?
) : TableDataModel(recordId, resultId, recordName, selected)
