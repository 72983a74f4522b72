/*
 * Maps table MevoClubType: each row holds a database-assigned id, a name, a sort order and a radar
 * club type number, written through the three setters.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A club type row (Wood, Iron, Hybrid, Wedge), seeded by DatabaseHelper.insertDefaults.
 */
@DatabaseTable(tableName = "MevoClubType")
public class ClubType
{
    /**
     * Public column names let queries refer to these constants instead of repeating the strings.
     */
    public static final String ID_COLUMN = "ID_CLUB_TYPE";
    public static final String NAME_COLUMN = "NAME";
    public static final String SORT_ORDER_COLUMN = "SORT_ORDER";
    public static final String RADAR_CLUB_TYPE_COLUMN = "RADAR_CLUB_TYPE";

    /**
     * generatedId has the database assign the id on create; ORMLite writes it back into a new
     * object, which holds 0 until then.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    @DatabaseField(columnName = NAME_COLUMN)
    private String name;
    @DatabaseField(columnName = SORT_ORDER_COLUMN)
    private int sortOrder;
    /**
     * Stored as a plain int, with no range check here.
     */
    @DatabaseField(columnName = RADAR_CLUB_TYPE_COLUMN)
    private int radarClubType;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public void setRadarClubType(int radarClubType)
    {
        this.radarClubType = radarClubType;
    }
}
