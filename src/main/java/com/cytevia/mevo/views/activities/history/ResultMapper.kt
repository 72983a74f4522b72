package com.cytevia.mevo.views.activities.history

import com.cytevia.mevo.views.activities.history.adapters.models.GolfDataModel
import com.cytevia.mevo.views.activities.history.adapters.models.HittingDataModel
import com.cytevia.mevo.views.activities.history.adapters.models.PitchingDataModel
import com.cytevia.mevo.views.activities.history.adapters.models.TableDataModel
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum
import com.cytevia.unitsconverter.AvailableParam
import com.cytevia.unitsconverter.UnitConverter
import com.cytevia.unitsconverter.UnitConverterFactory

/**
 * Produces one row per result, in input order; a null recordId or resultId throws
 * NullPointerException.
 */
fun mapToGolfResult(results: List<DisplayResultData>): ArrayList<TableDataModel> {
    val unitConverter = UnitConverterFactory.getConverterInstance()
    return ArrayList(results.map {
        it.toGolfDataModel(unitConverter)
    })
}

/**
 * Each converter call takes a decimal count: smash keeps 2, spin and height keep 0, the rest keep
 * 1.
 */
private fun DisplayResultData.toGolfDataModel(unitConverter: UnitConverter): GolfDataModel {
    return GolfDataModel(
        recordId = recordId!!,
        resultId = resultId!!,
        recordName = resultName ?: "",
        false,
        clubName = clubName ?: "",
        ballSpeed = convertValue(ballSpeed, AvailableParam.BALL_SPEED, unitConverter, 1),
        clubSpeed = convertValue(clubHeadSpeed, AvailableParam.CLUBHEAD_SPEED, unitConverter, 1),
        smash = convertValue(smash, AvailableParam.SMASH, unitConverter, 2),
        carry = convertValue(carryDistance, AvailableParam.CARRY_DISTANCE, unitConverter, 1),
        launch = convertValue(launchAngle, AvailableParam.LAUNCH_ANGLE_V, unitConverter, 1),
        spin = convertValue(spin, AvailableParam.SPIN, unitConverter, 0),
        flightTime = convertValue(flightTime, AvailableParam.FLIGHT_TIME, unitConverter, 1),
        height = convertValue(height, AvailableParam.HEIGHT, unitConverter, 0)

    )
}

/**
 * Converts a metric value into the converter's display unit as text without the unit. A null or
 * NaN value shows "--" instead, and the Double is narrowed to Float first.
 */
private fun convertValue(
    value: Double?,
    availableParam: AvailableParam,
    unitConverter: UnitConverter,
    precision: Int
): String {
    return if (value != null && !value.isNaN())
        unitConverter.convertFromMetricFormattedWithoutUnit(
            availableParam,
            value.toFloat(),
            precision
        )
    else
        "--"
}

fun mapToHittingResult(results: List<DisplayResultData>): ArrayList<TableDataModel> {
    val unitConverter = UnitConverterFactory.getConverterInstance()
    return ArrayList(results.map {
        it.toHittingDataModel(unitConverter)
    })
}

private fun DisplayResultData.toHittingDataModel(converter: UnitConverter): HittingDataModel {

    // Ground balls have their launch angle negated before conversion, so -12.0 displays as 12.0.
    // A null angle shows "--" for every hit type.
    return HittingDataModel(
        recordId = recordId!!,
        resultId = resultId!!,
        recordName = resultName ?: "",
        false,
        exitSpeed = convertValue(exitSpeed, AvailableParam.BALL_SPEED, converter, 1),
        carry = convertValue(carryDistance, AvailableParam.CARRY_DISTANCE, converter, 0),
        // ground balls are shown with the launch angle sign inverted
        launch = if (hittingType==HitTypeEnum.GroundBall)convertValue(launchAngle?.times(-1), AvailableParam.LAUNCH_ANGLE_V, converter, 1) else convertValue(launchAngle, AvailableParam.LAUNCH_ANGLE_V, converter, 1),
        hittingType = hittingType
    )
}



fun mapToPitchingResult(results: List<DisplayResultData>): ArrayList<TableDataModel> {
    val unitConverter = UnitConverterFactory.getConverterInstance()
    return ArrayList(results.map { toPitchingDataModel(it, unitConverter) })

}

/**
 * Pitch speed is converted with the BALL_SPEED parameter and pitch spin with SPIN.
 */
fun toPitchingDataModel(result: DisplayResultData, converter: UnitConverter): PitchingDataModel {
    return PitchingDataModel(
        recordId = result.recordId!!,
        resultId = result.resultId!!,
        recordName = result.resultName ?: "",
        false,
        pitchType = result.pitchingType,
        pitchSpeed = convertValue(result.pitchSpeed, AvailableParam.BALL_SPEED, converter, 1),
        pitchSpin = convertValue(result.pitchSpin, AvailableParam.SPIN, converter, 0)
    )
}
