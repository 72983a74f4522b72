/*
 * Shows the backups in a RecyclerView list, one row each with a name, a timestamp and a radio
 * button. Selection is a single index shared by all rows; tapping a row stores its position and
 * redraws the list so that only that row appears checked. getSelectedBackup returns the backup at
 * that index.
 */
package com.cytevia.mevo.backup.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.model.AppBackup;

import java.util.List;

public class BackupsAdapter extends RecyclerView.Adapter<BackupsAdapter.ViewHolder>
{
    //########################################################################################################################
    // Instance fields
    //########################################################################################################################
    private List<AppBackup> mAppBackups;
    /**
     * Held per adapter instance, so a new adapter starts with its own selection; it
     * starts at 0, so the first row shows as checked by default.
     */
    private int selected;

    //########################################################################################################################
    // Setters / Getters
    //########################################################################################################################
    public AppBackup getSelectedBackup()
    {
        // The list must not be empty, and the index must still be in range; the adapter keeps the
        // caller's list reference, so shrinking that list elsewhere can leave the index past the
        // end.
        return mAppBackups.get(selected);
    }

    //########################################################################################################################
    // Constructor
    //########################################################################################################################
    public BackupsAdapter(List<AppBackup> mAppBackups)
    {
        this.mAppBackups = mAppBackups;
    }

    //########################################################################################################################
    // Adapter methods
    //########################################################################################################################
    @Override
    public BackupsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_backup,parent,false);
        return new BackupsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The position is passed along so the row can compare it with the selected index.
        holder.populate(mAppBackups.get(position),position);
    }

    @Override
    public int getItemCount()
    {
        return mAppBackups.size();
    }

    //########################################################################################################################
    // View holder
    //########################################################################################################################
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //########################################################################################################################
        // Binded view
        //########################################################################################################################
        @BindView(R.id.item_app_backup_radio)
        RadioButton mRadioButton;
        @BindView(R.id.item_app_backup_name)
        TextView mBackupNameTv;
        @BindView(R.id.item_app_backup_date)
        TextView mBackupDateTv;
        //########################################################################################################################
        // Constructor
        //########################################################################################################################
        public ViewHolder(View itemView)
        {
            super(itemView);
            // Fills the three annotated view fields through the generated binding; populate relies
            // on them being set here.
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(this);
        }

        //########################################################################################################################
        // Public methods
        //########################################################################################################################
        public void populate(AppBackup appBackup, int position)
        {
            mBackupNameTv.setText(appBackup.getName());
            mBackupDateTv.setText(appBackup.getTimestamp());
            // Both states are set explicitly because holders are recycled, and a reused row would
            // otherwise keep the check from its earlier position.
            if(selected == position)
                mRadioButton.setChecked(true);
            else
                mRadioButton.setChecked(false);
        }

        @Override
        public void onClick(View view)
        {
            int position = getAdapterPosition();
            // The adapter position is NO_POSITION while the row is being removed or a layout is
            // pending, so such a tap is ignored.
            if(position == RecyclerView.NO_POSITION)
                return;
            selected = position;
            // Rebinding every row clears the previous check; for example, going from selection 0
            // to a tap on row 2 rebinds row 0 as unchecked and row 2 as checked.
            notifyDataSetChanged();
        }
    }
}
