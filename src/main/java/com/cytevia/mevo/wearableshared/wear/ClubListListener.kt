/*
 * Callback that receives a UserClubs payload when a club list arrives.
 */
package com.cytevia.mevo.wearableshared.wear

import com.cytevia.mevo.wearableshared.messages.UserClubs

interface ClubListListener {

  fun onClubListReceived(clubData: UserClubs)
}
