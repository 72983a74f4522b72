/*
 * Holds the values shown for one result: ids, names, measured numbers, three coordinate arrays,
 * and the hit and pitching types.
 */
package com.cytevia.mevobusinesslogiclayer.managers.models

import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum

/**
 * Every property is mutable and nullable, defaulting to null, except polyX, polyY and polyZ. Each
 * of those gets its own zero-filled three-element array per instance, so they are never null. As a
 * plain class, it compares by reference.
 */
class DisplayResultData(
    var sessionId: Long? = null,
    var recordId: Long? = null,
    var resultId: Long? = null,
    var resultName: String? = null,
    var clubName: String? = null,
    var ballSpeed: Double? = null,
    var carryDistance: Double? = null,
    var clubHeadSpeed: Double? = null,
    var launchAngle: Double? = null,
    var smash: Double? = null,
    var spin: Double? = null,
    var flightTime: Double? = null,
    var height: Double? = null,
    var polyX: DoubleArray = DoubleArray(3),
    var polyY: DoubleArray = DoubleArray(3),
    var polyZ: DoubleArray = DoubleArray(3),
    var pitchSpeed: Double? = null,
    var pitchSpin: Double? = null,
    var exitSpeed: Double? = null,
    var hittingType: HitTypeEnum? = null,
    var pitchingType: PitchingTypeEnum? = null
)
