/*
 * Converts lists of DisplayResultData into table row models for golf, hitting and pitching
 * history. Each public mapper gets one converter from UnitConverterFactory per call and reuses it
 * for every row, and every metric goes through convertValue, which formats the metric value in the
 * converter's units at a per-column precision from TablePrecision, without a unit suffix. Missing
 * or NaN values show "--", while recordId and resultId are asserted non-null, so a result lacking
 * either throws. Each row's fourth, positional flag starts as false.
 */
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
 * Rows keep the input order and count; an empty list gives an empty ArrayList.
 */
fun mapToGolfResult(results: List<DisplayResultData>): ArrayList<TableDataModel> {
    val unitConverter = UnitConverterFactory.getConverterInstance()
    return ArrayList(results.map {
        it.toGolfDataModel(unitConverter)
    })
}

/**
 * Only recordName and clubName fall back to empty strings; every numeric column falls back to "--"
 * through convertValue.
 */
private fun DisplayResultData.toGolfDataModel(unitConverter: UnitConverter): GolfDataModel {
    return GolfDataModel(
        recordId = recordId!!,
        resultId = resultId!!,
        recordName = resultName ?: "",
        false,
        clubName = clubName ?: "",
        ballSpeed = convertValue(ballSpeed, AvailableParam.BALL_SPEED, unitConverter, TablePrecision.Golf.BALL_SPEED_PRECISION),
        clubSpeed = convertValue(clubHeadSpeed, AvailableParam.CLUBHEAD_SPEED, unitConverter, TablePrecision.Golf.CLUB_SPEED_PRECISION),
        smash = convertValue(smash, AvailableParam.SMASH, unitConverter, TablePrecision.Golf.SMASH_PRECISION),
        carry = convertValue(carryDistance, AvailableParam.CARRY_DISTANCE, unitConverter, TablePrecision.Golf.CARRY_PRECISION),
        launch = convertValue(launchAngle, AvailableParam.LAUNCH_ANGLE_V, unitConverter, TablePrecision.Golf.LAUNCH_ANGLE_V_PRECISION),
        spin = convertValue(spin, AvailableParam.SPIN, unitConverter, TablePrecision.Golf.SPIN_PRECISION),
        flightTime = convertValue(flightTime, AvailableParam.FLIGHT_TIME, unitConverter, TablePrecision.Golf.TIME_PRECISION),
        height = convertValue(height, AvailableParam.HEIGHT, unitConverter, TablePrecision.Golf.HEIGHT_PRECISION)

    )
}

/**
 * The Double is narrowed to Float before conversion. Example: null or NaN returns "--" without
 * calling the converter, while 45.0 is passed as 45.0f with the given precision.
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

/**
 * Same shape as mapToGolfResult, producing HittingDataModel rows with one shared converter.
 */
fun mapToHittingResult(results: List<DisplayResultData>): ArrayList<TableDataModel> {
    val unitConverter = UnitConverterFactory.getConverterInstance()
    return ArrayList(results.map {
        it.toHittingDataModel(unitConverter)
    })
}

/**
 * exitSpeed is formatted with the BALL_SPEED parameter, and hittingType is copied through
 * unconverted.
 */
private fun DisplayResultData.toHittingDataModel(converter: UnitConverter): HittingDataModel {

    // Ground balls have their launch angle negated before conversion, so -12.0 displays as 12.0.
    // A null angle shows "--" for every hit type.
    return HittingDataModel(
        recordId = recordId!!,
        resultId = resultId!!,
        recordName = resultName ?: "",
        false,
        exitSpeed = convertValue(exitSpeed, AvailableParam.BALL_SPEED, converter, TablePrecision.Baseball.EXIT_SPEED_PRECISION),
        carry = convertValue(carryDistance, AvailableParam.CARRY_DISTANCE, converter, TablePrecision.Baseball.CARRY_DISTANCE_PRECISION),
        // ground balls are shown with the launch angle sign inverted
        launch = if (hittingType==HitTypeEnum.GroundBall)convertValue(launchAngle?.times(-1), AvailableParam.LAUNCH_ANGLE_V, converter, TablePrecision.Baseball.LAUNCH_ANGLE_V_PRECISION) else convertValue(launchAngle, AvailableParam.LAUNCH_ANGLE_V, converter, TablePrecision.Baseball.LAUNCH_ANGLE_V_PRECISION),
        hittingType = hittingType
    )
}



/**
 * Calls the public toPitchingDataModel rather than an extension, so single rows can also be built
 * with a caller-supplied converter.
 */
fun mapToPitchingResult(results: List<DisplayResultData>): ArrayList<TableDataModel> {
    val unitConverter = UnitConverterFactory.getConverterInstance()
    return ArrayList(results.map { toPitchingDataModel(it, unitConverter) })

}

/**
 * pitchSpeed reuses the BALL_SPEED parameter and pitchSpin the SPIN parameter; pitchType is passed
 * through as is.
 */
fun toPitchingDataModel(result: DisplayResultData, converter: UnitConverter): PitchingDataModel {
    return PitchingDataModel(
        recordId = result.recordId!!,
        resultId = result.resultId!!,
        recordName = result.resultName ?: "",
        false,
        pitchType = result.pitchingType,
        pitchSpeed = convertValue(result.pitchSpeed, AvailableParam.BALL_SPEED, converter, TablePrecision.Baseball.PITCH_SPEED_PRECISION),
        pitchSpin = convertValue(result.pitchSpin, AvailableParam.SPIN, converter, TablePrecision.Baseball.PITCH_SPIN_PRECISION)
    )
}
