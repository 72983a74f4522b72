/*
 * Exports the current session's records to a CSV file in the external cache: one header row, then
 * one numbered row per record. The columns depend on the session type. Hitting rows hold hit type,
 * exit speed, carry and launch angle, and pitching rows hold pitch type, speed and spin. Headers
 * and values go through the same unit converter, so they agree on units, and a missing value is
 * written as a dash.
 */
package com.cytevia.mevo.utils

import android.content.Context

import com.cytevia.mevobusinesslogiclayer.models.Record
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType
import com.cytevia.unitsconverter.AvailableParam
import com.cytevia.unitsconverter.UnitConverterFactory

import de.siegmar.fastcsv.writer.CsvAppender
import de.siegmar.fastcsv.writer.CsvWriter

import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlin.math.abs

class CsvBaseballUtils(private val context: Context) {

    @Throws(IOException::class)
    fun prepareCsvFile(): File {
        val currentSession = CurrentSessionManager.getCurrentSession()
        // The file name is fixed, so each export overwrites the previous file.
        val file =
            File(FileUtils.getExternalCacheDir(), "FS_Mevo_Baseball_session.csv")

        // use closes the appender even if a write throws.
        CsvWriter().append(FileWriter(file)).use { csvAppender ->
            val sessionType = currentSession.sessionType
            appendParametersRow(csvAppender, sessionType)
            for (i in 0 until currentSession.records.size) {
                val record = currentSession.records.toMutableList()[i]
                // Row numbers start at 1, so the third record is written with the number 3.
                appendRow(csvAppender, i + 1, record, sessionType)
            }
        }
        return file
    }

    @Throws(IOException::class)
    private fun appendParametersRow(csvAppender: CsvAppender, sessionType: SessionType) {
        // The header units come from the same converter the rows use for their values.
        val unitConverter = UnitConverterFactory.getConverterInstance()

        // Session types other than Hitting and Pitching get an empty header line.
        if (sessionType === SessionType.Hitting) {
            csvAppender.appendField("Hit")
            csvAppender.appendField("Type")
            csvAppender.appendField(
                "Exit ["
                        + unitConverter.getParamUnitString(AvailableParam.BALL_SPEED) + "]"
            )
            csvAppender.appendField(
                "Carry ["
                        + unitConverter
                    .getParamUnitString(AvailableParam.CARRY_DISTANCE) + "]"
            )
            csvAppender.appendField("Angle [deg]")
        } else if (sessionType === SessionType.Pitching) {
            csvAppender.appendField("Pitch")
            csvAppender.appendField("Type")
            csvAppender.appendField(
                "Pitch ["
                        + unitConverter.getParamUnitString(AvailableParam.BALL_SPEED) + "]"
            )
            csvAppender.appendField(
                "Spin [" + unitConverter.getParamUnitString(
                    AvailableParam.SPIN
                ) + "]"
            )
        }

        csvAppender.endLine()
    }

    @Throws(IOException::class)
    private fun appendRow(
        csvAppender: CsvAppender, pitchNumber: Int, record: Record, sessionType: SessionType
    ) {
        // The number column is written for every session type, so rows of other types hold only
        // the number.
        csvAppender.appendField(pitchNumber.toString())
        if (sessionType === SessionType.Hitting) {
            addHittingData(csvAppender, record)
        } else if (sessionType === SessionType.Pitching) {
            addPitchingData(csvAppender, record)
        }
        csvAppender.endLine()
    }

    @Throws(IOException::class)
    private fun addPitchingData(csvAppender: CsvAppender, record: Record) {
        val unitConverter = UnitConverterFactory.getConverterInstance()

        // The pitch type is written as the enum constant's name, whereas hitting rows use a
        // localized string.
        csvAppender.appendField(record.result.pitchType!!.name)

        if (record.result.pitchSpeed != null) {
            // Speed is formatted with one decimal place, and spin below it with none.
            csvAppender.appendField(
                unitConverter.convertFromMetricFormattedWithoutUnit(
                    AvailableParam.BALL_SPEED, record.result.pitchSpeed!!.toFloat(),
                    1
                )
            )
        } else {
            csvAppender.appendField("-")
        }

        if (record.result.pitchSpin != null) {
            csvAppender.appendField(
                unitConverter.convertFromMetricFormattedWithoutUnit(
                    AvailableParam.SPIN, record.result.pitchSpin!!.toFloat(), 0
                )
            )
        } else {
            csvAppender.appendField("-")
        }
    }

    @Throws(IOException::class)
    private fun addHittingData(csvAppender: CsvAppender, record: Record) {
        val unitConverter = UnitConverterFactory.getConverterInstance()

        // The hit type comes from a string resource, so its text follows the app's resolved
        // language.
        csvAppender.appendField(context.getString(record.result.hitType.stringRes))

        if (record.result.exitSpeed != null) {
            csvAppender.appendField(
                unitConverter.convertFromMetricFormattedWithoutUnit(
                    AvailableParam.BALL_SPEED, record.result.exitSpeed!!.toFloat(),
                    1
                )
            )
        } else {
            csvAppender.appendField("-")
        }

        if (record.result.carryDistance != null) {
            csvAppender.appendField(
                unitConverter.convertFromMetricFormattedWithoutUnit(
                    AvailableParam.CARRY_DISTANCE,
                    record.result.carryDistance!!.toFloat(), 0
                )
            )
        } else {
            csvAppender.appendField("-")
        }

        if (record.result.launchAngle != null) {
            // Ground balls have the sign of their stored angle flipped before the direction is
            // chosen; for example, a stored 5 becomes -5 and is reported as down.
            val launchAngle =
                if (record.result.hitType === HitTypeEnum.GroundBall) -1 * record.result.launchAngle!!
                else record.result.launchAngle

            // The sign picks the label and the magnitude is formatted on its own, so -12.3 becomes
            // "down " followed by the formatted 12.3.
            val direction = if ((launchAngle!!) < 0) "down " else "up "

            val launchAngleString = unitConverter.convertFromMetricFormattedWithoutUnit(
                AvailableParam.LAUNCH_ANGLE_V,
                abs(launchAngle.toFloat()), 1
            )
            // The last character of the formatted value is dropped before it is joined to the
            // direction.
            csvAppender.appendField(direction + launchAngleString.substring(0, launchAngleString.length - 1))
        } else {
            csvAppender.appendField("-")
        }
    }
}
