/*
 * Opens the share screen while the SOAP server property points at a port with no listener. The
 * test waits for the latest dialog to close, then expects an empty instructor list and an activity
 * that is still open. The property's earlier value is restored in finally, whatever the outcome.
 */
package com.cytevia.mevo.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

/** The share screen when the service can't be reached: it stays open with an empty instructor list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShareOfflineTest extends HomeFixture {
    @Test
    public void anInstructorListThatCannotBeHadLeavesTheScreenOpenAndEmpty() throws Exception {
        home();
        String server = System.getProperty("mevo.soap.server");
        // ServerSocket(0) takes a free port. The socket closes when the try block ends, so nothing
        // listens there and connections to the port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mevo.soap.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            // Record id 0 is passed, so no stored shot is involved; only the instructor list is
            // under test.
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra(ShareActivity.RECORD_ID, 0L)).setup().get();
            // Polls up to 100 timer rounds until the latest dialog is no longer showing.
            ShareTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, ((RecyclerView) share.findViewById(R.id.fragment_couch_list_rv)).getAdapter().getItemCount());
            assertFalse(share.isFinishing());
        } finally {
            // The property must have been set before the test, because System.setProperty rejects
            // a null value.
            System.setProperty("mevo.soap.server", server);
        }
    }
}
