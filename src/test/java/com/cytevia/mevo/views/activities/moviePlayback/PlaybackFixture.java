/*
 * Base for the Playback tests. It stores a three-shot session through the Home fixture, renders a
 * real clip with ffmpeg and attaches it to the third shot, then opens Playback from Home on that
 * session. Subclasses get the opened activity and the stored records through two fields. They can
 * add data to the video shot by overriding shotStored, which runs after the video is attached and
 * before Playback opens. Touch helpers send down, move and up events straight to a view, so the
 * tests can draw and tap without a real screen.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevobusinesslogiclayer.managers.MediaManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.VideoOrientationEnum;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A recorded golf session (150, 170 and 160 m carries) whose last shot has a video, opened from Home on that shot. */
public abstract class PlaybackFixture extends HomeFixture {
    /**
     * Null until openPlayback has run; each test calls openPlayback first.
     */
    protected PlaybackActivity playback;
    /**
     * The session's records as stored, in the order the session returns them; index 2 is the one
     * that gets the video.
     */
    protected List<Record> records;

    protected void openPlayback() throws Exception {
        HomeActivity home = home();
        Session session = storeSession("Range", new Date(), 150.0, 170.0, 160.0);
        // The session is read back by id so that the records carry their stored ids, which later
        // lookups through RecordManager use.
        records = new ArrayList<>(SessionManager.getSessionById(session.getId()).getRecords());
        attachVideo(records.get(2));
        shotStored(records.get(2));
        // If Home opens anything other than Playback, this cast throws ClassCastException.
        playback = (PlaybackActivity) openSession(home);
    }

    /** Called with the shot that has the video once it is stored, before Playback opens. */
    protected void shotStored(Record shot) throws Exception {
    }

    /** A one-second 320x240 clip at 30 fps made by ffmpeg, stored as the recorder stores a shot's video. */
    protected static void attachVideo(Record record) throws Exception {
        // The clip goes in the app's external files folder; ffmpeg's -y overwrites a clip left
        // from an earlier run.
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shot.mp4");
        // ffmpeg must be on the PATH, or start() throws. The lavfi test source at 30 fps for one
        // second gives 30 frames of 320x240 in yuv420p.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=30",
                "-t", "1", "-pix_fmt", "yuv420p", video.getAbsolutePath()).inheritIO().start();
        // A nonzero exit code, for example from a failed encode, stops the test here before any
        // media is stored.
        assertEquals(0, ffmpeg.waitFor());
        // the host's media: Robolectric's MediaExtractor reads the clip's track from here
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // KEY_DURATION is in microseconds, so 1_000_000 is the same one second that -t 1 asks of
        // ffmpeg.
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        // Registers the track for this path so that Robolectric's MediaExtractor reports the
        // format above; the sample data is empty.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), format, new byte[0]);

        Media media = new Media();
        media.setFileName(video.getName());
        media.setWidth(320);
        media.setHeight(240);
        media.setPreTime(500);
        media.setPostTime(500);
        media.setImpactTime(500);
        media.setEncodingFPS(30);
        media.setRecordingFPS(30);
        media.setLocalPath(video.getAbsolutePath());
        media.setByteSize(video.length());
        media.setVideoOrientation(VideoOrientationEnum.Landscape);
        media.setServerState(ServerStateEnum.TO_SEND);
        // The media is saved first and then linked to the record; the result, marked Video, and
        // the record are each saved through their own manager.
        MediaManager.createMedia(media);
        record.setMedia(media);
        record.getResult().setResultTypeEnum(ResultTypeEnum.Video);
        ResultManager.updateResult(record.getResult());
        RecordManager.updateRecord(record);
    }

    /** A finger drawn across the view from one point to another. */
    protected static void drag(View view, float x1, float y1, float x2, float y2) {
        // All four events share one down time, as a single gesture needs. They are 50 ms apart,
        // and the first move is at the midpoint, so a drag from (40, 40) to (160, 160) passes
        // through (100, 100).
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x1, y1, down, down);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, down, down + 50);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2, down, down + 100);
        touch(view, MotionEvent.ACTION_UP, x2, y2, down, down + 150);
    }

    /**
     * A down and an up at the same point, 50 ms apart, with no move between them.
     */
    protected static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down, down);
        touch(view, MotionEvent.ACTION_UP, x, y, down, down + 50);
    }

    /**
     * Builds an event with meta state 0 and dispatches it through the view's dispatchTouchEvent,
     * so its touch listeners and onTouchEvent see it. The event is recycled back to MotionEvent's
     * pool once dispatch returns.
     */
    private static void touch(View view, int action, float x, float y, long down, long time) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
