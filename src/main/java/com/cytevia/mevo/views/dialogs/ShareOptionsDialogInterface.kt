/*
 * Callbacks that receive a share dialog's choices; Parcelable so they fit in fragment arguments.
 */
package com.cytevia.mevo.views.dialogs

import android.os.Parcelable

interface ShareOptionsDialogInterface : Parcelable {
    fun onAppSelected(packageName: String)
    fun onMoreOptionsSelected()
    fun onShareToCloudSelected()
}
