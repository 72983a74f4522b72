/*
 * Callback that receives a GridData payload when grid data arrives.
 */
package com.cytevia.mevo.wearableshared.wear

import com.cytevia.mevo.wearableshared.messages.GridData

interface GridDataListener {
  fun onGridDataReceived(gridData: GridData)
}
