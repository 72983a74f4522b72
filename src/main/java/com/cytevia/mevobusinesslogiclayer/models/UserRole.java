/*
 * Maps one row of MevoUserRole through ORMLite, linking a User to a Role code. The row also
 * carries a start date, an end date and an expiry marker. All three are plain strings, so any
 * comparison or parsing happens outside this class. Reading a row also loads the referenced User.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import com.cytevia.mevobusinesslogiclayer.models.enums.Role;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "MevoUserRole")
public class UserRole {
    public final static String ID_COLUMN = "ID_ROLE";
    public final static String USER_ID_COLUMN = "USER_ID";
    public final static String CODE_COLUMN = "CODE";
    public final static String START_DATE_COLUMN = "START_DATE";
    public final static String END_DATE_COLUMN = "END_DATE";
    public final static String EXPIRES_OVERDUE_COLUMN = "EXPIRES_OVERDUE";
    /**
     * ORMLite fills this key on insert; an unsaved instance holds the default 0.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private
    long id;
    /**
     * The Role constant is saved by its name, so renaming a Role constant breaks lookups of rows
     * already stored.
     */
    @DatabaseField(columnName = CODE_COLUMN, dataType = DataType.ENUM_STRING)
    private
    Role role;
    /**
     * Dates are kept as raw text; this class does not check their format.
     */
    @DatabaseField(columnName = START_DATE_COLUMN)
    private
    String startDate;
    @DatabaseField(columnName = END_DATE_COLUMN)
    private
    String endDate;
    @DatabaseField(columnName = EXPIRES_OVERDUE_COLUMN)
    private String expiresOverdue;
    /**
     * foreignAutoRefresh loads the User whenever this row is read, so toString can show its
     * fields.
     */
    @DatabaseField(columnName = USER_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private
    User user;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getExpiresOverdue() {
        return expiresOverdue;
    }

    public void setExpiresOverdue(String expiresOverdue) {
        this.expiresOverdue = expiresOverdue;
    }

    /**
     * Builds a debug string from every field; the user part comes from User's own toString.
     */
    @Override
    public String toString() {
        return "UserRole{" +
                "id=" + id +
                ", role=" + role +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", expiresOverdue='" + expiresOverdue + '\'' +
                ", user=" + user +
                '}';
    }
}
