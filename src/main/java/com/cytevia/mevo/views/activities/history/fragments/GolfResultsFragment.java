/*
 * Shows the current session's golf shots as a checkable table with a summary footer that stays
 * hidden until the host asks for it. The host attaches as a TableReadyInterface and is told once
 * the table is built; after that it drives the fragment through TableFragmentInterface. Rows come
 * from the database as DisplayResultData and are mapped to TableDataModel. The adapter and the
 * select-all header box both edit one shared selection list. Unit-system events arriving on the
 * bus rebuild the table and clear the selection.
 */
package com.cytevia.mevo.views.activities.history.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.history.ResultMapperKt;
import com.cytevia.mevo.views.activities.history.adapters.GolfTableAdapter;
import com.cytevia.mevo.views.activities.history.adapters.models.TableDataModel;
import com.cytevia.mevo.views.activities.history.interfaces.TableFragmentInterface;
import com.cytevia.mevo.views.activities.history.interfaces.TableReadyInterface;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.widgets.TableSummaryFooter;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.UnitConverter;
import com.cytevia.unitsconverter.UnitConverterFactory;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment also serves as the adapter's OptionsInterface, so row taps and row checkbox changes
 * come back to onRecordClick and onCheckedChanged.
 */
public class GolfResultsFragment extends Fragment implements TableFragmentInterface, GolfTableAdapter.OptionsInterface {

    @BindView(R.id.view_table_header_ball_unit_tv)
    TextView ballUnitTv;
    @BindView(R.id.view_table_header_club_unit_tv)
    TextView clubUnitTv;
    @BindView(R.id.view_table_header_carry_unit_tv)
    TextView carryUnitTv;
    @BindView(R.id.view_table_header_spin_unit_tv)
    TextView spinUnitTv;
    @BindView(R.id.view_table_header_flight_time_unit_tv)
    TextView flightTimeUnitTv;
    @BindView(R.id.view_table_header_height_unit_tv)
    TextView heightUnitTv;
    @BindView(R.id.view_table_header_select_all_cb)
    CheckBox selectAllCb;
    @BindView(R.id.fragment_golf_results_records_list)
    RecyclerView recordList;
    @BindView(R.id.fragment_golf_results_records_footer)
    TableSummaryFooter tableSummaryFooter;

    /**
     * Rows shown in the table, handed to the adapter; setupViews replaces this list each time it
     * runs.
     */
    private ArrayList<TableDataModel> userRecords;
    /**
     * Checked rows, created once in onCreate and kept across setupViews, so only onSelectAll and
     * the clearing methods reset it.
     */
    private ArrayList<TableDataModel> selectedRecords;
    private GolfTableAdapter adapter;
    private TableReadyInterface listener;
    /**
     * Raised only while onCheckedChanged unchecks the header box, so the onSelectAll callback that
     * follows does not deselect every row.
     */
    private boolean disableCheckChangedListener;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static GolfResultsFragment newInstance() {
        Bundle args = new Bundle();
        GolfResultsFragment fragment = new GolfResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, setListener must supply one before
        // onActivityCreated, which calls it.
        if (context instanceof TableReadyInterface) {
            listener = (TableReadyInterface) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onUnitSystemChange receive UnitSystem events; onDestroy undoes it.
        MainBus.getBus().register(this);
        selectedRecords = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_golf_results, container, false);
        // Fills the @BindView fields and wires the header box to onSelectAll; setupViews depends
        // on these fields being set.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The table is built before the host is notified, so the host can read records and the
        // adapter as soon as onFragmentReady runs.
        setupViews();
        listener.onFragmentReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainBus.getBus().unregister(this);
    }

    @Override
    public void setupViews() {
        // Header unit labels are refreshed first so they match the converter's current unit
        // system.
        updateUnits();

        tableSummaryFooter.setTableType(TableSummaryFooter.TableType.Golf);
        // The footer starts hidden; only showFooter(true) shows and fills it.
        tableSummaryFooter.setVisibility(View.GONE);

        userRecords = getAllUserRecords();

        // A fresh adapter is built over the reloaded list on every call, including unit changes.
        adapter = new GolfTableAdapter(userRecords, this);
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.setItemAnimator(new DefaultItemAnimator());
        // The animator set just above is a DefaultItemAnimator, which is a SimpleItemAnimator, so
        // the cast below holds; turning off change animations keeps updated rows from
        // cross-fading.
        recordList.setAdapter(adapter);
        ((SimpleItemAnimator)recordList.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }


    /**
     * Each header label shows the unit string the converter reports for its parameter: ball speed,
     * clubhead speed, carry, spin, flight time and height.
     */
    private void updateUnits() {
        UnitConverter converter = UnitConverterFactory.getConverterInstance();
        ballUnitTv.setText(converter.getParamUnitString(AvailableParam.BALL_SPEED));
        clubUnitTv.setText(converter.getParamUnitString(AvailableParam.CLUBHEAD_SPEED));
        carryUnitTv.setText(converter.getParamUnitString(AvailableParam.CARRY_DISTANCE));
        spinUnitTv.setText(converter.getParamUnitString(AvailableParam.SPIN));
        flightTimeUnitTv.setText(converter.getParamUnitString(AvailableParam.FLIGHT_TIME));
        heightUnitTv.setText(converter.getParamUnitString(AvailableParam.HEIGHT));
    }

    @Override
    public ArrayList<TableDataModel> getAllUserRecords() {
        // Only a positive session id triggers a query; zero or a negative id gives an empty table.
        long sessionId = GeneralSettings.getCurrentSelectedSessionId();
        if (sessionId > 0) {
            List<DisplayResultData> resultData = RecordManager.getDisplayResultForSession(sessionId);
            return ResultMapperKt.mapToGolfResult(resultData);
        }

        return new ArrayList<>();
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedClub(Club selectedClub) {
        long sessionId = GeneralSettings.getCurrentSelectedSessionId();
        if (sessionId > 0) {
            // Works like getAllUserRecords but passes the club's id to RecordManager; selectedClub
            // must be non-null whenever the session id is positive.
            return ResultMapperKt.mapToGolfResult(RecordManager.getDisplayResultForSession(sessionId, selectedClub.getId()));
        }

        return new ArrayList<>();
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedHitType(HitTypeEnum selectedType) {
        return null;
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedPitchType(PitchingTypeEnum selectedType) {
        return null;
    }

    @Override
    public void showFooter(boolean visible) {

        // A hidden footer is not recomputed; showing it rebuilds its data from the current rows.
        if (!visible) {
            tableSummaryFooter.setVisibility(View.GONE);
        } else {

            tableSummaryFooter.setVisibility(View.VISIBLE);

            updateFooter();
        }
    }

    @Override
    public void setListener(TableReadyInterface listener) {
        this.listener = listener;
    }

    @OnCheckedChanged(R.id.view_table_header_select_all_cb)
    protected void onSelectAll(boolean checked) {
        if (!disableCheckChangedListener) {
            for (TableDataModel model : userRecords) {
                model.setSelected(checked);
            }

            selectedRecords.clear();
            for (TableDataModel model : userRecords) {
                if (model.getSelected()) {
                    selectedRecords.add(model);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(TableDataModel model, boolean isChecked) {
        if (selectedRecords.contains(model)) {
            selectedRecords.remove(model);
        } else {
            selectedRecords.add(model);

            // Checking the last unchecked row checks the header box, which runs onSelectAll(true)
            // and rebuilds the same full list. Example: with 3 rows, 2 already selected, the third
            // makes the size 3 == 3.
            if (selectedRecords.size() == userRecords.size()) {
                selectAllCb.setChecked(true);
            }
        }

        // Unchecking a row while the header is checked unchecks the header with the guard raised.
        // Example: 3 selected, one unchecked, leaves 2 selected instead of clearing them all.
        if (!isChecked && selectAllCb.isChecked()) {
            disableCheckChangedListener = true;
            selectAllCb.setChecked(false);
            disableCheckChangedListener = false;
        }
    }

    @Subscribe
    public void onUnitSystemChange(UnitSystem unitSystem) {
        setupViews();
        uncheckAndClearSelectedRecords();
    }

    @Override
    public ArrayList<TableDataModel> getUserRecords() {
        return userRecords;
    }

    @Override
    public ArrayList<TableDataModel> getSelectedRecords() {
        return selectedRecords;
    }

    @Override
    public void removeRecord(Record record) {

        // Removes the first row whose record id matches and stops there; if nothing matches, the
        // list is unchanged. The footer is refreshed either way.
        for (int i = 0; i < userRecords.size(); i++) {

            TableDataModel dataModel = userRecords.get(i);

            if (dataModel.getRecordId() == record.getId()) {
                userRecords.remove(i);
                break;
            }
        }

        updateFooter();
    }

    @Override
    public void removeRecord(ArrayList<Record> records) {

        // For each record, at most one matching row is removed; the break stops the inner loop
        // right after remove shifts the indices.
        for (int i = 0; i < records.size(); i++) {
            for (int j = 0; j < userRecords.size(); j++) {
                TableDataModel dataModel = userRecords.get(j);

                if (dataModel.getRecordId() == records.get(i).getId()) {
                    userRecords.remove(j);
                    break;
                }
            }
        }

        updateFooter();
    }

    @Override
    public void uncheckAndClearSelectedRecords() {
        // If the box was checked, this also fires onSelectAll(false); the steps below cover the
        // case where it was already unchecked. Either way, every flag ends false and the list ends
        // empty.
        selectAllCb.setChecked(false);
        for (TableDataModel model : userRecords) {
            model.setSelected(false);
        }

        selectedRecords.clear();
        selectedRecords.addAll(userRecords);
        selectedRecords.clear();
    }

    @Override
    public GolfTableAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRecordClick(TableDataModel model) {

        // The tapped record becomes the current record, and its ordinal number is passed to
        // changeShotNumberOnWear before playback starts.
        CurrentSessionManager.setCurrentSelectedRecord(model.getRecordId());
        App.getMobileToWearSpiker().changeShotNumberOnWear(CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber());

        Intent intent = new Intent(getActivity(), PlaybackActivity.class);
        startActivity(intent);
        // Finishing the host after starting playback means Back from playback does not return to
        // this screen.
        getActivity().finish();
    }

    /**
     * Each row's Record is loaded by id. A SQLException prints the trace and skips that row, so
     * the footer covers only the records that loaded.
     */
    private void updateFooter() {
        ArrayList<com.cytevia.mevobusinesslogiclayer.models.Record> currentRecords = new ArrayList<>();
        for (TableDataModel dataModel : userRecords) {
            try {
                currentRecords.add(RecordManager.getRecordById(dataModel.getRecordId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        tableSummaryFooter.refreshFooter(currentRecords);
    }

}
