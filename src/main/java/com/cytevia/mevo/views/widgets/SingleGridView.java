/*
 * Shows one cell of a radar result grid: a header naming a parameter with its unit, and a value
 * taken from the latest shot. setTagOnView turns a tag string into a parameter and a template and
 * writes the header. It uses the golf templates, or, for any other app type, the baseball Hitting
 * or Pitching templates picked by the current session. reloadDataValueOnView then pulls a result
 * from the SingleGridViewDataInput, converts it from metric through the shared UnitConverter and
 * writes the value text. The parameter and template fields set by the first call steer the second,
 * so a tag must be set before values are reloaded. In baseball Hitting, the value pass also shows
 * or hides a button that posts a request to open the hit type dialog on the main bus.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarPitchResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.RequestOpenHitTypeDialog;
import com.cytevia.mevo.views.activities.settings.enums.BaseballTemplate;
import com.cytevia.mevo.views.activities.settings.enums.GolfTemplateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.Unit;
import com.cytevia.unitsconverter.UnitConverter;
import com.cytevia.unitsconverter.UnitConverterFactory;

public class SingleGridView extends LinearLayout {

    /**
     * Chooses the layout: 1 inflates the small grid and 2 the big one. Only the (Context, int)
     * constructor sets it, and it must be set before init() reads it; a grid from XML is small, as
     * GridView's default is.
     */
    private int type = GridView.SMALL_SIZE;
    @BindView(R.id.view_single_grid_header_data_tv)
    AutoResizeTextView headerTv;
    @BindView(R.id.view_single_grid_header_value_tv)
    AutoResizeTextView valueTv;

    @BindView(R.id.view_single_grid_hand_btn)
    ImageButton hitTypeHandBtn;

    AvailableParam parameter; // Variable for Golf/Baseball last chosen template

    GolfTemplateEnum golfTemplate; // Variable for Golf last chosen template
    BaseballTemplate.Hitting hittingTemplate; // Variable for Baseball Hitting last chosen template
    BaseballTemplate.Pitching pitchingTemplate;// Variable for Baseball Pitching last chosen template

    /**
     * Source of the latest golf, hit and pitch results. While it is null, both refresh paths leave
     * the value text as it is and only request a redraw.
     */
    private SingleGridViewDataInput dataInput;
    /**
     * Taken from UnitConverterFactory in init, except in edit mode, where it stays null. Header
     * setup and value formatting both call it, so they only work outside the layout preview.
     */
    private UnitConverter converter;

    public SingleGridView(Context context, int type) {
        super(context);
        this.type = type;
        init(context);
    }

    public SingleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDataInput(SingleGridViewDataInput dataInput) {
        this.dataInput = dataInput;
    }

    /**
     * Null until set. Only Playback is ever tested, so null behaves like Recording when deciding
     * whether to show the hit type button.
     */
    private SingleGridViewInstanceType instanceType;

    public void setInstanceType(SingleGridViewInstanceType instanceType) {
        this.instanceType = instanceType;
    }

    private void init(Context context) {

        View view = null;

        // Only the two size constants inflate a layout, and the inflated layout is attached to
        // this view as its parent.
        switch (type) {
            case GridView.SMALL_SIZE:
                view = LayoutInflater.from(context).inflate(R.layout.view_single_grid_small, this);
                break;
            case GridView.BIG_SIZE:
                view = LayoutInflater.from(context).inflate(R.layout.view_single_grid_big, this);
                break;
        }

        // Binding runs before the edit-mode return so the layout preview still gets its child
        // views; the converter lookup after it is skipped in the preview.
        ButterKnife.bind(this, view);

        if (isInEditMode()) {
            return;
        }

        converter = UnitConverterFactory.getConverterInstance();
        Log.d(SingleGridView.class.getSimpleName(), "init: type " + type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached and is paired with the unregister in
        // onDetachedFromWindow, so a detached grid is off the bus.
        MainBus.getBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MainBus.getBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Chooses what this cell shows. The tag must not be null, because both setup paths call
     * tag.equals on it. An empty tag shows the placeholder header "- / -".
     */
    public void setTagOnView(String tag) {

        // If app used for GOLF
        if (App.getAppType() == AppType.GOLF) {

            setupGolfGrid(tag);
            // If app used for BASEBALL
        } else {

            setupBaseballGrid(tag);
        }
    }


    /*
     * Setup Golfgrids
     */
    private void setupGolfGrid(String tag) {

        // An empty tag only resets the header text. parameter and the template fields keep
        // whatever the last tag set, so a later reload still fills in the value for that earlier
        // parameter.
        if (!tag.equals("")) {

            parameter = GolfTemplateEnum.getParamByString(tag);
            // A tag that maps to no golf parameter returns here without touching the header or
            // requesting a redraw. It also leaves parameter null, so refreshGolfData then shows
            // "-".
            if (parameter == null) {
                return;
            }

            golfTemplate = GolfTemplateEnum.getEnumByParameter(parameter);
            headerTv.setText(getResources().getString(golfTemplate.getStringResource()));

            // Unit suffix rule: SMASH gets none, LAUNCH_ANGLE_V gets the deg string resource, and
            // every other parameter gets the converter's current unit. The header then reads as
            // the template name, " / ", and the unit.
            if (parameter != AvailableParam.SMASH && parameter != AvailableParam.LAUNCH_ANGLE_V) {

                headerTv.setText(headerTv.getText().toString() + " / " + converter.getParamUnitString(parameter));
            } else if (parameter == AvailableParam.LAUNCH_ANGLE_V) {
                headerTv.setText(headerTv.getText().toString() + " / " + getContext().getString(R.string.deg));
            }

        } else {
            headerTv.setText("- / -");
        }

        invalidate();
        requestLayout();
    }


    /*
     * Setup Baseball Grids
     */
    private void setupBaseballGrid(String tag) {

        // If any template grid parameter chosen
        if (!tag.equals("")) {

            // Check which session type is now chosen Hitting or Pitching
            if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Hitting) {

                setupHittingParameter(tag);

            } else if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching) {

                setupPitchingParameter(tag);
            }
            // No template parameters chosen
        } else {
            headerTv.setText("- / -");
        }

        // Also reached when the session type matched neither Hitting nor Pitching; in that case
        // the header and the stored parameter are left as they were.
        invalidate();
        requestLayout();
    }


    /*
     * Setup header for Hitting parameter
     */
    private void setupHittingParameter(String tag) {

        // pitchingTemplate is not cleared here. refreshBaseballData tests hittingTemplate first,
        // so the Hitting branch wins; setupPitchingParameter clears hittingTemplate.
        parameter = BaseballTemplate.Hitting.getParamByString(tag);
        // The template comes from the parsed parameter. The header is its string resource plus the
        // converter's unit, with none of the SMASH or degree special cases that the golf path has.
        hittingTemplate = BaseballTemplate.Hitting.getEnumByParameter(parameter);

        String gridString = getResources().getString(hittingTemplate.getStringResource()) + " / " + converter.getParamUnitString(parameter);
        headerTv.setText(gridString);

        // Both the header and the whole grid are redrawn and laid out again, because the new text
        // can change the header's size.
        headerTv.invalidate();
        headerTv.requestLayout();

        this.invalidate();
        this.requestLayout();
    }


    /*
     * Handle Pitching parameters
     */
    private void setupPitchingParameter(String tag) {

        parameter = BaseballTemplate.Pitching.getParamByString(tag);
        pitchingTemplate = BaseballTemplate.Pitching.getEnumByParameter(parameter);
        hittingTemplate = null;

        String gridString = getResources().getString(pitchingTemplate.getStringResource()) + " / " + converter.getParamUnitString(parameter);
        headerTv.setText(gridString);

        headerTv.invalidate();
        headerTv.requestLayout();

        this.invalidate();
        this.requestLayout();
    }


    /**
     * Call this after setTagOnView and setDataInput. Each call reads the results again from
     * dataInput and formats them for the stored parameter.
     */
    public void reloadDataValueOnView() {

        if (App.getAppType() == AppType.GOLF) {
            refreshGolfData();

        } else {
            refreshBaseballData();
        }
    }


    /**
     * Golf
     */
    private void refreshGolfData() {

        // Golf reads only getResultData. Each of the eight listed parameters maps to one
        // RadarResult getter, and a null parameter or result leaves d null, so the value shows
        // "-".
        if (dataInput != null) {

            RadarResult resultData = dataInput.getResultData();

            Double d = null;

            if (parameter != null && resultData != null) {

                switch (parameter) {
                    case BALL_SPEED:
                        d = resultData.getBallSpeed();
                        break;
                    case CARRY_DISTANCE:
                        d = resultData.getCarryDistance();
                        break;
                    case CLUBHEAD_SPEED:
                        d = resultData.getClubHeadSpeed();
                        break;
                    case LAUNCH_ANGLE_V:
                        d = resultData.getLaunchAngle();
                        break;
                    case SMASH:
                        d = resultData.getSmashFactor();
                        break;
                    case SPIN:
                        d = resultData.getSpin();
                        break;
                    case FLIGHT_TIME:
                        d = resultData.getFlightTime();
                        break;
                    case HEIGHT:
                        d = resultData.getHeight();
                        break;
                    default:
                        d = -1.0;
                        break;
                }
            }

            // Values arrive in metric and are converted to the user's units as floats. SMASH keeps
            // 2 decimals, HEIGHT and SPIN keep none, and the rest use the converter's default
            // precision. A null or NaN getter result shows "-".
            if (d != null && !Double.isNaN(d)) {
                if (parameter == AvailableParam.SMASH) {
                    valueTv.setText(converter.convertFromMetricFormattedWithoutUnit(parameter, d.floatValue(), 2));
                } else if(parameter == AvailableParam.HEIGHT || parameter == AvailableParam.SPIN) {
                    valueTv.setText(converter.convertFromMetricFormattedWithoutUnit(parameter, d.floatValue(), 0));
                } else {
                    valueTv.setText(converter.convertFromMetricFormattedWithoutUnit(parameter, d.floatValue()));
                }
            } else {
                valueTv.setText("-");
            }
        }

        invalidate();
        requestLayout();
    }

    /**
     * Shows the hit type button for any parameter except BALL_SPEED. Nothing here hides it again;
     * refreshBaseballData does that for carry distance and launch angle.
     */
    public void showHitTypeHandBtn() {
        if (hitTypeHandBtn != null && parameter != AvailableParam.BALL_SPEED) {
            hitTypeHandBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * A scale of 1.0 or NaN keeps the header auto-sized. Any other value turns auto-sizing off and
     * pins the header at the size it has now, converted from pixels to sp because
     * setTextSize(float) takes sp. Either way, the value view is set to uniform auto-size at the
     * end.
     */
    public void setTextScale(float scaleFactor) {

        if (scaleFactor == 1.0F || Float.isNaN(scaleFactor)) {

            TextViewCompat.setAutoSizeTextTypeWithDefaults(headerTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } else {

            // Disable Auto sizing
            TextViewCompat.setAutoSizeTextTypeWithDefaults(headerTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);

            float textScale = headerTv.getTextSize();
            // Example: a header of 54 px text on a screen with scaled density 4.5 becomes
            // 54 / 4.5 = 12 sp. The value view always stays auto-sized.
            textScale = textScale / getResources().getDisplayMetrics().scaledDensity;

            headerTv.setTextSize(textScale);
        }

        TextViewCompat.setAutoSizeTextTypeWithDefaults(valueTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }


    /**
     * Baseball
     */
    private void refreshBaseballData() {

        // If is not Pitching - means Hitting is chosen
        if (hittingTemplate != null) {

            if (dataInput != null) {
                RadarHitResult hitResult = dataInput.getHitResult();

                Double d = null;

                if (parameter != null && hitResult != null) {

                    // Read once per refresh. With the automatic hit type popup on, the hand button
                    // stays hidden unless instanceType is Playback. With it off, the button shows
                    // whenever an exit speed exists and no hit type has been chosen.
                    boolean autoPopupIsEnabled = RadarSettings.getAutomaticHitTypePopup();

                    switch (parameter) {
                        // Carry distance and launch angle need a chosen hit type. Until then d is
                        // NaN so the cell shows "-", and the hand button shows only if an exit
                        // speed was measured and the popup rule above allows it.
                        case CARRY_DISTANCE: {

                            // Check if Hit Type is chosen - if yes use and show carry
                            if (hitResult.isHitTypeChosen()) {

                                d = hitResult.getCarryDistance();
                                hitTypeHandBtn.setVisibility(View.GONE);

                                // Hit Type is not chosen
                            } else {

                                // No value until Hit Type is chosen
                                d = Double.NaN;


                                // Check if ExitSpeed exists and is not NaN
                                if (isExitSpeedPresent(hitResult)) {

                                    // Show button or not depending on settings
                                    if (autoPopupIsEnabled == false || instanceType == SingleGridViewInstanceType.Playback) {

                                        hitTypeHandBtn.setVisibility(View.VISIBLE);

                                    } else {

                                        hitTypeHandBtn.setVisibility(View.GONE);
                                    }

                                } else {
                                    hitTypeHandBtn.setVisibility(View.GONE);
                                }
                            }

                            break;
                        }
                        case LAUNCH_ANGLE_V: {

                            // Check if Hit Type is chosen - if yes use and show launch angle
                            if (hitResult.isHitTypeChosen()) {

                                d = hitResult.getLaunchElev();

                                // A ground ball's launch angle is negated so the display step
                                // below prints it with the down arrow. For example, an elevation
                                // of 12 on a ground ball becomes -12 and shows as "↓ " followed by
                                // 12 converted.
                                if (hitResult.isGroundBall() && d != null) {
                                    d = d * -1;
                                }

                                hitTypeHandBtn.setVisibility(View.GONE);

                                // Hit Type is not chosen
                            } else {

                                // No value until Hit Type is chosen
                                d = Double.NaN;

                                // Check if ExitSpeed exists and is not NaN
                                if (isExitSpeedPresent(hitResult)) {

                                    // Show button or not depending on settings
                                    if (autoPopupIsEnabled == false || instanceType == SingleGridViewInstanceType.Playback) {

                                        hitTypeHandBtn.setVisibility(View.VISIBLE);

                                    } else {

                                        hitTypeHandBtn.setVisibility(View.GONE);
                                    }

                                } else {
                                    hitTypeHandBtn.setVisibility(View.GONE);
                                }
                            }

                            break;
                        }
                        // Exit speed needs no hit type, and this case never changes the button's
                        // visibility.
                        case BALL_SPEED:
                            d = hitResult.getExitSpeed();
                            break;
                        // Any other Hitting parameter becomes NaN and shows "-".
                        default:
                            d = Double.NaN;
                            break;
                    }
                }

                // Values in feet
                if (App.getAppType() == AppType.BASEBALL && parameter == AvailableParam.CARRY_DISTANCE && converter.getParamUnit(AvailableParam.CARRY_DISTANCE) == Unit.ft) {

                    // No decimal places
                    if (d != null && !Double.isNaN(d)) {
                        // Carry in feet is shown with 0 decimals. Carry in any other unit, and
                        // every case where the app type is not BASEBALL, goes to the default
                        // formatting in the last branch, because this method is reached for any
                        // non-golf app type.
                        valueTv.setText(converter.convertFromMetricFormattedWithoutUnit(parameter, d.floatValue(), 0));
                        // There is no data to display
                    } else {
                        valueTv.setText("-");
                    }

                    // Launch Angle has symbols for direction of ball flight
                } else if (App.getAppType() == AppType.BASEBALL && parameter == AvailableParam.LAUNCH_ANGLE_V) {

                    if (d != null && !Double.isNaN(d)) {

                        String sign = "";
                        if (d < 0) {
                            sign = "↓ ";
                        } else if (d > 0) {
                            sign = "↑ ";
                        }

                        // The arrow carries the sign, so the converted number is the absolute
                        // value, and zero gets no arrow. For example, -12 becomes "↓ " plus 12
                        // converted, and 8 becomes "↑ " plus 8 converted.
                        valueTv.setText(sign + converter.convertFromMetricFormattedWithoutUnit(parameter, Math.abs(d.floatValue())));

                        // There is no data to display
                    } else {
                        valueTv.setText("-");
                    }

                } else {

                    if (d != null && !Double.isNaN(d)) {
                        valueTv.setText(converter.convertFromMetricFormattedWithoutUnit(parameter, d.floatValue()));

                        // There is no data to display
                    } else {
                        valueTv.setText("-");
                    }
                }

            }

            // If values are chosen, Pitching template is set
        } else if (pitchingTemplate != null) {

            // Pitching branch, reached only when hittingTemplate is null. Only BALL_SPEED (launch
            // speed) and SPIN read from the pitch result. With no template set at all, neither
            // branch runs and the value text stays unchanged.
            if (dataInput != null) {
                RadarPitchResult pitchResult = dataInput.getPitchResult();

                Double d = null;

                if (parameter != null && pitchResult != null) {

                    switch (parameter) {
                        case BALL_SPEED:
                            d = pitchResult.getLaunchSpeed();
                            break;
                        case SPIN:
                            d = pitchResult.getSpin();
                            break;
                        default:
                            d = -1.0;
                            break;
                    }
                }

                if (d != null && !Double.isNaN(d)) {
                    valueTv.setText(converter.convertFromMetricFormattedWithoutUnit(parameter, d.floatValue()));
                } else {
                    valueTv.setText("-");
                }
            }
        }

        invalidate();
        requestLayout();
    }


    /**
     * Null is checked before NaN so that the unboxing for Double.isNaN never sees null.
     */
    private boolean isExitSpeedPresent(RadarHitResult hitResult) {
        return hitResult.getExitSpeed() != null && !Double.isNaN(hitResult.getExitSpeed());
    }


    /**
     * SingleGridView_ViewBinding attaches this to the hand button with a debouncing click
     * listener. It posts a RequestOpenHitTypeDialog on the main bus for whatever is subscribed
     * there.
     */
    @OnClick(R.id.view_single_grid_hand_btn)
    public void onHitTypeBtnClick() {
        MainBus.getBus().post(new RequestOpenHitTypeDialog());
    }


    /**
     * Interfaces
     */
    public interface SingleGridViewDataInput {

        /**
         * Polled on each reloadDataValueOnView. Golf reads only this getter, and baseball reads
         * getHitResult or getPitchResult depending on which template is set. Any getter may return
         * null, which shows "-".
         */
        RadarResult getResultData(); // GOLF
        RadarHitResult getHitResult(); // BASEBALL
        RadarPitchResult getPitchResult(); // BASEBALL

    }

    /**
     * Only Playback changes behaviour: it lets the hit type button show even when the automatic
     * hit type popup is enabled.
     */
    public enum SingleGridViewInstanceType {
        Recording,
        Playback
    }

}
