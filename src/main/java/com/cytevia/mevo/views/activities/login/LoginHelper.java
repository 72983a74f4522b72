/*
 * Turns a profile received from the web service into a new local User that is already marked as
 * existing online and synchronized. It copies identity, birthday, gender, handedness, handicap,
 * the deletion flag, the server id and the timestamp. The short overload passes null credentials,
 * so the User keeps its own password and token. The last step picks a baseball user type and
 * copies the bat and throw hands from the sport profile that matches that type.
 */
package com.cytevia.mevo.views.activities.login;

import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.BatsEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandednessEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandicapEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ThrowsEnum;
import com.cytevia.model.UserProfile;

import java.sql.Timestamp;

public class LoginHelper {
    /**
     * Passes null for both password and token, so neither setter runs and the User keeps its own
     * initial values for them.
     */
    public static User rewriteUserFromWS(UserProfile profileFromWS) {
        return rewriteUserFromWS(profileFromWS, null, null);
    }

    public static User rewriteUserFromWS(UserProfile profileFromWS, String password, String token) {
        User userToCreate = new User();
        // A null password or token is skipped rather than written, so a caller can supply only one
        // of the two.
        if (password != null)
            userToCreate.setPassword(password);
        if (token != null)
            userToCreate.setToken(token);
        // Both flags are set unconditionally because every field below is copied from the server's
        // profile.
        userToCreate.setEmailAlreadyExistOnline(true);
        userToCreate.setProfileDataSynchronized(true);
        // getUser() and getParameters() are dereferenced without checks, so a profile that lacks
        // either throws NullPointerException here.
        userToCreate.setBirthday(profileFromWS.getUser().getParameters().getBirthDate());
        userToCreate.setEmail(profileFromWS.getUser().getEmail());
        userToCreate.setFirstName(profileFromWS.getUser().getFirstname());
        userToCreate.setLastName(profileFromWS.getUser().getLastname());
        // Gender is always mapped from its numeric id, while handedness and handicap below are
        // mapped only when present.
        userToCreate.setGender(GenderEnum.idToEnum(profileFromWS.getUser().getGenderID()));
        if (profileFromWS.getUser().getHandedness() != null)
            userToCreate.setHandedness(HandednessEnum.displayNameToEnum(profileFromWS.getUser().getHandedness()));
        if (profileFromWS.getUser().getParameters().getHandicap() != null)
            userToCreate.setHandicap(HandicapEnum.stringToEnum(profileFromWS.getUser().getParameters().getHandicap()));
        userToCreate.setRemoved(profileFromWS.getUser().getIsDeleted());

        userToCreate.setServerID(profileFromWS.getUser().getServerId());
        // The server time is copied as epoch milliseconds into a java.sql.Timestamp, so getTS()
        // must be non-null.
        userToCreate.setTimestamp(new Timestamp(profileFromWS.getUser().getTS().getTime()));

        userToCreate.setAvatarUrl(profileFromWS.getUser().getAvatarURL());
        userToCreate.setDisplayName(profileFromWS.getUser().getDisplayName());

        // Only the first linked account's timestamp is kept, stored as the Facebook timestamp. A
        // missing or empty list leaves that field unset.
        if (profileFromWS.getLinkedAccounts() != null && profileFromWS.getLinkedAccounts().size() > 0) {
            userToCreate.setUserFacebookTS(profileFromWS.getLinkedAccounts().get(0).getTS());
        }
        // Runs on a freshly built User, so the null checks on the baseball type inside start from
        // the User's initial type.
        setUserBaseballUserType(profileFromWS, userToCreate);
        return userToCreate;
    }

    /**
     * Priority is Coach, then Scout, then Player. With a role list, role names are matched against
     * the enum names. Without one, the first sport profile object present decides. If nothing
     * matches, the type is left as it was and no hands are copied. When the type is already set on
     * entry, the Scout and Player passes are skipped.
     */
    public static void setUserBaseballUserType(UserProfile profileFromWS, User userToCreate) {
        if (profileFromWS.getHasProfiles() == null) {
            // no role list: derive the type from whichever sport profile is present
            if (profileFromWS.getBaseballCoachProfile() != null)
                userToCreate.setBaseballUserType(BaseballUserTypeEnum.Coach);
            else if (profileFromWS.getBaseballScoutProfile() != null)
                userToCreate.setBaseballUserType(BaseballUserTypeEnum.Scout);
            else if (profileFromWS.getBaseballPlayerProfile() != null)
                userToCreate.setBaseballUserType(BaseballUserTypeEnum.Player);
        } else {
            for (UserProfile.SportProfile sportProfile : profileFromWS.getHasProfiles()) {
                // The comparison ignores case, so roles "player" and "COACH", in any order, still
                // give Coach. Each pass scans the whole list, and getRole() must be non-null.
                if (sportProfile.getRole().toLowerCase().equals(BaseballUserTypeEnum.Coach.name().toLowerCase())) {
                    userToCreate.setBaseballUserType(BaseballUserTypeEnum.Coach);
                }
            }
            if (userToCreate.getBaseballUserType() == null) {
                for (UserProfile.SportProfile sportProfile : profileFromWS.getHasProfiles()) {
                    if (sportProfile.getRole().toLowerCase().equals(BaseballUserTypeEnum.Scout.name().toLowerCase())) {
                        userToCreate.setBaseballUserType(BaseballUserTypeEnum.Scout);
                    }
                }

                if (userToCreate.getBaseballUserType() == null) {
                    for (UserProfile.SportProfile sportProfile : profileFromWS.getHasProfiles()) {
                        if (sportProfile.getRole().toLowerCase().equals(BaseballUserTypeEnum.Player.name().toLowerCase())) {
                            userToCreate.setBaseballUserType(BaseballUserTypeEnum.Player);
                        }
                    }
                }
            }
        }

        // Hands come only from the profile of the chosen type. For example, a "coach" role with
        // only a player profile sets Coach but leaves bats and throws unset.
        if (userToCreate.getBaseballUserType() != null) {
            switch (userToCreate.getBaseballUserType()) {
                case Coach:
                    if (profileFromWS.getBaseballCoachProfile() != null) {
                        userToCreate.setBats(BatsEnum.stringToEnum(profileFromWS.getBaseballCoachProfile().getBatHandedness()));
                        userToCreate.setThrows(ThrowsEnum.stringToEnum(profileFromWS.getBaseballCoachProfile().getThrowHandedness()));
                    }
                    break;
                case Player:
                    if (profileFromWS.getBaseballPlayerProfile() != null) {
                        userToCreate.setBats(BatsEnum.stringToEnum(profileFromWS.getBaseballPlayerProfile().getBatHandedness()));
                        userToCreate.setThrows(ThrowsEnum.stringToEnum(profileFromWS.getBaseballPlayerProfile().getThrowHandedness()));
                    }
                    break;
                case Scout:
                    if (profileFromWS.getBaseballScoutProfile() != null) {
                        userToCreate.setBats(BatsEnum.stringToEnum(profileFromWS.getBaseballScoutProfile().getBatHandedness()));
                        userToCreate.setThrows(ThrowsEnum.stringToEnum(profileFromWS.getBaseballScoutProfile().getThrowHandedness()));
                    }
                    break;
            }
        }
    }
}
