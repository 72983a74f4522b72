/*
 * Persists one media file in the MevoMedia table via ORMLite, including its name, local and web
 * paths with their thumbnails, a removed flag, and a server id and state. The video's properties
 * (size, dimensions, frame rates, source, timing, audio track and orientation) are kept as
 * name/value strings in a child MediaParameters collection. Typed setters store them through
 * addParameter, and typed getters parse them back through getParameterValue. getJSONProperties
 * combines those values with facts read from the local thumbnail file into a JSON string, so every
 * numeric parameter and the thumbnail must exist before it is called.
 */
package com.cytevia.mevobusinesslogiclayer.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytevia.mevobusinesslogiclayer.models.enums.MediaParametersEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.VideoOrientationEnum;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "MevoMedia")
public class Media {
    public static final String ID_COLUMN = "ID_MEDIA";
    public static final String FILE_NAME_COLUMN = "FILE_NAME";
    public static final String LOCAL_PATH_COLUMN = "LOCAL_PATH";
    public static final String LOCAL_THUMBNAIL_PATH_COLUMN = "LOCAL_THUMBNAIL_PATH";
    public static final String REMOVED_COLUMN = "REMOVED";
    /**
     * The server id and server state are kept apart from the locally generated id; serverId stays
     * 0 until it is set.
     */
    public static final String SERVER_ID_COLUMN = "SERVER_ID";
    public static final String WEB_PATH_COLUMN = "WEB_PATH";
    public static final String WEB_THUMBNAIL_PATH_COLUMN = "WEB_THUMBNAIL_PATH";
    public static final String SERVER_STATE_COLUMN = "SERVER_STATE";

    /**
     * The database assigns this value on insert; before the media is created, it holds the long
     * default 0.
     */
    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    private long id;

    @DatabaseField(columnName = FILE_NAME_COLUMN)
    private String fileName;

    @DatabaseField(columnName = LOCAL_PATH_COLUMN)
    private String localPath;

    @DatabaseField(columnName = LOCAL_THUMBNAIL_PATH_COLUMN)
    private String localThumbnailPath;

    @DatabaseField(columnName = REMOVED_COLUMN)
    private boolean removed;

    @DatabaseField(columnName = SERVER_ID_COLUMN)
    private long serverId;

    @DatabaseField(columnName = WEB_PATH_COLUMN)
    private String webPath;

    @DatabaseField(columnName = WEB_THUMBNAIL_PATH_COLUMN)
    private String webThumbnailPath;

    /**
     * Holds the MediaParameters rows that point back at this media; a new Media starts with an
     * empty ArrayList so parameters can be added before it is saved.
     */
    @ForeignCollectionField
    private Collection<MediaParameters> mediaParameters = new ArrayList<>();

    @DatabaseField(columnName = SERVER_STATE_COLUMN, dataType = DataType.ENUM_STRING)
    private ServerStateEnum serverState;

    public Media() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    public String getWebThumbnailPath() {
        return webThumbnailPath;
    }

    public void setWebThumbnailPath(String webThumbnailPath) {
        this.webThumbnailPath = webThumbnailPath;
    }

    public ServerStateEnum getServerState() {
        return serverState;
    }

    public void setServerState(ServerStateEnum serverState) {
        this.serverState = serverState;
    }

    public Collection<MediaParameters> getMediaParameters() {
        return mediaParameters;
    }

    public void setMediaParameters(Collection<MediaParameters> mediaParameters) {
        this.mediaParameters = mediaParameters;
    }

    /**
     * Stored as decimal text, so 1048576L becomes "1048576"; getByteSize turns it back with
     * Long.parseLong.
     */
    public void setByteSize(long value) {
        addParameter(MediaParametersEnum.BYTE_SIZE, String.valueOf(value));
    }

    /**
     * When BYTE_SIZE was never set, Long.parseLong receives null and throws NumberFormatException;
     * the int getters below fail the same way through Integer.parseInt, and the float getters
     * through Float.parseFloat with a NullPointerException.
     */
    public long getByteSize() {
        return Long.parseLong(getParameterValue(MediaParametersEnum.BYTE_SIZE));
    }

    public void setWidth(int value) {
        addParameter(MediaParametersEnum.WIDTH, String.valueOf(value));
    }

    public int getWidth() {
        return Integer.parseInt(getParameterValue(MediaParametersEnum.WIDTH));
    }

    public void setHeight(int value) {
        addParameter(MediaParametersEnum.HEIGHT, String.valueOf(value));
    }

    public int getHeight() {
        return Integer.parseInt(getParameterValue(MediaParametersEnum.HEIGHT));
    }

    public void setRecordingFPS(int value) {
        addParameter(MediaParametersEnum.RECORDING_FPS, String.valueOf(value));
    }

    public int getRecordingFPS() {
        return Integer.parseInt(getParameterValue(MediaParametersEnum.RECORDING_FPS));
    }

    public void setEncodingFPS(int value) {
        addParameter(MediaParametersEnum.ENCODING_FPS, String.valueOf(value));
    }

    public int getEncodingFPS() {
        return Integer.parseInt(getParameterValue(MediaParametersEnum.ENCODING_FPS));
    }

    /**
     * The source text is stored unchanged, so a null source is returned as null.
     */
    public void setRecordingSource(String value) {
        addParameter(MediaParametersEnum.VIDEO_SOURCE, value);
    }

    public String getRecordingSource() {
        return getParameterValue(MediaParametersEnum.VIDEO_SOURCE);
    }

    /**
     * getJSONProperties divides the three time values by 1000 before writing them, so a stored
     * 2500.0 is written out as 2.5.
     */
    public void setImpactTime(float value) {
        addParameter(MediaParametersEnum.IMPACT_TIME, String.valueOf(value));
    }

    public float getImpactTime() {
        return Float.parseFloat(getParameterValue(MediaParametersEnum.IMPACT_TIME));
    }

    public void setPreTime(float value) {
        addParameter(MediaParametersEnum.PRE_TIME, String.valueOf(value));
    }

    public float getPreTime() {
        return Float.parseFloat(getParameterValue(MediaParametersEnum.PRE_TIME));
    }

    public void setPostTime(float value) {
        addParameter(MediaParametersEnum.POST_TIME, String.valueOf(value));
    }

    public float getPostTime() {
        return Float.parseFloat(getParameterValue(MediaParametersEnum.POST_TIME));
    }

    public void setMicAudioTrackId(int value) {
        addParameter(MediaParametersEnum.MIC_AUDIO_TRACK_ID, String.valueOf(value));
    }

    public int getMicAudioTrackId() {
        return Integer.parseInt(getParameterValue(MediaParametersEnum.MIC_AUDIO_TRACK_ID));
    }

    /**
     * The constant's name() is stored, so passing null throws a NullPointerException before
     * anything is added.
     */
    public void setVideoOrientation(VideoOrientationEnum videoOrientationEnum) {
        addParameter(MediaParametersEnum.VIDEO_ORIENTATION, videoOrientationEnum.name());
    }

    /**
     * This returns the enum's int index rather than the enum itself: the stored name is mapped
     * back through stringToEnum, and then getIndex is read.
     */
    public int getVideoOrientation() {
        VideoOrientationEnum videoOrientationEnum = VideoOrientationEnum.stringToEnum(getParameterValue(MediaParametersEnum.VIDEO_ORIENTATION));
        return videoOrientationEnum.getIndex();
    }

    /**
     * Updates or inserts the single parameter for the given name. Example: with [WIDTH="1920",
     * HEIGHT="1080"], calling setHeight(720) finds index 1, changes it to "720", then clears the
     * collection and re-adds both objects in the same order. A name not yet present is appended as
     * a new parameter linked back through setMedia.
     */
    private void addParameter(MediaParametersEnum parameterEnum, String value) {
        int foundIndex = 0;

        ArrayList<MediaParameters> tempList = new ArrayList<>(mediaParameters);

        MediaParameters parametersWithSameName = null;

        for (int i = 0; i < tempList.size(); i++) {
            // Enum constants compare exactly with ==; because the loop does not break, the last
            // entry with a duplicate name is the one overwritten.
            if (tempList.get(i).getParameterName() == parameterEnum) {
                parametersWithSameName = tempList.get(i);
                foundIndex = i;
            }
        }

        if (parametersWithSameName == null) {
            MediaParameters mediaParameters = new MediaParameters();
            mediaParameters.setParameterName(parameterEnum);
            mediaParameters.setParameterValue(value);
            mediaParameters.setMedia(this);
            this.mediaParameters.add(mediaParameters);
        } else {
            parametersWithSameName.setParameterValue(value);
            tempList.set(foundIndex, parametersWithSameName);

            this.mediaParameters.clear();
            this.mediaParameters.addAll(tempList);
        }
    }

    /**
     * Returns the value of the last entry with this name, or null when none matches or the
     * collection is empty.
     */
    private String getParameterValue(MediaParametersEnum key) {
        String result = null;

        for (MediaParameters parameters : mediaParameters) {
            if (parameters.getParameterName().equals(key)) {
                result = parameters.getParameterValue();
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "Media{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", localPath='" + localPath + '\'' +
                ", localThumbnailPath='" + localThumbnailPath + '\'' +
                ", removed=" + removed +
                ", serverId=" + serverId +
                ", webPath='" + webPath + '\'' +
                ", webThumbnailPath='" + webThumbnailPath + '\'' +
                ", mediaParameters=" + mediaParameters.size() +
                '}';
    }

    /**
     * Only JSONException is caught, in which case the trace is printed and the object built so far
     * is still returned. A missing numeric parameter, an unset thumbnail path or an undecodable
     * thumbnail throws an unchecked exception out of this method.
     */
    public String getJSONProperties() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Bytesize", getByteSize());
            jsonObject.put("RecordingFPS", getRecordingFPS());
            jsonObject.put("EncodingFPS", getEncodingFPS());
            jsonObject.put("VideoSource", getRecordingSource());
            // Float division by 1000 keeps fractions: an impact time of 1250.0 is written as 1.25.
            jsonObject.put("ImpactTime", getImpactTime() / 1000);
            jsonObject.put("PreTime", getPreTime() / 1000);
            jsonObject.put("PostTime", getPostTime() / 1000);
            jsonObject.put("VideoOrientation", getVideoOrientation());
            jsonObject.put("Width", getWidth());
            jsonObject.put("Height", getHeight());

            JSONObject jsonWebThumbnailObject = new JSONObject();

            // new File throws a NullPointerException when localThumbnailPath is null; for a path
            // that does not exist, f.length() later returns 0.
            File f = new File(getLocalThumbnailPath());
            // decodeFile decodes the full image only to read its size, and it returns null when
            // the file cannot be decoded, which makes bitmap.getWidth throw.
            Bitmap bitmap = BitmapFactory.decodeFile(getLocalThumbnailPath());

            jsonWebThumbnailObject.put("URL", getWebThumbnailPath());
            jsonWebThumbnailObject.put("Width", bitmap.getWidth());
            jsonWebThumbnailObject.put("Height", bitmap.getHeight());
            jsonWebThumbnailObject.put("Bytesize", f.length());

            // The Thumbnails array always holds exactly one entry, built from the local file's
            // size and the web thumbnail URL.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonWebThumbnailObject);
            jsonObject.put("Thumbnails", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is serialized to a string here, so callers receive text rather than a
        // JSONObject.
        return jsonObject.toString();
    }
}
