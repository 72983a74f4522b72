/*
 * Lets the user pick a separate unit system for general values, club values and ball speed from
 * three spinners, then saves the picks and switches the app to the custom unit system. The
 * spinners share one list of description strings for every UnitSystem except CUSTOM and HYBRID,
 * and each is preselected from the values stored in GeneralSettings. Save turns each selected
 * string back into an enum, writes the three component settings, sets the unit system to CUSTOM
 * and then passes the values to the listener; cancel only notifies the listener. The listener
 * comes from newInstance, and onAttach replaces it when the host context implements the interface.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;

import java.util.ArrayList;
import java.util.List;

public class CreateCustomUnitsFragment extends Fragment {

    private List<String> unitsList;

    /**
     * Host callbacks: onPositiveCreate receives three units that are already written to
     * GeneralSettings, while onNegative means nothing was saved.
     */
    public interface CreateCustomUnitsInterface {
        void onPositiveCreate(UnitSystem generalUnit, UnitSystem clubUnit, UnitSystem ballSpeedUnit);
        void onNegative();
    }

    @BindView(R.id.fragment_create_custom_unit_general_spinner)
    Spinner generalSpinner;
    @BindView(R.id.fragment_create_custom_unit_club_spinner)
    Spinner clubSpinner;
    @BindView(R.id.fragment_create_custom_unit_ball_speed_spinner)
    Spinner ballSpeedSpinner;
    @BindView(R.id.view_negative_btn)
    Button negativeBtn;
    @BindView(R.id.view_positive_btn)
    Button positiveBtn;

    /**
     * Supplied by newInstance or onAttach; both click handlers call it directly, so one of the two
     * must have set it before a button is tapped.
     */
    private CreateCustomUnitsInterface listener;
    private Unbinder unbinder;

    public static CreateCustomUnitsFragment newInstance(CreateCustomUnitsInterface listener){
        CreateCustomUnitsFragment f = new CreateCustomUnitsFragment();
        f.setListener(listener);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_cutom_units, container, false);
        // The bound fields are null before this call and again after unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Entries follow the declaration order of UnitSystem.values() with CUSTOM and HYBRID
        // skipped, because CUSTOM is what this screen produces rather than a component choice.
        unitsList = new ArrayList<>();
        for (UnitSystem unitSystem: UnitSystem.values()) {
            if ((unitSystem != UnitSystem.CUSTOM) && (unitSystem != UnitSystem.HYBRID))
                unitsList.add(getString(unitSystem.getDescriptionId()));
        }

        // One adapter feeds all three spinners, while each spinner keeps its own selected
        // position.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner, unitsList);
        generalSpinner.setAdapter(arrayAdapter);
        UnitSystem generalUnit = GeneralSettings.getCustomUnitSystemGeneral();
        // The stored unit is located by its localized description, so its description must be one
        // of the list entries for a real position to be found.
        generalSpinner.setSelection(arrayAdapter.getPosition(getString(generalUnit.getDescriptionId())));
        clubSpinner.setAdapter(arrayAdapter);
        UnitSystem clubUnit = GeneralSettings.getCustomUnitSystemClub();
        clubSpinner.setSelection(arrayAdapter.getPosition(getString(clubUnit.getDescriptionId())));
        ballSpeedSpinner.setAdapter(arrayAdapter);
        UnitSystem ballSpeedUnit = GeneralSettings.getCustomUnitSystemBall();
        ballSpeedSpinner.setSelection(arrayAdapter.getPosition(getString(ballSpeedUnit.getDescriptionId())));

        negativeBtn.setText(getString(R.string.cancel));
        positiveBtn.setText(getString(R.string.save));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CreateCustomUnitsFragment.CreateCustomUnitsInterface) {
            this.listener = (CreateCustomUnitsInterface) context;
        }
    }

    private void setListener(CreateCustomUnitsInterface listener) {
        this.listener = listener;
    }

    @OnClick(R.id.view_positive_btn)
    protected void onPositiveClick() {
        // Relies on stringToEnum mapping each shown description back to its own UnitSystem, the
        // reverse of the getString call used to fill the list.
        UnitSystem generalUnit = UnitSystem.stringToEnum(generalSpinner.getSelectedItem().toString());
        UnitSystem clubUnit = UnitSystem.stringToEnum(clubSpinner.getSelectedItem().toString());
        UnitSystem ballSpeedUnit = UnitSystem.stringToEnum(ballSpeedSpinner.getSelectedItem().toString());

        GeneralSettings.setCustomUnitSystemGeneral(generalUnit);
        GeneralSettings.setCustomUnitSystemClub(clubUnit);
        GeneralSettings.setCustomUnitSystemBall(ballSpeedUnit);
        // The three component units are written before the mode becomes CUSTOM, so any code that
        // reads CUSTOM afterward finds the new components already in place.
        GeneralSettings.setUnitSystem(UnitSystem.CUSTOM);
        listener.onPositiveCreate(generalUnit, clubUnit, ballSpeedUnit);
    }

    @OnClick(R.id.view_negative_btn)
    protected void onNegativeClick() { listener.onNegative(); }
}
