/*
 * Presents a full-screen sharing sheet with a grid of six app targets, a send-to-cloud button, a
 * view-more link and a close icon. The caller's listener travels as a Parcelable in the arguments
 * Bundle. onCreate restores it, onCreateView hands it to a new ShareOptionsAdapter, and
 * onViewCreated wires the buttons to it and fills the grid. The dialog itself only dismisses on
 * close; the cloud button and the view-more link forward their choices to the listener, which
 * decides what happens next.
 */
package com.cytevia.mevo.views.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytevia.mevo.R
import com.cytevia.mevo.views.lists.adapters.ShareOption
import com.cytevia.mevo.views.lists.adapters.ShareOptionsAdapter
import kotlin.jvm.JvmStatic

class ShareOptionsDialog : DialogFragment() {

    /**
     * This is restored from arguments in onCreate, so it is set before any view callback or the
     * adapter uses it.
     */
    private lateinit var listener: ShareOptionsDialogInterface

    private lateinit var adapter: ShareOptionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle comes before super.onCreate so the no-title style and theme are in place when
        // the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.ShareOptionsDialogTheme)
        listener = arguments!!.getParcelable(LISTENER_KEY)!!
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_share_options_dialog, container, false)
        // A fresh adapter is built with each new view, and each one holds the same listener.
        adapter = ShareOptionsAdapter(listener)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog!!.window!!.attributes.windowAnimations = R.style.ShareOptionsDialogTheme

        val close = requireView().findViewById<ImageView>(R.id.share_options_close)!!

        close.setOnClickListener {
            dismiss()
        }

        val sendToMyCytevia = requireView().findViewById<Button>(R.id.share_options_send_to_my_cytevia_button)!!

        sendToMyCytevia.setOnClickListener {
            listener.onShareToCloudSelected()
        }

        val viewMore = requireView().findViewById<TextView>(R.id.share_options_view_more_textview)!!

        viewMore.setOnClickListener {
            listener.onMoreOptionsSelected()
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.share_options_recycler_view)!!
        // The span count comes from a resource integer, so the number of columns can differ by
        // configuration.
        recyclerView.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.share_options_grid_items_in_row))

        requireView().findViewById<RecyclerView>(R.id.share_options_recycler_view)!!.adapter = adapter

        // Each option pairs a display label, an app package name and an icon. The adapter receives
        // this fixed list of six, shown in this order.
        adapter.update(
            ArrayList<ShareOption>().apply {
                add(ShareOption(getString(R.string.facebook), "com.facebook.katana", R.drawable.ic_share_facebook))
                add(ShareOption(getString(R.string.instagram), "com.instagram.android", R.drawable.ic_share_instagram))
                add(ShareOption(getString(R.string.youtube), "com.google.android.youtube", R.drawable.ic_share_yt))
                add(ShareOption(getString(R.string.twitter), "com.twitter.android", R.drawable.ic_share_twitter))
                add(ShareOption(getString(R.string.email), "com.google.android.gm", R.drawable.ic_share_gmail))
                add(ShareOption(getString(R.string.whats_app), "com.whatsapp", R.drawable.ic_share_whats_app))
            }
        )
    }

    companion object {

        const val LISTENER_KEY = "listener_key"

        /**
         * The listener must be Parcelable so it can be stored in the Bundle and restored with the
         * fragment's arguments when it is recreated.
         */
        @JvmStatic
        fun newInstance(listener: ShareOptionsDialogInterface) =
            ShareOptionsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(LISTENER_KEY, listener)
                }
            }
    }
}
