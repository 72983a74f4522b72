/*
 * Callback contract for a club list: the host receives edit, remove (with the item's position),
 * removal-error and add-club events for a given club type.
 */
package com.cytevia.mevo.views.lists.listeners;

import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

public interface EditClubListener
{
    void onEdit(Club club);
    void onRemove(Club club, int position);
    void onRemoveError(String message);
    void onAddNewClub(ClubTypeEnum clubType, ExtendedClubTypeEnum extendedClubType);
}
