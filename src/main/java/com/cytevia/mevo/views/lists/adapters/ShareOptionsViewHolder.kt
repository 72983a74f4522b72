/*
 * Fills one share row with an option's name and icon, and makes a tap anywhere on the row pass
 * that option's package name to onAppSelected.
 */
package com.cytevia.mevo.views.lists.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytevia.mevo.R
import com.cytevia.mevo.views.dialogs.ShareOptionsDialogInterface

class ShareOptionsViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(shareOption: ShareOption, listener: ShareOptionsDialogInterface) {
        // With !!, a layout that lacks share_option_title or share_option_image throws a
        // NullPointerException here, when the row is bound.
        itemView.findViewById<TextView>(R.id.share_option_title)!!
            .apply {
                text = shareOption.name

            }

        itemView.findViewById<ImageView>(R.id.share_option_image)!!.apply {
            setImageResource(shareOption.iconResourceId)
        }

        itemView.setOnClickListener {
            listener.onAppSelected(shareOption.packageName)
        }
    }


}
