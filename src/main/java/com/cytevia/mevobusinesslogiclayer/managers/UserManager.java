/*
 * Stores and looks up users, writing each user's parameters and roles alongside the user row, all
 * through the DatabaseHelper DAOs. Child rows are first linked back to their user and then written
 * with createOrUpdate, so repeated calls neither fail nor duplicate rows that already exist.
 */
package com.cytevia.mevobusinesslogiclayer.managers;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.UserParameters;
import com.cytevia.mevobusinesslogiclayer.models.UserRole;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

public class UserManager {

    /* GENERAL CRUD OPERATIONS */
    public static void createUser(User user) throws SQLException {
        DatabaseHelper.getInstance().getUserDao().create(user);
        for (UserParameters x : user.getUserParameters()) {
            x.setUser(user);
            // createOrUpdate lets a parameter that is already stored be saved again without a
            // duplicate-key failure.
            DatabaseHelper.getInstance().getUserParametersDao().createOrUpdate(x);
        }
        for (UserRole x : user.getUserRoles()) {
            x.setUser(user);
            DatabaseHelper.getInstance().getUserRolesDao().createOrUpdate(x);
        }
    }

    public static void update(User user) throws SQLException {
        // The user row must already exist; only the child parameters and roles are created when
        // missing.
        DatabaseHelper.getInstance().getUserDao().update(user);
        for (UserParameters x : user.getUserParameters()) {
            x.setUser(user);
            DatabaseHelper.getInstance().getUserParametersDao().createOrUpdate(x);
        }
        for (UserRole x : user.getUserRoles()) {
            x.setUser(user);
            DatabaseHelper.getInstance().getUserRolesDao().createOrUpdate(x);
        }
    }

    /* SPECIFIC OPERATIONS */
    public static User getUserById(long id) throws SQLException {
        return DatabaseHelper.getInstance().getUserDao().queryForId(id);
    }

    public static User getUserByMail(String mail) throws SQLException {
        QueryBuilder<User, Long> queryBuilder = DatabaseHelper.getInstance().getUserDao().queryBuilder();
        // The mail is bound through a SelectArg after prepare, so it is passed as a query argument
        // rather than placed in the SQL text.
        SelectArg selectArg = new SelectArg();
        queryBuilder.where().eq("EMAIL", selectArg);
        PreparedQuery<User> preparedQuery = queryBuilder.prepare();
        selectArg.setValue(mail);
        // queryForFirst returns null when no user has this mail and the first match when several
        // do.
        return DatabaseHelper.getInstance().getUserDao().queryForFirst(preparedQuery);
    }

    public static User getUserByMailAndPassword(String mail, String password) throws SQLException {
        QueryBuilder<User, Long> queryBuilder = DatabaseHelper.getInstance().getUserDao().queryBuilder();
        // Both columns must match the given values exactly; null is returned when no user matches.
        queryBuilder.where().eq("EMAIL", mail).and().eq("PASSWORD", password);
        PreparedQuery<User> preparedQuery = queryBuilder.prepare();
        return DatabaseHelper.getInstance().getUserDao().queryForFirst(preparedQuery);
    }



    // USER ROLE
    public static void removeUserRole(UserRole oldUserRole) throws SQLException {
        // Removes the role row physically; no removed flag is set.
        DatabaseHelper.getInstance().getUserRolesDao().delete(oldUserRole);
    }

}
