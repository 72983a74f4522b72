/*
 * Feeds ShareOption rows into a RecyclerView: each row inflates item_share_option, and
 * onBindViewHolder hands it the option at that position together with the dialog listener, so a
 * tap can report the chosen package. The rows shown are replaced as a whole by update, which then
 * redraws every row.
 */
package com.cytevia.mevo.views.lists.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytevia.mevo.R
import com.cytevia.mevo.views.dialogs.ShareOptionsDialogInterface

class ShareOptionsAdapter(private val listener: ShareOptionsDialogInterface) :
    RecyclerView.Adapter<ShareOptionsViewHolder>() {
    private var list: MutableList<ShareOption> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareOptionsViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_share_option,
            parent, false
        )
        return ShareOptionsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: ShareOptionsViewHolder, position: Int) {
        holder.bind(list[position], listener)
    }

    fun update(list: MutableList<ShareOption>) {
        // The caller's list object is kept, not copied, so changes the caller makes to it later
        // only appear after another notify call.
        this.list = list
        notifyDataSetChanged()
    }

}
