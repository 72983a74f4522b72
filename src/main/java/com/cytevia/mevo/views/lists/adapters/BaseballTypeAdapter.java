/*
 * Lists plain strings in a RecyclerView with one highlighted row. The highlight is stored as a row
 * position: onBindViewHolder compares each position with it and paints primary colour with bold
 * white text, or white with normal black text. setIdOfSelectedElement redraws only the old and the
 * new highlighted rows.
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

import java.util.List;

public class BaseballTypeAdapter extends RecyclerView.Adapter<BaseballTypeAdapter.ListViewHolder> {

    private List<String> elements;
    /**
     * Holds a row position, not a database id, and defaults to 0, so the first row is highlighted
     * until a selection is set.
     */
    private long idSelectedElement;
    private Context context;

    public BaseballTypeAdapter(List<String> elements, Context context) {
        this.elements = elements;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_club_list, parent, false);
        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // Both branches set the background, text colour and typeface, so a recycled holder never
        // keeps the styling of the row it showed before.
        if (idSelectedElement == position) {
            holder.background.setBackgroundResource(R.color.colorPrimary);
            holder.elementName.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.elementName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.background.setBackgroundResource(android.R.color.white);
            holder.elementName.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.elementName.setTypeface(null, Typeface.NORMAL);
        }
        holder.elementName.setText(elements.get(position));
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    /**
     * The old row is notified before the value is overwritten so that it rebinds unhighlighted.
     * For example, going from 2 to 5 redraws rows 2 and 5. The value is cast to int and used as a
     * position, so it has to index a row in elements.
     */
    public void setIdOfSelectedElement(long id) {
        notifyItemChanged((int) idSelectedElement);
        idSelectedElement = id;
        notifyItemChanged((int) idSelectedElement);
    }


    public static class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_club_list_background) LinearLayout background;
        @BindView(R.id.icon_club_list_tv) TextView elementName;
        @BindView(R.id.icon_club_list_checked_icon) ImageView checkedIcon;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
