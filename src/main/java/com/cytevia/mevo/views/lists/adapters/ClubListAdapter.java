/*
 * Shows clubs by name in a RecyclerView and highlights one row whose position is held in
 * idSelectedClub. onBindViewHolder styles each row by comparing its position with that value.
 * setIdOfSelectedClub moves the highlight, getSelectedClub returns the club at the highlighted
 * position, and updateData swaps the contents of the list in place.
 */
package com.cytevia.mevo.views.lists.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevobusinesslogiclayer.models.Club;

import java.util.List;

public class ClubListAdapter extends RecyclerView.Adapter<ClubListAdapter.ClubListViewHolder> {

    private List<Club> clubs;
    /**
     * Stores a list position rather than a club id, starting at 0, so the first club is selected
     * until a selection is set.
     */
    private long idSelectedClub;
    private Context context;

    public ClubListAdapter(List<Club> clubs, Context context) {
        this.clubs = clubs;
        this.context = context;
    }

    @Override
    public ClubListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_club_list, parent, false);
        return new ClubListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClubListViewHolder holder, int position) {
        // Every branch sets all three styles, so recycled holders lose the highlight of their
        // previous row.
        if (idSelectedClub == position) {
            holder.background.setBackgroundResource(R.color.colorPrimary);
            holder.clubName.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.clubName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.background.setBackgroundResource(android.R.color.white);
            holder.clubName.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.clubName.setTypeface(null, Typeface.NORMAL);
        }
        holder.clubName.setText(clubs.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }

    /**
     * Notifying the old position first lets that row rebind unhighlighted before the new one is
     * marked; moving from 0 to 3 redraws rows 0 and 3.
     */
    public void setIdOfSelectedClub(long idOfSelectedClub) {
        notifyItemChanged((int) this.idSelectedClub);
        this.idSelectedClub = idOfSelectedClub;
        notifyItemChanged((int) this.idSelectedClub);
    }

    public Club getSelectedClub() {
        // With an empty list, or a position beyond the end, get throws IndexOutOfBoundsException.
        return clubs.get((int) idSelectedClub);
    }

    public void updateData(List<Club>clubs){
        // The list given to the constructor is cleared and refilled rather than replaced, so any
        // other holder of that list object sees the new clubs. The selected position is kept, so
        // afterwards it points at whichever club now sits there.
        this.clubs.clear();
        this.clubs.addAll(clubs);
        notifyDataSetChanged();
    }

    public static class ClubListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_club_list_background) LinearLayout background;
        @BindView(R.id.icon_club_list_tv)TextView clubName;
        @BindView(R.id.icon_club_list_checked_icon) ImageView checkedIcon;


        public ClubListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
