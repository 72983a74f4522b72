package com.cytevia.mevobusinesslogiclayer.managers;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.ResultParameters;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class ResultManager {

    /**
     * Create result in the local database
     *
     * @param result - result object that we will save in the local database
     */
    public static void createResult (Result result) throws SQLException {
        // The result is created first so the widget placement and parameters can reference it. The
        // placement uses createOrUpdate, so an existing placement row is reused. There is no
        // transaction around these writes.
        Dao<Result, Long> resultDao = DatabaseHelper.getInstance().getResultDao();
        resultDao.create(result);
        if (result.getWidgetPlacement() != null) {
            result.getWidgetPlacement().setResult(result);
            DatabaseHelper.getInstance().getWidgetPlacementDao().createOrUpdate(result.getWidgetPlacement());
        }
        for (ResultParameters resultParameters: result.getResultParameters()) {
            resultParameters.setResult(result);
            DatabaseHelper.getInstance().getResultParametersDao().create(resultParameters);
        }
    }

    /**
     * Update result in the local database
     *
     * @param result - result object that we will save in the local database
     */
    public static void updateResult (Result result) throws SQLException {
        // Unlike createResult, the placement's back-reference is not reassigned here, and only an
        // existing placement row is updated. Parameters likewise must already exist to be written.
        Dao<Result, Long> resultDao = DatabaseHelper.getInstance().getResultDao();
        resultDao.update(result);
        if (result.getWidgetPlacement() != null) {
            DatabaseHelper.getInstance().getWidgetPlacementDao().update(result.getWidgetPlacement());
        }
        for (ResultParameters resultParameters: result.getResultParameters()) {
            resultParameters.setResult(result);
            DatabaseHelper.getInstance().getResultParametersDao().update(resultParameters);
        }
    }


    /**
     * Get result from local data base by ID
     *
     * @param id in local db
     * @return result is returned
     */
    public static Result getResultById(long id) throws SQLException {
        Dao<Result, Long> resultDao = DatabaseHelper.getInstance().getResultDao();
        return resultDao.queryForId(id);
    }
}
