/*
 * One ORMLite row per logged message, made with the time it was created. The column name constants
 * are shared with the queries in RadarLogManager.
 */
package com.cytevia.loggerfs.database.models;

import com.cytevia.loggerfs.database.models.enums.LogType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One logged message, as kept in the log database outside the LIVE channel.
 */
@DatabaseTable(tableName = "RadarLog")
public class RadarLog {
    public static final String ID_COLUMN = "ID";
    public static final String DATE_COLUMN = "DATE";
    public static final String TYPE_COLUMN = "TYPE";
    public static final String TAG_COLUMN = "TAG";
    public static final String MESSAGE_COLUMN = "MESSAGE";

    /**
     * The database assigns the id on insert, so ordering by this column gives insertion order.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private long id;
    @DatabaseField(columnName = DATE_COLUMN)
    private Date date;
    /**
     * Stores the constant's name rather than its ordinal, so reordering LogType leaves rows
     * already stored readable.
     */
    @DatabaseField(columnName = TYPE_COLUMN, dataType = DataType.ENUM_STRING)
    private LogType type;
    @DatabaseField(columnName = TAG_COLUMN)
    private String tag;
    @DatabaseField(columnName = MESSAGE_COLUMN)
    private String message;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows.
     */
    public RadarLog() {
    }

    public RadarLog(LogType type, String tag, String message) {
        // The time is taken when the object is built, before LoggerUtils hands the insert to
        // another thread.
        this.date = new Date();
        this.type = type;
        this.tag = tag;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
