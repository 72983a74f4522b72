/*
 * Lists clubs with edit and remove icons. An edit tap hands the club to EditClubListener.onEdit. A
 * remove tap goes to deleteRow, which reloads the logged-in player's clubs through ClubManager. If
 * exactly one is stored, deleteRow reports an error and keeps the row; otherwise it calls
 * onRemove, drops the row and animates the change. Both taps call the listener directly, so
 * setEditClubListener has to run before the list can be tapped.
 */
package com.cytevia.mevo.views.lists.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.lists.listeners.EditClubListener;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;

import java.sql.SQLException;
import java.util.List;

public class EditClubListAdapter extends RecyclerView.Adapter<EditClubListAdapter.EditClubListViewHolder> {

    private List<Club> clubs;
    private Context context;
    /**
     * Set only through setEditClubListener.
     */
    private EditClubListener listener;

    public EditClubListAdapter(List<Club> clubs, Context context) {
        this.clubs = clubs;
        this.context = context;
    }

    @Override
    public EditClubListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edit_club, parent, false);
        return new EditClubListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EditClubListViewHolder holder, int position) {
        holder.clubNameTv.setText(clubs.get(position).getName());
        // Click handlers are replaced on every bind, so a recycled holder acts on the row it
        // currently shows, using the position captured at that bind.
        holder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEdit(clubs.get(position));
            }
        });
        holder.removeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRow(clubs.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }

    public void setEditClubListener(EditClubListener listener) {
        this.listener = listener;
    }

    private void deleteRow(Club club, int position) {
        // This local hides the field: it only counts the stored clubs; the rows are this.clubs.
        List<Club> clubs = null;
        try {
            // The count comes from storage, not from the rows on screen. If the query throws
            // SQLException, clubs stays null and the removal goes ahead.
            clubs = ClubManager.getAllClubsForUser(UserManager.getUserById(AccountSettings.getLoggedPlayerId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The user must keep at least one club
        if(clubs != null && clubs.size() == 1){
            // Nothing is removed in this branch; the listener only receives the message text.
            listener.onRemoveError(context.getString(R.string.you_must_have_at_least_one_club_to_use));
        }
        else{
            // The listener hears of the removal while the club and its position still match
            // this.clubs.
            listener.onRemove(club, position);
            this.clubs.remove(club);
            notifyItemRemoved(position);
            // Rebinds every row after the removed one so that its click handlers capture the
            // shifted positions. For example, removing position 1 of 4 leaves 3 rows, and the
            // range starts at 1 with a count of 3 - 1 = 2, which covers rows 1 and 2.
            notifyItemRangeChanged(position, this.clubs.size() - position);
        }
    }

    public static class EditClubListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_edit_club_name_tv) TextView clubNameTv;
        @BindView(R.id.item_edit_club_edit_iv) ImageView editIv;
        @BindView(R.id.item_edit_club_remove_iv) ImageView removeIv;

        public EditClubListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
