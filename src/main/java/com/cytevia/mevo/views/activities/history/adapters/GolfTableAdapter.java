/*
 * Shows golf shot records as striped table rows in a RecyclerView. Each row is inflated from
 * item_table and bound through the holder's generated binding. populate then fills it from the
 * record at that position, which must be a GolfDataModel. Row clicks and checkbox toggles go to
 * the OptionsInterface passed in. A toggle also stores the new selection on the record, so a
 * recycled row shows the right tick when it is rebound. The adapter keeps the caller's list itself
 * rather than a copy, so the caller must notify the adapter after changing it.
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
import com.cytevia.mevo.views.activities.history.adapters.models.GolfDataModel;
import com.cytevia.mevo.views.activities.history.adapters.models.TableDataModel;

import java.util.List;

public class GolfTableAdapter extends RecyclerView.Adapter<GolfTableAdapter.ViewHolder> {

    /**
     * Shared with the caller. Every element must be a GolfDataModel, or the cast in populate
     * throws ClassCastException.
     */
    private List<TableDataModel> records;
    private OptionsInterface listener;

    public GolfTableAdapter(List<TableDataModel> records, OptionsInterface listener) {
        this.records = records;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GolfTableAdapter.ViewHolder holder, int position) {
        // The adapter position drives the row label, the stripe colour and the record that is
        // shown.
        holder.populate(position, records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_table_club_name_tv)
        TextView clubNameTv;
        @BindView(R.id.item_table_record_name_tv)
        TextView recordNameTv;
        @BindView(R.id.item_table_ball_tv)
        TextView ballTv;
        @BindView(R.id.item_table_club_tv)
        TextView clubTv;
        @BindView(R.id.item_table_smash_tv)
        TextView smashTv;
        @BindView(R.id.item_table_carry_tv)
        TextView carryTv;
        @BindView(R.id.item_table_launch_tv)
        TextView launchTv;
        @BindView(R.id.item_table_spin_tv)
        TextView spinTv;
        @BindView(R.id.item_table_flight_time_tv)
        TextView flightTimeTv;
        @BindView(R.id.item_table_height_tv)
        TextView heightTv;
        @BindView(R.id.item_table_root)
        LinearLayout root;
        @BindView(R.id.item_table_record_checkbox)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void populate(int position, TableDataModel dataModel) {
            // The cast is unchecked here, so a mismatched record type fails only when that row is
            // bound.
            GolfDataModel model = (GolfDataModel) dataModel;

            // Rows alternate by position: 0, 2, 4 are white and 1, 3, 5 are grey. For example,
            // position 3 gets grey and the label "4".
            if (position % 2 == 0) {
                root.setBackgroundResource(android.R.color.white);
            } else {
                root.setBackgroundResource(R.color.grey);
            }
            // The click listener is replaced on every bind, so a recycled row reports the record
            // it currently shows, not the one it showed before.
            root.setOnClickListener(view -> listener.onRecordClick(model));
            clubNameTv.setText(model.getClubName());
            recordNameTv.setText(model.getRecordName());
            ballTv.setText(model.getBallSpeed());
            clubTv.setText(model.getClubSpeed());
            smashTv.setText(model.getSmash());
            carryTv.setText(model.getCarry());
            launchTv.setText(model.getLaunch());
            spinTv.setText(model.getSpin());
            flightTimeTv.setText(model.getFlightTime());
            heightTv.setText(model.getHeight());
            // The old listener is removed before setChecked. Otherwise restoring this record's
            // state would fire the previous record's listener and change that record's selection.
            checkBox.setOnCheckedChangeListener(null);
            // The label is one-based: position 0 shows "1".
            checkBox.setText(String.valueOf(position + 1));
            checkBox.setChecked(model.getSelected());
            // The listener is told first and the flag is stored after. During onCheckedChanged,
            // model.getSelected() still returns the old value.
            checkBox.setOnCheckedChangeListener((view, isChecked) -> {
                listener.onCheckedChanged(model, isChecked);
                model.setSelected(isChecked);
            });
        }
    }

    /**
     * Callbacks for row taps and checkbox changes. Both receive the record of the row involved.
     */
    public interface OptionsInterface {
        void onRecordClick(TableDataModel model);

        void onCheckedChanged(TableDataModel model, boolean isChecked);
    }
}
