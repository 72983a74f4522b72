/*
 * Contract for a table of TableDataModel rows: selecting and clearing rows, showing a footer,
 * removing one or several records, filtering rows by club, hit type or pitching type, and telling
 * a registered TableReadyInterface when the table is ready.
 */
package com.cytevia.mevo.views.activities.history.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.views.activities.history.adapters.models.TableDataModel;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;

import java.util.ArrayList;

public interface TableFragmentInterface {

    /**
     * Each filter returns a new ArrayList of TableDataModel rather than a Record list, so callers
     * get the table's own row models.
     */
    void uncheckAndClearSelectedRecords();

    ArrayList<TableDataModel> getSelectedRecords();

    void showFooter(boolean shouldBeShown);

    void setupViews();
    public RecyclerView.Adapter getAdapter();

    void removeRecord(Record r);

    void removeRecord(ArrayList<Record> records);

    /**
     * The registered listener's single callback is onFragmentReady.
     */
    public void setListener(TableReadyInterface listener);

    public ArrayList<TableDataModel> getRecordsWithSelectedClub(Club club);

    public ArrayList<TableDataModel> getRecordsWithSelectedHitType(HitTypeEnum type);

    public ArrayList<TableDataModel> getRecordsWithSelectedPitchType(PitchingTypeEnum type);

    public ArrayList<TableDataModel> getAllUserRecords();
    public ArrayList<TableDataModel> getUserRecords();
}
