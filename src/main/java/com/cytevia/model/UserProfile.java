/*
 * Holds one user's account data as plain mutable objects: the core user record, that user's
 * measurements and contact details, the sport and role pairs they hold, their roles with expiry
 * data, their linked networks, and one optional baseball profile each for player, scout and coach.
 * Each nested class is a static holder with paired getters and setters and no logic beyond storing
 * and returning references. Nothing is validated, copied or defaulted, so any field, list or
 * nested object is null until a setter is called. Each toString concatenates its fields, and the
 * outer toString calls the nested ones to build one text dump.
 */
package com.cytevia.model;

import java.util.Date;
import java.util.List;

public class UserProfile {
    /**
     * Stays null until setLinkedAccounts is called; there is no empty-list default, so callers
     * iterating over it must check for null first.
     */
    private List<LinkedAccounts> linkedAccounts;
    private User user;
    /**
     * Holds role-and-sport string pairs. Nothing links these entries to the three baseball profile
     * fields below, so one can be present while the matching other is absent.
     */
    private List<SportProfile> hasProfiles;
    /**
     * Each Role carries its own expiry data; this list is stored as given, with no sorting or
     * removal of duplicates.
     */
    private List<Role> roles;
    /**
     * The player, scout and coach profiles are three separate fields of three separate classes
     * with identical members and no shared supertype, so code that handles one kind must be
     * repeated or adapted for each.
     */
    private BaseballPlayerProfile baseballPlayerProfile;
    private BaseballScoutProfile baseballScoutProfile;
    private BaseballCoachProfile baseballCoachProfile;

    public List<LinkedAccounts> getLinkedAccounts() {
        return linkedAccounts;
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show through this object, and a null argument is stored as is.
     */
    public void setLinkedAccounts(List<LinkedAccounts> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<SportProfile> getHasProfiles() {
        return hasProfiles;
    }

    public void setHasProfiles(List<SportProfile> hasProfiles) {
        this.hasProfiles = hasProfiles;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public BaseballPlayerProfile getBaseballPlayerProfile() {
        return baseballPlayerProfile;
    }

    public void setBaseballPlayerProfile(BaseballPlayerProfile baseballPlayerProfile) {
        this.baseballPlayerProfile = baseballPlayerProfile;
    }

    public BaseballScoutProfile getBaseballScoutProfile() {
        return baseballScoutProfile;
    }

    public void setBaseballScoutProfile(BaseballScoutProfile baseballScoutProfile) {
        this.baseballScoutProfile = baseballScoutProfile;
    }

    public BaseballCoachProfile getBaseballCoachProfile() {
        return baseballCoachProfile;
    }

    public void setBaseballCoachProfile(BaseballCoachProfile baseballCoachProfile) {
        this.baseballCoachProfile = baseballCoachProfile;
    }

    @Override
    public String toString() {
        // Each field's value goes through string concatenation, so a null list or object prints as
        // "null" and a non-null one calls its own toString, which for the nested User and
        // Parameters adds embedded line breaks.
        return "UserProfile{" +
                "linkedAccounts=" + linkedAccounts +
                ", user=" + user +
                ", hasProfiles=" + hasProfiles +
                ", roles=" + roles +
                ", baseballPlayerProfile=" + baseballPlayerProfile +
                ", baseballScoutProfile=" + baseballScoutProfile +
                ", baseballCoachProfile=" + baseballCoachProfile +
                '}';
    }

    /**
     * Core account record: names, contact email, avatar link, visibility and deletion flags, a
     * numeric server id, a timestamp, and a nested Parameters object for measurements and address.
     */
    public static class User {
        private String firstname;
        private String handedness;
        /**
         * A primitive int, so it reads 0 both when never set and when set to 0; the class offers
         * no way to tell the two apart.
         */
        private int genderID;
        /**
         * A primitive that defaults to false. Because the getter is named getIsDeleted, the
         * JavaBeans property name derived from it is "isDeleted" rather than "deleted".
         */
        private boolean isDeleted;
        private String email;
        /**
         * Separate from Parameters.avatarURL; setting one never updates the other, so the two can
         * hold different links.
         */
        private String avatarURL;
        private Parameters parameters;
        private boolean isPublic;
        private String displayName;
        private String lastname;
        /**
         * Defaults to 0 when never set, so 0 cannot mark "assigned" versus "unassigned".
         */
        private long serverId;
        /**
         * Stored as a mutable java.util.Date, unlike the String timestamps in the other nested
         * classes. getTS returns the same instance, so a caller that changes it changes this
         * record's value.
         */
        private Date tS;

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getHandedness() {
            return handedness;
        }

        public void setHandedness(String handedness) {
            this.handedness = handedness;
        }

        public int getGenderID() {
            return genderID;
        }

        public void setGenderID(int genderID) {
            this.genderID = genderID;
        }

        public boolean getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAvatarURL() {
            return avatarURL;
        }

        public void setAvatarURL(String avatarURL) {
            this.avatarURL = avatarURL;
        }

        public Parameters getParameters() {
            return parameters;
        }

        public void setParameters(Parameters parameters) {
            this.parameters = parameters;
        }

        public boolean getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public long getServerId() {
            return serverId;
        }

        public void setServerId(long serverId) {
            this.serverId = serverId;
        }

        public Date getTS() {
            return tS;
        }

        public void setTS(Date tS) {
            this.tS = tS;
        }

        @Override
        public String toString() {
            // Starts most fields with a line break, so the result spans several lines, while
            // genderID, parameters and isPublic follow the previous value on the same line.
            return "User{" +
                    "firstname='" + firstname +
                    "\n, handedness='" + handedness +
                    "\n, genderID=" + genderID +
                    ", isDeleted='" + isDeleted +
                    "\n, email='" + email +
                    "\n, avatarURL='" + avatarURL +
                    "\n, parameters=" + parameters +
                    ", isPublic=" + isPublic +
                    ", displayName='" + displayName +
                    "\n, lastname='" + lastname +
                    "\n, serverId=" + serverId +
                    ", tS='" + tS +
                    "\n}";
        }
    }

    /**
     * Every field is a String, including measurements such as weight, height and arm span and the
     * birth date. No parsing, unit or format is applied, so callers must convert and check values
     * themselves.
     */
    public static class Parameters {
        private String handicap;
        private String armSpan;
        private String hipHeight;
        private String address;
        private String ageGroup;
        private String zipCode;
        private String shoulderWidth;
        private String city;
        private String weight;
        private String avatarUTC;
        private String hipSize;
        /**
         * Held as text, unlike User.tS, which is a Date, so the two timestamps need different
         * handling when compared.
         */
        private String photoServerTS;
        /**
         * Independent of User.avatarURL; both exist and neither setter touches the other.
         */
        private String avatarURL;
        private String phone;
        private String state;
        private String palmToGround;
        private String country;
        private String street;
        private String height;
        private String handSize;
        private String birthDate;

        public String getHandicap() {
            return handicap;
        }

        public void setHandicap(String handicap) {
            this.handicap = handicap;
        }

        public String getArmSpan() {
            return armSpan;
        }

        public void setArmSpan(String armSpan) {
            this.armSpan = armSpan;
        }

        public String getHipHeight() {
            return hipHeight;
        }

        public void setHipHeight(String hipHeight) {
            this.hipHeight = hipHeight;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAgeGroup() {
            return ageGroup;
        }

        public void setAgeGroup(String ageGroup) {
            this.ageGroup = ageGroup;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getShoulderWidth() {
            return shoulderWidth;
        }

        public void setShoulderWidth(String shoulderWidth) {
            this.shoulderWidth = shoulderWidth;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getAvatarUTC() {
            return avatarUTC;
        }

        public void setAvatarUTC(String avatarUTC) {
            this.avatarUTC = avatarUTC;
        }

        public String getHipSize() {
            return hipSize;
        }

        public void setHipSize(String hipSize) {
            this.hipSize = hipSize;
        }

        public String getPhotoServerTS() {
            return photoServerTS;
        }

        public void setPhotoServerTS(String photoServerTS) {
            this.photoServerTS = photoServerTS;
        }

        public String getAvatarURL() {
            return avatarURL;
        }

        public void setAvatarURL(String avatarURL) {
            this.avatarURL = avatarURL;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPalmToGround() {
            return palmToGround;
        }

        public void setPalmToGround(String palmToGround) {
            this.palmToGround = palmToGround;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHandSize() {
            return handSize;
        }

        public void setHandSize(String handSize) {
            this.handSize = handSize;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        @Override
        public String toString() {
            // Puts each field after a line break, giving one line per field; when a User prints
            // its Parameters, this block sits inside the User text.
            return "Parameters{" +
                    "handicap='" + handicap +
                    "\n, armSpan='" + armSpan +
                    "\n, hipHeight='" + hipHeight +
                    "\n, address='" + address +
                    "\n, ageGroup='" + ageGroup +
                    "\n, zipCode='" + zipCode +
                    "\n, shoulderWidth='" + shoulderWidth +
                    "\n, city='" + city +
                    "\n, weight='" + weight +
                    "\n, avatarUTC='" + avatarUTC +
                    "\n, hipSize='" + hipSize +
                    "\n, photoServerTS='" + photoServerTS +
                    "\n, avatarURL='" + avatarURL +
                    "\n, phone='" + phone +
                    "\n, state='" + state +
                    "\n, palmToGround='" + palmToGround +
                    "\n, country='" + country +
                    "\n, street='" + street +
                    "\n, height='" + height +
                    "\n, handSize='" + handSize +
                    "\n, birthDate='" + birthDate +
                    "\n}";
        }
    }

    /**
     * One role-and-sport pair as free text. No value list is enforced, so any string, empty string
     * or null is accepted.
     */
    public static class SportProfile {
        private String role;
        private String sport;
        public String getRole() {
            return role;
        }
        public void setRole(String role) {
            this.role = role;
        }
        public String getSport() {
            return sport;
        }
        public void setSport(String sport) {
            this.sport = sport;
        }

        @Override
        public String toString() {
            return "SportProfile{" +
                    "role='" + role +
                    "\n, sport='" + sport +
                    "\n}";
        }
    }

    /**
     * Describes one role held by the user. The start and expiry dates are Strings and isExpired is
     * a separate boolean, so the class never works out expiry from the dates itself.
     */
    public static class Role {
        private String startDate;
        /**
         * Set only through setIsExpired and never computed from expires or expiresOverdue, so the
         * flag and the dates can disagree if they are filled from different sources.
         */
        private boolean isExpired;
        private String roleDisplayName;
        /**
         * Exposed through getID and setID, so the JavaBeans property name derived from the
         * accessors is "ID", not "iD".
         */
        private String iD;
        private String expires;
        private String expiresOverdue;
        private String code;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public boolean getIsExpired() {
            return isExpired;
        }

        public void setIsExpired(boolean isExpired) {
            this.isExpired = isExpired;
        }

        public String getRoleDisplayName() {
            return roleDisplayName;
        }

        public void setRoleDisplayName(String roleDisplayName) {
            this.roleDisplayName = roleDisplayName;
        }

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getExpires() {
            return expires;
        }

        public void setExpires(String expires) {
            this.expires = expires;
        }

        public String getExpiresOverdue() {
            return expiresOverdue;
        }

        public void setExpiresOverdue(String expiresOverdue) {
            this.expiresOverdue = expiresOverdue;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // isExpired is the only field here printed without a line break after it, so
            // roleDisplayName follows it on the same line.
            return "Role{" +
                    "startDate='" + startDate +
                    "\n, isExpired=" + isExpired +
                    ", roleDisplayName='" + roleDisplayName +
                    "\n, iD='" + iD +
                    "\n, expires='" + expires +
                    "\n, expiresOverdue='" + expiresOverdue +
                    "\n, code='" + code +
                    "\n}";
        }
    }

    /**
     * Coach-side baseball settings: batting and throwing hand as text, a visibility flag that
     * defaults to false, and a String timestamp.
     */
    public static class BaseballCoachProfile {
        private String batHandedness;
        private boolean isPublic;
        private String throwHandedness;
        /**
         * Named in capitals, yet getTS and setTS give it the same JavaBeans property name, "TS",
         * as the lowercase tS field in User.
         */
        private String TS;

        public String getBatHandedness() {
            return batHandedness;
        }

        public void setBatHandedness(String batHandedness) {
            this.batHandedness = batHandedness;
        }

        public boolean getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public String getThrowHandedness() {
            return throwHandedness;
        }

        public void setThrowHandedness(String throwHandedness) {
            this.throwHandedness = throwHandedness;
        }

        public String getTS() {
            return TS;
        }

        /**
         * Takes a parameter named s and stores it directly; passing null or an empty string is
         * kept without any check.
         */
        public void setTS(String s) {
            this.TS = s;
        }

        @Override
        public String toString() {
            // This is the text the outer UserProfile.toString embeds for the baseballCoachProfile
            // field, with each field after its own line break.
            return "BaseballScoutProfile{" +
                    "batHandedness='" + batHandedness +
                    "\n, isPublic='" + isPublic +
                    "\n, throwHandedness='" + throwHandedness +
                    "\n, TS='" + TS +
                    "\n}";
        }
    }

    /**
     * Same members and behaviour as the coach profile, kept as its own class and stored in its own
     * field on UserProfile.
     */
    public static class BaseballScoutProfile {
        private String batHandedness;
        private boolean isPublic;
        private String throwHandedness;
        /**
         * Stored as text, so no ordering or date comparison is available without parsing it first.
         */
        private String TS;

        public String getBatHandedness() {
            return batHandedness;
        }

        public void setBatHandedness(String batHandedness) {
            this.batHandedness = batHandedness;
        }

        public boolean getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public String getThrowHandedness() {
            return throwHandedness;
        }

        public void setThrowHandedness(String throwHandedness) {
            this.throwHandedness = throwHandedness;
        }

        public String getTS() {
            return TS;
        }

        /**
         * Stores the given string reference with no parsing or format check.
         */
        public void setTS(String s) {
            this.TS = s;
        }

        @Override
        public String toString() {
            // This output is what appears for baseballScoutProfile in the outer toString.
            return "BaseballScoutProfile{" +
                    "batHandedness='" + batHandedness +
                    "\n, isPublic='" + isPublic +
                    "\n, throwHandedness='" + throwHandedness +
                    "\n, TS='" + TS +
                    "\n}";
        }
    }

    /**
     * Player-side baseball settings with the same four members as the scout and coach classes; a
     * UserProfile can hold this together with either of the others or with none.
     */
    public static class BaseballPlayerProfile {
        private String batHandedness;
        /**
         * A primitive, so a profile that never had setIsPublic called reads as not public.
         */
        private boolean isPublic;
        private String throwHandedness;
        private String TS;

        public String getBatHandedness() {
            return batHandedness;
        }

        public void setBatHandedness(String batHandedness) {
            this.batHandedness = batHandedness;
        }

        public boolean getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public String getThrowHandedness() {
            return throwHandedness;
        }

        public void setThrowHandedness(String throwHandedness) {
            this.throwHandedness = throwHandedness;
        }

        public String getTS() {
            return TS;
        }

        /**
         * Accepts any string, including null, and keeps it as is.
         */
        public void setTS(String s) {
            this.TS = s;
        }

        @Override
        public String toString() {
            // This output is what appears for baseballPlayerProfile in the outer toString.
            return "BaseballScoutProfile{" +
                    "batHandedness='" + batHandedness +
                    "\n, isPublic='" + isPublic +
                    "\n, throwHandedness='" + throwHandedness +
                    "\n, TS='" + TS +
                    "\n}";
        }
    }

    /**
     * One linked network entry: the network type and a timestamp, both held as free text.
     */
    public static class LinkedAccounts {
        private String networkType;
        /**
         * Unlike User.tS, this timestamp is a String, so comparing the two needs a conversion
         * step.
         */
        private String tS;
        public String getNetworkType() {
            return networkType;
        }
        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }
        public String getTS() {
            return tS;
        }
        public void setTS(String tS) {
            this.tS = tS;
        }

        @Override
        public String toString() {
            // Line breaks come before each later field, so the list of linked accounts inside the
            // outer toString prints across several lines.
            return "LinkedAccounts{" +
                    "networkType='" + networkType +
                    "\n, tS='" + tS +
                    "\n}";
        }
    }
}
