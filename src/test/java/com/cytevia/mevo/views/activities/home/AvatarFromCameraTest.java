/*
 * Takes a camera photo through Home's avatar dialog. It checks that the avatar is written locally
 * and uploaded under the user's server id, and that the user no longer needs an avatar configured.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cytevia.mevo.start.HostMediaStore;
import com.cytevia.mevo.R;
import com.cytevia.mevobusinesslogiclayer.models.User;

import org.junit.Test;

import java.io.File;

/** A photo taken with the camera (ACTION_IMAGE_CAPTURE result, a thumbnail) becomes the avatar, saved to the media store and uploaded. */
public class AvatarFromCameraTest extends HomeFixture {
    @Test
    public void cameraPhotoBecomesTheAvatarAndIsUploaded() throws Exception {
        // The media store gets a new folder from data before Home starts.
        HostMediaStore.install(data.newFolder());
        HomeActivity home = home();
        Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);

        // The camera option presses the dialog's negative button in changeAvatar. The intent's
        // data extra carries the 160 by 120 thumbnail as the capture result.
        User user = changeAvatar(home, R.string.camera, new Intent().putExtra("data", thumbnail));

        assertTrue(new File(user.getAvatarLocalPath()).length() > 0);
        assertTrue(new File(data.getRoot(), "avatars/" + user.getServerID() + ".jpg").length() > 0);
        assertTrue(user.getAvatarUrl().endsWith("/avatars/" + user.getServerID() + ".jpg"));
        assertFalse(user.shouldMakeConfigureAvatar());
    }
}
