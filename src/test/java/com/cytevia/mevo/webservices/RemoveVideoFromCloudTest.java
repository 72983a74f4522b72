/*
 * Checks that a shot's video, once uploaded, appears in RemoveVideoFromCloudActivity. Local S3
 * storage runs for the whole class. The test stores a session and syncs it in the background, then
 * gives its shot a video through ShareTest.withVideo. It uploads the video the way the share
 * pop-up does and runs the started NotificationsThread by hand. It then opens the activity by its
 * class name and expects one row with the shot's name, file name, storage URL and size.
 */
package com.cytevia.mevo.webservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.start.S3Storage;
import com.cytevia.mevo.utils.notifications.NotificationsThread;
import com.cytevia.mevo.utils.notifications.ShareVideoHelper;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.share.RemoveVideoFromCloudActivity;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Date;

/** RemoveVideoFromCloudActivity, started by its declared component, lists the user's cloud videos that match a local shot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RemoveVideoFromCloudTest extends HomeFixture {
    /**
     * Started in startStorage and stopped in stopStorage, so every test in the class shares a
     * single storage instance.
     */
    private static S3Storage storage;

    @BeforeClass
    public static void startStorage() throws Exception {
        // The storage keeps its files in the s3 folder under the test's data root.
        storage = S3Storage.start(new File(data.getRoot(), "s3"));
    }

    @AfterClass
    public static void stopStorage() {
        storage.stop();
    }

    @Test
    public void aShotsUploadedVideoIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = home();
        Session session = storeSession("Range", new Date(), 150);
        // Waits until the session is synchronized and the service holds one result, so the shot
        // already exists there before its video is sent.
        SyncTest.toBackground(() -> SyncTest.isSynchronized(session) && SyncTest.service().getAsJsonArray("results").size() == 1);
        Record shot = ShareTest.withVideo(SessionManager.getSessionById(session.getId()).getRecords().iterator().next());
        // The share pop-up's "upload to the cloud".
        new ShareVideoHelper(home, MainBus.getBus()).onUploadVideo(shot);
        // Robolectric does not run the started service by itself. The intent that the helper
        // passed to home is taken and the service is built, created and given one start command
        // with flags 0 and start id 1.
        Robolectric.buildService(NotificationsThread.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        // The list is opened only after the media reaches SYNCHRONIZED, so the upload has finished
        // by then.
        ShareTest.await(() -> RecordManager.getRecordById(shot.getId()).getMedia().getServerState() == ServerStateEnum.SYNCHRONIZED);

        RemoveVideoFromCloudActivity cloud = Robolectric.buildActivity(RemoveVideoFromCloudActivity.class,
                new Intent().setClassName(app, RemoveVideoFromCloudActivity.class.getName())).setup().get();
        RecyclerView list = cloud.findViewById(R.id.fragment_video_on_cloud_rv);
        ShareTest.await(() -> list.getAdapter().getItemCount() == 1);
        // Rows are read as child views, and the list only has them once it has been laid out.
        laidOut(list);
        long userId = session.getUser().getServerID();
        assertEquals(shot.getName(), text(list.getChildAt(0), R.id.item_video_on_cloud_record_name));
        assertEquals("shot_1.mp4", text(list.getChildAt(0), R.id.item_video_on_cloud_record_file_name));
        // The URL is the mevo.s3.endpoint property, then "mevo-golf/", the user's server id, "/2/"
        // and the file name. For user 5 it ends in mevo-golf/5/2/shot_1.mp4.
        assertEquals(System.getProperty("mevo.s3.endpoint") + "mevo-golf/" + userId + "/2/shot_1.mp4", text(list.getChildAt(0), R.id.item_video_on_cloud_amazon_path));
        // withVideo writes 64 × 1024 = 65536 bytes, and 65536 / 1000 = 65.536, which is shown
        // rounded to "65.5 kB".
        assertEquals("65.5 kB", text(list.getChildAt(0), R.id.item_video_on_cloud_file_size));
    }

    /**
     * Casts the view with that id in the row to TextView and returns its text as a String.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
