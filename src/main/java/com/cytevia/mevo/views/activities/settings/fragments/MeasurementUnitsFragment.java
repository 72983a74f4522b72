/*
 * Shows one selectable row per unit system (imperial, metric, scientific, EU, custom) plus a row
 * for creating a custom unit, and highlights the system stored in GeneralSettings. Tapping a
 * system row highlights it at once and reports the choice to the listener; this fragment does not
 * write the choice to GeneralSettings itself. The custom row is made visible only when none of the
 * three custom parts is CUSTOM, and its description lists those parts. setSelectedRow keeps at
 * most one row highlighted by repainting every row before colouring the chosen one.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;

public class MeasurementUnitsFragment extends Fragment {

    /**
     * Receives row taps. It is set by newInstance and replaced in onAttach when the host
     * implements MeasurementUnitsInterface. The click handlers call it directly, so one of these
     * two must supply it before any tap.
     */
    private MeasurementUnitsInterface listener;

    @BindView(R.id.fragment_measurement_units_imperial_row)
    RelativeLayout imperialRow;
    @BindView(R.id.fragment_measurement_units_metric_row)
    RelativeLayout metricRow;
    @BindView(R.id.fragment_measurement_units_scientific_row)
    RelativeLayout scientificRow;
    @BindView(R.id.fragment_measurement_units_eu_row)
    RelativeLayout euRow;
    @BindView(R.id.fragment_measurement_units_custom_row)
    RelativeLayout customRow;
    @BindView(R.id.fragment_measurement_units_imperial_tv)
    TextView imperialTv;
    @BindView(R.id.fragment_measurement_units_metric_tv)
    TextView metricTv;
    @BindView(R.id.fragment_measurement_units_scientific_tv)
    TextView scientificTv;
    @BindView(R.id.fragment_measurement_units_eu_tv)
    TextView euTv;
    @BindView(R.id.fragment_measurement_units_custom_tv)
    TextView customTv;
    @BindView(R.id.fragment_measurement_units_imperial_desc_tv)
    TextView imperialDescTv;
    @BindView(R.id.fragment_measurement_units_metric_desc_tv)
    TextView metricDescTv;
    @BindView(R.id.fragment_measurement_units_scientific_desc_tv)
    TextView scientificDescTv;
    @BindView(R.id.fragment_measurement_units_eu_desc_tv)
    TextView euDescTv;
    @BindView(R.id.fragment_measurement_units_custom_desc_tv)
    TextView customDescTv;

    /**
     * onUnitsChanged fires on every tap of one of the five system rows, and onCreateCustomUnit on
     * the create row.
     */
    public interface MeasurementUnitsInterface {
        void onUnitsChanged(UnitSystem unitSystem);

        void onCreateCustomUnit();

        void onCustomUnitSelected();
    }

    public MeasurementUnitsFragment() {
    }

    public static MeasurementUnitsFragment newInstance(MeasurementUnitsInterface listener) {
        MeasurementUnitsFragment fragment = new MeasurementUnitsFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measurement_units, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The custom row's visibility and text are set before highlighting, and the highlight then
        // reflects the stored system, which may be CUSTOM.
        setCustomRow();
        setSelectedRow(GeneralSettings.getUnitSystem());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted without error, and the listener
        // passed to newInstance is kept.
        if (context instanceof MeasurementUnitsInterface) {
            listener = (MeasurementUnitsInterface) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_measurement_units_imperial_row)
    protected void onImperialClick() {
        // Highlights first, then notifies, so the listener receives the same system the screen now
        // shows; the other system rows follow the same order.
        setSelectedRow(UnitSystem.IMPERIAL);
        listener.onUnitsChanged(UnitSystem.IMPERIAL);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_measurement_units_metric_row)
    protected void onMetricClick() {
        setSelectedRow(UnitSystem.METRIC);
        listener.onUnitsChanged(UnitSystem.METRIC);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_measurement_units_scientific_row)
    protected void onHybridClick() {
        setSelectedRow(UnitSystem.SCIENTIFIC);
        listener.onUnitsChanged(UnitSystem.SCIENTIFIC);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_measurement_units_eu_row)
    protected void onEUClick() {
        setSelectedRow(UnitSystem.EU);
        listener.onUnitsChanged(UnitSystem.EU);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_measurement_units_custom_row)
    protected void onCustomClick() {
        setSelectedRow(UnitSystem.CUSTOM);
        listener.onUnitsChanged(UnitSystem.CUSTOM);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_measurement_units_create_custom_row)
    protected void onCreateCustomUnitClick() {
        // Only asks the listener to start creation; the current highlight is left unchanged.
        listener.onCreateCustomUnit();
    }

    /**
     * Reads the custom general, club and ball systems that make up the custom unit system.
     */
    public void setCustomRow() {
        UnitSystem generalSystem = GeneralSettings.getCustomUnitSystemGeneral();
        UnitSystem clubSystem = GeneralSettings.getCustomUnitSystemClub();
        UnitSystem ballSystem = GeneralSettings.getCustomUnitSystemBall();

        // All three parts must be a concrete system. If any part is CUSTOM, this method leaves the
        // row's visibility and text as they already are; it never hides the row. For example,
        // general METRIC, club IMPERIAL and ball METRIC give the description strings of METRIC,
        // IMPERIAL and METRIC, comma-separated inside square brackets.
        if (generalSystem != UnitSystem.CUSTOM && clubSystem != UnitSystem.CUSTOM && ballSystem != UnitSystem.CUSTOM) {
            customRow.setVisibility(View.VISIBLE);
            customDescTv.setText(String.format("[%s, %s, %s]", getString(generalSystem.getDescriptionId()),
                    getString(clubSystem.getDescriptionId()), getString(ballSystem.getDescriptionId())));
        }
    }

    /**
     * Resets all five rows to a white background with black title and description text, then
     * paints the chosen row colorPrimary with white text. The reset is what removes the previous
     * highlight. A system with no case below leaves every row plain.
     */
    public void setSelectedRow(UnitSystem unitSystem) {
        imperialRow.setBackgroundColor(getResources().getColor(android.R.color.white));
        metricRow.setBackgroundColor(getResources().getColor(android.R.color.white));
        scientificRow.setBackgroundColor(getResources().getColor(android.R.color.white));
        euRow.setBackgroundColor(getResources().getColor(android.R.color.white));
        customRow.setBackgroundColor(getResources().getColor(android.R.color.white));
        imperialTv.setTextColor(getResources().getColor(android.R.color.black));
        imperialDescTv.setTextColor(getResources().getColor(android.R.color.black));
        metricTv.setTextColor(getResources().getColor(android.R.color.black));
        metricDescTv.setTextColor(getResources().getColor(android.R.color.black));
        scientificTv.setTextColor(getResources().getColor(android.R.color.black));
        scientificDescTv.setTextColor(getResources().getColor(android.R.color.black));
        euTv.setTextColor(getResources().getColor(android.R.color.black));
        euDescTv.setTextColor(getResources().getColor(android.R.color.black));
        customTv.setTextColor(getResources().getColor(android.R.color.black));
        customDescTv.setTextColor(getResources().getColor(android.R.color.black));

        switch (unitSystem) {
            case IMPERIAL: {
                imperialRow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                imperialTv.setTextColor(getResources().getColor(android.R.color.white));
                imperialDescTv.setTextColor(getResources().getColor(android.R.color.white));

            }
            break;
            case METRIC: {
                metricRow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                metricTv.setTextColor(getResources().getColor(android.R.color.white));
                metricDescTv.setTextColor(getResources().getColor(android.R.color.white));
            }
            break;
            case SCIENTIFIC: {
                scientificRow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                scientificTv.setTextColor(getResources().getColor(android.R.color.white));
                scientificDescTv.setTextColor(getResources().getColor(android.R.color.white));
            }
            break;
            case EU: {
                euRow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                euTv.setTextColor(getResources().getColor(android.R.color.white));
                euDescTv.setTextColor(getResources().getColor(android.R.color.white));
            }
            break;
            case CUSTOM: {
                customRow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                customTv.setTextColor(getResources().getColor(android.R.color.white));
                customDescTv.setTextColor(getResources().getColor(android.R.color.white));
            }
            break;
        }
    }
}
