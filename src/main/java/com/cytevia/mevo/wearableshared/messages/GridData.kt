/*
 * Serializable wrapper around a mutable list of GridDataModel entries.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

data class GridData(val list: MutableList<GridDataModel>) : Serializable
