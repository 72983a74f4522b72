/*
 * Collects the parts of one capture through setters and add methods, then on requestSaveData
 * builds a Record with its Media and Result and stores them through the business-layer managers.
 * Capture mode, connection state and which parts are present choose one of three saves: video with
 * result, video alone, or result alone. Each save fills common data first (timestamp, session,
 * user, club, and the session's location once), then media, then result, and then creates the
 * record, so the Media and Result rows exist before the Record row. Database errors are logged and
 * the remaining steps still run.
 */
package com.cytevia.mevo.utils;

import android.content.Context;
import android.util.Size;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.NewPRCFileEvent;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarPitchResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RecalculatedRadarHitResult;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.video.recording.RecordingVideoUtils;
import com.cytevia.mevo.utils.video.recording.VideoInfo;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.MediaManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.managers.WidgetPlacementManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.WidgetPlacement;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.VideoOrientationEnum;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;

public class RecordDataSaver {

    private static final String TAG = "RecordDataSaver";
    private final Context context;
    private CaptureModeEnum captureMode;
    /**
     * Set true by any add...Result call, even with a null argument, and never reset in this class,
     * so later requests on the same instance still count a result.
     */
    private boolean resultIsPresent;
    /**
     * Set by addVideoInfoData and, like resultIsPresent, never cleared here.
     */
    private boolean mediaIsPresent;
    /**
     * The last add...Result call decides this, and fillResultData reads only the matching result
     * field.
     */
    private ResultType resultType;
    private RadarResult radarResult;
    private RadarHitResult radarHitResult;
    private RadarPitchResult radarPitchResult;
    private GalriNixDataEnum galriNixDataEnum;
    private String galriNixDataPath;
    private boolean isConnected;
    /**
     * Replaced by fillMainData on each save and returned by requestSaveData.
     */
    private Record record;
    private PitchingTypeEnum pitchingType;
    private String guid;
    private VideoInfo videoInfo;
    private WidgetPlacement widgetPlacement;
    private LocationManager mLocationManager;

    public boolean isResultError() {
        return resultError;
    }

    /**
     * Holds the invalid flag of the last non-null result passed in; a null result leaves the
     * earlier value.
     */
    private boolean resultError = false;

    /**
     * Used by the next saved result only, then cleared in fillResultData.
     */
    private NewPRCFileEvent prcFileEvent;

    public void setCaptureMode(CaptureModeEnum captureMode) {
        this.captureMode = captureMode;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public RecordDataSaver(Context context) {
        this.context = context;
        // The location lookup starts here and completes asynchronously, so an early save may find
        // no location yet.
        mLocationManager = new LocationManager(context);
    }

    public void addRadarResultData(RadarResult radarResult) {
        this.resultType = ResultType.Golf;
        this.radarResult = radarResult;
        if(radarResult != null)
            resultError = radarResult.isInvalid();
        resultIsPresent = true;
    }

    public void addHitResult(RadarHitResult hitResult) {
        this.resultType = ResultType.Hit;
        this.radarHitResult = hitResult;
        if(radarHitResult != null)
            resultError = radarHitResult.isInvalid();
        resultIsPresent = true;
    }

    public void addPitchResult(RadarPitchResult pitchResult) {
        this.resultType = ResultType.Pitch;
        this.radarPitchResult = pitchResult;
        if(radarPitchResult != null)
            resultError = radarPitchResult.isInvalid();
        resultIsPresent = true;
    }

    public void setPitchingType(PitchingTypeEnum pitchingType) {
        this.pitchingType = pitchingType;
    }

    /**
     * Chooses which of the three radar result fields fillResultData copies; any value other than
     * Hit and Pitch, including null, takes the golf branch there.
     */
    public enum ResultType {
        Golf,
        Pitch,
        Hit
    }

    public void setGuidData(String guid) {
        this.guid = guid;
    }

    /**
     * A null enum is stored as GalriNixDataNotExist. The path is stored as given, even when it is
     * null.
     */
    public void addGalriNixData(GalriNixDataEnum enumGalriNixData, String filePath) {

        if(enumGalriNixData != null) {
            this.galriNixDataEnum = enumGalriNixData;
        } else {
            this.galriNixDataEnum = GalriNixDataEnum.GalriNixDataNotExist;
        }

        this.galriNixDataPath = filePath;
    }

    public void addVideoInfoData(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        mediaIsPresent = true;
    }

    /**
     * setCaptureMode must be called first, since the log line reads its value. Returns the built
     * record, or null when no branch applies. For example, Video mode, connected, with a result
     * but no video info falls through to null, as does Data mode with no result.
     */
    public Record requestSaveData() {
        LoggerFS.mainLogger().d(TAG, "Request save data capture mode=" + captureMode.getValue() +" is_connected=" + isConnected +
                               " resultIsPresent=" + resultIsPresent + " mediaIsPresent=" + mediaIsPresent);
        if(captureMode == CaptureModeEnum.Video) {
            if(isConnected && resultIsPresent && mediaIsPresent) {
                this.saveVideoModeData();
                // The record is returned even when a database step failed, because those errors
                // are only logged.
                return record;
            } else if(!isConnected && mediaIsPresent) {
                // Disconnected video mode saves the video whether or not a result was added.
                this.saveVideoOnlyModeData();
                return record;
            }

        } else if(captureMode == CaptureModeEnum.Data) {
            if(resultIsPresent) {
                this.saveDataModeData();
                return record;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RecordDataSaver{");
        sb.append("captureMode=").append(captureMode);
        sb.append(",\n resultIsPresent=").append(resultIsPresent);
        sb.append(",\n mediaIsPresent=").append(mediaIsPresent);
        sb.append(",\n galriNixDataEnum=").append(galriNixDataEnum);
        sb.append(",\n galriNixDataPath=\'").append(galriNixDataPath).append('\'');
        sb.append(",\n isConnected=").append(isConnected);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The placement stays stored, so later calls of the plain overload reuse it.
     */
    public Record requestSaveData(WidgetPlacement widgetPlacement) {
        this.widgetPlacement = widgetPlacement;
        return requestSaveData();
    }

    private void saveVideoModeData() {
        LoggerFS.mainLogger().d(TAG, "Save video mode data");
        // fillMainData must run first, because it creates the record that the media and result
        // steps attach to.
        fillMainData();
        fillMediaData();
        fillResultData(ResultTypeEnum.Video);
        commitRecordSave();
    }

    private void saveDataModeData() {
        fillMainData();
        fillResultData(ResultTypeEnum.Text);
        commitRecordSave();
    }

    private void saveVideoOnlyModeData() {
        LoggerFS.mainLogger().d(TAG, "Save video only mode data");
        fillMainData();
        fillMediaData();
        fillResultData(ResultTypeEnum.NoData);
        commitRecordSave();
    }

    /**
     * Builds a fresh record on each save; the create date is the device clock at this moment.
     */
    private void fillMainData() {
        record = new Record();
        record.setCreateDate(new Timestamp(System.currentTimeMillis()));
        record.setRemoved(false);

        record.setGalriNixData(galriNixDataEnum);
        record.setGalriNixDataPath(galriNixDataPath);
        record.setSession(CurrentSessionManager.getCurrentSession());
        setSessionLocation();
        saveGalriNixData();
        saveDataFromUserForRecord();
        setClubData();
    }

    /**
     * If the lookup fails the user stays null, yet the record name is still computed with that
     * null user.
     */
    private void saveDataFromUserForRecord() {
        User user = null;
        try {
            user = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }

        record.setUser(user);
        record.setName(RecordManager.getRecordName(user, CurrentSessionManager.getCurrentSession()));
    }

    private void saveGalriNixData() {
        record.setGalriNixData(galriNixDataEnum);
        record.setGalriNixDataPath(galriNixDataPath);
    }

    /**
     * Inserts the record after its media and result; a failure is only logged, so the caller still
     * gets the unsaved record.
     */
    private void commitRecordSave() {
        try {
            RecordManager.createRecord(record);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    private void setClubData() {
        try {
            Club club = ClubManager.getClub(AccountSettings.getCurrentSelectedClub());
            record.setClub(club);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    /**
     * Sets the session's coordinates once per session. It returns early without a session, without
     * a location yet, or when the session already has one. The flag is set before the update, and
     * an update error is only printed.
     */
    private void setSessionLocation() {
        Session currentSession = CurrentSessionManager.getCurrentSession();
        if (currentSession == null || (mLocationManager.getCurrentLocation() == null) || currentSession.isLocationSetup()) {
            return;
        }

        LoggerFS.mainLogger().d(TAG, "setSessionLocation: latitude = "+ mLocationManager.getCurrentLocation().getLatitude() +", longitude = "+ mLocationManager.getCurrentLocation().getLongitude());
        currentSession.setLocationSetup(true);
        currentSession.setLatitude(mLocationManager.getCurrentLocation().getLatitude());
        currentSession.setLongitude(mLocationManager.getCurrentLocation().getLongitude());
        try {
            SessionManager.updateSession(currentSession);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires videoInfo, which both video saves get through mediaIsPresent. The path from
     * videoInfo gives the stored file name and absolute path, and File.length reports 0 for a
     * missing file.
     */
    private void fillMediaData() {

        Media media = new Media();
        File file = new File(videoInfo.getFileName());
        media.setFileName(file.getName());
        media.setRemoved(false);
        media.setWidth(videoInfo.getVideoWidth());
        media.setHeight(videoInfo.getVideoHeight());
        media.setPostTime(videoInfo.getPostTime());
        media.setImpactTime(videoInfo.getImpactTime());
        media.setPreTime(videoInfo.getPreTime());
        media.setEncodingFPS(videoInfo.getEncodingFps());
        media.setRecordingFPS(videoInfo.getRecordingFps());
        media.setLocalPath(file.getAbsolutePath());
        media.setByteSize(file.length());
        media.setWebPath(null);
        // Any orientation other than Landscape is stored as Portrait.
        if (videoInfo.getOrientation() == VideoInfo.Orientation.Landscape) {
            media.setVideoOrientation(VideoOrientationEnum.Landscape);
        } else {
            media.setVideoOrientation(VideoOrientationEnum.Portrait);
        }

        // New media is marked TO_SEND, with no web path yet.
        media.setServerState(ServerStateEnum.TO_SEND);
        media.setLocalThumbnailPath(createThumbnail(file));

        try {
            // The media row is created before being attached; on a database error the record keeps
            // no media.
            MediaManager.createMedia(media);
            record.setMedia(media);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    private String createThumbnail(File file) {
        try {
            // Splits on every dot and keeps the first piece, so "shot.v2.mp4" gives "shot.jpg".
            String[] thumbName = file.getName().split("\\.");
            String thumbnailFileName = thumbName[0] + ".jpg";

            String thumbnailDirectoryPath = FileUtils.getExternalStoragePath() + "/thumbs/";
            File dir = new File(thumbnailDirectoryPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String saveTo = thumbnailDirectoryPath + thumbnailFileName;

            // The pre time is multiplied by 1000, so 2 becomes 2000.
            int preTime = videoInfo.getPreTime() * 1000;
            preTime = (preTime == 0) ? -1 : preTime;  // a zero offset is passed on as -1
            // Thumbnails are 180 by 101 pixels, saved under the thumbs folder of external storage.
            Size thumbnailSize = new Size(180, 101);
            RecordingVideoUtils.getVideoThumbnail(file.getAbsolutePath(), thumbnailSize, preTime, saveTo);

            // The path is returned unless an IllegalArgumentException escaped the thumbnail call.
            return saveTo;

        } catch (IllegalArgumentException e) {
            LoggerFS.mainLogger().e(TAG, e.toString());
            LoggerFS.mainLogger().exception(TAG, e);
        }
        return null;
    }

    public void setPRCFilePath(NewPRCFileEvent prcEvent) {
        this.prcFileEvent = prcEvent;
    }

    /**
     * Builds the result from whichever radar result matches resultType; the resultType argument
     * only names the type for a valid result.
     */
    private void fillResultData(ResultTypeEnum resultType) {
        Result result = new Result();
        if(resultIsPresent) {
            if (this.resultType == ResultType.Hit) {
                // The absolute value is written back into the hit result object itself before
                // copying, so -12.5 is stored as 12.5 in both.
                radarHitResult.setLaunchElev(Math.abs(radarHitResult.getLaunchElev()));
                result.setExitSpeed(radarHitResult.getExitSpeed());
                result.setLaunchAngleBase(radarHitResult.getLaunchElev());
                // Hit data goes to the Base fields, together with the current radar settings (PRC
                // time offset, distances to ground and tee, altitude) read at save time.
                result.setCarryDistanceBase(radarHitResult.getCarryDistance());
                result.setHeightBase(radarHitResult.getMaxHeight());
                result.setFlightTimeBase(radarHitResult.getFlightTime());
                result.setInvalid(radarHitResult.isInvalid());
                result.setPolyXBase(radarHitResult.getPolyX());
                result.setPolyYBase(radarHitResult.getPolyY());
                result.setPolyZBase(radarHitResult.getPolyZ());
                result.setAssumedPrcTimeOffset(RadarSettings.getAssumedPRCTimeOffset());
                result.setSensorToGroundDistance(RadarSettings.getDistanceToGround());
                result.setSensorToTeeDistance(RadarSettings.getDistanceToTee());
                result.setAltitude(RadarSettings.getAltitude());
                result.setHitType(HitTypeEnum.Undefined);
            } else if (this.resultType == ResultType.Pitch) {
                result.setPitchSpeed(radarPitchResult.getLaunchSpeed());
                result.setPitchSpin(radarPitchResult.getSpin());
                result.setSpinIsEstimate(radarPitchResult.isSpinIsEstimate());
                result.setInvalid(radarPitchResult.isInvalid());
                // The pitching type comes from setPitchingType, not from the radar result.
                result.setPitchType(pitchingType);
            } else {
                result.setBallSpeed(radarResult.getBallSpeed());
                result.setCarryDistance(radarResult.getCarryDistance());
                result.setClubHeadSpeed(radarResult.getClubHeadSpeed());
                result.setInvalid(radarResult.isInvalid());
                result.setLaunchAngle(radarResult.getLaunchAngle());
                result.setSmashFactor(radarResult.getSmashFactor());
                result.setSpin(radarResult.getSpin());
                result.setTotalDistance(radarResult.getTotalDistance());
                result.setFlightTime(radarResult.getFlightTime());
                result.setHeight(radarResult.getHeight());
                result.setTrackTime(radarResult.getTrackTime());
                result.setPolyX(radarResult.getPolyX());
                result.setPolyY(radarResult.getPolyY());
                result.setPolyZ(radarResult.getPolyZ());
                result.setSensorModel(radarResult.getSensorModel());
            }
            // The guid is attached only when a result was added.
            result.setPRCGUID(guid);
        } else {
            // Without any result the record still gets a result, marked invalid and keeping the
            // pitching type if one was set.
            if (pitchingType != null) {
                result.setPitchType(pitchingType);
            }
            result.setInvalid(true);
        }

        // Invalid results are always typed NoData, so a video save with an invalid hit gets
        // NoData, not Video.
        if(result.isInvalid()) {
            result.setResultTypeEnum(ResultTypeEnum.NoData);
        } else {
            result.setResultTypeEnum(resultType);
        }

        // The result is also marked TO_SEND, with the device time as its server create date.
        result.setServerCreateDate(new Timestamp(System.currentTimeMillis()));
        result.setServerState(ServerStateEnum.TO_SEND);
        result.setRemoved(false);
        // Cleared after use so a later save on this instance does not reuse the same PRC path.
        if(prcFileEvent != null){
            result.setPRCFilePath(prcFileEvent.getFilePath());
            prcFileEvent = null;
        }

        try {
            // The placement row is created before the result that references it, and the result
            // before the record.
            WidgetPlacementManager.createResult(widgetPlacement);
            result.setWidgetPlacement(widgetPlacement);
            ResultManager.createResult(result);
            record.setResult(result);
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
    }

    /**
     * Loads the original result by id, overwrites it with the recalculated values and updates it,
     * returning the result, or null on a database error. It writes the plain fields, not the Base
     * fields the hit save filled, so the original Base values stay.
     */
    public static Result updateRecalculatedResult(RecalculatedRadarHitResult resultFromSDK) {
        try {
            Result result = ResultManager.getResultById(resultFromSDK.getOriginalResultID());

            // As in the hit save, the elevation is made positive on the incoming object before it
            // is copied.
            resultFromSDK.setLaunchElev(Math.abs(resultFromSDK.getLaunchElev()));
            result.setExitSpeed(resultFromSDK.getExitSpeed());
            result.setLaunchAngle(resultFromSDK.getLaunchElev());
            result.setCarryDistance(resultFromSDK.getCarryDistance());
            result.setHeight(resultFromSDK.getMaxHeight());
            result.setFlightTime(resultFromSDK.getFlightTime());
            result.setInvalid(resultFromSDK.isInvalid());
            result.setPolyX(resultFromSDK.getPolyX());
            result.setPolyY(resultFromSDK.getPolyY());
            result.setPolyZ(resultFromSDK.getPolyZ());

            ResultManager.updateResult(result);
            return result;
        } catch (SQLException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }
        return null;
    }
}
