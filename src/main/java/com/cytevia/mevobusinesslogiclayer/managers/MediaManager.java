package com.cytevia.mevobusinesslogiclayer.managers;

import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.MediaParameters;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class MediaManager {

    /**
     * Create media in the local database
     *
     * @param media - media object that we will save in the local database
     */
    public static void createMedia (Media media) throws SQLException {
        // The media row is written before its parameters so each parameter refers to a stored
        // media. There is no transaction; a failure partway leaves the earlier rows stored.
        Dao<Media, Long> mediaDao = DatabaseHelper.getInstance().getMediaDao();
        mediaDao.create(media);
        for (MediaParameters mediaParameters: media.getMediaParameters()) {
            mediaParameters.setMedia(media);
            DatabaseHelper.getInstance().getMediaParametersDao().create(mediaParameters);
        }
    }

    /**
     * Update media in the local database
     *
     * @param media - media object that we will save in the local database
     */
    public static void updateMedia (Media media) throws SQLException {
        // Parameters use update, so ones not yet in the database are not added by this call.
        Dao<Media, Long> mediaDao = DatabaseHelper.getInstance().getMediaDao();
        mediaDao.update(media);
        for (MediaParameters mediaParameters: media.getMediaParameters()) {
            mediaParameters.setMedia(media);
            DatabaseHelper.getInstance().getMediaParametersDao().update(mediaParameters);
        }
    }


    /**
     * Get media from local data base by ID
     *
     * @param ID - media id
     * @return Media with the given ID
     */
    public static Media getMedia(long ID) throws SQLException {
        Dao<Media, Long> mediaDao = DatabaseHelper.getInstance().getMediaDao();
        return mediaDao.queryForId(ID);
    }

}
