/*
 * Shows pitching records as striped table rows in a RecyclerView. Rows are inflated from
 * item_pitching_table and filled by populate from the record at their position, which must be a
 * PitchingDataModel. Row taps and checkbox toggles go to the OptionsInterface passed in. A toggle
 * also saves the selection on the record so rebinding shows it. The constructor stores the
 * caller's ArrayList itself, so changes to it need a notify call.
 */
package com.cytevia.mevo.views.activities.history.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.history.adapters.models.PitchingDataModel;
import com.cytevia.mevo.views.activities.history.adapters.models.TableDataModel;

import java.util.ArrayList;
import java.util.List;

public class PitchingTableAdapter extends RecyclerView.Adapter<PitchingTableAdapter.ViewHolder> {

    /**
     * Every element must be a PitchingDataModel, or the cast in populate throws
     * ClassCastException.
     */
    private List<TableDataModel> records;
    private OptionsInterface listener;

    public PitchingTableAdapter(ArrayList<TableDataModel> records, OptionsInterface listener) {
        this.records = records;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_pitching_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.populate(position, records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_pitching_table_record_checkbox)
        CheckBox checkBox;
        @BindView(R.id.item_pitching_table_record_name_tv)
        TextView recordNameTv;
        @BindView(R.id.item_pitching_table_pitching_type_tv)
        TextView pitchingTypeTv;
        @BindView(R.id.item_pitching_table_pitch_tv)
        TextView pitchTv;
        @BindView(R.id.item_pitching_table_spin_tv)
        TextView spinTv;
        @BindView(R.id.item_pitching_table_root)
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void populate(int position, TableDataModel dataModel) {
            PitchingDataModel model = (PitchingDataModel) dataModel;
            // Rows are striped by position parity: even is white, odd is grey.
            if (position % 2 == 0) {
                root.setBackgroundResource(android.R.color.white);
            } else {
                root.setBackgroundResource(R.color.grey);
            }
            // Reset on each bind so a recycled row reports the record it now shows.
            root.setOnClickListener(view -> listener.onRecordClick(model));

            recordNameTv.setText(model.getRecordName());
            // Removed before setChecked so restoring this record's tick does not trigger the
            // previous record's listener.
            checkBox.setOnCheckedChangeListener(null);
            // One-based row number: position 0 is labelled "1".
            checkBox.setText(String.valueOf(position + 1));
            checkBox.setChecked(model.getSelected());
            // The listener is notified before setSelected, so during the callback getSelected()
            // still returns the old value.
            checkBox.setOnCheckedChangeListener((view, isChecked) -> {
                listener.onCheckedChanged(model, isChecked);
                model.setSelected(isChecked);
            });
            // A null pitch type shows an empty string instead of keeping a recycled row's text.
            // Otherwise the value's name() is shown as it is.
            pitchingTypeTv.setText(model.getPitchType() == null ? "" : model.getPitchType().name());
            pitchTv.setText(model.getPitchSpeed());
            spinTv.setText(model.getPitchSpin());
        }
    }

    /**
     * Callbacks for row taps and checkbox changes, each receiving the affected row's record.
     */
    public interface OptionsInterface {
        void onRecordClick(TableDataModel model);

        void onCheckedChanged(TableDataModel model, boolean isChecked);
    }
}
