/*
 * A plain RecyclerView holder that only keeps the row view it is given.
 */
package com.cytevia.localsettingsbase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {


    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
