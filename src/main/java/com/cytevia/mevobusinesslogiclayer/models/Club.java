/*
 * Maps one row of the MevoClub table onto a plain bean through ORMLite annotations, with one
 * getter and setter per column. The column-name constants let query code use the same names the
 * annotations declare. Both type enums are stored by constant name as strings, and the owning User
 * is stored as a foreign key that ORMLite reloads whenever a club is read.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;

@DatabaseTable(tableName = "MevoClub")
public class Club {
    /**
     * Each constant is both the annotation's columnName and the name query code should filter on,
     * so renaming one changes the actual schema column.
     */
    public static final String ID_COLUMN = "ID_CLUB";
    public static final String REMOVED_COLUMN = "REMOVED";
    public static final String TIMESTAMP_COLUMN = "TIMESTAMP";
    public static final String CLUB_TYPE_COLUMN = "CLUB_TYPE";
    public static final String NAME_COLUMN = "NAME";
    public static final String EXTENDED_CLUB_TYPE_COLUMN = "EXTENDED_CLUB_TYPE";
    public static final String USER_ID_COLUMN = "ID_USER";

    /**
     * The database assigns this value on insert and ORMLite writes it back into the object; a club
     * that has not been created yet holds the long default 0.
     */
    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    private long id;

    @DatabaseField(columnName = NAME_COLUMN)
    private String name;

    @DatabaseField(columnName = REMOVED_COLUMN)
    private boolean isRemoved;

    @DatabaseField(columnName = TIMESTAMP_COLUMN)
    private Timestamp timestamp;

    /**
     * ENUM_STRING stores the constant's name, so renaming a constant in ClubTypeEnum stops rows
     * saved under the old name from matching it.
     */
    @DatabaseField(columnName = CLUB_TYPE_COLUMN, dataType = DataType.ENUM_STRING)
    private ClubTypeEnum clubTypeEnum;

    @DatabaseField(columnName = EXTENDED_CLUB_TYPE_COLUMN, dataType = DataType.ENUM_STRING)
    private ExtendedClubTypeEnum extendedClubTypeEnum;

    /**
     * Only the user's id is stored in ID_USER; foreignAutoRefresh makes ORMLite load the full User
     * each time a Club is read, which costs an extra query per club.
     */
    @DatabaseField(foreign = true, columnName = USER_ID_COLUMN, foreignAutoRefresh = true)
    private User user;



    /**
     * ORMLite builds instances from rows through this no-argument constructor, so it must stay.
     */
    public Club() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public ClubTypeEnum getClubTypeEnum() {
        return clubTypeEnum;
    }

    public void setClubTypeEnum(ClubTypeEnum clubTypeEnum) {
        this.clubTypeEnum = clubTypeEnum;
    }

    public ExtendedClubTypeEnum getExtendedClubTypeEnum() {
        return extendedClubTypeEnum;
    }

    public void setExtendedClubTypeEnum(ExtendedClubTypeEnum extendedClubTypeEnum) {
        this.extendedClubTypeEnum = extendedClubTypeEnum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The user is printed through its own toString, and a null user prints as "null".
     */
    @Override
    public String toString() {
        return "Club{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isRemoved=" + isRemoved +
                ", timestamp=" + timestamp +
                ", clubTypeEnum=" + clubTypeEnum +
                ", user=" + user +
                '}';
    }
}
