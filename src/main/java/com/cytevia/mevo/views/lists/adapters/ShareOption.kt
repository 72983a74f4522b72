/*
 * Holds one share choice: a label shown to the user, the package name reported when it is picked,
 * and an icon drawable resource.
 */
package com.cytevia.mevo.views.lists.adapters

import androidx.annotation.DrawableRes

data class ShareOption(
    val name: String,
    val packageName: String,
    @DrawableRes val iconResourceId: Int
)
