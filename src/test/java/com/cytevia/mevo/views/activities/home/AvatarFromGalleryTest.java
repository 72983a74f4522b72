/*
 * Picks a picture from the gallery through Home's avatar dialog. It checks that the avatar file
 * exists locally, that a copy is uploaded under the user's server id, and that the avatar URL
 * points to it.
 */
package com.cytevia.mevo.views.activities.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytevia.mevo.start.HostMediaStore;
import com.cytevia.mevo.R;
import com.cytevia.mevobusinesslogiclayer.models.User;

import org.junit.Test;

import java.io.File;

/** A picture picked from the gallery (ACTION_PICK result) becomes the avatar, stored and uploaded. */
public class AvatarFromGalleryTest extends HomeFixture {
    @Test
    public void pickedPictureBecomesTheAvatarAndIsUploaded() throws Exception {
        HostMediaStore.install(data.newFolder());
        HomeActivity home = home();
        Bitmap beach = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Inserting the bitmap through the content resolver returns the picture's content URI as a
        // string. That URI becomes the data of the pick result.
        Uri picture = Uri.parse(MediaStore.Images.Media.insertImage(home.getContentResolver(), beach, "Beach", null));

        // The gallery option presses the dialog's positive button in changeAvatar.
        User user = changeAvatar(home, R.string.gallery, new Intent().setData(picture));

        assertTrue(new File(user.getAvatarLocalPath()).exists());
        File uploaded = new File(data.getRoot(), "avatars/" + user.getServerID() + ".jpg");
        // The upload lands in the data root as avatars/<server id>.jpg, the same path the avatar
        // URL ends with.
        assertTrue(uploaded.length() > 0);
        assertTrue(user.getAvatarUrl().endsWith("/avatars/" + user.getServerID() + ".jpg"));
        assertFalse(user.shouldMakeConfigureAvatar());
    }
}
