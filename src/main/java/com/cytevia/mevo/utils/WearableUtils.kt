/*
 * Turns radar shot measurements into grid data for the wearable. A metric is included only when
 * its localized label is in the block-placement array from GeneralSettings. Each included metric
 * becomes a GridDataModel holding the label, a unit-converted value without unit (or "--" when
 * missing), the unit string, and the label's index in that array. The models are then sorted by
 * that index. mapGolfResultToGridData does this for one RadarResult. mapSessionToSessionData
 * repeats the same steps for each non-removed record of a Session, collects the records' clubs,
 * and adds the selected record ordinal from CurrentSessionManager. Both functions use
 * getPositionOnGrid for ordering.
 */
package com.cytevia.mevo.utils

import android.content.Context
import com.cytevia.mevo.R
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult
import com.cytevia.mevo.settings.GeneralSettings
import com.cytevia.mevo.wear.WearUserDataProvider
import com.cytevia.mevo.wearableshared.messages.ClubDataModel
import com.cytevia.mevo.wearableshared.messages.GridData
import com.cytevia.mevo.wearableshared.messages.GridDataModel
import com.cytevia.mevo.wearableshared.messages.SessionData
import com.cytevia.mevo.wearableshared.messages.UserClubs
import com.cytevia.mevobusinesslogiclayer.models.Session
import com.cytevia.unitsconverter.AvailableParam
import com.cytevia.unitsconverter.UnitConverterFactory

/**
 * Builds one grid from a live result. The order of the if blocks does not matter because the final
 * sort sets the order. For example, if the placement array holds the carry label at index 0 and
 * the ball speed label at index 1, and nothing else, the result has exactly two models: carry
 * first, then ball speed.
 */
fun mapGolfResultToGridData(radarResult: RadarResult, context:Context): GridData{
    val unitConverter = UnitConverterFactory.getConverterInstance()

    val gridDataModels =  mutableListOf<GridDataModel>()
    // The settings array both filters and orders the metrics. An entry counts only when it equals
    // the context.getString text exactly, so these settings strings must match the current
    // localized resource text.
    val mobileActiveParameters = GeneralSettings.getBlockPlacement()

    // A NaN reading becomes "--" instead of a converted number. Otherwise the metric value is
    // converted from metric and formatted without a unit. The unit text is passed separately so
    // the watch can lay it out on its own.
    if (mobileActiveParameters.contains(context.getString(R.string.ball_speed))) {
        val position = getPositionOnGrid(context, R.string.ball_speed, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.ball_speed),
            if(radarResult.ballSpeed.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.BALL_SPEED,   radarResult.ballSpeed.toFloat()),
            unitConverter.getParamUnitString(AvailableParam.BALL_SPEED), position))
    }
    if (mobileActiveParameters.contains(context.getString(R.string.club_speed))) {
        val position = getPositionOnGrid(context, R.string.club_speed, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.club_speed),
            if(radarResult.clubHeadSpeed.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.CLUBHEAD_SPEED,   radarResult.clubHeadSpeed.toFloat()),
            unitConverter.getParamUnitString(AvailableParam.CLUBHEAD_SPEED), position))
    }
    // Smash is sent with an empty unit string, so no unit is shown next to it. Its converter call
    // passes an explicit extra argument of 2, unlike the two-argument calls used for ball speed,
    // club speed, carry, launch and flight time.
    if (mobileActiveParameters.contains(context.getString(R.string.smash)))
    {
        val position = getPositionOnGrid(context, R.string.smash, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.smash),
            if(radarResult.smashFactor.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.SMASH,   radarResult.smashFactor.toFloat(), 2),
            "", position))
    }
    if (mobileActiveParameters.contains(context.getString(R.string.carry))) {
        val position = getPositionOnGrid(context, R.string.carry, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.carry),
            if(radarResult.carryDistance.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.CARRY_DISTANCE,   radarResult.carryDistance.toFloat()),
            unitConverter.getParamUnitString(AvailableParam.CARRY_DISTANCE), position))
    }
    if (mobileActiveParameters.contains(context.getString(R.string.launch))) {
        val position = getPositionOnGrid(context, R.string.launch, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.launch),
            if(radarResult.launchAngle.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.LAUNCH_ANGLE_V,   radarResult.launchAngle.toFloat()),
            unitConverter.getParamUnitString(AvailableParam.LAUNCH_ANGLE_V), position))
    }
    // Presence and position are looked up with the spin_rate string, but the model's displayed
    // label is the spin string. Changing either resource affects a different part of this entry.
    if (mobileActiveParameters.contains(context.getString(R.string.spin_rate))) {
        val position = getPositionOnGrid(context, R.string.spin_rate, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.spin),
            if(radarResult.spin.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.SPIN,   radarResult.spin.toFloat(), 0),
            unitConverter.getParamUnitString(AvailableParam.SPIN), position))
    }
    if (mobileActiveParameters.contains(context.getString(R.string.flight_time))) {
        val position = getPositionOnGrid(context, R.string.flight_time, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.flight_time),
            if(radarResult.flightTime.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.FLIGHT_TIME,   radarResult.flightTime.toFloat()),
            unitConverter.getParamUnitString(AvailableParam.FLIGHT_TIME), position))
    }
    if (mobileActiveParameters.contains(context.getString(R.string.height))) {
        val position = getPositionOnGrid(context, R.string.height, mobileActiveParameters)
        gridDataModels.add(GridDataModel(context.getString(R.string.height),
            if(radarResult.height.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.HEIGHT,   radarResult.height.toFloat(), 0),
            unitConverter.getParamUnitString(AvailableParam.HEIGHT), position))
    }
    // Each model passed its contains check, so every indexOnGrid here is at least 0. Sorting by it
    // reproduces the settings order. If the array holds the same label twice, indexOf returns the
    // first occurrence, so that metric appears once at the earlier position.
    gridDataModels.sortBy { it.indexOnGrid }
    return GridData(gridDataModels)
}

/**
 * Returns null when there is no session. Otherwise it builds one GridData per kept record, using
 * the same per-metric rules as mapGolfResultToGridData. Unlike RadarResult, the record result
 * fields here are nullable, so null and NaN both produce "--".
 */
fun mapSessionToSessionData(session: Session?, context: Context): SessionData?{

    if (session == null) return null

    val gridDataList =  mutableListOf<GridData>()
    val clubItems = mutableListOf<ClubDataModel>()

    val unitConverter = UnitConverterFactory.getConverterInstance()
    val mobileActiveParameters = GeneralSettings.getBlockPlacement()

    // The loop walks records by index. Each pass reads the record at position i from a list copy
    // of session.records.
    for(i in 0 until session.records.size){
        val gridDataModels =  mutableListOf<GridDataModel>()
        val record = session.records.toMutableList()[i]
        val data = record.result
        // Removed records are skipped before any grid or club is added. As a result, gridDataList
        // can be shorter than session.records. For example, 5 records with 2 removed give 3 grids.
        if(record.isRemoved) continue

            // The metric blocks below mirror mapGolfResultToGridData label for label. That
            // includes the spin_rate key paired with the spin display label and the empty unit for
            // smash. Adding or changing a metric means editing both functions.
            if (mobileActiveParameters.contains(context.getString(R.string.ball_speed))) {
                val position = getPositionOnGrid(context, R.string.ball_speed, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.ball_speed),
                    if(data.ballSpeed == null || data.ballSpeed.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.BALL_SPEED,   data.ballSpeed.toFloat()),
                    unitConverter.getParamUnitString(AvailableParam.BALL_SPEED), position))
            }
            if (mobileActiveParameters.contains(context.getString(R.string.club_speed))) {
                val position = getPositionOnGrid(context, R.string.club_speed, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.club_speed),
                    if(data.clubHeadSpeed == null || data.clubHeadSpeed.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.CLUBHEAD_SPEED,   data.clubHeadSpeed.toFloat()),
                    unitConverter.getParamUnitString(AvailableParam.CLUBHEAD_SPEED), position))
            }
            if (mobileActiveParameters.contains(context.getString(R.string.smash)))
            {
                val position = getPositionOnGrid(context, R.string.smash, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.smash),
                    if(data.smashFactor == null || data.smashFactor.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.SMASH,   data.smashFactor.toFloat(), 2),
                    "", position))
            }
            if (mobileActiveParameters.contains(context.getString(R.string.carry))) {
                val position = getPositionOnGrid(context, R.string.carry, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.carry),
                    if(data.carryDistance == null || data.carryDistance.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.CARRY_DISTANCE,   data.carryDistance.toFloat()),
                    unitConverter.getParamUnitString(AvailableParam.CARRY_DISTANCE), position))
            }
            if (mobileActiveParameters.contains(context.getString(R.string.launch))) {
                val position = getPositionOnGrid(context, R.string.launch, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.launch),
                    if(data.launchAngle == null || data.launchAngle.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.LAUNCH_ANGLE_V,   data.launchAngle.toFloat()),
                    unitConverter.getParamUnitString(AvailableParam.LAUNCH_ANGLE_V), position))
            }
            if (mobileActiveParameters.contains(context.getString(R.string.spin_rate))) {
                val position = getPositionOnGrid(context, R.string.spin_rate, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.spin),
                    if(data.spin == null || data.spin.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.SPIN,   data.spin.toFloat(), 0),
                    unitConverter.getParamUnitString(AvailableParam.SPIN), position))
            }
            if (mobileActiveParameters.contains(context.getString(R.string.flight_time))) {
                val position = getPositionOnGrid(context, R.string.flight_time, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.flight_time),
                    if(data.flightTime == null  || data.flightTime.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.FLIGHT_TIME,   data.flightTime.toFloat()),
                    unitConverter.getParamUnitString(AvailableParam.FLIGHT_TIME), position))
            }
            if (mobileActiveParameters.contains(context.getString(R.string.height))) {
                val position = getPositionOnGrid(context, R.string.height, mobileActiveParameters)
                gridDataModels.add(GridDataModel(context.getString(R.string.height),
                    if(data.height == null || data.height.isNaN()) "--" else unitConverter.convertFromMetricFormattedWithoutUnit(
                        AvailableParam.HEIGHT,   data.height.toFloat(), 0),
                    unitConverter.getParamUnitString(AvailableParam.HEIGHT), position))
            }
        // Sorted per record, so every grid in the list follows the same settings order before it
        // is appended.
        gridDataModels.sortBy { it.indexOnGrid }
        gridDataList.add(GridData(gridDataModels))

        // baseball shots have no club
        if (record.club != null) {
            // Clubs are added only for records that have one. This means clubItems can have fewer
            // entries than gridDataList, and a club's position in clubItems need not match its
            // record's grid position. A new WearUserDataProvider is created for each club to map
            // its type. Every ClubDataModel is built with true as its third argument.
            val wearClubItem = WearUserDataProvider().mapClubTypeToWear(record.club)
            clubItems.add(ClubDataModel(record.club.id, record.club.name, true, wearClubItem))
        }
    }

    // The selected ordinal is taken from CurrentSessionManager unchanged. It is not adjusted here
    // for records skipped as removed.
    val index = CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber()
    val clubData = UserClubs(clubItems)

    // Bundles the per-record grids, the collected clubs wrapped in UserClubs, and the selected
    // ordinal into one SessionData for the wearable.
    return SessionData(gridDataList, clubData, index);
}

// Index of the parameter's label in the configured grid order, -1 if absent
private fun getPositionOnGrid(context: Context, stringParameterResourceId: Int, gridParameters: Array<String>): Int
= gridParameters.toMutableList().indexOf(context.getString(stringParameterResourceId))
