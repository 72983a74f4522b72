/*
 * Shows the current baseball session's pitching results in a selectable RecyclerView table with a
 * summary footer. Views are bound in onCreateView, then onActivityCreated runs setupViews, which
 * loads rows for the session id from GeneralSettings through RecordManager and ResultMapperKt and
 * builds the adapter, and then tells the TableReadyInterface listener that the table is ready.
 * userRecords and selectedRecords are the shared state: the adapter callbacks and the header
 * checkbox change the selection, the remove methods drop rows and rebuild the footer from the
 * database, and a UnitSystem event on the Otto bus clears the selection and rebuilds the table.
 * Clicking a row opens PlaybackActivity for that record and finishes the host activity.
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

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.UnitSystem;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.history.ResultMapperKt;
import com.cytevia.mevo.views.activities.history.adapters.PitchingTableAdapter;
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

public class PitchingResultsFragment extends Fragment implements PitchingTableAdapter.OptionsInterface, TableFragmentInterface {

    /**
     * Set in onAttach when the host implements TableReadyInterface, or through setListener;
     * onActivityCreated calls it without a null check, so one of these must happen first.
     */
    private TableReadyInterface listener;

    @BindView(R.id.fragment_pitching_results_records_list) RecyclerView recordList;
    @BindView(R.id.view_table_pitching_header_select_all_cb) CheckBox selectAllCb;
    @BindView(R.id.view_table_pitching_header_pitch_unit_tv) TextView pitchUnitTv;
    @BindView(R.id.view_table_pitching_header_spin_unit_tv) TextView spinUnitTv;
    @BindView(R.id.fragment_pitching_results_records_footer) TableSummaryFooter tableSummaryFooter;

    private PitchingTableAdapter adapter;
    /**
     * The rows shown in the table; setupViews replaces this list and hands the new one to the
     * adapter.
     */
    private ArrayList<TableDataModel> userRecords;
    /**
     * Created once in onCreate and then only cleared or edited in place.
     */
    private ArrayList<TableDataModel> selectedRecords;

    public static PitchingResultsFragment newInstance() {
        Bundle args = new Bundle();

        PitchingResultsFragment fragment = new PitchingResultsFragment();
        // The arguments bundle is empty; the session to show comes from GeneralSettings.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof TableReadyInterface) {
            listener = (TableReadyInterface) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lasts from onCreate to onDestroy, so onUnitSystemChange can run at any time
        // in that span.
        MainBus.getBus().register(this);

        selectedRecords = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pitching_results, container, false);

        // Inject
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();

        // Fires only after the adapter exists, so the listener can rely on getAdapter and
        // getUserRecords.
        listener.onFragmentReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister otto
        MainBus.getBus().unregister(this);
    }

    @Override
    public void setupViews() {
        // Runs first so the header unit labels match the converter before the rows are loaded.
        updateUnits();

        // Load all the data
        userRecords = getAllUserRecords();

        // Init adapter
        adapter = new PitchingTableAdapter(userRecords, this);

        // Init footer
        tableSummaryFooter.setTableType(TableSummaryFooter.TableType.Pitching);
        // The footer stays hidden until showFooter(true).
        tableSummaryFooter.setVisibility(View.GONE);

        // Set recycler layout and attach adapter
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.setItemAnimator(new DefaultItemAnimator());
        recordList.setAdapter(adapter);
        ((SimpleItemAnimator) recordList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void updateUnits() {
        UnitConverter converter = UnitConverterFactory.getConverterInstance();

        pitchUnitTv.setText(converter.getParamUnitString(AvailableParam.BALL_SPEED));
        spinUnitTv.setText(converter.getParamUnitString(AvailableParam.SPIN));
    }

    @Override
    public ArrayList<TableDataModel> getAllUserRecords() {
        // An id of 0 or less means no session is selected and yields an empty table.
        long sessionId = GeneralSettings.getCurrentSelectedSessionId();
        if (sessionId > 0) {
            List<DisplayResultData> displayResultData = RecordManager.getDisplayResultForBaseballSession(sessionId);
            return ResultMapperKt.mapToPitchingResult(displayResultData);
        }

        return new ArrayList<>();
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedHitType(HitTypeEnum type) {
        // Hit type and club filters do not apply to pitching and return null, so callers must
        // handle null.
        return null;
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedClub(Club club) {
        return null;
    }

    @Override
    public void showFooter(boolean visible) {
        // Showing the footer also recomputes it from userRecords; hiding it does no work.
        if (!visible) {
            tableSummaryFooter.setVisibility(View.GONE);
        } else {
            tableSummaryFooter.setVisibility(View.VISIBLE);
            updateFooter();
        }
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedPitchType(PitchingTypeEnum selectedType) {
        // Loads the whole session and filters it in memory by pitching type. A null selectedType matches
        // only results with no pitching type.
        long sessionId = GeneralSettings.getCurrentSelectedSessionId();
        if (sessionId > 0) {
            List<DisplayResultData> displayResultData = RecordManager.getDisplayResultForBaseballSession(sessionId);
            List<DisplayResultData> resultToDisplay = new ArrayList<>();

            for (DisplayResultData resultData : displayResultData) {
                // Enum values are compared by identity, so this is an exact match on the pitching
                // type.
                if (resultData.getPitchingType() == selectedType) {
                    resultToDisplay.add(resultData);
                }
            }

            return ResultMapperKt.mapToPitchingResult(resultToDisplay);
        }

        return new ArrayList<>();
    }

    @Override
    public void setListener(TableReadyInterface listener) {
        this.listener = listener;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onUnitSystemChange(UnitSystem unused){
        // Selection is cleared first because setupViews swaps in new row objects, which would
        // leave old models in selectedRecords.
        uncheckAndClearSelectedRecords();
        setupViews();
    }

    /**
     * This also runs when uncheckAndClearSelectedRecords unchecks a checked box, because
     * CompoundButton.setChecked fires the listener when the state changes.
     */
    @OnCheckedChanged(R.id.view_table_pitching_header_select_all_cb)
    protected void onSelectAll(boolean checked) {
        // Mark every record as selected or not
        for (TableDataModel model : userRecords) {
            model.setSelected(checked);
        }

        // Fill selected records list
        selectedRecords.clear();
        // Rebuilt from the flags: checking with 5 rows gives 5 entries, and unchecking gives 0.
        for (TableDataModel model : userRecords) {
            if (model.getSelected()) selectedRecords.add(model);
        }

        // Refresh UI
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordClick(TableDataModel model) {
        // Set current opened record in CurrentSessionManager
        CurrentSessionManager.setCurrentSelectedRecord(model.getRecordId());

        Intent i = new Intent(getActivity(), PlaybackActivity.class);
        startActivity(i);

        // Finish the hosting activity
        getActivity().finish();
    }

    @Override
    public void onCheckedChanged(TableDataModel model, boolean checked) {
        // Membership is toggled, and the checked flag is ignored, so two calls for the same model
        // leave it out; contains and remove use TableDataModel equality.
        if (selectedRecords.contains(model)) {
            selectedRecords.remove(model);
        } else {
            selectedRecords.add(model);
        }
    }

    @Override
    public ArrayList<TableDataModel> getUserRecords() {
        // Returns the live list, so changes made by callers affect this fragment.
        return userRecords;
    }

    @Override
    public ArrayList<TableDataModel> getSelectedRecords() {
        // Returns the live list, not a copy.
        return selectedRecords;
    }

    @Override
    public void removeRecord(Record record) {
        // Matches on record id and removes only the first matching row; selectedRecords is left
        // unchanged.
        for (int i = 0; i < userRecords.size(); i++) {
            if (userRecords.get(i).getRecordId() == record.getId()) {
                userRecords.remove(i);
                break;
            }
        }

        updateFooter();
    }

    @Override
    public void removeRecord(ArrayList<Record> records) {
        // Each record removes at most one row, and ids with no row are skipped; the cost is
        // records times rows.
        for (int i = 0; i < records.size(); i++) {
            for (int j = 0; j < userRecords.size(); j++) {
                if (userRecords.get(j).getRecordId() == records.get(i).getId()) {
                    userRecords.remove(j);
                    break;
                }
            }
        }

        updateFooter();
    }

    @Override
    public void uncheckAndClearSelectedRecords() {
        // If the box was checked, this also runs onSelectAll(false) through its listener.
        selectAllCb.setChecked(false);
        for (TableDataModel model : userRecords) {
            model.setSelected(false);
        }
        selectedRecords.clear();
        selectedRecords.addAll(userRecords);
        // After these three steps selectedRecords is empty.
        selectedRecords.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public PitchingTableAdapter getAdapter() {
        return adapter;
    }

    private void updateFooter() {
        // Collect the records shown in the table for the summary
        ArrayList<Record> dataToAnalyze = new ArrayList<>();
        // Each row is loaded again from the database by id; a row whose lookup throws SQLException
        // is logged and left out, so 10 rows with one failure pass 9 records to refreshFooter.
        for (TableDataModel model : userRecords) {
            try {
                dataToAnalyze.add(RecordManager.getRecordById(model.getRecordId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        tableSummaryFooter.refreshFooter(dataToAnalyze);
    }
}
