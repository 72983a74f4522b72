/*
 * Thin wrapper that creates, updates and loads WidgetPlacement rows through the shared
 * DatabaseHelper DAO.
 */
package com.cytevia.mevobusinesslogiclayer.managers;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.WidgetPlacement;

import java.sql.SQLException;

public class WidgetPlacementManager {

    /* GENERAL CRUD OPERATIONS */
    public static void createResult(WidgetPlacement result) throws SQLException
    {
        DatabaseHelper.getInstance().getWidgetPlacementDao().create(result);
    }

    public static void updateResult(WidgetPlacement result) throws SQLException {
        DatabaseHelper.getInstance().getWidgetPlacementDao().update(result);
    }

    /* SPECIFIC OPERATIONS */
    public static WidgetPlacement getWidgetPlacementByID(long placementId) throws SQLException {
        // Returns null when no placement has this id.
        return DatabaseHelper.getInstance().getWidgetPlacementDao().queryForId(placementId);
    }
}
