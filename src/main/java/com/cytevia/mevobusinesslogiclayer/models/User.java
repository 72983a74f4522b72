/*
 * Maps one row of the MevoUser table through ORMLite annotations and keeps profile extras
 * (verification and avatar timestamps, display name, baseball traits, an avatar flag) as
 * name/value rows in userParameters rather than as columns. Typed setters turn a value into text
 * and hand it to addParameter, which updates the row for that name or appends one pointing back to
 * this user; typed getters read it back through getParameterValue and convert it.
 * setDataFromAnotherUser copies another user's profile onto this instance. isAbleToSendVideo
 * answers from the storage roles in userRoles and their end and overdue dates.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import android.text.TextUtils;

import com.cytevia.mevobusinesslogiclayer.models.enums.BaseballUserTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.BatsEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandednessEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandicapEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.Role;
import com.cytevia.mevobusinesslogiclayer.models.enums.ThrowsEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.UserIsDeletedEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "MevoUser")
public class User
{
    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    @SuppressWarnings("unused")
    public User()
    {
    };

    public static final String TOKEN_COLUMN = "TOKEN";
    public static final String PASSWORD_COLUMN = "PASSWORD";
    public static final String FIRST_NAME_COLUMN = "FIRST_NAME";
    public static final String LAST_NAME_COLUMN = "LAST_NAME";
    public static final String GENDER_COLUMN = "GENDER";
    public static final String BIRTHDAY_COLUMN = "BIRTHDAY";
    public static final String HANDEDNESS_COLUMN = "HANDEDNESS";
    public static final String HANDICAP_COLUMN = "HANDICAP";
    public static final String EMAIL_COLUMN = "EMAIL";
    public static final String REMOVED_COLUMN = "REMOVED";
    public static final String SERVER_ID_COLUMN = "SERVER_ID";
    /**
     * The same column name is used by Session.USER_ID_COLUMN for the foreign key pointing at this
     * table.
     */
    public static final String ID_COLUMN = "ID_USER";
    public static final String IS_EMAIL_VERIFIED_COLUMN = "IS_EMAIL_VERIFIED";
    public static final String IS_PROFILE_DATA_SYNCHRONIZED_COLUMN = "IS_PROFILE_DATA_SYNCHRONIZED";
    public static final String IS_EMAIL_ALREADY_EXIST_ONLINE_COLUMN = "IS_EMAIL_ALREADY_EXIST_ONLINE";
    public static final String TIME_STAMP_COLUMN = "TIME_STAMP";
    public static final String FACEBOOK_ID_COLUMN = "FACEBOOK_ID";
    public static final String FACEBOOK_TOKEN_COLUMN = "FACEBOOK_TOKEN";
    public static final String IS_VERIFIED_COLUMN = "IS_VERIFIED";
    public static final String AVATAR_URL_COLUMN = "AVATAR_URL";
    public static final String AVATAR_LOCAL_PATH_COLUMN = "AVATAR_LOCAL_PATH";

    /**
     * Assigned by the database on insert, so a user that has not been created yet holds 0 here.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    @DatabaseField(columnName = BIRTHDAY_COLUMN)
    private String birthday;
    @DatabaseField(columnName = EMAIL_COLUMN)
    private String email;
    @DatabaseField(columnName = PASSWORD_COLUMN)
    private String password;
    @DatabaseField(columnName = FIRST_NAME_COLUMN)
    private String firstName;
    @DatabaseField(columnName = LAST_NAME_COLUMN)
    private String lastName;
    /**
     * A new user starts as Male, RightHanded, hNone and ACCOUNT_NOT_VERIFIED until set;
     * ENUM_STRING stores the constant's name.
     */
    @DatabaseField(columnName = GENDER_COLUMN, dataType = DataType.ENUM_STRING)
    private GenderEnum gender = GenderEnum.Male;
    @DatabaseField(columnName = HANDEDNESS_COLUMN, dataType = DataType.ENUM_STRING)
    private HandednessEnum handedness = HandednessEnum.RightHanded;
    @DatabaseField(columnName = HANDICAP_COLUMN, dataType = DataType.ENUM_STRING)
    private HandicapEnum handicap = HandicapEnum.hNone;
    @DatabaseField(columnName = IS_EMAIL_VERIFIED_COLUMN, dataType = DataType.ENUM_STRING)
    private UserIsDeletedEnum isEmailVerified = UserIsDeletedEnum.ACCOUNT_NOT_VERIFIED;
    @DatabaseField(columnName = IS_EMAIL_ALREADY_EXIST_ONLINE_COLUMN)
    private boolean isEmailAlreadyExistOnline;

    @DatabaseField(columnName = IS_PROFILE_DATA_SYNCHRONIZED_COLUMN)
    private boolean isProfileDataSynchronized;
    @DatabaseField(columnName = REMOVED_COLUMN)
    private boolean removed;
    @DatabaseField(columnName = SERVER_ID_COLUMN)
    private long serverID;
    @DatabaseField(columnName = TOKEN_COLUMN)
    private String token;
    @DatabaseField(columnName = TIME_STAMP_COLUMN)
    private Timestamp timestamp;
    /**
     * Empty text rather than null when no Facebook link exists; facebookToken follows the same
     * default.
     */
    @DatabaseField(columnName = FACEBOOK_ID_COLUMN)
    private String facebookId = "";
    @DatabaseField(columnName = FACEBOOK_TOKEN_COLUMN)
    private String facebookToken = "";
    @DatabaseField(columnName = IS_VERIFIED_COLUMN)
    private boolean isVerified = false;
    @DatabaseField(columnName = AVATAR_URL_COLUMN)
    private String avatarUrl;
    @DatabaseField(columnName = AVATAR_LOCAL_PATH_COLUMN)
    private String avatarLocalPath;

    /**
     * Starts as an empty list so toString can report its size before the user is saved.
     */
    @ForeignCollectionField
    private Collection<Club> clubs = new ArrayList<>();

    /**
     * Public as well as reachable through getters; addParameter and getParameterValue iterate it
     * directly, so it must stay non-null.
     */
    @ForeignCollectionField
    public Collection<UserParameters> userParameters = new ArrayList<>();

    /**
     * Read by isAbleToSendVideo; must stay non-null since it is iterated without a check.
     */
    @ForeignCollectionField
    public Collection<UserRole> userRoles = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public GenderEnum getGender() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public HandednessEnum getHandedness() {
        return handedness;
    }

    public void setHandedness(HandednessEnum handedness) {
        this.handedness = handedness;
    }

    public HandicapEnum getHandicap() {
        return handicap;
    }

    public void setHandicap(HandicapEnum handicap) {
        this.handicap = handicap;
    }

    /**
     * Returns the same enum field as getIsEmailVerified, not a boolean.
     */
    public UserIsDeletedEnum isEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(UserIsDeletedEnum isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public boolean isEmailAlreadyExistOnline() {
        return isEmailAlreadyExistOnline;
    }

    public void setEmailAlreadyExistOnline(boolean emailAlreadyExistOnline) {
        isEmailAlreadyExistOnline = emailAlreadyExistOnline;
    }

    public boolean isProfileDataSynchronized() {
        return isProfileDataSynchronized;
    }

    public void setProfileDataSynchronized(boolean profileDataSynchronized) {
        isProfileDataSynchronized = profileDataSynchronized;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarLocalPath() {
        return avatarLocalPath;
    }

    public void setAvatarLocalPath(String avatarLocalPath) {
        this.avatarLocalPath = avatarLocalPath;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isRemoved()
    {
        return removed;
    }

    public void setRemoved(boolean removed)
    {
        this.removed = removed;
    }

    public long getServerID()
    {
        return serverID;
    }

    public void setServerID(long ID)
    {
        serverID = ID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public UserIsDeletedEnum getIsEmailVerified() {
        return isEmailVerified;
    }

    public Collection<Club> getClubs() {
        return clubs;
    }

    public void setClubs(Collection<Club> clubs) {
        this.clubs = clubs;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setVerificationStartedTS(String timestamp)
    {
        // The timestamp is stored exactly as the text passed in; nothing here parses or checks its
        // format.
        addParameter(UserParameters.Parameter.VERIFICATION_STARTED_TS, timestamp);
    }

    public String getVerificationStartedTS()
    {
        return getParameterValue(UserParameters.Parameter.VERIFICATION_STARTED_TS);
    }

    public void setVerificationCompletedTS(String timestamp)
    {
        addParameter(UserParameters.Parameter.VERIFICATION_COMPLETED_TS, timestamp);
    }

    public String getVerificationCompletedTS()
    {
        return getParameterValue(UserParameters.Parameter.VERIFICATION_COMPLETED_TS);
    }

    public Collection<UserParameters> getUserParameters() {
        return userParameters;
    }

    public void setUserParameters(Collection<UserParameters> userParameters) {
        this.userParameters = userParameters;
    }

    public void setUserFacebookTS(String value) {
        addParameter(UserParameters.Parameter.FACEBOOK_TS, value);
    }

    public String getUserFacebookTS() {
        return getParameterValue(UserParameters.Parameter.FACEBOOK_TS);
    }

    public void setMakeConfigureAvatar(boolean isConfigure) {
        addParameter(UserParameters.Parameter.MAKE_CONFIGURE_AVATAR, String.valueOf(isConfigure));
    }

    public boolean shouldMakeConfigureAvatar() {
        // Boolean.parseBoolean(null) is false, so an unset flag reads as false.
        return Boolean.parseBoolean(getParameterValue(UserParameters.Parameter.MAKE_CONFIGURE_AVATAR));
    }

    public void setAvatarTS(String value) {
        addParameter(UserParameters.Parameter.AVATAR_TS, value);
    }

    public String getAvatarTS() {
        return getParameterValue(UserParameters.Parameter.AVATAR_TS);
    }

    public Collection<UserRole> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(Collection<UserRole> userRoles) {
        this.userRoles = userRoles;
    }

    public void setBats(BatsEnum enumValue) {
        // name() is called on the argument, so passing null throws NullPointerException; setThrows
        // and setBaseballUserType do the same.
        addParameter(UserParameters.Parameter.BATS, enumValue.name());
    }

    public BatsEnum getBats() {
        // The stored name, or null when the parameter was never set, is handed unchanged to
        // BatsEnum.stringToEnum for conversion.
        return BatsEnum.stringToEnum(getParameterValue(UserParameters.Parameter.BATS));
    }

    public void setThrows(ThrowsEnum enumValue) {
        addParameter(UserParameters.Parameter.THROWS, enumValue.name());
    }

    public ThrowsEnum getThrows() {
        return ThrowsEnum.stringToEnum(getParameterValue(UserParameters.Parameter.THROWS));
    }

    public void setBaseballUserType(BaseballUserTypeEnum value) {
        addParameter(UserParameters.Parameter.BASEBALL_USER_TYPE, value.name());
    }

    public BaseballUserTypeEnum getBaseballUserType() {
        return BaseballUserTypeEnum.stringToEnum(getParameterValue(UserParameters.Parameter.BASEBALL_USER_TYPE));
    }

    public String getDisplayName() {
        // Fallback order: a non-empty DISPLAY_NAME parameter, then first and last name when both
        // are non-null, then email, then "". For example, with no parameter, first name "Ann" and
        // no last name, the result is the email.
        String result = getParameterValue(UserParameters.Parameter.DISPLAY_NAME);
        if (result != null && result.length() > 0) {
            return result;
        }
        else if (getFirstName() != null && getLastName() != null) {
            return getFirstName() + " " + getLastName();
        }
        else if (email == null) {
            return "";
        }
        else {
            return email;
        }
    }

    public void setDisplayName(String value) {
        addParameter(UserParameters.Parameter.DISPLAY_NAME, value);
    }

    // ***********************************Helper methods
    public void setDataFromAnotherUser(User newUser)
    {

        // Copies the profile fields listed here; id, isVerified, avatarUrl, avatarLocalPath,
        // clubs, roles and every parameter except display name stay as they were on this user.
        setBirthday(newUser.getBirthday());
        setEmail(newUser.getEmail());
        setEmailAlreadyExistOnline(newUser.isEmailAlreadyExistOnline());
        setFirstName(newUser.getFirstName());
        setGender(newUser.getGender());
        setHandedness(newUser.getHandedness());
        setHandicap(newUser.getHandicap());
        setIsEmailVerified(newUser.isEmailVerified());
        setLastName(newUser.getLastName());
        setPassword(newUser.getPassword());
        setProfileDataSynchronized(newUser.isProfileDataSynchronized());
        setRemoved(newUser.isRemoved());
        setServerID(newUser.getServerID());
        setTimestamp(newUser.getTimestamp());
        setToken(newUser.getToken());
        setFacebookToken(newUser.getFacebookToken());
        setFacebookId(newUser.getFacebookId());

        // Reads newUser's derived name, so if newUser has no DISPLAY_NAME parameter but first name
        // "Ann" and last name "Lee", this user gets the parameter "Ann Lee" stored, which then
        // outranks its own first and last names in getDisplayName.
        setDisplayName(newUser.getDisplayName());
    }

    /**
     * Upserts one named setting: the value of an existing entry is changed, otherwise a new entry
     * bound to this user is appended.
     */
    private void addParameter(UserParameters.Parameter parameter, String value)
    {
        // Snapshot taken before any change, because the update branch clears userParameters and
        // refills it from this copy.
        ArrayList<UserParameters> tmp = new ArrayList<>(userParameters);
        UserParameters p = null;
        int index = 0;
        // The loop does not stop at the first hit, so with duplicate names the last matching entry
        // is the one updated.
        for (int i = 0; i < tmp.size(); i++) {
            if (tmp.get(i).getParameterName() == parameter) {
                p = tmp.get(i);
                index = i;
            }
        }
        if (p == null) {
            p = new UserParameters();
            p.setParameterName(parameter);
            p.setParameterValue(value);
            p.setUser(this);
            userParameters.add(p);
        } else {
            p.setParameterValue(value);
            tmp.set(index, p);
            // Clearing and re-adding from the snapshot keeps every entry in its original order,
            // with the updated one at the same index.
            userParameters.clear();
            userParameters.addAll(tmp);
        }
    }

    /**
     * Returns the value of the last entry with this name, or null when none matches.
     */
    private String getParameterValue(UserParameters.Parameter parameter)
    {
        String result = null;
        for (UserParameters p : userParameters) {
            if (p.getParameterName().equals(parameter)) {
                result = p.getParameterValue();
            }
        }
        return result;
    }

    /**
     * True only when the user holds one of the five storage roles and the current time is before
     * either that role's end date or, once the end date has passed, its overdue date.
     */
    public boolean isAbleToSendVideo()
    {
        boolean isAbleToSend = false;
        UserRole subscribedRole = null;
        // With several matching roles the last one in iteration order is the one checked; roles
        // outside these five are ignored.
        for (UserRole roles : userRoles) {
            if (roles.getRole() == Role.ws_s3_storage_basic1 || roles.getRole() == Role.ws_s3_storage_basic2 ||
                    roles.getRole() == Role.ws_s3_storage_basic3 || roles.getRole() == Role.ws_s3_storage_basic4 ||
                    roles.getRole() == Role.ws_s3_storage_unlimited) {
                subscribedRole = roles;
            }
        }
        if (subscribedRole != null) {
            long currentDate = System.currentTimeMillis();
            // Dates must look like "yyyy-MM-dd HH:mm:ss" and are read in the device's default time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // An empty or null end date yields false without looking at the overdue date.
                if (subscribedRole.getEndDate() != null && !TextUtils.isEmpty(subscribedRole.getEndDate())) {
                    if (currentDate < sdf.parse(subscribedRole.getEndDate()).getTime()) {
                        isAbleToSend = true;
                    } else {
                        // The overdue date acts as a grace period after the end date; if it is
                        // empty or null the answer stays false.
                        if (subscribedRole.getExpiresOverdue() != null && !TextUtils.isEmpty(subscribedRole.getExpiresOverdue())) {
                            if (currentDate < sdf.parse(subscribedRole.getExpiresOverdue()).getTime()) {
                                isAbleToSend = true;
                            }
                        }
                    }
                }
            } catch (ParseException e) {
                // Text that cannot be parsed as a date is logged here and the method returns
                // false.
                e.printStackTrace();
            }
        }
        return isAbleToSend;
    }

    @Override
    public String toString() {
        // Password, token and Facebook token are masked with asterisks, and collections are shown
        // as sizes only.
        return "User{" +
                "id=" + id +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", password='***'" +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", gender=" + gender +
                ", handedness=" + handedness +
                ", handicap=" + handicap +
                ", isEmailVerified=" + isEmailVerified +
                ", isEmailAlreadyExistOnline=" + isEmailAlreadyExistOnline +
                ", isProfileDataSynchronized=" + isProfileDataSynchronized +
                ", removed=" + removed +
                ", serverID=" + serverID +
                ", token='***'" +
                ", timestamp=" + timestamp +
                ", facebookId='" + facebookId + '\'' +
                ", facebookToken='***'" +
                ", isVerified=" + isVerified +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", avatarLocalPath='" + avatarLocalPath + '\'' +
                ", clubs=" + clubs.size() +
                ", userParameters=" + userParameters.size() +
                ", userRoles=" + userRoles.size() +
                '}';
    }
}
