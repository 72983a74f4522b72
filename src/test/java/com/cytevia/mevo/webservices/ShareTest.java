/*
 * Follows a shot's video from the share screen to an instructor. Once per class, cloud storage is
 * started and a coach account is added. Rewriting service.json turns that account into an
 * instructor with a display name and an avatar URL. The test syncs a stored session, gives its
 * shot a video with withVideo and opens ShareActivity for it. It clicks the only instructor row
 * and runs the NotificationsThread that the click started. It then checks the stored files, the
 * share entry, the media's state and the final notification. withVideo and await are
 * package-private so other tests can use them.
 */
package com.cytevia.mevo.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.start.S3Storage;
import com.cytevia.mevo.utils.notifications.NotificationsThread;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.share.ShareActivity;
import com.cytevia.mevobusinesslogiclayer.managers.MediaManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.VideoOrientationEnum;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.Callable;

import stubs.soap.SoapWebService;

/**
 * A shot's video shared with an instructor: ShareActivity lists the service's instructors, and
 * NotificationsThread uploads the video and its thumbnail to the cloud storage, tells the service
 * (ConfigureMedia, ConfigureMediaForResult) and shares it (ShareMediaToUser).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShareTest extends HomeFixture {
    /**
     * Shared by the two class hooks: started before the first test and stopped after the last one.
     */
    private static S3Storage storage;

    @BeforeClass
    public static void storageAndInstructor() throws Exception {
        storage = S3Storage.start(new File(data.getRoot(), "s3"));
        // Adds the coach account to the service's state before service() reads it back below.
        new SoapWebService(data.getRoot(), 0).addUser("coach@example.com", "secret3");
        JsonObject service = SyncTest.service();
        for (JsonElement u : service.getAsJsonArray("users"))
            if (u.getAsJsonObject().get("Email").getAsString().startsWith("coach")) {
                JsonObject role = new JsonObject();
                role.addProperty("Code", "ws_tap_instructor");
                u.getAsJsonObject().getAsJsonArray("Roles").add(role);
                u.getAsJsonObject().addProperty("DisplayName", "Casey Coach");
                u.getAsJsonObject().addProperty("AvatarURL", System.getProperty("mevo.soap.server") + "/avatars/coach.jpg");
            }
        // The edited JSON replaces service.json, so the service sees the instructor from now on.
        Files.write(new File(data.getRoot(), "service.json").toPath(), service.toString().getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopStorage() {
        storage.stop();
    }

    @Test
    public void aShotsVideoGoesToTheCloudAndIsSharedWithTheChosenInstructor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes a 50x50 JPEG to avatars/coach.jpg under the data root, the same path used by the
        // AvatarURL set in the class setup.
        try (FileOutputStream out = new FileOutputStream(new File(data.getRoot(), "avatars/coach.jpg"))) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        home();
        Session session = storeSession("Range", new Date(), 150);
        // On the service already, as the recorder's sync request after each shot puts it.
        SyncTest.toBackground(() -> SyncTest.isSynchronized(session) && SyncTest.service().getAsJsonArray("results").size() == 1);
        Record shot = withVideo(SessionManager.getSessionById(session.getId()).getRecords().iterator().next());

        // As the share pop-up's "share with instructor" opens it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra(ShareActivity.RECORD_ID, shot.getId())).setup().get();
        RecyclerView list = share.findViewById(R.id.fragment_couch_list_rv);
        // The adapter can still be null when the screen opens, so it is checked before the item
        // count.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // Measuring and laying out the list at 400x800 creates the row views; without this,
        // getChildAt(0) would return null.
        list.layout(0, 0, 400, 800);
        assertEquals("Casey Coach", ((TextView) list.getChildAt(0).findViewById(R.id.item_instructor_list_tv)).getText().toString());
        list.getChildAt(0).performClick();
        // Clicking the row is expected to start exactly this service, and its intent is taken here
        // to run it.
        Intent started = shadowOf(share).getNextStartedService();
        // Flags 0 and start id 1, one command, like a first start.
        Robolectric.buildService(NotificationsThread.class, started).create().startCommand(0, 1);

        // Waits until the service has recorded one share, the last step of the chain.
        await(() -> SyncTest.service().getAsJsonArray("shares").size() == 1);
        JsonObject service = SyncTest.service(), shared = service.getAsJsonArray("shares").get(0).getAsJsonObject();
        long userId = SessionManager.getSessionById(session.getId()).getUser().getServerID();
        // Files are stored under the mevo.s3.folder property, then mevo-golf/ and the user's
        // server id; the video is under 2/ and the thumbnail under 6/.
        File golf = new File(System.getProperty("mevo.s3.folder"), "mevo-golf/" + userId);
        assertTrue(new File(golf, "2/shot_1.mp4").isFile());
        assertTrue(new File(golf, "6/shot_1.jpg").isFile());
        // IDs are compared as strings, so the numeric form of the JSON values does not matter.
        assertEquals(account(service, "coach@example.com").get("ID").getAsString(), shared.get("SharedUserID").getAsString());
        Media sent = RecordManager.getRecordById(shot.getId()).getMedia();
        // The share must point at the media id that the app received and saved for this shot.
        assertEquals(sent.getServerId(), shared.get("MediaID").getAsLong());
        assertEquals(ServerStateEnum.SYNCHRONIZED, sent.getServerState());
        // Only the first notification the shadow holds is read, and it must carry the
        // upload_completed text.
        Notification last = shadowOf((NotificationManager) app.getSystemService(App.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.upload_completed), last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Gives the shot a 64 kB video, shot_1.mp4, and its thumbnail in the external cache, as the recorder stores them. */
    static Record withVideo(Record shot) throws Exception {
        // Both files go into the external cache under fixed names, so a second call overwrites
        // them. The video is 65536 zero bytes, and the thumbnail is a 64x36 JPEG at quality 90.
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getExternalCacheDir(), "shot_1.mp4"), thumbnail = new File(app.getExternalCacheDir(), "shot_1.jpg");
        Files.write(video.toPath(), new byte[64 * 1024]);
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Media media = new Media(); // as the recorder stores it
        media.setWidth(1280);
        media.setHeight(720);
        media.setRecordingFPS(120);
        media.setEncodingFPS(30);
        media.setPreTime(1000);
        media.setImpactTime(1000);
        media.setPostTime(2000);
        media.setVideoOrientation(VideoOrientationEnum.Landscape);
        media.setFileName(video.getName());
        media.setLocalPath(video.getAbsolutePath());
        media.setLocalThumbnailPath(thumbnail.getAbsolutePath());
        // The byte size comes from the written file, so it is 65536.
        media.setByteSize(video.length());
        // TO_SEND leaves the media waiting to be sent, and the tests then wait for it to reach
        // SYNCHRONIZED.
        media.setServerState(ServerStateEnum.TO_SEND);
        // The media is created first, then the record is pointed at it and updated, so the stored
        // record carries the link.
        MediaManager.createMedia(media);
        shot.setMedia(media);
        RecordManager.updateRecord(shot);
        return shot;
    }

    /**
     * Returns the first user in the given JSON with that exact email, or fails with an
     * AssertionError naming it.
     */
    private static JsonObject account(JsonObject service, String email) {
        for (JsonElement u : service.getAsJsonArray("users"))
            if (u.getAsJsonObject().get("Email").getAsString().equals(email))
                return u.getAsJsonObject();
        throw new AssertionError(email);
    }

    /**
     * Checks the condition before each of up to 100 waitForTimers rounds and stops early once it
     * holds. The final assert fails the test if it never did.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++)
            waitForTimers();
        assertTrue(done.call());
    }
}
