package com.cytevia.mevobusinesslogiclayer.managers;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.Drawing;
import com.cytevia.mevobusinesslogiclayer.models.DrawingParameters;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class DrawingManager {

    /**
     * Create drawing in the local database
     *
     * @param drawing - drawing object that we will save in the local database
     */
    public static void createDrawing (Drawing drawing) throws SQLException {
        // The drawing row is written before its parameters, so each parameter's reference points
        // at a stored drawing. No transaction wraps these calls: if one fails partway, the drawing
        // and earlier parameters stay stored.
        Dao<Drawing, Long> drawingDao = DatabaseHelper.getInstance().getDrawingDao();
        drawingDao.create(drawing);
        for (DrawingParameters drawingParameters: drawing.getDrawingParameters()) {
            drawingParameters.setDrawing(drawing);
            DatabaseHelper.getInstance().getDrawingParametersDao().create(drawingParameters);
        }
    }

    /**
     * Update drawing in the local database
     *
     * @param drawing - drawing object that we will save in the local database
     */
    public static void update (Drawing drawing) throws SQLException {
        // Parameters are written with update, so any that were never created are not inserted
        // here.
        Dao<Drawing, Long> drawingDao = DatabaseHelper.getInstance().getDrawingDao();
        drawingDao.update(drawing);
        for (DrawingParameters drawingParameters: drawing.getDrawingParameters()) {
            drawingParameters.setDrawing(drawing);
            DatabaseHelper.getInstance().getDrawingParametersDao().update(drawingParameters);
        }
    }


    /**
     * Get drawing from local data base by ID
     *
     * @param ID - drawing id
     * @return Drawing with the given ID
     */
    public static Drawing getDrawing(long ID) throws SQLException {
        Dao<Drawing, Long> drawingDao = DatabaseHelper.getInstance().getDrawingDao();
        return drawingDao.queryForId(ID);
    }

    /**
     * Each drawing is stored on its own. An exception stops the loop and leaves the earlier
     * drawings saved.
     */
    public static void createDrawings(ArrayList<Drawing> drawings) throws SQLException {
        for (Drawing drawing: drawings) {
            createDrawing(drawing);
        }
    }
}
