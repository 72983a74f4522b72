/*
 * Shows hitting records as striped table rows in a RecyclerView. Rows come from item_hitting_table
 * and are filled by populate from the record at their position, which must be a HittingDataModel.
 * Taps on a row and checkbox toggles are passed to the OptionsInterface. A toggle also writes the
 * selection back to the record so rebinding restores it. The launch text gets an up or down arrow
 * from the sign of its leading number, and the hit type label comes from a string resource. The
 * adapter uses the caller's list directly, so list changes need a notify call.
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
import com.cytevia.mevo.views.activities.history.adapters.models.HittingDataModel;
import com.cytevia.mevo.views.activities.history.adapters.models.TableDataModel;

import java.util.List;

public class HittingTableAdapter extends RecyclerView.Adapter<HittingTableAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in. Each element must be a HittingDataModel for the
     * cast in populate.
     */
    private List<TableDataModel> records;
    private OptionsInterface listener;

    public HittingTableAdapter(List<TableDataModel> records, OptionsInterface listener) {
        this.records = records;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_hitting_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HittingTableAdapter.ViewHolder holder, int position) {
        // The position picks the record, the stripe colour and the one-based checkbox label.
        holder.populate(position, records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_hitting_table_record_checkbox)
        CheckBox checkBox;
        @BindView(R.id.item_hitting_table_exit_tv)
        TextView exitTv;
        @BindView(R.id.item_hitting_table_carry_tv)
        TextView carryTv;
        @BindView(R.id.item_hitting_table_angle_tv)
        TextView angleTv;
        @BindView(R.id.item_hitting_table_record_name_tv)
        TextView recordNameTv;
        @BindView(R.id.item_hitting_table_type_tv)
        TextView hitTypeTv;
        @BindView(R.id.item_hitting_table_root)
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void populate(int position, TableDataModel dataModel) {
            HittingDataModel model = (HittingDataModel) dataModel;
            // Even positions are white and odd ones grey. For example, position 2 is white and
            // labelled "3".
            if (position % 2 == 0) {
                root.setBackgroundResource(android.R.color.white);
            } else {
                root.setBackgroundResource(R.color.grey);
            }
            // Re-registered on every bind so a recycled row reports its current record.
            root.setOnClickListener(view -> listener.onRecordClick(model));

            recordNameTv.setText(model.getRecordName());
            // Cleared first so that setChecked on a recycled row does not fire the listener of the
            // record it showed before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(String.valueOf(position + 1));
            checkBox.setChecked(model.getSelected());
            // The callback runs before setSelected, so during the callback the model still holds
            // the previous selection.
            checkBox.setOnCheckedChangeListener((view, isChecked) -> {
                listener.onCheckedChanged(model, isChecked);
                model.setSelected(isChecked);
            });
            exitTv.setText(model.getExitSpeed());
            carryTv.setText(model.getCarry());
            // Only the text before the first space is parsed, and it must be a valid double or
            // parseDouble throws NumberFormatException. For example, "-3.5" followed by a space
            // and a unit gives -3.5 < 0, so the text becomes "↓ " plus the full launch string. A
            // value of exactly 0 gets no arrow.
            if (model.getLaunch() != null) {
                String indicator = "";
                String launch = model.getLaunch().split(" ")[0];
                double angle = Double.parseDouble(launch);
                if (angle < 0) {
                    indicator = "↓ ";
                } else if (angle > 0) {
                    indicator = "↑ ";
                }
                // The arrow is prefixed to the full launch text, including whatever follows the
                // number.
                angleTv.setText(indicator + model.getLaunch());
            } else {
                // With no launch value the cell shows "--", replacing any text left by a recycled
                // row.
                angleTv.setText("--");
            }

            // The hit type is written when present and cleared otherwise. Its label comes from the string resource
            // the type supplies.
            if (model.getHittingType() != null) {
                hitTypeTv.setText(hitTypeTv.getContext()
                                           .getString(model.getHittingType()
                                                           .getStringRes()));
            } else {
                // Clearing is needed because a recycled holder may still show the previous
                // record's type.
                hitTypeTv.setText("");
            }
        }
    }

    /**
     * Callbacks for row taps and checkbox changes, each given the record of the affected row.
     */
    public interface OptionsInterface {
        void onRecordClick(TableDataModel model);

        void onCheckedChanged(TableDataModel model, boolean isChecked);
    }
}
