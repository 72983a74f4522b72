/*
 * Shows per-parameter averages and population standard deviations for a list of records in one of
 * three panels (golf, hitting or pitching), plus the club name of the first record. setTableType
 * picks and shows the panel and resets every value to a dash; refreshFooter then builds a
 * calculator over the records and fills the visible panel. refreshFooter relies on setTableType
 * having run, since refreshValues switches on the stored type and switching on a null enum throws.
 * Each number passes through the shared unit converter from metric to display form and falls back
 * to a dash when the statistic is NaN or infinite.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.TableCalculatorUtils;
import com.cytevia.mevo.utils.TableCalculatorUtils.ResultCalculation;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultParametersEnum;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.UnitConverter;
import com.cytevia.unitsconverter.UnitConverterFactory;

import java.util.ArrayList;

public class TableSummaryFooter extends LinearLayout {

    private Context context;
    /**
     * The selected panel; null until setTableType is called.
     */
    private TableType type;
    /**
     * Replaced on every refreshFooter and read only by refreshValues within that same call.
     */
    private TableCalculatorUtils calculatorUtils;

    @BindView(R.id.view_table_summary_footer_golf_ll)
    LinearLayout golfLl;
    @BindView(R.id.view_table_summary_footer_selected_club_name)
    TextView selectedClubName;
    // Ball speed
    @BindView(R.id.view_table_summary_footer_golf_ball_speed_avg_tv)
    TextView golfBallSpeedAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_ball_speed_dev_tv)
    TextView golfBallSpeedDevTv;
    // Club speed
    @BindView(R.id.view_table_summary_footer_golf_club_speed_avg_tv)
    TextView golfClubSpeedAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_club_speed_dev_tv)
    TextView golfClubSpeedDevTv;
    // Smash
    @BindView(R.id.view_table_summary_footer_golf_smash_avg_tv)
    TextView golfSmashAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_smash_dev_tv)
    TextView golfSmashDevTv;
    // Carry
    @BindView(R.id.view_table_summary_footer_golf_carry_avg_tv)
    TextView golfCarryAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_carry_dev_tv)
    TextView golfCarryDevTv;
    // Launch
    @BindView(R.id.view_table_summary_footer_golf_launch_avg_tv)
    TextView golfLaunchAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_launch_dev_tv)
    TextView golfLaunchDevTv;
    // Spin
    @BindView(R.id.view_table_summary_footer_golf_spin_avg_tv)
    TextView golfSpinAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_spin_dev_tv)
    TextView golfSpinDevTv;
    // Flight time
    @BindView(R.id.view_table_summary_footer_golf_flight_time_avg_tv)
    TextView golfFlightTimeAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_flight_time_dev_tv)
    TextView golfFlightTimeDevTv;
    // Height
    @BindView(R.id.view_table_summary_footer_golf_height_avg_tv)
    TextView golfHeightAvgTv;
    @BindView(R.id.view_table_summary_footer_golf_height_dev_tv)
    TextView golfHeightDevTv;

    // Hitting
    @BindView(R.id.view_table_summary_footer_hitting_ll)
    LinearLayout hittingLl;
    // Exit speed
    @BindView(R.id.view_table_summary_footer_hitting_exit_speed_avg_tv)
    TextView hittingExitSpeedAvgTv;
    @BindView(R.id.view_table_summary_footer_hitting_exit_speed_dev_tv)
    TextView hittingExitSpeedDevTv;
    // Carry
    @BindView(R.id.view_table_summary_footer_hitting_carry_avg_tv)
    TextView hittingCarryAvgTv;
    @BindView(R.id.view_table_summary_footer_hitting_carry_dev_tv)
    TextView hittingCarryDevTv;
    // Launch angle
    @BindView(R.id.view_table_summary_footer_hitting_launch_avg_tv)
    TextView hittingLaunchAvgTv;
    @BindView(R.id.view_table_summary_footer_hitting_launch_dev_tv)
    TextView hittingLaunchDevTv;

    // Pitching
    @BindView(R.id.view_table_summary_footer_pitching_ll)
    LinearLayout pitchingLl;
    // Pitch speed
    @BindView(R.id.view_table_summary_footer_pitching_pitch_avg_tv)
    TextView pitchingPitchAvgTv;
    @BindView(R.id.view_table_summary_footer_pitching_pitch_dev_tv)
    TextView pitchingPitchDevTv;
    // Spin
    @BindView(R.id.view_table_summary_footer_pitching_spin_avg_tv)
    TextView pitchingSpinAvgTv;
    @BindView(R.id.view_table_summary_footer_pitching_spin_dev_tv)
    TextView pitchingSpinDevTv;


    public TableSummaryFooter(Context context) {
        super(context);
        init(context);
    }

    public TableSummaryFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TableSummaryFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root attaches the footer layout to this LinearLayout, and binding
     * from the returned view fills the fields of every panel.
     */
    private void init(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_table_summary_footer, this);
        ButterKnife.bind(this, view);

        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Calling this after refreshFooter clears the shown values back to dashes, so refreshFooter
     * has to run again to show numbers for the new type.
     */
    public void setTableType(TableType type) {
        this.type = type;
        displayFooterType();
    }

    /**
     * Only the first record's club names the footer, and a record without a club shows a dash.
     * With an empty list the club name keeps its previous text, while the statistics are still
     * recomputed over no records.
     */
    public void refreshFooter(ArrayList<Record> records) {
        calculatorUtils = new TableCalculatorUtils(records);

        // The size check keeps get(0) from being reached on an empty list.
        if (records.size() > 0) {
            if (records.get(0).getClub() != null) {
                selectedClubName.setText(records.get(0).getClub().getName());
            } else {
                selectedClubName.setText("-");
            }
        }

        refreshValues();
    }

    /**
     * Hides all three panels first so that exactly one is visible afterwards, then blanks every
     * field in every panel, not just the visible one, so switching types never shows numbers left
     * over from another type.
     */
    private void displayFooterType() {
        golfLl.setVisibility(GONE);
        hittingLl.setVisibility(GONE);
        pitchingLl.setVisibility(GONE);

        // A null type throws here, so setTableType must receive a non-null value.
        switch (type) {
            case Golf:
                golfLl.setVisibility(VISIBLE);
                break;
            case Hitting:
                hittingLl.setVisibility(VISIBLE);
                break;
            case Pitching:
                pitchingLl.setVisibility(VISIBLE);
                break;
            default:
        }

        setDashOnAllViews();
    }

    private void setDashOnAllViews() {
        // Default "-"
        selectedClubName.setText("-");

        golfBallSpeedAvgTv.setText("-");
        golfBallSpeedDevTv.setText("-");

        golfClubSpeedAvgTv.setText("-");
        golfClubSpeedDevTv.setText("-");

        golfSmashAvgTv.setText("-");
        golfSmashDevTv.setText("-");

        golfCarryAvgTv.setText("-");
        golfCarryDevTv.setText("-");

        golfLaunchAvgTv.setText("-");
        golfLaunchDevTv.setText("-");

        golfSpinAvgTv.setText("-");
        golfSpinDevTv.setText("-");

        golfFlightTimeAvgTv.setText("-");
        golfFlightTimeDevTv.setText("-");

        golfHeightAvgTv.setText("-");
        golfHeightDevTv.setText("-");

        hittingExitSpeedAvgTv.setText("-");
        hittingExitSpeedDevTv.setText("-");

        hittingCarryAvgTv.setText("-");
        hittingCarryDevTv.setText("-");

        hittingLaunchAvgTv.setText("-");
        hittingLaunchDevTv.setText("-");

        pitchingPitchAvgTv.setText("-");
        pitchingPitchDevTv.setText("-");

        pitchingSpinAvgTv.setText("-");
        pitchingSpinDevTv.setText("-");
    }

    /**
     * Fetches the converter once per refresh and fills only the fields of the current type; the
     * other panels keep the dashes set by displayFooterType. The last argument of each display
     * call is the number of decimals shown.
     */
    private void refreshValues() {
        UnitConverter converter = UnitConverterFactory.getConverterInstance();

        switch (type) {
            case Golf:
                // Each parameter's calculation object is fetched once and reused for both its
                // average and its deviation.
                ResultCalculation ballSpeedCalculation = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.BALL_SPEED);
                displayAverage(converter, AvailableParam.BALL_SPEED, ballSpeedCalculation, golfBallSpeedAvgTv, 1);
                displayPopulationStandardDeviation(converter, AvailableParam.BALL_SPEED, ballSpeedCalculation, golfBallSpeedDevTv, 1);

                ResultCalculation clubSpeedCalculation = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.CLUB_HEAD_SPEED);
                displayAverage(converter, AvailableParam.CLUBHEAD_SPEED, clubSpeedCalculation, golfClubSpeedAvgTv, 1);
                displayPopulationStandardDeviation(converter, AvailableParam.CLUBHEAD_SPEED, clubSpeedCalculation, golfClubSpeedDevTv, 1);

                // Smash factor is the only golf value shown with two decimals.
                ResultCalculation smash = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.SMASH_FACTOR);
                displayAverage(converter, AvailableParam.SMASH, smash, golfSmashAvgTv, 2);
                displayPopulationStandardDeviation(converter, AvailableParam.SMASH, smash, golfSmashDevTv, 2);

                ResultCalculation carry = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.CARRY_DISTANCE);
                displayAverage(converter, AvailableParam.CARRY_DISTANCE, carry, golfCarryAvgTv, 1);
                displayPopulationStandardDeviation(converter, AvailableParam.CARRY_DISTANCE, carry, golfCarryDevTv, 1);

                ResultCalculation launch = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.LAUNCH_ANGLE);
                displayAverage(converter, AvailableParam.LAUNCH_ANGLE_V, launch, golfLaunchAvgTv, 1);
                displayPopulationStandardDeviation(converter, AvailableParam.LAUNCH_ANGLE_V, launch, golfLaunchDevTv, 1);

                // Spin and, below it, height are shown without decimals.
                ResultCalculation spin = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.SPIN);
                displayAverage(converter, AvailableParam.SPIN, spin, golfSpinAvgTv, 0);
                displayPopulationStandardDeviation(converter, AvailableParam.SPIN, spin, golfSpinDevTv, 0);

                ResultCalculation flightTime = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.FLIGTH_TIME);
                displayAverage(converter, AvailableParam.FLIGHT_TIME, flightTime, golfFlightTimeAvgTv, 1);
                displayPopulationStandardDeviation(converter, AvailableParam.FLIGHT_TIME, flightTime, golfFlightTimeDevTv, 1);

                ResultCalculation height = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.HEIGHT);
                displayAverage(converter, AvailableParam.HEIGHT, height, golfHeightAvgTv, 0);
                displayPopulationStandardDeviation(converter, AvailableParam.HEIGHT, height, golfHeightDevTv, 0);

                break;
            case Hitting:
                // Exit speed is converted with the same unit parameter as golf ball speed.
                ResultCalculation exitSpeed = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.EXIT_SPEED);
                displayAverage(converter, AvailableParam.BALL_SPEED, exitSpeed, hittingExitSpeedAvgTv, 1);
                displayPopulationStandardDeviation(converter, AvailableParam.BALL_SPEED, exitSpeed, hittingExitSpeedDevTv, 1);

                // Launch angle is formatted here rather than in displayAverage so its sign can
                // become an arrow: an average of -3.46 gives the prefix "↓ " and converts 3.46
                // with one decimal, 3.46 gives "↑ ", and exactly 0 gives no prefix.
                ResultCalculation launchAngle = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.LAUNCH_ANGLE);
                if (!Double.isNaN(launchAngle.getAvg()) && !Double.isInfinite(launchAngle.getAvg())) {
                    String sign = "";
                    Double launchAvg = launchAngle.getAvg();
                    if (launchAvg < 0) {
                        sign = "↓ ";
                    } else if (launchAvg > 0) {
                        sign = "↑ ";
                    }

                    // The value is cast to float and made positive before conversion, because the
                    // arrow already carries the direction.
                    hittingLaunchAvgTv.setText(sign + converter.convertFromMetricFormattedWithoutUnit(AvailableParam.LAUNCH_ANGLE_V, Math.abs(launchAvg.floatValue()), 1));
                } else {
                    hittingLaunchAvgTv.setText("-");
                }
                // Shown as an absolute value without an arrow, since a deviation has no direction.
                if (!Double.isNaN(launchAngle.populationStandardDeviation()) && !Double.isInfinite(launchAngle.populationStandardDeviation())) {
                    Double launchDev = launchAngle.populationStandardDeviation();
                    hittingLaunchDevTv.setText(converter.convertFromMetricFormattedWithoutUnit(AvailableParam.LAUNCH_ANGLE_V, Math.abs(launchDev.floatValue()), 1));
                } else {
                    hittingLaunchDevTv.setText("-");
                }

                // Hitting carry uses no decimals, unlike golf carry, which uses one.
                ResultCalculation carryDistance = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.CARRY_DISTANCE);
                displayAverage(converter, AvailableParam.CARRY_DISTANCE, carryDistance, hittingCarryAvgTv, 0);
                displayPopulationStandardDeviation(converter, AvailableParam.CARRY_DISTANCE, carryDistance, hittingCarryDevTv, 0);

                break;
            case Pitching:
                ResultCalculation pitchSpeed = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.PITCH_SPEED);
                // Pitch speed is also converted with the ball-speed unit parameter.
                displayAverage(converter, AvailableParam.BALL_SPEED, pitchSpeed, pitchingPitchAvgTv, 1);
                displayPopulationStandardDeviation(converter, AvailableParam.BALL_SPEED, pitchSpeed, pitchingPitchDevTv, 1);

                ResultCalculation pitchSpin = calculatorUtils.getResultCalculationByParameter(ResultParametersEnum.PITCH_SPIN);
                displayAverage(converter, AvailableParam.SPIN, pitchSpin, pitchingSpinAvgTv, 0);
                displayPopulationStandardDeviation(converter, AvailableParam.SPIN, pitchSpin, pitchingSpinDevTv, 0);
                break;
            default:
        }
    }

    /**
     * Casts the double average to float for the converter; a NaN or infinite average shows a dash
     * instead.
     */
    private void displayAverage(UnitConverter converter, AvailableParam availableParam, ResultCalculation calculation, TextView view, int decimalPlace) {
        if (!Double.isNaN(calculation.getAvg()) && !Double.isInfinite(calculation.getAvg()))
            view.setText(converter.convertFromMetricFormattedWithoutUnit(availableParam, (float) calculation.getAvg(), decimalPlace));
        else
            view.setText("-");
    }

    /**
     * Follows the same pattern as displayAverage but for the population deviation, which is
     * recomputed by each of its up to three calls here.
     */
    private void displayPopulationStandardDeviation(UnitConverter converter, AvailableParam availableParam, ResultCalculation calculation, TextView view, int decimalPlace) {
        if (!Double.isNaN(calculation.populationStandardDeviation()) && !Double.isInfinite(calculation.populationStandardDeviation()))
            view.setText(converter.convertFromMetricFormattedWithoutUnit(availableParam, (float) calculation.populationStandardDeviation(), decimalPlace));
        else
            view.setText("-");
    }

    /**
     * Selects which panel is shown and which parameters refreshValues fills.
     */
    public enum TableType {
        Golf, Hitting, Pitching
    }
}
