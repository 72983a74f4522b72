/*
 * Shows the current session's baseball hitting results as a checkable table with a summary footer
 * that stays hidden until requested. The host attaches as a TableReadyInterface and is told once
 * the table is built; after that it drives the fragment through TableFragmentInterface. Rows come
 * from the baseball session query, mapped to TableDataModel, and can be filtered by hit type in
 * memory. Row checkboxes and the header box both edit one shared selection list, and the header
 * box is not updated from row changes. Unit-system events on the bus rebuild the table and clear
 * the selection.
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
import com.cytevia.mevo.views.activities.history.adapters.HittingTableAdapter;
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
 * Also acts as the adapter's OptionsInterface, so row taps and row checkbox changes come back
 * here.
 */
public class HittingResultsFragment extends Fragment implements TableFragmentInterface, HittingTableAdapter.OptionsInterface {

    @BindView(R.id.view_table_header_exit_unit_tv)
    TextView exitUnitTv;
    @BindView(R.id.view_table_header_carry_unit_tv)
    TextView carryUnitTv;
    @BindView(R.id.view_table_header_angle_unit_tv)
    TextView angleUnitTv;
    @BindView(R.id.view_table_header_select_all_cb)
    CheckBox selectAllCb;
    @BindView(R.id.fragment_hitting_results_records_list)
    RecyclerView recordList;
    @BindView(R.id.fragment_hitting_results_records_footer)
    TableSummaryFooter tableSummaryFooter;

    /**
     * Rows shown in the table, handed to the adapter; setupViews replaces this list on each call.
     */
    private ArrayList<TableDataModel> userRecords;
    /**
     * Checked rows, created once in onCreate, so the list survives table rebuilds until it is
     * cleared.
     */
    private ArrayList<TableDataModel> selectedRecords;
    private HittingTableAdapter adapter;
    private TableReadyInterface listener;

    public static HittingResultsFragment newInstance() {
        Bundle args = new Bundle();
        HittingResultsFragment fragment = new HittingResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this interface on the host, setListener must be called before onActivityCreated,
        // which calls the listener.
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
        View rootView = inflater.inflate(R.layout.fragment_hitting_results, container, false);
        // Binds the header and table fields and wires the header box to onSelectAll before
        // setupViews uses them.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The table is built before the host is notified, so the host can query records right
        // away.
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
        updateUnits();

        // Rows are loaded before the adapter is built; the footer starts hidden until
        // showFooter(true).
        userRecords = getAllUserRecords();
        tableSummaryFooter.setTableType(TableSummaryFooter.TableType.Hitting);
        tableSummaryFooter.setVisibility(View.GONE);
        adapter = new HittingTableAdapter(userRecords, this);

        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.setItemAnimator(new DefaultItemAnimator());
        // The cast below holds because the animator just set is a DefaultItemAnimator; with change
        // animations off, updated rows do not cross-fade.
        recordList.setAdapter(adapter);
        ((SimpleItemAnimator)recordList.getItemAnimator())
                .setSupportsChangeAnimations(false);
    }


    /**
     * The exit label shows the ball-speed unit, and the angle label shows the angle-of-attack
     * unit.
     */
    private void updateUnits() {
        UnitConverter converter = UnitConverterFactory.getConverterInstance();
        exitUnitTv.setText(converter.getParamUnitString(AvailableParam.BALL_SPEED));
        carryUnitTv.setText(converter.getParamUnitString(AvailableParam.CARRY_DISTANCE));
        angleUnitTv.setText(converter.getParamUnitString(AvailableParam.ANGLE_OF_ATTACK));
    }

    @Override
    public ArrayList<TableDataModel> getAllUserRecords() {

        long sessionId = GeneralSettings.getCurrentSelectedSessionId();

        // Only a positive session id is queried; anything else gives an empty table.
        if (sessionId > 0) {
            List<DisplayResultData> resultData = RecordManager.getDisplayResultForBaseballSession(sessionId);
            return ResultMapperKt.mapToHittingResult(resultData);
        }

        return new ArrayList<>();
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedClub(Club selectedClub) {
        return null;
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedHitType(HitTypeEnum selectedType) {
        // Loads the whole session, then keeps only results whose hitting type is the given enum
        // constant. Example: 5 results, 2 of the chosen type, gives 2 rows.
        long sessionId = GeneralSettings.getCurrentSelectedSessionId();

        if (sessionId > 0) {
            List<DisplayResultData> resultData = RecordManager.getDisplayResultForBaseballSession(sessionId);

            List<DisplayResultData> filteredList = new ArrayList<>();

            for (DisplayResultData result : resultData) {
                if (result.getHittingType() == selectedType) {
                    filteredList.add(result);
                }
            }

            return ResultMapperKt.mapToHittingResult(filteredList);
        }

        return new ArrayList<>();
    }

    @Override
    public ArrayList<TableDataModel> getRecordsWithSelectedPitchType(PitchingTypeEnum selectedType) {
        return null;
    }

    @Override
    public void showFooter(boolean visible) {

        // A hidden footer is left stale; showing it recomputes it from the current rows.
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

    @Subscribe
    public void onUnitSystemChange(UnitSystem unitSystem) {
        setupViews();
        uncheckAndClearSelectedRecords();
    }

    @OnCheckedChanged(R.id.view_table_header_select_all_cb)
    protected void onSelectAll(boolean checked) {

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

    @Override
    public void onRecordClick(TableDataModel model) {
        // Marks the tapped record as current, starts playback and finishes the host so Back skips
        // this screen.
        CurrentSessionManager.setCurrentSelectedRecord(model.getRecordId());

        Intent intent = new Intent(getActivity(), PlaybackActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onCheckedChanged(TableDataModel model, boolean isChecked) {
        if (selectedRecords.contains(model)) {
            selectedRecords.remove(model);
        } else {
            selectedRecords.add(model);
        }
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

        // Removes the first row with a matching record id, then refreshes the footer even when no
        // row matched.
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

        // Each record removes at most one row; the break exits right after remove shifts the later
        // indices.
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
        // If the box was checked, this also runs onSelectAll(false); either way, every flag ends
        // false and the selection ends empty.
        selectAllCb.setChecked(false);
        for (TableDataModel model : userRecords) {
            model.setSelected(false);
        }

        selectedRecords.clear();
        selectedRecords.addAll(userRecords);
        selectedRecords.clear();
    }

    @Override
    public HittingTableAdapter getAdapter() {
        return adapter;
    }

    /**
     * Each row's Record is loaded by id; rows whose lookup throws SQLException are left out of the
     * footer data.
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
