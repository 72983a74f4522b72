/*
 * Static data-access helpers for clubs in the local ORMLite database. Each public method takes the
 * club DAO from the DatabaseHelper singleton and lets SQLException propagate. Writes and ID
 * lookups go straight to the DAO. The list queries limit rows to one user's clubs that are not
 * flagged REMOVED, or, for a session, to clubs used by its non-removed records. They sort either
 * by TIMESTAMP or by the fixed club-type rank built in getOrderCases.
 */
package com.cytevia.mevobusinesslogiclayer.managers;

import androidx.annotation.NonNull;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ClubManager {

    /**
     * Create club in the local database
     *
     * @param club - club object that we will save in the local database
     */
    public static void createClub (Club club) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        clubDao.create(club);
    }

    /**
     * Update club in the local database
     *
     * @param club - club object that we will save in the local database
     */
    public static void updateClub (Club club) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        clubDao.update(club);
    }

    /**
     * Get club from local data base by ID
     *
     * @param ID - club id
     * @return Club with the given ID
     */
    public static Club getClub(long ID) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        // Returns null when no row has this ID.
        return clubDao.queryForId(ID);
    }

    /**
     * The user's clubs not marked removed, oldest first by TIMESTAMP.
     */
    public static List<Club> getAllClubsForUser(User user) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        QueryBuilder<Club, Long> clubQueryBuilder = clubDao.queryBuilder();
        clubQueryBuilder
                .where()
                .eq("ID_USER", user)
                .and()
                .eq("REMOVED", false);

        clubQueryBuilder.orderBy ("TIMESTAMP", true);
        PreparedQuery<Club> query = clubQueryBuilder.prepare();
        return clubDao.query(query);
    }

    /**
     * Same filter as getAllClubsForUser, narrowed to one CLUB_TYPE and sorted by club-type rank
     * instead of time.
     */
    public static List<Club> getAllClubsByTypeForUser(User user, ClubTypeEnum clubType) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        QueryBuilder<Club, Long> clubQueryBuilder = clubDao.queryBuilder();
        clubQueryBuilder
                .where()
                .eq("ID_USER", user)
                .and()
                .eq("REMOVED", false)
                .and()
                .eq("CLUB_TYPE", clubType);

        // Ranked order, so for example Driver (1) precedes W3 (2) and I7 (16).
        clubQueryBuilder.orderByRaw(getOrderCases());
        PreparedQuery<Club> query = clubQueryBuilder.prepare();
        return clubDao.query(query);
    }

    public static Club getFirstNotRemovedUserClub(User user) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        QueryBuilder<Club, Long> clubQueryBuilder = clubDao.queryBuilder();
        clubQueryBuilder
                .where()
                .eq("ID_USER", user)
                .and()
                .eq("REMOVED", false);

        // Ascending TIMESTAMP with limit 1 selects the oldest non-removed club.
        clubQueryBuilder.orderBy ("TIMESTAMP", true).limit(1L);

        PreparedQuery<Club> query = clubQueryBuilder.prepare();
        // With no matching club the list is empty and get(0) throws IndexOutOfBoundsException
        // instead of returning null.
        return clubDao.query(query).get(0);
    }

    /**
     * Clubs referenced by at least one non-removed record of the given session. Clubs are not
     * filtered by user or by their own REMOVED flag.
     */
    public static List<Club> getAllUsedClubsFromSession(Session session) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        QueryBuilder<Club, Long> clubQueryBuilder = clubDao.queryBuilder();

        Dao<Record, Long> recordLongDao = DatabaseHelper.getInstance().getRecordDao();
        QueryBuilder<Record, Long> recordQueryBuilder = recordLongDao.queryBuilder();

        // The join keeps only clubs that have matching record rows; the conditions set on
        // recordQueryBuilder below choose which records count.
        clubQueryBuilder.join(recordQueryBuilder);

        recordQueryBuilder
                .where()
                .eq("IS_REMOVED", false)
                .and()
                .eq("SESSION_ID", session);


        // After the join a club appears once per matching record. Grouping by ID_CLUB folds those
        // rows, so five records with one club give a single row.
        clubQueryBuilder.groupBy("ID_CLUB");
        clubQueryBuilder.orderBy("ID_CLUB", true);
        PreparedQuery<Club> query = clubQueryBuilder.prepare();
        return clubDao.query(query);
    }

    public static List<Club> getOrderClubsForUser(User user) throws SQLException {
        Dao<Club, Long> clubDao = DatabaseHelper.getInstance().getClubDao();
        QueryBuilder<Club, Long> clubQueryBuilder = clubDao.queryBuilder();
        clubQueryBuilder
                .where()
                .eq("ID_USER", user)
                .and()
                .eq("REMOVED", false);

        clubQueryBuilder.groupBy("ID_CLUB");

        // Uses the same club-type rank as getAllClubsByTypeForUser.
        clubQueryBuilder.orderByRaw(getOrderCases());
        PreparedQuery<Club> query = clubQueryBuilder.prepare();
        return clubDao.query(query);
    }

    @NonNull
    private static String getOrderCases() {
        // Builds a raw ORDER BY that ranks EXTENDED_CLUB_TYPE by enum name, from Driver at 1
        // through LW at 22. Any other value gets 24 and sorts last; for example "Hybrid3" ranks 8
        // and "I5" ranks 14. Within a rank, including all unmatched types, rows are then ordered
        // by CLUB_TYPE compared case-insensitively. With no wildcards, LIKE acts as an equality
        // test that in SQLite ignores ASCII case.
        return  "CASE " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.Driver.name() + "' THEN 1 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.W3.name() + "' THEN 2 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.W4.name() + "' THEN 3 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.W5.name() + "' THEN 4 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.W6.name() + "' THEN 5 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.W7.name() + "' THEN 6 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.Hybrid2.name() + "' THEN 7 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.Hybrid3.name() + "' THEN 8 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.Hybrid4.name() + "' THEN 9 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.Hybrid5.name() + "' THEN 10 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I2.name() + "' THEN 11 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I3.name() + "' THEN 12 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I4.name() + "' THEN 13 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I5.name() + "' THEN 14 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I6.name() + "' THEN 15 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I7.name() + "' THEN 16 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I8.name() + "' THEN 17 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.I9.name() + "' THEN 18 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.PW.name() + "' THEN 19 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.GW.name() + "' THEN 20 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.SW.name() + "' THEN 21 " +
                    "WHEN EXTENDED_CLUB_TYPE LIKE '" + ExtendedClubTypeEnum.LW.name() + "' THEN 22 " +
                    "ELSE 24 END, `MevoClub`.CLUB_TYPE COLLATE NOCASE";
    }

}
