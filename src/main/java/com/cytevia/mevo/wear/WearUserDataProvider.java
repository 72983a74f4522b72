package com.cytevia.mevo.wear;

import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.wearableshared.messages.WearClubType;
import com.cytevia.mevo.wearableshared.mobile.message.MobileUserDataProvider;
import com.cytevia.mevo.wearableshared.mobile.message.ShotValue;
import com.cytevia.mevo.wearableshared.mobile.message.UserClub;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the logged-in player's clubs to the wearable. Session data is always an empty list.
 */
public class WearUserDataProvider implements MobileUserDataProvider {

    /**
     * To get all user's clubs uses {@link com.cytevia.mevobusinesslogiclayer.managers.ClubManager} class. As argument
     * to this method the user returned by {@link com.cytevia.mevobusinesslogiclayer.managers.UserManager} is passed.
     * Id of logged user can be get from {@link com.cytevia.mevo.settings.AccountSettings}.
     *
     * Id of each {@link UserClub} comes from the id of the {@link com.cytevia.mevobusinesslogiclayer.models.Club}.
     * Name of each {@link UserClub} comes from the name of the {@link com.cytevia.mevobusinesslogiclayer.models.Club}.
     * The default flag comes from {@link AccountSettings#getCurrentSelectedClub()}
     * and is true when club.getId() == AccountSettings.getCurrentSelectedClub().
     */
    @NotNull
    @Override
    public List<UserClub> provideUserClubs() {
        try {
            // Every lookup in this block can throw SQLException. Any such failure falls through to
            // the empty list below rather than propagating.
            User currentUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());

           List<Club> allClubsForUser =  ClubManager.getAllClubsForUser(currentUser);
            // The default club is found by the id stored in AccountSettings. A club is flagged
            // default only when its id equals this club's id.
            Club defaultClub = ClubManager.getClub(AccountSettings.getCurrentSelectedClub());

           List<UserClub> clubs = new ArrayList<>();

            for (Club club:allClubsForUser) {
                clubs.add(new UserClub(club.getId(), club.getName(), defaultClub.getId() == club.getId(), mapClubTypeToWear(club)));
            }

            return clubs;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached only after a SQLException, so callers never receive null.
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<ShotValue> provideSessionData() {
        return new ArrayList<>();
    }


    /**
     * Woods are split into Driver or Wood by the extended type. Any club type without its own case
     * falls back to Wood.
     */
    public WearClubType mapClubTypeToWear(Club club){
        WearClubType wearClubType;
        switch (club.getClubTypeEnum()) {

            case Wood:
                if (club.getExtendedClubTypeEnum() == ExtendedClubTypeEnum.Driver){
                    wearClubType = WearClubType.Driver;
                } else {
                    wearClubType = WearClubType.Wood;
                }
                break;
            case Iron:
                wearClubType = WearClubType.Iron;
                break;
            case Hybrid:
                wearClubType = WearClubType.Hybrid;
                break;
            case Wedge:
                wearClubType = WearClubType.Wedge;
                break;
            case Putter:
                wearClubType = WearClubType.Putter;
                break;
            default:
                wearClubType = WearClubType.Wood;

        }

        return wearClubType;
    }
}
