/*
 * Shows a full-width dialog with a title, a message and a cancel control that only dismisses it.
 * newInstance packs both strings into the arguments Bundle, onCreate reads them back into the
 * fields, and onViewCreated binds them to the inflated layout. The dialog must be built through
 * newInstance for those fields to be set before the view reads them.
 */
package com.cytevia.mevo.views.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cytevia.mevo.R
import kotlin.jvm.JvmStatic

class InfoWithCancelDialog : DialogFragment() {

    private lateinit var title: String
    private lateinit var message: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields are assigned only here and only when arguments exist, which newInstance
        // always provides.
        if(arguments != null) {
            title = arguments!!.getString(TITLE_KEY)!!
            message = arguments!!.getString(MESSAGE_KEY)!!
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart has shown the dialog. Full width with wrap-content height
        // keeps the window only as tall as its text.
        dialog?.run {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info_with_cancel_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var textView = requireView().findViewById<TextView>(R.id.info_with_cancel_dialog_title)!!
        textView.text = title

        textView = requireView().findViewById(R.id.info_with_cancel_dialog_message)!!
        textView.text = message

        // Cancel has no callback to the caller; tapping it just dismisses the dialog.
        textView = requireView().findViewById(R.id.info_with_cancel_dialog_cancel)!!
        textView.setOnClickListener { dismiss() }
    }

    companion object {

        @JvmStatic
        fun newInstance(title: String, message: String): InfoWithCancelDialog =
            InfoWithCancelDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    putString(MESSAGE_KEY, message)
                }
            }

        private const val TITLE_KEY = "title_key"

        private const val MESSAGE_KEY = "message_key"
    }
}
